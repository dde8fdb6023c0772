/*
 * Builds network requests for reading, updating and marking home-screen tasks, and hands each one
 * to the shared request queue inherited from NetworkService. Each request stores its DTO as a JSON
 * string and a CRUD type letter. When a response comes back, OnSuccess uses that letter to pick a
 * handler. The read handler replaces the locally stored task table with the server's list inside a
 * DAO transaction. Every handler then publishes a completion event on the platform event bus,
 * unless an app upgrade is in progress (status 1).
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
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesRequestDTO;

/**
 * Home Task Service class.
 */
public class HomeTaskService extends NetworkService
{
    /**
     * Used only by OnReadHomeTaskListSuccess to reach the home screen task DAO; it stays null
     * until the constructor runs.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory=null;

    /**
     * Constructor.
     * @param netRequestQueueHandler
     * @param netPollingHandler
     */
    public HomeTaskService(NetRequestQueueHandler netRequestQueueHandler,PeriodicPollingPool netPollingHandler)
    {
        super(netRequestQueueHandler, netPollingHandler);
        // Resolved once here, so every later call reuses the factory the locator held at
        // construction time.
        this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Fire Read Home Task List request.
     * @param readHomeTaskListDTO
     */
    public void FireReadHomeTaskListRequest(SyncUpdatesRequestDTO readHomeTaskListDTO)
    {
        NetRequestDTO netRequest=new NetRequestDTO();
        // A fresh random UUID is generated for every request, so two identical calls still produce
        // two distinct queued requests.
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();
        // 'R' is the letter OnSuccess uses to route this request's response to
        // OnReadHomeTaskListSuccess.
        netRequest.CRUDType = 'R';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        // The request DTO travels only as this JSON string; later changes to the DTO object do not
        // affect the queued request.
        netRequest.RequestString=JSONHelper.GetJSONString(readHomeTaskListDTO);
        // This read request is not persistable and retries up to 5 times, unlike the update
        // request below, which sets no retries.
        netRequest.IsPersistable=false;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure=5;
        netRequest.RequestType="SyncUpdatesRequestDTO";
        // ContainedObjectUniqueId and RequestType are copied into the
        // NetResponseProcessingCompletedEvent, so listeners can tell this read apart by the pair
        // "SyncUpdatesRequestDTO"/"HTRequest".
        netRequest.ContainedObjectUniqueId="HTRequest";
        // Names the DTO type that OnReadHomeTaskListSuccess parses the response body into.
        netRequest.ResponseType="HomeScreenTaskResponseDTO";
        netRequest.ProtocolVersion="V4.2";
        // The failure types are given as one comma-separated string and split on the second
        // argument.
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,3",",");
        netRequest.TreatAnyKindOfResponseAsSuccess=0;
        netRequest.Priority=0;
        netRequest.Url=NetRequestTypes.READ_HOME_TASK_LIST_URL;
        this.mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    /**
     * Fire update Home Task request.
     * @param homeScreenTaskList
     */
    public void FireUpdateHomeTaskRequest(HomeScreenTaskRequestDTO homeScreenTaskList)
    {
        NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();
        // 'U' sends this response to OnUpdateHomeTaskSuccess, which publishes the raw
        // NetResponseDTO without parsing it.
        netRequest.CRUDType = 'U';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString=JSONHelper.GetJSONString(homeScreenTaskList);
        netRequest.IsPersistable=false;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure=0;
        netRequest.RequestType="HomeScreenTaskRequestDTO";
        // Shares both RequestType and ContainedObjectUniqueId with
        // FireUpdateHomeTaskPersistableRequest, so completion events from the two cannot be told
        // apart by these keys.
        netRequest.ContainedObjectUniqueId="HomeScreenTaskRequestDTO";
        // An empty ResponseType, since the success handler publishes the raw response instead of
        // parsing a DTO.
        netRequest.ResponseType="";
        netRequest.ProtocolVersion="V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
        netRequest.TreatAnyKindOfResponseAsSuccess=1;
        netRequest.Priority=0;
        netRequest.Url=NetRequestTypes.UPDATE_HOME_TASK_URL;
        this.mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    /**
     * Fire Mark Home Task as viewed request.
     * @param markHomeTaskAsViewedDTO
     */
    public void FireMarkHomeTaskAsViewedRequest(HomeScreenTaskRequestDTO markHomeTaskAsViewedDTO)
    {
        NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();
        // Also 'U', so a mark-as-viewed response goes through OnUpdateHomeTaskSuccess, the same
        // path as a plain update.
        netRequest.CRUDType = 'U';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString=JSONHelper.GetJSONString(markHomeTaskAsViewedDTO);
        // Persistable with 5 retries, unlike FireUpdateHomeTaskRequest, which is neither
        // persistable nor retried.
        netRequest.IsPersistable=true;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure=5;
        netRequest.RequestType="HomeScreenTaskRequestDTO";
        // "MarkHomeTaskAsViewed" is what lets event listeners separate this result from an
        // ordinary update, since both share the 'U' handler.
        netRequest.ContainedObjectUniqueId="MarkHomeTaskAsViewed";
        netRequest.ResponseType="";
        netRequest.ProtocolVersion="V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",");
        netRequest.TreatAnyKindOfResponseAsSuccess=0;
        netRequest.Priority=0;
        netRequest.Url=NetRequestTypes.MARK_HOME_TASK_AS_VIEWED_URL;
        this.mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    /**
     * Fire update Home Task Persistable request.
     * @param updateHomeTaskPersistableRequest
     */

    public void FireUpdateHomeTaskPersistableRequest(HomeScreenTaskRequestDTO updateHomeTaskPersistableRequest)
    {
        NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();
        // Marked 'C' even though it performs an update, so OnSuccess routes it to
        // OnUpdateHomeTaskPersistableSuccess.
        netRequest.CRUDType = 'C';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString=JSONHelper.GetJSONString(updateHomeTaskPersistableRequest);
        // Persistable but with no retries, the reverse of the read request's settings.
        netRequest.IsPersistable=true;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure=0;
        netRequest.RequestType="HomeScreenTaskRequestDTO";
        netRequest.ContainedObjectUniqueId="HomeScreenTaskRequestDTO";
        netRequest.ResponseType="";
        netRequest.ProtocolVersion="V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",");
        netRequest.TreatAnyKindOfResponseAsSuccess=0;
        netRequest.Priority=0;
        netRequest.Url=NetRequestTypes.UPDATE_HOME_TASK_PERSISTABLE_URL;
        this.mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    /**
     * Runs the base class success handling first, then dispatches on the CRUD letter stored in the
     * original request; any letter other than 'C', 'R' or 'U' gets only the base handling.
     */
    @Override
    public void OnSuccess(NetResponseDTO netResponse)
    {
        super.OnSuccess(netResponse);
        switch (netResponse.NetRequest.CRUDType)
        {
            case 'C':
                OnUpdateHomeTaskPersistableSuccess(netResponse);
                break;

            case 'R':
                OnReadHomeTaskListSuccess(netResponse);
                break;

            case 'U':
                OnUpdateHomeTaskSuccess(netResponse);
                break;
        }
    }

    /**
     * On Read Home Task List Success.
     * @param netResponseDTO
     */
    public void OnReadHomeTaskListSuccess(NetResponseDTO netResponseDTO)
    {
        // While an upgrade is in progress (status 1), the response is dropped: nothing is parsed,
        // stored or published.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        // Parsed using the class name, matching the ResponseType set in
        // FireReadHomeTaskListRequest.
        HomeScreenTaskResponseDTO homeScreenTaskResponse = (HomeScreenTaskResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, HomeScreenTaskResponseDTO.class.getName());

        if(homeScreenTaskResponse.HomeScreenNotificationList != null)
        {
            // DeleteAll runs before the transaction starts, so the table is cleared even if the
            // later writes fail.
            mDataAccessObjectFactory.getHomeScreenTaskDAO().DeleteAll();
            mDataAccessObjectFactory.getHomeScreenTaskDAO().StartTransaction();
            // The finally block commits whatever was written before an exception; the exception
            // then propagates and no event is published.
            try {
            for(int i = 0;i < homeScreenTaskResponse.HomeScreenNotificationList.Count();i++)
            {
                HomeScreenTaskDTO homeScreenTaskObject= (HomeScreenTaskDTO) homeScreenTaskResponse.HomeScreenNotificationList.GetItem(i);
                // Only the first character of CRUDOperation counts, so it must be non-empty
                // (charAt(0) throws on an empty string); any letter other than C, U or D is
                // skipped.
                switch (homeScreenTaskObject.CRUDOperation.charAt(0))
                {
                    case 'C':
                        mDataAccessObjectFactory.getHomeScreenTaskDAO().CreateRecord(homeScreenTaskObject);
                        break;

                    case 'U':
                        // Because the table was just cleared, this update applies only to rows
                        // created earlier in this same list.
                        mDataAccessObjectFactory.getHomeScreenTaskDAO().UpdateRecord(homeScreenTaskObject);
                        break;

                    case 'D':
                        // Deletes by TaskID alone; for example, a "D" entry whose TaskID has no
                        // row changes nothing.
                        mDataAccessObjectFactory.getHomeScreenTaskDAO().DeleteHomeScreenTaskById(homeScreenTaskObject.TaskID);
                        break;
                }
            }
            } finally {
            mDataAccessObjectFactory.getHomeScreenTaskDAO().CommitTransaction();
            }
        }
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Subscribers receive the parsed HomeScreenTaskResponseDTO, not the raw NetResponseDTO
        // that the update handlers publish.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(homeScreenTaskResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * On Update Home Task Success.
     * @param netResponseDTO
     */
    public void OnUpdateHomeTaskSuccess(NetResponseDTO netResponseDTO)
    {
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Publishes the whole NetResponseDTO, because these requests declare an empty ResponseType
        // and no DTO is parsed.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * On Update Home Task Persistable Success.
     * @param netResponseDTO
     */
    public void OnUpdateHomeTaskPersistableSuccess(NetResponseDTO netResponseDTO)
    {
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        // Same upgrade check and event as OnUpdateHomeTaskSuccess; only the request's RequestType
        // and ContainedObjectUniqueId keys identify the event.
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
