/*
 * Builds network requests for message and conversation operations, queues them, and routes each
 * successful response back by the one-letter CRUDType stamped on its request. Each Fire method
 * fills a new NetRequestDTO and hands it to the inherited mNetRequestQueueHandler. That DTO
 * carries a random id, a creation time, this class's name, a JSON body and a URL. When a request
 * succeeds, OnSuccess switches on that letter to a handler, and each handler returns at once while
 * an app upgrade is flagged. The two read handlers apply server rows to local tables through DAOs
 * inside a transaction, and every handler ends by publishing a NetResponseProcessingCompletedEvent
 * on the platform event bus. The letters set in the Fire methods and the cases in OnSuccess must
 * therefore be changed together.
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
import com.selritra.mobile.diabetes.sync.dtos.AskExpertRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BroadcastMessageIdDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.MessageAttributesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

/**
 * Network service for conversation and message requests
 */
public class MessagesService extends NetworkService
{	
	/**
	 * DAO factory taken from the locator once, in the constructor; the two read-success handlers
	 * use it to reach the conversation and conversation-message DAOs.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory=null;
	
	public MessagesService( NetRequestQueueHandler netQueueHandler,PeriodicPollingPool scheduledTaskExecutorPool )
	{
		super( netQueueHandler ,scheduledTaskExecutorPool);		
		mDataAccessObjectFactory=DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Queues a read-status update as persistable and synchronous, with up to 5 retries; its 'U'
	 * letter sends the success to OnUpdateMessageReadStatusSuccess, which forwards the raw
	 * response.
	 */
	public void FireUpdateMessageReadStatusRequest(BroadcastMessageIdDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		// A fresh random UUID per call, so firing twice for the same message queues two separate
		// requests.
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		// OnSuccess dispatches on this letter, not on the URL or RequestType.
		netRequestDTO.CRUDType='U';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.<BroadcastMessageIdDTO>GetJSONString(request);
		netRequestDTO.IsPersistable=true;		
		netRequestDTO.IsSynchronousRequest=(byte)1;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=5;		
		netRequestDTO.RequestType="BroadcastMessageIdDTO";
		// RequestType and ContainedObjectUniqueId are copied into the completion event on success,
		// so listeners tell this request apart by these two strings.
		netRequestDTO.ContainedObjectUniqueId="BroadcastMessageIdDTO";
		// Left empty because the success handler never parses the body and publishes the whole
		// NetResponseDTO.
		netRequestDTO.ResponseType="";
		netRequestDTO.ProtocolVersion="V4.2";
		// The failure types to be notified about, given as one string that is split on ",".
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=0;
		netRequestDTO.Priority=0;
		netRequestDTO.Url=NetRequestTypes.UPDATE_MESSAGE_READ_STATUS_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}	
	
	/**
	 * Shares 'U' with the read-status update, so its success also goes to
	 * OnUpdateMessageReadStatusSuccess. Its event is told apart only by the
	 * "MessageAttributesRequestDTO" strings.
	 */
	public void FireUpdateMessageAttributesRequest(MessageAttributesRequestDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		netRequestDTO.CRUDType='U';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.<MessageAttributesRequestDTO>GetJSONString(request);
		netRequestDTO.IsPersistable=true;		
		netRequestDTO.IsSynchronousRequest=(byte)1;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=5;		
		netRequestDTO.RequestType="MessageAttributesRequestDTO";
		netRequestDTO.ContainedObjectUniqueId="MessageAttributesRequestDTO";
		netRequestDTO.ResponseType="";
		netRequestDTO.ProtocolVersion="V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=0;
		netRequestDTO.Priority=0;
		netRequestDTO.Url=NetRequestTypes.UPDATE_MESSAGE_ATTRIBUTES_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}
	
