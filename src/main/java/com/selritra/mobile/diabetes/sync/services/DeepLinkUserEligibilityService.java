/*
 * Sends a deep-link eligibility lookup to the server and stores the returned lookup result
 * locally. FirecheckDeepLinkUserEligibilityRequest queues a request stamped with CRUDType 'C'.
 * OnSuccess routes that type to OncheckDeepLinkUserEligibilitySuccess, which parses the body,
 * writes it through the eligibility DAO and then publishes the parsed DTO on the event bus.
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
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityResponseLookUpDTO;

public class DeepLinkUserEligibilityService extends NetworkService
{
    /**
     * Taken from the locator once in the constructor, so the locator must be set up before this
     * service is created.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public DeepLinkUserEligibilityService(NetRequestQueueHandler netRequestQueueHandler,
                                          PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);

        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Persistable, with a retry limit of 5 and TreatAnyKindOfResponseAsSuccess set to 1; both key
     * fields are the fixed string "DeepLinkEligibilityRequestDTO", so every completion event for
     * this request has that same key.
     */
    public void FirecheckDeepLinkUserEligibilityRequest(DeepLinkEligibilityRequestLookUpDTO deepLinkEligibilityRequestLookUpDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();
        netRequestDTO.CRUDType = 'C';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(deepLinkEligibilityRequestLookUpDTO);
        netRequestDTO.IsPersistable = true;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 5;
        netRequestDTO.RequestType = "DeepLinkEligibilityRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "DeepLinkEligibilityRequestDTO";
        netRequestDTO.ResponseType = "DeepLinkEligibilityResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.DEEP_LINK_USER_ELIGIBILITY_CHECK_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // ----------------------------------------------

    @Override
    public void OnSuccess(NetResponseDTO responseDTO)
    {
        super.OnSuccess(responseDTO);

        // Only 'C' is dispatched, matching the single Fire method; any other CRUDType ends after
        // super.OnSuccess.
        switch(responseDTO.NetRequest.CRUDType)
        {
            case 'C':
                OncheckDeepLinkUserEligibilitySuccess(responseDTO);
                break;
        }
    }

    public void OncheckDeepLinkUserEligibilitySuccess(NetResponseDTO netResponseDTO)
    {
        // With the upgrade status at 1 the response is dropped: nothing is written and no event is
        // published.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1) return;

        DeepLinkEligibilityResponseLookUpDTO responseDTO = (DeepLinkEligibilityResponseLookUpDTO) JSONHelper.GetDTO(
                netResponseDTO.Response, DeepLinkEligibilityResponseLookUpDTO.class.getName());
        // The write happens before the event is published, so the stored result is already in
        // place when listeners are notified.
        mDataAccessObjectFactory.getDeepLinkEligibilityResponseLookUpDAO().Write(responseDTO, null, false);

        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType
                                                                                                                         , netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // The payload is the parsed lookup DTO, not the raw NetResponseDTO.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
