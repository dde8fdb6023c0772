/*
 * Sends an eligibility check built from an IsEligibleRequestDTO to the user eligibility URL. On
 * success, it parses the reply into an IsEligibleResponseDTO and publishes it in a completion
 * event on the platform event bus. Nothing is written to local storage, so callers receive the
 * result only through that event. OnSuccess routes the reply by the CRUDType 'R' set in the fire
 * method.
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
import com.selritra.mobile.diabetes.sync.dtos.IsEligibleRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsEligibleResponseDTO;

/**
 * This class checks user eligibility for features specific to him or her.
 * Support levels give access of what features are enabled to user.
 */
public class IsUserEligibilityService extends NetworkService {

	/**
	 * Resolved from the locator once per instance, when the service is constructed.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator
			.getDataAccessObjectFactory();

	/**
	 * Instantiates a new IsUserEligibilityService.
	 * 
	 * @param netRequestQueueHandler
	 *          the NetRequestQueueHandler instance
	 * @param pollingPool
	 *          the PeriodicPollingPool instance
	 */
	public IsUserEligibilityService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pollingPool) {
		super(netRequestQueueHandler, pollingPool);
	}

	/**
	 * This method is used to fire eligibility check request for features specific
	 * to user
	 * 
	 * @param isEligibleRequestDTO
	 *          the IsEligibleRequestDTO instance
	 */
	public void FirecheckUserEligibilityRequest(IsEligibleRequestDTO isEligibleRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// Each call gets a new random UUID and its creation time in milliseconds from the platform
		// factory.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// 'R' is the value OnSuccess tests before calling OncheckUserEligibilitySuccess.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(isEligibleRequestDTO);
		// Unlike the inspiration and last-synced requests, this request is not persistable and has
		// IsSynchronousRequest set to 0.
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		// The same string serves as RequestType and ContainedObjectUniqueId, and both are copied
		// into the completion event, where subscribers match on them.
		netRequestDTO.RequestType = "IsEligibleRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "IsEligibleRequestDTO";
		netRequestDTO.ResponseType = "IsEligibleResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		// TreatAnyKindOfResponseAsSuccess is 1 here, as in the search request, while the
		// inspiration, image and last-synced requests set it to 0.
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.CHECK_USER_ELIGIBILITY_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selritra.android.core.net.NetworkService#OnSuccess(com.selritra.mobile.core
	 * .sync.dtos.NetResponseDTO)
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Other CRUD types get only the base handling.
		if (netResponseDTO.NetRequest.CRUDType == 'R') {
			OncheckUserEligibilitySuccess(netResponseDTO);
		}
	}

	/**
	 * Invoked on successfull eligibilty check request
	 * 
	 * @param netResponseDTO
	 *          the NetResponseDTO
	 */
	public void OncheckUserEligibilitySuccess(NetResponseDTO netResponseDTO) {
		// An upgrade status of 1 returns before parsing, so no completion event is published for
		// this reply.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;

		// The parsed object goes into the event as it is, with no storage step in between.
		IsEligibleResponseDTO isEligibleResponseDTO = (IsEligibleResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, IsEligibleResponseDTO.class.getName());

		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(isEligibleResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}
}
