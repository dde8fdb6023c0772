/*
 * Sends an in-app subscription save request to the server and stores the subscription the server
 * returns. FireSaveSubscriptionRequest queues a request with CRUDType 'C'; on success, OnSuccess
 * routes that type to OnSaveSubscriptionSuccess, which parses the body into an
 * InAppSubscriptionLookUpDTO, writes it through the shared DAO factory and publishes a completion
 * event carrying it.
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
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionRequestLookUpDTO;

/**
 * This class represents service class for in-app subscription requests
 *
 */
public class InAppPurchaseService extends NetworkService {

    /**
     * Field to hold data access object factory.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    /**
     * Constructor to instantiate In App purchase service.
     *
     * @param argNetRequestQueueHandler
     * @param argPeriodicPollingPool
     */
    public InAppPurchaseService(
            NetRequestQueueHandler argNetRequestQueueHandler,
            PeriodicPollingPool argPeriodicPollingPool) {
        // The DAO factory is fetched once and used only when a successful response is stored.
        super(argNetRequestQueueHandler, argPeriodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory();

    }

    /**
     * To fire in app subscription request
     *
     * @param argInAppSubscriptionRequestLookUpDTO
     */
    public void FireSaveSubscriptionRequest(
            InAppSubscriptionRequestLookUpDTO argInAppSubscriptionRequestLookUpDTO) {

        // A fresh request per call, with its own random UUID and creation time, so repeated saves
        // are queued as separate requests.
        NetRequestDTO aNetRequestDTO = new NetRequestDTO();

        // Construct Net Request
        aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        aNetRequestDTO.DelegateClassName = this.getClass().getName();
        // 'C' is the only CRUDType that OnSuccess below handles, so this value and that switch
        // case must stay in step.
        aNetRequestDTO.CRUDType = 'C';
        aNetRequestDTO.ClearCacheFlag = 0;
        aNetRequestDTO.HttpOperationType = 1;
        // The argument is serialized when the request is built, so later changes to it are not
        // sent.
        aNetRequestDTO.RequestString = JSONHelper
                .GetJSONString(argInAppSubscriptionRequestLookUpDTO);
        aNetRequestDTO.IsPersistable = false;
        aNetRequestDTO.IsSynchronousRequest = 0;
        aNetRequestDTO.PollingIntervalInMillies = 0;
        aNetRequestDTO.RetryLimitOnFailure = 0;
        // These are fixed strings, not derived from the argument's class name, so they stay the
        // same if the DTO class is renamed; subscribers to the completion event match on
        // "InAppSubscriptionRequestDTO".
        aNetRequestDTO.RequestType = "InAppSubscriptionRequestDTO";
        aNetRequestDTO.ContainedObjectUniqueId = "InAppSubscriptionRequestDTO";
        // Names "InAppSubscriptionDTO", while OnSaveSubscriptionSuccess parses the body as
        // InAppSubscriptionLookUpDTO.
        aNetRequestDTO.ResponseType = "InAppSubscriptionDTO";
        aNetRequestDTO.ProtocolVersion = "V4.2";
        aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
                "4,5,1,2,3", ",");
        // Set to 0 here, while both requests in ImportedMedsService set this flag to 1.
        aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
        aNetRequestDTO.Priority = 0;
        aNetRequestDTO.Url = NetRequestTypes.SAVE_SUBSCRIPTION_URL;
        this.mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);

    }

    /**
     * Base handling runs first; responses to requests with any CRUDType other than 'C' get only
     * the base handling.
     */
    @Override
    public void OnSuccess(NetResponseDTO argNetResponseDTO) {
        super.OnSuccess(argNetResponseDTO);

        switch (argNetResponseDTO.NetRequest.CRUDType) {
            // On success of saving the subscription
            case 'C':
                OnSaveSubscriptionSuccess(argNetResponseDTO);
                break;
        }

    }

    /**
     * To register success response of in app subscription response
     *
     * @param argNetResponseDTO
     */
    public void OnSaveSubscriptionSuccess(NetResponseDTO argNetResponseDTO) {

        // Check if upgrade flag is true not process the response
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            // While an app upgrade is flagged (status 1) the subscription is not stored and no
            // completion event is published.
            return;
        }

        // The whole response body is parsed into a single subscription lookup object.
        InAppSubscriptionLookUpDTO aInAppSubscriptionLookUpDTO = (InAppSubscriptionLookUpDTO) JSONHelper
                .GetDTO(argNetResponseDTO.Response,
                        InAppSubscriptionLookUpDTO.class.getName());

        // The same in-app subscription lookup DAO is written by ImportedMedsService when a sync
        // response carries InAppSubscriptionDetails, so whichever response is processed last sets
        // the stored value.
        mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(
                aInAppSubscriptionLookUpDTO, null, false);

        // Include the object in the envelope and sends notification that
        // response processing is done
        NetResponseProcessingCompletedEvent aNotifier = new NetResponseProcessingCompletedEvent(
                argNetResponseDTO.NetRequest.RequestType,
                argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Subscribers receive the parsed subscription, not the raw network response.
        aNotifier.setProcessedResultDTO(aInAppSubscriptionLookUpDTO);
        // Published only after the write above, so a subscriber reading the lookup on this event
        // sees the new subscription.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                .Publish(aNotifier);
    }

}
