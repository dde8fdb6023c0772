/*
 * Holds a pair of year strings and gives them the clone, equality and hash behaviour that
 * DataObject callers use through DeepCloneEntity and CompareEntity. clone, equals and hashCode all
 * cover exactly FromYear and ToYear, so two instances with equal years compare equal and hash
 * alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CopyrightYearLookUpDTO extends DataObject implements Cloneable
{
	public final static String	EVENT_ID							= "CopyrightYearLookUpDTO";
	public final static String	TAG									= "CopyrightYearLookUpDTO";

	private static final long	serialVersionUID					= ObjectStreamClass.lookup(CopyrightYearLookUpDTO.class)
																			.getSerialVersionUID();

	/**
	 * Every instance, a clone included, starts at "U"; clone does not copy it and equals does not
	 * check it.
	 */
	public String				CRUDOperation						= "U";
	public String				FromYear;
	public String				ToYear;

	/**
	 * Returns a deep clone of this CopyrightYearLookUpDTO instance.
	 */
	public CopyrightYearLookUpDTO clone() throws CloneNotSupportedException
	{

		// Strings are immutable, so sharing the references still leaves the copy independent of
		// the original.
		CopyrightYearLookUpDTO target = new CopyrightYearLookUpDTO();
		target.FromYear = this.FromYear;
		target.ToYear = this.ToYear;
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
		// A null year contributes 0. With both years null the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((FromYear == null) ? 0 : FromYear.hashCode());
		result = prime * result + ((ToYear == null) ? 0 : ToYear.hashCode());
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
		// The exact class comparison keeps equals symmetric between this class and any subclass.
		if (getClass() != obj.getClass())
			return false;
		CopyrightYearLookUpDTO other = (CopyrightYearLookUpDTO) obj;

		if (FromYear == null)
		{
			if (other.FromYear != null)
				return false;
		}
		else if (!FromYear.equals(other.FromYear))
			return false;
		if (ToYear == null)
		{
			if (other.ToYear != null)
				return false;
		}
		else if (!ToYear.equals(other.ToYear))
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
			// The cause is kept so the DomainException still carries the original failure.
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
		// A null argument or another entity type returns false through the class check in equals.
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
