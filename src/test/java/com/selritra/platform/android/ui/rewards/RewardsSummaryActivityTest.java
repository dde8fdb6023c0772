package com.selritra.platform.android.ui.rewards;

import android.widget.TextView;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.RewardSummaryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardTierLevelsLookUpDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RewardsSummaryActivityTest {

    /** The summary shows the synced points and tiers; "how do I earn more points" opens the ways to earn. */
    @Test
    public void summaryShowsPointsAndHowToEarnThem() throws Exception {
        AppStart.openDatabase();
        RewardSummaryLookUpDTO summary = new RewardSummaryLookUpDTO();
        summary.TotalRewardPoints = 1250;
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRewardSummaryLookUpDAO().Write(summary, null, false);
        WDObjectList tiers = new WDObjectList();
        long[][] ranges = {{0, 999}, {1000, 4999}, {5000, 9999}};
        for (int i = 0; i < ranges.length; i++) {
            RewardTierLevelsLookUpDTO tier = new RewardTierLevelsLookUpDTO();
            tier.LevelId = i + 1;
            tier.MinPoints = ranges[i][0];
            tier.MaxPoints = ranges[i][1];
            tier.LevelName = "Level " + (i + 1);
            tiers.AddItem(tier);
        }
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRewardTierLevelsListLookUpDAO().Write(tiers, null, false);

        RewardsSummaryActivity rewards = Robolectric.buildActivity(RewardsSummaryActivity.class).setup().get();
        assertEquals("1,250", ((TextView) rewards.findViewById(R.id.total_points_tv)).getText().toString());
        assertEquals("1,000", ((TextView) rewards.findViewById(R.id.tv_gold_points)).getText().toString());

        rewards.findViewById(R.id.tv_home_do_i_earn_more_points).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(rewards.getSupportFragmentManager().findFragmentByTag(HowToEarnRewardPointsFragment.TAG));
    }
}
