package com.selritra.domain.diabetes.elog;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * Blood glucose retest observation entity .
 *
 */
public class BGRetest extends CloneableEntity 
{
	/**
	 * A retest holds an entry time and a duration in minutes. The constructor requires a non-null
	 * time and a duration of at least 1.
	 */
	private IDateTime retestEntryTime;
	private long retestDuration;
	
	public static final String CLASS_NAME= "BGRetest";
	
	
	/**
	 * Constructor to create BGRetest entity
	 * @param retestEntryTime Retest time , must be non-null
	 * @param retestDuration Retest duration in minutes , must be > 0
	 * @throws InvalidDataException Thrown when retest date-time is null or retest duration is <=0 
	 */
	public BGRetest(IDateTime retestEntryTime,long retestDuration) throws InvalidDataException
	{
		// Both fields are assigned before validate(), so the check runs on the stored values. A
		// failing check throws out of the constructor, so no instance is created.
		this.retestEntryTime = retestEntryTime;
		this.retestDuration = retestDuration;
		this.validate();		
	}
	
	/**
	 * Checks value in BGRetest entity
	 * @return Always true
	 * @throws InvalidDataException Thrown when retest date-time is null or retest duration is <=0 
	 */
	private boolean validate() throws InvalidDataException
	{
		if(this.retestDuration <=0 || this.retestEntryTime == null )
		{
			throw new InvalidDataException();
		}
		return true;
	}
		
	/**
	 * Return value of time at which the retest was done
	 * @return Retest entry date-time
	 */
	public IDateTime GetRetestEntryTime()
	{
		return this.retestEntryTime;
	}
	/**
	 * Sets the retest entry date-time
	 * @param retestEntryTime Retest entry date-time
	 */
	public void SetRetestEntryTime(IDateTime retestEntryTime)
	{
		// No check runs here, unlike the constructor. A duration of 0 or less stored through
		// SetRetestDuration makes DeepCloneEntity throw when it rebuilds through the constructor.
		this.retestEntryTime = retestEntryTime;
	}
	/**
	 * Gets retest duration 
	 * @return Retest duration in minutes
	 */
	public long GetRetestDuration()
	{
		return this.retestDuration;
	}
	/**
	 * Sets retest duration in minutes
	 * @param retestDuration Retest duration in minutes
	 */
	public void SetRetestDuration(long retestDuration)
	{
		this.retestDuration = retestDuration;
	}
	/**
	 * Creates and return the deep clone of the entity 
	 * @return Return deep clone of the entity
	 * @throws DomainException Thrown when retest date-time is null or retest duration is <=0
	 */
	public Entity DeepCloneEntity() throws DomainException
    {
		// The date-time is cloned first so the copy shares no date object with this instance. The
		// copy is built through the constructor, so it is validated again.
		IDateTime retestClone = this.retestEntryTime.DeepCloneDateTime();
		BGRetest retestObservationClone = new BGRetest(retestClone,this.retestDuration);
		
		return retestObservationClone;
    }
	/**
	 * Compares entity with the another entity, also handles null entity 
	 * @param entity Entity to be compared with
	 * @return Returns true if both entities are equal, else returns false
	 */
	public boolean CompareEntity(Entity entity)
    {	
		IRuntimeTypeIdentifier typeIdentifier = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
    	
	    // The type check comes before the cast, so an entity of another type returns false instead
	    // of failing the cast. Equality means the same duration and an entry time that Compare
	    // accepts.
	    if(typeIdentifier.CompareTypes(this, entity))
	    {
	    	BGRetest bgRetest = (BGRetest)entity;
	    	
	    	if(bgRetest !=null && bgRetest.GetRetestDuration() == this.GetRetestDuration() 
	    			&& bgRetest.GetRetestEntryTime().Compare(this.GetRetestEntryTime()))
	    	{
	    		return true;
	    	}
	    	
	    }
    	return false;
    }
	/**
	 * Returns class name of BGRetest entity
	 * @return  Returns class name of BGRetest entity 
	 */
	@Override
	public String GetClassName() 
	{
		return this.CLASS_NAME;
	}

}
