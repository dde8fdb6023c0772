package com.selritra.platform.android.ui.medprescription;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.stubserver.StubServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app as the medication tests start it: its database opened as at a first launch, the stub
 * server started, and an account registered and signed in through the app's own requests.
 */
public final class MedsApp {

    private MedsApp() {
    }

    public static IDiabetesNetRequestQueuer queuer() {
        return (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetNetworkTaskHandler().GetNetRequestQueuer();
    }

    /** The notifications posted from now on: their data (or the listener, for none) by id. */
    public static Map<Integer, IWDObject> listen(int... ids) {
        Map<Integer, IWDObject> posted = new ConcurrentHashMap<>();
        INotificationListener listener = new INotificationListener() {
            public void OnNotificationEvent(int id, IWDObject data) {
                posted.put(id, data == null ? this : data);
            }

            public String GetClassName() {
                return "MedsApp";
            }
        };
        for (int id : ids) {
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter().RegisterNotificationListener(id, listener);
        }
        return posted;
    }

    public static void signIn(String userName, String password) throws Exception {
        AppStart.openDatabase();
        // the app's setting names this port; another run on the machine may hold it for a while
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(500)) {
            try {
                StubServer.start(StubServer.DEFAULT_PORT);
                break;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        Map<Integer, IWDObject> posted = listen(59, 40);
        queuer().QueuePreLoginRequest();
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLanguageListLookUpDAO().Read(null, false) != null);
        RegistrationRequestDTO registration = new RegistrationRequestDTO();
        registration.Username = userName;
        registration.Password = password;
        registration.EmailAddress = userName + "@example.org";
        registration.FirstName = "Pat";
        queuer().QueueAuthenticateRegistrationRequest(registration);
        AppStart.waitFor(() -> posted.containsKey(59));
        queuer().QueueLoginActivationRequest(userName, password);
        AppStart.waitFor(() -> posted.containsKey(40));
    }
}
