/*
 * Carries the data for linking an Apple identity to an account: an exchange token, an external
 * email and a linked flag. It has no clone or equality of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AppleUserLinkDTO extends DataObject {

    public static final String EVENT_ID                  = "AppleUserLinkDTO";
    private static final long  serialVersionUID          = ObjectStreamClass.lookup(AppleUserLinkDTO.class).getSerialVersionUID();
    public static final String TAG                       = EVENT_ID;
    /**
     * 1 means linked and 2 not linked, so the default 0 matches neither.
     */
    public static final   int  Is_LINKED_Yes             = 1;
    public static final   int  Is_LINKED_NO              = 2;
    public               String CRUDOperation           = "U";
    public String exchangeToken;
    public String externalemail;
    public int    Islinked;

    @Override
    public String GetClassName() {
        return (this.getClass().getSimpleName());
    }

    @Override
    public String GetEventId() {
        return (EVENT_ID);
    }
}
