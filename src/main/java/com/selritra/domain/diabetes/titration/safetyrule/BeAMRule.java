/*
 * Safety rule that compares two glucose values fixed at construction; IsApplicable recomputes the
 * result on each call and keeps no other state.
 */
package com.selritra.domain.diabetes.titration.safetyrule;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * This rule determines whether the later glucose value exceeds the earlier
 * glucose value by more than 55.
 * 
 */
public class BeAMRule extends SafetyRule
{
    // Members
    private double earlierValue;
    private double laterValue;

    public BeAMRule( double earlierValue, double laterValue )
    {
        this.earlierValue = earlierValue;
        this.laterValue = laterValue;
    }

    public boolean IsApplicable()
    {
        boolean beAmRule = false;

        double difference = this.laterValue - this.earlierValue;

        IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        // The comparison is strictly greater: earlier 100 and later 155 give 55.0, which does not
        // fire, while later 160 gives 60.0, which does. A drop gives a negative difference and
        // never fires.
        if ( formatDataType.FormatDoubleToDouble( difference, "0.0" ) > 55.0 )
        {
            beAmRule = true;
        }

        return beAmRule;
    }
}
