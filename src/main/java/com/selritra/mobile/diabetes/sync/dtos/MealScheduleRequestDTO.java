/*
 * Request wrapper holding one IWDObjectList named MealScheduleList, with CRUDOperation starting as
 * "U". Its only behaviour is returning EVENT_ID and the runtime simple class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealScheduleRequestDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(MealScheduleRequestDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealScheduleRequestDTO";
    public static final String TAG = "MealScheduleRequestDTO";
    public String CRUDOperation = "U";

    /**
     * Null until set; this class does not check the type of the list's elements.
     */
    public IWDObjectList MealScheduleList;

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
