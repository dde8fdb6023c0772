/*
 * Runs one week of a meal planner screen. It loads the week's active meal plan entries from local
 * storage, turns their day items into view models per date and per meal, and pushes them to the
 * view. User actions add, replace, resize or delete day items on the current entry. Each change is
 * written locally and the whole entry is queued for upload; recipes picked from the planner are
 * also logged to the food diary. Most methods share mutable fields set by earlier calls:
 * OnViewLoaded must run before OnViewUpdate because it sets the week end and the selected date,
 * and OnViewUpdate fills the current entry, dateList and entryViewModelsByDate that the click
 * handlers read.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.collections.ILongList;
import com.selritra.mobile.core.collections.ILongWDObjectListDictionary;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.MealPlanEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.MealPlanFoodDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanFoodDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDateItemViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDateViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanEntryViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanNutritionItemModel;
import com.selritra.mobile.diabetes.views.IMealPlanEntryView;

/**
 * Presenter for the meal plan entry screen. The constructor wires up data access and reads the
 * language and country settings; all later state lives in the fields below and changes as view
 * callbacks arrive.
 */
public class MealPlanEntryController extends  Presenter {

	public static final String TAG = "MealPlanEntryController";
	/**
	 * Header of the nutrition dialog, rebuilt on each OnNutritionInfoOptionClick as weekday, a
	 * comma, then month and day with an ordinal suffix; with a date pattern that gives 'Jan 1' the
	 * header reads like 'Monday, Jan 1st'.
	 */
	String dateHeaderText;
	private IMealPlanEntryView  view;
	private IResourceProvider resourceProvider;
	private DataAccessObjectFactory dataAccessObjectFactory;
	private IFormatDataType formatDataType;
	/**
	 * Set true only by OnRecipeItemClick; the other navigation handlers, OnViewLoaded and
	 * OnRecipeSelectIconClick reset it to false.
	 */
	private boolean isRecipeFlow = false;
	private IWDObjectList recipeItemList;
	/**
	 * Active meal plan entries for the shown week, read through the meal plan entry DAO.
	 * formatWeekRange, OnViewUpdate and removeUnavailableRecipes each reload it, and most readers
	 * use only the item at index 0.
	 */
	private IWDObjectList mealPlanEntries;
	/**
	 * Week bounds in epoch milliseconds. The start comes from the caller. formatWeekRange sets the
	 * end to six days later on a UTC calendar, so the end stays 0 until OnViewLoaded has run.
	 */
	private long weekStartInMillis;
	private long  weekEndInMillis;
	private MealPlanDateViewModel dateViewModel;
	/**
	 * Maps each date of the week (the same millis values held in dateList) to a one-element list
	 * holding that day's MealPlanEntryViewModel. The build methods fill it, and OnDateTimeClick
	 * and the share action read it.
	 */
	private ILongWDObjectListDictionary  entryViewModelsByDate;
	/**
	 * The selected date as a date-without-time millis value. Day items, date cells and view models
	 * are matched to it by exact equality, so it must use the same day start as MealDateInMillis
	 * and dateList.
	 */
	public long mSelectedDateTimeInMillis; 
	private FlagManagerLookUpDTO flagManager;
	/**
	 * Dates of the seven week cells in order. buildDateViewModel appends them and both view model
	 * builders walk them.
	 */
	private ILongList dateList;
	
	private LanguageLookUpDTO languageLookUp;
	private IStringService stringService;
	
	/**
	 * Maps a day number as text to its English suffix; filled once by initOrdinalSuffixes.
	 */
	private IStringDictionary ordinalSuffixes;
	private boolean isCanada = false;
	/**
	 * Meal column of the current action: 1, 3, 5 or 12, which the nutrition and view model code
	 * map to breakfast, lunch, dinner and snacks. Several handlers overwrite it, and later steps
	 * such as replaceDayItem and removeMealPlanDayItem read whatever value was set last.
	 */
	private int activityTypeId;
    public boolean mIsNextButtonPressed = false;
    /**
     * The entry that edits apply to. OnViewUpdate sets it to the first loaded entry, or to a new
     * entry not yet stored when the week has none.
     */
    public MealPlanEntryDTO mCurrentMealPlanEntry;
    /**
     * Item chosen by a long press, kept until the user confirms; the No button leaves it in place.
     */
    private MealPlanDayItemViewModel pendingDeleteItem;
	private RecipeDAO recipeDAO;
	/**
	 * Item whose serving is being edited. OnServingTextClick sets it and OnServingSelection clears
	 * it after applying the change.
	 */
	private MealPlanDayItemViewModel servingEditItem;
	
    
    private MealPlanEntryDAO mealPlanEntryDAO;
	
	/**
	 * Order matters here. initialize must run first because it calls OnCreate and creates
	 * stringService and the other helpers. initOrdinalSuffixes uses the platform factory only
	 * after that call.
	 */
	public MealPlanEntryController(IMealPlanEntryView view,long weekStartInMillis) 
	{
		super(view);
		this.view = view;
		initialize();
		this.weekStartInMillis = weekStartInMillis;
		initOrdinalSuffixes();
	}

	/**
	 * Reloads the week and redraws it, in dependent steps. removeUnavailableRecipes may replace
	 * mealPlanEntries, and the current entry is then taken from the result. buildDateViewModel
	 * fills dateList, which buildMealPlanEntryViewModel needs. The method uses weekEndInMillis, so
	 * OnViewLoaded must have run first. OnRecipeSelectIconClick and applyItemDeletion call it
	 * again after their edits.
	 */
	public void OnViewUpdate() 
	{
		
		mealPlanEntries = dataAccessObjectFactory.getMealPlanEntryDAO().
				GetActiveMealPlanBetweenWeekStartDateTimesListQueryDTO(mMobilePlatformFactory.CreateDateTime(weekStartInMillis),mMobilePlatformFactory.CreateDateTime(weekEndInMillis));
		removeUnavailableRecipes(mealPlanEntries);
		mCurrentMealPlanEntry = getOrCreateMealPlanEntry(mealPlanEntries);
	    dateViewModel = buildDateViewModel(mealPlanEntries);
	    view.ShowDateSelectionList(dateViewModel);
		
		MealPlanEntryViewModel mealPlanModel = buildMealPlanEntryViewModel(mealPlanEntries);
		
		// True only when the first entry holds at least one day item. An empty week, or an entry
		// with no items, passes false to the view.
		boolean isHealthData = false;
		if(mealPlanEntries != null && mealPlanEntries.Count() > 0)
		{
			MealPlanEntryDTO mealPlanEntry = (MealPlanEntryDTO) mealPlanEntries.GetItem(0);
			if(mealPlanEntry.MealPlanDayItemList != null && mealPlanEntry.MealPlanDayItemList.Count() > 0)
			{
				isHealthData = true; 
			}
		}
		
		
		view.ShowMealPlanList(mealPlanModel,isHealthData);
		
		
			// Show Introduction only for the first launch
			boolean isShowIntroduction = shouldShowIntroduction(mealPlanEntries);
			// The flag is written right after the overlay is shown, so the overlay appears only
			// while the stored flag is false and only when the week has no entries.
			if(isShowIntroduction)
			{
				view.ShowIntroductionOverlay(dateViewModel);
				flagManager.PutBoolean("FLAG_IS_MEAL_PLAN_ENTRY_SCREEN_SHOWN_FIRST_TIME", true);
			}
	}
	
	
	/**
	 * Resets the selection and the title. The local weekEndInMillIs is a UTC value used only for
	 * the range check below. formatWeekRange sets the weekEndInMillis field and reloads
	 * mealPlanEntries as side effects.
	 */
	@Override
	public void OnViewLoaded()
	{
		
		super.OnViewLoaded();
		isRecipeFlow = false;
		
		IDateTime weekStartdate = mMobilePlatformFactory.CreateDateTime(weekStartInMillis);
		ICalendarAdapter calender = mMobilePlatformFactory.CreateCalendarAdapter(weekStartdate, "UTC", 0);
		calender.AddDaysOfMonth(6);
		
		long weekEndInMillIs = calender.GetDateWithOutTime().GetTimeInMilliseconds();
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		ICalendarAdapter currentDate = mMobilePlatformFactory.CreateCalendarAdapter(currentDateTime, null, 0);
		// Today's date without time, in the adapter's default zone since no zone is given, becomes
		// the default selection. Example: with a week starting Monday and today being that week's
		// Wednesday, Wednesday is selected; on a day outside the six-day span, the week start is
		// used.
		mSelectedDateTimeInMillis = currentDate.GetDateWithOutTime().GetTimeInMilliseconds();
		
		// by default select the weekStart date when today is outside this week
		
		if(!(mSelectedDateTimeInMillis >= weekStartInMillis &&
			mSelectedDateTimeInMillis <=	weekEndInMillIs	))
		{
			mSelectedDateTimeInMillis = weekStartInMillis;
		}
		
		
		
		String heading = formatWeekRange(weekStartInMillis);
		view.SetTitle(resourceProvider.GetString("MEAL_PLAN_ENTRY_VIEW_TITLE"));
		view.SetWeekRangeDisplayText(heading);
		
		
	}
	
	public void OnShareButtonClick()
	{
		
		IDateTime startDate = mMobilePlatformFactory.CreateDateTime(weekStartInMillis);
		ICalendarAdapter startDateCalendar = mMobilePlatformFactory.CreateCalendarAdapter(startDate, null, 0);
		String startDateRange = formatDataType.FormatDateTimeLocale(startDateCalendar.GetDateTime(),GetString("MMMM_d"), null, 0,"en");
		
		IDateTime endDate = mMobilePlatformFactory.CreateDateTime(weekEndInMillis);
		ICalendarAdapter endDateCalendar = mMobilePlatformFactory.CreateCalendarAdapter(endDate, null, 0);
		String endDateRange = formatDataType.FormatDateTimeLocale(endDateCalendar.GetDateTime(),GetString("MMMM_d"), null, 0,"en");

		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		
		// The country code is read fresh from the flag store and upper-cased, so 'ca' and 'CA'
		// both pick the Canadian label.
		FlagManagerLookUpDTO flagDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		String selectedCountryCode = flagDTO.GetString("Flag_SELECTED_COUNTRY_CODE", "");
		selectedCountryCode = stringService.GetUpperCaseOfString(selectedCountryCode);
		
		String legalTxt = "";
		// The label key depends on the application type from the platform factory. For type 3 it
		// also depends on the country; every other type uses a third, fixed key.
		if(mMobilePlatformFactory.GetApplicationType() == 3)
		{
			if(stringService.IsEqual(selectedCountryCode, "CA"))
			{
				legalTxt = diabetesQueryEnricher.GetCopyRightText(
						resourceProvider.GetString("global_copy_right_label_CA_ONLY_EN"));
			}
			else
			{
				legalTxt = diabetesQueryEnricher.GetCopyRightText(
						resourceProvider.GetString("global_copy_right_label_US_ONLY_EN"));
			}
		}
		else
		{
			legalTxt = diabetesQueryEnricher.GetCopyRightText(
					resourceProvider.GetString("global_copy_right_label_BlueStar_US_ONLY_EN"));
		}
		
		String dateRange = startDateRange+" - "+endDateRange;

		
		
		view.ShareMealPlanner(entryViewModelsByDate,dateRange,legalTxt);
		
	}
	
	/**
	 * Stores the meal column for the add flow before offering the add options; the recipe, search
	 * and custom food handlers all read this stored value.
	 */
	public void OnAddMealItemButtonCLick(int activityTypeId)
	{
		this.activityTypeId = activityTypeId;
		view.ShowAddMealItemOptionView();
	}

	
	/**
	 * Here isHealthData is true when no entries are loaded, meaning the list is null or empty.
	 */
	public void OnRecipeItemClick()
	{
		isRecipeFlow = true;
		boolean isHealthData = false;
		if(mealPlanEntries == null || mealPlanEntries.Count() <= 0)
		{
			isHealthData = true; 
		}
		view.NavigateToRecipeFilterView(isHealthData,activityTypeId);
		
		
	}
	
