/*
 * Reports the device's last synced date and time by serializing a LastSyncedDeviceDetailsLookUpDTO
 * into an update request for the last-synced URL. When the request succeeds, OnSuccess forwards
 * replies to update requests to the handler. The handler publishes a completion event carrying the
 * raw NetResponseDTO on the platform event bus. No response body is parsed and no local data is
 * changed.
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
import com.selritra.mobile.diabetes.sync.dtos.LastSyncedDeviceDetailsLookUpDTO;

/**
 * This class sends the last synced date and time of the device to the server
 */
public class LastSyncedDateTimeService extends NetworkService {
	/**
	 * Resolved from the locator once per instance, when the service is constructed.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator
			.getDataAccessObjectFactory();

	/**
	 * Instantiates a new LastSyncedDateTimeService.
	 * 
	 * @param netRequestQueueHandler
	 *          the NetRequestQueueHandler instance
	 * @param pollingPool
	 *          the PeriodicPollingPool instance
	 */
	public LastSyncedDateTimeService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pollingPool) {
		super(netRequestQueueHandler, pollingPool);
	}

	/**
	 * This method is used to fire updation of last synced date time request
	 * 
	 * @param lastSyncedDeviceDetailsLookUpDTO
	 *          the LastSyncedDeviceDetailsLookUpDTO instance
	 */
	public void FireUpdateLastSyncedDateTimeRequest(LastSyncedDeviceDetailsLookUpDTO lastSyncedDeviceDetailsLookUpDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// Each call gets a new random UUID and its creation time in milliseconds from the platform
		// factory.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// 'U' is the letter OnSuccess tests before calling OnUpdateLastSyncedDateTimeSuccess.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(lastSyncedDeviceDetailsLookUpDTO);
		// Like the inspiration request, this one is persistable and has IsSynchronousRequest set
		// to 1.
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		// Subscribers to the completion event must match on this string,
		// "LastSyncedDeviceDetailsDTO", not on the payload class name
		// LastSyncedDeviceDetailsLookUpDTO.
		netRequestDTO.RequestType = "LastSyncedDeviceDetailsDTO";
		netRequestDTO.ContainedObjectUniqueId = "LastSyncedDeviceDetailsDTO";
		// With no response type declared, the handler passes the raw response on instead of
		// parsing it.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		// Only two failure types are subscribed here, fewer than any other request in these
		// services.
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.UPDATE_LAST_SYNCED_DATE_TIME_URL;
		// This queues the request; the outcome arrives later through OnSuccess.
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selritra.android.core.net.NetworkService#OnSuccess(com.selritra.mobile.core
	 * .sync.dtos.NetResponseDTO)
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Only update requests reach the handler; any other type gets only the base handling.
		if (netResponseDTO.NetRequest.CRUDType == 'U') {
			OnUpdateLastSyncedDateTimeSuccess(netResponseDTO);
		}
	}

	/**
	 * Invoked on successful saving of last synced date time
	 * 
	 * @param netResponseDTO
	 *          the NetResponseDTO
	 */
	public void OnUpdateLastSyncedDateTimeSuccess(NetResponseDTO netResponseDTO) {
		// An upgrade status of 1 returns early, so no completion event is published for this
		// reply.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest
        .RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
    // The whole NetResponseDTO is the result, since no typed response is parsed.
    event.setProcessedResultDTO(netResponseDTO);
    MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}

}
