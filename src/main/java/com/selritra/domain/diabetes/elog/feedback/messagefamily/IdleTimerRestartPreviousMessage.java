/*
 * Timer message holding only a duration in seconds, dispatched to the diabetes visitor's
 * restart-previous handler; its equality comes unchanged from TimerMessage.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

public class IdleTimerRestartPreviousMessage extends TimerMessage
{
	public static final String CLASS_NAME = "IdleTimerRestartPreviousMessage"; 

	public IdleTimerRestartPreviousMessage(int secondsForTimer) 
	{
		super(secondsForTimer);
	}
	
	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) {
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitIdleTimerRestartPreviousMessage(this);

	}

	/**
	 * Returns the fixed CLASS_NAME constant, not a name derived from the runtime class.
	 */
	@Override
	public String GetClassName() 
	{
		return CLASS_NAME;
	}

}
