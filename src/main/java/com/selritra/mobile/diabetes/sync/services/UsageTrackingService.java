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
import com.selritra.mobile.core.sync.dtos.UsageTrackingRequestDTO;
import com.selritra.mobile.core.sync.dtos.UsageTrackingSuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;

/**
 * Uploads usage details. On success it records the server's sync time and clears the local usage
 * records it sent.
 */
public class UsageTrackingService extends NetworkService
	{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public UsageTrackingService(NetRequestQueueHandler nNetRequestQueueHandler,PeriodicPollingPool nPeriodicPollingPool)
		{
		super(nNetRequestQueueHandler,nPeriodicPollingPool);
		mDataAccessObjectFactory=DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		}
		
	public void FireUsageDetailsRequest(UsageTrackingRequestDTO nDTO)
		{
		NetRequestDTO request=new NetRequestDTO();
		request.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		request.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		request.DelegateClassName=this.getClass().getName();
		// OnSuccess checks for this same 'C'. Change both together or OnUsageDetailsSuccess never
		// runs.
		request.CRUDType='C';
		request.ClearCacheFlag=0;
		request.HttpOperationType=1;
		request.RequestString=JSONHelper.GetJSONString(nDTO);
		request.IsPersistable=true;
		request.IsSynchronousRequest=1;
		request.PollingIntervalInMillies=0L;
		request.RetryLimitOnFailure=5;
		request.RequestType="UsageTrackingRequestDTO";
		request.ContainedObjectUniqueId="UsageTrackingRequestDTO";
		// Names the DTO that OnUsageDetailsSuccess parses the response into, so keep the two in
		// step.
		request.ResponseType="UsageTrackingSuccessResponseDTO";
		request.ProtocolVersion="V4.2";
		request.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",");	
		request.TreatAnyKindOfResponseAsSuccess=0;

		request.Priority=0;
		request.Url=NetRequestTypes.USAGE_DETAILS_URL;
		mNetRequestQueueHandler.AddNetRequest(request);
		}

	@Override
	//Called by the network module if the net request succeeds
	public void OnSuccess(NetResponseDTO nSuccessResponse)
		{
		// Extend the base class implementation to provide the CRUD driven callbacks for this request.
		super.OnSuccess(nSuccessResponse);

		if(nSuccessResponse.NetRequest.CRUDType=='C')
			OnUsageDetailsSuccess(nSuccessResponse);

		}

	public void OnUsageDetailsSuccess(NetResponseDTO nSuccessResponse)
		{
		//If the upgrade service reports an app upgrade status of 1, then do not proceed to publishing the 
		//completion event
			
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			{
			return;
			}

		UsageTrackingSuccessResponseDTO usageTrackingResponseDTO=(UsageTrackingSuccessResponseDTO) JSONHelper.GetDTO(nSuccessResponse.Response,
				UsageTrackingSuccessResponseDTO.class.getName());

		// The sync time is written first and the rows sent are deleted second. Both happen before
		// the event, so subscribers see the cleared state.
		mDataAccessObjectFactory.getUsageDetailsDAO().WriteFlag_SyncDateTime(usageTrackingResponseDTO.SyncDateTime);

		// This is skipped when the upgrade status is 1, so on that path the stored sync time and
		// the usage rows are left untouched.
		// Rows tracked after the request was built were not sent and stay for the next upload.
		UsageTrackingRequestDTO usageTrackingRequestDTO=(UsageTrackingRequestDTO) JSONHelper.GetDTO(nSuccessResponse.NetRequest.RequestString.getBytes(),
				UsageTrackingRequestDTO.class.getName());
		mDataAccessObjectFactory.getUsageDetailsDAO().DeleteRecords(usageTrackingRequestDTO.EventDetails);

		NetResponseProcessingCompletedEvent event=new NetResponseProcessingCompletedEvent(nSuccessResponse.NetRequest.RequestType,
				nSuccessResponse.NetRequest.ContainedObjectUniqueId);
		// Subscribers get the parsed UsageTrackingSuccessResponseDTO, not the raw NetResponseDTO
		// that the terms and training services pass on.
		event.setProcessedResultDTO(usageTrackingResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}
