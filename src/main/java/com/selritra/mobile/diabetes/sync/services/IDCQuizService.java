/*
 * Queues two kinds of network request for a quiz, a read of its questions and a save of its
 * answers, and handles their successful responses. Each request goes to the base class's request
 * queue handler. When a response arrives, OnSuccess picks a handler from the CRUD type character
 * stamped on the original request ('R' or 'C'). The read handler parses the questions and
 * publishes a completion event that carries them. The save handler parses a sync-updates DTO,
 * stores or publishes each part that is present using DAOs from the factory fetched at
 * construction, and then publishes a completion event.
 */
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
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizAnswersRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizQuestionsResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;

public class IDCQuizService extends NetworkService
{
    public IDCQuizService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool inPollingPool)
    {
        super(netRequestQueueHandler, inPollingPool);
        // The factory is fetched once, here, and every DAO used by the save handler comes from it,
        // so the locator must be set up before this service is built.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    private DataAccessObjectFactory mDataAccessObjectFactory;

    /**
     * Builds a read request with no body and hands it to the queue; nothing is returned, and the
     * result arrives later through OnSuccess.
     */
    public void FireReadIDCQuizQuestionsRequest()
    {
        NetRequestDTO lNetRequestDTO = new NetRequestDTO();

        // Each call takes a fresh random UUID, so calling twice queues two distinct requests
        // rather than one.
        lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        // Uses the runtime class name, so a subclass of this service would put its own name here.
        lNetRequestDTO.DelegateClassName = this.getClass().getName();
        // OnSuccess switches on this character, so 'R' sends the response to
        // OnReadIDCQuizQuestionsSuccess; changing it would change which handler runs.
        lNetRequestDTO.CRUDType = 'R';
        lNetRequestDTO.ClearCacheFlag = 0;
        lNetRequestDTO.HttpOperationType = 1;
        lNetRequestDTO.IsPersistable = false;
        lNetRequestDTO.IsSynchronousRequest = 0;
        lNetRequestDTO.PollingIntervalInMillies = 0L;
        lNetRequestDTO.Priority = 0;
        lNetRequestDTO.ProtocolVersion = "V4.2";
        // RequestType and ContainedObjectUniqueId are copied into the completion event, so
        // listeners wait for the string "IDCQuizQuestions" in both fields.
        lNetRequestDTO.RequestType = "IDCQuizQuestions";
        lNetRequestDTO.ContainedObjectUniqueId = "IDCQuizQuestions";
        lNetRequestDTO.ResponseType = "IDCQuizQuestionsResponseDTO";
        lNetRequestDTO.RetryLimitOnFailure = 0;
        // The string is split on the "," separator into the list of subscribed failure types; both
        // request builders pass the same five values.
        lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        lNetRequestDTO.Url = NetRequestTypes.READ_I_D_C_QUIZ_QUESTIONS_URL;

        mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
    }

    /**
     * Builds the same request shape as the read method, except for CRUDType, the JSON body, the
     * type names, ResponseType and Url.
     */
    public void FireSaveIDCQuizAnswersRequest(IDCQuizAnswersRequestDTO inIDCQuizAnswersRequest)
    {
        NetRequestDTO lNetRequestDTO = new NetRequestDTO();

        lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
                .GetRandomUUID();
        lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
                .GetTimeInMilliseconds();
        lNetRequestDTO.DelegateClassName = this.getClass().getName();
        // 'C' routes the response to OnSaveIDCQuizAnswersSuccess through the switch in OnSuccess.
        lNetRequestDTO.CRUDType = 'C';
        lNetRequestDTO.ClearCacheFlag = 0;
        lNetRequestDTO.HttpOperationType = 1;
        // The answers DTO is serialised to JSON here, when the request is built, so later changes
        // to the passed object are not sent.
        lNetRequestDTO.RequestString = JSONHelper.GetJSONString(inIDCQuizAnswersRequest);
        lNetRequestDTO.IsPersistable = false;
        lNetRequestDTO.IsSynchronousRequest = 0;
        lNetRequestDTO.PollingIntervalInMillies = 0L;
        lNetRequestDTO.Priority = 0;
        lNetRequestDTO.ProtocolVersion = "V4.2";
        lNetRequestDTO.RequestType = "IDCQuizAnswersRequestDTO";
        lNetRequestDTO.ContainedObjectUniqueId = "IDCQuizAnswersRequestDTO";
        // The response is parsed as SyncUpdatesResponseDTO, so this value must match the class the
        // save handler casts to.
        lNetRequestDTO.ResponseType = "SyncUpdatesResponseDTO";
        lNetRequestDTO.RetryLimitOnFailure = 0;
        lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
        lNetRequestDTO.Url = NetRequestTypes.SAVE_I_D_C_QUIZ_ANSWERS_URL;

        mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO inNetResponseDTO)
    {
        // Base handling runs first and always, even for a CRUD type that matches neither case
        // below.
        super.OnSuccess(inNetResponseDTO);

        // Reads the request attached to the response, so the response must carry the request that
        // produced it. A type other than 'R' or 'C' gets only the base handling.
        switch(inNetResponseDTO.NetRequest.CRUDType)
        {
            case 'R':
                OnReadIDCQuizQuestionsSuccess(inNetResponseDTO);
                break;

            case 'C':
                OnSaveIDCQuizAnswersSuccess(inNetResponseDTO);
                break;
        }
    }

    /**
     * Parses the questions, stores nothing, and passes them on to listeners in a completion event.
     */
    public void OnReadIDCQuizQuestionsSuccess(NetResponseDTO inNetResponseDTO)
    {
        // Skip processing while the app upgrade status is 1.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }

        // GetDTO is given the class name to build, and the cast assumes the JSON parses to that
        // type.
        IDCQuizQuestionsResponseDTO lIDCQuizQuestionsResponseDTO = (IDCQuizQuestionsResponseDTO) JSONHelper.GetDTO(
                inNetResponseDTO.Response, IDCQuizQuestionsResponseDTO.class.getName());

        // The event is keyed by the request's type and contained id, for example
        // "IDCQuizQuestions" for both on this path.
        NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
                inNetResponseDTO.NetRequest.RequestType, inNetResponseDTO.NetRequest.ContainedObjectUniqueId);

        lNetResponseProcessingCompletedEvent.setProcessedResultDTO(lIDCQuizQuestionsResponseDTO);

        // Publishes on the platform event bus, so the parsed questions reach listeners only here;
        // returning early above means no event is sent.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                .Publish(lNetResponseProcessingCompletedEvent);

    }

    /**
     * Applies the sync updates returned after saving answers. Each section of the response is
     * handled only when it is non-null, so a missing section leaves local data for it untouched.
     * Processing runs in the order written, and the completion event is published last.
     */
    public void OnSaveIDCQuizAnswersSuccess(NetResponseDTO inNetResponseDTO)
    {
        // Skip processing while the app upgrade status is 1.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
        {
            return;
        }

        // Any section field below may be null. The null checks treat null as "not sent", never as
        // "clear stored data".
        SyncUpdatesResponseDTO lSyncResponseDTO = (SyncUpdatesResponseDTO) JSONHelper.GetDTO(
                inNetResponseDTO.Response, SyncUpdatesResponseDTO.class.getName());

        // Lookup-style sections are saved with one Write call, with a null key and false as the
        // third argument, for every section except Patient.
        if(lSyncResponseDTO.BGMeterList != null)
            mDataAccessObjectFactory.getBGMeterListLookUpDAO().Write(lSyncResponseDTO.BGMeterList, null, false);

        if(lSyncResponseDTO.BPMeterList != null)
            mDataAccessObjectFactory.getBPMeterListLookUpDAO().Write(lSyncResponseDTO.BPMeterList, null, false);

        if(lSyncResponseDTO.WeightMeterList != null)
            mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Write(lSyncResponseDTO.WeightMeterList, null,
                    false);

        if(lSyncResponseDTO.MedicationPrescriptionList != null)
        {
            // List sections are written item by item inside one transaction on that DAO. For
            // example, three prescriptions give StartTransaction, three CreateRecord calls, then
            // CommitTransaction. An empty list still starts and commits a transaction with no
            // records.
            mDataAccessObjectFactory.getPrescriptionDAO().StartTransaction();
            for(int i = 0; i < lSyncResponseDTO.MedicationPrescriptionList.Count(); i++)
            {
                // The cast assumes every item in this list is a PrescriptionDTO.
                PrescriptionDTO lPrescriptionDTO = (PrescriptionDTO) lSyncResponseDTO.MedicationPrescriptionList
                        .GetItem(i);
                mDataAccessObjectFactory.getPrescriptionDAO().CreateRecord(lPrescriptionDTO);
            }
            mDataAccessObjectFactory.getPrescriptionDAO().CommitTransaction();
        }

        if(lSyncResponseDTO.MedicationList != null)
        {
            // Medications follow the same start, create-per-item and commit pattern, on their own
            // DAO and in their own transaction.
            mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
            for(int i = 0; i < lSyncResponseDTO.MedicationList.Count(); i++)
            {
                MedicationDTO lMedicationDTO = (MedicationDTO) lSyncResponseDTO.MedicationList.GetItem(i);
                mDataAccessObjectFactory.getMedicationDAO().CreateRecord(lMedicationDTO);
            }
            mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
        }

        if(lSyncResponseDTO.ImportedMedicationList != null)
        {
            // Imported medications are written in a separate transaction from the medications
            // above, so each list commits on its own.
            mDataAccessObjectFactory.getImportedMedicationDAO().StartTransaction();
            for(int i = 0; i < lSyncResponseDTO.ImportedMedicationList.Count(); i++)
            {
                ImportedMedicationDTO lImportedMedicationDTO = (ImportedMedicationDTO) lSyncResponseDTO.ImportedMedicationList
                        .GetItem(i);
                mDataAccessObjectFactory.getImportedMedicationDAO().CreateRecord(lImportedMedicationDTO);
            }
            mDataAccessObjectFactory.getImportedMedicationDAO().CommitTransaction();
        }

        if(lSyncResponseDTO.MealScheduleList != null)
            mDataAccessObjectFactory.getMealScheduleListLookUpDAO()
                    .Write(lSyncResponseDTO.MealScheduleList, null, false);

        // Save Carb Targets
        if(lSyncResponseDTO.CarbTargetList != null)
            mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(lSyncResponseDTO.CarbTargetList, null,
                    false);

        // Save calorie Goal
        if(lSyncResponseDTO.CalorieGoal != null)
            mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(lSyncResponseDTO.CalorieGoal, null, false);

        // Save Patient Details.
        if(lSyncResponseDTO.Patient != null)
        {
            // Patient is the only section written with a key, read from the security information
            // DAO just before the write, and with true as the third Write argument.
            String lSKey = mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
            mDataAccessObjectFactory.getPatientLookUpDAO().Write(lSyncResponseDTO.Patient, lSKey, true);
        }

        // Publish REQ on the event bus.
        if(lSyncResponseDTO.REQ != null)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lSyncResponseDTO.REQ);

        // Save Patients Product Refill.
        if(lSyncResponseDTO.ProductRefill != null)
            mDataAccessObjectFactory.getProductRefillLookUpDAO().Write(lSyncResponseDTO.ProductRefill, null, false);

        // Save Survey Details.
        if(lSyncResponseDTO.SurveyDetails != null)
            mDataAccessObjectFactory.getSurveyLookUpDAO().Write(lSyncResponseDTO.SurveyDetails, null, false);

        // Notifications are not stored here. The list is wrapped in a ListOfDomainEvent and
        // published for subscribers to handle.
        if(lSyncResponseDTO.NotificationList != null)
        {
            ListOfDomainEvent listOfNotificationDomainEvent = new ListOfDomainEvent(
                    lSyncResponseDTO.NotificationList);
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfNotificationDomainEvent);
        }

        // Save SplashImage Details.
        if(lSyncResponseDTO.SplashImageDetails != null)
            mDataAccessObjectFactory.getSplashImageLookUpDAO().Write(lSyncResponseDTO.SplashImageDetails, null, false);

        // Save InApp Subscription Details.
        if(lSyncResponseDTO.InAppSubscriptionDetails != null)
            mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Write(lSyncResponseDTO.InAppSubscriptionDetails,
                    null, false);

        // Save Weekly Challenge list.
        if(lSyncResponseDTO.WeeklyChallengeList != null)
            mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Write(lSyncResponseDTO.WeeklyChallengeList,
                    null, false);

        // Save Weekly Goal list.
        if(lSyncResponseDTO.WeeklyGoalList != null)
            mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Write(lSyncResponseDTO.WeeklyGoalList, null, false);

        // Save Patient Human Sources
        if(lSyncResponseDTO.HumanSourceList != null)
            mDataAccessObjectFactory.getHumanSourcesListLookUpDAO().Write(lSyncResponseDTO.HumanSourceList, null,
                    false);

        // Save Supported Languages
        if(lSyncResponseDTO.SupportedLanguageList != null)
            mDataAccessObjectFactory.getLanguageListLookUpDAO().Write(lSyncResponseDTO.SupportedLanguageList, null,
                    false);

        // Save Weight Goal
        if(lSyncResponseDTO.WeightGoal != null)
            mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Write(lSyncResponseDTO.WeightGoal, null, false);

        // Publish failed Imported Medication list
        if(lSyncResponseDTO.FailedImportedMedList != null)
        {
            // Failed imported medications are also published, not stored, using the same
            // list-event wrapper as notifications.
            ListOfDomainEvent importMedListEvent = new ListOfDomainEvent(
                    lSyncResponseDTO.FailedImportedMedList);

            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(importMedListEvent);
        }

        // Save Account Details
        if(lSyncResponseDTO.Account != null)
            mDataAccessObjectFactory.getPatientAccountLookUpDAO().Write(lSyncResponseDTO.Account, null, false);

        // Save Onboarding Status
        if(lSyncResponseDTO.OnboardingStatus != null)
            mDataAccessObjectFactory.getOnboardingStatusLookUpDAO().Write(lSyncResponseDTO.OnboardingStatus, null,
                    false);

        // Save HF Weekly Goal
        if(lSyncResponseDTO.HFWeeklyGoal != null)
            mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Write(lSyncResponseDTO.HFWeeklyGoal, null, false);

        // Save Patient Shipping Address List.
        if(lSyncResponseDTO.TestStripSubscriptionAddressList != null)
            mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO().Write(
                    lSyncResponseDTO.TestStripSubscriptionAddressList, null, false);

        // Save PatientStripSubscriptionDetail.
        if(lSyncResponseDTO.TestStripSubscriptionDetail != null)
            mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Write(
                    lSyncResponseDTO.TestStripSubscriptionDetail, null, false);

        // Save PatientBasalTitrationDetail.
        if(lSyncResponseDTO.PatientBasalTitrationDetail != null)
            mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Write(
                    lSyncResponseDTO.PatientBasalTitrationDetail, null, false);

        // Save basalTitrationDoseDetailList.
        if(lSyncResponseDTO.BasalTitrationDoseDetailList != null)
        {
            // Basal dose details use the transactional per-item pattern, while the basal titration
            // detail just above uses a single Write.
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().StartTransaction();
            for(int i = 0; i < lSyncResponseDTO.BasalTitrationDoseDetailList.Count(); i++)
            {
                BasalTitrationDoseDetailDTO lBasalTitrationDoseDetailDTO = (BasalTitrationDoseDetailDTO) lSyncResponseDTO.BasalTitrationDoseDetailList
                        .GetItem(i);
                mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CreateRecord(lBasalTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().CommitTransaction();
        }

        // Save BolusTitrationDetail.
        if(lSyncResponseDTO.BolusTitrationDetail != null)
            mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Write(lSyncResponseDTO.BolusTitrationDetail,
                    null, false);

        // Save BolusTitrationDoseDetailList.
        if(lSyncResponseDTO.BolusTitrationDoseDetailList != null)
        {
            // Bolus dose details follow the same pattern as the basal ones, with their own DAO and
            // transaction.
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().StartTransaction();
            for(int i = 0; i < lSyncResponseDTO.BolusTitrationDoseDetailList.Count(); i++)
            {
                BolusTitrationDoseDetailDTO lBolusTitrationDoseDetailDTO = (BolusTitrationDoseDetailDTO) lSyncResponseDTO.BolusTitrationDoseDetailList
                        .GetItem(i);
                mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CreateRecord(lBolusTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().CommitTransaction();
        }

        // Save PremixTitrationDetail.
        if(lSyncResponseDTO.PremixTitrationDetail != null)
            mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Write(lSyncResponseDTO.PremixTitrationDetail,
                    null, false);

        // Save PremixTitrationDoseDetailList.
        if(lSyncResponseDTO.PremixTitrationDoseDetailList != null)
        {
            // Premix dose details are the last list written, again in their own transaction.
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().StartTransaction();
            for(int i = 0; i < lSyncResponseDTO.PremixTitrationDoseDetailList.Count(); i++)
            {
                PremixTitrationDoseDetailDTO lPremixTitrationDoseDetailDTO = (PremixTitrationDoseDetailDTO) lSyncResponseDTO.PremixTitrationDoseDetailList
                        .GetItem(i);
                mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CreateRecord(lPremixTitrationDoseDetailDTO);
            }
            mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().CommitTransaction();
        }

        // Save last synced device details.
        if(lSyncResponseDTO.LastSyncedDeviceDetail != null)
        {
            // This is the last stored section before the completion event is built.
            mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO().Write(lSyncResponseDTO.LastSyncedDeviceDetail,
                    null, false);
        }

        // Built after all writes and publishes above, so listeners reacting to it run after this
        // response has been stored.
        NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(
                inNetResponseDTO.NetRequest.RequestType, inNetResponseDTO.NetRequest.ContainedObjectUniqueId);

        // The event carries the whole parsed sync DTO, not only the answers result, so listeners
        // can read any section.
        lNetResponseProcessingCompletedEvent.setProcessedResultDTO(lSyncResponseDTO);

        // Same bus as the REQ, notification and failed-import events published earlier in this
        // method; this one comes after them.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus()
                .Publish(lNetResponseProcessingCompletedEvent);
    }

}
