package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class QuestionLookUpDTO is the data transfer object.
 */
public class QuestionLookUpDTO extends DataObject {
	/**
	 * Serial version UID computed from the class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(QuestionLookUpDTO.class).getSerialVersionUID();
	
	/**
	 * This is the same string as the simple class name, and GetEventId returns it.
	 */
	public static final String EVENT_ID = "QuestionLookUpDTO";
	public static final String TAG = "QuestionLookUpDTO";
	/**
	 * 
	 * XML node CRUDOperation.
	 */
	public String CRUDOperation = "U";
   
	/**
	 * 
	 * XML node QuestionId.
	 */
	public int QuestionId;
   
	/**
	 * 
	 * XML node QuestionDisplayName.
	 */
	public String QuestionDisplayName;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// This class overrides neither equals nor hashCode. QuestionId is 0 and
		// QuestionDisplayName null until set.
		return this.getClass().getSimpleName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
