package com.selritra.mobile.diabetes.sync;

import com.selritra.android.core.res.ResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Registration, then sign-in with a wrong and with the right password, through the app's own
 * queuer and services against the stub portal server, on a port of its own that the portal URL
 * setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final int REGISTERED = 59, SIGN_IN_REFUSED = 3, SYNCED = 40;
    private final Map<Integer, IWDObject> posted = new ConcurrentHashMap<>();

    @Before
    public void start() throws Exception {
        StubServer.start(0);
        AppStart.openDatabase();
        ResourceProvider.PORTAL_URL = "http://127.0.0.1:" + StubServer.port() + "/";
        NetRequestTypes.reloadUrls();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void registeredUserSignsInWithTheRightPasswordOnly() throws Exception {
        INotificationCenter center = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
        INotificationListener listener = new INotificationListener() {
            public void OnNotificationEvent(int id, IWDObject data) {
                posted.put(id, data == null ? this : data);
            }

            public String GetClassName() {
                return "SignInTest";
            }
        };
        for (int id : new int[] {REGISTERED, SIGN_IN_REFUSED, SYNCED}) {
            center.RegisterNotificationListener(id, listener);
        }
        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();

        // as the launch flow does before sign-in: the pre-login answer stores the supported languages
        queuer.QueuePreLoginRequest();
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLanguageListLookUpDAO().Read(null, false) != null);
        RegistrationRequestDTO registration = new RegistrationRequestDTO();
        registration.Username = "ann.lee";
        registration.Password = "Sugar#2024";
        registration.EmailAddress = "ann@example.org";
        registration.FirstName = "Ann";
        queuer.QueueAuthenticateRegistrationRequest(registration);
        await(REGISTERED);

        queuer.QueueLoginActivationRequest("ann.lee", "sugar#2024");
        IStringList refusal = (IStringList) await(SIGN_IN_REFUSED);
        assertTrue(refusal.GetItem(2).contains("incorrect"));
        assertFalse(posted.containsKey(SYNCED));

        queuer.QueueLoginActivationRequest("ann.lee", "Sugar#2024");
        SyncUpdatesResponseDTO synced = (SyncUpdatesResponseDTO) await(SYNCED);
        assertEquals("Ann", synced.Patient.FirstName);
    }

    private IWDObject await(int id) throws InterruptedException {
        AppStart.waitFor(() -> posted.containsKey(id));
        return posted.get(id);
    }
}
