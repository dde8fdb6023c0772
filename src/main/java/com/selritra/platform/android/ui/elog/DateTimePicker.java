/*
 * Runs an activity that lets the user pick a date and time within optional limits and hands the
 * result back to the caller. readIntentExtras loads the starting instant, time zone, limits and
 * picker mode from the launching intent into the shared calendar field, and the spinner date and
 * time pickers are set from it. onDateChanged and onTimeChanged check each edit against lowerLimit
 * and upperLimit, correct it, and write the result back into calendar. The OK button returns
 * calendar as a DateTimeAdapter extra, and back returns a cancelled result. When time sync is
 * enabled, coming back from the background can show a yes/no popup that may move the selection to
 * the current time.
 */
package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDateTimePickerView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The activity itself is the listener for its buttons and pickers, so all picker edits and button
 * touches end up in the handlers below.
 */
public class DateTimePicker extends DsmActivity implements View.OnClickListener,
									                       View.OnTouchListener,
									                       DatePicker.OnDateChangedListener,
									                       TimePicker.OnTimeChangedListener,
									                       IDateTimePickerView
{
	//////////////////////////////////////////////////////
	// PRIVATE MEMBERS
	//////////////////////////////////////////////////////
	// Layout containers.
	private LinearLayout container;
	/**
	 * Row with the date and time switch buttons; picker modes 1 and 2 hide it.
	 */
	private LinearLayout dateTimeButtonsLayout;

	// Date and Time switch buttons.
	private Button dateButton;
	/**
	 * Touching dateButton or timeButton switches spinnerModeSwitcher between its pickers in
	 * onTouch.
	 */
	private Button timeButton;

	// Normal mode DatePicker/TimePicker members.	
	private ViewSwitcher pickerSwitcher;
	/**
	 * Normal-mode pickers sit in pickerSwitcher, which setupViews hides.
	 */
	private DatePicker datePicker;
	/**
	 * Used for the 24-hour setting and for the AM/PM label change in fixAmPmLabels.
	 */
	private TimePicker timePicker;

	// Spinner mode DatePicker/TimePicker members.
	private ViewSwitcher spinnerModeSwitcher;
	/**
	 * The visible pickers; their values are kept in step with calendar.
	 */
	private DatePicker spinnerModeDatePicker;
	/**
	 * Only this time picker has this activity registered as its time listener.
	 */
	private TimePicker spinnerModeTimePicker;

	// Control buttons.
	private Button okButton;
	
	// Input values.
	private Calendar calendar;
	/**
	 * Epoch milliseconds; defaults to 1 when the extra is absent.
	 */
	private long lowerLimit;
	/**
	 * Epoch milliseconds; defaults to the launch time, and syncToCurrentTime moves it to the sync
	 * moment.
	 */
	private long upperLimit;
	
	/**
	 * When true, upperLimit sets the date picker maximum and is checked in both change handlers;
	 * the intent value defaults to true.
	 */
	private boolean upperLimitDisabled;
	/**
	 * Gates only the lower-limit correction in onTimeChanged; setMinDate and the lower-limit
	 * branch of onDateChanged use lowerLimit whether or not this is set.
	 */
	private boolean lowerLimitApplicable;
	/**
	 * Zone in which calendar fields are read and limits are split into hour and minute.
	 */
	private String timeZoneId; 
	
	/**
	 * True only while readIntentExtras sets the spinner time, so onTimeChanged skips its limit
	 * checks for those calls.
	 */
	private boolean settingTime;
	/**
	 * Set in onPause and cleared in onResume and onActivityResult, so onResume can tell it is
	 * coming back from a pause.
	 */
	private boolean paused;

	// Platform-independent references..
	private IMobilePlatformFactory platformFactory;
	private IResourceProvider resourceProvider;
	/**
	 * Set only when the device uses 24-hour format; otherwise it stays false.
	 */
	private boolean is24Hour;

	// Event handling members.
	private View pressedView;
	
	//////////////////////////////////////////////////////
	// Public MEMBERS
	//////////////////////////////////////////////////////
	public static final String INTENT_EXTRA_DATETIME = "INTENT_EXTRA_DATETIME";
	/**
	 * Int extra: 2 hides the switch buttons and shows the spinner switcher's next picker, 1 only
	 * hides the buttons, and any other value, including the default 0, leaves both as they are.
	 */
	public static final String INTENT_EXTRA_PICKERMODE = "INTENT_EXTRA_PICKERMODE";
	public static final String INTENT_EXTRA_LOWERLIMIT = "INTENT_EXTRA_LOWERLIMIT";
	public static final String INTENT_EXTRA_UPPERLIMIT = "INTENT_EXTRA_UPPERLIMIT";
	/**
	 * Read into upperLimitDisabled, with true when the extra is missing.
	 */
	public static final String INTENT_EXTRA_IS_UPPERLIMIT_APPLICABLE = "INTENT_EXTRA_NO_UPPERLIMIT";
	public static final String INTENT_EXTRA_IS_LOWER_LIMIT_APPLICABLE = "INTENT_EXTRA_IS_LOWER_LIMIT_APPLICABLE";
	/**
	 * Read into timeSyncApplicable; when false, onResume never shows the time sync prompt.
	 */
	public static final String INTENT_EXTRA_IS_TIME_SYNC_APPLICABLE = "INTENT_EXTRA_IS_TIME_SYN_APPLICABLE";
	public static final String INTENT_EXTRA_TIMEZONE_ID = "INTENT_EXTRA_TIMEZONE_ID";
	/**
	 * Read only when no time zone id extra is given; defaults to 0.
	 */
	public static final String INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS = "INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS";

	//////////////////////////////////////////////////////
	// ANDROID SYSTEM CALLBACKS
	//////////////////////////////////////////////////////	
	private boolean timeSyncApplicable = false;
	
	/**
	 * Resource references are taken before the lost-environment check and again after it. Views
	 * are built only when the check passes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Initialize localized references.
		this.platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		this.resourceProvider = this.platformFactory.GetResourceProvider();
		
		// A lost SQL environment closes the activity before any view is set up.
		if (mIsSqlEnvironmentLost) {
			this.finish();
			return;
		}
		
		this.platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		this.resourceProvider = this.platformFactory.GetResourceProvider();
						
		this.setupViews();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// pressedView is set at the end of readIntentExtras, which setupViews runs from onCreate,
		// so the date button starts out looking pressed.
		pressedView.setPressed(true);
	}
	
	//////////////////////////////////////////////////////
	// PRIVATE METHODS
	//////////////////////////////////////////////////////		
	private void setupViews()
	{
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.datetimepicker_view_v221);
		
		// Initialize container.
		this.container = (LinearLayout)findViewById(R.id.datetimepicker_relativelayout_for_itself);
		
		// Initialize control buttons.
        this.okButton = (Button) findViewById(R.id.btn_alert_ok);
        this.okButton.setOnClickListener(this);

		// Initialize normal mode controls.			
		this.dateTimeButtonsLayout = (LinearLayout)findViewById(R.id.datetimepicker_linearlayout_for_datetimebuttons);
		this.dateButton = (Button)findViewById(R.id.datetimepicker_button_for_date);
		// Touch listeners rather than click listeners let onTouch keep exactly one switch button
		// looking pressed.
		this.dateButton.setOnTouchListener(this);
		this.timeButton = (Button)findViewById(R.id.datetimepicker_button_for_time);
		this.timeButton.setOnTouchListener(this);			
		
		this.pickerSwitcher = (ViewSwitcher)findViewById(R.id.datetimepicker_viewswitcher_for_datetimepickers);
		this.datePicker = (DatePicker)findViewById(R.id.date_picker);
		this.timePicker = (TimePicker)findViewById(R.id.time_picker);

		// Initialize spinner mode controls.			
		this.spinnerModeSwitcher = (ViewSwitcher)findViewById(R.id.spinner_mode_datetimepicker_viewswitcher_for_datetimepickers);
		this.spinnerModeDatePicker = (DatePicker)findViewById(R.id.spinner_mode_date_picker);
		this.spinnerModeTimePicker = (TimePicker)findViewById(R.id.spinner_mode_time_picker);

		// Detect time format.
		if (DateFormat.is24HourFormat(this))
		{
			// Only in 24-hour format are is24Hour and the spinner time picker changed. In 12-hour
			// format the spinner picker keeps its own default.
			this.timePicker.setIs24HourView(true);
			this.is24Hour = true;
			this.spinnerModeTimePicker.setIs24HourView(true);
		}
		else
		{
			this.timePicker.setIs24HourView(false);
		}
		
		// Register event listener.
		this.spinnerModeTimePicker.setOnTimeChangedListener(this);
		
		// Disable edit of date value.
		this.spinnerModeDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		
		// Activate the default controls.
		this.spinnerModeSwitcher.setVisibility(View.VISIBLE);
		// Only the spinner-mode pickers are shown. The normal-mode switcher is hidden from the
		// start.
		this.pickerSwitcher.setVisibility(View.GONE);
		
		// Process intent extras.
		this.readIntentExtras();
		
		// Fix A.M./P.M. label spacing.
		this.fixAmPmLabels();
	}
	
	/**
	 * Uses reflection to reach the normal-mode timePicker's private delegate and its AM and PM
	 * radio buttons. Any exception, such as a field that does not exist, is printed and ignored,
	 * and the labels stay as they were.
	 */
	private void fixAmPmLabels() 
	{
		try {
			Field delegate = timePicker.getClass().getDeclaredField("mDelegate");
			delegate.setAccessible(true);
			Object timePickerDelegate = delegate.get(timePicker);
			Class<? extends Object> delegateClass = timePickerDelegate.getClass();

			Field amLabel = delegateClass.getDeclaredField("mAmLabel");
			renameAmPmLabel(this, timePickerDelegate, amLabel);

			Field pmLabel = delegateClass.getDeclaredField("mPmLabel");
			renameAmPmLabel(this, timePickerDelegate, pmLabel);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes the inner space only from the exact texts "a. m." and "p. m." and leaves any other
	 * text alone. It throws if the field does not hold a RadioButton, and fixAmPmLabels catches
	 * that.
	 */
	private static void renameAmPmLabel(Activity activity, Object timePickerDelegate, Field field) throws Exception 
	{
		field.setAccessible(true);
		RadioButton view = (RadioButton) field.get(timePickerDelegate);

		if (view.getText().toString().equals("a. m."))
		{
			view.setText("a.m.");
		}
		else if (view.getText().toString().equals("p. m."))
		{
			view.setText("p.m.");
		}
	}	
	
	/**
	 * Must run after the views are found, because it fills the spinner pickers and sets
	 * pressedView, which onStart relies on.
	 */
	private void readIntentExtras()
	{
		// Read intent extras.
		Intent intent = this.getIntent();
		// With no datetime extra, the current moment is used as the start value.
		DateTimeAdapter dateTimeAdapter = (DateTimeAdapter)intent.getParcelableExtra(INTENT_EXTRA_DATETIME);
		
		// Check intent extras.
		if(dateTimeAdapter == null)
		{
			dateTimeAdapter = new DateTimeAdapter((new Date()).getTime());
		}
				
		// Initialize limiters.
		this.calendar = Calendar.getInstance();
		this.calendar.setTimeInMillis(dateTimeAdapter.GetTimeInMilliseconds());
		this.timeZoneId = intent.getStringExtra(INTENT_EXTRA_TIMEZONE_ID);
		
		// With no zone id extra, the offset extra (default 0) is passed to the platform time zone
		// provider to get a zone id.
		if (this.timeZoneId == null) {
			int timeZoneOffsetInMilliSeconds = intent.getIntExtra(INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS,0);
			this.timeZoneId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(null, timeZoneOffsetInMilliSeconds);
		}
		
		// Changing the zone keeps the instant and only changes how calendar fields are read from
		// here on.
		this.calendar.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
		
		this.lowerLimit = intent.getLongExtra(INTENT_EXTRA_LOWERLIMIT, new Date(1).getTime());
		this.upperLimit = intent.getLongExtra(INTENT_EXTRA_UPPERLIMIT, (new Date()).getTime());
		this.upperLimitDisabled = intent.getBooleanExtra(INTENT_EXTRA_IS_UPPERLIMIT_APPLICABLE, true);
		this.lowerLimitApplicable = intent.getBooleanExtra(INTENT_EXTRA_IS_LOWER_LIMIT_APPLICABLE,false);
		this.timeSyncApplicable = intent.getBooleanExtra(INTENT_EXTRA_IS_TIME_SYNC_APPLICABLE,false);
				
		// Initialize spinner mode controls.
		this.settingTime = true;
		// init also registers this activity as the date listener. The settingTime flag set just
		// before keeps the setHour and setMinute calls below from running onTimeChanged's checks.
		this.spinnerModeDatePicker.init(this.calendar.get(Calendar.YEAR), 
										this.calendar.get(Calendar.MONTH), 
										this.calendar.get(Calendar.DAY_OF_MONTH), 
										this);
		// The minimum date is applied whether or not lowerLimitApplicable is set.
		this.spinnerModeDatePicker.setMinDate(lowerLimit);
		
		// The maximum date is set only when upperLimitDisabled is true.
		if (this.upperLimitDisabled)
		{
			this.spinnerModeDatePicker.setMaxDate(this.upperLimit);
		}
		
		this.spinnerModeTimePicker.setHour(this.calendar.get(Calendar.HOUR_OF_DAY));
		this.spinnerModeTimePicker.setMinute(this.calendar.get(Calendar.MINUTE));
		// From here on, time edits go through onTimeChanged's limit checks.
		this.settingTime = false;	
		
		// Set the default picker mode.
		int pickerMode = this.getIntent().getIntExtra(DateTimePicker.INTENT_EXTRA_PICKERMODE,0);
		
		switch (pickerMode)
		{
			case 2:
				// Prepare spinner mode.
				this.dateTimeButtonsLayout.setVisibility(View.GONE);
				
				// Activate default date mode.
				this.spinnerModeSwitcher.showNext();
				break;
			case 1:
				// Prepare normal mode.
				this.dateTimeButtonsLayout.setVisibility(View.GONE);
				this.dateTimeButtonsLayout.setVisibility(View.GONE);
			    break;
		}
		
        // The date button is the first pressed button, matching onStart.
        this.pressedView = this.dateButton;
	}	
	
	/**
	 * Builds the instant for the stored date at the given hour and minute and compares it with
	 * lowerLimit. Seconds and milliseconds come from this.calendar. The date fields are read in
	 * the time zone timeZoneId. For example, a
	 * stored 10:15:30 with hour 9 and minute 0 compares 9:00:30.
	 */
	private boolean isTimeBeforeLowerLimit(int hour, int minute)
	{
		// Built in the default zone, but only its instant is compared, so the zone has no effect
		// on the result.
		Calendar selectedLimit = Calendar.getInstance();
		selectedLimit.setTime(new Date(this.lowerLimit));

		// The date of calendar is read in timeZoneId, so hour and minute are applied in the same
		// zone the pickers show.
		Calendar ptCalendar = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneId));
		ptCalendar.setTime(this.calendar.getTime());
		ptCalendar.set(ptCalendar.get(Calendar.YEAR), 
										ptCalendar.get(Calendar.MONTH), 
										ptCalendar.get(Calendar.DAY_OF_MONTH), 
										hour, minute);
		
		return ptCalendar.getTime().getTime() < selectedLimit.getTime().getTime();
	}
	
	//////////////////////////////////////////////////////
	// HANDLE TIMEPICKER LIMITS
	//////////////////////////////////////////////////////
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
	{
		// Calendar is updated by up to three separate blocks below, chosen by which limits are
		// active.
		if (this.settingTime) return;
		
		Calendar selectedLimit = Calendar.getInstance();
		selectedLimit.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
		
		// Example: lower limit 09:30 on the selected day and the user picks 08:45. Hour 8 is below
		// 9, so the hour is raised, giving 09:45. Picking 09:10 instead keeps the hour and sets
		// the minute to 30.
		if (this.lowerLimitApplicable && isTimeBeforeLowerLimit(hourOfDay,minute))
		{
			selectedLimit.setTime(new Date(this.lowerLimit));
			
			int hourAmPm = selectedLimit.get(Calendar.HOUR_OF_DAY);
			int minutesAmPm = selectedLimit.get(Calendar.MINUTE);
			
			if (hourOfDay < hourAmPm)
			{
				view.setHour(hourAmPm);
			}
			else if (hourOfDay == hourAmPm && minute < minutesAmPm)
			{
				view.setMinute(minutesAmPm);
			}
			
			this.calendar.set(this.calendar.get(Calendar.YEAR), 
								this.calendar.get(Calendar.MONTH), 
								this.calendar.get(Calendar.DAY_OF_MONTH), 
								view.getHour(), 
								view.getMinute());
		}
		
		// When the upper limit is active, calendar is always rewritten with the picker's time
		// after the check, even when nothing was corrected.
		if (this.upperLimitDisabled)
		{
			selectedLimit.setTime(new Date(this.upperLimit));
			
			int hour = selectedLimit.get(Calendar.HOUR_OF_DAY);
			int minutes = selectedLimit.get(Calendar.MINUTE);
			
			// The limit instant minus its own hour and minute gives that day's midnight plus the
			// limit's seconds. The check is true when calendar, still holding its earlier time
			// unless the block above just set it, falls on or after that point. Example: limit
			// 14:20:05 on the selected day; picking 15:00 sets the hour to 14, and picking 14:40
			// sets the minute to 20.
			if (this.calendar.getTime().getTime() >= (selectedLimit.getTime().getTime() - (hour * 60 * 60 * 1000 + minutes * 60 * 1000)))
			{
				if (hourOfDay > hour)
				{
					view.setHour(hour);
				}
				else if (hourOfDay == hour && minute > minutes)
				{
					view.setMinute(minutes);
				}
			}
			
			this.calendar.set(this.calendar.get(Calendar.YEAR), 
								this.calendar.get(Calendar.MONTH), 
								this.calendar.get(Calendar.DAY_OF_MONTH), 
								view.getHour(), 
								view.getMinute());
		}
		
		// With neither limit active, the picked time is copied into calendar as is.
		if (!lowerLimitApplicable && !upperLimitDisabled)
		{
			this.calendar.set(this.calendar.get(Calendar.YEAR), 
					this.calendar.get(Calendar.MONTH), 
					this.calendar.get(Calendar.DAY_OF_MONTH), 
					view.getHour(), 
					view.getMinute());			
		}
	}

	//////////////////////////////////////////////////////
	// HANDLE DATEPICKER LIMITS
	//////////////////////////////////////////////////////	
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// Callbacks are ignored while the date picker is not on screen, for example when the
		// switcher shows the time picker.
		if (!view.isShown()) return;
		
		int currentSdk = Build.VERSION.SDK_INT;
		// These hold the date before the change.
		int currentYear = this.calendar.get(Calendar.YEAR);
		int currentMonth = this.calendar.get(Calendar.MONTH);
		int currentDay = this.calendar.get(Calendar.DAY_OF_MONTH);

		// Applies the new date and keeps hour, minute and second; milliseconds are unchanged.
		this.calendar.set(year, monthOfYear, dayOfMonth, this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), this.calendar.get(Calendar.SECOND));
		// A null listener lets the corrections below update the picker without calling this method
		// again. The last step puts the listener back.
		this.reinitDatePicker(null);
		
		// Any result less than one second after lowerLimit, including any time before it, counts
		// as at or below the limit.
		long timeDiff = this.calendar.getTime().getTime() - this.lowerLimit;
		
		// Compare selected date-time against the lowerlimit.
		if (timeDiff < 1000) {
			// Only the year changed: apply it and clamp to the lower limit.
			if ( (currentDay == dayOfMonth) && 
				 (currentMonth == monthOfYear) && 
				 (currentYear != year) ) 
			{	
				// Example: calendar 2021-03-15, limit 2020-06-01, and the year set to 2019. The
				// date 2019-03-15 is below the limit, so it becomes 2020-06-01 and the time of day
				// stays the same.
				this.calendar.set(Calendar.YEAR,year);

				if (this.calendar.getTimeInMillis() < this.lowerLimit)
				{
					// The updated date is below the limit. Reset to lowerlimit.
					Calendar selectedLimit = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneId));
					selectedLimit.setTime(new Date(this.lowerLimit));

					this.calendar.set(Calendar.YEAR,selectedLimit.get(Calendar.YEAR));
					this.calendar.set(Calendar.MONTH,selectedLimit.get(Calendar.MONTH));
					this.calendar.set(Calendar.DAY_OF_MONTH,selectedLimit.get(Calendar.DAY_OF_MONTH));
				}

				this.spinnerModeDatePicker.updateDate(this.calendar.get(Calendar.YEAR), 
						this.calendar.get(Calendar.MONTH), 
						this.calendar.get(Calendar.DAY_OF_MONTH));

				// Re-registers the listener before the early return, which skips the later steps.
				this.reinitDatePicker(this);

				return;
			}

			// Set calendar time to the new limit.
			long newTimeSetting = this.calendar.getTime().getTime() + Math.abs(timeDiff);
			this.calendar.setTime(new Date(newTimeSetting));
			
			// Update spinner mode's DatePicker value.
			this.spinnerModeDatePicker.updateDate(this.calendar.get(Calendar.YEAR), 
															this.calendar.get(Calendar.MONTH), 
															this.calendar.get(Calendar.DAY_OF_MONTH));
			
			 // Check for valid time.
			int hourOfDay = spinnerModeTimePicker.getHour();
			int minute = spinnerModeTimePicker.getMinute();
			
			// The picker's time is checked on the corrected date. If it is still before the limit,
			// calendar takes the limit's hour and minute, otherwise the picker's. The time picker
			// itself is not changed in this branch.
			if (this.isTimeBeforeLowerLimit(hourOfDay, minute))
			{
				Calendar timeLimit = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneId));
				timeLimit.setTime(new Date(this.lowerLimit));
				
				this.calendar.set(Calendar.HOUR_OF_DAY, timeLimit.get(Calendar.HOUR_OF_DAY));
				this.calendar.set(Calendar.MINUTE, timeLimit.get(Calendar.MINUTE));
			}
			else
			{
				this.calendar.set(Calendar.HOUR_OF_DAY, this.spinnerModeTimePicker.getHour());
				this.calendar.set(Calendar.MINUTE, this.spinnerModeTimePicker.getMinute());
			}			
		}
		else if (this.upperLimitDisabled)
		{
			// Is upperlimit exceeded?
			long diff = this.calendar.getTime().getTime() - this.upperLimit;
			
			// Subtracting the excess puts calendar exactly on upperLimit, and both spinner pickers
			// are moved to it.
			if (diff > 0)
			{
				// Correct upperlimit problem.
				long newTimeSetting = this.calendar.getTime().getTime() - Math.abs(diff);
				this.calendar.setTime(new Date(newTimeSetting));
				
				// Update spinner mode's DatePicker value.
				this.spinnerModeDatePicker.updateDate(this.calendar.get(Calendar.YEAR), 
																this.calendar.get(Calendar.MONTH), 
																this.calendar.get(Calendar.DAY_OF_MONTH));
				
				// Update hour picker value.
				this.spinnerModeTimePicker.setHour(this.calendar.get(Calendar.HOUR_OF_DAY));
				this.spinnerModeTimePicker.setMinute(this.calendar.get(Calendar.MINUTE));
			}
		}
		
		// Re-registers this activity as the date listener once all corrections are done.
		this.reinitDatePicker(this);
	}

	/**
	 * Re-initialises the spinner date picker from calendar and installs the given listener;
	 * passing null stops date callbacks.
	 */
	private void reinitDatePicker(DatePicker.OnDateChangedListener listener)
	{
		this.spinnerModeDatePicker.init(
						this.calendar.get(Calendar.YEAR), 
						this.calendar.get(Calendar.MONTH), 
						this.calendar.get(Calendar.DAY_OF_MONTH), 
						listener);
	}
	
	//////////////////////////////////////////////////////
	// HANDLE EVENTS
	//////////////////////////////////////////////////////	
	public void onClick(View view)
	{
		// Clicks that arrive while the window has no focus are ignored.
		if (!view.hasWindowFocus()) return;
		
		if (view.equals(this.okButton))
		{
			Intent intent = new Intent();
			// The result goes under a literal key as a new DateTimeAdapter of calendar's instant,
			// cast to Parcelable.
			intent.putExtra("SelectedDateTimeInPicker",(Parcelable)this.GetSelectedDateTimeInPicker());
			this.setResult(Activity.RESULT_OK, intent );
			this.finish();
		}
	}
	
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		// Touches on the button that already looks pressed are consumed, so it keeps its state.
		if (view.equals(this.pressedView))
		{
			return true;
		}
		else if (view instanceof Button)
		{
			// Moves the pressed and selected look from the old button to the touched one.
			this.pressedView.setPressed(false);
			this.pressedView.setSelected(false);
			this.pressedView = view;
			this.pressedView.setPressed(true);
			this.pressedView.setSelected(true);
		}
		   
		// The action of motionEvent is not checked, so each touch event that reaches here moves
		// the switcher again.
		if (view.equals(this.dateButton))
		{
			this.spinnerModeSwitcher.showPrevious();
		}
		else if (view.equals(this.timeButton))
		{
			this.spinnerModeSwitcher.showNext();
		}
		
		// Returning false lets the button's own touch handling run as well.
		return false;		
	}
	
	//Exposed so that the code, which uses this object can retrieve the date time that was picked by the user.
	public IDateTime GetSelectedDateTimeInPicker()
	{
		// Each call wraps calendar's current instant in a new DateTimeAdapter.
		return new DateTimeAdapter(this.calendar.getTimeInMillis());
	}
	
	@Override
	public void onBackPressed() {
		this.setResult(Activity.RESULT_CANCELED);
		this.finish();
	}
	
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		
		// onActivityResult runs before onResume, so clearing paused here keeps the returning
		// dialog from prompting again right away.
		this.paused = false;
		
		// Request code 5 is the time sync dialog.
		if (requestCode == 5 && resultCode == Activity.RESULT_CANCELED)
		{
			// Only a cancelled result from that dialog moves the selection to now.
			this.syncToCurrentTime();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		this.paused = true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Prompts only after a real pause, and only when the intent turned time sync on.
		if (this.paused && this.timeSyncApplicable)
		{
			this.promptTimeSync();
		}
		
		this.paused = false;
	}
	
	private void promptTimeSync()
	{
		Date nowDate = new Date();
		// Seconds from the selected instant to now; the value is negative when the selection is in
		// the future.
		long timeDifferencesInSeconds = (nowDate.getTime() - this.calendar.getTimeInMillis()) / 1000;
		
		// Example: selection 09:00:00 and now 09:01:30 gives 90, so the popup is shown. Under 60
		// seconds, or any future selection, shows nothing.
		if (timeDifferencesInSeconds >= 60)
		{
			long dateTime = this.GetSelectedDateTimeInPicker().GetTimeInMilliseconds();
			
			String datePattern = getResources().getString(R.string.MMM_d_Date);
			SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern,Locale.getDefault());
			String dateStr = dateFormat.format(dateTime); 

			String timePattern = getResources().getString(R.string.GTIME_h_mm_a);
			SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern,Locale.getDefault());
			String timeStr = timeFormat.format(dateTime);
			
			String tspMessage = getString(R.string.ADD_Entry_Tme_Stamp_Message);
			
			IStringService service = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
			// Fills the $date and $time placeholders of the resource message with the formatted
			// selection.
			tspMessage = service.ReplaceAll(tspMessage, "$date", dateStr);
			tspMessage = service.ReplaceAll(tspMessage, "$time", timeStr);
			
			IStringList yesOrNo = this.platformFactory.CreateStringList();				
			yesOrNo.AddItem(this.resourceProvider.GetString("global_label_YES"));
			yesOrNo.AddItem(this.resourceProvider.GetString("global_label_NO"));

			IDialogAttributes tspDialog = this.platformFactory.CreateDialogAttributes("", tspMessage, yesOrNo);
			tspDialog.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
			
			Intent tspiIntent = new Intent(this.getApplicationContext(), PopUpDialog.class);
			// The popup is told to skip the SQL check.
			tspiIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
			tspiIntent.putExtra("DialogAttributes", (DialogAttributes)tspDialog);
			
			// Request code 5 is what onActivityResult matches to recognise this popup's result.
			startActivityForResult(tspiIntent,5);
		}
	}
	
	private void syncToCurrentTime()
	{
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		// The instant stays the same and the fields are read in timeZoneId, so the values copied
		// into calendar match its zone.
		now.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
		
		
		this.calendar.set(now.get(Calendar.YEAR), 
												now.get(Calendar.MONTH), 
												now.get(Calendar.DAY_OF_MONTH), 
												now.get(Calendar.HOUR_OF_DAY), 
												now.get(Calendar.MINUTE),
												now.get(Calendar.SECOND));      	
						
		this.spinnerModeDatePicker.updateDate(now.get(Calendar.YEAR), 
											  now.get(Calendar.MONTH), 
											  now.get(Calendar.DAY_OF_MONTH));
		
		// Removing the time listener keeps onTimeChanged from checking limits during these
		// programmatic updates.
		this.spinnerModeTimePicker.setOnTimeChangedListener(null);
		// The synced moment becomes the new upper limit for later edits.
		this.upperLimit = now.getTimeInMillis();
		this.spinnerModeTimePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
		this.spinnerModeTimePicker.setMinute(now.get(Calendar.MINUTE));
		this.spinnerModeTimePicker.setOnTimeChangedListener(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// All cleanup is done in OnDestroy.
		this.OnDestroy();
	}
	
	/**
	 * Returns early when mDsmApplication is null. Otherwise it drops the view references and
	 * unbinds the container's views.
	 */
	public void OnDestroy() 
	{		
		if(this.mDsmApplication == null)
			return;

		// Release references.
		this.datePicker = null;		
		this.timePicker = null;		
		this.pickerSwitcher = null;
		this.dateButton = null;
		this.timeButton = null;
		this.okButton = null;
		this.spinnerModeSwitcher = null;
		this.spinnerModeDatePicker = null;
		this.spinnerModeTimePicker = null;
		
		// Detach references from the UI elements.
		ViewUtils.UnbindReferences(this.container);
		this.container = null;
	}

	@Override
	public Presenter GetPresenter()
	{
		return null;
	}
}
