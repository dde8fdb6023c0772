/*
 * Message record with a title, content, an image category, a set number and a string ID. It
 * defines no copy or equality logic of its own, only the class-name and event-id lookups, and its
 * CRUDOperation defaults to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class InspirationMessageDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(InspirationMessageDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = InspirationMessageDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    public String ImageCategory;

    public String Content;

    public int SetNumber;

    public String MessageTitle;

    public String ID;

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
