/*
 * Describes one country entry with an ID, a display name, a country code and two int flags. It
 * gives DataObject callers clone, equality and hashing over all five fields. The IS_* constants
 * name 1 and 2 as values for IsDefault and IsApplicable, but nothing here checks the fields
 * against them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CountryLookUpDTO extends DataObject implements Cloneable
{
	public final static String	EVENT_ID				= "CountryLookUpDTO";
	public final static String	TAG						= "CountryLookUpDTO";

	private static final long	serialVersionUID		= ObjectStreamClass.lookup(CountryLookUpDTO.class)
																.getSerialVersionUID();

	/**
	 * A new instance has IsDefault and IsApplicable at 0, which matches neither the YES nor the NO
	 * constant until a value is assigned.
	 */
	public final static int		IS_DEFAULT_YES			= 1;
	public final static int		IS_DEFAULT_NO			= 2;
	public final static int		IS_APPLICABLE_YES		= 1;
	public final static int		IS_APPLICABLE_NO		= 2;

	/**
	 * Every instance, a clone included, starts at "U"; clone, equals and hashCode all leave it
	 * out.
	 */
	public String				CRUDOperation			= "U";
	public int					ID;
	public String				DisplayName;
	public String				CountryCode;
	public int					IsDefault;
	public int					IsApplicable;

	/**
	 * Returns a deep clone of this CountryLookUpDTO instance.
	 */
	public CountryLookUpDTO clone() throws CloneNotSupportedException
	{

		// The copy is made through the constructor, and the two String fields are shared because
		// String is immutable.
		CountryLookUpDTO target = new CountryLookUpDTO();
		target.ID = this.ID;
		target.DisplayName = this.DisplayName;
		target.CountryCode = this.CountryCode;
		target.IsDefault = this.IsDefault;
		target.IsApplicable = this.IsApplicable;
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
		// Example with ID 5, both strings null, IsDefault 1 and IsApplicable 2: 31+5 = 36, then
		// 1116, 34596, 1072477 and finally 33246789.
		result = prime * result + ID;
		result = prime * result + ((DisplayName == null) ? 0 : DisplayName.hashCode());
		result = prime * result + ((CountryCode == null) ? 0 : CountryCode.hashCode());
		result = prime * result + IsDefault;
		result = prime * result + IsApplicable;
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
		// The exact class match means a subclass instance never equals a base instance, even when
		// every field matches.
		if (getClass() != obj.getClass())
			return false;
		CountryLookUpDTO other = (CountryLookUpDTO) obj;
		if (ID != other.ID)
			return false;
		if (DisplayName == null)
		{
			if (other.DisplayName != null)
				return false;
		}
		else if (!DisplayName.equals(other.DisplayName))
			return false;
		if (CountryCode == null)
		{
			if (other.CountryCode != null)
				return false;
		}
		else if (!CountryCode.equals(other.CountryCode))
			return false;
		if (IsDefault != other.IsDefault)
			return false;
		if (IsApplicable != other.IsApplicable)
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
			// The CloneNotSupportedException is attached as the cause of the DomainException.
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
		// Delegates to equals, so a null argument or an entity of any other class yields false.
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
