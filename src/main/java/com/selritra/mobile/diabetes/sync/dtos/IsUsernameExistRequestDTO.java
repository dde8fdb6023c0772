/*
 * Request carrying a single Username string, with CRUDOperation defaulting to "U". It only
 * overrides the class-name and event-id lookups, so copying and equality come from DataObject.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class IsUsernameExistRequestDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(IsUsernameExistRequestDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = IsUsernameExistRequestDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    public String Username;

    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        // Always this class's simple name, even on a subclass.
        return EVENT_ID;
    }
}
