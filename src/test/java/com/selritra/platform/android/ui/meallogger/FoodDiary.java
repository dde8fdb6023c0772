package com.selritra.platform.android.ui.meallogger;

import android.content.Intent;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the food diary opened after sign-in; its first opening's carb range question is answered no. */
final class FoodDiary {

    private FoodDiary() {
    }

    static ActivityController<FoodDiaryActivity> open() throws Exception {
        ActivityController<FoodDiaryActivity> diary = Robolectric.buildActivity(FoodDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodDiaryActivity.class)).setup();
        Screens.next(CarbRangeActivity.class).findViewById(R.id.food_diary_welcome_view_no).performClick();
        diary.pause().stop().restart().start().resume();
        return diary;
    }
}
