/*
 * Saves and reads a height and weight entry over the network and mirrors a returned weight entry
 * into the local weight log store. FireSaveHeightWeightRequest and FireReadHeightWeightRequest
 * queue asynchronous requests tagged 'C' and 'R', and OnSuccess uses that tag on the returned
 * request to choose a handler. The save handler publishes the raw response. The read handler
 * parses a HeightWeightEntryDTO, applies its weight entry to the ELogWeightEntry DAO inside a
 * transaction, then publishes the parsed DTO. Both handlers skip all work while the app upgrade
 * status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightWeightEntryDTO;

public class HeightWeightEntryService extends NetworkService {

	/**
	 * Set once in the constructor from the locator; OnReadHeightWeightSuccess uses it to reach the
	 * weight entry DAO.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public HeightWeightEntryService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		
	}

	/**
	 * Queues the entry as JSON under CRUD letter 'C'; ResponseType is empty, and the save handler
	 * publishes the response without parsing it.
	 */
	public void FireSaveHeightWeightRequest(HeightWeightEntryDTO heightWeightEntryDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();

		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequestDTO.DelegateClassName = getClass().getName();
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;

		netRequestDTO.HttpOperationType = 1;
		String json = JSONHelper.GetJSONString(heightWeightEntryDTO);
		netRequestDTO.RequestString = json;
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0l;
		netRequestDTO.RetryLimitOnFailure = 0;

		// Events for this save are keyed "HeightWeightEntryDTO", the class's simple name.
		netRequestDTO.RequestType = HeightWeightEntryDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = HeightWeightEntryDTO.class.getSimpleName();
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;

		netRequestDTO.Url = NetRequestTypes.HEIGHT_WEIGHT_UPDATE_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	/**
	 * Takes no argument and sets no RequestString, so this method gives the read request no JSON
	 * body.
	 */
	public void FireReadHeightWeightRequest() {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequestDTO.DelegateClassName = getClass().getName();
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;

		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0l;
		netRequestDTO.RetryLimitOnFailure = 0;

		// These literals differ from the save request's "HeightWeightEntryDTO", so a subscriber
		// can tell a read event ("HeightWeightEntry") from a save event.
		netRequestDTO.RequestType = "HeightWeightEntry";
		netRequestDTO.ContainedObjectUniqueId = "HeightWeightEntry";
		netRequestDTO.ResponseType = "HeightWeightEntryDTO";
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;

		netRequestDTO.Url = NetRequestTypes.HEIGHT_WEIGHT_READ_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);

		// 'C' reaches the save handler and 'R' the read handler; these are the only letters the
		// two Fire methods set.
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'C':
			OnSaveHeightWeightSuccess(netResponseDTO);
			break;
		case 'U':
			break;
		case 'D':
			break;
		case 'R':
			OnReadHeightWeightSuccess(netResponseDTO);
			break;
		default:
			break;
		}
	}

	public void OnSaveHeightWeightSuccess(NetResponseDTO netResponseDTO) {
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
		        netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// The event carries the whole NetResponseDTO rather than a parsed DTO, so subscribers read
		// the raw Response themselves.
		event.setProcessedResultDTO(netResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);

	}

	public void OnReadHeightWeightSuccess(NetResponseDTO netResponseDTO) {
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}
		Object result = JSONHelper.GetDTO(netResponseDTO.Response, HeightWeightEntryDTO.class.getName());
		HeightWeightEntryDTO heightWeightEntryDTO = (HeightWeightEntryDTO) result;
		// When the response has no weight entry, nothing is written locally, but the event is
		// still published below.
		if (heightWeightEntryDTO.WeightEntryDTO != null) {
			// Start and commit wrap the single DAO call, so the change is applied as one
			// transaction.
			mDataAccessObjectFactory.getELogWeightEntryDAO().StartTransaction();
			ELogWeightEntryDTO weightEntryDTO = heightWeightEntryDTO.WeightEntryDTO;
			// CRUDOperation must be non-empty, and only its first character counts: "Update" and
			// "U" both update the record. A letter other than C, U or D changes nothing, yet the
			// transaction is still committed.
			switch (weightEntryDTO.CRUDOperation.charAt(0)) {
			case 'C':
				mDataAccessObjectFactory.getELogWeightEntryDAO().CreateRecord(weightEntryDTO);
				break;
			case 'U':
				mDataAccessObjectFactory.getELogWeightEntryDAO().UpdateRecord(weightEntryDTO);
				break;
			case 'D':
				// Deletion uses only EntryId, not the rest of the DTO.
				mDataAccessObjectFactory.getELogWeightEntryDAO().DeleteELogWeightEntryById(weightEntryDTO.EntryId);
				break;
			}

			mDataAccessObjectFactory.getELogWeightEntryDAO().CommitTransaction();
		}

		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
		        netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers get the parsed DTO, including the weight entry that was just stored.
		event.setProcessedResultDTO(heightWeightEntryDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);

	}
}
