package com.selritra.domain.bloodpressure.elog.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.NavigationalMessage;

/**
 * This message instructs the UI layer to display the BP Entry screen
 * 
 */
public class ShowBPEntryScreen extends NavigationalMessage {

	/**
	 * The visitor must implement IBPFeedBackMessageVisitor. Any other visitor makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public void Accept(IFeedBackMessageVisitor vistor) {
		((IBPFeedBackMessageVisitor) vistor).VisitShowBPEntryScreen(this);

	}

}
