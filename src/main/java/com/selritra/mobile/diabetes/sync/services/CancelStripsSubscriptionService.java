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
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionResponseDTO;

/**
 * Listens to the cancel test strip subscription request and sends it to server.
 * After receiving the response from the server, subscription information is stored locally.
 */
public class CancelStripsSubscriptionService extends NetworkService
{
    /* DAO object */
    private DataAccessObjectFactory mDataAccessObjectFactory;
    /**
     * Constructor. Initializes the DAO factory.
     * 
     * @param netReqHandler
     * @param periodicPollingPool
     */
    public CancelStripsSubscriptionService(NetRequestQueueHandler netReqHandler, PeriodicPollingPool periodicPollingPool)
    {
        super(netReqHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Puts a request into the NetRequestQueueHandler, to cancel the test strips subscription.
     */
    public void FireCancelStripsSubscriptionRequest()
    {
        NetRequestDTO netRequestDTO = new NetRequestDTO();

        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        // OnSuccess checks for CRUDType 'U' before it calls OnCancelStripsSubscriptionSuccess. If
        // this value changes without changing that check, the local update and the completion
        // event are both skipped.
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        // This request is not persisted, is asynchronous and has a retry limit of 0. The crash log
        // and lesson-completed requests are the opposite: they are persisted and retried up to 5
        // times.
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0L;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "StripsCancelSubscription";
        // RequestType and ContainedObjectUniqueId are copied into the
        // NetResponseProcessingCompletedEvent. Listeners match on these two strings, so renaming
        // either one breaks that match.
        netRequestDTO.ContainedObjectUniqueId = "StripsCancelSubscription";
        // This names the DTO that OnCancelStripsSubscriptionSuccess parses the response into.
        netRequestDTO.ResponseType = "TestStripSubscriptionResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";

        // This is the same failure type list as the start-lesson request. The persisted requests
        // subscribe only to 1 and 3.
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;

        netRequestDTO.Url = NetRequestTypes.CANCEL_STRIPS_SUBSCRIPTION_URL;

        /* Inserting into Net Request Queue Handler to send the request to server */
        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Overrides OnSuccess of NetworkService. For CRUDType = 'U',
     * OnCancelStripsSubscriptionSuccess is called.
     */
    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO)
    {
        // The base handling runs first, before the subscription data is written and the event is
        // published.
        super.OnSuccess(netResponseDTO);

        if (netResponseDTO.NetRequest.CRUDType == 'U')
        {
            OnCancelStripsSubscriptionSuccess(netResponseDTO);
        }
    }

    /**
     * After a successful cancellation of the test strip subscription.
     * Stores the returned shipping addresses and subscription details in db.
     * And publishes an event with the type net request and unique id
     * 
     * @param netResponseDTO - NetResponseDTO
     */
    public void OnCancelStripsSubscriptionSuccess(NetResponseDTO netResponseDTO)
    {
        // While the upgrade status is 1, the response is dropped: nothing is stored and no
        // completion event is published.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }

        /* Converting the JSONString to required TestStripSubscriptionResponseDTO using JsonHelper */
        TestStripSubscriptionResponseDTO response = (TestStripSubscriptionResponseDTO)JSONHelper
                .GetDTO(netResponseDTO.Response, TestStripSubscriptionResponseDTO.class.getName());

        /* Updating test strip subscription */
        if (response.TestStripSubscriptionAddressList != null)
        {
            // Each part is written only when the response contains it. A missing address list or
            // detail leaves the stored copy untouched by this call.
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(
                    response.TestStripSubscriptionAddressList, null, false);
        }
        if (response.TestStripSubscriptionDetail != null)
        {
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(response.TestStripSubscriptionDetail,
                    null, false);
        }

        /* Publish NetResponseProcessingCompletedEvent */
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
                netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // The event carries the parsed TestStripSubscriptionResponseDTO, not the raw
        // NetResponseDTO.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(response);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                .Publish(netResponseProcessingCompletedEvent);
    }
}
