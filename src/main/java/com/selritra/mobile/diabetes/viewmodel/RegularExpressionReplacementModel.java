/*
 * Pairs two strings, mUOMId and mUnitValue, set together through the constructor; this class does
 * not implement IWDObject.
 */
package com.selritra.mobile.diabetes.viewmodel;

public class RegularExpressionReplacementModel {
    
    public RegularExpressionReplacementModel(String mUOMId, String mUnitValue)
    {
        this.mUOMId = mUOMId;
        this.mUnitValue = mUnitValue;
    }
    
    public String mUOMId;
    public String mUnitValue;

}
