/*
 * Requests activity feedback images from the server and mirrors the returned image records into
 * the local store. FireActivityFeedbackImageRequest queues a read request with this class as
 * delegate, and OnSuccess routes read responses to OnActivityFeedbackImageSuccess. That handler
 * parses the body, applies each unit's create, update or delete inside one DAO transaction, then
 * publishes a completion event carrying the parsed DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageRequestDTO;

public class ActivityFeedbackImageService extends NetworkService {
	/**
	 * Fetched from the locator once in the constructor and used by every response this instance
	 * handles.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public ActivityFeedbackImageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool ipp) {
		super(netRequestQueueHandler,ipp);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireActivityFeedbackImageRequest(FeedbackImageRequestDTO dto)		{
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = getClass().getName();
		// OnSuccess checks for 'R' before handling a response, so changing this tag means the
		// response gets only the base handling.
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(dto);
		netRequest.IsPersistable=true;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = FeedbackImageRequestDTO.class.getSimpleName();
		// The fixed "Activity" id goes into the completion event, so subscribers can match this
		// response by request type plus this id.
		netRequest.ContainedObjectUniqueId = "Activity";
		netRequest.ResponseType = ActivityFeedbackImageResponseDTO.class.getSimpleName();
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.ACTIVITY_FEEDBACK_IMAGE_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
		
	}

	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		if(response.NetRequest.CRUDType == 'R')	{
			OnActivityFeedbackImageSuccess(response);
		}
	}
	 public void OnActivityFeedbackImageSuccess(NetResponseDTO response) {
		 
		// Skip processing while the application is being upgraded
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {

			// Returning early also skips the event below, so subscribers get no completion for
			// this response.
			return;

		}
	 
		ActivityFeedbackImageResponseDTO afrdtoResponse = (ActivityFeedbackImageResponseDTO) JSONHelper.GetDTO(response.Response,ActivityFeedbackImageResponseDTO.class.getName() );
	     // When the list is null the store is left untouched, but the event is still published
	     // with the parsed DTO.
	     if(afrdtoResponse.ActivityImageAttributes != null)
	     {
			mDataAccessObjectFactory.getActivityFeedbackImageResponseUnitDAO().StartTransaction();
			try {
			for(int i=0;i < afrdtoResponse.ActivityImageAttributes.Count();i++)
				{
				ActivityFeedbackImageResponseUnitDTO afrudtoResponse = (ActivityFeedbackImageResponseUnitDTO) afrdtoResponse.ActivityImageAttributes.GetItem(i);
				// Only the first letter is read, so "Create" acts like "C". Letters other than C,
				// U and D match no case and are skipped: units marked C, U and X give one create
				// and one update. An empty operation string throws here.
				switch(afrudtoResponse.CRUDOperation.charAt(0))
					{
					case 'C':
					mDataAccessObjectFactory.getActivityFeedbackImageResponseUnitDAO().CreateRecord(afrudtoResponse);
					break;
					case 'U':
					mDataAccessObjectFactory.getActivityFeedbackImageResponseUnitDAO().UpdateRecord(afrudtoResponse);
					break;
					case 'D':
					// Deletes are keyed by the unit's CategoryName, not by the whole unit.
					mDataAccessObjectFactory.getActivityFeedbackImageResponseUnitDAO().DeleteActivityFeedbackImageResponseUnitById(afrudtoResponse.CategoryName);
					break;
					}
				}
			} finally {
				// The commit sits in finally, so it still runs when a unit throws partway through
				// the loop.
				mDataAccessObjectFactory.getActivityFeedbackImageResponseUnitDAO().CommitTransaction();
			}
		
	     }
		NetResponseProcessingCompletedEvent ev = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
		ev.setProcessedResultDTO(afrdtoResponse);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(ev);
	 }
}
