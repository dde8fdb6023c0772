/*
 * Submits one Ask An Expert question to the server and signals completion on the event bus.
 * FireSubmitQuestionRequest serializes the AskAnExpertDTO to JSON and queues it as a create
 * request with CRUD type 'C'. OnSuccess routes a successful 'C' reply to OnSubmitQuestionSuccess,
 * which publishes the raw NetResponseDTO without parsing it. Neither path writes to the local
 * database.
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
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertDTO;

/****************************************************
 * Class name : AskAnExpertSubmitQuestionService
 * 
 * Description : Handles the Ask An Expert submit question sync
 * 
 * Notes :
 ****************************************************/

public class AskAnExpertSubmitQuestionService extends NetworkService 
{	
	private DataAccessObjectFactory				mDataAccessObjectFactory;	
					
	/**##################################################################
	 * Method name : AskAnExpertSubmitQuestionService
	 *
	 * Description : Constructor for the class. Instantiates the superclass
	 * 
	 * Notes : 
	 ##################################################################*/	
	public AskAnExpertSubmitQuestionService( NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool )
	{
		// The superclass receives the queue handler and polling pool; the Fire method enqueues
		// through the inherited mNetRequestQueueHandler.
		super( aNetRequestQueueHandler, aPeriodicPollingPool );
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
		
	/**##################################################################
	 * Method name : FireSubmitQuestionRequest
	 *
	 * Description : Fires a net request for submiting the question to the server
	 * 
	 * Notes :
	 ##################################################################*/	
	public void FireSubmitQuestionRequest( AskAnExpertDTO aAskAnExpertDTO )
	{
		// Internal DTO
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		
		// Set the attributes
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		// Each call gets its own random UUID and timestamp, so submitting the same question twice
		// queues two distinct requests.
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = getClass().getName();
		// 'C' pairs with the only case OnSuccess handles; changing it here means replies would no
		// longer reach OnSubmitQuestionSuccess.
		lNetRequestDTO.CRUDType = 'C';
		
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString(aAskAnExpertDTO);
		lNetRequestDTO.IsPersistable  = false;
		// Synchronous but not persistable and with a retry limit of 0, the same settings as the
		// category read.
		lNetRequestDTO.IsSynchronousRequest = 1;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "AskAnExpertDTO";
		// A fixed event key ("AskAnExpertDTO", "AskAnExpertDTO"), the same for every question
		// whatever its content.
		lNetRequestDTO.ContainedObjectUniqueId = "AskAnExpertDTO";
		// Left empty; the success handler does not parse the reply into any DTO.
		lNetRequestDTO.ResponseType = "";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;  
		lNetRequestDTO.Url = NetRequestTypes.ASK_AN_EXPERT_SUBMIT_QUESTION_URL;
		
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
		// Base handling first; any CRUD type other than 'C' ends after the base call.
		super.OnSuccess( aNetResponseDTO );
		
		switch( aNetResponseDTO.NetRequest.CRUDType )
		{
			case 'C':
			{
				OnSubmitQuestionSuccess( aNetResponseDTO );
				break;
			}
				
			default:
		}			
	}
	
	/**##################################################################
	 * Method name : OnSubmitQuestionSuccess
	 *
	 * Description : Handles the success response of the submit question net request
	 * 
	 * Notes :
	 ##################################################################*/	
	public void OnSubmitQuestionSuccess(NetResponseDTO aNetResponseDTO)
	{
		// An upgrade status of 1 drops the reply without publishing anything.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		// Add network response to the event bus
		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent( aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId );
		// Subscribers receive the whole NetResponseDTO and must read the reply body from its
		// Response field themselves, since nothing is parsed here.
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO( aNetResponseDTO );
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish( lNetResponseProcessingCompletedEvent );		
	}	
}
