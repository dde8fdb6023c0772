/*
 * Queues an update ('U') request for the terms and conditions status with no request body and up
 * to five retries on failure. The response comes back through OnSuccess, which runs the base
 * handling and then hands 'U' responses to OnUpdateTermsAndConditionsStatusSuccess. That method
 * publishes a completion event keyed by "TermsAndConditions" that carries the whole
 * NetResponseDTO, since no response type is parsed. Publishing is skipped while the app upgrade
 * status is 1.
 */
package com.selritra.mobile.diabetes.sync.services;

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

public class TermsAndConditionsService  extends NetworkService
	{
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public TermsAndConditionsService(NetRequestQueueHandler nNetRequestQueueHandler,PeriodicPollingPool nPeriodicPollingPool)
		{
		super(nNetRequestQueueHandler,nPeriodicPollingPool);
		mDataAccessObjectFactory=DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		}
		
	/**
	 * No RequestString is set, so the request carries no body built from caller data.
	 */
	public void FireUpdateTermsAndConditionsStatusRequest()
		{
		NetRequestDTO request=new NetRequestDTO();
		request.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		request.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		request.DelegateClassName=this.getClass().getName();
		request.CRUDType='U';
		request.ClearCacheFlag=0;
		request.HttpOperationType=1;
		request.IsPersistable=false;
		request.IsSynchronousRequest=0;
		request.PollingIntervalInMillies=0L;
		// Five retries are allowed, where the read and trainer requests here allow none.
		request.RetryLimitOnFailure=5;
		request.RequestType="TermsAndConditions";
		request.ContainedObjectUniqueId="TermsAndConditions";
		request.ResponseType="";
		request.ProtocolVersion="V4.2";
		
		// The request subscribes to failure types 4, 5, 1, 2 and 3, split on ",".
		request.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		request.TreatAnyKindOfResponseAsSuccess=1;

		request.Priority=0;
		request.Url=NetRequestTypes.ACCESS_CREDENTIAL_UPDATE_TERMS_AND_CONDITIONS_URL;

		mNetRequestQueueHandler.AddNetRequest(request);
		}

	@Override
	public void OnSuccess(NetResponseDTO nSuccessResponse)
		{
		// Extend the base class implementation to provide the CRUD driven callbacks for this request.
		super.OnSuccess(nSuccessResponse);

		// Only 'U' responses dispatch, matching the CRUD type set when the request is fired.
		if(nSuccessResponse.NetRequest.CRUDType=='U')
			OnUpdateTermsAndConditionsStatusSuccess(nSuccessResponse);

		}

	public void OnUpdateTermsAndConditionsStatusSuccess(NetResponseDTO nSuccessResponse)
		{
		//If the upgrade service reports an app upgrade status of 1, then do not proceed to publishing the 
		//completion event
		
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			{
			// An early return leaves the response unpublished.
			return;
			}
		
		NetResponseProcessingCompletedEvent event=new NetResponseProcessingCompletedEvent(nSuccessResponse.NetRequest.RequestType,
				nSuccessResponse.NetRequest.ContainedObjectUniqueId);
		// The raw NetResponseDTO is attached because ResponseType is empty and nothing is parsed
		// from the body.
		event.setProcessedResultDTO(nSuccessResponse);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}
