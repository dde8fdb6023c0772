/*
 * Runs the food diary day screen as the passive view of a FoodDiaryController. onCreate picks a
 * starting diary entry and date from whichever screen or controller is active. It then builds the
 * controller, registers it with the application under "FoodDiaryController", binds the views and
 * calls OnViewLoaded. After that the controller drives the screen through the IFoodDiaryView
 * callbacks (SetDate, SetFoodDiaryDay and the Show and Update methods), and clicks, back presses
 * and date-picker results are passed back to it. The registry entry also acts as a single-instance
 * lock, and OnDestroy releases it together with the view references.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AddMealController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.CarbRangeController;
import com.selritra.mobile.diabetes.controllers.DPPWeeklyGoalController;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.MealDetailsController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryModel;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.NutritionItem;
import com.selritra.mobile.diabetes.views.IFoodDiaryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.CalculatorActivity;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.WeeklyChallengeActivity;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.weeklyChallenge.DPPWeeklyGoalActivity;

/**
 * Handles clicks itself only for the six fruit and vegetable controls wired in setupViews; the
 * other views use lambdas that forward to private handlers.
 */
public class FoodDiaryActivity extends DsmActivity implements View.OnClickListener, IFoodDiaryView 
{
    /**
     * Used as the request code when ShowDataNotAvailableDialog starts its dialog; onActivityResult
     * has no case for this value, so that dialog's result is not acted on here.
     */
    public static final int RESULT_CODE_CONFIGURINGE = 5;
  private NavigationBar navigationBar;

  TextView subtitleText;

  private NestedScrollView scrollView;
  /**
   * Created in createController before any view is bound, and set to null in OnDestroy.
   */
  private FoodDiaryController controller;
  private FoodDiaryViewAdapter adapter;
  /**
   * Last day snapshot pushed by the controller through SetFoodDiaryDay; the nutrition strip and
   * the list adapter are both drawn from this same instance.
   */
  private FoodDiaryModel model;
  private RecyclerView recyclerView;
  private TextView summaryLabel;
  private TextView detailLabel;
  private ImageView rightDateIcon;
  private ImageView leftDateIcon;
  private RelativeLayout dateAndNutritionHeaderLayout;
  private TextView dateText;
  private LinearLayout nutritionLayout;
  private RelativeLayout otherItemsHeaderLayout;
  private TextView fruitsConsumedText;
  private TextView vegetablesConsumedText;
  private RelativeLayout fruitsAndVegetablesContainer;


  private RelativeLayout carbRangeView;
  private TextView carbRangeFooterLinkText;
  private TextView mealPlannerEntryText;


  private LinearLayout calorieGoalProgressLayout;
  private LinearLayout caloriesInfoLayout;
  private TextView caloriesValueInfoText;
  private TextView caloriesValueInfoLayoutText;
  private TextView remainingCaloriesInfoText;
  private RelativeLayout calorieProgressInfoLayout;
  private ProgressBar calorieGoalProgressBar;


  private TextView fruitsServingSizeText;
  private TextView vegetablesServingSizeText;
  /**
   * Holds whichever fruit or vegetable info popup was shown last, because both Show methods assign
   * this one field; OnDestroy dismisses it if it is still showing.
   */
  public PopupWindow mFruitsAndVegetablesServingSizeInfoDialog;
  private RelativeLayout fruitsAndVegetablesHeaderLayout;
  private ImageView fruitsPlusButton;
  private ImageView fruitsMinusButton;
  private ImageView vegetablesMinusButton;
  private ImageView vegetablesPlusButton;
  /**
   * Set to null both when onCreate finds a duplicate controller and at the end of OnDestroy;
   * OnDestroy treats null as "nothing to tear down" and returns early.
   */
  private DsmApplication application;
  private TextView headerTextView;
  private TextView footerTextView;
    private FrameLayout fruitsLayout;
    private FrameLayout vegetablesLayout;


    private View lineView;
    private View backgroundView;

    @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    // mIsSqlEnvironmentLost comes from DsmActivity. Finishing here leaves application null, so the
    // later OnDestroy call returns without touching the controller registry.
    if (mIsSqlEnvironmentLost) // No processing when sql environment was lost
    {
      finish();
      return;
    }

