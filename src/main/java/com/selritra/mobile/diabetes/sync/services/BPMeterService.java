/*
 * Sends a blood-pressure meter record to the server and announces when the server accepts it.
 * FireCreateBPMeterEntryRequest serializes the BPMeterLookUpDTO into a queued create request.
 * OnSuccess routes 'C' replies to OnCreateBPMeterEntrySuccess, which publishes a completion event
 * without parsing or storing anything.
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
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;

public class BPMeterService extends NetworkService{

	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public BPMeterService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pool) {
		super(netRequestQueueHandler, pool);
	}

	/**
	 * Queued with priority 1, the synchronous flag set to 1 and up to 5 retries. These are the
	 * same settings as the bulk entry create, whereas the single entry create uses priority 0.
	 */
	public void FireCreateBPMeterEntryRequest(BPMeterLookUpDTO bPMeterLookUpDTO) {
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'C';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(bPMeterLookUpDTO);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 1;
		netRequest.PollingIntervalInMillies = 0L;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "BPMeterDTO";
		netRequest.ContainedObjectUniqueId = "BPMeterDTO";
		netRequest.ResponseType = "";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 1;
		netRequest.Url = NetRequestTypes.CREATE_B_P_METER_ENTRY_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Only 'C' is dispatched; it is the only type this class queues, so other replies get just
		// the base handling.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
		case 'C' : {
			OnCreateBPMeterEntrySuccess(netResponseDTO);
			break;
		}
		}
	}

	public void OnCreateBPMeterEntrySuccess(NetResponseDTO netResponseDTO)
	{
		// skip processing while an app upgrade is pending
		if(UpgradeAppService.GetAppUpgradeStatus() != 1) {
			NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);			
			// The event carries the whole NetResponseDTO rather than a parsed DTO, so subscribers
			// must read the raw response themselves. Its RequestType and label are both
			// "BPMeterDTO".
			netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
		}
	}

}
