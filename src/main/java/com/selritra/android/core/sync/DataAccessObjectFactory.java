/*
 * Builds and caches the data access objects the app uses, one instance of each type per factory,
 * created on the first call to its getter and returned unchanged on every later call. There are
 * three ways of building them. Most record DAOs receive the SQLite database, taken from the
 * inherited mDataStoreFactory connector after a cast to SQLiteConnector. LookUp DAOs receive only
 * an empty string literal and no database handle. A few helpers receive the inherited mContext, or
 * nothing at all. Every getter is synchronized on the factory, so the null check and the
 * assignment run under one lock and concurrent callers get the same object. Nothing is ever
 * cleared, so a built object lives as long as the factory, and a getter whose constructor throws
 * leaves its field null and retries on the next call.
 */
package com.selritra.android.core.sync;

import android.content.Context;

import com.selritra.android.core.database.SQLiteConnector;
import com.selritra.mobile.core.database.IDataStoreFactory;
import com.selritra.mobile.diabetes.sync.daos.AccessDetailsLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageMetaInfoResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageOptionsResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.ArticleDAO;
import com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BGValidationRangeListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BPCommentEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.BPCommentEntryFreeTextDAO;
import com.selritra.mobile.diabetes.sync.daos.BPEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.BPFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.BPFeedbackMessageMetaInfoResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.BPFeedbackMessageOptionsResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.BPFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.BPMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BasalTitrationBgEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.BasalTitrationDetailLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BasalTitrationDoseDetailDAO;
import com.selritra.mobile.diabetes.sync.daos.BgEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.BloodGlucoseTargetsLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BloodPressureTargetLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BolusICRReferenceListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BolusTitrationBGRuleListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BolusTitrationDetailLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BolusTitrationDoseDetailDAO;
import com.selritra.mobile.diabetes.sync.daos.CGMBgEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.CGMBloodGlucoseTargetsLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CGMELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.CGMZonesLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CalorieGoalLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CarbDetailsLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CarbsEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.CategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ChartBucketLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CommentEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.CommentEntryFreeTextDAO;
import com.selritra.mobile.diabetes.sync.daos.ContactListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ConversationDAO;
import com.selritra.mobile.diabetes.sync.daos.ConversationMessageDAO;
import com.selritra.mobile.diabetes.sync.daos.CopyrightYearLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CorrectionFactorDoseDAO;
import com.selritra.mobile.diabetes.sync.daos.CountryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CurriculumCourseProgressDAO;
import com.selritra.mobile.diabetes.sync.daos.CurriculumProgressTopicLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CustomFoodServingTypeListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.DPPCurriculumUnlockProgressDAO;
import com.selritra.mobile.diabetes.sync.daos.DeepLinkEligibilityRequestLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.DeepLinkEligibilityResponseLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.DiseaseTypeDAO;
import com.selritra.mobile.diabetes.sync.daos.DoseDAO;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.ELogBPEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.ELogWeightEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.ElogCarbImageDAO;
import com.selritra.mobile.diabetes.sync.daos.ElogCommentCategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ElogFoodItemDAO;
import com.selritra.mobile.diabetes.sync.daos.ElogFruitDAO;
import com.selritra.mobile.diabetes.sync.daos.ElogVegetableDAO;
import com.selritra.mobile.diabetes.sync.daos.ElogWaterDAO;
import com.selritra.mobile.diabetes.sync.daos.EthnicityListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ExerciseEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.FaqListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.FatSecretAccessTokenLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.FeatureExclusionLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.FeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.FeedbackMessageMetaInfoResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.FeedbackMessageOptionsResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.FeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.FoodCategoryDAO;
import com.selritra.mobile.diabetes.sync.daos.FoodItemDAO;
import com.selritra.mobile.diabetes.sync.daos.FoodItemImageResponseDAO;
import com.selritra.mobile.diabetes.sync.daos.FoodItemImageSaveResponseDAO;
import com.selritra.mobile.diabetes.sync.daos.HFWeeklyGoalLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.HRReportColoursListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.HeartRateTargetListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.HelpVideoListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.HomeScreenTaskDAO;
import com.selritra.mobile.diabetes.sync.daos.HumanSourcesListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ImportedMedicationDAO;
import com.selritra.mobile.diabetes.sync.daos.InAppSubscriptionLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.InAppSubscriptionRequestLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.InspirationMessageDAO;
import com.selritra.mobile.diabetes.sync.daos.InsulinToCarbRatioDAO;
import com.selritra.mobile.diabetes.sync.daos.LanguageListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.LastSyncedDeviceDetailsLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryResourcesDAO;
import com.selritra.mobile.diabetes.sync.daos.LessonDAO;
import com.selritra.mobile.diabetes.sync.daos.LevelOfEducationListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.LivingWithDiabetesDAO;
import com.selritra.mobile.diabetes.sync.daos.MealDAO;
import com.selritra.mobile.diabetes.sync.daos.MealItemDAO;
import com.selritra.mobile.diabetes.sync.daos.MealPlanDayItemDAO;
import com.selritra.mobile.diabetes.sync.daos.MealPlanEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.MealPlanFoodDAO;
import com.selritra.mobile.diabetes.sync.daos.MealScheduleListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.MedEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.MedEvenDoseListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.MedicationDAO;
import com.selritra.mobile.diabetes.sync.daos.MedicationFrequencyDAO;
import com.selritra.mobile.diabetes.sync.daos.MedicationTakenReasonListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.MessageAttachementDAO;
import com.selritra.mobile.diabetes.sync.daos.ModifyShipmentAddressRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.NoRefillReasonListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ObservationTargetListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.OnboardingLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.OnboardingStatusLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.OrderStripsRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientAccountLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientCarbTargetListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientChatGroupDetailsResponseLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientRewardPointsDetailDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientShippingAddressListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PostponeShipmentRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.PracticeProviderListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PremixTitrationDetailLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PremixTitrationDoseDetailDAO;
import com.selritra.mobile.diabetes.sync.daos.PremixTitrationSectionListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PrescriptionDAO;
import com.selritra.mobile.diabetes.sync.daos.ProductFeedbackListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ProductRefillLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ProspectUserEligibilityRequestLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ProspectUserEligibilityResponseDAO;
import com.selritra.mobile.diabetes.sync.daos.QuestionListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RaceListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RatingFeatureListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeFilterCategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipientDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipientRelationshipListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ReminderDAO;
import com.selritra.mobile.diabetes.sync.daos.ReminderEventDAO;
import com.selritra.mobile.diabetes.sync.daos.ReminderFrequencyDAO;
import com.selritra.mobile.diabetes.sync.daos.RewardRulesListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RewardSummaryLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RewardTierLevelsListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RxRefillLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ServerBaseUrlLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ServerFileNamesListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SleepDAO;
import com.selritra.mobile.diabetes.sync.daos.SlidingScaleDoseDAO;
import com.selritra.mobile.diabetes.sync.daos.SmartPromptActionDAO;
import com.selritra.mobile.diabetes.sync.daos.SmartVisitScheduleListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SmartVisitScheduleRecipientListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SplashImageLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.StateListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.StepDAO;
import com.selritra.mobile.diabetes.sync.daos.SubscriptionFrequencyListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SurveyLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomFeedbackMessageMetaInfoResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomFeedbackMessageOptionsResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerQuestionAnswersDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerReportColoursListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerSeverityLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerSyncDAO;
import com.selritra.mobile.diabetes.sync.daos.SystolicBPTargetLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.TestStripManualOrderListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.TestStripPostponseScheduleListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.TestStripSubscriptionLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.TrendingBGDAO;
import com.selritra.mobile.diabetes.sync.daos.UnitsListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.VersionDAO;
import com.selritra.mobile.diabetes.sync.daos.VideoDAO;
import com.selritra.mobile.diabetes.sync.daos.WeeklyChallengeListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.WeeklyGoalListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightFeedbackMessageMetaInfoResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightFeedbackMessageOptionsResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightGoalEntryLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightReportColoursListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.YAxisLabelLookUpDAO;
import com.selritra.mobile.diabetes.sync.manualdaos.ActivityTypeDAO;
import com.selritra.mobile.diabetes.sync.manualdaos.DataMigrator;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;
import com.selritra.mobile.diabetes.sync.manualdaos.RepositoriesCleaner;
import com.selritra.mobile.diabetes.viewmodel.ElogCache;

/**
 * Adds one cache field and one lazily filling getter per DAO type on top of
 * CommonDataAccessObjectFactory. A new DAO needs a null field here and a synchronized getter in
 * the same check, build and return shape. Without the synchronized modifier, two threads could
 * each see null and build separate instances, and one of them would be lost.
 */
public class DataAccessObjectFactory extends CommonDataAccessObjectFactory {
    /**
     * Cache for getSmartPromptActionDAO. Like the other DAO fields here, it stays null until its
     * getter first finishes a constructor call, and it is written only inside that getter.
     */
    private SmartPromptActionDAO                            smartPromptActionDAO;

    /**
     * The bolus, even-dose and premix fields mix two kinds of object. The detail, rule, reference,
     * section and even-dose LookUp DAOs are built without a database, while the two DoseDetail
     * DAOs are built on the SQLite database.
     */
    private BolusICRReferenceListLookUpDAO                  bolusICRReferenceListLookUpDAO;
    private BolusTitrationBGRuleListLookUpDAO bolusTitrationBGRuleListLookUpDAO;
    private BolusTitrationDetailLookUpDAO bolusTitrationDetailLookUpDAO;
    private BolusTitrationDoseDetailDAO bolusTitrationDoseDetailDAO;
    private MedEvenDoseListLookUpDAO        medEvenDoseListLookUpDAO;
    private PremixTitrationDetailLookUpDAO  premixTitrationDetailLookUpDAO;
    private PremixTitrationDoseDetailDAO    premixTitrationDoseDetailDAO;
    private PremixTitrationSectionListLookUpDAO premixTitrationSectionListLookUpDAO;
    /**
     * The deep link request and response are both LookUp DAOs built from a string argument;
     * neither receives the SQLite database.
     */
    private DeepLinkEligibilityRequestLookUpDAO deepLinkEligibilityRequestLookUpDAO;
    private DeepLinkEligibilityResponseLookUpDAO deepLinkEligibilityResponseLookUpDAO;
	private RecipientRelationshipListLookUpDAO recipientRelationshipListLookUpDAO;
	private RewardRulesListLookUpDAO rewardRulesListLookUpDAO;
	private RewardSummaryLookUpDAO rewardSummaryLookUpDAO;
	private RewardTierLevelsListLookUpDAO rewardTierLevelsListLookUpDAO;
	/**
	 * The field name is cgmElogEntryDAO, while the getter is getCGMELOGEntryDAO and the type is
	 * CGMELOGEntryDAO, so search by type when tracing its use.
	 */
	private CGMELOGEntryDAO cgmElogEntryDAO;
	private CGMBgEntryDAO cgmBgEntryDAO;
	/**
	 * The symptom feedback data is split over four DAOs, each cached on its own. The BP, weight,
	 * activity and general feedback groups below follow the same split. Using one of the four
	 * never builds the other three.
	 */
	private SymptomFeedbackImageResponseUnitDAO symptomFeedbackImageResponseUnitDAO;
	private SymptomFeedbackMessageResponseUnitDAO symptomFeedbackMessageResponseUnitDAO;
	private SymptomFeedbackMessageMetaInfoResponseUnitDAO symptomFeedbackMessageMetaInfoResponseUnitDAO;
	private SymptomFeedbackMessageOptionsResponseUnitDAO symptomFeedbackMessageOptionsResponseUnitDAO;
	private HeartRateTargetListLookUpDAO heartRateTargetListLookUpDAO;
	private SubscriptionFrequencyListLookUpDAO subscriptionFrequencyListLookUpDAO;
	/**
	 * The prospect eligibility request is a LookUp built from a string, but the response field
	 * below holds a DAO built on the SQLite database.
	 */
	private ProspectUserEligibilityRequestLookUpDAO prospectUserEligibilityRequestLookUpDAO;
	private ProspectUserEligibilityResponseDAO prospectUserEligibilityResponseDAO;
    /**
     * Filled by getPatientAccountLookUpDAO, which passes no database, unlike the message and entry
     * DAOs declared right after it.
     */
    private PatientAccountLookUpDAO                         patientAccountLookUpDAO;
    private MessageAttachementDAO                           messageAttachementDAO;
    private RecipientDAO                                    recipientDAO;
    /**
     * elogBPEntryDAO and bpEntryDAO are separate caches of separate types; each getter builds only
     * its own object on the SQLite database.
     */
    private ELogBPEntryDAO                                  elogBPEntryDAO;
    private BPEntryDAO                                      bpEntryDAO;
    private BPCommentEntryDAO                               bpCommentEntryDAO;
    private BPCommentEntryFreeTextDAO                       bpCommentEntryFreeTextDAO;

