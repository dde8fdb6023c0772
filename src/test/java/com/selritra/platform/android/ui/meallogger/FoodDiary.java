package com.selritra.platform.android.ui.meallogger;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the food diary opened after sign-in from home's add menu; its first opening's carb range question is answered no. */
final class FoodDiary {

    private FoodDiary() {
    }

    static ActivityController<FoodDiaryActivity> open() throws Exception {
        SignedIn.menu((HomeActivity) ((DsmApplication) RuntimeEnvironment.getApplication()).getCurrentActivity(), "Food");
        ActivityController<FoodDiaryActivity> diary = Robolectric.buildActivity(FoodDiaryActivity.class,
                Screens.opened(FoodDiaryActivity.class)).setup();
        Screens.next(CarbRangeActivity.class).findViewById(R.id.food_diary_welcome_view_no).performClick();
        diary.pause().stop().restart().start().resume();
        return diary;
    }

    /** From the start: signed in, the diary opened, and its first meal's add button tapped. */
    static AddMealActivity addMeal() throws Exception {
        SignedIn.home();
        return addMeal(open().get());
    }

    /** The diary's first meal's add button tapped, and the add-meal screen ready to search. */
    static AddMealActivity addMeal(FoodDiaryActivity diary) throws Exception {
        RecyclerView meals = diary.findViewById(R.id.food_diary_day_view_list);
        Screens.row(meals, 0).findViewById(R.id.food_diary_add_a_meal_button_layout).performClick();
        AddMealActivity add = Screens.next(AddMealActivity.class);
        // The screen asks for the food service's access token as it loads; a search sent before it arrives fails.
        com.selritra.platform.android.AppStart.waitFor(() -> com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getFatSecretAccessTokenLookUpDAO().Read(null, false) != null);
        return add;
    }
}
