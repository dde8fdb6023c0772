package com.selritra.platform.android.ui.weeklyChallenge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyChallengeLookUpDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.ExerciseActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeActivityTest;
import com.selritra.platform.android.ui.rewards.RewardsSummaryActivity;
import com.selritra.platform.android.ui.home.WeeklyChallengeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeklyChallengeTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The challenge's dates (midnight UTC of its days, formatted in UTC) keep their day with an ordinal on a device whose
     * zone is behind UTC.
     */
    @Test
    public void challengeDatesWithASuffixKeepTheirDayBehindUtc() throws Exception {
        AppStart.openDatabase();
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            IDateTime march5 = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(1741132800000L);
            assertEquals("Mar 5th", PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType()
                    .FormatDateWithSuffix(march5, "MMM d", "UTC", 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A new account's onboarding starts with the weekly challenge: committing to it has the server start this week's
     * challenge, which the app keeps, and hand out the challenge's home cards (this week's, 86, and its progress, 64) in
     * place of the card that offered it (63); onboarding moves on to its next step.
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
        List<Integer> cards = new ArrayList<>();
        for (JsonElement card : SignedIn.server("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", "{}")
                .getAsJsonArray("HomeScreenNotificationList")) {
            cards.add(card.getAsJsonObject().get("TaskType").getAsInt());
        }
        assertTrue(cards.toString(), cards.contains(64) && cards.contains(86) && !cards.contains(63));
    }

    /**
     * Committed to the week's challenge in onboarding, the member logs a reading: onboarding's next step reminds them of
     * the challenge's fasting reading, tomorrow at breakfast's schedule (7:00), and "remind me" sets the reminder then.
     * The member leaves the app; at that time the reminder's notification names the fasting reading.
     */
    @Test
    public void committingAndLoggingAReadingSetsTheReminder() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        WeeklyChallengeReminderScheduleActivity reminder = reminderOffered(home);
        Screens.shot(reminder, "weekly-challenge-reminder");
        java.time.ZonedDateTime at = java.time.LocalDate.now().plusDays(1).atTime(7, 0).atZone(java.time.ZoneId.systemDefault());
        assertEquals("We will remind you to check your Fasting reading on "
                + at.format(java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", java.util.Locale.US)) + " at 7:00 AM.",
                text(reminder.getWindow().getDecorView(), R.id.carbs_entry_description_view).replaceAll("[\\s\\u202f]+", " "));
        reminder.findViewById(R.id.completion_message_view_button).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(reminder.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(at.toInstant().toEpochMilli(), alarm.getTriggerAtMs());
        Screens.destroyClosed();
        home.pause().stop();
        assertEquals("Time to check your Fasting blood glucose for your weekly challenge.", notified(alarm));
    }

    /** From the app's start, committed to the week's challenge in onboarding, the member logs a reading: the reminder's screen. */
    private static WeeklyChallengeReminderScheduleActivity reminderOffered(ActivityController<HomeActivity> home) throws Exception {
        ActivityController<WeeklyChallengeWelcomeActivity> welcome = Robolectric.buildActivity(WeeklyChallengeWelcomeActivity.class,
                Screens.opened(WeeklyChallengeWelcomeActivity.class)).setup();
        welcome.get().findViewById(R.id.welcome_weekly_challenge_button_for_committ_challenge).performClick();
        AppStart.waitFor(() -> BaseController.sOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2);
        welcome.pause().stop().destroy();
        SignedIn.logReading(home, "110");
        return Screens.next(WeeklyChallengeReminderScheduleActivity.class);
    }

    /** The reminder's alarm goes off with the app in the background: the text of the notification it posts. */
    private static String notified(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        alarm.operation.send();
        AppStart.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        return shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString();
    }

    /**
     * Two weeks ago the member committed to a challenge and met its goals (carbs on 7 days, a fasting reading on 3, activity
     * on 3); last week's challenge got activity alone. At sign-in both weeks have ended: the server holds the first
     * complete (2) and the second incomplete (3) with what each met, Rewards shows the 50 points of the one completed, home
     * tells of last week's result and offers the next week's challenge, whose Read more leads to committing to it.
     */
    @Test
    public void weeksEndWithTheirResultPointsAndTheNextOffer() throws Exception {
        long today = System.currentTimeMillis() / 86400000L * 86400000L;
        List<String> requests = new ArrayList<>(List.of("/StubHistory/WeeklyChallenge/Start", "{\"StartDate\":" + (today - 15 * 86400000L) + "}"));
        for (int day = 9; day <= 15; day++) {
            requests.addAll(List.of("/MeshService/api/ElogMesh/CreateElog", HomeActivityTest.entry("c" + day, day, "ECarbs", "\"ActivityTypeId\":3,\"CarbsValue\":45")));
        }
        for (int day : new int[] {13, 12, 11, 8, 7, 6}) {
            requests.addAll(List.of("/MeshService/api/ElogMesh/CreateElog", HomeActivityTest.entry("w" + day, day, "EExercise", "\"ExerciseType\":103,\"ExerciseDuration\":30")));
        }
        for (int day : new int[] {14, 12, 10}) {
            requests.addAll(List.of("/MeshService/api/ElogMesh/CreateElog", HomeActivityTest.entry("f" + day, day, "EBG", "\"ActivityTypeId\":14,\"BGValue\":110,\"UOM\":1")));
        }
        requests.addAll(List.of("/StubHistory/WeeklyChallenge/Start", "{\"StartDate\":" + (today - 8 * 86400000L) + "}"));
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"OnboardingStepId\":5", requests.toArray(new String[0]));
        JsonArray weeks = SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonArray("WeeklyChallengeList");
        assertEquals(2, weeks.size());
        assertEquals(WeeklyChallengeLookUpDTO.WEEKLY_CHALLENGE_STATUS_COMPLETE, weeks.get(0).getAsJsonObject().get("Status").getAsInt());
        JsonObject missed = weeks.get(1).getAsJsonObject();
        assertEquals(WeeklyChallengeLookUpDTO.WEEKLY_CHALLENGE_STATUS_INCOMPLETE, missed.get("Status").getAsInt());
        JsonObject met = missed.getAsJsonObject("Challenge").getAsJsonObject("Success");
        assertEquals("0 3 0", met.get("CarbChallenge") + " " + met.get("ExerciseChallenge") + " "
                + met.getAsJsonArray("BGChallengeList").get(0).getAsJsonObject().get("Count"));

        assertEquals("Last week's challenge ended before all its goals were met. Try again this week!",
                text(card(home.get(), R.id.weekly_challenge_completed_card_text), R.id.weekly_challenge_completed_card_text));
        Screens.shot(home.get(), "weekly-challenge-ended");
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRewardSummaryLookUpDAO().Read(null, false) != null);
        home.get().findViewById(R.id.lin_rewards).performClick();
        home.pause().stop();
        ActivityController<RewardsSummaryActivity> rewards = Robolectric.buildActivity(RewardsSummaryActivity.class,
                Screens.opened(RewardsSummaryActivity.class)).setup();
        assertEquals("50", ((TextView) rewards.get().findViewById(R.id.total_points_tv)).getText().toString());
        rewards.get().finish();
        rewards.pause().stop().destroy();
        home.restart().resume();
        card(home.get(), R.id.read_more_text).findViewById(R.id.read_more_text).performClick();
        Screens.next(WeeklyChallengeWelcomeActivity.class).findViewById(R.id.welcome_weekly_challenge_button_for_committ_challenge).performClick();
        SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", sync -> sync.getAsJsonArray("WeeklyChallengeList").size() == 3
                && sync.getAsJsonArray("WeeklyChallengeList").get(2).getAsJsonObject().get("Status").getAsInt() == 1);
    }

    /**
     * An account whose challenge is under way (committed in an earlier session) signs in: home draws the challenge's cards
     * that the server hands out. This week's card shows the challenge's goals (not a programme's blood pressure goals),
     * its carbs row a day per cell, each day under its tick; an activity logged from home counts on the progress card,
     * whose View more opens the challenge's screen with the day ticked in its activity row (1 of its 13 goals: 7%).
     */
    @Test
    public void activeChallengeShowsItsCardsAndProgressOnHome() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"OnboardingStepId\":5",
                "/MeshService/api/WeeklyChallenge/GetWeeklyChallenge", "{}");
        View week = card(home.get(), R.id.weekly_challenge_info_text);
        assertEquals("Weekly challenge", text(week, R.id.home_task_patient_journey_textview_for_title));
        assertEquals("Log your carbs at each meal", text(week, R.id.meals_record_header));
        ViewGroup days = week.findViewById(R.id.linearlayout_for_meal_record);
        assertEquals(7, days.getChildCount());
        home.get().findViewById(R.id.home_task_list_scroll_view).scrollTo(0, (int) week.getY());
        for (int i = 0; i < days.getChildCount(); i++) {
            Rect tick = drawn(days.getChildAt(i).findViewById(R.id.tick_for_day));
            Rect day = drawn(days.getChildAt(i).findViewById(R.id.text_for_day));
            assertTrue(day.top >= tick.bottom && day.centerX() > tick.left && day.centerX() < tick.right);
            assertTrue(i == 0 || tick.left >= drawn(days.getChildAt(i - 1).findViewById(R.id.tick_for_day)).right);
        }
        assertEquals("0%", text(card(home.get(), R.id.view_more_button_text), R.id.weekly_challenge_completion_progress_text));
        Screens.shot(home.get(), "weekly-challenge-home");
        week.findViewById(R.id.weekly_challenge_info_text).performClick();
        PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(info.isShowing());
        assertEquals("How weekly challenges work", text(info.getContentView(), R.id.weekly_challenge_info_screen_title_text_view));
        assertTrue(shadowOf((WebView) info.getContentView().findViewById(R.id.weekly_challenge_info_webview)).getLastLoadDataWithBaseURL()
                .data.contains("Log your carbs every day, check your fasting blood glucose on 3 mornings and be active three times this week."));
        Screens.shot(info.getContentView(), "weekly-challenge-info");
        info.getContentView().findViewById(R.id.weekly_challenge_info_screen_close_button).performClick();
        assertFalse(info.isShowing());

        SignedIn.menu(home.get(), "Activity");
        home.pause().stop();
        ExerciseActivity exercise = Screens.next(ExerciseActivity.class);
        exercise.findViewById(R.id.import_meds_button_skip).performClick();
        Screens.idle(300);
        com.selritra.platform.android.ui.elog.ExerciseActivityTest.saveFirstActivity(exercise, 45);
        AppStart.waitFor(exercise::isFinishing);
        home.restart().resume();

        until(() -> find(home.get(), R.id.view_more_button_text) != null
                && "7%".equals(text(find(home.get(), R.id.view_more_button_text), R.id.weekly_challenge_completion_progress_text)));
        find(home.get(), R.id.view_more_button_text).findViewById(R.id.view_more_button_text).performClick();
        WeeklyChallengeActivity screen = Screens.next(WeeklyChallengeActivity.class);
        until(() -> "7%".equals(text(screen.getWindow().getDecorView(), R.id.weekly_challenge_completion_progress_text)));
        Screens.shot(screen, "weekly-challenge-screen");
        assertEquals("7%", text(screen.getWindow().getDecorView(), R.id.weekly_challenge_completion_progress_text));
        assertEquals("Log your activity this week", text(screen.getWindow().getDecorView(), R.id.activity_sleep_header));
        ViewGroup activityDays = screen.findViewById(R.id.linearlayout_for_Activity_tracking);
        int ticked = 0;
        for (int i = 0; i < activityDays.getChildCount(); i++) {
            assertTrue(drawn(activityDays.getChildAt(i).findViewById(R.id.tick_for_day)).width() > 0);
            ticked += activityDays.getChildAt(i).findViewById(R.id.text_for_day).getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        assertEquals(7, activityDays.getChildCount());
        assertEquals(1, ticked);
    }

    /**
     * The challenge under way heads its goals on home's card and on the challenge's screen (opened from the progress card's
     * View more) with each goal's icon: its fasting readings, activity and medication; no image there is left blank.
     */
    @Test
    public void challengeGoalsShowTheirIcons() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"OnboardingStepId\":5", "/MeshService/api/WeeklyChallenge/GetWeeklyChallenge", "{}").get();
        assertEquals("", Screens.blankImages(card(home, R.id.weekly_challenge_info_text)));
        card(home, R.id.view_more_button_text).findViewById(R.id.view_more_button_text).performClick();
        WeeklyChallengeActivity screen = Screens.next(WeeklyChallengeActivity.class);
        until(() -> screen.findViewById(R.id.imageview_for_medication_tracking).isShown());
        layout(screen);
        Screens.shot(screen, "weekly-challenge-goal-icons");
        for (int id : new int[] {R.id.bg_pair_header_image_id, R.id.imageview_for_activity_tracking, R.id.imageview_for_medication_tracking}) {
            Screens.seen(screen.<ImageView>findViewById(id), 0);
        }
        assertEquals("", Screens.blankImages(screen.getWindow().getDecorView()));
    }

    /**
     * The app started again (its PIN) keeps the features of the account's programme: this week's card still shows the
     * challenge, not the blood pressure goals that the programme turns off (1029).
     */
    @Test
    public void relaunchKeepsTheProgrammesFeatures() throws Exception {
        card(SignedIn.homeController(",\"OnboardingStepId\":5", "/MeshService/api/WeeklyChallenge/GetWeeklyChallenge", "{}").get(),
                R.id.weekly_challenge_info_text);
        Screens.relaunch();
        ((android.widget.EditText) Screens.next(com.selritra.platform.android.ui.settings.PinEntryActivity.class)
                .findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        HomeActivity home = Screens.next(HomeActivity.class);
        View week = card(home, R.id.weekly_challenge_info_text);
        Screens.shot(home, "weekly-challenge-after-relaunch");
        assertEquals("Weekly challenge", text(week, R.id.home_task_patient_journey_textview_for_title));
        assertEquals("Log your carbs at each meal", text(week, R.id.meals_record_header));
    }

    /**
     * A blood pressure programme's patient (its access code, BPCARE) finds this week's goals on home in place of a
     * challenge, and the progress card's View more opens them on the weekly challenge's screen; back leads home.
     */
    @Test
    public void bloodPressureProgrammeHasWeeklyGoals() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"BPCARE\",\"OnboardingStepId\":5").get();
        View week = card(home, R.id.bp_header);
        assertEquals("Log your blood pressure each day", text(week, R.id.bp_header));
        home.findViewById(R.id.home_task_list_scroll_view).scrollTo(0, (int) week.getY());
        Screens.shot(home, "weekly-goals-home");
        card(home, R.id.view_more_button_text).findViewById(R.id.view_more_button_text).performClick();
        WeeklyChallengeActivity screen = Screens.next(WeeklyChallengeActivity.class);
        until(() -> !text(screen.getWindow().getDecorView(), R.id.bp_header).isEmpty());
        Screens.shot(screen, "weekly-goals-screen");
        assertEquals("Log your blood pressure each day", text(screen.getWindow().getDecorView(), R.id.bp_header));
        ((com.selritra.platform.android.ui.NavigationBar) screen.findViewById(R.id.global_app_header)).mBackButton.performClick();
        assertTrue(screen.isFinishing());
    }

    /** The blood pressure programme's goals screen, left and come back to (its start fills it again), keeps one row of cells. */
    @Test
    public void goalsScreenStartedAgainKeepsItsCells() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"BPCARE\",\"OnboardingStepId\":5").get();
        card(home, R.id.view_more_button_text).findViewById(R.id.view_more_button_text).performClick();
        ActivityController<WeeklyChallengeActivity> screen = Robolectric.buildActivity(WeeklyChallengeActivity.class,
                Screens.opened(WeeklyChallengeActivity.class)).setup();
        ViewGroup bp = screen.get().findViewById(R.id.linear_layout_for_bp);
        ViewGroup activity = screen.get().findViewById(R.id.linearlayout_for_Activity_tracking);
        until(() -> bp.getChildCount() > 0 && activity.getChildCount() > 0);
        int bpCells = bp.getChildCount(), activityCells = activity.getChildCount();
        screen.pause().stop().restart().resume();
        assertEquals(bpCells, bp.getChildCount());
        assertEquals(activityCells, activity.getChildCount());
    }

    /** A heart failure programme's patient (HFCARE) finds this week's heart failure goals on home: weight, symptoms and more. */
    @Test
    public void heartFailureProgrammeHasWeeklyGoals() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"HFCARE\",\"OnboardingStepId\":5").get();
        View week = card(home, R.id.weight_header);
        assertEquals("Log your weight each morning", text(week, R.id.weight_header));
        assertEquals("Log your symptoms each day", text(week, R.id.symptoms_tracker_header));
        home.findViewById(R.id.home_task_list_scroll_view).scrollTo(0, (int) week.getY());
        Screens.shot(home, "heart-failure-goals-home");
    }

    /** Home's card that holds the view of the given id, once the list holds it, laid out on a 720x1280 screen. */
    private static View card(HomeActivity home, int id) throws InterruptedException {
        until(() -> find(home, id) != null);
        return find(home, id);
    }

    /** Runs the app (its main looper and clock) until the condition holds, at most 2 minutes (the machine may be busy). */
    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Screens.idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View find(HomeActivity home, int id) {
        layout(home);
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            if (tasks.getChildAt(i).findViewById(id) != null) {
                return tasks.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Where the view is drawn on the screen; it must be drawn. */
    private static Rect drawn(View view) {
        Rect rect = new Rect();
        assertTrue(view.getGlobalVisibleRect(rect));
        return rect;
    }

    private static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    private static void layout(View screen) {
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
    }
}
