package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.externalactivitytracker.HumanApiConnectActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selritra.platform.android.ui.logbook.LogbookTest.layOut;
import static com.selritra.platform.android.ui.logbook.LogbookTest.text;

@RunWith(RobolectricTestRunner.class)
public class MhiTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From sign-in (of an account registered with more fields, given the portal's requests; see
     * SignedIn.homeController), More's my health info: its list of items.
     */
    private static ViewGroup mhiItems(String fields, String... requests) throws Exception {
        HomeActivity home = SignedIn.homeController(fields, requests).get();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(500);
        RecyclerView more = home.findViewById(R.id.rvMoreList);
        layOut(more);
        more.getChildAt(1).performClick();
        ViewGroup items = Screens.next(Activity.class).findViewById(R.id.mhi_listview_for_mhiitems);
        Screens.idle(2000);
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
        open(mhiItems(""), "mhi_label_LIFESTYLE");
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
        View answer = ((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildAt(3).findViewById(R.id.mhi_card_view_previous_item_value);
        assertEquals("I never smoked", ((android.widget.TextView) answer).getText().toString());
        assertTrue(answer.isShown());
    }

    /**
     * Lifestyle's weight, for an account that saved none, opens its history, empty under the item's name; a weight added
     * from it is saved and listed there.
     */
    @Test
    public void weightHistoryOpensEmptyAndListsAWeightAdded() throws Exception {
        open(mhiItems(""), "mhi_label_LIFESTYLE");
        MhiLifeStyleActivity lifestyle = Screens.next(MhiLifeStyleActivity.class);
        Screens.idle(1000);
        ((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildAt(1).performClick();
        MhiWeightAndHeightHistoryActivity history = Screens.next(MhiWeightAndHeightHistoryActivity.class);
        assertEquals("Weight", ((NavigationBar) history.findViewById(R.id.global_app_header)).mGnbTitle.getText().toString());
        ListView list = history.findViewById(R.id.ll_preventive_health_list);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        layOut(list);
        list.getChildAt(0).findViewById(R.id.btn_view_for_add).performClick();
        Activity add = Screens.next(MhiWeightAndHeightEntryActivity.class);
        ((EditText) add.findViewById(R.id.mhi_weight_entry_view).findViewById(R.id.clinical_result_observation_value)).setText("172");
        Screens.idle(300);
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(3000);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        layOut(list);
        assertEquals("172.0 lb", text(list.getChildAt(1), R.id.textview_for_value));
    }

    /**
     * For a patient who named a provider at registration, the provider shows with the practice's
     * address and fax; an appointment added (no smart visit report before it) is listed. The
     * prescription information of an account with no prescription of the app tells so.
     */
    @Test
    public void providerAppointmentAndPrescriptionInformationShow() throws Exception {
        ViewGroup items = mhiItems("", "/Service/api/PatientAdditionalInfo/SavePatientAdditionalInfo",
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
     * My health info's import my health data opens the portal's health data connect page in the browser with the
     * user's token; back from it with the connection made, the app keeps that, syncs and closes the screen.
     */
    @Test
    public void importMyHealthDataConnectsThroughThePortal() throws Exception {
        mhiItems("").getChildAt(1).performClick();
        ActivityController<HumanApiConnectActivity> connect = Robolectric.buildActivity(HumanApiConnectActivity.class,
                Screens.opened(HumanApiConnectActivity.class)).setup();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/Portal/Common/HumanConnect.aspx?redirecturl="
                + connect.get().getString(R.string.scheme_name) + "://humanapiresponse&bluestarauthcode="
                + DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken()));
        connect.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(connect.get().getString(R.string.scheme_name) + "://humanapiresponse?status=true")))
                .restart().start().resume();
        Screens.idle(2000);
        assertTrue(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .GetBoolean("FLAG_HUMNA_API_CONNECTION_STATUS", false));
        assertTrue(connect.get().isFinishing());
    }

    /**
     * From More, my health info lists the server's clinical results; an A1C added from its history
     * is saved with the server, listed in the history, and its card shows it as the latest value, and
     * after a second one, both as the latest and the previous.
     */
    @Test
    public void clinicalResultIsAddedToMyHealthInfo() throws Exception {
        mhiItems("").getChildAt(2).performClick();
        Activity results = Screens.next(MhiClinicalResultActivity.class);
        Screens.idle(1000);
        View a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        assertEquals("A1C", text(a1cCard, R.id.mhi_card_view_item_label));
        a1cCard.performClick();
        ListView history = Screens.next(MhiClinicalResultHistoryActivity.class).findViewById(R.id.ll_preventive_health_list);
        Screens.idle(1000);
        add(history, "7.2");

        layOut(history);
        assertEquals("7.2", text(history.getChildAt(1), R.id.clinical_result_value));
        layOut(results.getWindow().getDecorView());
        a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        assertEquals("7.2", text(a1cCard, R.id.mhi_card_view_most_recent_item_value));

        add(history, "6.8");
        layOut(results.getWindow().getDecorView());
        a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        // both are dated now: either may count as the latest
        assertEquals(Set.of("6.8", "7.2"), Set.of(text(a1cCard, R.id.mhi_card_view_most_recent_item_value), text(a1cCard, R.id.mhi_card_view_previous_item_value)));
    }

    /** A result of the given value added from the history's add button and saved. */
    private static void add(ListView history, String value) throws Exception {
        layOut(history);
        history.getChildAt(0).findViewById(R.id.btn_view_for_add).performClick();
        Activity add = Screens.next(MhiClinicalResultEntryActivity.class);
        ((EditText) add.findViewById(R.id.mhi_clinical_result_entry_view_one).findViewById(R.id.clinical_result_observation_value)).setText(value);
        Screens.idle(300);
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(3000);
    }
}
