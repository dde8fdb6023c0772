/*
 * Wraps a list of appointments for a sync request. It exposes only the class name and a fixed
 * event id to the framework. It declares no clone, equals or hashCode of its own, so those come
 * from DataObject or Object.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AppointmentRequestDTO
 */
public class AppointmentRequestDTO extends DataObject {

    public static final String TAG                  = "AppointmentRequestDTO";

    public static final String EVENT_ID             = "AppointmentRequestDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID     = ObjectStreamClass.lookup(AppointmentRequestDTO.class).getSerialVersionUID();

    public String              CRUDOperation        = "U";

    /**
     * Uses the framework's IWDObjectList type and stays null on a new instance until assigned.
     */
    public IWDObjectList       AppointmentList;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
