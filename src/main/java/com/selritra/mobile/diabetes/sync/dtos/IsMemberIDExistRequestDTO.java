/*
 * Request carrying a single MemberID string, with CRUDOperation defaulting to "U". It adds nothing
 * beyond the class-name and event-id lookups, so copying and equality come from DataObject.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class IsMemberIDExistRequestDTO extends DataObject {

    private static final long          serialVersionUID = ObjectStreamClass.lookup(IsMemberIDExistRequestDTO.class).getSerialVersionUID();

    public static final String         EVENT_ID         = IsMemberIDExistRequestDTO.class.getSimpleName();

    public static final String         TAG              = EVENT_ID;

    public String                      MemberID;

    public String                      CRUDOperation    = "U";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        // Always returns this class's simple name, even when called on a subclass.
        return EVENT_ID;
    }
}
