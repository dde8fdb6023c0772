/*
 * Robolectric tests that drive the bolus titration programme end to end against a stub server. The
 * care team's prescriptions, meal schedule, titration start and glucose readings are posted
 * through SignedIn.homeController, and then the home card, the onboarding screen and the history
 * screen are worked as a patient would work them. The static reading builder produces the meter
 * entry JSON posted to the eLog endpoint. Shared helpers from the basal titration tests pick
 * times, enter readings and read the end cards. After each test, stopServer stops the stub server.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.card;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.endCard;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.enterReading;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.pickTime;
import static com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.rows;

@RunWith(RobolectricTestRunner.class)
public class BolusTitrationTest {

    /**
     * Milliseconds in a day, 24 × 3,600,000. Dividing the clock by it and multiplying back
     * truncates to the start of the day in UTC, which is how the tests get today.
     */
    public static final long DAY = 86_400_000L;

    /** Insulin lispro, fixed doses of 4, 4 and 6 units at breakfast, lunch and dinner; glargine, 20 units at bedtime. */
    static final String BOLUS = "{\"MedID\":102,\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":["
            + "{\"ScheduledSlot\":1,\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,\"IsFixedDose\":1,\"FixedAmount\":4},"
            + "{\"ScheduledSlot\":2,\"MedAdministrationTimeLabelID\":2,\"MedAdministrationTime\":720,\"IsFixedDose\":1,\"FixedAmount\":4},"
            + "{\"ScheduledSlot\":3,\"MedAdministrationTimeLabelID\":3,\"MedAdministrationTime\":1080,\"IsFixedDose\":1,\"FixedAmount\":6}]}";
    /**
     * Basal prescription posted with BOLUS in the first test: one fixed 20-unit dose at 1320
     * minutes (22:00) in slot 4.
     */
    static final String BASAL = "{\"MedID\":101,\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":"
            + "[{\"ScheduledSlot\":4,\"MedAdministrationTimeLabelID\":4,\"MedAdministrationTime\":1320,\"IsFixedDose\":1,\"FixedAmount\":20}]}";

    @After
    public void stopServer() {
        // Runs after every test, so the stub server is stopped even when an assertion fails.
        StubServer.stop();
    }

    /** A reading of the given activity and day (days before today) at the hour, as a meter the portal reads sends it. */
    public static String reading(long today, int daysBefore, int activity, int hour, int value) {
        // Start of day, minus whole days, plus the hour. For daysBefore 2 and hour 12 this is
        // today − 172,800,000 + 43,200,000 = today − 129,600,000 ms. The multiplication by DAY is
        // done in long arithmetic because DAY is a long.
        long time = today - daysBefore * DAY + hour * 3_600_000L;
        // The entry id joins daysBefore and activity as text, so day 2 with activity 3 gives bg23.
        // The same id goes on the outer entry and on its EBG, and the observation time is UTC with
        // no offset.
        return "{\"EntryId\":\"bg" + daysBefore + activity + "\",\"UnixTimeStampInMillis\":" + time
                + ",\"EBG\":{\"EntryId\":\"bg" + daysBefore + activity + "\",\"ActivityTypeId\":" + activity + ",\"ObservationStatus\":1,"
                + "\"EntrySourceId\":2,\"MeterType\":4,\"BGValue\":" + value + ",\"UOM\":1,"
                + "\"ObservationDateTime\":{\"UnixTimeStampInMillis\":" + time + ",\"TimeZoneOffsetInMins\":0,\"OlsonId\":\"UTC\"}}}";
    }

    /**
     * The care team puts the patient on a three-day bolus titration of lispro (4, 4 and 6 units) whose first cycle
     * ended yesterday; the onboarding takes the reminder times. The card's missing bedtime reading of yesterday, 220,
     * completes the cycle: the server titrates each dose by the median of the lowest readings after its meal (before
     * lunch 160: +2, before dinner 110: none, bedtime 210: +4), and the history shows the new doses and the reminder time picked.
     * The care team then completes the programme: home, pulled to refresh, shows the doses to keep taking, the titrated ones.
     */
    @Test
    public void suggestedDosesFollowTheReadings() throws Exception {
        // Start of today in UTC, by integer division; the titration start and every reading are
        // placed relative to it.
        long today = System.currentTimeMillis() / DAY * DAY;
        // The doses 4, 4 and 6 match BOLUS, with a three-day interval and a 30-unit ceiling. The
        // provider name and number appear again in the discontinued test.
        String detail = "{\"algorithmId\":2,\"basalMedicationId\":101,\"basalInsulinDose\":20,\"basalActivityType\":4,\"bolusMedicationId\":102,"
                + "\"BreakFastInsulinDose\":4,\"LunchInsulinDose\":4,\"DinnerInsulinDose\":6,\"daysInterval\":3,\"maxDose\":30,"
                + "\"providerName\":\"Dr Ada Park\",\"providerPhoneNumber\":\"5550100\",\"Status\":2,\"isTitrationBgReminderAvailable\":2}";
        // After a profile fragment, the arguments alternate an endpoint path and a JSON body. The
        // titration starts three days ago, so with daysInterval 3 its first cycle covers days 3, 2
        // and 1 before today. Activity 3 at noon reads 150, 160, 170 (median 160), and activity 5
        // at 18:00 reads 100, 110, 120 (median 110). Activity 7 at 22:00 has only days 3 and 2, at
        // 200 and 210, which leaves yesterday's bedtime reading for the card.
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"PatientType\":1",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", "/Service/api/MedPrescription/Save", BOLUS, "/Service/api/MedPrescription/Save", BASAL,
                "/MeshService/api/MealSchedule/Update", "{\"MealScheduleList\":[{\"ReadingTypeId\":14,\"LowerLimit\":0,\"UpperLimit\":0},"
                + "{\"ReadingTypeId\":1,\"LowerLimit\":360,\"UpperLimit\":540},{\"ReadingTypeId\":3,\"LowerLimit\":660,\"UpperLimit\":780},"
                + "{\"ReadingTypeId\":5,\"LowerLimit\":1020,\"UpperLimit\":1140},{\"ReadingTypeId\":7,\"LowerLimit\":1260,\"UpperLimit\":1380}]}",
                "/StubCareTeam/Titration/Start", "{\"TitrationType\":3,\"TitrationMode\":2,\"StartDate\":" + (today - 3 * DAY) + ",\"Detail\":" + detail + "}",
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 3, 3, 12, 150), "/MeshService/api/ElogMesh/CreateElog", reading(today, 2, 3, 12, 160),
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 1, 3, 12, 170), "/MeshService/api/ElogMesh/CreateElog", reading(today, 3, 5, 18, 100),
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 2, 5, 18, 110), "/MeshService/api/ElogMesh/CreateElog", reading(today, 1, 5, 18, 120),
                "/MeshService/api/ElogMesh/CreateElog", reading(today, 3, 7, 22, 200), "/MeshService/api/ElogMesh/CreateElog", reading(today, 2, 7, 22, 210));
        // With an active titration, signing in leads to its onboarding; the first get started
        // click moves it to the reminder list.
        BolusTitrationOnBoardingActivity onboarding = Screens.next(BolusTitrationOnBoardingActivity.class);
        onboarding.findViewById(R.id.titration_onboarding_get_started_button).performClick();
        RecyclerView reminders = onboarding.findViewById(R.id.recycler_view_titration_onboarding_reminders);
        // Every reminder row gets a time through the shared time picker helper before the same
        // button is clicked again.
        for (int i = 0; i < reminders.getAdapter().getItemCount(); i++) {
            pickTime(onboarding, Screens.row(reminders, i).findViewById(R.id.bg_reminder_time));
        }
        // The first row's picked time is kept so its reminder row can be found in the history
        // later.
        String picked = ((TextView) Screens.row(reminders, 0).findViewById(R.id.bg_reminder_time)).getText().toString();
        onboarding.findViewById(R.id.titration_onboarding_get_started_button).performClick();
        AppStart.waitFor(onboarding::isFinishing);
        // Home goes through pause and resume, as on returning to it, before its titration card is
        // looked up.
        home.pause().resume();
        RecyclerView days = card(home.get(), BolusTitrationCardFragment.class).findViewById(R.id.titration_period_recycler_view);
        // Third day row, third reading slot: the bedtime reading that the posted readings leave
        // out.
        Screens.row(days, 2).findViewById(R.id.add_bolus_titration_bg_third_view).performClick();
        // With 220, bedtime becomes 200, 210, 220, whose median is 210.
        enterReading("220");
        // Polls the local store until it holds two bolus dose detail records; the test takes the
        // second one as the titrated doses.
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBolusTitrationDoseDetailDAO().GetAllRecords().Count() == 2);
        // Home is resumed again so the card is looked up after the titration, and then its info
        // icon opens the history.
        home.pause().resume();
        card(home.get(), BolusTitrationCardFragment.class).findViewById(R.id.titration_info_icon).performClick();
        BolusTitrationHistoryActivity history = Screens.next(BolusTitrationHistoryActivity.class);
        Screens.row(history.<RecyclerView>findViewById(R.id.reminder_recycler_view), picked);  // a reminder row shows the time picked
        RecyclerView doses = history.findViewById(R.id.recycler_view_insulin_dose_history);
        // Breakfast 4 + 2 = 6 from the before-lunch median of 160, and dinner 6 + 4 = 10 from the
        // bedtime median of 210. Lunch, with a median of 110, is unchanged and left out of the
        // line.
        assertEquals("New doses: Breakfast 6 units (median Before lunch 160 mg/dL);Dinner 10 units (median Bedtime 210 mg/dL)",
                ((TextView) Screens.row(doses, 0).findViewById(R.id.titration_history_dose)).getText().toString().trim());
        history.finish();  // back on home, the care team completes the programme
        // The stub care team endpoint completes the programme while home is showing.
        SignedIn.server("/StubCareTeam/Titration/Complete", "{}");
        BolusTitrationCompletedCard done = endCard(home, BolusTitrationCompletedCard.class);
        // Final doses: the titrated breakfast and dinner, with lunch unchanged at 4.
        assertEquals("Breakfast Fixed dose 6 unit(s), Lunch Fixed dose 4 unit(s), Dinner Fixed dose 10 unit(s)",
                rows(done.findViewById(R.id.recycler_view_titration_completed_info)));
        assertEquals("Keep taking Insulin Lispro at your final doses.",
                ((TextView) done.findViewById(R.id.titration_complete_continue_insulin_dose_instruction)).getText().toString());
    }

    /** The care team discontinues the programme: home's card says so, with the provider to call. */
    @Test
    public void discontinuedProgrammeNamesTheProvider() throws Exception {
        // Unlike the first test's details, these carry no basal fields, and only BOLUS is
        // prescribed.
        String detail = "{\"algorithmId\":2,\"bolusMedicationId\":102,\"BreakFastInsulinDose\":4,\"LunchInsulinDose\":4,\"DinnerInsulinDose\":6,\"daysInterval\":3,\"maxDose\":30,"
                + "\"providerName\":\"Dr Ada Park\",\"providerPhoneNumber\":\"5550100\",\"Status\":2,\"isTitrationBgReminderAvailable\":2}";
        // The titration starts today, so no cycle has completed before the discontinue request.
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"PatientType\":1",
                "/MeshService/api/PatientProfile/UpdateOnboardingStatus", "{\"CurrentStepId\":5}", "/Service/api/MedPrescription/Save", BOLUS,
                "/StubCareTeam/Titration/Start", "{\"TitrationType\":3,\"TitrationMode\":2,\"StartDate\":" + (System.currentTimeMillis() / DAY * DAY) + ",\"Detail\":" + detail + "}",
                "/StubCareTeam/Titration/Discontinue", "{}");
        // The shared endCard helper looks up home's discontinued card for the ended programme.
        BolusTitrationDiscontinuedCard card = endCard(home, BolusTitrationDiscontinuedCard.class);
        assertEquals("Your doctor has stopped adjusting your insulin dose.", ((TextView) card.findViewById(R.id.error_label)).getText().toString());
        // Name and number sit in two views; joined with a space, they must equal the details'
        // provider fields.
        assertEquals("Dr Ada Park 5550100", ((TextView) card.findViewById(R.id.doctor_name)).getText() + " " + ((TextView) card.findViewById(R.id.doctor_number)).getText());
    }
}
