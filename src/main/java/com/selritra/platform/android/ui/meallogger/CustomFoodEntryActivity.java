/*
 * Collects a food title and five nutrient values (carbs, calories, fat, protein, sodium) and
 * passes them as text to a CustomFoodEntryController when Done is pressed. readIntentExtras builds
 * that controller from the intent's search key, meal type and entry time, plus the FoodDiary and
 * MealPlanFoodSearch controllers already held by the application. Because it runs first, the
 * controller exists before setUpViews calls OnViewLoaded. The controller's navigation callbacks
 * open FoodServingSelectionActivity with the food item and the title extra. Errors open a
 * PopUpDialog. A static field exposes the most recently created live instance.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CustomFoodEntryController;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.controllers.MealPlanFoodSearchController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.views.ICustomFoodEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * The Class CustomFoodEntryActivity implements a View which just shows 5 edit box with heading and empty value
 */
public class CustomFoodEntryActivity extends DsmActivity implements ICustomFoodEntryView
{
    /**
     * Read as an int; the value 1 makes readIntentExtras drop any search key.
     */
    public static final String INTENT_EXTRA_INT_LAUNCH_MODE = "launch_mode";
	/** Extra string used to pass the meal type to this activity. */
	public static final String INTENT_EXTRA_STRING_MEAL_TYPE = "meal_type";
	/**
	 * Not read by this screen except to be copied into the serving-selection intent.
	 */
	public static final String INTENT_EXTRA_STRING_TITLE = "title";
	public static final String INTENT_EXTRA_STRING_SEARCH_KEY = "search_key";

	private CustomFoodEntryController controller;
	private EditText titleEditText;
	private EditText carbsEditText;
	private EditText caloriesEditText;
	private EditText fatEditText;
	private EditText proteinEditText;
	private EditText sodiumEditText;
	private NavigationBar navigationBar;
    private String searchKey;
    /**
     * Set at the end of onCreate. onDestroy clears it only while it still points to that activity,
     * so an older instance's teardown never wipes a newer one.
     */
    static CustomFoodEntryActivity instance;

	private final int initialMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		readIntentExtras();
		setUpViews();

