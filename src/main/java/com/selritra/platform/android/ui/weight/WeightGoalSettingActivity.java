/*
 * Runs the Android screen where the user enters current weight and height, sees a BMI reading,
 * picks a lose, maintain or gain goal with a target weight, sets weekly reminder days and a time,
 * and views progress on an active goal. The activity acts as a passive view. User actions go to a
 * WeightGoalSettingController, which is created in onCreate from the launch-mode extra and
 * registered with the application. The controller drives the screen back through the
 * IWeightGoalSettingView setters and show/hide methods. Popup dialogs and the date-time picker run
 * as separate activities started for result, and onActivityResult turns their request codes back
 * into controller calls.
 */
package com.selritra.platform.android.ui.weight;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.weight.controller.WeightGoalSettingController;
import com.selritra.mobile.weight.view.IWeightGoalSettingView;
import com.selritra.mobile.weight.viewmodel.WeightTrackingModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the view the controller writes to and the checked-change listener for the seven
 * reminder-day checkboxes.
 */
public class WeightGoalSettingActivity extends DsmActivity implements CompoundButton.OnCheckedChangeListener, IWeightGoalSettingView 
{
	/**
	 * Intent extra key for the launch mode that InitController passes to the controller; it reads
	 * as 0 when the extra is absent.
	 */
	public static final String LAUNCH_MODE = "launch_mode";
	private WeightGoalSettingController mController;
	/**
	 * Shared by every input field and spinner: a touch sets it, and a change listener only reports
	 * to the controller while it is set. Text or selections the controller writes programmatically
	 * normally arrive with it cleared and are not echoed back.
	 */
	private boolean mbIsEditing;
	private NavigationBar mNavigationBar;
	
	private LinearLayout mWeightHeightBmiLayout;
	
	private ImeBackInterceptedEditText mCurrentWeightEditText;
	private TextView mWeightUnitsTextView;

	private RelativeLayout mHeightCmLayout;
	private ImeBackInterceptedEditText mHeightCmEditText;
	private TextView mHeightCmUnitsTextView;
	
	private RelativeLayout mHeightFeetInchLayout;
	private TextView mHeightFeetValueView;
	private TextView mHeightFeetLabel;
	private Spinner mHeightFeetSpinner;
	private TextView mHeightInchValueView;
	private TextView mHeightInchLabel;
	private Spinner mHeightInchSpinner;
	
	private RelativeLayout mBmiInfoLayout;
	private RelativeLayout mBmiLayout;
	private TextView mBmiTargetView;
	private TextView mBmiValueLabel;
	
	private RelativeLayout mTargetLayout;
	private RadioGroup mTargetRadioGroup;
	private RelativeLayout mTargetWeightLayout;
	private ImeBackInterceptedEditText mTargetWeightEditText;
	private TextView mStartingGoalMessageView;
	private TextView mTargetWeightUnitsTextView;
	private TextView mTargetWeightDifferenceView;
	private TextView mTargetInfoView;
	private Button mActionButton;
	
	private RelativeLayout mReminderView;
	/**
	 * Slot i holds the checkbox for day number i + 1, from Sunday as 1 to Saturday as 7, and that
	 * number is also stored as the box's tag.
	 */
	private CheckBox[] mReminderDayCheckBoxes = new CheckBox[7];
	private TextView mReminderTimeView;
	
	private RelativeLayout mActiveGoalView;
	private TextView mGoalTypeView;
	private TextView mGoalValueLabel;
	private LinearLayout mEditActionLayout;
	
	private RelativeLayout mProgressLayout;
	private ProgressBar progressBar;
	private TextView mProgressValueView;
	private TextView mProgressTextView;
	private TextView mProgressSubtitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Finishing before InitController means no controller is created or registered and no
		// layout is inflated for this instance.
		if(mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		
		// The controller must exist first, because the listeners installed by InitViews call it
		// and InitViews ends by calling OnViewLoaded on it.
		InitController();
		InitViews();
		
	}
	
	private void InitController() 
	{
		// The mode is handed to the controller unchanged; this class never interprets it.
		final int mode = getIntent().getIntExtra(LAUNCH_MODE, 0);
		// The controller receives this activity as its view, so its callbacks land on the
		// IWeightGoalSettingView methods below.
		mController = new WeightGoalSettingController(this, mode);
		// Registered under a fixed key; OnDestroy removes the same key, so both strings must stay
		// identical.
		mDsmApplication.registerController("WeightGoalSettingController", mController);
		
	}
	
