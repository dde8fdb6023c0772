/*
 * Carries the list of smart visit schedules that comes back with a successful sync result. It adds
 * only its event ID and class name to DataObject, and the list is null until assigned.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SmartVisitSuccessResponseDTO extends DataObject {
    public final static String TAG = SmartVisitSuccessResponseDTO.class.getSimpleName();
    private static final long serialVersionUID =
            ObjectStreamClass.lookup(SmartVisitSuccessResponseDTO.class).getSerialVersionUID();
    public final static String EVENT_ID = "SmartVisitSuccessResponseDTO";
    public String CRUDOperation = "U";
    /**
     * Contents are untyped; nothing here checks item types or nulls.
     */
    public IWDObjectList SmartVisitScheduleList;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

}
