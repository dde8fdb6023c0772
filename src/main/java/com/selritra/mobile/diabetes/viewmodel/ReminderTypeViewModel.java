/*
 * Holds a reminder's on/off flag, activity text and integer type, a time string and an IDateTime;
 * GetClassName returns a string literal, not a constant.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;

public class ReminderTypeViewModel implements IWDObject {

	public boolean isReminderOn;
	public String activity;
	public int activityType;
	public String reminderTime;
	public IDateTime dateTime;
    public String GetClassName() {
         return "ReminderTypeViewModel";
    }
}
