/*
 * Fetches the psycho-social survey questions and saves survey answers, both as queued requests
 * that are told apart on return only by their CRUD type. FireGetPsychoSocialSurveyQuestionsRequest
 * builds an 'R' request expecting a PsychoSocialSurveyResponseDTO.
 * FireSavePsychoSocialSurveyRequest builds a 'C' request with no response type. Both serialize
 * their DTO to JSON, mark the request non-persistable and pass it to the inherited queue handler.
 * When the base class calls OnSuccess, its switch sends 'R' replies to the questions handler,
 * which parses and publishes the survey, and 'C' replies to the save handler, which publishes the
 * raw response; neither handler stores anything locally.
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
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveySaveRequestDTO;

public class PsychoSocialSurveyService  extends NetworkService {
	
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public PsychoSocialSurveyService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {

		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Fire survey request.
	 * 
	 * @param psychoSocialSurveyRequestDTO
	 *            the psycho social survey request dto
	 */
	public void FireGetPsychoSocialSurveyQuestionsRequest(
			PsychoSocialSurveyRequestDTO psychoSocialSurveyRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess switches on this 'R' to pick the questions handler. Giving it the save
		// request's code would send question replies to the save handler.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(psychoSocialSurveyRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.ProtocolVersion = "V4.2";
		// All three type fields are simple class names. The first two become the keys of the
		// completion event published for this request, which keeps it distinct from the save
		// request's event.
		netRequestDTO.RequestType = PsychoSocialSurveyRequestDTO.class
				.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = PsychoSocialSurveyRequestDTO.class
				.getSimpleName();
		netRequestDTO.ResponseType = PsychoSocialSurveyResponseDTO.class
				.getSimpleName();
		netRequestDTO.RetryLimitOnFailure = 0;		
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3",
						",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;		
		netRequestDTO.Url = NetRequestTypes.PSYCHOSOCIAL_SURVEY_REQUEST_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}
	

	
	/**
	 * Fire save survey request.
	 * 
	 * @param psychoSocialSurveySaveRequestDTO
	 *            the psycho social survey save request dto
	 */
	public void FireSavePsychoSocialSurveyRequest(
			PsychoSocialSurveySaveRequestDTO psychoSocialSurveySaveRequestDTO) {

		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// This 'C' routes the save reply to OnSavePsychoSocialSurveySuccess through the OnSuccess
		// switch.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(psychoSocialSurveySaveRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.RequestType = PsychoSocialSurveySaveRequestDTO.class
				.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = PsychoSocialSurveySaveRequestDTO.class
				.getSimpleName();
		// Left empty because the save reply is never parsed; its handler passes the raw
		// NetResponseDTO on as the result.
		netRequestDTO.ResponseType = "";
		netRequestDTO.RetryLimitOnFailure = 0;		
		netRequestDTO
				.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
						"4,5,1,2,3",
						",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;		
		netRequestDTO.Url = NetRequestTypes.PSYCHOSOCIAL_SURVEY_SAVE_REQUEST_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}
	
	

	
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// A CRUD type other than 'R' or 'C' matches no case, so such a response gets only the
		// base-class handling.
		switch (netResponseDTO.NetRequest.CRUDType) {
		case 'R':
			OnGetPsychoSocialSurveyQuestionsSuccess(netResponseDTO);
			break;
		case 'C':
			OnSavePsychoSocialSurveySuccess(netResponseDTO);
			break;
		}		
	}
	
	public void OnGetPsychoSocialSurveyQuestionsSuccess(NetResponseDTO netResponseDTO){

		// With upgrade status 1 the survey is not parsed and no event is published, so anything
		// waiting for the questions receives nothing.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The raw Response string is turned into a PsychoSocialSurveyResponseDTO by fully
		// qualified class name and then cast. That parsed object, not the raw response, is what
		// the event carries.
		PsychoSocialSurveyResponseDTO psychoSocialSurveyResponseDTO=(PsychoSocialSurveyResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, PsychoSocialSurveyResponseDTO.class.getName());
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);		
		netResponseProcessingCompletedEvent.setProcessedResultDTO(psychoSocialSurveyResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);		

	}
	
	public void OnSavePsychoSocialSurveySuccess( NetResponseDTO netResponseDTO){

		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// The event is keyed by the save request's RequestType and ContainedObjectUniqueId, both
		// "PsychoSocialSurveySaveRequestDTO", which differ from the keys used for the questions
		// event.
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);		
		// The raw NetResponseDTO becomes the result because the save request names no response
		// DTO.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);		

	}
}
