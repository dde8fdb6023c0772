/*
 * Declares the reads a rewards component needs: carb targets, rule definitions, stored reward
 * totals, tier levels, reward points over a time window, and per-account BG, meal, medication,
 * weight and step data. Every method is keyed by an account ID. List results come back as the
 * framework's IWDObjectList, and time windows are given as IDateTime start and end values.
 */
package com.selritra.domain.diabetes.rewards.datareader;

import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.rewards.model.CarbTarget;
import com.selritra.domain.diabetes.rewards.model.RewardsDataModel;
import com.selritra.domain.diabetes.rewards.model.RewardsRuleModel;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;

public interface IRewardsDataReader {

    CarbTarget GetCarbTarget(final long accountID, final int carbTargetTypeID);

    IWDObjectList GetRewardPointsListBetweenDateTimes(final long accountID, final int ruleID, IDateTime startDateTime, IDateTime endDateTime, boolean bFetchAccumulatedPoints);

    RewardsRuleModel GetRewardsRuleModel(final long accountID, final int ruleID);

    RewardsDataModel GetRewardsDataModel(final long accountID);

    IWDObjectList GetRewardsTierLevelList(final long accountID);

    /**
     * Unlike the meal and medication readers below, this method's name does not say UTC, so
     * implementations should state which time basis the window uses.
     */
    IWDObjectList GetBGEntryListWithObservationDateTimeBetween(long accountID, IDateTime startDateTime, IDateTime endDateTime);

    IWDObjectList GetMealEntryListWithObservationDateTimeInUtcBetween(long accountID, IDateTime startDateTime, IDateTime endDateTime);

    IWDObjectList GetMedAdminListWithObservationDateTimeInUtcBetween(long accountID, IDateTime startDateTime, IDateTime endDateTime);

    WeightElogEntry GetPreviousWeightEntryData(long accountID, IDateTime observationDateTime);

    WeightElogEntry GetVeryFirstWeightEntry(long accountID);

    Steps GetPreviousStepEntryData(long accountID, IDateTime observationDateTime);

}
