/*
 * Carries the ids of deleted weight log entries as a string list and converts that list to and
 * from one delimited string. getCSVRepresentationOfDeletedWeightElogIds joins the ids, and
 * setCSVRepresentationOfDeletedWeightElogIds rebuilds the list by splitting a string. The two are
 * not exact inverses: an empty list reads back as null, and a null string leaves the list as it
 * was. clone copies the list into a new StringList. equals, hashCode and CompareEntity depend on
 * this list alone and ignore CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * 
 * This is a Custom Serializable Class Representing a Weight Save Response Entity
 *
 */

public class ElogWeightSaveResponseDTO extends DataObject implements Cloneable {

	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogWeightSaveResponseDTO.class)
			.getSerialVersionUID();

		
	public static final String  EVENT_ID = "ElogWeightSaveResponseDTO";

	public static final String	TAG = EVENT_ID;
		
	public IStringList DeletedWeightElogIds;
	
	public String getCSVRepresentationOfDeletedWeightElogIds( String separator) 
	{
		StringBuilder builder = new StringBuilder();
		String strCSV = null;
		// Returns null, not an empty string, when the list is null or has no items. The separator
		// must be non-null because its length is used to trim the result.
		if ( this.DeletedWeightElogIds != null && this.DeletedWeightElogIds.Count() > 0) {
			for(int i = 0; i < this.DeletedWeightElogIds.Count() ; i++) {
				builder.append(this.DeletedWeightElogIds.GetItem(i));
				builder.append(separator);
			}
			// Removes the trailing separator the loop leaves behind. For example, ids "7" and "9"
			// with "," build "7,9,", and cutting one separator length gives "7,9".
			strCSV = builder.toString().substring(0, builder.length() - separator.length() );
			
		}
		return strCSV;
	}
	
	public void setCSVRepresentationOfDeletedWeightElogIds( String inputStr, String separator)
	{
		// A null input leaves the current list unchanged. Any other input, even an empty string,
		// replaces it, so "" yields an empty list.
		if (inputStr != null )
		{
			// StringTokenizer treats each character of separator as its own delimiter and skips
			// empty tokens. For example, "7,,9" with "," gives [7, 9], and the separator "; "
			// splits on either ';' or a space.
			StringTokenizer	tokenizer = new StringTokenizer(inputStr,separator);
			this.DeletedWeightElogIds = new StringList();

			while (tokenizer.hasMoreTokens())
			{
				this.DeletedWeightElogIds.AddItem(tokenizer.nextToken());
			}
		}
	}
	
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
	public ElogWeightSaveResponseDTO clone() throws CloneNotSupportedException {
    	
        ElogWeightSaveResponseDTO newObj = new ElogWeightSaveResponseDTO();
        
			// Ids are strings, so a new list holding the same items is an independent copy. A null
			// list stays null.
			if(this.DeletedWeightElogIds != null )
			{
				newObj.DeletedWeightElogIds =  new StringList();
				for(int i = 0; i< this.DeletedWeightElogIds.Count();i++)
					newObj.DeletedWeightElogIds.AddItem(this.DeletedWeightElogIds.GetItem(i));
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
			// The hash comes from the list alone, in step with equals.
			result = prime * result + ((DeletedWeightElogIds == null) ? 0 : DeletedWeightElogIds.hashCode());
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

        // Requires an exact class match, so subclass instances never compare equal.
        if (getClass() != obj.getClass())
        {
            return(false);
        }

        ElogWeightSaveResponseDTO other = (ElogWeightSaveResponseDTO) obj;

			if (DeletedWeightElogIds == null)
			{
				if ( other.DeletedWeightElogIds != null)
				{
					return(false);
				}
			}
			else if (!DeletedWeightElogIds.equals(other.DeletedWeightElogIds))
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
				// Wraps CloneNotSupportedException in DomainException and keeps the original as
				// its cause.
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
			// Uses equals, so a null or foreign rhs yields false.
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
		// Returns the runtime simple name, "ElogWeightSaveResponseDTO" for this class.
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
