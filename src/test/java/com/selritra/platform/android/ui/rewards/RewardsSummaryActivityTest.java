package com.selritra.platform.android.ui.rewards;

import android.webkit.WebView;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardsSummaryActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Signed in, home's rewards open the summary: a new account's points, the synced tiers; "how do I earn more points"
     * shows how points are earned, as the lookups give it.
     */
    @Test
    public void summaryShowsPointsAndHowToEarnThem() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.idle(2000);
        home.findViewById(R.id.lin_rewards).performClick();
        RewardsSummaryActivity rewards = Screens.next(RewardsSummaryActivity.class);
        assertEquals("0", ((TextView) rewards.findViewById(R.id.total_points_tv)).getText().toString());
        assertEquals("1,000", ((TextView) rewards.findViewById(R.id.tv_gold_points)).getText().toString());
        assertEquals("Elite 20,000", ((TextView) rewards.findViewById(R.id.tv_elite)).getText() + " " + ((TextView) rewards.findViewById(R.id.tv_elite_points)).getText());

        rewards.findViewById(R.id.tv_home_do_i_earn_more_points).performClick();
        Screens.idle(300);
        WebView rules = ((HowToEarnRewardPointsFragment) rewards.getSupportFragmentManager()
                .findFragmentByTag(HowToEarnRewardPointsFragment.TAG)).getDialog().findViewById(R.id.web_rewards_point_description);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("Earn 10 points for each blood glucose reading"));
    }

    /** A blood glucose reading logged from home earns the points of the lookups' rule: the server keeps them, the summary shows them. */
    @Test
    public void readingEarnsPoints() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.logReading(home, "140");

        assertEquals(10, SignedIn.server("/MeshService/api/Rewards/Get", "{}").getAsJsonObject("RewardSummary").get("TotalRewardPoints").getAsInt());
        home.get().findViewById(R.id.lin_rewards).performClick();
        assertEquals("10", ((TextView) Screens.next(RewardsSummaryActivity.class).findViewById(R.id.total_points_tv)).getText().toString());
    }
}
