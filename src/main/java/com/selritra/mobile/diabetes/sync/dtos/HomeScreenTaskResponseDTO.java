/*
 * Carries HomeScreenNotificationList along with a Message string and an int Type as a DataObject.
 * It has the same GetClassName, GetEventId and default CRUDOperation "U" as the request class.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HomeScreenTaskResponseDTO extends DataObject {

    public static final String EVENT_ID = "HomeScreenTaskResponseDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(HomeScreenTaskResponseDTO.class).getSerialVersionUID();
    public static final String TAG = "HomeScreenTaskResponseDTO";

    public IWDObjectList HomeScreenNotificationList;

    public String Message;
    /**
     * No constants in this class give meaning to Type's values.
     */
    public int Type;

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
