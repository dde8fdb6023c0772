/*
 * Builds the app rating network requests, queues them, and handles their successful responses. A
 * save request carries one rating as JSON and a read request carries a sync request, and each is
 * tagged with the runtime class name and a CRUD type of 'C' or 'R'. When a reply succeeds,
 * OnSuccess uses that echoed CRUD type to pick a handler. The read handler applies the returned
 * create, update and delete rows to the local rating table inside one transaction. Both handlers
 * end by publishing a completion event on the event bus.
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
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class AppRatingService extends NetworkService 
{
	/**
	 * Taken from the locator once in the constructor; the read handler uses its app rating DAO for
	 * the transaction and for every row write.
	 */
	private DataAccessObjectFactory								mDataAccessObjectFactory;
	
	/**##################################################################
	 * Method name : AppRatingService
	 *
	 * Description : AppRatingService constructor
	 * 
	 * Notes :
	 ##################################################################*/	
	public AppRatingService( NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool ) 
	{
		super( aNetRequestQueueHandler, aPeriodicPollingPool );
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**##################################################################
	 * Method name : FireSaveAppRatingRequest
	 *
	 * Description : FireSaveAppRatingRequest : Fires a save app rating request to the server
	 * 
	 * Notes :
	 ##################################################################*/	
	public void FireSaveAppRatingRequest(AppRatingRequestDTO aAppRatingRequestDTO)
	{
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		// Each call gets a new random UUID, so firing the same rating twice queues two separate
		// requests.
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequestDTO.CreatedDateTime =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		// The runtime class name is stored on the request, and the CRUDType set next is the value
		// OnSuccess switches on when the reply comes back.
		lNetRequestDTO.DelegateClassName = getClass().getName();
		
		lNetRequestDTO.CRUDType = 'C';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString( aAppRatingRequestDTO );
		// Persistable, synchronous and a retry limit of 5, the same settings the read request
		// below uses.
		lNetRequestDTO.IsPersistable = true;
		lNetRequestDTO.IsSynchronousRequest = 1;
		
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 5;
		
		lNetRequestDTO.RequestType = "AppRatingRequestDTO";
		// The rating's FeatureID becomes the event key, so saving rating "F1" completes with an
		// event keyed ("AppRatingRequestDTO", "F1").
		lNetRequestDTO.ContainedObjectUniqueId = aAppRatingRequestDTO.FeatureID;
		// No response type is named; the save handler publishes the raw NetResponseDTO instead of
		// parsing the body.
		lNetRequestDTO.ResponseType = "";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		
		lNetRequestDTO.Priority = 0;  
		lNetRequestDTO.Url = NetRequestTypes.SAVE_APP_RATING_URL;
		
		// The outcome is not returned here but handled later in OnSuccess.
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);		
	}

	/**##################################################################
	 * Method name : FireReadAppRatingEntryListRequest
	 *
	 * Description : FireReadAppRatingEntryListRequest takes the structure data in and fires a network request to the server
	 * 
	 * Notes :
	 ##################################################################*/	
	public void FireReadAppRatingEntryListRequest(SyncRequestDTO aSyncRequestDTO)
	{
		// Internal DTO
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
				
		// Set the attributes
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = getClass().getName();
		lNetRequestDTO.CRUDType = 'R';
		
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString  = JSONHelper.GetJSONString( aSyncRequestDTO );
		lNetRequestDTO.IsPersistable  = true;
		lNetRequestDTO.IsSynchronousRequest = 1;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 5;
		lNetRequestDTO.RequestType = "SyncRequestDTO";
		// A fixed key, so every read completes with an event keyed ("SyncRequestDTO", "AppRating")
		// whatever the sync request held.
		lNetRequestDTO.ContainedObjectUniqueId = "AppRating";
		lNetRequestDTO.ResponseType = "AppRatingResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		// Read requests get priority 1 while saves get 0.
		lNetRequestDTO.Priority = 1;  
		lNetRequestDTO.Url = NetRequestTypes.READ_APP_RATING_ENTRY_LIST_URL;
		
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
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		// Base handling runs first, then the CRUD type of the originating request picks the
		// handler; any type other than 'C' or 'R' ends after the base call.
		super.OnSuccess(aNetResponseDTO);
		
		switch( aNetResponseDTO.NetRequest.CRUDType )
		{
			case 'C':
			{
				OnSaveAppRatingSuccess(aNetResponseDTO); 
				break;
			}
			
			case 'R':
			{
				OnReadAppRatingEntryListSuccess(aNetResponseDTO); 
				break;
			}
			default:
				break;
		}	
	}
	
	/**##################################################################
	 * Method name : OnSaveAppRatingSuccess
	 *
	 * Description : OnSaveAppRatingSuccess publishes an event for eventbus
	 * 
	 * Notes :
	 ##################################################################*/	
	public void OnSaveAppRatingSuccess( NetResponseDTO aNetResponseDTO )
	{
		// When the upgrade status is 1 the response is dropped and no event is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent
				( aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId );
		// Subscribers receive the unparsed NetResponseDTO, not a rating DTO.
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO(aNetResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish( lNetResponseProcessingCompletedEvent );
	}

	/**##################################################################
	 * Method name : OnReadAppRatingEntryListSuccess
	 *
	 * Description : OnReadAppRatingEntryListSuccess saves the data in the DB and fires an event to the UI saying the job is done
	 * 
	 * Notes :
	 ##################################################################*/	
	public void OnReadAppRatingEntryListSuccess( NetResponseDTO aNetResponseDTO )
	{
		// Same upgrade guard as the save handler; here it also skips every database write.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		AppRatingResponseDTO lAppRatingResponseDTO = ( AppRatingResponseDTO )JSONHelper.GetDTO(aNetResponseDTO.Response, AppRatingResponseDTO.class.getName() ); 
		
		// With a null list no transaction is opened, but the completion event below is still
		// published.
		if ( lAppRatingResponseDTO.AppRatingList != null ) 
		{
			mDataAccessObjectFactory.getAppRatingRequestDAO().StartTransaction();
			// Commit sits in finally, so rows written before an exception in the loop are still
			// committed and the exception then propagates.
			try {
			
			for( int lI = 0; lI < lAppRatingResponseDTO.AppRatingList.Count(); lI++ )
			{
				// Only the first character of CRUDOperation counts: any string starting with 'U'
				// calls UpdateRecord, a lowercase or unknown first letter falls to default and the
				// item is skipped, and an empty string makes charAt(0) throw.
				AppRatingRequestDTO lAppRatingRequestDTO = ( AppRatingRequestDTO )lAppRatingResponseDTO.AppRatingList.GetItem( lI );		
				
				// The first character of the CRUD operation selects create, update or delete
	 			switch( lAppRatingRequestDTO.CRUDOperation.charAt( 0 ) )
	 			{
	 				case 'C':
	 				{	 					
	 					mDataAccessObjectFactory.getAppRatingRequestDAO().CreateRecord( lAppRatingRequestDTO );
	 					break;
	 				}
	 				case 'U':
	 				{	 					
	 					mDataAccessObjectFactory.getAppRatingRequestDAO().UpdateRecord( lAppRatingRequestDTO );
	 					break;
	 				}
	 				case 'D':
	 				{	 					
	 					// Deletes go by FeatureID alone; the rest of the item is not used.
	 					mDataAccessObjectFactory.getAppRatingRequestDAO().DeleteAppRatingRequestById( lAppRatingRequestDTO.FeatureID ); 
	 					break;
	 				}
	 				
	 				default:
				}
			}
			} finally {
			mDataAccessObjectFactory.getAppRatingRequestDAO().CommitTransaction();
			}
		}
		
		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent( aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId );
		// The parsed response, including the list just applied, is what subscribers receive.
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO(lAppRatingResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish( lNetResponseProcessingCompletedEvent );
	}
	
}
