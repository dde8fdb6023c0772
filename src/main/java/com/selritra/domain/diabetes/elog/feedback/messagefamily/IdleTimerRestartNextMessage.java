/*
 * Timer message carrying a duration in seconds and an optional follow-on Message, dispatched to
 * the diabetes visitor's restart-next handler. Equality builds on TimerMessage, which already
 * matches type and seconds, and then compares the follow-on message recursively through its own
 * CompareEntity.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;

public class IdleTimerRestartNextMessage extends TimerMessage 
{
	
	public static final String CLASS_NAME = "IdleTimerRestartNextMessage"; 
	/**
	 * Stays null until setNextMessage is called, and CompareEntity treats two nulls as equal.
	 */
	Message nextMessage = null;
	
	public IdleTimerRestartNextMessage(int secondsForTimer) 
	{
		super(secondsForTimer);
	}

	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitIdleTimerRestartNextMessage(this);

	}

	public Message getNextMessage() 
	{
		return nextMessage;
	}

	public void setNextMessage(Message nextMessage) 
	{
		this.nextMessage = nextMessage;
	}
	
	@Override
	public boolean CompareEntity(Entity entity) 
	{
		if(entity == this){
			return true;
		}
		if(!super.CompareEntity(entity)){
			return false;
		}
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)){
			return false;
		}
        
		// A non-null nextMessage is compared through its own CompareEntity, so equality recurses
		// down a chain of linked messages.
		IdleTimerRestartNextMessage compareMessage = (IdleTimerRestartNextMessage) entity;
		if(this.nextMessage == null){
			if(compareMessage.nextMessage != null){
				return false;
			}
		}else if(!this.nextMessage.CompareEntity(compareMessage.nextMessage)){
			return false;
		}
		
		return true;
	}

	@Override
	public String GetClassName() 
	{
		// Returns the fixed CLASS_NAME constant rather than a name read from the runtime class.
		return CLASS_NAME;
	}
}
