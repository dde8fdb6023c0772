/*
 * Fetches the Ask An Expert category list from the server and publishes it on the event bus.
 * FireReadCategoryListRequest queues a read request with CRUD type 'R' and sets no request body.
 * When that request succeeds, OnSuccess routes it to OnReadCategoryListSuccess, which parses the
 * reply into an AskAnExpertCategoryResponseDTO and publishes it in a completion event. Nothing is
 * written to the local database.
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
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertCategoryResponseDTO;

public class AskAnExpertCategoryService extends NetworkService 
{
	private DataAccessObjectFactory					mDataAccessObjectFactory;
		
								
	/**##################################################################
	 * Method name : AskAnExpertCategoryService
	 *
	 * Description : AskAnExpertCategoryService Constructor method for the class
	 * 
	 * Notes :
	 ##################################################################*/	
	public AskAnExpertCategoryService( NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool )
	{
		// The superclass receives the queue handler and polling pool; the Fire method enqueues
		// through the inherited mNetRequestQueueHandler.
		super( aNetRequestQueueHandler, aPeriodicPollingPool );
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
			
	/**##################################################################
	 * Method name : FireReadCategoryListRequest
	 *
	 * Description : FireReadCategoryListRequest fires a network request to read the category list from the server
	 * 
	 * Notes :
	 ##################################################################*/	
	public void FireReadCategoryListRequest()
	{
		// Internal DTO
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		
		// Set the attributes
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = getClass().getName();
		// 'R' is the value OnSuccess checks to route the reply to OnReadCategoryListSuccess.
		lNetRequestDTO.CRUDType = 'R';
		
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		// RequestString is not assigned in this method, unlike the other Fire methods, so the
		// request carries whatever NetRequestDTO holds for it by default.
		lNetRequestDTO.IsPersistable  = false;
		// Synchronous, yet not persistable and with a retry limit of 0.
		lNetRequestDTO.IsSynchronousRequest = 1;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "AskAnExpertCategory";
		// Type and key are both the fixed string "AskAnExpertCategory", so each completion event
		// is keyed ("AskAnExpertCategory", "AskAnExpertCategory").
		lNetRequestDTO.ContainedObjectUniqueId = "AskAnExpertCategory";
		lNetRequestDTO.ResponseType = "AskAnExpertCategoryResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;  
		lNetRequestDTO.Url = NetRequestTypes.ASK_AN_EXPERT_CATEGORY_URL;
		
		// Fire the request
		mNetRequestQueueHandler.AddNetRequest( lNetRequestDTO );
	}
	
	/**##################################################################
	 * Method name : OnSuccess
	 *
	 * Description : Switcher function for the net request / response
	 * 
	 * Notes :
	 ##################################################################*/	
	@Override
	public void OnSuccess( NetResponseDTO aNetResponseDTO )
	{
		// Base handling first; any CRUD type other than 'R' is ignored afterwards.
		super.OnSuccess( aNetResponseDTO );
		
		switch( aNetResponseDTO.NetRequest.CRUDType )
		{
			case 'R':
			{
				OnReadCategoryListSuccess( aNetResponseDTO ); 
				break;
			}
			default:
				break;
		}		
	}
	
	/**##################################################################
	 * Method name : OnReadCategoryListSuccess
	 *
	 * Description : OnReadCategoryListSuccess parses the category list and publishes it on the eventbus
	 * 
	 * Notes :
	 ##################################################################*/	
	public void OnReadCategoryListSuccess(NetResponseDTO aNetResponseDTO)
	{	
		// An upgrade status of 1 skips both parsing and publishing.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		// Parsed into the type named as ResponseType when the request was built, then published
		// unchanged as the event's result.
		AskAnExpertCategoryResponseDTO lAskAnExpertCategoryResponseDTO = ( AskAnExpertCategoryResponseDTO )JSONHelper.GetDTO(aNetResponseDTO.Response, AskAnExpertCategoryResponseDTO.class.getName() ); 		

		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent( aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId );
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO( lAskAnExpertCategoryResponseDTO );
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish( lNetResponseProcessingCompletedEvent );		
	}
}
