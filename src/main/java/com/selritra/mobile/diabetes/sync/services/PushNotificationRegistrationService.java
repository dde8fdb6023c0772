/*
 * Registers the device for push notifications by queuing a create-type request built from a
 * PushNotificationRegistrationDTO. It then parses the server's reply into the same DTO type and
 * publishes it. FireRegisterDeviceRequest serializes the DTO to JSON, sets a retry limit of 5 and
 * a non-persistable flag, and adds the request to the inherited queue handler. The base class
 * calls OnSuccess, which forwards 'C' responses to OnRegisterDeviceSuccess. That method skips all
 * work when the upgrade status is 1 and otherwise publishes the parsed registration on the event
 * bus.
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
import com.selritra.mobile.core.sync.dtos.PushNotificationRegistrationDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;

/**
 * Use this class to register the device for receiving push notifications from
 * server.
 * 
 */
public class PushNotificationRegistrationService extends NetworkService {
	
	
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public PushNotificationRegistrationService(	NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {

		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Fire register device request.
	 * 
	 * @param pushNotificationRegistrationDTO
	 *            the push notification registration dto
	 */
	public void FireRegisterDeviceRequest(
			PushNotificationRegistrationDTO pushNotificationRegistrationDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// Each registration attempt gets its own random id and creation time, read from the
		// platform factory at the moment of the call.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// This must remain 'C' for OnSuccess to pass the reply on to OnRegisterDeviceSuccess.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(pushNotificationRegistrationDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		// All three type names are "PushNotificationRegistrationDTO", because the request and the
		// reply use one DTO class. The first two also become the keys of the completion event.
		netRequestDTO.RequestType = PushNotificationRegistrationDTO.class
				.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = PushNotificationRegistrationDTO.class
				.getSimpleName();
		netRequestDTO.ResponseType = PushNotificationRegistrationDTO.class
				.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"1,3",
						",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.REGISTER_DEVICE_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Responses with any other CRUD type get only the base-class handling.
		if (netResponseDTO.NetRequest.CRUDType == 'C') {
			OnRegisterDeviceSuccess(netResponseDTO);
		}
	}

	/**
	 * Method called on success of register device request. The registration
	 * response is parsed and published on the event bus.
	 * 
	 * @param netResponseDTO
	 *            the net response dto
	 */
	public void OnRegisterDeviceSuccess(NetResponseDTO netResponseDTO) {

		// An upgrade status of 1 ends processing before parsing, so no registration event is
		// published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The reply text is parsed with the same DTO class that was sent. Subscribers therefore
		// receive an object built from the server's answer, not the one passed to
		// FireRegisterDeviceRequest.
		PushNotificationRegistrationDTO pushNotificationRegistrationDTO=(PushNotificationRegistrationDTO)JSONHelper.GetDTO(netResponseDTO.Response, PushNotificationRegistrationDTO.class.getName());
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);		
		netResponseProcessingCompletedEvent.setProcessedResultDTO(pushNotificationRegistrationDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);		
	}

}
