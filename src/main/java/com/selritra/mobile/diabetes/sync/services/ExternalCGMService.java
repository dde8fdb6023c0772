/*
 * Queues one unsubscribe request to the CGM endpoint and, once the queue handler reports success,
 * republishes the response on the platform event bus. FireDisconnectCGMRequest fills a
 * NetRequestDTO with no request body and hands it to the inherited queue handler. OnSuccess runs
 * the base handling first, then sends read-typed responses to OnDisconnectCGMSuccess. No parsing
 * happens on the way: subscribers get the NetResponseDTO itself, keyed by the request's type and
 * contained-object id.
 */
package com.selritra.mobile.diabetes.sync.services;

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

/**
 * This service class defines the logic to take care of requests related to external cgm data recording transmission state. 
 *
 */
public class ExternalCGMService extends NetworkService 
{
	//===================== Properties ==================================================================================
	private DataAccessObjectFactory mDataAccessObjectFactory;

	//===================== Constructors ==================================================================================
	/**
	 * All arguments constructor
	 */
	public ExternalCGMService(NetRequestQueueHandler pNetRequestQueueHandler, PeriodicPollingPool pPeriodicPollingPool) 
	{
		super(pNetRequestQueueHandler, pPeriodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}


	//===================== API methods ==================================================================================
	/**
	 * Fires Disconnect CGM Request to the server
	 */
	public void FireDisconnectCGMRequest()
	{
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		// A fresh random id is drawn on every call, so two disconnect calls build two distinct
		// requests.
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = getClass().getName();
		// 'R' is the value OnSuccess checks, so this request's response takes the path to
		// OnDisconnectCGMSuccess.
		lNetRequestDTO.CRUDType = 'R';
		lNetRequestDTO.ClearCacheFlag = 0;	
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.IsPersistable = false;
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		// RequestType and ContainedObjectUniqueId both read UCGM, and the completion event is
		// built from this pair, so subscribers must match on UCGM.
		lNetRequestDTO.RequestType = "UCGM";
		lNetRequestDTO.ContainedObjectUniqueId = "UCGM";
		// No RequestString is set and ResponseType is empty; the success path never parses the
		// response body, so no response type is needed.
		lNetRequestDTO.ResponseType = "";
		lNetRequestDTO.ProtocolVersion = "V2.6";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		// This flag is 1 here as in the food-search request, while the three login-related
		// requests set it to 0.
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;
		lNetRequestDTO.Url = NetRequestTypes.UNSUBSCRIBE_CGM_URL;
		// The request is only queued here; its outcome comes back later through OnSuccess.
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}
	//===================== Events callback methods==================================================================================

	@Override
	public void OnSuccess(NetResponseDTO pNetResponse) 
	{
		super.OnSuccess(pNetResponse);
		// Each request this class builds carries 'R', so its successes reach the handler; a
		// response with any other CRUDType gets only the base handling.
		if(pNetResponse.NetRequest.CRUDType == 'R'){
		     OnDisconnectCGMSuccess(pNetResponse);
		    }
	}
	
	/**
	 * Notifies disconnect CGM response
	 * Notifies the registerred event handlers regarding completion of response processing
	 * @param pNetResponse
	 */
	public void OnDisconnectCGMSuccess(NetResponseDTO pNetResponse)
	{
		// While the upgrade status is 1 the method returns before publishing, so listeners receive
		// no completion event for this response.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		
		NetResponseProcessingCompletedEvent lEventToNotify = new NetResponseProcessingCompletedEvent(pNetResponse.NetRequest.RequestType, pNetResponse.NetRequest.ContainedObjectUniqueId);
		// The raw NetResponseDTO goes in as the processed result, because nothing was parsed.
		lEventToNotify.setProcessedResultDTO(pNetResponse);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEventToNotify);
	}
}
