/*
 * Holds one water intake log entry as public fields and gives it value behaviour for the
 * framework's entity layer. clone copies each data field into a new instance and clones
 * ObservationDateTime so that it is not shared. equals and hashCode cover the same eight fields,
 * with WaterQuantity in the place the vegetable entry uses for serving size; CRUDOperation is left
 * out of both. CompareEntity and DeepCloneEntity route the Entity contract to equals and clone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * 
 * This is a Custom Serializable Class Representing a Water log Entity
 *
 */

public class ElogWaterDTO extends DataObject implements Cloneable {

	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogWaterDTO.class).getSerialVersionUID();

		
	/**
	 * Returned by GetEventId. It is spelled the same as the simple class name.
	 */
	public static final String  EVENT_ID = "ElogWaterDTO";

	public static final String	TAG = EVENT_ID;
		
	public String CreatedBy;
	
	public int UpdateSourceId;
	
	public long PatientId;
	
	public int ObservationStatus;
	
	public int WaterQuantity;
	
	public long EntryDateTime;
	
	public DateTimeInfoDTO ObservationDateTime;
	
	public String EntryId;
	
	
	/**
	 * Property to represent CRUD operation for this object on server side  
	 */
		
	public String CRUDOperation = "U"  ;
	

    /**
     * Create and return a separate copy of this object.
     *
     * @return     a clone of this instance.
     */
	@Override
	public ElogWaterDTO clone() throws CloneNotSupportedException {
    	
        // Creates a new object rather than using Object.clone, then copies the data fields one at
        // a time.
        ElogWaterDTO newObj = new ElogWaterDTO();
        
			newObj.CreatedBy = this.CreatedBy;
		
			newObj.UpdateSourceId = this.UpdateSourceId;
		
			newObj.PatientId = this.PatientId;
		
			newObj.ObservationStatus = this.ObservationStatus;
		
			newObj.WaterQuantity = this.WaterQuantity;
		
			newObj.EntryDateTime = this.EntryDateTime;
		
			// The nested DateTimeInfoDTO gets its own clone, so changing the copy's observation
			// time leaves the original alone. Null is kept as null.
			if(this.ObservationDateTime != null )
				newObj.ObservationDateTime = this.ObservationDateTime.clone();			
		
			newObj.EntryId = this.EntryId;
    	
        return(newObj);
    }

    /**
     *
     * Retrieve a hash code for this instance.
     *
     */
    @Override
    public int hashCode()
    {
        // Combines the eight data fields in the same order equals checks them. Each step
        // multiplies the running result by 31 and adds the field's hash, with 0 for null
        // references.
        final int prime = 31;
        int result = 1;
			result = prime * result + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
			result = prime * result + UpdateSourceId;
			result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
			result = prime * result + ObservationStatus;
			result = prime * result + WaterQuantity;
			// Mixes the upper 32 bits of the long into the lower ones. For example, EntryDateTime
			// 0x300000001 XOR 0x3 is 0x300000002, which casts to int 2.
			result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
			result = prime * result + ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
			result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
        return(result);
    }

    /**
     * Compare two instances of this object to check content equality.
     *
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return(true);
        }

        if (obj == null)
        {
            return(false);
        }

        // Exact class comparison means subclass instances are never equal to this class, even if
        // all fields match.
        if (getClass() != obj.getClass())
        {
            return(false);
        }

        ElogWaterDTO other = (ElogWaterDTO) obj;

			// Null-safe comparison: two nulls match, and one null against a value does not.
			if (CreatedBy == null)
			{
				if ( other.CreatedBy != null)
				{
					return(false);
				}
			}
			else if (!CreatedBy.equals(other.CreatedBy))
			{
				return(false);
			}
			
			if ( UpdateSourceId != other.UpdateSourceId)
			{
				return(false);
			}
			
			if ( PatientId != other.PatientId)
			{
				return(false);
			}
			
			if ( ObservationStatus != other.ObservationStatus)
			{
				return(false);
			}
			
			// Primitive fields are compared directly with !=.
			if ( WaterQuantity != other.WaterQuantity)
			{
				return(false);
			}
			
			if ( EntryDateTime != other.EntryDateTime)
			{
				return(false);
			}
			
			if (ObservationDateTime == null)
			{
				if ( other.ObservationDateTime != null)
				{
					return(false);
				}
			}
			else if (!ObservationDateTime.equals(other.ObservationDateTime))
			{
				return(false);
			}
			
			if (EntryId == null)
			{
				if ( other.EntryId != null)
				{
					return(false);
				}
			}
			else if (!EntryId.equals(other.EntryId))
			{
				return(false);
			}
        return(true);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.framework.Entity#DeepCloneEntity()
	 */
		@Override
		public Entity DeepCloneEntity() throws DomainException
		{
			// Any CloneNotSupportedException from clone is rethrown as a DomainException, with the
			// original as its cause.
			try
			{
				return((Entity)clone());
			}
			catch ( CloneNotSupportedException e )
			{
				DomainException	exValue = new DomainException();
				exValue.initCause(e);
				throw( exValue );
			}
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
		 */
		@Override
		public boolean CompareEntity(Entity rhs)
		{
			// Delegates to equals, so a null or differently typed rhs returns false.
			return (this.equals(rhs));
		}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
		@Override
	public String GetClassName()
	{
		// Gives the runtime class's simple name, which is "ElogWaterDTO" for this class.
		return getClass().getSimpleName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}
	
}
