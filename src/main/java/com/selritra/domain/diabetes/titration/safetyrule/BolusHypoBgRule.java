/*
 * Safety rule that decides whether a reading, together with a glucose history, counts as
 * hypoglycemia, and records the readings that triggered it in hypoBgList, which GetHypoBgList
 * returns. A reading under 50 fires on its own. A reading from 50 up to but not including 70 fires
 * only when at least three history readings are under 70.
 */
package com.selritra.domain.diabetes.titration.safetyrule;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class BolusHypoBgRule extends SafetyRule
{
    // Constants
    public static final int UPPER_LIMIT_1 = 50;
    public static final int UPPER_LIMIT_2 = 70;
    public static final int HYPO_BG_COUNT_FOR_LIMIT_2 = 3;

    // Members
    private BloodGlucose bloodGlucose;
    private IWDObjectList glucoseHistory;
    /**
     * Created empty by the constructor; IsApplicable adds to it and never clears it.
     */
    private IWDObjectList hypoBgList;

    public BolusHypoBgRule( BloodGlucose bloodGlucose, IWDObjectList glucoseHistory )
    {
        this.bloodGlucose = bloodGlucose;
        this.glucoseHistory = glucoseHistory;
        this.hypoBgList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
    }

    public boolean IsApplicable()
    {
        if ( bloodGlucose.GetBloodGlucose() < BolusHypoBgRule.UPPER_LIMIT_1 )
        {
            this.hypoBgList.AddItem( this.bloodGlucose );
            return true;
        }
        else if ( this.bloodGlucose.GetBloodGlucose() < BolusHypoBgRule.UPPER_LIMIT_2 )
        {
            // Only history readings are counted here, not the current one. With a current reading
            // of 60 and history 65, 80, 55, 68, the list reaches three at the fourth item and the
            // rule returns true; with only two history readings under 70, it returns false.
            for ( int index = 0; index < this.glucoseHistory.Count(); index++ )
            {
                BloodGlucose glucose = (BloodGlucose) this.glucoseHistory.GetItem( index );
                if ( glucose.GetBloodGlucose() < BolusHypoBgRule.UPPER_LIMIT_2 )
                {
                    this.hypoBgList.AddItem( glucose );
                }

                if ( this.hypoBgList.Count() == BolusHypoBgRule.HYPO_BG_COUNT_FOR_LIMIT_2 )
                {
                    return true;
                }
            }
        }

        return false;
    }

    public IWDObjectList GetHypoBgList()
    {
        return this.hypoBgList;
    }
}
