/*
 * Carries the inputs for a test-strip subscription request: a nested shipment address, a daily
 * test frequency, time-zone data and a validation flag. Unlike the lookup and response types, it
 * defines no clone, equals or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

public class TestStripSubscriptionRequestDTO extends DataObject {
    public static final String TAG = "TestStripSubscriptionRequestDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(TestStripSubscriptionRequestDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    public ShipmentAddressDTO ShipmentAddress;
    public int DailyTestFrequency;
    /**
     * Expected to hold IS_VALIDATION_REQUIRED_YES (1) or IS_VALIDATION_REQUIRED_NO (2); left unset
     * it is 0.
     */
    public int IsValidationRequired;
    public int TimeZoneOffsetInMins;
    public String OlsonId;
    public static final int IS_VALIDATION_REQUIRED_YES = 1;
    public static final int IS_VALIDATION_REQUIRED_NO = 2;

    public static final String EVENT_ID = "TestStripSubscriptionRequestDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