	/**
	 * The parameter shadows the field of the same name; only the passed value goes to the view,
	 * and the selection field is not changed.
	 */
	public void OnSearchFoodItemClick(long mSelectedDateTimeInMillis)
	{
		isRecipeFlow = false;
		view.NavigateToFoodSearchView(activityTypeId,mSelectedDateTimeInMillis);
	}
	
	public void OnAddCustomFoodItemClick(long mSelectedDateTimeInMillis)
	{	
		isRecipeFlow = false;
		view.NavigateToAddCustomFoodView(activityTypeId,mSelectedDateTimeInMillis);
	}
	
	/**
	 * Lists the selected day's items for one meal and offers only those the diary can take. Items
	 * flagged excludeAddingFoodDairy are dropped; getDayItemViewModels sets that flag for custom
	 * recipes with no carbohydrate value or with IsEditable 2. If no item remains, no dialog is
	 * shown. Needs mCurrentMealPlanEntry from OnViewUpdate.
	 */
	public void OnAddToFoodDiaryOptionClick(int activityTypeId)
	{
		IWDObjectList dayItemList = getDayItemViewModels(mCurrentMealPlanEntry.MealPlanDayItemList,mSelectedDateTimeInMillis,activityTypeId);
		IWDObjectList filteredList = mMobilePlatformFactory.CreateWDObjectList();
		MealPlanDayItemViewModel dayItem;
		
		for(int i=0; i< dayItemList.Count(); i++)
		{
			dayItem = (MealPlanDayItemViewModel) dayItemList.GetItem(i);
			if(!dayItem.excludeAddingFoodDairy)
			{
				filteredList.AddItem(dayItemList.GetItem(i));
			}
		}
		if(filteredList.Count() > 0)
		{
			view.ShowSelectFoodOptionDialog(filteredList,activityTypeId);
		}
	}
	
