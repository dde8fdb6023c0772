/*
 * Queues a read request that sends a serialized SyncRequestDTO to the inspirations list URL. When
 * the request succeeds, OnSuccess routes the reply to the list handler, which parses it as a
 * TouchPointMessageDTO and applies each inspiration message to local storage according to its CRUD
 * letter. The handler then publishes a completion event carrying the parsed reply on the platform
 * event bus. The CRUDType 'R' set when firing is the same value OnSuccess tests, so the two must
 * stay in step.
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
import com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TouchPointMessageDTO;

/**
 * The Class InspirationResourceService will be used for retrieving changed
 * InspirationMessages from server. The fields of each InspirationMessage
 * specifies whether the InspirationMessage has been created or updated or
 * deleted.
 * 
 */
public class InspirationResourceService extends NetworkService {

	/**
	 * Resolved from the locator once per instance when the service is constructed; every DAO call
	 * in this class goes through this factory.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator
			.getDataAccessObjectFactory();

	/**
	 * Instantiates a new InspirationResourceService.
	 * 
	 * @param netRequestQueueHandler
	 *          the NetRequestQueueHandler instance
	 * @param pollingPool
	 *          the PeriodicPollingPool instance
	 */
	public InspirationResourceService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pollingPool) {
		super(netRequestQueueHandler, pollingPool);
	}

	/**
	 * Fire request to retrieve changed InspirationMessages from server.
	 * 
	 * @param syncRequestDTO
	 *          the SyncRequestDTO
	 */
	public void FireInspirationsListRequest(SyncRequestDTO syncRequestDTO) {
		// A new descriptor is built on each call, with a new random UUID and the current time in
		// milliseconds taken from the platform factory.
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		// Records the runtime class name: for a subclass, getClass() yields the subclass name, not
		// InspirationResourceService.
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess tests for 'R' again; changing the letter here without changing that test would
		// stop OnInspirationsListSuccess from running.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(syncRequestDTO);
		// This request is persistable and has IsSynchronousRequest set to 1, unlike the
		// eligibility and search requests, which set both off.
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		// RequestType and ContainedObjectUniqueId are copied into the completion event, so
		// subscribers match this reply by the pair SyncRequestDTO / Inspirations.
		netRequestDTO.RequestType = "SyncRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "Inspirations";
		netRequestDTO.ResponseType = "TouchPointMessageDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		// The failure types are given as one comma-separated string, with the separator passed as
		// its own argument.
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 1;
		netRequestDTO.Url = NetRequestTypes.INSPIRATIONS_LIST_URL;
		// This only queues the request; the reply arrives later through OnSuccess, not as a return
		// value.
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selritra.android.core.net.NetworkService#OnSuccess(com.selritra.mobile.core
	 * .sync.dtos.NetResponseDTO)
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		// Base handling runs first, and the list handler runs only when the originating request
		// was a read.
		super.OnSuccess(netResponseDTO);
		if (netResponseDTO.NetRequest.CRUDType == 'R') {
			OnInspirationsListSuccess(netResponseDTO);
		}
	}

	/**
	 * Invoked on successfully getting changed InspirationMessages from server.
	 * 
	 * @param netResponseDTO
	 *          the NetResponseDTO
	 */
	public void OnInspirationsListSuccess(NetResponseDTO netResponseDTO) {
		// When the upgrade status equals 1, the reply is dropped before parsing, so nothing is
		// stored and no completion event is published for it.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;

		// The response string is parsed into the class named here; the cast holds only if
		// JSONHelper builds a TouchPointMessageDTO.
		TouchPointMessageDTO touchPointMessageDTO = (TouchPointMessageDTO) JSONHelper.GetDTO(netResponseDTO.Response,
				TouchPointMessageDTO.class.getName());
		// A null list skips the transaction completely, but the completion event below is still
		// published.
		if (touchPointMessageDTO.InspirationMessageList != null) {
			// All creates, updates and deletes share one transaction. If a DAO call throws,
			// CommitTransaction below still runs in the finally block.
			mDataAccessObjectFactory.getInspirationMessageDAO().StartTransaction();
			try {
			for (int i = 0; i < touchPointMessageDTO.InspirationMessageList.Count(); i++) {
				InspirationMessageDTO dto = (InspirationMessageDTO) touchPointMessageDTO.InspirationMessageList
						.GetItem(i);
				// Only the first character of CRUDOperation selects the action, so it must not be
				// empty. For example, items marked C, U and D create the first record, update the
				// second, and delete the third by its ID. 'R' and any other letter leave storage
				// untouched.
				switch (dto.CRUDOperation.charAt(0)) {
				case 'C':
					mDataAccessObjectFactory.getInspirationMessageDAO().CreateRecord(dto);
					break;
				case 'R':

					break;
				case 'U':
					mDataAccessObjectFactory.getInspirationMessageDAO().UpdateRecord(dto);
					break;
				case 'D':
					mDataAccessObjectFactory.getInspirationMessageDAO().DeleteInspirationMessageById(dto.ID);
					break;

				default:
					break;
				}
			}
			} finally {
			mDataAccessObjectFactory.getInspirationMessageDAO().CommitTransaction();
			}
		}
		// Published whether or not any messages were stored, with the parsed TouchPointMessageDTO
		// as the result.
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType,
        netResponseDTO.NetRequest.ContainedObjectUniqueId);
      event.setProcessedResultDTO(touchPointMessageDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}

}
