/*
 * Runs a calorie-goal screen that shows either a saved goal or an estimate based on the latest
 * recorded weight, and lets the user adjust it with a slider. The constructor calls OnCreate,
 * which reads the flag lookup, the string service and the saved goal lookup once; later handlers
 * rely on those fields being set. Setting the goal marks the flag, writes the goal locally, stamps
 * entry time and zone, queues a save request, then opens the food diary. Skipping only marks the
 * flag and navigates.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;
import com.selritra.mobile.diabetes.views.ICalorieGoalView;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

public class CalorieGoalController extends Presenter
{
	public static final String TAG = CalorieGoalController.class.getSimpleName();
	private ICalorieGoalView view;
	private CalorieGoalLookUpDTO calorieGoalLookUp;
	private FlagManagerLookUpDTO flagManagerLookUp;
	private IStringService stringService;
	private float calorieGoal;

	public CalorieGoalController(ICalorieGoalView calorieGoalView)
	{
		super(calorieGoalView);
		view = calorieGoalView;
		// OnCreate runs inside the constructor, so stringService and both lookups exist before the
		// view can call OnViewLoaded or any button handler.
		OnCreate();
	}

	@Override
	public void OnCreate()
	{		
		super.OnCreate();
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		flagManagerLookUp = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false);
		stringService = this.mMobilePlatformFactory.CreateStringService();
		// A null result means no goal has been saved yet; OnViewLoaded and OnSetGoalButtonClick
		// both branch on that.
		calorieGoalLookUp = dataAccessObjectFactory.getCalorieGoalLookUpDAO().Read(null, false);
	}
	
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		// The estimate is computed even when a saved goal exists, because the info text below
		// always shows the estimate.
		int estimatedCalorieGoal = estimateCalorieGoal();
		String calorieGoalEstimate = stringService.GetStringValueOfInt(estimatedCalorieGoal);

		String calorieGoalString;
		if (calorieGoalLookUp == null) 
		{
			calorieGoalString = calorieGoalEstimate;
			view.SetCalorieGoal(stringService.FormatStringToHaveCommas(calorieGoalString));
			calorieGoal = estimatedCalorieGoal;
		}
		else
		{
			// The stored goal is cast to int before formatting, so any fractional part is dropped
			// from the display.
			String userSpecifiedGoal = stringService.GetStringValueOfInt((int) calorieGoalLookUp.CalorieGoal);
			view.SetCalorieGoal(stringService.FormatStringToHaveCommas(userSpecifiedGoal));
			calorieGoal = (float) calorieGoalLookUp.CalorieGoal;
		}
		
		view.SetCalorieGoalSlider(calorieGoal);
		
		String calorieGoalInfo = this.GetString("CalorieGoalView_CALORIE_GOAL_INFO_CONTENT");
		// The "$calorie" placeholder gets the plain estimate string, without the comma formatting
		// used for the goal label.
		calorieGoalInfo = stringService.ReplaceAll(calorieGoalInfo, "$calorie", calorieGoalEstimate);
		view.SetCalorieGoalInfo(calorieGoalInfo);
	}

	private int estimateCalorieGoal()
	{
		// The latest weight is truncated to int before banding, so 215.9 becomes 215 and falls in
		// the 1500 band.
		int currentWeight = (int) WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory()
				.GetWeightElogDataReader().GetWeightWithLatestObservationDateTime(0L).GetWeight();
		
		int estimatedCalorieGoal;
		
		// Bands: up to 170 gives 1200, 171 to 215 gives 1500, 216 to 245 gives 1800, anything
		// above gives 2000.
		if(currentWeight <=170)
		{
			estimatedCalorieGoal = 1200;
			return estimatedCalorieGoal;
		}
		else if (currentWeight <=215){
			estimatedCalorieGoal = 1500;
			return estimatedCalorieGoal;
		}
		else if(currentWeight <=245){
			estimatedCalorieGoal = 1800;
			return estimatedCalorieGoal;
		}
		else{
			estimatedCalorieGoal = 2000;
			return estimatedCalorieGoal;
		}
	}

	public void OnCalorieGoalChange(float goal)
	{
		// The slider value is kept as a float here and only truncated when it is shown and when it
		// is saved.
		calorieGoal = goal;
		String calorie = stringService.GetStringValueOfInt((int)calorieGoal);
		view.SetCalorieGoal(stringService.FormatStringToHaveCommas(calorie));
	}
	
	public void OnSetGoalButtonClick()
	{
		flagManagerLookUp.PutBoolean("Flag_IS_CALORIE_GOAL_SHOWN", true);
		
		// On a first save there is no lookup, so a new DTO is created to carry the goal.
		if(calorieGoalLookUp == null)
		{
			calorieGoalLookUp = new CalorieGoalLookUpDTO();
		}
		
		calorieGoalLookUp.CalorieGoal = (int)calorieGoal;
		
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		// The local write happens before setEntryDateTime stamps the same object, so the request
		// queued next carries the entry source and time.
		dataAccessObjectFactory.getCalorieGoalLookUpDAO().Write(calorieGoalLookUp, null, false);
		
		setEntryDateTime();
		sendSaveCalorieGoalRequest();
		
		view.NavigateToFoodDiaryView();
	}

	private void setEntryDateTime()
	{
		calorieGoalLookUp.EntrySourceId = 1;
		
		calorieGoalLookUp.EntryDateTime = new DateTimeInfoDTO();
		IDateTime datetime = mMobilePlatformFactory.CreateDateTime();
		// Offset and zone id are both taken for the same datetime instance as the millisecond
		// timestamp, so the three fields describe one moment.
		calorieGoalLookUp.EntryDateTime.UnixTimeStampInMillis = datetime.GetTimeInMilliseconds();
		calorieGoalLookUp.EntryDateTime.TimeZoneOffsetInMins = PlatformFactoryLocator.GetPlatformFactory()
				.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(datetime);
		calorieGoalLookUp.EntryDateTime.OlsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
	}
	
	private void sendSaveCalorieGoalRequest()
	{
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer.FireSaveCalorieGoalRequest(calorieGoalLookUp);
	}
	
	public void OnSkipButtonClick()
	{
		flagManagerLookUp.PutBoolean("Flag_IS_CALORIE_GOAL_SHOWN", true);
		view.NavigateToFoodDiaryView();
	}

	@Override
	public void OnDestroy() 
	{
		super.OnDestroy();
		// After destroy these fields are null, so no handler of this presenter should be called
		// afterwards.
		calorieGoalLookUp = null;
		view = null;
		flagManagerLookUp = null;
		stringService = null;
	}
	
	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
