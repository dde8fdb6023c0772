/*
 * Request body holding only a time-zone offset, with GetEventId returning the fixed event name and
 * GetClassName the runtime class name. No clone or equality is defined here.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

public class TitrateUserRequestDTO extends DataObject {
    public static final String TAG = "TitrateUserRequestDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(TitrateUserRequestDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    public int TimeZoneOffset;

    public static final String EVENT_ID = "TitrateUserRequestDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
