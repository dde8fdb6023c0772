/*
 * Carries the data for signing in with Apple: an exchange token, an external source ID, linked and
 * registered flags, an encoded user-info string and a structured user-name object. It overrides
 * only the class-name and event-id methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AppleAuthorizationDTO extends DataObject {

    public static final String EVENT_ID                  = "AppleAuthorizationDTO";
    private static final long  serialVersionUID          = ObjectStreamClass.lookup(AppleAuthorizationDTO.class).getSerialVersionUID();
    public static final String TAG                       = EVENT_ID;
    /**
     * Both flags use 1 for yes and 2 for no, so a new object's 0 means neither.
     */
    public static final   int  Is_IsREGISTERED_Yes       = 1;
    public static final   int  Is_IsREGISTERED_NO        = 2;
    public static final   int  Is_LINKED_Yes             = 1;
    public static final   int  Is_LINKED_NO              = 2;
    public               String CRUDOperation           = "U";
    public String exchangeToken;
    public int    externalSourceID;
    public int    Islinked;
    public int    Isregistered;
    public String EncodedUserinfo;
    public AppleUserNameDTO userInfo;

    @Override
    public String GetClassName() {
        return (this.getClass().getSimpleName());
    }

    @Override
    public String GetEventId() {
        return (EVENT_ID);
    }
}
