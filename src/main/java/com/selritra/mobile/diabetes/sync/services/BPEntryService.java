/*
 * Queues blood-pressure log requests to the server and applies the successful replies on the
 * device. Each Fire method builds a NetRequestDTO and stamps it with a fresh UUID and a creation
 * time. It serializes its argument to JSON as the request body, names this class as the delegate,
 * and hands the request to the queue handler inherited from NetworkService. OnSuccess routes each
 * reply by the CRUD type copied back from the request. For creates, the parsed save response is
 * published. For reads, each returned entry is replayed into the local store in one transaction,
 * the server's sync time is recorded, and the parsed result is published on the event bus.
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
import com.selritra.mobile.diabetes.sync.dtos.ELogBPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogBPSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogBPEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogBPSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class BPEntryService extends NetworkService{

	// data access object factory
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public BPEntryService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pool) {
		super(netRequestQueueHandler, pool);
	}


	/**
	 * Queues one entry for creation or update. ContainedObjectUniqueId is the entry's own EntryId,
	 * so the completion event can be matched to that entry; the bulk request uses a fixed label
	 * instead. Priority 0 differs from the 1 used by the list read and the bulk create.
	 */
	public void FireCreateUpdateElogEntryRequest(ELogBPEntryDTO eLogBPEntryDTO) {
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequest.DelegateClassName = this.getClass().getName();
		// This request and the bulk request both use 'C', so OnSuccess sends either reply to
		// OnCreateUpdateElogEntrySuccess. That handler parses the reply as ElogBPSaveResponseDTO,
		// which is the ResponseType both requests declare.
		netRequest.CRUDType = 'C';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(eLogBPEntryDTO);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 1;
		netRequest.PollingIntervalInMillies = 0L;
		netRequest.RetryLimitOnFailure = 5;

		netRequest.RequestType = "ELogBPEntryDTO";
		netRequest.ContainedObjectUniqueId = eLogBPEntryDTO.EntryId;
		netRequest.ResponseType = "ElogBPSaveResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;

		netRequest.Url = NetRequestTypes.CREATE_UPDATE_ELOG_ENTRY_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	/**
	 * Asks the server for the entry list described by the SyncRequestDTO. The 'R' type routes the
	 * reply to OnReadBPElogEntryListSuccess, and the fixed label "BPElog" names the completion
	 * event rather than any single entry.
	 */
	public void FireReadBPElogEntryListRequest(SyncRequestDTO syncRequestDTO) {
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(syncRequestDTO);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 1;
		netRequest.PollingIntervalInMillies = 0L;
		netRequest.RetryLimitOnFailure = 5;

		netRequest.RequestType = "SyncRequestDTO";
		netRequest.ContainedObjectUniqueId = "BPElog";
		netRequest.ResponseType = "ELogBPSyncSuccessDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 1;

		netRequest.Url = NetRequestTypes.READ_B_P_ELOG_ENTRY_LIST_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	/**
	 * Sends several entries in one request body. It shares CRUD type 'C' and its response type
	 * with the single-entry request, so the same handler processes its reply. Subscribers can tell
	 * the two apart only by RequestType and ContainedObjectUniqueId, which here are both
	 * "ElogBPEntryRequestDTO".
	 */
	public void FireCreateBulkBPEntryRequest(ElogBPEntryRequestDTO elogBPEntryRequestDTO) {

		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'C';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(elogBPEntryRequestDTO);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 1;
		netRequest.PollingIntervalInMillies = 0L;
		netRequest.RetryLimitOnFailure = 5;

		netRequest.RequestType = "ElogBPEntryRequestDTO";
		netRequest.ContainedObjectUniqueId = "ElogBPEntryRequestDTO";
		netRequest.ResponseType = "ElogBPSaveResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 1;

		netRequest.Url = NetRequestTypes.CREATE_BULK_B_P_ENTRY_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}


	/**
	 * Runs the base handler first and then dispatches on the request's CRUD type. Any type other
	 * than 'C' or 'R' falls through the switch, so only the base handling runs.
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);

		switch(netResponseDTO.NetRequest.CRUDType) {
		case 'C':
			OnCreateUpdateElogEntrySuccess(netResponseDTO);
			break;
		case 'R':
			OnReadBPElogEntryListSuccess(netResponseDTO);
			break;
		}
	}


	public void OnCreateUpdateElogEntrySuccess(NetResponseDTO netResponseDTO) {
		
		// skip processing while an app upgrade is pending
		if(UpgradeAppService.GetAppUpgradeStatus() != 1) {

		// Parses the raw response body into the save DTO and publishes it as is. Nothing is
		// written locally for creates.
		ElogBPSaveResponseDTO elogBPSaveResponseDTO = (ElogBPSaveResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, ElogBPSaveResponseDTO.class.getName());
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);			
		netResponseProcessingCompletedEvent.setProcessedResultDTO(elogBPSaveResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);

		}
	}
	
	public void OnReadBPElogEntryListSuccess(NetResponseDTO netResponseDTO) {
		// skip processing while an app upgrade is pending
		if(UpgradeAppService.GetAppUpgradeStatus() != 1) {

		ELogBPSyncSuccessDTO eLogBPSyncSuccessDTO = (ELogBPSyncSuccessDTO)JSONHelper.GetDTO(netResponseDTO.Response, ELogBPSyncSuccessDTO.class.getName());
		if(eLogBPSyncSuccessDTO.ELogBPEntryList != null) {

			// All changes from one reply share one transaction. The finally block commits even
			// when a DAO call throws, so rows applied before the throw are kept. The exception
			// then propagates past everything below. With a null list, no transaction is opened at
			// all.
			mDataAccessObjectFactory.getELogBPEntryDAO().StartTransaction();
			try {

			for (int index = 0 ; index < eLogBPSyncSuccessDTO.ELogBPEntryList.Count() ; index++) {
				ELogBPEntryDTO eLogBPEntryDTO = (ELogBPEntryDTO)eLogBPSyncSuccessDTO.ELogBPEntryList.GetItem(index);
				// Only the first character of CRUDOperation picks the action, so "U" and "Update"
				// both map to 'U'. Any other first letter is skipped silently, and an empty string
				// throws StringIndexOutOfBoundsException from charAt.
				switch(eLogBPEntryDTO.CRUDOperation.charAt(0))
				{
				case 'D' : {
					// Deletes are keyed only by EntryId; the rest of the DTO is not used here.
					mDataAccessObjectFactory.getELogBPEntryDAO().DeleteELogBPEntryById(eLogBPEntryDTO.EntryId);
					break;
				}
				case 'C' : {
					mDataAccessObjectFactory.getELogBPEntryDAO().CreateRecord(eLogBPEntryDTO);
					break;
				}
				case 'U' : {
					mDataAccessObjectFactory.getELogBPEntryDAO().UpdateRecord(eLogBPEntryDTO);
					break;
				}
				}
			}
			} finally {
			mDataAccessObjectFactory.getELogBPEntryDAO().CommitTransaction();
			}

		}

		// The sync time is written once the entries are applied, outside the transaction and even
		// when the list is null, so entries left unapplied by a throw are asked for again by the
		// next sync.
		mDataAccessObjectFactory.getELogBPEntryDAO().WriteFlag_SyncDateTime(eLogBPSyncSuccessDTO.SyncDateTime);

		// The event is keyed by the request's type and label, here "SyncRequestDTO" and "BPElog".
		// It carries the whole parsed DTO, including its list and SyncDateTime.
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);			
		netResponseProcessingCompletedEvent.setProcessedResultDTO(eLogBPSyncSuccessDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
		}

	}

}
