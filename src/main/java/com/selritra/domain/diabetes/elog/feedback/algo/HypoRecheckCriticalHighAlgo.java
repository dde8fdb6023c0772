/*
 * Builds the feedback chain for a recheck reading through the hyperglycemia base class, calling
 * CreateHyperRecheckMessage with its last flag set to true. For edit entries the ending message is
 * returned as is; otherwise a ShowElogEntryScreen step is put in front of it. CreateLastMessage
 * overrides the base hook with a fixed feedback message that is followed by the home screen.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HypoRecheckCriticalHighAlgo extends HyperglycemiaAlgo
{
	private BloodGlucose bloodGlucose;

	public HypoRecheckCriticalHighAlgo(BloodGlucose e)
	{
		this.bloodGlucose = e;
	}

	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		Message endingMessage = CreateHyperRecheckMessage(this.bloodGlucose.GetMeterType(),
				this.bloodGlucose.IsEditEntry(), true);
		// Edit entries skip the entry screen and start straight at the ending message.
		if (this.bloodGlucose.IsEditEntry())
		{
			return endingMessage;
		}
		FeedBackSequenceMessage beginMessage = new ShowElogEntryScreen();
		beginMessage.SetFeedBackSequenceNextMessage(endingMessage);
		return beginMessage;
	}

	@Override
	public Message CreateLastMessage() throws DomainObjectNotFoundException
	{
		// Title, description and colour are fixed, so this last step is the same for every
		// reading.
		FeedBackSequenceMessage fbsm = new FeedBackSequenceMessage();
		fbsm.setMessageTitleId("Feedback");
		fbsm.setMessageDescriptionId("MSG_10_8");
		fbsm.setColorCode(2);
		fbsm.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		return fbsm;
	}
}
