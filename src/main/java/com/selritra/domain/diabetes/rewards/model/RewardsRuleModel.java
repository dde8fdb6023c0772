/*
 * Describes one reward rule: its ID and name, a target value held as text, an entry time as a
 * DateTimeInfo, consecutive-day and occurrence limits, an occurrence type, the points it awards,
 * whether it applies, and a description. IRewardsDataReader.GetRewardsRuleModel returns this type.
 * Objects are built with the empty constructor and then filled through setters, none of which
 * validate input.
 */
package com.selritra.domain.diabetes.rewards.model;

import com.selritra.framework.IWDObject;

public class RewardsRuleModel implements IWDObject {
    private int ruleId;
    private String ruleName;
    /**
     * The target is kept as a String. The class neither parses nor checks it, so any numeric
     * comparison depends on the caller converting it.
     */
    private String targetValue;
    /**
     * The setter stores the given DateTimeInfo reference as is, so later changes to that object
     * also show through this rule.
     */
    private DateTimeInfo entryDateTimeInfo;
    private int consecutiveDays;
    private int occurrenceLimit;
    private int occurrenceType;
    private int rewardPoints;
    /**
     * This defaults to false, so a rule built without calling setIsRuleApplicable reads as not
     * applicable.
     */
    private boolean isRuleApplicable;
    private String ruleDescription;

    public static final String TAG = "RewardsRuleModel";


    /**
     * Contructor
     */
    public RewardsRuleModel() {}


    public boolean getIsRuleApplicable() {
        return isRuleApplicable;
    }

    public void setIsRuleApplicable(boolean isRuleApplicable) {
        this.isRuleApplicable = isRuleApplicable;
    }

    public int getOccurrenceLimit() {
        return occurrenceLimit;
    }

    public void setOccurrenceLimit(int occurrenceLimit) {
        this.occurrenceLimit = occurrenceLimit;
    }

    public int getOccurrenceType() {
        return occurrenceType;
    }

    public void setOccurrenceType(int occurrenceType) {
        this.occurrenceType = occurrenceType;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(int rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    public void setConsecutiveDays(int consecutiveDays) {
        this.consecutiveDays = consecutiveDays;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public DateTimeInfo getEntryDateTimeInfo() {
        return entryDateTimeInfo;
    }

    public void setEntryDateTimeInfo(DateTimeInfo entryDateTimeInfo) {
        this.entryDateTimeInfo = entryDateTimeInfo;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

}
