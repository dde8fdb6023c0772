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
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResourceAttributeDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncResourceAttributesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncResourceAttributesResponseDTO;

/**
 * Pushes updated resource attributes, and pulls learning-library resource changes into the local
 * learning-library table.
 */
public class ResourceAttributesService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	/**
	 * Hands the queue handler and polling pool to NetworkService, which supplies the
	 * mNetRequestQueueHandler used by both fire methods.
	 */
	public ResourceAttributesService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
	{
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	
	
	/* 
	 * Call this method is to fire a new network request
	 */
	public void FireUpdateResourceAttributesRequest(ResourceAttributeDTO requestDTO)
	{
		// Update request. It is persisted, synchronous and retried up to 5 times. CRUDType 'U'
		// routes its reply to OnUpdateResourceAttributesSuccess.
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
		netRequest.IsPersistable 		= true; 
		//9. The request may be called synchronously/asynchronously
		netRequest.IsSynchronousRequest	= 1;
		//10. determines the intervals if scheduled process, in milliseconds, e.g. 30000 = 30 seconds
		netRequest.PollingIntervalInMillies = 0; 
		//11. retry limit
		netRequest.RetryLimitOnFailure	= 5;  
		//12. this can be used to determine what is the type of serialized Request DTO in the RequestString member 
		netRequest.RequestType 			= "ResourceAttributeDTO"; 
		//13. Or, any other ID that can identify a class of requests. This can be useful if same responses are kept for a bunch of request and requests can support back update of responses. Otherwise, CRUDType or ListOfRequest could suffice.
		netRequest.ContainedObjectUniqueId	= "ResourceAttributeDTO"; 
		//14. this can be used to determine what is the type of serialized response object after succesfull execution 
		netRequest.ResponseType 		= ""; 
		netRequest.ProtocolVersion		= "V4.2"; 
		//16. Requests are restarted on failures. Network monitors (e.g. connection monitor) can request application to restart the requests based on failure reasons in this list.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ","); 
		// Left at 0 with ResponseType empty. The reply body is never parsed, and the raw response
		// is published instead.
		netRequest.TreatAnyKindOfResponseAsSuccess 		= 0; 
		netRequest.Priority = 0; 
		netRequest.Url = NetRequestTypes.UPDATE_RESOURCE_ATTRIBUTES_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}
	
	/* 
	 * Call this method is to fire a new network request
	 */
	public void FireGetResourceAttributesRequest(SyncResourceAttributesRequestDTO requestDTO)
	{
		// Get request. It is persisted but asynchronous, unlike the synchronous update, and both
		// retry up to 5 times. CRUDType 'R' routes its reply to OnGetResourceAttributesSuccess.
		NetRequestDTO netRequest = new NetRequestDTO();
		//1. must be unique across the application
		netRequest.UniqueId				= MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		//2. system generated creation time
		netRequest.CreatedDateTime		= MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds(); 
		//3. set the delegate class name. NetRequestQueueHandler will call this class OnSuccess() or OnFailure() accordingly
		netRequest.DelegateClassName	= getClass().getName(); 
		//4. what is the intention of this request, not the intention of the request to be sent over http call
		netRequest.CRUDType				= 'R'; 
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
		netRequest.IsPersistable 		= true; 
		//9. The request may be called synchronously/asynchronously
		netRequest.IsSynchronousRequest	= 0;
		//10. determines the intervals if scheduled process, in milliseconds, e.g. 30000 = 30 seconds
		netRequest.PollingIntervalInMillies = 0; 
		//11. retry limit
		netRequest.RetryLimitOnFailure	= 5;  
		//12. this can be used to determine what is the type of serialized Request DTO in the RequestString member 
		netRequest.RequestType 			= "SyncResourceAttributesRequestDTO"; 
		//13. Or, any other ID that can identify a class of requests. This can be useful if same responses are kept for a bunch of request and requests can support back update of responses. Otherwise, CRUDType or ListOfRequest could suffice.
		netRequest.ContainedObjectUniqueId	= "SyncResourceAttributesRequestDTO"; 
		//14. this can be used to determine what is the type of serialized response object after succesfull execution 
		netRequest.ResponseType 		= "SyncResourceAttributesResponseDTO"; 
		netRequest.ProtocolVersion		= "V4.2"; 
		//16. Requests are restarted on failures. Network monitors (e.g. connection monitor) can request application to restart the requests based on failure reasons in this list.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ","); 
		// Left at 0. ResponseType names SyncResourceAttributesResponseDTO, which the get handler
		// parses the body into.
		netRequest.TreatAnyKindOfResponseAsSuccess 		= 0; 
		netRequest.Priority = 0; 
		netRequest.Url = NetRequestTypes.GET_RESOURCE_ATTRIBUTES_URL;
		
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
		// Each fire method uses its own CRUDType, 'U' for update and 'R' for get. A third request
		// reusing either letter would reach the wrong handler.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'U':		OnUpdateResourceAttributesSuccess(netResponseDTO);
											break;
			case 'R':		OnGetResourceAttributesSuccess(netResponseDTO);
												break;
		}
	}
	
	/*
	 * Provide app logic based on success.
	 * Get/Set relevant states in model within the scope of this method.
	 */
	public void OnUpdateResourceAttributesSuccess(NetResponseDTO netResponseDTO) 
	{
		// While the upgrade status is 1 the update reply is dropped and no event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// update with success. publish event to update UI
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Publishes the raw NetResponseDTO because the update request left ResponseType empty.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
	
	/*
	 * Provide app logic based on success.
	 * Get/Set relevant states in model within the scope of this method.
	 */
	public void OnGetResourceAttributesSuccess(NetResponseDTO netResponseDTO) 
	{
		// While the upgrade status is 1 the get reply is dropped. No sync time is written, no rows
		// change and no event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The body is deserialized as SyncResourceAttributesResponseDTO, the type named in
		// ResponseType on the get request.
		SyncResourceAttributesResponseDTO resourceResponseDTO = (SyncResourceAttributesResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, SyncResourceAttributesResponseDTO.class.getName());
	
		// Unlike the reminder read, the table is not cleared first. Entries are applied on top of
		// the rows already stored.
		if (resourceResponseDTO.LearningLibraryResourcesList != null)
		{
			mDataAccessObjectFactory.getLearningLibraryResourcesDAO().StartTransaction();
			try {
			// Entries are applied in list order. Order matters when one list touches the same
			// LibraryItemId more than once.
			for (int index=0; index < resourceResponseDTO.LearningLibraryResourcesList.Count(); index++)
			{
				// Only the first character of CRUDOperation is read. Any letter other than C, U or
				// D is skipped with no error.
				LearningLibraryResourcesDTO tempCRUDObject = (LearningLibraryResourcesDTO) resourceResponseDTO.LearningLibraryResourcesList.GetItem(index);
				// apply the change to the database
				switch (tempCRUDObject.CRUDOperation.charAt(0))
				{
					case 'C':		mDataAccessObjectFactory.getLearningLibraryResourcesDAO().CreateRecord(tempCRUDObject);
									break;
					case 'U':		mDataAccessObjectFactory.getLearningLibraryResourcesDAO().UpdateRecord(tempCRUDObject);
									break;
					// Deletes go by LibraryItemId alone, and the other fields of the entry are
					// ignored.
					case 'D':		mDataAccessObjectFactory.getLearningLibraryResourcesDAO().DeleteLearningLibraryResourcesById(tempCRUDObject.LibraryItemId);
									break;
				}
			}
			} finally {
			// Committed once after the loop, so all list changes land together.
			mDataAccessObjectFactory.getLearningLibraryResourcesDAO().CommitTransaction();
			}
		}
	
		// The sync time is written once the list is applied and outside the transaction above.
		// It is stored even when the list is null, but not when applying an entry throws.
		mDataAccessObjectFactory.getLearningLibraryResourcesDAO().WriteFlag_SyncDateTime(resourceResponseDTO.SyncDateTime);
	
		// update with success. publish event to update UI
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers get the parsed DTO, including its SyncDateTime, keyed by
		// "SyncResourceAttributesRequestDTO" for both RequestType and ContainedObjectUniqueId.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(resourceResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
