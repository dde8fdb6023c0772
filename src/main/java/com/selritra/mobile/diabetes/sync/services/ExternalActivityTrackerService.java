/*
 * Talks to the server about external activity trackers through three queued requests: saving
 * tracker credentials, unsubscribing, and reporting an SHealth sync status. Each Fire method
 * serializes its DTO to JSON and stamps a distinct CRUDType ('R', 'U' or 'D'), which the OnSuccess
 * override uses purely as a routing key to pick the matching handler. The credentials handler is
 * the only one that touches local storage. It applies the returned log entries through the ELOG
 * entry DAO inside a transaction and stores the server's sync time. Every handler ends by
 * publishing a NetResponseProcessingCompletedEvent unless the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.ActivitiyTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.SHealthSyncResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.UnSubscribeRequestDTO;

public class ExternalActivityTrackerService extends NetworkService {
	/**
	 * Obtained from the locator in the constructor.
	 * OnSaveExternalActivityTrackerCredentailsSuccess reads the ELOG entry DAO from it for the
	 * transaction, the entry writes and the sync time flag.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public ExternalActivityTrackerService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
    
	/**
	 * Sends credentials and expects an ELOGSyncSuccessDTO back. CRUDType 'R' here serves only to
	 * route the response to the credentials handler. The request is not persisted and has a retry
	 * limit of 0.
	 */
	public  void FireSaveExternalActivityTrackerCredentailsRequest(ActivitiyTrackerRequestDTO externalActivityTrackerCredentials){
		NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName=this.getClass().getName();
        netRequest.CRUDType='R';
        netRequest.ClearCacheFlag=0;
        netRequest.HttpOperationType=1;
        netRequest.RequestString=JSONHelper.GetJSONString(externalActivityTrackerCredentials);
        netRequest.IsPersistable=false;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure = 0;
        netRequest.RequestType="ActivitiyTrackerRequestDTO";
        netRequest.ContainedObjectUniqueId="ActivitiyTrackerRequestDTO";
        netRequest.ResponseType="ELOGSyncSuccessDTO";
        netRequest.ProtocolVersion="V2.6";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
    	netRequest.TreatAnyKindOfResponseAsSuccess=1;
    	netRequest.Priority=0;
               
        netRequest.Url=NetRequestTypes.SAVE_EXTERNAL_ACTIVITY_TRACKER_CREDENTAILS_URL;
		
        mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	/**
	 * Unsubscribes a tracker. CRUDType 'U' routes the success to
	 * OnUnSubscribeExternalActivityTrackerSuccess, and with ResponseType empty no response DTO is
	 * parsed.
	 */
	public  void FireUnSubscribeExternalActivityTrackerRequest(UnSubscribeRequestDTO externalActivityTrackerUnSubscribeRequest){
		NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName=this.getClass().getName();
        netRequest.CRUDType='U';
        netRequest.ClearCacheFlag=0;
        netRequest.HttpOperationType=1;
        netRequest.RequestString=JSONHelper.GetJSONString(externalActivityTrackerUnSubscribeRequest);
        netRequest.IsPersistable=false;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure = 0;
        netRequest.RequestType="UnSubscribeRequestDTO";
        netRequest.ContainedObjectUniqueId="UnSubscribeRequestDTO";
        netRequest.ResponseType="";
        netRequest.ProtocolVersion="V2.6";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
    	netRequest.TreatAnyKindOfResponseAsSuccess=1;
    	netRequest.Priority=0;
               
        netRequest.Url=NetRequestTypes.UNSUBSCRIBE_EXTERNAL_ACTIVITY_TRACKER_URL;
		
        mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
	
	
	/**
	 * Reports SHealth sync status using the same ActivitiyTrackerRequestDTO type and RequestType
	 * as the credentials request. ContainedObjectUniqueId "SHealthSync" and CRUDType 'D' are what
	 * set it apart, both in routing and in the published event.
	 */
	public  void FireSHealthSyncStatusRequest(ActivitiyTrackerRequestDTO externalActivityTrackerSHealthData){
		NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName=this.getClass().getName();
        netRequest.CRUDType='D';
        netRequest.ClearCacheFlag=0;
        netRequest.HttpOperationType=1;
        netRequest.RequestString=JSONHelper.GetJSONString(externalActivityTrackerSHealthData);
        netRequest.IsPersistable=false;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure = 0;
        netRequest.RequestType="ActivitiyTrackerRequestDTO";
        netRequest.ContainedObjectUniqueId="SHealthSync";
        netRequest.ResponseType="SHealthSyncResponseDTO";
        netRequest.ProtocolVersion="V2.6";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
    	netRequest.TreatAnyKindOfResponseAsSuccess=1;
    	netRequest.Priority=0;
               
        netRequest.Url=NetRequestTypes.SAVE_SHEALTH_SYNC_STATUS_URL;
		
        mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Each of the three CRUDType values set by the Fire methods maps to one handler. A
		// response whose request carries any other value gets only the base class processing.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'D': OnSHealthSyncStatusSuccess(netResponseDTO);break; 
			case 'U': OnUnSubscribeExternalActivityTrackerSuccess(netResponseDTO);break;
			case 'R': OnSaveExternalActivityTrackerCredentailsSuccess(netResponseDTO);break;
		}
	}

	/**
	 * Parses the response as ELOGSyncSuccessDTO, replays its entries into local storage, records
	 * SyncDateTime and then publishes the parsed DTO. Example: entries with operations "C", "D"
	 * and "X" create the first record, delete the second by its EntryId, and skip the third
	 * because no case matches.
	 */
	public void OnSaveExternalActivityTrackerCredentailsSuccess(NetResponseDTO netResponseDTO) {
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			return;
		ELOGSyncSuccessDTO elogSyncSuccessDTO=(ELOGSyncSuccessDTO) JSONHelper.GetDTO(netResponseDTO.Response, ELOGSyncSuccessDTO.class.getName());
		
		// Apply the returned log entries according to their CRUD operation
		if(elogSyncSuccessDTO.EEntry!=null){
	    	// All returned entries are applied inside one transaction, which is committed after
	    	// the last one, or when an entry throws.
	    	mDataAccessObjectFactory.getELOGEntryDAO().StartTransaction();
	    	try {
	    	for(int index=0;index<elogSyncSuccessDTO.EEntry.Count();index++){
	    		ELOGEntryDTO elogEntryDTO=(ELOGEntryDTO) elogSyncSuccessDTO.EEntry.GetItem(index);
	    		// Only the first character of CRUDOperation is tested, so "Update" counts as 'U'.
	    		// A null or empty CRUDOperation throws, which ends the loop with an exception.
	    		switch(elogEntryDTO.CRUDOperation.charAt(0)){
	    			case 'C': mDataAccessObjectFactory.getELOGEntryDAO().CreateRecord(elogEntryDTO);break;
	    			case 'U': mDataAccessObjectFactory.getELOGEntryDAO().UpdateRecord(elogEntryDTO);break;
	    			// Deletes use only EntryId; the rest of the returned entry is ignored.
	    			case 'D': mDataAccessObjectFactory.getELOGEntryDAO().DeleteELOGEntryById(elogEntryDTO.EntryId);break;
	    		}
	    	}
	    	} finally {
	    	// After a failure part way through, the entries before the failing one remain in
	    	// storage while the stored sync time is not updated.
	    	mDataAccessObjectFactory.getELOGEntryDAO().CommitTransaction();
	    	}
		}
		
		// The sync time is stored once the entries are applied, and also when EEntry is null, but
		// not when applying an entry throws.
		mDataAccessObjectFactory.getELOGEntryDAO().WriteFlag_SyncDateTime(elogSyncSuccessDTO.SyncDateTime);
		
		// The event is keyed by RequestType and ContainedObjectUniqueId, which for this request
		// are both "ActivitiyTrackerRequestDTO". It carries the parsed ELOGSyncSuccessDTO rather
		// than the raw response.
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent=new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(elogSyncSuccessDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
	
	/**
	 * Publishes the raw NetResponseDTO, since no response type is parsed for an unsubscribe; an
	 * upgrade status of 1 suppresses it.
	 */
	public void OnUnSubscribeExternalActivityTrackerSuccess(NetResponseDTO netResponseDTO) {
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			return;
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent=new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}


	/**
	 * Parses the body as SHealthSyncResponseDTO and publishes it under RequestType
	 * "ActivitiyTrackerRequestDTO" with ContainedObjectUniqueId "SHealthSync". That second value
	 * is what lets subscribers tell this result from the credentials one.
	 */
	public void OnSHealthSyncStatusSuccess(NetResponseDTO netResponseDTO) {
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			return;
		SHealthSyncResponseDTO shealthSyncResponseDTO=(SHealthSyncResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, SHealthSyncResponseDTO.class.getName());
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent=new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(shealthSyncResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
