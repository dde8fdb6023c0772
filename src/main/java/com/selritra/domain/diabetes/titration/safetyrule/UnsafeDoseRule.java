package com.selritra.domain.diabetes.titration.safetyrule;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * This rule will determine if there is risk of change of the new dose.
 * 
 */
public class UnsafeDoseRule extends SafetyRule
{
    // There are two possibilities that a new dose can be unsafe:
    // 1. The Percentage Difference between new dose and previous dose is
    // beyond the limit values.
    // 2. The new dose is more than the maxDose.
    
    private double newDose;
    private double previousDose;
    private double maxDose;

    public UnsafeDoseRule( double newDose, double previousDose, double maxDose )
    {
        this.newDose = newDose;
        this.previousDose = previousDose;
        this.maxDose = maxDose;
    }

    public boolean IsApplicable()
    {
        boolean unsafeDoseRule = false;

        double difference = this.newDose - this.previousDose;
        
        IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        // The difference is rounded before dividing, and the percentage is rounded again
        // afterwards.
        difference = formatDataType.FormatDoubleToDouble( difference, "0.0" );

        // If previousDose is 0, a nonzero difference gives an infinite percentage, which is always
        // unsafe. A zero difference gives NaN, so only the maxDose check can apply.
        double percentDifference = ( difference / this.previousDose ) * 100.0d;
        percentDifference = formatDataType.FormatDoubleToDouble( percentDifference, "0.0" );

        // Both bounds are safe. For example, with previous 10, new 12 is +20.0% and new 6 is
        // -40.0%, and both pass. New 12.1 (+21%) or 5.9 (-41%) is unsafe. A newDose equal to
        // maxDose is allowed.
        if ( percentDifference < -40.0 || percentDifference > 20.0
                || this.newDose > this.maxDose )
        {
            unsafeDoseRule = true;
        }

        return unsafeDoseRule;
    }

}
