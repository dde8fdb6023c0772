package com.selritra.platform.android.ui.elog;

import android.view.View;
import android.widget.TextView;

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
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

    /** Home's review card opened, Metformin picked and the review saved: the review screen. */
    private static ReviewMedicationsActivity saveMetformin(HomeActivity home) throws Exception {
        Screens.row(home.findViewById(R.id.home_view_for_task_list), "Review your imported medications")
                .findViewById(R.id.home_task_generic_item_card_view).performClick();
        ReviewMedicationsActivity review = Screens.next(ReviewMedicationsActivity.class);
        Screens.idle(500);
        ArrayList<View> found = new ArrayList<>();
        review.getWindow().getDecorView().findViewsWithText(found, "Metformin", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.med_imports_group_view_checkbox).performClick();
        ((NavigationBar) review.findViewById(R.id.global_app_header)).mRightButton.performClick();
        return review;
    }
}
