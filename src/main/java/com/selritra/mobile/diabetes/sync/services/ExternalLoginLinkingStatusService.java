/*
 * Sends a serialized ExternalAppleLoginRequestDTO to the account-linking endpoint, then turns a
 * successful response into an AppleUserLinkDTO and publishes it on the event bus.
 * FireGetExternalLoginLinkingStatusRequest builds the NetRequestDTO and hands it to the inherited
 * queue handler. OnSuccess runs the base handling and then sends read-typed responses to
 * OnGetExternalLoginLinkingStatusSuccess, which parses and notifies. The request type and
 * contained-object id match those of ExternalLoginRegistrationStatusService, so only the DTO class
 * carried by the event tells the two results apart.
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
import com.selritra.mobile.diabetes.sync.dtos.AppleUserLinkDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalAppleLoginRequestDTO;

/**
 * This class defines the logic to handle the apple login linking status   request
 */
public class ExternalLoginLinkingStatusService extends NetworkService {

    //===================== Properties ==================================================================================
    private DataAccessObjectFactory mDataAccessObjectFactory;


    public ExternalLoginLinkingStatusService(NetRequestQueueHandler pNetRequestQueueHandler, PeriodicPollingPool pPeriodicPollingPool) {
        super(pNetRequestQueueHandler, pPeriodicPollingPool);
        // The data access factory is looked up once, when the service is built.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Gets the Apple ID linking status
     */
    public void FireGetExternalLoginLinkingStatusRequest(ExternalAppleLoginRequestDTO externalAppleLoginRequestDTO)
    {
        NetRequestDTO lNetRequestDTO = new NetRequestDTO();
        // Every call gets its own random UniqueId and a creation time in milliseconds taken at
        // build time.
        lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        lNetRequestDTO.DelegateClassName = getClass().getName();
        lNetRequestDTO.CRUDType = 'R';
        lNetRequestDTO.ClearCacheFlag = 0;
        lNetRequestDTO.HttpOperationType = 1;
        // The caller's DTO is serialized to JSON as the request body, with no null check here
        // before JSONHelper.
        lNetRequestDTO.RequestString =  JSONHelper.GetJSONString(externalAppleLoginRequestDTO);
        lNetRequestDTO.IsPersistable = false;
        lNetRequestDTO.IsSynchronousRequest = 0;
        lNetRequestDTO.PollingIntervalInMillies = 0;
        // A retry limit of 5 matches the registration-status request; the CGM, login and
        // food-search requests use 0.
        lNetRequestDTO.RetryLimitOnFailure = 5;
        lNetRequestDTO.RequestType = "ExternalAppleLoginRequestDTO";
        // This type and id pair is the same as the registration-status request's, so a handler
        // keyed on it receives completion events from both services.
        lNetRequestDTO.ContainedObjectUniqueId = "ExternalAppleLoginRequestDTO";
        lNetRequestDTO.ResponseType = "AppleUserLinkDTO";
        lNetRequestDTO.ProtocolVersion = "V4.2";
        // The subscribed failure-type list is shorter than the 4,5,1,2,3 list used by the CGM and
        // external-login requests.
        lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,3", ",");
        // The flag is off here, whereas the CGM and food-search requests set it to 1.
        lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
        lNetRequestDTO.Priority = 1;
        lNetRequestDTO.Url = NetRequestTypes.LINK_APPLE_ACCOUNT_URL;
        mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
    }


    @Override
    public void OnSuccess(NetResponseDTO pNetResponse)
    {
        super.OnSuccess(pNetResponse);
        // Only 'R' is dispatched, and 'R' is the only CRUDType the fire method sets.
        if(pNetResponse.NetRequest.CRUDType == 'R'){
            OnGetExternalLoginLinkingStatusSuccess(pNetResponse);
        }
    }

    /**
     * Notifies the registerred event handlers regarding completion of response processing
     * @param pNetResponse
     */
    public void OnGetExternalLoginLinkingStatusSuccess(NetResponseDTO pNetResponse)
    {
        // With the upgrade status at 1 the response is neither parsed nor published.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
            return;

        //Process Response|
        AppleUserLinkDTO lDTO = (AppleUserLinkDTO)JSONHelper.GetDTO(pNetResponse.Response, AppleUserLinkDTO.class.getName());

        //Notify all the registered handlers
        NetResponseProcessingCompletedEvent lEventToNotify = new NetResponseProcessingCompletedEvent(pNetResponse.NetRequest.RequestType, pNetResponse.NetRequest.ContainedObjectUniqueId);
        // The parsed AppleUserLinkDTO becomes the processed result, not the raw response, so
        // handlers can tell this event from the registration-status one.
        lEventToNotify.setProcessedResultDTO(lDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEventToNotify);
    }
}
