/*
 * Requests symptom feedback image data from the server and mirrors the returned rows into the
 * local SymptomFeedbackImageResponseUnit table. FireSymptomFeedbackImageRequest stamps a queued
 * request with CRUD letter 'R', and OnSuccess sends 'R' replies to OnSymptomFeedbackImageSuccess.
 * That handler parses the JSON and applies each row as a create, update or delete inside one DAO
 * transaction. It then publishes a completion event carrying the parsed response. The reply is
 * ignored entirely while the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackImageResponseUnitDTO;

public class SymptomFeedbackImageService extends NetworkService {
	/**
	 * One factory instance, resolved when the service is built, supplies the DAO used in every
	 * step of the transaction below.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public SymptomFeedbackImageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
	}

	public void FireSymptomFeedbackImageRequest(FeedbackImageRequestDTO symptomFeedbackImageRequestDTO) {
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		// OnSuccess dispatches on this letter, so it must stay 'R' for replies to reach
		// OnSymptomFeedbackImageSuccess.
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(symptomFeedbackImageRequestDTO);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "FeedbackImageRequestDTO";
		// The completion event is keyed by RequestType and this fixed id, so listeners match on
		// the pair FeedbackImageRequestDTO and Symptom rather than on a per-request id.
		netRequest.ContainedObjectUniqueId = "Symptom";
		netRequest.ResponseType = "SymptomFeedbackImageResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.SYMPTOM_FEEDBACK_IMAGE_URL;		

		this.mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse) {
		super.OnSuccess(netResponse);

		switch(netResponse.NetRequest.CRUDType) {
		case 'R':
			OnSymptomFeedbackImageSuccess(netResponse);
			break;
		}
	}	

	public void OnSymptomFeedbackImageSuccess(NetResponseDTO netResponse) {
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;

		// Process
		SymptomFeedbackImageResponseDTO symptomFeedbackImageResponseDTO = (SymptomFeedbackImageResponseDTO)JSONHelper.GetDTO(netResponse.Response, SymptomFeedbackImageResponseDTO.class.getName());

		// Process each by CRUD operation
		if(symptomFeedbackImageResponseDTO.SymbolImageAttributes != null) {
			// The transaction is opened before the try, so if opening it throws, the finally block
			// and its commit are skipped.
			mDataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO().StartTransaction();
			try {
			for(int SymptomFeedbackImageResponseUnitIdx = 0; SymptomFeedbackImageResponseUnitIdx < symptomFeedbackImageResponseDTO.SymbolImageAttributes.Count() ; SymptomFeedbackImageResponseUnitIdx ++) {
				// Items come back from GetItem and are cast to the unit DTO; an item of another
				// type fails the cast and ends the loop, and the finally block still commits the
				// rows applied before it.
				SymptomFeedbackImageResponseUnitDTO symptomFeedbackImageResponseUnitDTO  = (SymptomFeedbackImageResponseUnitDTO)symptomFeedbackImageResponseDTO.SymbolImageAttributes.GetItem(SymptomFeedbackImageResponseUnitIdx);

				// Process by CRUD operation
				switch(symptomFeedbackImageResponseUnitDTO.CRUDOperation.charAt(0)) {
				// Only the first character of CRUDOperation is read, so "Create" and "C" both
				// create; any letter other than C, U or D leaves the row untouched.
				case 'C':
					mDataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO().CreateRecord(symptomFeedbackImageResponseUnitDTO);
					break;
				case 'U':
					mDataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO().UpdateRecord(symptomFeedbackImageResponseUnitDTO);
					break;
				// Deletes are keyed by the row's CategoryName.
				case 'D':
					mDataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO().DeleteSymptomFeedbackImageResponseUnitById(symptomFeedbackImageResponseUnitDTO.CategoryName);
					break;
				}
			}
			} finally {
			// Reached after the rows have been applied, and also when an exception leaves the
			// loop early, so the transaction is always closed.
			mDataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO().CommitTransaction();
			}
		}

		// Publish event so subscribed can get it
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);
		// The event is published even when SymbolImageAttributes is null, so listeners are told
		// the request finished whether or not rows changed.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(symptomFeedbackImageResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
