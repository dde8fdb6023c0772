package com.selritra.platform.android.ui;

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
        assertTrue(Screens.toSignIn().findViewById(com.selritra.platform.android.R.id.welcome_and_login_button_for_login) != null);
    }
}