    private ELogWeightEntryDAO                              elogWeightEntryDAO;
    private WeightEntryDAO                                  weightEntryDAO;

    /**
     * Built from a string argument only; see getFeatureExclusionLookUpDAO.
     */
    private FeatureExclusionLookUpDAO                       featureExclusionLookUpDAO;

    private BPFeedbackMessageResponseUnitDAO                bpFeedbackMessageResponseUnitDAO;
    private BPFeedbackMessageMetaInfoResponseUnitDAO        bpFeedbackMessageMetaInfoResponseUnitDAO;
    private BPFeedbackMessageOptionsResponseUnitDAO         bpFeedbackMessageOptionsResponseUnitDAO;
    private BPFeedbackImageResponseUnitDAO                  bpFeedbackImageResponseUnitDAO;

    private WeightFeedbackImageResponseUnitDAO              weightFeedbackImageResponseUnitDAO;
    private WeightFeedbackMessageResponseUnitDAO            weightFeedbackMessageResponseUnitDAO;
    private WeightFeedbackMessageMetaInfoResponseUnitDAO    weightFeedbackMessageMetaInfoResponseUnitDAO;
    private WeightFeedbackMessageOptionsResponseUnitDAO     weightFeedbackMessageOptionsResponseUnitDAO;
    /**
     * The custom serving type list is a LookUp without a database, while the two food item image
     * DAOs after it are built on the SQLite database.
     */
    private CustomFoodServingTypeListLookUpDAO              customFoodServingTypeListLookUpDAO;
    private FoodItemImageResponseDAO                        foodItemImageResponseDAO;
    private FoodItemImageSaveResponseDAO                    foodItemImageSaveResponseDAO;

    private HumanSourcesListLookUpDAO                       humanSourcesListLookUpDAO;

    /**
     * Both in-app subscription fields hold LookUp objects built from a string, including the one
     * named for requests.
     */
    private InAppSubscriptionLookUpDAO inAppSubscriptionLookUpDAO;
    private InAppSubscriptionRequestLookUpDAO inAppSubscriptionRequestLookUpDAO;

    private LearningLibraryResourcesDAO learningLibraryResourcesDAO;
    private CGMBloodGlucoseTargetsLookUpDAO cgmBloodGlucoseTargetsLookUpDAO;
    private BloodPressureTargetLookUpDAO bloodPressureTargetLookUpDAO;
    /**
     * In the symptom tracker block, the colours, severity and tracker LookUps are built without a
     * database, while the request, question-answer and sync DAOs receive the SQLite database.
     */
    private SymptomTrackerReportColoursListLookUpDAO symptomTrackerReportColoursListLookUpDAO;
    private SymptomTrackerSeverityLookUpDAO symptomTrackerSeverityLookUpDAO;
    private SymptomTrackerLookUpDAO symptomTrackerLookUpDAO;
    private SymptomTrackerRequestDAO symptomTrackerRequestDAO;
    private SymptomTrackerQuestionAnswersDAO symptomTrackerQuestionAnswersDAO;
    private SymptomTrackerSyncDAO symptomTrackerSyncDAO;
    private HRReportColoursListLookUpDAO hrReportColoursListLookUpDAO;
    private WeightReportColoursListLookUpDAO weightReportColoursListLookUpDAO;

    private SystolicBPTargetLookUpDAO systolicBPTargetLookUpDAO;

    /**
     * The test strip subscription, shipping address list, manual order list and postpone schedule
     * list are LookUps. The order and address-change request DAOs are database-backed.
     */
    private TestStripSubscriptionLookUpDAO testStripSubscriptionLookUpDAO;
    private OrderStripsRequestDAO orderStripsRequestDAO;
    private PatientShippingAddressListLookUpDAO patientShippingAddressListLookUpDAO;
    private ModifyShipmentAddressRequestDAO modifyShipmentAddressRequestDAO;

    private TestStripManualOrderListLookUpDAO testStripManualOrderListLookUpDAO;

    private TestStripPostponseScheduleListLookUpDAO testStripPostponseScheduleListLookUpDAO;

    private InspirationMessageDAO inspirationMessageDAO;

    private VersionDAO versionDAO;

    private HFWeeklyGoalLookUpDAO hfWeeklyGoalLookUpDAO;

    private WeightMeterListLookUpDAO weightMeterListLookUpDAO;

    private YAxisLabelLookUpDAO yAxisLabelLookUpDAO;

    private BPMeterListLookUpDAO bpMeterListLookUpDAO;

    private CGMZonesLookUpDAO cgmZonesLookUpDAO;

    private ChartBucketLookUpDAO chartBucketLookUpDAO;

    private WeightGoalEntryLookUpDAO weightGoalEntryLookUpDAO;

    /**
     * Conversation, conversation message, attachment and recipient DAOs are all built on the
     * SQLite database by their getters.
     */
    private ConversationDAO conversationDAO;
    private ConversationMessageDAO conversationMessageDAO;

    private AppRatingRequestDAO appRatingRequestDAO;

    private MedicationTakenReasonListLookUpDAO medicationTakenReasonListLookUpDAO;
    private PatientLookUpDAO patientLookUpDAO;

    private ProductFeedbackListLookUpDAO productFeedbackListLookUpDAO;

    private NoRefillReasonListLookUpDAO noRefillReasonListLookUpDAO;

    private LanguageListLookUpDAO languageListLookUpDAO;

    private SmartVisitScheduleRecipientListLookUpDAO smartVisitScheduleRecipientListLookUpDAO;
    private RaceListLookUpDAO raceListLookUpDAO;
    private ProductRefillLookUpDAO productRefillLookUpDAO;

    private SplashImageLookUpDAO splashImageLookUpDAO;

    private BGValidationRangeListLookUpDAO bgValidationRangeListLookUpDAO;

    private ObservationTargetListLookUpDAO observationTargetListLookUpDAO;

    private ServerFileNamesListLookUpDAO serverFileNamesListLookUpDAO;

    private UnitsListLookUpDAO unitsListLookUpDAO;

    private SmartVisitScheduleListLookUpDAO smartVisitScheduleListLookUpDAO;

    private SurveyLookUpDAO surveyLookUpDAO;
    private WeeklyChallengeListLookUpDAO weeklyChallengeListLookUpDAO;
    private WeeklyGoalListLookUpDAO weeklyGoalListLookUpDAO;
    private ReminderDAO reminderDAO;
    private ReminderFrequencyDAO  reminderFrequencyDAO;
    private ReminderEventDAO reminderEventDAO;

    /**
     * General feedback uses the same four-way split as the BP, weight, activity and symptom
     * groups, each with its own cache and database-backed constructor.
     */
    private FeedbackImageResponseUnitDAO feedbackImageResponseUnitDAO;
    private FeedbackMessageResponseUnitDAO feedbackMessageResponseUnitDAO;
    private FeedbackMessageMetaInfoResponseUnitDAO feedbackMessageMetaInfoResponseUnitDAO;
    private FeedbackMessageOptionsResponseUnitDAO feedbackMessageOptionsResponseUnitDAO;

    private BGMeterListLookUpDAO bgMeterListLookUpDAO;
    private BloodGlucoseTargetsLookUpDAO bloodGlucoseTargetsLookUpDAO;
    private HelpVideoListLookUpDAO helpVideoListLookUpDAO;
    private ImportedMedicationDAO importedMedicationDAO;
    private OnboardingLookUpDAO onboardingLookUpDAO;
    private OnboardingStatusLookUpDAO onboardingStatusLookUpDAO;
    private PatientChatGroupDetailsResponseLookUpDAO patientChatGroupDetailsResponseLookUpDAO;
    private AccessDetailsLookUpDAO accessDetailsLookUpDAO;
    private FoodCategoryDAO foodCategoryDAO;
    private FoodItemDAO foodItemDAO;
    private MealDAO mealDAO;
    private MealItemDAO mealItemDAO;
    private PracticeProviderListLookUpDAO practiceProviderListLookUpDAO;
    private QuestionListLookUpDAO questionListLookUpDAO;
    private EthnicityListLookUpDAO ethnicityListLookUpDAO;
    private FaqListLookUpDAO faqListLookUpDAO;
    private HomeScreenTaskDAO homeScreenTaskDAO;
    private TrendingBGDAO trendingBGDAO;
    private ArticleDAO articleDAO;
    private LessonDAO lessonDAO;
    private LivingWithDiabetesDAO livingWithDiabetesDAO;
    private RecipeDAO recipeDAO;
    private LearningLibraryDAO learningLibraryDAO;
    private VideoDAO videoDAO;
    private CopyrightYearLookUpDAO copyrightYearLookUpDAO;
    private ContactListLookUpDAO contactListLookUpDAO;
    private PatientCarbTargetListLookUpDAO patientCarbTargetListLookUpDAO;
    private MealScheduleListLookUpDAO mealScheduleListLookUpDAO;
    private FatSecretAccessTokenLookUpDAO fatSecretAccessTokenLookUpDAO;

    /**
     * These three helpers are built from the inherited mContext rather than from the database or a
     * string. Their getters are the only code here that reads mContext.
     */
    private FeedbackFilesDAO feedbackFilesDAO;
    private RepositoriesCleaner repositoriesCleaner;
    private DataMigrator dataMigrator;

    /**
     * Not a DAO: getElogCache builds it with no arguments and shares one instance per factory with
     * every caller.
     */
    private ElogCache elogCache;

    /**
     * From medicationDAO down to slidingScaleDoseDAO and medicationFrequencyDAO, each is built on
     * the SQLite database. The refill, carb details and comment category fields that follow are
     * LookUps.
     */
    private MedicationDAO medicationDAO;
    private PrescriptionDAO prescriptionDAO;
    private DoseDAO doseDAO;
    private CorrectionFactorDoseDAO correctionFactorDoseDAO;
    private InsulinToCarbRatioDAO insulinToCarbRatioDAO;
    private SlidingScaleDoseDAO slidingScaleDoseDAO;
    private MedicationFrequencyDAO medicationFrequencyDAO;
    private RxRefillLookUpDAO rxRefillLookUpDAO;
    private CarbDetailsLookUpDAO carbDetailsLookUpDAO;
    private ElogCommentCategoryListLookUpDAO elogCommentCategoryListLookUpDAO;

    private ELOGEntryDAO elogEntryDAO;

