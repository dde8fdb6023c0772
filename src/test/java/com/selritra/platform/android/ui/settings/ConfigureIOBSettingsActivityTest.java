package com.selritra.platform.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.CalculatorActivity;
import com.selritra.platform.android.ui.elog.IOBDetailsActivity;
import com.selritra.platform.android.ui.elog.InsulinEntryActivity;
import com.selritra.platform.android.ui.elog.InsulinEntryActivityTest;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeActivityTest;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigureIOBSettingsActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Insulin on board switched on, then back at home's home tab: the menu's Insulin entry, past its offer to import. */
    private static InsulinEntryActivity insulinEntry(ActivityController<HomeActivity> shown) throws Exception {
        HomeActivity home = shown.get();
        iobSwitchedOn(home);
        shown.pause().resume();  // back at home, on its home tab
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        tabs.setSelectedItemId(tabs.getMenu().getItem(0).getItemId());
        Screens.until(() -> home.findViewById(R.id.home_fab_button) != null);
        SignedIn.menu(home, "Insulin");
        InsulinEntryActivity entry = Screens.next(InsulinEntryActivity.class);
        entry.findViewById(R.id.import_meds_button_skip).performClick();
        return entry;
    }

    /** From home, More's settings open the notification settings, where insulin on board is switched on. */
    private static NotificationSettingActivity iobSwitchedOn(HomeActivity home) throws Exception {
        Screens.idle(2000);
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        Screens.row(home.findViewById(R.id.rvMoreList), 4).performClick();
        RecyclerView list = Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view);
        Screens.row(list, 1).performClick();
        NotificationSettingActivity settings = Screens.next(NotificationSettingActivity.class);
        ((SwitchCompat) settings.findViewById(R.id.notification_setting_switch_for_iob)).setChecked(true);
        return settings;
    }

    /**
     * With insulin on board switched on, a prescription user who took 4 units of Insulin Lispro 3 hours ago (its action
     * lasts 4 hours) has the dose worked out for breakfast: insulin on board's details list that dose with 1.0 unit
     * still active, and the calculator, given the reading of 220 mg/dL the logbook holds from just now and 60 g of carbs, takes the unit off
     * the 6 for the carbs and 1 for the correction: 6 units.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void insulinOnBoardShowsInItsDetailsAndOnTheDosePage() throws Exception {
        long before = System.currentTimeMillis() - 3 * 3_600_000L;
        String dose = "{\"EntryId\":\"i1\",\"UnixTimeStampInMillis\":" + before + ",\"EMedAdminstration\":[{\"MedAdminstrationId\":\"a1\","
                + "\"EntryId\":\"i1\",\"MedicationId\":102,\"Value\":4,\"FoodInsulinDose\":0,\"InsulinCalculatorUsageStatus\":4,\"EntryDateTime\":"
                + before + ",\"ScheduledSlot\":1,\"LabelId\":1,\"AdminSlot\":1,\"TakenStatus\":1,\"ObservationDateTime\":{\"OlsonId\":\"UTC\","
                + "\"TimeZoneOffsetInMins\":0,\"UnixTimeStampInMillis\":" + before + "}}]}";
        ActivityController<HomeActivity> shown = SignedIn.prescriptionUser(",\"IsIOBEditable\":1",
                "/MeshService/api/ElogMesh/SaveIDCQuizAnswers", "{\"IsIDCQuizCompleted\":1}", "/MeshService/api/ElogMesh/CreateElog", dose,
                "/MeshService/api/ElogMesh/CreateElog", HomeActivityTest.entry("bg1", 0, "EBG", "\"ActivityTypeId\":1,\"BGValue\":220,\"UOM\":1"));
        InsulinEntryActivity entry = insulinEntry(shown);
        for (int option : new int[] {R.id.insulin_entry_record_dose_option_layout, R.id.insulin_entry_meal_option_layout}) {
            entry.findViewById(option).findViewById(R.id.insulin_entry_radio_option_1).findViewById(R.id.radio_button).performClick();
        }
        entry.findViewById(R.id.insulin_entry_continue_button).performClick();

        Intent opened = Screens.opened(IOBDetailsActivity.class);
        ActivityController<IOBDetailsActivity> details = Robolectric.buildActivity(IOBDetailsActivity.class, opened).setup();
        View row = Screens.row(details.get().findViewById(R.id.content_iob_details_active_insulin_list), 0);
        assertEquals("1.0 units: Insulin Lispro 1.0 units", ((TextView) details.get().findViewById(R.id.content_iob_details_total_iob_value)).getText()
                + ": " + ((TextView) row.findViewById(R.id.iob_detail_item_insulin_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.iob_detail_item_active_insulin)).getText());
        row.getParent().requestLayout();  // drawn on the screen again, not as the row was looked up
        Screens.shot(details.get(), "iob-details");
        details.get().findViewById(R.id.content_iob_details_continue_button).performClick();
        shadowOf(entry).receiveResult(opened, Activity.RESULT_OK, new Intent());
        details.destroy();

        ActivityController<CalculatorActivity> calculator = Robolectric.buildActivity(CalculatorActivity.class,
                Screens.opened(CalculatorActivity.class)).setup();
        InsulinEntryActivityTest.carbs(calculator, "60");
        calculator.get().findViewById(R.id.medication_dose_calculator_bg_value_layout).findViewById(R.id.insulin_entry_plus_icon).performClick();
        calculator.get().findViewById(R.id.recent_value).performClick();  // the reading just logged
        calculator.get().findViewById(R.id.ok_button).performClick();
        calculator.get().findViewById(R.id.medication_dose_calculator_calculate_button).performClick();
        Screens.shot(calculator.get(), "iob-calculator");
        assertEquals("1 = 6", ((TextView) calculator.get().findViewById(R.id.medication_dose_calculator_iob_layout).findViewById(R.id.insulin_entry_edit_text))
                .getText() + " = " + ((TextView) calculator.get().findViewById(R.id.medication_dose_calculator_recommended_dose_layout)
                .findViewById(R.id.insulin_entry_edit_text)).getText());
    }

    /**
     * With insulin on board switched on, a prescription user records the breakfast dose taken now, which asks for its
     * part for food too; typed with a decimal comma (4,5 units, 2,5 of them for food), both are saved as 4.5 and 2.5.
     */
    @Test
    public void doseForFoodTakesADecimalComma() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.prescriptionUser(",\"IsIOBEditable\":1",
                "/MeshService/api/ElogMesh/SaveIDCQuizAnswers", "{\"IsIDCQuizCompleted\":1}");
        InsulinEntryActivity entry = insulinEntry(shown);
        entry.findViewById(R.id.insulin_entry_record_dose_option_layout).findViewById(R.id.insulin_entry_radio_option_2)
                .findViewById(R.id.radio_button).performClick();
        entry.findViewById(R.id.insulin_entry_meal_option_layout).findViewById(R.id.insulin_entry_radio_option_1)
                .findViewById(R.id.radio_button).performClick();
        entry.findViewById(R.id.insulin_entry_continue_button).performClick();
        Intent opened = Screens.opened(IOBDetailsActivity.class);
        ActivityController<IOBDetailsActivity> details = Robolectric.buildActivity(IOBDetailsActivity.class, opened).setup();
        details.get().findViewById(R.id.content_iob_details_continue_button).performClick();
        shadowOf(entry).receiveResult(opened, Activity.RESULT_OK, new Intent());
        details.destroy();

        ((EditText) entry.findViewById(R.id.insulin_entry_dose_entry_layout).findViewById(R.id.insulin_entry_edit_text)).setText("4,5");
        ((EditText) entry.findViewById(R.id.insulin_entry_dose_entry_for_food_layout).findViewById(R.id.insulin_entry_edit_text)).setText("2,5");
        entry.findViewById(R.id.insulin_entry_continue_button).performClick();
        JsonObject dose = null;
        for (com.google.gson.JsonElement item : SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog",
                held -> held.toString().contains("\"MedAdminstrationId\"")).getAsJsonArray("EEntry")) {
            com.google.gson.JsonElement doses = item.getAsJsonObject().get("EMedAdminstration");
            dose = doses != null && doses.isJsonArray() && doses.getAsJsonArray().size() > 0 ? doses.getAsJsonArray().get(0).getAsJsonObject() : dose;
        }
        assertEquals(4.5, dose.get("Value").getAsDouble(), 0);
        assertEquals(2.5, dose.get("FoodInsulinDose").getAsDouble(), 0);
    }

    /**
     * A prescription user whose insulin on board the portal lets them set turns it on in the notification settings,
     * where the prescribed insulin's duration of action (4 hours) shows, sets it to 4.5 hours and confirms: the server
     * keeps it on the prescription and the profile, and the screen shows it again. Both that change and turning insulin
     * on board off ask "Are you sure?".
     */
    @Test
    public void changedDurationIsKeptAndReadBack() throws Exception {
        NotificationSettingActivity settings = iobSwitchedOn(SignedIn.prescriptionUser(",\"IsIOBEditable\":1").get());
        settings.findViewById(R.id.notification_setting_textView_to_configure_iob).performClick();
        ConfigureIOBSettingsActivity iob = Screens.next(ConfigureIOBSettingsActivity.class);
        assertEquals("4.0", ((EditText) iob.findViewById(R.id.configure_iob_settings_list_item_dia_edit_text)).getText().toString());
        ((EditText) iob.findViewById(R.id.configure_iob_settings_list_item_dia_edit_text)).setText("4.5");
        ((NavigationBar) iob.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Intent confirm = Screens.opened(PopUpDialog.class);
        DialogAttributes asked = confirm.getParcelableExtra("DialogAttributes");
        assertEquals("Are you sure?", asked.getTitle());
        assertEquals("Changing how long your insulin acts changes the doses the insulin calculator suggests. Continue?", asked.getMessage());
        shadowOf(iob).receiveResult(confirm, Activity.RESULT_OK, new Intent());

        JsonObject sync = SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> a.getAsJsonObject("Patient").get("PrescribedDIA").getAsDouble() == 4.5);
        assertEquals(4.5, sync.getAsJsonObject("Patient").get("PrescribedDIA").getAsDouble(), 0);
        assertEquals(4.5, sync.getAsJsonArray("MedicationPrescriptionList").get(0).getAsJsonObject().get("DIA").getAsDouble(), 0);
        settings.findViewById(R.id.notification_setting_textView_to_configure_iob).performClick();
        assertEquals("4.5", ((EditText) Screens.next(ConfigureIOBSettingsActivity.class)
                .findViewById(R.id.configure_iob_settings_list_item_dia_edit_text)).getText().toString());

        ((SwitchCompat) settings.findViewById(R.id.notification_setting_switch_for_iob)).setChecked(false);
        asked = Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes");
        assertEquals("Are you sure?", asked.getTitle());
    }
}
