package com.selritra.platform.android.ui.medprescription;

import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDiscontinueDTO;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionDosageModel;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.platform.android.AppStart;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Medication jobs after a sign-in, through the app's requests against the stub server: the
 * medication search, then a prescription saved as the entry screen builds it, read back from the
 * app's store as the sync answer left it, and discontinued.
 */
@RunWith(RobolectricTestRunner.class)
public class MedPrescriptionJobsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void nonInsulinPrescriptionIsFoundSavedAndDiscontinued() throws Exception {
        MedsApp.signIn("meds", "Secret#123");
        MedsApp.queuer().FireReadMedicationSearchResultListRequest("metf");
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(201) != null);
        assertEquals("Metformin", DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(201).MedName);

        // daily, one tablet at breakfast (8:00), with its reminder
        MedPrescriptionModel prescription = new MedPrescriptionModel();
        prescription.setMedID(201);
        prescription.setMedPrescriptionFrequencyTypeID(1);
        prescription.setMedStartDate(System.currentTimeMillis());
        prescription.setCurrentCalendarDate(System.currentTimeMillis());
        MedPrescriptionDosageModel breakfast = new MedPrescriptionDosageModel();
        breakfast.setIsFixedDose(true);
        breakfast.setFixedAmount(1f);
        breakfast.setMedAdministrationTime(8 * 60);
        breakfast.setMedAdministrationTimeLabelID(1);
        breakfast.setPrescribedSlotId(1);
        breakfast.setIsReminderOn(true);
        IEntityList doses = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
        doses.AddItem(breakfast);
        prescription.setMedPrescriptionDosageList(doses);
        MedsApp.queuer().QueueMedPrescriptionSaveRequest(prescription);

        AppStart.waitFor(() -> active(201).Count() == 1);
        DiabetesMedPrescription saved = (DiabetesMedPrescription) active(201).GetItem(0);
        assertEquals("Metformin", saved.GetMedication().GetName());
        DiabetesDose dose = (DiabetesDose) saved.GetDoseList().GetItem(0);
        assertEquals(1f, dose.GetFixedAmount(), 0);
        assertEquals(8 * 60, dose.GetPrescriptionAdminTime());

        MedPrescriptionDiscontinueDTO discontinue = new MedPrescriptionDiscontinueDTO();
        discontinue.PrescriptionGUID = saved.GetPrescriptionGuid();
        discontinue.PrescriptionID = saved.GetPrescriptionId();
        discontinue.DiscontinueDate = System.currentTimeMillis();
        discontinue.PrescriptionStopReasonID = 1;
        MedsApp.queuer().QueueMedPrescriptionDiscontinueRequest(discontinue);
        AppStart.waitFor(() -> active(201).Count() == 0);
    }

    private static IEntityList active(int medId) {
        return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(medId);
    }
}
