package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.ListOfDomainEvent;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.AccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProviderSearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProviderSearchResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationImageUploadRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationImageUploadResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;

/* Non-Persistable Service */
public class RegisterUserService extends NetworkService {
    private DataAccessObjectFactory mDataAccessObjectFactory;

    /**
     * Each Fire method below builds one NetRequestDTO and queues it. OnSuccess later routes the
     * response back by the CRUDType letter set there, so the letters C, R, S, T and U must stay
     * distinct within this class.
     */
    public RegisterUserService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    // region User Registration Request

    /**
     * Fires a registration request for the patient to the tenant web platform.
     * Useful for the patient to save his information on the tenant web platform.
     *
     * @param registrationRequestDTO The DTO object required to register the patient
     */
    public void FireRegisterUserRequest(RegistrationRequestDTO registrationRequestDTO) {
        // Every request gets a fresh random UniqueId and a millisecond creation time, so two
        // requests fired back to back stay separate queue entries.
        NetRequestDTO netRequestDTO = new NetRequestDTO();

        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        // The request names this class as its delegate. A subclass would register under its own
        // name instead.
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'C' is the dispatch key for OnRegisterUserSuccess. If it changes without the matching
        // case in OnSuccess, no completion event is published for this request.
        netRequestDTO.CRUDType = 'C';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(registrationRequestDTO);
        // Marked non-persistable to match the class comment, and given a retry limit of zero, so
        // any further attempt has to be fired again by the caller.
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = RegistrationRequestDTO.class.getSimpleName();
        // The completion event is keyed by RequestType and this id. Because the id is the class
        // name, listeners cannot tell two pending registrations apart.
        netRequestDTO.ContainedObjectUniqueId = RegistrationRequestDTO.class.getSimpleName();
        // No response type is given, so OnRegisterUserSuccess passes listeners the raw
        // NetResponseDTO rather than a parsed DTO.
        netRequestDTO.ResponseType = "";
        netRequestDTO.ProtocolVersion = "V4.2";
        // The second argument is the separator the failure type list is split on.
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.REGISTRATION_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }


    // endregion

    // region Search Provider Request

