package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

/**
 * Response holding the test strip subscription addresses
 */
public class ShipmentAddressResponseDTO extends DataObject {


	 /**
     * Tag used for logging
     */
    public static final String TAG = "ShipmentAddressResponseDTO";

    /**
     * Event Id Constant
     */
    public static final String EVENT_ID = "ShipmentAddressResponseDTO";

    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation
     */
    public String CRUDOperation = "U";

    /**
     * The version Id.
     */
    private static final long serialVersionUID = java.io.ObjectStreamClass
            .lookup(ShipmentAddressResponseDTO.class).getSerialVersionUID();

    /* *** Fields for Database attributes *** */

   public IWDObjectList TestStripSubscriptionAddressList;
    /**
     * Gets the class name.
     *
     * @return the class name
     */
    @Override
    public String GetClassName() {
        // Taken from the runtime class, so a subclass would report its own simple name.
        return this.getClass().getSimpleName();
    }

    /**
     * Gets the event id.
     *
     * @return the event id
     */
    @Override
    public String GetEventId() {
        // Always this class's constant, even when called on a subclass.
        return ShipmentAddressResponseDTO.EVENT_ID;
    }

}
