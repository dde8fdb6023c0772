/*
 * Pairs an access code with an external token for an authentication request. The framework
 * identifies it by class name and fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AuthenticateAccessCodeRequestDTO extends DataObject {

    public final static String TAG              = "AuthenticateAccessCodeRequestDTO";

    public final static String EVENT_ID         = "AuthenticateAccessCodeRequestDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID        = ObjectStreamClass.lookup(AuthenticateAccessCodeRequestDTO.class).getSerialVersionUID();

    /**
     * Starts as "U", as in the other DTOs of this package. Nothing in this class changes it.
     */
    public String              CRUDOperation           = "U";

    public String              AccessCode;

    public String              ExternalToken;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
