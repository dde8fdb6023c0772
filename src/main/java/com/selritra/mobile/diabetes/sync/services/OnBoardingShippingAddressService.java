/*
 * Sends a shipment address to the server and reports the reply as an event.
 * FireOnBoardingShippingAddressRequest serializes the address into a 'U' request on the inherited
 * queue. OnSuccess runs the base handling and then, for 'U' requests, passes the reply to
 * OnOnBoardingShippingAddressSuccess. That handler parses the body as
 * ShippingAddressValidationResponseDTO and publishes it on the event bus unless the upgrade status
 * is 1.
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

public class OnBoardingShippingAddressService extends NetworkService
{
	/**
	 * Assigned in the constructor from the locator; nothing in this class reads it.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	public OnBoardingShippingAddressService(NetRequestQueueHandler queueHandler, PeriodicPollingPool pollingPool)
	{
		super(queueHandler, pollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
		

	/**
	 * Unlike the OTR requests, this one allows 5 retries, adds failure type 6 to its notify list
	 * and sets TreatAnyKindOfResponseAsSuccess to 1. ResponseType is left empty, but the success
	 * handler still parses the body as ShippingAddressValidationResponseDTO.
	 */
	public void FireOnBoardingShippingAddressRequest(ShipmentAddressDTO shipmentAddressDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = OnBoardingShippingAddressService.this.getClass().getName();
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(shipmentAddressDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		// Request type and container id are both "ShipmentAddressDTO". These are the two keys the
		// published event carries.
		netRequestDTO.RequestType = ShipmentAddressDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = ShipmentAddressDTO.class.getSimpleName();
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion ="V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3,6", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.ON_BOARDING_SHIPPING_ADDRESS_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO responseDTO) 
	{
		super.OnSuccess(responseDTO);
		
		// 'U' is the only CRUD type this service sets, so replies with any other letter get only
		// the base handling.
		if(responseDTO.NetRequest.CRUDType == 'U')
		{	
			OnOnBoardingShippingAddressSuccess(responseDTO);
		}
		
	}

	
	
	
	
	public void OnOnBoardingShippingAddressSuccess(NetResponseDTO netResponseDTO)
	{
		// Nothing is published when the upgrade status is 1. Otherwise subscribers receive the
		// parsed reply keyed by the ShipmentAddressDTO class name.
		if(UpgradeAppService.GetAppUpgradeStatus() != 1)
		{
			NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType,
																									netResponseDTO.NetRequest.ContainedObjectUniqueId);
			// Read as the address check's answer, which is how the router hands on this request type.
			event.setProcessedResultDTO(JSONHelper.GetDTO(netResponseDTO.Response, ShippingAddressValidationResponseDTO.class.getName()));
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}

}
