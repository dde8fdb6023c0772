package com.selritra.platform.android.ui.premixtitration;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.client.diabetes.viewmodel.TitrationBGViewModel;
import com.selritra.client.diabetes.viewmodel.TitrationDayViewModel;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.card;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.endCard;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.enterReading;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.pickTime;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.rows;
import static com.selritra.platform.android.ui.bolustitration.BolusTitrationTest.DAY;
import static com.selritra.platform.android.ui.bolustitration.BolusTitrationTest.reading;

@RunWith(RobolectricTestRunner.class)
public class PremixTitrationTest {

    /** Insulin aspart 70/30, 12 units at breakfast and 10 at dinner. */
    static final String PRESCRIPTION = "{\"MedID\":103,\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":["
            + "{\"ScheduledSlot\":1,\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,\"IsFixedDose\":1,\"FixedAmount\":12},"
            + "{\"ScheduledSlot\":3,\"MedAdministrationTimeLabelID\":3,\"MedAdministrationTime\":1080,\"IsFixedDose\":1,\"FixedAmount\":10}]}";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The care team puts the patient on a premix titration of aspart 70/30 (12 units at breakfast, 10 at dinner)
     * whose first three-day cycle ended yesterday; the onboarding takes the reminder times. The card's missing
     * reading of yesterday, a before breakfast 160, completes the cycle: the server titrates it by the medians of
     * the lowest readings (before dinner 160 for breakfast, fasting 150 for dinner, both in 131-180: +2), and the
     * card, its more details and the history show the new doses, 14 and 12 units (the history with the reminder time picked); the card's dose, taken, is logged from home's add menu.
     * The care team then completes the programme: home, pulled to refresh, shows the doses to keep taking, the titrated ones.
     */
    @Test
    public void suggestedDoseFollowsTheReadings() throws Exception {
        ActivityController<HomeActivity> home = completedCycle(150, 160, 170);
        View card = card(home.get(), PremixTitrationCardFragment.class);
        boolean breakfast = ((TextView) card.findViewById(R.id.recommended_dose_label)).getText().toString().equals("Breakfast dose");
        assertEquals(breakfast ? "14" : "12", ((TextView) card.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        card.findViewById(R.id.titration_insulin_more_details).performClick();  // how the new doses were worked out
        PremixTitrationMoreDetailsActivity details = Screens.next(PremixTitrationMoreDetailsActivity.class);
        View breakfastDose = Screens.row(details.findViewById(R.id.more_detail_recycler_view), 0);
        assertEquals("14", ((TextView) breakfastDose.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        assertEquals("Increased by 2 units (readings before Dinner)", ((TextView) breakfastDose.findViewById(R.id.recommended_dose_based_on_info)).getText().toString());
        details.findViewById(R.id.titration_more_details_popup_close_button).performClick();
        card.findViewById(R.id.titration_info_icon).performClick();
        PremixTitrationHistoryActivity history = Screens.next(PremixTitrationHistoryActivity.class);
        Screens.row(history.<RecyclerView>findViewById(R.id.reminder_recycler_view), picked);  // a reminder row shows the time picked
        RecyclerView doses = history.findViewById(R.id.recycler_view_insulin_dose_history);
        assertEquals("New doses: Breakfast 14 units (median Before dinner 160 mg/dL); Dinner 12 units (median Before breakfast 150 mg/dL)",
                ((TextView) Screens.row(doses, 0).findViewById(R.id.titration_history_dose)).getText().toString().trim());
        SignedIn.menu(home.get(), "Basal insulin");  // the suggested dose, taken
        PremixTitrationInsulinEntryActivity insulin = Screens.next(PremixTitrationInsulinEntryActivity.class);
        ((EditText) insulin.findViewById(R.id.insulin_entry_edit_text)).setText(breakfast ? "14" : "12");
        insulin.findViewById(R.id.titration_insulin_entry_save_button).performClick();
        AppStart.waitFor(insulin::isFinishing);
        String sent = SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.toString().contains("\"MedicationId\":103")).toString();
        assertTrue(sent.contains("\"MedicationId\":103") && sent.contains("\"Value\":" + (breakfast ? "14.0" : "12.0")));
        SignedIn.server("/StubCareTeam/Titration/Complete", "{}");
        PremixTitrationCompletionCard done = endCard(home, PremixTitrationCompletionCard.class);
        assertEquals("Breakfast 14 units, Dinner 12 units", rows(done.findViewById(R.id.recycler_view_titration_completed_info)));
    }

    /**
     * As above, but the cycle's lowest before dinner readings (110, 120, 125: median 120, in 80-130) keep the breakfast
     * dose at 12 while the fasting ones raise the dinner dose to 12: more details state no change for breakfast, and the
     * history lists the dinner dose alone, spaced from its opening words.
     */
    @Test
    public void keptBreakfastDoseShowsNoChange() throws Exception {
        ActivityController<HomeActivity> home = completedCycle(110, 120, 125);
        View card = card(home.get(), PremixTitrationCardFragment.class);
        card.findViewById(R.id.titration_insulin_more_details).performClick();
        PremixTitrationMoreDetailsActivity details = Screens.next(PremixTitrationMoreDetailsActivity.class);
        View breakfastDose = Screens.row(details.findViewById(R.id.more_detail_recycler_view), 0);
        assertEquals("12", ((TextView) breakfastDose.findViewById(R.id.titration_insulin_recommended_dose)).getText().toString());
        assertEquals("", ((TextView) breakfastDose.findViewById(R.id.recommended_dose_based_on_info)).getText().toString());
        details.findViewById(R.id.titration_more_details_popup_close_button).performClick();
        card.findViewById(R.id.titration_info_icon).performClick();
        RecyclerView doses = Screens.next(PremixTitrationHistoryActivity.class).findViewById(R.id.recycler_view_insulin_dose_history);
        assertEquals("New doses: Dinner 12 units (median Before breakfast 150 mg/dL)",
                ((TextView) Screens.row(doses, 0).findViewById(R.id.titration_history_dose)).getText().toString().trim());
    }

    /** The reminder time picked in the onboarding of {@link #completedCycle}. */
    private String picked;

    /**
     * Signs in on the premix titration above, whose first three-day cycle ended yesterday with these before dinner
     * readings, takes the onboarding's reminder times and completes the cycle with the card's missing before breakfast 160.
     */
    private ActivityController<HomeActivity> completedCycle(int... dinner) throws Exception {
        long today = System.currentTimeMillis() / DAY * DAY;
        String detail = "{\"MedicationID\":103,\"ProviderName\":\"Dr Ada Park\",\"ProviderPhoneNumber\":\"5550100\",\"BreakfastInsulinDose\":12,"
                + "\"DinnerInsulinDose\":10,\"MaxDose\":60,\"StatusID\":2,\"isTitrationBgReminderAvailable\":2}";
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"PatientType\":1",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", "/Service/api/MedPrescription/Save", PRESCRIPTION,
                "/MeshService/api/MealSchedule/Update", "{\"MealScheduleList\":[{\"ReadingTypeId\":14,\"LowerLimit\":0,\"UpperLimit\":0},"
                + "{\"ReadingTypeId\":1,\"LowerLimit\":360,\"UpperLimit\":540},{\"ReadingTypeId\":5,\"LowerLimit\":1020,\"UpperLimit\":1140}]}",
                "/StubCareTeam/Titration/Start", "{\"TitrationType\":4,\"TitrationMode\":2,\"StartDate\":" + (today - 3 * DAY) + ",\"Detail\":" + detail + "}",
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 3, 14, 7, 140), "/MeshService/api/ElogMesh/CreateElog", reading(today, 2, 14, 7, 150),
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 3, 5, 17, dinner[0]), "/MeshService/api/ElogMesh/CreateElog", reading(today, 2, 5, 17, dinner[1]),
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 1, 5, 17, dinner[2]));
        PremixTitrationOnBoardingActivity onboarding = Screens.next(PremixTitrationOnBoardingActivity.class);
        onboarding.findViewById(R.id.titration_onboarding_get_started_button).performClick();
        RecyclerView reminders = onboarding.findViewById(R.id.recycler_view_titration_onboarding_reminders);
        pickTime(onboarding, Screens.row(reminders, 0).findViewById(R.id.bg_reminder_time));
        pickTime(onboarding, Screens.row(reminders, 1).findViewById(R.id.bg_reminder_time));
        picked = ((TextView) Screens.row(reminders, 0).findViewById(R.id.bg_reminder_time)).getText().toString();
        onboarding.findViewById(R.id.titration_onboarding_get_started_button).performClick();
        AppStart.waitFor(onboarding::isFinishing);
        home.pause().resume();
        RecyclerView days = card(home.get(), PremixTitrationCardFragment.class).findViewById(R.id.titration_period_recycler_view);
        Screens.row(days, 2).findViewById(R.id.add_bolus_titration_bg_first_view).performClick();
        enterReading("160");
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPremixTitrationDoseDetailDAO().GetAllRecords().Count() == 2);
        home.pause().resume();
        return home;
    }

    /** A card row that showed a reading, bound again to a day whose reading is empty, shows the placeholder as laid out. */
    @Test
    public void rowBoundAgainForAnEmptyReadingLosesTheReadingsPadding() {
        PremixTitrationCardRecyclerViewAdapter adapter = new PremixTitrationCardRecyclerViewAdapter(RuntimeEnvironment.getApplication(), (day, column) -> { });
        adapter.UpdateDataSet(day("160"));
        PremixTitrationCardRecyclerViewAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.UpdateDataSet(day(null));
        adapter.onBindViewHolder(row, 0);
        assertEquals("+", row.firstBgText.getText().toString());
        assertEquals(0, row.firstBgText.getPaddingTop());
    }

    /** One day's list with one before breakfast reading of the value (none for null). */
    private static WDObjectList day(String value) {
        TitrationBGViewModel reading = new TitrationBGViewModel(null, "mg/dL", "Before breakfast");
        reading.setBgValue(value);
        WDObjectList readings = new WDObjectList();
        readings.AddItem(reading);
        TitrationDayViewModel day = new TitrationDayViewModel();
        day.SetTitle("Mon");
        day.SetTitrationBGViewModelList(readings);
        WDObjectList days = new WDObjectList();
        days.AddItem(day);
        return days;
    }

    /** The care team discontinues the programme: home's card says so, with the provider to call. */
    @Test
    public void discontinuedProgrammeNamesTheProvider() throws Exception {
        String detail = "{\"MedicationID\":103,\"ProviderName\":\"Dr Ada Park\",\"ProviderPhoneNumber\":\"5550100\",\"BreakfastInsulinDose\":12,"
                + "\"DinnerInsulinDose\":10,\"MaxDose\":60,\"StatusID\":2,\"isTitrationBgReminderAvailable\":2}";
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"PatientType\":1",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", "/Service/api/MedPrescription/Save", PRESCRIPTION,
                "/StubCareTeam/Titration/Start", "{\"TitrationType\":4,\"TitrationMode\":2,\"StartDate\":" + (System.currentTimeMillis() / DAY * DAY) + ",\"Detail\":" + detail + "}",
                "/StubCareTeam/Titration/Discontinue", "{}");
        PremixTitrationDiscontinuedCard card = endCard(home, PremixTitrationDiscontinuedCard.class);
        assertEquals("Your doctor has stopped adjusting your insulin dose.", ((TextView) card.findViewById(R.id.error_label)).getText().toString());
        assertEquals("Dr Ada Park 5550100", ((TextView) card.findViewById(R.id.doctor_name)).getText() + " " + ((TextView) card.findViewById(R.id.doctor_number)).getText());
    }
}
