/*
 * Picks the feedback chain for a low recheck reading by how long ago its parent entry was
 * observed. The constructor gets the elog data reader once. CreateMessage loads the parent entry
 * through the recheck's parent id and measures the seconds since that entry's observation time.
 * Under 300 seconds it delegates to HypoRecheckLowLessThan5MinsAlgo, passing the elapsed count;
 * otherwise it delegates to CriticalLowAndLowAlgo with its flag set to true.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HypoRecheckCommonLowAlgo extends FeedbackAlgorithm
{
	private IDiabetesElogDataReader dataReader;
	private BloodGlucose bloodGlucose;

	/**
	 * Declares DomainObjectNotFoundException, so building this object can fail before
	 * CreateMessage is ever called.
	 */
	public HypoRecheckCommonLowAlgo(BloodGlucose bloodGlucose) throws DomainObjectNotFoundException
	{
		this.bloodGlucose = bloodGlucose;
		this.dataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory()
				.GetDiabetesElogDataReader();
	}

	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		String sessionIdOfOriginalEntry = this.bloodGlucose.GetParentEntryId();
		BloodGlucose originalEntry = this.dataReader
				.GetBloodGlucoseForEntryId(sessionIdOfOriginalEntry);
		// The difference is cast to int. For example, a parent observed four minutes earlier gives
		// 240, which takes the first branch.
		int diffInSeconds = (int)PlatformFactoryLocator.GetPlatformFactory().CreateDateTime()
				.GetDifferenceInSeconds(originalEntry.GetObservationDateTime());
		Message feedbackMessage;
		// The bound is strict: exactly 300 seconds goes to the else branch.
		if (diffInSeconds < 300)
		{
			FeedbackAlgorithm feedbackAlgorithm = new HypoRecheckLowLessThan5MinsAlgo(
					this.bloodGlucose, diffInSeconds);
			feedbackMessage = feedbackAlgorithm.CreateMessage();
		}
		else
		{
			CriticalLowAndLowAlgo feedbackAlgorithm = new CriticalLowAndLowAlgo(this.bloodGlucose,
					true);
			feedbackMessage = feedbackAlgorithm.CreateMessage();
		}
		return feedbackMessage;
	}
}
