/*
 * Carries one list, HomeScreenNotificationList, as a DataObject. GetClassName reports the runtime
 * simple name, and GetEventId returns the fixed EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HomeScreenTaskRequestDTO extends DataObject {

    public static final String EVENT_ID = "HomeScreenTaskRequestDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(HomeScreenTaskRequestDTO.class).getSerialVersionUID();
    public static final String TAG = "HomeScreenTaskRequestDTO";

    public IWDObjectList HomeScreenNotificationList;

    /**
     * Starts as "U" on every new instance, as in HomeScreenTaskDTO.
     */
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
