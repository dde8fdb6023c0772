/*
 * Carries a sync timestamp and a list of conversation entries, with the value behaviour DataObject
 * callers rely on. clone copies the timestamp and rebuilds the list one item at a time.
 * DeepCloneEntity wraps clone for DataObject callers, and CompareEntity goes through equals.
 * equals checks the same two fields that hashCode mixes, so equal instances hash alike.
 * CRUDOperation takes no part in cloning, equality or hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ConversationSyncSuccessDTO extends DataObject implements Cloneable
{
	public final static String	EVENT_ID							= "ConversationSyncSuccessDTO";
	public final static String	TAG									= "ConversationSyncSuccessDTO";

	private static final long	serialVersionUID					= ObjectStreamClass.lookup(ConversationSyncSuccessDTO.class)
																			.getSerialVersionUID();

	/**
	 * Every instance starts at "U", including a clone, because clone never copies this field;
	 * equals and hashCode ignore it too.
	 */
	public String				CRUDOperation						= "U";
	public long					SyncDateTime;
	public IWDObjectList		ConversationList;

	/**
	 * Returns a deep clone of this ConversationSyncSuccessDTO instance.
	 */
	public ConversationSyncSuccessDTO clone() throws CloneNotSupportedException
	{

		// The copy is built with the constructor rather than Object.clone, so only the fields
		// assigned below carry over.
		ConversationSyncSuccessDTO target = new ConversationSyncSuccessDTO();
		target.SyncDateTime = this.SyncDateTime;
		// A null list stays null in the copy, while an empty list yields a new, empty
		// WDObjectList.
		if (this.ConversationList != null)
		{
			WDObjectList ConversationList_cl = new WDObjectList();
			for (int i = 0; i < this.ConversationList.Count(); i++)
			{
				// Each item must be a ConversationDTO or the cast throws ClassCastException; the
				// copy is always a WDObjectList, whatever list type the source holds.
				ConversationList_cl.AddItem(((ConversationDTO) this.ConversationList.GetItem(i)).clone());
			}
			target.ConversationList = ConversationList_cl;
		}
		return target;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit timestamp into 32 bits by xoring its two halves. For 0x0000000100000002
		// the fold is 3, giving 31*1+3 = 34; a null list then gives 31*34 = 1054.
		result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
		result = prime * result + ((ConversationList == null) ? 0 : ConversationList.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		ConversationSyncSuccessDTO other = (ConversationSyncSuccessDTO) obj;
		if (SyncDateTime != other.SyncDateTime)
			return false;
		if (ConversationList == null)
		{
			if (other.ConversationList != null)
				return false;
		}
		else if (!ConversationList.equals(other.ConversationList))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#DeepCloneEntity()
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			// The original exception is kept as the cause, so callers that only catch
			// DomainException can still reach it.
			DomainException de = new DomainException();
			de.initCause(cnse);
			throw de;
		}

	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity aObject)
	{
		// Delegates to equals, so a null argument or any other entity type yields false.
		return this.equals(aObject);
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}

}
