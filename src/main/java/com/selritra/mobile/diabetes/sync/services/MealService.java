/*
 * Queues create, save and delete requests for a single meal and publishes a completion event when
 * each succeeds. Each Fire method serializes the whole MealDTO and keys the request by "MealDTO"
 * plus the meal's MealId. Completion events for different meals therefore carry different keys.
 * OnSuccess routes 'C' and 'U' responses to OnCreateMealSuccess and 'D' responses to
 * OnDeleteMealSuccess. Both handlers republish the raw response and skip publishing while the app
 * upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;

public class MealService extends NetworkService {

    private DataAccessObjectFactory mDataAccessObjectFactory;

    public MealService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) {
        super(aNetRequestQueueHandler, aPeriodicPollingPool);
        // Resolved once at construction, so the locator must already be set up.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Queues a create for one meal. meal must not be null, because its MealId is read below to key
     * the request.
     */
    public void FireCreateMealRequest(MealDTO meal) {

        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        netRequest.CRUDType  = 'C';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(meal);

        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 1;
        netRequest.PollingIntervalInMillies = 0;
        // Persistable, not polled, and retried up to 5 times on failure.
        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "MealDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        // Per-meal key. For example, a meal with MealId "m1" yields a completion event keyed
        // ("MealDTO", "m1"), so a listener for that meal can tell it apart from others.
        netRequest.ContainedObjectUniqueId = meal.MealId;


        // Empty because both handlers publish the NetResponseDTO as received, without parsing.
        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.CREATE_MEAL_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    /**
     * Identical to the create request except for the 'U' letter and SAVE_MEAL_URL.
     */
    public void FireSaveMealRequest(MealDTO meal) {

        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        // 'U' routes the response through the same completion path as creates in OnSuccess.
        netRequest.CRUDType  = 'U';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(meal);

        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 1;
        netRequest.PollingIntervalInMillies = 0;
        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "MealDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        netRequest.ContainedObjectUniqueId = meal.MealId;


        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.SAVE_MEAL_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }


    /**
     * Queues a delete. The full meal is serialized as the body, not only its id.
     */
    public void FireDeleteMealRequest(MealDTO meal) {

        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();
        // 'D' is the only letter that routes to OnDeleteMealSuccess.
        netRequest.CRUDType = 'D';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(meal);

        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 1;
        netRequest.PollingIntervalInMillies = 0;
        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "MealDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        // Same per-meal key as create and save, so a listener keyed on one meal hears its create,
        // save and delete completions under one pair.
        netRequest.ContainedObjectUniqueId = meal.MealId;


        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.DELETE_MEAL_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    @Override
    public void OnSuccess(NetResponseDTO aNetResponse)
    {
        // Base class handling runs before the event is published.
        super.OnSuccess(aNetResponse);
        // 'C' and 'U' publish through OnCreateMealSuccess; 'D' through OnDeleteMealSuccess.
        char crudType = aNetResponse.NetRequest.CRUDType;
        switch (crudType)
        {
            case 'C':
            case 'U':
                OnCreateMealSuccess(aNetResponse);
                break;
            case 'D':
                OnDeleteMealSuccess(aNetResponse);
                break;
        }
    }


    /**
     * Serves both 'C' and 'U' responses, so a successful save and a successful create publish the
     * same kind of event.
     */
    public void OnCreateMealSuccess(NetResponseDTO aNetResponse)
    {
        // Upgrade status 1 returns before publishing, so listeners for this meal's key get no
        // event.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        NetResponseProcessingCompletedEvent netResponseProcessCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponse.NetRequest.RequestType, aNetResponse.NetRequest.ContainedObjectUniqueId);
        // The payload is the whole response, which still carries the original NetRequest.
        netResponseProcessCompletedEvent.setProcessedResultDTO(aNetResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessCompletedEvent);
    }

    /**
     * Same steps as OnCreateMealSuccess, reached only for 'D'.
     */
    public void OnDeleteMealSuccess(NetResponseDTO aNetResponse)
    {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        // Key copied from the request, so it matches ("MealDTO", MealId) set in
        // FireDeleteMealRequest.
        NetResponseProcessingCompletedEvent netResponseProcessCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponse.NetRequest.RequestType, aNetResponse.NetRequest.ContainedObjectUniqueId);
        netResponseProcessCompletedEvent.setProcessedResultDTO(aNetResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessCompletedEvent);
    }
}
