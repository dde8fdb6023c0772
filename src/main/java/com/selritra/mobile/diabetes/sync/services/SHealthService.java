/*
 * Queues a persistable update request carrying a SHealthRequestDTO as JSON and, when it succeeds,
 * publishes a completion event. FireUpdateSHealthDataRequest tags the request with CRUD type 'U'
 * and this class's name before adding it to the shared queue handler. OnSuccess uses that tag to
 * reach OnUpdateSHealthDataSuccess, and the reply body is never parsed or stored.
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
import com.selritra.mobile.diabetes.sync.dtos.SHealthRequestDTO;

public class SHealthService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public SHealthService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireUpdateSHealthDataRequest(SHealthRequestDTO sHealthRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// Must stay in step with the 'U' check in OnSuccess, which is the only route to the
		// success handler.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(sHealthRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = SHealthRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = SHealthRequestDTO.class.getSimpleName();
		// No response type is set, which matches a handler that ignores the reply body.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		// Failure types to be notified about
		netRequestDTO
			.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.UPDATE_S_HEALTH_DATA_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		// Replies tagged with any other CRUD type get only the base-class handling.
		if (response.NetRequest.CRUDType == 'U') {
			OnUpdateSHealthDataSuccess(response);
		}
	}
	
	public void OnUpdateSHealthDataSuccess(NetResponseDTO response) 
	{
		// Skip processing while an application upgrade is in progress
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			// During an upgrade the method returns before publishing, so no completion event is
			// sent for this reply.
			return;
		}
		// Listeners receive the raw NetResponseDTO, keyed by RequestType and
		// ContainedObjectUniqueId, which are both "SHealthRequestDTO".
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(response);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}
}
