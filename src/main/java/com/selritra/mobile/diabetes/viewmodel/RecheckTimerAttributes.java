/*
 * Pairs a BloodGlucose parent entry with three long millisecond values. Equality looks only at the
 * parent entry.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.Entity;

public class RecheckTimerAttributes extends Entity {
    public static final String CLASS_NAME = "RecheckTimerAttributes";
    public BloodGlucose parentEntry;
    public long windowTimeInMillis;
    public long timeLeftToRecheckInMillies;
    public long recheckWindowExpiryTimeInMillies;
    @Override
    public boolean CompareEntity(Entity obj)
    {
        // obj must be a RecheckTimerAttributes or the cast throws ClassCastException; the three
        // time fields play no part in the result.
        RecheckTimerAttributes comparingObject = (RecheckTimerAttributes) obj;
        if (!parentEntry.CompareEntity(comparingObject.parentEntry)) return false;
        return true;
    }
    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
