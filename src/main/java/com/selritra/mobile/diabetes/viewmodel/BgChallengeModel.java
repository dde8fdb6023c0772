/*
 * Describes one slot in a glucose challenge: whether its reading is paired, whether it is a meal
 * entry, its activity name and id, which icons to show, its progress status and the tagged pair
 * model.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class BgChallengeModel implements IWDObject
{
    public static final String CLASS_NAME = "BgChallengeModel";

    /**
     * Progress codes for completedStatus, ascending from pending to completed; the field starts at
     * 0, which matches none of them, until it is assigned.
     */
    public static final int COMPLETED_STATUS_PENDING = 1;
    public static final int COMPLETED_STATUS_HALF_BG_PAIR_ENTERED = 2;
    public static final int COMPLETED_STATUS_HALF_BG_PAIR_WITH_ACTIVITY_ENTERED = 3;
    public static final int COMPLETED_STATUS_FULL_BG_PAIR_ENTERED = 4;
    public static final int COMPLETED_STATUS_COMPLETED = 5;

    public boolean isPaired;
    public boolean isMealEntry;
    public String activity;
    public int activityTypeId;
    public boolean shouldMealIconBeVisible;
    public boolean shouldSleepIconBeVisible;
    public int completedStatus;

    public WeeklyChallengeBgPairModel taggedBgPairModel;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
