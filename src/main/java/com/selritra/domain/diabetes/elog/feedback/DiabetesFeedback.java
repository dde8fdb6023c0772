/*
 * Chooses which feedback algorithm id applies to one diabetes log entry. Entries without an
 * activity type go to activity-type selection. Otherwise it tries, in order, combined
 * blood-glucose-and-exercise feedback, plain blood-glucose feedback and feedback on the first
 * wellness activity found in the entry, and returns -1 when none applies. GetAlgorithmId converts
 * the blood-glucose result for patients on titration, while GetDefaultAlgorithmId returns the same
 * choice unconverted. Picking a blood-glucose algorithm marks the reading as feedback shown, which
 * changes later IsFeedbackComponentUpdated checks on it.
 */
package com.selritra.domain.diabetes.elog.feedback;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.UndefinedAlgorithmSectionException;

public class DiabetesFeedback {
	
	private BloodGlucose bloodGlucose;
	private Exercise exercise;
	private DiabetesElogEntry entry;
	/**
	 * Passed to every feedback object built here; when true, all of them report not applicable, so
	 * the result is either ACTIVITY_TYPE_SELECTION_ALGO or -1.
	 */
	private boolean skipFeedback;
	
	public DiabetesFeedback(DiabetesElogEntry diabetesElogEntry, boolean skipFeedback) {
		this.entry = diabetesElogEntry;
		this.bloodGlucose = diabetesElogEntry.GetBloodGlucose();
		this.exercise = diabetesElogEntry.GetExercise();
		this.skipFeedback = skipFeedback;
	}
	
	public int GetAlgorithmId() throws DomainObjectNotFoundException, UndefinedAlgorithmSectionException {		
		return selectAlgorithmId();		
	}
	
	public int GetDefaultAlgorithmId() throws DomainObjectNotFoundException, UndefinedAlgorithmSectionException {				
		return selectDefaultAlgorithmId();
	}
	
	private int selectAlgorithmId() throws DomainObjectNotFoundException, UndefinedAlgorithmSectionException
	{
		// Activity type 0 is checked before anything else, so such entries never reach the
		// blood-glucose lookup.
		if (entry.GetActivityTypeId() == 0) {	
			return DiabetesAlgorithmIds.ACTIVITY_TYPE_SELECTION_ALGO;
		}
		
		MeasuredObservation firstWellnessActivity = null;
		// Priority: the exercise, then carbs, then the first note, then the free-text comment.
		if (exercise != null) {
			firstWellnessActivity = exercise;
		}else if(entry.GetCarbs() != null){
			firstWellnessActivity = entry.GetCarbs();
		}else if(entry.GetNotesCount() > 0){
			firstWellnessActivity = entry.GetNoteByIndex(0); 
		}else if (entry.GetFreeTextComment() != null) {
			firstWellnessActivity = entry.GetFreeTextComment();
		}else{
			try {
				//no wellness activity: fall back to a default exercise for this entry
				firstWellnessActivity = new Exercise(entry.GetPatientId(),
						entry.GetObservationDateTime(),
						entry.GetCreatedBy(),
						entry.GetSourceType(),
						entry.GetTimeZoneOffsetInMinutes(),
						entry.GetTimeZoneId(),
						entry.GetActivityTypeId(),
						1,
						0,
						0,
						0);
				
			} catch (InvalidDataException e) {
				//ignored; no fallback observation is used then
			}
		}
		
		// Tried first, and it needs both a reading and an exercise. Setting the shown flag before
		// returning means a later IsFeedbackComponentUpdated on this reading no longer takes the
		// unshown-meter-reading shortcut.
		BloodGlucoseWithExerciseFeedback bgWithExFeedback = new BloodGlucoseWithExerciseFeedback(bloodGlucose,exercise, skipFeedback);
		if (bgWithExFeedback.IsFeedbackApplicable()) {
			bloodGlucose.SetFeedbackShown(true);
			return bgWithExFeedback.GetAlgorithmId();
		}
		// When both parts exist but combined feedback does not apply, the entry gets no feedback
		// instead of falling back to the single checks.
		if(bloodGlucose != null && exercise != null){
			return -1;
		}
		// Past this point at most one of the reading and the exercise is present.
		// firstWellnessActivity may be the fallback exercise, or null if building it failed, and
		// ExerciseFeedback treats null as not applicable.
		BloodGlucoseFeedback bloodGlucoseFeedback = new BloodGlucoseFeedback(bloodGlucose , skipFeedback);
		ExerciseFeedback exerciseFeedback = new ExerciseFeedback(firstWellnessActivity , skipFeedback);
		if (bloodGlucoseFeedback.IsFeedbackApplicable()) {
			bloodGlucose.SetFeedbackShown(true);
			
			//Get base algorithm and if needed convert it to Titration type
			int baseAlgoId = bgWithExFeedback.GetAlgorithmId();
			int patientTitrationType = FeedbackHelper.GetTitrationTypeId(bloodGlucose.GetPatientId());
			// Titration type 0 keeps the base id; any other type goes through
			// getTitratedAlgorithmId.
			return (patientTitrationType != 0 ? getTitratedAlgorithmId(patientTitrationType , baseAlgoId) : baseAlgoId);
			
		}else if(exerciseFeedback.IsFeedbackApplicable()){
			return DiabetesAlgorithmIds.EXERCISE_ACTIVITY_ALGO;
		}else{
			return -1;
		}
		
	}
	
