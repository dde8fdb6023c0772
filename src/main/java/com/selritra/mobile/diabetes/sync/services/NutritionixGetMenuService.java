/*
 * Asks a fixed menu-search URL for a brand's menu items and republishes the parsed item list on
 * the event bus without storing it. FireReadMenuListByBrandRequest serializes the caller's DTO as
 * the request body and queues it with CRUD type 'R'. OnSuccess runs the base handling first and
 * then passes 'R' responses to OnReadMenuListByBrandSuccess, which parses and publishes.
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
import com.selritra.mobile.diabetes.sync.dtos.NutritionixFoodItemListDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxFoodMenuRequestDTO;

public class NutritionixGetMenuService extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    public NutritionixGetMenuService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pool) {
        super(netRequestQueueHandler,pool);
    }

    /**
     * Queues the request and returns; the result arrives later as a
     * NetResponseProcessingCompletedEvent.
     */
    public void FireReadMenuListByBrandRequest(NutritionxFoodMenuRequestDTO inputDTO){
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        netRequestDTO.CRUDType = 'R';
        netRequestDTO.ClearCacheFlag = 0;
        // The value 1 pairs with the JSON RequestString set next, as in the other body-carrying
        // services here; the URL-only services use 0.
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(inputDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0L;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "NutritionxFoodMenuRequestDTO";
        // Fixed to the request type name instead of a per-call id, so events from two overlapping
        // menu requests carry identical keys.
        netRequestDTO.ContainedObjectUniqueId = "NutritionxFoodMenuRequestDTO";
        netRequestDTO.ResponseType = "NutritionixFoodItemListDTO";
        netRequestDTO.ProtocolVersion = "V4.2";
        // Passed as one comma-separated string, split on the second argument.
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5",",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess=1;
        netRequestDTO.Priority = 0;
        // The target is a constant, unlike the Nutritionix services that take a caller-built URL.
        netRequestDTO.Url = NetRequestTypes.NUTRITIONIX_MENU_FOOD_SEARCH_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponse) {
        super.OnSuccess(netResponse);
        char crudType = netResponse.NetRequest.CRUDType;
        // Matches the 'R' set when the request was built; other types get only the base-class
        // handling.
        if (crudType == 'R') OnReadMenuListByBrandSuccess(netResponse);
    }

    public void OnReadMenuListByBrandSuccess(NetResponseDTO netResponseDTO) {
        // Skip processing while an app upgrade is in progress
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) return;

        // Parsed as NutritionixFoodItemListDTO, the type named in ResponseType; the result is not
        // written to any DAO.
        NutritionixFoodItemListDTO responseDTO = (NutritionixFoodItemListDTO) JSONHelper.GetDTO(netResponseDTO.Response, NutritionixFoodItemListDTO.class.getName());
        // Keys are the original request's RequestType and ContainedObjectUniqueId, both
        // "NutritionxFoodMenuRequestDTO".
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType,netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
