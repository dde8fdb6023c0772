/*
 * Queues asynchronous network requests that create and read health info records, then turns
 * successful responses into events on the platform event bus. Each Fire method fills a new
 * NetRequestDTO with a fresh unique id and a timestamp, the JSON form of its argument and a CRUD
 * letter, and hands it to the inherited request queue handler. When a response succeeds, OnSuccess
 * reads the CRUD letter back from the request attached to the response and picks the matching
 * handler. That handler parses the body into the expected response DTO and publishes it. Both
 * handlers do nothing while the app upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoTypeDTO;

public class HealthInfoService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	public HealthInfoService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Serializes the given save DTO to JSON and queues it as a create ('C') request; the method
	 * returns once the request is queued, and the result arrives later through OnSuccess.
	 */
	public void FireCreateHealthInfoRequest(HealthInfoSaveRequestDTO healthInfoSaveRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
		        .GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
		        .GetTimeInMilliseconds();

		// getClass() gives the runtime class name, so a subclass records its own name here rather
		// than HealthInfoService.
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess switches on this letter, so 'C' is what routes the response to
		// OnCreateHealthInfoSuccess.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;

		netRequestDTO.HttpOperationType = 1;
		String json = JSONHelper.GetJSONString(healthInfoSaveRequestDTO);
		netRequestDTO.RequestString = json;
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0l;
		netRequestDTO.RetryLimitOnFailure = 0;

		// The event published on success is keyed by RequestType and ContainedObjectUniqueId, here
		// both "HealthInfoSaveRequestDTO", so subscribers must match that name.
		netRequestDTO.RequestType = HealthInfoSaveRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = HealthInfoSaveRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = HealthInfoSaveResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;

		netRequestDTO.Url = NetRequestTypes.CREATE_HEALTH_INFO_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	/**
	 * Builds the same request shape as the create call, but with CRUD letter 'R', the type DTO as
	 * body, HealthInfoResponseDTO as the expected response and the read URL.
	 */
	public void FireReadHealthInfoRequest(HealthInfoTypeDTO healthInfoTypeDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
		        .GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
		        .GetTimeInMilliseconds();

		netRequestDTO.DelegateClassName = getClass().getName();
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;

		netRequestDTO.HttpOperationType = 1;
		String json = JSONHelper.GetJSONString(healthInfoTypeDTO);
		netRequestDTO.RequestString = json;
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0l;
		netRequestDTO.RetryLimitOnFailure = 0;

		netRequestDTO.RequestType = HealthInfoTypeDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = HealthInfoTypeDTO.class.getSimpleName();
		netRequestDTO.ResponseType = HealthInfoResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;

		netRequestDTO.Url = NetRequestTypes.READ_HEALTH_INFO_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		// The base class handles the response before the per-type dispatch below.
		super.OnSuccess(netResponseDTO);

		// The letter comes from the request carried in the response, set by the Fire method that
		// queued it; neither Fire method sets 'U' or 'D', so those and any other letter do nothing
		// here.
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'C':
			OnCreateHealthInfoSuccess(netResponseDTO);
			break;
		case 'U':
			break;
		case 'D':
			break;
		case 'R':
			OnReadHealthInfoSuccess(netResponseDTO);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns without parsing or publishing when the upgrade status is 1, so no subscriber hears
	 * about this response.
	 */
	public void OnCreateHealthInfoSuccess(NetResponseDTO netResponseDTO) {
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}
		// The response body must be JSON for HealthInfoSaveResponseDTO; the cast relies on GetDTO
		// building an instance of the class whose name it is given.
		HealthInfoSaveResponseDTO result = (HealthInfoSaveResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response,
		        HealthInfoSaveResponseDTO.class.getName());
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
		        netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(result);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);

	}

	/**
	 * Mirrors OnCreateHealthInfoSuccess, but parses the body as HealthInfoResponseDTO and keys the
	 * event with "HealthInfoTypeDTO".
	 */
	public void OnReadHealthInfoSuccess(NetResponseDTO netResponseDTO) {
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}
		HealthInfoResponseDTO result = (HealthInfoResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response,
		        HealthInfoResponseDTO.class.getName());
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
		        netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(result);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}

}
