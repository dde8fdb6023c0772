/*
 * Builds patient profile network requests, queues them on the NetRequestQueueHandler inherited
 * from NetworkService, and turns their successful responses into events on the platform event bus.
 * Each Fire method fills a fresh NetRequestDTO with a CRUD letter: 'U' for the update and 'R' for
 * the get. OnSuccess reads that letter back from the response's NetRequest to choose the matching
 * handler. Both handlers stop early when the app upgrade status is 1; otherwise they publish a
 * NetResponseProcessingCompletedEvent carrying the whole NetResponseDTO.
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
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

/*
 * 
 * PatientProfileService is mainly meant for adding net request to network request queue handler 
 */

public class PatientProfileService extends NetworkService
{

	private DataAccessObjectFactory mDataAccessObjectFactory = null;

	/**
	 * Passes both collaborators up to NetworkService, which supplies the mNetRequestQueueHandler
	 * that each Fire method uses to queue its request.
	 */
	public PatientProfileService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool)
	{
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Serialises the given patient DTO to JSON as the request body and queues a one-shot update.
	 * The update is not persisted, has no retries and is flagged to treat any kind of response as
	 * success.
	 */
	public void FireUpdatePatientProfileRequest(PatientLookUpDTO aPatientLookUpDTO)
	{
		// Update Patient Profile record
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		// A random UUID is drawn on every call, so each fired request carries its own id even when
		// the same DTO is sent twice.
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = this.getClass().getName();
		// 'U' is the value OnSuccess switches on to reach OnUpdatePatientProfileSuccess, so this
		// letter and that case must change together.
		lNetRequestDTO.CRUDType = 'U';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString(aPatientLookUpDTO);
		lNetRequestDTO.IsPersistable = false;
		lNetRequestDTO.IsSynchronousRequest = 1;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "PatientDTO";
		// RequestType and ContainedObjectUniqueId are both "PatientDTO"; the success handler
		// copies these two strings into the published event, so subscribers match on them.
		lNetRequestDTO.ContainedObjectUniqueId = "PatientDTO";
		lNetRequestDTO.ResponseType = "";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;
		lNetRequestDTO.Url = NetRequestTypes.UPDATE_PATIENT_PROFILE_URL;
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}

	/**
	 * Queues a read with no request body. Compared with the update, it is persisted, retried up to
	 * 5 times, given priority 1, and not treated as successful on any kind of response.
	 */
	public void FireGetPatientProfileRequest()
	{
		// Get Patient Profile record
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = this.getClass().getName();
		// 'R' routes the response to OnGetPatientProfileSuccess.
		lNetRequestDTO.CRUDType = 'R';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.IsPersistable = true;
		lNetRequestDTO.IsSynchronousRequest = 1;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 5;
		// Only ResponseType is named for this request. RequestType and ContainedObjectUniqueId
		// keep whatever NetRequestDTO starts them as, and those are the values
		// OnGetPatientProfileSuccess puts on its event.
		lNetRequestDTO.ResponseType = "PatientProfileResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		lNetRequestDTO.Priority = 1;
		lNetRequestDTO.Url = NetRequestTypes.GET_PATIENT_PROFILE_URL;
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}

	
	@Override
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		super.OnSuccess(aNetResponseDTO);
		// A CRUD letter other than 'R' or 'U' matches no case, so only super.OnSuccess runs for
		// it.
		switch (aNetResponseDTO.NetRequest.CRUDType)
		{
			case 'R':
				OnGetPatientProfileSuccess(aNetResponseDTO);
				break;
			case 'U':
				OnUpdatePatientProfileSuccess(aNetResponseDTO);
				break;
		}
	}

	public void OnUpdatePatientProfileSuccess(NetResponseDTO aNetResponseDTO)
	{
		// When the upgrade status is 1, the response is dropped here and no event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		NetResponseProcessingCompletedEvent lEvent = new NetResponseProcessingCompletedEvent(
				aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		// The raw NetResponseDTO is published unparsed, so subscribers must read its Response text
		// themselves.
		lEvent.setProcessedResultDTO(aNetResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEvent);

	}

	/**
	 * Follows the same steps as the update handler: no parsing and no local storage, only the
	 * upgrade check and the event.
	 */
	public void OnGetPatientProfileSuccess(NetResponseDTO aNetResponseDTO)
	{
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		NetResponseProcessingCompletedEvent lEvent = new NetResponseProcessingCompletedEvent(
				aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		lEvent.setProcessedResultDTO(aNetResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEvent);
	}


}
