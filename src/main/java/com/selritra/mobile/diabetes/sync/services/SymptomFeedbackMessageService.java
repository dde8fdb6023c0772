/*
 * Fetches symptom feedback messages and applies the returned rows to the local
 * SymptomFeedbackMessageResponseUnit table. The fire method queues a persistable 'R' request with
 * up to 5 retries. OnSuccess runs the base handling and then routes 'R' replies to
 * OnFeedbackSymptomMessageSuccess. That handler parses the JSON response and replays each row as a
 * create, update or delete within one DAO transaction. It then publishes a completion event keyed
 * by FeedbackMessageRequestDTO and Symptom, with the parsed response attached, but does nothing
 * while the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageResponseUnitDTO;

public class SymptomFeedbackMessageService extends NetworkService {
	/**
	 * Resolved once per service instance; every DAO call in the reply handler goes through it.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public SymptomFeedbackMessageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
	}

	public void FireFeedbackSymptomMessageRequest(FeedbackMessageRequestDTO feedbackSymptomMessageRequestDTO) {
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		// This letter is what OnSuccess switches on when the reply arrives.
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(feedbackSymptomMessageRequestDTO);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "FeedbackMessageRequestDTO";
		// The same fixed id as the image service, so only RequestType tells message completions
		// apart from image completions.
		netRequest.ContainedObjectUniqueId = "Symptom";
		netRequest.ResponseType = "SymptomFeedbackMessageResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.FEEDBACK_SYMPTOM_MESSAGE_URL;		

		this.mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse) {
		super.OnSuccess(netResponse);

		// Letters other than 'R' get only the base class handling.
		switch(netResponse.NetRequest.CRUDType) {
		case 'R':
			OnFeedbackSymptomMessageSuccess(netResponse);
			break;
		}
	}	

	public void OnFeedbackSymptomMessageSuccess(NetResponseDTO netResponse) {
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;

		// Process
		SymptomFeedbackMessageResponseDTO feedbackSymptomMessageResponseDTO = (SymptomFeedbackMessageResponseDTO)JSONHelper.GetDTO(netResponse.Response, SymptomFeedbackMessageResponseDTO.class.getName());

		// Process each by CRUD operation
		if(feedbackSymptomMessageResponseDTO.SymptomMessageContents != null) {
			// Opened outside the try, so a failure to open skips the commit in the finally block.
			mDataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO().StartTransaction();
			try {
			for(int SymptomFeedbackMessageResponseUnitIdx = 0; SymptomFeedbackMessageResponseUnitIdx < feedbackSymptomMessageResponseDTO.SymptomMessageContents.Count() ; SymptomFeedbackMessageResponseUnitIdx ++) {
				// GetItem's result is cast to the unit DTO; a failed cast ends the loop, and the
				// finally block still commits the rows applied before it.
				SymptomFeedbackMessageResponseUnitDTO symptomFeedbackMessageResponseUnitDTO  = (SymptomFeedbackMessageResponseUnitDTO)feedbackSymptomMessageResponseDTO.SymptomMessageContents.GetItem(SymptomFeedbackMessageResponseUnitIdx);

				// Process by CRUD operation
				if(symptomFeedbackMessageResponseUnitDTO.CRUDOperation == null || symptomFeedbackMessageResponseUnitDTO.CRUDOperation.length() == 0)
					continue;
				// Rows with a null or empty CRUDOperation were skipped just above; here only the
				// first character matters, so "U" and "Update" both update, and a letter outside
				// C, U and D writes nothing.
				switch(symptomFeedbackMessageResponseUnitDTO.CRUDOperation.charAt(0)) {
				case 'C':
					mDataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO().CreateRecord(symptomFeedbackMessageResponseUnitDTO);
					break;
				case 'U':
					mDataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO().UpdateRecord(symptomFeedbackMessageResponseUnitDTO);
					break;
				// Deletes look the row up by its MessageKey.
				case 'D':
					mDataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO().DeleteSymptomFeedbackMessageResponseUnitById(symptomFeedbackMessageResponseUnitDTO.MessageKey);
					break;
				}
			}
			} finally {
				// Reached after every row has been applied, and also when an exception inside the
				// loop ends it early.
				mDataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO().CommitTransaction();
			}
		}

		// Publish event so subscribed can get it
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);
		// The parsed response is attached even when SymptomMessageContents was null, and the event
		// is still published in that case.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(feedbackSymptomMessageResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
