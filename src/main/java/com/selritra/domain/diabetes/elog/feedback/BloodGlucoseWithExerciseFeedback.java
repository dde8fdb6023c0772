/*
 * Gives feedback for a blood-glucose reading logged together with an exercise, using the plain
 * blood-glucose algorithm lookup and requiring both parts to be present. The entry also counts as
 * updated when its exercise was added, removed or changed in duration, but only while the reading
 * lies outside sections 1, 2 and 8.
 */
package com.selritra.domain.diabetes.elog.feedback;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class BloodGlucoseWithExerciseFeedback extends BloodGlucoseFeedback {

	public final static String CLASS_NAME = "BloodGlucoseWithExerciseFeedback";
	
	private Exercise exercise;
	/**
	 * A separate reference to the reading, because the parent's field is private.
	 */
	private BloodGlucose bloodGlucose2;
	
	public BloodGlucoseWithExerciseFeedback(BloodGlucose bloodGlucose,
			Exercise exercise, boolean skipFeedback) {
		super(bloodGlucose, skipFeedback);
		this.bloodGlucose2 = bloodGlucose;
		this.exercise = exercise;
	}

	@Override
	public boolean IsFeedbackApplicable()
			throws DomainObjectNotFoundException {
		if (this.bloodGlucose2 == null || this.exercise == null)
			return false;
		return super.IsFeedbackApplicable();
	}

	@Override
	protected boolean IsFeedbackComponentUpdated() throws DomainObjectNotFoundException {
		boolean result = super.IsFeedbackComponentUpdated();
		if(result)
		{
			return true;
		}
		
		// Loads the stored exercise with the same entry id; if none is found, the exercise is new.
		Exercise exercise2 = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetExerciseForEntryId(exercise.GetEntryId());
		if (exercise2 == null && exercise != null) {
			return isBloodGlucoseOutOfRange(bloodGlucose2);
		}
		if (exercise2 != null && exercise == null) {
			return isBloodGlucoseOutOfRange(bloodGlucose2);
		}
		if (exercise2 != null && exercise != null
				&& exercise.GetExerciseDuration() != exercise2
						.GetExerciseDuration()) {
			return isBloodGlucoseOutOfRange(bloodGlucose2);
		}
		return false;
	}

	/**
	 * Looks up the section with the reading's own activity type. Example: section 5 returns true,
	 * while sections 1, 2 and 8 return false, so an exercise change alone does not trigger
	 * feedback again for readings in those sections.
	 */
	private boolean isBloodGlucoseOutOfRange(BloodGlucose bloodGlucose2) {
		//get the section id against the patient's bg targets and BG value
		int bloodGlucoseSection = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose2.GetPatientId()).GetBgTargetsForActivityTypeId(bloodGlucose2.GetActivityTypeId()).GetBGSlabForBGValue(bloodGlucose2.GetBloodGlucose()).GetSectionID();
		if (bloodGlucoseSection != 1 &&
			bloodGlucoseSection != 2 &&
			bloodGlucoseSection != 8)
			return true;
		return false;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}	
	
}
