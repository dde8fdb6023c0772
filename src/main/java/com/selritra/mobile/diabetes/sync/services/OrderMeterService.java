/*
 * Sends a meter order to the server and, when the reply arrives, turns it into a
 * MeterOrderResponseDTO and announces it on the platform event bus. FireCreateMeterOrderRequest
 * serializes the payload to JSON, tags the request with CRUD type 'C' and queues it. OnSuccess
 * later receives the response and, because it checks for that same 'C' tag, hands it to
 * OnCreateMeterOrderSuccess. The two halves share no state beyond the request fields that travel
 * back with the response.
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
import com.selritra.mobile.diabetes.sync.dtos.MeterOrderRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MeterOrderResponseDTO;

public class OrderMeterService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	
	public OrderMeterService(NetRequestQueueHandler netRequestQueueHandler,
	            PeriodicPollingPool netRequestPeriodicPollingPool)
	{
		super(netRequestQueueHandler, netRequestPeriodicPollingPool);
	}

	@Override
    public void OnSuccess(NetResponseDTO netResponse)
    {
		super.OnSuccess(netResponse);
		// Only responses whose originating request carries CRUD type 'C' are processed here.
		// FireCreateMeterOrderRequest, the only sender in this class, always sets 'C', so changing
		// the tag in one place and not the other stops responses from being handled.
		if(netResponse.NetRequest.CRUDType == 'C')
		{
			
			OnCreateMeterOrderSuccess(netResponse);
		}
    }

	public void FireCreateMeterOrderRequest(MeterOrderRequestDTO payload)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// A fresh random UUID and the current time in milliseconds come from the platform factory
		// on every call, so two calls with the same payload still produce two separate requests.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
			.GetUUIDGenerator()
			.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
			.CreateDateTime()
			.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(payload);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = MeterOrderRequestDTO.class.getSimpleName();
		// RequestType and ContainedObjectUniqueId are both the simple class name
		// "MeterOrderRequestDTO". OnCreateMeterOrderSuccess copies them into the completion event,
		// so subscribers see every meter order result under that one name.
		netRequestDTO.ContainedObjectUniqueId = MeterOrderRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = MeterOrderResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url=NetRequestTypes.CREATE_METER_ORDER_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	public void OnCreateMeterOrderSuccess(NetResponseDTO netResponse)
	{
		// While the app upgrade status reads 1, the response is dropped without being parsed and
		// no event is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		// The response JSON is turned into a DTO by passing the fully qualified class name, and
		// the result is cast back to MeterOrderResponseDTO.
		MeterOrderResponseDTO defaultResult = (MeterOrderResponseDTO) JSONHelper.GetDTO(netResponse.Response,
				MeterOrderResponseDTO.class.getName());

		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);

		netResponseProcessingCompletedEvent.setProcessedResultDTO(defaultResult);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(netResponseProcessingCompletedEvent);
	}
}
