package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * <p>This class requests the access code for an account name.</p> 
 */
public class AccessCodeRequestDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(AccessCodeRequestDTO.class).getSerialVersionUID();
    
    public static final String TAG = "AccessCodeRequestDTO";
    /**
     * The event id is the class's simple name, the same string as TAG.
     */
    public static final String EVENT_ID = "AccessCodeRequestDTO";
    
    /** NOTE: Currently a static constant storing "Consumer" string. */
    public static final String ACCOUNT_NAME_CONSUMER = "Consumer";
    
    /**
     * Every new request starts as "U"; callers only need to set AccountName.
     */
    public String CRUDOperation = "U";
    public String AccountName;
    
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
    
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

}
