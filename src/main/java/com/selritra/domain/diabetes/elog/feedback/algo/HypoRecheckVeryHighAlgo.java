/*
 * Builds the chain for a very high recheck: save the entry → non-closable feedback with colour 4 →
 * the ending message from CreateHyperRecheckMessage with its last flag false. New entries get the
 * entry screen in front. CreateLastMessage returns only the home screen.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HypoRecheckVeryHighAlgo extends HyperglycemiaAlgo
{
	private BloodGlucose bloodGlucose;

	public HypoRecheckVeryHighAlgo(BloodGlucose e)
	{
		this.bloodGlucose = e;
	}

	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		Message endingMessage = CreateHyperRecheckMessage(this.bloodGlucose.GetMeterType(),
				this.bloodGlucose.IsEditEntry(), false);

		FeedBackSequenceMessage fbm = new FeedBackSequenceMessage();
		fbm.setCloseButtonApplicable(false);
		fbm.setMessageTitleId("Feedback");
		fbm.setMessageDescriptionId("MSG_10_7");
		fbm.setColorCode(4);
		fbm.SetFeedBackSequenceNextMessage(endingMessage);

		// The entry is saved before any feedback text is shown.
		SaveEntryMessage se = new SaveEntryMessage();
		se.SetFeedBackSequenceNextMessage(fbm);

		// Edit entries start at the save step and skip the entry screen.
		if (this.bloodGlucose.IsEditEntry())
		{
			return se;
		}

		ShowElogEntryScreen seq = new ShowElogEntryScreen();
		seq.SetFeedBackSequenceNextMessage(se);
		return seq;
	}

	@Override
	public Message CreateLastMessage()
	{
		return new ShowHomeScreenMessage();
	}
}
