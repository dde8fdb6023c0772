/*
 * Sends a test-strip subscription change to a fixed URL and, when the reply arrives, stores its
 * address list and subscription detail through lookup DAOs before announcing completion on the
 * event bus. FireModifySubscriptionRequest only queues the request; OnSuccess later lets the base
 * class run first and passes 'U' responses to OnModifySubscriptionSuccess, which parses, persists
 * and publishes.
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
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionResponseDTO;

public class ModifyStripsSubscriptionService extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    public ModifyStripsSubscriptionService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pool) {
        super(netRequestQueueHandler,pool);
    }

    public void FireModifySubscriptionRequest(TestStripSubscriptionRequestDTO inputDTO){
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = getClass().getName();
        // OnSuccess tests for this same 'U'; changing one without the other stops responses from
        // being parsed and stored.
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        // Serialized now into a String, so changes made to inputDTO after this call do not reach
        // the queued request.
        netRequestDTO.RequestString = JSONHelper.GetJSONString(inputDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0L;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "TestStripSubscriptionRequestDTO";
        // A constant rather than a per-call id, so every completion event from this service
        // carries the same pair of keys.
        netRequestDTO.ContainedObjectUniqueId = "TestStripSubscriptionRequestDTO";
        netRequestDTO.ResponseType = "TestStripSubscriptionResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";
        // The codes are passed as one string split on the second argument; this service lists
        // three more than the Nutritionix services do.
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess=1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.MODIFY_STRIPS_SUBSCRIPTION_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponse) {
        super.OnSuccess(netResponse);
        // Dispatches on the CRUD type stored on the original request; other types get only the
        // base-class handling above.
        char crudType = netResponse.NetRequest.CRUDType;
        if (crudType == 'U') OnModifySubscriptionSuccess(netResponse);

    }

    public void OnModifySubscriptionSuccess(NetResponseDTO netResponseDTO) {
        // Skip processing while an app upgrade is in progress
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) return;

        TestStripSubscriptionResponseDTO responseDTO = (TestStripSubscriptionResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, TestStripSubscriptionResponseDTO.class.getName());
        // Each part is written only when present, so a reply lacking one leaves that lookup
        // untouched by this call.
        if(responseDTO.TestStripSubscriptionAddressList!=null){
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(responseDTO.TestStripSubscriptionAddressList,null,false);
         }
        if(responseDTO.TestStripSubscriptionDetail != null){
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(responseDTO.TestStripSubscriptionDetail,null,false);
        }

        // Built after both writes are issued, keyed by the request's RequestType and
        // ContainedObjectUniqueId so subscribers can pick out this reply.
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
