package com.selritra.domain.core.medication;

import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.exceptions.DomainException;

/**
 * As-needed frequency: it holds no state and no schedule, so every instance behaves the same.
 */
public class AsNeeded extends Frequency  {
	
	public static final String CLASS_NAME = "AsNeeded"; 
	
	/**
	 * Gets the frequency expression
	 * 
	 * @return Returns the frequency expression
	 */
	@Override
	public String GetExpression(){
		// Always null; callers must cope with a frequency that has no expression.
		return null;
	}
	
	/**
	 * Gets the rrule
	 * 
	 * @return Returns the rrule
	 */
	@Override
	public String GetRRule(){
		return null;
	}
	
	/**
	 * Sets Expression
	 * 
	 * @param Expression
	 */
	@Override
	public void SetExpression(String Expression){
		
	}
	
	/**
	 * Determines whether this instance is equal to a specified object. 
	 * 
	 * @return Returns true if the objects are equal; otherwise, false.
	 */
	@Override
	public boolean CompareEntity(Entity o)
	{
		boolean flag = false;
		if(o != null){
			// Only the type number is compared, so any non-null Frequency that reports the same
			// GetType equals this one.
			if(GetType() == ((Frequency)o).GetType())
				flag = true;			
		}
		return flag;
	}
	
	@Override
	public boolean IsScheduledOn(IDateTime Date)
	{
		// Never scheduled on any date, with or without a date range.
		return false;
	}
	
	@Override
	public boolean IsScheduledOn(IDateTime Date, IDateTime StartDate, IDateTime EndDate)
	{
		return false;
	}

	/**
	 * Deep clones an entity 
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// There is no state to copy, so a fresh instance is a full clone.
		return new AsNeeded();
	}
	
	/**
	 * Validates the frequency object
	 */
	@Override
	public void Validate() {
		//No validation required 
	}
	
	/**
	 * Gets the Class name
	 * 
	 * @return Returns class name
	 */
	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
	
	
	/**
	 * Gets the recurrence type
	 * 
	 * @return Returns recurrence type
	 */
	@Override
	public int GetType()
	{
		return 5;
	}
}
