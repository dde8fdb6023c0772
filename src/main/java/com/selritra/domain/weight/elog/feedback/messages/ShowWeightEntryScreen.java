package com.selritra.domain.weight.elog.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.NavigationalMessage;

/**
 * The ShowWeightEntryScreen is a navigational message type which triggers the weight entry screen.
 */
public class ShowWeightEntryScreen extends NavigationalMessage
{
	/**
	 * Only an IWeightFeedbackMessageVisitor works here. A visitor of any other type makes this
	 * cast throw ClassCastException.
	 */
	@Override
	public void Accept(IFeedBackMessageVisitor visitor) {
		((IWeightFeedbackMessageVisitor)visitor).VisitShowWeightEntryScreen(this);
	}
}
