/*
 * Lets the user edit a lower and an upper carb limit for four meal rows. It passes field text to a
 * CarbRangeController and applies what comes back through the ICarbRangeView callbacks. Each row
 * is addressed by an int code: 1 breakfast, 3 lunch, 5 dinner, 12 snack. The focus handlers, the
 * Set/Show/Hide/Get callbacks and the controller calls all switch on that code. The controller
 * must exist before setUpViews runs, because setUpViews ends with OnViewLoaded. The two
 * confirmation dialogs run as PopUpDialog activities, and their answers come back through
 * onActivityResult under request codes 2 and 3.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CarbRangeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ICarbRangeView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class CarbRangeActivity extends DsmActivity implements ICarbRangeView
{
	/**
	 * Created in setUpController before any view exists and registered with the application under
	 * "CarbRangeController". OnDestroy sets it to null, which is why onBackPressed checks it
	 * first.
	 */
	private CarbRangeController controller;
	private ScrollView			carbRangeScrollView;
	
	private EditText			breakfastLowerLimitEdit;
	private EditText			breakfastUpperLimitEdit;
	private TextView			breakfastErrorText;
	private EditText			lunchLowerLimitEdit;
	private EditText			lunchUpperLimitEdit;
	private TextView			lunchErrorText;
	private EditText			dinnerLowerLimitEdit;
	private EditText			dinnerUpperLimitEdit;
	private TextView			dinnerErrorText;
	private EditText			snackLowerLimitEdit;
	private EditText			snackUpperLimitEdit;
	private TextView			snackErrorText;

	private RelativeLayout		welcomeViewLayout;
	private RelativeLayout		welcomeFrontLayout;
	private TextView			welcomeDescriptionText;

	/**
	 * The limit field that last gained focus, starting with the breakfast lower field.
	 * onBackPressed clears its focus, so that field's focus-lost handler sends its current text to
	 * the controller after the cancel has been reported.
	 */
	private EditText			focusedEditText;
	private NavigationBar		navigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When the base class has flagged the SQL environment as lost, the activity closes before
		// any controller is made or registered. No callback can then reach a half-built screen.
		if(mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		
		// Order matters: setUpViews finishes by calling controller.OnViewLoaded, so the controller
		// has to be created and registered first.
		setUpController();
		setUpViews();
	}

	/**
	 * Method to setup required UI views
	 */
	

	private void setUpViews()
	{
		setContentView(R.layout.activity_carb_range);
		welcomeViewLayout 		= (RelativeLayout) findViewById(R.id.food_diary_welcome_view_relativelayout);
		welcomeFrontLayout 		= (RelativeLayout) findViewById(R.id.food_diary_welcome_front_relativelayout);
		carbRangeScrollView 	= (ScrollView) findViewById(R.id.carb_range_view_relativelayout);
		welcomeDescriptionText	= (TextView)findViewById(R.id.food_diary_welcome_view_description);
		
		Button noBtn	= (Button) findViewById(R.id.food_diary_welcome_view_no);
		Button yesBtn	= (Button) findViewById(R.id.food_diary_welcome_view_yes);
		
		noBtn.setOnClickListener((v) -> onNoButtonClicked(v));
		yesBtn.setOnClickListener((v) -> onYesButtonClicked(v));

		// The left button is relabelled Cancel and the right one Done. Cancel is routed through
		// onBackPressed, so the button and the hardware back key share one path; Done goes
		// straight to the controller.
		navigationBar	= (NavigationBar) findViewById(R.id.global_app_header);
		navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		navigationBar.setTitle(getResources().getString(R.string.CarbRangeView_TITLE));
		navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
		navigationBar.mLeftAction.setOnClickListener((v) -> onCancelClicked(v));
		navigationBar.mRightButton.setOnClickListener((v) -> onDoneClicked(v));
		LinearLayout breakfastView		= (LinearLayout) findViewById(R.id.carb_range_breakfast_view);
		LinearLayout lunchView			= (LinearLayout) findViewById(R.id.carb_range_lunch_view);
		LinearLayout dinnerView			= (LinearLayout) findViewById(R.id.carb_range_dinner_view);
		LinearLayout snackView			= (LinearLayout) findViewById(R.id.carb_range_snack_view);

		// All four rows inflate the same item layout, so each child is looked up inside its own
		// row container. Searching from the activity would return the first row's view every time.
		TextView breakfastMealType	= (TextView) breakfastView.findViewById(R.id.carb_range_list_view_meal_type);
		TextView lunchMealType 		= (TextView) lunchView.findViewById(R.id.carb_range_list_view_meal_type);
		TextView dinnerMealType		= (TextView) dinnerView.findViewById(R.id.carb_range_list_view_meal_type);
		TextView snackMealType 		= (TextView) snackView.findViewById(R.id.carb_range_list_view_meal_type);
		TextView snackRecommendedRange 	= (TextView) snackView.findViewById(R.id.carb_range_list_view_recommended_range);
		
		breakfastMealType.setText(getResources().getString(R.string.LBL_BREAKFAST));
		lunchMealType.setText(getResources().getString(R.string.LBL_LUNCH));
		dinnerMealType.setText(getResources().getString(R.string.LBL_DINNER));
		snackMealType.setText(getResources().getString(R.string.FoodDiaryView_label_SNACK));
		
		// Only the snack row hides its recommended-range label; the other three rows keep what the
		// layout gives them.
		snackRecommendedRange.setVisibility(View.GONE);
		
		breakfastLowerLimitEdit	= (EditText) breakfastView.findViewById(R.id.carb_range_list_item_low_value);
		breakfastUpperLimitEdit	= (EditText) breakfastView.findViewById(R.id.carb_range_list_item_high_value);
		breakfastErrorText		= (TextView) breakfastView.findViewById(R.id.carb_range_list_view_error_textview);
		
		lunchLowerLimitEdit		= (EditText) lunchView.findViewById(R.id.carb_range_list_item_low_value);
		lunchUpperLimitEdit		= (EditText) lunchView.findViewById(R.id.carb_range_list_item_high_value);
		lunchErrorText			= (TextView) lunchView.findViewById(R.id.carb_range_list_view_error_textview);
		
		dinnerLowerLimitEdit	= (EditText) dinnerView.findViewById(R.id.carb_range_list_item_low_value);
		dinnerUpperLimitEdit	= (EditText) dinnerView.findViewById(R.id.carb_range_list_item_high_value);
		dinnerErrorText			= (TextView) dinnerView.findViewById(R.id.carb_range_list_view_error_textview);
		
		snackLowerLimitEdit		= (EditText) snackView.findViewById(R.id.carb_range_list_item_low_value);
		snackUpperLimitEdit		= (EditText) snackView.findViewById(R.id.carb_range_list_item_high_value);
		snackErrorText			= (TextView) snackView.findViewById(R.id.carb_range_list_view_error_textview);
		
		// Breakfast lower starts focused. focusedEditText is set by hand because the focus
		// listeners are attached further down and would not see this first focus.
		breakfastLowerLimitEdit.requestFocus();
		focusedEditText = breakfastLowerLimitEdit;
		// The upper fields ask the keyboard for a Next action. The snack upper field is the last
		// one on the form, so it gets Done instead.
		breakfastUpperLimitEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		lunchUpperLimitEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		dinnerUpperLimitEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		snackUpperLimitEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Each field reacts to both directions of focus change. Gaining focus records it in
		// focusedEditText. Losing focus passes its text and its meal code to the matching lower or
		// upper controller call.
		breakfastLowerLimitEdit.setOnFocusChangeListener((v, b) -> onBreakfastLowerFocusChanged(v, b));
		breakfastUpperLimitEdit.setOnFocusChangeListener((v, b) -> onBreakfastUpperFocusChanged(v, b));
		
		lunchLowerLimitEdit.setOnFocusChangeListener((v, b) -> onLunchLowerFocusChanged(v, b));
		lunchUpperLimitEdit.setOnFocusChangeListener((v, b) -> onLunchUpperFocusChanged(v, b));
		
		dinnerLowerLimitEdit.setOnFocusChangeListener((v, b) -> onDinnerLowerFocusChanged(v, b));
		dinnerUpperLimitEdit.setOnFocusChangeListener((v, b) -> onDinnerUpperFocusChanged(v, b));

		snackLowerLimitEdit.setOnFocusChangeListener((v, b) -> onSnackLowerFocusChanged(v, b));
		snackUpperLimitEdit.setOnFocusChangeListener((v, b) -> onSnackUpperFocusChanged(v, b));

		// Called last, once every field, label and listener is in place, because the view
		// callbacks the controller can trigger write into these views.
		controller.OnViewLoaded();
	};

	/**
	 * Click listeners
	 */
	
	private void onNoButtonClicked(View v)
	{
		controller.OnCarbRangeInfoViewNoButtonClick();
	}
	
	private void onYesButtonClicked(View v)
	{
		
		// Asks for the soft keyboard to be shown and reports Yes to the controller. It then swaps
		// the welcome panel for the form: navigation bar shown, welcome layout gone, scroll view
		// visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		controller.OnCarbRangeInfoViewYesButtonClick();
		navigationBar.showNavigationBar();
		welcomeViewLayout.setVisibility(View.GONE);
		carbRangeScrollView.setVisibility(View.VISIBLE);
	}
	
	private void onCancelClicked(View v)
	{
		// Cancel reuses the back-key path, so both report OnCancelButtonClick and clear the
		// focused field.
		onBackPressed();
	}
	
	private void onDoneClicked(View v)
	{
		controller.OnDoneButtonClick();
	}
	
	private void onBreakfastLowerFocusChanged(View v, boolean b)
	{
		// Focus lost sends the breakfast lower text with code 1; focus gained only records the
		// field. The seven handlers below repeat this pattern with codes 1, 3, 5 and 12.
		if(!b)
			controller.OnCarbRangeLowerLimitEditComplete(breakfastLowerLimitEdit.getText().toString(), 1);
		
		else
			focusedEditText = breakfastLowerLimitEdit;
	}
	
	private void onBreakfastUpperFocusChanged(View v, boolean b)
	{
		if(!b)
			controller.OnCarbRangeUpperLimitEditComplete(breakfastUpperLimitEdit.getText().toString(), 1);
		
		else
			focusedEditText = breakfastUpperLimitEdit;
	}
	
	private void onLunchLowerFocusChanged(View v, boolean b)
	{
		if(!b)
			controller.OnCarbRangeLowerLimitEditComplete(lunchLowerLimitEdit.getText().toString(), 3);
		
		else
			focusedEditText = lunchLowerLimitEdit;
	}
	
	private void onLunchUpperFocusChanged(View v, boolean b)
	{
		if(!b)
			controller.OnCarbRangeUpperLimitEditComplete(lunchUpperLimitEdit.getText().toString(), 3);
		
		else
			focusedEditText = lunchUpperLimitEdit;
	}
	
	private void onDinnerLowerFocusChanged(View v, boolean b)
	{
		if(!b)
			controller.OnCarbRangeLowerLimitEditComplete(dinnerLowerLimitEdit.getText().toString(), 5);
		
		else
			focusedEditText = dinnerLowerLimitEdit;
	}
	
	private void onDinnerUpperFocusChanged(View v, boolean b)
	{
		if(!b)
			controller.OnCarbRangeUpperLimitEditComplete(dinnerUpperLimitEdit.getText().toString(), 5);
		
		else
			focusedEditText = dinnerUpperLimitEdit;
	}
	
	private void onSnackLowerFocusChanged(View v, boolean b)
	{
		if(!b)
			controller.OnCarbRangeLowerLimitEditComplete(snackLowerLimitEdit.getText().toString(), 12);
		
		else
			focusedEditText = snackLowerLimitEdit;
	}
	
	private void onSnackUpperFocusChanged(View v, boolean b)
	{
		if(!b)
			controller.OnCarbRangeUpperLimitEditComplete(snackUpperLimitEdit.getText().toString(), 12);
		
		else
			focusedEditText = snackUpperLimitEdit;
	}

	/************** FRAMEWORK CODE ************/

	private void setUpController()
	{
		controller = new CarbRangeController(this);
		// Registered under a fixed key so it can be fetched from the application object. OnDestroy
		// removes the same key.
		mDsmApplication.registerController("CarbRangeController", controller);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Marks this activity as current again before handling the result, since a PopUpDialog
		// activity ran in between.
		mDsmApplication.setCurrentActivity(this);
		super.onActivityResult(requestCode, resultCode, data);
		
		// The request codes match the ones used by ShowMaxCarbsExceededDialog (2) and
		// ShowCancelConfirmationDialog (3). RESULT_OK maps to the dialog's Yes and any other
		// result code to No. Any other request code is ignored.
		switch(requestCode)
		{
			// max carbs exceeded dialog
			case 2:
			
				if(resultCode == RESULT_OK)
				{
					controller.OnMaxCarbsExceededDialogYesButtonClick();
				}
				
				else
				{
					controller.OnMaxCarbsExceededDialogNoButtonClick();
				}
				
				break;
				
			// cancel confirmation dialog
			case 3:
				
				if(resultCode == RESULT_OK)
				{
					controller.OnCancelConfirmationDialogYesButtonClick();
				}
				
				else
				{
					controller.OnCancelConfirmationDialogNoButtonClick();
				}
				
				break;
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#ShowCarbRangeInfoView(java.lang.String)
	 */
	@Override
	public void ShowCarbRangeInfoView(String description)
	{
		// Hides the navigation bar and the form, then shows the welcome panel with the given
		// description. bringToFront raises the front layout above its siblings so the panel draws
		// on top.
		navigationBar.hideNavigationBar();
		carbRangeScrollView.setVisibility(View.GONE);
		welcomeViewLayout.setVisibility(View.VISIBLE);
		welcomeFrontLayout.bringToFront();
		welcomeDescriptionText.setText(description);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#NavigateToFoodDiaryView()
	 */
	@Override
	public void NavigateToFoodDiaryView()
	{
		// Apart from the early exit in onCreate, this is the only call to finish in the class.
		// Neither the back key nor Cancel closes the activity by itself.
		finish();
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#ShowMaxCarbsExceededDialog(com.selritra.mobile.diabetes.feedback.IDialogAttributes)
	 */
	@Override
	public void ShowMaxCarbsExceededDialog(IDialogAttributes dialogAttributes)
	{
		// The attributes are cast to Parcelable so they can travel in the intent. Any
		// IDialogAttributes passed here must also be Parcelable, or the cast throws
		// ClassCastException.
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);				
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);				
		startActivityForResult(intent, 2);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#SetCarbRangeLowerLimit(java.lang.String, int)
	 */
	@Override
	public void SetCarbRangeLowerLimit(String lowerLimit, int mealType)
	{
		// Codes other than 1, 3, 5 and 12 fall through and change nothing. The cursor is moved to
		// the end of the new text; for example, setting "45" leaves it at index 2.
		switch (mealType)
		{
			case 1:
				
				breakfastLowerLimitEdit.setText(lowerLimit);
				breakfastLowerLimitEdit.setSelection(lowerLimit.length());
				break;
				
			case 3:
				
				lunchLowerLimitEdit.setText(lowerLimit);
				lunchLowerLimitEdit.setSelection(lowerLimit.length());
				break;
				
			case 5:
				
				dinnerLowerLimitEdit.setText(lowerLimit);
				dinnerLowerLimitEdit.setSelection(lowerLimit.length());
				break;
				
			case 12:
				
				snackLowerLimitEdit.setText(lowerLimit);
				snackLowerLimitEdit.setSelection(lowerLimit.length());
				break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#SetCarbRangeUpperLimit(java.lang.String, int)
	 */
	@Override
	public void SetCarbRangeUpperLimit(String upperLimit, int mealType)
	{
		// Same code-to-row mapping as SetCarbRangeLowerLimit, applied to the upper fields.
		switch (mealType)
		{
			case 1:
				
				breakfastUpperLimitEdit.setText(upperLimit);
				breakfastUpperLimitEdit.setSelection(upperLimit.length());
				break;

			case 3:
				
				lunchUpperLimitEdit.setText(upperLimit);
				lunchUpperLimitEdit.setSelection(upperLimit.length());
				break;
				
			case 5:
				
				dinnerUpperLimitEdit.setText(upperLimit);
				dinnerUpperLimitEdit.setSelection(upperLimit.length());
				break;
				
			case 12:
				
				snackUpperLimitEdit.setText(upperLimit);
				snackUpperLimitEdit.setSelection(upperLimit.length());
				break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#ShowErrorMessage(java.lang.String, int)
	 */
	@Override
	public void ShowErrorMessage(String errorMessage, int mealType)
	{
		// Writes the message into the row's error label and makes it visible. HideErrorMessage
		// only hides the label and leaves the old text in place.
		switch (mealType)
		{
			case 1:
				
				breakfastErrorText.setText(errorMessage);
				breakfastErrorText.setVisibility(View.VISIBLE);
				break;
				
			case 3:
				
				lunchErrorText.setText(errorMessage);
				lunchErrorText.setVisibility(View.VISIBLE);
				break;
				
			case 5:
				
				dinnerErrorText.setText(errorMessage);
				dinnerErrorText.setVisibility(View.VISIBLE);
				break;
				
			case 12:
				
				snackErrorText.setText(errorMessage);
				snackErrorText.setVisibility(View.VISIBLE);
				break;
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#HideErrorMessage(int)
	 */
	@Override
	public void HideErrorMessage(int mealType)
	{
		switch (mealType)
		{
			case 1:
				
				breakfastErrorText.setVisibility(View.GONE);
				break;
				
			case 3:
				
				lunchErrorText.setVisibility(View.GONE);
				break;
				
			case 5:
				
				dinnerErrorText.setVisibility(View.GONE);
				break;
				
			case 12:
				
				snackErrorText.setVisibility(View.GONE);
				break;
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#GetCarbRangeLowerLimit(int)
	 */
	@Override
	public String GetCarbRangeLowerLimit(int mealType)
	{
		// Returns the raw field text, which may be empty and is not parsed here.
		switch (mealType)
		{
			case 1:
				
				return breakfastLowerLimitEdit.getText().toString();
				
			case 3:
				
				return lunchLowerLimitEdit.getText().toString();
				
			case 5:
				
				return dinnerLowerLimitEdit.getText().toString();
				
			case 12:
				
				return snackLowerLimitEdit.getText().toString();
		}		
		
		// Reached only for a code other than 1, 3, 5 or 12, so callers get null for an unknown
		// meal type.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#GetCarbRangeUpperLimit(int)
	 */
	@Override
	public String GetCarbRangeUpperLimit(int mealType)
	{
		switch (mealType)
		{
			case 1:
				
				return breakfastUpperLimitEdit.getText().toString();
				
			case 3:
				
				return lunchUpperLimitEdit.getText().toString();
				
			case 5:
				
				return dinnerUpperLimitEdit.getText().toString();
				
			case 12:
				
				return snackUpperLimitEdit.getText().toString();
		}		
		
		// Same rule as the lower-limit getter: an unknown meal code yields null.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.views.ICarbRangeView#ShowCancelConfirmationDialog(com.selritra.mobile.diabetes.feedback.IDialogAttributes)
	 */
	@Override
	public void ShowCancelConfirmationDialog(IDialogAttributes dialogAttributes)
	{
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);				
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);				
		// Request code 3 is what onActivityResult routes to the cancel-confirmation handlers.
		startActivityForResult(intent, 3);
	}

	@Override
	public void onBackPressed()
	{
		// Skipped once OnDestroy has set controller to null, or while the controller reports it is
		// being destroyed. The base onBackPressed is never called, so closing is left to
		// NavigateToFoodDiaryView.
		if(null != controller && !controller.IsDestroying())
		{
			controller.OnCancelButtonClick();
		}
		
		if(null != focusedEditText)
		{
			focusedEditText.clearFocus();
		}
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
	
	@Override
	protected void onDestroy ()
	{
		// Releases the controller and its registration before the framework's own teardown runs.
		this.OnDestroy();
		super.onDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// After the first run mDsmApplication is null, so a repeated call returns at once instead
		// of removing the registration twice.
		if(null == mDsmApplication)
		{
			return;
		}
		
		controller = null;
		
		mDsmApplication.removeController("CarbRangeController");
		mDsmApplication = null;
		navigationBar = null;
	}
}
