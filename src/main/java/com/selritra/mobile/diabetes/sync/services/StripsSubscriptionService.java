/*
 * Builds one request that creates a test strip subscription and queues it, then handles the reply.
 * The request goes onto the queue handler inherited from NetworkService. OnSuccess routes the
 * reply back by the CRUD letter the request was stamped with. The reply handler parses the JSON
 * response and stores the shipping address list and subscription detail through lookup DAOs. It
 * then publishes a completion event keyed by the request's type and contained-object id.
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

public class StripsSubscriptionService extends NetworkService {
	/**
	 * Shared by the reply handler in this class; taken from the locator once, when the service is
	 * constructed.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public StripsSubscriptionService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
	}

	/**
	 * Queues a request that creates a test strip subscription.
	 * 
	 * @param testStripOrder
	 */
	public void FireCreateSubscriptionRequest(TestStripSubscriptionRequestDTO testStripOrder) {
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		// The 'C' stamped here is what OnSuccess switches on to pick OnCreateSubscriptionSuccess,
		// so changing it without changing the switch leaves replies unhandled.
		netRequest.CRUDType = 'C';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(testStripOrder);
		// Unlike the symptom services, this request is not persistable, has a retry limit of 0 and
		// sets TreatAnyKindOfResponseAsSuccess to 1.
		netRequest.IsPersistable = false;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 0;
		netRequest.RequestType = "TestStripSubscriptionRequestDTO";
		// The contained-object id repeats the request type, so the completion event for every
		// subscription request carries the same pair of keys.
		netRequest.ContainedObjectUniqueId = "TestStripSubscriptionRequestDTO";
		netRequest.ResponseType = "TestStripSubscriptionResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 1;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.CREATE_STRIPS_SUBSCRIPTION_URL;		

		this.mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse) {
		super.OnSuccess(netResponse);
		
		// Any CRUD letter other than 'C' falls through with only the base class handling done.
		switch(netResponse.NetRequest.CRUDType) {
		case 'C':
			OnCreateSubscriptionSuccess(netResponse);
			break;
		}
	}

	public void OnCreateSubscriptionSuccess(NetResponseDTO netResponse) {
		// While the upgrade status is 1 the reply is dropped: nothing is stored and no event is
		// published, so listeners waiting on this request hear nothing.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		// Process
		TestStripSubscriptionResponseDTO testStripSubscriptionResponseDTO = (TestStripSubscriptionResponseDTO)JSONHelper.GetDTO(netResponse.Response, TestStripSubscriptionResponseDTO.class.getName());				
		
		// Each part of the response is written only when present; a response with neither part
		// still publishes the event below.
		if(testStripSubscriptionResponseDTO.TestStripSubscriptionAddressList != null)
			mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(testStripSubscriptionResponseDTO.TestStripSubscriptionAddressList, null, false);
		
		if(testStripSubscriptionResponseDTO.TestStripSubscriptionDetail != null)
			mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(testStripSubscriptionResponseDTO.TestStripSubscriptionDetail, null, false);

		// Publish event so subscribed can get it
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);		
		netResponseProcessingCompletedEvent.setProcessedResultDTO(testStripSubscriptionResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
