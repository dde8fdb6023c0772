/*
 * Holds four dose results as strings, one per field name, with the class name returned as an
 * inline literal instead of a constant.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;

public class CalculatorDoseModel implements IWDObject {

    public String FixedDose;

    public String CFDose;

    public String SlidingScaleDose;

    public String ICRDose;

    @Override
    public String GetClassName() {
        return "CalculatorDoseModel";
    }
}
