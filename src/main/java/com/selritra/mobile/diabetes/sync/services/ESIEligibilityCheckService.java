/*
 * Sends an eligibility check and publishes its parsed reply. FirecheckESIEligibilityRequest
 * serializes the request DTO and queues it with CRUD code 'C'. OnSuccess routes replies that carry
 * that code to OncheckESIEligibilitySuccess, which parses the body into ESIEligibilityResponseDTO
 * and publishes it on the platform event bus, unless the upgrade status equals 1.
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
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityResponseDTO;

public class ESIEligibilityCheckService extends NetworkService{
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	
	public ESIEligibilityCheckService(NetRequestQueueHandler argNetRequestQueueHandler,PeriodicPollingPool argPeriodicPollingPool) {
		super(argNetRequestQueueHandler, argPeriodicPollingPool);
		
	}
	
	// The request is not kept in persistent storage.
	public void FirecheckESIEligibilityRequest(ESIEligibilityRequestDTO argESIEligibilityRequestDTO)
	{
		// The settings differ from the ELOG requests: RetryLimitOnFailure is 0 instead of 5,
		// IsSynchronousRequest is 0 instead of 1, TreatAnyKindOfResponseAsSuccess is 1 instead of
		// 0, and five failure types are subscribed instead of two.
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();		
		aNetRequestDTO.DelegateClassName = this.getClass().getName();		
		aNetRequestDTO.CRUDType = 'C';		
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argESIEligibilityRequestDTO);	
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 0;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.ProtocolVersion = "V4.2";
		aNetRequestDTO.RequestType = ESIEligibilityRequestDTO.class.getSimpleName();
		// RequestType and the contained id are both "ESIEligibilityRequestDTO", so the completion
		// event is keyed by that name twice.
		aNetRequestDTO.ContainedObjectUniqueId = ESIEligibilityRequestDTO.class.getSimpleName();
		aNetRequestDTO.ResponseType = ESIEligibilityResponseDTO.class.getSimpleName();
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Url = NetRequestTypes.ESI_ELIGIBILITY_REQUEST_URL;
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO argNetResponseDTO) {
		super.OnSuccess(argNetResponseDTO);
		// Only code 'C' is handled; a reply with any other code gets just the base handling.
		switch(argNetResponseDTO.NetRequest.CRUDType)
		{
			case 'C':
				OncheckESIEligibilitySuccess(argNetResponseDTO);
				break;
		}
	}

	public void OncheckESIEligibilitySuccess(NetResponseDTO argNetResponseDTO)
	{
		// With upgrade status 1, the handler returns before parsing, and no completion event is
		// published for this reply.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		

		// The parsed ESIEligibilityResponseDTO, not the raw NetResponseDTO, becomes the event's
		// processed result.
		ESIEligibilityResponseDTO aESIEligibilityResponseDTO = (ESIEligibilityResponseDTO)JSONHelper.GetDTO(argNetResponseDTO.Response,ESIEligibilityResponseDTO.class.getName());
									
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aESIEligibilityResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
		
		
	}
}
