/*
 * Synchronises the food catalogue and meals with the server and sends custom food additions and
 * deletions. The Fire methods turn a request DTO into JSON and queue a persistable request. Its
 * CRUD type ('R' read list, 'C' add, 'D' delete) tells OnSuccess, called by the base
 * NetworkService, which handler to run. The read handler applies each returned food item and meal
 * to the local tables through DAOs and records the server's sync time; the add and delete handlers
 * parse nothing and only publish the raw response. Every handler does nothing while the app
 * upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.FoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodSuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class FoodService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public FoodService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
	{
		super(netRequestQueueHandler, periodicPollingPool);
		// Fetched once here; the read handler takes its food item and meal DAOs from it.
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	
	public void FireReadFoodListRequest(SyncRequestDTO syncRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = (this.getClass().getName());
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(syncRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		// The list read is not retried on failure, while add and delete allow five retries.
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = ("SyncRequestDTO");
		// The fixed contained id Food is carried by the completion event from
		// OnReadFoodListSuccess, letting listeners tell a list sync apart from add and delete
		// results.
		netRequestDTO.ContainedObjectUniqueId = "Food";
		netRequestDTO.ResponseType = ("FoodSuccessResponseDTO");		
		netRequestDTO.ProtocolVersion = ("V4.2");
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.READ_FOOD_LIST_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	public void FireAddCustomFoodRequest(FoodRequestDTO foodRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = (this.getClass().getName());
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(foodRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = ("FoodRequestDTO");
		// Add and delete share the request type and contained id FoodRequestDTO, so their
		// completion events carry the same keys; only the request's CRUD type, reached through the
		// NetResponseDTO passed as the result, tells them apart.
		netRequestDTO.ContainedObjectUniqueId = "FoodRequestDTO";
		// No response type is named; OnAddCustomFoodSuccess does not parse the reply either and
		// publishes the raw NetResponseDTO.
		netRequestDTO.ResponseType = "";		
		netRequestDTO.ProtocolVersion = ("V4.2");
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.ADD_CUSTOM_FOOD_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	public void FireDeleteFoodItemRequest(FoodRequestDTO foodRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = (this.getClass().getName());
		// The 'D' type routes the reply to OnDeleteFoodItemSuccess; apart from it and the URL,
		// this request matches the add request.
		netRequestDTO.CRUDType = 'D';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(foodRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = ("FoodRequestDTO");
		netRequestDTO.ContainedObjectUniqueId = "FoodRequestDTO";
		netRequestDTO.ResponseType = "";		
		netRequestDTO.ProtocolVersion = ("V4.2");
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.DELETE_FOOD_ITEM_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	

	@Override 
	public void OnSuccess(NetResponseDTO netResponseDTO)
	{
		super.OnSuccess(netResponseDTO);
		// 'U' and unknown types are ignored; this service fires no request with those types.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'C':
				OnAddCustomFoodSuccess(netResponseDTO);
				break;
			case 'R':
				OnReadFoodListSuccess(netResponseDTO);
				break;
			case 'U':
				break;
			case 'D':
				OnDeleteFoodItemSuccess(netResponseDTO);
				break;
			default:
				break;
		}
	}
	
	public void OnReadFoodListSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		FoodSuccessResponseDTO foodSuccessResponseDTO;
		foodSuccessResponseDTO = (FoodSuccessResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, FoodSuccessResponseDTO.class.getName());
		
		// A null FoodItemList leaves stored food items as they are; an empty one still opens and
		// commits a transaction.
		if(foodSuccessResponseDTO.FoodItemList != null)
		{
			mDataAccessObjectFactory.getFoodItemDAO().StartTransaction();
			// The finally commits whatever was applied before an item throws, and the exception
			// then leaves the method, so later items, the meals and the event are all skipped.
			try {
			for(int i=0; i<foodSuccessResponseDTO.FoodItemList.Count(); i++)
			{
				FoodItemDTO foodItemDTO = (FoodItemDTO)foodSuccessResponseDTO.FoodItemList.GetItem(i);
				// Only the first character of CRUDOperation counts; 'R' and unknown letters leave
				// the row alone, and 'D' deletes by FoodId without using the rest of the DTO.
				switch(foodItemDTO.CRUDOperation.charAt(0))
				{
					case 'C':
						mDataAccessObjectFactory.getFoodItemDAO().CreateRecord(foodItemDTO);
						break;
					case 'R':
						break;
					case 'U':
						mDataAccessObjectFactory.getFoodItemDAO().UpdateRecord(foodItemDTO);
						break;
					case 'D':
						mDataAccessObjectFactory.getFoodItemDAO().DeleteFoodItemById(foodItemDTO.FoodId);
						break;
					default:
						break;
				}
			}
			} finally {
			mDataAccessObjectFactory.getFoodItemDAO().CommitTransaction();
			}
		}
		
		if(foodSuccessResponseDTO.MealList != null)
		{
			// The meal table is emptied before, and outside, the transaction whenever a MealList
			// arrives, so no meal stored earlier survives it, and 'U' and 'D' entries act on the
			// emptied table. Example: 3 stored meals and a list with 2 'C' entries leave 2 meals.
			mDataAccessObjectFactory.getMealDAO().DeleteAll();
			mDataAccessObjectFactory.getMealDAO().StartTransaction();
			try {
			for(int i=0; i<foodSuccessResponseDTO.MealList.Count(); i++)
			{
				MealDTO mealDTO = (MealDTO)foodSuccessResponseDTO.MealList.GetItem(i);
				// Meals use the same first-character dispatch as food items; deletes use MealId.
				switch(mealDTO.CRUDOperation.charAt(0))
				{
					case 'C':
						mDataAccessObjectFactory.getMealDAO().CreateRecord(mealDTO);
						break;
					case 'R':
						break;
					case 'U':
						mDataAccessObjectFactory.getMealDAO().UpdateRecord(mealDTO);
						break;
					case 'D':
						mDataAccessObjectFactory.getMealDAO().DeleteMealById(mealDTO.MealId);
						break;
					default:
						break;
				}
			}
			} finally {
			mDataAccessObjectFactory.getMealDAO().CommitTransaction();
			}
		}
		
		// The sync time is written after and outside the list transactions, even when both lists
		// are null, but not when applying an item throws.
		mDataAccessObjectFactory.getFoodItemDAO().WriteFlag_SyncDateTime(foodSuccessResponseDTO.SyncDateTime);
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent;
		netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);        		
		// The parsed response, with both lists, is the event's result; the event is published only
		// after both commits and the sync time write.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(foodSuccessResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
	
	public void OnAddCustomFoodSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent;
		netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);        		
		// The result here is the whole NetResponseDTO, not a parsed DTO, since the add reply is
		// never parsed.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
		
	}
	
	public void OnDeleteFoodItemSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent;
		netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);        		
		// As with an add, the raw NetResponseDTO is published; this handler removes no local food
		// row.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}

}
