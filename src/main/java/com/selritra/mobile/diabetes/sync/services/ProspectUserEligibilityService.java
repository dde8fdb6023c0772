/*
 * Sends a prospect-user eligibility lookup to the server through the shared request queue and,
 * once the queue reports success, stores the parsed answer locally and announces it.
 * FirecheckProspectUserEligibilityRequest serializes the lookup DTO to JSON, wraps it in a
 * create-type NetRequestDTO and hands it to the queue handler inherited from NetworkService. The
 * base class later calls OnSuccess, which routes create-type responses to
 * OncheckProspectUserEligibilitySuccess. That handler parses the response into a
 * ProspectUserEligibilityResponseDTO, writes it inside one DAO transaction and publishes a
 * completion event carrying the parsed DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityResponseDTO;

public class ProspectUserEligibilityService extends NetworkService {
	
	/**
	 * Looked up once at construction; the success handler uses it to reach the eligibility
	 * response DAO.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public ProspectUserEligibilityService(NetRequestQueueHandler netRequestQueueHandler, 
						PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		
	}
	
	/**
	 * Fire prospect user eligibility check request.
	 * 
	 * @param prospectUserEligibilityRequestLookUpDTO the prospect user eligibility request look up dto
	 */
	public void FirecheckProspectUserEligibilityRequest(ProspectUserEligibilityRequestLookUpDTO prospectUserEligibilityRequestLookUpDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// Each call gets a fresh random id, so two lookups fired in a row become distinct queue
		// entries.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess tests for this 'C'; changing it here stops responses from reaching
		// OncheckProspectUserEligibilitySuccess.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(prospectUserEligibilityRequestLookUpDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		// RequestType and ContainedObjectUniqueId are fixed literals rather than a class name. The
		// success handler copies both into the completion event, so any subscriber that matches on
		// them depends on this exact text.
		netRequestDTO.RequestType = "ProspectUserEligibilityRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "ProspectUserEligibilityRequestDTO";
		netRequestDTO.ResponseType =ProspectUserEligibilityResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.PROSPECT_USER_ELIGIBILITY_CHECK_URL;	
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Responses of any other CRUD type get only the base-class handling. They are not parsed
		// or stored here.
		if(netResponseDTO.NetRequest.CRUDType == 'C'){
			OncheckProspectUserEligibilitySuccess(netResponseDTO);
		}		
	}
	
	public void OncheckProspectUserEligibilitySuccess(NetResponseDTO netResponseDTO){
		// When the upgrade status equals 1 the response is dropped, so nothing is stored and no
		// event is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		ProspectUserEligibilityResponseDTO prospectUserEligibilityResponseDTO=(ProspectUserEligibilityResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, ProspectUserEligibilityResponseDTO.class.getName());
		// Persist the prospect user eligibility response
		mDataAccessObjectFactory.getProspectUserEligibilityResponseDAO().StartTransaction();		
		// Each of these three calls asks the factory for the DAO again. The record is written
		// between the transaction start above and the commit below.
		mDataAccessObjectFactory.getProspectUserEligibilityResponseDAO().CreateRecord(prospectUserEligibilityResponseDTO);
		mDataAccessObjectFactory.getProspectUserEligibilityResponseDAO().CommitTransaction();
		
		// The event is keyed by the originating request's RequestType and ContainedObjectUniqueId,
		// both the literal set at fire time. It carries the parsed DTO rather than the raw
		// response.
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(prospectUserEligibilityResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);		

	}
}
