/*
 * Takes one ingredient name typed by the user and hands it to a MealPlanIngredientController built
 * around the grocery controller that MealPlanGroceryActivity registered with the application. The
 * Done button submits the text, the back button forwards to the controller, and the controller
 * closes the screen through NavigateToPreviousView.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MealPlanGroceryController;
import com.selritra.mobile.diabetes.controllers.MealPlanIngredientController;
import com.selritra.mobile.diabetes.views.IMealPlanAddIngredientsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class MealPlannerAddIngredientsActivity extends DsmActivity implements IMealPlanAddIngredientsView {
    private NavigationBar navigationBar;
    private EditText ingredientNameEditText;
    private MealPlanIngredientController controller;
    public static final String GORCERYLIST_MEAL_PLAN_ID = "mealplanid";
    private String mealPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Uses the same extra key as the grocery screen; the id is stored, but no other code here
        // reads it.
        mealPlanId = intent.getStringExtra(GORCERYLIST_MEAL_PLAN_ID);

        initController();
        setupViews();
    }

    private void initController() {
        // Looks up the controller shared by MealPlanGroceryActivity under the same key, so that
        // activity must still be alive and registered when this screen starts.
        MealPlanGroceryController mealPlanGroceryController = (MealPlanGroceryController) mDsmApplication.getController("MealPlanGroceryController");
        controller = new MealPlanIngredientController(this,mealPlanGroceryController);

    }

    private void setupViews() {
        setContentView(R.layout.activity_meal_planner_add_ingredients);
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The left text action is hidden so that only the back arrow appears on the left; the
        // right button becomes Done.
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mRightButton.setText(R.string.global_label_DONE);
        navigationBar.setTitle(getStringFromResource("Add_ingredient"));
        ingredientNameEditText = findViewById(R.id.name_your_ingredients_edit_text_view);
        ingredientNameEditText.setHint(R.string.Add_ingredients_title);
        TextView exampleHeading = findViewById(R.id.example_textView);
        exampleHeading.setText(R.string.examples);
        TextView firstExample = findViewById(R.id.example_one);
        firstExample.setText(R.string.Example_text_one);
        TextView secondExample = findViewById(R.id.example_two);
        secondExample.setText(R.string.Example_text_two);
        TextView thirdExample = findViewById(R.id.example_three);
        thirdExample.setText(R.string.Example_text_three);
        MealPlannerAddIngredientsActivity mealPlannerAddIngredientsActivity = this;
        navigationBar.mRightButton.setOnClickListener((v)-> mealPlannerAddIngredientsActivity.onAddButtonClick(v));
        navigationBar.mBackButton.setOnClickListener((v)-> mealPlannerAddIngredientsActivity.onBackButtonClick(v));
    }

    private void onAddButtonClick(View view) {
        // The text is sent exactly as typed, including empty or whitespace-only input; any checks
        // are left to the controller.
        controller.OnAddButtonClick(ingredientNameEditText.getText().toString());
    }

    private void onBackButtonClick(View view) {
        controller.OnBackButtonClick();
    }

    @Override
    public void OnDestroy() {
        // Removes only the "MealPlanIngredientController" key; the grocery controller registered
        // by the other activity is left in place.
        mDsmApplication.removeController("MealPlanIngredientController");
    }

    @Override
    public void NavigateToPreviousView() {
       finish();
    }

    @Override
    public String GetClassName() {
        return "MealPlannerAddIngredientsActivity";
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }
}
