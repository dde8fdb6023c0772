/*
 * Picks a feedback algorithm id for one blood-glucose reading and decides whether that reading
 * should get feedback at all. A static table, built once when the class loads, maps each activity
 * type id to an eight-entry list of algorithm ids, indexed by the reading's BG section minus one.
 * GetAlgorithmId finds the activity type, or a retest type, asks the patient's BG targets for the
 * section and reads the list. Applicability checks the skip flag, then the base class rules, then
 * the patient's latest stored reading. The overridden base hooks give low sections a shorter time
 * window and test the entry against its stored copy.
 */
package com.selritra.domain.diabetes.elog.feedback;

import com.selritra.domain.core.elog.feedback.ObservationFeedback;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.IIntIntListDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.UndefinedAlgorithmSectionException;

public class BloodGlucoseFeedback extends ObservationFeedback {
	public final static String CLASS_NAME = "BloodGlucoseFeedback";

	// FeedbackMessage behaviour
	public final static int BG_ALL_FEEDBACK_MESSAGES = 0;
	public final static int BG_NO_FEEDBACK_MESSAAGES = 2;

	// Activity type id -> algorithm id per BG section (section id - 1 is the index)
	private static IIntIntListDictionary algorithmLists;
	/**
	 * Fills the shared static table. One list instance is registered under several keys
	 * (normalList under 1 to 7, 12, 14 and 31), so changing a list's contents would change it for
	 * all of those activity types. Keys 10, 11, 13 and 15 to 30 get no entry.
	 */
	private static void initAlgorithmLists()
	{
		algorithmLists = PlatformFactoryLocator.GetPlatformFactory().CreateIntIntListDictionary();
				
		IIntList normalList = BloodGlucoseFeedback.createNormalSections();
		IIntList hypoRecheckList = BloodGlucoseFeedback.createHypoRecheckSections();
		IIntList hyperRecheckList = BloodGlucoseFeedback.createHyperRecheckSections();
		IIntList exerciseList = BloodGlucoseFeedback.createExerciseSections();
		
		algorithmLists.AddItem(1, normalList);
		algorithmLists.AddItem(2, normalList);
		algorithmLists.AddItem(3, normalList);
		algorithmLists.AddItem(4, normalList);
		algorithmLists.AddItem(5, normalList);
		algorithmLists.AddItem(6, normalList);
		algorithmLists.AddItem(7, normalList);
		// Activity types 8 and 9 use the exercise list, which answers sections 3 to 7 with the
		// exercise algorithm instead of the single-message and very-high ones.
		algorithmLists.AddItem(8, exerciseList);
		algorithmLists.AddItem(9, exerciseList);
		algorithmLists.AddItem(12, normalList);
		algorithmLists.AddItem(14, normalList);
		algorithmLists.AddItem(31, normalList);
		// 32 is used for a retest after a hypo reading, 33 for any other retest
		algorithmLists.AddItem(32, hypoRecheckList);
		algorithmLists.AddItem(33, hyperRecheckList);
	}	
	
	/**
	 * Runs once at class load, so the table is ready before any instance computes an algorithm id.
	 */
	static
	{
		initAlgorithmLists();
	}
	
	/**
	 * The same reading that is passed to the base class; every override reads its value, activity
	 * type and patient from here.
	 */
	private BloodGlucose bloodGlucose;
	
	/**
	 * When true, IsFeedbackApplicable returns false before any other check or data read.
	 */
	private boolean skipFeedback;
	
