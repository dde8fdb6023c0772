/*
 * Sets up a grocery list screen's navigation bar with Done, Share and a title, but only when
 * loadUI is called, since onCreate does nothing beyond the superclass.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.os.Bundle;

import com.selritra.android.core.DsmActivity;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class MealPlannerGroceryListActivity extends DsmActivity {

    NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called after onCreate, because it sets the content view and then looks up the header
     * inside it.
     */
    public void loadUI() {
        setContentView(R.layout.activity_meal_planner_grocery_list);
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.mLeftAction.setText(R.string.global_label_DONE);
        navigationBar.mRightButton.setText(R.string.SHARE);
        navigationBar.mLeftAction.setTextColor(getResources().getColor(R.color.true_blue));
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.true_blue));
        navigationBar.mGnbTitle.setText(R.string.Grocery_List);
    }


}
