/*
 * Queues a single strip-order cancellation request and processes its successful reply.
 * FireCancelOrderRequestRequest sends no body and tags the request with CRUDType 'U', the only
 * case that OnSuccess forwards to OnCancelOrderRequestSuccess. Unless the app upgrade status is 1,
 * that handler parses the reply as a TestStripSubscriptionLookUpDTO and writes it through the
 * subscription DAO. It then publishes a completion event with the request's type, its
 * contained-object id and the parsed DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;

public class StripsCancelOrderService extends NetworkService
{
	/**
	 * Looked up once per instance and used only to reach the test strip subscription DAO.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	
	public StripsCancelOrderService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) {
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
	}
	
	/**
	 * No request body is set, so the request carries only its URL constant, type strings and
	 * flags.
	 */
	public void FireCancelOrderRequestRequest()
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		aNetRequestDTO.DelegateClassName = getClass().getName();
		aNetRequestDTO.CRUDType = 'U';
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 0;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.RequestType = "CancelOrder";
		aNetRequestDTO.ContainedObjectUniqueId = "CancelOrder";
		aNetRequestDTO.ResponseType = "TestStripSubscriptionDTO";
		aNetRequestDTO.ProtocolVersion = "V4.2";
		// This failure-type list has one more entry, 5, than the list the smart visit requests
		// use.
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.CANCEL_ORDER_STRIPS_URL;
		 
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}
	
	@Override
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		super.OnSuccess(aNetResponseDTO);
		
		// Replies with any CRUDType other than 'U' get only the base-class handling.
		switch(aNetResponseDTO.NetRequest.CRUDType) 
		{
			case 'U':
			OnCancelOrderRequestSuccess(aNetResponseDTO);
				break;
		}
	}
	
	public void OnCancelOrderRequestSuccess(NetResponseDTO aNetResponseDTO)
	{
		// With upgrade status 1 nothing is parsed, written or published, so a listener waiting for
		// the completion event receives none.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The parse uses TestStripSubscriptionLookUpDTO by class name, not the ResponseType
		// string, and the whole parsed DTO is written and published without inspecting its fields.
		TestStripSubscriptionLookUpDTO aTestStripSubscriptionLookUpDTO = (TestStripSubscriptionLookUpDTO) JSONHelper.GetDTO(aNetResponseDTO.Response, TestStripSubscriptionLookUpDTO.class.getName());
		
		mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(aTestStripSubscriptionLookUpDTO, null, false);
		
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponseDTO.NetRequest.RequestType,
		aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aTestStripSubscriptionLookUpDTO);
				
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
}
