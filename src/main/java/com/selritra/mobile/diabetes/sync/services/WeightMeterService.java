/*
 * Sends new weight meter entries to the server through the request queue and announces on the
 * event bus when one succeeds. FireCreateWeightMeterEntryRequest serializes the given entry into a
 * persisted, synchronous request that is retried up to 5 times. OnSuccess hands responses whose
 * request carried CRUD letter 'C' to the create handler. That handler returns early when the
 * upgrade status is 1 and otherwise publishes the raw response in a completion event keyed by
 * "WeightMeterDTO".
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
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;

public class WeightMeterService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	public WeightMeterService(NetRequestQueueHandler queueHandler,
			PeriodicPollingPool pollingPool) {

		super(queueHandler, pollingPool);

		mDataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
	}

	public void FireCreateWeightMeterEntryRequest(
			WeightMeterLookUpDTO weightMeterLookUpDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();

		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// OnSuccess routes 'C' to OnCreateWeightMeterEntrySuccess.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(weightMeterLookUpDTO);
		// Persisted and retried up to 5 times, with only failure codes 1 and 3 subscribed.
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = "WeightMeterDTO";
		netRequestDTO.ContainedObjectUniqueId = "WeightMeterDTO";
		// Left empty because the handler forwards the raw response without parsing it.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
				"1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		// Priority 1, where the weight goal and reminder requests use 0.
		netRequestDTO.Priority = 1;
		netRequestDTO.Url = NetRequestTypes.CREATE_WEIGHT_METER_ENTRY_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		// The base class handles the response first; only 'C' is acted on and every other letter
		// is ignored.
		super.OnSuccess(netResponseDTO);
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'C':
			OnCreateWeightMeterEntrySuccess(netResponseDTO);
			break;
		default:
			break;
		}
	}
	public void OnCreateWeightMeterEntrySuccess(NetResponseDTO netResponseDTO) {
		
		// With upgrade status 1 the response is dropped and no event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}

		NetResponseProcessingCompletedEvent processingCompletedEvent = new NetResponseProcessingCompletedEvent(
				netResponseDTO.NetRequest.RequestType,
				netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// The raw response is attached; the entry is neither parsed nor stored locally.
		processingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(processingCompletedEvent);
	}

}
