/*
 * Fetches restaurant brands from a caller-built URL and republishes the parsed list on the event
 * bus without storing it. FireReadRestaurantBrandsRequest queues an 'R' request tagged with the
 * caller's RequestId. OnSuccess runs the base handling first and then passes 'R' responses to
 * OnReadRestaurantBrandsSuccess, which parses the reply and publishes it keyed by that id.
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
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixRestaurantListDTO;

public class NutritionixGetRestuarantService extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    public NutritionixGetRestuarantService(NetRequestQueueHandler netRequestQueueHandler,PeriodicPollingPool pool) {
        super(netRequestQueueHandler,pool);
    }

    /**
     * The caller's DTO supplies the whole URL and the RequestId used to match the completion
     * event; nothing from it is sent as a body.
     */
    public void FireReadRestaurantBrandsRequest(DynamicUrlDTO inputDTO){
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        netRequestDTO.CRUDType = 'R';
        netRequestDTO.ClearCacheFlag = 0;
        // Set to 0 with no RequestString, the same pairing used by the other URL-only services
        // here.
        netRequestDTO.HttpOperationType = 0;
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0L;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "DynamicUrlDTO";
        // A per-call id, so several brand lookups in flight can be told apart by subscribers.
        netRequestDTO.ContainedObjectUniqueId = inputDTO.RequestId;
        // Names the same type OnReadRestaurantBrandsSuccess parses the reply into.
        netRequestDTO.ResponseType = "NutritionixRestaurantListDTO";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5",",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess=1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = inputDTO.DynamicUrl;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponse) {
        super.OnSuccess(netResponse);
        char crudType = netResponse.NetRequest.CRUDType;
        // Matches the 'R' set when the request was built; other types get only the base-class
        // handling.
        if (crudType == 'R') OnReadRestaurantBrandsSuccess(netResponse);
    }

    public void OnReadRestaurantBrandsSuccess(NetResponseDTO netResponseDTO) {
        // Skip processing while an app upgrade is in progress
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) return;

        // The parsed list is only published below, never written to a DAO.
        NutritionixRestaurantListDTO responseDTO = (NutritionixRestaurantListDTO) JSONHelper.GetDTO(netResponseDTO.Response, NutritionixRestaurantListDTO.class.getName());
        // Keys copied from the original request: "DynamicUrlDTO" and the caller's RequestId.
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType,netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
