/*
 * Holds two progress strings with field-by-field clone, equality and hashing for DataObject
 * callers. DeepCloneEntity routes to clone, and CompareEntity routes to equals. equals and
 * hashCode cover exactly TopicsCompleted and LessonInProgress, so instances with equal strings
 * compare equal and hash alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CurriculumProgressTopicLookUpDTO extends DataObject implements Cloneable
{
	public final static String	EVENT_ID								= "CurriculumProgressTopicLookUpDTO";
	public final static String	TAG										= "CurriculumProgressTopicLookUpDTO";

	private static final long	serialVersionUID						= ObjectStreamClass.lookup(
																				CurriculumProgressTopicLookUpDTO.class)
																				.getSerialVersionUID();

	/**
	 * Every instance, a clone included, starts at "U"; it is left out of clone, equals and
	 * hashCode.
	 */
	public String				CRUDOperation							= "U";
	public String				TopicsCompleted;
	public String				LessonInProgress;

	/**
	 * Returns a deep clone of this CurriculumProgressTopicLookUpDTO instance.
	 */
	public CurriculumProgressTopicLookUpDTO clone() throws CloneNotSupportedException
	{

		// The copy is made with the constructor; sharing the String references is enough because
		// String is immutable.
		CurriculumProgressTopicLookUpDTO target = new CurriculumProgressTopicLookUpDTO();
		target.TopicsCompleted = this.TopicsCompleted;
		target.LessonInProgress = this.LessonInProgress;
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
		// A null string contributes 0, so with both fields null the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((TopicsCompleted == null) ? 0 : TopicsCompleted.hashCode());
		result = prime * result + ((LessonInProgress == null) ? 0 : LessonInProgress.hashCode());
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
		// Classes must match exactly, so a subclass instance never equals one of this class.
		if (getClass() != obj.getClass())
			return false;
		CurriculumProgressTopicLookUpDTO other = (CurriculumProgressTopicLookUpDTO) obj;
		if (TopicsCompleted == null)
		{
			if (other.TopicsCompleted != null)
				return false;
		}
		else if (!TopicsCompleted.equals(other.TopicsCompleted))
			return false;
		if (LessonInProgress == null)
		{
			if (other.LessonInProgress != null)
				return false;
		}
		else if (!LessonInProgress.equals(other.LessonInProgress))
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
			// The original exception becomes the cause of the DomainException.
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
		// Uses the runtime class, so a subclass would report its own simple name here.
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
