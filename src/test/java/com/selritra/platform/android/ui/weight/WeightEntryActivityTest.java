package com.selritra.platform.android.ui.weight;

import android.content.Intent;
import android.widget.EditText;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeightEntryActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Saves a new weight from home's add menu; returns the screen that opens next. */
    private static String save(HomeActivity home, String weight) throws Exception {
        SignedIn.menu(home, "Weight");
        WeightEntryActivity entry = Screens.next(WeightEntryActivity.class);
        SignedIn.stepsNoFurtherThanToday(entry.findViewById(R.id.weight_header_date_view_left_icon), entry.findViewById(R.id.weight_header_date_view_right_icon));
        ((EditText) entry.findViewById(R.id.weight_entry_view_edit_text)).setText(weight);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Intent next = Screens.opened(android.app.Activity.class);
        return next.getComponent().getShortClassName();
    }

    /** A weight (of today or earlier) is saved in the logbook; one out of the accepted range is refused with an error and not saved. */
    @Test
    public void weightSavedAndOutOfRangeRefused() throws Exception {
        HomeActivity home = SignedIn.home();
        save(home, "180");
        assertEquals(".ui.customcomponents.PopUpDialog", save(home, "5000"));
        IWDObjectList saved = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO().GetAllRecords();
        assertEquals(1, saved.Count());
        assertEquals(180, ((WeightEntryDTO) saved.GetItem(0)).Weight, 0.01);
    }
}
