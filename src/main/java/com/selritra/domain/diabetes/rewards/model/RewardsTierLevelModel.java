/*
 * Pairs a tier level ID with minimum and maximum point bounds. The constructor sets all three, and
 * the setters allow later changes without checking that the minimum stays at or below the maximum.
 */
package com.selritra.domain.diabetes.rewards.model;

import com.selritra.framework.IWDObject;

public class RewardsTierLevelModel implements IWDObject {
    private int levelId;
    private long maxPoints;
    private long minPoints;

    public static final String TAG = "RewardsTierLevelModel";

    /**
     * Constructor
     */
    public RewardsTierLevelModel(int levelId, long minPoints, long maxPoints){
        this.levelId = levelId;
        this.maxPoints = maxPoints;
        this.minPoints = minPoints;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public long getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(long maxPoints) {
        this.maxPoints = maxPoints;
    }

    public long getMinPoints() {
        return minPoints;
    }

    public void setMinPoints(long minPoints) {
        this.minPoints = minPoints;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