    application = (DsmApplication) getApplication();
    // A registered FoodDiaryController means another instance is live. Nulling application before
    // finishing makes this instance's OnDestroy return at once, so it does not remove the
    // registration owned by the running instance.
    if (application.getController("FoodDiaryController") != null) { //FoodDiaryController could have been created already
      application = null;
      finish();
      return;
    }
    // The controller must exist before setupViews, which hands it to the adapter and ends by
    // calling OnViewLoaded.
    createController();
    setupViews();
  }

  /**
   * Chooses the entry and suggested date that seed the new controller. An active
   * ElogEntryController takes precedence and supplies its carb entry. Otherwise the first matching
   * source in this order wins: DPP weekly goal screen, logbook fragment, calculator, weekly
   * challenge, then a home widget launch. With no match, both values stay null and the controller
   * is built without a seed.
   */
  private void createController() 
  {
    IDateTime suggestedEntryDateTime = null;
    DiabetesElogEntry selectedElogEntry = null;

    ElogEntryController elogEntryController = (ElogEntryController) application.getController("ElogEntryController");
    LogbookController logbookController = (LogbookController) application.getController("LogbookController");
    BaseController baseController = (BaseController) application.getController("BaseController");

    if (elogEntryController == null) {
      // The DPP path supplies only a suggested date; no entry is selected.
      if(application.getPreviousActivity() instanceof DPPWeeklyGoalActivity)
      {
        DPPWeeklyGoalController dppController = (DPPWeeklyGoalController) application.getController("DPPWeeklyGoalController");
        if(dppController != null)
        {
          suggestedEntryDateTime = dppController.GetNewEntryObservationDateTimeForSelectedDateTime();
        }
      }
      else if (application.getCurrentFragment() instanceof LogbookFragment && logbookController != null) {
        // The logbook path pairs the entry selected in the logbook with that day's 12 AM
        // observation time as the suggested date.
        selectedElogEntry = logbookController.mSelectedElogEntry;
        suggestedEntryDateTime = logbookController.GetSelected12AMObservationDateTime();
      } else if (application.getPreviousActivity() instanceof  CalculatorActivity) {
          selectedElogEntry = baseController.GetDiabetesElogEntry();
      } else if(application.getPreviousActivity() instanceof WeeklyChallengeActivity){
          HomeWeeklyChallengeController homeWeeklyChallengeController = (HomeWeeklyChallengeController) application.getController("HomeWeeklyChallengeController");
          // Both the weekly challenge controller and its selected entry must be present; the
          // entry's own observation time then becomes the suggested date.
          if(homeWeeklyChallengeController != null&&homeWeeklyChallengeController.mSelectedElogEntry != null){
              selectedElogEntry = homeWeeklyChallengeController.mSelectedElogEntry;
              suggestedEntryDateTime = selectedElogEntry.GetObservationDateTime();
          }
      }else if(application.getPreviousActivity() instanceof  HomeActivity && (baseController != null && baseController.mIsFoodDiaryLaunchedFromWidget)) {
          selectedElogEntry = baseController.GetDiabetesElogEntry();
          // Clearing the widget flag makes the seed apply to this launch only; a later open from
          // HomeActivity without the widget falls through with no seed.
          baseController.mIsFoodDiaryLaunchedFromWidget = false;
      }
    } else {
      selectedElogEntry = elogEntryController.mCarbDMElogEntry;
    }

    controller = new FoodDiaryController(this, selectedElogEntry, suggestedEntryDateTime);
    // Registration follows construction so that the onCreate guard sees this instance on any later
    // launch, until OnDestroy removes it.
    application.registerController("FoodDiaryController", controller);
  }

  /**
   * Binds the layout, styles the navigation bar by application type, wires listeners and hides the
   * optional sections. It then hands control to the controller.
   */
  private void setupViews() 
  {
    setContentView(R.layout.activity_food_diary);
    scrollView = findViewById(R.id.food_diary_day_view_layout);
    navigationBar = findViewById(R.id.global_app_header);
    navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);

    lineView = findViewById(R.id.line_view);
    backgroundView = findViewById(R.id.view_background);

    int backButtonColor = ContextCompat.getColor(getApplicationContext(), R.color.food_diary_navigation_bar_back_button_color);
    navigationBar.mBackButton.setTextColor(backButtonColor);


    navigationBar.mToolbar.setBackground(getResources().getDrawable(R.drawable.foodiary_navigationbar_background));

    // Application types 1, 6 and 2 each set their own bar, status bar and system UI flags; any
    // other type keeps the layout and theme defaults for these.
    if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
      navigationBar.mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.true_blue));
      navigationBar.mToolbar.setBackgroundColor(getResources().getColor(R.color.true_blue));
      getWindow().setStatusBarColor(getResources().getColor(R.color.true_blue));
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    } else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      getWindow().setStatusBarColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
    } else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
        navigationBar.mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
        navigationBar.mToolbar.setBackgroundColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
        getWindow().setStatusBarColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        lineView.setBackgroundColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
        backgroundView.setBackgroundResource(R.drawable.ic_food_diary_header_background_lite);

    }

    // Only type 3 uses the default text color for the title; every other type uses the
    // dark-background text color.
    if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
      navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
    } else {
      navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_dark_background_text_color));
    }
    navigationBar.setTitle(getResources().getString(R.string.FoodDiaryView_label_FOODDIARY));
    navigationBar.mBackButton.setVisibility(View.VISIBLE);
    navigationBar.mBackButton.setOnClickListener(view -> onBackClick(view));


      RelativeLayout headerView = findViewById(R.id.food_diary_day_view_header_relative_layout);

    dateText = headerView.findViewById(R.id.food_diary_main_view_date_textview);
    dateText.setOnClickListener(view -> onEditDateClick(view));
    leftDateIcon = headerView.findViewById(R.id.food_diary_main_view_left_icon);
    leftDateIcon.setOnClickListener(view -> onPreviousDateClick(view));
    rightDateIcon = headerView.findViewById(R.id.food_diary_main_view_right_icon);
    rightDateIcon.setOnClickListener(view -> onNextDateClick(view));

    dateAndNutritionHeaderLayout = findViewById(R.id.food_diary_view_header_for_date_and_nutrition);
    nutritionLayout = findViewById(R.id.food_diary_day_view_nutrition_linearlayout);

    recyclerView =  findViewById(R.id.food_diary_day_view_list);
    // The adapter receives the controller so that actions inside the list rows can reach it
    // directly.
    adapter = new FoodDiaryViewAdapter(this, controller, 2);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    // With nested scrolling off, the enclosing NestedScrollView scrolls the list together with the
    // header and footer content.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        adapter.notifyDataSetChanged();
      }
    });

      fruitsAndVegetablesHeaderLayout = findViewById(R.id.fruits_and_vegetables_header_layout);

    fruitsLayout = findViewById(R.id.fruits_layout);
    vegetablesLayout = findViewById(R.id.vegitables_layout);
      fruitsMinusButton = findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_minus);
      fruitsPlusButton = findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_plus);
      vegetablesMinusButton = findViewById(R.id.food_diary_add_a_meal_item_view_vegitables_view_relative_layout_minus);
      vegetablesPlusButton = findViewById(R.id.food_diary_add_a_meal_item_view_vegitables_view_relative_layout_plus);

      fruitsConsumedText = findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_button);
      vegetablesConsumedText = findViewById(R.id.food_diary_add_a_meal_item_view_vegitables_view_relative_layout_button);

    fruitsServingSizeText =  findViewById(R.id.food_diary_add_fruits_item_view_serving_size_textview);
    vegetablesServingSizeText =  findViewById(R.id.food_diary_add_vegitables_item_view_serving_size_textview);

      // All six of these views route to onClick, which tells them apart by view ID.
      fruitsMinusButton.setOnClickListener(this);
      fruitsPlusButton.setOnClickListener(this);
      vegetablesMinusButton.setOnClickListener(this);
      vegetablesPlusButton.setOnClickListener(this);
      fruitsServingSizeText.setOnClickListener(this);
      vegetablesServingSizeText.setOnClickListener(this);

      otherItemsHeaderLayout = findViewById(R.id.other_food_diary_items_header_layout);
      // This looks up the same ID as fruitsAndVegetablesHeaderLayout, so both fields refer to one
      // view.
      fruitsAndVegetablesContainer = findViewById(R.id.fruits_and_vegetables_header_layout);


    carbRangeView = findViewById(R.id.food_diary_carb_range_view);

    carbRangeFooterLinkText = findViewById(R.id.set_ot_edit_carb_range_text);
    mealPlannerEntryText = findViewById(R.id.meal_planner_entry);
    mealPlannerEntryText.setText(R.string.MEAL_PLAN_ENTRY_VIEW_TITLE);
    // The meal planner link and the carb range footer start hidden; ShowMealPlanner and
    // ShowFooterLinkLabel reveal them when the controller calls them.
    mealPlannerEntryText.setVisibility(View.GONE);
    carbRangeView.setVisibility(View.GONE);
    carbRangeFooterLinkText.setOnClickListener(view -> onFooterLinkClick(view));
    mealPlannerEntryText.setOnClickListener(view -> onMealPlannerClick(view));


    calorieProgressInfoLayout = findViewById(R.id.calorie_progress_and_info_layout);
    caloriesValueInfoText = findViewById(R.id.calories_value_info_text);
    remainingCaloriesInfoText = findViewById(R.id.remaining_calories_goal_info_text);
    calorieGoalProgressBar = findViewById(R.id.calories_goal_progress);

    calorieGoalProgressLayout = findViewById(R.id.calorie_goal_progress_layout);
    caloriesInfoLayout = findViewById(R.id.calories_info_layout);
    caloriesValueInfoLayoutText = findViewById(R.id.calories_value_in_calories_info_layout);
    // All calorie views start hidden until ShowCalorieGoalHeaderView chooses which of its two
    // layouts to reveal.
    calorieProgressInfoLayout.setVisibility(View.GONE);
    calorieGoalProgressLayout.setVisibility(View.GONE);
    caloriesInfoLayout.setVisibility(View.GONE);

      // This is called last because the controller answers through view callbacks such as SetDate
      // and SetFoodDiaryDay, which touch the fields bound above.
      controller.OnViewLoaded();
  }


  @Override
  public void NavigateToCarbRangeView()
  {
    // A registered CarbRangeController is taken to mean that screen is already open, so the call
    // does nothing rather than start a second copy.
    CarbRangeController carbRangeController = (CarbRangeController) application.getController("CarbRangeController");
    if(carbRangeController == null){
      startActivity(new Intent(FoodDiaryActivity.this,CarbRangeActivity.class));
    }
  }

  @Override
  public void NavigateToMealPlanner() {
    navigationBar.NavigateToMealPlanWeeklyDetailsView();
  }

  @Override
  public void NavigateToFoodDetailView(){
    // Same registry check as the carb range navigation, keyed on "MealDetailsController".
    MealDetailsController mealDetailsController = (MealDetailsController) application.getController("MealDetailsController");
    if(mealDetailsController == null){
      startActivity(new Intent(FoodDiaryActivity.this,MealDetailsActivity.class));
    }
  }

  @Override
  public void UpdateWaterConsumedLabel(String text)
  {
    adapter.SetWaterConsumptionLabel(text);
  }

  @Override
  public void NavigateToAddMealView()
  {
    // Same registry check, keyed on "AddMealController"; without it, repeated taps could stack
    // add-meal screens.
    AddMealController addMealController = (AddMealController) application.getController("AddMealController");
    if(addMealController == null){
      startActivity(new Intent(FoodDiaryActivity.this,AddMealActivity.class));
    }
  }

  @Override
  public void NavigateToCalorieGoalView() {
    // Unlike the other Navigate methods there is no registry check here, so each call starts a new
    // calorie goal screen.
    startActivity(new Intent(FoodDiaryActivity.this, CalorieGoalActivity.class));
  }

  @Override
  public void NavigateToPreviousView() {
    finish();
  }

  @Override
  public void ShowInvalidCarbsError(IDialogAttributes dialogData) {
    Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
    // The cast requires the dialog attributes object to implement Parcelable; otherwise a
    // ClassCastException is thrown here.
    intent.putExtra("DialogAttributes", (Parcelable) dialogData);
    startActivity(intent);
  }

  @Override
  public void DisableDatePreviousButton() {
    // Half alpha is paired with setEnabled(false) so the arrow both looks inactive and ignores
    // taps; the matching Enable method restores both.
    leftDateIcon.setEnabled(false);
    leftDateIcon.setAlpha(0.5f);
  }

  @Override
  public void EnableDatePreviousButton() {
    leftDateIcon.setEnabled(true);
    leftDateIcon.setAlpha(1.0f);
  }

  @Override
  public void EnableDateNextButton() {
    rightDateIcon.setEnabled(true);
    rightDateIcon.setAlpha(1.0f);
  }

  @Override
  public void DisableDateNextButton() {
    rightDateIcon.setEnabled(false);
    rightDateIcon.setAlpha(0.5f);
  }

  /**
   * Routes through onBackPressed so the toolbar arrow and the system back key share the same
   * controller and analytics handling.
   */
  private void onBackClick(View backButtonView) {
    onBackPressed();
  }

  private void onEditDateClick(View view) {
    controller.OnEditDateClick();
  }

  private void onPreviousDateClick(View view) {
    controller.OnPreviousDateClick();
  }

  private void onNextDateClick(View view) {
    controller.OnNextDateClick();
  }

  private void onFooterLinkClick(View view) {
    controller.OnFooterLinkClick();
  }

  private void onMealPlannerClick(View view) {
    controller.onMealPlannerTextClick();

  }

  /**
   * Request code 2 is the one onActivityResult matches to read the picked date. The IDateTime cast
   * requires a Parcelable implementation. The lower and upper limits bound the picker, and the
   * offset extras carry the entry's time zone.
   */
  @Override
  public void ShowDateTimePicker(int pickerMode, IDateTime suggestedDateTime, String diabetesElogEntryDatetimeOffset, int offsetInMins, long minDateTime, long maxDateTime) {
    Intent intent = new Intent(application.getApplicationContext(), DateTimePicker.class);
    intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
    intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) suggestedDateTime);
    intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", diabetesElogEntryDatetimeOffset);
    intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", offsetInMins);
    intent.putExtra("INTENT_EXTRA_LOWERLIMIT", minDateTime);
    intent.putExtra("INTENT_EXTRA_UPPERLIMIT", maxDateTime);
    startActivityForResult(intent, 2);
  }

  @Override
  public void ShowMealPlanner() {
    mealPlannerEntryText.setVisibility(View.VISIBLE);

  }

  @Override
  public void ShowFooterLinkLabel(String text) {
    carbRangeView.setVisibility(View.VISIBLE);
    carbRangeFooterLinkText.setText(text);
  }

  @Override
  public void SetDate(String date) {
    dateText.setText(date);
  }

  /**
   * A null remainingCalories selects the plain layout, which shows only the calorie value.
   * Otherwise the progress layout shows the remaining calories and a bar scaled from 0 to 100.
   */
  @Override
  public void ShowCalorieGoalHeaderView(String caloriesValue, String remainingCalories, float progress, boolean isGoalExceeded) {
    calorieProgressInfoLayout.setVisibility(View.VISIBLE);
    if (remainingCalories == null) {
      calorieGoalProgressLayout.setVisibility(View.GONE);
      caloriesInfoLayout.setVisibility(View.VISIBLE);
      caloriesValueInfoLayoutText.setText(caloriesValue);
    } else {
      calorieGoalProgressLayout.setVisibility(View.VISIBLE);
      caloriesInfoLayout.setVisibility(View.GONE);
      remainingCaloriesInfoText.setText(remainingCalories);
      caloriesValueInfoText.setText(caloriesValue);
      calorieGoalProgressBar.setMax(100);
      // Progress is a fraction. For example, 0.456 gives 45. The cast truncates, so 0.004 gives 0,
      // which is then raised to 1 below. A value above 1.0, such as 1.2, gives 120, which
      // ProgressBar caps at the max of 100.
      int progressValue = (int) (100.0f * progress);
      // any non-zero progress shows at least 1%
      if (progress != 0.0 && progressValue == 0) {
        progressValue = 1;
      } else if (progress == 0.0) {
        progressValue = 0;
      }
      calorieGoalProgressBar.setProgress(progressValue);
      // The drawable is chosen again on every call, so a day that drops back under the goal
      // returns to the normal drawable.
      if (isGoalExceeded) {
        calorieGoalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_seekbar_morethan_max_value_progress));
      } else {
        calorieGoalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_seekbar_progress));
      }
    }
  }

  @Override
  public void SetFoodDiaryDay(FoodDiaryModel model) {
    // The model is stored before the nutrition strip and the list are redrawn from it.
    this.model = model;
    renderNutritionItems(model);
    adapter.UpdateDataModel(this.model);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the controller can refresh the day after a child screen such as add
    // meal or the date picker closes.
    controller.OnViewUpdate();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public HomeController GetHomeController() {
    // Returns null when no HomeController is registered.
    return (HomeController) application.getController("HomeController");
  }

  @Override
  public Presenter GetPresenter() {
    return controller;
  }

  @Override
  public String GetClassName() {
    return getClass().getSimpleName();
  }

  /**
   * Rebuilds the nutrition strip from scratch. removeAllViews runs first, so repeated
   * SetFoodDiaryDay calls replace the rows rather than append to them. A null list leaves the
   * strip empty; otherwise one row is inflated per item, in list order.
   */
  private void renderNutritionItems(FoodDiaryModel dataModel)
  {
    nutritionLayout.removeAllViews();
    if (dataModel.mNutritionItemList != null) {

      for (int index = 0; index < dataModel.mNutritionItemList.Count(); index++) {
        NutritionItem nutritionItem = (NutritionItem) dataModel.mNutritionItemList.GetItem(index);
        RelativeLayout nutritionView;
        // Application type 2 inflates its own row layout and, below, swaps the labels: the value
        // goes in the summary label and the name in the detail label.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
          nutritionView = (RelativeLayout) LayoutInflater.from(FoodDiaryActivity.this).inflate(R.layout.food_diary_nutrition_info_bl, null);

        } else {
          nutritionView = (RelativeLayout) LayoutInflater.from(FoodDiaryActivity.this).inflate(R.layout.food_diary_nutrition_info, null);

        }
        // Inflating with a null parent gives the row no layout params, so wrap-content params are
        // set before the row is added.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         nutritionView.setLayoutParams(linearParams);
        // These locals shadow the summaryLabel and detailLabel fields, which are left untouched.
        TextView summaryLabel = nutritionView.findViewById(R.id.food_diary_nutrition_info_name_textview);
        TextView detailLabel = nutritionView.findViewById(R.id.food_diary_nutrition_info_size_textview);
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
          summaryLabel.setText(nutritionItem.mNutrientValue);
          detailLabel.setText(nutritionItem.mNutrientName);

        } else {
          summaryLabel.setText(nutritionItem.mNutrientName);
          detailLabel.setText(nutritionItem.mNutrientValue);
        }

        nutritionLayout.addView(nutritionView);
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    // While the controller is alive, back is handed to its cancel logic; the default back
    // behaviour runs only when the controller is null or destroying.
    if (controller != null && !controller.IsDestroying()) {
      OnboardingFlowManager mobileOnboardingFlowManager = BaseController.sOnboardingFlowManager;
      // The skip event is logged only while onboarding is incomplete and its current step id is 2.
      if (!mobileOnboardingFlowManager.IsOnboardingComplete()) {
        if (mobileOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2) {
          logSkipOnboardingEvent();
        }
      }

      controller.OnCancelButtonClick();
    } else {
      super.onBackPressed();
    }
  }

  private void logSkipOnboardingEvent()
  {
      String action = "click";
      // The label concatenates to "On_Boarding:Add_New_Entry_Skip".
      String label = "On_Boarding" + ":Add_New_Entry_Skip";

      Bundle bundle = new Bundle();
      bundle.putString("action", action);
      bundle.putString("label", label);
      getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_Skipped", bundle);
  }

  @Override
  protected void onDestroy()
  {
    // Own teardown runs first, then the framework's destroy.
    OnDestroy();
    super.onDestroy();
  }

  @Override
  public void OnDestroy()
  {
    // A null application means teardown already ran or onCreate bailed out early, so repeated or
    // duplicate calls do nothing.
    if (application == null) {
      return;
    }
    if (navigationBar != null) {
      navigationBar.OnDestroy();
    }
    // Removing the registration lets the next launch pass the onCreate guard.
    application.removeController("FoodDiaryController");
    application = null;
    navigationBar = null;
    // An open popup is dismissed before the activity's window goes away, which avoids a
    // leaked-window error.
    if (mFruitsAndVegetablesServingSizeInfoDialog != null && mFruitsAndVegetablesServingSizeInfoDialog.isShowing()) {
      mFruitsAndVegetablesServingSizeInfoDialog.dismiss();
    }
    mFruitsAndVegetablesServingSizeInfoDialog = null;
    controller = null;
    adapter = null;
    model = null;
    recyclerView = null;
    summaryLabel = null;
    detailLabel = null;
    subtitleText = null;
    headerTextView = null;
    footerTextView = null;
    ViewUtils.UnbindReferences(scrollView);
    scrollView = null;
  }



  /**
   * Shows a full-screen fruit serving info popup and tints the status bar while it is open; the
   * dismiss listener restores the bar. The new popup replaces whatever the shared field held.
   */
  @Override
  public void ShowFruitsInfoPopup() {

    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));

    final View fruitsAndVegitablesInfoView = getLayoutInflater().inflate(R.layout.fruits_and_vegitables_popup_view, null);
    ImageView headerIcon = fruitsAndVegitablesInfoView.findViewById(R.id.header_icon);
    TextView title = fruitsAndVegitablesInfoView.findViewById(R.id.title_text);
    TextView subTitle = fruitsAndVegitablesInfoView.findViewById(R.id.sub_title_text);
    TextView desc1 = fruitsAndVegitablesInfoView.findViewById(R.id.description_text1);
   TextView desc2 = fruitsAndVegitablesInfoView.findViewById(R.id.description_text2);
    TextView desc3 = fruitsAndVegitablesInfoView.findViewById(R.id.description_text3);
    Button popUpOkbutton = fruitsAndVegitablesInfoView.findViewById(R.id.ok_button);

    headerIcon.setImageResource(R.drawable.info_fruit_servings);
    title.setText(getResources().getString(R.string.global_lable_fruit));
    subTitle.setText(getResources().getString(R.string.One_serving_equals_label_for_fruits));
    desc1.setText(getResources().getString(R.string.FoodDiaryView_fruit_and_veg_info_screen_fruit_desciption1));
    desc2.setText(getResources().getString(R.string.FoodDiaryView_fruit_and_veg_info_screen_fruit_desciption));
    desc3.setText(getResources().getString(R.string.FoodDiaryView_fruit_and_veg_info_screen_fruit_desciption2));


    popUpOkbutton.setOnClickListener(view -> onFruitsPopupOkClick(view));
    mFruitsAndVegetablesServingSizeInfoDialog = new PopupWindow(fruitsAndVegitablesInfoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
    // Making the popup focusable and giving it a background drawable lets outside touches and the
    // back key dismiss it, which fires the dismiss listener.
    mFruitsAndVegetablesServingSizeInfoDialog.setOutsideTouchable(true);
    mFruitsAndVegetablesServingSizeInfoDialog.setFocusable(true);
    mFruitsAndVegetablesServingSizeInfoDialog.setBackgroundDrawable(new BitmapDrawable());
    mFruitsAndVegetablesServingSizeInfoDialog.showAtLocation(fruitsAndVegitablesInfoView, Gravity.CENTER_VERTICAL, 0, 0);
    mFruitsAndVegetablesServingSizeInfoDialog.setOnDismissListener(() -> onFruitsPopupDismissed());

  }

  /**
   * Dismissing here also triggers onFruitsPopupDismissed through the listener, so the OK button
   * and an outside tap restore the status bar the same way.
   */
  private void onFruitsPopupOkClick(View view) {
    mFruitsAndVegetablesServingSizeInfoDialog.dismiss();
  }

  private void onFruitsPopupDismissed() {

    changeStatusBarColor();
  }




  /**
   * Works like ShowFruitsInfoPopup but for vegetables, with two description texts instead of
   * three; it reuses the same layout and the same shared field.
   */
  @Override
  public void ShowVegitablesInfoPopup() {

    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));

    final View fruitsAndVegitablesInfoView = getLayoutInflater().inflate(R.layout.fruits_and_vegitables_popup_view, null);
    ImageView headerIcon = fruitsAndVegitablesInfoView.findViewById(R.id.header_icon);
    TextView title = fruitsAndVegitablesInfoView.findViewById(R.id.title_text);
    TextView subTitle = fruitsAndVegitablesInfoView.findViewById(R.id.sub_title_text);
    TextView desc1 = fruitsAndVegitablesInfoView.findViewById(R.id.description_text1);
    TextView desc2 = fruitsAndVegitablesInfoView.findViewById(R.id.description_text2);

    Button popUpOkbutton = fruitsAndVegitablesInfoView.findViewById(R.id.ok_button);

    headerIcon.setImageResource(R.drawable.info_vegetables_servings);
    title.setText(getResources().getString(R.string.global_lable_vegetables));
    subTitle.setText(getResources().getString(R.string.One_serving_equals_label_for_vegitables));
    desc1.setText(getResources().getString(R.string.FoodDiaryView_fruit_and_veg_info_screen_vegitable_desciption1));
    desc2.setText(getResources().getString(R.string.FoodDiaryView_fruit_and_veg_info_screen_vegitable_desciption));


    popUpOkbutton.setOnClickListener(view -> onVegetablesPopupOkClick(view));
    mFruitsAndVegetablesServingSizeInfoDialog = new PopupWindow(fruitsAndVegitablesInfoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
    mFruitsAndVegetablesServingSizeInfoDialog.setOutsideTouchable(true);
    mFruitsAndVegetablesServingSizeInfoDialog.setFocusable(true);
    mFruitsAndVegetablesServingSizeInfoDialog.setBackgroundDrawable(new BitmapDrawable());
    mFruitsAndVegetablesServingSizeInfoDialog.showAtLocation(fruitsAndVegitablesInfoView, Gravity.CENTER_VERTICAL, 0, 0);
    mFruitsAndVegetablesServingSizeInfoDialog.setOnDismissListener(() -> onVegetablesPopupDismissed());

  }

  private void onVegetablesPopupOkClick(View view) {
    mFruitsAndVegetablesServingSizeInfoDialog.dismiss();

  }

  private void onVegetablesPopupDismissed() {

    changeStatusBarColor();
  }


  /**
   * Restores the status bar after a popup. Clearing the UI flags drops the layout-stable and
   * fullscreen flags that setupViews may have set. The light status bar flag then draws dark
   * icons, and the white color set last is the one that stays.
   */
  public void changeStatusBarColor() {

    Window window = getWindow();
    View decor = window.getDecorView();

    getWindow().getDecorView().setSystemUiVisibility(0);

    window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_navigation_bar_background_color));

    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    getWindow().setStatusBarColor(Color.WHITE);
  }

  /**
   * Any view ID not listed here falls through without effect.
   */
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_minus) { // fruits minus clicked
      controller.OnFruitsRemoveClick();
    } else if (view.getId() == R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_plus) { // fruits plus clicked
      controller.OnFruitsAddClick();
    } else if (view.getId() == R.id.food_diary_add_a_meal_item_view_vegitables_view_relative_layout_minus) { // vegitables minus clicked
      controller.OnVegitablesRemoveClick();
    } else if (view.getId() == R.id.food_diary_add_a_meal_item_view_vegitables_view_relative_layout_plus) { // vegitables plus clicked
      controller.OnVegitablesAddClick();
    } else if (view.getId() == R.id.food_diary_add_fruits_item_view_serving_size_textview) { // fruits serving size text click
      controller.OnFruitsServingSizeLabelClick();
    } else if (view.getId() == R.id.food_diary_add_vegitables_item_view_serving_size_textview) { // vegitables serving size text click
      controller.OnVegitablesServingSizeLabelClick();
    }
  }

  @Override
  public void ShowProtienitemView(boolean isSupported) {
  }
  /**
   * When the feature is unsupported nothing changes, so the sections keep the visibility from the
   * layout file. When it is supported, the counts are filled from the model's totals.
   */
  @Override
  public void ShowFruitsAndVegitablesView(boolean isSupported, FoodDiaryModel foodDiaryModel) {
      if(isSupported){
        fruitsLayout.setVisibility(View.VISIBLE);
        vegetablesLayout.setVisibility(View.VISIBLE);
        fruitsConsumedText.setText(String.valueOf(foodDiaryModel.mTotalFruitsConsumed));
          vegetablesConsumedText.setText(String.valueOf(foodDiaryModel.mTotalVegetabelsConsumed));
          otherItemsHeaderLayout.setVisibility(View.VISIBLE);
          fruitsAndVegetablesContainer.setVisibility(View.VISIBLE);
      }
  }


  @Override
  public void UpdateFruitsConsumedLabel(String totalFruitsConsumed) {

    fruitsConsumedText.setText(totalFruitsConsumed);
  }

  @Override
  public void UpdateVegitablesConsumedLabel(String totalVegetabelsConsumed) {
    vegetablesConsumedText.setText(totalVegetabelsConsumed);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    DateTimeAdapter selectedDateTimeFromPicker;
    // Only request code 2 from ShowDateTimePicker is handled. A cancelled picker leaves the date
    // unchanged and never reads data.
    switch (requestCode) {
      case 2:
        selectedDateTimeFromPicker = null;
        if (resultCode == RESULT_OK) {
          selectedDateTimeFromPicker = data.getParcelableExtra("SelectedDateTimeInPicker");
          controller.OnDateTimeSetButtonClick(selectedDateTimeFromPicker);
        }
        break;
    }
  }
  @Override
  public void ShowDataNotAvailableDialog(IDialogAttributes dialogData)
  {
    DialogAttributes dialogAttributes = (DialogAttributes) dialogData;
    Intent intent = new Intent(FoodDiaryActivity.this, PopUpDialog.class);
    // Passes false for the base activity's SQL check extra, so the popup opens without that check.
    intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
    intent.putExtra("DialogAttributes", dialogAttributes);
    startActivityForResult(intent, RESULT_CODE_CONFIGURINGE);
  }



}
