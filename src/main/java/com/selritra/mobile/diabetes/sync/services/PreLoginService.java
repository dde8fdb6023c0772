/*
 * Sends a request to the pre-login URL and, once a response comes back, stores the returned
 * reference data locally. FirePreLoginRequest builds a NetRequestDTO and hands it to the inherited
 * queue handler. OnSuccess runs the base handling first and then, for read-type requests, passes
 * the response to OnPreLoginSuccess. That method parses the JSON, writes each section that is
 * present to its own DAO from the shared factory, and finally publishes a completion event that
 * carries the parsed DTO.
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
import com.selritra.mobile.diabetes.sync.dtos.PreLoginResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.VersionDTO;

public class PreLoginService extends NetworkService {
    public PreLoginService(NetRequestQueueHandler netRequestQueueHandler,
            PeriodicPollingPool pollingPool) {
        super(netRequestQueueHandler, pollingPool);
    }

    /**
     * Source of every DAO this service writes to. It is shared by all response handling in the
     * class.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    {
        // An instance initializer runs after the NetworkService constructor returns, so this field
        // is still null while the superclass constructor runs.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory();
    }

    /**
     * Builds a read request for the pre-login endpoint and queues it. The request has no body. The
     * response arrives later through OnSuccess, not as a return value.
     */
    public void FirePreLoginRequest() {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        // A fresh random UUID is drawn on every call, so calling this twice queues two separate
        // requests.
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        // Uses the runtime class name, so a subclass instance would record its own name here
        // rather than PreLoginService.
        netRequestDTO.DelegateClassName = getClass().getName();

        // OnSuccess checks for 'R'. If this value changed, OnPreLoginSuccess would no longer run
        // for this request.
        netRequestDTO.CRUDType = 'R';

        netRequestDTO.ClearCacheFlag = 0;

        netRequestDTO.HttpOperationType = 1;

        netRequestDTO.IsPersistable = false;
        netRequestDTO.IsSynchronousRequest = 0;

        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 0;

        // RequestType and ContainedObjectUniqueId are copied into the completion event at the end
        // of OnPreLoginSuccess, so subscribers match on these exact strings.
        netRequestDTO.RequestType = "PreLogin";

        netRequestDTO.ContainedObjectUniqueId = "PreLogin";
        netRequestDTO.ResponseType = "PreLoginResponseDTO";
        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
                "4,5,1,2,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        netRequestDTO.Priority = 0;

        netRequestDTO.Url = NetRequestTypes.PRE_LOGIN_URL;

        // Only enqueues the request. Sending it and calling back into OnSuccess are left to the
        // queue handler.
        this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO) {
        // Base handling runs before the type check, so it happens for every response, whatever its
        // CRUD type.
        super.OnSuccess(netResponseDTO);
        if (netResponseDTO.NetRequest.CRUDType == 'R') {
            OnPreLoginSuccess(netResponseDTO);
        }
    }

    /**
     * Pre Login Response Handler
     */
    public void OnPreLoginSuccess(NetResponseDTO netResponseDTO) {
        // The response string is deserialized by class name into the DTO that every following step
        // reads.
        PreLoginResponseDTO preLoginResponseDTO = (PreLoginResponseDTO) JSONHelper
                .GetDTO(netResponseDTO.Response,
                        PreLoginResponseDTO.class.getName());

        // Each section is written only when it is present. A missing section leaves whatever its
        // DAO already holds untouched. Every Write here passes null and false.
        if (preLoginResponseDTO.AccessDetails != null) {
            mDataAccessObjectFactory.getAccessDetailsLookUpDAO().Write(
                    preLoginResponseDTO.AccessDetails, null, false);
        }

        if (preLoginResponseDTO.ContactList != null) {
            mDataAccessObjectFactory.getContactListLookUpDAO().Write(
                    preLoginResponseDTO.ContactList, null, false);
        }

        if (preLoginResponseDTO.CopyrightDetail != null) {
            mDataAccessObjectFactory.getCopyrightYearLookUpDAO().Write(
                    preLoginResponseDTO.CopyrightDetail, null, false);
        }

        if (preLoginResponseDTO.FeatureExclusion != null) {
            mDataAccessObjectFactory.getFeatureExclusionLookUpDAO().Write(
                    preLoginResponseDTO.FeatureExclusion, null, false);
        }

        if (preLoginResponseDTO.ServerBaseUrl != null) {
            mDataAccessObjectFactory.getServerBaseUrlLookUpDAO().Write(
                    preLoginResponseDTO.ServerBaseUrl, null, false);
        }

        if (preLoginResponseDTO.VersionDetails != null) {
            // Version details are inserted with CreateRecord between start and commit calls, not
            // stored through a lookup Write like the other sections.
            mDataAccessObjectFactory.getVersionDAO().StartTransaction();
            VersionDTO versionDTO = preLoginResponseDTO.VersionDetails;
            mDataAccessObjectFactory.getVersionDAO().CreateRecord(versionDTO);
            mDataAccessObjectFactory.getVersionDAO().CommitTransaction();
        }

        if (preLoginResponseDTO.SupportedLanguageList != null) {
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(
                    preLoginResponseDTO.SupportedLanguageList, null, false);
        }

        if (preLoginResponseDTO.ServerFileNameList != null) {
            mDataAccessObjectFactory.getServerFileNamesListLookUpDAO().Write(
                    preLoginResponseDTO.ServerFileNameList, null, false);
        }

        if (preLoginResponseDTO.StateList != null) {
            mDataAccessObjectFactory.getStateListLookUpDAO().Write(
                    preLoginResponseDTO.StateList, null, false);
        }

        if (preLoginResponseDTO.LevelOfEducationList != null) {
            mDataAccessObjectFactory.getLevelOfEducationListLookUpDAO().Write(
                    preLoginResponseDTO.LevelOfEducationList, null, false);
        }

        if (preLoginResponseDTO.EthnicityDetailsList != null) {
            mDataAccessObjectFactory.getEthnicityListLookUpDAO().Write(
                    preLoginResponseDTO.EthnicityDetailsList, null, false);
        }

        if (preLoginResponseDTO.RaceDetailsList != null) {
            mDataAccessObjectFactory.getRaceListLookUpDAO().Write(
                    preLoginResponseDTO.RaceDetailsList, null, false);
        }

        if (preLoginResponseDTO.CountriesList != null) {
            mDataAccessObjectFactory.getCountryListLookUpDAO().Write(
                    preLoginResponseDTO.CountriesList, null, false);
        }

        // Published only after every present section has been handed to its DAO, so a subscriber
        // reacting to it runs after those writes were issued.
        NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(
                netResponseDTO.NetRequest.RequestType,
                netResponseDTO.NetRequest.ContainedObjectUniqueId);
        event.setProcessedResultDTO(preLoginResponseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                .Publish(event);
    }

}
