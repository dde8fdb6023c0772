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
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

/**
 * Reads the external ELOG entry list and applies the returned create, update and delete changes to
 * the local ELOG store.
 */
public class ExternalELOGEntryService extends NetworkService {

	//===================== Properties ==================================================================================
	private DataAccessObjectFactory mDataAccessObjectFactory;

	//===================== Constructors ==================================================================================
	/**
	 * All arguments constructor
	 */
	public ExternalELOGEntryService(NetRequestQueueHandler pNetRequestQueueHandler, PeriodicPollingPool pPeriodicPollingPool) 
	{
		super(pNetRequestQueueHandler, pPeriodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	 /**
     * Method for firing Read request for ExternalElogEntryList
     * @param syncRequestDTO
     */
    public void FireReadExternalElogEntryListRequest(SyncRequestDTO syncRequestDTO)
    {
        NetRequestDTO lNetRequestDTO = new NetRequestDTO();
        lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        lNetRequestDTO.DelegateClassName = getClass().getName();
        lNetRequestDTO.CRUDType = 'R';
        lNetRequestDTO.ClearCacheFlag = 0;
        lNetRequestDTO.HttpOperationType = 1;
        lNetRequestDTO.RequestString =  JSONHelper.GetJSONString(syncRequestDTO);
        lNetRequestDTO.IsPersistable = false;
        // This request is marked synchronous (1), while the other requests in this package use 0.
        lNetRequestDTO.IsSynchronousRequest = 1;
        lNetRequestDTO.PollingIntervalInMillies = 0;
        lNetRequestDTO.RetryLimitOnFailure = 0;
        // RequestType and ContainedObjectUniqueId become the key of the completion event published
        // in OnReadExternalElogEntryListSuccess.
        lNetRequestDTO.RequestType = "SyncRequestDTO";
        lNetRequestDTO.ContainedObjectUniqueId = "ExternalElog";
        lNetRequestDTO.ResponseType = "ELOGSyncSuccessDTO";
        lNetRequestDTO.ProtocolVersion = "V4.2";
        lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        lNetRequestDTO.Priority = 1;
        lNetRequestDTO.Url = NetRequestTypes.READ_EXTERNAL_ELOG_ENTRY_LIST_URL;
        mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
    }

	//===================== Events callback methods==================================================================================

	@Override
	public void OnSuccess(NetResponseDTO pNetResponse) 
	{
		super.OnSuccess(pNetResponse);
		if(pNetResponse.NetRequest.CRUDType == 'R'){
			OnReadExternalElogEntryListSuccess(pNetResponse);
		}
	}
	
	/**
	 * Called on success of Read ExternalElogEntryList Request
	 * Make Notification to Repective Event Handler when the repsonse data processing is over,
	 * Read Repsonse DTO and Write data to the locations 
	 * @param pNetResponse
	 */
	 public void OnReadExternalElogEntryListSuccess(NetResponseDTO pNetResponse)
	 {
	    if(UpgradeAppService.GetAppUpgradeStatus() == 1)
	            return;

	        //Process Response|
	        ELOGSyncSuccessDTO lELOGSuccessDTO = (ELOGSyncSuccessDTO)JSONHelper.GetDTO(pNetResponse.Response, ELOGSyncSuccessDTO.class.getName());
	        // A null list skips the transaction entirely; an empty list still opens one and
	        // commits it with no changes.
	        if(lELOGSuccessDTO.EEntry != null) 
	        {
	        	// All entries are applied inside one transaction, which is committed when
	        	// the loop finishes, even on an exception.
	        	mDataAccessObjectFactory.getELOGEntryDAO().StartTransaction();
	        	try {
		        for (int i=0; i<lELOGSuccessDTO.EEntry.Count();i++)
		        {
		        	ELOGEntryDTO lELOGEntryDTO = (ELOGEntryDTO)lELOGSuccessDTO.EEntry.GetItem(i);
		        	   
		        	// Only the first character of CRUDOperation is read. Any code other than C, U
		        	// or D skips the entry. An empty or null CRUDOperation throws here, and the
		        	// finally block still commits.
		        	switch (lELOGEntryDTO.CRUDOperation.charAt(0)) {
						case 'C': mDataAccessObjectFactory.getELOGEntryDAO().CreateRecord(lELOGEntryDTO);
										// The switch is the last statement in the loop body, so
										// continue simply moves to the next entry.
										continue;
						case 'U': mDataAccessObjectFactory.getELOGEntryDAO().UpdateRecord(lELOGEntryDTO);
										continue;
						// Deletes use EntryId alone; the other fields of the entry are ignored.
						case 'D': mDataAccessObjectFactory.getELOGEntryDAO().DeleteELOGEntryById(lELOGEntryDTO.EntryId);
										continue;
					}
		        }
	        	} finally {
		        mDataAccessObjectFactory.getELOGEntryDAO().CommitTransaction();
	        	}
	        }
	        // The sync date time is written after the entries and outside the transaction, so it
	        // is stored even when the response carries no entries, but not when applying one throws.
	        mDataAccessObjectFactory.getELOGEntryDAO().WriteFlag_SyncDateTime(lELOGSuccessDTO.SyncDateTime);
	        //Notify all the registered handlers
	        NetResponseProcessingCompletedEvent lEventToNotify = new NetResponseProcessingCompletedEvent(pNetResponse.NetRequest.RequestType, pNetResponse.NetRequest.ContainedObjectUniqueId);
	        // Handlers receive the parsed ELOGSyncSuccessDTO, not the raw NetResponseDTO.
	        lEventToNotify.setProcessedResultDTO(lELOGSuccessDTO);
	        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEventToNotify);
	    }
}
