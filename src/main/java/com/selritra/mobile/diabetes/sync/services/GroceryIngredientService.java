/*
 * Queues one kind of asynchronous request, which carries a GroceryIngredientRequestDTO to
 * ADD_INGREDIENT_URL. It then republishes the parsed GroceryIngredientResponseDTO on the platform
 * event bus. FireAddIngredientRequest tags the request with CRUDType 'R', and OnSuccess sends
 * responses with that tag to OnAddIngredientSuccess. That handler publishes nothing while
 * UpgradeAppService reports status 1.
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
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientResponseDTO;

//This class sits somewhere between a page controller and a service client. It fires
//requests and handles the responses.
public class GroceryIngredientService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	/**
	 * Passes the queue handler and polling pool to NetworkService, which supplies the
	 * mNetRequestQueueHandler used in FireAddIngredientRequest.
	 */
	public GroceryIngredientService(
			NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
	}

	/**
	 * Fills a NetRequestDTO with a new UUID, a millisecond timestamp and the JSON form of the DTO,
	 * then queues it once. The request is not persisted, and its polling interval and retry limit
	 * are zero.
	 */
	public void FireAddIngredientRequest(GroceryIngredientRequestDTO groceryIngredientRequestDTO) {
		
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess matches this 'R' to route the reply to OnAddIngredientSuccess, so the two must
		// change together.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(groceryIngredientRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0L;
		netRequestDTO.RetryLimitOnFailure = 0;

		netRequestDTO.RequestType = "GroceryIngredientRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "GroceryIngredientRequestDTO";
		netRequestDTO.ResponseType = "GroceryIngredientResponseDTO";

		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.ADD_INGREDIENT_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);

		// Only 'R' is handled; other tags pass through super.OnSuccess and produce no event.
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'R':
			OnAddIngredientSuccess(netResponseDTO);
			break;
		}
	}

	public void OnAddIngredientSuccess(NetResponseDTO netResponseDTO) {

		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		// The cast relies on GetDTO returning a GroceryIngredientResponseDTO for the given class
		// name; otherwise a ClassCastException is thrown before any event is published.
		GroceryIngredientResponseDTO groceryIngredientResponseDTO = (GroceryIngredientResponseDTO) JSONHelper
				.GetDTO(netResponseDTO.Response,
						GroceryIngredientResponseDTO.class.getName());

		// The event is keyed by "GroceryIngredientRequestDTO" for both type and id, the two values
		// set in FireAddIngredientRequest.
		NetResponseProcessingCompletedEvent resultFetchedEvent = new NetResponseProcessingCompletedEvent(
				netResponseDTO.NetRequest.RequestType,
				netResponseDTO.NetRequest.ContainedObjectUniqueId);
		resultFetchedEvent
				.setProcessedResultDTO(groceryIngredientResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(resultFetchedEvent);

	}

}
