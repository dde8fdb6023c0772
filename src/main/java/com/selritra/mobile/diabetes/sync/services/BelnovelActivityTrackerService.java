/*
 * Builds a one-off read ('R') request for external activity tracker details and queues it on the
 * request queue handler inherited from NetworkService. The response comes back through OnSuccess,
 * which runs the base handling first and then hands read responses to
 * OnReadExternalActivityTrackerDetailSuccess. That method parses the JSON body into a
 * BelnovelAPIDevicesResponseDTO and publishes it on the platform event bus as a completion event
 * keyed by the request type and contained object id. Nothing is parsed or published while the app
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
import com.selritra.mobile.diabetes.sync.dtos.BelnovelAPIDevicesResponseDTO;

/**
 * Reads external activity tracker details and publishes the parsed BelnovelAPIDevicesResponseDTO on
 * success.
 */
public class BelnovelActivityTrackerService extends NetworkService
	{
	/**
	 * Set once in the constructor from the diabetes sync locator.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public BelnovelActivityTrackerService(NetRequestQueueHandler nNetRequestQueueHandler,PeriodicPollingPool nPeriodicPollingPool)
		{
		super(nNetRequestQueueHandler,nPeriodicPollingPool);
		mDataAccessObjectFactory=DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		}
		
	public void FireReadExternalActivityTrackerDetailRequest()
		{
		NetRequestDTO request=new NetRequestDTO();
		// The UUID and the millisecond creation time both come from the shared mobile platform
		// factory.
		request.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		request.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		// Uses the runtime class name, so a subclass would be recorded under its own name rather
		// than this class's.
		request.DelegateClassName=this.getClass().getName();
		request.CRUDType='R';
		request.ClearCacheFlag=0;
		request.HttpOperationType=1;
		request.IsPersistable=false;
		request.IsSynchronousRequest=0;
		request.PollingIntervalInMillies=0L;
		request.Priority=0;
		request.ProtocolVersion="V4.2";
		// RequestType and ContainedObjectUniqueId are the pair copied into the completion event,
		// so subscribers match on "ReadExternalActivityDetail".
		request.RequestType="ReadExternalActivityDetail";
		request.ContainedObjectUniqueId="ReadExternalActivityDetail";
		request.ResponseType="BelnovelAPIDevicesResponseDTO";
		request.RetryLimitOnFailure=0;
		// The string is split on ",", which subscribes this request to the five failure types 4,
		// 5, 1, 2 and 3.
		request.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3",",");
		request.TreatAnyKindOfResponseAsSuccess=1;
		request.Url=NetRequestTypes.READ_BELNOVEL_ACTIVITY_TRACKER_URL;

		// The request is only queued here; the result arrives later through OnSuccess.
		mNetRequestQueueHandler.AddNetRequest(request);
		}

	@Override
	public void OnSuccess(NetResponseDTO nSuccessResponse)
		{
		// Extend the base class implementation to provide the CRUD driven callbacks for this request.
		super.OnSuccess(nSuccessResponse);

		// Only 'R' responses are forwarded, which is the only CRUD type this class fires.
		if(nSuccessResponse.NetRequest.CRUDType=='R')
			OnReadExternalActivityTrackerDetailSuccess(nSuccessResponse);
		}

	public void OnReadExternalActivityTrackerDetailSuccess(NetResponseDTO nSuccessResponse)
		{
		// Returning here skips both parsing and publishing, so subscribers get no event while the
		// upgrade status is 1.
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			{
			return;
			}
		
		// The cast holds only if GetDTO builds an instance of the class whose name is passed.
		BelnovelAPIDevicesResponseDTO belnovelAPIDevicesResponseDTO=(BelnovelAPIDevicesResponseDTO) JSONHelper.GetDTO(nSuccessResponse.Response,
				BelnovelAPIDevicesResponseDTO.class.getName());
		
		NetResponseProcessingCompletedEvent event=new NetResponseProcessingCompletedEvent(nSuccessResponse.NetRequest.RequestType,
				nSuccessResponse.NetRequest.ContainedObjectUniqueId);
		// Subscribers receive the parsed DTO, not the raw NetResponseDTO.
		event.setProcessedResultDTO(belnovelAPIDevicesResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}