	/**
	 * Eight entries, one per BG section 1 to 8: sections 1 and 2 share the critical-low algorithm,
	 * 3 to 6 share the normal one, 7 is very high and 8 is critical high.
	 */
	private static IIntList createHyperRecheckSections() 
	{
		IIntList hyperRecheckSections = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_CRITICAL_LOW_AND_LOW_ALGO);
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_CRITICAL_LOW_AND_LOW_ALGO);
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_NORMAL_ALGO);
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_NORMAL_ALGO);
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_NORMAL_ALGO);
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_NORMAL_ALGO);
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_VERYHIGH_ALGO);
		hyperRecheckSections.AddItem(DiabetesAlgorithmIds.HYPERRECHECK_CRITICAL_HIGH_ALGO);
		return hyperRecheckSections;
	}

	/**
	 * Same section layout with the hypo-recheck algorithms: 1 and 2 common low, 3 to 6 normal, 7
	 * very high, 8 critical high.
	 */
	private static IIntList createHypoRecheckSections() 
	{
		IIntList hypoRecheckSections = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_COMMON_LOW_ALGO);
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_COMMON_LOW_ALGO);
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_NORMAL_ALGO);
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_NORMAL_ALGO);
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_NORMAL_ALGO);
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_NORMAL_ALGO);
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_VERYHIGH_ALGO);
		hypoRecheckSections.AddItem(DiabetesAlgorithmIds.HYPORECHECK_CRITICAL_HIGH_ALGO);
		return hypoRecheckSections;
	}

	/**
	 * Default list: sections 1 and 2 critical low, 3 to 6 single message, 7 very high, 8 critical
	 * high.
	 */
	private static IIntList createNormalSections() 
	{
		IIntList normalSections = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		normalSections.AddItem(DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO);
		normalSections.AddItem(DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO);
		normalSections.AddItem(DiabetesAlgorithmIds.SINGLE_MESSAGE_ALGO);
		normalSections.AddItem(DiabetesAlgorithmIds.SINGLE_MESSAGE_ALGO);
		normalSections.AddItem(DiabetesAlgorithmIds.SINGLE_MESSAGE_ALGO);
		normalSections.AddItem(DiabetesAlgorithmIds.SINGLE_MESSAGE_ALGO);
		normalSections.AddItem(DiabetesAlgorithmIds.VERY_HIGH_ALGO);
		normalSections.AddItem(DiabetesAlgorithmIds.CRITICAL_HIGH_ALGO);
		return normalSections;
	}
	
	/**
	 * Exercise list: sections 1 and 2 critical low, 3 to 7 the exercise algorithm, 8 critical
	 * high; it has no very-high entry.
	 */
	private static IIntList createExerciseSections() 
	{
		IIntList exerciseSections = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		exerciseSections.AddItem(DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO);
		exerciseSections.AddItem(DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO);
		exerciseSections.AddItem(DiabetesAlgorithmIds.BG_EXERCISE_ALGO);
		exerciseSections.AddItem(DiabetesAlgorithmIds.BG_EXERCISE_ALGO);
		exerciseSections.AddItem(DiabetesAlgorithmIds.BG_EXERCISE_ALGO);
		exerciseSections.AddItem(DiabetesAlgorithmIds.BG_EXERCISE_ALGO);
		exerciseSections.AddItem(DiabetesAlgorithmIds.BG_EXERCISE_ALGO);
		exerciseSections.AddItem(DiabetesAlgorithmIds.CRITICAL_HIGH_ALGO);
		return exerciseSections;
	}
	
	/**
	 * For a retest, the parent reading is loaded by entry id and judged against the patient's BG
	 * targets. Activity type 32 is used when the parent was hypo and 33 otherwise, and that type
	 * drives both the list choice and the target lookup below. Other readings use their own
	 * activity type. The lists cover sections 1 to 8 only.
	 */
	public int GetAlgorithmId() throws DomainObjectNotFoundException, UndefinedAlgorithmSectionException
	{
		int activityType = 0;
		IIntList algorithmSections = null;

		if (bloodGlucose.IsRetest()) {
			
			String parentEntryId = bloodGlucose.GetParentEntryId();
			BloodGlucose parentBloodGlucose = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetBloodGlucoseForEntryId(parentEntryId);
			boolean isLow = parentBloodGlucose.IsHypo(DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId()));
			activityType = 32;
			if (isLow) {

				algorithmSections = algorithmLists.GetItem(32);				
			} else {
				
				activityType = 33;			
				algorithmSections = algorithmLists.GetItem(33);
			}
		} else {
		
			activityType = bloodGlucose.GetActivityTypeId();		
			algorithmSections = algorithmLists.GetItem(activityType);
		}
		double bloodGlucoseValue = bloodGlucose.GetBloodGlucose();
		// Section ids come from the patient's targets for the chosen activity type, so the same
		// value can land in different sections under type 2 and type 32.
		int bloodGlucoseSection = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId()).GetBgTargetsForActivityTypeId(activityType).GetBGSlabForBGValue(bloodGlucoseValue).GetSectionID();			
		// Example: section 3 under activity type 1 gives index 2 of normalList,
		// SINGLE_MESSAGE_ALGO (3); section 8 gives index 7, CRITICAL_HIGH_ALGO (6).
		return algorithmSections.GetItem(bloodGlucoseSection - 1);
	}
	
	public BloodGlucoseFeedback(BloodGlucose bloodGlucose, boolean skipFeedback) {
		super(bloodGlucose);
		this.bloodGlucose = bloodGlucose;
		this.skipFeedback = skipFeedback;
	}
	
	/**
	 * Order matters: the skip flag returns before any data is read, and the base class rules run
	 * before the store lookup. The final test passes when the patient has no stored reading, when
	 * the latest stored reading is this same entry (compared by entry id), or when latestBg's
	 * GetDifferenceInSeconds against this reading's time is zero or less.
	 */
	@Override
	public boolean IsFeedbackApplicable() throws DomainObjectNotFoundException
	{
		if(skipFeedback)
		{
			return false;
		}
		if (!super.IsFeedbackApplicable()) {
			return false;
		}
		BloodGlucose latestBg = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetBloodGlucoseWithLatestObservationDateTime(bloodGlucose.GetPatientId());
		IStringService service = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		return bloodGlucose == null || latestBg == null || service.IsEqual(latestBg.GetEntryId(), bloodGlucose.GetEntryId()) || latestBg.GetObservationDateTime().GetDifferenceInSeconds(bloodGlucose.GetObservationDateTime()) <= 0;
		
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.domain.core.elog.feedback.ObservationFeedback#GetObservationSpecificFeedbackApplicableTimeWindow()
	 */
	@Override
	protected int GetObservationSpecificFeedbackApplicableTimeWindow()
	{
		// Activity type 0 is looked up as type 2. Readings in sections 1 and 2 get a window of
		// 1800 seconds; every other section keeps the base class window.
		int activityType = bloodGlucose.GetActivityTypeId();
		
		if(activityType == 0)
			activityType = 2;
		
		double bloodGlucoseValue = bloodGlucose.GetBloodGlucose();
		
		int bloodGlucoseSection = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId()).GetBgTargetsForActivityTypeId(activityType).GetBGSlabForBGValue(bloodGlucoseValue).GetSectionID();
		
		if((bloodGlucoseSection==1 || bloodGlucoseSection ==2)){
			return 1800;// time in seconds should be 30 minutes
		}else{
			return super.GetObservationSpecificFeedbackApplicableTimeWindow();
		}
	}
	
	/**
	 * A meter reading (meter type not 0) whose feedback has not been shown yet counts as updated
	 * at once. DiabetesFeedback sets the shown flag when it picks an algorithm, so later checks on
	 * the same object fall through to the comparison with the stored copy.
	 */
	@Override
	protected boolean IsFeedbackComponentUpdated() throws DomainObjectNotFoundException {
		if ((bloodGlucose.GetMeterType() != 0) && !bloodGlucose.IsFeedbackShown()) {	
			return true;
		}
		
		// Loads the stored version of this entry; if none is stored the entry is new, which counts
		// as updated.
		BloodGlucose previousBloodGlucose = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetBloodGlucoseForEntryId(bloodGlucose.GetEntryId());
		if(previousBloodGlucose == null)
			return true;
		// The double values are compared exactly. Any change in value, activity type or
		// observation time marks the entry updated; if nothing differs it is unchanged.
		if(bloodGlucose.GetBloodGlucose() != previousBloodGlucose.GetBloodGlucose())
			return true;
		
		if(bloodGlucose.GetActivityTypeId() != previousBloodGlucose.GetActivityTypeId())
			return true;
		
		if(bloodGlucose.GetObservationDateTime().Compare(previousBloodGlucose.GetObservationDateTime()) == false)
			return true;

	
		return false;
	}


	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
