/*
 * Queues two strip shipment requests, a postponement and an address change, on the inherited
 * network request queue, then stores and announces their results. Each Fire method serialises its
 * DTO to JSON into a fresh NetRequestDTO. The postponement is marked 'C' and the address change
 * 'U', and OnSuccess switches on that letter from the response's NetRequest. Both handlers stop
 * when the app upgrade status is 1. Otherwise they parse the response text into a DTO, write it
 * through a DAO from the factory resolved in the constructor, and then publish a
 * NetResponseProcessingCompletedEvent carrying the parsed DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.ModifyShipmentAddressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PostponeShipmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;

/*
 * 
 * PostponeStripsShipmentService is mainly meant for adding net request to network request queue handler 
 */

public class PostponeStripsShipmentService extends NetworkService
{

	/**
	 * Set in the constructor from DataAccessObjectFactoryLocator and used by both success handlers
	 * to reach their DAOs.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = null;

	public PostponeStripsShipmentService(NetRequestQueueHandler aNetRequestQueueHandler,
			PeriodicPollingPool aPeriodicPollingPool)
	{
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Queues a postponement that is not persisted, has no retries and priority 0, and treats any
	 * kind of response as success.
	 */
	public void FirePostponeStripsShipmentRequestRequest(PostponeShipmentRequestDTO aPostponeShipmentRequestDTO)
	{
		// Postpone strips shipment
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = this.getClass().getName();
		// 'C' is the case OnSuccess sends to OnPostponeStripsShipmentRequestSuccess.
		lNetRequestDTO.CRUDType = 'C';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString(aPostponeShipmentRequestDTO);
		lNetRequestDTO.IsPersistable = false;
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "PostponeShipmentRequestDTO";
		lNetRequestDTO.ContainedObjectUniqueId = "PostponeShipmentRequestDTO";
		lNetRequestDTO.ResponseType = "TestStripSubscriptionDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;
		lNetRequestDTO.Url = NetRequestTypes.POSTPONE_STRIPS_SHIPMENT_URL;
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}

	/**
	 * Queues an address change with the same delivery flags as the postponement. Only its CRUD
	 * letter, body, type names and URL differ.
	 */
	public void FireModifyShipmentAddressRequest(ModifyShipmentAddressRequestDTO aModifyShipmentAddressRequestDTO)
	{
		// ModifyShipmentAddress
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = this.getClass().getName();
		// 'U' routes the response to OnModifyShipmentAddressSuccess.
		lNetRequestDTO.CRUDType = 'U';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString(aModifyShipmentAddressRequestDTO);
		lNetRequestDTO.IsPersistable = false;
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "ModifyShipmentAddressRequestDTO";
		lNetRequestDTO.ContainedObjectUniqueId = "ModifyShipmentAddressRequestDTO";
		lNetRequestDTO.ResponseType = "ShipmentAddressResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;
		lNetRequestDTO.Url = NetRequestTypes.MODIFY_SHIPMENT_ADDRESS_URL;
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}

	@Override
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		super.OnSuccess(aNetResponseDTO);
		// Letters other than 'C' and 'U' match no case, so only super.OnSuccess runs.
		switch (aNetResponseDTO.NetRequest.CRUDType)
		{
			case 'C':
				OnPostponeStripsShipmentRequestSuccess(aNetResponseDTO);
				break;
			case 'U':
				OnModifyShipmentAddressSuccess(aNetResponseDTO);
				break;
		}
	}

	public void OnPostponeStripsShipmentRequestSuccess(NetResponseDTO aNetResponseDTO)
	{
		// An upgrade status of 1 means the response is neither stored nor published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		// Parses the response text into a TestStripSubscriptionLookUpDTO by passing that class
		// name to JSONHelper.GetDTO and casting the result.
		TestStripSubscriptionLookUpDTO lTestStripSubscriptionDTO = (TestStripSubscriptionLookUpDTO) JSONHelper.GetDTO(aNetResponseDTO.Response,
				TestStripSubscriptionLookUpDTO.class.getName());

		// The DTO is written before the event is published, so a subscriber that reads back
		// through this DAO when the event arrives sees the new subscription.
		mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(lTestStripSubscriptionDTO, null, false);

		NetResponseProcessingCompletedEvent lEvent = new NetResponseProcessingCompletedEvent(
				aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers receive the parsed subscription DTO, not the NetResponseDTO.
		lEvent.setProcessedResultDTO(lTestStripSubscriptionDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEvent);

	}

	public void OnModifyShipmentAddressSuccess(NetResponseDTO aNetResponseDTO)
	{
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		// Parses the response text into a ShipmentAddressResponseDTO in the same way as the
		// postponement handler.
		ShipmentAddressResponseDTO aShipmentAddressResponseDTO = (ShipmentAddressResponseDTO) JSONHelper.GetDTO(aNetResponseDTO.Response,
				ShipmentAddressResponseDTO.class.getName());

		// A response without an address list still publishes its event; only the DAO write is
		// skipped.
		if (aShipmentAddressResponseDTO.TestStripSubscriptionAddressList != null)
		{
			mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(
					aShipmentAddressResponseDTO.TestStripSubscriptionAddressList, null, false);
		}

		NetResponseProcessingCompletedEvent lEvent = new NetResponseProcessingCompletedEvent(
				aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers receive the parsed ShipmentAddressResponseDTO, not the raw NetResponseDTO.
		lEvent.setProcessedResultDTO(aShipmentAddressResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEvent);

	}

}
