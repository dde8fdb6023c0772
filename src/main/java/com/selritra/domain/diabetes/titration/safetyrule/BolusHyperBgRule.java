/*
 * Safety rule that fires when the given reading is above BG_LIMIT; it reads the value on each
 * call, and a reading of exactly 400 does not fire.
 */
package com.selritra.domain.diabetes.titration.safetyrule;

import com.selritra.domain.diabetes.elog.BloodGlucose;

public class BolusHyperBgRule extends SafetyRule
{
    // Constants
    public static final int BG_LIMIT = 400;

    // Members
    private BloodGlucose bloodGlucose;

    // Methods
    public BolusHyperBgRule( BloodGlucose bloodGlucose )
    {
        this.bloodGlucose = bloodGlucose;
    }

    public boolean IsApplicable()
    {
        return ( this.bloodGlucose.GetBloodGlucose() > BolusHyperBgRule.BG_LIMIT );
    }
}
