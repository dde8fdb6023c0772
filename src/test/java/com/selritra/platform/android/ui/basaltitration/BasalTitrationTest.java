package com.selritra.platform.android.ui.basaltitration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.feedback.SequenceMessageDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasalTitrationTest {

    static final long DAY = 86_400_000L;

    /** Insulin glargine, 10 units at bedtime. */
    static final String PRESCRIPTION = "{\"MedID\":101,\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":"
            + "[{\"ScheduledSlot\":4,\"MedAdministrationTimeLabelID\":4,\"MedAdministrationTime\":1320,\"IsFixedDose\":1,\"FixedAmount\":10}]}";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The view of the titration card (a fragment of the type) that the home screen's list shows. */
    public static View card(HomeActivity home, Class<? extends Fragment> type) throws Exception {
        // home's list drawn again if it was shown again (HomeFragment.scheduleTaskListUpdate, 100 ms on), its card anew
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View[] card = new View[1];
        Screens.until(() -> (card[0] = shown(home, type)) != null);
        return card[0];
    }

    /** The titration card of the type in home's list as it is drawn now, or null. */
    private static View shown(HomeActivity home, Class<? extends Fragment> type) {
        Screens.row(home.findViewById(R.id.home_view_for_task_list), 0);
        for (Fragment card : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(card) && card.getView() != null && card.getView().isAttachedToWindow()) {  // not a card of an earlier draw, kept by the manager
                return card.getView();
            }
        }
        return null;
    }

    /** Home shown again and pulled to refresh, as a user does, and the card of the type (a view in home's list) that it then shows. */
    public static <T extends View> T endCard(ActivityController<HomeActivity> shown, Class<T> type) throws Exception {
        HomeActivity home = shown.pause().resume().get();
        refresh(home);
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Screens.idle(100)) {
            for (int row = 0; Screens.row(tasks, row) != null; row++) {
                View card = find(tasks.getChildAt(row), type);
                if (card != null) {
                    return type.cast(card);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Home pulled down to refresh, as a user does: the app syncs. */
    public static void refresh(HomeActivity home) throws Exception {
        java.lang.reflect.Field pulled = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(home.findViewById(R.id.app_bar_home_swipe_refresh_layout))).onRefresh();
    }

    private static View find(View view, Class<?> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? view : null;
    }

    /** Whether the lower view starts on the screen where the upper one ends or further down: the two don't overlap. */
    public static boolean below(View upper, View lower) {
        int[] top = new int[2], bottom = new int[2];
        upper.getLocationOnScreen(top);
        lower.getLocationOnScreen(bottom);
        return bottom[1] >= top[1] + upper.getHeight();
    }

    /** The texts of the list's rows, each row's joined by spaces, the rows by commas. */
    public static String rows(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (int row = 0; Screens.row(list, row) != null; row++) {
            texts.append(row > 0 ? ", " : "").append(texts(list.getChildAt(row)).trim());
        }
        return texts.toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText().toString().trim() + " " : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Opens the time picker of the screen's field and sets the time it shows (its window focused, as a tap finds it). */
    public static void pickTime(Activity screen, View field) throws Exception {
        pickTime(screen, field, 0);
    }

    /** As pickTime, with the picker's hour turned on by hoursLater first. */
    static void pickTime(Activity screen, View field, int hoursLater) throws Exception {
        field.performClick();
        Intent asked = Screens.opened(DateTimePicker.class);
        Activity picker = Robolectric.buildActivity(DateTimePicker.class, asked).setup().windowFocusChanged(true).get();
        TimePicker hour = picker.findViewById(R.id.spinner_mode_time_picker);
        hour.setHour((hour.getHour() + hoursLater) % 24);
        picker.findViewById(R.id.btn_alert_ok).performClick();
        shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The entry screen a card opened: the blood glucose typed and saved, and the screen closed. A reading of the last
     * hour (the fasting schedule's midnight, saved just after it) gets its feedback first, read and closed.
     */
    public static void enterReading(String bloodGlucose) throws Exception {
        ActivityController<ElogEntryActivity> screen = Robolectric.buildActivity(ElogEntryActivity.class, Screens.opened(ElogEntryActivity.class)).setup();
        ElogEntryActivity entry = screen.get();
        ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).setText(bloodGlucose);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Intent[] feedback = new Intent[1];
        AppStart.waitFor(() -> entry.isFinishing() || (feedback[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && SequenceMessageDialog.class.getName().equals(feedback[0].getComponent().getClassName()));
        if (!entry.isFinishing()) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen.pause();
            Activity dialog = Robolectric.buildActivity(SequenceMessageDialog.class, feedback[0]).setup().windowFocusChanged(true).get();
            assertTrue(((TextView) dialog.findViewById(R.id.alert_dialog_textview_for_title)).getText().length() > 0);
            dialog.findViewById(R.id.alert_dialog_close_button).performClick();
            screen.resume();
        }
        AppStart.waitFor(entry::isFinishing);
    }

    /** A fasting reading of the given day (days before today), as a meter the portal reads sends it. */
    static String reading(long today, int daysBefore, int value) {
        return "{\"EntryId\":\"fbg" + daysBefore + "\",\"UnixTimeStampInMillis\":" + (today - daysBefore * DAY + 7 * 3_600_000L)
                + ",\"EBG\":{\"EntryId\":\"fbg" + daysBefore + "\",\"ActivityTypeId\":1,\"ObservationStatus\":1,\"EntrySourceId\":2,\"MeterType\":4,\"BGValue\":" + value + ",\"UOM\":1,"
                + "\"ObservationDateTime\":{\"UnixTimeStampInMillis\":" + (today - daysBefore * DAY + 7 * 3_600_000L) + ",\"TimeZoneOffsetInMins\":0,\"OlsonId\":\"UTC\"}}}";
    }

    /**
     * The care team puts the patient on a three-day basal titration of glargine from 10 units (131-180 mg/dL
     * raise it by 2): at sign-in the onboarding shows the programme and takes the reminder times; with a reading of 170 two days before, 175
     * entered for yesterday when the app prompts for the missing reading, and 190 entered today from the titration card, the card shows the dose that the rules
     * compute from the median, 12 units, which the history lists beside the fasting and insulin reminders at the times picked; the dose taken, logged from home's add menu, reaches the server.
     */
    @Test
    public void suggestedDoseFollowsTheFastingReadings() throws Exception {
        long today = System.currentTimeMillis() / DAY * DAY;
        String detail = "{\"MedicationID\":101,\"ProviderName\":\"Dr Ada Park\",\"ProviderPhoneNumber\":\"5550100\",\"InitialDose\":10,"
                + "\"MaxDose\":60,\"Interval\":3,\"StatusID\":1,\"BelowTargetRange\":{\"LowerLimit\":0,\"UpperLimit\":79,\"Value\":-2},"
                + "\"InTargetRange\":{\"LowerLimit\":80,\"UpperLimit\":130},\"AboveTargetRange\":[{\"LowerLimit\":131,\"UpperLimit\":180,\"Value\":2},"
                + "{\"LowerLimit\":181,\"UpperLimit\":600,\"Value\":4}]}";
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"PatientType\":1",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", "/Service/api/MedPrescription/Save", PRESCRIPTION,
                "/MeshService/api/MealSchedule/Update", "{\"MealScheduleList\":[{\"ReadingTypeId\":14,\"LowerLimit\":0,\"UpperLimit\":0}]}",
                "/StubCareTeam/Titration/Start", "{\"TitrationType\":2,\"TitrationMode\":2,\"StartDate\":" + (today - 2 * DAY) + ",\"Detail\":" + detail + "}",
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 2, 170));
        BasalTitrationEnterBGSmartPrompt prompt = Screens.next(BasalTitrationEnterBGSmartPrompt.class);  // over the onboarding: yesterday's reading is missing
        View missed = prompt.findViewById(R.id.basal_titration_enter_bg_layout_first);
        missed.findViewById(R.id.basal_titration_smart_prompt_radio_button_have_fasting_bg).performClick();
        ((EditText) missed.findViewById(R.id.basal_titration_smart_bg_user_input)).setText("175");
        prompt.findViewById(R.id.basal_titration_smart_prompt_save_button).performClick();
        AppStart.waitFor(prompt::isFinishing);
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSmartPromptActionDAO().GetAllRecords() != null);  // kept by the server
        BasalTitrationOnBoardingActivity onboarding = Screens.next(BasalTitrationOnBoardingActivity.class);
        assertEquals("Dr Ada Park", ((TextView) onboarding.findViewById(R.id.prescribed_doctor_name)).getText().toString());
        onboarding.findViewById(R.id.titration_onboarding_get_started_button).performClick();
        pickTime(onboarding, onboarding.findViewById(R.id.titration_onboarding_fasting_bg_check_in_time));
        pickTime(onboarding, onboarding.findViewById(R.id.titration_onboarding_insulin_check_in_time), 1);  // an hour on, not to fall on the fasting reminder
        String picked = ((TextView) onboarding.findViewById(R.id.titration_onboarding_fasting_bg_check_in_time)).getText().toString();
        String pickedInsulin = ((TextView) onboarding.findViewById(R.id.titration_onboarding_insulin_check_in_time)).getText().toString();
        onboarding.findViewById(R.id.titration_onboarding_get_started_button).performClick();
        AppStart.waitFor(onboarding::isFinishing);

        home.pause().resume();  // today's reading, from the card (the fasting schedule puts it at midnight)
        RecyclerView periods = card(home.get(), BasalTitrationCalculationCardFragment.class).findViewById(R.id.titration_period_recycler_view);
        Screens.row(periods, 2).findViewById(R.id.titration_period_bg).performClick();
        enterReading("190");
        home.pause().resume();
        View card = card(home.get(), BasalTitrationCalculationCardFragment.class);
        assertEquals("12", ((TextView) card.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        // the server takes the recommendation and starts the next period at 12 units
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBasalTitrationDoseDetailDAO().GetAllRecords().Count() == 2);
        AppStart.waitFor(() -> {  // the insulin reminder, fetched again after the schedule is saved, and given its fire time
            IWDObjectList reminders = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getReminderDAO().GetReminderListForReminderIdQueryDTO(1);
            return reminders != null && reminders.Count() > 0 && ((ReminderDTO) reminders.GetItem(0)).ReminderFireTimeInMillis != 0;
        });
        card.findViewById(R.id.titration_info_icon).performClick();
        BasalTitrationHistoryActivity history = Screens.next(BasalTitrationHistoryActivity.class);
        RecyclerView doses = history.findViewById(R.id.recycler_view_insulin_dose_history);
        assertEquals("New dose: 12 units", ((TextView) Screens.row(doses, 0).findViewById(R.id.titration_history_dose)).getText().toString());
        assertEquals(picked, ((TextView) history.findViewById(R.id.fasting_bg_reminder_time)).getText().toString());  // the fasting reminder, at the time picked
        assertEquals(pickedInsulin + " on", ((TextView) history.findViewById(R.id.insulin_reminder_time)).getText() + (((CompoundButton) history.findViewById(R.id.insulin_reminder_switch)).isChecked() ? " on" : " off"));  // the insulin's too, on
        SignedIn.menu(home.get(), "Basal insulin");  // the suggested dose, taken
        BasalTitrationInsulinEntryActivity insulin = Screens.next(BasalTitrationInsulinEntryActivity.class);
        ((EditText) insulin.findViewById(R.id.insulin_entry_edit_text)).setText("12");
        insulin.findViewById(R.id.titration_insulin_entry_save_button).performClick();
        AppStart.waitFor(insulin::isFinishing);
        String sent = SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.toString().contains("\"MedicationId\":101")).toString();
        assertTrue(sent.contains("\"MedicationId\":101") && sent.contains("\"Value\":12.0"));
    }

    /** A fasting reading below the range, typed when the app prompts for yesterday's: the save is refused, saying the range, and the prompt stays open. */
    @Test
    public void promptedReadingOutOfRangeIsRefused() throws Exception {
        long today = System.currentTimeMillis() / DAY * DAY;
        String detail = "{\"MedicationID\":101,\"ProviderName\":\"Dr Ada Park\",\"ProviderPhoneNumber\":\"5550100\",\"InitialDose\":10,"
                + "\"MaxDose\":60,\"Interval\":3,\"StatusID\":1,\"BelowTargetRange\":{\"LowerLimit\":0,\"UpperLimit\":79,\"Value\":-2},"
                + "\"InTargetRange\":{\"LowerLimit\":80,\"UpperLimit\":130},\"AboveTargetRange\":[{\"LowerLimit\":131,\"UpperLimit\":600,\"Value\":2}]}";
        SignedIn.homeController(",\"PatientType\":1",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", "/Service/api/MedPrescription/Save", PRESCRIPTION,
                "/MeshService/api/MealSchedule/Update", "{\"MealScheduleList\":[{\"ReadingTypeId\":14,\"LowerLimit\":0,\"UpperLimit\":0}]}",
                "/StubCareTeam/Titration/Start", "{\"TitrationType\":2,\"TitrationMode\":2,\"StartDate\":" + (today - 2 * DAY) + ",\"Detail\":" + detail + "}",
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 2, 170));
        BasalTitrationEnterBGSmartPrompt prompt = Screens.next(BasalTitrationEnterBGSmartPrompt.class);
        View missed = prompt.findViewById(R.id.basal_titration_enter_bg_layout_first);
        missed.findViewById(R.id.basal_titration_smart_prompt_radio_button_have_fasting_bg).performClick();
        ((EditText) missed.findViewById(R.id.basal_titration_smart_bg_user_input)).setText("5");
        prompt.findViewById(R.id.basal_titration_smart_prompt_save_button).performClick();
        assertFalse(prompt.isFinishing());
        assertTrue(((DialogAttributes) Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes")).getMessage().startsWith("Enter a blood glucose from "));
    }

    /**
     * On the day of a change (the second period, at 8 units, after 150 and 160, with 170 entered today from the card: 10, as the card shows and
     * the server holds), the new 10 units logged asks to check the dose, saying what it was checked against: 25% above the current dose.
     */
    @Test
    public void doseWarningSaysWhatItCompares() throws Exception {
        long today = System.currentTimeMillis() / DAY * DAY;
        ActivityController<HomeActivity> home = titrated(today, 5, new int[] {8}, reading(today, 2, 150), reading(today, 1, 160));
        Screens.row(card(home.get(), BasalTitrationCalculationCardFragment.class).findViewById(R.id.titration_period_recycler_view), 2)
                .findViewById(R.id.titration_period_bg).performClick();
        enterReading("170");
        home.pause().resume();
        View card = card(home.get(), BasalTitrationCalculationCardFragment.class);
        assertEquals("10", ((TextView) card.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        String days = rows(card.findViewById(R.id.titration_period_recycler_view));
        assertTrue(days, days.startsWith(day(today - 2 * DAY) + " 150 mg/dL, " + day(today - DAY) + " 160 mg/dL, " + day(today) + " 170 mg/dL"));
        JsonArray periods = SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> a.getAsJsonArray("BasalTitrationDoseDetailList").size() == 3)
                .getAsJsonArray("BasalTitrationDoseDetailList");
        assertEquals(10, periods.get(1).getAsJsonObject().get("RecommendedDose").getAsInt());  // the dose the app recommends today
        SignedIn.menu(home.get(), "Basal insulin");
        BasalTitrationInsulinEntryActivity insulin = Screens.next(BasalTitrationInsulinEntryActivity.class);
        ((EditText) insulin.findViewById(R.id.insulin_entry_edit_text)).setText("10");
        insulin.findViewById(R.id.titration_insulin_entry_save_button).performClick();
        assertEquals("This dose is more than 20% above or 40% below your current dose. Check that it is the dose you mean to take, or talk to your doctor.",
                ((com.selritra.platform.android.ui.customcomponents.DialogAttributes) Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class)
                        .getParcelableExtra("DialogAttributes")).getMessage());
    }

    /** The care team's programme of glargine from 10 units, as BasalTitrationTest's, begun two days ago. */
    private static String programme(long today) {
        return "{\"TitrationType\":2,\"TitrationMode\":2,\"StartDate\":" + (today - 2 * DAY) + ",\"Detail\":{\"MedicationID\":101,"
                + "\"ProviderName\":\"Dr Ada Park\",\"ProviderPhoneNumber\":\"5550100\",\"InitialDose\":10,\"MaxDose\":60,\"Interval\":3,\"StatusID\":1,"
                + "\"BelowTargetRange\":{\"LowerLimit\":0,\"UpperLimit\":79,\"Value\":-2},\"InTargetRange\":{\"LowerLimit\":80,\"UpperLimit\":130},"
                + "\"AboveTargetRange\":[{\"LowerLimit\":131,\"UpperLimit\":180,\"Value\":2}]}}";
    }

    /** Home, signed in, of a prescription user whose programme (started today) the care team ended with the endpoint. */
    private static ActivityController<HomeActivity> ended(String endpoint, String body) throws Exception {
        return SignedIn.homeController(",\"PatientType\":1", "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}",
                "/Service/api/MedPrescription/Save", PRESCRIPTION, "/StubCareTeam/Titration/Start", programme(System.currentTimeMillis() / DAY * DAY),
                endpoint, body);
    }

    /**
     * The care team completes the programme while the patient is on 10 units: signed in, home's card says the
     * adjustment of glargine is complete and to keep taking that dose, the dose the prescription now holds.
     */
    @Test
    public void completedProgrammeKeepsTheFinalDose() throws Exception {
        ActivityController<HomeActivity> home = ended("/StubCareTeam/Titration/Complete", "{}");
        BasalTitrationCompletedCard done = endCard(home, BasalTitrationCompletedCard.class);
        assertEquals("Your Insulin Glargine dose adjustment is complete", ((TextView) done.findViewById(R.id.titration_insulin_completetion_header)).getText().toString());
        assertEquals("10 units", ((TextView) done.findViewById(R.id.titration_complete_insulin_units)).getText().toString());
        assertEquals("Keep taking 10 units each day until your doctor tells you otherwise.",
                ((TextView) done.findViewById(R.id.titration_complete_continue_insulin_dose_instruction)).getText().toString());
    }

    /**
     * The care team discontinues the programme with a reason: home's card gives it, with the provider to call, whose
     * number the dialer takes when tapped.
     */
    @Test
    public void discontinuedProgrammeNamesTheProvider() throws Exception {
        ActivityController<HomeActivity> home = ended("/StubCareTeam/Titration/Discontinue",
                "{\"Reason\":\"Your doctor stopped the dose changes after your low readings.\"}");
        BasalTitrationDiscontinued card = endCard(home, BasalTitrationDiscontinued.class);
        assertEquals("Your doctor stopped the dose changes after your low readings.", ((TextView) card.findViewById(R.id.error_label)).getText().toString());
        assertEquals("Dr Ada Park", ((TextView) card.findViewById(R.id.doctor_name)).getText().toString());
        card.findViewById(R.id.doctor_number).performClick();
        assertEquals("tel:5550100", shadowOf(home.get()).getNextStartedActivity().getData().toString());
    }

    /**
     * A fasting reading the patient on the programme logs now gets the programme's feedback (the titration's own
     * message, which the lookup data holds for each kind of reading), where its message was missing and the dialog failed.
     */
    @Test
    public void readingGetsTheProgrammesFeedback() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"PatientType\":1",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", "/Service/api/MedPrescription/Save", PRESCRIPTION,
                "/MeshService/api/MealSchedule/Update", "{\"MealScheduleList\":[{\"ReadingTypeId\":14,\"LowerLimit\":0,\"UpperLimit\":1439}]}",
                "/StubCareTeam/Titration/Start", programme(System.currentTimeMillis() / DAY * DAY));
        SignedIn.menu(home.get(), "BG");
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).setText("150");
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Intent feedback = Screens.opened(com.selritra.platform.android.ui.feedback.SequenceMessageDialog.class);
        String message = ((com.selritra.platform.android.ui.customcomponents.DialogAttributes) feedback.getParcelableExtra("DialogAttributes")).getMessage();
        assertTrue(message, message.contains("<p>Your fasting reading is above your target range. Your insulin dose stays the same"));
    }

    /**
     * Home, signed in, of a prescription user (fasting readings put at midnight, as the first test's) on the programme
     * begun the given days ago, whose three-day periods the app ended one after another, each on its last day, with the
     * given doses (sent as it sends them then); with the given readings on the server.
     */
    private static ActivityController<HomeActivity> titrated(long today, int begun, int[] doses, String... readings) throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com", ",\"PatientType\":1");
        JsonObject session = post("/AuthService/api/Login/IsUserValid", "{\"UserName\":\"patient1\",\"Password\":\"Secret123\"}", null)
                .getAsJsonObject("SecurityInformation");
        post("/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", session);
        post("/Service/api/MedPrescription/Save", PRESCRIPTION, session);
        post("/MeshService/api/MealSchedule/Update", "{\"MealScheduleList\":[{\"ReadingTypeId\":14,\"LowerLimit\":0,\"UpperLimit\":0}]}", session);
        post("/StubCareTeam/Titration/Start", programme(today - (begun - 2) * DAY), session);
        for (String reading : readings) {
            post("/MeshService/api/ElogMesh/CreateElog", reading, session);
        }
        for (int i = 0; i < doses.length; i++) {
            JsonArray periods = post("/MeshService/api/Mesh/AResponse", "{}", session).getAsJsonArray("BasalTitrationDoseDetailList");
            post("/Service/api/BasalTitration/SaveBasalTitrationDoseDetail", "{\"CRUDOperation\":\"U\",\"PatientTitrationDoseDetailID\":\""
                    + periods.get(periods.size() - 1).getAsJsonObject().get("PatientTitrationDoseDetailID").getAsString() + "\",\"CompletionDate\":"
                    + (today - (begun - 3 * i - 2) * DAY + 8 * 3_600_000L) + ",\"CompletionDateOlsonId\":\"UTC\",\"RecommendedDose\":" + doses[i]
                    + ",\"Status\":4,\"StatusReasonID\":4}", session);
        }
        return SignedIn.signIn(login);
    }

    /** The stub server's answer to a request sent with the session's tokens (none before sign-in). */
    private static JsonObject post(String path, String body, JsonObject session) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + StubServer.port() + path).openConnection();
        connection.setRequestMethod("POST");
        if (session != null) {
            connection.setRequestProperty("X-AccessToken", session.get("AccessToken").getAsString());
            connection.setRequestProperty("X-CSRFToken", session.get("CSRFToken").getAsString());
        }
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return JsonParser.parseReader(new java.io.InputStreamReader(connection.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The day (UTC midnight) as the card's rows write it. */
    private static String day(long midnight) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MMM d", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(midnight));
    }

    /**
     * Glargine from 10 units, raised by 2 at the end of each of eight three-day periods (the server numbers the periods
     * past 9); the ninth began two days ago at 26 units, after 150 and 160: home's card is the ninth's (its days, the last
     * today), and a low of 65 entered today from the card stops it: the card warns of it, the server holds the ninth
     * ended for it (Status 3, for the low) and the eighth still recommending 26, as the history lists it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lowStopsTheLatestPeriodOnly() throws Exception {
        long today = System.currentTimeMillis() / DAY * DAY;
        ActivityController<HomeActivity> home = titrated(today, 26, new int[] {12, 14, 16, 18, 20, 22, 24, 26}, reading(today, 2, 150), reading(today, 1, 160));
        View card = card(home.get(), BasalTitrationCalculationCardFragment.class);
        assertEquals("26", ((TextView) card.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        RecyclerView days = card.findViewById(R.id.titration_period_recycler_view);
        assertEquals(day(today - 2 * DAY) + " 150 mg/dL, " + day(today - DAY) + " 160 mg/dL, " + day(today) + " + Next dose", rows(days));
        days.requestLayout();  // drawn on the screen again, not as the rows were looked up
        Screens.shot(home.get(), "basal-ninth-period");
        assertTrue(below(card.findViewById(R.id.titration_insulin_recommended_dose), days));  // the days under the dose, not over it
        Screens.row(days, 2).findViewById(R.id.titration_period_bg).performClick();
        enterReading("65");
        home.pause().resume();
        card = card(home.get(), BasalTitrationCalculationCardFragment.class);
        String warning = ((TextView) card.findViewById(R.id.not_enough_data_error_label)).getText().toString();
        assertTrue(warning, warning.startsWith("Your blood glucose was 65 mg/dL"));
        Screens.shot(home.get(), "basal-low");
        JsonArray periods = SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> a.getAsJsonArray("BasalTitrationDoseDetailList")
                .get(8).getAsJsonObject().get("Status").getAsInt() == 3).getAsJsonArray("BasalTitrationDoseDetailList");
        assertEquals(9, periods.size());
        assertEquals(1, periods.get(8).getAsJsonObject().get("StatusReasonID").getAsInt());
        assertEquals("4 26", periods.get(7).getAsJsonObject().get("Status").getAsInt() + " " + periods.get(7).getAsJsonObject().get("RecommendedDose").getAsInt());
        card.findViewById(R.id.titration_info_icon).performClick();
        BasalTitrationHistoryActivity history = Screens.next(BasalTitrationHistoryActivity.class);
        RecyclerView doses = history.findViewById(R.id.recycler_view_insulin_dose_history);
        assertEquals("New dose: 26 units", ((TextView) Screens.row(doses, 0).findViewById(R.id.titration_history_dose)).getText().toString());
        doses.requestLayout();  // drawn on the screen again, not as the rows were looked up
        Screens.shot(history, "basal-history");
        assertTrue(below(history.findViewById(R.id.insulin_adjustment_doctor_number), doses));  // the timeline under the header, not over it
    }

    /**
     * Glargine from 10 units, raised by 2 at the end of each of four three-day periods, the fourth's change yesterday
     * after 150, 160 and 170: the fifth period starts today, at 18 units; home's card counts its days from today, without
     * yesterday's 170, and the server holds today as its start.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nextPeriodStartsTheDayAfterTheChange() throws Exception {
        long today = System.currentTimeMillis() / DAY * DAY;
        ActivityController<HomeActivity> home = titrated(today, 12, new int[] {12, 14, 16, 18}, reading(today, 3, 150), reading(today, 2, 160), reading(today, 1, 170));
        View card = card(home.get(), BasalTitrationCalculationCardFragment.class);
        assertEquals("18", ((TextView) card.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        assertEquals(day(today) + " +, " + day(today + DAY) + " +, " + day(today + 2 * DAY) + " + Next dose", rows(card.findViewById(R.id.titration_period_recycler_view)));
        card.findViewById(R.id.titration_period_recycler_view).requestLayout();  // drawn on the screen again, not as the rows were looked up
        Screens.shot(home.get(), "basal-fifth-period");
        JsonArray periods = SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonArray("BasalTitrationDoseDetailList");
        assertEquals(today, periods.get(4).getAsJsonObject().get("StartDate").getAsLong());
    }

    /** The device's clock as the app reads it (its platform factory's time now), days[0] days on: days pass with the app open. */
    private static void clock(long[] days) {
        IMobilePlatformFactory device = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        MobilePlatformFactoryLocator.SetMobilePlatformFactory((IMobilePlatformFactory) java.lang.reflect.Proxy.newProxyInstance(
                IMobilePlatformFactory.class.getClassLoader(), new Class<?>[] {IMobilePlatformFactory.class}, (proxy, method, args) -> {
                    try {
                        return args == null && method.getName().equals("CreateDateTime")
                                ? device.CreateDateTime(System.currentTimeMillis() + days[0] * DAY) : method.invoke(device, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }

    /**
     * Glargine raised to 12 units at the end of the first period; today's reading ends the second at 14 and the third
     * starts tomorrow. The app left open overnight: home shown the next morning has the third's card (its days from
     * today, 14 units) and the second keeps its 14 in the history; two days on, the meter's readings of the third's days
     * raise it to 16, from which a fourth period goes on, while the server still holds the second's 14.
     */
    @Test
    public void periodBegunOvernightTakesTheCard() throws Exception {
        long today = System.currentTimeMillis() / DAY * DAY;
        long[] days = {0};
        clock(days);
        ActivityController<HomeActivity> home = titrated(today, 5, new int[] {12}, reading(today, 2, 150), reading(today, 1, 160), reading(today, 0, 170));
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBasalTitrationDoseDetailDAO().GetAllRecords().Count() == 3);
        days[0] = 1;
        home.pause().resume();
        View card = card(home.get(), BasalTitrationCalculationCardFragment.class);
        assertEquals("14", ((TextView) card.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        assertEquals(day(today + DAY) + " +, " + day(today + 2 * DAY) + " +, " + day(today + 3 * DAY) + " + Next dose", rows(card.findViewById(R.id.titration_period_recycler_view)));
        card.findViewById(R.id.titration_info_icon).performClick();
        RecyclerView doses = Screens.next(BasalTitrationHistoryActivity.class).findViewById(R.id.recycler_view_insulin_dose_history);
        assertEquals("New dose: 14 units", ((TextView) Screens.row(doses, 0).findViewById(R.id.titration_history_dose)).getText().toString());
        days[0] = 3;
        for (int day = 1; day <= 3; day++) {
            SignedIn.server("/MeshService/api/ElogMesh/CreateElog", reading(today, -day, 150 + 10 * day));
        }
        refresh(home.get());
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO().GetRecord("fbg-3") != null);
        home.pause().resume();
        JsonArray periods = SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> a.getAsJsonArray("BasalTitrationDoseDetailList").size() == 4)
                .getAsJsonArray("BasalTitrationDoseDetailList");
        assertEquals("4 14", periods.get(1).getAsJsonObject().get("Status").getAsInt() + " " + periods.get(1).getAsJsonObject().get("RecommendedDose").getAsInt());
        assertEquals((today + 4 * DAY) + " 16", periods.get(3).getAsJsonObject().get("StartDate").getAsLong() + " " + periods.get(3).getAsJsonObject().get("CurrentDose").getAsInt());
    }
}
