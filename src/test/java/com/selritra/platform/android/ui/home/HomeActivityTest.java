package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.elog.ExerciseActivity;
import com.selritra.platform.android.ui.elog.MedicationDayActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.elog.SleepActivity;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.pap.PapInfoActivity;
import com.selritra.platform.android.ui.recheck.WakeUpApplication;
import com.selritra.platform.android.ui.symptomTracker.SymptomTrackerActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Signed in from the app's start: the home screen lists the task cards that the sync brought (the weekly
     * challenge offer, the BG card, which with no reading yet asks for one, the library's recipe and lesson cards, and
     * the offer to connect a CGM), drawn on a 720x1280 screen above the tabs at its bottom.
     */
    @Test
    public void homeShowsTheTaskCardsFromSyncedData() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.until(() -> ((RecyclerView) home.findViewById(R.id.home_view_for_task_list)).getAdapter().getItemCount() == 5);
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        assertEquals(5, tasks.getAdapter().getItemCount());
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        View card = tasks.getChildAt(tasks.getChildAt(0).findViewById(R.id.home_task_no_bg_view) == null ? 1 : 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.home_task_no_bg_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.home_task_most_recent_bg_view).getVisibility());
        Rect drawn = new Rect(), tabs = new Rect();
        assertTrue(card.findViewById(R.id.home_task_no_bg_view).getGlobalVisibleRect(drawn));
        assertTrue(home.findViewById(R.id.navigationView).getGlobalVisibleRect(tabs));
        assertTrue(drawn.bottom <= tabs.top && tabs.bottom == 1280);
    }

    private static final long DAY = 24 * 3_600_000L;

    /** A logbook entry of one part (EBG, ECarbs, EExercise or ESleep) with its fields, days before now. */
    public static String entry(String id, int daysBefore, String part, String fields) {
        long time = System.currentTimeMillis() - daysBefore * DAY;
        return "{\"EntryId\":\"" + id + "\",\"UnixTimeStampInMillis\":" + time + ",\"" + part + "\":{\"EntryId\":\"" + id
                + "\",\"ObservationStatus\":1,\"EntrySourceId\":2," + fields + ",\"ObservationDateTime\":{\"UnixTimeStampInMillis\":" + time
                + ",\"TimeZoneOffsetInMins\":0,\"OlsonId\":\"UTC\"}}}";
    }

    /** A prescription of the medicine, one dose at breakfast. */
    static String prescription(int medId) {
        return "{\"MedID\":" + medId + ",\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,"
                + "\"MedAdministrationTime\":480,\"FixedAmount\":1}]}";
    }

    /**
     * A prescription user in a programme, with a meter and a blood pressure monitor, readings on the three days four to
     * six days ago, a meal, an activity, a night's sleep and a blood pressure five days ago, tablets, basal and mealtime
     * insulin prescribed and a heart condition: home shows each card this calls for, drawn, and each opens its screen as
     * the patient taps it (a video, the one the card names), and back leads home again.
     */
    @Test
    public void eachCardOfTheAccountsStateOpensItsScreen() throws Exception {
        long fiveDaysAgo = System.currentTimeMillis() - 5 * DAY;
        ActivityController<HomeActivity> controller = SignedIn.homeController(",\"PatientType\":1,\"AccessCode\":\"WELCOME\"",
                "/MeshService/api/Meter/Save", "{\"MeterId\":\"CN77\",\"SerialNumber\":\"CN77\",\"Name\":\"Contour\",\"Status\":1}",
                "/MeshService/api/BPMeter/Save", "{\"MeterId\":\"BP01\",\"Name\":\"Monitor\",\"Status\":1}",
                "/Service/api/MedPrescription/Save", prescription(201), "/Service/api/MedPrescription/Save", prescription(101),
                "/Service/api/MedPrescription/Save", prescription(102),
                "/Service/api/MobileHealthInfo/SaveHealthInfo", "{\"MHIType\":1,\"MedicalHistoryDTOList\":[{\"MedicalHistoryItemLookupId\":\"32\",\"Value\":\"1\"}]}",
                "/MeshService/api/ElogMesh/CreateElog", entry("bg4", 4, "EBG", "\"ActivityTypeId\":1,\"BGValue\":120,\"UOM\":1"),
                "/MeshService/api/ElogMesh/CreateElog", entry("bg5", 5, "EBG", "\"ActivityTypeId\":1,\"BGValue\":135,\"UOM\":1"),
                "/MeshService/api/ElogMesh/CreateElog", entry("bg6", 6, "EBG", "\"ActivityTypeId\":1,\"BGValue\":110,\"UOM\":1"),
                "/MeshService/api/ElogMesh/CreateElog", entry("carbs5", 5, "ECarbs", "\"ActivityTypeId\":3,\"CarbsValue\":45"),
                "/MeshService/api/ElogMesh/CreateElog", entry("walk5", 5, "EExercise", "\"ActivityTypeId\":2,\"ExerciseType\":103,\"ExerciseDuration\":30,\"ExerciseIntensity\":2"),
                "/MeshService/api/ElogMesh/CreateElog", entry("sleep5", 5, "ESleep", "\"StartDateTimeInMillis\":" + (fiveDaysAgo - 8 * 3_600_000L)
                        + ",\"EndDateTimeInMillis\":" + fiveDaysAgo),
                "/MeshService/api/ElogBloodPressure/Save", "{\"EntryId\":\"bp5\",\"UnixTimeStampInMillis\":" + fiveDaysAgo + ",\"BPEntry\":{\"EntryId\":\"bp5\","
                        + "\"SystolicValue\":128,\"DiastolicValue\":82,\"HeartRateValue\":70,\"ObservationStatus\":1,\"EntrySourceId\":2,"
                        + "\"ObservationDateTime\":{\"UnixTimeStampInMillis\":" + fiveDaysAgo + ",\"TimeZoneOffsetInMins\":0,\"OlsonId\":\"UTC\"}}}");
        HomeActivity home = controller.get();
        Map<Object, Class<? extends Activity>> cards = new LinkedHashMap<>();
        cards.put("Test your blood glucose with your meter today", ElogEntryActivity.class);
        cards.put("Log your blood glucose: your last reading was 4 days ago", ElogEntryActivity.class);
        cards.put("You logged your blood glucose on 3 days", HomeCarouselDetailViewActivity.class);
        cards.put("Checking your blood glucose", VimeoPlayerActivity.class);
        cards.put("Request a trainer to show you how to use your meter", RequestTrainerActivity.class);
        cards.put(R.id.home_task_meal_card_view, FoodDiaryActivity.class);
        cards.put("Log what you eat: your last meal was logged 5 days ago", FoodDiaryActivity.class);
        cards.put(R.id.home_task_activity_card_view, ExerciseActivity.class);
        cards.put("Log your activity: your last one was 5 days ago", ExerciseActivity.class);
        cards.put("Be active three times a week: 1 this week so far", ExerciseActivity.class);
        cards.put(R.id.home_task_sleep_card_view, SleepActivity.class);
        cards.put(R.id.home_task_bp_card_view, BPEntryActivity.class);
        cards.put("Check your blood pressure with your monitor", BPEntryActivity.class);
        cards.put(R.id.home_task_symptom_tracker_card_view, SymptomTrackerActivity.class);
        cards.put("Take your Metformin", MedicationDayActivity.class);
        cards.put("Take your basal insulin, Insulin Glargine", MedicationDayActivity.class);
        cards.put("Take your mealtime insulin, Insulin Lispro", MedicationDayActivity.class);
        cards.put("Setting up your medications", VimeoPlayerActivity.class);
        cards.put("Help paying for your insulin", PapInfoActivity.class);
        cards.put("Using the insulin calculator", VimeoPlayerActivity.class);
        cards.put("Welcome to your programme", VimeoPlayerActivity.class);
        Map<String, String> videos = Map.of("Checking your blood glucose", "76979871", "Setting up your medications", "76979871",
                "Using the insulin calculator", "76979872", "Welcome to your programme", "76979870");
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        for (Map.Entry<Object, Class<? extends Activity>> card : cards.entrySet()) {
            tap(card(tasks, card.getKey()));
            Intent opened = Screens.opened(card.getValue());
            if (videos.containsKey(card.getKey())) {
                assertEquals(videos.get(card.getKey()), opened.getStringExtra("url"));
            }
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(card.getValue(), opened).setup();
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            controller.pause().resume();
        }
    }

    /**
     * A patient pairs a OneTouch meter in the app, which saves it again once synced (Status 2, updated): home brings the
     * meter's cards, and from its trainer card the patient asks that a trainer call: a number too short shows the error
     * and sends nothing; the number and the afternoon, submitted, reach the server, the patient is thanked and the card
     * leaves home.
     */
    @Test
    public void trainerIsRequestedFromHomesCard() throws Exception {
        ActivityController<HomeActivity> controller = SignedIn.homeController();
        RequestTrainerActivity trainer = trainerRequest(controller);
        RecyclerView tasks = controller.get().findViewById(R.id.home_view_for_task_list);
        TextView number = trainer.findViewById(R.id.home_carousel_trainer_item_edittext_for_phonenumber);
        number.setText("55501");
        trainer.findViewById(R.id.home_carousel_trainer_item_button_submit).performClick();
        assertEquals(View.VISIBLE, trainer.findViewById(R.id.home_carousel_trainer_item_imageview_for_error_icon).getVisibility());
        Screens.shot(trainer, "request-trainer-error");
        number.setText("2175550123");
        trainer.findViewById(R.id.home_carousel_trainer_item_radiobutton_for_afternoon).performClick();
        trainer.findViewById(R.id.home_carousel_trainer_item_button_submit).performClick();
        Intent thanks = Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class);
        org.robolectric.Shadows.shadowOf(trainer).receiveResult(thanks, Activity.RESULT_OK, null);
        assertTrue(trainer.isFinishing());
        com.google.gson.JsonArray requests = SignedIn.server("/StubCareTeam/Training/Get", "{}").getAsJsonArray("TrainerRequestList");
        assertEquals(1, requests.size());
        assertEquals("2175550123 2", requests.get(0).getAsJsonObject().get("ContactNumber").getAsString() + " "
                + requests.get(0).getAsJsonObject().get("SlotID").getAsInt());
        controller.pause().resume();
        Screens.until(() -> text(Screens.row(tasks, 0).getRootView(), "Request a trainer to show you how to use your meter") == null);
        assertTrue(text(Screens.row(tasks, 0).getRootView(), "Request a trainer to show you how to use your meter") == null);
    }

    /** Offline, the patient submits a valid number from the trainer card: the screen says there is no network, and the card stays on home. */
    @Test
    public void trainerRequestOfflineKeepsHomesCard() throws Exception {
        ActivityController<HomeActivity> controller = SignedIn.homeController();
        RequestTrainerActivity trainer = trainerRequest(controller);
        shadowOf((android.net.ConnectivityManager) trainer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((TextView) trainer.findViewById(R.id.home_carousel_trainer_item_edittext_for_phonenumber)).setText("2175550123");
        trainer.findViewById(R.id.home_carousel_trainer_item_button_submit).performClick();
        assertEquals("No internet connection. Check your connection and try again.", ((DialogAttributes) Screens.opened(
                com.selritra.platform.android.ui.customcomponents.PopUpDialog.class).getParcelableExtra("DialogAttributes")).getMessage());
        trainer.findViewById(R.id.home_carousel_trainer_item_button_cancel).performClick();
        Screens.destroyClosed();
        controller.pause().resume();
        Screens.idle(300);  // home's list drawn again (HomeFragment.scheduleTaskListUpdate, 100 ms on)
        card(controller.get().findViewById(R.id.home_view_for_task_list), "Request a trainer to show you how to use your meter");
    }

    /** Pairs a OneTouch meter, which the app saves again once synced (Status 2, updated); home, pulled down, brings the meter's cards: its trainer card, tapped, opens the request screen. */
    private static RequestTrainerActivity trainerRequest(ActivityController<HomeActivity> controller) throws Exception {
        com.selritra.platform.android.ui.onetouchbluetooth.GlucoseMeterTest.pairOneTouch(controller.get());
        SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", sync -> sync.has("BGMeterList")
                && sync.getAsJsonArray("BGMeterList").get(0).getAsJsonObject().get("Status").getAsInt() == 2);
        controller.pause().resume();
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = controller.get().findViewById(R.id.navigationView);
        tabs.setSelectedItemId(tabs.getMenu().getItem(0).getItemId());
        Screens.until(() -> controller.get().findViewById(R.id.app_bar_home_swipe_refresh_layout) != null);
        // home pulled down: the app syncs, and the home cards come
        com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.refresh(controller.get());
        RecyclerView tasks = controller.get().findViewById(R.id.home_view_for_task_list);
        card(tasks, "Test your blood glucose with your meter today");
        card(tasks, "Checking your blood glucose");
        Screens.shot(controller.get(), "home-meter-cards");
        tap(card(tasks, "Request a trainer to show you how to use your meter"));
        return Screens.next(RequestTrainerActivity.class);
    }

    /**
     * A very high reading, 245 mg/dL, whose feedback offers a reminder to recheck it in 3 hours, which is accepted: home
     * leads with the recheck card, counting down from 2 hrs 59 min, and the recheck's alarm, set for 3 hours after the
     * reading, wakes the app in the background when it goes off.
     */
    @Test
    public void acceptedRecheckCountsDownOnHomeAndItsAlarmWakesTheApp() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.menu(home.get(), "BG");
        home.pause().stop();
        ActivityController<ElogEntryActivity> entry = Robolectric.buildActivity(ElogEntryActivity.class, Screens.opened(ElogEntryActivity.class)).setup();
        ((EditText) entry.get().findViewById(R.id.elog_edittext_for_bginput)).setText("245");
        Screens.idle(300);
        long saved = System.currentTimeMillis();
        ((NavigationBar) entry.get().findViewById(R.id.global_app_header)).mRightButton.performClick();
        while (!forward().contains("Would you like a reminder to recheck it in 3 hours?")) {
            // the feedback's messages before it; its Yes takes the app home
        }
        entry.pause().resume();  // shown again as the feedback closes: it closes itself
        assertEquals(10800, SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.getAsJsonArray("EEntry").size() > 0)
                .getAsJsonArray("EEntry").get(0).getAsJsonObject().getAsJsonObject("EBG").get("BGRecheckDuration").getAsInt());
        entry.pause().stop().destroy();
        home.restart().resume();
        View card = Screens.row(home.get().findViewById(R.id.home_view_for_task_list), "Recheck your blood glucose in");
        assertEquals(card, Screens.row(home.get().findViewById(R.id.home_view_for_task_list), 0));
        String[] shown = new String[5];
        int[] ids = {R.id.home_textview_for_recheck_your_bg_in_label, R.id.home_and_elog_textview_for_recheck_time_mins_or_hours,
            R.id.home_and_elog_textview_for_mins_or_hours_label, R.id.home_and_elog_textview_for_recheck_time_seconds_or_mins,
            R.id.home_and_elog_textview_for_seconds_or_mins_label};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) card.findViewById(R.id.home_relativelayout_for_recheck_timer).findViewById(ids[i])).getText().toString();
        }
        assertEquals("Recheck your blood glucose in 02 hrs 59 min", String.join(" ", shown));
        assertTrue(card.findViewById(R.id.home_relativelayout_for_recheck_timer).isShown());
        Screens.shot(home.get(), "home-recheck-card");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.get().getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream().filter(a -> a.operation != null
                && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(WakeUpApplication.class.getName())).findFirst().get();
        assertTrue(alarm.getTriggerAtMs() >= saved + 3 * 3_600_000L && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3 * 3_600_000L);
        home.pause().stop();
        alarms.fireAlarm(alarm);
        Screens.opened(com.selritra.platform.android.ui.SplashActivity.class);
    }

    /** The last entry's next feedback screen, opened and gone on from (its Yes, or its OK): the message it showed. */
    private static String forward() throws Exception {
        Intent opened = Screens.opened(Activity.class);
        ActivityController<? extends Activity> feedback = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().windowFocusChanged(true);
        View two = feedback.get().findViewById(R.id.alert_dialog_relativelayout_for_two_buttons);
        (two.getVisibility() == View.VISIBLE ? two.findViewById(R.id.btn_alert_yes)
                : feedback.get().findViewById(R.id.alert_dialog_relativelayout_for_one_button).findViewById(R.id.btn_alert_ok)).performClick();
        feedback.pause().stop().destroy();
        return ((DialogAttributes) opened.getParcelableExtra("DialogAttributes")).getMessage();
    }

    /** Home's card (its row, laid out as drawn on a phone) that shows the text, or holds the view of the id; the text drawn. */
    private static View card(RecyclerView tasks, Object shows) throws Exception {
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Screens.idle(100)) {  // a sync may bring it yet
            for (int i = 0; i < tasks.getAdapter().getItemCount(); i++) {
                tasks.scrollToPosition(i);
                Screens.row(tasks, 0);
                RecyclerView.ViewHolder row = tasks.findViewHolderForAdapterPosition(i);
                View found = row == null ? null : shows instanceof Integer ? row.itemView.findViewById((Integer) shows) : text(row.itemView, (String) shows);
                if (found != null) {
                    assertTrue(shows + " is drawn", found.isShown() && found.getWidth() > 0 && found.getHeight() > 0);
                    return row.itemView;
                }
            }
        }
        throw new AssertionError("no card " + shows);
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the card as the patient does: its card view, or anywhere on a video card (which takes a single tap). */
    private static void tap(View row) {
        for (int id : new int[] {R.id.home_task_item_cardview_for_itself, R.id.home_task_generic_item_card_view,
                R.id.home_carouselitem_touchpoint_cardview, R.id.home_task_meal_card_view, R.id.home_task_activity_card_view,
                R.id.home_task_sleep_card_view, R.id.home_task_bp_card_view, R.id.home_task_symptom_tracker_card_view}) {
            View card = row.findViewById(id);
            if (card != null && card.hasOnClickListeners()) {
                card.performClick();
                return;
            }
        }
        View video = row.findViewById(R.id.home_carousel_videoitem_textview_for_name);
        while (!(video.getParent() instanceof HomeCarouselItemFragment)) {
            video = (View) video.getParent();
        }
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
