/*
 * Fetches feedback messages by queuing a JSON-serialized request, then mirrors the server's
 * per-message create, update and delete instructions into local storage.
 * FireFeedbackMessageRequest tags its request 'R', and OnSuccess passes only 'R' responses to
 * OnFeedbackMessageSuccess. That method parses the reply, replays MessageContents in one DAO
 * transaction and publishes a completion event with the parsed DTO. Nothing is stored or published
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
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageResponseUnitDTO;

public class FeedbackMessageService extends NetworkService {

    /**
     * Fetched once from the locator in the constructor and reused for every response.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;
    public FeedbackMessageService(NetRequestQueueHandler pNetRequestQueueHandler, PeriodicPollingPool pPeriodicPollingPool) {
        super(pNetRequestQueueHandler,pPeriodicPollingPool);
        mDataAccessObjectFactory=DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }
    public void FireFeedbackMessageRequest(FeedbackMessageRequestDTO feedbackMessageRequestDTO)
    {
    	NetRequestDTO feedbackMessageRequest=new NetRequestDTO();
    	feedbackMessageRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
    	feedbackMessageRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
    	feedbackMessageRequest.DelegateClassName = this.getClass().getName();
    	// 'R' is the only tag OnSuccess hands to OnFeedbackMessageSuccess. Any other tag gets only
    	// the base handling.
    	feedbackMessageRequest.CRUDType = 'R';
    	feedbackMessageRequest.ClearCacheFlag=0;
    	feedbackMessageRequest.HttpOperationType =1;
    	feedbackMessageRequest.RequestString = JSONHelper.GetJSONString(feedbackMessageRequestDTO);
    	feedbackMessageRequest.IsPersistable=true;
    	feedbackMessageRequest.IsSynchronousRequest=0;
    	feedbackMessageRequest.PollingIntervalInMillies = 0;
    	feedbackMessageRequest.RetryLimitOnFailure = 5;
    	feedbackMessageRequest.RequestType="FeedbackMessageRequestDTO";
    	feedbackMessageRequest.ContainedObjectUniqueId = "FeedbackMessageRequestDTO";
    	feedbackMessageRequest.ResponseType="FeedbackMessageResponseDTO";
    	feedbackMessageRequest.ProtocolVersion = "V4.2";
    	feedbackMessageRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
    	feedbackMessageRequest.TreatAnyKindOfResponseAsSuccess=0;
    	feedbackMessageRequest.Priority = 0;
    	feedbackMessageRequest.Url=NetRequestTypes.FEEDBACK_MESSAGE_URL;
    	mNetRequestQueueHandler.AddNetRequest(feedbackMessageRequest);
    }
    
    @Override
    public void OnSuccess(NetResponseDTO pNetResponseDTO) {
        super.OnSuccess(pNetResponseDTO);

        if(pNetResponseDTO.NetRequest.CRUDType == 'R')
        OnFeedbackMessageSuccess(pNetResponseDTO);
    }
    public void OnFeedbackMessageSuccess(NetResponseDTO pNetResponseDTO) 
    {
    	 // With upgrade status 1 the response is dropped without parsing, storage or a completion
    	 // event, after super.OnSuccess has already run.
    	 if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
             return;
         }
    	FeedbackMessageResponseDTO feedbackMessageResponse=(FeedbackMessageResponseDTO)JSONHelper.GetDTO(pNetResponseDTO.Response, FeedbackMessageResponseDTO.class.getName());
    	// A null MessageContents skips storage, but the completion event is still published with
    	// the parsed DTO.
    	if(feedbackMessageResponse.MessageContents!=null)
    	{
    		// One transaction covers every message. The commit in finally keeps the messages
    		// applied before a failure, while the exception still propagates and the event is
    		// skipped.
    		mDataAccessObjectFactory.getFeedbackMessageResponseUnitDAO().StartTransaction();
    		try {
    		for(int i=0;i<feedbackMessageResponse.MessageContents.Count();i++)
    		{
    			FeedbackMessageResponseUnitDTO messageResponseUnit=(FeedbackMessageResponseUnitDTO)feedbackMessageResponse.MessageContents.GetItem(i);
    			// Only the first character of CRUDOperation is read: "D" and "Delete" both delete
    			// by MessageKey. An unrecognised letter is skipped, and an empty string throws
    			// from charAt(0).
    			switch (messageResponseUnit.CRUDOperation.charAt(0)) {
				case 'C': mDataAccessObjectFactory.getFeedbackMessageResponseUnitDAO().CreateRecord(messageResponseUnit);break;
				case 'U': mDataAccessObjectFactory.getFeedbackMessageResponseUnitDAO().UpdateRecord(messageResponseUnit);break;
				case 'D': mDataAccessObjectFactory.getFeedbackMessageResponseUnitDAO().DeleteFeedbackMessageResponseUnitById(messageResponseUnit.MessageKey);break;
				}
    		}
    		} finally {
    		mDataAccessObjectFactory.getFeedbackMessageResponseUnitDAO().CommitTransaction();
    		}
    	}
    	// The event carries "FeedbackMessageRequestDTO" as both RequestType and
    	// ContainedObjectUniqueId, as copied from the request.
    	NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(pNetResponseDTO.NetRequest.RequestType, pNetResponseDTO.NetRequest.ContainedObjectUniqueId);
    	netResponseProcessingCompletedEvent.setProcessedResultDTO(feedbackMessageResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
