package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * This is a Custom Serializable Class Representing a Weight Entry Request Entity
 *
 */

public class ElogWeightEntryRequestDTO extends DataObject implements Cloneable {

	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogWeightEntryRequestDTO.class)
			.getSerialVersionUID();

		
	/**
	 * The event id is the simple class name, reused as TAG.
	 */
	public static final String  EVENT_ID = "ElogWeightEntryRequestDTO";

	public static final String	TAG = EVENT_ID;
		
	/**
	 * clone expects every item in this list to be an ELogWeightEntryDTO.
	 */
	public IWDObjectList WeightEntryRequest;
	
	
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
	public ElogWeightEntryRequestDTO clone() throws CloneNotSupportedException {
    	
        // The copy is built by the constructor, so its CRUDOperation is "U" regardless of this
        // instance.
        ElogWeightEntryRequestDTO newObj = new ElogWeightEntryRequestDTO();
        
			// Null stays null and an empty list gives an empty list. Each entry is cloned, so
			// editing the copy's entries leaves the original alone. An item of any other type
			// makes the cast throw ClassCastException.
			if(this.WeightEntryRequest != null )
			{
				newObj.WeightEntryRequest =  new WDObjectList();
				for(int i = 0; i< this.WeightEntryRequest.Count();i++)
					newObj.WeightEntryRequest.AddItem(( (ELogWeightEntryDTO) this.WeightEntryRequest.GetItem(i)).clone());
			}
    	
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
        final int prime = 31;
        int result = 1;
			// Hash and equality rest entirely on the list's own hashCode and equals.
			result = prime * result + ((WeightEntryRequest == null) ? 0 : WeightEntryRequest.hashCode());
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

        if (getClass() != obj.getClass())
        {
            return(false);
        }

        ElogWeightEntryRequestDTO other = (ElogWeightEntryRequestDTO) obj;

			if (WeightEntryRequest == null)
			{
				if ( other.WeightEntryRequest != null)
				{
					return(false);
				}
			}
			else if (!WeightEntryRequest.equals(other.WeightEntryRequest))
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
			try
			{
				return((Entity)clone());
			}
			catch ( CloneNotSupportedException e )
			{
				// The clone exception is rethrown as a DomainException, with the original as its
				// cause.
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
			// Delegates to equals, so null or another class yields false.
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
