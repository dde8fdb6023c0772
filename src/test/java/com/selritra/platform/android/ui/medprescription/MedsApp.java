package com.selritra.platform.android.ui.medprescription;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;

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


/** The medication tests' ways through the signed-in app: its request queuer and the medication list's screens. */
public final class MedsApp {

    private MedsApp() {
    }

    public static IDiabetesNetRequestQueuer queuer() {
        return (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetNetworkTaskHandler().GetNetRequestQueuer();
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
