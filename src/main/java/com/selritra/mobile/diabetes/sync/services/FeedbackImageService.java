/*
 * Fetches three kinds of feedback image data (general, weight and BP) by queuing JSON-serialized
 * request DTOs, then applies the server's per-item create, update or delete instructions to local
 * storage. Each Fire method builds a persistable request, and the three differ only in the
 * CRUDType tag ('R', 'S' or 'T'), ContainedObjectUniqueId, ResponseType and URL. OnSuccess uses
 * that tag to pick the matching handler. Each handler parses the response into its own DTO type
 * and replays its item list inside one DAO transaction that is committed in a finally block. It
 * then publishes a completion event carrying the parsed DTO. All three handlers return early,
 * without storing or publishing, when the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackImageResponseUnitDTO;

public class FeedbackImageService extends NetworkService{

    /**
     * Fetched once from the locator in the constructor and shared by all three response handlers.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;
    public FeedbackImageService(NetRequestQueueHandler pNetRequestQueueHandler,PeriodicPollingPool pPeriodicPollingPool) {
        super(pNetRequestQueueHandler,pPeriodicPollingPool);
        mDataAccessObjectFactory= DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    }
    /**
     * Queues a request tagged 'R' whose body is the given DTO serialized to JSON. Through
     * OnSuccess, its response reaches OnFeedbackImageSuccess.
     */
    public void FireFeedbackImageRequest(FeedbackImageRequestDTO feedbackImageRequestDTO)
    {
    	NetRequestDTO mealLogAllRequest = new NetRequestDTO();
        mealLogAllRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        mealLogAllRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        mealLogAllRequest.DelegateClassName = this.getClass().getName();
        mealLogAllRequest.CRUDType = 'R';
        mealLogAllRequest.ClearCacheFlag=0;
        mealLogAllRequest.HttpOperationType = 1;
        mealLogAllRequest.RequestString = JSONHelper.GetJSONString(feedbackImageRequestDTO);
        mealLogAllRequest.IsPersistable=true;
        mealLogAllRequest.IsSynchronousRequest=0;
        mealLogAllRequest.PollingIntervalInMillies = 0;
        // A failed request may be retried up to 5 times, against 2 for the access token request.
        // The failure list "1,3" is split on the comma into two entries.
        mealLogAllRequest.RetryLimitOnFailure = 5;
        mealLogAllRequest.RequestType="FeedbackImageRequestDTO";
        mealLogAllRequest.ContainedObjectUniqueId = "FeedbackImageRequestDTO";
        mealLogAllRequest.ResponseType="FeedbackImageResponseDTO";
        mealLogAllRequest.ProtocolVersion = "V4.2";
        mealLogAllRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        mealLogAllRequest.TreatAnyKindOfResponseAsSuccess=0;
        mealLogAllRequest.Priority = 0;
        mealLogAllRequest.Url = NetRequestTypes.FEEDBACK_IMAGE_URL;

        mNetRequestQueueHandler.AddNetRequest(mealLogAllRequest);

    }
    /**
     * Same as FireFeedbackImageRequest except for the 'S' tag, the "Weight" contained-object id,
     * the weight response type and the URL. RequestType stays "FeedbackImageRequestDTO".
     */
    public void FireWeightFeedbackImageRequest(FeedbackImageRequestDTO weightFeedbackImageRequestDTO)
    {
    	NetRequestDTO mealLogAllRequest = new NetRequestDTO();
        mealLogAllRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        mealLogAllRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        mealLogAllRequest.DelegateClassName = this.getClass().getName();
        mealLogAllRequest.CRUDType = 'S';
        mealLogAllRequest.ClearCacheFlag=0;
        mealLogAllRequest.HttpOperationType = 1;
        mealLogAllRequest.RequestString = JSONHelper.GetJSONString(weightFeedbackImageRequestDTO);
        mealLogAllRequest.IsPersistable=true;
        mealLogAllRequest.IsSynchronousRequest=0;
        mealLogAllRequest.PollingIntervalInMillies = 0;
        mealLogAllRequest.RetryLimitOnFailure = 5;
        mealLogAllRequest.RequestType="FeedbackImageRequestDTO";
        // All three image requests share the same RequestType, so on the completion event this id
        // is the field that separates weight results from the others.
        mealLogAllRequest.ContainedObjectUniqueId = "Weight";
        mealLogAllRequest.ResponseType="WeightFeedbackImageResponseDTO";
        mealLogAllRequest.ProtocolVersion = "V4.2";
        mealLogAllRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        mealLogAllRequest.TreatAnyKindOfResponseAsSuccess=0;
        mealLogAllRequest.Priority = 0;
        mealLogAllRequest.Url = NetRequestTypes.WEIGHT_FEEDBACK_IMAGE_URL;

        mNetRequestQueueHandler.AddNetRequest(mealLogAllRequest);

    }
    /**
     * Same as the other two Fire methods but tagged 'T', with contained-object id "BP", the BP
     * response type and the BP URL.
     */
    public void FireBPFeedbackImageRequest(FeedbackImageRequestDTO bpFeedbackImageRequestDTO)
    {
    	NetRequestDTO mealLogAllRequest = new NetRequestDTO();
        mealLogAllRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        mealLogAllRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        mealLogAllRequest.DelegateClassName = this.getClass().getName();
        mealLogAllRequest.CRUDType = 'T';
        mealLogAllRequest.ClearCacheFlag=0;
        mealLogAllRequest.HttpOperationType = 1;
        mealLogAllRequest.RequestString = JSONHelper.GetJSONString(bpFeedbackImageRequestDTO);
        mealLogAllRequest.IsPersistable=true;
        mealLogAllRequest.IsSynchronousRequest=0;
        mealLogAllRequest.PollingIntervalInMillies = 0;
        mealLogAllRequest.RetryLimitOnFailure = 5;
        mealLogAllRequest.RequestType="FeedbackImageRequestDTO";
        mealLogAllRequest.ContainedObjectUniqueId = "BP";
        mealLogAllRequest.ResponseType="BPFeedbackImageResponseDTO";
        mealLogAllRequest.ProtocolVersion = "V4.2";
        mealLogAllRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
        mealLogAllRequest.TreatAnyKindOfResponseAsSuccess=0;
        mealLogAllRequest.Priority = 0;
        mealLogAllRequest.Url = NetRequestTypes.B_P_FEEDBACK_IMAGE_URL;

        mNetRequestQueueHandler.AddNetRequest(mealLogAllRequest);

    }
    /**
     * Routes by the tag the Fire method set: 'R' goes to the general handler, 'S' to the weight
     * handler and 'T' to the BP handler. Any other CRUDType gets only the base handling.
     */
    @Override
    public void OnSuccess(NetResponseDTO pNetResponseDTO) {
        super.OnSuccess(pNetResponseDTO);
        switch (pNetResponseDTO.NetRequest.CRUDType) {
           case 'R': OnFeedbackImageSuccess(pNetResponseDTO);break;
           case 'S': OnWeightFeedbackImageSuccess(pNetResponseDTO);break;
           case 'T': OnBPFeedbackImageSuccess(pNetResponseDTO);break;
        }

    }
    /**
     * Parses the response as FeedbackImageResponseDTO and applies each ImageAttributes entry to
     * the feedback image DAO. It then publishes the parsed DTO.
     */
    public void OnFeedbackImageSuccess(NetResponseDTO pNetResponseDTO) {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        FeedbackImageResponseDTO feedbackImageResponse = (FeedbackImageResponseDTO)JSONHelper.GetDTO(pNetResponseDTO.Response, FeedbackImageResponseDTO.class.getName());

        
        // A null ImageAttributes skips storage entirely, but the completion event below is still
        // published with the parsed DTO.
        if(feedbackImageResponse.ImageAttributes!=null)
		{
          // All item changes share one transaction. Because the commit sits in finally, an item
          // that throws still leaves earlier items committed while the exception propagates and
          // the event is not published.
          mDataAccessObjectFactory.getFeedbackImageResponseUnitDAO().StartTransaction();
          try {
        	for (int i=0;i<feedbackImageResponse.ImageAttributes.Count();i++) 
        	{
        		FeedbackImageResponseUnitDTO imageResponse=(FeedbackImageResponseUnitDTO)feedbackImageResponse.ImageAttributes.GetItem(i);
        		// Only the first character of CRUDOperation counts, so "U" and "Update" both
        		// update. An unrecognised letter is ignored, and an empty string throws from
        		// charAt(0). For example, items C, U and D run CreateRecord, UpdateRecord and then
        		// a delete by the third item's CategoryName, all in one commit.
        		switch (imageResponse.CRUDOperation.charAt(0)) {
				case 'C': mDataAccessObjectFactory.getFeedbackImageResponseUnitDAO().CreateRecord(imageResponse);break;
				case 'U': mDataAccessObjectFactory.getFeedbackImageResponseUnitDAO().UpdateRecord(imageResponse);break;
				// Deletes are keyed by CategoryName; the rest of the unit is ignored.
				case 'D': mDataAccessObjectFactory.getFeedbackImageResponseUnitDAO().DeleteFeedbackImageResponseUnitById(imageResponse.CategoryName);break;
				}
			}
          } finally {
      	mDataAccessObjectFactory.getFeedbackImageResponseUnitDAO().CommitTransaction();
          }
		}
    	NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(pNetResponseDTO.NetRequest.RequestType, pNetResponseDTO.NetRequest.ContainedObjectUniqueId);
    	netResponseProcessingCompletedEvent.setProcessedResultDTO(feedbackImageResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);

    }
    /**
     * Mirrors OnFeedbackImageSuccess for the weight response, using the WeightImageAttributes list
     * and the weight DAO.
     */
    public void OnWeightFeedbackImageSuccess(NetResponseDTO pNetResponseDTO) {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        WeightFeedbackImageResponseDTO feedbackImageResponse = (WeightFeedbackImageResponseDTO)JSONHelper.GetDTO(pNetResponseDTO.Response, WeightFeedbackImageResponseDTO.class.getName());

        
        // A null list skips storage, and the event is still published.
        if(feedbackImageResponse.WeightImageAttributes!=null)
		{
          // The commit in finally keeps the items applied before any failure.
          mDataAccessObjectFactory.getWeightFeedbackImageResponseUnitDAO().StartTransaction();
          try {
        	for (int i=0;i<feedbackImageResponse.WeightImageAttributes.Count();i++) 
        	{
        		WeightFeedbackImageResponseUnitDTO imageResponse=(WeightFeedbackImageResponseUnitDTO)feedbackImageResponse.WeightImageAttributes.GetItem(i);
        		switch (imageResponse.CRUDOperation.charAt(0)) {
				case 'C': mDataAccessObjectFactory.getWeightFeedbackImageResponseUnitDAO().CreateRecord(imageResponse);break;
				case 'U': mDataAccessObjectFactory.getWeightFeedbackImageResponseUnitDAO().UpdateRecord(imageResponse);break;
				// Weight deletes are also keyed by CategoryName.
				case 'D': mDataAccessObjectFactory.getWeightFeedbackImageResponseUnitDAO().DeleteWeightFeedbackImageResponseUnitById(imageResponse.CategoryName);break;
				}
			}
          } finally {
      	mDataAccessObjectFactory.getWeightFeedbackImageResponseUnitDAO().CommitTransaction();
          }
		}
    	NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(pNetResponseDTO.NetRequest.RequestType, pNetResponseDTO.NetRequest.ContainedObjectUniqueId);
    	netResponseProcessingCompletedEvent.setProcessedResultDTO(feedbackImageResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);

    }
    /**
     * Mirrors OnFeedbackImageSuccess for the BP response, using the BPImageAttributes list and the
     * BP DAO.
     */
    public void OnBPFeedbackImageSuccess(NetResponseDTO pNetResponseDTO) {
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            return;
        }
        BPFeedbackImageResponseDTO feedbackImageResponse = (BPFeedbackImageResponseDTO)JSONHelper.GetDTO(pNetResponseDTO.Response, BPFeedbackImageResponseDTO.class.getName());

        
        // A null list skips storage, and the event is still published.
        if(feedbackImageResponse.BPImageAttributes!=null)
		{
          mDataAccessObjectFactory.getBPFeedbackImageResponseUnitDAO().StartTransaction();
          try {
        	for (int i=0;i<feedbackImageResponse.BPImageAttributes.Count();i++) 
        	{
        		BPFeedbackImageResponseUnitDTO imageResponse=(BPFeedbackImageResponseUnitDTO)feedbackImageResponse.BPImageAttributes.GetItem(i);
        		// Same first-letter dispatch: C creates, U updates, D deletes by CategoryName, and
        		// any other letter is skipped.
        		switch (imageResponse.CRUDOperation.charAt(0)) {
				case 'C': mDataAccessObjectFactory.getBPFeedbackImageResponseUnitDAO().CreateRecord(imageResponse);break;
				case 'U': mDataAccessObjectFactory.getBPFeedbackImageResponseUnitDAO().UpdateRecord(imageResponse);break;
				case 'D': mDataAccessObjectFactory.getBPFeedbackImageResponseUnitDAO().DeleteBPFeedbackImageResponseUnitById(imageResponse.CategoryName);break;
				}
			}
          } finally {
      	mDataAccessObjectFactory.getBPFeedbackImageResponseUnitDAO().CommitTransaction();
          }
		}
    	// The event carries ContainedObjectUniqueId "BP" from the request, since its RequestType
    	// matches the other two image requests.
    	NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(pNetResponseDTO.NetRequest.RequestType, pNetResponseDTO.NetRequest.ContainedObjectUniqueId);
    	netResponseProcessingCompletedEvent.setProcessedResultDTO(feedbackImageResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);

    }
}
