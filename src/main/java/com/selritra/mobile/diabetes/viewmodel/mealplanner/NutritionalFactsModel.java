package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;

/**
 * One row of a recipe's nutrition facts: its label, its value, and whether it is a heading row
 * (a main nutrient) or a row under the heading before it.
 */
public class NutritionalFactsModel implements IWDObject {

    public static final String CLASS_NAME = "NutritionalFactsModel";

    private final String mLabel;
    private final String mValue;
    public boolean mIsHeading;

    public NutritionalFactsModel(String label, String value, boolean isHeading) {
        mLabel = label;
        mValue = value;
        mIsHeading = isHeading;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
