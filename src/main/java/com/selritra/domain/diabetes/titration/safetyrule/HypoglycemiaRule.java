/*
 * Safety rule that tests a single glucose value fixed at construction against HYPO_BG_VALUE,
 * passing the value through the platform formatter with pattern "0.0" before comparing.
 */
package com.selritra.domain.diabetes.titration.safetyrule;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * This rule will determine whether the glucose value entered by the patient is
 * Hypoglycemia.
 * 
 */
public class HypoglycemiaRule extends SafetyRule
{
    // Constants
    public final static double HYPO_BG_VALUE = 70.0d;

    // Members
    private double glucoseValue;

    public HypoglycemiaRule( double glucoseValue )
    {
        this.glucoseValue = glucoseValue;
    }

    public boolean IsApplicable()
    {
        boolean hypoglycemia = false;

        IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        // The comparison is strictly less: 69.9 fires and 70.0 does not.
        if ( formatDataType.FormatDoubleToDouble( this.glucoseValue, "0.0" ) < HypoglycemiaRule.HYPO_BG_VALUE )
        {
            hypoglycemia = true;
        }

        return hypoglycemia;
    }

}
