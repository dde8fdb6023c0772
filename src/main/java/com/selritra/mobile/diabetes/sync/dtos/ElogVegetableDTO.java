/*
 * Holds one vegetable log entry as flat public fields and gives it value behaviour for the
 * framework's entity layer. clone builds a fresh instance field by field and gives the copy its
 * own ObservationDateTime. DeepCloneEntity exposes that copy through the Entity contract. equals
 * and hashCode both cover the same eight data fields and leave out CRUDOperation, so
 * CompareEntity, which calls equals, treats two entries as the same when those eight match.
 * GetClassName and GetEventId return the simple class name and the fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * 
 * This is a Custom Serializable Class Representing a Vegetable log Entity
 *
 */

public class ElogVegetableDTO extends DataObject implements Cloneable {

	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogVegetableDTO.class).getSerialVersionUID();

		
	/**
	 * Fixed identifier returned by GetEventId. It matches the simple class name, so GetClassName
	 * gives the same text for this class, but a subclass would differ.
	 */
	public static final String  EVENT_ID = "ElogVegetableDTO";

	public static final String	TAG = EVENT_ID;
		
	public String CreatedBy;
	
	public int UpdateSourceId;
	
	public long PatientId;
	
	public int ObservationStatus;
	
	public int ServingSize;
	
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
	public ElogVegetableDTO clone() throws CloneNotSupportedException {
    	
        // Builds a new instance instead of calling Object.clone, so the copy holds only the values
        // assigned below.
        ElogVegetableDTO newObj = new ElogVegetableDTO();
        
			// Strings are immutable, so sharing the reference gives an independent copy.
			newObj.CreatedBy = this.CreatedBy;
		
			newObj.UpdateSourceId = this.UpdateSourceId;
		
			newObj.PatientId = this.PatientId;
		
			newObj.ObservationStatus = this.ObservationStatus;
		
			newObj.ServingSize = this.ServingSize;
		
			newObj.EntryDateTime = this.EntryDateTime;
		
			// ObservationDateTime is cloned rather than shared, so the copy does not point at the
			// same DateTimeInfoDTO. A null value stays null in the copy.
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
        // Uses the usual multiply-by-31 scheme over the same fields equals compares, so equal
        // objects get equal hashes. A null reference adds 0.
        final int prime = 31;
        int result = 1;
			result = prime * result + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
			result = prime * result + UpdateSourceId;
			// Folds the 64-bit id into 32 bits by XOR of its high and low halves. For example,
			// PatientId 0x100000002 XOR 0x1 gives 0x100000003, which casts to int 3.
			result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
			result = prime * result + ObservationStatus;
			result = prime * result + ServingSize;
			result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
			// Delegates to DateTimeInfoDTO, matching how equals compares this field below.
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

        // Requires an exact class match, so an instance of a subclass is never equal to a plain
        // ElogVegetableDTO. This keeps equals symmetric.
        if (getClass() != obj.getClass())
        {
            return(false);
        }

        ElogVegetableDTO other = (ElogVegetableDTO) obj;

			// Reference fields are equal when both are null or when equals agrees. A null on only
			// one side makes the objects unequal.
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
			
			if ( ServingSize != other.ServingSize)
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
			// The checked clone exception is wrapped in DomainException with the original kept as
			// its cause, so callers of the Entity contract see one exception type.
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
			// Relies on equals, so a null rhs or an entity of another class yields false.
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
		// Returns the simple name of the runtime class, for example "ElogVegetableDTO" for this
		// class itself.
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
