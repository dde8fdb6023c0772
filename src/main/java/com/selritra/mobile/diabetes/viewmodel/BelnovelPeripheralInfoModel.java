/*
 * Holds a string modelId and an integer categoryType; GetClassName reports the CLASS_NAME
 * constant.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class BelnovelPeripheralInfoModel implements IWDObject{

    public static final String CLASS_NAME = "BelnovelPeripheralInfoModel";
    public String modelId;
    public int categoryType;
    public String GetClassName() {
        return CLASS_NAME;
    }
}
