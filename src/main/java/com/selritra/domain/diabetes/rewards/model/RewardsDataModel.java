/*
 * Mutable record of an account's stored rewards state: a points-changed flag, the running point
 * total, and three last-calculated date values for meal, BG and medication points.
 * IRewardsDataReader.GetRewardsDataModel returns this type, and GetClassName reports TAG.
 */
package com.selritra.domain.diabetes.rewards.model;

import com.selritra.framework.IWDObject;

public class RewardsDataModel implements IWDObject {
    private boolean pointsChanged;
    private long totalRewardPoints;
    /**
     * The three last-calculated dates are raw longs. The class fixes no unit or time zone for
     * them, and each reads 0 until set.
     */
    private long lastMealCalculatedDate;
    private long lastBGCalculatedDate;
    private long lastMedicationCalculatedDate;
    public static final String TAG = "RewardsDataModel";

    /**
     * Constructor
     */
    public RewardsDataModel() {}

    public boolean isPointsChanged() {
        return pointsChanged;
    }

    public void setPointsChanged(boolean pointsChanged) {
        this.pointsChanged = pointsChanged;
    }

    public long getTotalRewardPoints() {
        return totalRewardPoints;
    }

    public void setTotalRewardPoints(long totalRewardPoints) {
        this.totalRewardPoints = totalRewardPoints;
    }

    public long getLastMealCalculatedDate() {
        return lastMealCalculatedDate;
    }

    public void setLastMealCalculatedDate(long lastMealCalculatedDate) {
        this.lastMealCalculatedDate = lastMealCalculatedDate;
    }

    public long getLastBGCalculatedDate() {
        return lastBGCalculatedDate;
    }

    public void setLastBGCalculatedDate(long lastBGCalculatedDate) {
        this.lastBGCalculatedDate = lastBGCalculatedDate;
    }

    public long getLastMedicationCalculatedDate() {
        return lastMedicationCalculatedDate;
    }

    public void setLastMedicationCalculatedDate(long lastMedicationCalculatedDate) {
        this.lastMedicationCalculatedDate = lastMedicationCalculatedDate;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
