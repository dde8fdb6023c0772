/*
 * Sends a food-search request to a URL the caller supplies, parses a successful response as an
 * ExternalFoodResponseDTO and publishes it on the event bus. FireReadFoodItemSearchRequest takes
 * both the URL and the contained-object id from a DynamicUrlDTO, so each search can be matched to
 * its own result. OnSuccess runs the base handling, then sends read-typed responses to
 * OnReadFoodItemSearchSuccess. There the response is parsed unless an app upgrade is in progress,
 * and then published.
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
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ExternalFoodResponseDTO;

public class FatSecretFoodItemSearchService extends NetworkService {
	//===================== Properties ==================================================================================
	private DataAccessObjectFactory mDataAccessObjectFactory;

	//===================== Constructors ==================================================================================
	/**
	 * All arguments constructor
	 */
	public FatSecretFoodItemSearchService(NetRequestQueueHandler pNetRequestQueueHandler, PeriodicPollingPool pPeriodicPollingPool) 
	{
		super(pNetRequestQueueHandler, pPeriodicPollingPool);
		// The data access factory is fetched from the locator once, when the service is built.
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	 /**
     * Method for firing Read request.
     * @param pDynamicUrlDTO
     */
    public void FireReadFoodItemSearchRequest(DynamicUrlDTO pDynamicUrlDTO)
    {
        NetRequestDTO lNetRequestDTO = new NetRequestDTO();
        // Every search gets its own random UniqueId and a creation time in milliseconds.
        lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        lNetRequestDTO.DelegateClassName = getClass().getName();
        lNetRequestDTO.CRUDType = 'R';
        lNetRequestDTO.ClearCacheFlag = 0;
        // The HTTP operation type is 0 here, while the other request builders in this package set
        // 1.
        lNetRequestDTO.HttpOperationType = 0;
        lNetRequestDTO.IsPersistable = false;
        lNetRequestDTO.IsSynchronousRequest = 0;
        lNetRequestDTO.PollingIntervalInMillies = 0;
        // Retry limit 0: no retries are configured for this request.
        lNetRequestDTO.RetryLimitOnFailure = 0;
        lNetRequestDTO.RequestType = "DynamicUrlDTO";
        // The caller's RequestId becomes the contained-object id, which ends up in the completion
        // event. A null pDynamicUrlDTO throws here, before anything is queued.
        lNetRequestDTO.ContainedObjectUniqueId = pDynamicUrlDTO.RequestId;
        lNetRequestDTO.ResponseType = "ExternalFoodResponseDTO";
        lNetRequestDTO.ProtocolVersion = "V4.2";
        // Only two failure types are subscribed, fewer than in any other request here.
        lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5", ",");
        // The flag is 1, as in the CGM request; the login-related requests leave it at 0.
        lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        lNetRequestDTO.Priority = 0;
        // No RequestString is set, so the request has no body, and the target comes wholly from
        // the caller's DynamicUrl.
        lNetRequestDTO.Url = pDynamicUrlDTO.DynamicUrl;
        // Queuing ends the call; results arrive later through OnSuccess.
        mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
    }


    //===================== Events callback methods==================================================================================

    @Override
    public void OnSuccess(NetResponseDTO pNetResponse)
    {
        super.OnSuccess(pNetResponse);
        if(pNetResponse.NetRequest.CRUDType == 'R'){
            // The fire method sets only 'R', so successful searches always reach the parsing
            // handler below.
            OnReadFoodItemSearchSuccess(pNetResponse);
        }
    }

    /**
     * Notifies the registerred event handlers regarding completion of response processing
     * @param pNetResponse
     */
    public void OnReadFoodItemSearchSuccess(NetResponseDTO pNetResponse)
    {
        // While the upgrade status is 1, the response is neither parsed nor published.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
            return;

        //Process Response|
        ExternalFoodResponseDTO lDTO = (ExternalFoodResponseDTO)JSONHelper.GetDTO(pNetResponse.Response, ExternalFoodResponseDTO.class.getName());

        //Notify all the registered handlers
        NetResponseProcessingCompletedEvent lEventToNotify = new NetResponseProcessingCompletedEvent(pNetResponse.NetRequest.RequestType, pNetResponse.NetRequest.ContainedObjectUniqueId);
        // The parsed ExternalFoodResponseDTO is attached, and the event's contained-object id is
        // the caller's RequestId, so a listener can pick out its own search.
        lEventToNotify.setProcessedResultDTO(lDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEventToNotify);
    }
}
