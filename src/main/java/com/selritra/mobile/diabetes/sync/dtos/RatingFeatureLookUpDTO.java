package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class RatingFeatureLookUpDTO is the data transfer object.
 */
public class RatingFeatureLookUpDTO extends DataObject {
	/**
	 * Serial version UID computed from the class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(RatingFeatureLookUpDTO.class).getSerialVersionUID();
	
	/**
	 * This is the same string as the simple class name, and GetEventId returns it.
	 */
	public static final String EVENT_ID = "RatingFeatureLookUpDTO";
	public static final String TAG = "RatingFeatureLookUpDTO";
	/**
	 * 
	 * XML node CRUDOperation.
	 */
	public String CRUDOperation = "U";
   
	/**
	 * 
	 * XML node AppRatingFeatureList.
	 */
	public IWDObjectList AppRatingFeatureList;
   
	/**
	 * 
	 * XML node RateUsIntervalInDays.
	 */
	public int RateUsIntervalInDays;
   
	/**
	* 
	* XML node NoThanksIntervalInDays.
	*/
	public int NoThanksIntervalInDays;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// This class is not Cloneable and does not override equals. AppRatingFeatureList stays
		// null and both interval fields stay 0 until set.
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
