/*
 * Pop-up marker object with no data fields of its own. It only gives the framework its class name,
 * its fixed EVENT_ID and the default CRUDOperation "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class represents the weekly challenge pop-up.
 */
public class WeeklyChallengePopUpDTO extends DataObject{


    private static final long serialVersionUID = ObjectStreamClass.lookup(WeeklyChallengePopUpDTO.class).getSerialVersionUID();
    public static final String TAG = "WeeklyChallengePopUpDTO";
    public static final String EVENT_ID = "WeeklyChallengePopUpDTO";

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
