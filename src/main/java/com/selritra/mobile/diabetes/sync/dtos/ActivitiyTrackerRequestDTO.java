/*
 * A request payload sent as event ActivitiyTrackerRequestDTO. It names one tracker provider by
 * integer code and adds that provider's auth values and how many days of data to ask for.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * <p> <code>ActivitiyTrackerRequestDTO</code> holds the request data for an activity tracker provider.
 */
public class ActivitiyTrackerRequestDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(ActivitiyTrackerRequestDTO.class).getSerialVersionUID();
    public static final String TAG = "ActivitiyTrackerRequestDTO";
    public static final String EVENT_ID = "ActivitiyTrackerRequestDTO";
    /**
     * Provider codes are fixed integers with gaps between them, and Provider holds one of them.
     */
    public static final int SHEALTH = 6;
    public static final int FITBIT = 7;
    public static final int JAWBONE = 8;
    public static final int MISFIT = 11;
    public static final int GARMIN = 19;
    public static final int APPLE_HEALTH_KIT = 20;
    public static final int BELNOVEL_FITBIT = 23;
    public static final int BELNOVEL_MISFIT = 24;
    public static final int BELNOVEL_GARMIN = 25;
    public static final int BELNOVEL_NOKIA = 34;
    public static final int BELNOVEL_POLAR = 35;
    public static final int BELNOVEL_STARVA = 36;
	public static final int GOOGLE_FIT = 37;
    public String CRUDOperation = "U";
	
    /**
     * Holds one of the codes above. A fresh instance holds 0, which matches none of them.
     */
    public int Provider;
	
    /**
     * A plain int count of days, with no bound enforced here.
     */
    public int RequestDataForDays;
    public String AuthToken;
    public String AuthTokenSecret;
    /* Timestamp of the last sync with the activity tracker */
    public long LastSyncDateTime;
    
    
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
