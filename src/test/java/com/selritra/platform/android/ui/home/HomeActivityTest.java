package com.selritra.platform.android.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingStatusLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.more.MoreFragment;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static DateTimeInfoDTO now() {
        DateTimeInfoDTO time = new DateTimeInfoDTO();
        time.UnixTimeStampInMillis = System.currentTimeMillis() - 60_000;
        time.OlsonId = "UTC";
        return time;
    }

    /** Signs in from the app's start and opens home, with what the sync stores: onboarding finished, a BG task card. */
    private static HomeActivity signInToHome() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);

        // what the sync stores: onboarding finished and a home task card (the blood glucose card)
        OnboardingStatusLookUpDTO status = new OnboardingStatusLookUpDTO();
        status.CurrentStepId = 5;
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getOnboardingStatusLookUpDAO().Write(status, null, false);
        HomeScreenTaskDTO task = new HomeScreenTaskDTO();
        task.TaskID = "68";
        task.TaskType = 68;
        task.ScreenType = 1;
        task.GeneratedDateTime = now();
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getHomeScreenTaskDAO().CreateRecord(task);

        HomeActivity home = (HomeActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Screens.idle(1000);
        return home;
    }

    /**
     * Signed in, with onboarding done: the home screen lists the synced task cards (the BG card, with no reading yet,
     * asks for one), and its More tab opens the More screen.
     */
    @Test
    public void homeShowsTheTaskCardsFromSyncedData() throws Exception {
        HomeActivity home = signInToHome();
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        assertEquals(1, tasks.getAdapter().getItemCount());
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1000, 3000);
        View card = tasks.getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.home_task_no_bg_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.home_task_most_recent_bg_view).getVisibility());

        // the More tab opens its screen
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MoreFragment);
    }
}
