package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.externalactivitytracker.HumanApiConnectActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewMedicationsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static String med(String id, int medId, String name, int type, int timesADay) {
        return "{\"ImportedMedicationID\":\"" + id + "\",\"MedicationID\":" + medId + ",\"MedicationName\":\"" + name
                + "\",\"MedDosageForm\":\"tablet\",\"MedStrength\":\"10 mg\",\"MedDose\":2,\"FrequencyNumber\":\"" + timesADay
                + "\",\"FrequencyUnit\":\"day\",\"Instructions\":\"Take two by mouth\",\"MedRoute\":\"PO\",\"MedType\":" + type + ",\"Status\":1}";
    }

    /**
     * Two medications that a health records import found, synced at the sign-in, are listed on the
     * review screen that home's review card opens; Metformin, picked and saved, becomes a
     * prescription as imported (two tablets twice a day: at breakfast and dinner), synced back, and
     * leaves the list; Lisinopril stays to review.
     */
    @Test
    public void importedMedsAreReviewed() throws Exception {
        HomeActivity home = SignedIn.homeController("", "/StubCareTeam/Meds/Import",
                "{\"ImportedMedicationList\":[" + med("m1", 201, "Metformin", 1, 2) + "," + med("m2", 301, "Lisinopril", 1, 1) + "]}").get();
        ReviewMedicationsActivity review = saveMetformin(home);
        Screens.opened(PopUpDialog.class);  // saved
        AppStart.waitFor(() -> DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(201).Count() == 1);
        StringBuilder doses = new StringBuilder();
        IEntityList list = ((MedPrescription) DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(201).GetItem(0)).GetDoseList();
        for (int i = 0; i < list.Count(); i++) {
            DiabetesDose dose = (DiabetesDose) list.GetItem(i);
            doses.append(dose.GetPrescriptionAdminTime()).append(':').append(dose.GetFixedAmount()).append(' ');
        }
        assertEquals("480:2.0 1080:2.0 ", doses.toString());
        IWDObjectList left = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getImportedMedicationDAO().GetAllRecords();
        assertEquals(1, left.Count());
        assertEquals("Lisinopril", ((ImportedMedicationDTO) left.GetItem(0)).MedicationName);
    }

    /**
     * Metformin imported while the patient already takes it (one tablet at breakfast) is not saved over that
     * prescription: the review asks for more information, and the patient, picking the medication they already take,
     * keeps it as it was; the server marks the imported one as reviewed, so it leaves the list and home's review card goes.
     */
    @Test
    public void importedMedAlreadyTakenKeepsThePrescription() throws Exception {
        HomeActivity home = SignedIn.homeController("", "/Service/api/MedPrescription/Save", "{\"MedID\":201,\"MedPrescriptionFrequencyTypeID\":1,"
                + "\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,\"IsFixedDose\":1,\"FixedAmount\":1}]}",
                "/StubCareTeam/Meds/Import", "{\"ImportedMedicationList\":[" + med("401", 201, "Metformin", 1, 2) + "]}").get();
        ReviewMedicationsActivity review = saveMetformin(home);
        AppStart.waitFor(() -> review.findViewById(R.id.more_info_needed_view_med_edit_image_view) != null);
        assertEquals("You already take Metformin. Pick the prescription to keep.",
                ((TextView) review.findViewById(R.id.more_info_needed_view_med_error_text_view)).getText().toString());
        review.findViewById(R.id.more_info_needed_view_med_edit_image_view).performClick();
        review.findViewById(R.id.review_medications_already_on_med_view).findViewById(R.id.review_meds_select_correct_med_item_view_radio_button).performClick();
        ((NavigationBar) review.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(MedScheduleActivity.class);  // reviewed: on to the medication reminders
        assertNull(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getImportedMedicationDAO().GetAllRecords());
        assertFalse(SignedIn.server("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", "{}").toString().contains("\"TaskID\":\"81\""));
        IEntityList doses = ((MedPrescription) DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(201).GetItem(0)).GetDoseList();
        assertEquals(1, doses.Count());
        assertEquals(1.0, ((DiabetesDose) doses.GetItem(0)).GetFixedAmount(), 0);
    }

    /**
     * From the start, More, Medications, Import my medications: the health records service's page, opened in the
     * browser, connects the records of the patient's clinic and sends the browser back to the app; Metformin, which the
     * clinic recorded, comes with the sync, and home's review card lists it to review.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void importMyMedicationsFromTheClinicsRecords() throws Exception {
        ActivityController<HomeActivity> controller = SignedIn.homeController("", "/StubHumanApi/Records",
                "{\"SourceName\":\"Valley Clinic\",\"ImportedMedicationList\":[" + med("m1", 201, "Metformin", 1, 2) + "]}");
        HomeActivity home = controller.get();
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        tabs.setSelectedItemId(13);
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        Screens.row(home.findViewById(R.id.rvMoreList), 0).performClick();  // Medications
        MoreNavActivity more = Screens.next(MoreNavActivity.class);
        ArrayList<View> found = new ArrayList<>();
        more.getWindow().getDecorView().findViewsWithText(found, "Import my medications", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityController<HumanApiConnectActivity> connect = Robolectric.buildActivity(HumanApiConnectActivity.class,
                Screens.opened(HumanApiConnectActivity.class)).setup();
        throughBrowser(connect);
        AppStart.waitFor(() -> connect.get().isFinishing());

        // back from Medications to home, and its home tab
        more.onBackPressed();
        controller.pause().resume();
        tabs.setSelectedItemId(tabs.getMenu().getItem(0).getItemId());
        Screens.until(() -> home.findViewById(R.id.home_view_for_task_list) != null);
        Screens.row(home.findViewById(R.id.home_view_for_task_list), "Review your imported medications")
                .findViewById(R.id.home_task_generic_item_card_view).performClick();
        ReviewMedicationsActivity review = Screens.next(ReviewMedicationsActivity.class);
        Screens.until(() -> shows(review, "Metformin"));
        found.clear();
        review.getWindow().getDecorView().findViewsWithText(found, "Metformin", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        Screens.shot(review, "review-imported-medications");
    }

    /**
     * The page that the screen opened in the browser, loaded as the browser loads it: the address it sends the browser
     * on to is the app's own link, which opens the screen again with it.
     */
    public static void throughBrowser(ActivityController<? extends Activity> screen) throws Exception {
        screen.pause();
        Intent page = null;
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && (page == null || page.getData() == null); Screens.idle(100)) {
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        HttpURLConnection browser = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        browser.setInstanceFollowRedirects(false);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")));
        assertEquals(screen.get().getClass().getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        screen.stop().newIntent(back).restart().resume();
    }

    /** Home's review card opened, Metformin picked and the review saved: the review screen. */
    private static ReviewMedicationsActivity saveMetformin(HomeActivity home) throws Exception {
        Screens.row(home.findViewById(R.id.home_view_for_task_list), "Review your imported medications")
                .findViewById(R.id.home_task_generic_item_card_view).performClick();
        ReviewMedicationsActivity review = Screens.next(ReviewMedicationsActivity.class);
        Screens.until(() -> shows(review, "Metformin"));
        ArrayList<View> found = new ArrayList<>();
        review.getWindow().getDecorView().findViewsWithText(found, "Metformin", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.med_imports_group_view_checkbox).performClick();
        ((NavigationBar) review.findViewById(R.id.global_app_header)).mRightButton.performClick();
        return review;
    }

    /** Whether the screen shows the text (its list loaded). */
    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
