package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.ListOfDomainEvent;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertQAResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertRequestDTO;

/****************************************************
 * Class name : AskAnExpertQAService
 * 
 * Description : Handles the Ask An Expert Q&A sync
 * 
 * Notes :
 ****************************************************/

public class AskAnExpertQAService extends NetworkService 
{	
	private DataAccessObjectFactory				mDataAccessObjectFactory;	
					
	/**##################################################################
	 * Method name : AskAnExpertQAService
	 *
	 * Description : Constructor for the class. Instantiates the superclass
	 * 
	 * Notes : 
	 ##################################################################*/	
	public AskAnExpertQAService( NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool )
	{
		super( aNetRequestQueueHandler, aPeriodicPollingPool );
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
		
	/**##################################################################
	 * Method name : FireReadQAListRequest
	 *
	 * Description : Fires a net request to get the Q&A list from the server
	 * 
	 * Notes :
	 ##################################################################*/	
	public void FireReadQAListRequest( AskAnExpertRequestDTO aAskAnExpertRequestDTO )
	{
		// Internal DTO
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		
		// Set the attributes
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		// getClass() gives the runtime class, so a subclass firing this request records its own
		// name.
		lNetRequestDTO.DelegateClassName = getClass().getName();
		lNetRequestDTO.CRUDType = 'R';
		
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		// The caller's request DTO is serialized into the body at fire time, so later changes to
		// it are not sent.
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString(aAskAnExpertRequestDTO);
		lNetRequestDTO.IsPersistable  = false;
		// The request is asynchronous, not persistable and never retried.
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "AskAnExpertRequestDTO";
		// RequestType and ContainedObjectUniqueId are the same fixed string, and both become the
		// keys of the completion event.
		lNetRequestDTO.ContainedObjectUniqueId = "AskAnExpertRequestDTO";
		lNetRequestDTO.ResponseType = "AskAnExpertQAResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;  
		lNetRequestDTO.Url = NetRequestTypes.ASK_AN_EXPERT_QA_URL;
		
		// Fire the request
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);		
	}	
		
	/**##################################################################
	 * Method name : OnSuccess
	 *
	 * Description : Switcher for the net response. Routes the CRUD actions to the corresponding methods
	 * 
	 * Notes :
	 ##################################################################*/	
	@Override
	public void OnSuccess( NetResponseDTO aNetResponseDTO )
	{
		// Base handling runs first. Only 'R', as set by FireReadQAListRequest, is routed further.
		super.OnSuccess( aNetResponseDTO );
		
		switch( aNetResponseDTO.NetRequest.CRUDType )
		{
			case 'R':
			{
				OnReadQAListSuccess( aNetResponseDTO );
				break;
			}
				
			default:
		}			
	}
	
	/**##################################################################
	 * Method name : OnReadQAListSuccess
	 *
	 * Description : Handles the success response of the get Q&A list net request
	 * 
	 * Notes :
	 ##################################################################*/	
	public void OnReadQAListSuccess(NetResponseDTO aNetResponseDTO)
	{
		// With upgrade status 1 the response is dropped, and neither the list event nor the
		// completion event is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		// Parsed with the same class that was named in ResponseType when the request was fired.
		AskAnExpertQAResponseDTO lAskAnExpertQAResponseDTO = (AskAnExpertQAResponseDTO)JSONHelper.GetDTO(aNetResponseDTO.Response, AskAnExpertQAResponseDTO.class.getName() );		

		// If the Q&A list is not null, add it to the event bus
		if ( lAskAnExpertQAResponseDTO.AskAnExpertDTOList != null ) 
		{			
			// Published only when the list is present, and ahead of the completion event, so list
			// subscribers get the items first.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent( lAskAnExpertQAResponseDTO.AskAnExpertDTOList ));			
		}		
		
		// Add network response to the event bus
		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent( aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId );
		// The completion event carries the whole parsed response, whether or not the list was
		// null.
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO( lAskAnExpertQAResponseDTO );
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish( lNetResponseProcessingCompletedEvent );		
	}	
}
