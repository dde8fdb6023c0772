/*
 * Runs a food item search against a URL supplied by the caller and passes the parsed result to
 * subscribers without storing it. FireReadFoodItemSearchRequest queues a read request whose Url is
 * the DTO's DynamicUrl, tagged with the caller's RequestId. When the queue reports success,
 * OnSuccess routes CRUD type 'R' replies to OnReadFoodItemSearchSuccess. That handler parses an
 * ExternalFoodResponseDTO and publishes it in a NetResponseProcessingCompletedEvent.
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
import com.selritra.mobile.diabetes.sync.dtos.ExternalFoodResponseDTO;

/**
 * CaloriemamaFoodItemSearchService contains request/response implementation
 * for read operation related to get the food item search result
 */
public class CaloriemamaFoodItemSearchService extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory = null;

    public CaloriemamaFoodItemSearchService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * No RequestString is set here, unlike the services that send a JSON body; the request is
     * defined by DynamicUrl alone. A null dynamicUrlDTO throws NullPointerException when its
     * fields are read.
     */
    public void FireReadFoodItemSearchRequest(final DynamicUrlDTO dynamicUrlDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        netRequestDTO.CRUDType = 'R';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 0;
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "DynamicUrlDTO";
        // Using the caller's RequestId instead of a fixed string makes each completion event carry
        // that id, so a subscriber can match a result to the search it started.
        netRequestDTO.ContainedObjectUniqueId = dynamicUrlDTO.RequestId;
        netRequestDTO.ResponseType = "ExternalFoodResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = dynamicUrlDTO.DynamicUrl;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO) {
        super.OnSuccess(netResponseDTO);

        // Only 'R' replies, the type set by the fire method above, reach the search handler.
        if (netResponseDTO.NetRequest.CRUDType == 'R') {
            OnReadFoodItemSearchSuccess(netResponseDTO);
        }
    }

    public void OnReadFoodItemSearchSuccess(NetResponseDTO netResponseDTO) {
        // While the upgrade status is 1 the reply is dropped and no completion event is published.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) return;

        ExternalFoodResponseDTO responseDTO = (ExternalFoodResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, ExternalFoodResponseDTO.class.getName());

        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
