/*
 * Drives a single-day food diary screen. It loads the day's three fixed meal slots and any extra
 * meals from the cached log book, and separate water, fruit and vegetable entries from the query
 * enricher, then builds a FoodDiaryModel for the view. Each counter entry is paired with a
 * deep-cloned baseline taken at load time. When a counter differs from its baseline it is queued
 * to the server as a delta and written locally before the day changes or the screen is left. The
 * constructor runs OnCreate, then OnViewLoaded loads entries. Meal fields are filled either at
 * once or later by OnChangesEnd when the log book collection finishes loading, and OnViewUpdate
 * needs them in place.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Fruits;
import com.selritra.domain.diabetes.elog.Vegetables;
import com.selritra.domain.diabetes.elog.Water;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.CalorieGoalLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryItem;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryModel;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IFoodDiaryView;

public class FoodDiaryController extends Presenter implements
  IListModelChangeListener, INotificationListener
{

  /**
   * Returned by GetClassName.
   */
  public static final String      TAG                     = "FoodDiaryController";
  /**
   * Static and not final, so every OnCreate overwrites it with the token from the access details,
   * and readers see the value from the most recently created controller.
   */
  public static String            sCalorimamaToken        = "CaloriemamaToken";
  /**
   * Replaced in OnCreate by the access-details base URL joined with the token and a
   * language_country suffix.
   */
  public static String            sCalorimamaUrl          = "CalorimamaUrl";

  private IFoodDiaryView          view;
  private DiabetesQueryEnricher   diabetesQueryEnricher;
  /**
   * Meal row 0, activity type 1. LoadDMElogEntry sets it to the stored entry or a new default, so
   * after that it is never null.
   */
  private DiabetesElogEntry       firstMealEntry;
  private DiabetesElogEntry       secondMealEntry;
  private DiabetesElogEntry       thirdMealEntry;
  /**
   * Extra meals of activity type 12, with one blank default entry appended last. Diary rows 3 and
   * above map onto it at index row minus 3.
   */
  private IWDObjectList           mealEntryList;
  /**
   * Live entry for the row chosen last. mCurrentDMElogEntry below is a deep clone of it, used for
   * editing.
   */
  DiabetesElogEntry               selectedEntry;
  public DiabetesElogEntry        mCurrentDMElogEntry;

  /**
   * Each counter entry has an original* twin cloned at load; the save*IfChanged methods compare
   * the pair with CompareEntity.
   */
  private DiabetesElogEntry       waterEntry;
  private DiabetesElogEntry       originalWaterEntry;
  private DiabetesElogEntry       fruitsEntry;
  private DiabetesElogEntry       originalFruitsEntry;
  private DiabetesElogEntry       vegetablesEntry;
  private DiabetesElogEntry       originalVegetablesEntry;

  private LogBookModelCollection  logBookModelCollection;
  private LogBookModel            logBookModel;
  private FoodDiaryModel          foodDiaryModel;
  /**
   * Read once in OnCreate and replaced wholesale whenever notification 151 arrives.
   */
  private IWDObjectList           patientCarbTargets;

  /**
   * The day on screen. The previous and next buttons and the date picker move it, and
   * loadElogEntries derives the UTC day key from it.
   */
  private IDateTime               observationDateTime;
  private DiabetesElogEntry       initialEntry;
  /**
   * Copied from the initial entry so findMealRowIndex can open that meal once. It stays 0 without
   * an initial entry, so no row opens automatically.
   */
  private int                     activityTypeId;

  private ITimeZoneProvider       timeZoneProvider;

  private IFormatDataType         formatDataType;
  private IStringService          stringService;

  /**
   * A diary row index, not an activity type; getCurrentCarbTarget converts it through
   * getActivityTypeForIndex.
   */
  private int                     selectedActivityIndex;
  public String                   mSelectedActivityType;
  boolean                         isViewUpdating;
  /**
   * Activity type of the chosen row: row 0 gives 1, row 1 gives 3, row 2 gives 5, and any later
   * row gives 12.
   */
  int                             mealSlot;
  ElogFoodItemDTO                 foodItemDto;
  FatSecretServingModel           servingModel;
  /**
   * Set by onMealPlannerTextClick and cleared by OnAddMealClick and OnGaugeMeterIconClick.
   */
  public boolean                  mIsFromMealPlanner      = false;

  public FoodDiaryController(IFoodDiaryView mealLoggerView,
    DiabetesElogEntry initialEntry, IDateTime observationDateTime)
  {
    // OnCreate runs before this.view is assigned, so it must not touch view; it only reads
    // factory-provided services.
    super(mealLoggerView);
    OnCreate();
    // Date priority is the initial entry's observation time, then the passed date, then the
    // current time.
    if (initialEntry != null)
    {
      this.initialEntry = initialEntry;
      this.activityTypeId = initialEntry.GetActivityTypeId();
      this.observationDateTime = initialEntry.GetObservationDateTime();
    }
    else
    {
      if (observationDateTime != null)
      {
        this.observationDateTime = observationDateTime;
      }
      else
      {
        this.observationDateTime = mMobilePlatformFactory.CreateDateTime();
      }
    }
    this.view = mealLoggerView;
  }

  @Override
  public void OnCreate()
  {
    // Registers for notification 151 and, below, as a list model listener. OnDestroy undoes both.
    super.OnCreate();
    registerForNotifications();
    String userLanguage;
    DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator
      .getDataAccessObjectFactory();
    diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
      .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
    timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
    formatDataType = mMobilePlatformFactory.CreateFormatDataType();
    stringService = mMobilePlatformFactory.CreateStringService();
    logBookModelCollection = dataAccessObjectFactory.getElogCache()
      .GetLogBookModelCollection();
    // Makes this controller receive OnChangesEnd when the collection finishes a load started by
    // loadElogEntries.
    logBookModelCollection.AddListModelChangeListener(this);
    patientCarbTargets = dataAccessObjectFactory
      .getPatientCarbTargetListLookUpDAO().Read(null, false);
    AccessDetailsLookUpDTO accessDetailsLookUpDTO = diabetesQueryEnricher
      .GetAccessDetails();
    // Defaults to null when the language flag is missing.
    userLanguage = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
      .getFlagManagerLookUpDAO().Read(null, false)
      .GetString("Flag_APPICATION_LANGUAGE_CODE", null);
    String countryCode = resolveCountryCode();
    // French in Canada falls back to English
    if (stringService.CompareToIgnoreCase(countryCode, "ca") == 0 && stringService.CompareToIgnoreCase(userLanguage, "fr") == 0)
    {
      userLanguage = "en";
    }
    // For example, language "en" with country "CA" gives base URL + token + "&lang=en_CA". A
    // Canadian patient with language "fr" also ends up as "en_CA" through the check above.
    sCalorimamaUrl = accessDetailsLookUpDTO.CalorimamaUrl
      + accessDetailsLookUpDTO.CaloriemamaToken + "&lang=" + userLanguage
      + "_" + countryCode;
    sCalorimamaToken = accessDetailsLookUpDTO.CaloriemamaToken;
  }

  @Override
  public void OnViewLoaded()
  {
    
    // Application type 6 prompts for a calorie goal; any other type prompts for a carb target
    // range instead.
    if(mMobilePlatformFactory.GetApplicationType() == 6){
      showCalorieGoalIfNeeded();
    }
    else{
      showCarbRangeIfNeeded();
    }
    if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.MEAL_PLANNER)){
    	view.ShowMealPlanner();
    }
    // The buttons are refreshed after loading so they reflect the observation date as it now
    // stands.
    loadElogEntries();
    updateDatePreviousButton();
    updateDateNextButton();
  }

  /**
   * Maps the patient's CountryId to a two-letter code, falling back to "US". For example, 38 gives
   * "DE", 84 gives "ES", and any unlisted id gives "US". The patient comes from a freshly fetched
   * enricher rather than the diabetesQueryEnricher field.
   */
  private String resolveCountryCode()
  {
    String countryCode = "US";
    int countryId = DiabetesQueuryEnricherFactoryLocator
      .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
      .GetPatient().CountryId;
    switch (countryId)
    {
      case 1:
        countryCode = "US";
        break;
      case 2:
        countryCode = "CA";
        break;
      case 38:
        countryCode = "DE";
        break;
      case 35:
        countryCode = "FR";
        break;
      case 84:
        countryCode = "ES";
        break;
      default:
        countryCode = "US";
        break;
    }
    return countryCode;
  }

  private void showCarbRangeIfNeeded()
  {
    // The flag defaults to false, so a missing flag counts as not yet shown.
    boolean isCarbRangeShown = DataAccessObjectFactoryLocator
      .getDataAccessObjectFactory().getFlagManagerLookUpDAO()
      .Read(null, false).GetBoolean("Flag_IS_CARB_TARGET_RANGE_SHOWN", false);
    // Navigation needs all three conditions: the flag is unset, CarbRangeController reports no
    // carb targets, and the blood glucose feature is enabled. This method does not set the flag
    // itself.
    if (!isCarbRangeShown
      && CarbRangeController.isCarbTargetListEmpty(patientCarbTargets))
    {
      if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)){
        view.NavigateToCarbRangeView();
      }
    }
  }

  private void showCalorieGoalIfNeeded()
  {
    boolean isCalorieGoalScreenShown = DataAccessObjectFactoryLocator
      .getDataAccessObjectFactory().getFlagManagerLookUpDAO()
      .Read(null, false).GetBoolean("Flag_IS_CALORIE_GOAL_SHOWN", false);
    // Opens the calorie goal screen on every load until the flag is set elsewhere.
    if (!isCalorieGoalScreenShown)
    {
      view.NavigateToCalorieGoalView();
    }
  }

  public void onMealPlannerTextClick()
  {
    // Set before the recipe check, so the flag is true even when the empty-library dialog is
    // shown.
    mIsFromMealPlanner = true;
    IWDObjectList allRecipes = DataAccessObjectFactoryLocator
        .getDataAccessObjectFactory().getLearningLibraryDAO()
        .GetAllRecords();
    // A null library and an empty library both lead to the failure dialog with a single OK button.
    if(allRecipes == null || allRecipes.Count() <= 0) {
        // Handle the case where no recipes are available
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_OK"));
        IDialogAttributes attributes = MobilePlatformFactoryLocator
            .GetMobilePlatformFactory().CreateDialogAttributes("",
                GetString("MSG_APP_CONFIGURING"), buttonList);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowDataNotAvailableDialog(attributes);
        
    }else{
        
    	view.NavigateToMealPlanner();
    }
  
  }

  public void OnViewUpdate()
  {
    // The collection is invalidated before the model is rebuilt. foodDiaryModel is built from the
    // current entry fields, so LoadDMElogEntry must have run first or the meal slots are null.
    isViewUpdating = false;
    logBookModelCollection.Invalidate();
    foodDiaryModel = new FoodDiaryModel(firstMealEntry, secondMealEntry,
      thirdMealEntry, waterEntry, fruitsEntry, vegetablesEntry,
      mealEntryList, patientCarbTargets);
    // A new serving model is made on every refresh.
    servingModel = new FatSecretServingModel();
    view.SetDate(formatDataType.FormatDateTime(observationDateTime,
     GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), null, 0));
    updateCalorieGoalHeader();
    view.SetFoodDiaryDay(foodDiaryModel);
    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.FRUITS_AND_VEGETABLES))
    	view.ShowFruitsAndVegitablesView(true,foodDiaryModel);
    else
    	view.ShowFruitsAndVegitablesView(false,foodDiaryModel);
    if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
       view.ShowProtienitemView(true);
    else 
       view.ShowProtienitemView(false);
    
    // For example, an initial entry with activity type 4 selects row 1. isEditableRow then picks
    // the detail view if that meal has carbs, and the add view if it does not.
    int row = findMealRowIndex();
    if (row >= 0)
    {
      // Reset activity type for future, to prevent re-display of individual
      // entry on every load
      activityTypeId = 0;
      if (isEditableRow(row))
      {
        OnGaugeMeterIconClick(row);
      }
      else
      {
        OnAddMealClick(row);
      }
    }

    // The footer link depends on application type: a calorie goal label for type 6, and otherwise
    // a target range label only when blood glucose is enabled.
    if(mMobilePlatformFactory.GetApplicationType() == 6)
      updateCalorieFooterLabel();
    else
    {
      if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
        updateTargetRangeFooterLabel();
    }
  }

  private void updateCalorieGoalHeader()
  {
    // For types other than 6 the header is left unchanged.
    if(mMobilePlatformFactory.GetApplicationType() == 6)
    {
      CalorieGoalLookUpDAO calorieGoalLookUpDAO = DataAccessObjectFactoryLocator
        .getDataAccessObjectFactory().getCalorieGoalLookUpDAO();
      CalorieGoalLookUpDTO calorieGoalLookUpDTO = calorieGoalLookUpDAO
        .Read(null, false);
  
      // Without a positive goal the header shows the raw total, with null progress text, zero
      // progress and exceedsTarget false.
      String palateText = foodDiaryModel.mTotalCalories;
      String progressText = null;
      boolean exceedsTarget = false;
      float msCal = 0;
      if(calorieGoalLookUpDTO != null && calorieGoalLookUpDTO.CalorieGoal > 0)
      {
        palateText = GetString("FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED");
        palateText = stringService.ReplaceAll(palateText, "$calorie",
          foodDiaryModel.mTotalCalories);
  
        // progress = total calories / calorie goal
        if(calorieGoalLookUpDTO.CalorieGoal > foodDiaryModel.mTotalCaloriesValue)
        {
          // For example, a goal of 2000 and a total of 1500 give a remaining value of 500, cast to
          // int before formatting.
          int diffText = (int)(calorieGoalLookUpDTO.CalorieGoal - foodDiaryModel.mTotalCaloriesValue);
          progressText = GetString("FoodDiaryView_CALORIE_GOAL_REMAINING_STATUS");
          progressText = stringService.ReplaceAll(progressText, "$calorie",
            stringService.GetStringValueOfInt(diffText));
          msCal = (float)(foodDiaryModel.mTotalCaloriesValue / calorieGoalLookUpDTO.CalorieGoal);
        }
        else
        {
          // user exceeded goal
          exceedsTarget = true;
          // Equality also lands here. A total of 2000 against a goal of 2000 shows the excess
          // status with 0 and full progress. A total of 2300 shows an excess of 300.
          int diffText = (int)(foodDiaryModel.mTotalCaloriesValue - calorieGoalLookUpDTO.CalorieGoal);
          progressText = GetString("FoodDiaryView_CALORIE_GOAL_EXCESS_STATUS");
          progressText = stringService.ReplaceAll(progressText, "$calorie",
            stringService.GetStringValueOfInt(diffText));
          msCal = 1;
        }
      }
      view.ShowCalorieGoalHeaderView(palateText, progressText, msCal, exceedsTarget);
    }
  }

  private void updateCalorieFooterLabel()
  {
    CalorieGoalLookUpDTO calorieGoalLookUpDTO = DataAccessObjectFactoryLocator
      .getDataAccessObjectFactory().getCalorieGoalLookUpDAO()
      .Read(null, false);
    String message = null;
    // A missing goal record or a goal of exactly 0 shows the "set" label; any other value shows
    // the "edit" label.
    if(calorieGoalLookUpDTO == null || calorieGoalLookUpDTO.CalorieGoal == 0)
    {
      message = GetString("FoodDiaryView_LBL_SET_CALORIE_GOAL");
    }
    else
    {
      message = GetString("FoodDiaryView_LBL_EDIT_CALORIE_GOAL");
    }
    view.ShowFooterLinkLabel(message);
  }
  
  private void updateTargetRangeFooterLabel()
  {
    // Checks rows 0 to 3, meaning activity types 1, 3, 5 and 12. A slot with no stored target is
    // read as the new DTO that findCarbTargetByActivityType returns.
    if ((getFirstCarbTarget().LowerLimit == 0)
      && (getFirstCarbTarget().UpperLimit == 0)
      && (getSecondCarbTarget().LowerLimit == 0)
      && (getSecondCarbTarget().UpperLimit == 0)
      && (getThirdCarbTarget().LowerLimit == 0)
      && (getThirdCarbTarget().UpperLimit == 0)
      && (getFourthCarbTarget().LowerLimit == 0)
      && (getFourthCarbTarget().UpperLimit == 0))
    {
      view.ShowFooterLinkLabel(GetString("FoodDiaryView_label_SET_UP_MY_TARGET_RANGE"));
    }
    else
    {
      view.ShowFooterLinkLabel(GetString("FoodDiaryView_label_EDIT_MY_TARGET_RANGE"));
    }
  }

  private void loadElogEntries()
  {
    // Builds the log book key: the observation's local year, month and day placed at midnight UTC.
    // A late-evening local observation still keys to that local day.
    ICalendarAdapter observationCalendarAdapter = mMobilePlatformFactory
      .CreateCalendarAdapter(observationDateTime, null, 0);
    ICalendarAdapter calendarAdapterGMT = mMobilePlatformFactory
      .CreateCalendarAdapter(null, "UTC", 0);
    calendarAdapterGMT.SetMonth(observationCalendarAdapter.GetMonth());
    calendarAdapterGMT.SetDayOfMonth(observationCalendarAdapter
      .GetDayOfMonth());
    calendarAdapterGMT.SetYear(observationCalendarAdapter.GetYear());
    IDateTime logBookDate = calendarAdapterGMT.GetDateWithOutTime();
    // The end bound is exactly 24 hours (86400000 ms) after the UTC midnight key.
    IDateTime logBookNextDate = mMobilePlatformFactory
      .CreateDateTime(logBookDate.GetTimeInMilliseconds()
        + 86400000L);
    logBookModel = logBookModelCollection.GetLogBookModel(logBookDate);
    // When the day's model is missing or not ready, only a load is requested, and the meal fields
    // are filled later by OnChangesEnd. Otherwise the meals are read straight away.
    if (logBookModel == null || !logBookModel.IsModelReady())
    {
      logBookModelCollection.LoadLogBookModel(logBookDate, logBookNextDate);
    }
    else
    {
      LoadDMElogEntry();
    }
    // Load water entries
    waterEntry = diabetesQueryEnricher.LoadElogWaterEntry(logBookDate,
      logBookNextDate);
    // With no stored water entry a default is made for the observation time. A stored entry is
    // flagged as an edit, and its source type becomes 1 when AppSupportResource reports it
    // editable. The fruit and vegetable blocks below follow the same pattern.
    if (waterEntry == null)
    {
      waterEntry = createDefaultEntry(observationDateTime);
    }
    else
    {
      waterEntry.SetEditEntry(true);
      if (AppSupportResource.IsRecordEditable(waterEntry.GetSourceType()))
      {
        waterEntry.SetSourceType(1);
      }
    }
    // The baseline is cloned after the adjustments above, so those adjustments alone never count
    // as a change. Its edit flag is set explicitly to match the working entry, whatever the clone
    // carries.
    originalWaterEntry = (DiabetesElogEntry) waterEntry.DeepCloneEntity();
    originalWaterEntry.SetEditEntry(waterEntry.IsEditEntry());
    // load fruit entries
    fruitsEntry = diabetesQueryEnricher.LoadElogFruitEntry(logBookDate,
      logBookNextDate);

    if (fruitsEntry == null)
    {
      fruitsEntry = createDefaultEntry(observationDateTime);
    }
    else
    {
      fruitsEntry.SetEditEntry(true);
      if (AppSupportResource.IsRecordEditable(fruitsEntry.GetSourceType()))
      {
        fruitsEntry.SetSourceType(1);
      }

    }
    originalFruitsEntry = (DiabetesElogEntry) fruitsEntry
      .DeepCloneEntity();
    originalFruitsEntry.SetEditEntry(fruitsEntry.IsEditEntry());
    // load vegetableEntry
    vegetablesEntry = diabetesQueryEnricher.LoadElogVegetableEntry(
      logBookDate, logBookNextDate);

    if (vegetablesEntry == null)
    {
      vegetablesEntry = createDefaultEntry(observationDateTime);
    }
    else
    {
      vegetablesEntry.SetEditEntry(true);
      if (AppSupportResource.IsRecordEditable(vegetablesEntry
        .GetSourceType()))
      {
        vegetablesEntry.SetSourceType(1);
      }
    }
    originalVegetablesEntry = (DiabetesElogEntry) vegetablesEntry
      .DeepCloneEntity();
    originalVegetablesEntry.SetEditEntry(vegetablesEntry.IsEditEntry());
  }

  /**
   * Converts the selected row into an activity type, then looks up that type's target.
   */
  PatientCarbTargetLookUpDTO getCurrentCarbTarget()
  {
    return findCarbTargetByActivityType(getActivityTypeForIndex(selectedActivityIndex));
  }

  private PatientCarbTargetLookUpDTO getFirstCarbTarget()
  {
    return findCarbTargetByActivityType(getActivityTypeForIndex(0));
  }

  private PatientCarbTargetLookUpDTO getSecondCarbTarget()
  {
    return findCarbTargetByActivityType(getActivityTypeForIndex(1));
  }

  private PatientCarbTargetLookUpDTO getThirdCarbTarget()
  {
    return findCarbTargetByActivityType(getActivityTypeForIndex(2));
  }

  private PatientCarbTargetLookUpDTO getFourthCarbTarget()
  {
    return findCarbTargetByActivityType(getActivityTypeForIndex(3));
  }

  /**
   * Queues an image request whose FoodItemImageID carries the given URL. Nothing here handles the
   * response.
   */
  public void getCaloriemamaFoodImage(String url)
  {
    FoodItemImageRequestDTO foodItemImageRequestDTO = new FoodItemImageRequestDTO();
    foodItemImageRequestDTO.FoodItemImageID = url;
    ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
      .GetNetworkTaskHandler().GetNetRequestQueuer())
        .QueueGetFoodImageRequest(foodItemImageRequestDTO);
  }

  /**
   * Linear search that returns the first target whose ActivityTypeId matches, so a duplicate later
   * in the list is never returned. A null list or no match yields a new empty DTO, so callers
   * never get null.
   */
  private PatientCarbTargetLookUpDTO findCarbTargetByActivityType(
    int activityType)
  {
    PatientCarbTargetLookUpDTO patientCarbTargetLookUpDTO;
    if (patientCarbTargets == null)
    {
      patientCarbTargetLookUpDTO = new PatientCarbTargetLookUpDTO();
    }
    else
    {
      for (int index = 0; index < patientCarbTargets.Count(); index++ )
      {
        patientCarbTargetLookUpDTO = (PatientCarbTargetLookUpDTO) patientCarbTargets
          .GetItem(index);
        if (patientCarbTargetLookUpDTO.ActivityTypeId == activityType)
        {
          return patientCarbTargetLookUpDTO;
        }
      }
      patientCarbTargetLookUpDTO = new PatientCarbTargetLookUpDTO();
    }
    return patientCarbTargetLookUpDTO;
  }

  private void updateDatePreviousButton()
  {
    // The floor is 30 days before today, moved to the start of that week as the adapter defines
    // it, then cut to midnight. The earliest day shown is therefore 30 or more days back, and
    // reaching it disables the button.
    IDateTime today = mMobilePlatformFactory.CreateDateTime();
    ICalendarAdapter todayCalendarAdapter = mMobilePlatformFactory
      .CreateCalendarAdapter(today, null, 0);
    todayCalendarAdapter.AddDaysOfYear(-30);
    todayCalendarAdapter.SetDateTime(todayCalendarAdapter
      .GetStartDateTimeOfWeek());
    IDateTime fourWeeksPast = todayCalendarAdapter.GetDateWithOutTime();
    if (observationDateTime.GetTimeInMilliseconds() <= fourWeeksPast
      .GetTimeInMilliseconds())
    {
      view.DisableDatePreviousButton();
    }
    else
    {
      view.EnableDatePreviousButton();
    }
  }

  private void updateDateNextButton()
  {
    IDateTime today = mMobilePlatformFactory.CreateDateTime();
    ICalendarAdapter adapter = mMobilePlatformFactory
      .CreateCalendarAdapter(today, null, 0);
    IDateTime dateInfo = adapter.GetDateWithOutTime();
    // The next button is disabled once the observation is at or after today's midnight, so no
    // future day can be opened this way.
    if (observationDateTime.GetTimeInMilliseconds() >= dateInfo
      .GetTimeInMilliseconds())
    {
      view.DisableDateNextButton();
    }
    else
    {
      view.EnableDateNextButton();
    }
  }

  public void OnPreviousDateClick()
  {
    // Changed counters are saved first because loadElogEntries replaces both the entries and their
    // baselines; without this step the edits would be lost.
    saveWaterIfChanged();
    saveFruitsIfChanged();
    saveVegetablesIfChanged();
    ICalendarAdapter adapter = mMobilePlatformFactory
      .CreateCalendarAdapter(observationDateTime, null, 0);
    adapter.AddDaysOfYear(-1);
    observationDateTime = adapter.GetDateTime();
    updateDatePreviousButton();
    // Stepping back always leaves a later day available, so the next button is enabled without a
    // check.
    view.EnableDateNextButton();
    loadElogEntries();
    OnViewUpdate();
  }

  public void OnNextDateClick()
  {
    saveWaterIfChanged();
    saveFruitsIfChanged();
    saveVegetablesIfChanged();
    
    ICalendarAdapter adapter = mMobilePlatformFactory
      .CreateCalendarAdapter(observationDateTime, null, 0);
    adapter.AddDaysOfYear(1);
    observationDateTime = adapter.GetDateTime();
    updateDateNextButton();
    // Stepping forward always leaves an earlier day available, so the previous button is enabled
    // without a check.
    view.EnableDatePreviousButton();
    loadElogEntries();
    OnViewUpdate();
  }

  public void OnWaterAddClick()
  {
    try
    {
      // An InvalidDataException is ignored and the count stays as the entry kept it. The label is
      // refreshed either way. The other five add and remove handlers work the same way.
      waterEntry.AddWater(1);
    }
    catch (InvalidDataException e)
    {
    }
    updateWaterLabel();
  }

  public void OnWaterRemoveClick()
  {
    try
    {
      waterEntry.RemoveWater(1);
    }
    catch (InvalidDataException e)
    {
    }
    updateWaterLabel();
  }

  public void OnFruitsAddClick()
  {
    try
    {
      fruitsEntry.AddFruits(1);
    }
    catch (InvalidDataException e)
    {
    }
    updateFruitsLabel();
  }

  public void OnFruitsRemoveClick()
  {
    try
    {
      fruitsEntry.RemoveFruits(1);
    }
    catch (InvalidDataException e)
    {
    }
    updateFruitsLabel();
  }

  public void OnVegitablesAddClick()
  {
    try
    {
      vegetablesEntry
        .AddVegetables(1);
    }
    catch (InvalidDataException e)
    {
    }
    updateVegetablesLabel();
  }

  public void OnVegitablesRemoveClick()
  {
    try
    {
      vegetablesEntry
        .RemoveVegetables(1);
    }
    catch (InvalidDataException e)
    {
    }
    updateVegetablesLabel();
  }

  private void updateWaterLabel()
  {
    // A null Water object shows "0". The fruit and vegetable labels below follow the same rule.
    Water water = waterEntry.GetWater();
    if (water != null)
    {
      view.UpdateWaterConsumedLabel(stringService
        .GetStringValueOfInt(water.GetWaterQuantity()));
    }
    else
    {
      view.UpdateWaterConsumedLabel("0");
    }
  }

  private void updateFruitsLabel()
  {
    Fruits fruits = fruitsEntry.GetFruits();
    if (fruits != null)
    {
      view.UpdateFruitsConsumedLabel(stringService
        .GetStringValueOfInt(fruits.GetFruitsServingSize()));
    }
    else
    {
      view.UpdateFruitsConsumedLabel("0");
    }
  }

  private void updateVegetablesLabel()
  {
    Vegetables vegetables = vegetablesEntry.GetVegetables();
    if (vegetables != null)
    {
      view.UpdateVegitablesConsumedLabel(stringService
        .GetStringValueOfInt(vegetables.GetVegetablesServingSize()));
    }
    else
    {
      view.UpdateVegitablesConsumedLabel("0");
    }
  }

  public void OnFruitsServingSizeLabelClick()
  {
    view.ShowFruitsInfoPopup();
  }

  public void OnVegitablesServingSizeLabelClick()
  {
    view.ShowVegitablesInfoPopup();
  }

  public void OnDoneButtonClick()
  {
    // Changed counters are queued and persisted before leaving.
    saveWaterIfChanged();
    saveFruitsIfChanged();
    saveVegetablesIfChanged();
    view.NavigateToPreviousView();
  }

  public void OnCancelButtonClick()
  {
    // Cancel also saves changed counters, exactly as Done does.
    saveWaterIfChanged();
    saveFruitsIfChanged();
    saveVegetablesIfChanged();
    OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
    // OnElogEntrySkip is only called when onboarding is incomplete, because of short-circuit
    // evaluation. When it returns true, the flow moves to its next step instead of going back.
    if (!onboardingFlowManager.IsOnboardingComplete()
      && onboardingFlowManager.OnElogEntrySkip())
    {
      onboardingFlowManager.NavigateToNextStep();
    }
    else
    {
      view.NavigateToPreviousView();
    }
  }

  public void OnFooterLinkClick()
  {
    // Links to the same goal screen that the footer label for this application type refers to.
    if(mMobilePlatformFactory.GetApplicationType() == 6)
    {
      view.NavigateToCalorieGoalView();
    }
    else
    {
      view.NavigateToCarbRangeView();
    }
  }

  private void selectMealEntry(int selectedActivityIndex)
  {
    this.selectedActivityIndex = selectedActivityIndex;
    // Rows 0 to 2 are the fixed slots. Any later row indexes the extra meal list at row minus 3,
    // so row 4 reads list item 1.
    switch (selectedActivityIndex)
    {
      case 0:
        selectedEntry = firstMealEntry;
        break;
      case 1:
        selectedEntry = secondMealEntry;
        break;
      case 2:
        selectedEntry = thirdMealEntry;
        break;
      default:
      {
        // rows after the three fixed meals map onto the meal entry list
        selectedEntry = (DiabetesElogEntry) mealEntryList
          .GetItem(selectedActivityIndex
            - 3);
        break;
      }
    }
    // Only the clone and its carbs get source type 1; the live selectedEntry keeps its own source
    // type.
    mCurrentDMElogEntry = (DiabetesElogEntry) selectedEntry
      .DeepCloneEntity();
    mCurrentDMElogEntry.SetSourceType(1);
    if (mCurrentDMElogEntry.GetCarbs() != null)
    {
      mCurrentDMElogEntry.GetCarbs().SetSourceType(1);
    }
    // The title is read from foodDiaryModel at the same row, so the model built in OnViewUpdate
    // must list rows in the same order as this switch.
    mSelectedActivityType = ((FoodDiaryItem) foodDiaryModel.mFoodDiaryItemList
      .GetItem(selectedActivityIndex)).mTitle;
    // For extra meal rows only, a title containing a space is cut down to its first word.
    if (selectedActivityIndex > 2)
    {
      if (stringService.IsContains(mSelectedActivityType, " "))
      {
        mSelectedActivityType = stringService.SplitString(
          mSelectedActivityType, " ").GetItem(0);
      }
    }
  }

  private int findMealRowIndex()
  {
    // Types 1 and 2 map to row 0, 3 and 4 to row 1, 5 and 6 to row 2, and any other type besides
    // 12 returns -1, meaning no row.
    switch (activityTypeId)
    {
      case 1:
      case 2:
        return 0;
      case 3:
      case 4:
        return 1;
      case 5:
      case 6:
        return 2;
      case 12:
        if (initialEntry != null && mealEntryList != null)
        {
          for (int i = 0; i < mealEntryList.Count(); i++ )
          {
            DiabetesElogEntry entry = (DiabetesElogEntry) mealEntryList
              .GetItem(i);
            if (entry.GetObservationDateTime()
              .GetTimeInMilliseconds() == initialEntry
                .GetObservationDateTime().GetTimeInMilliseconds())
            {
              // Extra meal i sits at row i + 3. For example, the first stored extra meal, i = 0,
              // is row 3.
              return (i + 1) + 2;
            }
          }
        }

        // With no matching time this returns the last row, which is the blank meal that
        // LoadDMElogEntry appends. For example, two stored meals plus the blank give Count 3 and
        // row 5, which is list index 2.
        return mealEntryList.Count() + 2;

      default:
        return -1;
    }
  }

  private boolean isEditableRow(int breadCardIndex)
  {
    // A fixed slot without carbs counts as not yet logged, so it opens the add view rather than
    // the detail view.
    if (breadCardIndex == 0
      && firstMealEntry.GetCarbs() == null)
    {
      return false;
    }
    if (breadCardIndex == 1
      && secondMealEntry.GetCarbs() == null)
    {
      return false;
    }
    if (breadCardIndex == 2
      && thirdMealEntry.GetCarbs() == null)
    {
      return false;
    }
    // the last row is the empty "add another meal" entry
    return mealEntryList == null || breadCardIndex != mealEntryList.Count() + 2;
  }

  /**
   * Returns the extra meal logged at exactly the given millisecond, skipping meals without carbs,
   * such as the appended blank one. It returns null when there is no match or no list.
   */
  DiabetesElogEntry findMealEntryAt(IDateTime observationDateTime)
  {
    for (int i = 0; mealEntryList != null && i < mealEntryList.Count(); i++ )
    {
      DiabetesElogEntry meal = (DiabetesElogEntry) mealEntryList.GetItem(i);
      if (meal.GetCarbs() == null)
      {
        continue;
      }
      if (meal.GetObservationDateTime().GetTimeInMilliseconds() == observationDateTime
        .GetTimeInMilliseconds())
      {
        return meal;
      }
    }
    return null;
  }

  public void OnAddMealClick(int selectedFoodDiaryRow)
  {
    mIsFromMealPlanner = false;
    // mealSlot and the selection must be set before navigating, since the next screen works from
    // mCurrentDMElogEntry and mealSlot.
    mealSlot = getActivityTypeForIndex(selectedFoodDiaryRow);
    selectMealEntry(selectedFoodDiaryRow);
    {
      view.NavigateToAddMealView();
    }
  }

  public void OnGaugeMeterIconClick(int selectedFoodDiaryRow)
  {
    mIsFromMealPlanner = false;
    mealSlot = getActivityTypeForIndex(selectedFoodDiaryRow);
    selectMealEntry(selectedFoodDiaryRow);
    // Both the clone and the live entry are flagged as edits, because the detail view opens an
    // existing meal.
    mCurrentDMElogEntry.SetEditEntry(true);
    selectedEntry.SetEditEntry(true);
    {
      view.NavigateToFoodDetailView();
    }
  }

  private void registerForNotifications()
  {
    // Only notification 151 is handled, in OnNotificationEvent.
    mMobilePlatformFactory
      .GetNotificationCenter()
      .RegisterNotificationListener(
        151, this);
  }

  private void unregisterForNotifications()
  {
    mMobilePlatformFactory
      .GetNotificationCenter()
      .UnRegisterNotificationListener(
        151, this);
  }

  @Override
  public void OnNotificationEvent(int notificationID, IWDObject contentObject)
  {
    switch (notificationID)
    {
      case 151:
      {
        // The content is cast to a list and replaces the carb targets; other notification ids are
        // ignored. The footer label is only recomputed on the next OnViewUpdate.
        patientCarbTargets = (IWDObjectList) contentObject;
        break;
      }
    }
  }

  public void OnEditDateClick()
  {
    // The picker runs from the patient's birth time, adjusted for the user's time zone, up to the
    // current time.
    view.ShowDateTimePicker(1, observationDateTime, null, 0,
      LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
  }

  public long LoadDateTimeLowerBoundInMillies()
  {
    PatientLookUpDTO activePatientLookUpDTO = diabetesQueryEnricher
      .GetPatient();
    IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
    int minutes = timeZoneProvider
      .GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);
    // The offset is added in milliseconds. For example, an offset of -300 minutes subtracts
    // 18,000,000 ms from DateOfBirth.
    return (activePatientLookUpDTO.DateOfBirth + (minutes * 60 * 1000));
  }

  public long LoadMaxAllowedDateTimeForPicker()
  {
    IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
    return currentDateTime.GetTimeInMilliseconds();
  }

  public void OnDateTimeSetButtonClick(IDateTime chosenDateTime)
  {
    // Changed counters are saved before the date changes, because loadElogEntries below replaces
    // them.
    saveWaterIfChanged();
    saveFruitsIfChanged();
    saveVegetablesIfChanged();
    observationDateTime = chosenDateTime;
    IDateTime today = mMobilePlatformFactory.CreateDateTime();
    ICalendarAdapter observationCalendarAdapter = mMobilePlatformFactory
      .CreateCalendarAdapter(today, null, 0);
    IDateTime dateInfo = observationCalendarAdapter.GetDateWithOutTime();
    // A pick on or after today's midnight disables the next button; an earlier pick enables both
    // buttons.
    if (observationDateTime.GetTimeInMilliseconds() >= dateInfo
      .GetTimeInMilliseconds())
    {
      view.DisableDateNextButton();
    }
    else
    {
      view.EnableDatePreviousButton();
      view.EnableDateNextButton();
    }
    loadElogEntries();
  }

  public void LoadDMElogEntry()
  {
    // Entry type model 2 is cast to FoodEntryModel. GetElogEntryItem is called with 1 and the
    // activity types 1, 3 and 5 for the three fixed slots.
    FoodEntryModel foodEntryModel = (FoodEntryModel) logBookModel
      .GetElogEntryTypeModel(2);
    firstMealEntry = foodEntryModel
      .GetElogEntryItem(1, 1);
    // A missing slot becomes a default entry tagged with its slot's activity type, so that
    // findMealRowIndex and selectMealEntry can rely on non-null fields. Stored entries get source
    // type 1.
    if (firstMealEntry == null)
    {
      firstMealEntry = createDefaultEntry(observationDateTime);
      firstMealEntry.SetActivityTypeId(1);
    }
    else
    {
      firstMealEntry.SetSourceType(1);
    }
    secondMealEntry = foodEntryModel
      .GetElogEntryItem(1, 3);
    if (secondMealEntry == null)
    {
      secondMealEntry = createDefaultEntry(observationDateTime);
      secondMealEntry
      .SetActivityTypeId(3);
    }
    else
    {
      secondMealEntry.SetSourceType(1);

    }
    thirdMealEntry = foodEntryModel
      .GetElogEntryItem(1, 5);
    if (thirdMealEntry == null)
    {
      thirdMealEntry = createDefaultEntry(observationDateTime);
      thirdMealEntry.SetActivityTypeId(5);
    }
    else
    {
    	thirdMealEntry.SetSourceType(1);
      
    }
    mealEntryList = foodEntryModel
      .GetDiabetesElogEntryItemList(12);
    // A blank activity type 12 entry is appended, so the list always ends in an "add another meal"
    // row after this call.
    DiabetesElogEntry anotherMeal = createDefaultEntry(observationDateTime);
    anotherMeal.SetActivityTypeId(12);
    mealEntryList.AddItem(anotherMeal);
  }

  private DiabetesElogEntry createDefaultEntry(IDateTime observationDateTime)
  {
      // Every default entry uses the observation time, the enricher's patient id and the fixed
      // value 1 passed to the service.
      return DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(observationDateTime, diabetesQueryEnricher.GetPatient().PatientId,1);
  }

  @Override
  public void OnChangesBegin()
  {
  }

  @Override
  public void OnNoChangeMade()
  {
  }

  @Override
  public void OnChangesEnd()
  {
    // logBookModel is null when loadElogEntries found none for the day. The UTC day key is then
    // rebuilt by formatting the observation date in the user's time zone as MM/dd/yyyy and parsing
    // it back as UTC midnight, which matches the key loadElogEntries used.
    if (logBookModel == null)
    {
      IDateTime observationCalendarAdapter = observationDateTime;
      ITimeZoneProvider timeZoneProvider = mMobilePlatformFactory
        .GetTimeZoneProvider();
      int minOffset = timeZoneProvider
        .GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime);
      String olsonIdOrGmtOffsetFormatId = timeZoneProvider
        .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
      String strDate = formatDataType.FormatDateTime(
        observationCalendarAdapter, "MM/dd/yyyy",
        olsonIdOrGmtOffsetFormatId, minOffset);

      IDateTime logBookDate = formatDataType.FormatStringToDateTime(
        strDate, "MM/dd/yyyy", "UTC", 0);
      logBookModel = logBookModelCollection.GetLogBookModel(logBookDate);
    }
    // A model that was already present but not ready is reused as is, and the meals are read from
    // it.
    LoadDMElogEntry();
  }

  @Override
  public void OnAddListModelObject(IWDObject object)
  {
  }

  @Override
  public void OnUpdateAddListModelObject(IWDObject object)
  {
  }

  @Override
  public void OnNoItemFound()
  {
  }

  private void saveWaterIfChanged()
  {
    // Only a change against the load-time baseline triggers work. The delta is queued before the
    // local write, and the baseline is passed to AddElogToDB with the entry.
    if (!waterEntry.CompareEntity(originalWaterEntry))
    {
      sendWaterDeltaToServer();
      persistWaterEntry();
    }
  }

  private void saveFruitsIfChanged()
  {

    if (!fruitsEntry.CompareEntity(originalFruitsEntry))
    {
      sendFruitsDeltaToServer();
      persistFruitsEntry();
    }
  }

  private void saveVegetablesIfChanged()
  {
    if (!vegetablesEntry.CompareEntity(originalVegetablesEntry))
    {
      sendVegetablesDeltaToServer();
      persistVegetablesEntry();
    }
  }

  private void persistWaterEntry()
  {
    diabetesQueryEnricher.AddElogToDB(waterEntry, originalWaterEntry);
  }

  private void persistFruitsEntry()
  {
    diabetesQueryEnricher.AddElogToDB(fruitsEntry, originalFruitsEntry);
  }

  private void persistVegetablesEntry()
  {
    diabetesQueryEnricher.AddElogToDB(vegetablesEntry,
      originalVegetablesEntry);
  }

  private void sendWaterDeltaToServer()
  {
    try
    {
      // A null delta queues nothing. A DomainException is swallowed so the local persist in the
      // caller still runs. The fruit and vegetable senders behave the same way.
      DiabetesElogEntry waterDeltaForServer = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(waterEntry);
      if (waterDeltaForServer != null)
      {
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
          .GetNetworkTaskHandler().GetNetRequestQueuer())
          .SendElogEntryToServer(waterDeltaForServer);
      }
    }
    catch (DomainException e)
    {
    }
  }

  private void sendFruitsDeltaToServer()
  {
    try
    {
      DiabetesElogEntry fruitsDeltaForServer = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(fruitsEntry);

      if (fruitsDeltaForServer != null)
      {
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
          .GetNetworkTaskHandler().GetNetRequestQueuer())
          .SendElogEntryToServer(fruitsDeltaForServer);
      }
    }
    catch (DomainException e)
    {
    }
  }

  private void sendVegetablesDeltaToServer()
  {
    try
    {
      DiabetesElogEntry vegetablesDeltaForServer = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(vegetablesEntry);
      if (vegetablesDeltaForServer != null)
      {
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
          .GetNetworkTaskHandler().GetNetRequestQueuer())
          .SendElogEntryToServer(vegetablesDeltaForServer);
      }
    }
    catch (DomainException e)
    {
    }
  }

  /**
   * This is the reverse of the row grouping in findMealRowIndex: rows 0, 1 and 2 map to 1, 3 and
   * 5, and every other index, negatives included, maps to 12.
   */
  private int getActivityTypeForIndex(int index)
  {
    int activityType;
    switch (index)
    {
      case 0:
        activityType = 1;
        break;
      case 1:
        activityType = 3;
        break;
      case 2:
        activityType = 5;
        break;
      default:
        activityType = 12;
        break;
    }
    return activityType;
  }

  @Override
  public String GetClassName()
  {
    return TAG;
  }

  @Override
  public boolean IsModelReady()
  {
    // Always reports not ready.
    return false;
  }

  public void OnInvalidCarbsInput()
  {
    // Shows a centred error dialog with a single OK button.
    String errorMessage = GetString("MSG_ERROR_VALID_CARBS");
    IStringList buttonList = mMobilePlatformFactory.CreateStringList();
    buttonList.AddItem(GetString("global_label_OK"));
    IDialogAttributes attributes = MobilePlatformFactoryLocator
      .GetMobilePlatformFactory().CreateDialogAttributes("", errorMessage,
        buttonList);
    attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

    view.ShowInvalidCarbsError(attributes);
  }

  public String GetNutritionDisplayValue(double millies)
  {
    long value = 0;
    IMutableString displayString = mMobilePlatformFactory
      .CreateMutableString();
    // For example, 12.6 rounds to 13 and becomes "13 " followed by the unit label. Types 6 and 4
    // use the calories label, type 5 the sodium label, and all other types grams of carbs.
    value = formatDataType.RoundOffToNearestLong(millies);
    String displayValue = formatDataType.FormatDouble(value, "0",
      true);
    switch (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType())
    {
      case 6:
      case 4:
        displayString.AppendString(displayValue).AppendString(" ")
          .AppendString(
            mMobilePlatformFactory.GetResourceProvider().GetString(
              "FoodDiaryView_label_CALORIES"));
        break;
      case 5:
        displayString.AppendString(displayValue).AppendString(" ")
          .AppendString(
            mMobilePlatformFactory.GetResourceProvider().GetString(
              "CustomFoodEntryView_label_MG_SODIUM"));
        break;
      default:
        displayString.AppendString(displayValue).AppendString(" ")
          .AppendString(
            mMobilePlatformFactory.GetResourceProvider().GetString(
              "FoodDiaryView_GRAM_PER_CARBS_UNIT"));
        break;
    }
    return displayString.ReturnString();
  }

  public String GetUnicodeValue(double yield)
  {
    double wholeValue = 0;
    int fractionValue = 0;
    String displayValue = null;
    String unicodeString = null;
    IMutableString displayString = mMobilePlatformFactory
      .CreateMutableString();
    // The whole part is truncated, then the remainder is scaled to thousandths and truncated too.
    // For example, 2.5 gives 2 and 500, which renders as "2" plus a glyph, while 0.25 gives only
    // the glyph because a whole part of 0 is left out.
    wholeValue = (int) yield;
    fractionValue = (int) ((yield - wholeValue) * 1000);
    unicodeString = getFractionGlyph(fractionValue);
    if (unicodeString != null)
    {
      if (wholeValue > 0)
      {
        displayValue = stringService.GetStringValueOfInt((int) wholeValue);
        displayString.AppendString(displayValue);
      }
      displayString.AppendString(unicodeString);
      return displayString.ReturnString();
    }
    // Remainders that are not eighths fall back to two decimals. For example, 1.3 gives 300, which
    // has no glyph, so the result is "1.30".
    return formatDataType.FormatDouble(yield, "0.00", true);
  }

  private String getFractionGlyph(int value)
  {
    // Matches only the seven eighths, from 125 to 875 thousandths, passing each glyph through
    // GetString; every other value returns null. Eighths are exact in binary floating point, so
    // truncation in GetUnicodeValue hits these values exactly.
    switch (value)
    {
      case 875:
        return GetString("\u215e");
      case 750:
        return GetString("\u00be");
      case 625:
        return GetString("\u215d");
      case 500:
        return GetString("\u00bd");
      case 375:
        return GetString("\u215c");
      case 250:
        return GetString("\u00bc");
      case 125:
        return GetString("\u215b");
    }
    return null;
  }

  /**
   * Returns the angle by which gauge meter should be rotated for the given
   * value, capped at 170 degrees
   */
  public float calculateMeterAngle(int carbValue)
  {
    // The slope is 35/30, about 1.1667 degrees per unit. A value of 0 gives 10 and 29 gives about
    // 43.8.
    if (carbValue < 30)
    {
      return (float) (10 + (carbValue - 0)
        * computeSlope(10, 45, 0, 30));

    }
    else if (carbValue >= 70)
    {
      // The slope is 90/40 = 2.25. A value of 70 gives 135 and 80 gives 157.5. Any value above
      // about 85.6 would pass 170, so it is clamped.
      float rotationAngle = (float) (45 + (carbValue - 30)
        * computeSlope(45, 135, 30, 70));
      if (rotationAngle > 170)
        rotationAngle = 170;
      return rotationAngle;

    }
    else
    {
      // The 30 to 69 band uses the same slope: 30 gives 45 and 50 gives 90.
      return (float) (45 + (carbValue - 30)
        * computeSlope(45, 135, 30, 70));
    }
  }

  @Override
  public void OnDestroy()
  {
    // Undoes both registrations from OnCreate, then drops references. Any handler called after
    // this will find null fields.
    unregisterForNotifications();
    logBookModelCollection.RemoveListModelChangeListener(this);
    view = null;
    diabetesQueryEnricher = null;
    firstMealEntry = null;
    secondMealEntry = null;
    thirdMealEntry = null;
    mealEntryList = null;
    mCurrentDMElogEntry = null;
    selectedEntry = null;
    waterEntry = null;
    originalWaterEntry = null;
    fruitsEntry = null;
    originalFruitsEntry = null;
    vegetablesEntry = null;
    originalVegetablesEntry = null;
    initialEntry = null;
    logBookModelCollection = null;
    logBookModel = null;
    foodDiaryModel = null;
    patientCarbTargets = null;
    observationDateTime = null;
    formatDataType = null;
    timeZoneProvider = null;
  }

  private double computeSlope(int y1, int y2, int x1, int x2)
  {
    // The cast happens before the division; in int arithmetic 35/30 would be 1 instead of about
    // 1.1667.
    return (double) (y2 - y1) / (x2 - x1);
  }

}
