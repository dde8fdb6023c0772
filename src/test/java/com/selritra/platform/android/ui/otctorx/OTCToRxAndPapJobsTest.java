package com.selritra.platform.android.ui.otctorx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.InsulinEntryActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.pap.PapActivity;
import com.selritra.platform.android.ui.pap.PapInfoActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        sendRequest(requestScreen(insulinEntry()));
        JsonObject sent = SignedIn.server("/MeshService/api/OTCToRx/GetProviderRequestDetails", "{}")
                .getAsJsonArray("OTCToRxProviderRequestDetailList").get(0).getAsJsonObject();
        assertEquals("Rita Gomez 2175550199", sent.get("ProviderFirstName").getAsString() + " "
                + sent.get("ProviderLastName").getAsString() + " " + sent.get("FaxNumber").getAsString());
    }

    /** The request sent, the screen opened again from the calculator link lists it as pending: date, status, provider, no control. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sentRequestIsListedAsPending() throws Exception {
        InsulinEntryActivity entry = insulinEntry();
        sendRequest(requestScreen(entry)).findViewById(R.id.prescription_request_sent_message_view_button).performClick();
        Screens.destroyClosed();
        OTCToRxPrescriptionRequestActivity again = requestScreen(entry);
        ViewGroup pending = again.findViewById(R.id.otc_to_rx_prescription_pending_rx_requests_recyclerview);
        AppStart.waitFor(() -> pending.getChildCount() == 1);
        Screens.shot(again, "otc-to-rx-pending-request");
        View row = pending.getChildAt(0);
        String sentOn = ((TextView) row.findViewById(R.id.otc_to_rx_prescription_pending_request_sent_on)).getText().toString();
        assertTrue(sentOn, sentOn.matches("Sent on: [A-Z][a-z]{2} \\d{1,2}, \\d{4}"));
        assertEquals("Status: Pending Rita Gomez", ((TextView) row.findViewById(R.id.otc_to_rx_prescription_pending_request_sent_status)).getText()
                + " " + ((TextView) row.findViewById(R.id.otc_to_rx_prescription_pending_request_sent_to)).getText());
        assertEquals("", Screens.controls(row));
    }

    /** Request Rx before any request was sent: the screen says that none is pending. */
    @Test
    public void noPendingRequestIsSaidBeforeAnyIsSent() throws Exception {
        OTCToRxPrescriptionRequestActivity request = requestScreen(insulinEntry());
        View progress = request.findViewById(R.id.otc_to_rx_prescription_pending_rx_requests_progressbar);
        AppStart.waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, request.findViewById(R.id.otc_to_rx_prescription_no_pending_rx_requests_layout).getVisibility());
    }

    /** From the start, a user without a prescription who takes insulin: the insulin entry, its import skipped. */
    private static InsulinEntryActivity insulinEntry() throws Exception {
        SignedIn.menu(SignedIn.homeController("", "/Service/api/MedPrescription/Save", "{\"MedID\":102,"
                + "\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,\"MedAdministrationTime\":480}]}").get(), "Insulin");
        InsulinEntryActivity entry = Screens.next(InsulinEntryActivity.class);
        entry.findViewById(R.id.import_meds_button_skip).performClick();
        return entry;
    }

    /** The insulin entry's calculator link, and Request Rx: the request screen. */
    private static OTCToRxPrescriptionRequestActivity requestScreen(InsulinEntryActivity entry) throws Exception {
        entry.findViewById(R.id.insulin_entry_insulin_calculator_label).performClick();
        OTCToRxPrescriptionRequestActivity request = Screens.next(OTCToRxPrescriptionRequestActivity.class);
        Intent dialog = Screens.opened(PopUpDialog.class);
        shadowOf(request).receiveResult(dialog, Activity.RESULT_OK, null);  // Request Rx
        return request;
    }

    /** The request to Rita Gomez (fax 2175550199) sent from the screen, once it says so. */
    private static OTCToRxPrescriptionRequestActivity sendRequest(OTCToRxPrescriptionRequestActivity request) throws Exception {
        ((EditText) request.findViewById(R.id.otc_to_rx_prescription_first_name_layout).findViewById(R.id.password_item_edittext_for_textfield)).setText("Rita");
        ((EditText) request.findViewById(R.id.otc_to_rx_prescription_last_name_layout).findViewById(R.id.password_item_edittext_for_textfield)).setText("Gomez");
        ((EditText) request.findViewById(R.id.otc_to_rx_prescription_fax_layout).findViewById(R.id.password_item_edittext_for_textfield)).setText("2175550199");
        request.findViewById(R.id.otc_to_rx_prescription_send_request_button).performClick();
        AppStart.waitFor(() -> request.findViewById(R.id.otc_to_rx_prescription_sent_message_dialog_view).getVisibility() == View.VISIBLE);
        return request;
    }

    /**
     * From the start: the patient assistance programme's card that the portal put on home, its apply now, and the
     * form's steps (household, no insurance, the terms agreed, the initials), sent and thanked for.
     */
    @Test
    public void papFormIsSentFromHomesCard() throws Exception {
        HomeActivity home = SignedIn.homeController("", "/MeshService/api/HomeScreenTask/UpdateHomeScreenNotificationContent",
                "{\"HomeScreenNotificationList\":[{\"TaskID\":\"37\",\"TaskType\":37,\"ScreenType\":1,\"Priority\":1,"
                        + "\"Title\":\"Help paying for your medicines\",\"GeneratedDateTime\":{\"UnixTimeStampInMillis\":1,\"OlsonId\":\"UTC\"}}]}").get();
        Screens.row(home.findViewById(R.id.home_view_for_task_list), "Help paying for your medicines");  // the card the sync brings
        tap(home.findViewById(R.id.home_view_for_task_list), "Help paying for your medicines");
        Screens.next(PapInfoActivity.class).findViewById(R.id.pap_info_applynow_button).performClick();
        PapActivity pap = Screens.next(PapActivity.class);
        View next = ((com.selritra.platform.android.ui.NavigationBar) pap.findViewById(R.id.global_app_header)).mRightButton;
        next.performClick();  // the invitation
        View household = pap.findViewById(R.id.pap_fragment_for_household_information);
        ((EditText) household.findViewById(R.id.pap_household_information_for_how_many_people).findViewById(R.id.pap_item_edittext_for_textfieldinputtypetext)).setText("2");
        ((EditText) household.findViewById(R.id.pap_household_information_for_household_income).findViewById(R.id.pap_item_edittext_for_textfieldinputtypetext)).setText("30000");
        next.performClick();
        pap.findViewById(R.id.pap_fragment_for_private_insurance).findViewById(R.id.radio_view_for_no).performClick();
        next.performClick();
        pap.findViewById(R.id.pap_fragment_for_government_insurance).findViewById(R.id.radio_view_for_no).performClick();
        next.performClick();
        pap.findViewById(R.id.pap_terms_of_service_checked_text_view).performClick();
        next.performClick();
        ((EditText) pap.findViewById(R.id.pap_application_signature_for_your_initials).findViewById(R.id.pap_item_edittext_for_textfieldinputtypetext)).setText("PL");
        next.performClick();
        Screens.opened(PopUpDialog.class);
        assertEquals(4, shadowOf(pap).getNextStartedActivityForResult().requestCode);  // thanked, once the server kept it
    }

    /** Taps the home card with the title. */
    public static void tap(ViewGroup cards, String title) {
        View row = row(cards, title);
        for (int card : new int[] {R.id.home_task_item_cardview_for_itself, R.id.home_task_generic_item_card_view}) {
            if (row.findViewById(card) != null && row.findViewById(card).hasOnClickListeners()) row.findViewById(card).performClick();
        }
    }

    /** The list's row that shows the text, as the list is laid out on a phone-sized screen. */
    public static View row(ViewGroup list, String text) {
        Screens.row((androidx.recyclerview.widget.RecyclerView) list, 0);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }
}
