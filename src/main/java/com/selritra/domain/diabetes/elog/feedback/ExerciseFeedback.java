/*
 * Decides whether feedback applies to a non-glucose observation such as an exercise, carbs, a note
 * or a comment, using the skip flag, a null check and the base class rules.
 */
package com.selritra.domain.diabetes.elog.feedback;

import com.selritra.domain.core.elog.feedback.ObservationFeedback;
import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class ExerciseFeedback extends ObservationFeedback {

	public final static String CLASS_NAME = "ExerciseFeedback";

	boolean skipFeedback;

	public ExerciseFeedback(Observation observation , boolean skipFeedback) {

		super(observation);
		this.skipFeedback = skipFeedback;

	}
	
	@Override
	public boolean IsFeedbackApplicable() throws DomainObjectNotFoundException
	{
		if(skipFeedback)
		{
			return false;
		}
		
		// A null observation, as when no fallback exercise could be built, is never applicable.
		if(observation == null)
			return false;
		return super.IsFeedbackApplicable();
	}

	@Override
	protected boolean IsFeedbackComponentUpdated() {
		// Any non-null observation counts as updated, without a comparison against stored data.
		return observation!= null ? true : false;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
