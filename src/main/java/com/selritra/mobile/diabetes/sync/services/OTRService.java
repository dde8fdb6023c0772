/*
 * Builds and queues six server requests (email check, sign-in, external login, registration,
 * password reset, access token) and turns their successful replies into events. Each Fire method
 * fills a new NetRequestDTO with the caller's object serialized to JSON, a CRUD type letter and a
 * URL from NetRequestTypes, then hands it to the inherited queue handler. When a reply succeeds,
 * OnSuccess runs the base handling first and then picks a handler by the CRUD type letter stored
 * on the original request. The handlers parse the reply body, store some parts through the data
 * access factory, and publish a NetResponseProcessingCompletedEvent on the platform event bus
 * unless the upgrade status is 1.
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
import com.selritra.mobile.diabetes.sync.ProfileMismatchHandler;
import com.selritra.mobile.diabetes.sync.dtos.AccessTokenRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LARequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LASuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTRForgetPasswordRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTRForgetPasswordResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;

public class OTRService extends NetworkService
{
	/**
	 * Taken from the locator at construction. The success handlers write the security question
	 * list and the security information through it.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	/**
	 * The queue field used by every Fire method, mNetRequestQueueHandler, is inherited from
	 * NetworkService rather than kept here.
	 */
	public OTRService(NetRequestQueueHandler queueHandler,PeriodicPollingPool pollingPool)
	{
		super(queueHandler, pollingPool);
		this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	
	/**
	 * Queues a read request (CRUD type 'R'), so OnSuccess routes its reply to
	 * OnIsEmailAddressExistForOTRSuccess. Its failure-notify list is "1,3", where the other five
	 * requests in this class use "4,5,1,2,3".
	 */
	public void FireIsEmailAddressExistForOTRRequest(EmailAddressValidationRequestDTO requestData)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// Each request gets a new random UUID as its id and the platform clock's current time in
		// milliseconds as its creation time.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		// getClass() gives the runtime class, so a subclass of this service would record its own
		// name here rather than OTRService.
		netRequestDTO.DelegateClassName = OTRService.this.getClass().getName();
		// OnSuccess switches on this letter to choose a handler, so changing it here changes which
		// handler sees the reply.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(requestData);
		// Not persisted, no polling and no retries: all six requests in this class share these
		// three settings.
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = EmailAddressValidationRequestDTO.class.getSimpleName();
		// The container id is the class name, not a per-request value. Every event for this kind
		// of request therefore carries the same two strings, and subscribers cannot tell two
		// concurrent email checks apart by them.
		netRequestDTO.ContainedObjectUniqueId = EmailAddressValidationRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = EmailAddressValidationResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.IS_EMAIL_ADDRESS_EXIST_OTR_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	/**
	 * Queues the credential check with CRUD type 'S'. Three methods here use 'S' (this one,
	 * FireExchangeTempTokenRequest and FireGetNewAccessTokenRequest), and all three declare
	 * LASuccessResponseDTO as the reply type. All of their replies are therefore handled by
	 * OnIsUserValidSuccess.
	 */
	public void FireIsUserValidRequest(LARequestDTO laRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = OTRService.this.getClass().getName();
		netRequestDTO.CRUDType = 'S';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(laRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = LARequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = LARequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = LASuccessResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.OTR_AUTH_LA_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
		
	}
	/**
	 * Uses the same settings as FireIsUserValidRequest apart from the serialized object, the
	 * request type names and the URL. Its reply also goes through OnIsUserValidSuccess, including
	 * the profile-mismatch check.
	 */
	public void FireExchangeTempTokenRequest(ExternalLoginRequestDTO externalUser)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = OTRService.this.getClass().getName();
		netRequestDTO.CRUDType = 'S';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(externalUser);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = ExternalLoginRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = ExternalLoginRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = LASuccessResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.OTR_AUTH_EXTERNAL_LA_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
		
	}
	/**
	 * The only request with CRUD type 'C'. Its ResponseType is the literal "ResponseDTO" rather
	 * than a class name, and OnRegisterUserForOTRSuccess publishes the raw NetResponseDTO instead
	 * of parsing a body.
	 */
	public void FireRegisterUserForOTRRequest(RegistrationRequestDTO registrationRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = OTRService.this.getClass().getName();
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(registrationRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = RegistrationRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = RegistrationRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = "ResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.REGISTER_USER_FOR_OTR_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	/**
	 * CRUD type 'U' routes the reply to OnForgotPasswordForOTRSuccess, which parses it as
	 * OTRForgetPasswordResponseDTO.
	 */
	public void FireForgotPasswordForOTRRequest(OTRForgetPasswordRequestDTO otrForgetPasswordRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = OTRService.this.getClass().getName();
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(otrForgetPasswordRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = OTRForgetPasswordRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = OTRForgetPasswordRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = OTRForgetPasswordResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.FORGOT_USER_OTR_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
		
	}
	
	/**
	 * Also uses 'S', so a successful reply runs the same parsing, profile-mismatch check and
	 * security-information write as a sign-in.
	 */
	public void FireGetNewAccessTokenRequest(AccessTokenRequestDTO accessTokenRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = OTRService.this.getClass().getName();
		netRequestDTO.CRUDType = 'S';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(accessTokenRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = AccessTokenRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = AccessTokenRequestDTO.class.getSimpleName();
		netRequestDTO.ResponseType = LASuccessResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		// The only request in this class with TreatAnyKindOfResponseAsSuccess set to 1; the other
		// five set 0.
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.OTR_ACCESS_TOKEN_URL;
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
		
	}
	
	/**
	 * Base handling runs before dispatch. A CRUD type other than 'C', 'U', 'R' or 'S' matches no
	 * case, and nothing further happens after the base call.
	 */
	@Override
	public void OnSuccess(NetResponseDTO responseDTO) 
	{
		super.OnSuccess(responseDTO);
		
		switch(responseDTO.NetRequest.CRUDType)
		{
			case 'C':
				OnRegisterUserForOTRSuccess(responseDTO);
				break;
							
				
			case 'U':
				OnForgotPasswordForOTRSuccess(responseDTO);
			break;

		case 'R':
			OnIsEmailAddressExistForOTRSuccess(responseDTO);
			break;
		case 'S':
			OnIsUserValidSuccess(responseDTO);
			break;
		
		}
		
	}

	
	
	
	/**
	 * When the upgrade status is 1, nothing is done at all, not even storing the question list.
	 * Otherwise a null question list is simply not written, and the event is still published with
	 * the parsed reply.
	 */
	public void OnIsEmailAddressExistForOTRSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() != 1)
		{
			EmailAddressValidationResponseDTO emailAddressValidationResponseDTO  = (EmailAddressValidationResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, EmailAddressValidationResponseDTO.class.getName());
			if(emailAddressValidationResponseDTO.SecurityQuestionDTOList != null)
				mDataAccessObjectFactory.getQuestionListLookUpDAO().Write(emailAddressValidationResponseDTO.SecurityQuestionDTOList, null, false);
			NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
			event.setProcessedResultDTO(emailAddressValidationResponseDTO);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}
	
	/**
	 * Unlike the other handlers, parsing, the mismatch check, the security-information write and
	 * the export request all run whatever the upgrade status is. Only publishing the event depends
	 * on it.
	 */
	public void OnIsUserValidSuccess(NetResponseDTO netResponseDTO)
	{
		LASuccessResponseDTO laSuccessResponseDTO  = (LASuccessResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, LASuccessResponseDTO.class.getName());
		// The mismatch check is made on the reply's security information before that information
		// is written to the store.
		boolean profileMismatchFound = ProfileMismatchHandler.HandleProfileMismatchIfFound(laSuccessResponseDTO.SecurityInformation);
		if(laSuccessResponseDTO.SecurityInformation != null)
			mDataAccessObjectFactory.getSecurityInformationLookUpDAO().Write(laSuccessResponseDTO.SecurityInformation, null, false);
		if(profileMismatchFound)
		{
			// On a mismatch, an export-user-data request is queued in addition to the event below.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer().QueueExportUserDataRequest();
		}
		if(UpgradeAppService.GetAppUpgradeStatus() != 1)
		{
			NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
			event.setProcessedResultDTO(laSuccessResponseDTO);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}
	
	/**
	 * Publishes the whole NetResponseDTO as the result, because this request names no typed reply
	 * class to parse into.
	 */
	public void OnRegisterUserForOTRSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() != 1)
		{
			NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
			event.setProcessedResultDTO(netResponseDTO);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}
	
	/**
	 * Parses the body as OTRForgetPasswordResponseDTO and publishes it; nothing is stored.
	 */
	public void OnForgotPasswordForOTRSuccess(NetResponseDTO netResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() != 1)
		{
			OTRForgetPasswordResponseDTO otrForgetPasswordResponseDTO  = (OTRForgetPasswordResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, OTRForgetPasswordResponseDTO.class.getName());
			NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
			event.setProcessedResultDTO(otrForgetPasswordResponseDTO);			
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		}
	}

}
