/*
 * Settings screen where the patient edits four daily time windows (breakfast, lunch, dinner and
 * bedtime), each shown as a lower and an upper limit text. A DailyScheduleSettingController holds
 * the logic and writes values, skip-meal states and error messages back through the
 * IDailyScheduleSettingView methods. A tap on a limit is mapped by the view's tag to a controller
 * call, the picker intent filled by ShowTimePicker is launched with request code 2, and
 * onActivityResult passes the picked time back to the controller. Save and Cancel both end in
 * NavigateToSettingsListView, which logs an analytics event only if Save was pressed. Bedtime has
 * no skip-meal option.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DailyScheduleSettingController;
import com.selritra.mobile.diabetes.views.IDailyScheduleSettingView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * View to modify the daily schedule of the patient.
 */
public class DailyScheduleActivity extends DsmActivity implements
    View.OnClickListener, IDailyScheduleSettingView {
  private TextView mBreakfastLowerLimitText;
  private TextView mBreakfastUpperLimitText;
  private DailyScheduleSettingController mController;
  private TextView mLunchLowerLimitText;
  private TextView mLunchUpperLimitText;
  private TextView mDinnerLowerLimitText;
  private TextView mDinnerUpperLimitText;
  /**
   * Built by ShowTimePicker and launched by onClick; it is null until the controller first calls
   * ShowTimePicker, and again after OnDestroy.
   */
  private Intent mTimePickerIntent;
  private RelativeLayout mRootLayout;
  private NavigationBar mNavigationBar;
  private TextView breakfastMealTypeText;
  private CheckBox breakfastSkipMealCheckBox;
  private CheckBox lunchSkipMealCheckBox;
  private CheckBox dinnerSkipMealCheckBox;
  private CheckBox bedtimeSkipMealCheckBox;
  private TextView breakfastSkipMealText;
  private TextView lunchMealTypeText;
  private TextView lunchSkipMealText;
  private TextView dinnerMealTypeText;
  private TextView dinnerSkipMealText;
  private TextView bedtimeSkipMealText;
  private TextView bedtimeMealTypeText;
  private View bedtimeSeparator;
  /**
   * Set true only by the Save button and never reset, so it decides whether
   * NavigateToSettingsListView logs the review event.
   */
  private boolean saveClicked;
  private TextView breakfastErrorText;
  private TextView lunchErrorText;
  private TextView dinnerErrorText;
  private TextView bedtimeErrorText;
  private TextView breakfastBetweenLabel;
  private TextView lunchBetweenLabel;
  private TextView dinnerBetweenLabel;
  private TextView breakfastAndLabel;
  private TextView lunchAndLabel;
  private TextView dinnerAndLabel;
  private ImageView breakfastLowerLimitIcon;
  private ImageView lunchLowerLimitIcon;
  private ImageView dinnerLowerLimitIcon;
  private ImageView breakfastUpperLimitIcon;
  private ImageView lunchUpperLimitIcon;
  private ImageView dinnerUpperLimitIcon;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the SQL environment flag is set, the screen closes before the controller or any view
    // exists.
    if (mIsSqlEnvironmentLost) {
      finish();
      return;
    }
    initController();
    initViews();
  }

  private void initController() {
    // The controller must exist before initViews, because the view listeners and the final
    // OnViewLoaded call all use it.
    this.mController = new DailyScheduleSettingController(this);
    mDsmApplication.registerController(
        "DailyScheduleSettingController",
        this.mController);
  }

  private void initViews() {
    setContentView(R.layout.activity_daily_schedule);

    this.mRootLayout = (RelativeLayout) findViewById(R.id.setting_daily_relativeLayout_for_itself);

    this.mNavigationBar = (NavigationBar) findViewById(R.id.global_app_header);
    this.mNavigationBar.setLeftActionButtonLabel(getResources().getString(
        R.string.LBL_CANCEL));
    // Cancel leaves through NavigateToSettingsListView directly, without asking the controller
    // first.
    this.mNavigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NavigateToSettingsListView();
      }
    });
    this.mNavigationBar.setTitle(getString(R.string.settings_label_DAILY_SCHEDULE));
    this.mNavigationBar.mRightButton.setText(getResources().getString(
        R.string.LBL_SAVE));
    this.mNavigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The flag is set before the controller call, so a NavigateToSettingsListView reached from
        // inside that call already sees it and logs the event.
        saveClicked = true;
        mController.OnNavigationBarRightButtonClicked();
      }
    });
    // The four meal sections reuse the same child ids, so each view is looked up inside its own
    // section container. A lookup on the whole activity would only reach one of the copies.
    RelativeLayout breakFastRelativeLayout = (RelativeLayout) findViewById(R.id.setting_dailySchedule_relativeLayout_for_breakFast);
    this.breakfastMealTypeText = (TextView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealType);
    this.breakfastSkipMealText = (TextView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_skipMeal);
    this.breakfastMealTypeText
        .setText(getString(R.string.SettingDailyScheduleView_BREAKFAST));
    // The skip label is built as the skip text and the meal name joined by one space.
    this.breakfastSkipMealText.setText(String.format("%s %s",
        getString(R.string.SettingDailyScheduleView_SKIP_MEAL),
        getString(R.string.LBL_breakfast)));
    this.breakfastSkipMealCheckBox = (CheckBox) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_chackBox_for_skipMeal);
    // Android also calls this listener when setChecked changes the state from code, so a
    // SetBreakastSkipMealStatus call that changes the box reaches OnBreakFastSkipmealChecked too.
    this.breakfastSkipMealCheckBox
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView,
              boolean isChecked) {
            mController.OnBreakFastSkipmealChecked(isChecked);

          }
        });
    // The tags identify the tapped limit in onClick.
    this.mBreakfastLowerLimitText = (TextView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealLowerLimit);
    // The tags run from 2 to 9, even for a lower limit and odd for an upper one: breakfast 2/3,
    // lunch 4/5, dinner 6/7, bedtime 8/9.
    this.mBreakfastLowerLimitText.setTag(2);
    this.mBreakfastLowerLimitText.setOnClickListener(this);
    this.mBreakfastUpperLimitText = (TextView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealUpperLimit);
    this.mBreakfastUpperLimitText.setTag(3);
    this.mBreakfastUpperLimitText.setOnClickListener(this);
    this.breakfastErrorText = (TextView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_error_textView);
    this.breakfastBetweenLabel = (TextView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_betweenLabel);
    this.breakfastAndLabel = (TextView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_andLabel);
    this.breakfastLowerLimitIcon = (ImageView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_mealLowerLimit_right_icon);
    this.breakfastUpperLimitIcon = (ImageView) breakFastRelativeLayout
        .findViewById(R.id.setting_daily_schedule_mealUpperLimit_right_icon);

    RelativeLayout lunchRelativeLayout = (RelativeLayout) findViewById(R.id.setting_dailySchedule_relativeLayout_for_lunch);
    this.lunchMealTypeText = (TextView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealType);
    this.lunchSkipMealText = (TextView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_skipMeal);
    this.lunchMealTypeText
        .setText(getString(R.string.SettingDailyScheduleView_LUNCH));
    this.lunchSkipMealText.setText(String.format("%s %s",
        getString(R.string.SettingDailyScheduleView_SKIP_MEAL),
        getString(R.string.LBL_lunch)));
    this.lunchSkipMealCheckBox = (CheckBox) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_chackBox_for_skipMeal);
    // Same round trip as breakfast: user taps and state changes made from code both reach the
    // controller.
    this.lunchSkipMealCheckBox
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView,
              boolean isChecked) {
            mController.OnLunchSkipmealChecked(isChecked);

          }
        });

    this.mLunchLowerLimitText = (TextView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealLowerLimit);
    // The lunch pair takes tags 4 and 5 in the onClick dispatch.
    this.mLunchLowerLimitText.setTag(4);
    this.mLunchLowerLimitText.setOnClickListener(this);
    this.mLunchUpperLimitText = (TextView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealUpperLimit);
    this.mLunchUpperLimitText.setTag(5);
    this.mLunchUpperLimitText.setOnClickListener(this);
    this.lunchErrorText = (TextView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_error_textView);
    this.lunchBetweenLabel = (TextView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_betweenLabel);
    this.lunchAndLabel = (TextView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_andLabel);
    this.lunchLowerLimitIcon = (ImageView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_mealLowerLimit_right_icon);
    this.lunchUpperLimitIcon = (ImageView) lunchRelativeLayout
        .findViewById(R.id.setting_daily_schedule_mealUpperLimit_right_icon);

    RelativeLayout dinnerRelativeLayout = (RelativeLayout) findViewById(R.id.setting_dailySchedule_relativeLayout_for_dinner);
    this.dinnerMealTypeText = (TextView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealType);
    this.dinnerSkipMealText = (TextView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_skipMeal);
    this.dinnerMealTypeText
        .setText(getString(R.string.SettingDailyScheduleView_DINNER));
    this.dinnerSkipMealText.setText(String.format("%s %s",
        getString(R.string.SettingDailyScheduleView_SKIP_MEAL),
        getString(R.string.LBL_dinner)));
    this.dinnerSkipMealCheckBox = (CheckBox) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_chackBox_for_skipMeal);
    // As with breakfast and lunch, setChecked calls from the controller that change the state come
    // back through this listener.
    this.dinnerSkipMealCheckBox
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView,
              boolean isChecked) {
            mController.OnDinnerSkipmealChecked(isChecked);

          }
        });

    this.mDinnerLowerLimitText = (TextView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealLowerLimit);
    // The dinner pair takes tags 6 and 7 in the onClick dispatch.
    this.mDinnerLowerLimitText.setTag(6);
    this.mDinnerLowerLimitText.setOnClickListener(this);
    this.mDinnerUpperLimitText = (TextView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealUpperLimit);
    this.mDinnerUpperLimitText.setTag(7);
    this.mDinnerUpperLimitText.setOnClickListener(this);
    this.dinnerErrorText = (TextView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_error_textView);
    this.dinnerBetweenLabel = (TextView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_betweenLabel);
    this.dinnerAndLabel = (TextView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_andLabel);
    this.dinnerLowerLimitIcon = (ImageView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_mealLowerLimit_right_icon);
    this.dinnerUpperLimitIcon = (ImageView) dinnerRelativeLayout
        .findViewById(R.id.setting_daily_schedule_mealUpperLimit_right_icon);

    RelativeLayout bedTimeRelativeLayout = (RelativeLayout) findViewById(R.id.setting_dailySchedule_relativeLayout_for_bedtime);
    this.bedtimeMealTypeText = (TextView) bedTimeRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealType);
    this.bedtimeMealTypeText.setText(getString(R.string.SettingDailyScheduleView_BEDTIME));
    // The bedtime section reuses the shared row layout, so its separator, skip-meal label and
    // checkbox are looked up only to be hidden below.
    this.bedtimeSeparator = bedTimeRelativeLayout
        .findViewById(R.id.global_view_as_seprator_2);    
    this.bedtimeSkipMealText = (TextView) bedTimeRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_skipMeal);
    this.bedtimeSkipMealCheckBox = (CheckBox) bedTimeRelativeLayout
        .findViewById(R.id.setting_daily_schedule_chackBox_for_skipMeal);
    // The separator stays hidden until ShowBedTimeErrorMessage shows it together with the bedtime
    // error.
    this.bedtimeSeparator.setVisibility(View.GONE);
    this.bedtimeSkipMealCheckBox.setVisibility(View.GONE);
    this.bedtimeSkipMealText.setVisibility(View.GONE);

    // The bedtime limit fields are declared lower in the class, above onClick; the bedtime pair
    // takes tags 8 and 9.
    this.mBedtimeLowerLimitText = (TextView) bedTimeRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealLowerLimit);
    this.mBedtimeLowerLimitText.setTag(8);
    this.mBedtimeLowerLimitText.setOnClickListener(this);
    this.mBedtimeUpperLimitText = (TextView) bedTimeRelativeLayout
        .findViewById(R.id.setting_daily_schedule_textView_for_mealUpperLimit);
    this.mBedtimeUpperLimitText.setTag(9);
    this.mBedtimeUpperLimitText.setOnClickListener(this);
    this.bedtimeErrorText = (TextView) bedTimeRelativeLayout
        .findViewById(R.id.setting_daily_schedule_error_textView);

    // Called only after every view is found, so the controller's first setter calls reach views
    // that are already set. It runs once per creation, not on each start.
    this.mController.OnViewLoaded();
  }

  @Override
  public String GetClassName() {
    return getClass().getSimpleName();
  }

  @Override
  public Presenter GetPresenter() {

    return this.mController;
  }

  @Override
  public void SetBreakastLowerLimit(String timeString) {
    // The controller supplies the text already formatted; the view only displays it.
    this.mBreakfastLowerLimitText.setText(timeString);
  }

  @Override
  public void SetBreakastUpperLabel(String timeString) {
    this.mBreakfastUpperLimitText.setText(timeString);
  }

  @Override
  public void SetLunchLowerLimit(String timeString) {
    this.mLunchLowerLimitText.setText(timeString);
  }

  @Override
  public void SetLunchUpperLabel(String timeString) {
    this.mLunchUpperLimitText.setText(timeString);
  }

  @Override
  public void SetDinnerLowerLimit(String timeString) {
    this.mDinnerLowerLimitText.setText(timeString);
  }

  @Override
  public void SetDinnerUpperLabel(String timeString) {
    this.mDinnerUpperLimitText.setText(timeString);
  }

  @Override
  public void SetBedtimeLowerLimit(String timeString) {
    this.mBedtimeLowerLimitText.setText(timeString);

  }

  @Override
  public void SetBedtimeUpperLabel(String timeString) {
    this.mBedtimeUpperLimitText.setText(timeString);
  }

  @Override
  public void SetBreakastSkipMealStatus(boolean isChecked) {
    // When the state changes, this call also fires the checkbox listener and sends the new state
    // back to OnBreakFastSkipmealChecked.
    this.breakfastSkipMealCheckBox.setChecked(isChecked);

  }

  @Override
  public void SetLunchSkipMealStatus(boolean isChecked) {
    this.lunchSkipMealCheckBox.setChecked(isChecked);

  }

  @Override
  public void SetDinnerSkipMealStatus(boolean isChecked) {
    this.dinnerSkipMealCheckBox.setChecked(isChecked);

  }

  /**
   * The bedtime limit texts that initViews assigns and the bedtime setters above write to.
   */
  private TextView mBedtimeLowerLimitText;
  private TextView mBedtimeUpperLimitText;

  /**
   * Lets the controller prepare the time picker for the tapped limit, then opens it.
   */
  @Override
  public void onClick(View v) {
    // The tag is an Integer set in initViews and is read back through its string form. For
    // example, a tap on the lunch upper limit has tag 5 and calls OnLunchUpperLimitClicked. An
    // unknown tag matches no case.
    switch (Integer.parseInt(v.getTag().toString())) {
      case 2:
        this.mController.OnBreakFastLowerLimitClicked();
        break;
      case 3:
        this.mController.OnBreakFastUpperLimitClicked();
        break;
      case 4:
        this.mController.OnLunchLowerLimitClicked();
        break;
      case 5:
        this.mController.OnLunchUpperLimitClicked();
        break;
      case 6:
        this.mController.OnDinnerLowerLimitClicked();
        break;
      case 7:
        this.mController.OnDinnerUpperLimitClicked();
        break;
      case 8:
        this.mController.OnBedTimeLowerLimitClicked();
        break;
      case 9:
        this.mController.OnBedTimeUpperLimitClicked();
        break;
      default:
        break;

    }
    // The picker is launched after the switch whatever the case, using the intent last built by
    // ShowTimePicker. Request code 2 is the one onActivityResult accepts.
    startActivityForResult(this.mTimePickerIntent, 2);

  }

  @Override
  public void ShowTimePicker(int minuteOfDayToSet, IDateTime dateTime,
      String timeZoneId, int timezoneOffsetInMinutes, long minValue,
      long maxValue) {
    // The intent carries the limit values the controller supplies. minuteOfDayToSet goes under the
    // picker-mode key, and the bounds go as longs under the lower and upper limit keys.
    this.mTimePickerIntent = new Intent(mDsmApplication.getApplicationContext(),
        DateTimePicker.class);
    this.mTimePickerIntent.putExtra(
        "INTENT_EXTRA_PICKERMODE",
        minuteOfDayToSet);
    // The cast throws ClassCastException unless the controller passes an IDateTime that also
    // implements Parcelable.
    this.mTimePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
    this.mTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
    this.mTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timezoneOffsetInMinutes);
    this.mTimePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", minValue);
    this.mTimePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", maxValue);
    // The no-upper-limit flag is always false on this screen, so maxValue is always sent as a
    // bound.
    this.mTimePickerIntent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);

  }

  @Override
  public void NavigateToSettingsListView() {
    // Back and Cancel paths reach here without Save, so the event is logged only after a Save
    // press.
    if (this.saveClicked) {
      logReviewSettingsEvent();
    }    
    // Unregisters under the same key initController used, before closing the screen.
    mDsmApplication.removeController("DailyScheduleSettingController");
    finish();
  }

  // When true, the limit texts stop reacting to taps.
  @Override
  public void EnableDisableEditTimeForBreakfast(boolean isMealSkipped) {
    if (isMealSkipped) {
      this.mBreakfastLowerLimitText.setOnClickListener(null);
      this.mBreakfastUpperLimitText.setOnClickListener(null);
    } else {
      // Passing false makes this activity the listener again, so the tag dispatch in onClick
      // resumes for breakfast taps.
      this.mBreakfastLowerLimitText.setOnClickListener(this);
      this.mBreakfastUpperLimitText.setOnClickListener(this);      
    }

  }

  @Override
  public void EnableDisableEditTimeForLunch(boolean isMealSkipped) {
    // Same rule as breakfast: a skipped lunch stops its two limits from opening the picker until
    // the controller passes false.
    if (isMealSkipped) {
      this.mLunchLowerLimitText.setOnClickListener(null);
      this.mLunchUpperLimitText.setOnClickListener(null);
    } else {
      this.mLunchLowerLimitText.setOnClickListener(this);
      this.mLunchUpperLimitText.setOnClickListener(this);
    }

  }

  @Override
  public void EnableDisableEditTimeForDinner(boolean isMealSkipped) {
    // Same rule for dinner. Bedtime has no such method, so its limits always respond to taps.
    if (isMealSkipped) {
      this.mDinnerLowerLimitText.setOnClickListener(null);
      this.mDinnerUpperLimitText.setOnClickListener(null);
    } else {
      this.mDinnerLowerLimitText.setOnClickListener(this);
      this.mDinnerUpperLimitText.setOnClickListener(this);      
    }

  }

  
  /**
   * Builds the click event for the daily schedule review, with action "click" and label
   * "My_Daily_Schedule".
   */
  private void logReviewSettingsEvent() {
    Bundle params = new Bundle();
    params.putString("action", "click");
    params.putString("label", "My_Daily_Schedule");

    DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication
        .getContext());
    // The user property is set only when both external ids are non-null; otherwise the event is
    // still logged, without it.
    if (PreferenceUtils.getExternalAccountid() != null
        && PreferenceUtils.getExternalUserid() != null) {
      instance.setUserProperty(PreferenceUtils.getExternalAccountid(),
          PreferenceUtils.getExternalUserid());
    }

    getAnalyticsInstance().logEvent("MyDailySchedule_Review_Settings", params);
  }

  @Override
  public void onBackPressed() {
    // Unlike the Cancel button, the hardware back key lets the controller decide what happens.
    this.mController.OnBackButtonClick();
  }

  @Override
  public void ShowBreakFastErrorMessage(String message) {
    // The error is made visible before its text is set. Hide only changes visibility, so the old
    // text stays until the next Show call.
    this.breakfastErrorText.setVisibility(View.VISIBLE);
    this.breakfastErrorText.setText(message);

  }

  @Override
  public void HideBreakFastErrorMessage() {
    this.breakfastErrorText.setVisibility(View.GONE);

  }

  @Override
  public void ShowLunchErrorMessage(String message) {
    this.lunchErrorText.setVisibility(View.VISIBLE);
    this.lunchErrorText.setText(message);

  }

  @Override
  public void HideLunchErrorMessage() {
    this.lunchErrorText.setVisibility(View.GONE);

  }

  @Override
  public void ShowDinnerErrorMessage(String message) {
    this.dinnerErrorText.setVisibility(View.VISIBLE);
    this.dinnerErrorText.setText(message);

  }

  @Override
  public void HideDinnerErrorMessage() {
    this.dinnerErrorText.setVisibility(View.GONE);

  }

  @Override
  public void ShowBedTimeErrorMessage(String message) {
    // The bedtime error also shows the separator hidden at setup, and HideBedTimeErrorMessage
    // hides both again.
    this.bedtimeErrorText.setVisibility(View.VISIBLE);
    this.bedtimeSeparator.setVisibility(View.VISIBLE);
    this.bedtimeErrorText.setText(message);

  }

  @Override
  public void HideBedTimeErrorMessage() {
    this.bedtimeErrorText.setVisibility(View.GONE);
    this.bedtimeSeparator.setVisibility(View.GONE);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 2 with RESULT_OK are handled; a cancelled picker leaves every
    // limit unchanged.
    if (requestCode == 2 && resultCode == RESULT_OK) {
      final DateTimeAdapter adapter = (DateTimeAdapter) data
          .getParcelableExtra("SelectedDateTimeInPicker");
      // Only the picked time is passed on; the limit it belongs to is not sent with it.
      this.mController.OnTimeLimitSelected(adapter);
    }

  }

  @Override
  protected void onDestroy() {
    // View references are released before the superclass finishes destruction.
    OnDestroy();
    super.onDestroy();
  }

  @Override
  public void OnDestroy() {
    // Unbinds the view tree from the root layout, then drops the picker intent and the views this
    // method lists.
    ViewUtils.UnbindReferences(this.mRootLayout);
    this.mTimePickerIntent = null;
    this.mRootLayout = null;
    this.mNavigationBar = null;
    this.breakfastMealTypeText = null;
    this.breakfastSkipMealText = null;
    this.breakfastSkipMealCheckBox = null;
    this.mBreakfastLowerLimitText = null;
    this.mBreakfastUpperLimitText = null;
    this.breakfastErrorText = null;
    this.lunchMealTypeText = null;
    this.lunchSkipMealText = null;
    this.lunchSkipMealCheckBox = null;
    this.mLunchLowerLimitText = null;
    this.mLunchUpperLimitText = null;
    this.lunchErrorText = null;
    this.dinnerMealTypeText = null;
    this.dinnerSkipMealText = null;
    this.dinnerSkipMealCheckBox = null;
    this.mDinnerLowerLimitText = null;
    this.mDinnerUpperLimitText = null;
    this.dinnerErrorText = null;
    this.bedtimeSkipMealText = null;
    this.bedtimeSkipMealCheckBox = null;
    this.mBedtimeLowerLimitText = null;
    this.mBedtimeUpperLimitText = null;
    this.bedtimeErrorText = null;
  }

}
