/*
 * Integer ids that name each feedback algorithm; BloodGlucoseFeedback stores them in its section
 * lists, DiabetesFeedback returns them and DiabetesAlgorithmFactory switches on them.
 */
package com.selritra.domain.diabetes.elog.feedback;

public class DiabetesAlgorithmIds {
	/**
	 * -1 doubles as the no-feedback result of DiabetesFeedback.
	 */
	public final static int 	NULL_ALGO					= -1;
	public final static int 	CRITICAL_LOW_AND_LOW_ALGO 	= 1;
	public final static int 	SINGLE_MESSAGE_ALGO 		= 3;
	public final static int 	VERY_HIGH_ALGO 				= 4;
	public final static int 	CRITICAL_HIGH_ALGO 			= 6;
	public final static int		ACTIVITY_TYPE_SELECTION_ALGO = 17;

	/**
	 * Values must stay distinct: the factory uses them as case labels, and duplicate labels would
	 * not compile.
	 */
	public final static int		HYPERRECHECK_CRITICAL_LOW_AND_LOW_ALGO = 7;
	public final static int		HYPERRECHECK_NORMAL_ALGO	= 8;
	public final static int		HYPERRECHECK_VERYHIGH_ALGO	= 9;
	public final static int		HYPERRECHECK_CRITICAL_HIGH_ALGO = 10;
	
	public final static int		HYPORECHECK_COMMON_LOW_ALGO = 11;
	public final static int		HYPORECHECK_NORMAL_ALGO	= 12;
	public final static int		HYPORECHECK_VERYHIGH_ALGO	= 13;
	public final static int		HYPORECHECK_CRITICAL_HIGH_ALGO = 14;
	public final static int		BG_EXERCISE_ALGO = 15;
	
	public final static int		EXERCISE_ACTIVITY_ALGO = 16;
	
	public final static int		BASAL_TITRATION_SINGLE_MSG_ALGO = 18;
	public final static int		BOLUS_TITRATION_SINGLE_MSG_ALGO = 19;
	public final static int		PREMIX_TITRATION_ALGO = 20;
}