    /**
     * Each entry-type DAO in this block is built on the SQLite database. Each is cached on its
     * own, so the first call to each getter fetches the connector again.
     */
    private BgEntryDAO bgEntryDAO;
    private MedEntryDAO medEntryDAO;
    private CarbsEntryDAO carbsEntryDAO;
    private ElogFoodItemDAO elogFoodItemDAO;
    private CommentEntryDAO commentEntryDAO;
    private CommentEntryFreeTextDAO commentEntryFreeTextDAO;
    private ExerciseEntryDAO exerciseEntryDAO;
    private ElogCarbImageDAO elogCarbImageDAO;
    private SleepDAO sleepDAO;
    private StepDAO stepDAO;
    private ElogWaterDAO elogWaterDAO;
    private ElogFruitDAO elogFruitDAO;
    private ElogVegetableDAO elogVegetableDAO;

    private ServerBaseUrlLookUpDAO serverBaseUrlLookUpDAO;
    /**
     * Built by getActivityTypeDAO with a no-argument constructor, so it depends on neither the
     * context nor the store factory.
     */
    private ActivityTypeDAO activityTypeDAO;
    private PatientRewardPointsDetailDAO patientRewardPointsDetailDAO;
    private PostponeShipmentRequestDAO postponeShipmentRequestDAO;
    private RatingFeatureListLookUpDAO ratingFeatureListLookUpDAO;
    private StateListLookUpDAO stateListLookUpDAO;
    private CountryListLookUpDAO countryListLookUpDAO;
    private CategoryListLookUpDAO categoryListLookUpDAO;
    private DiseaseTypeDAO diseaseTypeDAO;
    private ActivityFeedbackImageResponseUnitDAO activityFeedbackImageResponseUnitDAO;
    private ActivityFeedbackMessageResponseUnitDAO activityFeedbackMessageResponseUnitDAO;
    private ActivityFeedbackMessageMetaInfoResponseUnitDAO activityFeedbackMessageMetaInfoResponseUnitDAO;
    private ActivityFeedbackMessageOptionsResponseUnitDAO activityFeedbackMessageOptionsResponseUnitDAO;
    private LastSyncedDeviceDetailsLookUpDAO lastSyncedDeviceDetailsLookUpDAO;

    /**
     * The curriculum, meal plan and basal titration fields mix LookUps built from a string with
     * DAOs built on the database; each getter below shows which.
     */
    private CurriculumCourseProgressDAO curriculumCourseProgressDAO;
    private CurriculumProgressTopicLookUpDAO curriculumProgressTopicLookUpDAO;
    private DPPCurriculumUnlockProgressDAO dppCurriculumUnlockProgressDAO;
    private RecipeFilterCategoryListLookUpDAO recipeFilterCategoryListLookUpDAO;
    private LevelOfEducationListLookUpDAO levelOfEducationListLookUpDAO;
    private CalorieGoalLookUpDAO calorieGoalLookUpDAO;
    private MealPlanEntryDAO mealPlanEntryDAO;
    private MealPlanDayItemDAO mealPlanDayItemDAO;
    private MealPlanFoodDAO mealPlanFoodDAO;
    private BasalTitrationDetailLookUpDAO basalTitrationDetailLookUpDAO;
    private BasalTitrationDoseDetailDAO basalTitrationDoseDetailDAO;
    private BasalTitrationBgEntryDAO basalTitrationBgEntryDAO;
    /**
     * Only hands both arguments to the superclass and builds no DAO here. Every cache field starts
     * null, so the first call to each getter pays the construction cost, including a connector
     * fetch for the database-backed ones.
     */
    public DataAccessObjectFactory(Context context, IDataStoreFactory dataStoreFactory) {
        // This class never assigns mContext or mDataStoreFactory itself; the getters below read
        // those fields as the superclass provides them.
        super(context, dataStoreFactory);
    }

    /**
     * Uses the runtime class, so a subclass would report its own simple name. An instance of this
     * class returns "DataAccessObjectFactory", without the package prefix.
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * LookUp-style getter: the object is built from an empty string literal and no database
     * handle. Holding the factory lock also blocks every other getter on this factory until it
     * returns.
     */
    public synchronized PatientAccountLookUpDAO getPatientAccountLookUpDAO() {
        // Null means either never built or a previous constructor call threw before the
        // assignment; in both cases a fresh construction is tried.
        if(patientAccountLookUpDAO == null) {
            patientAccountLookUpDAO = new PatientAccountLookUpDAO("");
        }

        // Every caller after the first gets this same reference, so state held inside the DAO is
        // shared across callers.
        return patientAccountLookUpDAO;
    }

