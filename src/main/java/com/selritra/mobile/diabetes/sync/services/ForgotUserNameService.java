/*
 * Queues the two asynchronous requests for recovering a username and republishes their successful
 * responses as events on the platform event bus. FireReadRecoveryDetailsRequest tags its request
 * with CRUDType 'R' and FireRecoverUserNameRequest with 'C'. OnSuccess reads that tag back from
 * the response's NetRequest to choose OnReadRecoveryDetailsSuccess or OnRecoverUserNameSuccess.
 * Both handlers skip publishing while UpgradeAppService reports status 1, and each event is keyed
 * by the RequestType and ContainedObjectUniqueId set when the request was fired.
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
import com.selritra.mobile.diabetes.sync.dtos.RecoverUserNamePasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecoveryDetailsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecoveryDetailsResponseDTO;

//This class sits somewhere between a page controller and a service client. It fires
//requests and handles the responses.
public class ForgotUserNameService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	/**
	 * Passes the queue handler and polling pool to NetworkService, which supplies the
	 * mNetRequestQueueHandler that both Fire methods use to queue their requests.
	 */
	public ForgotUserNameService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
	}

	/**
	 * Builds the recovery-details request with the same fields as ForgotPasswordService's version,
	 * but sends it to FORGOT_USERNAME_RECOVERY_DETAILS_URL; the UUID and millisecond timestamp are
	 * new on each call.
	 */
	public void FireReadRecoveryDetailsRequest(
			RecoveryDetailsRequestDTO recoveryDetailsRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// This 'R' must match case 'R' in OnSuccess, or the response reaches only super.OnSuccess.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		// Turned into a JSON string when queued, so later edits to the DTO do not change the
		// request body.
		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(recoveryDetailsRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0L;
		netRequestDTO.RetryLimitOnFailure = 0;

		netRequestDTO.RequestType = "RecoveryDetailsRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "RecoveryDetailsRequestDTO";
		netRequestDTO.ResponseType = "RecoveryDetailsResponseDTO";

		netRequestDTO.ProtocolVersion = "V4.2";

		// The subscribed failure types go in as one comma-separated string with "," as the
		// separator, the same list in both Fire methods.
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.FORGOT_USERNAME_RECOVERY_DETAILS_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	

	/**
	 * CRUDType 'C' routes the reply to OnRecoverUserNameSuccess; ResponseType is empty, and that
	 * handler parses no DTO from the body.
	 */
	public void FireRecoverUserNameRequest(RecoverUserNamePasswordRequestDTO recoverUserNamePasswordRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(recoverUserNamePasswordRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0L;
		netRequestDTO.RetryLimitOnFailure = 0;

		netRequestDTO.RequestType = "RecoverUserNamePasswordRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "RecoverUserNamePasswordRequestDTO";
		netRequestDTO.ResponseType = "";

		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.RECOVER_USERNAME_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	/**
	 * Runs super.OnSuccess for every response, then dispatches on CRUDType; there is no default
	 * case, so any tag other than 'R' or 'C' is ignored here.
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);

		switch (netResponseDTO.NetRequest.CRUDType) {
		
		case 'R':
			OnReadRecoveryDetailsSuccess(netResponseDTO);
			break;

		case 'C':
			OnRecoverUserNameSuccess(netResponseDTO);
			break;

		}
	}
	
	/**
	 * Parses the response into a RecoveryDetailsResponseDTO; the cast throws ClassCastException if
	 * GetDTO yields another type.
	 */
	public void OnReadRecoveryDetailsSuccess(NetResponseDTO netResponseDTO) {

		// While the upgrade status is 1, the response is dropped without an event.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		RecoveryDetailsResponseDTO recoveryDetailsResponseDTO = (RecoveryDetailsResponseDTO) JSONHelper
				.GetDTO(netResponseDTO.Response,
						RecoveryDetailsResponseDTO.class.getName());

		NetResponseProcessingCompletedEvent resultFetchedEvent = new NetResponseProcessingCompletedEvent(
				netResponseDTO.NetRequest.RequestType,
				netResponseDTO.NetRequest.ContainedObjectUniqueId);
		resultFetchedEvent
				.setProcessedResultDTO(recoveryDetailsResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(resultFetchedEvent);
	}

	/**
	 * Attaches the whole NetResponseDTO to the event, so a subscriber gets the raw response rather
	 * than a parsed DTO.
	 */
	public void OnRecoverUserNameSuccess(NetResponseDTO netResponseDTO) {

		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		NetResponseProcessingCompletedEvent resultFetchedEvent = new NetResponseProcessingCompletedEvent(
				netResponseDTO.NetRequest.RequestType,
				netResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		resultFetchedEvent
				.setProcessedResultDTO(netResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(resultFetchedEvent);

	}


}
