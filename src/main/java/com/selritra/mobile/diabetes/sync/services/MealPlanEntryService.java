/*
 * Queues network requests that create or update meal plan entries or sync the whole meal plan, and
 * handles their success responses. Each Fire method fills a new NetRequestDTO with a random UUID,
 * the current time in milliseconds, this class's name and a CRUD letter. It serializes the given
 * DTO to JSON and adds the request to the queue handler inherited from NetworkService. On success,
 * OnSuccess switches on the CRUD letter kept on the original request. 'C' and 'U' republish the
 * response on the event bus. 'R' parses a MealPlanSyncSuccessDTO, applies its entry and food
 * changes through the DAO factory, stores the sync time and then publishes. Each handler returns
 * without publishing when the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanFoodDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class MealPlanEntryService extends NetworkService {
    /**
     * DAO factory fetched once at construction; in this class only OnSyncMealPlanSuccess reads it,
     * to reach the entry and food DAOs.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public MealPlanEntryService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) {
        super(aNetRequestQueueHandler, aPeriodicPollingPool);
        // Read from the locator inside the constructor, so the locator must already hold a factory
        // before this service is built.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Queues a create request for one entry. The 'C' letter set below is the only thing OnSuccess
     * uses to choose OnCreateMealPlanEntrySuccess for the response.
     */
    public void FireCreateMealPlanEntryRequest(MealPlanEntryRequestDTO mealPlanEntry) {

        NetRequestDTO netRequest = new NetRequestDTO();
        // A fresh UUID on each call, so firing twice for the same entry queues two separate
        // requests.
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        // Records the runtime class name, so a subclass instance would be recorded under the
        // subclass's name.
        netRequest.DelegateClassName = this.getClass().getName();

        netRequest.CRUDType = 'C';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(mealPlanEntry);

        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 1;
        netRequest.PollingIntervalInMillies = 0;
        // Request is kept as persistable, is not polled (interval 0) and allows up to 5 retries on
        // failure.
        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "MealPlanEntryRequestDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        // The key is a fixed string rather than an entry id. Every create and update completion
        // event therefore carries the same pair ("MealPlanEntryRequestDTO",
        // "MealPlanEntryRequestDTO").
        netRequest.ContainedObjectUniqueId = "MealPlanEntryRequestDTO";

        // Left empty because the 'C' and 'U' handlers publish the raw NetResponseDTO without
        // parsing it.
        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.CREATE_MEAL_PLAN_ENTRY_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    /**
     * Same settings as the create request except for the 'U' letter, which routes the response to
     * OnUpdateMealPlanEntrySuccess, and the update URL.
     */
    public void FireUpdateMealPlanEntryRequest(MealPlanEntryRequestDTO mealPlanEntry) {
        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        netRequest.CRUDType = 'U';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(mealPlanEntry);

        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 1;
        netRequest.PollingIntervalInMillies = 0;
        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "MealPlanEntryRequestDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        netRequest.ContainedObjectUniqueId = "MealPlanEntryRequestDTO";

        netRequest.ResponseType = "";

        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.UPDATE_MEAL_PLAN_ENTRY_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }


    /**
     * Queues a sync request. Its 'R' letter sends the response to OnSyncMealPlanSuccess, and
     * ResponseType names the DTO that handler parses. Priority is 1 here, while the other requests
     * in this class use 0.
     */
    public void FireSyncMealPlanRequest(SyncRequestDTO mealPlan) {
        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();
        netRequest.CRUDType = 'R';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(mealPlan);
        netRequest.IsPersistable = true;
        netRequest.IsSynchronousRequest = 1;
        netRequest.PollingIntervalInMillies = 0;
        netRequest.RetryLimitOnFailure = 5;
        netRequest.RequestType = "SyncRequestDTO";  //DO NOT CHANGE, as this ID is used for getting notified on completion of async processing of Response Object
        netRequest.ContainedObjectUniqueId = "MealPlan";
        netRequest.ResponseType = "MealPlanSyncSuccessDTO";
        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 0;
        netRequest.Priority = 1;
        netRequest.Url = NetRequestTypes.SYNC_MEAL_PLAN_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }


    @Override
    public void OnSuccess(NetResponseDTO aNetResponse) {
        // The base class handling runs before any meal-plan-specific handler.
        super.OnSuccess(aNetResponse);
        char crudType = aNetResponse.NetRequest.CRUDType;
        // Any letter other than 'U', 'C' or 'R' falls through with no handler and no event.
        switch (crudType) {
            case 'U':
                OnUpdateMealPlanEntrySuccess(aNetResponse);
                break;
            case 'C':
                OnCreateMealPlanEntrySuccess(aNetResponse);
                break;
            case 'R':
                OnSyncMealPlanSuccess(aNetResponse);
                break;
        }
    }

    public void OnCreateMealPlanEntrySuccess(NetResponseDTO aNetResponse) {
        // When the upgrade status is 1, nothing is published, so a listener waiting on this
        // request's key gets no event.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        // The event key is copied from the original request, which is why the RequestType and
        // ContainedObjectUniqueId strings set in the Fire methods must not change.
        NetResponseProcessingCompletedEvent netResponseProcessCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponse.NetRequest.RequestType, aNetResponse.NetRequest.ContainedObjectUniqueId);
        netResponseProcessCompletedEvent.setProcessedResultDTO(aNetResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessCompletedEvent);
    }

    public void OnUpdateMealPlanEntrySuccess(NetResponseDTO aNetResponse) {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        NetResponseProcessingCompletedEvent netResponseProcessCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponse.NetRequest.RequestType, aNetResponse.NetRequest.ContainedObjectUniqueId);
        netResponseProcessCompletedEvent.setProcessedResultDTO(aNetResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessCompletedEvent);
    }

    /**
     * Parses the sync result, applies entry changes and food changes in separate transactions,
     * then stores its sync time before publishing the parsed DTO.
     */
    public void OnSyncMealPlanSuccess(NetResponseDTO aNetResponse) {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        // Parses the response body by class name and casts it. The 'C' and 'U' paths never do
        // this.
        MealPlanSyncSuccessDTO mealPlanSyncSuccessDTO = (MealPlanSyncSuccessDTO) JSONHelper.GetDTO(aNetResponse.Response, MealPlanSyncSuccessDTO.class.getName());
        // A null entry list skips the entry transaction entirely. A non-null empty list opens and
        // commits an empty one.
        if (mealPlanSyncSuccessDTO.MealPlanEntry != null)
        {
            mDataAccessObjectFactory.getMealPlanEntryDAO().StartTransaction();
            try {
            for (int i = 0; i < mealPlanSyncSuccessDTO.MealPlanEntry.Count(); i++)
            {
                MealPlanEntryDTO mealPlanEntryDTO = (MealPlanEntryDTO) mealPlanSyncSuccessDTO.MealPlanEntry.GetItem(i);
                // The first character of CRUDOperation selects the action, so a value starting
                // with 'D' deletes. CRUDOperation must be non-empty, since charAt(0) throws on an
                // empty string. Any other first letter leaves that entry untouched.
                switch (mealPlanEntryDTO.CRUDOperation.charAt(0))
                {
                    case 'C':
                    {
                        mDataAccessObjectFactory.getMealPlanEntryDAO().CreateRecord(mealPlanEntryDTO);
                        break;
                    }
                    case 'D':
                    {
                        // Deletes use only EntryId. The rest of the DTO is not read for 'D'.
                        mDataAccessObjectFactory.getMealPlanEntryDAO().DeleteMealPlanEntryById(mealPlanEntryDTO.EntryId);
                        break;
                    }
                    case 'U':
                    {
                        mDataAccessObjectFactory.getMealPlanEntryDAO().UpdateRecord(mealPlanEntryDTO);
                        break;
                    }
                }
            }
            } finally {
            mDataAccessObjectFactory.getMealPlanEntryDAO().CommitTransaction();
            }
        }
        // Foods use their own transaction on the food DAO, opened only after the entry transaction
        // has committed. The two sets of changes are therefore not applied as one unit.
        if (mealPlanSyncSuccessDTO.MealPlanFood != null)
        {
            mDataAccessObjectFactory.getMealPlanFoodDAO().StartTransaction();
            try {
            for (int i = 0; i < mealPlanSyncSuccessDTO.MealPlanFood.Count(); i++)
            {
                MealPlanFoodDTO mealPlanFood = (MealPlanFoodDTO) mealPlanSyncSuccessDTO.MealPlanFood.GetItem(i);
                switch (mealPlanFood.CRUDOperation.charAt(0))
                {
                    case 'C':
                    {
                        mDataAccessObjectFactory.getMealPlanFoodDAO().CreateRecord(mealPlanFood);
                        break;
                    }
                    case 'D':
                    {
                        // Food deletes are keyed by FoodId alone.
                        mDataAccessObjectFactory.getMealPlanFoodDAO().DeleteMealPlanFoodById(mealPlanFood.FoodId);
                        break;
                    }
                    case 'U':
                    {
                        mDataAccessObjectFactory.getMealPlanFoodDAO().UpdateRecord(mealPlanFood);
                        break;
                    }
                }
            }
            } finally {
            mDataAccessObjectFactory.getMealPlanFoodDAO().CommitTransaction();
            }
        }
        // The sync time is written once both transactions are done, so changes left unapplied by a
        // throw are asked for again by the next sync.
        mDataAccessObjectFactory.getMealPlanEntryDAO().WriteFlag_SyncDateTime(mealPlanSyncSuccessDTO.SyncDateTime);
        NetResponseProcessingCompletedEvent netResponseProcessCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponse.NetRequest.RequestType, aNetResponse.NetRequest.ContainedObjectUniqueId);
        // Unlike the 'C' and 'U' handlers, the payload here is the parsed sync DTO, not the raw
        // response.
        netResponseProcessCompletedEvent.setProcessedResultDTO(mealPlanSyncSuccessDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessCompletedEvent);
    }
}
