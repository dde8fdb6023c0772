/*
 * Builds and queues network requests that create, update and delete log entries, send several
 * entries in one bulk create, and fetch the changed ELOG and CGM/BG entry lists, then handles
 * their successful replies. Each Fire method fills a NetRequestDTO, serializes its argument to
 * JSON and hands the request to the inherited request queue; the request names this class as its
 * delegate and carries a one-letter CRUD code. OnSuccess reads that code back from the reply's
 * request and picks the handler, so the letter set on a request decides which handler its reply
 * reaches. The two list handlers apply the server's per-entry changes to local storage inside a
 * DAO transaction and then store the returned sync time. Each handler ends by publishing a
 * NetResponseProcessingCompletedEvent on the platform event bus, unless the upgrade status equals
 * 1, in which case it returns before doing anything.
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
import com.selritra.mobile.diabetes.sync.dtos.CGMBGSyncResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

/**
 * The queue handler and polling pool go to the base constructor, and requests are later queued
 * through the inherited mNetRequestQueueHandler field.
 */
public class ELOGEntryService extends NetworkService {
	/**
	 * Looked up once when the service is built; the two list handlers use it to reach the ELOG and
	 * CGM entry DAOs.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory =DataAccessObjectFactoryLocator.getDataAccessObjectFactory(); 	
	public ELOGEntryService(NetRequestQueueHandler argNetRequestQueueHandler,PeriodicPollingPool argPeriodicPollingPool) {
		super(argNetRequestQueueHandler, argPeriodicPollingPool);
	}

	public void FireCreateElogEntryRequest(ELOGEntryDTO argELogEntryDTO) 
	{
		// Each request gets a fresh random UUID and a creation time in milliseconds, and
		// DelegateClassName is the runtime class name. CRUD code 'C' routes the reply to
		// OnCreateElogEntrySuccess, and ResponseType names ElogSaveResponseDTO, the type that
		// handler parses the reply into.
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();		
		aNetRequestDTO.DelegateClassName = this.getClass().getName();		
		aNetRequestDTO.CRUDType = 'C';		
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argELogEntryDTO);	
		aNetRequestDTO.IsPersistable = true;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 5;
		aNetRequestDTO.RequestType = ELOGEntryDTO.class.getSimpleName();
		// The entry's EntryId becomes the request's contained id, and the create handler puts it,
		// with RequestType "ELOGEntryDTO", into the completion event, so that event refers to this
		// one entry.
		aNetRequestDTO.ContainedObjectUniqueId = argELogEntryDTO.EntryId;
		aNetRequestDTO.ResponseType = ElogSaveResponseDTO.class.getSimpleName();
		aNetRequestDTO.ProtocolVersion ="V4.2";
		// The subscribed failure types are given as the text "1,3" split on commas; every request
		// built in this class uses the same list.
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",") ;
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.CREATE_ELOG_ENTRY_URL;
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}

	public void FireUpdateElogEntryRequest(ELOGEntryDTO argELogEntryDTO) 
	{
		// Same settings as create, except CRUD code 'U', which sends the reply to
		// OnUpdateElogEntrySuccess, and the update URL.
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();		
		aNetRequestDTO.DelegateClassName = this.getClass().getName();		
		aNetRequestDTO.CRUDType = 'U';		
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argELogEntryDTO);	
		aNetRequestDTO.IsPersistable = true;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 5;
		aNetRequestDTO.RequestType = ELOGEntryDTO.class.getSimpleName();
		aNetRequestDTO.ContainedObjectUniqueId = argELogEntryDTO.EntryId;
		// ResponseType is left empty; in line with this, OnUpdateElogEntrySuccess does not parse
		// the body and publishes the raw NetResponseDTO.
		aNetRequestDTO.ResponseType = "";
		aNetRequestDTO.ProtocolVersion ="V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",") ;
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.UPDATE_ELOG_ENTRY_URL;
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}

	public void FireDeleteElogEntryRequest(ELOGEntryDTO argELogEntryDTO) 
	{
		// CRUD code 'D' sends the reply to OnDeleteElogEntrySuccess; the whole entry is serialized
		// as the body, not just its EntryId.
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();		
		aNetRequestDTO.DelegateClassName = this.getClass().getName();		
		aNetRequestDTO.CRUDType = 'D';		
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argELogEntryDTO);	
		aNetRequestDTO.IsPersistable = true;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 5;
		aNetRequestDTO.RequestType = ELOGEntryDTO.class.getSimpleName();
		aNetRequestDTO.ContainedObjectUniqueId = argELogEntryDTO.EntryId;
		aNetRequestDTO.ResponseType = "";
		aNetRequestDTO.ProtocolVersion ="V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",") ;
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.DELETE_ELOG_ENTRY_URL;
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}

	/**
	 * The body is a SyncRequestDTO rather than an entry, and CRUD code 'R' routes the reply to
	 * OnReadElogEntryListSuccess.
	 */
	public void FireReadElogEntryListRequest(SyncRequestDTO argSyncRequestDTO) 
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();		
		aNetRequestDTO.DelegateClassName = this.getClass().getName();		
		aNetRequestDTO.CRUDType = 'R';		
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argSyncRequestDTO);	
		aNetRequestDTO.IsPersistable = true;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 5;
		aNetRequestDTO.RequestType = SyncRequestDTO.class.getSimpleName();
		// No single entry is involved, so the contained id is the fixed text "Elog"; Priority is 1
		// here, where the single-entry create, update and delete use 0.
		aNetRequestDTO.ContainedObjectUniqueId = "Elog";
		aNetRequestDTO.ResponseType = ELOGSyncSuccessDTO.class.getSimpleName();
		aNetRequestDTO.ProtocolVersion ="V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",") ;
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		aNetRequestDTO.Priority = 1;
		aNetRequestDTO.Url = NetRequestTypes.READ_ELOG_ENTRY_LIST_URL;
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}

	public void FireReadCGMBGEntryListRequest(SyncRequestDTO argSyncRequestDTO) 
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();		
		aNetRequestDTO.DelegateClassName = this.getClass().getName();		
		// OnSuccess dispatches only on this letter and 'R' already belongs to the ELOG list read,
		// so 'S' is what sends CGM/BG replies to OnReadCGMBGEntryListSuccess; reusing 'R' would
		// hand them to the ELOG list parser.
		aNetRequestDTO.CRUDType = 'S';		
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argSyncRequestDTO);	
		aNetRequestDTO.IsPersistable = true;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 5;
		aNetRequestDTO.RequestType = SyncRequestDTO.class.getSimpleName();
		// The fixed contained id "CGMBG" and RequestType "SyncRequestDTO" key this request's
		// completion event, which keeps it apart from the ELOG list event keyed with "Elog".
		aNetRequestDTO.ContainedObjectUniqueId = "CGMBG";
		aNetRequestDTO.ResponseType = CGMBGSyncResponseDTO.class.getSimpleName();
		aNetRequestDTO.ProtocolVersion ="V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",") ;
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		aNetRequestDTO.Priority = 1;
		aNetRequestDTO.Url = NetRequestTypes.READ_C_G_M_B_G_ENTRY_LIST_URL;
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}


	// Sends several log entries in one request.
	public void FireCreateBulkElogEntryRequest(ElogEntryRequestDTO argElogEntryRequestDTO) {
		// Uses CRUD code 'C' like the single create, so the reply also goes to
		// OnCreateElogEntrySuccess and is parsed as ElogSaveResponseDTO, matching the ResponseType
		// set below.
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();		
		aNetRequestDTO.DelegateClassName = this.getClass().getName();		
		aNetRequestDTO.CRUDType = 'C';		
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(argElogEntryRequestDTO);	
		aNetRequestDTO.IsPersistable = true;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 5;
		aNetRequestDTO.RequestType = ElogEntryRequestDTO.class.getSimpleName();
		// RequestType and the contained id are both "ElogEntryRequestDTO", which is how the
		// completion event of a bulk create differs from a single create's ("ELOGEntryDTO" plus an
		// EntryId).
		aNetRequestDTO.ContainedObjectUniqueId = ElogEntryRequestDTO.class.getSimpleName();
		aNetRequestDTO.ResponseType = ElogSaveResponseDTO.class.getSimpleName();
		aNetRequestDTO.ProtocolVersion ="V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",") ;
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		aNetRequestDTO.Priority = 1;
		aNetRequestDTO.Url = NetRequestTypes.CREATE_BULK_ELOG_ENTRY_URL;
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}


	@Override
	public void OnSuccess(NetResponseDTO argNetResponseDTO) {
		// The base handling runs before the dispatch; a CRUD code other than C, R, S, U or D gets
		// only the base handling.
		super.OnSuccess(argNetResponseDTO);
	
		char aCRUDOperation = argNetResponseDTO.NetRequest.CRUDType;
		switch(aCRUDOperation)
		{
			case 'C':
				OnCreateElogEntrySuccess(argNetResponseDTO);
				break;
		
			case 'R':
				OnReadElogEntryListSuccess(argNetResponseDTO);
				break;
			
			case 'S':
				OnReadCGMBGEntryListSuccess(argNetResponseDTO);
				break;
			
			case 'U':
				OnUpdateElogEntrySuccess(argNetResponseDTO);
				break;
			case 'D':
				OnDeleteElogEntrySuccess(argNetResponseDTO);
				break;
		}
	}

	public void OnCreateElogEntrySuccess(NetResponseDTO argNetResponseDTO)
	{
		// When the upgrade status equals 1, the handler returns before parsing or publishing, so
		// no completion event is raised for this reply.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		// The event is keyed by the request's RequestType and contained id: a single create gives
		// ("ELOGEntryDTO", the entry's EntryId) and a bulk create gives ("ElogEntryRequestDTO",
		// "ElogEntryRequestDTO").
		ElogSaveResponseDTO aElogSaveResponseDTO = (ElogSaveResponseDTO)JSONHelper.GetDTO(argNetResponseDTO.Response,ElogSaveResponseDTO.class.getName());
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aElogSaveResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}

	public void OnUpdateElogEntrySuccess(NetResponseDTO argNetResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		// The body is not parsed; the event carries the NetResponseDTO itself, keyed by
		// "ELOGEntryDTO" and the updated entry's EntryId.
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(argNetResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
	
	public void OnDeleteElogEntrySuccess(NetResponseDTO argNetResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// As with update, the raw NetResponseDTO is published, keyed by the deleted entry's
		// EntryId.
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(argNetResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}


	public void OnReadElogEntryListSuccess(NetResponseDTO argNetResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		ELOGSyncSuccessDTO aELOGSyncSuccessDTO = (ELOGSyncSuccessDTO)JSONHelper.GetDTO(argNetResponseDTO.Response,ELOGSyncSuccessDTO.class.getName());
									
		// If EEntry is null, no transaction is started and no entry is touched.
		if(aELOGSyncSuccessDTO.EEntry != null)
		{
			// One transaction spans the whole list. The first character of each entry's
			// CRUDOperation picks create, update or delete by EntryId, and any other letter skips
			// the entry; an empty CRUDOperation makes charAt(0) throw. For example, entries marked
			// "C" then "D" give CreateRecord followed by DeleteELOGEntryById.
			mDataAccessObjectFactory.getELOGEntryDAO().StartTransaction();
			try {
			
			ELOGEntryDTO aELOGEntryDTO;
			for(int anIndex=0;anIndex<aELOGSyncSuccessDTO.EEntry.Count();anIndex++)
			{
				aELOGEntryDTO = (ELOGEntryDTO)aELOGSyncSuccessDTO.EEntry.GetItem(anIndex);
				char aCRUDOperation = aELOGEntryDTO.CRUDOperation.charAt(0);
				switch(aCRUDOperation)
				{
					case 'C':
						mDataAccessObjectFactory.getELOGEntryDAO().CreateRecord(aELOGEntryDTO);
						break;
					
					case 'U':
						mDataAccessObjectFactory.getELOGEntryDAO().UpdateRecord(aELOGEntryDTO);
						break;
					case 'D':
						mDataAccessObjectFactory.getELOGEntryDAO().DeleteELOGEntryById(aELOGEntryDTO.EntryId);
						break;
				}
			}
			} finally {
			// Placed in finally, the commit is reached whether the loop finishes or throws; a
			// throw still leaves the method afterwards, skipping the sync time write and the
			// event.
			mDataAccessObjectFactory.getELOGEntryDAO().CommitTransaction();
			}
		}
		// The sync time is stored once the entries are applied and outside the transaction. It
		// advances even when the reply holds no entries, but not when applying one throws, so the
		// next sync asks for the unapplied ones again.
		mDataAccessObjectFactory.getELOGEntryDAO().WriteFlag_SyncDateTime(aELOGSyncSuccessDTO.SyncDateTime);
		
		// The event carries the parsed ELOGSyncSuccessDTO and is keyed ("SyncRequestDTO", "Elog").
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aELOGSyncSuccessDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}

	public void OnReadCGMBGEntryListSuccess(NetResponseDTO argNetResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The same flow as the ELOG list, but on the CGM entry DAO, with ECGMEntry items cast to
		// CGMELOGEntryDTO.
		CGMBGSyncResponseDTO aCGMBGSyncResponseDTO = (CGMBGSyncResponseDTO)JSONHelper.GetDTO(argNetResponseDTO.Response,CGMBGSyncResponseDTO.class.getName());
				
		if(aCGMBGSyncResponseDTO.ECGMEntry != null)
		{
			mDataAccessObjectFactory.getCGMELOGEntryDAO().StartTransaction();
			try {
				
			CGMELOGEntryDTO aCGMELOGEntryDTO;
			for(int anIndex=0;anIndex<aCGMBGSyncResponseDTO.ECGMEntry.Count();anIndex++)
			{
				aCGMELOGEntryDTO = (CGMELOGEntryDTO)aCGMBGSyncResponseDTO.ECGMEntry.GetItem(anIndex);
				// The same letters pick the DAO call; a letter other than C, U or D skips the
				// entry.
				char aCRUDOperation = aCGMELOGEntryDTO.CRUDOperation.charAt(0);
				switch(aCRUDOperation)
				{
					case 'C':
						mDataAccessObjectFactory.getCGMELOGEntryDAO().CreateRecord(aCGMELOGEntryDTO);
						break;
					
					case 'U':
						mDataAccessObjectFactory.getCGMELOGEntryDAO().UpdateRecord(aCGMELOGEntryDTO);
						break;
					case 'D':
						mDataAccessObjectFactory.getCGMELOGEntryDAO().DeleteCGMELOGEntryById(aCGMELOGEntryDTO.EntryId);
						break;
				}
			}
			} finally {
			// As above, the commit runs in finally even when an entry throws.
			mDataAccessObjectFactory.getCGMELOGEntryDAO().CommitTransaction();
			}
		}
		// As for ELOG, the sync time is written after the entries, and even when ECGMEntry is null.
		mDataAccessObjectFactory.getCGMELOGEntryDAO().WriteFlag_SyncDateTime(aCGMBGSyncResponseDTO.SyncDateTime);
		
		// The event carries the parsed CGMBGSyncResponseDTO and is keyed ("SyncRequestDTO",
		// "CGMBG").
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(argNetResponseDTO.NetRequest.RequestType, argNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aCGMBGSyncResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
		
	}
}
