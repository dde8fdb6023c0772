package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

/**
 * Holds a server base URL
 */
public class ServerBaseUrlLookUpDTO extends DataObject {
	
    /** Tag used for logging. */
    public static final String TAG = "ServerBaseUrlLookUpDTO";

    /** The event id. */
    public static final String EVENT_ID = "ServerBaseUrlLookUpDTO";

    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation
     */
    public String CRUDOperation = "U";

    /** The version id. */
    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(ServerBaseUrlLookUpDTO.class).getSerialVersionUID();

    /* *** Fields for Database attributes *** */

    /** The base Url. */
	public String BaseUrl;
    
    /**
     * Gets the class name.
     *
     * @return the class name
     */
    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass would report its own simple name rather than this
        // one.
        return this.getClass().getSimpleName();
    }

    /**
     * Gets the event id.
     *
     * @return the event id
     */
    @Override
    public String GetEventId() {
        // Returns the fixed constant, which does not change for a subclass.
        return EVENT_ID;
    }
}
