/*
 * Looks up a food item by UPC code at a caller-built URL and republishes the parsed reply on the
 * event bus without storing it. FireReadFoodItemByUPCCodeRequest queues an 'R' request whose
 * ContainedObjectUniqueId is the caller's RequestId. OnSuccess runs the base handling first and
 * then sends 'R' responses to OnReadFoodItemByUPCCodeSuccess, which parses the text and publishes
 * it keyed by that id.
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
import com.selritra.mobile.diabetes.sync.dtos.NutritionixUPCResponseDTO;

public class NutritionixFoodItemSearchService extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    public NutritionixFoodItemSearchService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pool) {
        super(netRequestQueueHandler,pool);
    }

    /**
     * The caller supplies both the full URL and the RequestId it will later match against the
     * completion event.
     */
    public void FireReadFoodItemByUPCCodeRequest(DynamicUrlDTO inputDTO){
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        netRequestDTO.CRUDType = 'R';
        netRequestDTO.ClearCacheFlag = 0;
        // Set to 0 here, with no RequestString assigned, whereas the services in this package that
        // send a JSON body set 1.
        netRequestDTO.HttpOperationType = 0;
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0L;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "DynamicUrlDTO";
        // Taking the caller's RequestId lets concurrent lookups be told apart in the published
        // events.
        netRequestDTO.ContainedObjectUniqueId = inputDTO.RequestId;
        netRequestDTO.ResponseType = "NutritionixUPCResponseDTO";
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
        if (crudType == 'R') OnReadFoodItemByUPCCodeSuccess(netResponse);
    }

    public void OnReadFoodItemByUPCCodeSuccess(NetResponseDTO netResponseDTO) {
        // Skip processing while an app upgrade is in progress
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) return;

        // This method writes nothing to a DAO; the parsed DTO is handed on only through the event
        // below.
        NutritionixUPCResponseDTO responseDTO = (NutritionixUPCResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, NutritionixUPCResponseDTO.class.getName());
        // The event keys are RequestType "DynamicUrlDTO" and the caller's RequestId, both copied
        // back from the original request.
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType,netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
