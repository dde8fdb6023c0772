/*
 * Decides whether a newly logged weight earns a feedback message and picks the algorithm that
 * builds it. IsFeedbackApplicable reads the active goal and a comparison weight through the weight
 * data reader and stores them in fields. GetAlgorithm then hands those fields to
 * WeightSingleMessageAlgo, so the check has to run first. When feedback does not apply,
 * WeightNullAlgo is used instead. GetAlgorithm also marks the weight as shown, which turns
 * IsFeedbackComponentUpdated false.
 */
package com.selritra.domain.weight.elog.feedback;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.ObservationFeedback;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.datareader.IWeightElogDataReader;
import com.selritra.domain.weight.elog.datareader.WeightDataReaderFactoryLocator;
import com.selritra.domain.weight.elog.feedback.algo.WeightNullAlgo;
import com.selritra.domain.weight.elog.feedback.algo.WeightSingleMessageAlgo;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class WeightFeedback extends ObservationFeedback
{
	private Weight weight;

	/**
	 * Set only on the goal path of IsFeedbackApplicable; on the no-goal path both stay null on a
	 * first call, so the algorithm takes its no-goal branch.
	 */
	private Weight comparisonWeight;

	private WeightGoal activeGoal;

	public WeightFeedback(Weight weight)
	{
		super(weight);
		this.weight = weight;
	}

	/**
	 * IsFeedbackApplicable runs before comparisonWeight and activeGoal are read, because that call
	 * fills them.
	 */
	public FeedbackAlgorithm GetAlgorithm() throws DomainObjectNotFoundException
	{
		if(weight != null && IsFeedbackApplicable())
		{
			weight.SetFeedbackShown(true);
			return new WeightSingleMessageAlgo(weight, comparisonWeight, activeGoal);
		}

		return new WeightNullAlgo();

	}

	@Override
	public boolean IsFeedbackApplicable() throws DomainObjectNotFoundException
	{
		boolean isApplicableWithoutWeightGoal = weight.IsFeedbackApplicableWithoutWeightGoal();
		if(isApplicableWithoutWeightGoal)
		{
			// Both the current time and the observation time are cut to their UTC date before
			// Compare, so only the dates matter; edited entries never get feedback on this path.
			IDateTime today = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
			today = truncateToDate(today);
			IDateTime dateOfWeight = truncateToDate(weight.GetObservationDateTime());
			return today.Compare(dateOfWeight) && !weight.IsEditEntry();
		}

		IWeightElogDataReader weightElogDataReader = WeightDataReaderFactoryLocator.GetWeightDataReaderFactory()
				.GetWeightElogDataReader();

		activeGoal = weightElogDataReader.GetActiveWeightGoal(weight.GetPatientId());
		if(activeGoal == null)
		{
			return false;
		}
		// A nonzero meter type asks for the previous latest weight, a zero meter type for the
		// latest weight itself.
		if(weight.GetMeterType() != 0)
		{
			this.comparisonWeight = weightElogDataReader.GetPreviousWeightWithLatestObservationDateTime(weight
					.GetPatientId());
		}
		else
		{
			this.comparisonWeight = weightElogDataReader.GetWeightWithLatestObservationDateTime(weight.GetPatientId());
		}

		if(this.comparisonWeight == null)
		{
			return false;
		}
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

		// Reached only with a non-null comparison weight. Feedback applies when the comparison is
		// the same entry, or when GetDifferenceInSeconds from the comparison's observation time to
		// this weight's is zero or less.
		return weight == null || this.comparisonWeight == null
				|| stringService.IsEqual(this.comparisonWeight.GetEntryId(), weight.GetEntryId())
				|| this.comparisonWeight.GetObservationDateTime().GetDifferenceInSeconds(weight.GetObservationDateTime()) <= 0;
	}

	private IDateTime truncateToDate(IDateTime datetime)
	{
		ICalendarAdapter calendarAdapter;
		IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		// Truncates in the "UTC" zone with a 0 offset, whereas WeightSingleMessageAlgo passes a
		// null zone id.
		calendarAdapter = platformFactory.CreateCalendarAdapter(datetime, "UTC", 0);
		return calendarAdapter.GetDateWithOutTime();
	}

	@Override
	protected boolean IsFeedbackComponentUpdated() throws DomainObjectNotFoundException
	{
		// True only for a nonzero meter type whose feedback has not yet been shown;
		// SetFeedbackShown(true) in GetAlgorithm makes it false afterwards.
		return weight.GetMeterType() != 0 && !weight.IsFeedbackShown();
	}

	public static final String CLASS_NAME = "WeightFeedback";
	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}

}
