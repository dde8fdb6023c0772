/*
 * Field-free feedback message whose only behaviour is routing itself to the diabetes visitor's
 * idle-timer-stop handler; its construction and equality come from FeedBackSequenceMessage.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

public class IdleTimerStopMessage extends FeedBackSequenceMessage
{

	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) {
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitIdleTimerStopMessage(this);

	}

}
