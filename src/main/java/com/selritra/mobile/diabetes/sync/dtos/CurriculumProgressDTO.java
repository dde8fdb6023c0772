/*
 * Bundles an IWDObjectList with a CurriculumProgressTopicLookUpDTO and implements only
 * DataObject's class-name and event-id hooks. It defines no clone, equals or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CurriculumProgressDTO extends DataObject
{
	public final static String	EVENT_ID								= "CurriculumProgressDTO";
	public final static String	TAG										= "CurriculumProgressDTO";

	private static final long	serialVersionUID						= ObjectStreamClass.lookup(CurriculumProgressDTO.class)
																				.getSerialVersionUID();

	public String				CRUDOperation							= "U";
	/**
	 * Null on a new instance; nothing in this class fills, copies or compares it.
	 */
	public IWDObjectList		CurriculumCourseProgressList;
	public CurriculumProgressTopicLookUpDTO	CurriculumProgressTopicDTO;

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
