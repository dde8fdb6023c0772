/*
 * Holds course, lesson and row-version ids plus an int completion flag, with field-by-field clone,
 * equality and hashing for DataObject callers. DeepCloneEntity wraps clone and CompareEntity goes
 * through equals. All three methods cover the same four fields, so equal instances hash alike.
 * CRUDOperation is left out of cloning, equality and hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CurriculumUnlockProgressRequestDTO extends DataObject implements Cloneable
{
	public final static String	EVENT_ID								= "CurriculumUnlockProgressRequestDTO";
	public final static String	TAG										= "CurriculumUnlockProgressRequestDTO";

	private static final long	serialVersionUID						= ObjectStreamClass.lookup(
																				CurriculumUnlockProgressRequestDTO.class)
																				.getSerialVersionUID();

	/**
	 * A new instance has IsCourseCompleted at 0, which matches neither constant until a value is
	 * set.
	 */
	public final static int		IS_COURSE_COMPLETED_YES					= 1;
	public final static int		IS_COURSE_COMPLETED_NO					= 2;

	/**
	 * Every instance, a clone included, starts at "U"; clone does not copy it.
	 */
	public String				CRUDOperation							= "U";
	public String				CourseID;
	public String				LessonID;
	public String				RowversionID;
	public int					IsCourseCompleted;

	/**
	 * Returns a deep clone of this CurriculumUnlockProgressRequestDTO instance.
	 */
	public CurriculumUnlockProgressRequestDTO clone() throws CloneNotSupportedException
	{

		// The copy is made with the constructor, and the three Strings are shared because String
		// is immutable.
		CurriculumUnlockProgressRequestDTO target = new CurriculumUnlockProgressRequestDTO();
		target.CourseID = this.CourseID;
		target.LessonID = this.LessonID;
		target.RowversionID = this.RowversionID;
		target.IsCourseCompleted = this.IsCourseCompleted;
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
		result = prime * result + ((CourseID == null) ? 0 : CourseID.hashCode());
		result = prime * result + ((LessonID == null) ? 0 : LessonID.hashCode());
		result = prime * result + ((RowversionID == null) ? 0 : RowversionID.hashCode());
		// Example: with all three ids null and IsCourseCompleted 1, the steps give 31, 961, 29791,
		// then 29791*31+1 = 923522.
		result = prime * result + IsCourseCompleted;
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
		// The exact class comparison keeps equals symmetric when subclasses exist.
		if (getClass() != obj.getClass())
			return false;
		CurriculumUnlockProgressRequestDTO other = (CurriculumUnlockProgressRequestDTO) obj;
		if (CourseID == null)
		{
			if (other.CourseID != null)
				return false;
		}
		else if (!CourseID.equals(other.CourseID))
			return false;
		if (LessonID == null)
		{
			if (other.LessonID != null)
				return false;
		}
		else if (!LessonID.equals(other.LessonID))
			return false;
		if (RowversionID == null)
		{
			if (other.RowversionID != null)
				return false;
		}
		else if (!RowversionID.equals(other.RowversionID))
			return false;
		if (IsCourseCompleted != other.IsCourseCompleted)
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
			// The cause is kept so the DomainException still holds the CloneNotSupportedException.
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
		// Returns the constant even for a subclass, unlike GetClassName, which uses the runtime
		// class.
		return EVENT_ID;
	}

}
