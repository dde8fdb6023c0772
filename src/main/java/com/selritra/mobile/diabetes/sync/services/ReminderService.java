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
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

/**
 * Add API to the network processor.
 */
public class ReminderService extends NetworkService 
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	/**
	 * Hands the queue handler and polling pool to NetworkService, which supplies the
	 * mNetRequestQueueHandler used by both fire methods.
	 */
	public ReminderService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
	{
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	
	/* 
	 * Call this method is to fire a new network request
	 */
	public void FireReadReminderListRequest(SyncRequestDTO requestDTO)
	{
		// Full reminder read. It is persisted, synchronous, retried up to 5 times and sent at
		// priority 1. It subscribes only to failure types 1 and 3 for restarts, where the save
		// request subscribes to the full list.
		NetRequestDTO netRequest 		 = new NetRequestDTO();
		//1. must be unique across the application
		netRequest.UniqueId				 = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		//2. system generated creation time
		netRequest.CreatedDateTime		 = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds(); 
		//3. set the delegate class name. NetRequestQueueHandler will call this class OnSuccess() or OnFailure() accordingly
		netRequest.DelegateClassName	 = getClass().getName(); 
		//4. what is the intention of this request, not the intention of the request to be sent over http call
		netRequest.CRUDType				 = 'R'; 
		//5. clear the cache flag, we never use this option
		netRequest.ClearCacheFlag		 = 0; 
		/*
		 * 6. 	What type of http operation. Here I put an integer. See NetRequestDTO for details 
		 * 		The delegate class deserializing the RequestString to this type of object to be sent over the wire.
		 *		The delegate class drops the parameters of this object in the http payload. 
		 *		Also the delegate class appends authentication params with the request based on this flag.
		 */
		netRequest.HttpOperationType 	= 1; 
		//7. String representation of the request DTO
		netRequest.RequestString 		= JSONHelper.GetJSONString(requestDTO); 
		//8. The request may be persisted 
		netRequest.IsPersistable 		= true; 
		//9. The request may be called synchronously/asynchronously
		netRequest.IsSynchronousRequest	= 1;
		//10. determines the intervals if scheduled process, in milliseconds, e.g. 30000 = 30 seconds
		netRequest.PollingIntervalInMillies = 0; 
		//11. retry limit
		netRequest.RetryLimitOnFailure	= 5;  
		//12. this can be used to determine what is the type of serialized Request DTO in the RequestString member 
		netRequest.RequestType 			= "SyncRequestDTO"; 
		//13. Or, any other ID that can identify a class of requests. This can be useful if same responses are kept for a bunch of request and requests can support back update of responses. Otherwise, CRUDType or ListOfRequest could suffice.
		netRequest.ContainedObjectUniqueId	= "Reminder"; 
		//14. this can be used to determine what is the type of serialized response object after succesfull execution 
		netRequest.ResponseType 		= "ReminderSyncSuccessDTO"; 
		netRequest.ProtocolVersion		= "V4.2"; 
		//16. Requests are restarted on failures. Network monitors (e.g. connection monitor) can request application to restart the requests based on failure reasons in this list.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ","); 
		// Left at 0. OnReadReminderListSuccess parses the body as ReminderSyncSuccessDTO, the type
		// named in ResponseType above.
		netRequest.TreatAnyKindOfResponseAsSuccess 		= 0; 
		// This is the only request in these services with priority 1. All the others use 0.
		netRequest.Priority = 1; 
		netRequest.Url = NetRequestTypes.READ_REMINDER_LIST_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}
	
	/* 
	 * Call this method is to fire a new network request
	 */
	public void FireSaveRemindersRequest(ReminderRequestDTO requestDTO)
	{
		// Save request. It is not persisted, is asynchronous and has no retries, so a failed save
		// is not resent by this request. CRUDType 'U' routes its reply to OnSaveRemindersSuccess.
		NetRequestDTO netRequest = new NetRequestDTO();
		//1. must be unique across the application
		netRequest.UniqueId				= MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		//2. system generated creation time
		netRequest.CreatedDateTime		= MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds(); 
		//3. set the delegate class name. NetRequestQueueHandler will call this class OnSuccess() or OnFailure() accordingly
		netRequest.DelegateClassName	= getClass().getName(); 
		//4. what is the intention of this request, not the intention of the request to be sent over http call
		netRequest.CRUDType				= 'U'; 
		//5. clear the cache flag, we never use this option
		netRequest.ClearCacheFlag		= 0; 
		/*
		 * 6. 	What type of http operation. Here I put an integer. See NetRequestDTO for details 
		 * 		The delegate class deserializing the RequestString to this type of object to be sent over the wire.
		 *		The delegate class drops the parameters of this object in the http payload. 
		 *		Also the delegate class appends authentication params with the request based on this flag.
		 */
		netRequest.HttpOperationType 	= 1; 
		//7. String representation of the request DTO
		netRequest.RequestString 		= JSONHelper.GetJSONString(requestDTO); 
		//8. The request may be persisted 
		netRequest.IsPersistable 		= false; 
		//9. The request may be called synchronously/asynchronously
		netRequest.IsSynchronousRequest	= 0;
		//10. determines the intervals if scheduled process, in milliseconds, e.g. 30000 = 30 seconds
		netRequest.PollingIntervalInMillies = 0; 
		//11. retry limit
		netRequest.RetryLimitOnFailure	= 0;  
		//12. this can be used to determine what is the type of serialized Request DTO in the RequestString member 
		netRequest.RequestType 			= "ReminderRequestDTO"; 
		//13. Or, any other ID that can identify a class of requests. This can be useful if same responses are kept for a bunch of request and requests can support back update of responses. Otherwise, CRUDType or ListOfRequest could suffice.
		netRequest.ContainedObjectUniqueId	= "ReminderRequestDTO"; 
		//14. this can be used to determine what is the type of serialized response object after succesfull execution 
		netRequest.ResponseType 		= ""; 
		netRequest.ProtocolVersion		= "V4.2"; 
		//16. Requests are restarted on failures. Network monitors (e.g. connection monitor) can request application to restart the requests based on failure reasons in this list.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ","); 
		// ResponseType is empty and the body is never parsed. OnSaveRemindersSuccess publishes the
		// raw NetResponseDTO.
		netRequest.TreatAnyKindOfResponseAsSuccess 		= 1; 
		netRequest.Priority = 0; 
		netRequest.Url = NetRequestTypes.SAVE_REMINDERS_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}	

	
	/*
	 * For updating local database records. Further optimization 
	 * can be done to improve overall app performance for specific request.
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) 
	{
		super.OnSuccess(netResponseDTO);   
		// Routing depends on each fire method using its own CRUDType: 'R' for the list read and
		// 'U' for the save. A new request reusing either letter would land in the wrong handler.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'R':		OnReadReminderListSuccess(netResponseDTO);			
										break;
			case 'U':	OnSaveRemindersSuccess(netResponseDTO);
										break;
		}
	}
	
	
	/*
	 * Provide app logic based on success.
	 * Get/Set relevant states in model within the scope of this method.
	 * Here I am saving the reminder DTO from the response. Suitable for read-only use cases.
	 */
	public void OnReadReminderListSuccess(NetResponseDTO netResponseDTO) 
	{
		// While the upgrade status is 1 the response is dropped. No rows change and no event is
		// published, so anything waiting on the event hears nothing.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The body is deserialized as ReminderSyncSuccessDTO, matching ResponseType on the read
		// request.
		ReminderSyncSuccessDTO reminderReadResponseDTO = (ReminderSyncSuccessDTO) JSONHelper.GetDTO(netResponseDTO.Response, ReminderSyncSuccessDTO.class.getName());
		// With a null list the local reminders are left as they are, but the event below is still
		// published.
		if (reminderReadResponseDTO.ReminderList != null)
		{
			// Local reminders are cleared before the server list is applied, so the list is taken
			// as the complete set. It runs before StartTransaction, not inside it.
			mDataAccessObjectFactory.getReminderDAO().DeleteAll();
			mDataAccessObjectFactory.getReminderDAO().StartTransaction();
			try {
			// Entries are applied in list order. Order matters when one list creates and then
			// updates or deletes the same ReminderId.
			for (int index=0; index < reminderReadResponseDTO.ReminderList.Count(); index++)
			{
					// Only the first character of CRUDOperation is read. Any letter other than C,
					// U or D is skipped with no error.
					ReminderDTO tempCRUDObject = (ReminderDTO) reminderReadResponseDTO.ReminderList.GetItem(index);
					// apply the change to the database
					switch (tempCRUDObject.CRUDOperation.charAt(0))
					{
						case 'C':		mDataAccessObjectFactory.getReminderDAO().CreateRecord(tempCRUDObject);
										break;
						case 'U':		mDataAccessObjectFactory.getReminderDAO().UpdateRecord(tempCRUDObject);
										break;
						// Deletes go by ReminderId alone, and the other fields of the entry are
						// ignored.
						case 'D':		mDataAccessObjectFactory.getReminderDAO().DeleteReminderById(tempCRUDObject.ReminderId);
										break;
					}
			}
			} finally {
			// Committed once after the loop, so the whole list is applied in one transaction.
			mDataAccessObjectFactory.getReminderDAO().CommitTransaction();
			}
		}
		
		// read with success. publish event to update UI
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers get the parsed ReminderSyncSuccessDTO, keyed by RequestType "SyncRequestDTO"
		// and ContainedObjectUniqueId "Reminder".
		netResponseProcessingCompletedEvent.setProcessedResultDTO(reminderReadResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);		
	}
	
	/*
	 * Provide app logic based on success.
	 * Get/Set relevant states in model within the scope of this method.
	 */
	public void OnSaveRemindersSuccess(NetResponseDTO netResponseDTO) 
	{
		// Same upgrade gate as the read. While the status is 1, no event is published for the
		// save.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// update with success. publish event to update UI
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Publishes the raw NetResponseDTO because the save request left ResponseType empty.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);	
	}	
	
}
