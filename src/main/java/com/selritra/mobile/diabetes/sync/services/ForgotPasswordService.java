/*
 * Builds and queues three kinds of asynchronous password-recovery requests, and turns their
 * successful responses into events on the platform event bus. Each Fire method fills a new
 * NetRequestDTO with the same transport settings, its own single-character CRUDType, its own URL
 * and a JSON body, then hands it to the inherited mNetRequestQueueHandler. When a response arrives
 * in OnSuccess, the CRUDType stored on its NetRequest picks the handler: 'R' for recovery details,
 * 'T' for the token reset and 'U' for the plain reset. Each handler stops early while
 * UpgradeAppService reports status 1, and otherwise publishes a
 * NetResponseProcessingCompletedEvent.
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
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;

//This class sits somewhere between a page controller and a service client. It fires
//requests and handles the responses.
public class ForgotPasswordService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;

	/**
	 * The queue handler and polling pool go to NetworkService, which is where
	 * mNetRequestQueueHandler comes from; all three Fire methods use it.
	 */
	public ForgotPasswordService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
	}

	/**
	 * Queues a read of recovery details; its CRUDType 'R' is what later routes the response to
	 * OnReadRecoveryDetailsSuccess.
	 */
	public void FireReadRecoveryDetailsRequest(
			RecoveryDetailsRequestDTO recoveryDetailsRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// A new random UUID and a millisecond creation time are taken on every call, so firing the
		// same DTO twice still queues two distinct requests.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		// getClass() gives the runtime class, so a subclass of this service would record its own
		// name here.
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess switches on this character, so changing it here without changing the matching
		// case leaves the response handled only by super.OnSuccess.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		// The DTO is turned into a JSON string at queue time, so later edits to the passed object
		// do not change the queued body.
		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(recoveryDetailsRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0L;
		netRequestDTO.RetryLimitOnFailure = 0;

		// RequestType and ContainedObjectUniqueId hold the same name, and the success handler
		// passes both to the completion event it publishes.
		netRequestDTO.RequestType = "RecoveryDetailsRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "RecoveryDetailsRequestDTO";
		netRequestDTO.ResponseType = "RecoveryDetailsResponseDTO";

		netRequestDTO.ProtocolVersion = "V4.2";

		// The failure types are given as one comma-separated string with "," as the separator; all
		// three Fire methods pass the same list.
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.FORGOT_PASSWORD_RECOVERY_DETAILS_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	/**
	 * Same settings as the recovery-details request, except CRUDType 'T', the token-reset URL and
	 * a ResetPasswordResponseDTO response type.
	 */
	public void FireResetPasswordUsingTokenRequest(ResetPasswordRequestDTO resetPasswordRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		netRequestDTO.CRUDType = 'T';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;

		netRequestDTO.RequestString = JSONHelper
				.GetJSONString(resetPasswordRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0L;
		netRequestDTO.RetryLimitOnFailure = 0;

		netRequestDTO.RequestType = "ResetPasswordRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "ResetPasswordRequestDTO";
		netRequestDTO.ResponseType = "ResetPasswordResponseDTO";

		netRequestDTO.ProtocolVersion = "V4.2";

		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.RESET_PASSWORD_TOKEN_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	/**
	 * Tagged with CRUDType 'U'; ResponseType is left empty, and the matching handler parses no DTO
	 * from the body.
	 */
	public void FireResetPasswordRequest(RecoverUserNamePasswordRequestDTO recoverUserNamePasswordRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		netRequestDTO.CRUDType = 'U';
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
		netRequestDTO.Url = NetRequestTypes.RESET_PASSWORD_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	/**
	 * super.OnSuccess runs first for every response; a CRUDType other than 'R', 'U' or 'T' matches
	 * no case and gets no further handling here.
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);

		switch (netResponseDTO.NetRequest.CRUDType) {
		
		case 'R':
			OnReadRecoveryDetailsSuccess(netResponseDTO);
			break;

		case 'U':
			OnResetPasswordSuccess(netResponseDTO);
			break;

		case 'T':
			OnResetPasswordUsingTokenSuccess(netResponseDTO);
			break;

		}
	}
	
	/**
	 * Parses netResponseDTO.Response by class name; the cast throws ClassCastException if GetDTO
	 * returns another type.
	 */
	public void OnReadRecoveryDetailsSuccess(NetResponseDTO netResponseDTO) {

		// While the upgrade status is 1, the response is dropped and no event is published.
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
	 * Same flow as OnReadRecoveryDetailsSuccess, but it parses a ResetPasswordResponseDTO, and the
	 * event is keyed by "ResetPasswordRequestDTO".
	 */
	public void OnResetPasswordUsingTokenSuccess(NetResponseDTO netResponseDTO) {

		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		ResetPasswordResponseDTO resetPasswordResponseDTO = (ResetPasswordResponseDTO) JSONHelper
				.GetDTO(netResponseDTO.Response,
						ResetPasswordResponseDTO.class.getName());

		NetResponseProcessingCompletedEvent resultFetchedEvent = new NetResponseProcessingCompletedEvent(
				netResponseDTO.NetRequest.RequestType,
				netResponseDTO.NetRequest.ContainedObjectUniqueId);
		resultFetchedEvent
				.setProcessedResultDTO(resetPasswordResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
				.Publish(resultFetchedEvent);

	}
	
	/**
	 * No body is parsed: the whole NetResponseDTO becomes the event's result, so subscribers must
	 * read the response from it themselves.
	 */
	public void OnResetPasswordSuccess(NetResponseDTO netResponseDTO) {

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
