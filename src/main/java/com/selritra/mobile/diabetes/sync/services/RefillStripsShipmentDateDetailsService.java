/*
 * Asks the server for the shipment date of a strip refill by queuing an update-type request. Once
 * the queue reports success, it parses the reply and publishes it on the event bus.
 * FireRefillStripsShipmentDateRequest serializes the RefillShippingDateRequestDTO to JSON, marks
 * the request non-persistable with a retry limit of 0, and hands it to the inherited queue
 * handler. The base class then calls OnSuccess, which forwards only 'U' responses to
 * OnRefillStripsShipmentDateSuccess. That method does nothing when the upgrade status is 1;
 * otherwise it turns the reply into a RefillShippingDateResponseDTO and sends it to subscribers
 * without storing it.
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
import com.selritra.mobile.diabetes.sync.dtos.RefillShippingDateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RefillShippingDateResponseDTO;

public class RefillStripsShipmentDateDetailsService extends NetworkService {
	
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public RefillStripsShipmentDateDetailsService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {

		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Fire RefillStrips shipment request.
	 * 
	 * @param refillShippingDateRequestDTO
	 *            the RefillShippingDateRequestDTO request dto
	 */
	public void FireRefillStripsShipmentDateRequest(
			RefillShippingDateRequestDTO refillShippingDateRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess checks for exactly 'U', so this tag and that check must change together.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(refillShippingDateRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		// RequestType and ContainedObjectUniqueId both equal "RefillShippingDateRequestDTO", and
		// the success handler copies them into the completion event as its keys.
		netRequestDTO.RequestType = RefillShippingDateRequestDTO.class
				.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = RefillShippingDateRequestDTO.class
				.getSimpleName();
		// Names the DTO that the success handler parses the reply into.
		netRequestDTO.ResponseType = RefillShippingDateResponseDTO.class.getSimpleName();		
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3",
						",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.REFILL_STRIPS_SHIPMENT_DATE_URL;		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Responses tagged with any other CRUD type get only the base-class handling.
		if (netResponseDTO.NetRequest.CRUDType == 'U') {
			OnRefillStripsShipmentDateSuccess(netResponseDTO);
		}
	}		
	
	public void OnRefillStripsShipmentDateSuccess(NetResponseDTO netResponseDTO){
		// An upgrade status of 1 ends processing here, before parsing, so no event is published
		// for this reply.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		RefillShippingDateResponseDTO refillShippingDateResponseDTO=(RefillShippingDateResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, RefillShippingDateResponseDTO.class.getName());
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);		
		// The parsed DTO, not the raw response, becomes the event's result for subscribers.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(refillShippingDateResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);	
	}
}
