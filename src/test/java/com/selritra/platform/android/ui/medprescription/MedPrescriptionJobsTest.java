/*
 * Robolectric tests that drive the medication prescription screens end to end against a stub
 * server. Each test signs in through SignedIn, opens screens from MedsApp intents, types and
 * clicks through their views, and then checks the outcome in one of three places: what synced back
 * through the diabetes query enricher, the server's reminder list, or the alarms held by
 * Robolectric's shadow AlarmManager. Saving and syncing finish later than the click that starts
 * them, so Screens.until and AppStart.waitFor poll a condition rather than asserting at once. List
 * rows are clicked with InsulinPrescriptionTest.pick, which also idles the screen after the click.
 */
package com.selritra.platform.android.ui.medprescription;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.android.core.collections.StringList;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.MultiChoiceListPicker;
import com.selritra.platform.android.ui.elog.ReviewMedicationsTest;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.externalactivitytracker.HumanApiConnectActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MedPrescriptionJobsTest {

    @After
    public void stopServer() {
        // JUnit runs this after every test, failing ones included, so the stub server never
        // outlives the test that used it.
        StubServer.stop();
    }

    /** Metformin 500 mg, found by the search, once a day at breakfast with its reminder on: saved with the server and synced back, and its reminder set; opened again, its strength changed to 850 mg, its reminder kept. */
    @Test
    public void nonInsulinPrescriptionIsAddedFromTheScreens() throws Exception {
        HomeActivity home = SignedIn.home();
        MedPrescriptionEntryActivity entry = (MedPrescriptionEntryActivity) Screens.start(MedsApp.addPrescription(home));
        ((EditText) entry.findViewById(R.id.med_search_edittext_for_medicationssearch)).setText("metf");
        ListView list = entry.findViewById(R.id.lv_search_list);
        Screens.until(() -> list.getAdapter().getCount() > 0);
        InsulinPrescriptionTest.pick(list, 0);
        // The listview_for_type id is reused by the entry's pop-up lists: here it holds
        // frequencies, and later it holds strengths.
        ListView types = entry.findViewById(R.id.listview_for_type);
        entry.findViewById(R.id.med_prescription_non_insulin_layout_for_frequencytype).findViewById(R.id.med_prescription_spinner_item_relativelayout_spinner).performClick();
        Screens.idle(300);
        // Opening the spinner needs the 300 ms idle above before its rows can be clicked.
        InsulinPrescriptionTest.pick(types, 0);  // once a day
        // The amount is committed as a user would commit it: focus, text, then the Done action,
        // which runs the field's editor-action handling.
        EditText amount = entry.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount).findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);
        amount.requestFocus();
        amount.setText("1");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Tapping the breakfast container ties the dose to the breakfast slot, and that slot sets
        // the administration time checked below.
        entry.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount).findViewById(R.id.breakfast_container).performClick();
        entry.findViewById(R.id.med_prescription_remainder_item_button_for_lock_bluestar).performClick();
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // A one-slot array lets the lambda keep the list it fetched, because a lambda cannot
        // assign to a local variable.
        IEntityList[] saved = new IEntityList[1];
        Screens.until(() -> (saved[0] = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(201)).Count() == 1);
        DiabetesDose dose = (DiabetesDose) ((DiabetesMedPrescription) saved[0].GetItem(0)).GetDoseList().GetItem(0);
        assertEquals(1f, dose.GetFixedAmount(), 0);
        // 8 * 60 = 480, the same MedAdministrationTime the portal test sends for breakfast.
        assertEquals(8 * 60, dose.GetPrescriptionAdminTime());
        // the server's reminder for it is read back and set as an alarm for the breakfast slot
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The alarm is set only after the reminder is read back from the server, so the test polls
        // until one is scheduled.
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // The alarm's PendingIntent is unwrapped to the Intent it will fire, and the checks below
        // read that intent's extras.
        Intent reminder = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(1, reminder.getIntExtra("TYPE", 0));
        assertEquals(1, reminder.getIntExtra("REMINDER_SLOT_ID", 0));

        // opened again from the medication list, its reminder shown on, its strength is changed to 850 mg
        MedPrescriptionEntryActivity edit = (MedPrescriptionEntryActivity) Screens.start(MedsApp.editPrescription(home, 0));
        // The edit screen must restore the reminder toggle from the saved dose before anything on
        // it is changed.
        assertTrue(((ToggleButton) edit.findViewById(R.id.med_prescription_remainder_item_button_for_lock_bluestar)).isChecked());
        edit.findViewById(R.id.med_prescription_entry_view_relativelayout_for__medication_info).performClick();
        ListView strengths = edit.findViewById(R.id.listview_for_type);
        // The strengths arrive after the tap, so the test waits for at least three rows before
        // picking row 1, which is 850 mg.
        Screens.until(() -> strengths.getAdapter() != null && strengths.getAdapter().getCount() >= 3);
        InsulinPrescriptionTest.pick(strengths, 1);
        // its reminder stays on, and so it does when once a day is picked again
        ToggleButton reminderToggle = edit.findViewById(R.id.med_prescription_remainder_item_button_for_lock_bluestar);
        // Changing the strength rebuilds the medication info, and the toggle must survive that
        // rebuild.
        assertTrue(reminderToggle.isChecked());
        edit.findViewById(R.id.med_prescription_non_insulin_layout_for_frequencytype).findViewById(R.id.med_prescription_spinner_item_relativelayout_spinner).performClick();
        Screens.idle(300);
        InsulinPrescriptionTest.pick(edit.findViewById(R.id.listview_for_type), 0);
        assertTrue(reminderToggle.isChecked());
        // The amount and the breakfast slot are entered again after the frequency is picked again,
        // as they were before the first save.
        amount = edit.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount).findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);
        amount.requestFocus();
        amount.setText("1");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        edit.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount).findViewById(R.id.breakfast_container).performClick();
        ((NavigationBar) edit.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The save is looked up under medication id 202 rather than 201, because the picked
        // strength changes the prescription's medication id.
        AppStart.waitFor(() -> (saved[0] = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(202)).Count() == 1);
        assertTrue(((DiabetesDose) ((DiabetesMedPrescription) saved[0].GetItem(0)).GetDoseList().GetItem(0)).IsReminderOn());
        // Only one reminder exists on the server, so keeping the reminder through the edit did not
        // add a second one.
        assertEquals(1, SignedIn.server("/MeshService/api/Reminder/Get", "{}").getAsJsonArray("ReminderList").size());
    }

    /** Atorvastatin weekly: its days picker opens from the entry, Tuesday and Friday are picked and shown, and it is saved with those days and its reminder set. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weeklyPrescriptionIsSavedWithThePickedDays() throws Exception {
        HomeActivity home = SignedIn.home();
        MedPrescriptionEntryActivity entry = (MedPrescriptionEntryActivity) Screens.start(MedsApp.addPrescription(home));
        ((EditText) entry.findViewById(R.id.med_search_edittext_for_medicationssearch)).setText("ator");
        ListView list = entry.findViewById(R.id.lv_search_list);
        Screens.until(() -> list.getAdapter().getCount() > 0);
        InsulinPrescriptionTest.pick(list, 0);
        entry.findViewById(R.id.med_prescription_non_insulin_layout_for_frequencytype).findViewById(R.id.med_prescription_spinner_item_relativelayout_spinner).performClick();
        Screens.idle(300);
        // Row 4 of the frequency list is weekly, and picking it shows the week-days row that the
        // next line taps.
        InsulinPrescriptionTest.pick(entry.findViewById(R.id.listview_for_type), 4);  // weekly
        entry.findViewById(R.id.med_prescription_week_days_picker_relativelayout).performClick();
        // Screens.opened returns the intent the entry started; the picker is then built from it by
        // hand.
        Intent asked = Screens.opened(MultiChoiceListPicker.class);
        Parcel parcel = Parcel.obtain();  // handed to the picker as Android hands an intent over
        asked.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; without this, createFromParcel would start reading
        // at the end of the written data.
        parcel.setDataPosition(0);
        MultiChoiceListPicker picker = (MultiChoiceListPicker) Screens.start(Intent.CREATOR.createFromParcel(parcel));
        ListView days = picker.findViewById(R.id.listitempicker_listview_for_activtytypes);
        // Shots need real pixels, and the test's NATIVE graphics mode is what makes Robolectric
        // draw them.
        Screens.shot(picker, "weekly-days-picker");
        // Each click toggles its row. Sunday's row 0 arrives ticked, so clicking rows 0, 2 and 5
        // leaves only rows 2 and 5 ticked.
        for (int day : new int[] {0, 2, 5}) days.getChildAt(day).performClick();  // Sunday off, Tuesday and Friday on
        Screens.shot(picker, "weekly-days-picked");
        ((NavigationBar) picker.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The entry and the picker were started separately, so the picker's result is handed to
        // the entry's result handling explicitly, together with the intent that asked for it.
        shadowOf(entry).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.destroyClosed();
        // The picked days are shown by name, in week order, joined by a comma and a space.
        assertEquals("Tuesday, Friday", ((TextView) entry.findViewById(R.id.med_prescription_week_days_item_textview_for_days)).getText().toString());
        EditText amount = entry.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount).findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);
        amount.requestFocus();
        amount.setText("1");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        entry.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount).findViewById(R.id.breakfast_container).performClick();
        entry.findViewById(R.id.med_prescription_remainder_item_button_for_lock_bluestar).performClick();
        Screens.shot(entry, "weekly-entry");
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The weekly prescription is saved under medication id 401, the medication the "ator"
        // search returned.
        AppStart.waitFor(() -> DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(401).Count() == 1);
        // the server holds the days (bits 3 and 6 of the week) in its reminder, which the app sets
        assertEquals("1,36", SignedIn.server("/MeshService/api/Reminder/Get", "{}").getAsJsonArray("ReminderList").get(0)
                .getAsJsonObject().getAsJsonObject("Frequency").get("Expression").getAsString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // The TYPE extra matches the once-a-day reminder's TYPE in the first test.
        assertEquals(1, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("TYPE", 0));
        Screens.shot(Screens.start(MedsApp.medicationList(home)), "weekly-medication-list");
    }

    /** After Insulin Glargine's entry (doses up to 300), Metformin's entry takes a dose of 500 without an error. */
    @Test
    public void doseAbove300IsTakenAfterAnInsulinEntry() throws Exception {
        HomeActivity home = SignedIn.home();
        // Both searches run in the same signed-in session, each on a new entry screen, so anything
        // the insulin entry leaves behind can reach the Metformin entry.
        for (String search : new String[] {"glarg", "metf"}) {
            MedPrescriptionEntryActivity entry = (MedPrescriptionEntryActivity) Screens.start(MedsApp.addPrescription(home));
            ((EditText) entry.findViewById(R.id.med_search_edittext_for_medicationssearch)).setText(search);
            ListView list = entry.findViewById(R.id.lv_search_list);
            Screens.until(() -> list.getAdapter().getCount() > 0);
            InsulinPrescriptionTest.pick(list, 0);
            // For glargine, opening its entry and picking it is enough; that entry is never saved,
            // and the loop moves on.
            if (search.equals("glarg")) continue;
            entry.findViewById(R.id.med_prescription_non_insulin_layout_for_frequencytype).findViewById(R.id.med_prescription_spinner_item_relativelayout_spinner).performClick();
            Screens.idle(300);
            InsulinPrescriptionTest.pick(entry.findViewById(R.id.listview_for_type), 0);  // once a day
            View row = entry.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount);
            EditText amount = row.findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);
            amount.requestFocus();
            amount.setText("500");
            amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // An amount the entry rejected would show the row's error icon, so the icon must stay
            // hidden for 500.
            assertTrue(row.findViewById(R.id.img_error_icon).getVisibility() != View.VISIBLE);
        }
    }

    /** A prescription saved on the portal (Metformin at breakfast, its reminder on) reaches the app with the sign-in's sync, and its reminder is set. */
    @Test
    public void portalPrescriptionReminderIsSet() throws Exception {
        // The portal save is sent as part of signing in, and the app receives it through the
        // sign-in's sync. It is breakfast at 480 minutes in ScheduledSlot 1, and that slot is the
        // REMINDER_SLOT_ID expected below.
        SignedIn.homeController("", "/Service/api/MedPrescription/Save", "{\"MedID\":201,\"MedPrescriptionFrequencyTypeID\":1,"
                + "\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,"
                + "\"IsFixedDose\":1,\"FixedAmount\":1,\"IsReminderOn\":1}]}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        Intent reminder = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(1, reminder.getIntExtra("TYPE", 0));
        assertEquals(1, reminder.getIntExtra("REMINDER_SLOT_ID", 0));
    }

    /**
     * From the start, More, connections, Import medications and labs: its import status row offers to connect; tapped,
     * the health records service's page connects the patient's clinic, and back on the screen the row shows the clinic
     * connected.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void importStatusShowsTheConnectedClinic() throws Exception {
        // The stub's health records answer names the clinic "Valley Clinic", and the status row is
        // expected to show that name once connected.
        HomeActivity home = SignedIn.homeController("", "/StubHumanApi/Records", "{\"SourceName\":\"Valley Clinic\"}").get();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(300);
        // The More tab's list is shown only after the idle above, so the row can be taken only
        // after it.
        Screens.row(home.findViewById(R.id.rvMoreList), 3).performClick();  // connections
        // This row is found by its label text rather than by position.
        Screens.row(Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view), "Import medications and labs").performClick();
        // The screen the More page opened is built by hand from its intent, so the test can pause
        // and resume it.
        ActivityController<AppsAndDevicesActivity> apps = Robolectric.buildActivity(AppsAndDevicesActivity.class,
                Screens.opened(AppsAndDevicesActivity.class)).setup();
        RecyclerView list = apps.get().findViewById(R.id.apps_and_devices_listView_for_devices_list);
        // the row says what it does beside its arrow
        assertEquals(View.VISIBLE, Screens.row(list, "Bring in your medications and lab results from your health records")
                .findViewById(R.id.app_and_device_list_connect_arrow).getVisibility());
        Screens.shot(apps.get(), "import-meds-and-labs");
        Screens.row(list, 0).findViewById(R.id.app_and_device_list_item_for_human_api_edit_layout).performClick();
        // The apps screen pauses while the connect screen is in front; resuming it afterwards is
        // what lets it show the new status.
        apps.pause();
        ActivityController<HumanApiConnectActivity> connect = Robolectric.buildActivity(HumanApiConnectActivity.class,
                Screens.opened(HumanApiConnectActivity.class)).setup();
        ReviewMedicationsTest.throughBrowser(connect);
        // The connect screen finishes itself once the browser flow is done, and only then is the
        // apps screen resumed.
        AppStart.waitFor(() -> connect.get().isFinishing());
        apps.resume();
        // The row's text changes only after the connection status arrives, so the test polls for
        // the clinic name before reading the row.
        Screens.until(() -> "Valley Clinic".contentEquals(((TextView) Screens.row(list, 0).findViewById(R.id.human_source_name)).getText()));
        View status = Screens.row(list, 0);
        // Name and status are joined with a space into one string, so a single assertion checks
        // both.
        assertEquals("Valley Clinic Connected", ((TextView) status.findViewById(R.id.human_source_name)).getText() + " "
                + ((TextView) status.findViewById(R.id.provider_status)).getText());
        Screens.shot(apps.get(), "import-meds-and-labs-status");
    }

    /** Tuesday ticked in the days picker is still ticked, and handed back, when Android brings the picker back after ending the app in the background. */
    @Test
    public void daysPickedStayPickedWhenThePickerIsBroughtBack() throws Exception {
        SignedIn.home();
        StringList days = new StringList();
        for (String day : new String[] {"Sunday", "Monday", "Tuesday"}) days.AddItem(day);
        // A supplier makes a new Intent with the same extras for each build, so the restarted
        // picker gets the same request as the first one.
        Supplier<Intent> asked = () -> new Intent(RuntimeEnvironment.getApplication(), MultiChoiceListPicker.class)
                .putExtra(MultiChoiceListPicker.INTENT_EXTRA_LISTITEM_LABELS, (Parcelable) days)
                .putExtra(MultiChoiceListPicker.INTENT_EXTRA_SELECTED_ITEMS, new ArrayList<>(List.of(2)))
                .putExtra(MultiChoiceListPicker.INTENT_EXTRA_TITLE, "Days");
        ActivityController<MultiChoiceListPicker> picker = Robolectric.buildActivity(MultiChoiceListPicker.class, asked.get()).setup();
        ((ListView) picker.get().findViewById(R.id.listitempicker_listview_for_activtytypes)).getChildAt(2).performClick();
        Bundle saved = new Bundle();
        // Pausing, stopping, saving state and destroying the picker copies what Android does when
        // it ends a backgrounded app; the saved Bundle is all that carries over.
        picker.pause().stop().saveInstanceState(saved).destroy();
        // The saved Bundle is passed to setup, so the new picker restores from it rather than from
        // the intent's selection alone.
        picker = Robolectric.buildActivity(MultiChoiceListPicker.class, asked.get()).setup(saved);
        ((NavigationBar) picker.get().findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The result holds the initial selection 2 plus 3 for the row clicked before the restart,
        // which shows that the click survived the recreation.
        assertEquals(List.of(2, 3), shadowOf(picker.get()).getResultIntent().getIntegerArrayListExtra(MultiChoiceListPicker.INTENT_EXTRA_SELECTED_ITEMS));
        // The second picker is torn down as well, so no activity stays alive after the test.
        picker.pause().stop().destroy();
    }
}
