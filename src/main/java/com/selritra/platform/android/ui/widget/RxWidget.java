/*
 * Home-screen widget that shows the latest health entries and opens the app on a tap. onUpdate
 * stores the context, manager and widget ids in fields, then, unless the flag lookup returns null,
 * opens the database through OpenDatabaseTask. The database-open callback runs updateViews, which
 * builds a WidgetController, copies each latest entry into formatted fields, and then, for every
 * widget id, inflates fresh RemoteViews, binds eight sections from those fields and attaches click
 * intents that start SplashActivity. The bind methods share state only through the fields, so they
 * depend on loadLatestEntries having run first.
 */
package com.selritra.platform.android.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.controllers.WidgetController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;
import com.selritra.mobile.diabetes.views.IWidgetView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.SplashActivity;

public class RxWidget extends AppWidgetProvider implements IWidgetView
{

	/**
	 * Stored by onUpdate and read later in the database-open callback, so every method that
	 * formats or reads resources depends on onUpdate having run.
	 */
	private Context context;
	private WidgetController controller;
	private AppWidgetManager widgetManager;
	private IMobilePlatformFactory platformFactory;
	private IFormatDataType formatter;
	private IStringService stringService;
	private String bgValue;
	private int systolicValue;
	private int diastolicValue;
	private String medicationCount;
	private long sleepStartMillis;
	private long sleepEndMillis;
	private String insulinValue;
	private String bgUnit;
	/**
	 * Saved by onUpdate so that the asynchronous callback can still update every widget the system
	 * asked for.
	 */
	private int[] appWidgetIds;
	private String spareText;
	private String activityTypeLabel;
	private int exerciseDuration;
	private String carbsValue;
	private double weight;
	private String bgObservationTime;
	private String bpObservationTime;
	private String carbsObservationTime;
	private String weightObservationTime;
	private String exerciseObservationTime;
	private String weightEntryDate;
	private String bgEntryDate;
	private String bpEntryDate;
	private String exerciseEntryDate;
	private String carbsEntryDate;
	private String medicationEntryDate;
	private String sleepEntryDate;
	private String insulinEntryDate;
	/**
	 * Replaced with a new RemoteViews for each widget id in updateWidgets; the bind methods and
	 * click setup all write into whichever instance is current.
	 */
	private RemoteViews views;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The base class turns widget update broadcasts into the onUpdate call, so removing this
		// super call would stop all refreshes.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		formatter = platformFactory.CreateFormatDataType();
		stringService = platformFactory.CreateStringService();
		this.context = context;
		this.widgetManager = appWidgetManager;
		this.appWidgetIds = appWidgetIds;
		final OpenDatabaseTask dbTask = new OpenDatabaseTask(new OpenDatabaseTask.OnDatabaseOpenListener() {
			@Override
			public void onDbOpen() {
				updateViews();
			}
		});

