/*
 * Builds the minimal chain entry screen → save → home screen, with no feedback text. The
 * constructor flag chooses whether the chain starts at the save step.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class NullAlgo extends FeedbackAlgorithm
{
	private boolean saveFirst;
	
	
	public NullAlgo(boolean showSaveFirst) {
		saveFirst = showSaveFirst;
	}

	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		ShowElogEntryScreen elogEntrySeq = new ShowElogEntryScreen();
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		elogEntrySeq.SetFeedBackSequenceNextMessage(saveEntryMessage);
		saveEntryMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		// Both links are made either way; true only skips the entry screen by returning the save
		// step as the head.
		if(saveFirst) 
			return saveEntryMessage;
		
		return elogEntrySeq;
	}
}
