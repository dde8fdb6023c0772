package com.selritra.platform.android.ui.call;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.twowaychat.groupchat.CareTeam;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class CallReqActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A call request with a day and a description is sent to the portal, which confirms it. */
    @Test
    public void requestACall() throws Exception {
        CareTeam.signIn();
        CallReqActivity request = (CallReqActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), CallReqActivity.class));
        ((CheckBox) ((LinearLayout) request.findViewById(R.id.llDays)).getChildAt(0).findViewById(R.id.label)).setChecked(true);
        ((EditText) request.findViewById(R.id.etDescription)).setText("My readings are high after dinner");
        ((NavigationBar) request.findViewById(R.id.global_app_header)).mRightButton.performClick();
        String confirmation = request.getString(R.string.video_call_request_submitted);
        CareTeam.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CareTeam.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirmation));
    }
}
