/*
 * The activity is the screen for one meal being logged, and it serves as the view for a
 * MealDetailsController. onCreate builds that controller over the shared FoodDiaryController and
 * registers it under "MealDetailsController". It then wires the layout and calls OnViewLoaded, so
 * the controller can push back the title, carb meter, servings, images and meal time through the
 * IMealDetailsView setters. Taps on the navigation buttons, list rows and footer labels are
 * forwarded to the controller. Pop-up dialogs and the date-time picker are started for a result,
 * and onActivityResult turns each request code into the matching controller callback. Leaving
 * through Cancel, Back or the food search path unregisters the controller and finishes the
 * activity.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.AnimationUtils;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AddMealController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.controllers.MealDetailsController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.ServingListModel;
import com.selritra.mobile.diabetes.views.IMealDetailsView;
import com.selritra.mobile.diabetes.views.INotesView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.elog.NotesFragment;

public class MealDetailsActivity extends DsmActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IMealDetailsView
{
	public static final int			LAUNCH_MODE_MEAL_DETAILS_ACTIVITY		= 1;
	public static final int			LAUNCH_MODE_MEAL_PLANNER				= 2;
	/**
	 * Request codes handed to startActivityForResult; onActivityResult switches on them, so each
	 * value must stay distinct from the others.
	 */
	private final int				REQUEST_CODE_DELETE_FOOD				= 1;
	private final int				REQUEST_CODE_DATE_PICKER				= 2;
	private final int				REQUEST_CODE_SNACK_TIME					= 3;
	private final int				REQUEST_CODE_NETWORK_ERROR				= 4;
	
	/**
	 * Created in injectDependencies and set to null in OnDestroy; every click handler dereferences
	 * it, so it is only usable between those two points.
	 */
	private MealDetailsController	mealDetailsController;
	private FoodServingAdapter		foodServingAdapter;
	private NavigationBar			navigationBar;
	private TextView				totalNutritionValueText;
	private TextView				nutritionNameLabel;
	private ListView				foodListView;
	private ImageView				gaugeMeterIcon;
	private ImageView				gaugeMeterIndicatorIcon;
	private TextView				carbsLowRangeText;
	private TextView				carbsHighRangeText;
	private NotesFragment			notesFragment;
	/**
	 * True after setup and again after SetMealTime or ShowFoodDiaryView; the first Save tap clears
	 * it, so further taps do not reach the controller until it is reset.
	 */
	private boolean					canSave;
	private RelativeLayout			snackTimeView;
	private RelativeLayout			notesLayout;
	private TextView				snackTimeLabel;
	private TextView				snackTimeValue;
	private TextView				myMealLabel;
	private TextView				savedMyMealsLabel;
	private TextView				addAdditionalCarbsLabel;
	private TextView				carbTotalText;
	private RelativeLayout			foodDetailsHeader;
	/**
	 * Set true only in initializeView and cleared on the first tap of the add-another-food label,
	 * so that tap reaches the controller once per activity instance.
	 */
	private boolean					canAddAnotherFood;
	private RecyclerView			foodImageRecyclerView;
	private RelativeLayout			carbRangeMeterLayout;
	private RelativeLayout			nutritionValueInfoLayout;
	/**
	 * Still null when the image adapter is built in initializeView; it is filled later by
	 * SetFoodImageList.
	 */
	private IStringList				foodImageList;
	private LinearLayout			foodImagesLayout;
	private LinearLayout			doubleImageLayout;
	private ImageView				singleImageView;
	private ImageView				doubleImageView1;
	private ImageView				doubleImageView2;
	private MealTypeViewFoodImagesAdapter foodImagesAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Order matters: initializeView ends with OnViewLoaded, which needs mealDetailsController,
		// so injection must come first.
		injectDependencies();
		initializeView();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * 
	 * injectDependencies
	 * 
	 * Inject Dependencies
	 * 
	 */
	private void injectDependencies()
	{
		// Gets an instance of the FoodDiaryController
		FoodDiaryController foodDiaryController = (FoodDiaryController) mDsmApplication.getController("FoodDiaryController");
		
		// Creates an instance of MealDetailsController, passing the foodDiaryController.
		mealDetailsController = new MealDetailsController(this, foodDiaryController);
		
		// Registering lets other screens fetch this controller by name; ShowFoodDiaryView and
		// NavigateToFoodSearchView remove it again before finishing.
		mDsmApplication.registerController("MealDetailsController", mealDetailsController);
	}
	
	/**
	 * 
	 * initializeView
	 * 
	 * Initialize the view
	 * 
	 */
	private void initializeView()
	{
		// Sets the content view '@layout/activity_meal_details'
		setContentView(R.layout.activity_meal_details);
		
		// Both one-shot guards start open for a fresh screen.
		canSave = true;
		canAddAnotherFood = true;
		// Gets a reference to the NavigationBar
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		
		// Sets the left action button label
		navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		
		// Sets a click listener to the left action button
		navigationBar.mLeftAction.setOnClickListener((view) -> {
			onCancelClick(view);
		});
		
		// The right button acts as Save; enableDisableNavigationBarRightButton later toggles it.
		navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
		
		navigationBar.mRightButton.setOnClickListener((view) -> {
			onSaveClick(view);
		});
		
		// Gets a reference to the RelativeLayout
		foodDetailsHeader = (RelativeLayout) findViewById(R.id.food_details_header);
		// The header, carb meter and nutrient info start hidden; the controller reveals the ones
		// it needs through SetCarbMeter or ShowNutrientHeaderView.
		foodDetailsHeader.setVisibility(View.GONE);
		
		carbRangeMeterLayout = (RelativeLayout) findViewById(R.id.carb_range_meter_layout);
		carbRangeMeterLayout.setVisibility(View.GONE);
		
		nutritionValueInfoLayout = (RelativeLayout) findViewById(R.id.nutrition_value_info_layout);
		nutritionValueInfoLayout.setVisibility(View.GONE);
		
		foodImageRecyclerView = (RecyclerView) findViewById(R.id.food_image_list);
		// Horizontal with reverseLayout set, so position 0 sits at the end where layout starts
		// (the right in left-to-right layouts), and later images stack toward the other side.
		LinearLayoutManager mealListLayoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, true);
		foodImageRecyclerView.setLayoutManager(mealListLayoutManager);
		// foodImageList is null here, so the adapter reports zero items until
		// UpdateUpdateDataSetChange gives it a list.
		foodImagesAdapter = new MealTypeViewFoodImagesAdapter(this, foodImageList);
		foodImageRecyclerView.setAdapter(foodImagesAdapter);
		
		foodImagesLayout = (LinearLayout) findViewById(R.id.food_images_layout);
		doubleImageLayout = (LinearLayout) findViewById(R.id.double_image_layout);
		singleImageView = (ImageView) findViewById(R.id.single_image_view);
		doubleImageView1 = (ImageView) findViewById(R.id.double_image_view1);
		doubleImageView2 = (ImageView) findViewById(R.id.double_image_view2);
		
		// Gets a reference to the TextView representing the total nutrition value
		totalNutritionValueText = (TextView) findViewById(R.id.total_nutrition_value);
		nutritionNameLabel = (TextView) findViewById(R.id.nutrition_name_label);
		
		// Gets a reference to 'MyMeals' label
		myMealLabel = (TextView) findViewById(R.id.food_details_mymeal_label);
		savedMyMealsLabel = (TextView) findViewById(R.id.food_details_saved_mymeals_label);
		
		// Set click listener to 'My Meals' label
		myMealLabel.setOnClickListener((view) -> {
			onMyMealLabelClick(view);
		});
		
		Bundle b = getIntent().getExtras();
		
		// Gets a reference to the ListView
		foodListView = (ListView) findViewById(R.id.food_list);
		// The activity handles both row taps and long presses itself, through onItemClick and
		// onItemLongClick.
		foodListView.setOnItemClickListener(this);
		foodListView.setOnItemLongClickListener(this);
		
		// Gets a reference to the ImageView
		gaugeMeterIcon = (ImageView) findViewById(R.id.food_details_gauge_meter_icon);
		gaugeMeterIndicatorIcon = (ImageView) findViewById(R.id.food_details_gauge_meter_indicator_icon);
		
		carbTotalText = (TextView) findViewById(R.id.food_detail_carb_total);
		
		// Gets a reference to the TextView representing carb low range
		carbsLowRangeText = (TextView) findViewById(R.id.food_details_carbs_low_range_textview);
		
		// Gets a reference to the TextView representing carb high range
		carbsHighRangeText = (TextView) findViewById(R.id.food_details_carbs_high_range_textview);
		
		notesFragment = (NotesFragment) this.getFragmentManager().findFragmentById(R.id.elog_fragment_for_notes);
		
		// Initialize ListViewAdapter
		foodServingAdapter = new FoodServingAdapter(this);
		
		// Creates a footer view to ListView
		createFooterView();
		
		// Called after createFooterView, so footer views such as snackTimeValue and
		// addAdditionalCarbsLabel exist when the controller calls back. foodServingAdapter also
		// exists, so SetFoodList can update it before it is attached.
		mealDetailsController.OnViewLoaded();
		
		// Sets the Adapter
		foodListView.setAdapter(foodServingAdapter);
		
	}
	
	// Click listeners
	
	private void onCancelClick(View view)
	{
		// Cancel discards nothing itself; it only takes the same exit path as Back.
		ShowFoodDiaryView();
	}
	
	private void onSaveClick(View view)
	{
		// The broadcast goes out on every tap, before the canSave check; OnDestroy sends the same
		// intent.
		sendBroadcast(new Intent("calorieMamaPhoto"));
		// Only the first tap after canSave was reset reaches OnDoneButtonClick. For example, a
		// double tap on Save calls the controller once.
		if (canSave == true)
		{
			mealDetailsController.OnDoneButtonClick();
		}
		canSave = false;
	}
	
	private void onMyMealLabelClick(View view)
	{
		mealDetailsController.OnMyMealStarIconClick();
	}
	
	/**
	 * 
	 * createFooterView
	 * 
	 * Creates a footer view for ListView
	 * 
	 */
	private void createFooterView()
	{
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout footerView = (RelativeLayout) inflater.inflate(R.layout.food_details_footer_view, null);
		
		// Kept hidden until ShowMealTime makes it visible and anchors the notes block under it.
		snackTimeView = (RelativeLayout) footerView.findViewById(R.id.food_details_footer_snack_time_view);
		
		// get a reference to the add another food label.
		TextView addAnotherFoodLabel = (TextView) footerView.findViewById(R.id.food_details_add_another_food_label);
		// Set a onclick listener
		addAnotherFoodLabel.setOnClickListener((view) -> {
			onAddAnotherFoodClick(view);
		});
		
		addAdditionalCarbsLabel = (TextView) footerView.findViewById(R.id.food_details_add_additional_carbs_label);
		addAdditionalCarbsLabel.setOnClickListener((view) -> {
			onAddAdditionalCarbsClick(view);
		});
		
		snackTimeLabel = (TextView) footerView.findViewById(R.id.food_details_snack_time_label);
		snackTimeValue = (TextView) footerView.findViewById(R.id.food_details_snack_time_value);
		snackTimeValue.setOnClickListener((view) -> {
			onMealTimeClick(view);
		});
		
		notesLayout = (RelativeLayout) footerView.findViewById(R.id.notes_lyt);
		
		// This overwrites the fragment found in initializeView. The footer fragment is the one
		// GetNotesView returns and OnDestroy releases. The footer is added as not selectable, so
		// it yields no item clicks.
		notesFragment = (NotesFragment) this.getFragmentManager().findFragmentById(R.id.elog_fragment_for_notes_footer);
		// Add footerview to listview.
		foodListView.addFooterView(footerView, null, false);
		
	}
	
	private void onAddAnotherFoodClick(View view)
	{
		// A second tap is ignored, because the flag is never set back to true in this activity.
		if (canAddAnotherFood == true)
		{
			mealDetailsController.OnAddAnotherFoodLabelClick();
			canAddAnotherFood = false;
		}
	}
	
	private void onAddAdditionalCarbsClick(View view)
	{
		mealDetailsController.OnAddAdditionalCarbLabelClick();
	}
	
	private void onMealTimeClick(View view)
	{
		mealDetailsController.OnMealTimePickerClick();
	}
	
	/**
	 * 
	 * onItemClick
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
	{
		// Footer rows are not selectable, so the position reaching the controller indexes a
		// serving row.
		mealDetailsController.OnFoodItemClick(position);
	}
	
	/**
	 * 
	 * onItemLongClick
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 *
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// The last row is the footer view
		int itemCount = foodListView.getAdapter().getCount();
		// The ListView wraps the adapter so that its count includes the footer row. With 3
		// servings, the count is 4: positions 0 to 2 go to the controller, and position 3, the
		// footer, returns false.
		if (position < itemCount - 1)
		{
			// The controller's boolean becomes the listener result, deciding whether the long
			// press is consumed.
			return mealDetailsController.OnFoodItemDeleteActionDone(position);
		}
		
		return false;
		
	}
	
	// Implement UI methods
	
	@Override
	public void SetTitle(String title)
	{
		navigationBar.setTitle(title);
	}
	
	/**
	 * A true isShowCarb shows the header and meter, rotates the indicator to carbMAD and fills
	 * both range labels. A false value hides the header, meter and both gauge icons.
	 */
	@Override
	public void SetCarbMeter(float carbMAD, String carbMAD_Low_Range, String carbMAD_High_Range, boolean isShowCarb)
	{
		if (isShowCarb)
		{
			foodDetailsHeader.setVisibility(View.VISIBLE);
			carbRangeMeterLayout.setVisibility(View.VISIBLE);
			
			// Rotates the meter indicator to show the current carbMAD
			gaugeMeterIndicatorIcon.startAnimation(AnimationUtils.getRotateAnimation(carbMAD));
			
			// Sets the carbs Low range value
			carbsLowRangeText.setText(carbMAD_Low_Range);
			
			// sets the carbs High range value
			carbsHighRangeText.setText(carbMAD_High_Range);
		}
		else
		{
			foodDetailsHeader.setVisibility(View.GONE);
			carbRangeMeterLayout.setVisibility(View.GONE);
			gaugeMeterIcon.setVisibility(View.GONE);
			gaugeMeterIndicatorIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * This swaps the carb meter for the nutrient info block and hides the additional-carbs label.
	 * The first argument fills the total-value text and the second fills the name label.
	 */
	@Override
	public void ShowNutrientHeaderView(String nutrientName, String nutrientImage)
	{
		carbRangeMeterLayout.setVisibility(View.GONE);
		addAdditionalCarbsLabel.setVisibility(View.GONE);
		foodDetailsHeader.setVisibility(View.VISIBLE);
		nutritionValueInfoLayout.setVisibility(View.VISIBLE);
		totalNutritionValueText.setText(nutrientName);
		nutritionNameLabel.setText(nutrientImage);
	}
	
	/**
	 * ShowMealTime
	 * makes snack time row visible
	 */
	@Override
	public void ShowMealTime(String mealTime)
	{
		// The snack-time row is revealed, and the notes layout gets a BELOW rule on it so the two
		// rows stack rather than overlap.
		snackTimeView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notesLayout.getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW, R.id.food_details_footer_snack_time_view);
		notesLayout.setLayoutParams(layoutParams);
		snackTimeLabel.setText(mealTime);
	}
	
	@Override
	public void SetMealTime(String mealTime)
	{
		// Picking a time re-arms Save, so a user who tapped Save earlier can save again after
		// changing the time.
		canSave = true;
		snackTimeValue.setText(mealTime);
	}
	
	@Override
	public void SetTotalCarbs(String totalCarbs)
	{
		carbTotalText.setText(totalCarbs);
	}
	
	/**
	 * Only the right-hand drawable and the "saved" label change; the other three drawable slots
	 * are cleared with 0.
	 */
	@Override
	public void SetMyMealStarIcon(boolean isMyMeal)
	{
		if (isMyMeal)
		{
			savedMyMealsLabel.setVisibility(View.VISIBLE);
			myMealLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mymeals_select_icon, 0);
		}
		else
		{
			savedMyMealsLabel.setVisibility(View.GONE);
			myMealLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_meal_icon, 0);
		}
	}
	
	@Override
	public void SetFoodImageList(IStringList imageList)
	{
		 // The field is stored before the null check, so a null argument also clears it, but it
		 // leaves every image view as it was.
		 foodImageList = imageList;
		IFormatDataType formatDataType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();
		
		// The layout is chosen by count. Three or more images go to the scrolling recycler,
		// exactly one uses the single image view, and exactly two use the side-by-side pair. Zero
		// hides both image areas.
		if(foodImageList == null)
			return;
		else if(foodImageList.Count() >= 3) {
			foodImagesAdapter.UpdateUpdateDataSetChange(imageList);
			foodImageRecyclerView.setVisibility(View.VISIBLE);
			foodImagesLayout.setVisibility(View.GONE);
		} else if(foodImageList.Count() == 1) {
			foodImageRecyclerView.setVisibility(View.GONE);
			foodImagesLayout.setVisibility(View.VISIBLE);
			singleImageView.setVisibility(View.VISIBLE);
			doubleImageLayout.setVisibility(View.GONE);
			// Base64 text is decoded to bytes, then to a bitmap. BitmapFactory returns null for
			// bytes it cannot decode, and setImageBitmap(null) leaves the view empty.
			byte data[] = formatDataType.DecodeBase64EncodedString(imageList.GetItem(0));
			Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0, formatDataType.DecodeBase64EncodedString(imageList.GetItem(0)).length);
			singleImageView.setImageBitmap(imageBitmap);
		} else if(foodImageList.Count() == 2) {
			// Each of the two strings is decoded into its own bitmap for its own view.
			byte data[] = formatDataType.DecodeBase64EncodedString(imageList.GetItem(0));
			Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0, formatDataType.DecodeBase64EncodedString(imageList.GetItem(0)).length);
			doubleImageView1.setImageBitmap(imageBitmap);
			byte data1[] = formatDataType.DecodeBase64EncodedString(imageList.GetItem(1));
			Bitmap imageBitmap1 = BitmapFactory.decodeByteArray(data1, 0, formatDataType.DecodeBase64EncodedString(imageList.GetItem(1)).length);
			doubleImageView2.setImageBitmap(imageBitmap1);
			foodImagesLayout.setVisibility(View.VISIBLE);
			doubleImageLayout.setVisibility(View.VISIBLE);
			doubleImageView1.setVisibility(View.VISIBLE);
			doubleImageView2.setVisibility(View.VISIBLE);
			foodImageRecyclerView.setVisibility(View.GONE);
		} else {
			foodImageRecyclerView.setVisibility(View.GONE);
			foodImagesLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void SetFoodList(IWDObjectList servings)
	{
		// The serving adapter takes the new list and refreshes the rows itself.
		foodServingAdapter.UpdateDataSetChange(servings);
	}
	
	/**
	 * 
	 * HideFoodMeterView
	 * 
	 */
	@Override
	public void HideFoodMeterView()
	{
		// Unlike HideFoodMeterAndAddAdditionalCarbsView, this leaves the additional-carbs label
		// visible.
		foodDetailsHeader.setVisibility(View.GONE);
		carbRangeMeterLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * ShowFoodItemDeleteConfirmationDialog
	 * 
	 * @param dialogAttributes
	 * 
	 */
	@Override
	public void ShowFoodItemDeleteConfirmationDialog(IDialogAttributes dialogAttributes)
	{
		// The cast requires the controller to pass the platform DialogAttributes type; any other
		// IDialogAttributes throws ClassCastException here.
		DialogAttributes dialogAttrib = (DialogAttributes) dialogAttributes;
		
		// Launch a PopUpDialog
		Intent intent = new Intent(this, PopUpDialog.class);
		
		// let PopUpDialog not make SQL Request.
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		
		// Make an extra to be supplied with the PopUpDialog.
		intent.putExtra("DialogAttributes", dialogAttrib);
		
		// launches the PopUpDialog with REQUEST_CODE_DELETE_FOOD.
		startActivityForResult(intent, REQUEST_CODE_DELETE_FOOD);
	}
	
	/**
	 * The limits and time zone go to DateTimePicker as extras, and the chosen value comes back
	 * through onActivityResult under REQUEST_CODE_DATE_PICKER.
	 */
	@Override
	public void ShowTimePicker(int pickerMode, IDateTime dateTime, String timeZoneID, int timeZoneOffsetInMins, long lowerlimit, long upperlimit)
	{
		// Start the date & time picker activity to show date & time picker
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
		intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
		// The cast requires the IDateTime implementation to be Parcelable, or putExtra cannot take
		// it.
		intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
		intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneID);
		intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
		intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerlimit);
		intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperlimit);
		
		// launches DateTimePicker
		startActivityForResult(intent, REQUEST_CODE_DATE_PICKER);
	}
	
	/**
	 * 
	 * ShowSnackTimeAlreadyExistDialog
	 * 
	 * @param dialogAttributes
	 * 
	 */
	@Override
	public void ShowSnackTimeAlreadyExistDialog(IDialogAttributes dialogAttributes)
	{
		// This builds the same dialog as the delete confirmation, but a different request code
		// sends its result to the snack-time branch.
		DialogAttributes dialogAttrib = (DialogAttributes) dialogAttributes;
		
		// Launch a PopUpDialog
		Intent intent = new Intent(this, PopUpDialog.class);
		
		// let PopUpDialog not make SQL Request.
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		
		// Make an extra to be supplied with the PopUpDialog.
		intent.putExtra("DialogAttributes", dialogAttrib);
		
		// launches the PopUpDialog with REQUEST_CODE_SNACK_TIME.
		startActivityForResult(intent, REQUEST_CODE_SNACK_TIME);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For a delete, RESULT_OK means yes and any other result, including a dismissed dialog,
		// means no. For the date picker and the snack-time dialog, only RESULT_OK reaches the
		// controller. Other codes fall to default and do nothing.
		switch (requestCode)
		{
			case REQUEST_CODE_DELETE_FOOD:
				// Check for which button the delete confirmation pop-up dialog is
				// clicked
				if (resultCode == RESULT_OK)
				{
					mealDetailsController.OnDeleteConfirmationYesButtonClick();
				}
				else
				{
					mealDetailsController.OnDeleteConfirmationNoButtonClick();
				}
				break;
			
			case REQUEST_CODE_DATE_PICKER:
				if (resultCode == RESULT_OK)
				{
					// The picker is expected to return this extra with RESULT_OK, and data is
					// dereferenced without a null check.
					DateTimeAdapter selectedDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");
					mealDetailsController.OnTimeSetButtonClick(selectedDateTime);
				}
				break;
			
			case REQUEST_CODE_SNACK_TIME:
				if (resultCode == RESULT_OK)
				{
					mealDetailsController.OnSnackTimeAlreadyExistDialogEditButtonClick();
				}
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 
	 * NavigateToJustAddCarbView
	 * 
	 * @param foodId
	 *            food id passed to the add carbs screen, may be null
	 */
	@Override
	public void NavigateToJustAddCarbView(String foodId)
	{
		Intent intent = null;
		
		intent = new Intent(this, FoodDiaryAddAdditionalCarbsActivity.class);
		
		// set an extra
		if (foodId != null)
		{
			intent.putExtra("foodId", foodId);
		}
		
		// Launch just add carbs activity
		startActivity(intent);
	}
	
	@Override
	public void NavigateToFoodEditView(String foodItemName, ElogFoodItemDTO foodDTOInfo)
	{
		Intent intent = new Intent(this, FoodServingSelectionActivity.class);
		// With SINGLE_TOP, an existing serving-selection instance at the top of the task receives
		// the intent instead of a new one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("food_dto", foodDTOInfo);
		intent.putExtra("title", foodItemName);
		intent.putExtra("launch_mode", 3);
		startActivity(intent);
	}
	
	@Override
	public void NavigateToFoodSearchView()
	{
		AddMealController mController = (AddMealController) mDsmApplication.getController("AddMealController");
		// A new search screen is started only when no AddMealController is registered. Otherwise
		// finishing this activity just reveals whatever is beneath it in the back stack.
		if (mController == null)
		{
			Intent intent = new Intent(this, AddMealActivity.class);
			intent.putExtra("launchMode", 1);
			startActivity(intent);
		}
		
		// The controller is unregistered on every path before finish.
		mDsmApplication.removeController("MealDetailsController");
		finish();
	}
	
	@Override
	public void ShowFoodDiaryView()
	{
		// With CLEAR_TOP, an existing FoodDiaryActivity in the task is brought forward and the
		// activities above it, this one included, are cleared.
		Intent intent = new Intent(getApplicationContext(), FoodDiaryActivity.class);
		// Removes the activity from back stack
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Launches the FoodDiary Activity
		startActivity(intent);
		// Save is re-armed and the controller unregistered, so a later screen instance starts with
		// a fresh controller.
		canSave = true;
		mDsmApplication.removeController("MealDetailsController");
		finish();
	}
	
	@Override
	public INotesView GetNotesView()
	{
		// This is the footer fragment found in createFooterView, and it is null after OnDestroy.
		return notesFragment;
	}
	
	@Override
	public void UpdateFoodImage(String imageKey, String imageAsString, int position)
	{
		// Update the image.
		ServingListModel servingListModel = (ServingListModel) foodServingAdapter.getItem(position);
		servingListModel.foodItemImage = imageAsString;
		
		// Notify changes to ListView
		foodServingAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes)
	{
		// The attributes must be Parcelable to travel as an extra.
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
		startActivityForResult(intent, REQUEST_CODE_NETWORK_ERROR);
	}
	
	@Override
	public void ShowLoadingDialogForSave(String text)
	{
		createProgressDialog(text);
	}
	
	@Override
	public void HideProgressDialog()
	{
		dismissProgressDialog();
	}
	
	/**
	 * 
	 * enableDisableNavigationBarRightButton
	 * 
	 * @param isEnable
	 * 
	 */
	@Override
	public void enableDisableNavigationBarRightButton(boolean isEnable)
	{
		// Disabling dims Save to half opacity and also disables the food list, so rows cannot be
		// tapped while it is off.
		if (isEnable)
		{
			navigationBar.mRightButton.setAlpha(1.0f);
			foodListView.setEnabled(true);
		}
		else
		{
			navigationBar.mRightButton.setAlpha(0.5f);
			foodListView.setEnabled(false);
		}
		navigationBar.mRightButton.setEnabled(isEnable);
	}
	
	@Override
	public void HideFoodMeterAndAddAdditionalCarbsView()
	{
		foodDetailsHeader.setVisibility(View.GONE);
		carbRangeMeterLayout.setVisibility(View.GONE);
		addAdditionalCarbsLabel.setVisibility(View.GONE);
	}
	
	// Interface handler methods
	
	/**
	 * 
	 * GetBaseController
	 * 
	 * An interface method
	 * 
	 */
	@Override
	public BaseController GetBaseController()
	{
		// The shared BaseController comes from the application registry rather than from this
		// screen.
		return (BaseController) mDsmApplication.getController("BaseController");
	}
	
	/**
	 * 
	 * GetPresenter
	 * 
	 * An interface method
	 * 
	 */
	@Override
	public Presenter GetPresenter()
	{
		// The presenter for this view is the controller created in injectDependencies.
		return mealDetailsController;
	}
	
	/**
	 * 
	 * GetClassName
	 * 
	 * An interface method
	 * 
	 */
	@Override
	public String GetClassName()
	{
		return MealDetailsActivity.this.getClass().getSimpleName();
	}
	
	/**
	 * 
	 * onBackPressed
	 * 
	 */
	@Override
	public void onBackPressed()
	{
		// The default back handling runs first, then the Cancel path: the food diary opens and the
		// controller is unregistered.
		super.onBackPressed();
		ShowFoodDiaryView();
	}
	
	/**
	 * 
	 * onDestroy
	 * 
	 */
	@Override
	protected void onDestroy()
	{
		// Cleanup runs before the superclass teardown, while the fields are still set.
		OnDestroy();
		// Calls the super class implementation
		super.onDestroy();
	}
	
	@Override
	public void OnDestroy()
	{
		// Add-carbs and custom food screens opened from here are closed through their static
		// instances, so none outlives this screen.
		if (FoodDiaryAddAdditionalCarbsActivity.getInstance() != null)
		{
			FoodDiaryAddAdditionalCarbsActivity.getInstance().finish();
		}
		if (CustomFoodEntryActivity.getInstance() != null)
		{
			CustomFoodEntryActivity.getInstance().finish();
		}
		sendBroadcast(new Intent("calorieMamaPhoto"));
		
		mealDetailsController = null;
		// The notes fragment is released through its own OnDestroy before the reference is
		// dropped.
		if (notesFragment != null)
		{
			notesFragment.OnDestroy();
			notesFragment = null;
		}
		foodImagesAdapter = null;
	}
}
