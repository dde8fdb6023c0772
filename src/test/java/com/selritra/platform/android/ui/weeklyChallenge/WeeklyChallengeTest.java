package com.selritra.platform.android.ui.weeklyChallenge;

import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyChallengeLookUpDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeeklyChallengeTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * A new account's onboarding starts with the weekly challenge: committing to it has the server start this week's
     * challenge, which the app keeps, and onboarding moves on to its next step.
     */
    @Test
    public void committingStartsTheChallengeAndOnboardingMovesOn() throws Exception {
        SignedIn.home();
        WeeklyChallengeWelcomeActivity welcome = Screens.next(WeeklyChallengeWelcomeActivity.class);
        welcome.findViewById(R.id.welcome_weekly_challenge_button_for_committ_challenge).performClick();
        AppStart.waitFor(() -> BaseController.sOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2);
        WeeklyChallengeLookUpDTO challenge = (WeeklyChallengeLookUpDTO) DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getWeeklyChallengeListLookUpDAO().Read(null, false).GetItem(0);
        assertEquals(WeeklyChallengeLookUpDTO.WEEKLY_CHALLENGE_STATUS_ACTIVE, challenge.Status);
        assertEquals(7, challenge.Challenge.Challenge.CarbChallenge);
    }
}
