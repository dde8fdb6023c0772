/*
 * Serialises a caller-supplied RequestTrainerDTO to JSON and queues it as the body of an update
 * ('U') request with no retries. The response comes back through OnSuccess, which runs the base
 * handling and then passes 'U' responses to OnRequestTrainerSuccess. That method publishes a
 * completion event keyed by "RequestTrainerDTO" that carries the raw NetResponseDTO, unless the
 * app upgrade status is 1. No response DTO is parsed, because the response type is left empty.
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
import com.selritra.mobile.diabetes.sync.dtos.RequestTrainerDTO;

public class TrainingService extends NetworkService
	{
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public TrainingService(NetRequestQueueHandler nNetRequestQueueHandler,PeriodicPollingPool nPeriodicPollingPool)
		{
		super(nNetRequestQueueHandler,nPeriodicPollingPool);
		mDataAccessObjectFactory=DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		}
		
	/**
	 * The caller's DTO is serialised once, when the request is built, so later changes to nDTO are
	 * not sent.
	 */
	public void FireRequestTrainerRequest(RequestTrainerDTO nDTO)
		{
		NetRequestDTO request=new NetRequestDTO();
		request.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		request.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		request.DelegateClassName=this.getClass().getName();
		request.CRUDType='U';
		request.ClearCacheFlag=0;
		request.HttpOperationType=1;
		// The JSON string built from nDTO becomes the request body.
		request.RequestString=JSONHelper.GetJSONString(nDTO);
		request.IsPersistable=false;
		request.IsSynchronousRequest=0;
		request.PollingIntervalInMillies=0L;
		// No retries are allowed, so a single failure is final for this request.
		request.RetryLimitOnFailure=0;
		// The request type and contained object id are both "RequestTrainerDTO"; subscribers match
		// the completion event on this string.
		request.RequestType="RequestTrainerDTO";
		request.ContainedObjectUniqueId="RequestTrainerDTO";
		request.ResponseType="";
		request.ProtocolVersion="V4.2";
		request.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		request.TreatAnyKindOfResponseAsSuccess=1;

		request.Priority=0;
		// The URL is taken from the NetRequestTypes constant for trainer requests.
		request.Url=NetRequestTypes.REQUEST_TRAINER_URL;
		mNetRequestQueueHandler.AddNetRequest(request);
		}

	@Override
	//Called by the network module if the net request succeeds
	public void OnSuccess(NetResponseDTO nSuccessResponse)
		{
		// Extend the base class implementation to provide the CRUD driven callbacks for this request.
		super.OnSuccess(nSuccessResponse);

		// Dispatch keys on the CRUD type stored in the original request, not on anything in the
		// response body.
		if(nSuccessResponse.NetRequest.CRUDType=='U')
			OnRequestTrainerSuccess(nSuccessResponse);

		}

	public void OnRequestTrainerSuccess (NetResponseDTO nSuccessResponse)
		{
		//If the upgrade service reports an app upgrade status of 1, then do not proceed to publishing the 
		//completion event
		
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			{
			// Nothing is published on this path, so listeners waiting for the event get no
			// callback.
			return;
			}
	
		NetResponseProcessingCompletedEvent event=new NetResponseProcessingCompletedEvent(nSuccessResponse.NetRequest.RequestType,
				nSuccessResponse.NetRequest.ContainedObjectUniqueId);
		// Subscribers receive the full NetResponseDTO, including the original request.
		event.setProcessedResultDTO(nSuccessResponse);
	
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}
