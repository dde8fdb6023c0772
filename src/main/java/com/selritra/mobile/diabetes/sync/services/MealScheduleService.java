/*
 * Queues meal schedule updates and carb target updates, and republishes their success responses on
 * the event bus. Both Fire methods build a NetRequestDTO the same way, differing only in CRUD
 * letter, key strings and URL. The letter ('U' for the schedule, 'C' for carb targets) is what
 * OnSuccess switches on to pick a handler. Both requests are queued with IsSynchronousRequest 0,
 * RetryLimitOnFailure 0 and TreatAnyKindOfResponseAsSuccess 1. Each handler publishes the whole
 * NetResponseDTO unless the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetRequestDTO;

public class MealScheduleService extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public MealScheduleService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) {
        super(aNetRequestQueueHandler, aPeriodicPollingPool);
        // Fetched from the locator at construction, so the locator must be set up before this
        // service is created.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Queues one meal schedule update. A new UUID and timestamp are generated per call.
     */
    public void FireMealScheduleUpdateRequest(MealScheduleRequestDTO mealSchedule) {
        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        // 'U' is what later sends this response to OnMealScheduleUpdateSuccess.
        netRequest.CRUDType = 'U';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(mealSchedule);

        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 0;
        netRequest.PollingIntervalInMillies = 0;
        // Zero retries on failure, with no polling interval.
        netRequest.RetryLimitOnFailure = 0;

        netRequest.RequestType = "MealScheduleRequestDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        // A fixed key, so all schedule update events share the pair ("MealScheduleRequestDTO",
        // "MealScheduleRequestDTO").
        netRequest.ContainedObjectUniqueId = "MealScheduleRequestDTO";


        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";
        // The failure types are passed as one comma-separated string, with "," given as the
        // separator to split on.
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 1;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.MEAL_SCHEDULE_UPDATE_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }


    /**
     * Queues a carb target update from the given settings, with the same flags as the schedule
     * request.
     */
    public void FireCarbTargetUpdateRequest(PatientCarbTargetRequestDTO carbSettings) {
        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        // 'C' is used although the URL is an update. The letter here only selects
        // OnCarbTargetUpdateSuccess in OnSuccess.
        netRequest.CRUDType = 'C';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(carbSettings);

        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 0;
        netRequest.PollingIntervalInMillies = 0;
        netRequest.RetryLimitOnFailure = 0;

        netRequest.RequestType = "PatientCarbTargetRequestDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        // A fixed key, so every carb target completion event shares
        // ("PatientCarbTargetRequestDTO", "PatientCarbTargetRequestDTO").
        netRequest.ContainedObjectUniqueId = "PatientCarbTargetRequestDTO";


        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 1;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.CARB_TARGET_UPDATE_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    @Override
    public void OnSuccess(NetResponseDTO aNetResponse) {
        // Base handling runs first. The switch below only adds event publishing.
        super.OnSuccess(aNetResponse);
        char crudType = aNetResponse.NetRequest.CRUDType;
        // Only 'U' and 'C' are handled. Any other letter produces no event.
        switch (crudType) {
            case 'U':
                OnMealScheduleUpdateSuccess(aNetResponse);
                break;
            case 'C':
                OnCarbTargetUpdateSuccess(aNetResponse);
                break;
        }
    }

    public void OnMealScheduleUpdateSuccess(NetResponseDTO aNetResponse) {
        // Upgrade status 1 suppresses the event, so waiting listeners are not notified.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        // The key pair is copied from the original request, so listeners match on the strings set
        // in FireMealScheduleUpdateRequest.
        NetResponseProcessingCompletedEvent netResponseProcessCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponse.NetRequest.RequestType, aNetResponse.NetRequest.ContainedObjectUniqueId);
        netResponseProcessCompletedEvent.setProcessedResultDTO(aNetResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessCompletedEvent);
    }

    public void OnCarbTargetUpdateSuccess(NetResponseDTO aNetResponse) {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        // Same key-copying as the schedule handler, using the carb target strings.
        NetResponseProcessingCompletedEvent netResponseProcessCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponse.NetRequest.RequestType, aNetResponse.NetRequest.ContainedObjectUniqueId);
        netResponseProcessCompletedEvent.setProcessedResultDTO(aNetResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessCompletedEvent);
    }

}