    /**
     * Database-backed getter. The store factory's connector is cast to SQLiteConnector before its
     * database is taken. A connector of another class fails with ClassCastException, and a null
     * connector fails with NullPointerException on GetSQLiteDatabase. Either way the field stays
     * null.
     */
    public synchronized AppRatingRequestDAO getAppRatingRequestDAO() {
        if(appRatingRequestDAO == null) {
            // The connector is asked for only on the first successful call. After that the DAO
            // keeps the database object passed here, and the factory never rebuilds it to pick up
            // a different one.
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            appRatingRequestDAO = new AppRatingRequestDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        // Returned without touching the connector again.
        return appRatingRequestDAO;
    }

    //fatscret start
    public synchronized FatSecretAccessTokenLookUpDAO getFatSecretAccessTokenLookUpDAO() {
        // Built from a string only, like the other LookUps, so no store factory or connector
        // access happens here.
        if (fatSecretAccessTokenLookUpDAO == null) {
            fatSecretAccessTokenLookUpDAO = new FatSecretAccessTokenLookUpDAO("");
        }

        // The same token LookUp object is handed to every caller for the factory's lifetime.
        return fatSecretAccessTokenLookUpDAO;
    }
    //fatscret end

    public synchronized PatientRewardPointsDetailDAO getPatientRewardPointsDetailDAO() {
        // Database-backed, like getAppRatingRequestDAO. Each database-backed getter fetches and
        // casts the connector on its own first call; nothing caches the connector itself in this
        // class.
        if (patientRewardPointsDetailDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            // The database handle is taken while the factory lock is held, so a slow connector
            // delays every other getter on this factory.
            patientRewardPointsDetailDAO = new PatientRewardPointsDetailDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return patientRewardPointsDetailDAO;
    }

    /**
     * The cast and database fetch happen under the lock, and only while the field is null.
     */
    public synchronized PostponeShipmentRequestDAO getPostponeShipmentRequestDAO() {
        if (postponeShipmentRequestDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            postponeShipmentRequestDAO = new PostponeShipmentRequestDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return postponeShipmentRequestDAO;
    }

    /**
     * LookUp getter with no database access. The rating feature list behaves like the state,
     * country and category list getters that follow.
     */
    public synchronized RatingFeatureListLookUpDAO getRatingFeatureListLookUpDAO() {
        if(ratingFeatureListLookUpDAO == null) {
            ratingFeatureListLookUpDAO = new RatingFeatureListLookUpDAO("");
        }

        return ratingFeatureListLookUpDAO;
    }

    /**
     * String-argument LookUp. The first call constructs it, and later calls return the same
     * object.
     */
    public synchronized StateListLookUpDAO getStateListLookUpDAO() {
        if(stateListLookUpDAO == null) {
            stateListLookUpDAO = new StateListLookUpDAO("");
        }

        return stateListLookUpDAO;
    }

    /**
     * Same LookUp shape as the state list. The country list never receives the database.
     */
    public synchronized CountryListLookUpDAO getCountryListLookUpDAO() {
        if(countryListLookUpDAO == null) {
            countryListLookUpDAO = new CountryListLookUpDAO("");
        }

        return countryListLookUpDAO;
    }

    /**
     * Last of the plain list LookUps in this run. The disease type getter after it switches to the
     * database-backed path.
     */
    public synchronized CategoryListLookUpDAO getCategoryListLookUpDAO() {
        if(categoryListLookUpDAO == null) {
            categoryListLookUpDAO = new CategoryListLookUpDAO("");
        }

        return categoryListLookUpDAO;
    }

    /**
     * Database-backed, despite sitting among LookUp list getters. It needs a working
     * SQLiteConnector on its first call.
     */
    public synchronized DiseaseTypeDAO getDiseaseTypeDAO() {
        if(diseaseTypeDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            diseaseTypeDAO = new DiseaseTypeDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return diseaseTypeDAO;
    }

    /**
     * First of four activity feedback getters. Each builds its own DAO on the database, so calling
     * all four in a row fetches and casts the connector four times on a fresh factory.
     */
    public synchronized ActivityFeedbackImageResponseUnitDAO getActivityFeedbackImageResponseUnitDAO() {
        if(activityFeedbackImageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            activityFeedbackImageResponseUnitDAO = new ActivityFeedbackImageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return activityFeedbackImageResponseUnitDAO;
    }

    /**
     * The message DAO of the activity feedback group. It is independent of the image DAO above:
     * either can exist without the other.
     */
    public synchronized ActivityFeedbackMessageResponseUnitDAO getActivityFeedbackMessageResponseUnitDAO() {
        if(activityFeedbackMessageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            activityFeedbackMessageResponseUnitDAO = new ActivityFeedbackMessageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return activityFeedbackMessageResponseUnitDAO;
    }

    /**
     * The meta-info DAO of the activity group, built on the same kind of database handle as its
     * siblings.
     */
    public synchronized ActivityFeedbackMessageMetaInfoResponseUnitDAO getActivityFeedbackMessageMetaInfoResponseUnitDAO() {
        if(activityFeedbackMessageMetaInfoResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            activityFeedbackMessageMetaInfoResponseUnitDAO = new ActivityFeedbackMessageMetaInfoResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return activityFeedbackMessageMetaInfoResponseUnitDAO;
    }

    /**
     * The options DAO closes the activity group. Its field and the three sibling fields are never
     * cleared, so all four persist once built.
     */
    public synchronized ActivityFeedbackMessageOptionsResponseUnitDAO getActivityFeedbackMessageOptionsResponseUnitDAO() {
        if(activityFeedbackMessageOptionsResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            activityFeedbackMessageOptionsResponseUnitDAO = new ActivityFeedbackMessageOptionsResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return activityFeedbackMessageOptionsResponseUnitDAO;
    }

    /**
     * LookUp without database access; the last synced device details come from a string-argument
     * constructor.
     */
    public synchronized LastSyncedDeviceDetailsLookUpDAO getLastSyncedDeviceDetailsLookUpDAO() {
        if(lastSyncedDeviceDetailsLookUpDAO == null) {
            lastSyncedDeviceDetailsLookUpDAO = new LastSyncedDeviceDetailsLookUpDAO("");
        }

        return lastSyncedDeviceDetailsLookUpDAO;
    }

    /**
     * Database-backed curriculum course progress DAO. A failure in the cast or in the constructor
     * leaves the field null for a retry.
     */
    public synchronized CurriculumCourseProgressDAO getCurriculumCourseProgressDAO(){
        if(curriculumCourseProgressDAO==null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            curriculumCourseProgressDAO = new CurriculumCourseProgressDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return curriculumCourseProgressDAO;
    }

    /**
     * The if has no braces, so only the assignment is conditional and the return runs every time.
     * Adding a second statement under the if without braces would make it unconditional.
     */
    public synchronized CurriculumProgressTopicLookUpDAO getCurriculumProgressTopicLookUpDAO(){
        if(curriculumProgressTopicLookUpDAO==null)
            curriculumProgressTopicLookUpDAO = new CurriculumProgressTopicLookUpDAO("");
        // Returns either the instance just built or the one from an earlier call.
        return curriculumProgressTopicLookUpDAO;
    }

    /**
     * Database-backed unlock progress DAO, cached separately from the course progress DAO above.
     */
    public synchronized DPPCurriculumUnlockProgressDAO getDPPCurriculumUnlockProgressDAO() {
        if(dppCurriculumUnlockProgressDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            dppCurriculumUnlockProgressDAO = new DPPCurriculumUnlockProgressDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return dppCurriculumUnlockProgressDAO;
    }

    /**
     * LookUp getter; recipe filter categories are built from a string, while recipes themselves
     * use the database-backed getRecipeDAO.
     */
    public synchronized RecipeFilterCategoryListLookUpDAO getRecipeFilterCategoryListLookUpDAO() {
        if(recipeFilterCategoryListLookUpDAO == null) {
            recipeFilterCategoryListLookUpDAO = new RecipeFilterCategoryListLookUpDAO("");
        }

        return recipeFilterCategoryListLookUpDAO;
    }

    /**
     * String-argument LookUp, built once and shared.
     */
    public synchronized LevelOfEducationListLookUpDAO getLevelOfEducationListLookUpDAO() {
        if(levelOfEducationListLookUpDAO == null) {
            levelOfEducationListLookUpDAO = new LevelOfEducationListLookUpDAO("");
        }

        return levelOfEducationListLookUpDAO;
    }

    /**
     * LookUp for the calorie goal. Unlike the meal plan DAOs that follow, it receives no database.
     */
    public synchronized CalorieGoalLookUpDAO getCalorieGoalLookUpDAO(){
        if(calorieGoalLookUpDAO == null){
            calorieGoalLookUpDAO = new CalorieGoalLookUpDAO("");
        }
        return calorieGoalLookUpDAO;
    }

    /**
     * First of three meal plan getters, each database-backed and cached independently. Building
     * the entry DAO does not build the day item or food DAOs.
     */
    public synchronized MealPlanEntryDAO getMealPlanEntryDAO() {
        if (mealPlanEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            mealPlanEntryDAO = new MealPlanEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return mealPlanEntryDAO;
    }

    /**
     * Database-backed; the day item cache is separate from the entry and food caches.
     */
    public synchronized MealPlanDayItemDAO getMealPlanDayItemDAO() {
        if (mealPlanDayItemDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            mealPlanDayItemDAO = new MealPlanDayItemDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return mealPlanDayItemDAO;
    }

    /**
     * Completes the meal plan trio. Like its siblings, it keeps the database object it receives
     * here for the factory's lifetime.
     */
    public synchronized MealPlanFoodDAO getMealPlanFoodDAO() {
        if (mealPlanFoodDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            mealPlanFoodDAO = new MealPlanFoodDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return mealPlanFoodDAO;
    }

    /**
     * The basal titration detail is a LookUp without database, while the dose detail and BG entry
     * getters below are database-backed.
     */
    public synchronized BasalTitrationDetailLookUpDAO getBasalTitrationDetailLookUpDAO() {
        if(basalTitrationDetailLookUpDAO == null) {
            basalTitrationDetailLookUpDAO = new BasalTitrationDetailLookUpDAO("");
        }
        return basalTitrationDetailLookUpDAO;
    }

    /**
     * Database-backed basal dose detail, built on the first call only.
     */
    public synchronized BasalTitrationDoseDetailDAO getBasalTitrationDoseDetailDAO() {
        if (basalTitrationDoseDetailDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            basalTitrationDoseDetailDAO = new BasalTitrationDoseDetailDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return basalTitrationDoseDetailDAO;
    }

    /**
     * Database-backed basal BG entry DAO, cached apart from the general getBgEntryDAO object.
     */
    public synchronized BasalTitrationBgEntryDAO getBasalTitrationBgEntryDAO() {
        if (basalTitrationBgEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            basalTitrationBgEntryDAO = new BasalTitrationBgEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return basalTitrationBgEntryDAO;
    }


    /**
     * Database-backed smart prompt action DAO. Its field is declared first in the class, but that
     * order has no effect on when it is built.
     */
    public synchronized SmartPromptActionDAO getSmartPromptActionDAO() {
        if (smartPromptActionDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            smartPromptActionDAO = new SmartPromptActionDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return smartPromptActionDAO;
    }

    /**
     * LookUp for the bolus ICR reference list, built from a string with no database.
     */
    public synchronized BolusICRReferenceListLookUpDAO getBolusICRReferenceListLookUpDAO() {
        if(bolusICRReferenceListLookUpDAO == null) {
            bolusICRReferenceListLookUpDAO = new BolusICRReferenceListLookUpDAO("");
        }

        return bolusICRReferenceListLookUpDAO;
    }

    /**
     * LookUp for the bolus titration BG rules.
     */
    public synchronized BolusTitrationBGRuleListLookUpDAO getBolusTitrationBGRuleListLookUpDAO() {
        if(bolusTitrationBGRuleListLookUpDAO == null) {
            bolusTitrationBGRuleListLookUpDAO = new BolusTitrationBGRuleListLookUpDAO("");
        }

        return bolusTitrationBGRuleListLookUpDAO;
    }

    /**
     * LookUp for bolus titration details. Compare getBolusTitrationDoseDetailDAO, which is the
     * database-backed half of the bolus pair.
     */
    public synchronized BolusTitrationDetailLookUpDAO getBolusTitrationDetailLookUpDAO() {
        if(bolusTitrationDetailLookUpDAO == null) {
            bolusTitrationDetailLookUpDAO = new BolusTitrationDetailLookUpDAO("");
        }

        return bolusTitrationDetailLookUpDAO;
    }

    /**
     * Database-backed bolus dose detail DAO, under the same cast-and-fetch rule as the other
     * database getters.
     */
    public synchronized BolusTitrationDoseDetailDAO getBolusTitrationDoseDetailDAO() {
        if (bolusTitrationDoseDetailDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            bolusTitrationDoseDetailDAO = new BolusTitrationDoseDetailDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return bolusTitrationDoseDetailDAO;
    }

    /**
     * String-argument LookUp for the even-dose list.
     */
    public synchronized MedEvenDoseListLookUpDAO getMedEvenDoseListLookUpDAO() {
        if(medEvenDoseListLookUpDAO == null) {
            medEvenDoseListLookUpDAO = new MedEvenDoseListLookUpDAO("");
        }

        return medEvenDoseListLookUpDAO;
    }

    /**
     * Premix detail LookUp. Of the three premix getters, only the dose detail receives the
     * database.
     */
    public synchronized PremixTitrationDetailLookUpDAO getPremixTitrationDetailLookUpDAO() {
        if(premixTitrationDetailLookUpDAO == null) {
            premixTitrationDetailLookUpDAO = new PremixTitrationDetailLookUpDAO("");
        }

        return premixTitrationDetailLookUpDAO;
    }

    /**
     * Database-backed premix dose detail. A ClassCastException from the connector cast propagates
     * to the caller uncaught.
     */
    public synchronized PremixTitrationDoseDetailDAO getPremixTitrationDoseDetailDAO() {
        if (premixTitrationDoseDetailDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            premixTitrationDoseDetailDAO = new PremixTitrationDoseDetailDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return premixTitrationDoseDetailDAO;
    }

    /**
     * Premix section list LookUp, built without database access.
     */
    public synchronized PremixTitrationSectionListLookUpDAO getPremixTitrationSectionListLookUpDAO() {
        if(premixTitrationSectionListLookUpDAO == null) {
            premixTitrationSectionListLookUpDAO = new PremixTitrationSectionListLookUpDAO("");
        }

        return premixTitrationSectionListLookUpDAO;
    }

    /**
     * Request-side deep link LookUp. It is constructed exactly like the response LookUp below,
     * from a string only.
     */
    public synchronized DeepLinkEligibilityRequestLookUpDAO getDeepLinkEligibilityRequestLookUpDAO() {
        if(deepLinkEligibilityRequestLookUpDAO == null) {
            deepLinkEligibilityRequestLookUpDAO = new DeepLinkEligibilityRequestLookUpDAO("");
        }
        return deepLinkEligibilityRequestLookUpDAO;
    }

    /**
     * Response-side deep link LookUp, cached in its own field.
     */
    public synchronized DeepLinkEligibilityResponseLookUpDAO getDeepLinkEligibilityResponseLookUpDAO() {
        if(deepLinkEligibilityResponseLookUpDAO == null) {
            deepLinkEligibilityResponseLookUpDAO = new DeepLinkEligibilityResponseLookUpDAO("");
        }
        return deepLinkEligibilityResponseLookUpDAO;
    }

	/**
	 * LookUp for recipient relationships, unrelated to the database-backed getRecipientDAO.
	 */
	public synchronized RecipientRelationshipListLookUpDAO getRecipientRelationshipListLookUpDAO() {
		if(recipientRelationshipListLookUpDAO == null) {
			recipientRelationshipListLookUpDAO = new RecipientRelationshipListLookUpDAO("");
		}

		return recipientRelationshipListLookUpDAO;
	}

	/**
	 * Reward rules LookUp. The reward rules, summary and tier getters all use the string-only
	 * path.
	 */
	public synchronized RewardRulesListLookUpDAO getRewardRulesListLookUpDAO(){
		if(rewardRulesListLookUpDAO == null) {
			rewardRulesListLookUpDAO = new RewardRulesListLookUpDAO("");
		}
		return rewardRulesListLookUpDAO;
	}

	/**
	 * Reward summary LookUp, shared by every caller once built.
	 */
	public synchronized RewardSummaryLookUpDAO getRewardSummaryLookUpDAO(){
		if(rewardSummaryLookUpDAO == null) {
			rewardSummaryLookUpDAO = new RewardSummaryLookUpDAO("");
		}
		return rewardSummaryLookUpDAO;
	}

	/**
	 * Reward tier levels LookUp. The patient reward points detail, by contrast, is
	 * database-backed.
	 */
	public synchronized RewardTierLevelsListLookUpDAO getRewardTierLevelsListLookUpDAO(){
		if(rewardTierLevelsListLookUpDAO == null) {
			rewardTierLevelsListLookUpDAO = new RewardTierLevelsListLookUpDAO("");
		}
		return rewardTierLevelsListLookUpDAO;
	}

	/**
	 * Database-backed CGM eLog entry DAO. Its field name differs in case from the getter name.
	 */
	public synchronized CGMELOGEntryDAO getCGMELOGEntryDAO(){
		if(cgmElogEntryDAO == null){
			SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
			cgmElogEntryDAO = new CGMELOGEntryDAO(sqLiteConnector.GetSQLiteDatabase());
		}
		return cgmElogEntryDAO;
	}

    /**
     * Database-backed CGM BG entry DAO, cached apart from the plain BgEntryDAO and
     * BasalTitrationBgEntryDAO objects.
     */
    public synchronized CGMBgEntryDAO getCGMBgEntryDAO() {
        if(cgmBgEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            cgmBgEntryDAO = new CGMBgEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return cgmBgEntryDAO;
    }

    /**
     * Opens the symptom feedback group of four database-backed getters, which mirror the activity,
     * BP, weight and general groups.
     */
    public synchronized SymptomFeedbackImageResponseUnitDAO getSymptomFeedbackImageResponseUnitDAO() {
        if(symptomFeedbackImageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            symptomFeedbackImageResponseUnitDAO = new SymptomFeedbackImageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return symptomFeedbackImageResponseUnitDAO;
    }

    /**
     * Symptom feedback message DAO, built only when first requested.
     */
    public synchronized SymptomFeedbackMessageResponseUnitDAO getSymptomFeedbackMessageResponseUnitDAO() {
        if(symptomFeedbackMessageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            symptomFeedbackMessageResponseUnitDAO = new SymptomFeedbackMessageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return symptomFeedbackMessageResponseUnitDAO;
    }

    /**
     * Symptom feedback meta-info DAO, with the same lazy, lock-held construction as its siblings.
     */
    public synchronized SymptomFeedbackMessageMetaInfoResponseUnitDAO getSymptomFeedbackMessageMetaInfoResponseUnitDAO() {
        if(symptomFeedbackMessageMetaInfoResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            symptomFeedbackMessageMetaInfoResponseUnitDAO = new SymptomFeedbackMessageMetaInfoResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return symptomFeedbackMessageMetaInfoResponseUnitDAO;
    }

    /**
     * Symptom feedback options DAO, the last of the symptom group.
     */
    public synchronized SymptomFeedbackMessageOptionsResponseUnitDAO getSymptomFeedbackMessageOptionsResponseUnitDAO() {
        if(symptomFeedbackMessageOptionsResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            symptomFeedbackMessageOptionsResponseUnitDAO = new SymptomFeedbackMessageOptionsResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return symptomFeedbackMessageOptionsResponseUnitDAO;
    }

    /**
     * LookUp for heart rate targets, built without database.
     */
    public synchronized HeartRateTargetListLookUpDAO getHeartRateTargetListLookUpDAO() {
        if(heartRateTargetListLookUpDAO == null) {
            heartRateTargetListLookUpDAO = new HeartRateTargetListLookUpDAO("");
        }

        return heartRateTargetListLookUpDAO;
    }

    /**
     * The string argument is split across two lines but is still the same empty literal, so this
     * behaves like the other LookUp getters.
     */
    public synchronized SubscriptionFrequencyListLookUpDAO getSubscriptionFrequencyListLookUpDAO(){
	    if(subscriptionFrequencyListLookUpDAO == null) {
		    subscriptionFrequencyListLookUpDAO = new SubscriptionFrequencyListLookUpDAO(
				    "");
	    }

	    return subscriptionFrequencyListLookUpDAO;
    }

    /**
     * Request-side prospect eligibility LookUp, with its argument split across lines like the
     * subscription frequency getter.
     */
    public synchronized ProspectUserEligibilityRequestLookUpDAO getProspectUserEligibilityRequestLookUpDAO(){
	    if(prospectUserEligibilityRequestLookUpDAO == null) {
		    prospectUserEligibilityRequestLookUpDAO = new ProspectUserEligibilityRequestLookUpDAO(
				    "");
	    }
	    return prospectUserEligibilityRequestLookUpDAO;
    }

    /**
     * Response-side prospect eligibility DAO. Unlike its request counterpart, it is built on the
     * SQLite database.
     */
    public synchronized ProspectUserEligibilityResponseDAO getProspectUserEligibilityResponseDAO(){
		if(prospectUserEligibilityResponseDAO == null){
			SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
			prospectUserEligibilityResponseDAO = new ProspectUserEligibilityResponseDAO(sqLiteConnector.GetSQLiteDatabase());
		}
		return prospectUserEligibilityResponseDAO;
    }

    /**
     * Symptom tracker colours LookUp. Of the six symptom tracker getters, the first three are
     * LookUps.
     */
    public synchronized SymptomTrackerReportColoursListLookUpDAO getSymptomTrackerReportColoursListLookUpDAO() {
        if (symptomTrackerReportColoursListLookUpDAO == null) {
            symptomTrackerReportColoursListLookUpDAO = new SymptomTrackerReportColoursListLookUpDAO("");
        }
        return symptomTrackerReportColoursListLookUpDAO;
    }

    /**
     * Symptom severity LookUp, built from a string.
     */
    public synchronized SymptomTrackerSeverityLookUpDAO getSymptomTrackerSeverityLookUpDAO() {
        if (symptomTrackerSeverityLookUpDAO == null) {
            symptomTrackerSeverityLookUpDAO = new SymptomTrackerSeverityLookUpDAO("");
        }
        return symptomTrackerSeverityLookUpDAO;
    }

    /**
     * Symptom tracker LookUp, the last string-only one of the group.
     */
    public synchronized SymptomTrackerLookUpDAO getSymptomTrackerLookUpDAO() {
        if (symptomTrackerLookUpDAO == null) {
            symptomTrackerLookUpDAO = new SymptomTrackerLookUpDAO("");
        }
        return symptomTrackerLookUpDAO;
    }

    /**
     * Database-backed symptom tracker request DAO; the group switches to the connector path here.
     */
    public synchronized SymptomTrackerRequestDAO getSymptomTrackerRequestDAO() {
        if (symptomTrackerRequestDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            symptomTrackerRequestDAO = new SymptomTrackerRequestDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return symptomTrackerRequestDAO;
    }

    /**
     * Database-backed question answers DAO, cached independently of the request DAO.
     */
    public synchronized SymptomTrackerQuestionAnswersDAO getSymptomTrackerQuestionAnswersDAO() {
        if (symptomTrackerQuestionAnswersDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            symptomTrackerQuestionAnswersDAO = new SymptomTrackerQuestionAnswersDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return symptomTrackerQuestionAnswersDAO;
    }

    /**
     * Database-backed symptom tracker sync DAO. Building it does not build the request or answers
     * DAOs.
     */
    public synchronized SymptomTrackerSyncDAO getSymptomTrackerSyncDAO() {
        if (symptomTrackerSyncDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            symptomTrackerSyncDAO = new SymptomTrackerSyncDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return symptomTrackerSyncDAO;
    }

    /**
     * LookUp for heart rate report colours.
     */
    public synchronized HRReportColoursListLookUpDAO getHRReportColoursListLookUpDAO() {
	    if(hrReportColoursListLookUpDAO == null) {
		    hrReportColoursListLookUpDAO = new HRReportColoursListLookUpDAO("");
	    }

	    return hrReportColoursListLookUpDAO;
    }

    /**
     * LookUp for weight report colours, parallel to the heart rate and symptom colour LookUps.
     */
    public synchronized WeightReportColoursListLookUpDAO getWeightReportColoursListLookUpDAO() {
        if(weightReportColoursListLookUpDAO == null) {
            weightReportColoursListLookUpDAO = new WeightReportColoursListLookUpDAO("");
        }

        return weightReportColoursListLookUpDAO;
    }

    /**
     * The brace-less if guards only the assignment below it, as in
     * getCurriculumProgressTopicLookUpDAO.
     */
    public synchronized SystolicBPTargetLookUpDAO getSystolicBPTargetLookUpDAO() {
        if(systolicBPTargetLookUpDAO == null)
            systolicBPTargetLookUpDAO = new SystolicBPTargetLookUpDAO("");
        return systolicBPTargetLookUpDAO;
    }

    /**
     * Same brace-less shape; adding a statement under the if needs braces added too.
     */
    public synchronized TestStripSubscriptionLookUpDAO getTestStripSubscriptionLookUpDAO() {
        if(testStripSubscriptionLookUpDAO == null)
            testStripSubscriptionLookUpDAO = new TestStripSubscriptionLookUpDAO("");
        return testStripSubscriptionLookUpDAO;
    }

    /**
     * Database-backed order request DAO. The subscription LookUp above stays database-free.
     */
    public synchronized OrderStripsRequestDAO getOrderStripsRequestDAO() {
	    if(orderStripsRequestDAO==null){
		    SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
		    orderStripsRequestDAO = new OrderStripsRequestDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return orderStripsRequestDAO;
    }

    /**
     * Shipping address list LookUp, built from a string.
     */
    public synchronized PatientShippingAddressListLookUpDAO getPatientShippingAddressListLookUpDAO() {
	    if(patientShippingAddressListLookUpDAO==null){
		    patientShippingAddressListLookUpDAO=new PatientShippingAddressListLookUpDAO("");
	    }
	    return patientShippingAddressListLookUpDAO;
    }

    /**
     * Database-backed request DAO for changing the shipment address, cached apart from the address
     * list LookUp.
     */
    public synchronized ModifyShipmentAddressRequestDAO getModifyShipmentAddressRequestDAO() {
        if(modifyShipmentAddressRequestDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            modifyShipmentAddressRequestDAO = new ModifyShipmentAddressRequestDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return modifyShipmentAddressRequestDAO;
    }

    /**
     * Manual order list LookUp without database.
     */
    public synchronized TestStripManualOrderListLookUpDAO getTestStripManualOrderListLookUpDAO() {
	    if(testStripManualOrderListLookUpDAO==null){
		    testStripManualOrderListLookUpDAO=new TestStripManualOrderListLookUpDAO("");
	    }
	    return testStripManualOrderListLookUpDAO;
    }

    /**
     * Postpone schedule list LookUp. The postpone request itself goes through the database-backed
     * getPostponeShipmentRequestDAO.
     */
    public synchronized TestStripPostponseScheduleListLookUpDAO getTestStripPostponseScheduleListLookUpDAO() {
	    if(testStripPostponseScheduleListLookUpDAO==null){
		    testStripPostponseScheduleListLookUpDAO=new TestStripPostponseScheduleListLookUpDAO("");
	    }
	    return testStripPostponseScheduleListLookUpDAO;
    }

    /**
     * Database-backed inspiration message DAO.
     */
    public synchronized InspirationMessageDAO getInspirationMessageDAO() {
	    if(inspirationMessageDAO==null){
		    SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
		    inspirationMessageDAO=new InspirationMessageDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return inspirationMessageDAO;
    }

    /**
     * Database-backed version DAO, built once and never refreshed by this factory.
     */
    public synchronized VersionDAO getVersionDAO() {
        if(versionDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            versionDAO=new VersionDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return versionDAO;
    }

    /**
     * LookUp for the weekly goal.
     */
    public synchronized HFWeeklyGoalLookUpDAO getHFWeeklyGoalLookUpDAO() {
        if(hfWeeklyGoalLookUpDAO ==null){
            hfWeeklyGoalLookUpDAO=new HFWeeklyGoalLookUpDAO("");
        }
        return hfWeeklyGoalLookUpDAO;
    }

    /**
     * Weight meter list LookUp; the BP meter and BG meter lists use the same path.
     */
    public synchronized WeightMeterListLookUpDAO getWeightMeterListLookUpDAO() {
        if(weightMeterListLookUpDAO == null) {
            weightMeterListLookUpDAO = new WeightMeterListLookUpDAO("");
        }
        return weightMeterListLookUpDAO;
    }

    /**
     * Y-axis label LookUp, string-built.
     */
    public synchronized YAxisLabelLookUpDAO getYAxisLabelLookUpDAO() {
        if(yAxisLabelLookUpDAO == null) {
            yAxisLabelLookUpDAO = new YAxisLabelLookUpDAO("");
        }
        return yAxisLabelLookUpDAO;
    }

    /**
     * BP meter list LookUp.
     */
    public synchronized BPMeterListLookUpDAO getBPMeterListLookUpDAO() {
        if(bpMeterListLookUpDAO == null) {
            bpMeterListLookUpDAO = new BPMeterListLookUpDAO("");
        }
        return bpMeterListLookUpDAO;
    }

    /**
     * CGM zones LookUp, string-built, unlike the CGM entry DAOs.
     */
    public synchronized CGMZonesLookUpDAO getCGMZonesLookUpDAO() {
        if(cgmZonesLookUpDAO == null) {
            cgmZonesLookUpDAO = new CGMZonesLookUpDAO("");
        }
        return cgmZonesLookUpDAO;
    }

    /**
     * Chart bucket LookUp.
     */
    public synchronized ChartBucketLookUpDAO getChartBucketLookUpDAO() {
        if(chartBucketLookUpDAO == null) {
            chartBucketLookUpDAO = new ChartBucketLookUpDAO("");
        }
        return chartBucketLookUpDAO;
    }

    /**
     * Weight goal entry LookUp. Despite the word entry, it receives no database, unlike
     * getWeightEntryDAO.
     */
    public synchronized WeightGoalEntryLookUpDAO getWeightGoalEntryLookUpDAO() {
        if(weightGoalEntryLookUpDAO == null) {
            weightGoalEntryLookUpDAO = new WeightGoalEntryLookUpDAO("");
        }
        return weightGoalEntryLookUpDAO;
    }

    /**
     * Database-backed conversation DAO. It is built independently of the message DAO below, so
     * each can be requested first.
     */
    public synchronized ConversationDAO getConversationDAO() {
        if(conversationDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            conversationDAO = new ConversationDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return conversationDAO;
    }

    /**
     * Database-backed conversation message DAO.
     */
    public synchronized ConversationMessageDAO getConversationMessageDAO() {
        if(conversationMessageDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            conversationMessageDAO = new ConversationMessageDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return conversationMessageDAO;
    }

    /**
     * Database-backed attachment DAO, under the same lazy rule as the conversation pair.
     */
    public synchronized MessageAttachementDAO getMessageAttachementDAO() {
        if(messageAttachementDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            messageAttachementDAO = new MessageAttachementDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return messageAttachementDAO;
    }

    /**
     * Database-backed recipient DAO.
     */
    public synchronized RecipientDAO getRecipientDAO() {
        if(recipientDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            recipientDAO = new RecipientDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return recipientDAO;
    }

    /**
     * Database-backed eLog BP entry DAO, separate from the BP entry DAO below.
     */
    public synchronized ELogBPEntryDAO getELogBPEntryDAO() {
        if(elogBPEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogBPEntryDAO = new ELogBPEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogBPEntryDAO;
    }

    /**
     * Database-backed BP entry DAO.
     */
    public synchronized BPEntryDAO getBPEntryDAO() {
        if(bpEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bpEntryDAO = new BPEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bpEntryDAO;
    }

    /**
     * Database-backed BP comment entry DAO.
     */
    public synchronized BPCommentEntryDAO getBPCommentEntryDAO() {
        if(bpCommentEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bpCommentEntryDAO = new BPCommentEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bpCommentEntryDAO;
    }

    /**
     * Database-backed free-text BP comment DAO, cached apart from the structured comment DAO
     * above.
     */
    public synchronized BPCommentEntryFreeTextDAO getBPCommentEntryFreeTextDAO() {
        if(bpCommentEntryFreeTextDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bpCommentEntryFreeTextDAO = new BPCommentEntryFreeTextDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bpCommentEntryFreeTextDAO;
    }

    /**
     * Database-backed eLog weight entry DAO.
     */
    public synchronized ELogWeightEntryDAO getELogWeightEntryDAO() {
        if(elogWeightEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogWeightEntryDAO = new ELogWeightEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogWeightEntryDAO;
    }

    /**
     * Database-backed weight entry DAO.
     */
    public synchronized WeightEntryDAO getWeightEntryDAO() {
        if(weightEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            weightEntryDAO = new WeightEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return weightEntryDAO;
    }

    /**
     * Feature exclusion LookUp, built from a string with no connector access.
     */
    public synchronized FeatureExclusionLookUpDAO getFeatureExclusionLookUpDAO() {
        if(featureExclusionLookUpDAO == null) {
            featureExclusionLookUpDAO = new FeatureExclusionLookUpDAO("");
        }

        return featureExclusionLookUpDAO;
    }

    /**
     * BP feedback message DAO, first of the four database-backed BP feedback getters.
     */
    public synchronized BPFeedbackMessageResponseUnitDAO getBPFeedbackMessageResponseUnitDAO() {
        if(bpFeedbackMessageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bpFeedbackMessageResponseUnitDAO = new BPFeedbackMessageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bpFeedbackMessageResponseUnitDAO;
    }

    /**
     * BP feedback meta-info DAO.
     */
    public synchronized BPFeedbackMessageMetaInfoResponseUnitDAO getBPFeedbackMessageMetaInfoResponseUnitDAO() {
        if(bpFeedbackMessageMetaInfoResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bpFeedbackMessageMetaInfoResponseUnitDAO = new BPFeedbackMessageMetaInfoResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bpFeedbackMessageMetaInfoResponseUnitDAO;
    }

    /**
     * BP feedback options DAO.
     */
    public synchronized BPFeedbackMessageOptionsResponseUnitDAO getBPFeedbackMessageOptionsResponseUnitDAO() {
        if(bpFeedbackMessageOptionsResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bpFeedbackMessageOptionsResponseUnitDAO = new BPFeedbackMessageOptionsResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bpFeedbackMessageOptionsResponseUnitDAO;
    }

    /**
     * BP feedback image DAO. Here the image getter comes last, while the weight group below starts
     * with its image getter; the order has no effect.
     */
    public synchronized BPFeedbackImageResponseUnitDAO getBPFeedbackImageResponseUnitDAO() {
        if(bpFeedbackImageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bpFeedbackImageResponseUnitDAO = new BPFeedbackImageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bpFeedbackImageResponseUnitDAO;
    }

    /**
     * Weight feedback image DAO, database-backed.
     */
    public synchronized WeightFeedbackImageResponseUnitDAO getWeightFeedbackImageResponseUnitDAO(){
        if(weightFeedbackImageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            weightFeedbackImageResponseUnitDAO = new WeightFeedbackImageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return weightFeedbackImageResponseUnitDAO;
    }

    /**
     * Weight feedback message DAO.
     */
    public synchronized WeightFeedbackMessageResponseUnitDAO getWeightFeedbackMessageResponseUnitDAO(){
        if(weightFeedbackMessageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            weightFeedbackMessageResponseUnitDAO = new WeightFeedbackMessageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return weightFeedbackMessageResponseUnitDAO;
    }

    /**
     * Weight feedback meta-info DAO.
     */
    public synchronized WeightFeedbackMessageMetaInfoResponseUnitDAO getWeightFeedbackMessageMetaInfoResponseUnitDAO(){
        if(weightFeedbackMessageMetaInfoResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            weightFeedbackMessageMetaInfoResponseUnitDAO = new WeightFeedbackMessageMetaInfoResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return weightFeedbackMessageMetaInfoResponseUnitDAO;
    }

    /**
     * Weight feedback options DAO, closing the weight group.
     */
    public synchronized WeightFeedbackMessageOptionsResponseUnitDAO getWeightFeedbackMessageOptionsResponseUnitDAO(){
        if(weightFeedbackMessageOptionsResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            weightFeedbackMessageOptionsResponseUnitDAO = new WeightFeedbackMessageOptionsResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return weightFeedbackMessageOptionsResponseUnitDAO;
    }

    /**
     * Custom food serving type LookUp, string-built.
     */
    public synchronized CustomFoodServingTypeListLookUpDAO getCustomFoodServingTypeListLookUpDAO() {
        if(customFoodServingTypeListLookUpDAO == null) {
            customFoodServingTypeListLookUpDAO = new CustomFoodServingTypeListLookUpDAO("");
        }
        return customFoodServingTypeListLookUpDAO;
    }

    /**
     * Database-backed food item image response DAO.
     */
    public synchronized FoodItemImageResponseDAO getFoodItemImageResponseDAO() {
        if(foodItemImageResponseDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            foodItemImageResponseDAO = new FoodItemImageResponseDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return foodItemImageResponseDAO;
    }

    /**
     * Database-backed image save response DAO, a separate cache from the image response DAO.
     */
    public synchronized FoodItemImageSaveResponseDAO getFoodItemImageSaveResponseDAO() {
        if(foodItemImageSaveResponseDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            foodItemImageSaveResponseDAO = new FoodItemImageSaveResponseDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return foodItemImageSaveResponseDAO;
    }

    /**
     * Human sources list LookUp.
     */
    public synchronized HumanSourcesListLookUpDAO getHumanSourcesListLookUpDAO() {
        if(humanSourcesListLookUpDAO == null) {
            humanSourcesListLookUpDAO = new HumanSourcesListLookUpDAO("");
        }

        return humanSourcesListLookUpDAO;
    }

    /**
     * In-app subscription LookUp.
     */
    public synchronized InAppSubscriptionLookUpDAO getInAppSubscriptionLookUpDAO() {
	    if(inAppSubscriptionLookUpDAO==null){
		    inAppSubscriptionLookUpDAO=new InAppSubscriptionLookUpDAO("");
	    }
	    return inAppSubscriptionLookUpDAO;
    }

    /**
     * The in-app subscription request also uses a LookUp built from a string, unlike the
     * database-backed request DAOs such as getOrderStripsRequestDAO.
     */
    public synchronized InAppSubscriptionRequestLookUpDAO getInAppSubscriptionRequestLookUpDAO() {
	    if(inAppSubscriptionRequestLookUpDAO==null){
		    inAppSubscriptionRequestLookUpDAO=new InAppSubscriptionRequestLookUpDAO("");
	    }
	    return inAppSubscriptionRequestLookUpDAO;
    }

    /**
     * Database-backed learning library resources DAO, separate from getLearningLibraryDAO.
     */
    public synchronized LearningLibraryResourcesDAO getLearningLibraryResourcesDAO() {
        if (learningLibraryResourcesDAO == null) {
	        SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
	        learningLibraryResourcesDAO = new LearningLibraryResourcesDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return learningLibraryResourcesDAO;
    }

    /**
     * CGM glucose targets LookUp.
     */
    public synchronized CGMBloodGlucoseTargetsLookUpDAO getCGMBloodGlucoseTargetsLookUpDAO() {
	    if(cgmBloodGlucoseTargetsLookUpDAO==null){
		    cgmBloodGlucoseTargetsLookUpDAO=new CGMBloodGlucoseTargetsLookUpDAO("");
	    }
	    return cgmBloodGlucoseTargetsLookUpDAO;
    }

    /**
     * Blood pressure target LookUp. The systolic target has its own LookUp getter above.
     */
    public synchronized BloodPressureTargetLookUpDAO getBloodPressureTargetLookUpDAO() {
        if(bloodPressureTargetLookUpDAO==null){
            bloodPressureTargetLookUpDAO=new BloodPressureTargetLookUpDAO("");
        }
        return bloodPressureTargetLookUpDAO;
    }

    /**
     * Help video list LookUp. Videos themselves use the database-backed getVideoDAO.
     */
    public synchronized HelpVideoListLookUpDAO getHelpVideoListLookUpDAO() {
	    if(helpVideoListLookUpDAO==null){
		    helpVideoListLookUpDAO=new HelpVideoListLookUpDAO("");
	    }
	    return helpVideoListLookUpDAO;
    }

    /**
     * Database-backed imported medication DAO, cached apart from getMedicationDAO.
     */
    public synchronized ImportedMedicationDAO getImportedMedicationDAO() {
	    if(importedMedicationDAO==null){
		    SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
		    importedMedicationDAO=new ImportedMedicationDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return importedMedicationDAO;
    }

    /**
     * Onboarding LookUp.
     */
    public synchronized OnboardingLookUpDAO getOnboardingLookUpDAO() {
	    if(onboardingLookUpDAO==null){
		    onboardingLookUpDAO=new OnboardingLookUpDAO("");
	    }
	    return onboardingLookUpDAO;
    }

    /**
     * Onboarding status LookUp, cached separately from the onboarding LookUp.
     */
    public synchronized OnboardingStatusLookUpDAO getOnboardingStatusLookUpDAO() {
	    if(onboardingStatusLookUpDAO==null){
		    onboardingStatusLookUpDAO=new OnboardingStatusLookUpDAO("");
	    }
	    return onboardingStatusLookUpDAO;
    }

    /**
     * Chat group details LookUp, with no database, unlike the conversation DAOs.
     */
    public synchronized PatientChatGroupDetailsResponseLookUpDAO getPatientChatGroupDetailsResponseLookUpDAO() {
	    if(patientChatGroupDetailsResponseLookUpDAO==null){
		    patientChatGroupDetailsResponseLookUpDAO=new PatientChatGroupDetailsResponseLookUpDAO("");
	    }
	    return patientChatGroupDetailsResponseLookUpDAO;
    }

    /**
     * Access details LookUp.
     */
    public synchronized AccessDetailsLookUpDAO getAccessDetailsLookUpDAO() {
	    if(accessDetailsLookUpDAO==null) {
		    accessDetailsLookUpDAO = new AccessDetailsLookUpDAO("");
	    }
	    return accessDetailsLookUpDAO;
    }


    /**
     * Database-backed food category DAO, first of four food and meal getters.
     */
    public synchronized FoodCategoryDAO getFoodCategoryDAO() {
	    if(foodCategoryDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            foodCategoryDAO=new FoodCategoryDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return foodCategoryDAO;
    }

    /**
     * Database-backed food item DAO, separate from the eLog food item DAO.
     */
    public synchronized FoodItemDAO getFoodItemDAO() {
	    if(foodItemDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            foodItemDAO=new FoodItemDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return foodItemDAO;
    }

    /**
     * Database-backed meal DAO.
     */
    public synchronized MealDAO getMealDAO() {
        if(mealDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            mealDAO=new MealDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return mealDAO;
    }

    /**
     * Database-backed meal item DAO.
     */
    public synchronized MealItemDAO getMealItemDAO() {
	    if(mealItemDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            mealItemDAO=new MealItemDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return mealItemDAO;
    }

	/**
	 * Practice provider list LookUp.
	 */
	public synchronized PracticeProviderListLookUpDAO getPracticeProviderListLookUpDAO() {
		if(practiceProviderListLookUpDAO==null){
			practiceProviderListLookUpDAO=new PracticeProviderListLookUpDAO("");
		}
		return practiceProviderListLookUpDAO;
	}

    /**
     * Question list LookUp.
     */
    public synchronized QuestionListLookUpDAO getQuestionListLookUpDAO() {
	    if(questionListLookUpDAO==null){
		    questionListLookUpDAO=new QuestionListLookUpDAO("");
	    }
	    return questionListLookUpDAO;
    }

    /**
     * Ethnicity list LookUp; the race list getter further down follows the same path.
     */
    public synchronized EthnicityListLookUpDAO getEthnicityListLookUpDAO() {
	    if(ethnicityListLookUpDAO==null){
		    ethnicityListLookUpDAO=new EthnicityListLookUpDAO("");
	    }
	    return ethnicityListLookUpDAO;
    }

    /**
     * FAQ list LookUp.
     */
    public synchronized FaqListLookUpDAO getFaqListLookUpDAO() {
	    if(faqListLookUpDAO==null){
		    faqListLookUpDAO=new FaqListLookUpDAO("");
	    }
	    return faqListLookUpDAO;
    }

    /**
     * Database-backed home screen task DAO.
     */
    public synchronized HomeScreenTaskDAO getHomeScreenTaskDAO() {
	    if(homeScreenTaskDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            homeScreenTaskDAO=new HomeScreenTaskDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return homeScreenTaskDAO;
    }

    /**
     * Database-backed trending BG DAO.
     */
    public synchronized TrendingBGDAO getTrendingBGDAO() {
	    if(trendingBGDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            trendingBGDAO=new TrendingBGDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return trendingBGDAO;
    }

    /**
     * Database-backed article DAO, first of a run of content getters on the database.
     */
    public synchronized ArticleDAO getArticleDAO() {
	    if(articleDAO==null){
	        SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            articleDAO=new ArticleDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return articleDAO;
    }

    /**
     * Database-backed lesson DAO.
     */
    public synchronized LessonDAO getLessonDAO() {
	    if(lessonDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            lessonDAO=new LessonDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return lessonDAO;
    }

    /**
     * Database-backed DAO for the living-with-diabetes content.
     */
    public synchronized LivingWithDiabetesDAO getLivingWithDiabetesDAO() {
	    if(livingWithDiabetesDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            livingWithDiabetesDAO=new LivingWithDiabetesDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return livingWithDiabetesDAO;
    }

    /**
     * Database-backed recipe DAO. Recipe filter categories come from a LookUp instead.
     */
    public synchronized RecipeDAO getRecipeDAO() {
	    if(recipeDAO ==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            recipeDAO=new RecipeDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return recipeDAO;
    }

    /**
     * Database-backed learning library DAO.
     */
    public synchronized LearningLibraryDAO getLearningLibraryDAO() {
	    if(learningLibraryDAO==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            learningLibraryDAO=new LearningLibraryDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return learningLibraryDAO;
    }

    /**
     * Database-backed video DAO, ending the content run.
     */
    public synchronized VideoDAO getVideoDAO() {
        if(videoDAO ==null){
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            videoDAO =new VideoDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return videoDAO;
    }

    public synchronized CopyrightYearLookUpDAO getCopyrightYearLookUpDAO() {
	    if(copyrightYearLookUpDAO==null){
		    copyrightYearLookUpDAO=new CopyrightYearLookUpDAO("");
	    }
	    return copyrightYearLookUpDAO;
    }

    /**
     * Contact list LookUp.
     */
    public synchronized ContactListLookUpDAO getContactListLookUpDAO() {
	    if(contactListLookUpDAO==null){
		    contactListLookUpDAO=new ContactListLookUpDAO("");
	    }
	    return contactListLookUpDAO;
    }

    /**
     * Patient carb target list LookUp.
     */
    public synchronized PatientCarbTargetListLookUpDAO getPatientCarbTargetListLookUpDAO() {
        if(patientCarbTargetListLookUpDAO == null) {
            patientCarbTargetListLookUpDAO = new PatientCarbTargetListLookUpDAO("");
        }

        return patientCarbTargetListLookUpDAO;
    }

    /**
     * Meal schedule list LookUp.
     */
    public synchronized MealScheduleListLookUpDAO getMealScheduleListLookUpDAO() {
	    if(mealScheduleListLookUpDAO==null){
		    mealScheduleListLookUpDAO=new MealScheduleListLookUpDAO("");
	    }
	    return mealScheduleListLookUpDAO;
    }

    /**
     * LookUp for the reasons a medication was taken.
     */
    public synchronized MedicationTakenReasonListLookUpDAO getMedicationTakenReasonListLookUpDAO() {
        if(medicationTakenReasonListLookUpDAO == null) {
            medicationTakenReasonListLookUpDAO = new MedicationTakenReasonListLookUpDAO("");
        }
        return medicationTakenReasonListLookUpDAO;
    }

    /**
     * Patient LookUp, cached apart from the patient account LookUp.
     */
    public synchronized PatientLookUpDAO getPatientLookUpDAO() {
        if(patientLookUpDAO == null) {
            patientLookUpDAO = new PatientLookUpDAO("");
        }
        return patientLookUpDAO;
    }

    /**
     * Product feedback list LookUp.
     */
    public synchronized ProductFeedbackListLookUpDAO getProductFeedbackListLookUpDAO() {
        if(productFeedbackListLookUpDAO == null) {
            productFeedbackListLookUpDAO = new ProductFeedbackListLookUpDAO("");
        }
        return productFeedbackListLookUpDAO;
    }

    /**
     * LookUp for no-refill reasons.
     */
    public synchronized NoRefillReasonListLookUpDAO getNoRefillReasonListLookUpDAO() {
        if(noRefillReasonListLookUpDAO == null) {
            noRefillReasonListLookUpDAO = new NoRefillReasonListLookUpDAO("");
        }
        return noRefillReasonListLookUpDAO;
    }

	/**
	 * Language list LookUp.
	 */
	public synchronized LanguageListLookUpDAO getLanguageListLookUpDAO() {
		if(languageListLookUpDAO == null) {
			languageListLookUpDAO = new LanguageListLookUpDAO("");
		}
		return languageListLookUpDAO;
	}

	/**
	 * Smart visit recipient list LookUp. The visit schedule list has its own getter below.
	 */
	public synchronized SmartVisitScheduleRecipientListLookUpDAO getSmartVisitScheduleRecipientListLookUpDAO() {
		if(smartVisitScheduleRecipientListLookUpDAO == null) {
			smartVisitScheduleRecipientListLookUpDAO = new SmartVisitScheduleRecipientListLookUpDAO("");
		}
		return smartVisitScheduleRecipientListLookUpDAO;
	}

    /**
     * Race list LookUp.
     */
    public synchronized RaceListLookUpDAO getRaceListLookUpDAO() {
        if(raceListLookUpDAO == null) {
            raceListLookUpDAO = new RaceListLookUpDAO("");
        }
        return raceListLookUpDAO;
    }

    /**
     * Product refill LookUp. The prescription refill getter further down is also a LookUp.
     */
    public synchronized ProductRefillLookUpDAO getProductRefillLookUpDAO() {
        if(productRefillLookUpDAO == null) {
            productRefillLookUpDAO = new ProductRefillLookUpDAO("");
        }
        return productRefillLookUpDAO;
    }

    /**
     * Splash image LookUp.
     */
    public synchronized SplashImageLookUpDAO getSplashImageLookUpDAO() {
	    if(splashImageLookUpDAO==null){
		    splashImageLookUpDAO=new SplashImageLookUpDAO("");
	    }
	    return splashImageLookUpDAO;
    }

    /**
     * BG validation range LookUp.
     */
    public synchronized BGValidationRangeListLookUpDAO getBGValidationRangeListLookUpDAO() {
        if(bgValidationRangeListLookUpDAO==null){
            bgValidationRangeListLookUpDAO=new BGValidationRangeListLookUpDAO("");
        }
        return bgValidationRangeListLookUpDAO;
    }

    /**
     * Observation target list LookUp.
     */
    public synchronized ObservationTargetListLookUpDAO getObservationTargetListLookUpDAO() {
        if(observationTargetListLookUpDAO==null){
            observationTargetListLookUpDAO=new ObservationTargetListLookUpDAO("");
        }
        return observationTargetListLookUpDAO;
    }

    /**
     * Server file names LookUp.
     */
    public synchronized ServerFileNamesListLookUpDAO getServerFileNamesListLookUpDAO() {
        if(serverFileNamesListLookUpDAO == null) {
            serverFileNamesListLookUpDAO = new ServerFileNamesListLookUpDAO("");
        }
        return serverFileNamesListLookUpDAO;
    }

    /**
     * Units list LookUp.
     */
    public synchronized UnitsListLookUpDAO getUnitsListLookUpDAO() {
        if(unitsListLookUpDAO == null) {
            unitsListLookUpDAO = new UnitsListLookUpDAO("");
        }
        return unitsListLookUpDAO;
    }

    /**
     * Smart visit schedule list LookUp.
     */
    public synchronized SmartVisitScheduleListLookUpDAO getSmartVisitScheduleListLookUpDAO() {
	    if(smartVisitScheduleListLookUpDAO==null){
		    smartVisitScheduleListLookUpDAO=new SmartVisitScheduleListLookUpDAO("");
	    }
	    return smartVisitScheduleListLookUpDAO;
    }

    /**
     * Survey LookUp.
     */
    public synchronized SurveyLookUpDAO getSurveyLookUpDAO() {
	    if(surveyLookUpDAO==null){
		    surveyLookUpDAO=new SurveyLookUpDAO("");
	    }
	    return surveyLookUpDAO;
    }

    /**
     * Weekly challenge list LookUp.
     */
    public synchronized WeeklyChallengeListLookUpDAO getWeeklyChallengeListLookUpDAO() {
	    if(weeklyChallengeListLookUpDAO==null){
		    weeklyChallengeListLookUpDAO=new WeeklyChallengeListLookUpDAO("");
	    }
	    return weeklyChallengeListLookUpDAO;
    }

    /**
     * Weekly goal list LookUp, separate from the weekly goal LookUp above.
     */
    public synchronized WeeklyGoalListLookUpDAO getWeeklyGoalListLookUpDAO() {
	    if(weeklyGoalListLookUpDAO==null){
		    weeklyGoalListLookUpDAO=new WeeklyGoalListLookUpDAO("");
	    }
	    return weeklyGoalListLookUpDAO;
    }

    /**
     * Database-backed reminder DAO, first of three reminder getters.
     */
    public synchronized ReminderDAO getReminderDAO() {
	    if(reminderDAO==null){
		    SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
		    reminderDAO=new ReminderDAO(sqLiteConnector.GetSQLiteDatabase());
	    }
	    return reminderDAO;
    }

    public synchronized ReminderFrequencyDAO getReminderFrequencyDAO() {
        if(reminderFrequencyDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            reminderFrequencyDAO = new ReminderFrequencyDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return reminderFrequencyDAO;
    }

    /**
     * Database-backed reminder event DAO. Building it does not build the reminder or frequency
     * DAOs.
     */
    public synchronized ReminderEventDAO getReminderEventDAO() {
        if(reminderEventDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
            reminderEventDAO = new ReminderEventDAO(sqLiteConnector.GetSQLiteDatabase());
        }
        return reminderEventDAO;
    }


    /**
     * General feedback image DAO, database-backed, opening the fifth four-way feedback group.
     */
    public synchronized FeedbackImageResponseUnitDAO getFeedbackImageResponseUnitDAO() {
        if(feedbackImageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            feedbackImageResponseUnitDAO = new FeedbackImageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return feedbackImageResponseUnitDAO;
    }

    /**
     * General feedback message DAO.
     */
    public synchronized FeedbackMessageResponseUnitDAO getFeedbackMessageResponseUnitDAO() {
        if(feedbackMessageResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            feedbackMessageResponseUnitDAO = new FeedbackMessageResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return feedbackMessageResponseUnitDAO;
    }

    /**
     * General feedback meta-info DAO.
     */
    public synchronized FeedbackMessageMetaInfoResponseUnitDAO getFeedbackMessageMetaInfoResponseUnitDAO() {
        if(feedbackMessageMetaInfoResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            feedbackMessageMetaInfoResponseUnitDAO = new FeedbackMessageMetaInfoResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return feedbackMessageMetaInfoResponseUnitDAO;
    }

    /**
     * General feedback options DAO.
     */
    public synchronized FeedbackMessageOptionsResponseUnitDAO getFeedbackMessageOptionsResponseUnitDAO() {
        if(feedbackMessageOptionsResponseUnitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            feedbackMessageOptionsResponseUnitDAO = new FeedbackMessageOptionsResponseUnitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return feedbackMessageOptionsResponseUnitDAO;
    }

    /**
     * BG meter list LookUp.
     */
    public synchronized BGMeterListLookUpDAO getBGMeterListLookUpDAO() {
	    if(bgMeterListLookUpDAO==null){
		    bgMeterListLookUpDAO=new BGMeterListLookUpDAO("");
	    }
	    return bgMeterListLookUpDAO;
    }

    /**
     * Blood glucose targets LookUp, separate from the CGM targets LookUp.
     */
    public synchronized BloodGlucoseTargetsLookUpDAO getBloodGlucoseTargetsLookUpDAO() {
	    if(bloodGlucoseTargetsLookUpDAO==null){
		    bloodGlucoseTargetsLookUpDAO=new BloodGlucoseTargetsLookUpDAO("");
	    }
	    return bloodGlucoseTargetsLookUpDAO;
    }

    /**
     * Builds the ElogCache with no arguments under the same lock, so every caller of this factory
     * shares one in-memory cache for the factory's lifetime.
     */
    public synchronized ElogCache getElogCache() {
        if(elogCache == null) {
            elogCache = new ElogCache();
        }
        return elogCache;
    }
    /**
     * Database-backed medication DAO, first of the medication and dosing getters.
     */
    public synchronized MedicationDAO getMedicationDAO() {
        if(medicationDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            medicationDAO = new MedicationDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return medicationDAO;
    }
    
    /**
     * Database-backed prescription DAO.
     */
    public synchronized PrescriptionDAO getPrescriptionDAO() {
        if(prescriptionDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            prescriptionDAO = new PrescriptionDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return prescriptionDAO;
    }

    /**
     * Database-backed dose DAO.
     */
    public synchronized DoseDAO getDoseDAO() {
        if(doseDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            doseDAO = new DoseDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return doseDAO;
    }

    /**
     * Database-backed correction factor dose DAO.
     */
    public synchronized CorrectionFactorDoseDAO getCorrectionFactorDoseDAO() {
        if(correctionFactorDoseDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            correctionFactorDoseDAO = new CorrectionFactorDoseDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return correctionFactorDoseDAO;
    }

    /**
     * Database-backed insulin-to-carb ratio DAO.
     */
    public synchronized InsulinToCarbRatioDAO getInsulinToCarbRatioDAO() {
        if(insulinToCarbRatioDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            insulinToCarbRatioDAO = new InsulinToCarbRatioDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return insulinToCarbRatioDAO;
    }

    /**
     * Database-backed sliding scale dose DAO.
     */
    public synchronized SlidingScaleDoseDAO getSlidingScaleDoseDAO() {
        if(slidingScaleDoseDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            slidingScaleDoseDAO = new SlidingScaleDoseDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return slidingScaleDoseDAO;
    }

    /**
     * Database-backed medication frequency DAO, separate from the reminder frequency DAO.
     */
    public synchronized MedicationFrequencyDAO getMedicationFrequencyDAO() {
        if(medicationFrequencyDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            medicationFrequencyDAO = new MedicationFrequencyDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return medicationFrequencyDAO;
    }

    /**
     * Refill LookUp, built from a string.
     */
    public synchronized RxRefillLookUpDAO getRxRefillLookUpDAO() {
        if(rxRefillLookUpDAO == null) {
            rxRefillLookUpDAO = new RxRefillLookUpDAO("");
        }
        return rxRefillLookUpDAO;
    }

    /**
     * Carb details LookUp. Carb entries themselves use the database-backed getCarbsEntryDAO.
     */
    public synchronized CarbDetailsLookUpDAO getCarbDetailsLookUpDAO() {
        if(carbDetailsLookUpDAO == null) {
            carbDetailsLookUpDAO = new CarbDetailsLookUpDAO("");
        }
        return carbDetailsLookUpDAO;
    }

    /**
     * eLog comment category LookUp.
     */
    public synchronized ElogCommentCategoryListLookUpDAO getElogCommentCategoryListLookUpDAO() {
        if(elogCommentCategoryListLookUpDAO == null) {
            elogCommentCategoryListLookUpDAO = new ElogCommentCategoryListLookUpDAO("");
        }
        return elogCommentCategoryListLookUpDAO;
    }

    /**
     * Database-backed eLog entry DAO. The entry-type DAOs below are cached and built independently
     * of it.
     */
    public synchronized ELOGEntryDAO getELOGEntryDAO() {
        if(elogEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogEntryDAO = new ELOGEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogEntryDAO;
    }

    /**
     * Database-backed BG entry DAO.
     */
    public synchronized BgEntryDAO getBgEntryDAO() {
        if(bgEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            bgEntryDAO = new BgEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return bgEntryDAO;
    }

    /**
     * Database-backed medication entry DAO.
     */
    public synchronized MedEntryDAO getMedEntryDAO() {
        if(medEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            medEntryDAO = new MedEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return medEntryDAO;
    }

    /**
     * Database-backed carbs entry DAO.
     */
    public synchronized CarbsEntryDAO getCarbsEntryDAO() {
        if(carbsEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            carbsEntryDAO = new CarbsEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return carbsEntryDAO;
    }

    /**
     * Database-backed eLog food item DAO.
     */
    public synchronized ElogFoodItemDAO getElogFoodItemDAO() {
        if(elogFoodItemDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogFoodItemDAO = new ElogFoodItemDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogFoodItemDAO;
    }

    /**
     * Database-backed comment entry DAO.
     */
    public synchronized CommentEntryDAO getCommentEntryDAO() {
        if(commentEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            commentEntryDAO = new CommentEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return commentEntryDAO;
    }

    /**
     * Database-backed free-text comment DAO, the non-BP counterpart of
     * getBPCommentEntryFreeTextDAO.
     */
    public synchronized CommentEntryFreeTextDAO getCommentEntryFreeTextDAO() {
        if(commentEntryFreeTextDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            commentEntryFreeTextDAO = new CommentEntryFreeTextDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return commentEntryFreeTextDAO;
    }

    /**
     * Database-backed exercise entry DAO.
     */
    public synchronized ExerciseEntryDAO getExerciseEntryDAO() {
        if(exerciseEntryDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            exerciseEntryDAO = new ExerciseEntryDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return exerciseEntryDAO;
    }

    /**
     * Database-backed eLog carb image DAO.
     */
    public synchronized ElogCarbImageDAO getElogCarbImageDAO() {
        if(elogCarbImageDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogCarbImageDAO = new ElogCarbImageDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogCarbImageDAO;
    }

    /**
     * Database-backed sleep DAO.
     */
    public synchronized SleepDAO getSleepDAO() {
        if(sleepDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            sleepDAO = new SleepDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return sleepDAO;
    }

    /**
     * Database-backed step DAO.
     */
    public synchronized StepDAO getStepDAO() {
        if(stepDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            stepDAO = new StepDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return stepDAO;
    }

    /**
     * Database-backed water DAO.
     */
    public synchronized ElogWaterDAO getElogWaterDAO() {
        if(elogWaterDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogWaterDAO = new ElogWaterDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogWaterDAO;
    }

    /**
     * Database-backed fruit DAO.
     */
    public synchronized ElogFruitDAO getElogFruitDAO() {
        if(elogFruitDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogFruitDAO = new ElogFruitDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogFruitDAO;
    }

    /**
     * Database-backed vegetable DAO, last of the entry-type getters.
     */
    public synchronized ElogVegetableDAO getElogVegetableDAO() {
        if(elogVegetableDAO == null) {
            SQLiteConnector sqLiteConnector = (SQLiteConnector)mDataStoreFactory.GetSQLiteConnector();
            elogVegetableDAO = new ElogVegetableDAO(sqLiteConnector.GetSQLiteDatabase());
        }

        return elogVegetableDAO;
    }

    /**
     * Server base URL LookUp. Like every LookUp here, it is built once and never rebuilt, so the
     * factory keeps handing out this first instance.
     */
    public synchronized ServerBaseUrlLookUpDAO getServerBaseUrlLookUpDAO() {
        if(serverBaseUrlLookUpDAO == null) {
            serverBaseUrlLookUpDAO = new ServerBaseUrlLookUpDAO("");
        }

        return serverBaseUrlLookUpDAO;
    }


    /**
     * The only DAO here with a no-argument constructor; it needs neither mContext nor the store
     * factory.
     */
    public synchronized ActivityTypeDAO getActivityTypeDAO() {
        if(activityTypeDAO == null) {
            activityTypeDAO = new ActivityTypeDAO();
        }

        return activityTypeDAO;
    }

    /**
     * Built from the inherited mContext. The brace-less if guards only the assignment, and the
     * return runs on every call.
     */
    public synchronized FeedbackFilesDAO getFeedbackFilesDAO(){
        if(feedbackFilesDAO == null)
            feedbackFilesDAO = new FeedbackFilesDAO(mContext);
        return feedbackFilesDAO;
    }

    /**
     * Context-built helper, cached like the DAOs and subject to the same brace-less if rule.
     */
    public synchronized RepositoriesCleaner getRepositoriesCleaner(){
        if(repositoriesCleaner == null)
            repositoriesCleaner = new RepositoriesCleaner(mContext);
        return repositoriesCleaner;
    }

    /**
     * Context-built helper. Once created it is returned on every call and never recreated.
     */
    public synchronized DataMigrator getDataMigrator(){
        if(dataMigrator == null)
            dataMigrator = new DataMigrator(mContext);
        return dataMigrator;
    }	


    }
