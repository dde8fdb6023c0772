/*
 * Builds and queues the three weekly challenge server calls and handles the reply to the start
 * call. Each Fire method fills a new NetRequestDTO and hands it to the inherited queue handler
 * without waiting for a reply. The request carries a random id, the creation time, this class's
 * name, a CRUD letter, the caller's DTO as JSON and a URL. OnSuccess later switches on the CRUD
 * letter stored on that request, so the letters chosen in the Fire methods decide which reply
 * handler runs. Only the 'C' start reply has a handler: it saves the returned challenge list and
 * publishes a completion event.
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
import com.selritra.mobile.diabetes.sync.dtos.CancelWeeklyChallengeDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyChallengePopUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyChallengeResponseDTO;

public class WeeklyChallengeService extends NetworkService {

    /**
     * Looked up once in the constructor and used only by the start reply handler to reach the
     * weekly challenge list table.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public WeeklyChallengeService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Create a request to indicate that the weekly challenge is set to start.
     */
    public void FireStartWeeklyChallengeRequest(SyncUpdatesRequestDTO syncUpdatesRequestDTO) {

        NetRequestDTO netRequest = new NetRequestDTO();
        // A new random id is generated on every call, so calling this twice gives two requests
        // with different ids.
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        // CRUDType
        netRequest.CRUDType = 'C';

        netRequest.ClearCacheFlag = 0;

        // HttpOperation Type
        netRequest.HttpOperationType = 1;

        //setting the dto as a json string
        netRequest.RequestString = JSONHelper.GetJSONString(syncUpdatesRequestDTO);
        // Unlike the cancel and pop-up calls, the start request is not persistable, and it gets a
        // retry limit of zero instead of five.
        netRequest.IsPersistable = false;

        netRequest.IsSynchronousRequest = 0;

        netRequest.PollingIntervalInMillies = 0;

        netRequest.RetryLimitOnFailure = 0;

        netRequest.RequestType = "SyncUpdatesRequestDTO";
        // RequestType and ContainedObjectUniqueId are copied into the completion event published
        // by OnStartWeeklyChallengeSuccess. Listeners therefore recognise this call's result by
        // the pair "SyncUpdatesRequestDTO" and "WeeklyChallenge".
        netRequest.ContainedObjectUniqueId = "WeeklyChallenge";
        // OnStartWeeklyChallengeSuccess parses the reply as WeeklyChallengeResponseDTO, so this
        // name and that class must change together.
        netRequest.ResponseType = "WeeklyChallengeResponseDTO";

        netRequest.ProtocolVersion = "V4.2";

        // The start request subscribes to failure types "4,5,1,2,3", a longer list than the "1,3"
        // used by every other request in these services.
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");

        netRequest.TreatAnyKindOfResponseAsSuccess = 0;

        // Priority
        netRequest.Priority = 0;

        // Url
        netRequest.Url = NetRequestTypes.START_WEEKLY_CHALLENGE_URL;

        // Only enqueues the request and returns; the reply comes back later through OnSuccess.
        mNetRequestQueueHandler.AddNetRequest(netRequest);

    }

    /**
     * Cancel the notification when it is viewed by the user
     */
    public void FireCancelWeeklyChallengeNotificationRequest(CancelWeeklyChallengeDTO cancelWeeklyChallengeDTO) {

        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        // CRUDType
        netRequest.CRUDType = 'U';

        // HttpOperation Type
        netRequest.HttpOperationType = 1;

        netRequest.ClearCacheFlag = 0;

        //setting the dto as a json string
        netRequest.RequestString = JSONHelper.GetJSONString(cancelWeeklyChallengeDTO);

        // Persistable with five retries. Its 'U' letter has no case in OnSuccess, so a successful
        // reply gets only the base-class handling and this class publishes no event for it.
        netRequest.IsPersistable = true;

        netRequest.IsSynchronousRequest = 0;

        netRequest.PollingIntervalInMillies = 0;

        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "CancelWeeklyChallengeDTO";
        netRequest.ContainedObjectUniqueId = "CancelWeeklyChallengeDTO";
        // The empty ResponseType matches the fact that this class never parses a reply for this
        // call.
        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";

        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");

        netRequest.TreatAnyKindOfResponseAsSuccess = 0;

        // Priority
        netRequest.Priority = 0;

        // Url
        netRequest.Url = NetRequestTypes.CANCEL_WEEKLY_CHALLENGE_NOTIFICATION_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }


    /**
     * To update the server we mark weekly challenge as viewed
     */
    public void FireWeeklyChallengePopUpViewedRequest(WeeklyChallengePopUpDTO weeklyChallengePopUpDTO) {

        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        // CRUDType
        netRequest.CRUDType = 'R';

        // HttpOperation Type
        netRequest.HttpOperationType = 1;

        netRequest.ClearCacheFlag = 0;

        //setting the dto as a json string
        netRequest.RequestString = JSONHelper.GetJSONString(weeklyChallengePopUpDTO);

        // The 'R' letter set above also has no case in OnSuccess, so, as with the cancel call, a
        // successful reply gets only the base handling.
        netRequest.IsPersistable = true;

        netRequest.IsSynchronousRequest = 0;

        netRequest.PollingIntervalInMillies = 0;

        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "WeeklyChallengePopUpDTO";
        netRequest.ContainedObjectUniqueId = "WeeklyChallengePopUpDTO";
        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";

        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");

        netRequest.TreatAnyKindOfResponseAsSuccess = 0;

        // Priority
        netRequest.Priority = 0;

        // Url
        netRequest.Url = NetRequestTypes.WEEKLY_CHALLENGE_POP_UP_VIEWED_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequest);

    }


    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO)
    {
        // The base handling runs first and runs for every CRUD letter, including the letters with
        // no case below.
        super.OnSuccess(netResponseDTO);

        // Dispatches on the letter set by the Fire method. The 'U' (cancel) and 'R' (pop-up
        // viewed) replies fall through with nothing more done.
        switch (netResponseDTO.NetRequest.CRUDType) {

            case 'C':
                //success response of start weekly challenge
                OnStartWeeklyChallengeSuccess(netResponseDTO);
                break;
        }
    }

    public void OnStartWeeklyChallengeSuccess(NetResponseDTO netResponseDTO){


        // When the upgrade status equals 1, the reply is dropped: nothing is parsed, written or
        // published.
        if(UpgradeAppService.GetAppUpgradeStatus() ==  1) {return;}

        WeeklyChallengeResponseDTO weeklyChallengeResponseDTO = (WeeklyChallengeResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, WeeklyChallengeResponseDTO.class.getName());

        // If the list of WeeklyChallenges exists, write the new challenges to DB.
        if(weeklyChallengeResponseDTO.WeeklyChallengeList != null){
            // A null list skips this write, but the completion event below is still published with
            // the parsed DTO.
            mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(weeklyChallengeResponseDTO.WeeklyChallengeList, null, false);
        }

        NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        event.setProcessedResultDTO(weeklyChallengeResponseDTO);
        // Listeners receive the whole parsed DTO, including the challenge list, and do not need to
        // read the table.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
    }

}
