/*
 * Defines the integer IDs of the reward rules as public static constants. They cover basic BG,
 * medication, meal and activity entries; reading, watching, course and survey completion; and
 * achievement rules such as reports, device connections, consecutive entries, in-target readings,
 * step counts, weight loss and BP. The class has no fields or methods beyond these constants.
 */
package com.selritra.domain.diabetes.rewards.model;

public class RuleId {


    public static final int REWARD_RULES_BG_ENTRY = 1;
    public static final int REWARD_RULES_MEDICATION_ENTRY = 2;
    public static final int REWARD_RULES_MEAL_ENTRY = 3;
    public static final int REWARD_RULES_ACTIVITY_ENTRY = 4;

    public static final int REWARDS_RULES_ARTICLE_READ = 5;
    /**
     * The values do not follow declaration order here: course completion is 7 and video watched is
     * 6. Compare by constant, not by position.
     */
    public static final int REWARDS_RULES_COURSE_COMPLETION = 7;
    public static final int REWARDS_RULES_VIDEO_WATCHED = 6;
    public static final int REWARDS_RULES_SURVEY_COMPLETION = 8;

    public static final int REWARD_RULES_SENT_SMART_VISIT_REPORT = 9;
    public static final int REWARD_RULES_IMPORT_MEDICATION = 10;
    public static final int REWARD_RULES_CONNECT_A_BG_METER = 11;
    public static final int REWARD_RULES_CONNECT_AN_ACTIVITY_TRACKER = 12;
    public static final int REWARD_RULES_CONSECUTIVE_BG_ENTRY = 13;
    public static final int REWARD_RULES_CONSECUTIVE_MEAL_ENTRY = 14;
    public static final int REWARD_RULES_CONSECUTIVE_MEDICATION_ENTRY = 15;
    public static final int REWARD_RULES_IN_TARGET_BG_ENTRY = 16;
    public static final int REWARD_RULES_IN_TARGET_MEAL_ENTRY = 17;
    public static final int REWARD_RULES_STEP_NUMBER_GREATER_THAN_PREVIOUS_ENTRY = 18;
    public static final int REWARD_RULES_STEP_NUMBER_IS_GREATER_THAN_10000 = 19;
    public static final int REWARD_RULES_WEIGHT_LOSS_ENTRY_GREATER_THAN_ZERO_POINT_FIVE_LB = 20;
    public static final int REWARD_RULES_WEIGHT_ENTRY_5_PERCENT_LESS_THAN_THE_BASELINE = 21;
    /**
     * The IDs run from 1 through 22 with no gaps or duplicates, so a new rule needs the next
     * unused value.
     */
    public static final int REWARD_RULES_IN_TARGET_BP_ENTRY = 22;


}