	/**
	 * Makes the same choice as selectAlgorithmId, including marking the reading as shown, but
	 * returns the blood-glucose result without titration conversion.
	 */
	private int selectDefaultAlgorithmId() throws DomainObjectNotFoundException, UndefinedAlgorithmSectionException
	{
		if (entry.GetActivityTypeId() == 0) {	
			return DiabetesAlgorithmIds.ACTIVITY_TYPE_SELECTION_ALGO;
		}
		
		MeasuredObservation firstWellnessActivity = null;
		if (exercise != null) {
			firstWellnessActivity = exercise;
		}else if(entry.GetCarbs() != null){
			firstWellnessActivity = entry.GetCarbs();
		}else if(entry.GetNotesCount() > 0){
			firstWellnessActivity = entry.GetNoteByIndex(0); 
		}else if (entry.GetFreeTextComment() != null) {
			firstWellnessActivity = entry.GetFreeTextComment();
		}else{
			try {
				//no wellness activity: fall back to a default exercise for this entry
				firstWellnessActivity = new Exercise(entry.GetPatientId(),
						entry.GetObservationDateTime(),
						entry.GetCreatedBy(),
						entry.GetSourceType(),
						entry.GetTimeZoneOffsetInMinutes(),
						entry.GetTimeZoneId(),
						entry.GetActivityTypeId(),
						1,
						0,
						0,
						0);
				
			} catch (InvalidDataException e) {
				//ignored; no fallback observation is used then
			}
		}
		
		BloodGlucoseWithExerciseFeedback bgWithExFeedback = new BloodGlucoseWithExerciseFeedback(bloodGlucose,exercise, skipFeedback);
		if (bgWithExFeedback.IsFeedbackApplicable()) {
			bloodGlucose.SetFeedbackShown(true);
			return bgWithExFeedback.GetAlgorithmId();
		}
		if(bloodGlucose != null && exercise != null){
			return -1;
		}
		BloodGlucoseFeedback bloodGlucoseFeedback = new BloodGlucoseFeedback(bloodGlucose , skipFeedback);
		ExerciseFeedback exerciseFeedback = new ExerciseFeedback(firstWellnessActivity , skipFeedback);
		if (bloodGlucoseFeedback.IsFeedbackApplicable()) {
			bloodGlucose.SetFeedbackShown(true);
			return bgWithExFeedback.GetAlgorithmId();
			
		}else if(exerciseFeedback.IsFeedbackApplicable()){
			return DiabetesAlgorithmIds.EXERCISE_ACTIVITY_ALGO;
		}else{
			return -1;
		}
		
	}
	
	/**
	 * Get titrated algorithm Ids.
	 *
	 * @param patientTitrationType the patient titration type
	 * @param baseAlgoId the base algo id
	 */
	private int getTitratedAlgorithmId(int patientTitrationType , int baseAlgoId)
	{
		// CRITICAL_LOW_AND_LOW_ALGO stays as it is for every titration type, and any other base id
		// becomes that type's titration algorithm. Example: bolus type 2 with base 3 gives 19,
		// while base 1 stays 1. An unknown type gives -1, which means no feedback.
		if(patientTitrationType == TitrationType.BASAL_TITRATION){
			//Critical low algorithm 
			if(baseAlgoId == DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO){
				return baseAlgoId;
			}else{
				return DiabetesAlgorithmIds.BASAL_TITRATION_SINGLE_MSG_ALGO;
			}
		}else if(patientTitrationType == TitrationType.BOLUS_TITRATION){
			//Critical low algorithm 
			if(baseAlgoId == DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO){
				return baseAlgoId;
			}else{
				return DiabetesAlgorithmIds.BOLUS_TITRATION_SINGLE_MSG_ALGO;
			}
		}else if(patientTitrationType == TitrationType.PREMIX_TITRATION){
			//Critical low algorithm 
			if(baseAlgoId == DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO){
				return baseAlgoId;
			}else{
				return DiabetesAlgorithmIds.PREMIX_TITRATION_ALGO;
			}
		}
		
		return -1;
	}
}
