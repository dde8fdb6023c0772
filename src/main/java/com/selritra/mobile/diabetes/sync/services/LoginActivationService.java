/*
 * Sends a deep-link registration to the login activation endpoint and publishes the server's
 * parsed reply on the event bus. FireActivateLoginRequest queues a one-shot 'U' request. OnSuccess
 * routes 'U' responses to OnActivateLoginSuccess, which parses the body as
 * ResetPasswordResponseDTO and publishes it without storing anything locally.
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
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkRegistrationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;

public class LoginActivationService extends NetworkService 
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public LoginActivationService(
			NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
			
	}
	
	/**
	 * The request is queued with persistence off and a retry limit of 0, so it is neither
	 * persisted nor given any retries; the reply arrives later through OnSuccess.
	 */
	public void FireActivateLoginRequest(DeepLinkRegistrationDTO dto)
	{
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = getClass().getName();
		// 'U' must match the check in OnSuccess, or the activation reply is never published.
		netRequest.CRUDType = 'U';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(dto);
		netRequest.IsPersistable = false;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 0;
		netRequest.RequestType = "DeepLinkRegistrationDTO";
		netRequest.ContainedObjectUniqueId = "DeepLinkRegistrationDTO";
		netRequest.ResponseType = "ResetPasswordResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		// Subscribes to five failure codes, against the learning-library request's two, in the
		// same comma-separated form.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.LOGIN_ACTIVATION_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}
	
	/**
	 * The base handler always runs; the activation handler runs only for 'U' requests.
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponse) {
		super.OnSuccess(netResponse);
		
		if(netResponse.NetRequest.CRUDType == 'U'){
			OnActivateLoginSuccess(netResponse);
		}
	}	
	
	public void OnActivateLoginSuccess(NetResponseDTO netResponse)
	{
		// When the upgrade status equals 1, the reply is neither parsed nor published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
        	return;
        
		ResetPasswordResponseDTO response = (ResetPasswordResponseDTO) JSONHelper.GetDTO(netResponse.Response, ResetPasswordResponseDTO.class.getName());
    	
    	// Subscribers receive the reply keyed by 'DeepLinkRegistrationDTO', the value set for both
    	// RequestType and ContainedObjectUniqueId when the request was built.
    	NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);
    	netResponseProcessingCompletedEvent.setProcessedResultDTO(response);
    	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}

}
