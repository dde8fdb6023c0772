/*
 * Navigational message with no state of its own; Accept routes it to the diabetes visitor's
 * show-elog-entry-screen handler and throws ClassCastException for any other visitor type.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.NavigationalMessage;

public class ShowElogEntryScreen extends NavigationalMessage 
{

	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitShowElogEntryScreen(this);

	}

}
