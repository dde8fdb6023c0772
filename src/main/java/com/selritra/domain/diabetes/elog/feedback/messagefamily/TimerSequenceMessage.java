/*
 * Feedback message carrying the remaining reminder time as text, dispatched to the diabetes
 * visitor's timer-sequence handler. Its CompareEntity checks identity, null, runtime type and then
 * reminderTimeLeft, without calling the inherited comparison, so base-class fields play no part in
 * its equality.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class TimerSequenceMessage extends FeedBackSequenceMessage 
{
	String reminderTimeLeft;

	public TimerSequenceMessage(boolean isImmediateDisplay) 
	{
		super(isImmediateDisplay);
	}

	public String getReminderTimeLeft() 
	{
		return reminderTimeLeft;
	}

	public void setReminderTimeLeft(String reminderTimeLeft) 
	{
		this.reminderTimeLeft = reminderTimeLeft;
	}

	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitTimerSequenceMessage(this);
	}

	@Override
	public boolean CompareEntity(Entity entity)
	{
		// The string service is fetched before the identity and null checks, so it is created even
		// when those checks return early.
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		if (entity == this){
			return true;
		}
		
		// A null entity returns false here, before the type check and the cast below.
		if(entity == null){
			return false;
		}
		
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)){
			return false;
		}
		TimerSequenceMessage compareMessage = (TimerSequenceMessage) entity;
		// A null matches only a null; otherwise the platform string service decides equality.
		if(this.reminderTimeLeft == null){
			if(compareMessage.reminderTimeLeft != null){
				return false;
			}
		}else if(!stringService.IsEqual(this.reminderTimeLeft, compareMessage.reminderTimeLeft)){
			return false;
		}
		
		return true;
		
	}
}
