/*
 * Builds and queues three kinds of registration-check network requests (access code
 * authentication, email address validation and username validation) and handles their successful
 * responses. Each Fire method serializes the caller's DTO to JSON, wraps it in a NetRequestDTO
 * tagged with a one-letter CRUDType, and hands it to the inherited request queue handler. When a
 * response succeeds, OnSuccess reads that letter back from the original request and calls the
 * matching handler. Handlers parse the JSON body into the expected response DTO, store any lookup
 * lists it carries through DAOs from the shared factory, and then publish a completion event on
 * the platform event bus.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsUsernameExistRequestDTO;

public class RegisterUserValidationService extends NetworkService {
    /**
     * Taken once at construction from the locator; only the authenticate and email handlers use
     * it, to reach the question, practice provider and language lookup DAOs.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    /**
     * Both collaborators go to the base class; the Fire methods enqueue through the inherited
     * mNetRequestQueueHandler rather than through a field of this class.
     */
    public RegisterUserValidationService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    // region Authenticate Access Code Request

    /**
     * Fires an authentication request to validate the generated access code.
     *
     * @param accessCodeRequestDTO The DTO object required to perform the validation
     */
    public void FireAuthenticateAccessCodeRequest(AuthenticateAccessCodeRequestDTO accessCodeRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();

        // A fresh random UUID on every call gives each request its own id, even when two calls
        // pass identical DTOs.
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        // getClass() yields the runtime class, so an instance of a subclass would record the
        // subclass name here rather than RegisterUserValidationService.
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'R' is the key OnSuccess switches on to route the reply to
        // OnAuthenticateAccessCodeSuccess; changing it here without changing the switch leaves the
        // response with no handler and no completion event.
        netRequestDTO.CRUDType = 'R';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        // The whole request DTO travels as one JSON string; the reply comes back in
        // NetResponseDTO.Response and is parsed by the handler.
        netRequestDTO.RequestString = JSONHelper.GetJSONString(accessCodeRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = AuthenticateAccessCodeRequestDTO.class.getSimpleName();
        // This is the DTO's simple class name rather than a per-request id, so every authenticate
        // request carries the same value, and so does the completion event built from it.
        netRequestDTO.ContainedObjectUniqueId = AuthenticateAccessCodeRequestDTO.class.getSimpleName();
        netRequestDTO.ResponseType = AuthenticateAccessCodeResponseDTO.class.getSimpleName();
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.AUTHENTICATE_ACCESS_CODE_URL;

        // Nothing is returned here; callers learn the outcome later from the completion event
        // published by the matching handler.
        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // endregion

    // region Email Validation Request

    /**
     * Fires an email validation request to validate if the entered email address is issued to another patient or not.
     *
     * @param emailAddressValidationRequestDTO The DTO object required to perform the validation
     */
    public void FireIsEmailValidRequest(EmailAddressValidationRequestDTO emailAddressValidationRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();

        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'S' routes the reply to OnIsEmailValidSuccess in the switch below.
        netRequestDTO.CRUDType = 'S';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(emailAddressValidationRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = EmailAddressValidationRequestDTO.class.getSimpleName();
        netRequestDTO.ContainedObjectUniqueId = EmailAddressValidationRequestDTO.class.getSimpleName();
        netRequestDTO.ResponseType = EmailAddressValidationResponseDTO.class.getSimpleName();
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.IS_VALID_EMAIL_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // endregion

    // region Username Validation Request

    /**
     * Fires an username validation request to validate if the entered username is unique or not.
     *
     * @param isUsernameExistRequestDTO The DTO object required to perform the validation
     */
    public void FireIsUsernameValidRequest(IsUsernameExistRequestDTO isUsernameExistRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();

        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'T' routes the reply to OnIsUsernameValidSuccess. The letters only need to be distinct
        // within this class's switch; RegisterUserService uses 'R', 'S' and 'T' for different
        // requests.
        netRequestDTO.CRUDType = 'T';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(isUsernameExistRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = IsUsernameExistRequestDTO.class.getSimpleName();
        netRequestDTO.ContainedObjectUniqueId = IsUsernameExistRequestDTO.class.getSimpleName();
        // No response type is set, which matches the handler: it forwards the raw NetResponseDTO
        // instead of parsing a body.
        netRequestDTO.ResponseType = "";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.IS_VALID_USERNAME_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // endregion

    // region Sync Response Handlers

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO) {
        // Base-class success handling runs before the per-request dispatch below.
        super.OnSuccess(netResponseDTO);

        char crudType = netResponseDTO.NetRequest.CRUDType;

        // A letter other than 'R', 'S' or 'T' matches no case, so such a response gets only the
        // base handling and no completion event from this class.
        switch (crudType) {
            case 'R':
                OnAuthenticateAccessCodeSuccess(netResponseDTO);
                break;
            case 'S':
                OnIsEmailValidSuccess(netResponseDTO);
                break;
            case 'T':
                OnIsUsernameValidSuccess(netResponseDTO);
                break;
        }
    }

    /**
     * Fires a success event for the authenticate access code request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnAuthenticateAccessCodeSuccess(NetResponseDTO netResponseDTO) {
        // The response must deserialize to a non-null DTO, since its list fields are read below
        // without checking the DTO itself for null.
        AuthenticateAccessCodeResponseDTO responseDTO = (AuthenticateAccessCodeResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, AuthenticateAccessCodeResponseDTO.class.getName());

        // Each list is written only when present; a missing list leaves that lookup untouched, and
        // the event is still published afterwards.
        if (responseDTO.SecurityQuestionDTOList != null) {
            mDataAccessObjectFactory.getQuestionListLookUpDAO().Write(responseDTO.SecurityQuestionDTOList, null, false);
        }

        if (responseDTO.PracticeProviderDTOList != null) {
            mDataAccessObjectFactory.getPracticeProviderListLookUpDAO().Write(responseDTO.PracticeProviderDTOList, null, false);
        }

        if (responseDTO.SupportedLanguageList != null) {
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(responseDTO.SupportedLanguageList, null, false);
        }

        // Built only after the lookup writes have been called. It carries the parsed DTO, not the
        // raw response, as its result.
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * Fires a success event for the email unique request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnIsEmailValidSuccess(NetResponseDTO netResponseDTO) {
        // Follows the same parse-then-store steps as authentication, but stores only the security
        // question list. A null DTO would fail on the field read below.
        EmailAddressValidationResponseDTO responseDTO = (EmailAddressValidationResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, EmailAddressValidationResponseDTO.class.getName());

        if (responseDTO.SecurityQuestionDTOList != null) {
            mDataAccessObjectFactory.getQuestionListLookUpDAO().Write(responseDTO.SecurityQuestionDTOList, null, false);
        }

        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // The event result here is typed as EmailAddressValidationResponseDTO, matching the
        // ResponseType set on the request.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * Fires a success event for the username unique request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnIsUsernameValidSuccess(NetResponseDTO netResponseDTO) {
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Unlike the other two handlers, the result handed to subscribers is the whole
        // NetResponseDTO, with the body still unparsed in its Response field.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    // endregion
}
