/*
 * Posts an eligibility check built from the caller's DTO and publishes the parsed answer as a
 * completion event. The request is tagged 'C', and OnSuccess dispatches only on that tag to
 * OncheckESIEligibilitySuccess. That handler does nothing during an app upgrade; otherwise it
 * parses the body and publishes it, and nothing is stored locally.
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

public class AppLaunchESIEligibilityCheckService extends NetworkService {
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public AppLaunchESIEligibilityCheckService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool ipp) {
		super(netRequestQueueHandler,ipp);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FirecheckESIEligibilityRequest(ESIEligibilityRequestDTO dto)		{
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = getClass().getName();
		// This 'C' must match the test in OnSuccess; if the two differ, responses get only the
		// base handling.
		netRequest.CRUDType = 'C';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		// The caller's DTO is serialized to JSON as the request body.
		netRequest.RequestString =  JSONHelper.GetJSONString(dto);	
		// Not persisted, and the retry limit set below is 0.
		netRequest.IsPersistable=false;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.Priority = 0;
		netRequest.ProtocolVersion = "V4.2";
		netRequest.RequestType = ESIEligibilityRequestDTO.class.getSimpleName();
		// The contained id equals RequestType, the request class's simple name. Every eligibility
		// check therefore publishes an event with the same type and id pair.
		netRequest.ContainedObjectUniqueId = ESIEligibilityRequestDTO.class.getSimpleName();
		netRequest.ResponseType = ESIEligibilityResponseDTO.class.getSimpleName();
		netRequest.RetryLimitOnFailure = 0;
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 1;
		netRequest.Url = NetRequestTypes.APP_LAUNCH_FLOW_ESI_ELIGIBILITY_REQUEST_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
		
	}

	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		// Responses for requests with any other CRUD type are handled only by the base class.
		if(response.NetRequest.CRUDType == 'C')	{
			OncheckESIEligibilitySuccess(response);
		}
	}
	 public void OncheckESIEligibilitySuccess(NetResponseDTO response) {
		// Skip processing while the application is being upgraded
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {

			// Returning here means no event is published for this check.
			return;

		}
	
			// The response is parsed by the full class name, and the resulting DTO is passed to
			// subscribers as the processed result.
			ESIEligibilityResponseDTO adtoResponse = (ESIEligibilityResponseDTO) JSONHelper.GetDTO(response.Response,ESIEligibilityResponseDTO.class.getName() );
			NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
			event.setProcessedResultDTO(adtoResponse);
	    	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);

 		}
	}
