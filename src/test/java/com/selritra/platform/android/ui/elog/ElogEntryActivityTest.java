package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.selritra.android.core.DsmApplication;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.feedback.CarbRuleMessageDialog;
import com.selritra.platform.android.ui.feedback.CarbTipMessageDialog;
import com.selritra.platform.android.ui.feedback.MultiBranchMessageDialog;
import com.selritra.platform.android.ui.feedback.SequenceMessageDialog;
import com.selritra.platform.android.ui.feedback.TimerSequenceMessageDialog;
import com.selritra.platform.android.ui.feedback.FeedbackVisitor;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.rewards.RewardsSummaryActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElogEntryActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
        dialogs.clear();
    }

    /** The screen the last entry's feedback opens, as asked for. */
    private static Intent feedback;

    /** Saves a new blood glucose entry from home's add menu; returns the screen the feedback opens and its message. */
    private static String save(HomeActivity home, String bloodGlucose) throws Exception {
        return save(home, bloodGlucose, 0);
    }

    /** As save(home, bloodGlucose), for a reading taken the minutes before now (its time picked as the user sets it). */
    private static String save(HomeActivity home, String bloodGlucose, int minutesBefore) throws Exception {
        SignedIn.menu(home, "BG");
        entry = Robolectric.buildActivity(ElogEntryActivity.class, Screens.opened(ElogEntryActivity.class)).setup();
        if (minutesBefore > 0) {
            Screens.idle(300);
            entry.get().findViewById(R.id.elog_time_view_spinner).performClick();
            Intent asked = Screens.opened(DateTimePicker.class);
            Activity picker = Robolectric.buildActivity(DateTimePicker.class, asked).setup().windowFocusChanged(true).get();
            java.time.LocalTime taken = java.time.LocalTime.now().minusMinutes(minutesBefore);
            ((android.widget.TimePicker) picker.findViewById(R.id.spinner_mode_time_picker)).setHour(taken.getHour());
            ((android.widget.TimePicker) picker.findViewById(R.id.spinner_mode_time_picker)).setMinute(taken.getMinute());
            picker.findViewById(R.id.btn_alert_ok).performClick();
            org.robolectric.Shadows.shadowOf(entry.get()).receiveResult(asked, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
                    org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        }
        return save(entry.get(), bloodGlucose);
    }

    /** The last new reading's screen. */
    private static ActivityController<ElogEntryActivity> entry;

    /**
     * The reading's screen shown again as the feedback over it closes: one whose feedback ended on home closes itself,
     * and home, stopped behind it, shows again.
     */
    private static void entryShownAgain(ActivityController<HomeActivity> home) {
        if (ElogEntryActivity.isElogViewToBeRemoved) {
            entry.pause().resume();
            assertTrue(entry.get().isFinishing());
            entry.pause().stop().destroy();
            home.pause().stop().restart().resume();
        }
    }

    private static String save(ElogEntryActivity entry, String bloodGlucose) throws Exception {
        ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).setText(bloodGlucose);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        feedback = Screens.opened(Activity.class);
        FeedBackVisitorController controller = (FeedBackVisitorController)
                ((DsmApplication) RuntimeEnvironment.getApplication()).getController("FeedBackVisitorController");
        Message message = ((FeedbackVisitor) controller.GetFeedBackVisitor()).GetCurrentMessage();
        return feedback.getComponent().getShortClassName() + " " + message.getClass().getSimpleName()
                + " colour " + ((FeedBackMessage) message).getColorCode();
    }

    /**
     * The feedback rules pick a path by the reading's section of the targets: a reading in target
     * and a very high one get a message of their colour, a low one the 15 g carb rule. On a program
     * that asks for the app's rating (WELCOME), a reading in range asks for it (feature 7 of the
     * synced rating features) when home shows again; "Later" is kept on the server, and the next
     * reading doesn't ask again.
     */
    @Test
    public void bloodGlucoseFeedbackFollowsTheReading() throws Exception {
        ActivityController<HomeActivity> controller = SignedIn.homeController(",\"AccessCode\":\"WELCOME\"",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}");
        HomeActivity home = controller.get();
        assertEquals(".ui.feedback.SequenceMessageDialog FeedBackSequenceMessage colour 2", save(home, "100"));
        assertEquals(".ui.feedback.SequenceMessageDialog FeedBackSequenceMessage colour 2", save(home, "121"));
        assertEquals("7", BaseController.AppRatingFeatureID);
        controller.pause().resume();
        Button later = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Later", later.getText().toString());
        later.performClick();
        JsonObject rating = SignedIn.serverOnce("/MeshService/api/AppRating/SyncAppRating",
                a -> a.getAsJsonArray("AppRatingList").size() > 0).getAsJsonArray("AppRatingList")
                .get(0).getAsJsonObject();
        assertEquals("7 2", rating.get("FeatureID").getAsString() + " " + rating.get("PromptStatus").getAsInt());
        BaseController.AppRatingFeatureID = null;
        save(home, "121");
        assertNull(BaseController.AppRatingFeatureID);
        assertEquals(".ui.feedback.SequenceMessageDialog FeedBackSequenceMessage colour 4", save(home, "250"));
        assertEquals(".ui.feedback.CarbRuleMessageDialog CarbRuleMessage colour 1", save(home, "60"));
    }

    /** The text of the feedback that the last entry saved opened. */
    static String message(Intent feedback) {
        return ((DialogAttributes) feedback.getParcelableExtra("DialogAttributes")).getMessage();
    }

    /** Home shown again, its rewards opened: the points the summary shows. */
    static String points(ActivityController<HomeActivity> shown) throws Exception {
        shown.pause().resume().get().findViewById(R.id.lin_rewards).performClick();
        return ((TextView) Screens.next(RewardsSummaryActivity.class).findViewById(R.id.total_points_tv)).getText().toString();
    }

    /**
     * Readings before breakfast (the day's schedule) are judged by their section of the targets as the app's rules read
     * them (1 to 3 low, 4 in target, 5 and 6 high, 7 and 8 very high): each one's feedback says so, each earns the
     * reading's 10 points, and only 121, in target, the day's 20 points for it.
     */
    @Test
    public void feedbackAndRewardsFollowTheReadingsSection() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController("", "/MeshService/api/MealSchedule/Update",
                "{\"MealScheduleList\":[{\"ReadingTypeId\":1,\"LowerLimit\":0,\"UpperLimit\":1439}]}");
        HomeActivity home = shown.get();
        save(home, "150");
        assertTrue(message(feedback), message(feedback).contains("Your before-meal reading is a little above your target."));
        save(home, "245");
        assertTrue(message(feedback), message(feedback).contains("Your before-meal reading is very high."));
        assertEquals("20", points(shown));
        save(home, "121");
        assertTrue(message(feedback), message(feedback).contains("Your before-meal reading is in your target range."));
        assertEquals("50", points(shown));
        save(home, "62");  // last: a reading soon after a low is its recheck
        assertTrue(message(feedback), message(feedback).contains("Your blood glucose is low."));
    }

    /**
     * A new reading's screen steps back a day but no further than today; a low reading's feedback, the 15 g carb rule,
     * opens as a dialog, and the reading is saved once its OK is tapped.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void lowReadingIsSavedAfterTheCarbRuleDialog() throws Exception {
        ElogEntryActivity entry = newReading();
        Screens.idle(300);
        SignedIn.stepsNoFurtherThanToday(entry.findViewById(R.id.elog_header_date_view_left_icon), entry.findViewById(R.id.elog_header_date_view_right_icon));
        save(entry, "62");
        Activity dialog = Robolectric.buildActivity(CarbRuleMessageDialog.class, feedback).setup().windowFocusChanged(true).get();
        Screens.shot(dialog, "carb-rule");
        // it reads as the message: its title, the reading with its unit, then the rule
        assertTrue(top(dialog, R.id.carbrule_textview_for_title) < top(dialog, R.id.carbrule_textview_for_bg_value)
                && top(dialog, R.id.carbrule_textview_for_bg_unit) == top(dialog, R.id.carbrule_textview_for_bg_value)
                && top(dialog, R.id.carbrule_textview_for_bg_value) < top(dialog, R.id.alert_dialog_carbrule_textview_for_ruledescription));
        Button ok = dialog.findViewById(R.id.alert_dialog_relativelayout_for_two_buttons).findViewById(R.id.btn_alert_yes);
        assertTrue(ok.isShown() && ok.getText().toString().equals("OK"));
        assertEquals("Change my reading", buttons(dialog, R.id.alert_dialog_relativelayout_for_two_buttons, R.id.btn_alert_no));
        assertEquals(0, SignedIn.server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry").size());
        ok.performClick();
        assertEquals(62, SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.getAsJsonArray("EEntry").size() > 0).getAsJsonArray("EEntry").get(0)
                .getAsJsonObject().getAsJsonObject("EBG").get("BGValue").getAsInt());
    }

    /**
     * A new reading's notes: each note category but Custom, tapped, lists its comments (How I feel: Feeling good, Tired,
     * Stressed, Sick); "Tired" picked is kept with the reading saved.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachNoteCategoryListsItsComments() throws Exception {
        ElogEntryActivity entry = newReading();
        androidx.recyclerview.widget.RecyclerView comments = entry.findViewById(R.id.elog_notes_listview_for_categories);
        int[] categories = {R.id.elog_notes_relativelayout_for_food_category, R.id.elog_notes_relativelayout_for_schedule_category,
            R.id.elog_notes_relativelayout_for_activity_category, R.id.elog_notes_relativelayout_for_medication_category,
            R.id.elog_notes_relativelayout_for_howdoifeel_category};
        String[] first = {"Ate out", "Travelling", "Walked", "Missed a dose", "Feeling good"};
        for (int i = 0; i < categories.length; i++) {
            entry.findViewById(categories[i]).performClick();
            Screens.idle(300);
            assertEquals(first[i], ((android.widget.TextView) Screens.row(comments, 0).findViewById(R.id.food_name_text_view)).getText().toString());
        }
        assertEquals(4, comments.getChildCount());
        Screens.row(comments, "Tired").performClick();
        Screens.shot(entry, "elog-notes-how-i-feel");
        save(entry, "100");
        JsonObject saved = SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.getAsJsonArray("EEntry").size() > 0)
                .getAsJsonArray("EEntry").get(0).getAsJsonObject();
        assertEquals(302, saved.getAsJsonArray("EComments").get(0).getAsJsonObject().get("CommentId").getAsInt());
    }

    /** The feedback dialogs shown so far that are still to be destroyed once they close. */
    private static final java.util.List<ActivityController<? extends Activity>> dialogs = new java.util.ArrayList<>();

    /**
     * The feedback dialog asked for, as it opens (its title and words drawn), saved as a screenshot; the dialogs shown
     * before it that closed are destroyed.
     */
    private static Activity shown(Class<? extends Activity> type, Intent asked, String shot) throws Exception {
        dialogs.removeIf(closed -> closed.get().isFinishing() && closed.pause().stop().destroy() != null);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, asked).setup().windowFocusChanged(true);
        dialogs.add(opened);
        Activity dialog = opened.get();
        Screens.shot(dialog, shot);
        assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.alert_dialog_textview_for_title)).getText().toString());
        return dialog;
    }

    /** The labels of a dialog's buttons in the group (one, two or three buttons), as shown. */
    private static String buttons(Activity dialog, int group, int... buttons) {
        StringBuilder labels = new StringBuilder();
        for (int button : buttons) {
            Button shown = dialog.findViewById(group).findViewById(button);
            assertTrue(shown.isShown());
            labels.append(labels.length() > 0 ? " | " : "").append(shown.getText());
        }
        return labels.toString();
    }

    /**
     * A very high reading's feedback asks whether to be reminded to recheck in 3 hours, with buttons that say so:
     * "Yes, remind me" keeps a 3-hour recheck with the reading on the server. A recheck within 30 of it says it is still
     * very high, the same.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void veryHighReadingOffersARecheckReminder() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController();
        HomeActivity home = shown.get();
        save(home, "250", 2);
        shown(SequenceMessageDialog.class, feedback, "feedback-very-high").findViewById(R.id.alert_dialog_relativelayout_for_one_button)
                .findViewById(R.id.btn_alert_ok).performClick();
        Intent asked = Screens.opened(MultiBranchMessageDialog.class);
        assertTrue(message(asked), message(asked).contains("Would you like a reminder to recheck it in 3 hours?"));
        Activity reminder = shown(MultiBranchMessageDialog.class, asked, "feedback-recheck-reminder");
        int two = R.id.alert_dialog_relativelayout_for_two_buttons;
        assertEquals("Yes, remind me | No, thanks", buttons(reminder, two, R.id.btn_alert_yes, R.id.btn_alert_no));
        reminder.findViewById(two).findViewById(R.id.btn_alert_yes).performClick();
        entryShownAgain(shown);
        SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.toString().contains("\"BGRecheckDuration\":10800"));
        save(home, "260");
        assertTrue(message(feedback), message(feedback).contains("Your recheck is still very high, about the same as your last reading."));
        shown(SequenceMessageDialog.class, feedback, "feedback-recheck-still-very-high");
    }

    /**
     * A low reading's carb tip says its button sets the recheck; a low rechecked within 5 minutes asks whether it was
     * treated, with three buttons that say what each does: "Yes, remind me to recheck" counts down what is left of the 15
     * minutes, and (rechecked again) "No, show me what to take" tells to treat the low first.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void lowRecheckedWithinFiveMinutesAsksIfItWasTreated() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController();
        HomeActivity home = shown.get();
        save(home, "60", 3);
        shown(CarbRuleMessageDialog.class, feedback, "feedback-carb-rule").findViewById(R.id.alert_dialog_relativelayout_for_two_buttons)
                .findViewById(R.id.btn_alert_yes).performClick();
        Activity tip = shown(CarbTipMessageDialog.class, Screens.opened(CarbTipMessageDialog.class), "feedback-carb-tip");
        assertEquals("Remind me to recheck", buttons(tip, R.id.alert_dialog_relativelayout_for_one_button, R.id.btn_alert_ok));
        tip.findViewById(R.id.alert_dialog_relativelayout_for_one_button).findViewById(R.id.btn_alert_ok).performClick();
        entryShownAgain(shown);
        rechecked(home, R.id.btn_alert_ok, 2);
        Intent countdown = Screens.opened(TimerSequenceMessageDialog.class);
        assertTrue(message(countdown), message(countdown).matches("(?s).*Your reminder is set. Recheck in 1[0-5] minutes, once your carbs.*"));
        shown(TimerSequenceMessageDialog.class, countdown, "feedback-low-recheck-countdown");
        rechecked(home, R.id.btn_alert_yes, 0);
        Intent treat = Screens.opened(SequenceMessageDialog.class);
        assertTrue(message(treat), message(treat).contains("Treat your low now with fast-acting carbs, then recheck in 15 minutes."));
        shown(SequenceMessageDialog.class, treat, "feedback-low-not-treated");
    }

    /**
     * A low (50, taken the minutes before now) logged within 5 minutes of the last: its feedback asks whether it was
     * treated; the button is tapped.
     */
    private static void rechecked(HomeActivity home, int button, int minutesBefore) throws Exception {
        save(home, "50", minutesBefore);
        assertTrue(message(feedback), message(feedback).contains("Have you had fast-acting carbs to treat it?"));
        Activity asked = shown(MultiBranchMessageDialog.class, feedback, "feedback-low-recheck-within-5-minutes");
        int three = R.id.alert_dialog_relativelayout_for_three_buttons;
        assertEquals("Yes, remind me to recheck | No, show me what to take | Change my reading",
                buttons(asked, three, R.id.btn_alert_ok, R.id.btn_alert_yes, R.id.btn_alert_no));
        asked.findViewById(three).findViewById(button).performClick();
    }

    /**
     * A logbook create that comes with no entry in it (the app's connection sends its request again without the body
     * when the first try fails) is refused: the server holds only the reading logged.
     */
    @Test
    public void createWithNoEntryStoresNothing() throws Exception {
        SignedIn.logReading(SignedIn.homeController(), "120");
        SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", held -> held.getAsJsonArray("EEntry").size() == 1);
        assertEquals("A logbook entry with its id is needed.", SignedIn.server("/MeshService/api/ElogMesh/CreateElog", "").get("Message").getAsString());
        assertEquals(1, SignedIn.server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry").size());
    }

    /**
     * A saved reading (145) reopened from the logbook and set to LO by mistake: the feedback's "Change my reading" puts
     * the whole reading back in the field.
     */
    @Test
    public void changeMyReadingAfterLowPutsTheReadingBack() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController();
        SignedIn.logReading(shown, "145");
        HomeActivity home = shown.get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(2);
        Screens.until(() -> home.findViewById(R.id.home_and_logbook_listview_for_eloglist) != null);
        ((android.view.ViewGroup) Screens.row(home.findViewById(R.id.home_and_logbook_listview_for_eloglist), "145")
                .findViewById(R.id.logbook_list_item_linear_layout_for_available_records)).getChildAt(0).performClick();
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        entry.findViewById(R.id.elog_view_meter_low_button).performClick();
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Activity rule = Robolectric.buildActivity(CarbRuleMessageDialog.class, Screens.opened(CarbRuleMessageDialog.class)).setup().windowFocusChanged(true).get();
        rule.findViewById(R.id.alert_dialog_relativelayout_for_two_buttons).findViewById(R.id.btn_alert_no).performClick();
        assertEquals("145", ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).getText().toString());
    }

    /** From home's add menu, a new reading's screen, past the first visit's meter offer. */
    private static ElogEntryActivity newReading() throws Exception {
        SignedIn.menu(SignedIn.home(), "BG");
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        entry.findViewById(R.id.import_meds_button_skip).performClick();
        return entry;
    }

    private static int top(Activity screen, int view) {
        int[] at = new int[2];
        screen.findViewById(view).getLocationInWindow(at);
        return at[1];
    }

    /** A new reading's time is picked: the picker's OK says what it does, and the entry shows the time picked. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void readingTimeIsPicked() throws Exception {
        ElogEntryActivity entry = newReading();
        Screens.idle(300);
        entry.findViewById(R.id.elog_time_view_spinner).performClick();
        Intent asked = Screens.opened(DateTimePicker.class);
        Activity picker = Robolectric.buildActivity(DateTimePicker.class, asked).setup().windowFocusChanged(true).get();
        ((android.widget.TimePicker) picker.findViewById(R.id.spinner_mode_time_picker)).setMinute(0);
        Screens.shot(picker, "date-time-picker");
        Button ok = picker.findViewById(R.id.btn_alert_ok);
        assertTrue(ok.isShown() && ok.getText().toString().equals("OK"));
        ok.performClick();
        org.robolectric.Shadows.shadowOf(entry).receiveResult(asked, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
                org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        assertTrue(((android.widget.TextView) entry.findViewById(R.id.elog_time_view_label)).getText().toString().contains(":00"));
    }

    /**
     * The picker in Tokyo's zone (not the phone's), at 10:00 two days after its lower limit of 15:30: the date moved back
     * to the limit's day takes the limit's time, 15:30 in Tokyo.
     */
    @Test
    public void dateMovedToTheLowerLimitsDayTakesTheLimitsTime() throws Exception {
        ElogEntryActivity entry = newReading();
        Screens.idle(300);
        entry.findViewById(R.id.elog_header_date_view_date_textview).performClick();
        java.util.Calendar day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        day.add(java.util.Calendar.DAY_OF_MONTH, -5);
        day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH), 15, 30, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        long limit = day.getTimeInMillis();
        Intent asked = Screens.opened(DateTimePicker.class).putExtra(DateTimePicker.INTENT_EXTRA_TIMEZONE_ID, "Asia/Tokyo")
                .putExtra(DateTimePicker.INTENT_EXTRA_LOWERLIMIT, limit)
                .putExtra(DateTimePicker.INTENT_EXTRA_DATETIME, (android.os.Parcelable) new com.selritra.android.core.wrappers.DateTimeAdapter(limit + (2 * 24 * 60 - 330) * 60_000L));
        DateTimePicker picker = Robolectric.buildActivity(DateTimePicker.class, asked).setup().windowFocusChanged(true).get();
        ((android.widget.DatePicker) picker.findViewById(R.id.spinner_mode_date_picker)).updateDate(day.get(java.util.Calendar.YEAR),
                day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(limit, picker.GetSelectedDateTimeInPicker().GetTimeInMilliseconds());
    }
}
