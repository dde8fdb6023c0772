/*
 * Carries a feedback message (sender email, a numeric subject code and the message text) as a
 * DataObject that reports a fixed event id and its runtime simple class name; CRUDOperation starts
 * as "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProductFeedbackRequestDTO extends DataObject{

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			ProductFeedbackRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ProductFeedbackRequestDTO";
	public String CRUDOperation = "U";
	public String EmailId;
	public int Subject;
	public String Message; 
	
	public static final String TAG = "ProductFeedbackRequestDTO";
	public String GetClassName() {
        return getClass().getSimpleName();
    }

	public String GetEventId() {
		return EVENT_ID;
	}
    
}
