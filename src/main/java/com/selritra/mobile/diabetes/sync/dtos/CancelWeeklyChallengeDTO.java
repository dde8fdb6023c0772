package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Carries no data besides CRUDOperation. Because clone, equals and hashCode are not overridden
 * here, they come from DataObject.
 */
public class CancelWeeklyChallengeDTO extends DataObject {

	public static final String TAG = "CancelWeeklyChallengeDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CancelWeeklyChallengeDTO";

	
	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CancelWeeklyChallengeDTO.class).getSerialVersionUID();

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * This method will return the event id for this type.
	 * <p>
	 * 
	 * @return String : event id pertaining to the type of this class.
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}


}
