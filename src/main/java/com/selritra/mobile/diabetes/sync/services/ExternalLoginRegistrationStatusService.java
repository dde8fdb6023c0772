/*
 * Sends a serialized ExternalAppleLoginRequestDTO to the login-status endpoint, then parses a
 * successful response as an AppleAuthorizationDTO and publishes it on the event bus.
 * FireGetRegistrationStatusRequest only builds and queues the request. OnSuccess first calls the
 * base handler and then sends read-typed responses to OnGetRegistrationStatusSuccess. The request
 * type and contained-object id are the same as in ExternalLoginLinkingStatusService, so
 * subscribers tell the two results apart by the DTO class inside the event.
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
import com.selritra.mobile.diabetes.sync.dtos.AppleAuthorizationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalAppleLoginRequestDTO;

/**
 * This class defines the logic to handle the apple login registration status/ authorize  request
 */
public class ExternalLoginRegistrationStatusService extends NetworkService {

    //===================== Properties ==================================================================================
    private DataAccessObjectFactory mDataAccessObjectFactory;


    public ExternalLoginRegistrationStatusService(NetRequestQueueHandler pNetRequestQueueHandler, PeriodicPollingPool pPeriodicPollingPool) {
        super(pNetRequestQueueHandler, pPeriodicPollingPool);
        // The data access factory is fetched from the locator once, in the constructor.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Gets the Apple ID registration status******/
    public void FireGetRegistrationStatusRequest(ExternalAppleLoginRequestDTO externalAppleLoginRequestDTO)
    {
        NetRequestDTO lNetRequestDTO = new NetRequestDTO();
        // A new random UniqueId and a millisecond creation time are set on each call, so repeated
        // calls build separate requests.
        lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        lNetRequestDTO.DelegateClassName = getClass().getName();
        lNetRequestDTO.CRUDType = 'R';
        lNetRequestDTO.ClearCacheFlag = 0;
        lNetRequestDTO.HttpOperationType = 1;
        // The caller's DTO is serialized to JSON as the body; the argument is not checked for null
        // here.
        lNetRequestDTO.RequestString =  JSONHelper.GetJSONString(externalAppleLoginRequestDTO);
        lNetRequestDTO.IsPersistable = false;
        lNetRequestDTO.IsSynchronousRequest = 0;
        lNetRequestDTO.PollingIntervalInMillies = 0;
        // A retry limit of 5, the same as the linking-status request and unlike the 0 used by the
        // CGM, login and food-search requests.
        lNetRequestDTO.RetryLimitOnFailure = 5;
        lNetRequestDTO.RequestType = "ExternalAppleLoginRequestDTO";
        // The type and id pair is the same as the linking-status request's, so listeners keyed on
        // it see both completion events.
        lNetRequestDTO.ContainedObjectUniqueId = "ExternalAppleLoginRequestDTO";
        // The response type names the class that OnGetRegistrationStatusSuccess later parses the
        // body into.
        lNetRequestDTO.ResponseType = "AppleAuthorizationDTO";
        lNetRequestDTO.ProtocolVersion = "V4.2";
        // Only the three-entry failure list is subscribed, like the linking-status request.
        lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,3", ",");
        lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
        lNetRequestDTO.Priority = 1;
        lNetRequestDTO.Url = NetRequestTypes.APPLE_LOGIN_STATUS_URL;
        // Queuing is the last step; the outcome comes back through OnSuccess.
        mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
    }


    @Override
    public void OnSuccess(NetResponseDTO pNetResponse)
    {
        super.OnSuccess(pNetResponse);
        // The fire method sets only 'R', so its successful responses always take this branch; any
        // other CRUDType gets only the base handling.
        if(pNetResponse.NetRequest.CRUDType == 'R'){
            OnGetRegistrationStatusSuccess(pNetResponse);
        }
    }

    /**
     * Notifies the registerred event handlers regarding completion of response processing
     * @param pNetResponse
     */
    public void OnGetRegistrationStatusSuccess(NetResponseDTO pNetResponse)
    {
        // While the upgrade status is 1, nothing is parsed or published.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
            return;

        //Process Response|
        AppleAuthorizationDTO lDTO = (AppleAuthorizationDTO)JSONHelper.GetDTO(pNetResponse.Response, AppleAuthorizationDTO.class.getName());

        //Notify all the registered handlers
        NetResponseProcessingCompletedEvent lEventToNotify = new NetResponseProcessingCompletedEvent(pNetResponse.NetRequest.RequestType, pNetResponse.NetRequest.ContainedObjectUniqueId);
        // The parsed AppleAuthorizationDTO is attached, not the NetResponseDTO, so its class tells
        // handlers this came from the registration-status request.
        lEventToNotify.setProcessedResultDTO(lDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEventToNotify);
    }
}
