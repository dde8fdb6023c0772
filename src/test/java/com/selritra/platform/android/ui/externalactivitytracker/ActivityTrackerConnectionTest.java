package com.selritra.platform.android.ui.externalactivitytracker;

import android.widget.EditText;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ActivitiyTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.UnSubscribeRequestDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerConnectionTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Syncs until the synced profile names the tracker (at most 30 s). */
    private static void syncUntilTracker(IDiabetesNetRequestQueuer queuer, int tracker) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            queuer.QueueSyncUpdatesRequest();
            Screens.idle(1000);
            if (DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient()
                    .ExternalActivityTrackerType == tracker) {
                return;
            }
        }
        fail("the synced profile never named tracker " + tracker);
    }

    @Test
    public void connectAndDisconnectThroughTheServer() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(LoadingActivity.class);
        Screens.next(CreatePinActivity.class);

        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetNetworkTaskHandler().GetNetRequestQueuer();
        // What the integration controller sends for Google Fit, then what BaseController.DisconnectActivityTracker sends
        ActivitiyTrackerRequestDTO connect = new ActivitiyTrackerRequestDTO();
        connect.Provider = ActivitiyTrackerRequestDTO.GOOGLE_FIT;
        queuer.QueueActivitiyTrackerStatusRequest(connect);
        syncUntilTracker(queuer, ActivitiyTrackerRequestDTO.GOOGLE_FIT);
        UnSubscribeRequestDTO disconnect = new UnSubscribeRequestDTO();
        disconnect.Type = ActivitiyTrackerRequestDTO.GOOGLE_FIT;
        queuer.FireUnscribeExternalActivityTrackerRequest(disconnect);
        syncUntilTracker(queuer, 0);
    }
}