	/**
	 * Queues a message delete; 'D' sends its success to OnDeleteMessageSuccess.
	 */
	public void FireDeleteMessageRequest(BroadcastMessageIdDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();		
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		netRequestDTO.CRUDType='D';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.<BroadcastMessageIdDTO>GetJSONString(request);
		netRequestDTO.IsPersistable=true;		
		netRequestDTO.IsSynchronousRequest=(byte)1;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=5;		
		netRequestDTO.RequestType="BroadcastMessageIdDTO";
		netRequestDTO.ContainedObjectUniqueId="BroadcastMessageIdDTO";
		netRequestDTO.ResponseType="";
		netRequestDTO.ProtocolVersion="V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=0;
		netRequestDTO.Priority=0;
		netRequestDTO.Url=NetRequestTypes.DELETE_MESSAGE_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}
	
	/**
	 * Uses the same 'D' letter, RequestType and ContainedObjectUniqueId as
	 * FireDeleteMessageRequest; only the URL differs. Its success therefore also runs
	 * OnDeleteMessageSuccess and publishes an event with the same two strings.
	 */
	public void FireDeleteConversationRequest(BroadcastMessageIdDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();		
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		netRequestDTO.CRUDType='D';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.<BroadcastMessageIdDTO>GetJSONString(request);
		netRequestDTO.IsPersistable=true;		
		netRequestDTO.IsSynchronousRequest=(byte)1;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=5;		
		netRequestDTO.RequestType="BroadcastMessageIdDTO";
		netRequestDTO.ContainedObjectUniqueId="BroadcastMessageIdDTO";
		netRequestDTO.ResponseType="";
		netRequestDTO.ProtocolVersion="V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=0;
		netRequestDTO.Priority=0;
		netRequestDTO.Url=NetRequestTypes.DELETE_CONVERSATION_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}
	
	/**
	 * Queues the conversation-list sync. Its 'R' letter and ResponseType point at
	 * OnReadConversationListSuccess, which parses the body as ConversationSyncSuccessDTO and
	 * applies it locally.
	 */
	public void FireReadConversationListRequest(SyncRequestDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		netRequestDTO.CRUDType='R';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.GetJSONString(request);
		netRequestDTO.IsPersistable=true;		
		netRequestDTO.IsSynchronousRequest=(byte)1;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=5;		
		netRequestDTO.RequestType="SyncRequestDTO";
		// "Conversation" here, not the request type name, is the second key listeners receive in
		// the completion event.
		netRequestDTO.ContainedObjectUniqueId="Conversation";
		netRequestDTO.ResponseType="ConversationSyncSuccessDTO";
		netRequestDTO.ProtocolVersion="V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=0;
		// Priority 1, while every other request in this class uses 0.
		netRequestDTO.Priority=1;
		netRequestDTO.Url=NetRequestTypes.READ_CONVERSATION_LIST_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}
	
	/**
	 * Queues a message-list read with one-shot settings: not persistable, asynchronous, no retries
	 * and TreatAnyKindOfResponseAsSuccess set to 1. Its 'S' letter routes success to
	 * OnReadMessageListSuccess.
	 */
	public void FireReadMessageListRequest(ConversationRequestDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		netRequestDTO.CRUDType='S';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.GetJSONString(request);
		netRequestDTO.IsPersistable=false;		
		netRequestDTO.IsSynchronousRequest=(byte)0;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=0;		
		netRequestDTO.RequestType="ConversationRequestDTO";
		netRequestDTO.ContainedObjectUniqueId="ConversationRequestDTO";
		// Names the type OnReadMessageListSuccess parses the body into.
		netRequestDTO.ResponseType="ConversationResponseDTO";
		netRequestDTO.ProtocolVersion="V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=1;
		netRequestDTO.Priority=0;
		netRequestDTO.Url=NetRequestTypes.READ_MESSAGE_LIST_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}
	
	/**
	 * Queues a reply with the same one-shot settings as the message-list read; its 'C' letter
	 * routes success to OnSaveConversationReplySuccess.
	 */
	public void FireSaveConversationReplyRequest(AskExpertRequestDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		netRequestDTO.CRUDType='C';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.GetJSONString(request);
		netRequestDTO.IsPersistable=false;		
		netRequestDTO.IsSynchronousRequest=(byte)0;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=0;		
		netRequestDTO.RequestType="AskExpertRequestDTO";
		netRequestDTO.ContainedObjectUniqueId="AskExpertRequestDTO";
		netRequestDTO.ResponseType="";
		netRequestDTO.ProtocolVersion="V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=1;
		netRequestDTO.Priority=0;
		netRequestDTO.Url=NetRequestTypes.CONVERSATION_REPLY_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}
		
