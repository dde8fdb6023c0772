/*
 * Tests logging doses on the medication day screen. One test ticks a prescribed breakfast tablet
 * as taken and then adds an unscheduled med found by search. Another refuses a dose out of range
 * once focus moves to another med's field. A third shows an insulin dose held by the server in its
 * row after sign-in. prescribeBreakfastTablet sets the prescription up directly through the app's
 * queuer and data layers, waiting for each step, and it runs before the Meds menu is opened. taken
 * counts the doses in a sync answer so a wait on the server can stop once the expected number is
 * held.
 */
package com.selritra.platform.android.ui.elog;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selritra.framework.IEntityList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionDosageModel;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.medprescription.MedSearchFragment;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MedicationDosesTest {

    @After
    public void stopServer() {
        // Stops the stub server after each test so it does not carry over into the next one.
        StubServer.stop();
    }

    /**
     * With a daily tablet at breakfast prescribed, the add-entry menu's Meds item records it taken, and later that day an
     * unscheduled dose found by the search: the server keeps both.
     */
    @Test
    public void scheduledAndUnscheduledDosesAreRecorded() throws Exception {
        HomeActivity home = SignedIn.home();
        // The prescription has to exist before the Meds screen opens so that the day lists the
        // tablet with a checkbox.
        prescribeBreakfastTablet();

        SignedIn.menu(home, "Meds");
        MedicationDayActivity day = Screens.next(MedicationDayActivity.class);
        // The day list fills after the screen opens, so the test waits for the tablet's checkbox
        // before ticking it.
        Screens.until(() -> day.findViewById(R.id.checkbox_med) != null);
        day.findViewById(R.id.checkbox_med).performClick();
        ((NavigationBar) day.findViewById(R.id.global_app_header)).mRightButton.performClick();
        SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", held -> taken(held) == 1);  // the dose taken, kept
        // an unscheduled dose, added to the breakfast group from the search
        SignedIn.menu(home, "Meds");
        MedicationDayActivity again = Screens.next(MedicationDayActivity.class);
        Screens.until(() -> again.findViewById(R.id.checkbox_med) != null);
        // The add-meds button opens the unscheduled search; the typed text "metf" is the search
        // query.
        again.findViewById(R.id.med_admin_button_for_add_meds).performClick();
        UnScheduleMedAdministrationActivity other = Screens.next(UnScheduleMedAdministrationActivity.class);
        ((EditText) other.findViewById(R.id.med_search_edittext_for_medicationssearch)).setText("metf");
        ListView results = other.findViewById(R.id.lv_search_list);
        // Search results arrive later, so the test waits for at least one before clicking the
        // first, passing the view the adapter builds for row 0.
        Screens.until(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Screens.idle(300);
        ((EditText) other.findViewById(R.id.ll_search_med_list).findViewById(R.id.et_med_entry_field)).setText("2");  // found, it is taken
        ((NavigationBar) other.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The unscheduled dose is saved on its own screen first, and the day screen's save then
        // sends the day with both doses.
        Screens.idle(300);
        ((NavigationBar) again.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The wait ends on an answer holding two doses, the ticked tablet and the searched one,
        // and taken of that answer must then be exactly 2.
        assertEquals(2, taken(SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", held -> taken(held) == 2)));
    }

    /**
     * Two meds found and added beside a prescribed tablet: a dose out of range typed for one, then the other's field
     * tapped: the dose left behind is checked and refused.
     */
    @Test
    public void doseLeftForAnotherMedIsChecked() throws Exception {
        HomeActivity home = SignedIn.home();
        prescribeBreakfastTablet();
        SignedIn.menu(home, "Meds");
        MedicationDayActivity day = Screens.next(MedicationDayActivity.class);
        Screens.until(() -> day.findViewById(R.id.checkbox_med) != null);
        day.findViewById(R.id.med_admin_button_for_add_meds).performClick();
        UnScheduleMedAdministrationActivity other = Screens.next(UnScheduleMedAdministrationActivity.class);
        // The search fragment is fetched so each search can be waited on through its result list.
        MedSearchFragment search = (MedSearchFragment) other.getSupportFragmentManager().findFragmentById(R.id.un_scheduled_med_search_fragment);
        ListView results = other.findViewById(R.id.lv_search_list);
        // Each name is searched and its first result added, which leaves two med rows, one per
        // name, in the list.
        for (String name : new String[] {"metf", "lisin"}) {
            ((EditText) other.findViewById(R.id.med_search_edittext_for_medicationssearch)).setText(name);
            Screens.until(() -> search.GetMedSearchList() != null);
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            Screens.idle(300);
        }
        ViewGroup rows = other.findViewById(R.id.ll_search_med_list);
        // The first row's field gets focus both on the view and in the activity's shadow, so the
        // screen sees it as the field being edited when focus leaves.
        EditText first = rows.getChildAt(0).findViewById(R.id.et_med_entry_field);
        first.requestFocus();
        shadowOf(other).setCurrentFocus(first);  // the field tapped, as on a device
        // 1000 is the dose typed for the first med, out of the accepted range.
        first.setText("1000");
        // An ACTION_UP touch on the second row's field stands for tapping it; this is what makes
        // the screen check the dose left in the first field and open the pop-up.
        rows.getChildAt(1).findViewById(R.id.et_med_entry_field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.opened(PopUpDialog.class);
    }

    /** A daily tablet at breakfast (Metformin, found by the search first) prescribed and kept. */
    private static void prescribeBreakfastTablet() throws Exception {
        // Searching "metf" fetches the medication into the local store; the wait ends once record
        // 201 can be read.
        MedsApp.queuer().FireReadMedicationSearchResultListRequest("metf");
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(201) != null);
        MedPrescriptionModel prescription = new MedPrescriptionModel();
        // Medication 201 on frequency type 1, starting 86400000 ms (24 hours) ago, so the
        // prescription is already in force today.
        prescription.setMedID(201);
        prescription.setMedPrescriptionFrequencyTypeID(1);
        prescription.setMedStartDate(System.currentTimeMillis() - 86400000L);
        prescription.setCurrentCalendarDate(System.currentTimeMillis());
        MedPrescriptionDosageModel breakfast = new MedPrescriptionDosageModel();
        breakfast.setIsFixedDose(true);
        breakfast.setFixedAmount(1f);
        // 8 * 60 gives 480, the same MedAdministrationTime the insulin-row test sends for its
        // breakfast dose.
        breakfast.setMedAdministrationTime(8 * 60);
        breakfast.setMedAdministrationTimeLabelID(1);
        breakfast.setPrescribedSlotId(1);
        // The dosage list must be an entity list from the platform factory, holding the single
        // breakfast dosage.
        IEntityList doses = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
        doses.AddItem(breakfast);
        prescription.setMedPrescriptionDosageList(doses);
        // Saving is queued, so the helper waits until exactly one active or on-hold prescription
        // exists for medication 201.
        MedsApp.queuer().QueueMedPrescriptionSaveRequest(prescription);
        AppStart.waitFor(() -> DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(201).Count() == 1);
    }

    /** The doses taken in the entries of the server's answer. */
    private static int taken(JsonObject sync) {
        // Adds up the EMedAdminstration array sizes over all entries; for example, two entries
        // with one dose each give 2.
        int taken = 0;
        for (JsonElement entry : sync.getAsJsonArray("EEntry")) {
            taken += entry.getAsJsonObject().getAsJsonArray("EMedAdminstration").size();
        }
        return taken;
    }

    /**
     * An insulin dose that the server holds (Insulin Lispro, 4 units at breakfast, with its prescription) shows, after the sign-in's sync,
     * in the day's insulin row; the day steps back but no further than today.
     */
    @Test
    public void syncedInsulinDoseShowsInItsRow() throws Exception {
        // The same now is used for the entry, the dose and its observation time, so the dose falls
        // on the day that the screen opens on.
        long now = System.currentTimeMillis();
        String dose = "{\"EntryId\":\"i1\",\"UnixTimeStampInMillis\":" + now + ",\"CRUDOperation\":\"C\",\"EMedAdminstration\":[{\"MedAdminstrationId\":\"a1\","
                + "\"EntryId\":\"i1\",\"MedicationId\":102,\"Value\":4,\"EntryDateTime\":" + now + ",\"ScheduledSlot\":1,\"LabelId\":1,\"AdminSlot\":1,\"TakenStatus\":1,\"CRUDOperation\":\"C\","
                + "\"ObservationDateTime\":{\"OlsonId\":\"UTC\",\"TimeZoneOffsetInMins\":0,\"UnixTimeStampInMillis\":" + now + "}}]}";
        // The path and body pairs given to the sign-in supply a prescription of medication 102, 4
        // units fixed at slot 1, and the dose entry above, which the sign-in's sync is to bring
        // in.
        HomeActivity home = SignedIn.homeController("", "/Service/api/MedPrescription/Save", "{\"MedID\":102,\"MedPrescriptionFrequencyTypeID\":1,"
                + "\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,\"IsFixedDose\":1,\"FixedAmount\":4}]}",
                "/MeshService/api/ElogMesh/CreateElog", dose).get();
        SignedIn.menu(home, "Meds");
        MedicationDayActivity day = Screens.next(MedicationDayActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText adds matches to found on every poll, so the wait ends as soon as any
        // view shows the insulin's name.
        Screens.until(() -> {
            day.getWindow().getDecorView().findViewsWithText(found, "Insulin Lispro", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The name's view sits two levels below the row; the row must be the insulin layout and
        // show 4 units.
        View row = (View) found.get(0).getParent().getParent();
        assertEquals(R.id.med_admin_insulin_layout, row.getId());
        assertEquals("4", ((TextView) row.findViewById(R.id.med_admin_insulin_med_value)).getText().toString());
        assertEquals("units", ((TextView) row.findViewById(R.id.med_admin_insulin_med_units)).getText().toString());
        day.findViewById(R.id.import_meds_button_skip).performClick();  // the first visit's import offer
        // After the import offer is skipped and the screen has had 300 ms, the date arrows are
        // checked to step back but not past today.
        Screens.idle(300);
        SignedIn.stepsNoFurtherThanToday(day.findViewById(R.id.medadministration_date_view_left_icon), day.findViewById(R.id.medadministration_date_view_right_icon));
    }
}