		instance = this;
	}


	private void readIntentExtras()
	{
		// launch mode 1 ignores any passed search key
		if (getIntent().getIntExtra(CustomFoodEntryActivity.INTENT_EXTRA_INT_LAUNCH_MODE, 0) == 1
				|| !getIntent().hasExtra(CustomFoodEntryActivity.INTENT_EXTRA_STRING_SEARCH_KEY))
		{
			// searchKey stays null in launch mode 1 or when the extra is absent; otherwise it
			// takes the extra's value.
			searchKey = null;
		}
		else
			searchKey = getIntent().getStringExtra(CustomFoodEntryActivity.INTENT_EXTRA_STRING_SEARCH_KEY);

		// Defaults apply when an extra is absent: meal type 1 and entry time 0.
		int mealType = getIntent().getIntExtra(CustomFoodEntryActivity.INTENT_EXTRA_STRING_MEAL_TYPE, 1);
		long entryDateTime = getIntent().getLongExtra("entryDateTime", 0);
		// The casts here and below mean whatever is registered under these two keys must have
		// exactly these controller types.
		MealPlanFoodSearchController mealPlanFoodSearchController = (MealPlanFoodSearchController) mDsmApplication.getController("MealPlanFoodSearchController");

		controller = new CustomFoodEntryController(this, searchKey, (FoodDiaryController) mDsmApplication.getController("FoodDiaryController"), mealPlanFoodSearchController, mealType, entryDateTime);

		// OnDestroy removes the registration under this same key.
		mDsmApplication.registerController("CustomFoodEntryController", controller);
	}

	/**
	 * Sets up the navigation bar and the nutrient entry fields.
	 */
	private void setUpViews()
	{
		setContentView(R.layout.activity_custom_food_entry);
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		navigationBar.mLeftAction.setOnClickListener(view -> onCancelClicked(view));
		navigationBar.mRightButton.setVisibility(View.VISIBLE);
		navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
		navigationBar.mRightButton.setOnClickListener(view -> onDoneClicked(view));

		titleEditText = (EditText) findViewById(R.id.custom_food_entry_view_header_textview);
		RelativeLayout carbsLayout = (RelativeLayout) findViewById(R.id.custom_food_entry_view_for_carbs);

		TextView viewCarbs = (TextView) carbsLayout.findViewById(R.id.custom_food_entry_item_view_ingredients_text_view);
		viewCarbs.setText(getString(R.string.CustomFoodEntryView_label_CARBS));
		carbsEditText = (EditText) carbsLayout.findViewById(R.id.custom_food_entry_item_view_edit_text);
		
		// Posted to run 100 ms later instead of inline. The delayed call shows the keyboard and
		// focuses the title field, not the carbs field found just above.
		scheduleFocusRequest();
		
		TextView carbUnits = (TextView) carbsLayout.findViewById(R.id.custom_food_entry_item_unit_text_view);
		carbUnits.setText(getString(R.string.CustomFoodEntryView_label_GRAMS));
		TextView carbOptional = (TextView) carbsLayout.findViewById(R.id.custom_food_entry_item_view_optional_text_view);
		// Only the carbs row hides its optional label; the other four rows keep what the layout
		// shows.
		carbOptional.setVisibility(View.GONE);

		RelativeLayout caloriesLayout = (RelativeLayout) findViewById(R.id.custom_food_entry_view_for_calories);
		TextView viewCalories = (TextView) caloriesLayout.findViewById(R.id.custom_food_entry_item_view_ingredients_text_view);
		viewCalories.setText(getString(R.string.CustomFoodEntryView_label_CALORIES));
		caloriesEditText = (EditText) caloriesLayout.findViewById(R.id.custom_food_entry_item_view_edit_text);
		TextView calorieUnits = (TextView) caloriesLayout.findViewById(R.id.custom_food_entry_item_unit_text_view);
		calorieUnits.setText(getString(R.string.CustomFoodEntryView_label_CAL));

		RelativeLayout fatLayout = (RelativeLayout) findViewById(R.id.custom_food_entry_view_for_fat);
		TextView viewFat = (TextView) fatLayout.findViewById(R.id.custom_food_entry_item_view_ingredients_text_view);
		viewFat.setText(getString(R.string.CustomFoodEntryView_label_FAT));
		fatEditText = (EditText) fatLayout.findViewById(R.id.custom_food_entry_item_view_edit_text);
		TextView fatUnits = (TextView) fatLayout.findViewById(R.id.custom_food_entry_item_unit_text_view);
		fatUnits.setText(getString(R.string.CustomFoodEntryView_label_GRAMS));

		RelativeLayout proteinLayout = (RelativeLayout) findViewById(R.id.custom_food_entry_view_for_protein);
		TextView viewProtein = (TextView) proteinLayout.findViewById(R.id.custom_food_entry_item_view_ingredients_text_view);
		viewProtein.setText(getString(R.string.CustomFoodEntryView_label_PROTEIN));
		proteinEditText = (EditText) proteinLayout.findViewById(R.id.custom_food_entry_item_view_edit_text);
		TextView proteinUnits = (TextView) proteinLayout.findViewById(R.id.custom_food_entry_item_unit_text_view);
		proteinUnits.setText(getString(R.string.CustomFoodEntryView_label_GRAMS));

		RelativeLayout sodiumLayout = (RelativeLayout) findViewById(R.id.custom_food_entry_view_for_sodium);
		TextView viewSodium = (TextView) sodiumLayout.findViewById(R.id.custom_food_entry_item_view_ingredients_text_view);
		viewSodium.setText(getString(R.string.CustomFoodEntryView_label_SODIUM));
		sodiumEditText = (EditText) sodiumLayout.findViewById(R.id.custom_food_entry_item_view_edit_text);
		// Sodium is the last field, so its Done key is handled by handleEditorAction, which hides
		// the keyboard.
		sodiumEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		sodiumEditText.setOnEditorActionListener((view, actionId, keyEvent) -> handleEditorAction(view, actionId, keyEvent));

		TextView sodiumUnits = (TextView) sodiumLayout.findViewById(R.id.custom_food_entry_item_unit_text_view);
		sodiumUnits.setText(getString(R.string.CustomFoodEntryView_label_MG));

		// Called after every field exists, since SetTitle and the other callbacks write into these
		// views.
		controller.OnViewLoaded();

	}
	
	private void onCancelClicked(View v)
	{
		controller.OnCancelClick();
	}
	
	private void onDoneClicked(View v)
	{
		// Passes all six fields as raw strings, empty ones included, in the order title, carbs,
		// calories, fat, protein, sodium. No parsing happens here.
		controller.OnDoneButtonClick(titleEditText.getText().toString(), carbsEditText.getText().toString(),
				caloriesEditText.getText().toString(), fatEditText.getText().toString(), proteinEditText.getText().toString(), sodiumEditText.getText().toString());
	}
	
	private static boolean handleEditorAction(TextView v, int actionId, KeyEvent event)
	{

		// Returning true consumes the Done action after the keyboard is hidden. Any other action
		// returns false so the default handling continues.
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			ViewUtils.hideVirturalKeyboard((EditText) v);
			return true;
		}
		
		return false;
	}

	
	private void scheduleFocusRequest()
	{
		
		new Handler().postDelayed(() -> showKeyboardAndFocus(), 100);
		
	}
	
	private void showKeyboardAndFocus()
	{
		// Uses the application context for the keyboard call, then moves focus to the title.
		ViewUtils.showVirturalKeyboard(this.getApplicationContext());
		titleEditText.requestFocus();
	}



    @Override
	public void onBackPressed()
	{
		// Back closes the screen directly without informing the controller, unlike the Cancel
		// button, which goes through OnCancelClick.
		super.onBackPressed();
		finish();
	}

	@Override
	public void GotoToPreviousView()
	{
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public Presenter GetPresenter()
	{
		return controller;
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}

    /**
     * Returns null once that instance has been destroyed, or before any has been created.
     */
    public static CustomFoodEntryActivity getInstance()
	{
		return instance;
	}

	@Override
	public void NavigateToServingSelectionView(ElogFoodItemDTO foodInfo)
	{

		// Hides the keyboard using the carbs field and keeps this activity on the stack, unlike
		// the meal-planner variant below, which finishes it.
		ViewUtils.hideVirturalKeyboard(carbsEditText);

		Intent listIntent = new Intent(this, FoodServingSelectionActivity.class);

		listIntent.putExtra("food_dto", foodInfo);
		listIntent.putExtra(CustomFoodEntryActivity.INTENT_EXTRA_STRING_TITLE, getIntent().getStringExtra(CustomFoodEntryActivity.INTENT_EXTRA_STRING_TITLE));

		startActivity(listIntent);
	}
	
	@Override
	public void NavigateToServingSelectionViewFromMealPlanner(ElogFoodItemDTO foodInfo, long entryDateTime)
	{
		ViewUtils.hideVirturalKeyboard(carbsEditText);
		Intent listIntent = new Intent(this, FoodServingSelectionActivity.class);
		listIntent.putExtra("food_dto", foodInfo);
		listIntent.putExtra(CustomFoodEntryActivity.INTENT_EXTRA_STRING_TITLE, getIntent().getStringExtra(CustomFoodEntryActivity.INTENT_EXTRA_STRING_TITLE));
		// Adds the entry time under "date", then finishes this screen so going back from serving
		// selection skips it.
		listIntent.putExtra("date", entryDateTime);
		startActivity(listIntent);
		finish();
	}
	
	@Override
	public void SetTitle(String title)
	{
		this.titleEditText.setText(title);
	}


	@Override
	public void ShowErrorDialog(IDialogAttributes dialogAttributes)
	{
		// The cast requires the platform DialogAttributes class; any other IDialogAttributes
		// implementation throws ClassCastException. The dialog's result under request code 1
		// reaches onActivityResult, which only forwards it to super.
		DialogAttributes customDialogData = (DialogAttributes) dialogAttributes;
		
		Intent dialogIntent = new Intent(this, PopUpDialog.class);
		dialogIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		dialogIntent.putExtra("DialogAttributes", customDialogData);
		startActivityForResult(dialogIntent, 1);		
	}


	@Override
	protected void onDestroy ()
	{
		this.OnDestroy();
		// Cleared only when it still refers to this activity.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
	
	@Override
	public void OnDestroy()
	{
		// Removes the registration under the key used in readIntentExtras, then drops the
		// reference, so GetPresenter returns null afterwards.
		mDsmApplication.removeController("CustomFoodEntryController");
		controller = null;
	}
}
