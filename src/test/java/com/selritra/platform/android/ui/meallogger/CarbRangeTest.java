package com.selritra.platform.android.ui.meallogger;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CarbRangeTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The food diary's first opening asks for the carb ranges; a breakfast range is saved and the diary offers to edit it. */
    @Test
    public void breakfastRangeIsSetFromTheFoodDiary() throws Exception {
        SignedIn.menu(SignedIn.home(), "Food");
        ActivityController<FoodDiaryActivity> diary = Robolectric.buildActivity(FoodDiaryActivity.class,
                Screens.opened(FoodDiaryActivity.class)).setup();
        CarbRangeActivity range = Screens.next(CarbRangeActivity.class);
        range.findViewById(R.id.food_diary_welcome_view_yes).performClick();
        View breakfast = range.findViewById(R.id.carb_range_breakfast_view);
        ((EditText) breakfast.findViewById(R.id.carb_range_list_item_low_value)).setText("30");
        ((EditText) breakfast.findViewById(R.id.carb_range_list_item_high_value)).setText("60");
        ((NavigationBar) range.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(500);
        diary.pause().stop().restart().start().resume();
        assertEquals("Edit my target range", ((TextView) diary.get().findViewById(R.id.food_diary_carb_range_view).findViewById(R.id.set_ot_edit_carb_range_text)).getText().toString());
        PatientCarbTargetLookUpDTO saved = (PatientCarbTargetLookUpDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getPatientCarbTargetListLookUpDAO().Read(null, false).GetItem(0);
        assertEquals(1, saved.ActivityTypeId);
        assertEquals(60, saved.UpperLimit);
    }
}
