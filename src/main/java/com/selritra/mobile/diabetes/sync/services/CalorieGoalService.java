/*
 * Queues a save request for a calorie goal and leaves any reply to the base NetworkService
 * handling, since this class overrides no response method and sets an empty ResponseType.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;

/**
 * Service class for CalorieGoal network request of type save functionality
 */
public class CalorieGoalService extends NetworkService{
    private DataAccessObjectFactory mDataAccessObjectFactory = null;

    public CalorieGoalService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    // Network requests

    public void FireSaveCalorieGoalRequest(final CalorieGoalLookUpDTO calorieGoalDTO) {

        // The goal DTO is serialized to JSON as the request body under CRUD type 'C'. The request
        // is persistable and priority 1, subscribes to failure types 4,5,1,2,3, and has a retry
        // limit of 5, the only non-zero retry limit among these services.
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        // Each call gets its own random UUID and millisecond timestamp, so repeated saves queue as
        // separate requests.
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        netRequestDTO.CRUDType = 'C';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(calorieGoalDTO);
        netRequestDTO.IsPersistable = true;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 5;
        netRequestDTO.RequestType = "CalorieGoalDTO";
        netRequestDTO.ContainedObjectUniqueId = "CalorieGoalDTO";
        netRequestDTO.ResponseType = "";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
        netRequestDTO.Priority = 1;
        netRequestDTO.Url = NetRequestTypes.SAVE_CALORIE_GOAL_URL;

        // Returns once queued; delivery and any retries are left to the queue handler.
        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }
}
