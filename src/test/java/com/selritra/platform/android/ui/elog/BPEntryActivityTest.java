package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.widget.EditText;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BPEntryActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Saves a new reading from home's add menu; returns the screen that opens next. */
    private static String save(HomeActivity home, String systolic, String diastolic) throws Exception {
        SignedIn.menu(home, "BP");
        ActivityController<BPEntryActivity> screen = Robolectric.buildActivity(BPEntryActivity.class, Screens.opened(BPEntryActivity.class)).setup();
        BPEntryActivity entry = screen.get();
        SignedIn.stepsNoFurtherThanToday(entry.findViewById(R.id.bp_header_date_view_left_icon), entry.findViewById(R.id.bp_header_date_view_right_icon));
        ((EditText) entry.findViewById(R.id.bp_edit_text_for_systolic_input)).setText(systolic);
        ((EditText) entry.findViewById(R.id.bp_edit_text_for_diastolic_input)).setText(diastolic);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.bp_global_app_header)).mRightButton.performClick();
        Intent next = Screens.opened(android.app.Activity.class);
        screen.pause().stop().destroy(); // the user goes back home: the screen closes
        return next.getComponent().getShortClassName();
    }

    /** A reading (of today or earlier) is saved with the feedback its zone picks; an impossible one is refused with an error. */
    @Test
    public void bloodPressureFeedbackAndRefusal() throws Exception {
        HomeActivity home = SignedIn.home();
        assertEquals(".ui.feedback.BPSequenceMessageDialog", save(home, "120", "80"));
        assertEquals(".ui.customcomponents.PopUpDialog", save(home, "400", "80"));
    }
}
