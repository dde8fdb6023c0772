/*
 * Carries a whole profile graph as a list of percentile lines, each expected to be an
 * AgpPercentileLineDTO. Unlike its siblings it overrides only the name and event-id methods, with
 * no clone or equality of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AgpGraphDTO extends DataObject {

    public static final String EVENT_ID          = "AgpGraphDTO";
    private static final long  serialVersionUID  = ObjectStreamClass.lookup(AgpGraphDTO.class).getSerialVersionUID();
    public static final String TAG               = EVENT_ID;

    public               String CRUDOperation    = "U";
    public IWDObjectList agpPercentileLineList;

    @Override
    public String GetClassName() {
        return (this.getClass().getSimpleName());
    }

    @Override
    public String GetEventId() {
        return (EVENT_ID);
    }
}
