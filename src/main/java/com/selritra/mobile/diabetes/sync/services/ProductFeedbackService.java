/*
 * Sends a product feedback submission to the back end through the shared request queue. The single
 * Fire method serialises the DTO to JSON and enqueues a create-type ('C') request. The class
 * overrides no response handling, so the reply is handled only by NetworkService.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.ProductFeedbackRequestDTO;

public class ProductFeedbackService extends NetworkService
{
	@SuppressWarnings("unused")
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public ProductFeedbackService (NetRequestQueueHandler pNetRequestHandler, PeriodicPollingPool pPeriodicPollingPool)
	{
		super(pNetRequestHandler, pPeriodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Unlike the prescription requests, this one is persistable, marked synchronous and allowed up
	 * to 5 retries. It also has an empty ResponseType and subscribes to failure types 1 and 3
	 * only.
	 */
	public void FireSaveProductFeedbackRequest(ProductFeedbackRequestDTO pSaveProductFeedbackRequest)
	{
		NetRequestDTO lNetRequest = new NetRequestDTO();
		lNetRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequest.DelegateClassName = this.getClass().getName();
		
		lNetRequest.CRUDType = 'C';
		lNetRequest.ClearCacheFlag = 0;
		lNetRequest.HttpOperationType = 1;
		lNetRequest.RequestString = JSONHelper.GetJSONString(pSaveProductFeedbackRequest);
		
		lNetRequest.IsPersistable = true;
		lNetRequest.IsSynchronousRequest = 1;
		lNetRequest.PollingIntervalInMillies = 0;
		lNetRequest.RetryLimitOnFailure = 5;
		
		lNetRequest.RequestType = "ProductFeedbackRequestDTO"; 
		lNetRequest.ContainedObjectUniqueId = "ProductFeedbackRequestDTO"; 
		lNetRequest.ResponseType = "";
		lNetRequest.ProtocolVersion = "V4.2";
		
		lNetRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		lNetRequest.TreatAnyKindOfResponseAsSuccess = 0;
		lNetRequest.Priority = 0;

		lNetRequest.Url = NetRequestTypes.SAVE_PRODUCT_FEEDBACK_URL;

		mNetRequestQueueHandler.AddNetRequest(lNetRequest);
	}
}