	@Override
	public void OnSuccess(NetResponseDTO result)
	{
		// The base class handles the response first; the local dispatch below runs after it
		// returns.
		super.OnSuccess(result);
		
		// For example, a request from FireDeleteConversationRequest carries 'D' and lands in
		// OnDeleteMessageSuccess. A letter with no case falls into the empty default and nothing
		// more happens.
		switch(result.NetRequest.CRUDType)
		{
			case 'R':
				this.OnReadConversationListSuccess(result);
			break;
			case 'S':
				this.OnReadMessageListSuccess(result);
			break;
			case 'U':
				this.OnUpdateMessageReadStatusSuccess(result);
			break;
			case 'D':
				this.OnDeleteMessageSuccess(result);
			break;
			case 'C':
				this.OnSaveConversationReplySuccess(result);
			break;
			
			default:
		}
	}
	
	/**
	 * Update message read status success
	 */	
	
	public void OnUpdateMessageReadStatusSuccess(NetResponseDTO result) 
	{
		// While the upgrade status is 1, nothing is published and the response is dropped here.
		if(UpgradeAppService.GetAppUpgradeStatus()==1) return;//skip while upgrade status is on
		
		// The event is keyed by the request's RequestType and ContainedObjectUniqueId, and its
		// payload is the whole NetResponseDTO rather than a parsed body.
		NetResponseProcessingCompletedEvent syncDataDispatcherNotification=new NetResponseProcessingCompletedEvent(result.NetRequest.RequestType,result.NetRequest.ContainedObjectUniqueId);
		syncDataDispatcherNotification.setProcessedResultDTO(result);
		
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncDataDispatcherNotification);
	}
	
	/**
	 * Delete message success
	 */	
	
	public void OnDeleteMessageSuccess(NetResponseDTO result) 
	{
		// Same upgrade guard; it also serves conversation deletes, since they share 'D'.
		if(UpgradeAppService.GetAppUpgradeStatus()==1) return;//skip while upgrade status is on
		
		NetResponseProcessingCompletedEvent syncDataDispatcherNotification=new NetResponseProcessingCompletedEvent(result.NetRequest.RequestType,result.NetRequest.ContainedObjectUniqueId);
		syncDataDispatcherNotification.setProcessedResultDTO(result);
		
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncDataDispatcherNotification);
	}
	
	/**
	 * Read conversation list success
	 */	
	
	public void OnReadConversationListSuccess(NetResponseDTO result) 
	{
		if(UpgradeAppService.GetAppUpgradeStatus()==1) return;//skip while upgrade status is on
		
		ConversationSyncSuccessDTO syncServerResponseStatus=null;
		// The response JSON is turned into a ConversationSyncSuccessDTO by class name and then
		// cast.
		syncServerResponseStatus=(ConversationSyncSuccessDTO) JSONHelper.GetDTO(result.Response,ConversationSyncSuccessDTO.class.getName());
		
		if(syncServerResponseStatus.ConversationList!=null)
		{
			ConversationDTO item=null;
			// One transaction spans all rows. The finally block calls CommitTransaction even when
			// a row throws. The exception then still propagates, so the sync date and event below
			// are skipped.
			this.mDataAccessObjectFactory.getConversationDAO().StartTransaction();
			try {
						
			for (int i = 0; i < syncServerResponseStatus.ConversationList.Count(); i++)
			{					
				item=(ConversationDTO) syncServerResponseStatus.ConversationList.GetItem(i);
					
				// The first character of CRUDOperation picks the action, so "U" and "Update" both
				// update. Any other letter leaves the row unapplied, and an empty string throws
				// StringIndexOutOfBoundsException.
				switch (item.CRUDOperation.charAt(0)) 
				{
					case 'D':
						// Deletes need only ConversationId; the rest of the item is ignored.
						this.mDataAccessObjectFactory.getConversationDAO().DeleteConversationById(item.ConversationId);
					break;
					case 'C':
						this.mDataAccessObjectFactory.getConversationDAO().CreateRecord(item);
					break;
					case 'U':
						this.mDataAccessObjectFactory.getConversationDAO().UpdateRecord(item);
					break;
				} 
			}
			} finally {
			this.mDataAccessObjectFactory.getConversationDAO().CommitTransaction();
			}
		}
		
		// The sync date is stored once the list is applied, so it advances even when
		// ConversationList is null, but not when applying a row throws.
		this.mDataAccessObjectFactory.getConversationDAO().WriteFlag_SyncDateTime(syncServerResponseStatus.SyncDateTime);
		
	    NetResponseProcessingCompletedEvent syncDataDispatcherNotification=new NetResponseProcessingCompletedEvent(result.NetRequest.RequestType,result.NetRequest.ContainedObjectUniqueId);
	    // The payload is the parsed ConversationSyncSuccessDTO, unlike the update and delete
	    // handlers, which pass the raw response.
	    syncDataDispatcherNotification.setProcessedResultDTO(syncServerResponseStatus);
		
	    MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncDataDispatcherNotification);
	}
	
	/**
	 * Read message list success
	 */	
	
	public void OnReadMessageListSuccess(NetResponseDTO result) 
	{
		// Returns before parsing while an upgrade is flagged, so no messages are stored.
		if(UpgradeAppService.GetAppUpgradeStatus()==1) return;//skip while upgrade status is on
		
		ConversationResponseDTO response=null;
		// The body is parsed as the ConversationResponseDTO named in FireReadMessageListRequest's
		// ResponseType.
		response=(ConversationResponseDTO) JSONHelper.GetDTO(result.Response,ConversationResponseDTO.class.getName());
		
		if(response.MessageList!=null)
		{
			ConversationMessageDTO item=null;
			// Same transaction pattern as the conversation list: commit in finally, and an
			// exception propagates past the event. This handler stores no sync date.
			this.mDataAccessObjectFactory.getConversationMessageDAO().StartTransaction();
			try {
						
			for (int i = 0; i < response.MessageList.Count(); i++)
			{					
				item=(ConversationMessageDTO) response.MessageList.GetItem(i);
					
				switch (item.CRUDOperation.charAt(0)) 
				{
					case 'D':
						// Message deletes go by MessageId alone.
						this.mDataAccessObjectFactory.getConversationMessageDAO().DeleteConversationMessageById(item.MessageId);
					break;
					case 'C':
						this.mDataAccessObjectFactory.getConversationMessageDAO().CreateRecord(item);
					break;
					case 'U':
						this.mDataAccessObjectFactory.getConversationMessageDAO().UpdateRecord(item);
					break;
				} 
			}
			} finally {
			this.mDataAccessObjectFactory.getConversationMessageDAO().CommitTransaction();
			}
		}
		
	    NetResponseProcessingCompletedEvent syncDataDispatcherNotification=new NetResponseProcessingCompletedEvent(result.NetRequest.RequestType,result.NetRequest.ContainedObjectUniqueId);
	    // Listeners receive the parsed ConversationResponseDTO, including its MessageList.
	    syncDataDispatcherNotification.setProcessedResultDTO(response);
		
	    MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncDataDispatcherNotification);
	}
	
	/**
	 * Save conversation reply success
	 */	
	
	public void OnSaveConversationReplySuccess(NetResponseDTO result) 
	{
		// Forwards the raw response on success; no local table is touched for a reply.
		if(UpgradeAppService.GetAppUpgradeStatus()==1) return;//skip while upgrade status is on
		
		NetResponseProcessingCompletedEvent syncDataDispatcherNotification=new NetResponseProcessingCompletedEvent(result.NetRequest.RequestType,result.NetRequest.ContainedObjectUniqueId);
		syncDataDispatcherNotification.setProcessedResultDTO(result);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncDataDispatcherNotification);
	}
	
	
}