	/**
	 * Finds every view and installs the listeners. Only then does it notify the controller, which
	 * fills values and chooses which sections are visible.
	 */
	private void InitViews()
	{
		setContentView(R.layout.activity_weight_goal_setting_view);
		mNavigationBar = ((NavigationBar)findViewById(R.id.global_app_header));
		mNavigationBar.setTitle(getString(R.string.WeightGoalSettingView_GOAL_SETTING_LABEL));
		mNavigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		// Cancel routes through onBackPressed, so the header button and the system back key share
		// one path into the controller.
		mNavigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mWeightHeightBmiLayout = (LinearLayout)findViewById(R.id.weight_goal_setting_weight_height_bmi_layout);

		// BEGIN: Current Weight
		mWeightUnitsTextView = (TextView)findViewById(R.id.weight_goal_setting_current_weight_units_text_view);
		
		mCurrentWeightEditText = (ImeBackInterceptedEditText)findViewById(R.id.weight_goal_setting_current_weight_edit_text);
		mCurrentWeightEditText.setInputType(InputType.TYPE_CLASS_NUMBER  | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Caps the field at 5 characters, separator included. For example, 123.4 fits but 1234.5
		// is cut off.
		mCurrentWeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		if (AppSupportResource.IsEuropeanCountry())
		{
		    // Lets a comma be typed as the decimal separator. The controller receives the raw
		    // text, comma included.
		    mCurrentWeightEditText.setKeyListener(DigitsKeyListener.getInstance( "0123456789.,"));
		    // setRawInputType changes only the keyboard type and keeps the digits key listener set
		    // just above; setInputType would replace that listener.
		    mCurrentWeightEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		// Returning false leaves the touch to the field's normal handling, so focus and cursor
		// placement still work.
		mCurrentWeightEditText.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				mbIsEditing = true;
				return false;
			}
		});
		mCurrentWeightEditText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				// Reports the start of a user edit once per touch. The flag is cleared after the
				// first change, so later keystrokes do not call the controller again until the
				// field is touched again.
				if(mbIsEditing)
				{
					mController.OnWeightItemEditStart();
					mbIsEditing = false;
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
		// END: Current Weight
		
		// BEGIN: Current Height in cms
		mHeightCmLayout = (RelativeLayout)findViewById(R.id.weight_goal_setting_current_height_cm_layout);
		
		mHeightCmUnitsTextView = (TextView)findViewById(R.id.weight_goal_setting_current_height_cm_units);
		
		mHeightCmEditText = (ImeBackInterceptedEditText)findViewById(R.id.weight_goal_setting_current_height_cm_value);
		mHeightCmEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The height field allows 6 characters, one more than the weight fields; for example,
		// 182.50 fits.
		mHeightCmEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		if (AppSupportResource.IsEuropeanCountry())
		{
		    mHeightCmEditText.setKeyListener(DigitsKeyListener.getInstance( "0123456789.,"));
		    mHeightCmEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		mHeightCmEditText.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				mbIsEditing = true;
				return false;
			}
		});
		// Works like the current-weight watcher but sends the height-in-centimetres edit-start
		// event. Either branch leaves the flag cleared after any change.
		mHeightCmEditText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				if(mbIsEditing)
				{
					mController.OnHeightInCmsItemEditStart();
					mbIsEditing = false;
				}
				else
				{
					mbIsEditing = false;
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
		// END: Current Height in cms
		
		// BEGIN: Current Height in feet & inches
		mHeightFeetInchLayout = (RelativeLayout)findViewById(R.id.weight_goal_setting_current_height_feet_inch_layout);
		
		mHeightFeetValueView = (TextView)findViewById(R.id.weight_goal_setting_current_height_feet_value);
		
		mHeightFeetLabel = (TextView)findViewById(R.id.weight_goal_setting_current_height_feet_label);
		
		mHeightFeetSpinner = (Spinner)findViewById(R.id.weight_goal_setting_current_height_feet_spinner);
		// A touch arms the flag before the dropdown opens, so the next selection counts as the
		// user's choice.
		mHeightFeetSpinner.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				mbIsEditing = true;
				return false;
			}
		});
		mHeightFeetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) 
				{
					// Cleared before the controller sets the spinner again, which reports the selection
					// once more (at once, on this app's host).
					if(mbIsEditing)
					{
						mbIsEditing = false;
						mController.OnHeightInFeetItemSelected(position);
					}
					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) 
				{
				}
		});
		
		mHeightInchValueView = (TextView)findViewById(R.id.weight_goal_setting_current_height_inch_value);
		
		mHeightInchLabel = (TextView)findViewById(R.id.weight_goal_setting_current_height_inch_label);
		
		mHeightInchSpinner = (Spinner)findViewById(R.id.weight_goal_setting_current_height_inch_spinner);
		mHeightInchSpinner.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				mbIsEditing = true;
				return false;
			}
		});
		// Matches the feet spinner. The position goes to the controller as is, and the flag is
		// cleared first so a selection the controller sets in response is not reported again.
		mHeightInchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) 
				{
					if(mbIsEditing)
					{
						mbIsEditing = false;
						mController.OnHeightInInchesItemSelected(position);
					}
					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) 
				{
				}
		});
		
		// END: Current Height in feet & inches
		
		mBmiInfoLayout = (RelativeLayout)findViewById(R.id.weight_goal_setting_bmi_info_layout);
		
		mBmiLayout = (RelativeLayout)findViewById(R.id.weight_goal_setting_bmi_layout);
		
		mBmiTargetView = (TextView)findViewById(R.id.weight_goal_setting_your_bmi_target_view);
		mBmiValueLabel = (TextView)findViewById(R.id.weight_goal_setting_bmi_value_label);
		// The description string is parsed as HTML, so markup in the resource shows as styled text
		// and not as literal tags.
		TextView bmiDescriptionLabel = (TextView)findViewById(R.id.weight_goal_setting_your_bmi_description_label);
		bmiDescriptionLabel.setText(Html.fromHtml(getString(R.string.WeightGoalSettingView_BMI_DESCRIPTION_LABEL)));
		
		
		mTargetLayout = (RelativeLayout)findViewById(R.id.weight_goal_setting_target_layout);
		mTargetRadioGroup = (RadioGroup)findViewById(R.id.weight_goal_setting_target_radio_group);
		// Fires both for taps and for SetGoalWeightType, so the controller also hears about a goal
		// type it set itself whenever the checked button changes.
		mTargetRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// 1 = lose, 2 = maintain, 3 = gain
				if(checkedId == R.id.weight_goal_setting_target_lose_radio_button)
				{
					mController.OnWeightGoalOptionSelected(1);
				}
				else if(checkedId == R.id.weight_goal_setting_target_maintain_radio_button)
				{
					mController.OnWeightGoalOptionSelected(2);
				}
				else if(checkedId == R.id.weight_goal_setting_target_gain_radio_button)
				{
					mController.OnWeightGoalOptionSelected(3);
				}
			}
		});
		
		mTargetWeightLayout = (RelativeLayout)findViewById(R.id.weight_goal_setting_target_weight_layout);
		mTargetWeightEditText = (ImeBackInterceptedEditText)findViewById(R.id.weight_goal_setting_target_weight_edit_text);
		// The target weight is the last text field in the goal section, so its keyboard action is
		// Done.
		mTargetWeightEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mTargetWeightEditText.setInputType(InputType.TYPE_CLASS_NUMBER  | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mTargetWeightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		if (AppSupportResource.IsEuropeanCountry())
		{
		    mTargetWeightEditText.setKeyListener(DigitsKeyListener.getInstance( "0123456789.,"));
		    mTargetWeightEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		mTargetWeightEditText.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				mbIsEditing = true;
				return false;
			}
		});
		mTargetWeightEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Sends the whole current text, not the change, after each edit made while the
				// shared flag is set. The controller can therefore react to the target weight as
				// it is typed.
				if(mbIsEditing)
				{
					mController.OnTargetWeightEntryEditComplete(s.toString());
					mbIsEditing = true;
				}
			}
		});
		
		mStartingGoalMessageView = (TextView)findViewById(R.id.weight_goal_setting_your_target_goal_is_label);
		mTargetWeightUnitsTextView = (TextView)findViewById(R.id.weight_goal_setting_target_weight_units_text_view);
		mTargetWeightDifferenceView = (TextView)findViewById(R.id.weight_goal_setting_target_weight_difference_text_view);
		
		mTargetInfoView	= (TextView)findViewById(R.id.weight_goal_setting_target_info_view);
		// Tapping the explanatory text hands control to the controller, which decides what further
		// information to show.
		mTargetInfoView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mController.OnWeightGoalInfoViewClick();
			}
		});
		
		mActionButton = (Button)findViewById(R.id.weight_goal_setting_action_button);
		mActionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				mController.OnActionButtonClick();
			}
		});
		
		mReminderView = (RelativeLayout)findViewById(R.id.weight_goal_reminder_view);
		
		// Each day row reuses one layout with the same child ids, so each lookup is scoped to that
		// row's container. This is why the code finds the row first and then the checkbox and
		// label inside it.
		RelativeLayout tempLayout = (RelativeLayout)findViewById(R.id.weight_goal_reminder_day1_view);
		mReminderDayCheckBoxes[0] = (CheckBox) tempLayout.findViewById(R.id.reminder_check_box);
		// The tag is the day number that onCheckedChanged passes to the controller. Sunday is 1
		// here, and the order continues to Saturday as 7.
		mReminderDayCheckBoxes[0].setTag(1);
		TextView reminderDayView = (TextView) tempLayout.findViewById(R.id.weight_goal_reminder_day_view);
		reminderDayView.setText(getResources().getString(R.string.LBL_SUNDAY));
		
		tempLayout = (RelativeLayout)findViewById(R.id.weight_goal_reminder_day2_view);
		mReminderDayCheckBoxes[1] = (CheckBox) tempLayout.findViewById(R.id.reminder_check_box);
		mReminderDayCheckBoxes[1].setTag(2);
		reminderDayView = (TextView) tempLayout.findViewById(R.id.weight_goal_reminder_day_view);
		reminderDayView.setText(getResources().getString(R.string.LBL_MONDAY));
		
		tempLayout = (RelativeLayout)findViewById(R.id.weight_goal_reminder_day3_view);
		mReminderDayCheckBoxes[2] = (CheckBox) tempLayout.findViewById(R.id.reminder_check_box);
		mReminderDayCheckBoxes[2].setTag(3);
		reminderDayView = (TextView) tempLayout.findViewById(R.id.weight_goal_reminder_day_view);
		reminderDayView.setText(getResources().getString(R.string.LBL_TUESDAY));
		
		tempLayout = (RelativeLayout)findViewById(R.id.weight_goal_reminder_day4_view);
		mReminderDayCheckBoxes[3] = (CheckBox) tempLayout.findViewById(R.id.reminder_check_box);
		mReminderDayCheckBoxes[3].setTag(4);
		reminderDayView = (TextView) tempLayout.findViewById(R.id.weight_goal_reminder_day_view);
		reminderDayView.setText(getResources().getString(R.string.LBL_WEDNESDAY));
		
		tempLayout = (RelativeLayout)findViewById(R.id.weight_goal_reminder_day5_view);
		mReminderDayCheckBoxes[4] = (CheckBox) tempLayout.findViewById(R.id.reminder_check_box);
		mReminderDayCheckBoxes[4].setTag(5);
		reminderDayView = (TextView) tempLayout.findViewById(R.id.weight_goal_reminder_day_view);
		reminderDayView.setText(getResources().getString(R.string.LBL_THURSDAY));
		
		tempLayout = (RelativeLayout)findViewById(R.id.weight_goal_reminder_day6_view);
		mReminderDayCheckBoxes[5] = (CheckBox) tempLayout.findViewById(R.id.reminder_check_box);
		mReminderDayCheckBoxes[5].setTag(6);
		reminderDayView = (TextView) tempLayout.findViewById(R.id.weight_goal_reminder_day_view);
		reminderDayView.setText(getResources().getString(R.string.LBL_FRIDAY));
		
		tempLayout = (RelativeLayout)findViewById(R.id.weight_goal_reminder_day7_view);
		mReminderDayCheckBoxes[6] = (CheckBox) tempLayout.findViewById(R.id.reminder_check_box);
		mReminderDayCheckBoxes[6].setTag(7);
		reminderDayView = (TextView) tempLayout.findViewById(R.id.weight_goal_reminder_day_view);
		reminderDayView.setText(getResources().getString(R.string.LBL_SATURDAY));
		
		// Tapping the time asks the controller to act; it answers through ShowDateTimePicker, and
		// the chosen time returns in onActivityResult.
		mReminderTimeView = (TextView)findViewById(R.id.weight_goal_reminder_remind_at_time_view);
		mReminderTimeView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mController.OnReminderViewEditTimeClick();
			}
		});
		
		mActiveGoalView = (RelativeLayout)findViewById(R.id.weight_goal_edit_view);
		mGoalTypeView = (TextView)findViewById(R.id.weight_goal_edit_view_weight_goal_type_text_view);
		mGoalValueLabel = (TextView)findViewById(R.id.weight_goal_edit_view_weight_goal_value_label);
		mEditActionLayout = (LinearLayout)findViewById(R.id.weight_goal_edit_view_action_button_layout);
		
		// The stop button sits inside the edit-action layout, which the controller shows or hides
		// with ShowEditActionView and HideEditActionView.
		Button stopGoalButton = (Button)findViewById(R.id.weight_goal_edit_view_stop_goal_button);
		stopGoalButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mController.OnStopGoalWeightButtonClick();
				
			}
		});
		
		// Progress stays hidden until the controller calls ShowWeightTrackingView with a model.
		mProgressLayout = (RelativeLayout)findViewById(R.id.weight_goal_progress_layout);
		mProgressLayout.setVisibility(View.GONE);
		
		progressBar = (ProgressBar)findViewById(R.id.weight_goal_progress_view);
		mProgressValueView = (TextView)mProgressLayout.findViewById(R.id.weight_goal_progress_chart_progress_value);
		mProgressTextView= (TextView)mProgressLayout.findViewById(R.id.weight_goal_progress_chart_progress_text);
		mProgressSubtitleView = (TextView)mProgressLayout.findViewById(R.id.weight_goal_progress_chart_subtitle);
		mProgressSubtitleView.setGravity(Gravity.CENTER_VERTICAL);
		
		// These chart parts are hidden here and never shown again by this class, so the shared
		// chart layout shows only its value, text, subtitle and bar on this screen.
		ImageView editImage = (ImageView) mProgressLayout.findViewById(R.id.weight_goal_progress_chart_edit_image);
		editImage.setVisibility(View.GONE);
		
		TextView weightGoalLabel1 = (TextView) mProgressLayout.findViewById(R.id.weight_goal_progress_chart_weight_goal);
		weightGoalLabel1.setVisibility(View.GONE);
		
		TextView titleLabel = (TextView) mProgressLayout.findViewById(R.id.weight_goal_progress_chart_title);
		titleLabel.setVisibility(View.GONE);
		
		TextView weightGoalLabel2 = (TextView) mProgressLayout.findViewById(R.id.weight_goal_progress_chart_record_weight_now);
		weightGoalLabel2.setVisibility(View.GONE);
		
		// Called last, once every view and listener exists, because the controller immediately
		// calls the setters and show/hide methods.
		mController.OnViewLoaded();
		
	}

	/**
	 * Receives events only from the day checkboxes, and only after ShowWeightGoalReminderView
	 * attaches this listener. The tag holds the day number, 1 to 7.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		mController.OnWeekDayOptionCheck((Integer) buttonView.getTag(), isChecked);
	}

	@Override
	public void SetWeight(String weight) 
	{
		mCurrentWeightEditText.setText(weight);
	}

	@Override
	public void SetHeightInCms(String heightCms) 
	{
		// The cm value also forces the centimetre row visible and the feet/inch row hidden,
		// whatever SetHeightUOMLabel chose before.
		mHeightCmEditText.setText(heightCms);
		mHeightCmLayout.setVisibility(View.VISIBLE);
		mHeightFeetInchLayout.setVisibility(View.GONE);
	}

	/**
	 * The spinner position equals the feet value, so the feet list must hold the entry for n feet
	 * at index n. A value of 0 clears the text and selects the first entry; for example, 5 shows
	 * "5" and selects position 5.
	 */
	@Override
	public void SetHeightInFeet(int heightFeet) 
	{
		String heightText = heightFeet > 0 ? String.valueOf(heightFeet) : "";
		mHeightFeetValueView.setText(heightText);
		// A programmatic selection also fires onItemSelected. It only reaches the controller if
		// the flag was left set by a touch.
		mHeightFeetSpinner.setSelection(heightFeet);
		
	}

	/**
	 * The text shows one less than the spinner position, and 0 shows empty text. For example, 7
	 * shows "6" and selects position 7.
	 */
	@Override
	public void SetHeightInInch(int heightInches) 
	{
		String heightText = heightInches > 0 ? String.valueOf(heightInches - 1) : "";
		mHeightInchValueView.setText(heightText);
		mHeightInchSpinner.setSelection(heightInches);
	}

	/**
	 * Copies the controller's list into a java.util.List because ArrayAdapter needs one. The first
	 * entry is selected afterwards, which resets any earlier choice.
	 */
	@Override
	public void SetFeetList(IStringList list) 
	{
		List<String> feetOption = new ArrayList<String>();
		
		for (int i = 0; i < list.Count(); i++)
		{
		    feetOption.add(list.GetItem(i));
		}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				        				   		this,
				        				   		R.layout.carb_estimator_view_spinner_item_v221,
				        				   		feetOption
				        				   	);
		
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mHeightFeetSpinner.setAdapter(dataAdapter);
		
		mHeightFeetSpinner.setSelection(0);
	}

	/**
	 * Builds the inch spinner's adapter the same way as SetFeetList. Setting the adapter and
	 * position 0 discards any earlier inch selection.
	 */
	@Override
	public void SetInchList(IStringList list) 
	{
		List<String> feetOption = new ArrayList<String>();
		
		for (int i = 0; i < list.Count(); i++)
		{
		    feetOption.add(list.GetItem(i));
		}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				        				   		this,
				        				   		R.layout.carb_estimator_view_spinner_item_v221,
				        				   		feetOption
				        				   	);
		
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mHeightInchSpinner.setAdapter(dataAdapter);
		
		mHeightInchSpinner.setSelection(0);
	}

	@Override
	public void SetWeightUOMLabel(String weightUOM) 
	{
		mWeightUnitsTextView.setText(weightUOM);
		mTargetWeightUnitsTextView.setText(weightUOM);
		
	}

	/**
	 * One label means a single centimetre field. Two or more labels mean feet and inches, and only
	 * items 0 and 1 are read for that pair.
	 */
	@Override
	public void SetHeightUOMLabel(IStringList heightUOM) 
	{
		if(heightUOM.Count() == 1)
		{
			mHeightCmUnitsTextView.setText(heightUOM.GetItem(0));
			mHeightCmLayout.setVisibility(View.VISIBLE);
			mHeightFeetInchLayout.setVisibility(View.GONE);
			
			// With centimetres, the weight keyboard offers Next to move to the height field, and
			// the height field ends with Done.
			mCurrentWeightEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			mHeightCmEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		else
		{
			mHeightFeetLabel.setText(heightUOM.GetItem(0));
			mHeightInchLabel.setText(heightUOM.GetItem(1));
			mHeightFeetInchLayout.setVisibility(View.VISIBLE);
			mHeightCmLayout.setVisibility(View.GONE);
			
			// With feet and inches, height comes from spinners, so weight is the last text field
			// and ends with Done.
			mCurrentWeightEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
	}

	@Override
	public void SetActionButtonLabel(String actionButtonLabel) 
	{
		mActionButton.setText(actionButtonLabel);
	}

	/**
	 * Returns the raw field text without parsing, so it may be empty or use a comma as the decimal
	 * separator.
	 */
	@Override
	public String GetWeight() 
	{
		return mCurrentWeightEditText.getText().toString();
	}

	@Override
	public String GetHeightInCms() 
	{
		return mHeightCmEditText.getText().toString();
	}

	@Override
	public void ShowBMIInfoView() 
	{
		// The shared weight, height and BMI container is made visible along with the info block,
		// because ShowWeightGoalSettingView may have hidden it.
		mWeightHeightBmiLayout.setVisibility(View.VISIBLE);
		mBmiInfoLayout.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void HideBMIInfoView() 
	{
		mBmiInfoLayout.setVisibility(View.GONE);
	}

	@Override
	public void ShowBMIView() 
	{
		mBmiLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideBMIView() 
	{
		mBmiLayout.setVisibility(View.GONE);
		
	}

	@Override
	public void SetBMI(String bmi) 
	{
		mBmiValueLabel.setText(bmi);
		
	}

	/**
	 * One flag chooses both the label and the colour. The colour is applied as the badge
	 * background and as the BMI value's text colour, so the two always match.
	 */
	@Override
	public void SetBMITargetViewLabel(boolean inTarget) 
	{
		int textId = inTarget? R.string.MhiPreventiveHealthView_IN_TARGET: R.string.MhiPreventiveHealthView_OUT_TARGET;
		int colorId = inTarget ? R.color.mhi_in_target_color: R.color.mhi_out_target_color;
		mBmiTargetView.setText(getString(textId));
		mBmiTargetView.setBackgroundColor(ContextCompat.getColor(this, colorId));
		mBmiValueLabel.setTextColor(ContextCompat.getColor(this, colorId));
	}

	@Override
	public void ShowWeightGoalSettingView() 
	{
		// Swaps sections: the goal area appears and the whole weight, height and BMI container is
		// hidden.
		mTargetLayout.setVisibility(View.VISIBLE);
		mWeightHeightBmiLayout.setVisibility(View.GONE);
	}

	/**
	 * The goal code maps to a child index, with 1 as the first child and 3 as the third. The radio
	 * buttons must therefore stay the group's first three children, in lose, maintain, gain order.
	 */
	@Override
	public void SetGoalWeightType(int type) 
	{
		RadioButton radioButton = (RadioButton) mTargetRadioGroup.getChildAt(type - 1);
		radioButton.setChecked(true);
		
	}

	/**
	 * Reloads the shape drawable because DisableTargetWeightEntryView replaced the background with
	 * a plain colour.
	 */
	@Override
	public void EnableTargetWeightEntryView() 
	{
		mTargetWeightEditText.setEnabled(true);
		mTargetWeightEditText.setAlpha(1.0F);
		mTargetWeightUnitsTextView.setAlpha(1.0F);
		mTargetWeightLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.global_grey_circle_shape_background));
		// The cast holds only while the drawable resource is a shape; any other drawable type
		// would throw a ClassCastException here.
		GradientDrawable shape = (GradientDrawable) mTargetWeightLayout.getBackground();
		shape.setColor(getResources().getColor(R.color.global_screen_background_color));
		mTargetWeightLayout.setBackground(shape);
		
	}

	/**
	 * Half opacity and a transparent background mark the field as unavailable, and
	 * setEnabled(false) blocks input.
	 */
	@Override
	public void DisableTargetWeightEntryView() 
	{
		mTargetWeightEditText.setEnabled(false);
		mTargetWeightEditText.setAlpha(0.5F);
		mTargetWeightUnitsTextView.setAlpha(0.5F);
		mTargetWeightLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
	}

	@Override
	public void SetTargetWeight(String weight) 
	{
		mTargetWeightEditText.setText(weight);
		
	}

	@Override
	public String GetTargetWeight() 
	{
		return mTargetWeightEditText.getText().toString();
	}

	@Override
	public void ShowStartingWeightGoalMessageView(String message) 
	{
		mStartingGoalMessageView.setText(message);
		mStartingGoalMessageView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void ShowTargetWeightGoalMessageView(String message) 
	{
		mTargetWeightDifferenceView.setText(message);
		mTargetWeightDifferenceView.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideTargetWeightGoalMessageView() 
	{
		// Uses INVISIBLE, unlike the other hide methods, so the message keeps its space and the
		// layout below does not shift.
		mTargetWeightDifferenceView.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void ShowWeightGoalInfoView() 
	{
		mTargetInfoView.setVisibility(View.VISIBLE);
		mTargetInfoView.setText(getString(R.string.WeightGoalSettingView_Why_Does_BlueStar_choose_for_me));
	}

	@Override
	public void HideWeightGoalInfoView() 
	{
		mTargetInfoView.setVisibility(View.GONE);
	}

	/**
	 * Turns the screen into the reminder step. The header gets a new title and a Skip button,
	 * saved days are checked, and the goal section is hidden.
	 */
	@Override
	public void ShowWeightGoalReminderView(IIntList remindersSet) 
	{
		mNavigationBar.setTitle(getResources().getString(R.string.Med_Reminders_LBL));
		mNavigationBar.mRightButton.setVisibility(View.VISIBLE);
	    mNavigationBar.mRightButton.setText(getResources().getString(R.string.ElogEntryView_lbl_SKIP));
	    mNavigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_default_text_color));
	    mNavigationBar.mRightButton.setOnClickListener(new View.OnClickListener() 
	    {
			
			@Override
			public void onClick(View v) 
			{
				mController.OnReminderViewSkipButtonClick();
			}
		});
	    
	    // Null means no saved days. Each value must be a day number from 1 to 7, because day d
	    // checks slot d - 1; for example, 3 checks Tuesday.
	    if(remindersSet != null)
	    {
	    	for(int i = 0; i < remindersSet.Count(); i++)
			{
				int daySelection = remindersSet.GetItem(i);
				mReminderDayCheckBoxes[daySelection - 1].setChecked(true);
			}
	    }
	    
	    // The listener is attached after restoring saved days, so those programmatic checks are
	    // not reported to the controller. Only later changes reach onCheckedChanged.
	    for(CheckBox checkBox: mReminderDayCheckBoxes)
	    {
	    	checkBox.setOnCheckedChangeListener(this);
	    }
	    
	    mReminderView.setVisibility(View.VISIBLE);
	    mTargetLayout.setVisibility(View.GONE);
	}

	@Override
	public void SetReminderTime(String time) 
	{
		mReminderTimeView.setText(time);
		
	}

	/**
	 * The picker runs as a separate activity. The IDateTime must also be Parcelable at runtime for
	 * the cast in the extra to succeed.
	 */
	@Override
	public void ShowDateTimePicker(int pickerMode, IDateTime dateTime, String timeZoneId, int timeZoneOffsetInMins, long lowerLimit, long upperLimit) 
	{
		Intent pickerIntent = new Intent(this, DateTimePicker.class);
		pickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
		pickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
		pickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
		pickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
		pickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
		pickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimit);
		// False means the upper limit passed in is applied.
		pickerIntent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
		// Request code 1001 is matched in onActivityResult, where the picked value is read back.
		startActivityForResult(pickerIntent, 1001);
	}

	@Override
	public void ShowActiveWeightGoalView() 
	{
		mActiveGoalView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void HideActiveWeightGoalView() 
	{
		mActiveGoalView.setVisibility(View.GONE);
	}

	@Override
	public void ShowEditActionView() 
	{
		mEditActionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideEditActionView() 
	{
		mEditActionLayout.setVisibility(View.GONE);
		
	}

	@Override
	public void SetGoalTypeLabel(String goalType) 
	{
		mGoalTypeView.setText(goalType);
		
	}

	@Override
	public void SetGoalWeightLabel(String goalWeight) 
	{
		mGoalValueLabel.setText(goalWeight);
		
	}

	/**
	 * A null model is ignored, which leaves the progress section in whatever state it already had.
	 */
	@Override
	public void ShowWeightTrackingView(WeightTrackingModel weightTrackingViewModel) 
	{
		if(weightTrackingViewModel != null)
		{
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressValueView.setText(weightTrackingViewModel.mWeightLostOrGainedValue);
			mProgressTextView.setText(weightTrackingViewModel.mWeightGoalTypeValue);
			mProgressSubtitleView.setText(weightTrackingViewModel.mWeightToBeLoseOrGainValue);
			
			// Animates from the bar's current progress to the target percentage. The cast to int
			// drops any fraction, and DecelerateInterpolator slows the bar as it nears that value.
			ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", (int) weightTrackingViewModel.mPercentage);
			animation.setDuration(3000);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.start();
		}
	}
	@Override
	public void HideWeightTrackingView() 
	{
		mProgressLayout.setVisibility(View.GONE);
		
	}

	@Override
	public void ShowLoadingView(String message) {
		createProgressDialog(message);

	}

	@Override
	public void HideLoadingView() {
		dismissProgressDialog();

	}

	/**
	 * The controller picks the request code, and onActivityResult maps codes 1 to 10 back to the
	 * matching controller callback.
	 */
	@Override
	public void ShowPopupDialog(IDialogAttributes dialogProperties, int requestCode) 
	{
		Intent dialogIntent = new Intent(this, PopUpDialog.class);
	    
	    // The attributes must also be Parcelable at runtime to travel in the intent.
	    dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogProperties);
	    
	    startActivityForResult(dialogIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// For failure dialogs, codes 2 to 6, OK means retry and any other result, including
		// dismissing with back, goes to the shared cancel handler. For the other dialogs and the
		// picker, only OK triggers a call.
		switch(requestCode)
		{
			// no network dialog
			case 1:
				if(resultCode == RESULT_OK)
				{
					mController.OnNoNetworkDialogOKButtonClick();
				}
			break;
			
			// read height/weight failure dialog
			case 2:
				if(resultCode == RESULT_OK)
				{
					mController.OnReadHeightWeightFailureDialogRetryButtonClick();
				}
				else
				{
					mController.OnFailureDialogCancelButtonClick();
				}
			break;
			
			// save height/weight failure dialog
			case 3:
				if(resultCode == RESULT_OK)
				{
					mController.OnSaveHeightWeightFailureDialogRetryButtonClick();
				}
				else
				{
					mController.OnFailureDialogCancelButtonClick();
				}
			break;

			// create goal weight failure dialog
			case 4:
				if(resultCode == RESULT_OK)
				{
					mController.OnCreateGoalWeightFailureDialogRetryButtonClick();
				}
				else
				{
					mController.OnFailureDialogCancelButtonClick();
				}
			break;
				
			// save weight reminders failure dialog
			case 5:
				if(resultCode == RESULT_OK)
				{
					mController.OnSaveWeightReminderFailureDialogRetryButtonClick();
				}
				else
				{
					mController.OnFailureDialogCancelButtonClick();
				}
			break;
			
			// read weight reminders failure dialog
			case 6:
				if(resultCode == RESULT_OK)
				{
					mController.OnReadWeightReminderFailureDialogRetryButtonClick();
				}
				else
				{
					mController.OnFailureDialogCancelButtonClick();
				}
			break;
			
			// create goal weight success dialog
			case 7:
				if(resultCode == RESULT_OK)
				{
					mController.OnCreateGoalWeightSuccessDialogOKButtonClick();
				}
			break;
			
			// save weight reminders success dialog
			case 8:
				if(resultCode == RESULT_OK)
				{
					mController.OnSaveWeightReminderSuccessDialogOKButtonClick();
				}
			break;
			
			// create new goal weight confirmation dialog
			case 9:
				if(resultCode == RESULT_OK)
				{
					mController.OnCreateNewGoalWeightConfirmationDialogYesButtonClick();
				}
			break;
			
			// remove goal weight confirmation dialog
			case 10:
				if(resultCode == RESULT_OK)
				{
					mController.OnRemoveGoalWeightConfirmationDialogYesButtonClick();
				}
			break;
			
			// date time picker
			case 1001:
				if(resultCode == RESULT_OK)
				{
					// The picker returns its choice under this key as a Parcelable IDateTime,
					// which goes straight to the controller.
					IDateTime newDate = (IDateTime) data.getParcelableExtra("SelectedDateTimeInPicker");
					mController.OnDateTimePickerSetButtonClick(newDate);
				}
			break;
		}
	}
    
	@Override
	public void NavigateToPreviousView() 
	{
		finish();
	}

	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public Presenter GetPresenter() 
	{
		return mController;
	}
	
	@Override
	public void onBackPressed() 
	{
		// While the controller exists and is not shutting down, it decides what back does, and the
		// default finish is skipped. Default behaviour returns only once the controller is gone or
		// reports it is destroying.
		if(mController != null && !mController.IsDestroying())
		{
			mController.OnCancelButtonClick();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// The base class shuts down first, then OnDestroy unregisters the controller and drops the
		// view references.
		super.onDestroy();
		OnDestroy();
	}
	
	@Override
	public void OnDestroy() 
	{
		// Without the application object there is nothing to unregister from, so every reference
		// is left as is.
		if(mDsmApplication == null)
		{
			return;
		}
		
		if(mNavigationBar != null)
		{
			mNavigationBar.OnDestroy();
			mNavigationBar = null;
		}
		
		// Uses the same key as InitController. After this, GetPresenter returns null and
		// onBackPressed falls back to the default behaviour.
		mDsmApplication.removeController("WeightGoalSettingController");
		mController = null;
		mWeightHeightBmiLayout = null;
		mCurrentWeightEditText = null;
		mWeightUnitsTextView = null;
		mHeightCmLayout = null;
		mHeightCmEditText = null;
		mHeightCmUnitsTextView = null;
		mHeightFeetInchLayout = null;
		mHeightFeetValueView = null;
		mHeightFeetLabel = null;
		mHeightFeetSpinner = null;
		mHeightInchValueView = null;
		mHeightInchLabel = null;
		mHeightInchSpinner = null;
		mBmiInfoLayout = null;
		mBmiLayout = null;
		mBmiTargetView = null;
		mBmiValueLabel = null;
		mTargetLayout = null;
		mTargetRadioGroup = null;
		mTargetWeightEditText = null;
		mStartingGoalMessageView = null;
		mTargetWeightUnitsTextView = null;
		mTargetWeightDifferenceView = null;
		mTargetInfoView	= null;
		mActionButton = null;
		mReminderView = null;
		mReminderTimeView = null;
		mActiveGoalView = null;
		mGoalTypeView = null;
		mGoalValueLabel = null;
		mEditActionLayout = null;
		mProgressLayout = null;
		progressBar = null;
		mProgressValueView = null;
		mProgressTextView= null;
		mProgressSubtitleView = null;
	}

}
