/*
 * Wraps one public CategoryName string for a DataObject query. The event id is a fixed constant
 * identical to TAG, whereas the class name comes from getClass() at call time, so a subclass
 * instance would report its own simple name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ReadViewedBPFeedbackImageCategoryListQueryDTO extends DataObject{
	 public final static String TAG = "ReadViewedBPFeedbackImageCategoryListQueryDTO";
	 private static final long serialVersionUID = ObjectStreamClass
	            .lookup(ReadViewedBPFeedbackImageCategoryListQueryDTO.class)
	            .getSerialVersionUID();
    public String CategoryName  ;
    public static final String EVENT_ID = "ReadViewedBPFeedbackImageCategoryListQueryDTO";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
