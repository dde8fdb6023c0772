package com.selritra.platform.android.ui.profile;

import android.content.Intent;
import android.widget.EditText;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsEditActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A signed-in user changes the mobile number on the profile screen and saves it with the server. */
    @Test
    public void editedProfileIsSaved() throws Exception {
        Screens.signInWithNewPin();
        // as the settings list's profile row opens it
        ProfileDetailsEditActivity screen = (ProfileDetailsEditActivity) Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), ProfileDetailsEditActivity.class));
        EditText mobile = screen.findViewById(R.id.profile_details_item_for_mobileNumber).findViewById(R.id.profile_item_edittext_for_textfield);
        mobile.requestFocus();
        mobile.setText("5551234567");
        mobile.clearFocus();
        screen.onFocusChange(mobile, false);
        ((NavigationBar) screen.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(3000);
        // the server took the edit (a refusal shows its message instead), and the screen goes back to the settings
        assertTrue(screen.isFinishing());
    }
}
