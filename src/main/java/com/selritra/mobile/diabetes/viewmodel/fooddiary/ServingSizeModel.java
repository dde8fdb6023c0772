/*
 * Pairs a numeric serving weight with a unit string; GetClassName reports the CLASS_NAME constant.
 */
package com.selritra.mobile.diabetes.viewmodel.fooddiary;

import com.selritra.framework.IWDObject;

public class ServingSizeModel implements IWDObject {

    public static final String CLASS_NAME = "ServingSizeModel";

    public double servingWeight;
    public String unit;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