    /**
     * Fires a provider search request by calling the tenant web platform to return a list filtered by the given criteria.
     *
     * @param searchRequestDTO The DTO object required to search for a provider
     */
    public void FireSearchProviderRequest(ProviderSearchRequestDTO searchRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'R' routes to OnSearchProviderSuccess. The same letter means access code authentication
        // in RegisterUserValidationService, which is a separate delegate.
        netRequestDTO.CRUDType = 'R';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(searchRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = ProviderSearchRequestDTO.class.getSimpleName();
        netRequestDTO.ContainedObjectUniqueId = ProviderSearchRequestDTO.class.getSimpleName();
        // Must name the class that OnSearchProviderSuccess parses the response into.
        netRequestDTO.ResponseType = ProviderSearchResponseDTO.class.getSimpleName();
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.SEARCH_PROVIDER_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // endregion

    // region Upload Image Request

    /**
     * Fires an image upload request of the userPhotosDTO to the tenant web platform.
     *
     * @param userPhotosDTO The DTO object required to save the image
     */
    public void FireUploadImageRequest(RegistrationImageUploadRequestDTO userPhotosDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'S' is only a dispatch tag here, not a CRUD verb. It routes to OnUploadImageSuccess.
        netRequestDTO.CRUDType = 'S';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(userPhotosDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = RegistrationImageUploadRequestDTO.class.getSimpleName();
        // Unlike the other requests, the event key comes from the caller's RequestId, so each
        // upload's completion event can be matched to the upload that started it. Callers must set
        // RequestId before firing.
        netRequestDTO.ContainedObjectUniqueId = userPhotosDTO.RequestId;
        netRequestDTO.ResponseType = RegistrationImageUploadResponseDTO.class.getSimpleName();
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.UPLOAD_IMAGE_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // endregion

    // region Get Access Code Request
    /**
     * Fires a request to generate an access code from the submitted personal information
     * @param accessCodeRequestDTO The DTO object required to generate the access code
     */
    public void FireGetAccessCodeRequest(AccessCodeRequestDTO accessCodeRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'T' routes to OnGetAccessCodeSuccess.
        netRequestDTO.CRUDType = 'T';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(accessCodeRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = AccessCodeRequestDTO.class.getSimpleName();
        netRequestDTO.ContainedObjectUniqueId = AccessCodeRequestDTO.class.getSimpleName();
        netRequestDTO.ResponseType = AccessCodeResponseDTO.class.getSimpleName();
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.GET_ACCESS_CODE_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // endregion

    // region Update Provider Info Request

    /**
     * Fires an update provider info request to the tenant web platform.
     * Uploads new Provider info after changing it.
     *
     * @param registrationRequestDTO The DTO object required to save the new Provider information
     */
    public void FireUpdateProviderInfoRequest(
            RegistrationRequestDTO registrationRequestDTO) {

        NetRequestDTO netRequestDTO = new NetRequestDTO();

        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();

        // 'U' routes to OnUpdateProviderInfoSuccess.
        netRequestDTO.CRUDType = 'U';
        netRequestDTO.ClearCacheFlag = 0;
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(registrationRequestDTO);
        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;
        netRequestDTO.RequestType = RegistrationRequestDTO.class.getSimpleName();
        // Same RequestType and id as the registration request, so a listener keyed on those two
        // values sees registration and provider update completions alike.
        netRequestDTO.ContainedObjectUniqueId = RegistrationRequestDTO.class.getSimpleName();
        netRequestDTO.ResponseType = "";
        netRequestDTO.ProtocolVersion = "V4.2";
        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;
        netRequestDTO.Url = NetRequestTypes.UPDATE_PROVIDER_INFO_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    // endregion

    // region Sync Response Handlers

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO) {
        // Base handling runs first, before any per-type event is published.
        super.OnSuccess(netResponseDTO);

        char crudType = netResponseDTO.NetRequest.CRUDType;

        // A letter with no case here gets only the base handling and publishes no event.
        switch (crudType) {
            case 'C':
                OnRegisterUserSuccess(netResponseDTO);
                break;
            case 'R':
                OnSearchProviderSuccess(netResponseDTO);
                break;
            case 'S':
                OnUploadImageSuccess(netResponseDTO);
                break;
            case 'T':
                OnGetAccessCodeSuccess(netResponseDTO);
                break;
            case 'U':
                OnUpdateProviderInfoSuccess(netResponseDTO);
                break;
        }
    }

    /**
     * Fires a success event for the register user request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnRegisterUserSuccess(NetResponseDTO netResponseDTO) {
        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * Fires a success event for the search provider request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnSearchProviderSuccess(NetResponseDTO netResponseDTO) {
        // The response JSON is parsed into the type that was named as ResponseType when the
        // request was fired.
        ProviderSearchResponseDTO responseDTO = (ProviderSearchResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, ProviderSearchResponseDTO.class.getName());
        // The list event is published only when the server sent a list. When it is published, it
        // always comes before the completion event, so listeners have the results before they see
        // the request as finished.
        if (responseDTO.ProviderSearchList != null) {
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(responseDTO.ProviderSearchList));
        }

        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Listeners get the parsed DTO here. The register and update provider info handlers pass
        // the raw NetResponseDTO instead.
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * Fires a success event for the upload image request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnUploadImageSuccess(NetResponseDTO netResponseDTO) {
        RegistrationImageUploadResponseDTO responseDTO = (RegistrationImageUploadResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, RegistrationImageUploadResponseDTO.class.getName());

        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * Fires a success event for the get access code request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnGetAccessCodeSuccess(NetResponseDTO netResponseDTO) {
        AccessCodeResponseDTO responseDTO = (AccessCodeResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, AccessCodeResponseDTO.class.getName());

        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    /**
     * Fires a success event for the update provider info request to the event bus
     *
     * @param netResponseDTO The netResponseDto required by the event bus
     */
    public void OnUpdateProviderInfoSuccess(NetResponseDTO netResponseDTO) {

        // No success event is fired while the app upgrade status is 1.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
            // Returning here also means no completion event at all for this response.
            return;
        }

        NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
    }

    // endregion
}
