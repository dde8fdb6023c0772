package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

/**
 * <p>
 * ShippingAddressValidationResponseDTO.java<br>
 * Shipping Address Validation Response DTO
 * </p>
 * 
 */
public class ShippingAddressValidationResponseDTO extends DataObject {

    
	/** Tag used for logging. */
    public static final String TAG = "ShippingAddressValidationResponseDTO";

    /** Event Id Constant. */
    public static final String EVENT_ID = "ShippingAddressValidationResponseDTO";

    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation.
     */
    public String CRUDOperation = "U";

    /** The version Id. */
    private static final long serialVersionUID = java.io.ObjectStreamClass
            .lookup(ShippingAddressValidationResponseDTO.class).getSerialVersionUID();
    
    /**
     * Values for IsValidAddress. The int field defaults to 0, which matches neither constant, so
     * an unset result reads as neither yes nor no.
     */
    public static final int IS_VALID_ADDRESS_YES = 1;
    public static final int IS_VALID_ADDRESS_NO = 2;

    /* *** Fields for Database attributes *** */
    public int IsValidAddress;
    
    /**
     * Gets the class name.
     *
     * @return the class name.
     */
    @Override
    public String GetClassName() {
        // Taken from the runtime class, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    /**
     * Gets the event id.
     *
     * @return the event id
     */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
