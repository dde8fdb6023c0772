/*
 * Carries a single day-of-week string and the default CRUDOperation "U", with GetEventId returning
 * the fixed TAG and no clone, equals or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class DaysOfTheWeekDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(DaysOfTheWeekDTO.class).getSerialVersionUID();
	public static final String TAG = "DaysOfTheWeekDTO";
	public static final String EVENT_ID = TAG;
	public String DayOfTheWeek;
	public String CRUDOperation = "U";
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
