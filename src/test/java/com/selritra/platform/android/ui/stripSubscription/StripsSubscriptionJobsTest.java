package com.selritra.platform.android.ui.stripSubscription;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonObject;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.dppregistration.OnBoardingShippingAddressActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.ProductRefillDialogActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.ConnectToOneTouchActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.SelectMeterToOrderActivity;
import com.selritra.platform.android.ui.otctorx.OTCToRxAndPapJobsTest;
import com.selritra.platform.android.ui.validicble.BloodPressureMonitorTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StripsSubscriptionJobsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the start: a patient whose programme offers test strips follows home's strips card and enrols for
     * three tests a day, shipped to the address given; the server keeps a four-week supply of 84 strips. Then the
     * subscription is changed from My subscription: four tests a day, shipped to a new address.
     * The enrolment's dialog tells the starter kit's length, and My subscription the address as given.
     */
    @Test
    public void subscriptionIsEnrolledAndChanged() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"IsTestStripSubscriptionEnabled\":1").get();
        StripsSubscriptionEnrollmentActivity enrol = enrolment(home);
        AutoCompleteTextView frequency = enrol.findViewById(R.id.editext_for_text_frequency);
        frequency.setText("3 times a day", false);
        frequency.getOnItemClickListener().onItemClick(null, null, 2, 2);  // picked from its list
        fill(enrol, "12 Elm Street", "Springfield", "Illinois", "62701");
        enrol.findViewById(R.id.subscription_enrollment_data_collection_view_subscribe_now_button).performClick();
        Intent enrolled = Screens.opened(PopUpDialog.class);
        assertTrue(((DialogAttributes) enrolled.getParcelableExtra("DialogAttributes")).getMessage().contains("starting with a 4-week starter kit."));
        shadowOf(enrol).receiveResult(enrolled, Activity.RESULT_OK, null);
        JsonObject kept = SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("TestStripSubscriptionDetail");
        assertEquals(84, kept.get("NumberOfStrips").getAsInt());

        // then, through More, Settings and My subscription, four tests a day (112 strips) to another address
        ActivityController<MyStripsSubscriptionActivity> mine = mySubscription(home);
        assertEquals("12 Elm Street, \nSpringfield, Illinois, 62701.", ((TextView) mine.get().findViewById(R.id.address_text)).getText().toString());
        TextView modifyLink = mine.get().findViewById(R.id.modify_subscription_text);
        // the link the user taps shows and says what it does
        assertTrue(modifyLink.isShown() && modifyLink.getText().length() > 0);
        modifyLink.performClick();
        ModifyStripsSubscriptionActivity modify = Screens.next(ModifyStripsSubscriptionActivity.class);
        ((Spinner) modify.findViewById(R.id.spinner_for_daily_test_frequency_value)).setSelection(3);
        Screens.idle(300);
        ((NavigationBar) modify.findViewById(R.id.global_app_header)).mRightButton.performClick();
        AppStart.waitFor(modify::isFinishing);
        mine.pause().resume().get().findViewById(R.id.change_address_text).performClick();
        ShippingAddressActivity address = Screens.next(ShippingAddressActivity.class);
        fill(address, "400 Oak Avenue", "Chicago", "Illinois", "60601");
        ((NavigationBar) address.findViewById(R.id.global_app_header)).mRightButton.performClick();
        AppStart.waitFor(address::isFinishing);
        ((NavigationBar) mine.pause().resume().get().findViewById(R.id.global_app_header)).mRightButton.performClick();
        AppStart.waitFor(mine.get()::isFinishing);
        JsonObject sync = SignedIn.server("/MeshService/api/Mesh/AResponse", "{}");
        assertEquals(112, sync.getAsJsonObject("TestStripSubscriptionDetail").get("NumberOfStrips").getAsInt());
        assertTrue(sync.getAsJsonArray("TestStripSubscriptionAddressList").toString().contains("400 Oak Avenue"));
    }

    /** The enrolment's zip code field takes the keyboard's Next (an action without a key event) and the screen stays. */
    @Test
    public void zipCodeTakesTheKeyboardsNextAction() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"IsTestStripSubscriptionEnabled\":1").get();
        StripsSubscriptionEnrollmentActivity enrol = enrolment(home);
        AutoCompleteTextView zipCode = enrol.findViewById(R.id.editext_for_zipcode);
        zipCode.setText("62701");
        zipCode.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertFalse(enrol.isFinishing());
        assertEquals("62701", zipCode.getText().toString());
    }

    /** On home: More, Settings, My subscription. */
    /** Home's strips card, followed: the enrolment, past its Start now. */
    private static StripsSubscriptionEnrollmentActivity enrolment(HomeActivity home) throws Exception {
        Screens.row(home.findViewById(R.id.home_view_for_task_list), "Test strips delivered");  // the card the sync brings
        OTCToRxAndPapJobsTest.tap(home.findViewById(R.id.home_view_for_task_list), "Test strips delivered");
        StripsSubscriptionEnrollmentActivity enrol = Screens.next(StripsSubscriptionEnrollmentActivity.class);
        enrol.findViewById(R.id.strips_subscription_enrollment_start_view_start_now_button).performClick();
        return enrol;
    }

    private static ActivityController<MyStripsSubscriptionActivity> mySubscription(HomeActivity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(300);
        Screens.row(home.findViewById(R.id.rvMoreList), 4).performClick();  // settings
        OTCToRxAndPapJobsTest.row(Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view), "My subscription").performClick();
        return Robolectric.buildActivity(MyStripsSubscriptionActivity.class, Screens.opened(MyStripsSubscriptionActivity.class)).setup();
    }

    /**
     * From the start: an enrolled patient cancels the subscription from My subscription, which then offers to restart it;
     * Restart my subscription shows its details again and Save restarts it.
     */
    @Test
    public void subscriptionIsCancelledAndRestarted() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"IsTestStripSubscriptionEnabled\":1", "/Service/api/TestStripSubscription/CreateSubscription",
                "{\"DailyTestFrequency\":3,\"ShipmentAddress\":{\"AddressLine1\":\"12 Elm Street\",\"City\":\"Springfield\",\"StateID\":14,"
                        + "\"StateCode\":\"IL\",\"CountryID\":1,\"ZipCode\":\"62701\"}}").get();
        Screens.row(home.findViewById(R.id.home_view_for_task_list), "Manage my test strip subscription");  // the card the sync brings
        // an enrolled patient's home manages the subscription (its card in place of the one that offers it)
        ViewGroup cards = home.findViewById(R.id.home_view_for_task_list);
        java.util.ArrayList<View> offers = new java.util.ArrayList<>();
        OTCToRxAndPapJobsTest.row(cards, "Manage my test strip subscription").getRootView().findViewsWithText(offers, "Test strips delivered", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(offers.isEmpty());
        shot(home, "home-subscription-card");
        OTCToRxAndPapJobsTest.tap(cards, "Manage my test strip subscription");
        MyStripsSubscriptionActivity mine = Robolectric.buildActivity(MyStripsSubscriptionActivity.class, Screens.opened(MyStripsSubscriptionActivity.class)).setup().get();
        TextView link = mine.findViewById(R.id.restart_subscription_text);
        link.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> link.getText().toString().equals(mine.getString(R.string.string_restart_subscription_link_text)));
        assertEquals(2, SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("TestStripSubscriptionDetail").get("StatusID").getAsInt());

        link.performClick();
        TextView address = mine.findViewById(R.id.address_text);
        assertTrue(address.isShown() && address.getText().toString().startsWith("12 Elm Street"));
        shot(mine, "restart-subscription");
        ((NavigationBar) mine.findViewById(R.id.global_app_header)).mRightButton.performClick();
        AppStart.waitFor(mine::isFinishing);
        JsonObject restarted = SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("TestStripSubscriptionDetail");
        assertEquals(1, restarted.get("StatusID").getAsInt());
        assertEquals(3, restarted.get("DailyTestFrequency").getAsInt());
    }

    /** Saves what the screen draws, as a 720x1280 screen shows it, in target/screens (to look at along the job). */
    static void shot(Activity screen, String name) throws Exception {
        Screens.idle(300);
        Screens.shot(screen, name);
    }

    /** From the start: onboarding's meter step (its program starts with it), "I need a meter", a meter shipped to the address given. */
    @Test
    public void meterIsOrdered() throws Exception {
        BloodPressureMonitorTest.bluetoothHome(",\"OnboardingStepId\":6");
        Screens.next(ConnectToOneTouchActivity.class).findViewById(R.id.need_meter_button).performClick();
        SelectMeterToOrderActivity select = Screens.next(SelectMeterToOrderActivity.class);
        Screens.row(select.findViewById(R.id.meters_list), 0).findViewById(R.id.select_meter_button).performClick();
        ShippingAddressActivity address = Screens.next(ShippingAddressActivity.class);
        fill(address, "12 Elm Street", "Springfield", "Illinois", "62701");
        address.findViewById(R.id.order_now_button).performClick();
        Screens.opened(PopUpDialog.class);
        // ordered: the server took the address
        assertTrue(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .GetBoolean("Flag_ONETOUCH_METER_ORDER_SUCCESS", false));
    }

    /**
     * From the start: onboarding's shipping address step (its program starts with it): the street typed, an address the
     * address service suggests picked (its zip code looked up), confirmed, and kept among the patient's addresses.
     */
    @Test
    public void onboardingShippingAddressIsKept() throws Exception {
        BloodPressureMonitorTest.bluetoothHome(",\"OnboardingStepId\":14");
        OnBoardingShippingAddressActivity address = Screens.next(OnBoardingShippingAddressActivity.class);
        AutoCompleteTextView street = address.findViewById(R.id.address_search_autocomplete_textview);
        street.setText("410 Elm");
        AppStart.waitFor(() -> street.getAdapter().getCount() > 0);
        street.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TextView zipCode = address.findViewById(R.id.editext_for_zipcode);
        AppStart.waitFor(() -> zipCode.getText().toString().equals("53202"));
        NavigationBar bar = address.findViewById(R.id.global_app_header);
        bar.mRightButton.performClick();  // Next: the address to confirm
        shot(address, "onboarding-shipping-address");
        bar.mRightButton.performClick();  // Done
        SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", sync -> sync.has("TestStripSubscriptionAddressList")
                && sync.get("TestStripSubscriptionAddressList").toString().contains("\"410 Elm Street\",\"AddressLine2\":\"\",\"City\":\"Milwaukee\""));
    }

    /** From the start: a prescription user's home card asks whether to refill the prescription (its prompt). */
    private static ProductRefillDialogActivity refillPrompt() throws Exception {
        HomeActivity home = SignedIn.homeController(",\"PatientType\":1").get();
        Screens.row(home.findViewById(R.id.home_view_for_task_list), "Time to refill your prescription");  // the card the sync brings
        OTCToRxAndPapJobsTest.row(home.findViewById(R.id.home_view_for_task_list), "Time to refill your prescription");
        shot(home, "home-refill-card");
        OTCToRxAndPapJobsTest.tap(home.findViewById(R.id.home_view_for_task_list), "Time to refill your prescription");
        return Screens.next(ProductRefillDialogActivity.class);
    }

    /** The patient's answer to the refill prompt, once the server holds it. */
    private static JsonObject refillAnswer() throws Exception {
        return SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", sync -> sync.has("ProductRefill")
                && sync.getAsJsonObject("ProductRefill").has("RefillAnswer")).getAsJsonObject("ProductRefill");
    }

    /** The refill asked for from home's card: the server keeps the answer and hands the card out no more. */
    @Test
    public void refillIsAskedFor() throws Exception {
        ProductRefillDialogActivity prompt = refillPrompt();
        shot(prompt, "product-refill");
        prompt.findViewById(R.id.product_refill_item_yes_button).performClick();
        assertEquals(1, refillAnswer().get("RefillAnswer").getAsInt());
        assertFalse(SignedIn.server("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", "{}").toString().contains("\"TaskID\":\"31\""));
    }

    /**
     * The refill declined: the reasons to pick from, Continue refused without one, a picked reason ticked, the
     * patient's own reason kept and confirmed.
     */
    @Test
    public void refillIsDeclinedWithItsReason() throws Exception {
        ProductRefillDialogActivity prompt = refillPrompt();
        prompt.findViewById(R.id.product_refill_item_no_button).performClick();
        shadowOf(prompt).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_CANCELED, null);  // are you sure? no
        ListView reasons = prompt.findViewById(R.id.product_refill_item_reason_list);
        assertEquals(5, reasons.getCount());
        shot(prompt, "product-refill-reasons");
        prompt.findViewById(R.id.product_refill_item_continue_button).performClick();
        Screens.opened(PopUpDialog.class);  // no reason picked
        reasons.performItemClick(reasons.getChildAt(1), 1, 0);
        android.widget.CheckedTextView picked = (android.widget.CheckedTextView) reasons.getChildAt(1).findViewById(R.id.product_refill_disconnect_reason_checkbox);
        assertTrue(picked.isChecked() && picked.getCheckMarkDrawable() != null);
        shot(prompt, "product-refill-reason-picked");
        reasons.performItemClick(reasons.getAdapter().getView(4, null, reasons), 4, 0);
        ((EditText) prompt.findViewById(R.id.product_refill_item_reason_text)).setText("I moved abroad");
        prompt.findViewById(R.id.product_refill_item_continue_button).performClick();
        JsonObject answer = refillAnswer();
        assertEquals(2, answer.get("RefillAnswer").getAsInt());
        assertEquals("I moved abroad", answer.get("RefillDeclineReason").getAsString());
        PopUpDialog done = Screens.next(PopUpDialog.class);  // the declined refill's confirmation, with the logo it names
        assertTrue(done.findViewById(R.id.global_display_message_imageview_for_logo).getBackground() != null);
        shot(done, "product-refill-declined");
    }

    /** Types the address into a screen's address fields and ends the zip code's editing. */
    static void fill(Activity screen, String street, String city, String state, String zip) {
        ((AutoCompleteTextView) screen.findViewById(R.id.address_search_autocomplete_textview)).setText(street, false);
        ((AutoCompleteTextView) screen.findViewById(R.id.editext_for_city)).setText(city);
        ((AutoCompleteTextView) screen.findViewById(R.id.editext_for_state)).setText(state, false);
        AutoCompleteTextView zipCode = screen.findViewById(R.id.editext_for_zipcode);
        zipCode.setText(zip);
        zipCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
