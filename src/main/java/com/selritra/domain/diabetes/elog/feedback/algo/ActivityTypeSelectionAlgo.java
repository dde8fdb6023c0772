/*
 * Builds a two-step feedback sequence: first the reading-type message, then the e-log entry
 * screen, with no dependence on any entry data.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowReadingTypeMessage;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class ActivityTypeSelectionAlgo extends FeedbackAlgorithm {

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {
		
		ShowReadingTypeMessage message = new ShowReadingTypeMessage();
		
		// Chaining the entry screen here makes it the step shown after the reading-type message is
		// dismissed.
		message.SetFeedBackSequenceNextMessage(new ShowElogEntryScreen());
		
		return message;
	}

}
