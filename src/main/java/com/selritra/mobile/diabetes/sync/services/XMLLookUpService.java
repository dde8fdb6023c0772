/*
 * Builds a read request for server lookup data and queues it, then turns the matching success
 * response into local storage. FireReadXMLLookUpDataRequest fills a NetRequestDTO and hands it to
 * the inherited queue handler. OnSuccess runs the base handling first, then sends read ('R')
 * responses to OnReadXMLLookUpDataSuccess. That method parses the JSON body into one lookup DTO
 * and writes each non-null section to its own DAO. It then publishes a completion event. The DAO
 * factory is fetched once in the constructor and shared by every write.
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
import com.selritra.mobile.diabetes.sync.dtos.XMLLookUpSyncSuccessResponseDTO;

/**
 * A NetworkService for the single lookup read request. It both builds the request and handles its
 * response, so the CRUD type set on the request must match the check in OnSuccess.
 */
public class XMLLookUpService extends NetworkService {

    /**
     * Set once in the constructor and reused for every DAO lookup in the response handler.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public XMLLookUpService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {

        super(netRequestQueueHandler, periodicPollingPool);
        // Fetched here rather than per response, so every response processed by this instance
        // writes through the same factory.
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }
    /**
     * Creates one new request on each call; repeated calls queue separate requests, each with its
     * own UniqueId.
     */
    public void FireReadXMLLookUpDataRequest(){

        NetRequestDTO lNetRequest = new NetRequestDTO();
        // A fresh random UUID gives each queued request a distinct identity, even though
        // RequestType and ContainedObjectUniqueId are the same every time.
        lNetRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        // Creation time is recorded in milliseconds from the platform clock.
        lNetRequest.CreatedDateTime = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

        // Uses the runtime class, so a subclass instance would record its own class name instead
        // of this one.
        lNetRequest.DelegateClassName = getClass().getName();

        // OnSuccess only handles the response when CRUDType is 'R'; with any other value the
        // stored lookup data would never be written.
        lNetRequest.CRUDType = 'R';


        // The flag and transport values below are set as plain numbers; their meaning lies in the
        // queue handler, so change them only together with it.
        lNetRequest.ClearCacheFlag = 0;

        lNetRequest.HttpOperationType = 1;
        lNetRequest.IsPersistable = true;
        lNetRequest.IsSynchronousRequest = 0;
        lNetRequest.PollingIntervalInMillies = 0L;

        // A failed request may be retried up to five times before it is given up.
        lNetRequest.RetryLimitOnFailure = 5;
        // RequestType and ContainedObjectUniqueId are both copied into the completion event, so
        // subscribers identify this response by the pair ("XMLLookUp", "XMLLookUp").
        lNetRequest.RequestType = "XMLLookUp";

        lNetRequest.ContainedObjectUniqueId = "XMLLookUp";
        // Records only the simple class name, while the response parser below is given the fully
        // qualified name.
        lNetRequest.ResponseType = XMLLookUpSyncSuccessResponseDTO.class.getSimpleName();

        lNetRequest.ProtocolVersion = "V4.2";
        // The failure types are given as one comma-separated string split on ",", so each entry
        // needs a comma between it and the next.
        lNetRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
                "4,5,1,2,3", ",");
        lNetRequest.TreatAnyKindOfResponseAsSuccess = 0;
        lNetRequest.Priority = 1;

