/*
 * Turns an algorithm id, as produced by DiabetesFeedback or BloodGlucoseFeedback, into a new
 * FeedbackAlgorithm for one diabetes log entry. Each call reads the edit flag, the blood-glucose
 * reading and the exercise from the entry, and gives each algorithm only the parts it needs. A
 * fresh object is built on every call. Ids that the switch does not handle raise
 * InvalidDataException.
 */
package com.selritra.domain.diabetes.elog.feedback;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.feedback.algo.ActivityTypeSelectionAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.BGExerciseAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.BasalTitrationSingleMessageAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.BolusTitrationAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.CriticalHighAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.CriticalLowAndLowAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.ExerciseActivityAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.HyperRecheckCriticalHighAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.HyperRecheckNormalAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.HyperRecheckVeryHighAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.HypoRecheckCommonLowAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.HypoRecheckCriticalHighAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.HypoRecheckNormalAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.HypoRecheckVeryHighAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.NullAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.PremixTitrationAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.SingleMessageAlgo;
import com.selritra.domain.diabetes.elog.feedback.algo.VeryHighAlgo;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;

public class DiabetesAlgorithmFactory {
	
	/**
	 * Public entry point; it only forwards to createAlgorithm.
	 */
	public FeedbackAlgorithm GetAlgorithm(int algorithmId, DiabetesElogEntry diabetesElogEntry) throws InvalidDataException, DomainObjectNotFoundException
	{
		return createAlgorithm(algorithmId, diabetesElogEntry);
	}
	
	private FeedbackAlgorithm createAlgorithm(int algorithmId, DiabetesElogEntry diabetesElogEntry) throws InvalidDataException, DomainObjectNotFoundException
	{
		FeedbackAlgorithm algo;
		// The reading and the exercise are passed on unchecked, so a null from the entry reaches
		// the algorithm's constructor.
		boolean isEditEntry = diabetesElogEntry.IsEditEntry();
		BloodGlucose bloodGlucose = diabetesElogEntry.GetBloodGlucose();
		Exercise exercise = diabetesElogEntry.GetExercise();
		switch(algorithmId)
		{
			// NULL_ALGO is -1, the value DiabetesFeedback returns when no feedback applies, so
			// that result maps to NullAlgo here; it receives only the edit flag.
			case DiabetesAlgorithmIds.NULL_ALGO: 	algo = new NullAlgo(isEditEntry);
													break;
				
			case DiabetesAlgorithmIds.CRITICAL_LOW_AND_LOW_ALGO: 	
													algo = new CriticalLowAndLowAlgo(bloodGlucose);
													break;
			
			case DiabetesAlgorithmIds.SINGLE_MESSAGE_ALGO: 	algo = new SingleMessageAlgo(bloodGlucose);
													break;
														
			case DiabetesAlgorithmIds.VERY_HIGH_ALGO: 	algo = new VeryHighAlgo(bloodGlucose);
													break;
														
			// The hyper-recheck low case reuses CriticalLowAndLowAlgo with its second argument set
			// to true instead of using a separate class.
			case DiabetesAlgorithmIds.HYPERRECHECK_CRITICAL_LOW_AND_LOW_ALGO: 	
													algo = new CriticalLowAndLowAlgo(bloodGlucose, true);
													break;
				
			case DiabetesAlgorithmIds.HYPERRECHECK_NORMAL_ALGO: 	
													algo = new HyperRecheckNormalAlgo(bloodGlucose);
													break;
			
			case DiabetesAlgorithmIds.HYPERRECHECK_VERYHIGH_ALGO: 	
													algo = new HyperRecheckVeryHighAlgo(bloodGlucose);
													break;
			
			case DiabetesAlgorithmIds.HYPERRECHECK_CRITICAL_HIGH_ALGO: 	
													algo = new HyperRecheckCriticalHighAlgo(bloodGlucose);
													break;
				
			case DiabetesAlgorithmIds.HYPORECHECK_COMMON_LOW_ALGO: 	algo = new HypoRecheckCommonLowAlgo(bloodGlucose);
													break;
				
			case DiabetesAlgorithmIds.HYPORECHECK_NORMAL_ALGO: 	algo = new HypoRecheckNormalAlgo(bloodGlucose);
													break;
			
			case DiabetesAlgorithmIds.HYPORECHECK_CRITICAL_HIGH_ALGO: algo = new HypoRecheckCriticalHighAlgo(bloodGlucose);
													break;
			
			case DiabetesAlgorithmIds.HYPORECHECK_VERYHIGH_ALGO: algo = new HypoRecheckVeryHighAlgo(bloodGlucose);
													break;
			
			case DiabetesAlgorithmIds.CRITICAL_HIGH_ALGO: algo = new CriticalHighAlgo(bloodGlucose);
													break;
				
			// Activity type selection takes no entry data.
			case DiabetesAlgorithmIds.ACTIVITY_TYPE_SELECTION_ALGO: algo = new ActivityTypeSelectionAlgo();
																break;
																
			// Only the exercise algorithm gets both the reading and the exercise.
			case DiabetesAlgorithmIds.BG_EXERCISE_ALGO: algo = new BGExerciseAlgo(bloodGlucose, exercise);
																break;
			// Built from the entry's activity type and edit flag rather than the reading;
			// DiabetesFeedback returns this id when blood-glucose feedback does not apply.
			case DiabetesAlgorithmIds.EXERCISE_ACTIVITY_ALGO:algo= new ExerciseActivityAlgo(diabetesElogEntry.GetActivityTypeId(),diabetesElogEntry.IsEditEntry());
																break;			
			// DiabetesFeedback produces these three ids when it converts a base id for a patient
			// whose titration type is not 0.
			case DiabetesAlgorithmIds.BASAL_TITRATION_SINGLE_MSG_ALGO: algo = new BasalTitrationSingleMessageAlgo(bloodGlucose);
																break;
			case DiabetesAlgorithmIds.BOLUS_TITRATION_SINGLE_MSG_ALGO: algo = new BolusTitrationAlgo(bloodGlucose);
																break;
			case DiabetesAlgorithmIds.PREMIX_TITRATION_ALGO: algo = new PremixTitrationAlgo(bloodGlucose);
																break;																						
			// Any id without a case, including 2 and 5, which are not defined, throws
			// InvalidDataException.
			default:
				throw new InvalidDataException();
		}
		return algo;
	} 
	

}
