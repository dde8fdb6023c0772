/*
 * Fills a weekly goal screen from a DPPWeeklyGoalModel created when the view loads. It pushes
 * progress views, percentage labels and per-day food, exercise and weight lists to the view. When
 * a day's button is tapped, the entry text for that day is looked up, and only purely alphabetic
 * text leads on. The date is then taken as the model's start date plus the day index and recorded
 * as the selected day. If the model's registration-date and future-date checks pass, the view
 * opens the matching entry screen. The model is null before OnViewLoaded and after OnDestroy, so
 * the tap handlers only work between those calls.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntIntListDictionary;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.viewmodel.DPPWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookDateAdjuster;
import com.selritra.mobile.diabetes.views.IDPPWeeklyGoalView;

/**
 * 
 * Controller for Weekly Goal
 *
 */
public class DPPWeeklyGoalController extends Presenter {

	public static final String TAG="DPPWeeklyGoalController";
	private IDPPWeeklyGoalView view;
	public DPPWeeklyGoalModel mDPPWeeklyGoalModel;
	private DiabetesQueryEnricher enricher;
	private NavigationBarController navigationBarController;
	private IDateTime selectedDate;
	private IDateTime observationDateTime;
	private long selectedDayStartMillis;
	/**
	 * Matches a whole string of ASCII letters, including the empty string; any digit, space or
	 * punctuation makes it fail.
	 */
	private String alphabeticPattern = "^[a-zA-Z]*$";	
	
	public DPPWeeklyGoalController(IDPPWeeklyGoalView view) {
		super(view);
		this.view=view;
		OnCreate();
		
	}
	@Override
	public void OnCreate() {
		super.OnCreate();
		
	}
	
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		
		// The model is built here rather than in OnCreate, so every method that reads it depends
		// on the view having loaded.
		mDPPWeeklyGoalModel = new DPPWeeklyGoalModel();
		
		view.showFoodProgressView(mDPPWeeklyGoalModel);
		view.showExerciseProgressView(mDPPWeeklyGoalModel);
		view.showWeightProgressView(mDPPWeeklyGoalModel);
		
		/*
		 * setting percentage labels
		 */
		view.setExerciseCompletionProgressLabel(mDPPWeeklyGoalModel.totalActivityPercentage);
		view.setWeeklyCompletionProgress(mDPPWeeklyGoalModel.totalWeekProgressPercentage);
		view.setFoodCompletionProgressLabel(mDPPWeeklyGoalModel.totalFoodPercentage);
		view.setWeightCompletionProgressLabel(mDPPWeeklyGoalModel.totalWeightPercentage);
		view.setCourseCompletionProgressLabel(mDPPWeeklyGoalModel.totalCoursePercentage);
		
		/*
		 * setting data for views
		 */
		view.setFoodData(mDPPWeeklyGoalModel.GetWeeklyFoodData());
		view.setExerciseData(mDPPWeeklyGoalModel.GetWeeklyExerciseData());
		view.setWeightData(mDPPWeeklyGoalModel.GetWeeklyWeightData());
		
		view.setWeeklyGoalViewData(mDPPWeeklyGoalModel);
		