	/**
	 * Builds a per-meal nutrition table for one day and shows it in a dialog. Ten nutrient rows
	 * are created, each backed by a list of four sums with indexes 0 to 3. The rows hold
	 * references to these lists, so filling the lists after the rows are added still updates the
	 * table. Reads the first loaded entry, so mealPlanEntries must hold at least one entry.
	 */
	public void OnNutritionInfoOptionClick(long dateInMillis)
	{
		IDateTime date = mMobilePlatformFactory.CreateDateTime(dateInMillis);
		ICalendarAdapter date1 = mMobilePlatformFactory.CreateCalendarAdapter(date, null, 0);
		// For UI
		if(isCanada)
		{
			String strWeekDay = formatDataType.FormatDateTimeLocale(date1.GetDateTime(), GetString("EEEE"), null, 0, "en");
			String strDate = formatDataType.FormatDateTimeLocale(date1.GetDateTime(), resourceProvider.GetString("MMM_d"), null, 0, "en");
			strDate = addOrdinalSuffix(strDate);
			dateHeaderText = strWeekDay+", "+strDate;
		}
		else
		{
			String strWeekDay = formatDataType.FormatDateTime(date1.GetDateTime(), GetString("EEEE"), null, 0);
			String strDate = formatDataType.FormatDateTime(date1.GetDateTime(), resourceProvider.GetString("MMM_d"), null, 0);
			strDate = addOrdinalSuffix(strDate);
			dateHeaderText = strWeekDay+", "+strDate;
		}
		
		IWDObjectList nutritionItemlist = mMobilePlatformFactory.CreateWDObjectList();
		IStringList titleList = mMobilePlatformFactory.CreateStringList();
		
		
		MealPlanEntryDTO mealPlanEntry = (MealPlanEntryDTO) mealPlanEntries.GetItem(0);
		MealPlanDayItemDTO mealPlanDayItem;
		
		IWDObjectList dayItemList = mealPlanEntry.MealPlanDayItemList;
		// With no day item list the dialog still opens, with no rows and no titles.
		if(dayItemList != null)
		{
			titleList.AddItem(resourceProvider.GetString("BREAKFAST"));
			titleList.AddItem(resourceProvider.GetString("LUNCH"));
			titleList.AddItem(resourceProvider.GetString("DINNER"));
			titleList.AddItem(resourceProvider.GetString("SNACKS_ONLY"));
			titleList.AddItem(resourceProvider.GetString("TOTAL"));
	
			IDoubleList calorieList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList carbList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList fiberList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList sugarList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList fatList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList saturatedfatList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList proteinList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList sodiumList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList cholesterolList = mMobilePlatformFactory.CreateDoubleList();
			IDoubleList potassiumList = mMobilePlatformFactory.CreateDoubleList();
			
			// Seeds four zero slots per nutrient, one per meal column, so GetItem and
			// ReplaceItemAtIndex can address each column.
			for(int i=0;i<4;i++)
			{
				calorieList.AddItem(0);
				carbList.AddItem(0);
				fiberList.AddItem(0);
				sugarList.AddItem(0);
				fatList.AddItem(0);
				saturatedfatList.AddItem(0);
				proteinList.AddItem(0);
				sodiumList.AddItem(0);
				cholesterolList.AddItem(0);
				potassiumList.AddItem(0);
			}
	
			MealPlanNutritionItemModel  rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("global_label_CALORIES");
			rowItem.NutritionInfo = calorieList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("FAT_IN_GRAMS");
			rowItem.NutritionInfo = fatList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("SATFAT_IN_GRAMS");
			rowItem.NutritionInfo = saturatedfatList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("CHOLESTROL_IN_mGRAMS");
			rowItem.NutritionInfo = cholesterolList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("SODIUM_IN_mGRAMS");
			rowItem.NutritionInfo = sodiumList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("CARBS_IN_GRAMS");
			rowItem.NutritionInfo = carbList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("FIBER_IN_GRAMS");
			rowItem.NutritionInfo = fiberList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("SUGAR_IN_GRAMS");
			rowItem.NutritionInfo = sugarList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("PROTEIN_IN_GRAMS");
			rowItem.NutritionInfo = proteinList;
			nutritionItemlist.AddItem(rowItem);
			
			rowItem = new MealPlanNutritionItemModel();
			rowItem.RowName = resourceProvider.GetString("POTASSIUM_IN_mGRAMS");
			rowItem.NutritionInfo = potassiumList;
			nutritionItemlist.AddItem(rowItem);
			
			
			double calories = 0,carbs = 0, fiber=0, sugar =0 ,fat=0,saturatedfat = 0,protein=0,sodium=0,cholesterol = 0,potassium = 0;
			MealPlanFoodDAO mealPlanFoodDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO();
			RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
			
			// Each pass resets the per-item values, computes them for one item on the chosen date,
			// then adds them onto the matching column. Example: a breakfast food with 100 calories
			// per serving at serving size 1.5 gives 150. A later breakfast recipe of '200'
			// calories at serving 1 then makes slot 0 read 350. Items on other dates add nothing.
			for(int i =0;i<dayItemList.Count(); i++)
			{
				RecipeDTO recipeDTO = null;
				MealPlanFoodDTO mealPlanFoodDTO = null;
				calories = 0; carbs = 0; fiber = 0; sugar = 0; fat = 0; saturatedfat = 0; protein = 0; sodium = 0; cholesterol = 0; potassium = 0;
				mealPlanDayItem = (MealPlanDayItemDTO) dayItemList.GetItem(i);
				if(dateInMillis == mealPlanDayItem.MealDateInMillis)
				{
					// Any entry type other than 1 is looked up as a meal plan food, whose nutrient
					// fields are already numbers. A missing record leaves the item out of the
					// sums.
					if(mealPlanDayItem.MealEntryType != 1)
					{
						mealPlanFoodDTO = mealPlanFoodDAO.GetRecord(mealPlanDayItem.MealTypeItemId);
				        if(mealPlanFoodDTO != null)
				        {
				        	calories = mealPlanFoodDTO.Calories*mealPlanDayItem.ServingSize;
				        	carbs = mealPlanFoodDTO.Carbs*mealPlanDayItem.ServingSize;
				        	fiber = mealPlanFoodDTO.Fiber*mealPlanDayItem.ServingSize;
				        	sugar = mealPlanFoodDTO.Sugar*mealPlanDayItem.ServingSize;
				        	fat = mealPlanFoodDTO.Fat*mealPlanDayItem.ServingSize;
				        	
				        	saturatedfat = mealPlanFoodDTO.SaturatedFat*mealPlanDayItem.ServingSize;
				        	protein = mealPlanFoodDTO.Protein*mealPlanDayItem.ServingSize;
				        	sodium = mealPlanFoodDTO.Sodium*mealPlanDayItem.ServingSize;
				        	cholesterol = mealPlanFoodDTO.Cholestrol*mealPlanDayItem.ServingSize;
				        	potassium = mealPlanFoodDTO.Potassium*mealPlanDayItem.ServingSize;
				        }
					}
					
					else if(mealPlanDayItem.MealEntryType == 1)
					{	
						// Type 1 items are recipes whose nutrients are strings with units. The
						// last 'g' or 'mg' is stripped and the rest is used only if it parses as a
						// number, so '30g' gives 30, while a value such as '--' leaves that
						// nutrient at 0.
						recipeDTO = recipeDAO.GetRecord(mealPlanDayItem.MealTypeItemId);
						
						String inputStr = stringService.RemoveLastOccurence(recipeDTO.Calories, "g");
						if(stringService.IsNumber(inputStr))
						{
							calories = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.Carbohydrate, "g");
						if(stringService.IsNumber(inputStr))
						{
							carbs =stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.DietaryFiber, "g");
						if(stringService.IsNumber(inputStr))
						{
							 fiber = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.Sugar, "g");
						if(stringService.IsNumber(inputStr))
						{
							sugar = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.Fat, "g");
						if(stringService.IsNumber(inputStr))
						{
							fat = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.SaturatedFat, "g");
						if(stringService.IsNumber(inputStr))
						{
							saturatedfat = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.Protein, "g");
						if(stringService.IsNumber(inputStr))
						{
							protein = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.Sodium, "mg");
						if(stringService.IsNumber(inputStr))
						{
							sodium = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						
						inputStr = stringService.RemoveLastOccurence(recipeDTO.Cholesterol, "mg");
						if(stringService.IsNumber(inputStr))
						{
							cholesterol = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
						}
						// Potassium is the only recipe field checked for null before parsing; a
						// null value counts as 0.
						if(recipeDTO.Pottassium != null)
						{
						
							inputStr = stringService.RemoveLastOccurence(recipeDTO.Pottassium, "mg");
							if(stringService.IsNumber(inputStr))
							{
								potassium = stringService.ParseDouble(inputStr)*mealPlanDayItem.ServingSize;
							}
						}
						else
						{
							potassium = 0;
						}
					}
					// An item is summed only when its record was found. The index starts at 0, so
					// an ActivityTypeId outside 1, 3, 5 and 12 is summed into the breakfast
					// column.
					if(mealPlanFoodDTO != null || recipeDTO != null)
					{
						// Column index: breakfast, lunch, dinner, snacks
						int index=0;
						if (mealPlanDayItem.ActivityTypeId == 1)
							index = 0;
						else if (mealPlanDayItem.ActivityTypeId == 3)
								index = 1;
						else if (mealPlanDayItem.ActivityTypeId == 5)
								index = 2;
						else if (mealPlanDayItem.ActivityTypeId == 12)
								index = 3;
						
						// Adds the column's running value to this item's value and writes the sum
						// back, so after the loop each slot holds the total for its meal.
						calories += calorieList.GetItem(index);
						calorieList.ReplaceItemAtIndex(calories, index);
						
						carbs += carbList.GetItem(index);
						carbList.ReplaceItemAtIndex(carbs, index);
						
						fiber += fiberList.GetItem(index);
						fiberList.ReplaceItemAtIndex(fiber, index);
						
						sugar += sugarList.GetItem(index);
						sugarList.ReplaceItemAtIndex(sugar, index);
						
						fat += fatList.GetItem(index);
						fatList.ReplaceItemAtIndex(fat, index);
						
						saturatedfat += saturatedfatList.GetItem(index);
						saturatedfatList.ReplaceItemAtIndex(saturatedfat, index);
						
						protein += proteinList.GetItem(index);
						proteinList.ReplaceItemAtIndex(protein, index);
						
						sodium += sodiumList.GetItem(index);
						sodiumList.ReplaceItemAtIndex(sodium, index);
						
						cholesterol += cholesterolList.GetItem(index);
						cholesterolList.ReplaceItemAtIndex(cholesterol, index);
						
						
						potassium += potassiumList.GetItem(index);
						potassiumList.ReplaceItemAtIndex(potassium, index);
					}
				}
			}
			
		}
		
		view.ShowNutritionInfoDialog(nutritionItemlist,titleList,dateHeaderText);
		
	}
	
	
	
	/**
	 * Switches the visible day. The date must be a key of entryViewModelsByDate, that is a value
	 * from dateList. The selection is updated before the redraw so later edits target this day.
	 */
	public void OnDateTimeClick(long entryDateTimeInMillis)
	{
		IWDObjectList element = entryViewModelsByDate.GetItem(entryDateTimeInMillis);
		MealPlanEntryViewModel mealPlanEntryModel = (MealPlanEntryViewModel) element.GetItem(0);
		mSelectedDateTimeInMillis = entryDateTimeInMillis;
		boolean isHealth = false;
		
		if(mealPlanEntries != null)
		{
			// isHealth looks only at the first entry: it is true when that entry has any day item,
			// on any date.
			MealPlanEntryDTO mealPlanEntry = (MealPlanEntryDTO) mealPlanEntries.GetItem(0);
			if(mealPlanEntry.MealPlanDayItemList != null && mealPlanEntry.MealPlanDayItemList.Count() > 0)
			{
				isHealth = true; 
			}
		}
		
		
		view.ShowMealPlanList(mealPlanEntryModel,isHealth);
	}
	
	/**
	 * Puts the chosen recipe into the current meal and day, then logs it to the food diary. The
	 * index must be a position in recipeItemList. The serving size is reset to 1 before
	 * replaceDayItem copies it into the new day item. The entry gets a new timestamp, is written
	 * with UpdateRecord and queued for upload as a whole. The recipe is then turned into a diary
	 * item for the stored activity type and saved through saverecentData, and the view is rebuilt.
	 */
	public void OnRecipeSelectIconClick(int index)
	{
		
		MealPlanDayItemViewModel dayItemModel = (MealPlanDayItemViewModel) recipeItemList.GetItem(index);
        dayItemModel.servingSize = 1;
		MealPlanEntryDTO entry = replaceDayItem(dayItemModel);
		entry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		mealPlanEntryDAO.UpdateRecord(entry);	
		MealPlanEntryRequestDTO  mealPlanEntryRequestDTO = new MealPlanEntryRequestDTO();
		mealPlanEntryRequestDTO.MealPlanEntry = entry;
		// send to the server
		sendMealPlanUpdate(mealPlanEntryRequestDTO);
		RecipeDTO currentRecipe = recipeDAO.GetRecord(dayItemModel.mealTypeItemId);
		ElogFoodItemDTO fooditem = createElogFoodItemFromRecipe(currentRecipe,activityTypeId);
		this.saverecentData(fooditem);
		view.HideRecipeSelectionView();	
		isRecipeFlow = false;
		OnViewUpdate();
		
	
	}
	
	
	/**
	 * Logs a food item to the diary. First the stored item with the same EntryId is deleted. Then
	 * the day's diary entry for the stored activity type is found or created, the item is
	 * attached, the delta is queued, and the entry is written locally. Any exception stops the
	 * sequence where it happens and is not reported, so a failure after the delete leaves the
	 * diary without the item.
	 */
	public void saverecentData(ElogFoodItemDTO mElogFoodItem)
	{
		
		try
		{
			deleteElogFoodItem(mElogFoodItem);
			DiabetesElogEntry elogEntryResult = getOrCreateElogEntry(activityTypeId); 
			FoodItem foodItem = toFoodItem(mElogFoodItem);
			elogEntryResult.AddFoodItemToCarbs(foodItem);
			
			sendElogEntryToServer(elogEntryResult);		
			addElogToDB(elogEntryResult);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Deletes the stored diary food item whose id equals the DTO's EntryId, before saverecentData
	 * adds the item again.
	 */
	private void deleteElogFoodItem(ElogFoodItemDTO mElogFoodItem) 
	{
		dataAccessObjectFactory.getElogFoodItemDAO().DeleteElogFoodItemById(mElogFoodItem.EntryId);
	}
	
	/**
	 * Stores the entry locally through the query enricher, passing null as the second argument.
	 */
	public void addElogToDB(DiabetesElogEntry elogEntryResult)
	{
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher(). AddElogToDB(elogEntryResult, null);
	}
	
	/**
	 * Queues only the delta of the entry; a null delta queues nothing, and a DomainException is
	 * thrown on, so saverecentData stores nothing either. Carbs in the delta get source type 1.
	 */
	public void  sendElogEntryToServer(DiabetesElogEntry elogEntryResult)
	{
		DiabetesElogEntry elogEntryResultAfterUpdate = null;
		
		try
		{
			elogEntryResultAfterUpdate = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntryResult);
			if(elogEntryResultAfterUpdate != null && elogEntryResultAfterUpdate.GetCarbs() != null)
			{
				elogEntryResultAfterUpdate.GetCarbs().SetSourceType(1);
			}
		}
		catch (DomainException e)
		{
			throw new RuntimeException(e);
		}
		if (elogEntryResultAfterUpdate == null) return;
		
		((IDiabetesNetRequestQueuer) mMobilePlatformFactory.
				GetNetworkTaskHandler().GetNetRequestQueuer()).
				SendElogEntryToServer(elogEntryResultAfterUpdate); 
		
	}
	
	
	
	/**
	 * Copies each nutrient of the DTO into a domain FoodItem. Negative carbs are clamped to 0, so
	 * a DTO carb of -1 becomes 0; other values, including an AddedSugars of -1, pass through
	 * unchanged. ServingsConsumed is fixed at 1.0 whatever the DTO holds. An InvalidDataException
	 * from FoodItem propagates to the caller.
	 */
	private FoodItem toFoodItem(ElogFoodItemDTO elogFoodItemDTO) throws InvalidDataException 
	{
		double carb = elogFoodItemDTO.Carbs<0?0:elogFoodItemDTO.Carbs;
		FoodItem foodItem = new FoodItem(elogFoodItemDTO.FoodId,elogFoodItemDTO.FoodName, carb,elogFoodItemDTO.ExternalSourceID);
		foodItem.SetCalories(elogFoodItemDTO.Calories);
		foodItem.SetProtien(elogFoodItemDTO.Protein);
		foodItem.SetFat(elogFoodItemDTO.Fat);
		foodItem.SetSodium(elogFoodItemDTO.Sodium);
		foodItem.SetFiber(elogFoodItemDTO.Fiber);
		
		foodItem.SetSaturatedFat(elogFoodItemDTO.SaturatedFat);
		foodItem.SetMonoUnSaturatedFat(elogFoodItemDTO.MonoUnSaturatedFat);
		foodItem.SetPolyUnSaturatedFat(elogFoodItemDTO.PolyUnSaturatedFat);
		foodItem.SetPotassium(elogFoodItemDTO.Potassium);

		foodItem.SetSugar(elogFoodItemDTO.Sugar);
		foodItem.SetTransFat(elogFoodItemDTO.TransFat);
		foodItem.SetCholestrol(elogFoodItemDTO.Cholestrol);

		foodItem.SetDefaultServingSize(elogFoodItemDTO.DefaultServingSize);
		foodItem.SetServingsConsumed(1.0);
		foodItem.SetServingType(elogFoodItemDTO.ServingType);
		foodItem.SetFoodItemImageId(elogFoodItemDTO.FoodImageId);
		
		foodItem.SetAddedSugar(elogFoodItemDTO.AddedSugars);
		
		return foodItem;
	}
	
	/**
	 * Returns the diary entry for one meal category, reusing one the log book already has. The
	 * day, month and year of elogDateTime are copied onto a UTC calendar. The log book is then
	 * keyed by that date's UTC day start and covers the next 86,400,000 ms (24 × 60 × 60 × 1000,
	 * one day).
	 */
	private DiabetesElogEntry getOrCreateElogEntry(int mealCategory){
		IDateTime elogDateTime = mMobilePlatformFactory.CreateDateTime(1L);

		LogBookModelCollection logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();
		
		
		ICalendarAdapter elogCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(elogDateTime, null, 0);
		ICalendarAdapter elogFoodItemCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
		elogFoodItemCalendarAdapter.SetMonth(elogCalendarAdapter.GetMonth());
		elogFoodItemCalendarAdapter.SetDayOfMonth(elogCalendarAdapter.GetDayOfMonth());
		elogFoodItemCalendarAdapter.SetYear(elogCalendarAdapter.GetYear());
		
		IDateTime logBookModelBeginDateTime = elogFoodItemCalendarAdapter.GetDateWithOutTime();
		IDateTime logBookModelEndDateTime = mMobilePlatformFactory.CreateDateTime(logBookModelBeginDateTime.GetTimeInMilliseconds() + 86400000L);
		
		LogBookModel logBookModel = logBookModelCollection.GetLogBookModel(logBookModelBeginDateTime);
		// Loads the day's log book when it is missing or not ready, so the second GetLogBookModel
		// call below finds it.
		if(null == logBookModel || !logBookModel.IsModelReady()){
			logBookModelCollection.LoadLogBookModel(logBookModelBeginDateTime, logBookModelEndDateTime);
		}
		
		FoodEntryModel foodEntryModel = (FoodEntryModel) logBookModelCollection.GetLogBookModel(logBookModelBeginDateTime).GetElogEntryTypeModel(2);

		DiabetesElogEntry elogEntryResult;
		// An existing entry for this meal is reused and marked with source type 1. Otherwise a new
		// entry is created for the patient from the query enricher and tagged with the meal
		// category.
		if(null != (elogEntryResult = foodEntryModel.GetElogEntryItem(0, mealCategory))){
			elogEntryResult.SetSourceType(1);
		}
		else{
			
			elogEntryResult = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(elogDateTime,
					DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().
					GetPatient().PatientId, 1);
					
			elogEntryResult.SetActivityTypeId(mealCategory);
		}
		
		return elogEntryResult;
	}
	
	
	/**
	 * Needs mCurrentMealPlanEntry. For a week with no stored entries, this passes the id of the
	 * new entry, which has not been stored yet.
	 */
	public void OnViewGroceryListButtonClick()
	{
		view.NavigateToGroceryListView(mCurrentMealPlanEntry.EntryId);
	}
	
	
	
	/**
	 * Routes an item to the matching diary screen. Recipes (types 1 and 5) and other foods carry
	 * the planned serving size, while type 2 items pass only their name. In every branch the time
	 * passed is the selected date plus the gap between now and the start of today;
	 * GetDifferenceInSeconds is multiplied by 1000, so a gap of 30,600 seconds adds 30,600,000 ms.
	 */
	public void OnAddToFoodDairyNextButtonClick(MealPlanDayItemViewModel itemy,int activityTypeId)
	{
		if(itemy.mealEntryType == 1 || itemy.mealEntryType == 5)
		{
			RecipeDTO currentRecipe  = recipeDAO.GetRecord(itemy.mealTypeItemId);
			
			ElogFoodItemDTO fooditem = createElogFoodItemFromRecipe(currentRecipe,activityTypeId);
			fooditem.ServingsConsumed = itemy.servingSize;
			IDateTime localDate = mMobilePlatformFactory.CreateDateTime();
			long offsetInSeconds = localDate.GetDifferenceInSeconds(mMobilePlatformFactory.CreateCalendarAdapter(localDate, null, 0).GetDateWithOutTime())*1000L;

			long selectedDate = mSelectedDateTimeInMillis+offsetInSeconds;
			view.NavigateToAddToFoodDairy(fooditem,selectedDate,false);
		}
		else if(itemy.mealEntryType == 2)
		{
			String title = itemy.mealName;
			IDateTime localDate = mMobilePlatformFactory.CreateDateTime();
			long offsetInSeconds = localDate.GetDifferenceInSeconds(mMobilePlatformFactory.CreateCalendarAdapter(localDate, null, 0).GetDateWithOutTime())*1000L;
			long selectedDate = mSelectedDateTimeInMillis+offsetInSeconds;
			view.NavigateToCustomFoodEntry(title,activityTypeId,selectedDate);
		}
		else
		{
			ElogFoodItemDTO fooditem = createElogFoodItemFromFood(itemy,activityTypeId);
			fooditem.ServingsConsumed = itemy.servingSize;
			IDateTime localDate = mMobilePlatformFactory.CreateDateTime();
			long offsetInSeconds = localDate.GetDifferenceInSeconds(mMobilePlatformFactory.CreateCalendarAdapter(localDate, null, 0).GetDateWithOutTime())*1000L;
			long selectedDate = mSelectedDateTimeInMillis+offsetInSeconds;
			view.NavigateToServingSelectionViewWithCalorieMamaServing(itemy.mealName,fooditem,selectedDate);
			
		}
	}
	
	
	/**
	 * Only recipe items (types 1 and 5) open a detail view, and taps on other items do nothing.
	 * The stored activityTypeId is passed, not the item's own meal.
	 */
	public void onItemClick(MealPlanDayItemViewModel dayItem)
	{
		if(dayItem.mealEntryType == 1 || dayItem.mealEntryType == 5)
		{
			view.NavigateToRecipeView(dayItem.mealTypeItemId,activityTypeId);
		}
	}
	
	/**
	 * Stores the item and its meal column for applyItemDeletion, then asks for confirmation in a
	 * centred Yes/No dialog with an empty title.
	 */
	public void onItemLongPressDelete(MealPlanDayItemViewModel itemViewModel,int  activityTypeId)
	{
		pendingDeleteItem = itemViewModel;
		this.activityTypeId = activityTypeId;
		String titleText = "";
		String messageText = GetString("Message_DELETE_FOOD");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_YES"));
		buttonList.AddItem(GetString("global_label_NO"));
		IDialogAttributes dialogAttrs = mMobilePlatformFactory.CreateDialogAttributes(titleText, messageText, buttonList);
		dialogAttrs.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowLongPressConfirmDailog(dialogAttrs);
	}
	
	public void OnDeleteConfirmationYesButtonClick()
	{
		applyItemDeletion();
	}
	
	/**
	 * Opens the serving editor for one item. The item and meal are stored so OnServingSelection
	 * can apply the result. The diary item is built from the recipe for types 1 and 5 and from the
	 * meal plan food otherwise. The time passed is the selected date plus the same gap to the
	 * start of today as in OnAddToFoodDairyNextButtonClick.
	 */
	public void OnServingTextClick(MealPlanDayItemViewModel itemModel,int activityTypeId)
	{
		servingEditItem = itemModel;
		this.activityTypeId = activityTypeId;
		IDateTime localDate = mMobilePlatformFactory.CreateDateTime();
		long offsetInSeconds = localDate.GetDifferenceInSeconds(mMobilePlatformFactory.CreateCalendarAdapter(localDate, null, 0).GetDateWithOutTime())*1000L;
		ElogFoodItemDTO foodItem ;
		if(itemModel.mealEntryType == 1 || itemModel.mealEntryType ==5)
		{
			RecipeDTO currentRecipe = recipeDAO.GetRecord(itemModel.mealTypeItemId);
		    foodItem = createElogFoodItemFromRecipe(currentRecipe,this.activityTypeId);
		}
		else
		{
			foodItem = createElogFoodItemFromFood(itemModel,activityTypeId);
		}
		
		foodItem.ServingsConsumed = itemModel.servingSize;
		view.NavigateToAddToFoodDairy(foodItem,mSelectedDateTimeInMillis+offsetInSeconds,true);
	}
	
	
	/**
	 * Applies a serving chosen after OnServingTextClick; without a pending item the call does
	 * nothing. The serving goes into the matching day items of mCurrentMealPlanEntry, and the
	 * whole entry is stamped, updated locally and queued for upload. The view is not rebuilt here.
	 */
	public void OnServingSelection(double serving, String servingType)
	{
		if(servingEditItem != null)
		{
			servingEditItem.servingSize = serving;
			servingEditItem.servingType = servingType;
			
			MealPlanEntryDTO entry = updateServingInEntry(servingEditItem,servingType);
			servingEditItem = null;
			entry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
			mealPlanEntryDAO.UpdateRecord(entry);	
			MealPlanEntryRequestDTO  mealPlanEntryRequestDTO = new MealPlanEntryRequestDTO();
			mealPlanEntryRequestDTO.MealPlanEntry = entry;
			// send to the server
			sendMealPlanUpdate(mealPlanEntryRequestDTO);
		}
	}
	
	
	
	
	/**
	 * Turns a non-recipe day item into a diary item from its meal plan food record, copying the
	 * per-serving nutrients with a default serving of 1. Type 4 items get external source 15 and
	 * no ServingType. All others get source 14 and the item's serving type, with null or the text
	 * 'null' in any case replaced by an empty string. AddedSugars is -1 in both branches, and the
	 * food record must exist.
	 */
	private ElogFoodItemDTO createElogFoodItemFromFood(MealPlanDayItemViewModel itemModel,int activityTypeId)
	{
		ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();
		elogFoodItemDTO.AddedSugars  = -1;
		elogFoodItemDTO.FoodId = itemModel.mealTypeItemId;
			
		if(itemModel.mealEntryType == 4)
		{
			MealPlanFoodDAO mealPlanFoodDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO();
			MealPlanFoodDTO mealPlanFoodDTO = mealPlanFoodDAO.GetRecord(itemModel.mealTypeItemId);
			
			elogFoodItemDTO.ExternalSourceID = 15;
			
			
	        elogFoodItemDTO.Calories = mealPlanFoodDTO.Calories;
		    elogFoodItemDTO.Carbs = mealPlanFoodDTO.Carbs;
		    elogFoodItemDTO.Cholestrol = mealPlanFoodDTO.Cholestrol;
		    elogFoodItemDTO.Fat = mealPlanFoodDTO.Fat;
		    elogFoodItemDTO.Fiber = mealPlanFoodDTO.Fiber;
		    
		    elogFoodItemDTO.MonoUnSaturatedFat = mealPlanFoodDTO.MonoUnSaturatedFat;
		    elogFoodItemDTO.PolyUnSaturatedFat = mealPlanFoodDTO.PolyUnSaturatedFat;
		    elogFoodItemDTO.Potassium = mealPlanFoodDTO.Potassium;
		    elogFoodItemDTO.Protein = mealPlanFoodDTO.Protein;
		    elogFoodItemDTO.SaturatedFat = mealPlanFoodDTO.SaturatedFat;
		    elogFoodItemDTO.Sodium = mealPlanFoodDTO.Sodium;
		    elogFoodItemDTO.Sugar = mealPlanFoodDTO.Sugar;
		    elogFoodItemDTO.TransFat = mealPlanFoodDTO.TransFat;
		    
		    elogFoodItemDTO.DefaultServingSize = 1;
			
		}
		else
		{
			MealPlanFoodDAO mealPlanFoodDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO();
			MealPlanFoodDTO mealPlanFoodDTO = mealPlanFoodDAO.GetRecord(itemModel.mealTypeItemId);
			
			elogFoodItemDTO.ExternalSourceID = 14;
			
			
	        elogFoodItemDTO.Calories = mealPlanFoodDTO.Calories;
		    elogFoodItemDTO.Carbs = mealPlanFoodDTO.Carbs;
		    elogFoodItemDTO.Cholestrol = mealPlanFoodDTO.Cholestrol;
		    elogFoodItemDTO.Fat = mealPlanFoodDTO.Fat;
		    elogFoodItemDTO.Fiber = mealPlanFoodDTO.Fiber;
		    
		    elogFoodItemDTO.MonoUnSaturatedFat = mealPlanFoodDTO.MonoUnSaturatedFat;
		    elogFoodItemDTO.PolyUnSaturatedFat = mealPlanFoodDTO.PolyUnSaturatedFat;
		    elogFoodItemDTO.Potassium = mealPlanFoodDTO.Potassium;
		    elogFoodItemDTO.Protein = mealPlanFoodDTO.Protein;
		    elogFoodItemDTO.SaturatedFat = mealPlanFoodDTO.SaturatedFat;
		    elogFoodItemDTO.Sodium = mealPlanFoodDTO.Sodium;
		    elogFoodItemDTO.Sugar = mealPlanFoodDTO.Sugar;
		    elogFoodItemDTO.TransFat = mealPlanFoodDTO.TransFat;
		    
		    elogFoodItemDTO.DefaultServingSize = 1;
		    if((itemModel.servingType != null) && (stringService.CompareToIgnoreCase(itemModel.servingType, "null") != 0))
			{
				elogFoodItemDTO.ServingType = itemModel.servingType;
			}
			else
			{
				elogFoodItemDTO.ServingType = "";
			}
		}	
		    
		elogFoodItemDTO.FoodName = itemModel.mealName;
		elogFoodItemDTO.ActivityTypeId = activityTypeId;

		
		
		return elogFoodItemDTO;
	}
	
	
	
	/**
	 * Deletes the item chosen by onItemLongPressDelete. If the entry has a single day item, the
	 * entry and that item are marked status 3, the entry row is deleted locally and the marked
	 * entry is queued. Otherwise removeMealPlanDayItem removes the item locally and returns a copy
	 * in which the item remains, marked status 3, and that copy is queued. In both cases the
	 * screen is reloaded; pendingDeleteItem is not cleared.
	 */
	private void applyItemDeletion()
	{
		if(pendingDeleteItem != null)
		{
			if(isSingleItemEntry(pendingDeleteItem))
			{
				mCurrentMealPlanEntry.StatusId = 3;
				// Set the status of the Day Item too
				MealPlanDayItemDTO dayItemDTO = (MealPlanDayItemDTO) mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(0);
				dayItemDTO.StatusId = 3;
				
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().DeleteMealPlanEntryById(mCurrentMealPlanEntry.EntryId);
				
				MealPlanEntryRequestDTO mealPlanEntry = new MealPlanEntryRequestDTO();
				mCurrentMealPlanEntry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
				mealPlanEntry.MealPlanEntry = mCurrentMealPlanEntry;
				sendMealPlanUpdate(mealPlanEntry);
			}
			else
			{
				MealPlanEntryDTO updatedMealPlanEntry =  removeMealPlanDayItem(pendingDeleteItem);
				MealPlanEntryRequestDTO mealPlanEntryRequest = new MealPlanEntryRequestDTO();
				updatedMealPlanEntry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
				mealPlanEntryRequest.MealPlanEntry = updatedMealPlanEntry;
				sendMealPlanUpdate(mealPlanEntryRequest);
			}
			
			OnViewUpdate();
		}
	}
	
	
	public void OnDeleteConfirmationNoButtonClick()
	{
		
	}
	
	/**
	 * True only when the current entry holds exactly one day item in total, across all dates and
	 * meals; the passed item is not compared. A null entry or null list gives false.
	 */
	private boolean isSingleItemEntry(MealPlanDayItemViewModel itemViewModel)
	{
		boolean isSingleItem = false;
		if(mCurrentMealPlanEntry != null )
		{
			if(mCurrentMealPlanEntry.MealPlanDayItemList != null )
			{
				if(mCurrentMealPlanEntry.MealPlanDayItemList.Count() == 1)
				{
					isSingleItem = true;
				}
			}
		}
		
		return isSingleItem;
	}
	
	/**
	 * Works on a copy so the entry sent to the server still lists the removed item. At the first
	 * item in the copy matching the id, the stored activityTypeId and the selected date, it
	 * removes the item at the same index from mCurrentMealPlanEntry. It then marks the copy's item
	 * status 3 and deletes the stored day item row. The index is valid in both lists because the
	 * copy keeps the original order. With no match, the copy is returned unchanged.
	 */
	private MealPlanEntryDTO removeMealPlanDayItem(MealPlanDayItemViewModel itemViewModel)
	{
		MealPlanEntryDTO mealPlan = copyMealPlanEntry(mCurrentMealPlanEntry);
		if(mealPlan.MealPlanDayItemList != null && mealPlan.MealPlanDayItemList.Count() > 0)
		{
			for(int i=0;i<mealPlan.MealPlanDayItemList.Count();i++)
			{
				MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) mealPlan.MealPlanDayItemList.GetItem(i);
				if(stringService.IsEqual(dayItem.MealTypeItemId, itemViewModel.mealTypeItemId))
				{
					if(dayItem.ActivityTypeId == activityTypeId && mSelectedDateTimeInMillis == dayItem.MealDateInMillis)
					{
						mCurrentMealPlanEntry.MealPlanDayItemList.Remove(i);
						dayItem.StatusId = 3;
						DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanDayItemDAO()
								.DeleteMealPlanDayItemByItemIdQueryDTO(dayItem.MealTypeItemId, activityTypeId, mSelectedDateTimeInMillis);
						break;
					}
				}
			}
		}
		
		return mealPlan;
		
	}
	
	/**
	 * Copies the entry field by field with a new day item list, so status changes on the copy's
	 * items do not reach the original.
	 */
	private MealPlanEntryDTO copyMealPlanEntry(MealPlanEntryDTO mealPlanEntry)
	{
		MealPlanEntryDTO entry = new MealPlanEntryDTO();
		entry.StatusId = mealPlanEntry.StatusId;
		entry.WeekEndDateInMillis = mealPlanEntry.WeekEndDateInMillis;
		entry.WeekStartDateInMillis = mealPlanEntry.WeekStartDateInMillis;
		
		entry.TimezoneOffset = mealPlanEntry.TimezoneOffset;
		entry.Timezone = mealPlanEntry.Timezone;
		
		entry.EntryDateTimeInMillis = mealPlanEntry.EntryDateTimeInMillis;
		entry.EntryId = mealPlanEntry.EntryId;
		
		entry.EntrySourceId = mealPlanEntry.EntrySourceId;
		
		entry.SyncDateTime = mealPlanEntry.SyncDateTime;
		
		entry.MealPlanDayItemList = copyDayItemList(mealPlanEntry.MealPlanDayItemList);
		
		return entry;
		
	}
	
	/**
	 * Creates a new DTO for each item, keeping the order; a null list gives an empty list. A
	 * ServingType that is null or the text 'null' in any case becomes empty, so the copy can
	 * differ from the source there.
	 */
	private IWDObjectList copyDayItemList(IWDObjectList list)
	{
		IWDObjectList copiedList = mMobilePlatformFactory.CreateWDObjectList();
		if(list == null)
		{
			return copiedList;
		}
		for(int i =0;i<list.Count();i++)
		{
			
			MealPlanDayItemDTO dayItemDto = new MealPlanDayItemDTO();
			MealPlanDayItemDTO sourceItem = (MealPlanDayItemDTO) list.GetItem(i);
			
			dayItemDto.MealTypeItemId = sourceItem.MealTypeItemId;
			dayItemDto.MealEntryType = sourceItem.MealEntryType;
			
			dayItemDto.StatusId = sourceItem.StatusId;
			
			dayItemDto.TimezoneOffset = sourceItem.TimezoneOffset;
			dayItemDto.Timezone = sourceItem.Timezone;
			
			dayItemDto.ActivityTypeId = sourceItem.ActivityTypeId;
			dayItemDto.EntryId = sourceItem.EntryId;
			dayItemDto.EntrySourceId = sourceItem.EntrySourceId;
			dayItemDto.MealDateInMillis = sourceItem.MealDateInMillis;
			dayItemDto.ServingSize = sourceItem.ServingSize;
			
			
			if((sourceItem.ServingType != null) && (stringService.CompareToIgnoreCase(sourceItem.ServingType, "null") != 0))
			{
				dayItemDto.ServingType = sourceItem.ServingType;
			}
			else
			{
				dayItemDto.ServingType = "";
			}
			
			copiedList.AddItem(dayItemDto);
		}
		return copiedList;
	}
	
	
	/**
	 * Adds an English ordinal suffix for English users, and for French users when the country is
	 * Canada; other languages get the string back unchanged. The day number is read from character
	 * 4 on, which fits a date like 'Jan 21': '21' maps to 'st' and gives 'Jan 21st', while 'Jan 5'
	 * has no dictionary entry and gives 'Jan 5th'. initialize must have found languageLookUp.
	 */
	private String  addOrdinalSuffix(String str)
	{
		if(stringService.CompareToIgnoreCase(languageLookUp.LanguageCode, "en") == 0 || (isCanada && stringService.CompareToIgnoreCase(languageLookUp.LanguageCode, "fr") == 0))
		{
			String number = stringService.SubString(str, 4, stringService.GetStringLength(str));
			number = stringService.TrimString(number);
			String suffix = ordinalSuffixes.GetItem(number);
			if(suffix!=null)
			{
			   str = 	str+suffix;
			}
			else
		    {
			   str = str+"th";
		    }
			
		}
		
		return str;
	}
	/**
	 * Only the days that do not take 'th' are listed: 1, 2, 3, 21, 22, 23 and 31. Every other day,
	 * including 11, 12 and 13, falls through to the 'th' default in addOrdinalSuffix.
	 */
	private void initOrdinalSuffixes()
	{
	    IStringDictionary ordinalSuffixes = mMobilePlatformFactory.CreateStringDictionary();

		
		ordinalSuffixes.AddItem("1","st");
		ordinalSuffixes.AddItem("2", "nd");
		ordinalSuffixes.AddItem("3", "rd");
		ordinalSuffixes.AddItem("21", "st");
		ordinalSuffixes.AddItem("22","nd");
		ordinalSuffixes.AddItem("23","rd");
		ordinalSuffixes.AddItem("31", "st");
		
		this.ordinalSuffixes = ordinalSuffixes;
		
	}
	
	
	/**
	 * Returns the first loaded entry. If there is none, it returns a new entry with a random UUID,
	 * an empty day item list, the current week bounds, status 1, source 1, and the user's time
	 * zone id and offset. Nothing is stored here; the new entry is written when an edit calls
	 * UpdateRecord.
	 */
	private MealPlanEntryDTO getOrCreateMealPlanEntry(IWDObjectList list)
	{
		MealPlanEntryDTO mealPlanEntryDTO = null;	 
		if(list == null || list.Count() == 0)
		{
			
			IDateTime refDateTime = mMobilePlatformFactory.CreateDateTime();
			int offsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
					.GetTimeZoneOffsetInMinutesForUserTimeZone(refDateTime);
			String timezone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
 			
			MealPlanEntryDTO entry = new MealPlanEntryDTO();
			entry.EntryId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
			entry.MealPlanDayItemList = mMobilePlatformFactory.CreateWDObjectList();
			entry.WeekEndDateInMillis = weekEndInMillis;
			entry.SyncDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
			entry.EntrySourceId = 1;
			entry.StatusId = 1;
			entry.Timezone = timezone;
			entry.TimezoneOffset = offsetInMinutes;
			entry.WeekStartDateInMillis = weekStartInMillis;
			entry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
			mealPlanEntryDTO = entry;
		}
		else
		{
			mealPlanEntryDTO = (MealPlanEntryDTO) list.GetItem(0);
		}
		return mealPlanEntryDTO;
	}
	
	/**
	 * True only when the first-time flag is still false and the week has no entries. Once
	 * OnViewUpdate sets the flag, this always returns false.
	 */
	private boolean shouldShowIntroduction(IWDObjectList entryList)
	{
		boolean isShouldShow = false;
		boolean wasMealPlanShownFirstTime  = flagManager.GetBoolean("FLAG_IS_MEAL_PLAN_ENTRY_SCREEN_SHOWN_FIRST_TIME",false);
		if(wasMealPlanShownFirstTime == false)
		{
			if(entryList == null || entryList.Count() <= 0)  // It means it's first launch
			{
				isShouldShow = true;
			}
			
		}
		return isShouldShow;
	}
	
	
	
	/**
	 * Builds the 'start - end' heading and, as side effects, sets weekEndInMillis to six days
	 * after the start on a UTC calendar and reloads mealPlanEntries for that range. When an entry
	 * exists, its stored time zone and offset are used instead of the user's current ones. With a
	 * pattern that gives 'Jan 1', the result reads 'Jan 1st - Jan 7th'.
	 */
	private String formatWeekRange(long   weekStartInMillis)
	{
		IDateTime weekStartdate = mMobilePlatformFactory.CreateDateTime(weekStartInMillis);
		ICalendarAdapter weekCalender = mMobilePlatformFactory.CreateCalendarAdapter(weekStartdate, "UTC", 0);
		weekCalender.AddDaysOfMonth(6);
		
		weekEndInMillis = weekCalender.GetDateTime().GetTimeInMilliseconds();
		IDateTime weekEnddate = mMobilePlatformFactory.CreateDateTime(weekEndInMillis);
		
		String weekStartDateStr = "";
		String weekendDateStr = "";
		IDateTime refDateTime = mMobilePlatformFactory.CreateDateTime();
	    int offsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(refDateTime);
		String timezone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
			
		mealPlanEntries = dataAccessObjectFactory.getMealPlanEntryDAO().
				GetActiveMealPlanBetweenWeekStartDateTimesListQueryDTO(mMobilePlatformFactory.CreateDateTime(this.weekStartInMillis),mMobilePlatformFactory.CreateDateTime(weekEndInMillis));
		
		
		if(mealPlanEntries != null && mealPlanEntries.Count() > 0 )
		{
			MealPlanEntryDTO entry = (MealPlanEntryDTO) mealPlanEntries.GetItem(0);
			offsetInMinutes = entry.TimezoneOffset;
			timezone = entry.Timezone;
		}
		
		
		if(isCanada)
		{
			weekStartDateStr = formatDataType.FormatDateTimeLocale(weekStartdate,resourceProvider.GetString("MMM_d") , timezone, offsetInMinutes,"en");
			weekStartDateStr = addOrdinalSuffix(weekStartDateStr);
			
			weekendDateStr = formatDataType.FormatDateTimeLocale(weekEnddate,resourceProvider.GetString("MMM_d") , timezone, offsetInMinutes,"en");
		    weekendDateStr = addOrdinalSuffix(weekendDateStr);
		    
		}
		else
		{
			weekStartDateStr = formatDataType.FormatDateTime(weekStartdate,resourceProvider.GetString("MMM_d") , timezone, offsetInMinutes);
			weekStartDateStr = addOrdinalSuffix(weekStartDateStr);
			
			weekendDateStr = formatDataType.FormatDateTime(weekEnddate,resourceProvider.GetString("MMM_d") , timezone, offsetInMinutes);
		    weekendDateStr = addOrdinalSuffix(weekendDateStr);
		}
		
		return weekStartDateStr+" - "+weekendDateStr;
	}
	
	
	/**
	 * Builds the seven date cells of the selector. It starts at weekStartInMillis and steps one
	 * day at a time on a UTC calendar, labelling the cells Monday to Sunday in that fixed order.
	 * Each cell's millis value is also appended to dateList, which the view model builders use as
	 * keys. Dates are shown as the day of the month, in the first entry's stored zone when there
	 * is one, otherwise in the user's zone.
	 */
	private MealPlanDateViewModel buildDateViewModel(IWDObjectList entryList)
	{
		MealPlanDateViewModel dateModel = new MealPlanDateViewModel();
		dateModel.mealPlanDayItemList = mMobilePlatformFactory.CreateWDObjectList();
		
		IDateTime refDateTime = mMobilePlatformFactory.CreateDateTime();
		int offsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(refDateTime);
		String timezone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		
		MealPlanDateItemViewModel dayItem; 
		
		if(entryList != null && entryList.Count() > 0)
		{
			MealPlanEntryDTO mealPlanEntry = (MealPlanEntryDTO) entryList.GetItem(0);
			offsetInMinutes = mealPlanEntry.TimezoneOffset;
			timezone = mealPlanEntry.Timezone;
		}
		
		dayItem = new MealPlanDateItemViewModel();
		dayItem.dayDisplayText = resourceProvider.GetString("LBL_MONDAY_FOR_GRAPH");
		dayItem.dateDisplayText = formatDataType.FormatDateTime(mMobilePlatformFactory.CreateDateTime(weekStartInMillis), "d", timezone, offsetInMinutes);
		dayItem.isDataExists = false;
		dayItem.isSelected = false;
		dayItem.entryDateTimeInMillis = weekStartInMillis;
		dateModel.mealPlanDayItemList.AddItem(dayItem);
		dateList.AddItem(weekStartInMillis);
		
		 ICalendarAdapter cal = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(weekStartInMillis), "UTC", 0); 
		 cal.AddDaysOfMonth(1);
		 String weekDay = formatDataType.FormatDateTime(cal.GetDateTime(), "d", timezone, offsetInMinutes);
			
		 dayItem = new MealPlanDateItemViewModel();
		 dayItem.dayDisplayText = resourceProvider.GetString("LBL_TUESDAY_FOR_GRAPH");
		 dayItem.dateDisplayText = weekDay;
		 dayItem.isDataExists = false;
		 dayItem.isSelected = false;
		 dayItem.entryDateTimeInMillis = cal.GetDateTime().GetTimeInMilliseconds();
		 dateList.AddItem(dayItem.entryDateTimeInMillis);
		 dateModel.mealPlanDayItemList.AddItem(dayItem);
		 
		 
		 
		 dayItem = new MealPlanDateItemViewModel();
		 cal.AddDaysOfMonth(1);
	     weekDay = formatDataType.FormatDateTime(cal.GetDateTime(), "d", timezone, offsetInMinutes);
	     dayItem.isDataExists = false;
		 dayItem.isSelected = false;
		 dayItem.dateDisplayText = weekDay;
		 dayItem.dayDisplayText = resourceProvider.GetString("LBL_WEDNESDAY_FOR_GRAPH");
		 dayItem.entryDateTimeInMillis = cal.GetDateTime().GetTimeInMilliseconds();
		 dateModel.mealPlanDayItemList.AddItem(dayItem);
		 dateList.AddItem(dayItem.entryDateTimeInMillis);
		 
			
		 dayItem = new MealPlanDateItemViewModel();
		 cal.AddDaysOfMonth(1);
		 weekDay = formatDataType.FormatDateTime(cal.GetDateTime(), "d", timezone, offsetInMinutes);
		 dayItem.dateDisplayText = weekDay;
		 dayItem.isDataExists = false;
		 dayItem.isSelected = false;
		 dayItem.dayDisplayText = resourceProvider.GetString("LBL_THURSDAY_FOR_GRAPH");
		 dayItem.entryDateTimeInMillis = cal.GetDateTime().GetTimeInMilliseconds();
		 dateModel.mealPlanDayItemList.AddItem(dayItem);
		 dateList.AddItem(dayItem.entryDateTimeInMillis);
		
		 
		 dayItem = new MealPlanDateItemViewModel();
		 cal.AddDaysOfMonth(1);
		 weekDay = formatDataType.FormatDateTime(cal.GetDateTime(), "d", timezone, offsetInMinutes);
		 dayItem.dateDisplayText = weekDay;
		 dayItem.isDataExists = false;
		 dayItem.isSelected = false;
		 dayItem.dayDisplayText = resourceProvider.GetString("LBL_FRIDAY_FOR_GRAPH");
		 dayItem.entryDateTimeInMillis = cal.GetDateTime().GetTimeInMilliseconds();
		 dateModel.mealPlanDayItemList.AddItem(dayItem);
		 dateList.AddItem(dayItem.entryDateTimeInMillis);
		
		 dayItem = new MealPlanDateItemViewModel();
		 cal.AddDaysOfMonth(1);
		 weekDay = formatDataType.FormatDateTime(cal.GetDateTime(), "d", timezone, offsetInMinutes);
		 dayItem.dateDisplayText = weekDay;
		 dayItem.isDataExists = false;
		 dayItem.isSelected = false;
		 dayItem.dayDisplayText = resourceProvider.GetString("LBL_SATURDAY_FOR_GRAPH");
		 dayItem.entryDateTimeInMillis = cal.GetDateTime().GetTimeInMilliseconds();
		 dateModel.mealPlanDayItemList.AddItem(dayItem);
		 dateList.AddItem(dayItem.entryDateTimeInMillis);
		
		 dayItem = new MealPlanDateItemViewModel();
		 cal.AddDaysOfMonth(1);
		 weekDay = formatDataType.FormatDateTime(cal.GetDateTime(), "d", timezone, offsetInMinutes);
		 dayItem.dateDisplayText = weekDay;
		 dayItem.isDataExists = false;
		 dayItem.isSelected = false;
		 dayItem.dayDisplayText = resourceProvider.GetString("LBL_SUNDAY_FOR_GRAPH");
		 dayItem.entryDateTimeInMillis = cal.GetDateTime().GetTimeInMilliseconds();
		 dateModel.mealPlanDayItemList.AddItem(dayItem);
		 dateList.AddItem(dayItem.entryDateTimeInMillis);
		
		 
		 // A cell is marked as having data when some day item's MealDateInMillis equals its millis
		 // exactly. With entries present, the selected cell is marked inside the per-item loop, so
		 // this happens only if some entry has at least one item. With no entries, the else branch
		 // marks it.
		 if(entryList != null && entryList.Count() > 0)
		 {
			 // Mark the days that have stored meal plan items
			 MealPlanEntryDTO mealPlanEntry;
			 
			 for(int i =0;i<entryList.Count();i++)
			 {
				 mealPlanEntry = (MealPlanEntryDTO) entryList.GetItem(i);
				  if( mealPlanEntry.MealPlanDayItemList != null)  // Means Data has Something
				  {
					  for(int j=0;j<mealPlanEntry.MealPlanDayItemList.Count();j++)
					  {
						  MealPlanDayItemDTO dto =  (MealPlanDayItemDTO) mealPlanEntry.MealPlanDayItemList.GetItem(j);
						  for(int k =0;k<dateModel.mealPlanDayItemList.Count();k++)
						  {
							  boolean flag = false;
							  MealPlanDateItemViewModel mealPlanModel = (MealPlanDateItemViewModel) dateModel.mealPlanDayItemList.GetItem(k);
							  if(dto.MealDateInMillis == mealPlanModel.entryDateTimeInMillis)
							  {
								  mealPlanModel.isDataExists = true;
								  flag = true;
							  }
							  
							  if(flag)
							  {
								  break;
							  }
						  }
						  
						  for(int k =0;k<dateModel.mealPlanDayItemList.Count();k++)
						  {
							  boolean flag = false;
							  MealPlanDateItemViewModel mealPlanModel = (MealPlanDateItemViewModel) dateModel.mealPlanDayItemList.GetItem(k);
							  if(mSelectedDateTimeInMillis == mealPlanModel.entryDateTimeInMillis)
							  {
								  mealPlanModel.isSelected = true;
								  flag = true;
							  }
							  
							  if(flag)
							  {
								  break;
							  }
						  }
					 }
				  }
			 }
			 
		 }
		 else
		 {
			 MealPlanDateItemViewModel mealPlanItem;
			 for(int j=0;j<dateModel.mealPlanDayItemList.Count();j++)
			 {
				 mealPlanItem = (MealPlanDateItemViewModel) dateModel.mealPlanDayItemList.GetItem(j);
				 if(mealPlanItem.entryDateTimeInMillis == mSelectedDateTimeInMillis)
				 {
					 mealPlanItem.isSelected = true;
				 }
			 }
		 }
		 
		 return dateModel;
	}
	
	
	
	
	/**
	 * For each entry and each date in dateList, builds a view model holding the four meal lists
	 * keyed 1, 3, 5 and 12, and stores it in entryViewModelsByDate under that date. Returns the
	 * model for the selected date, so the selection must be one of the week's dates. With no
	 * entries, it falls back to empty models.
	 */
	private MealPlanEntryViewModel buildMealPlanEntryViewModel(IWDObjectList mealPlanEntries)
	{
		
		if(mealPlanEntries != null && mealPlanEntries.Count() > 0)
		{
		    MealPlanEntryDTO entryDto = null;
		    for(int i = 0;i<mealPlanEntries.Count();i++)
		    {
		    	entryDto = (MealPlanEntryDTO) mealPlanEntries.GetItem(i);
		   
		           
				    
				 for(int j = 0;j<dateList.Count();j++)
				 {
					  	long entryDateInMillis = dateList.GetItem(j);
					  	MealPlanEntryViewModel entryViewModel = new MealPlanEntryViewModel();
					  	// The day heading is formatted in English with the EEEE_MMMM_d pattern
					  	// from GetString, in the adapter's default zone.
					  	ICalendarAdapter cal = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(entryDateInMillis), null, 0);
					  	String dateStr = formatDataType.FormatDateTimeLocale(cal.GetDateTime(), GetString("EEEE_MMMM_d"), null, 0,"en");
					  	entryViewModel.date = dateStr;
					  	
					  	entryViewModel.mealPlanDayTypeModelDictionary = mMobilePlatformFactory.CreateIntWDObjectListDictionary();
					  	IWDObjectList breakfast,lunch,dinner;
					  	IWDObjectList snacks;
					  	
					  	
					  	
						breakfast = getDayItemViewModels(entryDto.MealPlanDayItemList,entryDateInMillis,1);
						lunch = getDayItemViewModels(entryDto.MealPlanDayItemList,entryDateInMillis,3);
						dinner = getDayItemViewModels(entryDto.MealPlanDayItemList,entryDateInMillis,5);
						snacks = getDayItemViewModels(entryDto.MealPlanDayItemList,entryDateInMillis,12);
						
						entryViewModel.mealPlanDayTypeModelDictionary.AddItem(1, breakfast);
						entryViewModel.mealPlanDayTypeModelDictionary.AddItem(3, lunch);
						entryViewModel.mealPlanDayTypeModelDictionary.AddItem(5, dinner);
						entryViewModel.mealPlanDayTypeModelDictionary.AddItem(12, snacks);
						IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
						list.AddItem(entryViewModel);
						entryViewModelsByDate.AddItem(entryDateInMillis,list);
						
				}
		    }
		    IWDObjectList elements = entryViewModelsByDate.GetItem(mSelectedDateTimeInMillis);
		    return (MealPlanEntryViewModel) elements.GetItem(0); 
		}//outer 
		else
		{
			 return buildEmptyMealPlanEntryViewModel();
		}
	}
	
	
	/**
	 * Same shape as the filled models but with four empty lists per date, so the view can draw any
	 * day. Returns the first date's model, not the selected one.
	 */
	private MealPlanEntryViewModel buildEmptyMealPlanEntryViewModel()
	{
		for(int j = 0;j<dateList.Count();j++)
		 {
			  	long entryDateInMillis = dateList.GetItem(j);
			  	MealPlanEntryViewModel entryViewModel = new MealPlanEntryViewModel();
			  	ICalendarAdapter cal = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(entryDateInMillis), null, 0);
			  	 String dateStr = formatDataType.FormatDateTimeLocale(cal.GetDateTime(), GetString("EEEE_MMMM_d"), null, 0,"en");
			  	entryViewModel.date = dateStr;
			  	entryViewModel.mealPlanDayTypeModelDictionary = mMobilePlatformFactory.CreateIntWDObjectListDictionary();
			  	IWDObjectList breakfast,lunch,dinner;
			  	IWDObjectList snacks;
				breakfast = mMobilePlatformFactory.CreateWDObjectList();
				lunch = mMobilePlatformFactory.CreateWDObjectList();
				dinner = mMobilePlatformFactory.CreateWDObjectList();
				snacks = mMobilePlatformFactory.CreateWDObjectList();
				
				entryViewModel.mealPlanDayTypeModelDictionary.AddItem(1, breakfast);
				entryViewModel.mealPlanDayTypeModelDictionary.AddItem(3, lunch);
				entryViewModel.mealPlanDayTypeModelDictionary.AddItem(5, dinner);
				entryViewModel.mealPlanDayTypeModelDictionary.AddItem(12, snacks);
				IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
				list.AddItem(entryViewModel);
				entryViewModelsByDate.AddItem(entryDateInMillis,list);
				
	    }
		IWDObjectList elements = entryViewModelsByDate.GetItem(dateList.GetItem(0));
	    return (MealPlanEntryViewModel) elements.GetItem(0); 
	}
	
	/**
	 * Turns the day items of one meal on one date into display models. Non-recipe items show
	 * calories and carbs from the meal plan food record times the serving size, rounded to the
	 * nearest whole number. Recipe items (type 1) appear only when their recipe record exists;
	 * custom recipes are re-typed to 5 in the view model and may be kept out of the diary. A null
	 * input list gives an empty result.
	 */
	private IWDObjectList  getDayItemViewModels(IWDObjectList dayItems,long date,int  activityTypeId)
	{
		IWDObjectList viewItems = mMobilePlatformFactory.CreateWDObjectList();
		MealPlanFoodDAO mealPlanFoodDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO();
		
		MealPlanDayItemDTO dayItem;
		if(dayItems != null)
		{
			for(int i =0;i<dayItems.Count();i++)
			{
				MealPlanDayItemViewModel viewModel; 
				
				dayItem = (MealPlanDayItemDTO) dayItems.GetItem(i);
				
				if(dayItem.ActivityTypeId == activityTypeId &&
				    date == dayItem.MealDateInMillis	) {
					
					// isDelete becomes true for a recipe and turns false only once its record is
					// found, so recipe items whose recipe is gone are left out of the result.
					boolean isDelete = false;
					viewModel = new MealPlanDayItemViewModel();
					viewModel.statusId = dayItem.StatusId;
					viewModel.mealEntryType = dayItem.MealEntryType;
					viewModel.mealPlanEntryId = dayItem.EntryId;
					viewModel.mealTypeItemId = dayItem.MealTypeItemId;
					viewModel.servingSize = dayItem.ServingSize;
					if((dayItem.ServingType != null) && (stringService.CompareToIgnoreCase(dayItem.ServingType, "null") != 0))
					{
						viewModel.servingType = dayItem.ServingType;
					}
					else
					{
						viewModel.servingType = "";
					}
					
					if(dayItem.MealEntryType != 1)
					{
						MealPlanFoodDTO mealPlanFoodDTO =  mealPlanFoodDAO.GetRecord(dayItem.MealTypeItemId);	
						if(mealPlanFoodDTO != null)
						{
							String cals =resourceProvider.GetString("global_label_CALORIES");
							cals = cals+":"+formatDataType.RoundOffToNearestLong(mealPlanFoodDTO.Calories * dayItem.ServingSize);
						    viewModel.calorieDisplayText = cals;
						    String carbText =resourceProvider.GetString("global_label_CARBS")+":"+formatDataType.RoundOffToNearestLong(mealPlanFoodDTO.Carbs * dayItem.ServingSize)+" g";
						    viewModel.carbsDisplayText = carbText; 
						    viewModel.mealName = mealPlanFoodDTO.FoodName;
				  		}
					}
					else
					{
						RecipeDTO recipeDTO =   recipeDAO.GetRecord(dayItem.MealTypeItemId);
						isDelete = true;
						if(recipeDTO != null)
						{
							if(recipeDTO.IsCustomRecipe == 1)
							{
							       // Custom recipes are kept out of the diary when they have no
							       // carbohydrate value or have IsEditable 2. appendUnitsToRecipe
							       // then adds units to the record's numeric strings, so a custom
							       // carbohydrate of '45' becomes '45g' before the carb parsing
							       // below.
							       viewModel.excludeAddingFoodDairy = stringService.IsNullOrEmpty(recipeDTO.Carbohydrate) || (recipeDTO.IsEditable == 2);
								   viewModel.mealEntryType = 5;
								   appendUnitsToRecipe(recipeDTO);
							}
							// Calories are truncated, not rounded: '250' at serving size 1.5 gives
							// 375, and '99.9' at serving 1 gives 99. Text that is not a number
							// shows as '---'.
							String cals = recipeDTO.Calories;
							cals = stringService.TrimString(cals);
							if(stringService.IsNumber(cals))
							{
								double calories = stringService.ParseDouble(cals);
								int numOfCalories = (int) (calories * dayItem.ServingSize);
								cals =resourceProvider.GetString("global_label_CALORIES")+":"+numOfCalories;
								
							}
							else
							{
								cals =resourceProvider.GetString("global_label_CALORIES")+": ---";
							}
							viewModel.calorieDisplayText = cals;
							String carbohydrates = recipeDTO.Carbohydrate;
							// Carbs are cut at the first dot and then at 'g' before parsing. For
							// example, '45.6g' becomes '45', and at serving 1.5 the text is the
							// carbs label followed by ':67 g'. Without a dot, a 'g' after position
							// 0 is required: '30g' parses to 30, while text with no 'g' shows '
							// --- g'. In the dot branch, text that does not parse leaves the carbs
							// text unset.
							if(stringService.IsContains(carbohydrates, "."))
							{
								int index = stringService.IndexOf(carbohydrates, ".");
								carbohydrates = stringService.SubString(carbohydrates,0,index);
								index = stringService.IndexOf(carbohydrates, "g");
								
								if(index > -1)
								{
									carbohydrates = stringService.SubString(carbohydrates,0,index);
								}
								carbohydrates = stringService.TrimString(carbohydrates);
								if(stringService.IsNumber(carbohydrates))
								{
									double carbs = stringService.ParseDouble(carbohydrates);
									int numOfCarbs = (int) (carbs * dayItem.ServingSize);
									carbohydrates =resourceProvider.GetString("global_label_CARBS")+":"+numOfCarbs+" g";
									viewModel.carbsDisplayText = carbohydrates;
								}
								
							}
							else
							{
								int index = stringService.IndexOf(carbohydrates, "g");
								if(index > 0)
								{
									carbohydrates = stringService.SubString(carbohydrates,0,index);
									carbohydrates = stringService.TrimString(carbohydrates);
									
									if(stringService.IsNumber(carbohydrates))
									{
										double carbs = stringService.ParseDouble(carbohydrates);
										int numOfCarbs = (int) (carbs * dayItem.ServingSize);
										carbohydrates =resourceProvider.GetString("global_label_CARBS")+":"+numOfCarbs+" g";
										viewModel.carbsDisplayText = carbohydrates;
									}
								}
								else
								{
									viewModel.carbsDisplayText =  resourceProvider.GetString("global_label_CARBS")+":"+" --- g"; 
								}
							}
							viewModel.mealName = 	recipeDTO.Title;
							viewModel.mealImageUrl  =  recipeDTO.ImageURL;
							isDelete = false;
						}
					}
					
					if(dayItem.MealEntryType != 1 || isDelete == false)
					{
						viewItems.AddItem(viewModel);
					}
				}
				
				
			}
		}//outer
		
		return viewItems;
	}
	
	
	
	
	// Remove Recipes which does not exists in RecipeDTO Table
	private void removeUnavailableRecipes(IWDObjectList list)
	{
		// Looks only at the first entry. Each recipe item whose recipe record is missing is marked
		// status 3. If it is the only item, the whole entry is marked too and its stored row
		// deleted; otherwise only that item's stored row is deleted. When anything was removed,
		// the entry with its marked items is queued for upload and mealPlanEntries is re-read, so
		// OnViewUpdate continues with the reloaded list.
		if(list != null && list.Count() > 0)
		{
			MealPlanEntryDTO entry = (MealPlanEntryDTO) list.GetItem(0);
			if(entry.MealPlanDayItemList != null && entry.MealPlanDayItemList.Count() > 0)
			{
				boolean toBeUpdated = false;
				for(int i=0;i<entry.MealPlanDayItemList.Count();i++)
				{
					MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) entry.MealPlanDayItemList.GetItem(i);
					if(dayItem.MealEntryType == 1)
					{
						RecipeDTO dto = recipeDAO.GetRecord(dayItem.MealTypeItemId);
						if(dto == null)   // Delete
						{
							if(i == 0   && entry.MealPlanDayItemList.Count() == 1)
							{
								entry.StatusId = 3;
								MealPlanDayItemDTO dayItemDTO = (MealPlanDayItemDTO) entry.MealPlanDayItemList.GetItem(0);
								dayItemDTO.StatusId = 3;
								DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().DeleteMealPlanEntryById(entry.EntryId);
							}
							else
							{
								dayItem.StatusId = 3;
								DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanDayItemDAO().DeleteMealPlanDayItemByItemIdQueryDTO(dayItem.MealTypeItemId, dayItem.ActivityTypeId,dayItem.MealDateInMillis);
							}  
							toBeUpdated = true;
						}
					}
				}
				
				// Send to remote with fresh Data
				if(toBeUpdated)
				{
					MealPlanEntryRequestDTO dto = new MealPlanEntryRequestDTO();
					dto.MealPlanEntry = entry;
					this.sendMealPlanUpdate(dto);	
					
					
					// Local Database is already updated due to change details
					// So it is good to  re-read from Local Database
					mealPlanEntries = dataAccessObjectFactory.getMealPlanEntryDAO().GetActiveMealPlanBetweenWeekStartDateTimesListQueryDTO(
							mMobilePlatformFactory.CreateDateTime(weekStartInMillis), mMobilePlatformFactory.CreateDateTime(weekEndInMillis));
				}
			}
		}
	}
	
	
	/**
	 * Changes the record in place. Fat, saturated fat, carbohydrate, fiber and protein get 'g';
	 * cholesterol, sodium and potassium get 'mg'. Preparation time gets a space and the minutes
	 * label, so '20' becomes '20 ' followed by that label. Calories and sugar are not touched, and
	 * null or empty values are skipped. A second call on the same record appends the units again.
	 */
	private void appendUnitsToRecipe(RecipeDTO recipeDTO)
	{
		IMutableString  mutableString = mMobilePlatformFactory.CreateMutableString();
		
		if(!(stringService.IsNullOrEmpty(recipeDTO.Fat)))
		{
			mutableString.SetMutableString(recipeDTO.Fat).AppendString("g");
			recipeDTO.Fat = mutableString.ReturnString();
		}

		if(!(stringService.IsNullOrEmpty(recipeDTO.SaturatedFat)))
		{
			mutableString.SetMutableString(recipeDTO.SaturatedFat).AppendString("g");
			recipeDTO.SaturatedFat = mutableString.ReturnString();
		}

		if(!(stringService.IsNullOrEmpty(recipeDTO.Cholesterol)))
		{
			mutableString.SetMutableString(recipeDTO.Cholesterol).AppendString("mg");
			recipeDTO.Cholesterol = mutableString.ReturnString();
		}

		
		if(!(stringService.IsNullOrEmpty(recipeDTO.Sodium)))
		{
			mutableString.SetMutableString(recipeDTO.Sodium).AppendString("mg");
			recipeDTO.Sodium = mutableString.ReturnString();
		}


		if(!(stringService.IsNullOrEmpty(recipeDTO.Carbohydrate)))
		{
			mutableString.SetMutableString(recipeDTO.Carbohydrate).AppendString("g");
			recipeDTO.Carbohydrate = mutableString.ReturnString();
		}
		
		
		if(!(stringService.IsNullOrEmpty(recipeDTO.DietaryFiber)))
		{
			mutableString.SetMutableString(recipeDTO.DietaryFiber).AppendString("g");
			recipeDTO.DietaryFiber = mutableString.ReturnString();
		}
		
		
		if(!(stringService.IsNullOrEmpty(recipeDTO.Protein)))
		{
			mutableString.SetMutableString(recipeDTO.Protein).AppendString("g");
			recipeDTO.Protein = mutableString.ReturnString();
		}
		
		
		if(!(stringService.IsNullOrEmpty(recipeDTO.Pottassium)))
		{
			mutableString.SetMutableString(recipeDTO.Pottassium).AppendString("mg");
			recipeDTO.Pottassium = mutableString.ReturnString();
		}
		
		if(!(stringService.IsNullOrEmpty(recipeDTO.PreparationTime)))
		{
			mutableString.SetMutableString(recipeDTO.PreparationTime);
			mutableString.AppendString(" ");
			mutableString.AppendString(resourceProvider.GetString("WEEKLY_REPORT_MINUTES_LBL"));
			recipeDTO.PreparationTime = mutableString.ReturnString();
		}
		
		
	}
	
	
	/**
	 * Sets up helpers and reads settings once, calling super.OnCreate before the platform factory
	 * is used. The country flag sets isCanada for 'CA' in any case. The language with the stored
	 * id is then looked up; if none matches, languageLookUp stays null, and addOrdinalSuffix needs
	 * it to be found.
	 */
	private void initialize() {
		super.OnCreate();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		mealPlanEntryDAO = dataAccessObjectFactory.getMealPlanEntryDAO();
		recipeDAO = dataAccessObjectFactory.getRecipeDAO();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		FlagManagerLookUpDAO flagDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
		flagManager = flagDAO.Read(null, false);
		entryViewModelsByDate = mMobilePlatformFactory.CreateLongWDObjectListDictionary();
		dateList = mMobilePlatformFactory.CreateLongList();
		stringService = mMobilePlatformFactory.CreateStringService();
		
		int languageId = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false).GetInt("Flag_APPICATION_LANGUAGE_ID", 0);
		String selectedCountryCode = (dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", ""));
		selectedCountryCode = stringService.GetUpperCaseOfString(selectedCountryCode);
		if(stringService.IsEqual(selectedCountryCode, "CA"))
		{
			isCanada = true;
		}
		
	
		IWDObjectList languageList = dataAccessObjectFactory.getLanguageListLookUpDAO().Read(null, false);
		 for(int i=0;i<languageList.Count();i++)
		 {
			 LanguageLookUpDTO languageLookUpDTO = (LanguageLookUpDTO) languageList.GetItem(i);
			 if(languageLookUpDTO.LanguageID == languageId)
			 {
				 languageLookUp = languageLookUpDTO;
				 break;
			 }
		 }
		 
	}
	
	
	/**
	 * Only queues the request on the network task handler's queuer; the callers update local
	 * storage. The queuer is cast to the diabetes interface, so the handler must return that type.
	 */
	private void sendMealPlanUpdate(MealPlanEntryRequestDTO mealPlanEntryRequestDTO)
	{
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().
				GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer.QueueUpdateMealPlanRequest(mealPlanEntryRequestDTO);
	}
	
	/**
	 * Updates every day item of the current entry that matches the item id, the stored
	 * activityTypeId and the selected date. The serving size always changes; the serving type
	 * changes only for entry type 3. Edits the current entry in place and returns it.
	 */
	private MealPlanEntryDTO updateServingInEntry(MealPlanDayItemViewModel updatedItem,String servingType)
	{
		if(mCurrentMealPlanEntry.MealPlanDayItemList != null)
		{
			for(int j=0;j<mCurrentMealPlanEntry.MealPlanDayItemList.Count();j++)
			{
				MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(j);
				if(stringService.IsEqual(updatedItem.mealTypeItemId, dayItem.MealTypeItemId)) 
				  {
					if(dayItem.ActivityTypeId  == activityTypeId)
					{
						if(mSelectedDateTimeInMillis == dayItem.MealDateInMillis)
						{
							dayItem.ServingSize = updatedItem.servingSize;
							if(dayItem.MealEntryType == 3)
							{
								dayItem.ServingType = servingType;
							}		
						}
					}										
                  }
			}
		}
		
		return mCurrentMealPlanEntry;
	}
	
	/**
	 * Removes the first item with the same recipe id, meal and date, then appends a new recipe
	 * item (type 1, status 2) for the stored meal and the selected date. The entry id and time
	 * zone come from the current entry. Choosing the same recipe again for a slot therefore leaves
	 * one item, now at the end of the list. Edits the current entry in place and needs its day
	 * item list to be non-null.
	 */
	private MealPlanEntryDTO replaceDayItem(MealPlanDayItemViewModel dayItemModel)
	{
		 if(mCurrentMealPlanEntry.MealPlanDayItemList != null && getDayItemsForActivity(activityTypeId) != null)
		 {
			MealPlanDayItemDTO oldDTO=null;
			int index =0;
			for(int i=0;i<mCurrentMealPlanEntry.MealPlanDayItemList.Count();i++)
			{
				MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(i);
				if(stringService.IsEqual(dayItemModel.mealTypeItemId, dayItem.MealTypeItemId)) 
				{
					if(dayItem.ActivityTypeId  == activityTypeId && mSelectedDateTimeInMillis == dayItem.MealDateInMillis)
					{
						oldDTO = dayItem;
						index = i;
						break;
					}
				}  	                
			}
			
			if(null != oldDTO)
			{
				mCurrentMealPlanEntry.MealPlanDayItemList.Remove(index);
			}
			 
			MealPlanDayItemDTO dayItem = new MealPlanDayItemDTO();
			dayItem.ActivityTypeId = activityTypeId;
			
			dayItem.StatusId = 2;
			dayItem.MealTypeItemId = dayItemModel.mealTypeItemId;
			dayItem.MealEntryType = 1;
			
			dayItem.MealDateInMillis = mSelectedDateTimeInMillis;
			dayItem.EntryId = mCurrentMealPlanEntry.EntryId;
			dayItem.EntrySourceId = 1;
			dayItem.Timezone = mCurrentMealPlanEntry.Timezone;
			dayItem.TimezoneOffset = mCurrentMealPlanEntry.TimezoneOffset;
			dayItem.ServingSize = dayItemModel.servingSize;
			if((dayItemModel.servingType != null) && (stringService.CompareToIgnoreCase(dayItemModel.servingType, "null") != 0))
			{
				dayItem.ServingType = dayItemModel.servingType;
			}
			else
			{
				dayItem.ServingType = "";
			}
			
			mCurrentMealPlanEntry.MealPlanDayItemList.AddItem(dayItem);
	         
		}
		return mCurrentMealPlanEntry;
	}
	
	/**
	 * Collects every item of one meal column, across all dates of the current entry, into a new
	 * list; the entry's list must not be null.
	 */
	private IWDObjectList getDayItemsForActivity(int  activityTypeId)
	{
		IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
		for(int  i=0;i<mCurrentMealPlanEntry.MealPlanDayItemList.Count();i++)
		{
			MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(i);
			if(dayItem.ActivityTypeId  == activityTypeId)
			{
				list.AddItem(dayItem);
			}
				
		}
		
		return list;
	}
	
	/**
	 * Posts notification 132 with the string values of 24 and 22, but only when the week has
	 * entries; otherwise leaving the screen posts nothing.
	 */
	public void OnBackButtonClicked()
	{
		if(mealPlanEntries!=null && mealPlanEntries.Count()>0)
		{
			 INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
			 IStringList notificationParams = mMobilePlatformFactory.CreateStringList();
			 
			 IStringService strService = mMobilePlatformFactory.CreateStringService();
			 String type=strService.GetStringValueOfInt(24);
			 String origin=strService.GetStringValueOfInt(22);
			 notificationParams.AddItem(type);
			 notificationParams.AddItem(origin);
			 
			 notificationCenter.PostNotification(132, notificationParams);
		}		
	}
	
	/**
	 * Converts a recipe into a diary item with external source 26, the recipe's item id and title,
	 * and the given meal. Each non-null nutrient string goes through parseLeadingNumber, so
	 * '12.5g' becomes 12.5. Null nutrients keep the DTO's default, except AddedSugars, which is
	 * set to -1.
	 */
	private ElogFoodItemDTO createElogFoodItemFromRecipe(RecipeDTO recipeDTO,int activityTypeId)
	{ 
		ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();
		elogFoodItemDTO.ExternalSourceID = 26;
		elogFoodItemDTO.FoodName = recipeDTO.Title;
		elogFoodItemDTO.ActivityTypeId = activityTypeId;
		elogFoodItemDTO.FoodId = recipeDTO.ItemId;
		
		if(recipeDTO.Calories != null)
		{
			elogFoodItemDTO.Calories = parseLeadingNumber(recipeDTO.Calories);
		}
	
	   
		
		if(recipeDTO.Fat != null)
		{
		  elogFoodItemDTO.Fat = parseLeadingNumber(recipeDTO.Fat);
		}
		
		if(recipeDTO.SaturatedFat != null)
		{
		   elogFoodItemDTO.SaturatedFat = parseLeadingNumber(recipeDTO.SaturatedFat);
		}
		
		if(recipeDTO.Cholesterol != null)
		{
		  elogFoodItemDTO.Cholestrol = parseLeadingNumber(recipeDTO.Cholesterol);
		}
		
		if(recipeDTO.Sodium != null)
		{
		    elogFoodItemDTO.Sodium = parseLeadingNumber(recipeDTO.Sodium);
		}
		
		if(recipeDTO.Pottassium != null)
		{
		    elogFoodItemDTO.Potassium = parseLeadingNumber(recipeDTO.Pottassium);
		}
		
		if(recipeDTO.Carbohydrate != null)
		{
		  elogFoodItemDTO.Carbs = parseLeadingNumber(recipeDTO.Carbohydrate);
		}
		
		
		if(recipeDTO.DietaryFiber != null)
		{
		   elogFoodItemDTO.Fiber = parseLeadingNumber(recipeDTO.DietaryFiber);
		}
		
		if(recipeDTO.Sugar != null)
		{
		    elogFoodItemDTO.Sugar = parseLeadingNumber(recipeDTO.Sugar);
		}
		
		if(recipeDTO.AddedSugars != null)
		{
			elogFoodItemDTO.AddedSugars = parseLeadingNumber(recipeDTO.AddedSugars);
		}
		else
		{
			elogFoodItemDTO.AddedSugars = -1;
		}
		
		if(recipeDTO.Protein != null)
		{
		   elogFoodItemDTO.Protein = parseLeadingNumber(recipeDTO.Protein);
		}
		
		
		elogFoodItemDTO.DefaultServingSize = 1; // Default Serving  for every recipe is Servings
		elogFoodItemDTO.ServingType = GetString("FoodDiaryView_Lbl_Serving"); // ServingType is Servings
		
		return  elogFoodItemDTO;
	}
	
	// Extracts the first number from a nutrient value such as "12g"
	private double	parseLeadingNumber(String str)
	{
		// A plain number is parsed directly. Otherwise the first digit is found, or index 0 when
		// there is none, and characters are taken while they are digits, allowing one dot. Trace
		// for '12.5g': i stops at 0, then j passes '2', '.' and '5' and stops at 'g' with j = 4,
		// so '12.5' is parsed. For '1.2.3' the second dot ends the scan and gives 1.2.
		double number = 0;
		str = stringService.TrimString(str);
		if(stringService.IsNumber(str))
		{
			number = stringService.ParseDouble(str);
		}
		else
		{
			int length = stringService.GetStringLength(str);
			int i=0;
			for(i=0;i<length;i++)
			{
				IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
				char ch = stringService.GetCharAt(str, i);
				mutableString.AppendChar(ch);
				String stringChar = mutableString.ReturnString();
				if(stringService.IsNumber(stringChar))
				{
					break;
				}
			}
			// With no digit the start falls back to 0, so for 'abc' the substring 'a' fails
			// IsNumber and 0 is returned.
			if(i >= length)
			{
				i = 0;
			}
			
			int j;
			int endIndex = 0;
			boolean isDot = false;
			
			// The character at i is already a digit, so the scan starts at i + 1; a second dot or
			// any other non-digit ends it, and j marks the end of the substring.
			for(j=i+1;j<length;j++)
			{
				IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
				char ch = stringService.GetCharAt(str, j);
				mutableString.AppendChar(ch);
				String stringChar = mutableString.ReturnString();
				if(!stringService.IsNumber(stringChar))
				{
					
					if(!isDot)
					{
						isDot = stringService.IsEqual(stringChar, ".");
						if(!isDot)
						{
							break;
						}
					}
					else
					{
						break;
					}
				}
				endIndex = j;
			}
			if(j >= length)
			{
				j = length;
			}
			
			
			String parsedResult = stringService.SubString(str, i, j);
			if(stringService.IsNumber(parsedResult))
			{
				number = stringService.ParseDouble(parsedResult);
			}
			
		
		}
		return number;
	}
	
	/**
	 * Returns the TAG constant as the presenter's class name.
	 */
	@Override
	public String GetClassName() 
	{
		return TAG;
	}

}
