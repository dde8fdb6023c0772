package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class XMLLookUpSyncSuccessResponseDTO extends DataObject {
	public String LatestXMLLookupVersion;
	/**
	 * Each new instance starts with "U" until a caller assigns another value.
	 */
	public String CRUDOperation = "U";

	public IWDObjectList NoRefillReasonList;

	public IWDObjectList MedicationTakenReasonList;

	public IWDObjectList RecipientRelationshipList;

	public IWDObjectList ContactList;
	
	public IWDObjectList FeatureList;
	
	public IWDObjectList SubscriptionFrequencyCategory;
	
	public IWDObjectList RatingFeatureList;
	
	public IWDObjectList LevelOfEducationList;
	
	public IWDObjectList UnitsDTOList;
	
	public IWDObjectList EthnicityDetailsList;
	
	public IWDObjectList RaceDetailsList;
	
	public IWDObjectList ProductFeedbackList;
		
	public IWDObjectList RecipeFilterCategoryDTOList;
	
	public IWDObjectList CommentCategoryList;
	
	public IWDObjectList TestStripManualOrderDTOList;
	
	public BloodPressureTargetLookUpDTO BloodPressureTargetsDetails;
	
	public CGMBloodGlucoseTargetsLookUpDTO CGMBloodGlucoseTargetsDetails;
	
	public BloodGlucoseTargetsLookUpDTO BloodGlucoseTargetsDetails;
	
	public IWDObjectList StateList;
	
	public CopyrightYearLookUpDTO Copyright;
	
	public FeatureExclusionLookUpDTO FeatureExclusion;
	
	public IWDObjectList SecurityQuestionList;
	
	public AccessDetailsLookUpDTO AccessDetails;
	
	public IWDObjectList DeviceCategoryDTOList;
	
	public IWDObjectList HRReportColoursList;
	
	public IWDObjectList HeartRateTargetList;
	
	public ChartBucketLookUpDTO ChartBucket;
	
	/**
	 * Unlike its neighbours, the reward point details are held as one string rather than as a list
	 * or a DTO.
	 */
	public String RewardPointDetails;
	
    public IWDObjectList MedEvenDoseList;
	
	public IWDObjectList RewardTierLevelList;
	
	public CarbDetailsLookUpDTO CarbImageDetails;
	
	public IWDObjectList CustomFoodServingTypeList;
	
	public YAxisLabelLookUpDTO YAxisLabels ;
	
	public IWDObjectList SymptomTrackerReportColoursList;
	
	public SystolicBPTargetLookUpDTO SystolicBPTargets ;
	
	public IWDObjectList ObservationTargetList;
	
	public SymptomTrackerLookUpDTO SymptomTracker ;
	
	public IWDObjectList TestStripPostponseScheduleDTOList;

	public CGMZonesLookUpDTO CGMZones ;
	
	public IWDObjectList WeightReportColoursList;
	
	public SymptomTrackerSeverityLookUpDTO SeverityScore ;
	
	public IWDObjectList BGValidationRangeList;
	
	public OnboardingLookUpDTO OnboardingDetails;
	
	public IWDObjectList BolusTitrationBGRuleList;
    public IWDObjectList PremixTitrationBGRuleList;
    public IWDObjectList RewardsRuleList;
    public IWDObjectList HelpVideoList;
    public IWDObjectList FaqDetailsList;
    
    public IWDObjectList BolusICRReferenceList;
    
    public IWDObjectList ServerFileNameList;


	/**
	 * TAG and EVENT_ID hold the same text, and both equal the simple class name.
	 */
	public static final String TAG = "XMLLookUpSyncSuccessResponseDTO";

	public static final String EVENT_ID = "XMLLookUpSyncSuccessResponseDTO";

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * The version id is read from the serialization descriptor that ObjectStreamClass builds for
	 * this class, not written as a literal.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			XMLLookUpSyncSuccessResponseDTO.class).getSerialVersionUID();

}