		// When the flag lookup returns null the database is never opened, and the widgets keep
		// whatever content they showed before.
		if(CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false) == null) {
			return;
		}
		dbTask.OpenDatabase();
	}

	private void updateViews()
	{
		// Order matters: loadLatestEntries reads from the controller, and updateWidgets reads the
		// fields that loadLatestEntries fills.
		createController();
		loadLatestEntries();
		updateWidgets();
	}

	private void createController() {
		controller = new WidgetController(this);
	}
	
	private void updateWidgets() {
		for (int appWidgetId : appWidgetIds)
		{
			// An application type of 3 selects the cyan_widget layout and any other value selects
			// rx_widget; both must define every view id bound below.
			if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
            {
				views = new RemoteViews(context.getPackageName(), R.layout.cyan_widget);
            }
            else {			
				views = new RemoteViews(context.getPackageName(), R.layout.rx_widget);
			}
			// Each bind method sets visibility explicitly on every view it uses, because a freshly
			// created RemoteViews carries no state from the previous refresh.
			bindBgSection();
			bindBpSection();
			bindMedicationSection();
			bindExerciseSection();
			bindWeightSection();
			bindCarbsSection();
			bindInsulinSection();
			bindSleepSection();

			// Each request code is both the screen id passed to SplashActivity and the
			// PendingIntent request code. The Intents differ only in extras, which PendingIntent
			// matching ignores. If two sections shared a code, FLAG_UPDATE_CURRENT would replace
			// the earlier one's extras.
			views.setOnClickPendingIntent(R.id.group_excercise, createPendingIntent(333));
			views.setOnClickPendingIntent(R.id.group_bg, createPendingIntent(111));
			views.setOnClickPendingIntent(R.id.group_bp, createPendingIntent(222));
			views.setOnClickPendingIntent(R.id.group_med, createPendingIntent(777));
			views.setOnClickPendingIntent(R.id.group_food, createPendingIntent(444));
			views.setOnClickPendingIntent(R.id.group_weight, createPendingIntent(555));
			views.setOnClickPendingIntent(R.id.group_sleep, createPendingIntent(666));
			views.setOnClickPendingIntent(R.id.group_insulin, createPendingIntent(888));
			// Tell the AppWidgetManager to perform an update on the current
			// widget.
			widgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * Each section is assigned only when the controller returns an entry, or a non-zero count for
	 * medications. Otherwise its fields are left unchanged; on a new object these stay null or
	 * zero, and the bind methods read that as no data.
	 */
	private void loadLatestEntries()
	{
		BgEntryDTO latestBg;
		BPEntryDTO latestBp;
		MedEntryDTO latestInsulin;
		SleepDTO latestSleep;

		if (controller.GetLatestBgEntry() != null)
		{
			latestBg = controller.GetLatestBgEntry();
			// The converted glucose value is formatted with the pattern "0.0", which gives one
			// decimal place.
			bgValue = formatter.FormatDouble(AppSupportResource.GetConvertedBloodGlucose(latestBg.BGValue), "0.0", true);
			DateTimeInfoDTO dateTimeInfoDTO = latestBg.ObservationDateTime;
			IDateTime observationDateTime = platformFactory.CreateDateTime(dateTimeInfoDTO.UnixTimeStampInMillis);
			bgObservationTime = controller.TranslateTimeFormat(observationDateTime, dateTimeInfoDTO);
			// The date is formatted using the entry's own Olson id and offset, so it reflects the
			// zone the observation was recorded in.
			bgEntryDate = formatter.FormatDateTime(observationDateTime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), dateTimeInfoDTO.OlsonId, dateTimeInfoDTO.TimeZoneOffsetInMins);
			bgUnit = AppSupportResource.GetBgUnit();
			activityTypeLabel = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO().GetActivityTypeLabel(latestBg.ActivityTypeId);
		}

		if (controller.GetLatestBpEntry() != null)
		{
			diastolicValue = controller.GetLatestBpEntry().DiastolicValue;
			latestBp = controller.GetLatestBpEntry();
			systolicValue = latestBp.SystolicValue;
			DateTimeInfoDTO dateTimeInfoDTO = latestBp.ObservationDateTime;
			IDateTime observationDateTime = platformFactory.CreateDateTime(dateTimeInfoDTO.UnixTimeStampInMillis);
			bpObservationTime = controller.TranslateTimeFormat(observationDateTime, dateTimeInfoDTO);
			bpEntryDate = formatter.FormatDateTime(observationDateTime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), dateTimeInfoDTO.OlsonId, dateTimeInfoDTO.TimeZoneOffsetInMins);
		}

		// GetMedicationsList is used here as a count: zero skips the section, and any other value
		// is shown as text.
		if (controller.GetMedicationsList() != 0)
		{
			medicationCount = stringService.GetStringValueOfInt(controller.GetMedicationsList());
			IDateTime datetime = platformFactory.CreateDateTime();
			// The medication date is the current time, formatted with no zone id and a zero
			// offset, and not the time of an observation.
			medicationEntryDate = formatter.FormatDateTime(datetime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), null, 0);
		}

		if (controller.GetLatestExerciseEntry() != null)
		{
			exerciseDuration = controller.GetLatestExerciseEntry().ExerciseDuration;
			DateTimeInfoDTO dateTimeInfoDTO = controller.GetLatestExerciseEntry().ObservationDateTime;
			IDateTime observationDateTime = platformFactory.CreateDateTime(dateTimeInfoDTO.UnixTimeStampInMillis);
			exerciseObservationTime = controller.TranslateTimeFormat(observationDateTime, dateTimeInfoDTO);
			exerciseEntryDate = formatter.FormatDateTime(observationDateTime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), dateTimeInfoDTO.OlsonId, dateTimeInfoDTO.TimeZoneOffsetInMins);
		}

		if (controller.GetLatestCarbsEntry() != null)
		{
			carbsValue = stringService.GetStringValueOfInt(controller.GetLatestCarbsEntry().CarbsValue);
			DateTimeInfoDTO dateTimeInfoDTO = controller.GetLatestCarbsEntry().ObservationDateTime;
			IDateTime observationDateTime = platformFactory.CreateDateTime(dateTimeInfoDTO.UnixTimeStampInMillis);
			carbsObservationTime = controller.TranslateTimeFormat(observationDateTime, dateTimeInfoDTO);
			carbsEntryDate = formatter.FormatDateTime(observationDateTime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), dateTimeInfoDTO.OlsonId, dateTimeInfoDTO.TimeZoneOffsetInMins);
		}

		if (controller.GetLatestWeightEntry() != null)
		{
			weight = controller.GetLatestWeightEntry().Weight;
			DateTimeInfoDTO dateTimeInfoDTO = controller.GetLatestWeightEntry().ObservationDateTime;
			IDateTime observationDateTime = platformFactory.CreateDateTime(dateTimeInfoDTO.UnixTimeStampInMillis);
			weightEntryDate = formatter.FormatDateTime(observationDateTime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), dateTimeInfoDTO.OlsonId, dateTimeInfoDTO.TimeZoneOffsetInMins);
			weightObservationTime = controller.TranslateTimeFormat(observationDateTime, dateTimeInfoDTO);
		}

		if (controller.GetLatestSleepEntry() != null)
		{
			sleepStartMillis = controller.GetLatestSleepEntry().StartDateTimeInMillis;
			latestSleep = controller.GetLatestSleepEntry();
			sleepEndMillis = latestSleep.EndDateTimeInMillis;
			DateTimeInfoDTO dateTimeInfoDTO = latestSleep.ObservationDateTime;
			IDateTime observationDateTime = platformFactory.CreateDateTime(dateTimeInfoDTO.UnixTimeStampInMillis);
			sleepEntryDate = formatter.FormatDateTime(observationDateTime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), dateTimeInfoDTO.OlsonId, dateTimeInfoDTO.TimeZoneOffsetInMins);
		}

		if (controller.GetLatestMedicationEntryForInsulin() != null)
		{
			latestInsulin = controller.GetLatestMedicationEntryForInsulin();
			// The pattern "0" shows the insulin value with no decimal places.
			insulinValue = formatter.FormatDouble(latestInsulin.Value, "0", true);
			DateTimeInfoDTO dateTimeInfoDTO = latestInsulin.ObservationDateTime;
			IDateTime observationDateTime = platformFactory.CreateDateTime(dateTimeInfoDTO.UnixTimeStampInMillis);
			insulinEntryDate = formatter.FormatDateTime(observationDateTime, context.getResources().getString(R.string.NEW_ENTRY_SCREENS_DATE_FORMAT), dateTimeInfoDTO.OlsonId, dateTimeInfoDTO.TimeZoneOffsetInMins);
		}
	}

	private void bindBgSection()
	{
		// An empty or null bgValue shows the BG label in the value slot and hides the unit, time,
		// date and activity views.
		if (!stringService.IsNullOrEmpty(bgValue))
		{
			ShowViewSetText(views, R.id.bg_value, bgValue);
			ShowViewSetText(views, R.id.bg_uom, bgUnit);
			ShowViewSetText(views, R.id.bg_observation_time, bgObservationTime);
			ShowViewSetText(views, R.id.bg_entry_date, bgEntryDate);
			ShowViewSetText(views, R.id.bg_activity_type, activityTypeLabel);

		}
		else
		{
			ShowViewSetText(views, R.id.bg_value, GetStringFromResources(R.string.global_label_BG));
			HideView(views, R.id.bg_uom);
			HideView(views, R.id.bg_observation_time);
			HideView(views, R.id.bg_entry_date);
			HideView(views, R.id.bg_activity_type);
		}
	}

	private void bindSleepSection()
	{
		// A non-positive start time means no sleep entry was loaded; the label is then shown in
		// place of the duration.
		if (sleepStartMillis > 0)
		{
			views.setViewVisibility(R.id.tv_hr_sleep, View.VISIBLE);
			// From API level N onward, fromHtml needs a mode flag; older releases use the
			// single-argument form.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
			{
				views.setTextViewText(R.id.tv_hr_sleep, Html.fromHtml(ConvertMillisToHoursMinutes(sleepStartMillis, sleepEndMillis), Html.FROM_HTML_MODE_COMPACT));
			}
			else
			{
				views.setTextViewText(R.id.tv_hr_sleep, Html.fromHtml(ConvertMillisToHoursMinutes(sleepStartMillis, sleepEndMillis)));
			}
			ShowViewSetText(views, R.id.sleep_entry_date, sleepEntryDate);
		}
		else
		{
			ShowViewSetText(views, R.id.tv_hr_sleep, GetStringFromResources(R.string.global_label_SLEEP));
			HideView(views, R.id.sleep_entry_date);
		}
	}

	private void bindInsulinSection()
	{
		// When the controller reports no short-acting insulin, the whole insulin group is hidden,
		// even though updateWidgets still attaches its click intent.
		if (controller.IsShortActingMedicationAvailableForInsulin())
		{
			views.setViewVisibility(R.id.group_insulin, View.VISIBLE);
			if (!stringService.IsNullOrEmpty(insulinValue))
			{
				ShowViewSetText(views, R.id.insulin_count, insulinValue);
				ShowViewSetText(views, R.id.insulin_title, GetStringFromResources(R.string.LBL_UNITS));
				ShowViewSetText(views, R.id.insulin_observation_date, insulinEntryDate);
			}
			else
			{
				ShowViewSetText(views, R.id.insulin_count, GetStringFromResources(R.string.global_label_INSULIN));
				HideView(views, R.id.insulin_title);
				HideView(views, R.id.insulin_observation_date);
			}
		}
		else
		{
			HideView(views, R.id.group_insulin);
		}
	}

	private void bindCarbsSection()
	{
		if (!stringService.IsNullOrEmpty(carbsValue))
		{
			ShowViewSetText(views, R.id.carbs_value, carbsValue + GetStringFromResources(R.string.Grams_G_Lbl));
			ShowViewSetText(views, R.id.carbs_title, GetStringFromResources(R.string.CustomFoodEntryView_label_carbs));
			ShowViewSetText(views, R.id.carbs_value_time, carbsObservationTime);
			ShowViewSetText(views, R.id.carbs_entry_date, carbsEntryDate);
		}
		else
		{
			ShowViewSetText(views, R.id.carbs_value, GetStringFromResources(R.string.global_label_FOOD));
			HideView(views, R.id.carbs_title);
			HideView(views, R.id.carbs_value_time);
			HideView(views, R.id.carbs_entry_date);
		}
	}

	private void bindWeightSection()
	{
		// Weight, exercise and BP treat zero as no data, so a stored value of exactly zero shows
		// the placeholder label.
		if (weight > 0.0)
		{
			ShowViewSetText(views, R.id.weight_value, AppSupportResource.GetWeight(weight) + AppSupportResource.GetWeightUnit());
			ShowViewSetText(views, R.id.weight_observation_time, weightObservationTime);
			ShowViewSetText(views, R.id.weight_entry_date, weightEntryDate);
		}
		else
		{
			ShowViewSetText(views, R.id.weight_value, GetStringFromResources(R.string.settings_notifications_WEIGHT_UNITS_LABEL));
			HideView(views, R.id.weight_entry_date);
			HideView(views, R.id.weight_observation_time);
		}
	}

	private void bindExerciseSection()
	{
		if (exerciseDuration > 0)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
			{
				views.setTextViewText(R.id.activity_duration, Html.fromHtml(ConvertMinutesToHourMinutes(exerciseDuration), Html.FROM_HTML_MODE_COMPACT));
			}
			else
			{
				views.setTextViewText(R.id.activity_duration, Html.fromHtml(ConvertMinutesToHourMinutes(exerciseDuration)));
			}

			views.setViewVisibility(R.id.activity_duration, View.VISIBLE);
			ShowViewSetText(views, R.id.excercise_observation_time, exerciseObservationTime);
			ShowViewSetText(views, R.id.excercise_entry_date, exerciseEntryDate);
		}
		else
		{
			ShowViewSetText(views, R.id.activity_duration, GetStringFromResources(R.string.global_label_ACTIVITY));
			HideView(views, R.id.excercise_entry_date);
			HideView(views, R.id.excercise_observation_time);
			HideView(views, R.id.excercise_entry_date);
		}

	}

	private void bindMedicationSection()
	{
		if (!stringService.IsNullOrEmpty(medicationCount))
		{
			ShowViewSetText(views, R.id.medication_count, medicationCount);
			ShowViewSetText(views, R.id.medication_recorded_label, GetStringFromResources(R.string.widget_MEDICATION_RECORDED));
			ShowViewSetText(views, R.id.medication_entry_date, medicationEntryDate);
		}
		else
		{
			ShowViewSetText(views, R.id.medication_count, GetStringFromResources(R.string.global_label_MEDS));
			HideView(views, R.id.medication_recorded_label);
			HideView(views, R.id.medication_entry_date);
		}
	}

	private void bindBpSection()
	{
		if (systolicValue > 0)
		{
			// For example, systolic 120 and diastolic 80 are shown as "120/80" with the unit
			// "mmHg".
			ShowViewSetText(views, R.id.bp_value, systolicValue + "/" + diastolicValue);
			ShowViewSetText(views, R.id.bp_uom, "mmHg");
			ShowViewSetText(views, R.id.bp_observation_time, bpObservationTime);
			ShowViewSetText(views, R.id.bp_entry_date, bpEntryDate);
		}
		else
		{
			ShowViewSetText(views, R.id.bp_value, GetStringFromResources(R.string.global_label_BP));
			HideView(views, R.id.bp_uom);
			HideView(views, R.id.bp_observation_time);
			HideView(views, R.id.bp_entry_date);
		}
	}

	public void HideView(RemoteViews views, int viewId)
	{
		views.setViewVisibility(viewId, View.GONE);
	}

	public void ShowViewSetText(RemoteViews views, int viewId, String string)
	{
		views.setViewVisibility(viewId, View.VISIBLE);
		views.setTextViewText(viewId, string);
	}

	/**
	 * Splits minutes into whole hours and remaining minutes and wraps the result in bold tags for
	 * Html.fromHtml. Counts of 0 or 1 use the singular labels. For example, 125 gives hours 2 and
	 * mins 5, so the text is "<b>2 " + HOURS_SHORT + " 5 " + MINUTES_LABEL_SHORT + "</b>".
	 */
	public String ConvertMinutesToHourMinutes(long minutes)
	{
		long hours = minutes / 60;
		long mins = minutes % 60;
		String hour, localeString;

		if (hours == 0 || hours == 1)
		{
			localeString = context.getResources().getString(R.string.global_label_HOUR_SHORT);
		}
		else
		{
			localeString = context.getResources().getString(R.string.global_label_HOURS_SHORT);
		}
		hour = "<b>" + hours + " " + localeString + " ";

		if (mins == 0 || mins == 1)
		{
			localeString = context.getResources().getString(R.string.global_label_MINS_SHORT);
		}
		else
		{
			localeString = context.getResources().getString(R.string.ElogExerciseView_MINUTES_LABEL_SHORT);
		}
		hour = hour + mins + " " + localeString + "</b>";

		return hour;
	}

	/**
	 * The difference is truncated to whole seconds, then to whole minutes, then split into hours
	 * and minutes. For example, start 0 and end 5,430,000 give 5430 s, then 90 minutes, so the
	 * result is 1 hour with the singular label and 30 minutes with the plural label. If end is
	 * before start, the counts come out negative and the singular labels are used.
	 */
	public String ConvertMillisToHoursMinutes(long start, long end)
	{
		long diff = (end - start) / 1000; //Converting to seconds
		long minutes = diff / 60;
		long hours = minutes / 60;
		minutes = minutes % 60;

		String localeString;
		String hour = "<b>" + hours + " ";
		if (hours > 1)
		{
			localeString = context.getResources().getString(R.string.global_label_HOURS_SHORT);
		}
		else
		{
			localeString = context.getResources().getString(R.string.global_label_HOUR_SHORT);
		}
		hour = hour + localeString + " ";

		if (minutes > 1)
		{
			localeString = context.getResources().getString(R.string.ElogExerciseView_MINUTES_LABEL_SHORT);
		}
		else
		{
			localeString = context.getResources().getString(R.string.global_label_MINS_SHORT);
		}
		hour = hour + minutes + " " + localeString + "</b>";
		return hour;
	}

	public String GetStringFromResources(int id)
	{
		return context.getResources().getString(id);
	}

	@Override
	public Presenter GetPresenter()
	{
		return controller;
	}

    /**
     * NEW_TASK is required to start an activity from the widget's non-activity context, and
     * CLEAR_TASK makes SplashActivity the root of that task. FLAG_IMMUTABLE keeps the extras from
     * being altered by the launcher that fires the intent.
     */
    private PendingIntent createPendingIntent(int requestCode)
	{
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID", requestCode);
		// The analytics event is logged while the intent is built, not when it is tapped, so one
		// refresh of N widgets logs 8 × N events.
		logNewEntryEvent();
		return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void logNewEntryEvent()
	{
		String label = "Widget" + ":Add_New_Entry";
		Bundle params = new Bundle();
		params.putString("action", "click");
		params.putString("label", label);
		getAnalyticsInstance().logEvent("Widget_New_Entry_Added", params);
	}

	public DsmAnalyticsUtils getAnalyticsInstance()
	{
		return DsmAnalyticsUtils.getInstance(context);
	}

	@SuppressWarnings("unused")
    @Override
	public void OnDestroy()
	{
		// Drops every reference and resets the numeric fields to zero, so updateViews or any bind
		// method called afterwards would hit null fields.
		context = null;
		controller = null;
		widgetManager = null;
		platformFactory = null;
		bgValue = null;
		systolicValue = 0;
		diastolicValue = 0;
		medicationCount = null;
		carbsValue = null;
		weight = 0.0;
		sleepStartMillis = 0L;
		sleepEndMillis = 0L;
		insulinValue = null;
		exerciseDuration = 0;
		bgUnit = null;
		appWidgetIds = null;
		spareText = null;
		bgObservationTime = null;
		bpObservationTime = null;
		carbsObservationTime = null;
		weightObservationTime = null;
		exerciseObservationTime = null;
		bgEntryDate = null;
		bpEntryDate = null;
		exerciseEntryDate = null;
		carbsEntryDate = null;
		weightEntryDate = null;
		sleepEntryDate = null;
		activityTypeLabel = null;
		insulinEntryDate = null;
		formatter = null;
		medicationEntryDate = null;
		views = null;
		stringService = null;
	}

	@SuppressWarnings("unused")
    @Override
	public String GetClassName()
	{
		return "RxWidget";
	}
}
