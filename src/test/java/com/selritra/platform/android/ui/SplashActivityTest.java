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

    /**
     * The log of a crash (kept on the device as the app's crash handler keeps it) is sent to the portal when the app
     * next starts and opens its database after the PIN (Crashlog/Save): the portal holds it, and the device's copy is gone.
     */
    @Test
    public void crashLogReachesThePortalAtTheNextStart() throws Exception {
        com.selritra.platform.android.ui.elog.SignedIn.home();
        com.selritra.mobile.core.sync.dtos.CrashLogLookUpDTO crash = new com.selritra.mobile.core.sync.dtos.CrashLogLookUpDTO();
        crash.Message = "java.lang.IllegalStateException: logbook list";
        crash.StackTrace = "at com.selritra.mobile.diabetes.controllers.LogbookListController.OnViewLoaded";
        crash.CreatedDateTime = System.currentTimeMillis();
        com.selritra.framework.IWDObjectList logs = new com.selritra.android.core.collections.WDObjectList();
        logs.AddItem(crash);
        com.selritra.mobile.core.sync.daos.CrashLogListLookUpDAO kept = com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getCrashLogListLookUpDAO();
        kept.Write(logs, null, true);
        Screens.relaunch();
        ((android.widget.EditText) Screens.next(com.selritra.platform.android.ui.settings.PinEntryActivity.class)
                .findViewById(com.selritra.platform.android.R.id.pininput_edittext_for_enterpin)).setText("1357");
        com.google.gson.JsonArray logged = com.selritra.platform.android.ui.elog.SignedIn.serverOnce("/StubSupport/CrashLog/Get",
                held -> held.getAsJsonArray("CrashLogList").size() > 0).getAsJsonArray("CrashLogList");
        org.junit.Assert.assertEquals("java.lang.IllegalStateException: logbook list", logged.get(0).getAsJsonObject().get("Message").getAsString());
        assertTrue(!kept.IsAvailable());
    }
}
