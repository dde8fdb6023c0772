/*
 * Produces the critical-high hyper recheck prompt from HyperglycemiaAlgo, preceded by the entry
 * screen for a new entry. Its closing step, used after each save, is an MSG_6_8 feedback with
 * colour 2 that leads to the home screen.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HyperRecheckCriticalHighAlgo extends HyperglycemiaAlgo 
{
	private BloodGlucose bloodGlucose = null;

	public HyperRecheckCriticalHighAlgo(BloodGlucose bloodGlucose) 
	{
		super();
		this.bloodGlucose = bloodGlucose;
	}

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException 
	{
		// Passing true selects the critical-high options; the reading's meter type decides whether
		// the reset option is offered, and its edit flag decides where that reset leads.
		Message returnMessage = CreateHyperRecheckMessage(bloodGlucose.GetMeterType(),
				bloodGlucose.IsEditEntry(), true);
		
		if(bloodGlucose.IsEditEntry())
			return returnMessage;
		
		ShowElogEntryScreen showElogEntryScreen = new ShowElogEntryScreen();
		showElogEntryScreen.SetFeedBackSequenceNextMessage(returnMessage);
		return showElogEntryScreen;
	}

	@Override
	public Message CreateLastMessage() 
	{
		FeedBackSequenceMessage feedBackSequenceMessage = new FeedBackSequenceMessage();
		feedBackSequenceMessage.setMessageTitleId("Feedback");
		feedBackSequenceMessage.setMessageDescriptionId("MSG_6_8");
		feedBackSequenceMessage.setColorCode(2);
		feedBackSequenceMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		return feedBackSequenceMessage;
	}
}
