/*
 * Feedback algorithm used when no feedback applies: CreateMessage returns a SaveEntryMessage whose
 * next message is ShowHomeScreenMessage, so the entry is saved and the home screen shown with no
 * feedback text.
 */
package com.selritra.domain.weight.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class WeightNullAlgo extends FeedbackAlgorithm
{

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		saveEntryMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		return saveEntryMessage;
	}

}
