package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.selritra.platform.android.ui.logbook.LogbookTest.layOut;
import static com.selritra.platform.android.ui.logbook.LogbookTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MhiTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signed in (an account registered with the more fields, given the portal's requests; see SignedIn.homeController), from More: my health info's items. */
    private static ViewGroup myHealthInfo(String more, String... requests) throws Exception {
        HomeActivity home = SignedIn.homeController(more, requests).get();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(500);
        Screens.row(home.findViewById(R.id.rvMoreList), 1).performClick();
        ViewGroup items = Screens.next(Activity.class).findViewById(R.id.mhi_listview_for_mhiitems);
        Screens.idle(1000);
        return items;
    }

    /** Taps my health info's item with the label. */
    private static void open(ViewGroup items, String label) {
        String text = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString(label);
        for (int i = 0; i < items.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            items.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * Lifestyle, for an account that saved none, lists the body mass index, weight, height and
     * tobacco use, none given; tobacco use answered "I never smoked" is saved and shown.
     */
    @Test
    public void tobaccoUseIsSavedInLifestyle() throws Exception {
        open(myHealthInfo(""), "mhi_label_LIFESTYLE");
        MhiLifeStyleActivity lifestyle = Screens.next(MhiLifeStyleActivity.class);
        Screens.idle(1000);
        ViewGroup list = lifestyle.findViewById(R.id.mhi_life_stlye_view);
        assertEquals(4, list.getChildCount());
        View tobacco = list.getChildAt(3);
        assertEquals("Tobacco use", text(tobacco, R.id.mhi_card_view_item_label));
        assertEquals(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString("global_label_NA"), text(tobacco, R.id.mhi_card_view_previous_item_value));
        tobacco.performClick();
        // its save button reacts only while the screen has the window's focus, as a shown screen does
        MhiTobaccoUsageActivity usage = Robolectric.buildActivity(MhiTobaccoUsageActivity.class, Screens.opened(MhiTobaccoUsageActivity.class))
                .setup().windowFocusChanged(true).get();
        Spinner smoking = usage.findViewById(R.id.mhi_tobacco_usage_do_you_smoke_view).findViewById(R.id.tobacco_usage_listitem_spinner_for_smoking_status);
        smoking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        smoking.setSelection(2);
        Screens.idle(300);
        ((NavigationBar) usage.findViewById(R.id.global_app_header)).mRightButton.performClick();
        shadowOf(usage).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        Screens.idle(1000);
        assertEquals("I never smoked", text(((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildAt(3),
                R.id.mhi_card_view_previous_item_value));
    }

    /**
     * For a patient who named a provider at registration, the provider shows with the practice's
     * address and fax; an appointment added (no smart visit report before it) is listed. The
     * prescription information of an account with no prescription of the app tells so.
     */
    @Test
    public void providerAppointmentAndPrescriptionInformationShow() throws Exception {
        ViewGroup items = myHealthInfo("", "/Service/api/PatientAdditionalInfo/SavePatientAdditionalInfo",
                "{\"ProviderInformation\":{\"FirstName\":\"Maria\",\"LastName\":\"Lopez\"}}");
        open(items, "mhi_label_PROVIDER");
        MhiProviderActivity provider = Screens.next(MhiProviderActivity.class);
        Screens.idle(1000);
        assertEquals("Maria Lopez", text(provider.getWindow().getDecorView(), R.id.mhi_provider_name));
        assertTrue(text(provider.getWindow().getDecorView(), R.id.mhi_provider_address).startsWith("12 River Road, Springfield, IL\n"));
        provider.findViewById(R.id.appointment_label_view).findViewById(R.id.btn_view_for_add).performClick();
        MhiAppointmentActivity appointment = Screens.next(MhiAppointmentActivity.class);
        ((NavigationBar) appointment.findViewById(R.id.global_app_header)).mRightButton.performClick();
        SmartVisitReportOptionsActivity options = Screens.next(SmartVisitReportOptionsActivity.class);
        ((NavigationBar) options.findViewById(R.id.global_app_header)).mLeftAction.performClick();
        shadowOf(options).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        provider = Screens.next(MhiProviderActivity.class);
        Screens.idle(1000);
        assertEquals(View.VISIBLE, provider.findViewById(R.id.rl_for_appointments_info_view).getVisibility());
        assertEquals(text(appointment.getWindow().getDecorView(), R.id.tv_date_value) + ", " + text(appointment.getWindow().getDecorView(), R.id.tv_time_value),
                text(provider.getWindow().getDecorView(), R.id.appointment_alert_label));

        open(items, "mhi_label_PRESCRIPTIONINFORMATION");
        MhiPrescriptionInformationActivity prescription = Screens.next(MhiPrescriptionInformationActivity.class);
        Screens.idle(1000);
        assertEquals(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString("MhiPrescriptionInformationView_SAMPLE_USER_INFO_MSG"),
                text(prescription.getWindow().getDecorView(), R.id.mhi_pharmacy_info_for_sample_user));
    }

    /**
     * From More, my health info lists the server's clinical results; an A1C added from its history
     * is saved with the server, listed in the history, and its card shows it as the latest value.
     */
    @Test
    public void clinicalResultIsAddedToMyHealthInfo() throws Exception {
        open(myHealthInfo(""), "mhi_label_CLINICALRESULTS");
        Activity results = Screens.next(MhiClinicalResultActivity.class);
        Screens.idle(1000);
        View a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        assertEquals("A1C", text(a1cCard, R.id.mhi_card_view_item_label));
        a1cCard.performClick();
        ListView history = Screens.next(MhiClinicalResultHistoryActivity.class).findViewById(R.id.ll_preventive_health_list);
        Screens.idle(1000);
        layOut(history);
        history.getChildAt(0).findViewById(R.id.btn_view_for_add).performClick();
        Activity add = Screens.next(MhiClinicalResultEntryActivity.class);
        ((EditText) add.findViewById(R.id.mhi_clinical_result_entry_view_one).findViewById(R.id.clinical_result_observation_value)).setText("7.2");
        Screens.idle(300);
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(3000);

        layOut(history);
        assertEquals("7.2", text(history.getChildAt(1), R.id.clinical_result_value));
        layOut(results.getWindow().getDecorView());
        a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        assertEquals("7.2", text(a1cCard, R.id.mhi_card_view_most_recent_item_value));
    }
}
