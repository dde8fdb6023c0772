package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class RaceLookUpDTO is the data transfer object.
 */
public class RaceLookUpDTO extends DataObject {
	/**
	 * Serial version UID computed from the class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(RaceLookUpDTO.class).getSerialVersionUID();
	
	/**
	 * This is the same string as the simple class name, and GetEventId returns it.
	 */
	public static final String EVENT_ID = "RaceLookUpDTO";
	public static final String TAG = "RaceLookUpDTO";
	/**
	 * 
	 * XML node CRUDOperation.
	 */
	public String CRUDOperation = "U";
   
	/**
	 * 
	 * XML node RaceID.
	 */
	public int RaceID;
   
	/**
	 * 
	 * XML node RaceDisplayName.
	 */
	public String RaceDisplayName;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// There is no equals, hashCode or clone override here. RaceID is 0 and RaceDisplayName
		// null until set.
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
