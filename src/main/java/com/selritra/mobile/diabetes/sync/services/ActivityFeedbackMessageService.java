/*
 * Requests activity feedback messages and mirrors the returned message records into the local
 * store before notifying listeners. FireFeedbackActivityMessageRequest queues a JSON read request,
 * and OnSuccess sends only responses whose request was tagged 'R' to
 * OnFeedbackActivityMessageSuccess. That handler parses the body, applies each unit's C, U or D
 * operation within a single DAO transaction, and then publishes a completion event with the parsed
 * DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageRequestDTO;

public class ActivityFeedbackMessageService extends NetworkService{
	/**
	 * Obtained once at construction and used for every message unit written by this instance.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public ActivityFeedbackMessageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool ipp) {
		super(netRequestQueueHandler,ipp);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireFeedbackActivityMessageRequest(FeedbackMessageRequestDTO dto)		{
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = getClass().getName();
		// The 'R' tag is what OnSuccess tests, so changing it stops the message handler from
		// running.
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(dto);
		netRequest.IsPersistable=true;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		// Five retries here, compared with zero for the address and eligibility services.
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = FeedbackMessageRequestDTO.class.getSimpleName();
		// The same "Activity" id as the image service, so subscribers tell the two completions
		// apart by RequestType.
		netRequest.ContainedObjectUniqueId = "Activity";
		netRequest.ResponseType = ActivityFeedbackMessageResponseDTO.class.getSimpleName();
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.FEEDBACK_ACTIVITY_MESSAGE_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
		
	}

	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		if(response.NetRequest.CRUDType == 'R')	{
			OnFeedbackActivityMessageSuccess(response);
		}
	}
	 public void OnFeedbackActivityMessageSuccess(NetResponseDTO response) {
		 
		// Skip processing while the application is being upgraded
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {

			// This return also skips the event publication, so no completion is announced for this
			// response.
			return;

		}
	 
		ActivityFeedbackMessageResponseDTO afmrdtoResponse = (ActivityFeedbackMessageResponseDTO) JSONHelper.GetDTO(response.Response,ActivityFeedbackMessageResponseDTO.class.getName() );
	     // A null list skips all storage, yet the event below still fires with the parsed DTO.
	     if(afmrdtoResponse.ActivityMessageContents != null)
	     {
			mDataAccessObjectFactory.getActivityFeedbackMessageResponseUnitDAO().StartTransaction();
			try {
			for(int i=0;i < afmrdtoResponse.ActivityMessageContents.Count();i++)
				{
				ActivityFeedbackMessageResponseUnitDTO afmrudtoResponse = (ActivityFeedbackMessageResponseUnitDTO) afmrdtoResponse.ActivityMessageContents.GetItem(i);
				// Only the first character decides the operation: "Update" acts as 'U', and a unit
				// marked 'X' matches no case and is ignored. An empty operation string throws
				// here.
				switch(afmrudtoResponse.CRUDOperation.charAt(0))
					{
					case 'C':
					mDataAccessObjectFactory.getActivityFeedbackMessageResponseUnitDAO().CreateRecord(afmrudtoResponse);
					break;
					case 'U':
					mDataAccessObjectFactory.getActivityFeedbackMessageResponseUnitDAO().UpdateRecord(afmrudtoResponse);
					break;
					case 'D':
					// Deletes are keyed by MessageKey rather than by the whole unit.
					mDataAccessObjectFactory.getActivityFeedbackMessageResponseUnitDAO().DeleteActivityFeedbackMessageResponseUnitById(afmrudtoResponse.MessageKey);
					break;
					}
				}
			} finally {
				// The commit is placed in finally, so it runs even if a unit throws partway
				// through the loop.
				mDataAccessObjectFactory.getActivityFeedbackMessageResponseUnitDAO().CommitTransaction();
			}
     }

			NetResponseProcessingCompletedEvent ev = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
			ev.setProcessedResultDTO(afmrdtoResponse);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(ev);
		 }
}
