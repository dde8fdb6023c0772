/*
 * Sends a LanguageLookUpDTO to the language update URL and publishes an event once the request
 * succeeds. FireUpdateApplicationLanguageRequest serializes the payload and queues a request
 * tagged with CRUD type 'U'. OnSuccess sends 'U' responses to OnUpdateApplicationLanguageSuccess,
 * which wraps the unparsed response in a completion event keyed by the request's type names.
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
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;

public class PatientAdditionalInfoService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public PatientAdditionalInfoService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool netRequestPeriodicPollingPool)
	{
		super(netRequestQueueHandler, netRequestPeriodicPollingPool);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse)
	{
		super.OnSuccess(netResponse);
		// Dispatch relies on the 'U' tag set when the request is fired. Responses with any other
		// CRUD type stop after the base class handling.
		if(netResponse.NetRequest.CRUDType == 'U')
		{
			OnUpdateApplicationLanguageSuccess(netResponse);
		}
	}

	public void FireUpdateApplicationLanguageRequest(LanguageLookUpDTO payload)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(payload);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		// The type names here are the literal "LanguageDTO", not the payload's class name. Event
		// subscribers must therefore listen for "LanguageDTO" rather than "LanguageLookUpDTO".
		netRequestDTO.RequestType = "LanguageDTO";
		netRequestDTO.ContainedObjectUniqueId = "LanguageDTO";
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		// The subscribed failure types are passed as one comma-separated string together with the
		// separator used to split it.
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.LANGUAGE_UPDATE_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	public void OnUpdateApplicationLanguageSuccess(NetResponseDTO netResponse)
	{
		// Upgrade status 1 suppresses the completion event entirely.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);

		// The event carries the whole NetResponseDTO rather than a parsed DTO.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponse);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
