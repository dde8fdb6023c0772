package com.selritra.platform.android.ui.otctorx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.InsulinEntryActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OTCToRxAndPapJobsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the start: a user without a prescription who takes insulin follows the insulin entry's
     * calculator link, asks for a prescription, and sends the request to a provider, which the server keeps.
     */
    @Test
    public void prescriptionIsRequestedOfAProvider() throws Exception {
        SignedIn.menu(SignedIn.homeController("", "/Service/api/MedPrescription/Save", "{\"MedID\":102,"
                + "\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,\"MedAdministrationTime\":480}]}").get(), "Insulin");
        InsulinEntryActivity entry = Screens.next(InsulinEntryActivity.class);
        entry.findViewById(R.id.import_meds_button_skip).performClick();
        entry.findViewById(R.id.insulin_entry_insulin_calculator_label).performClick();
        OTCToRxPrescriptionRequestActivity request = Screens.next(OTCToRxPrescriptionRequestActivity.class);
        Intent dialog = Screens.opened(PopUpDialog.class);
        shadowOf(request).receiveResult(dialog, Activity.RESULT_OK, null);  // Request Rx
        ((EditText) request.findViewById(R.id.otc_to_rx_prescription_first_name_layout).findViewById(R.id.password_item_edittext_for_textfield)).setText("Rita");
        ((EditText) request.findViewById(R.id.otc_to_rx_prescription_last_name_layout).findViewById(R.id.password_item_edittext_for_textfield)).setText("Gomez");
        ((EditText) request.findViewById(R.id.otc_to_rx_prescription_fax_layout).findViewById(R.id.password_item_edittext_for_textfield)).setText("2175550199");
        request.findViewById(R.id.otc_to_rx_prescription_send_request_button).performClick();
        AppStart.waitFor(() -> request.findViewById(R.id.otc_to_rx_prescription_sent_message_dialog_view).getVisibility() == View.VISIBLE);
        JsonObject sent = SignedIn.server("/MeshService/api/OTCToRx/GetProviderRequestDetails", "{}")
                .getAsJsonArray("OTCToRxProviderRequestDetailList").get(0).getAsJsonObject();
        assertEquals("Rita Gomez 2175550199", sent.get("ProviderFirstName").getAsString() + " "
                + sent.get("ProviderLastName").getAsString() + " " + sent.get("FaxNumber").getAsString());
    }
}
