/*
 * Timer message with a main duration, a separate recheck duration and two optional linked
 * messages, one for what follows and one for when the timer fires, all sent to the diabetes
 * visitor's idle-timer-start handler. Both durations come in through the constructor, and the
 * linked messages are set afterwards. CompareEntity extends the TimerMessage comparison with a
 * recursive comparison of both linked messages and an exact match on recheckSeconds.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;

public class IdleTimerStartMessage extends TimerMessage {

	public static final String CLASS_NAME = "IdleTimerStartMessage"; 
	Message nextMessage = null;
	Message timerFiredMessage;
	/**
	 * Stored as an int while the inherited timer duration is a long; the constructor's int
	 * secondsForTimer widens without loss.
	 */
	int recheckSeconds;
	
	public IdleTimerStartMessage(int secondsForTimer,int recheckSeconds) 
	{
		super(secondsForTimer);
		this.recheckSeconds = recheckSeconds;
	}
	

	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitIdleTimerStartMessage(this);

	}

	public Message getNextMessage() 
	{
		return nextMessage;
	}

	public void setNextMessage(Message nextMessage) 
	{
		this.nextMessage = nextMessage;
	}
	
    public Message getTimerFiredMessage() 
	{
		return timerFiredMessage;
	}

	public void setTimerFiredMessage(Message timerFiredMessage) 
	{
		this.timerFiredMessage = timerFiredMessage;
	}

	public int GetRecheckSeconds() 
	{
		return recheckSeconds;
	}
    
	public void SetRecheckSeconds(int recheckSeconds) 
	{
		this.recheckSeconds = recheckSeconds;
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
        
		IdleTimerStartMessage compareMessage = (IdleTimerStartMessage) entity;
		if(this.nextMessage == null){
			if(compareMessage.nextMessage != null){
				return false;
			}
		}else if(!this.nextMessage.CompareEntity(compareMessage.nextMessage)){
			return false;
		}
		// Follows the same null rule as nextMessage: a null matches only a null, and otherwise the
		// linked message's own CompareEntity decides.
		if(this.timerFiredMessage == null){
			if(compareMessage.timerFiredMessage != null){
				return false;
			}
		}else if(!this.timerFiredMessage.CompareEntity(compareMessage.timerFiredMessage)){
			return false;
		}
		// Recheck seconds must match exactly; for example, 30 against 30 passes and 30 against 31
		// returns false.
		if (this.recheckSeconds !=(compareMessage.recheckSeconds))
			return false;
			
		return true;
	}

	@Override
	public String GetClassName() 
	{
		return CLASS_NAME;
	}
}
