/*
 * Abstract base for feedback messages that carry a timer length in seconds, set once in the
 * constructor with no setter. Subclasses chain to its CompareEntity, which adds a type check and
 * an exact seconds match on top of the FeedBackMessage comparison.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;

public abstract class TimerMessage extends FeedBackMessage 
{
	long secondsForTimer;
	
	public TimerMessage(boolean isImmediateDisplay, long seconds)
	{
		super(isImmediateDisplay);
		 this.secondsForTimer = seconds;
	}

	/**
	 * Omits the display flag, so the base class's no-argument constructor runs implicitly.
	 */
	public TimerMessage(long seconds)
	{
		 this.secondsForTimer = seconds;
	}

	public long GetSecondsForTimer() 
	{
		return secondsForTimer;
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
		// The type check runs before the cast, so, for example, an UpdateRecheckTimerMessage never
		// matches an IdleTimerRestartPreviousMessage even when their seconds are equal.
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)){
			return false;
		}
        
		TimerMessage compareMessage = (TimerMessage) entity;
		if(this.secondsForTimer != compareMessage.secondsForTimer){
			return false;
		}
		
		return true;
	}	
}
