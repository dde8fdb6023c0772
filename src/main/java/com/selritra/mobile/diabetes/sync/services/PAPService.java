/*
 * Queues an update request carrying a JSON-serialized PAPRequestDTO and reports its completion on
 * the platform event bus. FirePAPUpdateRequest builds the request with CRUD type 'U'. OnSuccess
 * routes responses tagged 'U' to OnPAPUpdateSuccess, which publishes a completion event keyed by
 * the request's type names. No response body is parsed: the whole NetResponseDTO is attached to
 * the event.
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
import com.selritra.mobile.diabetes.sync.dtos.PAPRequestDTO;

public class PAPService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public PAPService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool netRequestPeriodicPollingPool)
	{
		super(netRequestQueueHandler, netRequestPeriodicPollingPool);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse)
	{
		super.OnSuccess(netResponse);
		// Responses for any CRUD type other than 'U' get only the base class handling. 'U' is the
		// tag FirePAPUpdateRequest sets, so the two must stay in step.
		if(netResponse.NetRequest.CRUDType == 'U')
		{
			OnPAPUpdateSuccess(netResponse);
		}
	}

	public void FirePAPUpdateRequest(PAPRequestDTO payload)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(payload);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		// Both the request type and the contained object id are the simple name "PAPRequestDTO",
		// and these become the keys of the completion event.
		netRequestDTO.RequestType = PAPRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = PAPRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.PAP_UPDATE_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	public void OnPAPUpdateSuccess(NetResponseDTO netResponse)
	{
		// With upgrade status 1 the response is ignored and nothing is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);

		// The raw NetResponseDTO, together with its originating NetRequest, becomes the event's
		// result, so subscribers must read the response body themselves.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponse);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
