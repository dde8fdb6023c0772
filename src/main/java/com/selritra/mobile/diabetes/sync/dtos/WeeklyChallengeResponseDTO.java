/*
 * Wraps a list of weekly challenges in one response object. EVENT_ID reuses TAG, so both strings
 * are identical, and GetClassName reports the runtime simple name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class holds data about the Weekly Challenge response.
 */
public class WeeklyChallengeResponseDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass
            .lookup(WeeklyChallengeResponseDTO.class).getSerialVersionUID();
    public static final String TAG = "WeeklyChallengeResponseDTO";
    public static final String EVENT_ID = TAG;

    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    public IWDObjectList WeeklyChallengeList;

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
