package com.selritra.platform.android.ui;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** First launch: the splash, the device check against the server, the welcome carousel, then sign-in. */
    @Test
    public void firstLaunchGoesFromSplashToWelcomeAndSignIn() throws Exception {
        assertTrue(Screens.launch() instanceof SplashActivity);
        Screens.next(DeviceValidationActivity.class);
        WelcomeActivity welcome = Screens.next(WelcomeActivity.class);
        welcome.findViewById(R.id.login_button).performClick();
        Screens.next(LoginActivity.class);
    }
}
