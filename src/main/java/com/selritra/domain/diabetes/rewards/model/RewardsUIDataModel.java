/*
 * Carries rewards figures for display: points earned today, lifetime points, the current tier
 * level ID, the overall lowest and highest tier bounds, and the bounds of the current level.
 * Unlike the other rewards models, it does not implement IWDObject and has no TAG. It has only the
 * implicit constructor, so every value is zero until set.
 */
package com.selritra.domain.diabetes.rewards.model;

public class RewardsUIDataModel {

    private long todayEarnedPoints;
    private long lifeTimePoints;
    private int currentPointTierLevelId;
    private long minPointTireLevel;
    private long maxPointTierLevel;
    /**
     * The current level's bounds are stored apart from the overall min and max fields. Nothing
     * here ties the two pairs together or checks that min is at most max.
     */
    private long currentLevelMinTierPoint;
    private long currentLevelMaxTierPoint;

    public int getCurrentPointTierLevelId() {
        return currentPointTierLevelId;
    }

    public void setCurrentPointTierLevelId(int currentPointTierLevelId) {
        this.currentPointTierLevelId = currentPointTierLevelId;
    }


    public long getLifeTimePoints() {
        return lifeTimePoints;
    }

    public void setLifeTimePoints(long lifeTimePoints)  {
        this.lifeTimePoints = lifeTimePoints;
    }

    public long getTodayEarnedPoints() {
        return todayEarnedPoints;
    }

    public void setTodayEarnedPoints(long todayEarnedPoints) {
        this.todayEarnedPoints = todayEarnedPoints;
    }


    public long getMinPointTireLevel() {
        return minPointTireLevel;
    }

    public void setMinPointTireLevel(long minPointTireLevel) {
        this.minPointTireLevel = minPointTireLevel;
    }

    public long getMaxPointTierLevel() {
        return maxPointTierLevel;
    }

    public void setMaxPointTierLevel(long maxPointTierLevel)  {
        this.maxPointTierLevel = maxPointTierLevel;
    }

    public long getCurrentLevelMinTierPoint() {
        return currentLevelMinTierPoint;
    }

    public void setCurrentLevelMinTierPoint(long currentLevelMinTierPoint) {
        this.currentLevelMinTierPoint = currentLevelMinTierPoint;
    }

    public long getCurrentLevelMaxTierPoint() {
        return currentLevelMaxTierPoint;
    }

    public void setCurrentLevelMaxTierPoint(long currentLevelMaxTierPoint) {
        this.currentLevelMaxTierPoint = currentLevelMaxTierPoint;
    }

}
