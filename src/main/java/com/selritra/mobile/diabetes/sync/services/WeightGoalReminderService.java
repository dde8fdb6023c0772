/*
 * Reads and updates the weight goal reminder settings through queued network requests and reports
 * their results on the event bus. The read request carries no body, while the update request
 * carries the JSON of the given reminder DTO. OnSuccess routes each response by the CRUD letter of
 * its originating request: 'R' to the read handler and 'U' to the update handler. Both handlers
 * return early when the upgrade status is 1. Neither handler stores anything locally; the read
 * handler attaches the parsed reminder to the event, and the update handler attaches the raw
 * response.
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
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalReminderRequestDTO;

public class WeightGoalReminderService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	public WeightGoalReminderService(NetRequestQueueHandler queueHandler,
			PeriodicPollingPool pollingPool) {
		super(queueHandler, pollingPool);

		mDataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
	}

	/**
	 * No RequestString is set, so the request sends no JSON body and the URL alone says what to
	 * read.
	 */
	public void FireReadWeightGoalReminderRequest() {
		NetRequestDTO netRequestDTO = new NetRequestDTO();

		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// OnSuccess routes 'R' to OnReadWeightGoalReminderSuccess.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		// Not persisted and no retries, which is the same for the update request.
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		// Both identifiers hold the same string and become the key of the completion event.
		netRequestDTO.RequestType = "ReadWeightGoalReminderRequest";
		netRequestDTO.ContainedObjectUniqueId = "ReadWeightGoalReminderRequest";
		// Names the DTO that the read handler later parses from the body.
		netRequestDTO.ResponseType = "WeightGoalReminderRequestDTO";
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.WEIGHT_GOAL_REMINDER_READ_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	public void FireUpdateWeightGoalReminderRequest(
			WeightGoalReminderRequestDTO weightGoalReminderRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();

		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// OnSuccess routes 'U' to OnUpdateWeightGoalReminderSuccess.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		// The reminder DTO is serialized to JSON as the request body.
		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(weightGoalReminderRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = "WeightGoalReminderRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "WeightGoalReminderRequestDTO";
		// Left empty because the update handler forwards the raw response without parsing it.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.WEIGHT_GOAL_REMINDER_UPDATE_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		// The base class handles the response first; letters other than 'R' and 'U' are ignored.
		super.OnSuccess(netResponseDTO);
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'R':
			OnReadWeightGoalReminderSuccess(netResponseDTO);
			break;
		case 'U':
			OnUpdateWeightGoalReminderSuccess(netResponseDTO);
			break;
		default:
			break;
		}
	}
	public void OnReadWeightGoalReminderSuccess(NetResponseDTO response) {

		// With upgrade status 1 the response is dropped and no event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}

		// The parsed reminder is not stored; subscribers that need it must keep it from the event.
		WeightGoalReminderRequestDTO weightGoalReminderRequestDTO = (WeightGoalReminderRequestDTO) JSONHelper
				.GetDTO(response.Response,
						WeightGoalReminderRequestDTO.class.getName());

		NetResponseProcessingCompletedEvent processingCompletedEvent = new NetResponseProcessingCompletedEvent(
				response.NetRequest.RequestType,
				response.NetRequest.ContainedObjectUniqueId);
		processingCompletedEvent
				.setProcessedResultDTO(weightGoalReminderRequestDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(processingCompletedEvent);
	}

	public void OnUpdateWeightGoalReminderSuccess(NetResponseDTO response) {
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}

		NetResponseProcessingCompletedEvent processingCompletedEvent = new NetResponseProcessingCompletedEvent(
				response.NetRequest.RequestType,
				response.NetRequest.ContainedObjectUniqueId);
		// The raw response is attached, since no DTO is parsed for an update.
		processingCompletedEvent.setProcessedResultDTO(response);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(processingCompletedEvent);
	}

}
