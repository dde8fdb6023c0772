package com.selritra.platform.android.ui.stripSubscription;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.externalactivitytracker.GoogleFitImportTest;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StripsShipmentJobsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static final String NEXT_SHIPMENT = "NextShipmentDateInMilis";
    private static final long DAY = 24 * 3600000L;

    /** The next shipment the server plans. */
    private long planned;

    /**
     * From the start: a patient enrolled for strips (three tests a day) with a paired glucose meter taps "order test
     * strips and lancets" under the meter in the meter list: the subscription screen.
     */
    private MyStripsSubscriptionActivity subscription() throws Exception {
        return subscription("/Service/api/TestStripSubscription/CreateSubscription", "");
    }

    /** As subscription(), enrolled through the path given, with the request's other fields given. */
    private MyStripsSubscriptionActivity subscription(String enrol, String more) throws Exception {
        GoogleFitImportTest.connection(SignedIn.homeController(",\"IsTestStripSubscriptionEnabled\":1",
                enrol, "{" + more + "\"DailyTestFrequency\":3,\"ShipmentAddress\":"
                        + "{\"AddressLine1\":\"12 Elm Street\",\"City\":\"Springfield\",\"StateID\":14,\"StateCode\":\"IL\",\"CountryID\":1,\"ZipCode\":\"62701\"}}",
                "/MeshService/api/Meter/Save", "{\"MeterId\":\"CN77\",\"SerialNumber\":\"CN77\",\"Name\":\"Contour\",\"ModelId\":\"Next One\",\"Status\":1}").get(), 1);
        planned = detail().get(NEXT_SHIPMENT).getAsLong();
        BelnovelPeripheralsListActivity meters = Screens.next(BelnovelPeripheralsListActivity.class);
        Screens.row(meters.findViewById(R.id.belnovel_available_peripheral_list_recycler_view), "Contour Next One")
                .findViewById(R.id.order_test_strips_and_lancets_textview).performClick();
        return Screens.next(MyStripsSubscriptionActivity.class);
    }

    /** The subscription the server hands back on a sync. */
    private static JsonObject detail() throws Exception {
        return SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("TestStripSubscriptionDetail");
    }

    /** From the meter list (where no strips are used yet, none being delivered), the next shipment is postponed by two months. */
    @Test
    public void shipmentIsPostponedFromTheMeterList() throws Exception {
        MyStripsSubscriptionActivity subscription = subscription();
        assertEquals("You have used about 0 strips since your last delivery.",
                ((TextView) subscription.findViewById(R.id.strips_and_lancets_usage_text)).getText().toString());
        subscription.findViewById(R.id.postpone_shipment_button).performClick();
        PostponeStipsShipmentActivity postpone = Screens.next(PostponeStipsShipmentActivity.class);
        postpone.findViewById(R.id.next_shipment_details_list_text).performClick();
        Intent pick = Screens.opened(NumberOfFoodServingsPicker.class);
        Activity picker = Screens.start(pick);
        ((NumberPicker) picker.findViewById(R.id.months_and_days_picker)).setValue(1);  // months first: 1, 2, 3
        picker.findViewById(R.id.done_label).performClick();
        shadowOf(postpone).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((NavigationBar) postpone.findViewById(R.id.global_app_header)).mRightButton.performClick();
        AppStart.waitFor(postpone::isFinishing);

        Calendar moved = Calendar.getInstance();
        moved.setTimeInMillis(planned);
        moved.add(Calendar.MONTH, 2);
        assertEquals(moved.getTimeInMillis(), detail().get(NEXT_SHIPMENT).getAsLong());
    }

    /**
     * Enrolled 40 days ago: the strips went out the next day and four weeks later; the meter list's subscription screen
     * plans the next box four weeks after the last and counts the strips used since it came (3 a day for 11 days).
     */
    @Test
    public void stripsShipEveryFourWeeks() throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 12, 0, 0);
        long noon = today.getTimeInMillis() / 1000 * 1000;
        MyStripsSubscriptionActivity subscription = subscription("/StubHistory/TestStripSubscription/CreateSubscription",
                "\"StartDate\":" + (noon - 40 * DAY) + ",");
        assertEquals("You have used about 33 strips since your last delivery.",
                ((TextView) subscription.findViewById(R.id.strips_and_lancets_usage_text)).getText().toString());
        String next = new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(new java.util.Date(noon + 17 * DAY));
        assertTrue(((TextView) subscription.findViewById(R.id.next_delivery_date_text)).getText().toString().startsWith(next + "\n"));
        StripsSubscriptionJobsTest.shot(subscription, "strips-shipped");
        JsonObject shipped = detail();
        assertEquals(2, shipped.get("DeliveredOrderCount").getAsInt());
        assertEquals(noon - 11 * DAY, shipped.get("LastDeliveredShipmentDateInMillis").getAsLong());
        assertEquals(noon + 17 * DAY, planned);
    }

    /** The order placed from its screen's bar and confirmed: the subscription screen again. */
    private static MyStripsSubscriptionActivity order(OrderStripsActivity order) throws Exception {
        ((NavigationBar) order.findViewById(R.id.global_app_header)).mRightButton.performClick();
        shadowOf(order).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, null);
        return Screens.next(MyStripsSubscriptionActivity.class);
    }

    /**
     * Strips ordered now, to the subscription's address, with "cancel next shipment" (shown on, as the order's default)
     * switched off: the next shipment stays.
     */
    @Test
    public void stripsAreOrderedNowKeepingTheNextShipment() throws Exception {
        subscription().findViewById(R.id.order_strips_and_lancets_now_button).performClick();
        OrderStripsActivity order = Screens.next(OrderStripsActivity.class);
        assertEquals("12 Elm Street, \nSpringfield, Illinois, USA, 62701.", ((TextView) order.findViewById(R.id.address_text)).getText().toString());
        SwitchCompat cancelNext = order.findViewById(R.id.cancel_next_shipment_switch);
        assertTrue(cancelNext.isChecked());
        cancelNext.performClick();
        order(order);
        JsonObject ordered = detail();
        assertEquals(1, ordered.get("CancelOrderOptionApplicable").getAsInt());  // the order stands
        assertEquals(planned, ordered.get(NEXT_SHIPMENT).getAsLong());
    }

    /**
     * Strips ordered now to a different address: Ship to a different address, a valid address checked and kept among
     * the patient's, shown on Order test strips and sent with the order (customer care reads where it went).
     */
    @Test
    public void stripsAreOrderedToADifferentAddress() throws Exception {
        subscription().findViewById(R.id.order_strips_and_lancets_now_button).performClick();
        ActivityController<OrderStripsActivity> order = Robolectric.buildActivity(OrderStripsActivity.class, Screens.opened(OrderStripsActivity.class)).setup();
        order.get().findViewById(R.id.shippment_address_link_text).performClick();
        ShippingAddressActivity address = Screens.next(ShippingAddressActivity.class);
        StripsSubscriptionJobsTest.fill(address, "410 Elm Street", "Milwaukee", "Wisconsin", "53202");
        ((NavigationBar) address.findViewById(R.id.global_app_header)).mRightButton.performClick();
        AppStart.waitFor(address::isFinishing);
        order.pause().resume();
        TextView shown = order.get().findViewById(R.id.address_text);
        assertEquals("410 Elm Street, \nMilwaukee, Wisconsin, USA, 53202.", shown.getText().toString());
        StripsSubscriptionJobsTest.shot(order.get(), "order-strips-different-address");
        order(order.get());
        JsonArray orders = SignedIn.server("/StubCareTeam/ManualStripsOrder/Get", "{}").getAsJsonArray("ManualStripsOrderList");
        assertEquals("410 Elm Street", orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("ShipmentAddress").get("AddressLine1").getAsString());
    }

    /** From the meter list, 50 strips are ordered now instead of the next shipment; then the order is cancelled. */
    @Test
    public void stripsAreOrderedNowAndTheOrderCancelled() throws Exception {
        subscription().findViewById(R.id.order_strips_and_lancets_now_button).performClick();
        MyStripsSubscriptionActivity ordered = order(Screens.next(OrderStripsActivity.class));
        assertEquals(planned + 28 * 24 * 3600000L, detail().get(NEXT_SHIPMENT).getAsLong());

        ordered.findViewById(R.id.postpone_shipment_button).performClick();  // now "Cancel order"
        shadowOf(ordered).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView button = ordered.findViewById(R.id.postpone_shipment_button);
        AppStart.waitFor(() -> button.getText().toString().equals(ordered.getString(R.string.postpone_scheduled_shipment_button_text)));
        assertEquals(planned, detail().get(NEXT_SHIPMENT).getAsLong());
    }
}
