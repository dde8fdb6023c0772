/*
 * Drives registration and sign-in end to end against the stub server, and checks separately which
 * usage records an upload's answer clears. Before each test the stub server starts, the database
 * opens and the portal URL is pointed at the server's port. After each test the server stops. The
 * sign-in test registers one listener for three notification ids, queues requests on the app's
 * queuer, and waits for each id in turn through await, which pumps the main looper until the
 * listener has stored something under that id.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.res.ResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.core.sync.daos.UsageDetailsDAO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.core.sync.dtos.UsageDetailsDTO;
import com.selritra.mobile.core.sync.dtos.UsageTrackingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.sync.services.UsageTrackingService;
import com.selritra.platform.android.AppStart;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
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

    /**
     * The notification ids the listener is registered for. Each await call blocks until one of
     * them has been posted.
     */
    private static final int REGISTERED = 59, SIGN_IN_REFUSED = 3, SYNCED = 40;
    /**
     * The listener callback writes to this map and the polling in await reads it.
     * ConcurrentHashMap rejects null values, which is why the listener stores itself when a
     * notification carries no data.
     */
    private final Map<Integer, IWDObject> posted = new ConcurrentHashMap<>();

    @Before
    public void start() throws Exception {
        // The portal URL below is built from StubServer.port(), so it can only be set once the
        // server has started.
        StubServer.start(0);
        AppStart.openDatabase();
        ResourceProvider.PORTAL_URL = "http://127.0.0.1:" + StubServer.port() + "/";
        // This runs only after PORTAL_URL is assigned, so whatever it reloads sees the stub's
        // address.
        NetRequestTypes.reloadUrls();
    }

    @After
    public void stopServer() {
        // Each test starts its own server in start, so the server is stopped after every test.
        StubServer.stop();
    }

    @Test
    public void registeredUserSignsInWithTheRightPasswordOnly() throws Exception {
        INotificationCenter center = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
        INotificationListener listener = new INotificationListener() {
            public void OnNotificationEvent(int id, IWDObject data) {
                // Storing the listener itself keeps the key present when data is null, so
                // containsKey in await still sees the notification.
                posted.put(id, data == null ? this : data);
            }

            public String GetClassName() {
                return "SignInTest";
            }
        };
        // All three ids are registered before any request is queued, so a notification posted
        // before its await is called is still recorded.
        for (int id : new int[] {REGISTERED, SIGN_IN_REFUSED, SYNCED}) {
            center.RegisterNotificationListener(id, listener);
        }
        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();

        // as the launch flow does before sign-in: the pre-login answer stores the supported languages
        queuer.QueuePreLoginRequest();
        // waitFor pumps the main looper and fails the test after two minutes if the language list
        // is still null.
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLanguageListLookUpDAO().Read(null, false) != null);
        RegistrationRequestDTO registration = new RegistrationRequestDTO();
        registration.Username = "ann.lee";
        registration.Password = "Sugar#2024";
        registration.EmailAddress = "ann@example.org";
        registration.FirstName = "Ann";
        queuer.QueueAuthenticateRegistrationRequest(registration);
        await(REGISTERED);

        // The wrong password differs from the registered one only in its first letter, so this
        // case checks that the password comparison is case-sensitive.
        queuer.QueueLoginActivationRequest("ann.lee", "sugar#2024");
        IStringList refusal = (IStringList) await(SIGN_IN_REFUSED);
        // The refusal's third item must contain "incorrect". No sync may have been posted after a
        // refused sign-in.
        assertTrue(refusal.GetItem(2).contains("incorrect"));
        assertFalse(posted.containsKey(SYNCED));

        queuer.QueueLoginActivationRequest("ann.lee", "Sugar#2024");
        // The sync answer must carry the first name sent at registration, which ties it to the
        // registered account.
        SyncUpdatesResponseDTO synced = (SyncUpdatesResponseDTO) await(SYNCED);
        assertEquals("Ann", synced.Patient.FirstName);
    }

    /**
     * The usage upload's answer clears the usage it sent (as the queuer builds it, all stored) and keeps what was
     * tracked after it was sent, for the next upload.
     */
    @Test
    public void usageTrackedWhileItsUploadIsUnderWayIsKept() throws Exception {
        UsageDetailsDAO usage = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getUsageDetailsDAO();
        UsageTracker.TrackUsageFor(4, 1);
        UsageTrackingRequestDTO sent = new UsageTrackingRequestDTO();
        // The request holds every record stored so far, which is only the event tracked just
        // above.
        sent.EventDetails = usage.GetAllRecords();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.NetRequest.RequestString = JSONHelper.GetJSONString(sent);
        answer.Response = "{\"SyncDateTime\":1}".getBytes(StandardCharsets.UTF_8);
        // This is tracked after the request was built, so it is in the database but not in the
        // request string.
        UsageTracker.TrackUsageFor(5, 2);
        // The success handler is called directly, without the queuer or the server. Its answer
        // carries the sent request's JSON and a response body.
        new UsageTrackingService(null, null).OnUsageDetailsSuccess(answer);
        IWDObjectList left = usage.GetAllRecords();
        // Only the record tracked after the request was built survives: the one with EventId 5.
        assertEquals(1, left.Count());
        assertEquals(5, ((UsageDetailsDTO) left.GetItem(0)).EventId);
    }

    /**
     * Returns whatever the listener stored under id, which is the listener itself for a
     * notification without data. Fails through waitFor's assertion if nothing arrives within two
     * minutes.
     */
    private IWDObject await(int id) throws InterruptedException {
        AppStart.waitFor(() -> posted.containsKey(id));
        return posted.get(id);
    }
}
