/*
 * Sends the selected product refill option to the back end, then announces when the reply has been
 * handled. FireProductRefillOptionSelectedRequest enqueues a persistable 'U' request with up to 5
 * retries. OnSuccess passes each 'U' reply to OnProductRefillOptionSelectedSuccess, which
 * publishes a completion event unless the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.ProductRefillRequestDTO;

public class ProductRefillService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	public ProductRefillService (NetRequestQueueHandler pNetRequestHandler, PeriodicPollingPool pPeriodicPollingPool)
	{
		super(pNetRequestHandler, pPeriodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireProductRefillOptionSelectedRequest(ProductRefillRequestDTO pProductRefillOptionSelectedRequest)
	{
		NetRequestDTO lNetRequest = new NetRequestDTO();
		lNetRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequest.DelegateClassName = this.getClass().getName();
		
		lNetRequest.CRUDType = 'U';
		lNetRequest.ClearCacheFlag = 0;
		lNetRequest.HttpOperationType = 1;
		lNetRequest.RequestString = JSONHelper.GetJSONString(pProductRefillOptionSelectedRequest);
		
		lNetRequest.IsPersistable = true;
		lNetRequest.IsSynchronousRequest = 0;
		lNetRequest.PollingIntervalInMillies = 0;
		lNetRequest.RetryLimitOnFailure = 5;
		
		lNetRequest.RequestType = "ProductRefillRequestDTO"; 
		lNetRequest.ContainedObjectUniqueId = "ProductRefillRequestDTO"; 
		// ResponseType is empty, and the body is never parsed in this class; the handler forwards
		// the whole NetResponseDTO.
		lNetRequest.ResponseType = "";
		lNetRequest.ProtocolVersion = "V4.2";
		
		lNetRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequest.TreatAnyKindOfResponseAsSuccess = 0;
		lNetRequest.Priority = 0;

		lNetRequest.Url = NetRequestTypes.PRODUCT_REFILL_OPTION_SELECTED_URL;

		mNetRequestQueueHandler.AddNetRequest(lNetRequest);
	}	
	
	@Override
	public void OnSuccess(NetResponseDTO pNetResponse)
	{
		super.OnSuccess(pNetResponse);
		
		// Every request this class builds uses 'U', so each successful reply reaches the handler
		// below.
		if (pNetResponse.NetRequest.CRUDType == 'U')
		{
			OnProductRefillOptionSelectedSuccess(pNetResponse);
		}
	}
	
	/**
	 * Writes nothing to the cache. Its only effect is the completion event, tagged with
	 * RequestType and ContainedObjectUniqueId, which are both "ProductRefillRequestDTO" for this
	 * service's request.
	 */
	public void OnProductRefillOptionSelectedSuccess(NetResponseDTO pNetResponse)
	{
	    //Checking the app upgrade status.
	    int lVersionCheckStatus = UpgradeAppService.GetAppUpgradeStatus();
	    
	    //If the status is 1, return here without processing the response.
	    if (lVersionCheckStatus == 1)
	    {
	        // Returning here means no completion event is published for this reply.
	        return;
	    }
	    
		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				pNetResponse.NetRequest.RequestType,
				pNetResponse.NetRequest.ContainedObjectUniqueId);
		
		// The raw NetResponseDTO is attached, unlike in PrescriptionService, so subscribers must
		// read its Response bytes themselves.
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO(pNetResponse);
		
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lNetResponseProcessingCompletedEvent);
	}
}
