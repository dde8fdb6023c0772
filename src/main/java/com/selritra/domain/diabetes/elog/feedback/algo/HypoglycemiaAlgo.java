/*
 * Abstract base that gives hypoglycemia algorithms a shared recheck chain: stop the idle timer →
 * update the recheck timer with 900 → save the entry → a last message supplied by the subclass.
 * Subclasses must implement CreateLastMessage. Each call to CreateHypoRecheckMessage builds fresh
 * message objects.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerStopMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.UpdateRecheckTimerMessage;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public abstract class HypoglycemiaAlgo extends FeedbackAlgorithm
{
	public Message CreateHypoRecheckMessage() throws DomainObjectNotFoundException
	{
		IdleTimerStopMessage stopTimerMessage = new IdleTimerStopMessage();
		UpdateRecheckTimerMessage updateTimerMessage = new UpdateRecheckTimerMessage(
				900);
		SaveEntryMessage saveEntryMessage;
		// Keeps a reference to the save step so its next link can be set after the last message is
		// known.
		updateTimerMessage.setNextMessage(saveEntryMessage = new SaveEntryMessage());
		stopTimerMessage.SetFeedBackSequenceNextMessage(updateTimerMessage);
		Message nextMessage = CreateLastMessage();
		// A null from CreateLastMessage falls back to the home screen, so the chain always ends in
		// a message.
		if(nextMessage == null)
			saveEntryMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		else
			saveEntryMessage.SetFeedBackSequenceNextMessage(nextMessage);

		return stopTimerMessage;
	}

	// write the algo specific code for the final message
	protected abstract Message CreateLastMessage() throws DomainObjectNotFoundException;
}
