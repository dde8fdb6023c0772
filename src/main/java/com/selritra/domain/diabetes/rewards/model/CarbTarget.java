package com.selritra.domain.diabetes.rewards.model;

import com.selritra.framework.IWDObject;

/**
 * The patient's carb range for one meal activity type; the in-target meal reward checks a meal's
 * carbs against it.
 */
public class CarbTarget implements IWDObject {

    private int activityTypeId;
    private double lowerLimit;
    private double upperLimit;

    public int getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
