/*
 * Builds and queues network requests that create or stop a weight goal entry, then handles their
 * successful responses. Each Fire method fills a fresh NetRequestDTO with a random id, a creation
 * timestamp, this class's name as delegate, a CRUD letter, the JSON of the given entry and a URL,
 * then hands it to the inherited queue handler. OnSuccess routes each response by the CRUD letter
 * stored on its originating request. Both handlers return early when the upgrade status is 1.
 * Otherwise they publish a completion event keyed by the request's RequestType and
 * ContainedObjectUniqueId, and the create handler first parses and stores the returned entry.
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
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;

public class WeightGoalEntryService extends NetworkService {

	/**
	 * Used only by the create handler, to store the entry the server returns.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public WeightGoalEntryService(NetRequestQueueHandler queueHandler,
			PeriodicPollingPool pollingPool) {
		super(queueHandler, pollingPool);

		mDataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
	}

	public void FireCreateWeightGoalEntryRequest(
			WeightGoalEntryLookUpDTO weightGoalEntryLookUpDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();

		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// OnSuccess switches on this letter, so 'C' sends the response to
		// OnCreateWeightGoalEntrySuccess.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(weightGoalEntryLookUpDTO);
		// The create request is not persisted and has no retries, unlike the stop request, which
		// is persisted, synchronous and retried up to 5 times.
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = "WeightGoalEntryDTO";
		// Both requests share RequestType "WeightGoalEntryDTO", so this id, copied into the
		// completion event, is what lets subscribers tell a create result from a stop result.
		netRequestDTO.ContainedObjectUniqueId = "CreateWeightGoal";
		netRequestDTO.ResponseType = "WeightGoalEntryDTO";
		netRequestDTO.ProtocolVersion = "V4.2";

		// Subscribes to five failure type codes, where the stop request subscribes to only two of
		// them.
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.WEIGHT_GOAL_CREATE_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	public void FireStopWeightGoalEntryRequest(
			WeightGoalEntryLookUpDTO weightGoalEntryLookUpDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();

		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// 'U' sends the response to OnStopWeightGoalEntrySuccess, so a stop travels as an update
		// to the update URL.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(weightGoalEntryLookUpDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = "WeightGoalEntryDTO";
		netRequestDTO.ContainedObjectUniqueId = "StopWeightGoal";
		// Left empty because the stop handler never parses the body and forwards the raw response
		// instead.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
				"1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.WEIGHT_GOAL_UPDATE_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		// The base class handles the response first; letters other than 'C' and 'U' are ignored.
		super.OnSuccess(netResponseDTO);
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'C':
			OnCreateWeightGoalEntrySuccess(netResponseDTO);
			break;
		case 'U':
			OnStopWeightGoalEntrySuccess(netResponseDTO);
			break;
		default:
			break;
		}
	}

	public void OnCreateWeightGoalEntrySuccess(NetResponseDTO response) {

		// With upgrade status 1 the response is dropped: nothing is stored and no event is
		// published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}

		// The parsed entry is both written locally and attached to the event.
		WeightGoalEntryLookUpDTO weightGoalDTO = (WeightGoalEntryLookUpDTO) JSONHelper
				.GetDTO(response.Response, WeightGoalEntryLookUpDTO.class
						.getName());

		// The write comes before the event is published, so the stored entry is in place by the
		// time subscribers are notified.
		mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(
				weightGoalDTO, null, false);

		NetResponseProcessingCompletedEvent processingCompletedEvent = new NetResponseProcessingCompletedEvent(
				response.NetRequest.RequestType,
				response.NetRequest.ContainedObjectUniqueId);
		processingCompletedEvent.setProcessedResultDTO(weightGoalDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(processingCompletedEvent);
	}

	public void OnStopWeightGoalEntrySuccess(NetResponseDTO response) {
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}

		NetResponseProcessingCompletedEvent processingCompletedEvent = new NetResponseProcessingCompletedEvent(
				response.NetRequest.RequestType,
				response.NetRequest.ContainedObjectUniqueId);
		// The raw response is attached, since no DTO is parsed for a stop.
		processingCompletedEvent.setProcessedResultDTO(response);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(processingCompletedEvent);
	}

}
