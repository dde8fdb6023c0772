/*
 * Carries one validation range, made of a Type code and lower and upper double limits. It supplies
 * only the class name and event id that the DataObject framework asks for, so clone, equals and
 * hashCode are inherited.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BGValidationRangeLookUpDTO extends DataObject {
    public static final String EVENT_ID = BGValidationRangeLookUpDTO.class.getSimpleName();
    private static final long serialVersionUID  = ObjectStreamClass.lookup(BGValidationRangeLookUpDTO.class).getSerialVersionUID();
    public static final String TAG = BGValidationRangeLookUpDTO.class.getSimpleName();

    /**
     * Type codes run from 1 to 4. A new instance has Type 0, which matches none of them.
     */
    public static final int TYPE_BG = 1;
    public static final int TYPE_BG_THRESHOLD = 2;
    public static final int TYPE_BG_CORRECTION = 3;
    public static final int TYPE_SLIDING_SCALE = 4;




    public int Type;

    public double LowerLimit;
    public double UpperLimit;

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
