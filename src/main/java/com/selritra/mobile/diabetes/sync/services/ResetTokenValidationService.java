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
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetTokenDTO;

/**
 * Sends a reset-password token for validation and publishes the parsed ResetPasswordResponseDTO on
 * the event bus.
 */
public class ResetTokenValidationService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	/**
	 * Hands the queue handler and polling pool to NetworkService, which supplies the
	 * mNetRequestQueueHandler used by the fire method.
	 */
	public ResetTokenValidationService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
	{
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	
	
	/* 
	 * Call this method is to fire a new network request
	 */
	public void FireValidateResetPasswordTokenRequest(ResetTokenDTO requestDTO)
	{
		// Not persisted and asynchronous, yet retried up to 5 times. CRUDType 'U' is what routes
		// the reply to OnValidateResetPasswordTokenSuccess, even though this is a validation.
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
		netRequest.RetryLimitOnFailure	= 5;  
		//12. this can be used to determine what is the type of serialized Request DTO in the RequestString member 
		netRequest.RequestType 			= "ResetTokenDTO"; 
		//13. Or, any other ID that can identify a class of requests. This can be useful if same responses are kept for a bunch of request and requests can support back update of responses. Otherwise, CRUDType or ListOfRequest could suffice.
		netRequest.ContainedObjectUniqueId	= "ResetTokenDTO"; 
		//14. this can be used to determine what is the type of serialized response object after succesfull execution 
		netRequest.ResponseType 		= "ResetPasswordResponseDTO"; 
		netRequest.ProtocolVersion		= "V4.2"; 
		//16. Requests are restarted on failures. Network monitors (e.g. connection monitor) can request application to restart the requests based on failure reasons in this list.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ","); 
		// Left at 0. ResponseType names ResetPasswordResponseDTO, and the success handler parses
		// the body as that type.
		netRequest.TreatAnyKindOfResponseAsSuccess 		= 0; 
		netRequest.Priority = 0; 
		netRequest.Url = NetRequestTypes.RESET_TOKEN_VALIDATION_URL;
		
		// Returns right after enqueueing. The result reaches callers only as the completion event.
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
		// Only 'U' is handled. A reply whose request carried any other CRUDType reaches only the
		// base class.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'U':		OnValidateResetPasswordTokenSuccess(netResponseDTO);
										break;
		}
	}
	
	/*
	 * Provide app logic based on success.
	 * Get/Set relevant states in model within the scope of this method.
	 */
	public void OnValidateResetPasswordTokenSuccess(NetResponseDTO netResponseDTO) 
	{
		// While the upgrade status is 1 the response is discarded and no event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The body is deserialized as ResetPasswordResponseDTO, the type named in ResponseType on
		// the request.
		ResetPasswordResponseDTO loginResponseDTO = (ResetPasswordResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, ResetPasswordResponseDTO.class.getName());
	
		// update with success. publish event to update UI
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers get the parsed DTO, matched by RequestType and ContainedObjectUniqueId,
		// which are both "ResetTokenDTO".
		netResponseProcessingCompletedEvent.setProcessedResultDTO(loginResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
	
	
}
