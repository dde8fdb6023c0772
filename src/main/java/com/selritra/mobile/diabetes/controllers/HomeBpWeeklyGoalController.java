/*
 * Shows the weekly challenges on the home screen and routes their links to the matching entry
 * screens. OnViewLoaded reads a blood-pressure or a heart-failure goal model from static fields on
 * HomeTaskListController and gives each challenge the view a title built by toLinkedString. Link
 * clicks go through the NavigationBarController taken from the view's navigation bar. The
 * day-based weight and symptom clicks add the day offset to the HF model's start date, reject
 * dates later than now, and store the new entry and observation time in public fields before
 * navigating.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.symptom.Service.SymptomEntryService;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.service.WeightElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.BpWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.HFWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeView;

public class HomeBpWeeklyGoalController extends Presenter {
	
	private IHomeWeeklyChallengeView view;
	private NavigationBarController navigationBarController;
	
	/**
	 * Set by the day-based weight click and kept public alongside the other selection fields
	 * below.
	 */
	public WeightElogEntry mSelectedElogEntry;
	private BpWeeklyGoalModel bpGoalModel;
	private HFWeeklyGoalModel hfGoalModel;
	public SymptomEntry mSelectedSymptomEntry;
	public boolean mOnSymptomIconClicked;
	private DiabetesQueryEnricher queryEnricher;
	public IDateTime mObservationDateTime;
	
	public static final String TAG = "HomeBpWeeklyGoalController";

	public HomeBpWeeklyGoalController(IHomeWeeklyChallengeView view) {
		super(view);
		// The view is stored before OnCreate runs because OnCreate reads its navigation bar.
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		// The cast assumes the navigation bar's presenter is a NavigationBarController; every link
		// handler below depends on it.
		navigationBarController=(NavigationBarController) view.GetNavigationBar().GetPresenter();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// WEEKLY_GOAL takes precedence over HF_WEEKLY_GOALS; with neither enabled no challenge is
		// shown.
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEEKLY_GOAL))
		{
			// The model comes from a static field, so HomeTaskListController must have filled it
			// before this view loads; its fields are read without a null check.
			bpGoalModel = HomeTaskListController.sBpWeeklyGoalModel;
			
			String goalTitle =GetString("WeeklyChallenge_BP_CHALLENGE_TITLE");
			view.ShowBpChallenge(toLinkedString(goalTitle), bpGoalModel, bpGoalModel.mIsBpChallengeCompleted);
			view.ShowGetDetailsText(false);
			view.SetWeeklyChallengeHeadingLable(bpGoalModel.mWeekGoalHeadingLabel);
			
			// The meds challenge is shown only when the model asks for it; the other four
			// challenges are always shown.
			if(bpGoalModel.mShouldShowMedsChallenge)
			{
				showMedsChallenge(bpGoalModel);
			}
		
		
			goalTitle = GetString("bp_goal_activity_text");
			view.ShowExerciseChallenge(toLinkedString(goalTitle), bpGoalModel.mExerciseList, bpGoalModel.mIsExerciseChallengeCompleted);
			
			goalTitle = GetString("bp_goal_sleep_text");
		    view.ShowSleepChallenge(toLinkedString(goalTitle), bpGoalModel.mSleepList, bpGoalModel.mIsSleepChallengeCompleted);
			
		    goalTitle = GetString("WeeklyChallenge_FRUITS_CHALLENGE_TITLE");
			view.ShowFruitsChallenge(toLinkedString(goalTitle), bpGoalModel.mFruitsList, bpGoalModel.mIsFruitsChallengeCompleted);
			
			goalTitle = GetString("WeeklyChallenge_VEGETABLES_CHALLENGE_TITLE");
			view.ShowVegetablesChallenge(toLinkedString(goalTitle), bpGoalModel.mVegitablesList, bpGoalModel.mIsVegitablesChallengeCompleted);
		}
		else if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HF_WEEKLY_GOALS))
		{
			hfGoalModel = HomeTaskListController.sHFWeeklyGoalModel;
			
			String goalTitle = GetString("hf_goal_bp_text");
	        view.ShowHFBpChallenge(toLinkedString(goalTitle), hfGoalModel.mBpList, hfGoalModel.mIsBpChallengeCompleted);
			view.ShowGetDetailsText(false);
			view.SetWeeklyChallengeHeadingLable(hfGoalModel.mWeekGoalHeadingLabel);
			
			goalTitle = GetString("hf_goal_activity_text");
	        view.ShowExerciseChallenge(toLinkedString(goalTitle), hfGoalModel.mExerciseList, hfGoalModel.mIsExerciseChallengeCompleted);
					
	        goalTitle = GetString("bp_goal_sleep_text");
	        view.ShowSleepChallenge(toLinkedString(goalTitle), hfGoalModel.mSleepList, hfGoalModel.mIsSleepChallengeCompleted);
			
	        goalTitle = GetString("hf_goal_meals_text");
	        view.ShowHFCarbsChallenge(toLinkedString(goalTitle), hfGoalModel.mMealList, hfGoalModel.mIsMealsChallengeCompleted);
			
		    goalTitle = GetString("hf_goal_weight_text");
	        view.ShowWeightChallenge(toLinkedString(goalTitle), hfGoalModel.mWeightList, hfGoalModel.mIsWeightChallengeCompleted);
			
	        goalTitle = GetString("hf_goal_sympotoms_text");
	        view.ShowSymptomsChallenge(toLinkedString(goalTitle), hfGoalModel.mSymptomsList, hfGoalModel.mIsSymptomTrackerChallengeCompleted);
	        
		}
		
	}
	
	private void showMedsChallenge(BpWeeklyGoalModel model)
	{
		DiabetesQueuryEnricherFactoryLocator
		.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
		.GetPatient();
		
		// With a prescription the meds challenge lists entries; without one it shows a link
		// message.
		if (model.mIsPrescriptionAvailable) {
			
			String medsGoalTitle = GetString("bp_goal_record_meds_text");
			view.ShowMedsChallenge(toLinkedString(medsGoalTitle), model.mMedsList, model.mIsMedsChallengeCompleted);

		} else {
			
					String medsGoalTitle = GetString("WeeklyChallenge_MED_PRESCRIPTION_LINK_MESSAGE"); 
			view.ShowMedsChallengeView(toLinkedString(medsGoalTitle), model.mIsMedsChallengeCompleted);
		}
	}
	
	// The link part of the text is marked by '$' at its start and '#' at its end
	private LinkedString toLinkedString(String linkString)
	{
		IStringService service = mMobilePlatformFactory.CreateStringService();
		LinkedString linkedString = new LinkedString();
		
		// Indexes are taken before the markers are removed; for "Tap $here# now" startIndex is 4,
		// where 'h' lands once '$' is gone, and endIndex is 9.
		linkedString.startIndex = service.IndexOf(linkString, "$");
		linkedString.endIndex = service.IndexOf(linkString, "#");
		linkedString.content = service.ReplaceAll(linkString,"$","");
		linkedString.content = service.ReplaceAll(linkedString.content,"#","");
		
		return linkedString;
		
	}
	public void OnRecordBpLinkClick(){
		
		navigationBarController.OnBPEntryItemClick();
	}

	
	public void OnMedsEntryLinkClick() {
		
		// Reads the static BP model directly, so it works only once HomeTaskListController has set
		// it.
		if (HomeTaskListController.sBpWeeklyGoalModel.mIsPrescriptionAvailable) {
			navigationBarController.ShowRecordMedicationView(
					0, false);
		} else {
			view.GetNavigationBar().NavigateToMedicationListView(-1);
		}
		
	}

	public void OnFruitsOrVegetablesEntryLinkClick() {
		navigationBarController.ShowFoodDiaryView();
	}

	
	public void OnRecordActivityLinkClick(){
		navigationBarController.ShowExerciseView(false);
	}

	public void OnRecordSleepLinkClick() {
		navigationBarController.NavigateToSleepView(false);
	}

	//Heart Failure
	public void OnRecordCarbsLinkClick(){
		navigationBarController.ShowFoodDiaryView();
	}

	public void OnRecordSymptomsLinkClick(){
		navigationBarController.ShowSymptomsTrackerView();
	}

	public void OnRecordWeightLinkClick(){
		navigationBarController.OnWeightEntryItemClick();
	}

	public void OnRecordWeightLinkClick(int recordDay){
		
		// hfGoalModel is set only by the heart-failure branch of OnViewLoaded, so this handler
		// relies on that branch having run; the start date plus recordDay days gives the tapped
		// day, e.g. offset 3 is the fourth day of the week.
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(hfGoalModel.mStartDateTime, null, 0);
		calendarAdapter.AddDaysOfMonth(recordDay);		
		ICalendarAdapter todayAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), "UTC", 0);
		
		long date = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		long today = todayAdapter.GetDateTime().GetTimeInMilliseconds();
		
		// A day later than the current time is ignored, so no entry is created for the future.
		if(date>today){
			//Date greater than today. Should not allow
			return ;
		}
		
		mSelectedElogEntry = WeightElogEntryService.CreateWeightElogEntryForCurrentTimeZoneAndObservationDateTime(calendarAdapter.GetDateWithOutTime(), 
				queryEnricher.GetPatient().PatientId,
				1);
		// The observation time keeps the full computed instant, while the entry itself is created
		// from the date without time.
		mObservationDateTime = mMobilePlatformFactory.CreateDateTime(date);
		navigationBarController.OnWeightEntryItemClick(mObservationDateTime);
	}
	public void OnRecordSymptomsLinkClick(int recordDay){

		// The flag is set before the future-date check, so it stays true even when the click is
		// rejected.
		mOnSymptomIconClicked = true;
		
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(hfGoalModel.mStartDateTime, null, 0);
		calendarAdapter.AddDaysOfMonth(recordDay);		

		ICalendarAdapter todayAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), "UTC", 0);
		
		long date = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		long today = todayAdapter.GetDateTime().GetTimeInMilliseconds();
		
		if(date>today){
			//Date greater than today. Should not allow
			return ;
		}
		
		
		mSelectedSymptomEntry = SymptomEntryService.CreateSymptomEntryForCurrentTimeZoneAndObservationDateTime(
				calendarAdapter.GetDateWithOutTime(), 
				queryEnricher.GetPatient().PatientId,
				1);
		mObservationDateTime = mMobilePlatformFactory.CreateDateTime(date);
		// The new symptom entry and observation time are passed on with true, opening the tracker
		// for that specific day.
		navigationBarController.NavigateToSymptomTrackerView(mSelectedSymptomEntry, true, mObservationDateTime);
	}

	
	@Override
	public void OnDestroy() {
		view = null;
		navigationBarController=null;
		super.OnDestroy();
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}
}