		CreateWeeklyGoalData();
		
	}
	
	/**
	 * Returns a new dictionary each call, with key 0 for food, 1 for exercise and 2 for weight,
	 * each mapped to the model's list for that week.
	 */
	public IIntIntListDictionary CreateWeeklyGoalData()
	{
		IIntIntListDictionary goalData = mMobilePlatformFactory.CreateIntIntListDictionary();
		goalData.AddItem(0, mDPPWeeklyGoalModel.GetWeeklyFoodData());
		goalData.AddItem(1, mDPPWeeklyGoalModel.GetWeeklyExerciseData());
		goalData.AddItem(2, mDPPWeeklyGoalModel.GetWeeklyWeightData());
		return goalData;
	}
	
	/**
	 * The future-date check runs only when the registration-date check passes; otherwise the
	 * result is false.
	 */
	public boolean IsValidUserSelectionDate(IDateTime iSelectDateTime)
	{
		IDateTime userRegistrationDate= mDPPWeeklyGoalModel.GetUserRegistrationDate();

		IDateTime todayDate = mDPPWeeklyGoalModel.GetTodaysDate();
		 	
		if(mDPPWeeklyGoalModel.ValidateUserRegistrationDate(iSelectDateTime,userRegistrationDate))
			return mDPPWeeklyGoalModel.ValidateFutureDate(iSelectDateTime,todayDate);
		return false;
	}

	/**
	 * Starts from the model's start date in UTC and adds the index in days, so index 0 is the
	 * first day and index 3 is three days later, with the time removed.
	 */
	private IDateTime getGoalDateForIndex(int iGoalDateIndex) {
		ICalendarAdapter goalCalendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(mDPPWeeklyGoalModel.startDateTime, "UTC", 0);
		goalCalendarAdapter.AddDaysOfMonth(iGoalDateIndex);
		IDateTime goalDateTime=goalCalendarAdapter.GetDateWithOutTime();
		
		// Records the date as the current selection before any validity check, so a tap that is
		// later refused still changes the selected day.
		OnGoalDateItemClick(goalDateTime);
		
		return goalDateTime;
	}
	
	public void onFoodButtonClick(int iGoalDateIndex)
	{
		// The day's value in the weekly food list is a key into carbEntryDictionary, which gives
		// the text tested against the pattern.
		int carbEntry = ((mDPPWeeklyGoalModel.GetWeeklyFoodData()).GetItem(iGoalDateIndex));
		
		String carbEntryText = mDPPWeeklyGoalModel.carbEntryDictionary.GetItem(carbEntry);
		
		if(mDPPWeeklyGoalModel.mStringService.IsStringMatchesPattern(carbEntryText,
				alphabeticPattern))
		{
			IDateTime foodDateTime=getGoalDateForIndex(iGoalDateIndex);
			
			if(IsValidUserSelectionDate(foodDateTime))
				view.NavigateToFoodDiaryEntry(foodDateTime);
		}
	}
	
	/**
	 * Same steps as onFoodButtonClick, using the exercise list, its own dictionary and the
	 * activity entry screen.
	 */
	public void onExerciseButtonClick(int iGoalDateIndex){
		int exerciseEntry = (mDPPWeeklyGoalModel.GetWeeklyExerciseData().GetItem(iGoalDateIndex));
		
		String exerciseEntryText = mDPPWeeklyGoalModel.exerciseEntriesDictionary.GetItem(exerciseEntry);
		
		if(mDPPWeeklyGoalModel.mStringService.IsStringMatchesPattern(exerciseEntryText,
				alphabeticPattern))
		{
			IDateTime exerciseDateTime=getGoalDateForIndex(iGoalDateIndex);
			
			if(IsValidUserSelectionDate(exerciseDateTime))
				view.NavigateToActivityEntry(exerciseDateTime);
		}
	}
	
	/**
	 * Same steps again for weight, ending at the weight entry screen.
	 */
	public void onWeightButtonClick(int iGoalDateIndex){
		int weightEntry=(mDPPWeeklyGoalModel.GetWeeklyWeightData().GetItem(iGoalDateIndex));
		
		String weightEntryText = mDPPWeeklyGoalModel.weightEntryDictionary.GetItem(weightEntry);
		
		if(mDPPWeeklyGoalModel.mStringService.IsStringMatchesPattern(weightEntryText,
				alphabeticPattern))
		{	
			IDateTime weightDateTime=getGoalDateForIndex(iGoalDateIndex);
			
			if(IsValidUserSelectionDate(weightDateTime))
				view.NavigateToWeightEntry(weightDateTime);
		}	
	}

	public IDateTime GetNewEntryObservationDateTimeForSelectedDateTime()
	{
		// Rebuilt from the stored midnight millis each time; before any selection those millis are
		// still 0.
		observationDateTime = LogBookDateAdjuster.CreateObservationDateTimeForSelectedDateTime(selectedDayStartMillis, mMobilePlatformFactory);
		return  observationDateTime;
	}
	
	public void OnGoalDateItemClick(IDateTime selectedDate) {
		this.selectedDate = selectedDate;
		// Stores the millis of 12 a.m. on that date in the user's time zone, and resets
		// observationDateTime to the raw date until
		// GetNewEntryObservationDateTimeForSelectedDateTime replaces it.
		selectedDayStartMillis = LogBookDateAdjuster.Get12amOfDateTimeInUserTimeZone(this.selectedDate, mMobilePlatformFactory);
		observationDateTime = this.selectedDate;
	}
	
	public IDateTime GetSelected12AMObservationDateTime()
	{
		// Turns the stored midnight millis back into a date-time.
		return mMobilePlatformFactory.CreateDateTime(selectedDayStartMillis);
	}
	
	public void OnViewUpdate() {
		
		// Sends the current model as it is; nothing here reloads it.
		view.UpdateWeeklyGoalView(mDPPWeeklyGoalModel);	
	}
	
	@Override
	public void OnDestroy() {
		
		view=null;
		mDPPWeeklyGoalModel=null;
		enricher=null;
		navigationBarController=null;
		super.OnDestroy();
		
	}
	
	@Override
	public String GetClassName() {
		
		return TAG;
	}
	
}
