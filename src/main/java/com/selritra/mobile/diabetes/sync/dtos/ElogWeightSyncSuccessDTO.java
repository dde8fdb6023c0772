/*
 * Carries the outcome of a weight log sync: a sync time, ids of deleted entries, a type code with
 * a message, and a list of weight entries. The delete ids can be written to and read from one
 * delimited string through the CSV getter and setter. clone copies every data field and clones
 * each ELogWeightEntryDTO in the entry list, so the copy shares no entry objects with the
 * original. equals and hashCode cover the same five fields and ignore CRUDOperation.
 * DeepCloneEntity and CompareEntity pass the Entity contract through to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * 
 * This is a Custom Serializable Class Representing a Weight Sync Success Entity
 *
 */

public class ElogWeightSyncSuccessDTO extends DataObject implements Cloneable {

	/**
	 * serialVersionUID looked up from the class
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogWeightSyncSuccessDTO.class).getSerialVersionUID();

		
	/**
	 * Returned by GetEventId. It is spelled the same as the class's simple name.
	 */
	public static final String  EVENT_ID = "ElogWeightSyncSuccessDTO";

	public static final String	TAG = EVENT_ID;
		
	public long SyncDateTime;
	
	public IStringList EDelElogIds;
	
	public String getCSVRepresentationOfEDelElogIds( String separator) 
	{
		StringBuilder builder = new StringBuilder();
		String strCSV = null;
		// An empty or null list yields null rather than "". The separator must be non-null, since
		// its length drives the trim below.
		if ( this.EDelElogIds != null && this.EDelElogIds.Count() > 0) {
			for(int i = 0; i < this.EDelElogIds.Count() ; i++) {
				builder.append(this.EDelElogIds.GetItem(i));
				builder.append(separator);
			}
			// Cuts off the final separator. For example, ids "a", "b" and "c" with "|" build
			// "a|b|c|", which trims to "a|b|c".
			strCSV = builder.toString().substring(0, builder.length() - separator.length() );
			
		}
		return strCSV;
	}
	
	public void setCSVRepresentationOfEDelElogIds( String inputStr, String separator)
	{
		// A null string keeps the existing list. A non-null one, even "", always installs a fresh
		// list.
		if (inputStr != null )
		{
			// Each character of separator acts as a delimiter, and runs of delimiters produce no
			// empty ids. For example, "a||b" with "|" gives [a, b].
			StringTokenizer	tokenizer = new StringTokenizer(inputStr,separator);
			this.EDelElogIds = new StringList();

			while (tokenizer.hasMoreTokens())
			{
				this.EDelElogIds.AddItem(tokenizer.nextToken());
			}
		}
	}
	
	public int Type;
	
	public String Message;
	
	public IWDObjectList ELogWeightEntryList;
	
	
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
	public ElogWeightSyncSuccessDTO clone() throws CloneNotSupportedException {
    	
        ElogWeightSyncSuccessDTO newObj = new ElogWeightSyncSuccessDTO();
        
			newObj.SyncDateTime = this.SyncDateTime;
		
			// Id strings are shared, but the list itself is new, so adding to or removing from
			// either list does not affect the other.
			if(this.EDelElogIds != null )
			{
				newObj.EDelElogIds =  new StringList();
				for(int i = 0; i< this.EDelElogIds.Count();i++)
					newObj.EDelElogIds.AddItem(this.EDelElogIds.GetItem(i));
			}
		
			newObj.Type = this.Type;
		
			newObj.Message = this.Message;
		
			// Each item is cast to ELogWeightEntryDTO and cloned. Every item must be of that type,
			// or the cast throws ClassCastException.
			if(this.ELogWeightEntryList != null )
			{
				newObj.ELogWeightEntryList =  new WDObjectList();
				for(int i = 0; i< this.ELogWeightEntryList.Count();i++)
					newObj.ELogWeightEntryList.AddItem(( (ELogWeightEntryDTO) this.ELogWeightEntryList.GetItem(i)).clone());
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
        // Hashes the five data fields in the order equals compares them, so objects that compare
        // equal hash alike.
        final int prime = 31;
        int result = 1;
			// Folds the long into an int by XOR of its halves. For example, SyncDateTime
			// 0x500000001 XOR 0x5 is 0x500000004, which casts to int 4.
			result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
			result = prime * result + ((EDelElogIds == null) ? 0 : EDelElogIds.hashCode());
			result = prime * result + Type;
			result = prime * result + ((Message == null) ? 0 : Message.hashCode());
			result = prime * result + ((ELogWeightEntryList == null) ? 0 : ELogWeightEntryList.hashCode());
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

        // Exact class comparison, so no subclass instance is ever equal to this one.
        if (getClass() != obj.getClass())
        {
            return(false);
        }

        ElogWeightSyncSuccessDTO other = (ElogWeightSyncSuccessDTO) obj;

			if ( SyncDateTime != other.SyncDateTime)
			{
				return(false);
			}
			
			// List fields match when both are null or when the list's own equals agrees.
			if (EDelElogIds == null)
			{
				if ( other.EDelElogIds != null)
				{
					return(false);
				}
			}
			else if (!EDelElogIds.equals(other.EDelElogIds))
			{
				return(false);
			}
			
			if ( Type != other.Type)
			{
				return(false);
			}
			
			if (Message == null)
			{
				if ( other.Message != null)
				{
					return(false);
				}
			}
			else if (!Message.equals(other.Message))
			{
				return(false);
			}
			
			// Entry list equality is left to the list's equals, which decides how the contained
			// ELogWeightEntryDTO items are compared.
			if (ELogWeightEntryList == null)
			{
				if ( other.ELogWeightEntryList != null)
				{
					return(false);
				}
			}
			else if (!ELogWeightEntryList.equals(other.ELogWeightEntryList))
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
				// Any CloneNotSupportedException from clone surfaces as a DomainException, with
				// the original kept as its cause.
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
			// Delegates to equals, so a null rhs or one of another class returns false.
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
		// Returns the runtime simple name, which is "ElogWeightSyncSuccessDTO" for this class.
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
		// Always the fixed EVENT_ID, even for a subclass, unlike GetClassName.
		return EVENT_ID;
	}
	
}
