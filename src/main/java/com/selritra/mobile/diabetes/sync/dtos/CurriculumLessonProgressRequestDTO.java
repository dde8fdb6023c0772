/*
 * Holds two resource ids and an int source id, with field-by-field clone, equality and hashing for
 * DataObject callers. DeepCloneEntity wraps clone, and CompareEntity goes through equals. equals
 * covers the same three fields as hashCode, so equal instances hash alike. CRUDOperation is left
 * out of all three.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CurriculumLessonProgressRequestDTO extends DataObject implements Cloneable
{
	public final static String	EVENT_ID								= "CurriculumLessonProgressRequestDTO";
	public final static String	TAG										= "CurriculumLessonProgressRequestDTO";

	private static final long	serialVersionUID						= ObjectStreamClass.lookup(
																				CurriculumLessonProgressRequestDTO.class)
																				.getSerialVersionUID();

	/**
	 * Every instance, a clone included, starts at "U"; clone does not copy it and equals does not
	 * compare it.
	 */
	public String				CRUDOperation							= "U";
	public String				ResourceId;
	public String				ResourceParentId;
	public int					EntrySourceId;

	/**
	 * Returns a deep clone of this CurriculumLessonProgressRequestDTO instance.
	 */
	public CurriculumLessonProgressRequestDTO clone() throws CloneNotSupportedException
	{

		// The copy is built with the constructor rather than Object.clone, and the Strings are
		// shared because they are immutable.
		CurriculumLessonProgressRequestDTO target = new CurriculumLessonProgressRequestDTO();
		target.ResourceId = this.ResourceId;
		target.ResourceParentId = this.ResourceParentId;
		target.EntrySourceId = this.EntrySourceId;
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
		result = prime * result + ((ResourceId == null) ? 0 : ResourceId.hashCode());
		result = prime * result + ((ResourceParentId == null) ? 0 : ResourceParentId.hashCode());
		// Example: with both ids null and EntrySourceId 4, the steps give 31, then 961, then
		// 961*31+4 = 29795.
		result = prime * result + EntrySourceId;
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
		// The exact class match keeps a subclass instance from ever equalling one of this class.
		if (getClass() != obj.getClass())
			return false;
		CurriculumLessonProgressRequestDTO other = (CurriculumLessonProgressRequestDTO) obj;
		if (ResourceId == null)
		{
			if (other.ResourceId != null)
				return false;
		}
		else if (!ResourceId.equals(other.ResourceId))
			return false;
		if (ResourceParentId == null)
		{
			if (other.ResourceParentId != null)
				return false;
		}
		else if (!ResourceParentId.equals(other.ResourceParentId))
			return false;
		if (EntrySourceId != other.EntrySourceId)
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
			// The cause is preserved so the DomainException still carries the clone failure.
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
		// Delegates to equals, so a null argument or an entity of any other class returns false.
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
