/*
 * Drives the screen where a user picks a serving for one food item: a header with the food's name
 * and image, a nutrition-facts panel, serving-type tabs, a number-of-servings value and, in some
 * launches, a date, time and meal-type header. The activity is the passive view of a
 * FoodServingSelectionController. onCreate builds that controller from intent extras and registers
 * it with the application. User actions are forwarded to the controller, which calls back through
 * the IFoodServingSelectionView methods to fill text, lists and picker state. Sub-screens
 * (servings picker, date-time picker, pop-up dialogs) are started for a result, and
 * onActivityResult routes their answers back to the controller. It also supplies helpers the
 * controller calls: URL encoding, HMAC signing, JSON parsing of serving data and an
 * image-recognition request. The controller is unregistered and dropped in OnDestroy.
 */
package com.selritra.platform.android.ui.meallogger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.controllers.FoodServingSelectionController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.NutritionItem;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IFoodServingSelectionView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.stripSubscription.NumberOfFoodServingsPicker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodServingSelectionActivity extends DsmActivity implements NumberPicker.OnValueChangeListener,
		IFoodServingSelectionView {
	/**
	 * Food header views; ShowDateTimeHeader hides this whole layout in favour of the date-time
	 * header, so at most one of the two headers is meant to be visible.
	 */
	private FrameLayout headerLayout;
	private ImageView headerImage;
	private TextView headerLabel;

	private TextView carbTotal;
	private TextView numberOfServingsValue;
	private LinearLayout nutritionLayout;
	/**
	 * Value cells of the nutrition-facts rows. initViews tags each one with the resource id of its
	 * own row layout, which is how hideIfNegative finds the row to hide.
	 */
	private TextView calorieValue, carbsValue, sodiumValue, dietaryFiberValue, proteinValue,sugarValue,addedSugarValue;
	private TextView potassiumValue, cholesterolValue, totalFatValue,transFatValue,saturatedFatValue,polyUnsaturatedFatValue,monoUnsaturatedFatValue;

	/**
	 * Created in initController and set to null in OnDestroy, so code that runs after an
	 * asynchronous task has to check it for null before use.
	 */
	private FoodServingSelectionController controller;

	/**
	 * Request codes for the two pickers; the dialog methods use the literal codes 1 and 3, so
	 * these values must stay distinct from those for onActivityResult to route correctly.
	 */
	public static final int REQUEST_CODE_NUMBER_OF_SERVINGS = 2;
	public static final int REQUEST_CODE_DATE_TIME_SELECT = 4;

	private TabLayout servingTypeTabs;
	private IStringList servingTypeList;
	/**
	 * One-shot guard: SetServingTypeList sets it before adding tabs, and the next onTabSelected
	 * clears it instead of forwarding, so a programmatic selection is not reported to the
	 * controller as a user choice.
	 */
	private boolean ignoreTabSelection;
	private RelativeLayout dateTimeHeader;
	private TextView dateText;
	private ImageView previousDateIcon;
	private ImageView nextDateIcon;
	private TextView timeText;
	private TextView mealTypeLabel;
	private Spinner mealTypeSpinner;
	private TextView foodNameLabel;
	/**
	 * Option lists and current selections for the servings picker. The lists come from the
	 * controller; the indexes are passed into the picker, replaced by its result and read back
	 * through the index getters.
	 */
	private IStringList wholeNumberList;
	private IStringList fractionList;
	private int wholeNumberIndex;
	private int fractionIndex;

	public static final String INTENT_EXTRA_FOOD_DTO = "food_dto";
	public static final String INTENT_EXTRA_INT_LAUNCH_MODE = "launch_mode";
	public static final String INTENT_EXTRA_DATE = "date";
	public static final String INTENT_EXTRA_STRING_TITLE = "title";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initViews ends with controller.OnViewLoaded and its listeners call the
		// controller, so the controller must exist first.
		initController();

		initViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * This function will initialize the controller object
	 */
	private void initController() {
		Intent intent = getIntent();
		// The cast of a missing extra yields null, so the controller can receive a null DTO.
		ElogFoodItemDTO dto = (ElogFoodItemDTO)intent.getSerializableExtra(INTENT_EXTRA_FOOD_DTO);
		FoodDiaryController fdc = (FoodDiaryController)mDsmApplication.getController("FoodDiaryController");
		// Missing extras fall back to launch mode 0, date 0 and serving-size mode false.
		int launchMode = intent.getIntExtra(INTENT_EXTRA_INT_LAUNCH_MODE, 0);
		long date = intent.getLongExtra(INTENT_EXTRA_DATE, 0);
		boolean isServingSize = intent.getBooleanExtra("SERVINGSIZE",false);
		controller = new FoodServingSelectionController(this, dto, fdc, launchMode, date,isServingSize);
		// Registered by name so other code can look the controller up through the application;
		// OnDestroy removes it under the same name.
		mDsmApplication.registerController("FoodServingSelectionController", controller);
	}

	private void initViews() {
		// The layout is picked from the stored country flag: a code equal to "CA" ignoring case
		// selects the Canadian layout, and every other value selects the default one.
		String selectedCountryCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
				getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().CompareToIgnoreCase(selectedCountryCode, "CA") == 0) {
			setContentView(R.layout.activity_food_serving_selection_ca);
		} else {
			setContentView(R.layout.activity_food_serving_selection);
		}

		//Screen top bar
		TextView rightButton=(TextView)findViewById(R.id.right_button);
		TextView leftButton=(TextView)findViewById(R.id.left_button);
		// Done hands off to the controller; back simply leaves through onBackPressed.
		rightButton.setOnClickListener(v -> onDoneClicked(v));
		leftButton.setOnClickListener(v -> onBackClicked(v));
		//Status bar color
		getWindow().setStatusBarColor(ContextCompat.getColor(FoodServingSelectionActivity.this, R.color.global_pop_up_statusbar_color));

		//Header and serving size layout
		headerLayout = (FrameLayout)findViewById(R.id.serving_selection_header_layout_itself);

		//Layout Header Image
		headerImage = (ImageView)findViewById(R.id.serving_selection_header_image);

		//Layout Food Label
		headerLabel = (TextView)findViewById(R.id.serving_selection_header_lable);

		carbTotal = (TextView)findViewById(R.id.carb_total);

		//Number of servings
		numberOfServingsValue = (TextView)findViewById(R.id.number_of_servings_value);
		// The application type only changes visuals here: type 2 puts an overlay drawable in the
		// header image and type 3 changes the servings text colour.
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
			headerImage.setImageResource(R.drawable.ic_food_image_overlay);
		}
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
			numberOfServingsValue.setTextColor(getResources().getColor(R.color.global_default_text_color));
		}
		numberOfServingsValue.setOnClickListener(v -> onServingsClicked(v));

		//Nutrition
		nutritionLayout = (LinearLayout)findViewById(R.id.food_diary_day_view_nutrition_linearlayout);

		// Every nutrient row reuses the same row layout, so each block sets the row's name label,
		// keeps its value cell, sets its separator visibility and tags the value cell with the row
		// id for hideIfNegative.
		LinearLayout nutritionFactsLayout = (LinearLayout) findViewById(R.id.serving_selection_nutrition_facts_view);
		RelativeLayout calorieLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.calorie_info);
		((TextView) calorieLayout.findViewById(R.id.serving_selection_nutrition_name)).setText(getResources().getString(R.string.CustomFoodEntryView_label_CALORIES));
		calorieValue = (TextView) calorieLayout.findViewById(R.id.serving_selection_nutrition_value);
		View lineItemView = calorieLayout.findViewById(R.id.nutrition_info_view_seperator);
		lineItemView.setVisibility(View.VISIBLE);
		calorieValue.setTag(R.id.calorie_info);

		RelativeLayout fatLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.total_fat_info);
		((TextView) fatLayout.findViewById(R.id.serving_selection_nutrition_name)).setText(getResources().getString(R.string.Serving_Selection_TOTAL_FAT_LBL));
		totalFatValue = (TextView) fatLayout.findViewById(R.id.serving_selection_nutrition_value);

		View lineItemViewTotalFat = fatLayout.findViewById(R.id.nutrition_info_view_seperator);
		lineItemViewTotalFat.setVisibility(View.VISIBLE);
		totalFatValue.setTag(R.id.total_fat_info);

		// Sub-nutrient rows (saturated, trans, fibre, sugar) use normal weight, charcoal text and
		// a left indent taken from a dimension resource, so they read as children of the row
		// above.
		RelativeLayout saturatedFatLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.saturated_fat_info);
		TextView saturatedFatNameTextView = ((TextView) saturatedFatLayout.findViewById(R.id.serving_selection_nutrition_name));
		saturatedFatNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		saturatedFatNameTextView.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		saturatedFatNameTextView.setPadding((int)getResources().getDimension(R.dimen.home_and_logbook_carbvaluelabel_textSize), 0,0,0);
		saturatedFatNameTextView.setText(getResources().getString(R.string.Serving_Selection_Saturated_FAT_LBL));
		saturatedFatValue = (TextView) saturatedFatLayout.findViewById(R.id.serving_selection_nutrition_value);
		View  saturatedFatSeperator = saturatedFatLayout.findViewById(R.id.nutrition_info_view_seperator);
		saturatedFatSeperator.setVisibility(View.VISIBLE);
		saturatedFatValue.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		saturatedFatValue.setTag(R.id.saturated_fat_info);

		// Polyunsaturated and monounsaturated rows are indented further, use the unselected text
		// colour, get extra vertical padding on their inner item view and hide their separator.
		RelativeLayout polyUnsaturatedFatLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.poly_unsaturated_fat_info);
		TextView polyUnsaturatedNameTextView = ((TextView) polyUnsaturatedFatLayout.findViewById(R.id.serving_selection_nutrition_name));
		polyUnsaturatedNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		polyUnsaturatedNameTextView.setTextColor(ContextCompat.getColor(this, R.color.global_default_text_unselected_color));
		polyUnsaturatedNameTextView.setPadding((int)getResources().getDimension(R.dimen.global_default_padding_80px),0,0,0);
		polyUnsaturatedNameTextView.setText(getResources().getString(R.string.Serving_Selection_Polyunsaturated_FAT_LBL));
		LinearLayout polyunsaturatedItemView = (LinearLayout)polyUnsaturatedFatLayout.findViewById(R.id.serving_item_view);
		polyunsaturatedItemView.setPadding(0, (int)getResources().getDimension(R.dimen.navigationbar_actionbuttonimage_padding),
				0, (int)getResources().getDimension(R.dimen.navigationbar_actionbuttonimage_padding));
		polyUnsaturatedFatValue = (TextView) polyUnsaturatedFatLayout.findViewById(R.id.serving_selection_nutrition_value);
		View  polyUnsaturatedSeperator = polyUnsaturatedFatLayout.findViewById(R.id.nutrition_info_view_seperator);
		polyUnsaturatedSeperator.setVisibility(View.GONE);
		polyUnsaturatedFatValue.setTextColor(ContextCompat.getColor(this, R.color.global_default_text_unselected_color));
		polyUnsaturatedFatValue.setTag(R.id.poly_unsaturated_fat_info);

		RelativeLayout monoUnsaturatedFatLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.mono_unsaturated_fat_calorie_info);
		TextView monoUnsaturatedFatNameTextView = ((TextView) monoUnsaturatedFatLayout.findViewById(R.id.serving_selection_nutrition_name));
		monoUnsaturatedFatNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		monoUnsaturatedFatNameTextView.setTextColor(ContextCompat.getColor(this, R.color.global_default_text_unselected_color));
		monoUnsaturatedFatNameTextView.setPadding((int)getResources().getDimension(R.dimen.global_default_padding_80px),0,0,0);
		monoUnsaturatedFatNameTextView.setText(getResources().getString(R.string.Serving_Selection_Monounsaturated_FAT_LBL));
		LinearLayout monoUnsaturatedItemView = (LinearLayout)monoUnsaturatedFatLayout.findViewById(R.id.serving_item_view);
		monoUnsaturatedItemView.setPadding(0, (int)getResources().getDimension(R.dimen.navigationbar_actionbuttonimage_padding),
				0, (int)getResources().getDimension(R.dimen.navigationbar_actionbuttonimage_padding));
		monoUnsaturatedFatValue = (TextView) monoUnsaturatedFatLayout.findViewById(R.id.serving_selection_nutrition_value);
		View monoUnsaturatedSeperator = monoUnsaturatedFatLayout.findViewById(R.id.nutrition_info_view_seperator);
		monoUnsaturatedSeperator.setVisibility(View.GONE);
		monoUnsaturatedFatValue.setTextColor(ContextCompat.getColor(this, R.color.global_default_text_unselected_color));
		monoUnsaturatedFatValue.setTag(R.id.mono_unsaturated_fat_calorie_info);

		RelativeLayout transFatLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.trans_fat_calorie_info);
		TextView transFatNameTextView = ((TextView) transFatLayout.findViewById(R.id.serving_selection_nutrition_name));
		transFatNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		transFatNameTextView.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		transFatNameTextView.setPadding((int)getResources().getDimension(R.dimen.home_and_logbook_carbvaluelabel_textSize), 0,0,0);
		transFatNameTextView.setText(getResources().getString(R.string.Serving_Selection_Trans_FAT_LBL));

		// Unlike most rows, the trans fat separator visibility is not touched, so it keeps
		// whatever the row layout declares.
		transFatValue = (TextView) transFatLayout.findViewById(R.id.serving_selection_nutrition_value);
		transFatValue.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		transFatValue.setTag(R.id.trans_fat_calorie_info);

		RelativeLayout cholesterolLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.cholesterol_info);
		((TextView) cholesterolLayout.findViewById(R.id.serving_selection_nutrition_name)).setText(getResources().getString(R.string.MedPrescriptionEntryView_REASON_CHOLESTEROL));
		cholesterolValue = (TextView) cholesterolLayout.findViewById(R.id.serving_selection_nutrition_value);
		View lineItemViewCholesterol = cholesterolLayout.findViewById(R.id.nutrition_info_view_seperator);
		lineItemViewCholesterol.setVisibility(View.VISIBLE );
		cholesterolValue.setTag(R.id.cholesterol_info);

		RelativeLayout sodiumInfoLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.sodium_info);
		((TextView) sodiumInfoLayout.findViewById(R.id.serving_selection_nutrition_name)).setText(getResources().getString(R.string.LearningLibrary_recipe_nutrition_facts_Sodium));
		sodiumValue = (TextView) sodiumInfoLayout.findViewById(R.id.serving_selection_nutrition_value);
		View lineItemViewSodium = sodiumInfoLayout.findViewById(R.id.nutrition_info_view_seperator);
		lineItemViewSodium.setVisibility( View.VISIBLE);
		sodiumValue.setTag(R.id.sodium_info);


		RelativeLayout potassiumInfoLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.potassium_info);
		TextView potassiumNameTextView = (TextView) (potassiumInfoLayout.findViewById(R.id.serving_selection_nutrition_name));
		potassiumNameTextView.setText(getResources().getString(R.string.LearningLibrary_recipe_nutrition_facts_Potassium));
		potassiumNameTextView .setTextColor(ContextCompat.getColor(this, R.color.charcoal));

		potassiumValue = (TextView) potassiumInfoLayout.findViewById(R.id.serving_selection_nutrition_value);
		potassiumValue.setTextColor(ContextCompat.getColor(this, R.color.charcoal));

		View lineItemViewPotassium = potassiumInfoLayout.findViewById(R.id.nutrition_info_view_seperator);
		lineItemViewPotassium.setVisibility(View.GONE);
		potassiumValue.setTag(R.id.potassium_info);


		RelativeLayout carbsInfoLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.carbs_info);
		((TextView) carbsInfoLayout.findViewById(R.id.serving_selection_nutrition_name)).setText(getResources().getString(R.string.LearningLibrary_recipe_nutrition_facts_Carbohydrate));
		carbsValue = (TextView) carbsInfoLayout.findViewById(R.id.serving_selection_nutrition_value);
		View lineItemViewCarbs = carbsInfoLayout.findViewById(R.id.nutrition_info_view_seperator);
		lineItemViewCarbs.setVisibility(View.VISIBLE);
		carbsValue.setTag(R.id.carbs_info);

		RelativeLayout dietaryFiberInfoLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.dietary_fiber_info);
		TextView dietaryFiberNameTextView = ((TextView) dietaryFiberInfoLayout.findViewById(R.id.serving_selection_nutrition_name));
		dietaryFiberNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		dietaryFiberNameTextView.setPadding((int)getResources().getDimension(R.dimen.home_and_logbook_carbvaluelabel_textSize),0,0,0);
		dietaryFiberNameTextView .setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		dietaryFiberNameTextView.setText(getResources().getString(R.string.LearningLibrary_recipe_nutrition_facts_DietaryFiber));

		dietaryFiberValue = (TextView) dietaryFiberInfoLayout.findViewById(R.id.serving_selection_nutrition_value);
		View  dietaryFiberSeperator = dietaryFiberInfoLayout.findViewById(R.id.nutrition_info_view_seperator);
		dietaryFiberSeperator.setVisibility(View.VISIBLE);
		dietaryFiberValue.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		dietaryFiberValue.setTag(R.id.dietary_fiber_info);


		RelativeLayout sugarInfoLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.sugar_info);
		TextView sugarNameTextView =  ((TextView) sugarInfoLayout.findViewById(R.id.serving_selection_nutrition_name));
		sugarNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		sugarNameTextView.setPadding((int)getResources().getDimension(R.dimen.home_and_logbook_carbvaluelabel_textSize),0,0,0);
		sugarNameTextView.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		sugarNameTextView.setText(getResources().getString(R.string.LearningLibrary_recipe_nutrition_facts_Sugar));


		sugarValue = (TextView) sugarInfoLayout.findViewById(R.id.serving_selection_nutrition_value);
		sugarValue.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		sugarValue.setTag(R.id.sugar_info);



		RelativeLayout addedSugarInfoLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.added_sugar_info);
		TextView addedSugarNameTextView =  ((TextView) addedSugarInfoLayout.findViewById(R.id.serving_selection_nutrition_name));
		addedSugarNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		// Added sugar is indented with a different dimension than the other sugar-related rows.
		addedSugarNameTextView.setPadding((int)getResources().getDimension(R.dimen.BloodGlucoseMeterSettingsView_meter_image_width),0,0,0);
		addedSugarNameTextView.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		addedSugarNameTextView.setText(getResources().getString(R.string.LearningLibrary_recipe_nutrition_facts_Added_Sugar));



		addedSugarValue = (TextView) addedSugarInfoLayout.findViewById(R.id.serving_selection_nutrition_value);
		addedSugarValue.setTextColor(ContextCompat.getColor(this, R.color.charcoal));
		addedSugarValue.setTag(R.id.added_sugar_info);

		RelativeLayout proteinInfoLayout = (RelativeLayout) nutritionFactsLayout.findViewById(R.id.protein_info);
		((TextView) proteinInfoLayout.findViewById(R.id.serving_selection_nutrition_name)).setText(getResources().getString(R.string.LearningLibrary_recipe_nutrition_facts_Protein));
		proteinValue = (TextView) proteinInfoLayout.findViewById(R.id.serving_selection_nutrition_value);
		View lineItemViewProtein = proteinInfoLayout.findViewById(R.id.nutrition_info_view_seperator);
		lineItemViewProtein.setVisibility(View.VISIBLE);
		proteinValue.setTag(R.id.protein_info);

		//Layout for serving size tabs
		servingTypeTabs = (TabLayout)findViewById(R.id.serving_size_tab_layout);


		// Zero indicator height removes the underline, so only tab styling shows the selection.
		servingTypeTabs.setSelectedTabIndicatorHeight(0);
		servingTypeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Positions below zero are skipped; otherwise the index goes to the controller
				// unless the one-shot guard from SetServingTypeList consumes this callback.
				int position = tab.getPosition();
				if(position >=0){
					if(ignoreTabSelection) {
						ignoreTabSelection = false;
					} else {
						controller.OnServingTypeSelected(tab.getPosition());
					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		//Date time header
		dateTimeHeader = (RelativeLayout)findViewById(R.id.serving_date_and_time_selection_header_layout);
		dateText = (TextView) findViewById(R.id.serving_date_and_time_selection_header_date_layout_date_textview);
		nextDateIcon = (ImageView) findViewById(R.id.serving_date_and_time_selection_header_date_layout_right_icon);
		previousDateIcon = (ImageView) findViewById(R.id.serving_date_and_time_selection_header_date_layout_left_icon);
		timeText = (TextView) findViewById(R.id.serving_date_and_time_selection_header_time_layout_time_label);

		mealTypeLabel = (TextView) findViewById(R.id.serving_date_and_time_selection_header_meal_type_label);
		mealTypeSpinner = (Spinner)findViewById(R.id.serving_date_and_time_selection_header_meal_type_spinner);
		foodNameLabel = (TextView) findViewById(R.id.food_name_label);
		mealTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position is passed straight through, so it must line up with the
				// order of the list given to SetMealTypeList.
				controller.OnMealTypeSelect(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dateText.setOnClickListener(v -> onDateClicked(v));
		timeText.setOnClickListener(v -> onTimeClicked(v));
		nextDateIcon.setOnClickListener(v -> onNextDateClicked(v));
		previousDateIcon.setOnClickListener(v -> onPreviousDateClicked(v));

		// Called last because the controller answers with calls such as SetFoodName and
		// ShowTotalNutritionFacts, which write into the views bound above.
		controller.OnViewLoaded();
	}

	private void onDoneClicked(View v){
		controller.OnDoneButtonClick();
	}

	private void onBackClicked(View v){
		onBackPressed();
	}

	private void onServingsClicked(View v){
		// Tapping does nothing until the controller has supplied both option lists and both are
		// non-empty.
		if(wholeNumberList !=null && fractionList != null) {
			if(wholeNumberList.Count() > 0 && fractionList.Count() > 0) {
				// The lists are cast to the concrete StringList to get toArray for the intent
				// extras; a different IStringList implementation would throw ClassCastException
				// here.
				StringList list1 = (StringList) wholeNumberList;
				StringList list2 = (StringList) fractionList;
				Intent intent = new Intent(mDsmApplication.getApplicationContext(), NumberOfFoodServingsPicker.class);
				intent.putExtra("INTENT_EXTRA_NUMBER_OF_SERVINGS_WHOLE_NUMBER_LIST",
						list1.toArray());
				intent.putExtra("INTENT_EXTRA_NUMBER_OF_SERVINGS_FRACTION_NUMBER_LIST",
						list2.toArray());
				// The current indexes preselect the picker; its chosen indexes return under
				// REQUEST_CODE_NUMBER_OF_SERVINGS.
				intent.putExtra("INTENT_WHOLE_NUMBER_SELECTED_INDEX", wholeNumberIndex);
				intent.putExtra("INTENT_FRACTION_NUMBER_SELECTED_INDEX", fractionIndex);

				startActivityForResult(intent, REQUEST_CODE_NUMBER_OF_SERVINGS);
			}
		}
	}

	private void onDateClicked(View v){
		controller.OnDateClick();
	}

	private void onTimeClicked(View v){
		controller.OnTimeClick();
	}

	private void onNextDateClicked(View v){
		controller.OnNextDateClick();
	}

	private void onPreviousDateClicked(View v){
		controller.OnPreviousDateClick();
	}

	@Override
	public void ShowDateTimeHeader() {
		// Swaps the food header for the date-time header; the food name remains visible through
		// foodNameLabel.
		headerLayout.setVisibility(View.GONE);
		dateTimeHeader.setVisibility(View.VISIBLE);
	}

	@Override
	public void SetDate(String _strDate) {
		dateText.setText(_strDate);
	}

	@Override
	public void EnableDatePreviousButton() {
		previousDateIcon.setEnabled(true);
		// Disabled arrows are both non-clickable and drawn at half opacity; the Enable and Disable
		// pairs below follow the same pattern.
		previousDateIcon.setAlpha(1.0f);
	}

	@Override
	public void DisableDatePreviousButton() {
		previousDateIcon.setEnabled(false);
		previousDateIcon.setAlpha(0.5f);
	}

	@Override
	public void EnableDateNextButton() {
		nextDateIcon.setEnabled(true);
		nextDateIcon.setAlpha(1.0f);
	}

	@Override
	public void DisableDateNextButton() {
		nextDateIcon.setEnabled(false);
		nextDateIcon.setAlpha(0.5f);
	}

	@Override
	public void SetTime(String _strTime) {
		timeText.setText(_strTime);
	}

	@Override
	public void ShowDateTimePicker(int _nPickerMode, IDateTime _lDateTimeObj, String _strTimeZoneId, int _nTimeZoneOffsetInMin, long _lLowerLimit, long _lUpperLimit) {
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
		intent.putExtra("INTENT_EXTRA_PICKERMODE", _nPickerMode);
		// The IDateTime must also be Parcelable or this cast throws ClassCastException. The lower
		// and upper limits bound what the picker allows, and the chosen value returns as
		// "SelectedDateTimeInPicker".
		intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) _lDateTimeObj);
		intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", _strTimeZoneId);
		intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", _nTimeZoneOffsetInMin);
		intent.putExtra("INTENT_EXTRA_LOWERLIMIT", _lLowerLimit);
		intent.putExtra("INTENT_EXTRA_UPPERLIMIT", _lUpperLimit);
		startActivityForResult(intent, REQUEST_CODE_DATE_TIME_SELECT);
	}

	@Override
	public void SetMealType(String _strMealType) {
		mealTypeLabel.setText(_strMealType);
	}

	@Override
	public void ShowMealTypeList(IStringList _lList, int selectedPosition)
	{
	}


	@Override
	public void SetMealTypeList(IStringList _lList, int selectedPosition) {
		String[] mealTypeArrays = null;
		List<String> arguments = new ArrayList<String>();

		// Copies the framework list into a String array because ArrayAdapter needs a Java array or
		// List; selectedPosition must be a valid index into it.
		for (int i = 0; i < _lList.Count(); i++) {
			arguments.add((String) _lList.GetItem(i));
		}
		mealTypeArrays = arguments.toArray(new String[arguments.size()]);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.carb_estimator_view_spinner_item_v221, mealTypeArrays);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mealTypeSpinner.setAdapter(dataAdapter);
		mealTypeSpinner.setSelection(selectedPosition);

	}


	@Override
	public void SetFoodImage(String _strBase64ImagePath) {
		// A null or empty string leaves the current header image unchanged. Otherwise the Base64
		// text is decoded to bytes and then to a Bitmap; BitmapFactory returns null for
		// undecodable data, which clears the image.
		if(_strBase64ImagePath != null && !_strBase64ImagePath.isEmpty()) {
			IFormatDataType lobIFormatDataType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();

			Bitmap bMap = BitmapFactory.decodeByteArray(lobIFormatDataType.DecodeBase64EncodedString(_strBase64ImagePath),
					0, lobIFormatDataType.DecodeBase64EncodedString(_strBase64ImagePath).length);
			headerImage.setImageBitmap(bMap);
		}
	}

	@Override
	public void SetFoodName(String _strFoodName) {
		// Both labels get the name because either header may be the visible one.
		headerLabel.setText(_strFoodName);
		foodNameLabel.setText(_strFoodName);
	}

	@Override
	public void SetNutrientsHeader(IWDObjectList _pWDObjectList) {
		// The list is rebuilt from scratch on each call, so repeated calls do not pile up rows;
		// each NutritionItem becomes one inflated name and value row.
		nutritionLayout.removeAllViews();
		for(int i = 0; i< _pWDObjectList.Count(); i++) {
			NutritionItem nutritionItem = (NutritionItem)_pWDObjectList.GetItem(i);
			RelativeLayout detailsViewLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.food_diary_nutrition_info, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			detailsViewLayout.setLayoutParams(params);
			TextView nutrientName = (TextView)detailsViewLayout.findViewById(R.id.food_diary_nutrition_info_name_textview);
			TextView nutrientValue = (TextView)detailsViewLayout.findViewById(R.id.food_diary_nutrition_info_size_textview);
			nutrientName.setTextColor(getResources().getColor(R.color.global_default_text_color));
			nutrientValue.setTextColor(getResources().getColor(R.color.global_default_text_color));
			nutrientName.setText(nutritionItem.mNutrientName);
			nutrientValue.setText(nutritionItem.mNutrientValue);
			nutritionLayout.addView(detailsViewLayout);



		}
	}

	@Override
	public void SetServingTypeList(IStringList _plServingTypeList, int selectedPosition) {
		// Tabs are cleared and re-added, and the guard is raised first because adding a tab can
		// select it and raise onTabSelected.
		servingTypeTabs.removeAllTabs();
		ignoreTabSelection = true;
		for(int i = 0 ; i < _plServingTypeList.Count(); i++){
			if(i== selectedPosition) {
				servingTypeTabs.addTab(servingTypeTabs.newTab().setText(_plServingTypeList.GetItem(i)),true);
			} else {
				servingTypeTabs.addTab(servingTypeTabs.newTab().setText(_plServingTypeList.GetItem(i)));
			}
		}
		// Adds a 7 dp right margin between tabs, converted to pixels as 7 × densityDpi / 160; at
		// 480 dpi that is 7 × 3.0 = 21 px. The last tab is skipped, and the tab views are taken
		// from the first child of the TabLayout.
		for (int i=0; i < servingTypeTabs.getTabCount()-1; i++) {
			float marginWidth = 7;
			View tab = ((ViewGroup) servingTypeTabs.getChildAt(0)).getChildAt(i);
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
			p.setMargins(0, 0, (int)(marginWidth * ((float)getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT)), 0);
			tab.requestLayout();

		}

		servingTypeList = _plServingTypeList;
	}

	@Override
	public void SetWholeNumberPicker(IStringList _pWholeNumberList) {
		// Only stored; onServingsClicked reads this list when it opens the picker.
		wholeNumberList = _pWholeNumberList;

	}

	@Override
	public void SetFractionPicker(IStringList _pFractionNumberList) {
		fractionList = _pFractionNumberList;
	}

	@Override
	public void SetFractionNumberPickerToIndex(int _nSelectedIndex) {
		// The index is kept locally for the picker and the getters, then the controller is told
		// about it, so the controller sees the same selection the view will report.
		fractionIndex = _nSelectedIndex;
		controller.OnFractionServingSelected(_nSelectedIndex);
	}

	@Override
	public void SetNumberOfServings(String _strNumberOfServings) {
		numberOfServingsValue.setText(_strNumberOfServings);
	}

	@Override
	public void SetWholeNumberPickerToIndex(int _nSelectedIndex) {
		wholeNumberIndex = _nSelectedIndex;
		controller.OnWholeServingSelected(_nSelectedIndex);
	}

	@Override
	public void NavigateToPreviousView() {
		finish();
	}

	@Override
	public void NavigateToFoodDetailsView() {
			Intent intent = new Intent(this,MealDetailsActivity.class);
			// Two broadcasts go out before the details screen starts, so receivers registered for
			// those actions can react to the finished selection.
			sendBroadcast(new Intent(AddMealActivity.FINISH_ADD_MEAL_ACTION));
			sendBroadcast(new Intent("scanMeal"));
			startActivity(intent);
	}

	@Override
	public FatSecretServingModel getFatSecretServingModel(String result) {
		// Returns null when the JSON cannot be parsed, so callers must handle a null model.
		try {
			return JSONHandler.getElogFoodItemDTO(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void ShowTotalNutritionFacts(ElogFoodItemDTO _foodDTO) {
		// The carb total appears only when the blood glucose feature is enabled; it is rounded, so
		// 45.6 is shown as "46 g".
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
			carbTotal.setText(String.format("%s g", String.valueOf(Math.round(_foodDTO.Carbs))));
		} else {
			carbTotal.setVisibility(View.GONE);
		}
		// Calories, cholesterol, sodium, potassium, carbs, sugar and protein are rounded to whole
		// numbers, e.g. 152.6 shows as 153. Fats and fibre keep their decimals through
		// formatNutrientValue, e.g. 2.5 shows as "2.5 g", or "2,5 g" in comma locales.
		calorieValue.setText(String.valueOf(Math.round(_foodDTO.Calories)));
		hideIfNegative(_foodDTO.Calories,calorieValue);
		totalFatValue.setText(String.format("%s %s", formatNutrientValue(_foodDTO.Fat), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.Fat,totalFatValue);
		saturatedFatValue.setText(String.format("%s %s", formatNutrientValue(_foodDTO.SaturatedFat), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.SaturatedFat,saturatedFatValue);
		polyUnsaturatedFatValue.setText(String.format("%s %s", formatNutrientValue(_foodDTO.PolyUnSaturatedFat), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.PolyUnSaturatedFat,polyUnsaturatedFatValue);
		monoUnsaturatedFatValue.setText(String.format("%s %s", formatNutrientValue(_foodDTO.MonoUnSaturatedFat), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.MonoUnSaturatedFat,monoUnsaturatedFatValue);
		transFatValue.setText(String.format("%s %s",formatNutrientValue(_foodDTO.TransFat), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.TransFat,transFatValue);
		cholesterolValue.setText(String.format("%d %s", Math.round(_foodDTO.Cholestrol), getResources().getString(R.string.CustomFoodEntryView_label_MG)));
		hideIfNegative(_foodDTO.Cholestrol,cholesterolValue);

		sodiumValue.setText(String.format("%d %s", Math.round(_foodDTO.Sodium), getResources().getString(R.string.CustomFoodEntryView_label_MG)));
		hideIfNegative(_foodDTO.Sodium,sodiumValue);
		potassiumValue.setText(String.format("%d %s", Math.round(_foodDTO.Potassium), getResources().getString(R.string.CustomFoodEntryView_label_MG)));
		hideIfNegative(_foodDTO.Potassium,potassiumValue);
		carbsValue.setText(String.format("%d %s", Math.round(_foodDTO.Carbs), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.Carbs,carbsValue);
		dietaryFiberValue.setText(String.format("%s %s", formatNutrientValue(_foodDTO.Fiber), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.Fiber,dietaryFiberValue);
		sugarValue.setText(String.format("%d %s",  Math.round(_foodDTO.Sugar), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.Sugar,sugarValue);
		proteinValue.setText(String.format("%d %s",  Math.round(_foodDTO.Protein), getResources().getString(R.string.CarbRangeView_GRAMS)));
		hideIfNegative(_foodDTO.Protein,proteinValue);
		// A negative added-sugar value shows "-" and keeps the row visible, because the negative
		// branch never calls hideIfNegative; any other negative nutrient hides its whole row.
		if(_foodDTO.AddedSugars<0){
			addedSugarValue.setText("-");
		}else {
			addedSugarValue.setText(String.format("%d %s", Math.round(_foodDTO.AddedSugars), getResources().getString(R.string.CarbRangeView_GRAMS)));
			hideIfNegative(_foodDTO.AddedSugars,addedSugarValue);
		}
	}

	private void hideIfNegative(double value, TextView textview){
		if (value<0.0){
			// The tag stored in initViews is the id of the value's row layout, so the whole row is
			// hidden, not just the number. Nothing in this activity makes a hidden row visible
			// again, so a later call with a non-negative value leaves it hidden.
			findViewById((Integer)textview.getTag()).setVisibility(View.GONE);
		}

	}

	@Override
	public void ShowInvalidServingSelectionDialog(IDialogAttributes _dtoDialogAttributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) _dtoDialogAttributes);
		// Request code 1 returns to onActivityResult, which calls OnErrorDialogOKButtonClick
		// whatever the result code is.
		startActivityForResult(intent, 1);
	}

	@Override
	public void ShowInvalidCarbsError(IDialogAttributes _dtoDialogAttributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) _dtoDialogAttributes);
		// Started without a result, so closing this dialog does not notify the controller.
		startActivity(intent);
	}

	@Override
	public void ShowFoodNameInvalidDialog(IDialogAttributes _dtoDialogAttributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) _dtoDialogAttributes);
		// Request code 3 makes onActivityResult finish this activity once the dialog closes.
		startActivityForResult(intent, 3);
	}

	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	@Override
	public FatSecretServingModel getCalorieMamaServingModel(String result) {
		// The result argument is ignored; the model already held by the controller is returned.
		return controller.getFatSecretServingModel();
	}
	@Override
	public void DownloadServingDetailsFromCalorieMama(byte[] mBytes, String foodName) {
		// Without a network connection the controller is told at once and no image work or
		// progress dialog is started.
		if(!ViewUtils.isNetworkAvailable(this)){
			controller.OnNetworkNotAvailable();
			return;
		}
		// The image bytes are decoded and centre-cropped to 544 × 544 before being sent with the
		// token held statically on FoodDiaryController.
		Bitmap bmp = BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length);
		int CROP_IMG_WIDTH = 544;
		int CROP_IMG_HEIGHT = 544;
		Bitmap croppedImage = ImageUtil.cropCenterImage(bmp, CROP_IMG_WIDTH, CROP_IMG_HEIGHT);
		CaloriemamaImageModel caloriemamaImageModel = new CaloriemamaImageModel(FoodDiaryController.sCalorimamaToken, croppedImage);
		// The progress dialog shown here is dismissed in handleCalorieMamaResult, which the task
		// callback reaches on both success and failure.
		createProgressDialog(getResources().getString(R.string.FoodDiaryView_CALORIEMAMA_SERVING_LOADING_MESG));
		new FoodRecognitionTask((foodDTO,e)->{
			// The activity may have been destroyed while the task ran; OnDestroy nulls the
			// controller, so the result is then dropped.
			if (controller == null) {
				return;
			}
			handleCalorieMamaResult(foodName, foodDTO, e);
		}).execute(caloriemamaImageModel);
	}

	private void handleCalorieMamaResult(String servingName, JSONObject foodDTO, FoodRecognitionException e) throws JSONException {
		dismissProgressDialog();
		// An exception and a null result both count as failure; only a non-null JSON object is
		// converted into a serving model under the given serving name.
		if(e != null){
			controller.OnServingDetailsFromCalorieMamaFailure();
		}else{
			if(foodDTO == null) {
				controller.OnServingDetailsFromCalorieMamaFailure();
				return;
			}
			FatSecretServingModel fatSecretServingModel = JSONHandler.getFatSecretServingFromCalorieMamaResultFoodDTO(servingName, foodDTO);
			controller.OnServingDetailsFromCalorieMamaSuccess(fatSecretServingModel);
		}
	}

	@Override
	public String EncodeUrlString(String url) {
		String encodedUrl = "";
		try {
		// Uses form-style URL encoding in UTF-8, so "a b/c" becomes "a+b%2Fc"; an encoding failure
		// returns the empty string.
		encodedUrl =  URLEncoder.encode(url,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedUrl;
	}

	@Override
	public String Sign(String oauthSignatureKey, String oauthSignatureMethod, String signatureBaseString) {
		// The method string is used both as the key algorithm and as the Mac algorithm, so it must
		// be a Mac algorithm name known to the platform, such as HmacSHA1.
		SecretKeySpec keySpec = new SecretKeySpec(
				oauthSignatureKey.getBytes(), oauthSignatureMethod);
		Mac mac = null;
		try {
			mac = Mac.getInstance(oauthSignatureMethod);
			mac.init(keySpec);
			// The HMAC of the base string is Base64 encoded; DEFAULT adds a trailing line break,
			// which trim removes. The result is then URL-encoded so '+', '/' and '=' become
			// percent escapes.
			String encodedSignatureOauth = new String(Base64.encode(mac.doFinal(signatureBaseString.getBytes()), Base64.DEFAULT)).trim();
			return EncodeUrlString(encodedSignatureOauth);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();

		}
		// An unknown algorithm or an invalid key falls through to the empty string instead of
		// throwing.
		return "";
	}

	/**
	 * Provides the selected index of the whole number picker
	 *
	 * @return the selected whole number index
	 */
	@Override
	public int getWholeNumberPickerSelectedIndex() {
		return wholeNumberIndex;
	}

	/**
	 * Provides the selected index of the fraction picker
	 *
	 * @return the selected fraction index
	 */
	@Override
	public int getFractionNumberPickerSelectedIndex() {
		return fractionIndex;
	}

	@Override
	public void onValueChange(NumberPicker numberPicker, int i, int i1) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_NUMBER_OF_SERVINGS:
				if(resultCode == Activity.RESULT_OK){
					// Missing extras default to index 0. The controller receives the whole index,
					// then the fraction index, then the done signal, so it can combine both before
					// confirming.
					wholeNumberIndex = data.getIntExtra("INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER", 0);
					fractionIndex = data.getIntExtra("INTENT_EXTRA_NUMBER_OF_FRACTION_NO_SERVINGS_SELECTED_NUMBER", 0);
					controller.OnWholeServingSelected(wholeNumberIndex);
					controller.OnFractionServingSelected(fractionIndex);
					controller.OnPickerDoneButtonClick();
				}
				break;
			case REQUEST_CODE_DATE_TIME_SELECT:
				if(resultCode == Activity.RESULT_OK){
					DateTimeAdapter dtoDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");
					// The picker's value is rebuilt as a platform IDateTime from its milliseconds
					// before it reaches the controller.
					IDateTime lDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(dtoDateTime.GetTimeInMilliseconds());
					controller.OnDateTimePickerInputComplete(lDateTime);
				}
				break;
			// Codes 1 and 3 come from the dialog methods and are handled whatever the result code
			// is; data is not read for them, so a null intent is fine there.
			case  1:
				controller.OnErrorDialogOKButtonClick();
				break;
			case  3:
				finish();
				break;

		}
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected void onDestroy() {
		// The controller is unregistered before the superclass teardown runs.
		OnDestroy();
		super.onDestroy();
	}

	@Override
	public void OnDestroy() {
		// Removes the registration made in initController and nulls the field, which is what the
		// asynchronous callback checks.
		mDsmApplication.removeController("FoodServingSelectionController");
		controller = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void ReturnMealPlannerServingSize(double _fServingSize, String _szServingType) {
		// The serving size and type are added to the launching intent and returned as an OK
		// result; onBackPressed then closes the screen so the caller receives it.
		Intent intent = getIntent();
		intent.putExtra("servingsize", _fServingSize);
		intent.putExtra("servingtype", _szServingType);
		setResult(Activity.RESULT_OK, intent);
		onBackPressed();
	}

	/**
	 * <p>Converts a decimal nutrient value to a String. For French (outside Canada), German and Spanish
	 * the decimal point is replaced by a comma.</p>
	 * @param fatObject  is of type Double.
	 * @return formatted number in String format.
	 */
	private String formatNutrientValue(Double fatObject) {

		String formatNumber;
		// Both flags are read again on every call, so a change of language or country shows up the
		// next time values are formatted.
		String languageCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
				getFlagManagerLookUpDAO().
				Read(null, false).
				GetString("Flag_APPICATION_LANGUAGE_CODE", null);

		String selectedCountryCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
				getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);


		// Commas are used for German or Spanish in any country, and for French outside Canada. For
		// example, 2.5 becomes "2,5" with "de", and stays "2.5" with "fr" and country "CA".
		// String.valueOf always writes at least one decimal digit, so 3.0 becomes "3,0".
		if ((selectedCountryCode.compareToIgnoreCase("ca") != 0 && languageCode.equals("fr")) || languageCode.equals("de") || languageCode.equals("es")) {
			formatNumber = String.valueOf(fatObject);
			if (formatNumber.contains(".")) {
				formatNumber = formatNumber.replace(".", ",");
			}
		} else {
			formatNumber = String.valueOf(fatObject);
		}
		return formatNumber;
	}
}
