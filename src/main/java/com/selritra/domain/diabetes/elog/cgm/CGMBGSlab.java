/*
 * Describes one CGM blood-glucose band as a lower limit, an upper limit and a section id.
 * CGMBGTargets treats both limits as inclusive. The setters do not check that lower is at most
 * upper.
 */
package com.selritra.domain.diabetes.elog.cgm;

import com.selritra.framework.IWDObject;

public class CGMBGSlab implements IWDObject {
    public static final String TAG = "CGMBGSlab";
    /**
     * The section constants step up by one from VERY_LOW = 1, so LOW is 2 and VERY_HIGH is 5.
     */
    public static final int VERY_LOW = 1;
    public static final int LOW = VERY_LOW + 1;
    public static final int IN_TARGET = LOW + 1; // 3
    public static final int HIGH = IN_TARGET + 1; // 4
    public static final int VERY_HIGH = HIGH + 1; // 5

    private double lowerLimit;
    private double upperLimit;
    private int sectionId;

    public CGMBGSlab(double lowerLimit, double upperLimit, int sectionId) {
        super();
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.sectionId = sectionId;
    }

    public double GetUpperLimit() {
        return upperLimit;
    }

    public void SetUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public double GetLowerLimit() {
        return lowerLimit;
    }

    public void SetLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public int GetSectionID(){
        return sectionId;
    }

    public void SetSectionID(int sectionId){
        this.sectionId = sectionId;
    }

    /**
     * Returns the fixed TAG string, not a name taken from the runtime type.
     */
    @Override
    public String GetClassName() {
        return TAG;
    }
}
