/*
 * Names which connected data source to unsubscribe from through the single Type field, whose
 * values are the integer constants declared alongside it. There is no clone or equality code here.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

public class UnSubscribeRequestDTO extends DataObject {
    public static final String TAG = "UnSubscribeRequestDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(UnSubscribeRequestDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    public static final int SHEALTH = 6;
    public static final int FITBIT = 7;
    public static final int JAWBONE = 8;
    public static final int MISFIT = 11;
    /**
     * Should hold one of this class's constants; the codes are not contiguous (6, 7, 8, 11, 19,
     * 20, 23 to 25, 34 to 36), so values must be matched individually.
     */
    public int Type;

    public static final int GARMIN=19;
    // Apple Healthkit
    public static final int APPLE_HEALTH_KIT=20;

    public static final int BELNOVEL_FITBIT=23;
    public static final int BELNOVEL_MISFIT=24;
    public static final int BELNOVEL_GARMIN=25;
    public static final int BELNOVEL_NOKIA=34;
    public static final int BELNOVEL_POLAR=35;
    public static final int BELNOVEL_STARVA=36;

    public static final String EVENT_ID = "UnSubscribeRequestDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
