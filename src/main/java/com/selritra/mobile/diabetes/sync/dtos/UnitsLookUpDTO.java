/*
 * Pairs one observation, given by id and name, with a list held in UomList. GetEventId and
 * GetClassName give the fixed event name and the runtime class name. No clone or equality is
 * defined here.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

public class UnitsLookUpDTO extends DataObject {
    public static final String TAG = "UnitsLookUpDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(UnitsLookUpDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    public int ObservationId;
    public String ObservationName;
    public com.selritra.framework.IWDObjectList UomList;

    public static final String EVENT_ID = "UnitsLookUpDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
