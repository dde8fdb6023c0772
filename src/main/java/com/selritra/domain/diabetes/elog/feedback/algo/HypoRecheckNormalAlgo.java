/*
 * Builds feedback for a recheck reading, taking the description and colour from the BG target
 * section its value falls in. The constructor looks up the patient's targets for activity type 32
 * and stores the section id of the slab that holds the reading. CreateMessage chains entry screen
 * → save → feedback → an optional second feedback → home screen, and drops the entry screen for
 * edit entries.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HypoRecheckNormalAlgo extends FeedbackAlgorithm
{
	private BloodGlucose bloodGlucose;
	private int sectionId = 0;
	private int activityTypeId;

	public HypoRecheckNormalAlgo(BloodGlucose bloodGlucose)
	{
		this.bloodGlucose = bloodGlucose;
		double bgValue = bloodGlucose.GetBloodGlucose();
		this.activityTypeId = bloodGlucose.GetActivityTypeId();
		// The slab lookup always uses activity type 32, whatever the reading's own activity type.
		// That type is kept separately in activityTypeId, which is used only to choose messages.
		this.sectionId = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory()
				.GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId())
				.GetBgTargetsForActivityTypeId(32).GetBGSlabForBGValue(bgValue).GetSectionID();
	}

	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		FeedBackSequenceMessage fbsm = new FeedBackSequenceMessage();
		ShowElogEntryScreen seq = new ShowElogEntryScreen();
		Message lastMessage = seq;

		SaveEntryMessage se = new SaveEntryMessage();
		// Both links are made whatever the flag says; the flag only chooses which message the
		// chain starts at.
		boolean showElogEntryFirst = !this.bloodGlucose.IsEditEntry();
		seq.SetFeedBackSequenceNextMessage(se);
		se.SetFeedBackSequenceNextMessage(fbsm);

		fbsm.setMessageTitleId("Feedback");
		fbsm.setMessageDescriptionId(this.getDescriptionId());
		fbsm.setColorCode(getColorCode());
		// The extra message is added only for activity types 2, 4 or 6 when the reading falls in
		// section 3.
		if (((this.activityTypeId == 2) || (this.activityTypeId == 4) || (this.activityTypeId == 6))
				&& (this.sectionId == 3))
		{
			FeedBackSequenceMessage fbsm2 = new FeedBackSequenceMessage();
			fbsm2.setMessageTitleId("Feedback");
			fbsm2.setMessageDescriptionId("MSG_10_3_4_5");
			fbsm2.setColorCode(getColorCode());
			fbsm2.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
			fbsm.SetFeedBackSequenceNextMessage(fbsm2);
		}
		else
		{
			fbsm.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		}
		// For edit entries the chain starts at the save step, so the entry screen is never shown.
		if (!showElogEntryFirst)
		{
			lastMessage = se;
		}

		return lastMessage;
	}

	/**
	 * Sections 3 to 6 give colour 2; any other section gives 0.
	 */
	private int getColorCode()
	{
		int retVal = 0;
		if ((this.sectionId == 3) || (this.sectionId == 4) || (this.sectionId == 5)
				|| (this.sectionId == 6))
		{
			retVal = 2;
		}

		return retVal;
	}

	/**
	 * Sections outside 3 to 6 leave the result null, so the feedback message gets a null
	 * description id. Activity type 8 switches sections 3 and 4 to their _BE variants.
	 */
	private String getDescriptionId()
	{
		String descriptionId = null;
		switch (this.sectionId)
		{
		case 3:
			if (this.activityTypeId == 8)
			{
				descriptionId = "MSG_10_3_BE";
			}
			else
			{
				descriptionId = "MSG_10_3";
			}
			break;
		case 4:
			if (this.activityTypeId == 8)
			{
				descriptionId = "MSG_10_4_BE";
			}
			else
			{
				descriptionId = "MSG_10_4";
			}
			break;
		case 5:
			descriptionId = "MSG_10_5";
			break;
		case 6:
			descriptionId = "MSG_10_6";
			break;
		}
		return descriptionId;
	}
}
