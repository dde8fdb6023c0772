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
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineResponseDTO;

/**
 * @Name         GroceryService
 * @Description  Network service that performs grocery HTTP requests.
 *               The Fire*() methods create a NetRequestDTO for every grocery request
 *               and queue it; the On*Success() callbacks handle the responses.
**/

@SuppressWarnings("unused")
public class GroceryService extends NetworkService
{
    /**
     * Fetched once at construction; the handlers of this service only parse and publish responses.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory = null;

	/**
     * Constructor for this class.
     * @Param NetRequestQueueHandler netRequestQueueHandler : Reference to the instance that manages the network request queue and is
     *        responsible for all management activities of queue including adding new request,
     *        shutting down the service, canceling a request.
     * @Param PeriodicPollingPool netPollingPool : Reference to the instance that manages all sync/polling requests.
    **/
    public GroceryService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool netPollingPool)
    {
        // The base class takes the queue handler and polling pool; every Fire method below queues
        // through the inherited mNetRequestQueueHandler.
        super(netRequestQueueHandler, netPollingPool);

        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }
    
    /**
     *  This method queues up request to get the grocery ingredient list.
     * @param GroceryIngredientRequestDTO groceryIngredientRequestDTO
     * @return void
     **/
    public void FireGetIngredientListRequest(GroceryIngredientRequestDTO groceryIngredientRequestDTO)
    {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        
        // Each call gets a fresh random id, so firing twice with the same DTO queues two separate
        // requests.
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        // getClass() records the runtime class, so an instance of a subclass stores the subclass
        // name here.
        netRequestDTO.DelegateClassName = this.getClass().getName();
        // The CRUD type selects the success handler in OnSuccess()
        netRequestDTO.CRUDType = 'R';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        // The request DTO is serialized now, when it is queued. Changing the DTO object after this
        // call does not alter the request body.
        netRequestDTO.RequestString = JSONHelper.GetJSONString(groceryIngredientRequestDTO);
        // One-shot settings: not persisted, asynchronous, no polling interval and a retry limit of
        // zero. All three Fire methods use these same values.
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        // The success handler hands RequestType and ContainedObjectUniqueId to
        // NetResponseProcessingCompletedEvent, so the event carries these exact strings.
        netRequestDTO.RequestType = "GroceryIngredientRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "GroceryIngredientRequestDTO";
        // Names the DTO that OnGetIngredientListSuccess parses the response into.
        netRequestDTO.ResponseType = "GroceryIngredientResponseDTO";
	    netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.GET_INGREDIENT_LIST_URL;
        
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }
    
    /**
     *  This method queues up request to update the grocery ingredient list.
     * @param GroceryIngredientStatusRequestDTO groceryIngredientStatusRequestDTO
     * @return void
     **/
    public void FireUpdateIngredientListRequest(GroceryIngredientStatusRequestDTO groceryIngredientStatusRequestDTO)
    {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();
        // 'U' routes the response to OnUpdateIngredientListSuccess. The letter here and the case
        // in OnSuccess must change together.
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(groceryIngredientStatusRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "GroceryIngredientStatusRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "GroceryIngredientStatusRequestDTO";
        // Left empty because the update handler does not parse the body; it publishes the whole
        // NetResponseDTO.
        netRequestDTO.ResponseType = "";
	    netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.UPDATE_INGREDIENT_LIST_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     *  This method queues up request to get the URL that launches the online grocery shopping portal.
     * @param MealPlanGroceryShopOnlineRequestDTO mealPlanGroceryShopOnlineRequestDTO
     * @return void
     **/
    public void FireGetShopOnlineLaunchUrlRequest(MealPlanGroceryShopOnlineRequestDTO mealPlanGroceryShopOnlineRequestDTO)
    {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();
        // 'S' routes the response to OnGetShopOnlineLaunchUrlSuccess in OnSuccess.
        netRequestDTO.CRUDType = 'S';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(mealPlanGroceryShopOnlineRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = "MealPlanGroceryShopOnlineRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "MealPlanGroceryShopOnlineRequestDTO";
        netRequestDTO.ResponseType = "MealPlanGroceryShopOnlineResponseDTO";
	    netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.GET_SHOP_ONLINE_LAUNCH_URL_URL;
        
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Called when a request of this service succeeds; dispatches the response
     * to the handler that matches the request's CRUD type.
     * 
     * @Param: NetResponseDTO netResponseDTO
     * @return: void
     */
    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO)
    {
    	// The base class handling runs first, before the response is dispatched here.
    	super.OnSuccess(netResponseDTO);
    	
        // Only 'R', 'U' and 'S' are handled. Any other CRUD type is ignored: no handler is called
        // and no event is published.
        switch(netResponseDTO.NetRequest.CRUDType)
        {
        case 'R':
            OnGetIngredientListSuccess(netResponseDTO);
            break;
        case 'U':
            OnUpdateIngredientListSuccess(netResponseDTO);
            break;
        case 'S':
            OnGetShopOnlineLaunchUrlSuccess(netResponseDTO);
            break;
        }
    }

    /**
     * Parses the ingredient list response and publishes it in a NetResponseProcessingCompletedEvent.
     * 
     * @Param: NetResponseDTO netResponseDTO
     * @return: void
     */
    public void OnGetIngredientListSuccess(NetResponseDTO netResponseDTO)
    {
        // While the app upgrade status is 1 the response is dropped: nothing is parsed and no
        // completion event is published.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        
        // GetDTO is given the class name and its result is cast. The parsed DTO, not the raw
        // response, goes into the event.
        GroceryIngredientResponseDTO resultDTO = (GroceryIngredientResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, GroceryIngredientResponseDTO.class.getName());
        
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(resultDTO);
        
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
    
    /**
     * Publishes the raw response of the ingredient list update in a NetResponseProcessingCompletedEvent.
     * 
     * @Param: NetResponseDTO netResponseDTO
     * @return: void
     */
    public void OnUpdateIngredientListSuccess(NetResponseDTO netResponseDTO)
    {
        // Same upgrade gate as the other handlers: no event is published while the status is 1.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // The processed result is the NetResponseDTO itself, so listeners for this request get the
        // raw response rather than a parsed DTO.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
        
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
    
    /**
     * Parses the shop online launch URL response and publishes it in a NetResponseProcessingCompletedEvent.
     * 
     * @Param: NetResponseDTO netResponseDTO
     * @return: void
     */
    public void OnGetShopOnlineLaunchUrlSuccess(NetResponseDTO netResponseDTO)
    {
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }
        
        // Parsed the same way as the ingredient list; the event carries a
        // MealPlanGroceryShopOnlineResponseDTO.
        MealPlanGroceryShopOnlineResponseDTO resultDTO = (MealPlanGroceryShopOnlineResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, MealPlanGroceryShopOnlineResponseDTO.class.getName());
        
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(resultDTO);
        
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }
}
