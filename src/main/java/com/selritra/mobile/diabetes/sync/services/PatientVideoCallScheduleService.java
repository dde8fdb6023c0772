/*
 * Sends video call scheduling requests and appointment status checks through the inherited network
 * request queue, and publishes their results on the platform event bus. FireScheduleCallRequest
 * queues a JSON-bodied create request marked 'C', and FireCheckVideoCallRequestStatusRequest
 * queues a bodiless read marked 'R'. OnSuccess reads the letter back off the response's NetRequest
 * to pick the handler. Each handler returns without publishing when the app upgrade status is 1.
 * The schedule handler forwards the whole NetResponseDTO, while the status handler first parses
 * the response text into a VideoCallRequestStatusResponseDTO and publishes that instead.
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
import com.selritra.mobile.diabetes.sync.dtos.PatientVideoCallScheduleRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoCallRequestStatusResponseDTO;

/*
 * 
 * PatientVideoCallScheduleService is mainly meant for adding net request to network request queue handler 
 */

public class PatientVideoCallScheduleService extends NetworkService
{

	private DataAccessObjectFactory mDataAccessObjectFactory = null;

	/**
	 * Hands both collaborators to NetworkService, whose mNetRequestQueueHandler each Fire method
	 * here uses.
	 */
	public PatientVideoCallScheduleService(NetRequestQueueHandler aNetRequestQueueHandler,
			PeriodicPollingPool aPeriodicPollingPool)
	{
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Queues the scheduling request with the DTO serialised to JSON as its body. It is persisted,
	 * not synchronous (IsSynchronousRequest 0), retried up to 2 times and given priority 1.
	 */
	public void FireScheduleCallRequest(PatientVideoCallScheduleRequestDTO aPatientVideoCallScheduleRequestDTO)
	{
		// Schedule video call
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = this.getClass().getName();
		// 'C' must match the case in OnSuccess that calls OnScheduleCallSuccess.
		lNetRequestDTO.CRUDType = 'C';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString(aPatientVideoCallScheduleRequestDTO);
		lNetRequestDTO.IsPersistable = true;
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 2;
		lNetRequestDTO.RequestType = "PatientVideoCallScheduleRequestDTO";
		lNetRequestDTO.ContainedObjectUniqueId = "PatientVideoCallScheduleRequestDTO";
		// ResponseType is left empty, and OnScheduleCallSuccess does not parse the response text.
		lNetRequestDTO.ResponseType = "";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		lNetRequestDTO.Priority = 1;
		lNetRequestDTO.Url = NetRequestTypes.VIDEO_CALL_SCHEDULE_URL;
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}

	/**
	 * Queues a status check with no request body. It uses HttpOperationType 0, whereas the
	 * scheduling request uses 1. It is not persisted and retries up to 2 times.
	 */
	public void FireCheckVideoCallRequestStatusRequest()
	{
		// Check the patient's video call appointment request status
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = this.getClass().getName();
		// 'R' routes the response to OnCheckVideoCallRequestStatusSuccess.
		lNetRequestDTO.CRUDType = 'R';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 0;
		lNetRequestDTO.IsPersistable = false;
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 2;
		lNetRequestDTO.RequestType = "VideoCallRequestStatus";
		lNetRequestDTO.ContainedObjectUniqueId = "VideoCallRequestStatus";
		// Names the DTO type that OnCheckVideoCallRequestStatusSuccess parses the response into.
		lNetRequestDTO.ResponseType = "VideoCallRequestStatusResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		lNetRequestDTO.Priority = 1;
		lNetRequestDTO.Url = NetRequestTypes.CHECK_VIDEO_REQUEST_STATUS_URL;
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}

	
	@Override
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		super.OnSuccess(aNetResponseDTO);
		// Letters other than 'C' and 'R' match no case, leaving only the base class handling.
		switch (aNetResponseDTO.NetRequest.CRUDType)
		{
			case 'C':
				OnScheduleCallSuccess(aNetResponseDTO);
				break;
			case 'R':
				OnCheckVideoCallRequestStatusSuccess(aNetResponseDTO);
				break;
		}
	}

	public void OnScheduleCallSuccess(NetResponseDTO aNetResponseDTO)
	{
		// An upgrade status of 1 drops the response without publishing anything.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		NetResponseProcessingCompletedEvent lEvent = new NetResponseProcessingCompletedEvent(
				aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		lEvent.setProcessedResultDTO(aNetResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEvent);

	}

	public void OnCheckVideoCallRequestStatusSuccess(NetResponseDTO aNetResponseDTO)
	{
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		// Parses aNetResponseDTO.Response by passing the DTO's class name to JSONHelper.GetDTO and
		// casting the result, so subscribers get a typed status object rather than raw text.
		VideoCallRequestStatusResponseDTO aVideoCallRequestStatusResponseDTO = (VideoCallRequestStatusResponseDTO) JSONHelper.GetDTO(
				aNetResponseDTO.Response, VideoCallRequestStatusResponseDTO.class.getName());

		// The event is keyed by RequestType and ContainedObjectUniqueId, both
		// "VideoCallRequestStatus" as set when the request was fired.
		NetResponseProcessingCompletedEvent lEvent = new NetResponseProcessingCompletedEvent(
				aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		lEvent.setProcessedResultDTO(aVideoCallRequestStatusResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEvent);
	}

}
