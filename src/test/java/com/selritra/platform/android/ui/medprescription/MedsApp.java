package com.selritra.platform.android.ui.medprescription;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.stubserver.StubServer;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.MedicationFragment;
import com.selritra.platform.android.ui.elog.MedicationManagedListActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;

import org.robolectric.RuntimeEnvironment;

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

    /** Signed in, from home: More, Medications, and its medication list row, as the user taps them: the screen that opens. */
    public static Intent medicationList(HomeActivity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(500);
        androidx.recyclerview.widget.RecyclerView more = home.findViewById(R.id.rvMoreList);
        Screens.row(more, 0).performClick();  // Medications
        MedicationFragment meds = (MedicationFragment) Screens.next(MoreNavActivity.class).getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        LinearLayout rows = meds.getView().findViewById(R.id.medication_listview);
        rows.getChildAt(rows.getChildCount() - 1).performClick();  // the medication list
        return Screens.opened(android.app.Activity.class);
    }

    /** As medicationList, then on through the app's buttons (the video list's, the list's add button) to the new prescription's entry screen. */
    public static Intent addPrescription(HomeActivity home) throws Exception {
        Intent next = medicationList(home);
        if (next.getComponent().getClassName().equals(VideoListActivity.class.getName())) {
            Screens.start(next).findViewById(R.id.action_button).performClick();
            next = Screens.opened(android.app.Activity.class);
        }
        if (next.getComponent().getClassName().equals(MedicationManagedListActivity.class.getName())) {
            NavigationBar bar = Screens.start(next).findViewById(R.id.global_app_header);
            next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();  // an empty list opens the entry itself
            if (next == null) {
                bar.mRightButtonImage.performClick();
                next = Screens.opened(MedPrescriptionEntryActivity.class);
            }
        }
        return next;
    }

    /** As medicationList, to the list of prescriptions, then the edit button of the prescription's row (by position): its entry screen. */
    public static Intent editPrescription(HomeActivity home, int position) throws Exception {
        android.widget.ExpandableListView list = Screens.start(medicationList(home)).findViewById(R.id.medication_list_view_listview_for_medicationlist);
        list.getExpandableListAdapter().getGroupView(position, false, null, list).findViewById(R.id.medication_list_group_row_imageview_for_medicationedit).performClick();
        return Screens.opened(MedPrescriptionEntryActivity.class);
    }
}
