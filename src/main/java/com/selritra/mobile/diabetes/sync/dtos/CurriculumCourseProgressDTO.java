/*
 * Holds course and topic ids, three lesson-state strings and a completion time in milliseconds,
 * and implements only DataObject's class-name and event-id hooks.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CurriculumCourseProgressDTO extends DataObject
{
	public final static String	EVENT_ID								= "CurriculumCourseProgressDTO";
	public final static String	TAG										= "CurriculumCourseProgressDTO";

	private static final long	serialVersionUID						= ObjectStreamClass.lookup(
																				CurriculumCourseProgressDTO.class)
																				.getSerialVersionUID();

	public String				CRUDOperation							= "U";
	public String				CourseId;
	public String				TopicId;
	public String				LessonAvailable;
	public String				LessonCompleted;
	public String				LessonInprogress;
	/**
	 * Starts at 0 on a new instance. This class defines no clone, equals or hashCode, so copying
	 * and comparison follow DataObject or Object.
	 */
	public long					CourseCompletionDateTimeInMillies;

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
