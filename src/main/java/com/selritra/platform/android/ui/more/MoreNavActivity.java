/*
 * Hosts a single More screen, chosen by the int extra under MORE_NAV_KEY, by adding the matching
 * fragment into fragment_layout. Some screens read more extras: launchMode, itemIndex and subItem,
 * CONVERSATION_ID, or parentId. On a back press with back-stack entries, it forwards the event to
 * the current fragment's own onBackPressed and then pops; otherwise it uses the default handling.
 * A flag store read in onCreate decides, when a started activity returns cancelled, whether this
 * activity finishes, and the flag is reset when that happens.
 */
package com.selritra.platform.android.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selritra.android.core.SuperBaseActivity;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.connectiondevices.ConnectionDevicesFragment;
import com.selritra.platform.android.ui.elog.MedicationFragment;
import com.selritra.platform.android.ui.help.HelpFragment;
import com.selritra.platform.android.ui.learninglibrary.LearningLibraryFragment;
import com.selritra.platform.android.ui.message.MessageListFragment;
import com.selritra.platform.android.ui.mhi.MhiListFragment;
import com.selritra.platform.android.ui.settings.SettingsListFragment;

public class MoreNavActivity extends SuperBaseActivity {


    /**
     * Key to identify which screen should be loaded.
     * The application would get the key in intent and identify the correct screen.
     */
    public static String MORE_NAV_KEY = "MORE_SCREEN";

    /**
     * These constants represents various screen which can be loaded under MoreNavActivity
     **/
    public static final int MEDICATION = 1;
    public static final int HEALTH_INFORMATION = 2;
    public static final int CONNECTION_DEVICES = 3;
    public static final int SETTINGS = 4;
    public static final int HELP = 5;
    public static final int MESSAGE = 6;
    public static final int RESOURCES = 7;

    /**
     * This {@link FrameLayout} will used for adding the dynamic fragments in it
     */
    private FrameLayout fragmentLayout;

    /**
     * Flag store used to decide whether this activity should finish on return
     */
    private FlagManagerLookUpDTO flagLookUp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_navigation_activity);
        // Read once here and kept, because onActivityResult checks and resets the flag through
        // this same object.
        flagLookUp = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragmentLayout = findViewById(R.id.fragment_layout);
        Bundle bundle = getIntent().getExtras();
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again when savedInstanceState is set would stack a duplicate.
        if (bundle != null && savedInstanceState == null) {
            // A missing key reads as 0, which matches no case, so the default branch commits an
            // empty transaction.
            int screenId = bundle.getInt(MORE_NAV_KEY);
            switch (screenId) {
                case MEDICATION:
                    transaction.add(R.id.fragment_layout,
                            MedicationFragment.getInstance(bundle.getInt("launchMode")));
                    break;
                case HEALTH_INFORMATION:
                    transaction.add(R.id.fragment_layout,
                            MhiListFragment.getInstance(bundle.getInt("itemIndex"), bundle.getInt("subItem")));
                    break;
                case CONNECTION_DEVICES:
                    transaction.add(R.id.fragment_layout,
                            ConnectionDevicesFragment.getInstance());
                    break;
                case SETTINGS:
                    transaction.add(R.id.fragment_layout,
                            SettingsListFragment.getInstance());
                    break;
                case HELP:
                    transaction.add(R.id.fragment_layout,
                            HelpFragment.getInstance());
                    break;
                case MESSAGE:
                    // A missing conversation id comes back as null from getString and is passed on
                    // unchanged.
                    String conversationId = bundle.getString("CONVERSATION_ID");
                    transaction.add(R.id.fragment_layout,
                            MessageListFragment.getInstance(conversationId));
                    break;
                case RESOURCES:
                    String parendtId = bundle.getString("parentId");
                    transaction.add(R.id.fragment_layout,
                            LearningLibraryFragment.getInstance(parendtId));
                    break;
                default:
                    break;
            }
            transaction.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mDsmApplication.setCurrentActivity(this);
    }

    /**
     * Handling back press event
     */
    @Override
    public void onBackPressed() {
        Log.e("MoreNavActivity", "onBackPressed: ");
        // Despite its name, this holds whichever fragment is in the container, and the chain below
        // checks its type.
        Fragment medicationFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        // The transaction in onCreate is not added to the back stack, so for that first screen the
        // count is 0 and the press goes to default handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (medicationFragment instanceof MedicationFragment) {
                ((MedicationFragment) medicationFragment).onBackPressed();
            } else if (medicationFragment instanceof MhiListFragment) {
                ((MhiListFragment) medicationFragment).onBackPressed();
            } else if (medicationFragment instanceof ConnectionDevicesFragment) {
                ((ConnectionDevicesFragment) medicationFragment).onBackPressed();
            } else if (medicationFragment instanceof SettingsListFragment) {
                ((SettingsListFragment) medicationFragment).onBackPressed();
            } else if (medicationFragment instanceof HelpFragment) {
                ((HelpFragment) medicationFragment).onBackPressed();
            } else if (medicationFragment instanceof MessageListFragment) {
                ((MessageListFragment) medicationFragment).onBackPressed();
            } else if (medicationFragment instanceof LearningLibraryFragment) {
                ((LearningLibraryFragment) medicationFragment).onBackPressed();
            }
            // Pops after the fragment has handled the event, so the fragment acts before the stack
            // changes.
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when the flag is set and the result was cancelled; the flag is reset
        // first, so a later cancelled result does not finish the activity again.
        if (flagLookUp.GetBoolean("FLAG_CLEAR_BACK_STACK", false) && resultCode == RESULT_CANCELED) {
            flagLookUp.PutBoolean("FLAG_CLEAR_BACK_STACK", false);
            finish();
        }
    }

    @Override
    public void gnbButtonClicked() {

    }

    @Override
    public void setBottomOverlayVisibility(boolean pIsVisible) {

    }

    @Override
    public boolean setIsBottomBar() {
        // Always reports a bottom bar for this activity.
        return true;
    }

    public void helpVideoListIsClicked() {
        // Records a back-stack entry named HelpFragment with no fragment operations, so a later
        // back press takes the forward-and-pop branch instead of finishing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("HelpFragment");
        transaction.commit();
    }
}
