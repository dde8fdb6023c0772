/*
 * Reports a protocol error to the server as a queued create-type request. When the queue reports
 * success, it announces completion on the event bus without parsing or storing any reply.
 * FireProtocolErrorRequest serializes the given ErrorProtocolRequestDTO to JSON and builds a
 * NetRequestDTO with a retry limit of 5 and an empty ResponseType. It then adds the request to the
 * inherited queue handler. The base class calls OnSuccess, which forwards create-type responses to
 * OnProtocolErrorSuccess, and that method publishes the raw NetResponseDTO.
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
import com.selritra.mobile.core.sync.dtos.ErrorProtocolRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;

/**
 * Use this class to send protocol error reports to the server.
 * 
 */
public class ProtocolErrorService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	public ProtocolErrorService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {

		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Fire protocol error request.
	 * 
	 * @param errorProtocolRequestDTO
	 *            the error protocol request dto
	 */
	public void FireProtocolErrorRequest(ErrorProtocolRequestDTO errorProtocolRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess only handles responses whose request carries 'C', so this value must stay in
		// step with that check.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(errorProtocolRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		// RequestType and ContainedObjectUniqueId both take the simple class name
		// "ErrorProtocolRequestDTO", and the completion event is keyed by these two values.
		netRequestDTO.RequestType = ErrorProtocolRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = ErrorProtocolRequestDTO.class.getSimpleName();
		// No response type is named because the success path never parses the reply into a DTO.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"1,3",
						",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.PROTOCOL_ERROR_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Responses with any other CRUD type get only the base-class handling and publish no
		// event.
		if (netResponseDTO.NetRequest.CRUDType == 'C') {
			OnProtocolErrorSuccess(netResponseDTO);
		}
	}

	/**
	 * On success of protocol error request the raw response is published on
	 * the event bus.
	 * 
	 * @param netResponseDTO
	 *            the net response dto
	 */
	public void OnProtocolErrorSuccess(NetResponseDTO netResponseDTO) {
		// An upgrade status of 1 suppresses the completion event. The request itself has already
		// finished, so only subscribers are affected.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				netResponseDTO.NetRequest.RequestType,
				netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers receive the whole NetResponseDTO, including its NetRequest and raw Response,
		// because there is no typed reply DTO for this request.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(netResponseProcessingCompletedEvent);
	}
}
