/*
 * Timer message pairing a duration in seconds with an optional follow-on Message, dispatched to
 * the diabetes visitor's update-recheck-timer handler. The seconds are fixed at construction and
 * the follow-on message is set afterwards. CompareEntity relies on TimerMessage for type and
 * seconds and then compares the follow-on message recursively.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;

public class UpdateRecheckTimerMessage extends TimerMessage {

	public static final String CLASS_NAME = "UpdateRecheckTimerMessage"; 
	/**
	 * Stays null until setNextMessage is called; two messages that both lack a follow-on compare
	 * as equal.
	 */
	Message nextMessage = null;
	
	public UpdateRecheckTimerMessage(int secondsForTimer) 
	{
		super(secondsForTimer);
	}

	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitUpdateRecheckTimerMessage(this);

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
        
		// A non-null nextMessage decides equality through its own CompareEntity, so the comparison
		// recurses down any chain of linked messages.
		UpdateRecheckTimerMessage compareMessage = (UpdateRecheckTimerMessage) entity;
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
