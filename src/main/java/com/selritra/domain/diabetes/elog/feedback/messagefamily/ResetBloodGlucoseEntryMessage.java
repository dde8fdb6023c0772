/*
 * Field-free feedback message that only routes itself to the diabetes visitor's
 * reset-blood-glucose-entry handler.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

public class ResetBloodGlucoseEntryMessage extends FeedBackSequenceMessage
{
	 public ResetBloodGlucoseEntryMessage(boolean isImmediateDisplay)
	 {
		 super(isImmediateDisplay);
	 }
	 
	 /**
	  * The no-argument form leaves the display flag to the base class's default constructor.
	  */
	 public ResetBloodGlucoseEntryMessage()
	 {
	 }

	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitResetBloodGlucoseEntryMessage(this);

	}

}
