package com.selritra.domain.core.recurrence;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.exceptions.DomainException;

/**
 * Provide the different implementations of frequencies like daily, weekly, monthly etc.
 * */
public abstract class Frequency extends CloneableEntity {

	/**
	 * Return the type of frequency like daily, weekly, monthly etc.
	 * */
	public abstract int GetType();

	/**
	 * Return true if the frequency is scheduled for the day
	 * */
	public abstract boolean IsScheduledOn( IDateTime date );

	/**
	 * Judges a date against the event's start and end dates. Each subclass applies its own rule.
	 */
	public abstract boolean IsScheduledOn( IDateTime date, IDateTime startDate, IDateTime endDate );	

	/**
	 * Returns the expression of this frequency
	 * */
	public abstract String GetExpression();

	/**
	 * Sets the expression of this frequency and reads its values from it
	 * */
	public abstract void SetExpression( String expression );
	
	/**
	 * Returns text of the form "FREQ=...;INTERVAL=...", and subclasses may append fields.
	 */
	public abstract String GetRRule();

	/**
	 * Daily accepts any state, while EveryTwoWeeks checks its day count.
	 */
	public abstract void Validate() throws DomainException;
}
