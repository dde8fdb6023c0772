package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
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

    /** From sign-in, More's my health info: its list of items. */
    private static ViewGroup mhiItems() throws Exception {
        HomeActivity home = SignedIn.home();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(500);
        RecyclerView more = home.findViewById(R.id.rvMoreList);
        layOut(more);
        more.getChildAt(1).performClick();
        ViewGroup items = Screens.next(Activity.class).findViewById(R.id.mhi_listview_for_mhiitems);
        Screens.idle(2000);
        return items;
    }

    /**
     * My health info's import my health data opens the portal's health data connect page in the browser with the
     * user's token; back from it with the connection made, the app keeps that, syncs and closes the screen.
     */
    @Test
    public void importMyHealthDataConnectsThroughThePortal() throws Exception {
        mhiItems().getChildAt(1).performClick();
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
        mhiItems().getChildAt(2).performClick();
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
