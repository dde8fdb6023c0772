package com.selritra.platform.android.ui.elog;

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
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MedicationDosesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** With a daily tablet at breakfast prescribed, the add-entry menu's Meds item opens the day's doses to record. */
    @Test
    public void scheduledDoseIsRecorded() throws Exception {
        HomeActivity home = SignedIn.home();
        MedsApp.queuer().FireReadMedicationSearchResultListRequest("metf");
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(201) != null);
        MedPrescriptionModel prescription = new MedPrescriptionModel();
        prescription.setMedID(201);
        prescription.setMedPrescriptionFrequencyTypeID(1);
        prescription.setMedStartDate(System.currentTimeMillis() - 86400000L);
        prescription.setCurrentCalendarDate(System.currentTimeMillis());
        MedPrescriptionDosageModel breakfast = new MedPrescriptionDosageModel();
        breakfast.setIsFixedDose(true);
        breakfast.setFixedAmount(1f);
        breakfast.setMedAdministrationTime(8 * 60);
        breakfast.setMedAdministrationTimeLabelID(1);
        breakfast.setPrescribedSlotId(1);
        IEntityList doses = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
        doses.AddItem(breakfast);
        prescription.setMedPrescriptionDosageList(doses);
        MedsApp.queuer().QueueMedPrescriptionSaveRequest(prescription);
        AppStart.waitFor(() -> DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(201).Count() == 1);

        SignedIn.menu(home, "Meds");
        MedicationDayActivity day = Screens.next(MedicationDayActivity.class);
        Screens.idle(500);
        day.findViewById(R.id.checkbox_med).performClick();
        ((NavigationBar) day.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(2000);
        JsonObject entry = SignedIn.server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry").get(0).getAsJsonObject();
        assertEquals(1, entry.getAsJsonArray("EMedAdminstration").size());
    }
}
