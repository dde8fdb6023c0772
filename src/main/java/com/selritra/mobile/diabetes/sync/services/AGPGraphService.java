/*
 * Builds a read request for AGP graph data from an AgpGraphRequestDTO and queues it on the shared
 * request queue handler. On success it turns the JSON response into an AgpGraphDTO and publishes
 * it on the platform event bus. FireReadAGPGraphDataRequest tags the request with CRUD type 'R',
 * and OnSuccess uses that tag to send the response to OnReadAGPGraphDataSuccess once the base
 * class has handled it.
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
import com.selritra.mobile.diabetes.sync.dtos.AgpGraphDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpGraphRequestDTO;

public class AGPGraphService  extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public AGPGraphService(NetRequestQueueHandler iNetRequestQueueHandler,
                           PeriodicPollingPool iPerodicPollingPool) {
        super(iNetRequestQueueHandler, iPerodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Serializes the DTO to JSON as the request body and queues a one-off, non-persisted request;
     * each call gets a fresh random UniqueId and its creation time in milliseconds.
     */
    public void FireReadAGPGraphDataRequest(AgpGraphRequestDTO iRequestDTO){

        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDateTime()
                .GetTimeInMilliseconds();

        netRequest.DelegateClassName = getClass().getName();
        // 'R' is the tag OnSuccess checks to route the response to OnReadAGPGraphDataSuccess.
        netRequest.CRUDType = 'R';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        netRequest.RequestString = JSONHelper.GetJSONString(iRequestDTO);
        netRequest.IsPersistable = false;
        netRequest.IsSynchronousRequest = 0;
        netRequest.PollingIntervalInMillies = 0l;
        // No retries here, unlike the credential requests in AccessCredentialService, which allow
        // five.
        netRequest.RetryLimitOnFailure = 0;
        netRequest.RequestType = "AgpGraphRequestDTO";
        // RequestType and ContainedObjectUniqueId are copied into the completion event, so
        // subscribers match on these two strings.
        netRequest.ContainedObjectUniqueId = "AgpGraphRequestDTO";
        netRequest.ResponseType = "AgpGraphDTO";
        netRequest.ProtocolVersion = "V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
                "4,5,1,2,3", ",");
        netRequest.TreatAnyKindOfResponseAsSuccess = 1;
        netRequest.Priority = 0;
        netRequest.Url = NetRequestTypes.READ_AGP_GRAPH_DATA_URL; //Read AGP Graph Data
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }

    @Override
    public void OnSuccess(NetResponseDTO iNetResponse)
    {
        // The base class sees the response first; only after that is an 'R' result parsed and
        // published.
        super.OnSuccess(iNetResponse);

        if (iNetResponse.NetRequest.CRUDType == 'R')
        {
            OnReadAGPGraphDataSuccess(iNetResponse);
        }

    }

    public void OnReadAGPGraphDataSuccess(NetResponseDTO iNetResponse)
    {
        // When the upgrade status is 1 the response is dropped and no event is published.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        // The response string is parsed into an AgpGraphDTO, which becomes the event's result
        // object.
        AgpGraphDTO agpGraphDTO = (AgpGraphDTO) JSONHelper.GetDTO(iNetResponse.Response, AgpGraphDTO.class.getName());
        NetResponseProcessingCompletedEvent responseProcessingCompletedEvent = new
                NetResponseProcessingCompletedEvent(iNetResponse.NetRequest.RequestType, iNetResponse.NetRequest.ContainedObjectUniqueId);
        responseProcessingCompletedEvent.setProcessedResultDTO(agpGraphDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseProcessingCompletedEvent);

    }

}
