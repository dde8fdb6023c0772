package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

/**
 * <p>
 * ShipmentAddressDTO.java<br>
 * Shipment Address DTO
 * </p>
 * 
 */

public class ShipmentAddressDTO extends DataObject {

    /** Tag used for logging */
    public static final String TAG = "ShipmentAddressDTO";
    /** Event Id Constant */
    public static final String EVENT_ID = "ShipmentAddressDTO";
    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation
     */
    public String CRUDOperation = "U";
    /** The version Id. */
    private static final long serialVersionUID = java.io.ObjectStreamClass
            .lookup(ShipmentAddressDTO.class).getSerialVersionUID();

    /* *** Fields for XML attributes *** */
    /** AddressLine1 */
    public String AddressLine1;
    /** AddressLine2 */
    public String AddressLine2;
    /** City */
    public String City;
    /** State */
    public int StateID;
    /** StateCode **/
    public String StateCode;
    /** Zip Code */
    public String ZipCode;    
    /** Country ID */
    public int CountryID;    

    /**
     * Gets the class name.
     *
     * @return the class name
     */
    @Override
    public String GetClassName() {
        // Taken from the runtime class, so a subclass would report its own simple name rather than
        // ShipmentAddressDTO.
        return this.getClass().getSimpleName();
    }

    /**
     * Gets the event id.
     *
     * @return the event id
     */
    @Override
    public String GetEventId() {
        // Always returns this class's constant, even for a subclass.
        return ShipmentAddressDTO.EVENT_ID;
    }
}
