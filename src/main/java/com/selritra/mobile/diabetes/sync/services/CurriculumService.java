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
import com.selritra.mobile.diabetes.sync.dtos.CurriculumCourseProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumLessonProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressTopicLookUpDTO;

/**
 * Listens to the request to start a lesson and mark it as done. Sends the request to server and updates the response
 * locally.
 */
public class CurriculumService extends NetworkService
{
    /* DAO object */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    /**
     * Constructor. Initializes the DAO factory.
     * 
     * @param netReqHandler
     * @param periodicPollingPool
     */
    public CurriculumService(NetRequestQueueHandler netReqHandler, PeriodicPollingPool periodicPollingPool)
    {
        super(netReqHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Puts a request into the NetRequestQueueHandler, to start a lesson.
     * 
     * @param dto - CurriculumLessonProgressRequestDTO holding the required IDs.
     */
    public void FireStartCurriculumLessonRequest(CurriculumLessonProgressRequestDTO dto)
    {
        NetRequestDTO netRequestDTO = new NetRequestDTO();

        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        // Both fire methods use CRUDType 'U'. As a result, OnSuccess sends both start and complete
        // responses to OnStartCurriculumLessonSuccess.
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(dto);
        // A start request is sent only once: it is not persisted, it is asynchronous and its retry
        // limit is 0.
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0L;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "CurriculumLessonProgressRequestDTO";
        // RequestType is the same for start and completion. Listeners of the completion event tell
        // the two apart by this value versus "LessonCompleted".
        netRequestDTO.ContainedObjectUniqueId = "CurriculumLessonProgressRequestDTO";
        netRequestDTO.ResponseType = "CurriculumProgressDTO";
        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;

        netRequestDTO.Url = NetRequestTypes.START_CURRICULUM_LESSON_URL;

        /* Inserting into Net Request Queue Handler to send the request to server */
        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Puts a request into the NetRequestQueueHandler, to mark a lesson as completed.
     * 
     * @param dto - CurriculumLessonProgressRequestDTO holding the required IDs.
     */
    public void FireCompleteCurriculumLessonRequest(CurriculumLessonProgressRequestDTO dto)
    {
        NetRequestDTO netRequestDTO = new NetRequestDTO();

        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(dto);
        // Completion is persisted, synchronous and retried up to 5 times. Only failure types 1 and
        // 3 are subscribed to.
        netRequestDTO.IsPersistable = true;
        netRequestDTO.IsSynchronousRequest = 1;
        netRequestDTO.PollingIntervalInMillies = 0L;
        netRequestDTO.RetryLimitOnFailure = 5;
        netRequestDTO.RequestType = "CurriculumLessonProgressRequestDTO";
        // This value differs from the start request's value. The published event carries it to
        // identify a completed lesson.
        netRequestDTO.ContainedObjectUniqueId = "LessonCompleted";
        netRequestDTO.ResponseType = "CurriculumProgressDTO";
        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
        netRequestDTO.Priority = 0;

        netRequestDTO.Url = NetRequestTypes.COMPLETE_CURRICULUM_LESSON_URL;

        /* Inserting into Net Request Queue Handler to send the request to server */
        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Overrides OnSuccess of NetworkService. For CRUDType = 'U',
     * OnStartCurriculumLessonSuccess is called.
     */
    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO)
    {
        super.OnSuccess(netResponseDTO);

        // This branch catches both lesson requests, since both are fired with 'U'.
        if (netResponseDTO.NetRequest.CRUDType == 'U')
        {
            OnStartCurriculumLessonSuccess(netResponseDTO);
        }
    }

    /**
     * After a successful update from server for a curriculum lesson.
     * Stores the returned topic and course progress in db.
     * And publishes an event with the type net request and unique id
     * 
     * @param netResponseDTO - NetResponseDTO
     */
    public void OnStartCurriculumLessonSuccess(NetResponseDTO netResponseDTO)
    {
        // While the upgrade status is 1, the response is dropped: no topic or course is written
        // and no event is published.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }

        /* Converting the JSONString to required CurriculumProgressDTO using JsonHelper */
        CurriculumProgressDTO response = (CurriculumProgressDTO)JSONHelper.GetDTO(netResponseDTO.Response,
                CurriculumProgressDTO.class.getName());

        /* Updating topics table */
        CurriculumProgressTopicLookUpDTO topic = response.CurriculumProgressTopicDTO;
        // If the topic is missing, the stored topic is left untouched by this call.
        if (topic != null)
        {
            mDataAccessObjectFactory.getCurriculumProgressTopicLookUpDAO()
                    .Write(response.CurriculumProgressTopicDTO, null, false);
        }

        /* Updating courses table */
        if (response.CurriculumCourseProgressList != null)
        {
            // All course updates go into one transaction, which is committed after the last
            // record. An empty list still opens and commits the transaction.
            mDataAccessObjectFactory.getCurriculumCourseProgressDAO().StartTransaction();
            for (int i = 0; i < response.CurriculumCourseProgressList.Count(); ++i)
            {
                // Items come back from the list untyped and are cast to
                // CurriculumCourseProgressDTO. Indices run from 0 to Count() - 1.
                CurriculumCourseProgressDTO course = (CurriculumCourseProgressDTO)response.CurriculumCourseProgressList
                        .GetItem(i);
                mDataAccessObjectFactory.getCurriculumCourseProgressDAO().UpdateRecord(course);
            }
            mDataAccessObjectFactory.getCurriculumCourseProgressDAO().CommitTransaction();
        }

        /* Publish NetResponseProcessingCompletedEvent */
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
                netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // The event carries the parsed CurriculumProgressDTO, in both the start and the completion
        // case.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(response);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                .Publish(netResponseProcessingCompletedEvent);
    }
}
