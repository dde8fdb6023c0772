/*
 * Sends symptom tracker entries to the server and pulls the server's entry list back into the
 * local SymptomTrackerRequest table. FireSaveSymptomEntryRequest queues a 'C' request and
 * FireReadSymptomEntryListRequest queues an 'R' request. OnSuccess runs the base handling and then
 * dispatches on that letter to the save or read handler. The save handler only publishes a
 * completion event carrying the raw NetResponseDTO. The read handler parses the list, replays each
 * entry's create, update or delete inside one DAO transaction, and publishes the parsed response.
 * Both handlers do nothing while the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerResonseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class SymptomTrackerEntryService extends NetworkService {
	/**
	 * Resolved once when the service is built and used only by the read handler.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public SymptomTrackerEntryService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
	}
	/**
	 * Queues a request that saves a symptom entry.
	 * 
	 * @param symptomRequest
	 */

	public void FireSaveSymptomEntryRequest(SymptomTrackerRequestDTO symptomRequest) {
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'C';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(symptomRequest);
		// Both requests here are persistable, marked synchronous with IsSynchronousRequest 1, and
		// retried up to 5 times; they differ in CRUD letter, response type, priority and
		// contained-object id.
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 1;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "SymptomTrackerRequestDTO";
		// Using the entry's own ElogSymptomEntryID makes the completion event identify which saved
		// entry finished, unlike the fixed "Symptom" id of the read request.
		netRequest.ContainedObjectUniqueId = symptomRequest.ElogSymptomEntryID;
		// No response type is named, matching the save handler, which never parses the response.
		netRequest.ResponseType =  "";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.SAVE_SYMPTOM_ENTRY_URL;		

		this.mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}
	
	public void FireReadSymptomEntryListRequest(SyncRequestDTO syncRequest) {
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(syncRequest);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 1;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "SyncRequestDTO";
		// This fixed id, paired with RequestType SyncRequestDTO, is what listeners of the list
		// read receive in the completion event.
		netRequest.ContainedObjectUniqueId = "Symptom";
		netRequest.ResponseType =  "SymptomTrackerResonseDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 1;
		netRequest.Url = NetRequestTypes.READ_SYMPTOM_ENTRY_LIST_URL;		

		this.mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse) {
		super.OnSuccess(netResponse);

		// The letter set by the fire method decides the handler: 'C' goes to save and 'R' to read,
		// while any other letter gets only the base handling.
		switch(netResponse.NetRequest.CRUDType) {
		case 'C':
			OnSaveSymptomEntrySuccess(netResponse);
			break;
		case 'R':
			OnReadSymptomEntryListSuccess(netResponse);
			break;
		}
	}
	
	public void OnSaveSymptomEntrySuccess(NetResponseDTO netResponse) {
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;

		// Publish event so subscribed can get it
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);		
		// The whole NetResponseDTO is attached rather than a parsed DTO, so listeners read the raw
		// response themselves.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponse);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}

	public void OnReadSymptomEntryListSuccess(NetResponseDTO netResponse) {
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;

		// Process
		SymptomTrackerResonseDTO symptomTrackerResponseDTO = (SymptomTrackerResonseDTO)JSONHelper.GetDTO(netResponse.Response, SymptomTrackerResonseDTO.class.getName());

		// Process
		if(symptomTrackerResponseDTO.SymptomTrackerList != null) {
			// Opened outside the try, so a failure to open skips the commit.
			mDataAccessObjectFactory.getSymptomTrackerRequestDAO().StartTransaction();
			try {

			// Process every entry
			for(int dailyExerciseLogEntryIdx = 0; dailyExerciseLogEntryIdx < symptomTrackerResponseDTO.SymptomTrackerList.Count(); dailyExerciseLogEntryIdx ++) {
				// Server entries come back as the same SymptomTrackerRequestDTO type that the save
				// request sends, so they go through the same DAO.
				SymptomTrackerRequestDTO dailyExcerciseLogRequestDTO = (SymptomTrackerRequestDTO)symptomTrackerResponseDTO.SymptomTrackerList.GetItem(dailyExerciseLogEntryIdx);

				// Process by CRUD operation
				switch(dailyExcerciseLogRequestDTO.CRUDOperation.charAt(0)) {
				case 'C':
					mDataAccessObjectFactory.getSymptomTrackerRequestDAO().CreateRecord(dailyExcerciseLogRequestDTO);
					break;
				case 'U':
					mDataAccessObjectFactory.getSymptomTrackerRequestDAO().UpdateRecord(dailyExcerciseLogRequestDTO);
					break;
				case 'D':
					mDataAccessObjectFactory.getSymptomTrackerRequestDAO().DeleteSymptomTrackerRequestById(dailyExcerciseLogRequestDTO.ElogSymptomEntryID);
					break;
				}
			}

			} finally {
			// Reached after the entries have been applied, and also when an exception leaves the
			// loop early, so the transaction is always closed.
			mDataAccessObjectFactory.getSymptomTrackerRequestDAO().CommitTransaction();
			}
		}	

		// Publish event so subscribed can get it
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);		
		// Published even when SymptomTrackerList is null, so a read with no entries still
		// completes for listeners.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(symptomTrackerResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
