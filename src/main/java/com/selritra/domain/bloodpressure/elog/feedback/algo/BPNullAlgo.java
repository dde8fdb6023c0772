/*
 * Builds the message chain used when no feedback is due: a save-entry message followed by a return
 * to the home screen, with no feedback text in between.
 */
package com.selritra.domain.bloodpressure.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class BPNullAlgo extends FeedbackAlgorithm {

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {
		SaveEntryMessage msg = new SaveEntryMessage();
		msg.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		return msg;

	}

}
