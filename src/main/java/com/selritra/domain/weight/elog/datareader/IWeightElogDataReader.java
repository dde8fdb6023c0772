/*
 * Read access to a patient's logged weights, active weight goal and feedback settings, plus lookup
 * of an entry by id.
 */
package com.selritra.domain.weight.elog.datareader;

import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.feedback.WeightGoal;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public interface IWeightElogDataReader extends IWDObject
{
	/**
	 * WeightFeedback calls this for a nonzero meter type, and
	 * GetWeightWithLatestObservationDateTime otherwise.
	 */
	Weight GetPreviousWeightWithLatestObservationDateTime(long patientId);

	Weight GetWeightWithLatestObservationDateTime(long patientId);

	Weight GetLowestWeightBetweenObservationDateTimes(final long patientId, final IDateTime fromDateTime, final IDateTime toDateTime);

	/**
	 * A null result makes WeightFeedback treat goal-based feedback as not applicable.
	 */
	WeightGoal GetActiveWeightGoal(long patientId);

	boolean IsFeedbackApplicableWithWeightGoalExcludingWeightGain();

	boolean IsFeedbackApplicableWithoutWeightGoal();

	WeightElogEntry GetEntryForId(String entryId) throws DomainObjectNotFoundException;
}
