package com.selritra.platform.android.ui.rewards;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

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
        Screens.until(() -> com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false).GetString("Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion", null) != null);  // the tiers synced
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

    /**
     * A new account, at silver, shares its badge: the picture offered to the chooser is the silver badge (its art) with
     * the tier's name under it, beside the share text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void badgeIsShared() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.until(() -> com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false).GetString("Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion", null) != null);  // the tiers synced
        Screens.shot(home, "home-rewards");
        home.findViewById(R.id.lin_rewards).performClick();
        RewardsSummaryActivity rewards = Screens.next(RewardsSummaryActivity.class);
        Screens.shot(rewards, "rewards-summary");
        rewards.findViewById(R.id.btn_share_with_friends).performClick();
        Intent chooser = shadowOf(rewards).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(rewards.getString(R.string.rewards_share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);  // the app's file provider's name of the picture in its cache
        byte[] jpeg = Files.readAllBytes(new File(rewards.getCacheDir(), shared.getLastPathSegment()).toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Bitmap badge = BitmapFactory.decodeResource(rewards.getResources(), R.drawable.share_silver);
        int silver = badge.getPixel(badge.getWidth() / 2, badge.getHeight() / 8);
        int shown = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 8 + 12);
        assertTrue(Math.abs(Color.red(silver) - Color.red(shown)) < 24 && Math.abs(Color.blue(silver) - Color.blue(shown)) < 24);
        assertTrue(picture.getHeight() > badge.getHeight() + 20);  // the tier's name under it
    }
}
