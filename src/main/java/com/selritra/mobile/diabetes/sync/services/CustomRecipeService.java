/*
 * Queues network requests that save, fetch, upload an image for, or delete custom recipes, and
 * applies their successful responses to local storage before announcing them on the event bus.
 * Each Fire method fills a NetRequestDTO and hands it to the inherited request queue. When a
 * response arrives, OnSuccess picks a handler from the CRUDType stamped on the original request.
 * Saving and fetching both use 'R', so both responses go through OnSaveCustomRecipeSuccess, which
 * merges the learning-library and recipe lists and then stores the sync time. The DAO factory is
 * looked up once at construction and shared by every handler.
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
import com.selritra.mobile.diabetes.sync.dtos.CustomRecipeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeleteCustomRecipeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class CustomRecipeService extends NetworkService
{
	/**
	 * Resolved from the locator in the constructor, so the locator must be set up before this
	 * service is built; handlers ask it for a DAO on each use.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public CustomRecipeService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
	{
		super(netRequestQueueHandler, periodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Sends the recipe as JSON and uses the recipe's ItemId as ContainedObjectUniqueId, so the
	 * completion event for this save carries that id and a listener can match it to the recipe it
	 * saved.
	 */
	public void FireSaveCustomRecipeRequest(RecipeDTO recipeDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// 'R' is shared with the fetch request, so OnSuccess cannot tell the two apart and runs
		// the same merge for both.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(recipeDTO);
		// IsPersistable false and a retry limit of 0 make this a one-shot request; every Fire
		// method in this class uses the same two settings.
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = "RecipeDTO";
		netRequestDTO.ContainedObjectUniqueId = recipeDTO.ItemId;
		netRequestDTO.ResponseType = "CustomRecipeResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		// The list is given as one string plus its separator ","; every request in this class
		// subscribes to the same five values.
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,2,3,4,5", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.SAVE_CUSTOM_RECIPE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	/**
	 * The fixed id "CustomRecipe" gives the fetch's completion event the key ("SyncRequestDTO",
	 * "CustomRecipe"), which tells it apart from a save's key ("RecipeDTO", recipe ItemId).
	 */
	public void FireGetCustomRecipesRequest(SyncRequestDTO syncRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(syncRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = "SyncRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "CustomRecipe";
		netRequestDTO.ResponseType = "CustomRecipeResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,2,3,4,5", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.GET_CUSTOM_RECIPE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	/**
	 * 'T' routes the response to OnSaveCustomRecipeImageSuccess, and ResponseType names
	 * FoodItemImageSaveResponseDTO, the type that handler parses the body into.
	 */
	public void FireSaveCustomRecipeImageRequest(RecipeImageRequestDTO recipeImageRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'T';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(recipeImageRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = "RecipeImageRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "RecipeImageRequestDTO";
		netRequestDTO.ResponseType = "FoodItemImageSaveResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,2,3,4,5", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.SAVE_CUSTOM_RECIPE_IMAGE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	public void FireDeleteCustomRecipeRequest(DeleteCustomRecipeRequestDTO deleteCustomRecipeRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'D';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(deleteCustomRecipeRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = "DeleteCustomRecipeRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "DeleteCustomRecipeRequestDTO";
		// Left empty because the delete handler parses no body; it forwards the raw NetResponseDTO
		// instead.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,2,3,4,5", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.DELETE_CUSTOM_RECIPE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	/**
	 * super.OnSuccess runs before the dispatch; a CRUDType other than 'R', 'T' or 'D' matches no
	 * case, so nothing more happens here.
	 */
	@Override
	public void OnSuccess(NetResponseDTO responseDTO) 
	{
		super.OnSuccess(responseDTO);
		
		switch(responseDTO.NetRequest.CRUDType)
		{
			case 'R':
				OnSaveCustomRecipeSuccess(responseDTO);
				break;
			case 'T':
				OnSaveCustomRecipeImageSuccess(responseDTO);
				break;
			case 'D':
				OnDeleteCustomRecipeSuccess(responseDTO);
				break;
		}
	}
	
	public void OnSaveCustomRecipeSuccess(NetResponseDTO netResponseDTO)
	{
		// While the upgrade status is 1 the response is dropped: nothing is stored, the sync time
		// stays as it was, and no completion event is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1) return;
		
		// Response holds the raw JSON body; its lists are read through Count and GetItem, and each
		// item is cast to its DTO type.
		CustomRecipeResponseDTO responseDTO = (CustomRecipeResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response , CustomRecipeResponseDTO.class.getName());
		
		//LearningLibraryList
		if(responseDTO.LearningLibraryList != null)
		{
			// One transaction covers the whole list, and it is committed after the loop, even when an
			// entry throws.
			mDataAccessObjectFactory.getLearningLibraryDAO().StartTransaction();
			try {
			for(int i=0; i<responseDTO.LearningLibraryList.Count(); i++)
			{
				LearningLibraryDTO LearningLibraryDTO_i = (LearningLibraryDTO) responseDTO.LearningLibraryList.GetItem(i);
				// Only the first character is read. Entries other than 'C', 'D' or 'U' are
				// skipped. A null or empty CRUDOperation throws; the finally block still commits.
				switch(LearningLibraryDTO_i.CRUDOperation.charAt(0))
				{
					case 'C':
						mDataAccessObjectFactory.getLearningLibraryDAO().CreateRecord(LearningLibraryDTO_i);
						break;
						
					case 'D':
						// Deletes go by LibraryItemId alone, so the entry's other fields are not
						// used.
						mDataAccessObjectFactory.getLearningLibraryDAO().DeleteLearningLibraryById(LearningLibraryDTO_i.LibraryItemId);
						break;
						
					case 'U':
						mDataAccessObjectFactory.getLearningLibraryDAO().UpdateRecord(LearningLibraryDTO_i);
						break;
				}
			}
			} finally {
			mDataAccessObjectFactory.getLearningLibraryDAO().CommitTransaction();
			}
		}
		
		//RecipeDTO
		if(responseDTO.RecipeList != null)
		{
			// Recipes get a transaction separate from the learning library's, so if this loop
			// throws, the library changes above are already committed.
			mDataAccessObjectFactory.getRecipeDAO().StartTransaction();
			try {
			for(int i=0; i<responseDTO.RecipeList.Count(); i++)
			{
				RecipeDTO recipeDTO_i = (RecipeDTO) responseDTO.RecipeList.GetItem(i);
				// Entries follow the same first-character rules as the learning-library loop, with
				// ItemId as the key for deletes.
				switch(recipeDTO_i.CRUDOperation.charAt(0))
				{
					case 'C':
						mDataAccessObjectFactory.getRecipeDAO().CreateRecord(recipeDTO_i);
						break;
						
					case 'D':
						mDataAccessObjectFactory.getRecipeDAO().DeleteRecipeById(recipeDTO_i.ItemId);
						break;
						
					case 'U':
						mDataAccessObjectFactory.getRecipeDAO().UpdateRecord(recipeDTO_i);
						break;
				}
			}
			} finally {
			mDataAccessObjectFactory.getRecipeDAO().CommitTransaction();
			}
		}
		
		// The sync time is stored once the recipes are applied, and even when RecipeList is null,
		// so a response with no recipes still moves it forward, but one whose recipe throws does
		// not.
		mDataAccessObjectFactory.getRecipeDAO().WriteFlag_SyncDateTime(responseDTO.SyncDateTime);
		
		// The event is keyed by the original request's RequestType and ContainedObjectUniqueId;
		// for example, saving a recipe with ItemId "42" publishes ("RecipeDTO", "42"), while a
		// fetch publishes ("SyncRequestDTO", "CustomRecipe").
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
	
	public void OnSaveCustomRecipeImageSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1) return;
		
		FoodItemImageSaveResponseDTO responseDTO = (FoodItemImageSaveResponseDTO) JSONHelper.GetDTO(
				                                      netResponseDTO.Response, FoodItemImageSaveResponseDTO.class.getName());
		
		// The image response is stored as one record and committed before the event is published,
		// so it is already written when listeners are notified.
		mDataAccessObjectFactory.getFoodItemImageSaveResponseDAO().StartTransaction();
		mDataAccessObjectFactory.getFoodItemImageSaveResponseDAO().CreateRecord(responseDTO);
		mDataAccessObjectFactory.getFoodItemImageSaveResponseDAO().CommitTransaction();
		
		// Both key parts are fixed strings in the request, so every image-save event has the key
		// ("RecipeImageRequestDTO", "RecipeImageRequestDTO").
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
	
	public void OnDeleteCustomRecipeSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1) return;
		
		//nothing to store locally; publish an event so that listening screens
		//know the delete request has finished successfully.
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// The unparsed NetResponseDTO is the payload, since the delete request declares no
		// response type to parse into.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
