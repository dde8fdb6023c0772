/*
 * Sends HIPAA authorization details to the server as an asynchronous update request and, on
 * success, publishes the raw response on the platform event bus.
 * FireSaveHipaaAuthorizationDetailsRequest tags the queued request with CRUD letter 'U'. OnSuccess
 * reacts only to that letter, calling the save handler, which skips publishing while the app
 * upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.dtos.HipaaAuthDetailDTO;

public class HipaaAuthorizationService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	public HipaaAuthorizationService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		
	}

	public void FireSaveHipaaAuthorizationDetailsRequest(HipaaAuthDetailDTO hipaaAuthDetailDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();

		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		netRequestDTO.DelegateClassName = getClass().getName();
		// The save is tagged 'U', not 'C', and OnSuccess routes only 'U' to the save handler, so
		// the two must change together.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;

		netRequestDTO.HttpOperationType = 1;
		String json = JSONHelper.GetJSONString(hipaaAuthDetailDTO);
		netRequestDTO.RequestString = json;
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0l;
		netRequestDTO.RetryLimitOnFailure = 0;

		// The success event is keyed by "HipaaAuthDetailDTO" in both RequestType and
		// ContainedObjectUniqueId.
		netRequestDTO.RequestType = HipaaAuthDetailDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = HipaaAuthDetailDTO.class.getSimpleName();
		// No response type is named, and the success handler does not parse the body.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;

		netRequestDTO.Url = NetRequestTypes.HIPAA_AUTHORIZATION_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);

		// 'C', 'D', 'R' and any other letter get no handling beyond the base class call above.
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'C':
			break;
		case 'U':
			OnSaveHipaaAuthorizationDetailsSuccess(netResponseDTO);
			break;
		case 'D':
			break;
		case 'R':
			break;
		default:
			break;
		}
	}

	public void OnSaveHipaaAuthorizationDetailsSuccess(NetResponseDTO netResponseDTO) {
		// When the upgrade status is 1 the response is dropped and no event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			return;
		}
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
		        netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// The event carries the whole NetResponseDTO, so subscribers read the raw Response
		// themselves.
		event.setProcessedResultDTO(netResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);

	}
}
