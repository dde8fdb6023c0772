package com.selritra.platform.android.ui.meallogger;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.FoodDiaryAddAdditionalCarbsController;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.views.IFoodDiaryAddAdditionalCarbsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

/**
 * Screen for adding carbs to one food item. Its controller is registered with the application
 * under a string key and removed again under the same key in OnDestroy.
 */
public class FoodDiaryAddAdditionalCarbsActivity extends DsmActivity implements IFoodDiaryAddAdditionalCarbsView
{
    /**
     * Intent extra String
     */
    public static final String INTENT_EXTRA_STRING_FOOD_ID = "foodId";

    /**
     * Controller
     */
    private FoodDiaryAddAdditionalCarbsController controller;

    /**
     * Navigation Bar
     */
    private NavigationBar navigationBar;

    /**
     * Carb Edit Text
     */
    private EditText carbsEditText;

    /**
     * Meal Title Edit Text
     */
    private EditText mealTitleEditText;

    /**
     * Add new food item Label
     */
    private TextView addNewFoodItemLabel;


    /**
     * This method is called when @FoodDiaryAddAdditionalCarbsActivity is created
     */

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // When the SQL environment is lost, the activity finishes before the controller or views
        // are built, so every field stays null and currentInstance is not updated.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // initController must run before initViews, because initViews ends by calling
        // controller.OnViewLoaded().
        initController();
        initViews();
        // Set only after setup has finished, so an instance that finished early is never returned
        // by getInstance.
        currentInstance = this;
    }


    /**
     * Removes the controller and releases the navigation bar
     */
    @Override
    public void OnDestroy()
    {
        // With no application object there is nothing to unregister, so the method returns without
        // touching the fields.
        if (mDsmApplication == null)
        {
            return;
        }
        // This key must match the one used in initController, or the controller stays registered
        // after the screen closes.
        mDsmApplication.removeController("FoodDiaryAddAdditionalCarbsController");
        navigationBar = null;
    }

    /**
     * Init controller @FoodDiaryAddAdditionalCarbsController
     */
    private void initController()
    {
        FoodDiaryController foodDiaryController = (FoodDiaryController) mDsmApplication.getController("FoodDiaryController");
        // A missing extra gives a null foodId, which is passed to the controller as is.
        String foodId = getIntent().getStringExtra(INTENT_EXTRA_STRING_FOOD_ID);
        controller = new FoodDiaryAddAdditionalCarbsController(this, foodDiaryController, foodId);
        mDsmApplication.registerController("FoodDiaryAddAdditionalCarbsController", controller);
    }


    /**
     * Init views of @FoodDiaryAddAdditionalCarbsActivity
     */
    private void initViews()
    {
        setContentView(R.layout.activity_food_diary_add_additional_carb);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.setTitle(getResources().getString(R.string.FoodDiaryView_ADDITIONAL_CARBS_TITLE));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
        // Cancel and Done are wired through the navigation bar's public button fields, not through
        // the layout.
        navigationBar.mLeftAction.setOnClickListener(this::onCancelClick);
        navigationBar.mRightButton.setOnClickListener(this::onDoneClick);

        carbsEditText = (EditText) findViewById(R.id.food_diary_additional_carbs_add_carb);
        carbsEditText.requestFocus();

        mealTitleEditText = (EditText) findViewById(R.id.food_diary_additional_carbs_meal_title);

        addNewFoodItemLabel = (TextView) findViewById(R.id.add_additional_carbs_add_a_new_food_item_label);

        mealTitleEditText.setOnEditorActionListener(this::onEditorAction);

        mealTitleEditText.setOnFocusChangeListener(this::onMealTitleFocusChange);

        addNewFoodItemLabel.setOnClickListener(this::onAddNewFoodItemClick);

        controller.OnViewLoaded();
    }

    /**
     * Click listener of cancel button
     *
     * @param view
     */
    private void onCancelClick(View view)
    {
        NavigateToFoodPreviousView();
    }

    /**
     * Click listener of done button
     *
     * @param view
     */
    private void onDoneClick(View view)
    {

        controller.OnDoneButtonClick(carbsEditText.getText().toString(), mealTitleEditText.getText().toString());
    }

    /**
     * Editor actiono listener over meal title
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // The keyboard's Done action on the meal title does the same as the Done button. Returning
        // false leaves the event unconsumed, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            controller.OnDoneButtonClick(carbsEditText.getText().toString(), mealTitleEditText.getText().toString());
        }

        return false;
    }


    /**
     * Focus change listener over meal title
     *
     * @param view
     * @param hasFocus
     */
    private void onMealTitleFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            ScrollView scrollView = (ScrollView) findViewById(R.id.food_diary_add_additional_carbs_scrollview);
            // Posting defers the scroll until the focus change has been handled, so getTop is read
            // from the layout as it is then.
            scrollView.post(() -> scrollToMealTitle(scrollView));

        }
    }

    /**
     * Scrolls view to meal title block
     *
     * @param scrollView
     */
    private void scrollToMealTitle(ScrollView scrollView)
    {
        scrollView.smoothScrollTo(0, mealTitleEditText.getTop());
    }


    /**
     * Add new ITEM button click
     *
     * @param view
     */
    private void onAddNewFoodItemClick(View view)
    {
        controller.OnAddNewFoodItemButtonClick();
    }


    /**
     *Sets carbValue inside edit text control
     *
     * @param carbVal
     */
    @Override
    public void SetCarbsValue(String carbVal)
    {
        carbsEditText.setText(carbVal);
    }


    /**
     * Set meals title inside meal title edit text
     *
     * @param mealTitle
     */
    @Override
    public void SetJustAddCarbName(String mealTitle)
    {
        mealTitleEditText.setText(mealTitle);
    }


    /**
     * Navigation methods for app transition
     */

    @Override
    public void NavigateToFoodPreviousView()
    {
        // pop last view from the screen
        finish();
    }

    @Override
    public void NavigateToFoodDetailsView()
    {
        Intent intent = new Intent(this, MealDetailsActivity.class);
        // The extra key and value must match what MealDetailsActivity reads; this target uses
        // "launchmode".
        intent.putExtra("launchmode", 1);
        // kick off the intent in standard way
        startActivity(intent);
    }

    @Override
    public void NavigateToAddNewFoodView()
    {
        Intent intentForDrillInToFoodDetails = new Intent(getApplicationContext(),
                CustomFoodEntryActivity.class);
        // This target uses the key "launch_mode" with value 2, which must match what
        // CustomFoodEntryActivity reads.
        intentForDrillInToFoodDetails.putExtra("launch_mode", 2);
        //start activity
        startActivity(intentForDrillInToFoodDetails);
    }

    /**
     * Invalid carb error dialog, shown through the food diary as the screen's other carb error is
     */
    @Override
    public void ShowInvalidCarbErrorDialog()
    {
        ((FoodDiaryController) mDsmApplication.getController("FoodDiaryController")).OnInvalidCarbsInput();
    }

    @Override
    public Presenter GetPresenter()
    {
        // The controller is the presenter for this view.
        return controller;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Releases the controller before the activity is destroyed
     */
    @Override
    protected void onDestroy()
    {
        // Unregister the controller before the framework tears the activity down.
        OnDestroy();
        if (currentInstance == this)
        {
            currentInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Last instance that finished onCreate setup and is not yet destroyed, read through getInstance.
     */
    static FoodDiaryAddAdditionalCarbsActivity currentInstance;

    public static FoodDiaryAddAdditionalCarbsActivity getInstance()
    {
        return currentInstance;
    }
}
