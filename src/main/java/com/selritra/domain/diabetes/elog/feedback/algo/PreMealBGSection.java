/*
 * Returns a suffix chosen from the BG section of a recent non-recheck reading of a paired activity
 * type. Activity types 2, 4 and 6 map to 1, 3 and 5; any other type returns an empty string at
 * once. Otherwise the latest matching entry for the same patient is read, and its section picks
 * the suffix.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class PreMealBGSection
{
	public static String GetPreMealSection(BloodGlucose presentBG)
			throws DomainObjectNotFoundException
	{
		String retValue = "";
		int activityTypeIdForNonRecheckPostMeal = 0;

		switch (presentBG.GetActivityTypeId()) {
			case 2:
				activityTypeIdForNonRecheckPostMeal = 1;
				break;

			case 4:
				activityTypeIdForNonRecheckPostMeal = 3;
				break;

			case 6:
				activityTypeIdForNonRecheckPostMeal = 5;
				break;

		}

		// get latest non-recheck BG for the mapped activity type that is not
		// older than 3 hrs
		if (activityTypeIdForNonRecheckPostMeal == 0)
		{
			return retValue;
		}

		// The look-back window is 60 * 60 * 3 = 10800 seconds.
		BloodGlucose nonRecheckBG = DiabetesDataReaderFactoryLocator
				.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader()
				.GetLatestNonRecheckBloodGlucoseEntryForActivityTypeId(
						activityTypeIdForNonRecheckPostMeal, 60 * 60 * 3, presentBG
								.GetPatientId());
		// When no matching entry exists in the window, the result is an empty string.
		if (nonRecheckBG == null)
		{
			return retValue;
		}
		int nonrecheckBGSection = FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(nonRecheckBG);
		// Sections 1 and 2 give "_2", 3 to 5 give "_345", 6 gives "_6", and 7 and 8 give "_78".
		// Any other section leaves an empty string.
		switch (nonrecheckBGSection)
		{
		case 3:
		case 4:
		case 5:
			retValue = "_345";
			break;
		case 6:
			retValue = "_6";
			break;
		case 7:
		case 8:
			retValue = "_78";
			break;
		case 2:
		case 1:
			retValue = "_2";
			break;
		}

		return retValue;
	}
}
