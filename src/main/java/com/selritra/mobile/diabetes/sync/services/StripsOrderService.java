/*
 * Sends a strip order to the server and processes the successful reply.
 * FireSavePlaceOrderDetailsRequest serialises the caller's order DTO into the body and queues it
 * under CRUDType 'C', the only case that OnSuccess forwards to OnSavePlaceOrderDetailsSuccess.
 * Unless the app upgrade status is 1, that handler parses the reply as a
 * TestStripSubscriptionLookUpDTO and stores it through the subscription DAO. It then publishes a
 * completion event with the request's type, its contained-object id and the parsed DTO.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.OrderStripsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;

public class StripsOrderService extends NetworkService
{
	/**
	 * Looked up once per instance and used only to reach the test strip subscription DAO in the
	 * success handler.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public StripsOrderService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) {
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
	}
	
	/**
	 * Queued with IsSynchronousRequest 0; the request is not persistable and has a retry limit of
	 * 0.
	 */
	public void FireSavePlaceOrderDetailsRequest(OrderStripsRequestDTO aOrderStripsRequestDTO)
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		aNetRequestDTO.DelegateClassName = getClass().getName();
		aNetRequestDTO.CRUDType = 'C';
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(aOrderStripsRequestDTO);
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 0;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.RequestType = "OrderStripsRequestDTO";
		aNetRequestDTO.ContainedObjectUniqueId = "OrderStripsRequestDTO";
		// The success handler parses by the TestStripSubscriptionLookUpDTO class name, so this
		// string does not choose the parsing type.
		aNetRequestDTO.ResponseType = "TestStripSubscriptionDTO";
		aNetRequestDTO.ProtocolVersion = "V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.PLACE_ORDER_STRIPS_URL;
		
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		super.OnSuccess(aNetResponseDTO);
		
		// Replies tagged with anything other than 'C' go no further than the base-class handling.
		switch(aNetResponseDTO.NetRequest.CRUDType) 
		{
			case 'C':
				OnSavePlaceOrderDetailsSuccess(aNetResponseDTO);
				break;
		}
	}
	
	public void OnSavePlaceOrderDetailsSuccess(NetResponseDTO aNetResponseDTO)
	{
		// Returning here skips the write and also the completion event, so subscribers hear
		// nothing for this reply.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		TestStripSubscriptionLookUpDTO aTestStripSubscriptionLookUpDTO = (TestStripSubscriptionLookUpDTO) JSONHelper.GetDTO(aNetResponseDTO.Response, TestStripSubscriptionLookUpDTO.class.getName());

		// The subscription state in the reply is written before the event is published, so the
		// write call has returned by the time subscribers are notified.
		mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(aTestStripSubscriptionLookUpDTO, null, false);
		
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponseDTO.NetRequest.RequestType,
		aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aTestStripSubscriptionLookUpDTO);
				
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
	
}
