package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * <p>It is a response of {@link AccessCodeRequestDTO}, this class provides access code from server.</p> 
 */
public class AccessCodeResponseDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(AccessCodeResponseDTO.class)
            .getSerialVersionUID();

    public static final String TAG = "AccessCodeResponseDTO";
    /**
     * The event id is the class's simple name, the same string as TAG.
     */
    public static final String EVENT_ID = "AccessCodeResponseDTO";

    /**
     * Every new instance starts as "U" unless the caller sets it.
     */
    public String CRUDOperation = "U";

    /** NOTE: Currently being used to store access code. */
    public String AccessCode;
    
    /** NOTE: Server response account model. */
    public int AccountModel;
    

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

}
