/*
 * Holds the list of Belnovel API sources a patient connects with, plus integer codes for source
 * type, connection status and the Belnovel flag. GetClassName reports the runtime simple name, and
 * GetEventId returns the fixed EVENT_ID that the DataObject framework keys on.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class holds Device details for the particular patient.
 */
public class BelnovelAPIDevicesResponseDTO extends DataObject {

    public static final String TAG = "BelnovelAPIDevicesResponseDTO";
    public static final String EVENT_ID = "BelnovelAPIDevicesResponseDTO";
    public static final int TYPE_ID_FITBIT = 23;
    public static final int TYPE_ID_MISFIT = 24;
    public static final int TYPE_ID_GARMIN = 25;

    /**
     * List of Belnovel API Sources the patient connects with
     */
    public  IWDObjectList BelnovelAPISourceList;

    /**
     * Yes/no flags use 1 and 2 rather than 1 and 0, so an int field left at its default of 0
     * matches neither constant.
     */
    public static final int CONNECTION_STATUS_YES = 1;
    public static final int CONNECTION_STATUS_NO = 2;
    public static final int IS_Belnovel_YES = 1;
    public static final int IS_Belnovel_NO = 2;

    private static final long serialVersionUID = ObjectStreamClass.lookup(BelnovelAPIDevicesResponseDTO.class).getSerialVersionUID();

    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

}