        // The endpoint comes from a shared constant, not from any request parameter.
        lNetRequest.Url = NetRequestTypes.READ_X_M_L_LOOK_UP_DATA_URL;
        // The request is only queued here and the method returns at once; every field must be set
        // before this call, because the handler receives the object in its final state.
        mNetRequestQueueHandler.AddNetRequest(lNetRequest);
    }
    /**
     * Runs the base success handling first, then the lookup-specific storage; responses of other
     * CRUD types get only the base handling.
     */
    @Override
    public void OnSuccess(NetResponseDTO processedDataDTO){
        super.OnSuccess(processedDataDTO);
        // Reads NetRequest from the response, so a response that does not carry its originating
        // request would throw here.
        if(processedDataDTO.NetRequest.CRUDType == 'R')
            OnReadXMLLookUpDataSuccess(processedDataDTO);

    }

    /**
     * Deserializes the response and stores each section; the final event is only reached if the
     * early return is not taken and no write throws.
     */
    public void OnReadXMLLookUpDataSuccess(NetResponseDTO processedDataDTO){

        // If an app upgrade has been requested, this response is discarded.
        if(UpgradeAppService.GetAppUpgradeStatus() == 1)
            return;

        // The parsed result is used at once without a null check, so a response body that fails to
        // parse into a DTO would throw before any section is stored.
        XMLLookUpSyncSuccessResponseDTO lXMLLookUpDTO = (XMLLookUpSyncSuccessResponseDTO)
                JSONHelper.GetDTO(processedDataDTO.Response,
                        XMLLookUpSyncSuccessResponseDTO.class.getName());
        // A null section means the response did not include it; that DAO is then left alone and
        // keeps whatever it held. Each of these writes passes a null key and false; only the
        // systolic BP write below differs.
        if(lXMLLookUpDTO.BloodGlucoseTargetsDetails!= null){
            mDataAccessObjectFactory.getBloodGlucoseTargetsLookUpDAO().Write(lXMLLookUpDTO
                    .BloodGlucoseTargetsDetails,null, false);
        }
        if(lXMLLookUpDTO.CGMBloodGlucoseTargetsDetails!= null){
            mDataAccessObjectFactory.getCGMBloodGlucoseTargetsLookUpDAO().Write(lXMLLookUpDTO
                    .CGMBloodGlucoseTargetsDetails,null, false);
        }

        // Sections are written one after another in this fixed order; if one write throws, the
        // later sections are not stored and no completion event is published.
        if(lXMLLookUpDTO.YAxisLabels!= null){
            mDataAccessObjectFactory.getYAxisLabelLookUpDAO().Write(lXMLLookUpDTO.YAxisLabels,
                    null,false);
        }

        if(lXMLLookUpDTO.CarbImageDetails!= null){
            mDataAccessObjectFactory.getCarbDetailsLookUpDAO().Write(lXMLLookUpDTO.CarbImageDetails,
                    null,false);
        }

        if(lXMLLookUpDTO.CommentCategoryList!= null){
            mDataAccessObjectFactory.getElogCommentCategoryListLookUpDAO().Write(lXMLLookUpDTO
                    .CommentCategoryList,null, false);
        }

        if(lXMLLookUpDTO.ContactList!= null){
            mDataAccessObjectFactory.getContactListLookUpDAO().Write(lXMLLookUpDTO.ContactList,
                    null,false);
        }

        if(lXMLLookUpDTO.Copyright!= null){
            mDataAccessObjectFactory.getCopyrightYearLookUpDAO().Write(lXMLLookUpDTO.Copyright
                    ,null, false);
        }

        if(lXMLLookUpDTO.FeatureList!= null){
            mDataAccessObjectFactory.getFeatureListLookUpDAO().Write(lXMLLookUpDTO.FeatureList,
                    null,false);
        }

        if(lXMLLookUpDTO.MedicationTakenReasonList!= null){
            mDataAccessObjectFactory.getMedicationTakenReasonListLookUpDAO().Write(lXMLLookUpDTO
                    .MedicationTakenReasonList,null,false);
        }

        if(lXMLLookUpDTO.SecurityQuestionList!= null){
            mDataAccessObjectFactory.getQuestionListLookUpDAO().Write(lXMLLookUpDTO
                    .SecurityQuestionList,null,false);
        }

        if(lXMLLookUpDTO.NoRefillReasonList!= null){
            mDataAccessObjectFactory.getNoRefillReasonListLookUpDAO().Write(lXMLLookUpDTO
                    .NoRefillReasonList,null,false);
        }

        if(lXMLLookUpDTO.FaqDetailsList!= null){
            mDataAccessObjectFactory.getFaqListLookUpDAO().Write(lXMLLookUpDTO.FaqDetailsList,
                    null,false);
        }

        if(lXMLLookUpDTO.ProductFeedbackList!= null){
            mDataAccessObjectFactory.getProductFeedbackListLookUpDAO().Write(lXMLLookUpDTO
                    .ProductFeedbackList,null,false);
        }

        if(lXMLLookUpDTO.BloodPressureTargetsDetails!= null){
            mDataAccessObjectFactory.getBloodPressureTargetLookUpDAO().Write(lXMLLookUpDTO
                    .BloodPressureTargetsDetails,null,false);
        }
        // Unit and validation-range lists are stored in the same way as the other sections.
        if(lXMLLookUpDTO.UnitsDTOList!= null){
            mDataAccessObjectFactory.getUnitsListLookUpDAO().Write(lXMLLookUpDTO.UnitsDTOList,
                    null, false);
        }
        if(lXMLLookUpDTO.BGValidationRangeList!= null){
            mDataAccessObjectFactory.getBGValidationRangeListLookUpDAO().Write(lXMLLookUpDTO
                    .BGValidationRangeList,null,false);
        }
        if(lXMLLookUpDTO.FeatureExclusion!= null){
            mDataAccessObjectFactory.getFeatureExclusionLookUpDAO().Write(lXMLLookUpDTO
                    .FeatureExclusion,null,false);
        }
        if(lXMLLookUpDTO.ObservationTargetList!= null){
            mDataAccessObjectFactory.getObservationTargetListLookUpDAO().Write(lXMLLookUpDTO
                    .ObservationTargetList, null, false);
        }
        if(lXMLLookUpDTO.ChartBucket!= null){
            mDataAccessObjectFactory.getChartBucketLookUpDAO().Write(lXMLLookUpDTO.ChartBucket,
                    null, false);
        }
        if(lXMLLookUpDTO.CGMZones!= null){
            mDataAccessObjectFactory.getCGMZonesLookUpDAO().Write(lXMLLookUpDTO.CGMZones, null,
                    false);
        }
        // Save the downloadable content file names list
        if(lXMLLookUpDTO.ServerFileNameList!= null){
            // Same null-skip pattern as the other sections.
            mDataAccessObjectFactory.getServerFileNamesListLookUpDAO().Write(lXMLLookUpDTO
                    .ServerFileNameList,null, false);
        }
        // This is to save Help video list
        if(lXMLLookUpDTO.HelpVideoList!= null){
            mDataAccessObjectFactory.getHelpVideoListLookUpDAO().Write(lXMLLookUpDTO.HelpVideoList,
                    null,false);
        }
        // This is to save Custom Food Serving Type List
        if(lXMLLookUpDTO.CustomFoodServingTypeList!= null){
            mDataAccessObjectFactory.getCustomFoodServingTypeListLookUpDAO().Write(lXMLLookUpDTO
                    .CustomFoodServingTypeList,null,false);
        }
        if(lXMLLookUpDTO.OnboardingDetails!= null){
            mDataAccessObjectFactory.getOnboardingLookUpDAO().Write(lXMLLookUpDTO
                    .OnboardingDetails,null,false);
        }

        if(lXMLLookUpDTO.AccessDetails!= null){
            mDataAccessObjectFactory.getAccessDetailsLookUpDAO().Write(lXMLLookUpDTO
                    .AccessDetails,null,false);
        }
        // The only section whose write gets a non-null key and true as its last two arguments.
        if(lXMLLookUpDTO.SystolicBPTargets!= null){
            // Systolic BP targets are written with the mobile security key
            String lMobileSKey=mDataAccessObjectFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
            // The key is read from the security DAO only when systolic targets are present, so
            // responses without them never touch that DAO.
            mDataAccessObjectFactory.getSystolicBPTargetLookUpDAO().Write(lXMLLookUpDTO
                            .SystolicBPTargets,lMobileSKey,true);
        }
        // Save symptom tracker data
        if(lXMLLookUpDTO.SymptomTracker!= null) {
            mDataAccessObjectFactory.getSymptomTrackerLookUpDAO().Write(lXMLLookUpDTO.SymptomTracker,
                    null, false);
        }
        // Save symptom tracker severity score data
        if(lXMLLookUpDTO.SeverityScore!= null){
            mDataAccessObjectFactory.getSymptomTrackerSeverityLookUpDAO().Write(lXMLLookUpDTO
                    .SeverityScore,null,false);
        }

        // The device category list goes to the category list DAO; apart from the DAO used, it
        // follows the usual pattern.
        if(lXMLLookUpDTO.DeviceCategoryDTOList != null){
            mDataAccessObjectFactory.getCategoryListLookUpDAO().Write(lXMLLookUpDTO.DeviceCategoryDTOList
                    ,null,false);
        }
        // Save test strip manual orders
        if(lXMLLookUpDTO.TestStripManualOrderDTOList != null) {
            mDataAccessObjectFactory.getTestStripManualOrderListLookUpDAO().Write(lXMLLookUpDTO
                    .TestStripManualOrderDTOList, null, false);
        }
        // Save test strip rescheduled dates
        if(lXMLLookUpDTO.TestStripPostponseScheduleDTOList != null) {
            // The field and DAO names are spelled this way in the DTO and factory; renaming either
            // side breaks this line.
            mDataAccessObjectFactory.getTestStripPostponseScheduleListLookUpDAO().Write(lXMLLookUpDTO
                    .TestStripPostponseScheduleDTOList, null, false);
        }
        // Save subscription frequency categories
        if(lXMLLookUpDTO.SubscriptionFrequencyCategory != null) {
            mDataAccessObjectFactory.getSubscriptionFrequencyListLookUpDAO().Write(lXMLLookUpDTO
                    .SubscriptionFrequencyCategory, null, false);
        }
        if(lXMLLookUpDTO.RatingFeatureList !=  null){
            mDataAccessObjectFactory.getRatingFeatureListLookUpDAO().Write(lXMLLookUpDTO.RatingFeatureList
                    ,null,false);
        }
        // The three report colour lists that follow are written independently; any of them may be
        // absent.
        if(lXMLLookUpDTO.HRReportColoursList !=  null) {
            mDataAccessObjectFactory.getHRReportColoursListLookUpDAO().Write(lXMLLookUpDTO.HRReportColoursList
                    , null, false);
        }
        if(lXMLLookUpDTO.WeightReportColoursList !=  null) {
            mDataAccessObjectFactory.getWeightReportColoursListLookUpDAO().Write(lXMLLookUpDTO
                    .WeightReportColoursList, null, false);
        }
        if(lXMLLookUpDTO.SymptomTrackerReportColoursList !=  null) {
            mDataAccessObjectFactory.getSymptomTrackerReportColoursListLookUpDAO().Write
                    (lXMLLookUpDTO.SymptomTrackerReportColoursList, null, false);
        }
        if(lXMLLookUpDTO.HeartRateTargetList != null) {
            mDataAccessObjectFactory.getHeartRateTargetListLookUpDAO().Write(lXMLLookUpDTO
                    .HeartRateTargetList,null,false);
        }

        // The demographic lists that follow (state, education, ethnicity, race) each go to their
        // own DAO.
        if(lXMLLookUpDTO.StateList != null){
            mDataAccessObjectFactory.getStateListLookUpDAO().Write(lXMLLookUpDTO.StateList,
                    null,false);
        }
        if(lXMLLookUpDTO.LevelOfEducationList != null){
            mDataAccessObjectFactory.getLevelOfEducationListLookUpDAO().Write(lXMLLookUpDTO
                    .LevelOfEducationList,null,false);
        }
        if(lXMLLookUpDTO.EthnicityDetailsList != null){
            mDataAccessObjectFactory.getEthnicityListLookUpDAO().Write(lXMLLookUpDTO
                    .EthnicityDetailsList,null,false);
        }
        if(lXMLLookUpDTO.RaceDetailsList != null){
            mDataAccessObjectFactory.getRaceListLookUpDAO().Write(lXMLLookUpDTO.RaceDetailsList,
                    null,false);
        }
        if(lXMLLookUpDTO.RecipeFilterCategoryDTOList != null){
            mDataAccessObjectFactory.getRecipeFilterCategoryListLookUpDAO().Write(lXMLLookUpDTO
                    .RecipeFilterCategoryDTOList,null,false);
        }
        if(lXMLLookUpDTO.MedEvenDoseList != null){
            mDataAccessObjectFactory.getMedEvenDoseListLookUpDAO().Write(lXMLLookUpDTO
                    .MedEvenDoseList,null,false);
        }
        if(lXMLLookUpDTO.BolusTitrationBGRuleList != null){
            mDataAccessObjectFactory.getBolusTitrationBGRuleListLookUpDAO().Write(lXMLLookUpDTO
                    .BolusTitrationBGRuleList,null,false);
        }
        if(lXMLLookUpDTO.BolusICRReferenceList != null){
            mDataAccessObjectFactory.getBolusICRReferenceListLookUpDAO().Write(lXMLLookUpDTO
                    .BolusICRReferenceList,null,false);
        }
        if(lXMLLookUpDTO.PremixTitrationBGRuleList != null){
            // The premix rule list is written through the premix titration section DAO, not a DAO
            // named after the rule list.
            mDataAccessObjectFactory.getPremixTitrationSectionListLookUpDAO().Write(lXMLLookUpDTO
                    .PremixTitrationBGRuleList,null,false);
        }
        if(lXMLLookUpDTO.RecipientRelationshipList != null){
            mDataAccessObjectFactory.getRecipientRelationshipListLookUpDAO().Write(lXMLLookUpDTO
                    .RecipientRelationshipList,null,false);
        }
        if(lXMLLookUpDTO.RewardsRuleList != null){
            mDataAccessObjectFactory.getRewardRulesListLookUpDAO().Write(lXMLLookUpDTO
                    .RewardsRuleList,null,false);
        }
        if(lXMLLookUpDTO.RewardTierLevelList != null){
            mDataAccessObjectFactory.getRewardTierLevelsListLookUpDAO().Write(lXMLLookUpDTO
                    .RewardTierLevelList,null,false);
        }

        // Built from the stored request's own RequestType and ContainedObjectUniqueId, so requests
        // from FireReadXMLLookUpDataRequest produce an event keyed ("XMLLookUp", "XMLLookUp").
        NetResponseProcessingCompletedEvent ev = new NetResponseProcessingCompletedEvent
                (processedDataDTO.NetRequest.RequestType,
                        processedDataDTO.NetRequest.ContainedObjectUniqueId);
        // Subscribers get the whole parsed DTO, including sections that were null and so were not
        // stored.
        ev.setProcessedResultDTO(lXMLLookUpDTO);
        // Published only after every present section has been written, so a subscriber that reads
        // the lookup DAOs on this event sees the new data.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(ev);

    }

}
