/*
 * Reads chat group details from the server and saves a chat group, both through the same URL, and
 * publishes a completion event for each. The read request has no body and CRUD type 'R'. Its
 * response is parsed into a PatientChatGroupDetailsResponseLookUpDTO, written through the data
 * access object factory, and then published. The save request carries a JSON
 * PatientChatGroupCreateRequestDTO with CRUD type 'C', and its response is published unparsed.
 * OnSuccess picks the handler by the CRUD type of the request that produced the response, so the
 * tags set in the two Fire methods must stay 'R' and 'C'.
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
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupCreateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;

public class PatientChatService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public PatientChatService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool netRequestPeriodicPollingPool)
	{
		super(netRequestQueueHandler, netRequestPeriodicPollingPool);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponse)
	{
		super.OnSuccess(netResponse);
		// The handler is chosen by the originating request's tag: 'R' comes from the read request
		// and 'C' from the save request. Any other tag, such as 'U', falls to the default case,
		// where only the base class handling runs.
		switch(netResponse.NetRequest.CRUDType)
		{
			case 'R':
				OnReadPatientChatGroupDataSuccess(netResponse);
				break;
			case 'C':
				OnSavePatientChatGroupIdDataSuccess(netResponse);
				break;
			default:
				break;
		}
	}

	public void FireReadPatientChatGroupDataRequest()
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		// HttpOperationType 0 and the absence of a RequestString set this read apart from the save
		// request, which uses 1 and a JSON body.
		netRequestDTO.HttpOperationType = 0;
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		// Unlike the other services here, both chat requests set a retry limit of 5 and leave
		// TreatAnyKindOfResponseAsSuccess at 0.
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = "PatientChatGroupDetails";
		netRequestDTO.ContainedObjectUniqueId = "PatientChatGroupDetails";
		netRequestDTO.ResponseType = "PatientChatGroupDetailsResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.PATIENT_CHAT_GROUP_DETAILS_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	public void FireSavePatientChatGroupIdDataRequest(PatientChatGroupCreateRequestDTO payload)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(payload);
		// The save request is marked persistable; the read request is not.
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = PatientChatGroupCreateRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = PatientChatGroupCreateRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		// Save and read share PATIENT_CHAT_GROUP_DETAILS_URL. Only the CRUD type, the operation
		// type and the body tell them apart.
		netRequestDTO.Url = NetRequestTypes.PATIENT_CHAT_GROUP_DETAILS_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	public void OnReadPatientChatGroupDataSuccess(NetResponseDTO netResponse)
	{
		// Upgrade status 1 stops this handler before any parsing, storing or publishing.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		// The JSON is parsed by fully qualified class name and cast. The same object is then both
		// stored and attached to the event.
		PatientChatGroupDetailsResponseLookUpDTO defaultResult = (PatientChatGroupDetailsResponseLookUpDTO) JSONHelper.GetDTO(netResponse.Response,
				PatientChatGroupDetailsResponseLookUpDTO.class.getName());
		
		// The DAO write is issued before the event is published, so the handling order is store
		// first, announce second.
		mDataAccessObjectFactory.getPatientChatGroupDetailsResponseLookUpDAO().Write(defaultResult, null, false);

		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);

		netResponseProcessingCompletedEvent.setProcessedResultDTO(defaultResult);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}

	public void OnSavePatientChatGroupIdDataSuccess(NetResponseDTO netResponse)
	{
		// As with the read handler, upgrade status 1 ends processing with no event.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}

		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
				netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);

		// A save has no parse or store step: the raw NetResponseDTO is the event's result.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponse);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
