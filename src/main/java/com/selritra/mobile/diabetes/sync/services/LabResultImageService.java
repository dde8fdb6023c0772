/*
 * Uploads a lab result image by serializing an ImageDTO into a create request for the lab result
 * image URL. When the request succeeds, OnSuccess forwards replies to create requests to the
 * handler. The handler publishes a completion event carrying the raw NetResponseDTO instead of a
 * parsed object, which matches the empty response type declared on the request. Local storage is
 * not touched.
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
import com.selritra.mobile.diabetes.sync.dtos.ImageDTO;

/**
 * The class is used for making lab result image request
 */
public class LabResultImageService extends NetworkService {
	/**
	 * Resolved from the locator once per instance, when the service is constructed.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator
			.getDataAccessObjectFactory();

	/**
	 * Instantiates a new LabResultImageService.
	 * 
	 * @param netRequestQueueHandler
	 *          the NetRequestQueueHandler instance
	 * @param pollingPool
	 *          the PeriodicPollingPool instance
	 */
	public LabResultImageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pollingPool) {
		super(netRequestQueueHandler, pollingPool);
	}

	/**
	 * This method is used to fire lab result image request
	 * 
	 * @param imageDTO
	 *          the ImageDTO instance
	 */
	public void FireSaveLabResultImageRequest(ImageDTO imageDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// 'C' is the letter OnSuccess tests; among these services, only this request uses it.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(imageDTO);
		// The request is not persistable, but IsSynchronousRequest is set to 1.
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = "ImageDTO";
		// Subscribers recognise the completion event by RequestType and ContainedObjectUniqueId,
		// both "ImageDTO".
		netRequestDTO.ContainedObjectUniqueId = "ImageDTO";
		// No response type is declared, so the success handler never parses a body and passes the
		// whole response on.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.SAVE_LAB_RESULT_IMAGE_URL;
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
		// Only create requests reach the image handler; any other type gets only the base
		// handling.
		if (netResponseDTO.NetRequest.CRUDType == 'C') {
			OnSaveLabResultImageSuccess(netResponseDTO);
		}
	}

	/**
	 * Invoked on successfull lab result image request.
	 * 
	 * @param netResponseDTO
	 *          the NetResponseDTO
	 */
	public void OnSaveLabResultImageSuccess(NetResponseDTO netResponseDTO) {
		// An upgrade status of 1 returns early, so no completion event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;

		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// The full NetResponseDTO, including its NetRequest, is the result that subscribers
		// receive.
		event.setProcessedResultDTO(netResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}
}
