package com.selritra.platform.android.ui.weight;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnovel.mobile.ble.PeripheralRadio;
import com.google.gson.JsonObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.diabetes.sync.services.WeightEntryService;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.feedback.WeightSequenceMessageDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.validicble.BloodPressureMonitorTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeightEntryActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Saves a new weight from home's add menu; returns the screen that opens next. */
    private static String save(HomeActivity home, String weight) throws Exception {
        SignedIn.menu(home, "Weight");
        WeightEntryActivity entry = Screens.next(WeightEntryActivity.class);
        SignedIn.stepsNoFurtherThanToday(entry.findViewById(R.id.weight_header_date_view_left_icon), entry.findViewById(R.id.weight_header_date_view_right_icon));
        ((EditText) entry.findViewById(R.id.weight_entry_view_edit_text)).setText(weight);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        feedback = Screens.opened(android.app.Activity.class);
        return feedback.getComponent().getShortClassName();
    }

    /** The screen the last weight saved opened. */
    private static Intent feedback;

    /** A weight (of today or earlier) is saved in the logbook; one out of the accepted range is refused with an error and not saved. */
    @Test
    public void weightSavedAndOutOfRangeRefused() throws Exception {
        HomeActivity home = SignedIn.home();
        save(home, "180");
        assertEquals(".ui.customcomponents.PopUpDialog", save(home, "5000"));
        IWDObjectList saved = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO().GetAllRecords();
        assertEquals(1, saved.Count());
        assertEquals(180, ((WeightEntryDTO) saved.GetItem(0)).Weight, 0.01);
    }

    /** A weight saved reaches the server with its reading under the entry's own id. */
    @Test
    public void savedWeightKeepsItsEntryId() throws Exception {
        save(SignedIn.home(), "180");
        JsonObject sent = SignedIn.serverOnce("/MeshService/api/ElogWeight/Get", a -> a.getAsJsonArray("ELogWeightEntryList").size() > 0)
                .getAsJsonArray("ELogWeightEntryList").get(0).getAsJsonObject();
        com.google.gson.JsonElement id = sent.getAsJsonObject("WeightEntry").get("EntryId");
        assertEquals(sent.get("EntryId").getAsString(), id == null ? null : id.getAsString());
    }

    /**
     * The A&D scale's weight (70 kg) is the member's own: the entry it opens says measured by me, can't be changed and has
     * the scale's mark, as does its row in the logbook, which opens no entry to change it; the app and the server keep it
     * as the scale's (meter type 1), once: a later sync from the scale finds no new weight.
     */
    @Test
    public void scaleWeightIsTheMembersOwn() throws Exception {
        ActivityController<HomeActivity> home = BloodPressureMonitorTest.bluetoothHomeController("");
        BloodPressureMonitorTest.pair(home.get(), 3, new PeripheralRadio.Peripheral("A&D_UC-352BLE", "00:11:22:33:44:66", BloodPressureMonitorTest.uuid("181d"))
                .send(BloodPressureMonitorTest.uuid("2a9d"), new byte[]{0x00, (byte) 0xB0, 0x36}), "A&D Medical: UC-352BLE");
        WeightEntryActivity entry = Screens.next(WeightEntryActivity.class);
        Screens.idle(500);
        Screens.shot(entry, "scale-weight-entry");
        String own = "Measured by me / Measured by me, editable false, marked true";
        assertEquals(own, BloodPressureMonitorTest.source(entry, R.id.weight_measurement_view_label, R.id.weight_measurement_view_spinner, R.id.weight_entry_view_edit_text, R.id.weight_scale_image_view));
        assertEquals(1, ((WeightEntryDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO().GetAllRecords().GetItem(0)).MeterType);
        assertEquals(1, SignedIn.serverOnce("/MeshService/api/ElogWeight/Get", a -> a.getAsJsonArray("ELogWeightEntryList").size() > 0)
                .getAsJsonArray("ELogWeightEntryList").get(0).getAsJsonObject().getAsJsonObject("WeightEntry").get("MeterType").getAsInt());
        BloodPressureMonitorTest.syncFindsNoNewReading(entry);

        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mLeftAction.performClick();
        View row = BloodPressureMonitorTest.logbookRow(home, R.id.weight_source_icon, "scale-weight-logbook");
        assertEquals("154.3 marked true", ((TextView) row.findViewById(R.id.logbook_weight_value_textview)).getText() + " marked "
                + BloodPressureMonitorTest.marked(row.findViewById(R.id.weight_source_icon)));
        assertEquals("1 1 1", ((android.view.ViewGroup) row.getParent()).getChildCount() + " " + DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO()
                .GetAllRecords().Count() + " " + SignedIn.server("/MeshService/api/ElogWeight/Get", "{}").getAsJsonArray("ELogWeightEntryList").size());
        // the logbook keeps a scale's weight as it came: a tap opens no entry to change it
        row.performClick();
        Screens.idle(1000);
        for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(WeightEntryActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    /** The requests that give an account, before it signs in, a weight in pounds taken at the time, and what follows. */
    private static String[] weighed(long time, double pounds, String... more) {
        String observed = "{\"UnixTimeStampInMillis\":" + time + ",\"TimeZoneOffsetInMins\":0,\"OlsonId\":\"UTC\"}";
        String[] requests = {"/MeshService/api/ElogWeight/Save", "{\"EntryId\":\"w1\",\"UnixTimeStampInMillis\":" + time + ",\"CRUDOperation\":\"C\","
                + "\"WeightEntry\":{\"Weight\":" + pounds + ",\"ObservationStatus\":1,\"EntrySourceId\":1,\"MeasurementSourceID\":2,\"EntryDateTime\":" + time
                + ",\"ObservationDateTime\":" + observed + ",\"CRUDOperation\":\"C\"}}"};
        String[] all = java.util.Arrays.copyOf(requests, 2 + more.length);
        System.arraycopy(more, 0, all, 2, more.length);
        return all;
    }

    /**
     * With a tracking reminder for today and no weight yet today (200 lb yesterday), home's daily weight card opens the
     * weight entry, whose set a goal weight opens the goal screen with that weight; with the height picked, it works out
     * the BMI, saves the height, suggests losing 5 % and starts that goal with the server, then saves the tracking
     * reminders (every day at 8:00), which set tracking reminders reads back. Home then shows the weight card of the
     * goal, which opens the weight entry; its goal opens the goal in progress, which is stopped.
     */
    @Test
    public void weightGoalIsSetFromTheWeightEntry() throws Exception {
        long today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
        ActivityController<HomeActivity> home = SignedIn.homeController("", weighed(System.currentTimeMillis() - 86400000L, 200,
                "/Service/api/HeightWeight/UpdateWeightGoalReminders", "{\"WeightGoalReminderList\":[{\"StartDate\":" + today
                        + ",\"FrequencyId\":2,\"TimeDifferenceInMinutesToShowReminder\":480}]}"));
        View daily = card(home.get(), R.id.home_task_weight_entry_daily_card_view);
        assertEquals("Daily weight", ((TextView) daily.findViewById(R.id.weight_new_entry_title_display_text_view)).getText().toString());
        Screens.shot(home.get(), "weight-cards-daily");
        daily.performClick();
        home.pause().stop();
        WeightEntryActivity entry = Screens.next(WeightEntryActivity.class);
        entry.findViewById(R.id.weight_entry_view_goal_weight_label).performClick();
        WeightGoalSettingActivity goal = Screens.next(WeightGoalSettingActivity.class);
        EditText weight = goal.findViewById(R.id.weight_goal_setting_current_weight_edit_text);
        AppStart.waitFor(() -> weight.getText().toString().equals("200.0"));
        pick(goal.findViewById(R.id.weight_goal_setting_current_height_feet_spinner), 5);
        pick(goal.findViewById(R.id.weight_goal_setting_current_height_inch_spinner), 11);
        goal.findViewById(R.id.weight_goal_setting_action_button).performClick();
        assertEquals("28.7", text(goal, R.id.weight_goal_setting_bmi_value_label));
        Screens.shot(goal, "weight-goal-bmi");
        goal.findViewById(R.id.weight_goal_setting_action_button).performClick();
        AppStart.waitFor(() -> goal.findViewById(R.id.weight_goal_setting_target_layout).isShown());
        assertEquals("Your goal weight: 190.0 lb", text(goal, R.id.weight_goal_setting_target_weight_difference_text_view));
        Screens.shot(goal, "weight-goal-target");
        EditText lose = goal.findViewById(R.id.weight_goal_setting_target_weight_edit_text);
        String suggested = lose.getText().toString();
        lose.setText("100");  // more than this height may lose: refused with the most it may
        goal.findViewById(R.id.weight_goal_setting_action_button).performClick();
        Intent refused = Screens.opened(PopUpDialog.class);
        assertTrue(((com.selritra.platform.android.ui.customcomponents.DialogAttributes) refused.getParcelableExtra("DialogAttributes"))
                .getMessage().endsWith("For your height of 5 ft 10 in, choose to lose no more than 67.6 lb."));
        Screens.shot(org.robolectric.Robolectric.buildActivity(PopUpDialog.class, refused).setup().get(), "weight-goal-refused");
        lose.setText(suggested);
        goal.findViewById(R.id.weight_goal_setting_action_button).performClick();
        shadowOf(goal).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        Screens.shot(goal, "weight-goal-reminders");
        goal.findViewById(R.id.weight_goal_setting_action_button).performClick();
        shadowOf(goal).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        assertTrue(goal.isFinishing());
        WeightGoalEntryLookUpDTO started = (WeightGoalEntryLookUpDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getWeightGoalEntryLookUpDAO().Read(null, false);
        assertEquals(190, started.TargetWeight, 0.01);
        assertEquals(200, started.StartWeight, 0.01);
        JsonObject latest = SignedIn.server("/Service/api/HeightWeight/GetLatestHeightAndWeight", "{}");
        assertEquals(70, latest.getAsJsonObject("HeightEntryDTO").get("HeightInInches").getAsDouble(), 0.01);
        assertEquals(7, SignedIn.server("/Service/api/HeightWeight/GetWeightGoalReminders", "{}").getAsJsonArray("WeightGoalReminderList").size());

        entry.findViewById(R.id.weight_entry_view_set_tracking_reminders).performClick();
        WeightGoalSettingActivity reminders = Screens.next(WeightGoalSettingActivity.class);
        AppStart.waitFor(() -> reminders.findViewById(R.id.weight_goal_reminder_view).isShown());
        assertTrue(((CheckBox) reminders.findViewById(R.id.weight_goal_reminder_day4_view).findViewById(R.id.reminder_check_box)).isChecked());
        assertEquals("8:00 AM", text(reminders, R.id.weight_goal_reminder_remind_at_time_view));

        // back on home, which shows the weight card of the goal in place of the daily weight
        ((NavigationBar) reminders.findViewById(R.id.global_app_header)).mLeftAction.performClick();
        assertTrue(reminders.isFinishing());
        home.restart().resume();
        card(home.get(), R.id.home_task_generic_progress_item_card_view).performClick();
        Screens.shot(home.get(), "weight-cards-goal-weight");
        assertEquals(null, find(home.get(), R.id.home_task_weight_entry_daily_card_view));
        Screens.next(WeightEntryActivity.class).findViewById(R.id.weight_entry_view_goal_weight_label).performClick();
        WeightGoalSettingActivity inProgress = Screens.next(WeightGoalSettingActivity.class);
        assertEquals("190.0 lb", text(inProgress, R.id.weight_goal_edit_view_weight_goal_value_label));
        Screens.shot(inProgress, "weight-goal-in-progress");
        inProgress.findViewById(R.id.weight_goal_edit_view_stop_goal_button).performClick();
        shadowOf(inProgress).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", sync -> sync.getAsJsonObject("WeightGoal").get("Status").getAsInt() == 3);
    }

    /**
     * Home's goal progress card (a goal in progress to lose to 190 lb from 200 lb, weighed today) opens the weight entry;
     * 189 lb logged and home pulled to refresh, the goal is completed, and its card opens the goal screen for a new goal.
     */
    @Test
    public void weightCardsFollowTheGoal() throws Exception {
        ActivityController<HomeActivity> home = losing();
        card(home.get(), R.id.weight_goal_progress_chart_record_weight_now).performClick();
        Screens.shot(home.get(), "weight-cards-goal");
        home.pause().stop();
        WeightEntryActivity entry = Screens.next(WeightEntryActivity.class);
        ((EditText) entry.findViewById(R.id.weight_entry_view_edit_text)).setText("189");
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(Activity.class);
        SignedIn.serverOnce("/MeshService/api/ElogWeight/Get", weights -> weights.getAsJsonArray("ELogWeightEntryList").size() == 2);
        home.restart().resume();
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(home.get().findViewById(R.id.app_bar_home_swipe_refresh_layout))).onRefresh();
        card(home.get(), R.id.weight_goal_setting_set_a_new_goal_weight_button).performClick();
        Screens.shot(home.get(), "weight-cards-completed");
        WeightGoalSettingActivity newGoal = Screens.next(WeightGoalSettingActivity.class);
        assertTrue(newGoal.findViewById(R.id.weight_goal_setting_weight_height_bmi_layout).isShown());
    }

    /**
     * Home's weight card for a goal in progress to gain to 160 lb from 150 lb, weighed 150 lb yesterday, shows the
     * goal and its progress, as the goal is not reached yet.
     */
    @Test
    public void gainGoalInProgressShowsItsProgress() throws Exception {
        long yesterday = System.currentTimeMillis() - 86400000L;
        HomeActivity home = SignedIn.homeController("", weighed(yesterday, 150, "/Service/api/HeightWeight/StartWeightGoal",
                "{\"EntryID\":\"g1\",\"EntrySourceID\":1,\"TargetWeight\":160,\"Type\":3,\"StartDate\":{\"UnixTimeStampInMillis\":" + yesterday + "}}")).get();
        card(home, R.id.home_task_generic_progress_item_view_last_entered_weight_text);
        assertTrue(find(home, R.id.home_task_generic_progress_item_view_goal_value) != null);
        assertTrue(find(home, R.id.progress_bar) != null);
    }

    /** Signed in, home shown, with a goal in progress to lose to 190 lb from 200 lb, weighed a minute ago. */
    private static ActivityController<HomeActivity> losing() throws Exception {
        long now = System.currentTimeMillis() - 60000;
        return SignedIn.homeController("", weighed(now, 200, "/Service/api/HeightWeight/StartWeightGoal",
                "{\"EntryID\":\"g1\",\"EntrySourceID\":1,\"TargetWeight\":190,\"Type\":1,\"StartDate\":{\"UnixTimeStampInMillis\":" + now + "}}"));
    }

    /**
     * With a goal to lose to 190 lb from 200 lb, each weight's feedback (titled Feedback) weighs it against the last
     * and the goal: 199 lb lost and close to the goal, then 210 lb gained and 20 lb to go.
     */
    @Test
    public void weightFeedbackFollowsTheGoal() throws Exception {
        HomeActivity home = losing().get();
        save(home, "199");
        DialogAttributes said = feedback.getParcelableExtra("DialogAttributes");
        assertEquals("Feedback", said.getTitle());
        assertTrue(said.getMessage(), said.getMessage().contains("You lost weight since your last weigh-in. Well done! "
                + "You are getting close: 9.0 lb to go to your goal of 190.0 lb."));
        Screens.shot(org.robolectric.Robolectric.buildActivity(WeightSequenceMessageDialog.class, feedback).setup().get(), "weight-feedback-goal");
        save(home, "210");
        said = feedback.getParcelableExtra("DialogAttributes");
        assertTrue(said.getMessage(), said.getMessage().contains("You gained weight since your last weigh-in. You have 20.0 lb to go"));
    }

    /**
     * An account whose programme starts its onboarding with the weight goal (step 10), weighed 200.25 lb by its scale:
     * the step confirms the latest weight as it shows it (200.3 lb, saved so), offers losing 5 % (10 lb) and starts that
     * goal with the server, then saves its reminders (every day).
     */
    @Test
    public void onboardingSetsAWeightLossGoal() throws Exception {
        SignedIn.homeController(",\"OnboardingStepId\":10", weighed(System.currentTimeMillis() - 60000, 200.25));
        OnBoardingWeightGoalSettingActivity confirm = Screens.next(OnBoardingWeightGoalSettingActivity.class);
        AppStart.waitFor(() -> text(confirm, R.id.dpp_registration_user_personal_info_weight_value).equals("200.3"));
        Screens.shot(confirm, "weight-onboarding-confirm");
        confirm.findViewById(R.id.continue_button).performClick();
        OnBoardingSetWeightLossGoalActivity lose = Screens.next(OnBoardingSetWeightLossGoalActivity.class);
        assertEquals(200.3, SignedIn.server("/Service/api/HeightWeight/GetLatestHeightAndWeight", "{}")
                .getAsJsonObject("WeightEntryDTO").getAsJsonObject("WeightEntry").get("Weight").getAsDouble(), 0.001);
        Screens.shot(lose, "weight-onboarding-goal");
        lose.findViewById(R.id.continue_button).performClick();
        DPPOnboardingWeightGoalReminderActivity reminder = Screens.next(DPPOnboardingWeightGoalReminderActivity.class);
        WeightGoalEntryLookUpDTO started = (WeightGoalEntryLookUpDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getWeightGoalEntryLookUpDAO().Read(null, false);
        assertEquals(200.3 * 0.95, started.TargetWeight, 0.001);
        assertEquals(200.3, started.StartWeight, 0.001);
        Screens.shot(reminder, "weight-onboarding-reminders");
        reminder.findViewById(R.id.weight_goal_setting_action_button).performClick();
        SignedIn.serverOnce("/Service/api/HeightWeight/GetWeightGoalReminders", reminders -> reminders.getAsJsonArray("WeightGoalReminderList").size() == 7);
    }

    /** Home's card that holds the view, once the list shows it (laid out as drawn). */
    static View card(HomeActivity home, int id) throws Exception {
        Screens.until(() -> find(home, id) != null);
        return find(home, id);
    }

    static View find(HomeActivity home, int id) {
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.home_view_for_task_list);
        for (int i = 0; Screens.row(list, i) != null; i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Picks a spinner's item as a user's touch does. */
    static void pick(Spinner spinner, int position) throws Exception {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.setSelection(position);
        Screens.idle(300);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A weight log sync answer whose change fails to apply (an entry with no operation) leaves the stored sync time as it
     * was, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogWeightEntryDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"ELogWeightEntryList\":[{\"EntryId\":\"weight-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new WeightEntryService(null, null).OnReadWeightEntryListSuccess(answer));
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogWeightEntryDAO().ReadFlag_SyncDateTime());
    }
}
