/*
 * Carries a single list field, InspirationMessageList, with GetEventId returning the fixed event
 * name and GetClassName the runtime class name. No clone or equality is defined in this class.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

public class TouchPointMessageDTO extends DataObject {
    public static final String TAG = "TouchPointMessageDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(TouchPointMessageDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    /**
     * Nothing in this class creates the list, so it is null until assigned.
     */
    public com.selritra.framework.IWDObjectList InspirationMessageList;

    public static final String EVENT_ID = "TouchPointMessageDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
