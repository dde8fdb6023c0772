/*
 * Saves and fetches food item images through the network queue and stores the server's replies
 * locally. The two Fire methods turn a FoodItemImageRequestDTO into JSON and queue a request whose
 * CRUD type marks it as a save ('C') or a get ('R'). The base NetworkService later hands the
 * response to OnSuccess, which uses that type to choose the handler. Each handler parses the JSON
 * reply into its response DTO, writes it through a DAO inside a transaction, and then publishes a
 * completion event keyed by the request type and the caller's RequestId.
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
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageSaveResponseDTO;

public class FoodItemImageService extends NetworkService
{	
/**
 * Obtained once at construction from the locator; both handlers get their DAOs from it.
 */
private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public FoodItemImageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
	{
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	
	public void FireSaveFoodItemImageRequest(FoodItemImageRequestDTO foodItemImageRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = (this.getClass().getName());
		// The 'C' type is what makes OnSuccess route the reply to OnSaveFoodItemImageSuccess.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(foodItemImageRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = ("FoodItemImageRequestDTO");
		// The caller's RequestId becomes the contained id, which the completion event carries, so
		// a listener can pick out the reply to its own request.
		netRequestDTO.ContainedObjectUniqueId = foodItemImageRequestDTO.RequestId;
		// Names the DTO that OnSaveFoodItemImageSuccess parses the reply into; the get request
		// names FoodItemImageResponseDTO instead.
		netRequestDTO.ResponseType = ("FoodItemImageSaveResponseDTO");		
		netRequestDTO.ProtocolVersion = ("V4.2");
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.SAVE_FOOD_ITEM_IMAGE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
			
	}
	
	public void FireGetFoodItemImageRequest(FoodItemImageRequestDTO foodItemImageRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = (this.getClass().getName());
		// This request matches the save request except for this 'R' type, the response type and
		// the URL; the 'R' routes the reply to OnGetFoodItemImageSuccess.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(foodItemImageRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = ("FoodItemImageRequestDTO");
		netRequestDTO.ContainedObjectUniqueId = foodItemImageRequestDTO.RequestId;
		netRequestDTO.ResponseType = ("FoodItemImageResponseDTO");		
		netRequestDTO.ProtocolVersion = ("V4.2");
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.GET_FOOD_ITEM_IMAGE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	

	@Override 
	public void OnSuccess(NetResponseDTO netResponseDTO)
	{
		// The base class sees every success first; 'U', 'D' and any other type are ignored here
		// because this service fires only 'C' and 'R'.
		super.OnSuccess(netResponseDTO);
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'C':
				OnSaveFoodItemImageSuccess(netResponseDTO);
				break;
			case 'R':
				OnGetFoodItemImageSuccess(netResponseDTO);
				break;
			case 'U':
				break;
			case 'D':
				break;
			default:
				break;
		}
	}
	
	public void OnSaveFoodItemImageSuccess(NetResponseDTO netResponseDTO)
	{
		// With an upgrade status of 1 the reply is discarded before parsing, so no record is
		// stored and no event fires.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		FoodItemImageSaveResponseDTO foodItemImageSaveResponseDTO;
		foodItemImageSaveResponseDTO = (FoodItemImageSaveResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, FoodItemImageSaveResponseDTO.class.getName());
		
		// The parsed reply is stored as a single new record inside its own transaction, and the
		// event is published only after the commit.
		mDataAccessObjectFactory.getFoodItemImageSaveResponseDAO().StartTransaction();
		mDataAccessObjectFactory.getFoodItemImageSaveResponseDAO().CreateRecord(foodItemImageSaveResponseDTO);
		mDataAccessObjectFactory.getFoodItemImageSaveResponseDAO().CommitTransaction();
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent;
		netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);        		
		netResponseProcessingCompletedEvent.setProcessedResultDTO(foodItemImageSaveResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
		
	}
	
	public void OnGetFoodItemImageSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		FoodItemImageResponseDTO foodItemImageResponseDTO;
		foodItemImageResponseDTO = (FoodItemImageResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, FoodItemImageResponseDTO.class.getName());
		
		// The transaction is opened before the switch and committed after it, so it is committed
		// even when the operation is 'R' or unknown and nothing was written.
		mDataAccessObjectFactory.getFoodItemImageResponseDAO().StartTransaction();
		// Only the first character of CRUDOperation is read, so any value beginning with 'D', for
		// example, deletes; the string must not be empty.
		switch(foodItemImageResponseDTO.CRUDOperation.charAt(0))
		{
			case 'C':
				mDataAccessObjectFactory.getFoodItemImageResponseDAO().CreateRecord(foodItemImageResponseDTO);
				break;
			case 'R':
				break;
			case 'U':
				mDataAccessObjectFactory.getFoodItemImageResponseDAO().UpdateRecord(foodItemImageResponseDTO);
				break;
			case 'D':
				// A delete needs only the image id from the reply, not the whole DTO.
				mDataAccessObjectFactory.getFoodItemImageResponseDAO().DeleteFoodItemImageResponseById(foodItemImageResponseDTO.FoodItemImageId);
				break;
			default:
				break;
		}
		mDataAccessObjectFactory.getFoodItemImageResponseDAO().CommitTransaction();
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent;
		netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);        		
		// The event carries the parsed DTO whatever operation was applied, including a delete.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(foodItemImageResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
	
	

}
