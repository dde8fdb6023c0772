/*
 * Inclusive numeric interval that bounds a category's values.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.IWDObject;

public class Range implements IWDObject
{
    public static final String CLASS_NAME = "Range";
    /**
     * Both fields are public and default to 0, so a new Range admits only 0 until they are set.
     */
    public double minValue;
    public double maxValue;

    public boolean IsInRange(double value)
    {
        boolean isInRange = false;

        // Both ends are inclusive: with min 70 and max 140, both 70 and 140 pass and 140.1 fails;
        // a NaN value always fails.
        if (value >= minValue && value <=  maxValue)
        {
            isInRange = true;
        }
        return isInRange;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
