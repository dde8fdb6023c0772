/*
 * Sends a shipping address to the server for validation and passes the result on.
 * FireValidateShipmentAddressRequest serialises the caller's ShipmentAddressDTO into the body and
 * queues it under CRUDType 'U'. OnSuccess forwards only that case to
 * OnValidateShipmentAddressSuccess. Unless the app upgrade status is 1, that handler parses the
 * reply as a ShippingAddressValidationResponseDTO and publishes it in a completion event carrying
 * the request's type and contained-object id; it stores nothing locally.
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
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShippingAddressValidationResponseDTO;

public class StripsShipmentAddressValidationService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public StripsShipmentAddressValidationService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) {
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
	}
	
	/**
	 * Queued with IsSynchronousRequest 0, no retries and no polling interval.
	 */
	public void FireValidateShipmentAddressRequest(ShipmentAddressDTO aShipmentAddressDTO)
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		aNetRequestDTO.DelegateClassName = getClass().getName();
		// This must stay equal to the case in OnSuccess; a mismatch leaves the reply with only the
		// base-class handling.
		aNetRequestDTO.CRUDType = 'U';
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(aShipmentAddressDTO);
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 0;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.RequestType = "ShipmentAddressDTO";
		aNetRequestDTO.ContainedObjectUniqueId = "ShipmentAddressDTO";
		aNetRequestDTO.ResponseType = "ShippingAddressValidationResponseDTO";
		aNetRequestDTO.ProtocolVersion = "V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.SHIPMENT_ADDRESS_VALIDATION_URL;
		
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		super.OnSuccess(aNetResponseDTO);
		
		// Any CRUDType other than 'U' matches no case here.
		switch(aNetResponseDTO.NetRequest.CRUDType) 
		{
			case 'U':
				OnValidateShipmentAddressSuccess(aNetResponseDTO);
				break;
		}
	}
	
	public void OnValidateShipmentAddressSuccess(NetResponseDTO aNetResponseDTO)
	{
		// With upgrade status 1 the result is neither parsed nor published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The validation result is only handed to event-bus subscribers; no DAO write happens on
		// this path.
		ShippingAddressValidationResponseDTO aShippingAddressValidationResponseDTO = (ShippingAddressValidationResponseDTO) JSONHelper.GetDTO(aNetResponseDTO.Response, ShippingAddressValidationResponseDTO.class.getName());

		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponseDTO.NetRequest.RequestType,
		aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		// Subscribers receive the parsed response DTO, not the raw NetResponseDTO.
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aShippingAddressValidationResponseDTO);
				
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
}
