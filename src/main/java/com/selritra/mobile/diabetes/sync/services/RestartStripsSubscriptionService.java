/*
 * Sends a one-off update request carrying a test-strip subscription DTO as JSON, then handles the
 * server's reply. FireRestartStripsSubscriptionRequest builds a NetRequestDTO tagged with CRUD
 * type 'U' and this class's name, and hands it to the shared queue handler. The reply comes back
 * through OnSuccess, which dispatches on that same 'U' tag. The success handler stores any
 * returned shipping addresses and subscription detail through lookup DAOs, then publishes a
 * completion event on the platform event bus.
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

public class RestartStripsSubscriptionService extends NetworkService
{
	/**
	 * Obtained once in the constructor from the locator and reused for every response this
	 * instance handles.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public RestartStripsSubscriptionService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireRestartStripsSubscriptionRequest(TestStripSubscriptionRequestDTO testStripSubscriptionRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// A fresh random id is made on each call, so firing twice with the same DTO queues two
		// distinct requests.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// OnSuccess routes on this value, so changing it here without changing the check there
		// would leave replies unprocessed.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(testStripSubscriptionRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;

		// RequestType and ContainedObjectUniqueId are both the request DTO's simple name, and the
		// handler passes both to the completion event, so listeners identify this reply by that
		// pair.
		netRequestDTO.RequestType = TestStripSubscriptionRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = TestStripSubscriptionRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = TestStripSubscriptionResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		// Failure types to be notified about
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.RESTART_SUBCRIPTION_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		// Replies whose request carries any other CRUD type get only the base-class handling.
		if (response.NetRequest.CRUDType == 'U') {
			OnRestartStripsSubscriptionSuccess(response);
		}
	}
	
	public void OnRestartStripsSubscriptionSuccess(NetResponseDTO response) {

		// Skip processing while an application upgrade is in progress
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			// Returning here also skips the completion event, so listeners hear nothing for a
			// reply received during an upgrade.
			return;
		}

		TestStripSubscriptionResponseDTO responseDTO = (TestStripSubscriptionResponseDTO) JSONHelper.GetDTO(response.Response,TestStripSubscriptionResponseDTO.class.getName());	
		// Each part of the reply is written only when present, so a reply without an address list
		// leaves stored addresses untouched while the detail may still be written.
		if(responseDTO.TestStripSubscriptionAddressList != null)
		{
			mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(responseDTO.TestStripSubscriptionAddressList, null, false);
		}
		
		if(responseDTO.TestStripSubscriptionDetail != null)
		{
			mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(responseDTO.TestStripSubscriptionDetail, null, false);
		}
		
		// Published only after both writes have been issued, and the event carries the parsed
		// response DTO rather than the raw NetResponseDTO.
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(responseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}
}
