/*
 * Turns one food item into serving-type, whole-number and fraction pickers, shows nutrient totals
 * for the picked amount, and on Done either writes the food into a log entry or hands it back to
 * the diary controller or meal planner. The constructor stores its inputs and calls OnCreate,
 * which may queue a food lookup and listens for notifications 157 and 158; OnViewLoaded then fills
 * the view according to launchMode and the item's ExternalSourceID. Each serving change runs
 * through selectFoodItem, which rescales nutrients, rebuilds the pickers and calls
 * showNutritionFacts, all sharing servingWeight, unitMultiplier and selectedFoodItem. Source 33
 * servings are downloaded through the view and grouped by serving name before OnViewUpdate
 * redraws. OnDestroy unregisters the listeners and clears the references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DomainToDtoObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.FoodItemDAO;
import com.selritra.mobile.diabetes.sync.daos.MealDAO;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CustomFoodServingTypeLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.NutritionItem;
import com.selritra.mobile.diabetes.viewmodel.meallogger.CalorieMamaServingModel;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IFoodServingSelectionView;

/**
 * Presenter for IFoodServingSelectionView that also listens on the notification center. It is
 * single-use: OnDestroy nulls view, foodItem and the picker lists, which other methods
 * dereference.
 */
public class FoodServingSelectionController extends Presenter implements INotificationListener {

    public static final String TAG = "FoodServingSelectionController";

    /**
     * Request id attached to the lookup queued by fireFoodSearchRequest.
     */
    public static final String REQUEST_ID_FOOD_SEARCH = "3";
    /**
     * Upper bound for the picker loop in buildServingPickers, which counts in quarter servings up
     * to 20, that is 80 steps, each multiplied by the item's ServingUnitConstant.
     */
    private final int maxServingQuantity = 20;
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private final int twoValue = 2;
    private final int threeValue = 3;

    /**
     * Whole-serving picker labels, rebuilt by buildServingPickers. The field stays null until the
     * first selectFoodItem call, which is why OnDoneButtonClick and updateNumberOfServings check
     * it.
     */
    private IStringList wholeNumberList;


    /**
     * Parallel lists for the fraction picker: label i, such as ¼, pairs with value i, 0.25. After
     * buildServingPickers, index 0 always holds "0" and 0.0.
     */
    private IStringList fractionLabelList;
    private IDoubleList fractionValueList;
    /**
     * servingWeight multiplies every per-unit nutrient and stays 1.0 unless a source 33 serving
     * sets it from servingWeightList. carbsAmount is the one-serving carb value last computed by
     * showNutritionFacts, and buildFoodItem records it for source 33.
     */
    private double servingWeight = 1.0, carbsAmount;
    /**
     * servingTypeIndex is -1 until a serving type is chosen. notificationState counts picker
     * alignments in selectPickerIndices, and notification 158 forces it to 3, which stops further
     * alignment.
     */
    private int servingTypeIndex = -1, notificationState = 0;
    /**
     * Extra nutrient factor. It is 1000 for a fresh source 33 serving in applyDiaryServingModel
     * and OnServingTypeSelected, and 1 once the item has a stored serving type or its servings
     * come from notification 157 or custom types. Cholesterol, sodium and potassium use it
     * squared.
     */
    private int unitMultiplier = 1000;
    private IStringService stringService;
    private String mobileSKey;
    /**
     * Serving type last shown. selectFoodItem resets both pickers to index 0 when the next
     * selected item's type differs from it.
     */
    private String lastServingType;
    /**
     * scaledFoodItem holds the nutrients of one serving, with no picker amount applied, for
     * buildFoodItem. selectedFoodItem is the serving currently displayed and receives the food id
     * and name on Done.
     */
    private ElogFoodItemDTO scaledFoodItem, selectedFoodItem;
    private IFoodServingSelectionView view;
    private ElogFoodItemDTO foodItem;
    private FoodDiaryController foodDiaryController;
    /**
     * Serving choices for the food. They are parsed from notification 157 for source 14, or taken
     * from the diary controller or the download callback for source 33.
     */
    private FatSecretServingModel servingModel;
    private AccessDetailsLookUpDTO accessDetails;
    /**
     * Set once the source 33 serving download succeeds, so OnViewLoaded no longer returns early to
     * start another download.
     */
    private boolean servingDetailsLoaded;
    private IFormatDataType formatDataType;
    /**
     * Observation time for entries written directly from this screen. OnCreate creates it only for
     * sources 26 and 27 outside meal details, and Done reassigns it for source 15 and for meal
     * planner mode.
     */
    private IDateTime selectedDateTime;
    /**
     * Four labels keyed LBL_BREAKFAST, LBL_LUNCH, LBL_DINNER and LBL_RT_SNACK at indices 0 to 3,
     * the indices used by activityTypeToMealIndex and mealIndexToActivityType.
     */
    private IStringList mealTypeList;
    private int mealTypeIndex;
    /**
     * Custom serving types read for source 15. Index i here matches index i of the serving type
     * picker and is used by OnServingTypeSelected.
     */
    private IWDObjectList customServingTypeList;
    private int launchMode;
    private long observationTimeMillis;
    private boolean isMealPlanner;

    /**
     * Launch modes passed to the constructor. Only LAUNCH_MODE_MEAL_DETAILS and
     * LAUNCH_MODE_MEAL_PLANNER are tested inside this class.
     */
    public static final int LAUNCH_MODE_SCAN_FOOD = 1;
    public static final int LAUNCH_MODE_SEARCH_FOOD = 2;
    public static final int LAUNCH_MODE_MEAL_DETAILS = 3;
    public static final int LAUNCH_MODE_RESTAURANT_HELPER = 4;
    public static final int LAUNCH_MODE_RECIPES = 5;
    public static final int LAUNCH_MODE_MEAL_PLANNER = 6;

    /**
     * Fields must be assigned before OnCreate runs, because OnCreate reads
     * foodItem.ExternalSourceID, launchMode and observationTimeMillis. isMealPlanner is a separate
     * flag from launchMode: it changes Done handling and picker resets whatever the launch mode.
     */
    public FoodServingSelectionController(IFoodServingSelectionView view, ElogFoodItemDTO foodItem,
                                          FoodDiaryController foodDiaryController,
                                          int launchMode, long observationTimeMillis,
                                          boolean isMealPlanner) {
        super(view);
        this.view = view;
        this.foodItem = foodItem;
        this.foodDiaryController = foodDiaryController;
        this.launchMode = launchMode;
        this.observationTimeMillis = observationTimeMillis;
        this.isMealPlanner = isMealPlanner;
        OnCreate();

    }

    /**
     * Runs from the constructor, before the view is loaded. It creates the services, reads the
     * mobile key and access details, may queue the source 14 lookup, prepares the date and meal
     * lists for sources 26 and 27, and registers the listeners.
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        // Empty fraction lists exist from here on, so fraction lookups have a list before the
        // first buildServingPickers replaces it.
        stringService = mMobilePlatformFactory.CreateStringService();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        fractionLabelList = mMobilePlatformFactory.CreateStringList();
        fractionValueList = mMobilePlatformFactory.CreateDoubleList();
        // The mobile key is kept for the custom serving type lookup in OnViewLoaded.
        mobileSKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();

        accessDetails = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetAccessDetails();

        // Source 14 servings are not in the item itself: the lookup is queued now, and the
        // servings JSON is applied later when notification 157 is received.
        boolean isSearchedFood = foodItem.ExternalSourceID == 14;
        if (isSearchedFood) {
            fireFoodSearchRequest();
        }

        // Date time selection is only needed for entry sources 26 and 27 outside meal details.
        if (launchMode != LAUNCH_MODE_MEAL_DETAILS && (foodItem.ExternalSourceID == 26
                || foodItem.ExternalSourceID == 27)) {
            // Meal planner uses the passed observation time instead of "now".
            if (launchMode == LAUNCH_MODE_MEAL_PLANNER && observationTimeMillis > 0) {
                selectedDateTime = mMobilePlatformFactory.CreateDateTime(observationTimeMillis);
            } else {
                selectedDateTime = mMobilePlatformFactory.CreateDateTime();
            }

            mealTypeList = createMealTypeList();
        }

        // Registered for the whole life of the presenter; OnDestroy removes both registrations.
        registerNotificationListeners();
    }

    /**
     * Fills the view once it exists. The path depends on launchMode and ExternalSourceID: date and
     * meal pickers for 26 and 27, a stored serving type, a download or the diary model for 33, and
     * custom serving types for 15.
     */
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // Same condition as in OnCreate, so when it holds, selectedDateTime and mealTypeList
        // already exist.
        boolean isDateTimePickerNeeded = launchMode != LAUNCH_MODE_MEAL_DETAILS && (foodItem.ExternalSourceID == 26
                || foodItem.ExternalSourceID == 27);

        if (isDateTimePickerNeeded) {
            // Skip date/time header for meal planner mode (but still show meal type).
            boolean isMealPlannerMode = launchMode == LAUNCH_MODE_MEAL_PLANNER
                    && observationTimeMillis > 0;

            // In meal planner mode the date is fixed by observationTimeMillis, so the header and
            // the day-step buttons are left out while the meal type is still shown.
            if (!isMealPlannerMode) {
                view.ShowDateTimeHeader();
                updateDateTimeDisplay();
                updatePreviousDateButton();
                updateNextDateButton();
            }

            // Initialize meal type from activity type (meal planner) or default.
            int defaultActivityType = (launchMode == LAUNCH_MODE_MEAL_PLANNER)
                    ? foodItem.ActivityTypeId : 1;
            // Activity types 1, 3, 5 and 12 map to indices 0 to 3. A launch outside the planner
            // always starts on type 1, which is index 0.
            int initialMealIndex = activityTypeToMealIndex(defaultActivityType);
            String mealTypeName = mealTypeList.GetItem(initialMealIndex);
            view.SetMealType(mealTypeName);
            mealTypeIndex = initialMealIndex;

            view.SetMealTypeList(mealTypeList, mealTypeIndex);
        }

        if (foodItem.Base64EncodedFoodItemImage != null) {
            view.SetFoodImage(foodItem.Base64EncodedFoodItemImage);
        }

        view.SetFoodName(foodItem.FoodName);
        // Reset to 1 before any picker is built, so the pickers step in plain quarter servings
        // unless a later branch recomputes the constant.
        foodItem.ServingUnitConstant = 1;

        // A stored ServingType means the food was logged before. The list offers only that type,
        // unitMultiplier is 1, and selectPickerIndices restores the consumed amount on the
        // pickers.
        if (!stringService.IsNullOrEmpty(foodItem.ServingType)) {
            unitMultiplier = 1;

            selectFoodItem(foodItem);
            selectPickerIndices(foodItem);

            // Only the stored type is offered until a later serving list from notification 157 or
            // the download replaces it.
            IStringList servingTypeList = mMobilePlatformFactory.CreateStringList();
            servingTypeList.AddItem(foodItem.ServingType);
            servingTypeIndex = 0;
            view.SetServingTypeList(servingTypeList, servingTypeIndex);
        }

        // For source 33 opened from meal details, servings must be downloaded first. Returning
        // here skips the rest until OnServingDetailsFromCalorieMamaSuccess calls OnViewUpdate.
        if (launchMode == LAUNCH_MODE_MEAL_DETAILS && foodItem.ExternalSourceID == 33) {
        	if(!servingDetailsLoaded) {
	            downloadCalorieMamaDetails();
	            return;
        	}
        }

        if (foodItem.ExternalSourceID == 15) {
            customServingTypeList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCustomFoodServingTypeListLookUpDAO().Read(mobileSKey, false);

            /* The serving types displayed to the user are saved in another temp variable and the actual 
             * serving type saved with the custom food entry is put to foodItem.ServingType.
             */
            IStringList servingTypedDisplayList = mMobilePlatformFactory.CreateStringList();
            CustomFoodServingTypeLookUpDTO customServingType;
            int index = 0;

            // index stays 0 when no custom type name matches the stored serving type; when several
            // match, the last one wins.
            for (int i = 0; i < customServingTypeList.Count(); i++) {
                customServingType = (CustomFoodServingTypeLookUpDTO) customServingTypeList.GetItem(i);
                servingTypedDisplayList.AddItem(customServingType.ServingTypeDisplayName);
                if (stringService.IsEqual(foodItem.ServingType, customServingType.ServingTypeName)) {
                    index = i;
                }
            }

            customServingType = (CustomFoodServingTypeLookUpDTO) customServingTypeList.GetItem(0);
            foodItem.ServingType = customServingType.ServingTypeName;

            // Custom foods use unitMultiplier 1, and the picker shows display names while the
            // stored type name is kept on foodItem.
            unitMultiplier = 1;
            view.SetServingTypeList(servingTypedDisplayList, index);
            selectFoodItem(foodItem);
            selectPickerIndices(foodItem);
        }

        // Source 33 takes the serving model already held by the diary controller.
        if (foodItem.ExternalSourceID == 33) {
            servingModel = foodDiaryController.servingModel;
            applyDiaryServingModel();
        }

        // In meal planner mode the label is left to selectFoodItem, which already calls
        // updateNumberOfServings in that mode.
        if (!isMealPlanner) {
            updateNumberOfServings();
        }
    }

    /**
     * Redraws after the source 33 serving download. It finds the stored serving type in the shared
     * model, recomputes the unit constant for it, reselects the item and then refreshes the
     * servings label; other sources only get the label refresh.
     */
    public void OnViewUpdate() {
        if (foodItem.ExternalSourceID == 33) {
            if (!stringService.IsNullOrEmpty(foodItem.ServingType)) {
                IStringList servingTypeList = foodDiaryController.servingModel.servingTypeList;
                // Case-insensitive match where the last matching index wins; with no match,
                // servingTypeIndex keeps its previous value.
                for(int i=0;i<foodDiaryController.servingModel.servingTypeList.Count();i++){
                    if(stringService.CompareToIgnoreCase(foodItem.ServingType, foodDiaryController.servingModel.servingTypeList.GetItem(i))==0){
                        servingTypeIndex = i;
                    }
                }
                // A stored entry keeps unitMultiplier at 1, unlike a fresh source 33 selection,
                // which uses 1000.
                unitMultiplier = 1;
                if(servingModel.servingTypeList.Count()>0){
                	foodItem.ServingUnitConstant = computeUnitConstant(servingModel.servingTypeList.GetItem(servingTypeIndex));
                }
               
                view.SetServingTypeList(servingTypeList, servingTypeIndex);
                selectFoodItem(foodItem);
                selectPickerIndices(foodItem);
            }
        }
        updateNumberOfServings();
    }

    /**
     * Shows nutrients for the new whole amount plus the current fraction value; an out-of-range
     * fraction index falls back to 0. Example: whole entry "2" with fraction index 2, value 0.5,
     * shows 2.5 servings.
     */
    public void OnWholeServingSelected(int selectedIndex) {
        int fractionIndex = 0;

        if (view.getFractionNumberPickerSelectedIndex() < fractionValueList.Count()) {
            fractionIndex = view.getFractionNumberPickerSelectedIndex();
        }

        String wholeValue = wholeNumberList.GetItem(selectedIndex);
        int wholeValueInteger = stringService.ParseInt(wholeValue);

        showNutritionFacts(wholeValueInteger, fractionValueList.GetItem(fractionIndex));
    }

    /**
     * Combines the picked fraction value with the current whole picker entry, or index 0 when that
     * guard fails, and shows the nutrients for the total.
     */
    public void OnFractionServingSelected(int selectedIndex) {
        int wholeNumberIndex = 0;
        
        if (view.getFractionNumberPickerSelectedIndex() < wholeNumberList.Count()) {
            wholeNumberIndex = view.getWholeNumberPickerSelectedIndex();
        }
        int wholeValueInteger = stringService.ParseInt(wholeNumberList.GetItem(wholeNumberIndex));

        showNutritionFacts(wholeValueInteger, fractionValueList.GetItem(selectedIndex));
    }

    /**
     * Switches to the serving type picked in the view. Picking the same index again is ignored,
     * except in meal planner mode, where applyFatSecretServings relies on this to force a
     * reselect.
     */
    public void OnServingTypeSelected(int selectedIndex) {

        if (selectedIndex == servingTypeIndex && !isMealPlanner) {
            return;
        }

        // Sources other than 15 need a loaded serving model with an item at the index; until then,
        // for example before notification 157 arrives, the selection is ignored.
        if ((foodItem.ExternalSourceID != 15)
                && (servingModel == null || servingModel.servingTypeList == null
                || servingModel.elogFoodItemList == null || selectedIndex >= servingModel.servingTypeList.Count())) {
            return;
        }

        servingTypeIndex = selectedIndex;
        // The label is cleared first; selectFoodItem then resets the pickers to 0 when the serving
        // type name changes.
        view.SetNumberOfServings("0");

        // Source 14 uses the list item at the same index, with unit constant 100 for a serving
        // named g in any case and 1 otherwise.
        if (foodItem.ExternalSourceID == 14) {
            ElogFoodItemDTO elogFoodItem = (ElogFoodItemDTO) servingModel.elogFoodItemList.GetItem(selectedIndex);
            elogFoodItem.ServingUnitConstant = computeUnitConstant(servingModel.servingTypeList.GetItem(selectedIndex));
            selectFoodItem(elogFoodItem);
        } else if (foodItem.ExternalSourceID == 33) {
            // Source 33 takes weight, item and name from the same index and sets unitMultiplier
            // back to 1000, so nutrients scale as for a fresh download rather than a stored entry.
            servingWeight = servingModel.servingWeightList.GetItem(selectedIndex);
            selectedFoodItem = (ElogFoodItemDTO) servingModel.elogFoodItemList.GetItem(selectedIndex);
            selectedFoodItem.ServingType = servingModel.servingTypeList.GetItem(selectedIndex);
            // carbsAmount is cleared here and recomputed by showNutritionFacts inside
            // selectFoodItem.
            carbsAmount = 0.00;
            unitMultiplier = 1000;
            selectedFoodItem.ServingUnitConstant = computeUnitConstant(servingModel.servingTypeList.GetItem(selectedIndex));
            selectFoodItem(selectedFoodItem);
        } else if (foodItem.ExternalSourceID != 26
                && foodItem.ExternalSourceID != 27) {
            // For the remaining sources other than 26 and 27, the chosen custom type name is
            // written to selectedFoodItem, and foodItem is reselected at a default serving size of
            // 1.
            if (selectedFoodItem != null) {
                CustomFoodServingTypeLookUpDTO customServingType = (CustomFoodServingTypeLookUpDTO) customServingTypeList.GetItem(selectedIndex);
                selectedFoodItem.ExternalSourceID = 15;
                selectedFoodItem.ServingType = customServingType.ServingTypeName;
                
                foodItem.DefaultServingSize = 1;
                selectFoodItem(foodItem);
            }
        }
    }

    /**
     * Returns 100 when the serving text equals g, ignoring case, and 1 otherwise. The result
     * scales the picker steps: with 100, each quarter becomes 25 whole units, so the whole picker
     * reads 0, 25, 50 up to 2000 and the fraction picker holds only 0.
     */
    private double computeUnitConstant(String servingTypeText) {
        double servingUnitConstant = 1.00;   // init the value by 1

        // Gram servings use a unit constant of 100.
        if (0 == stringService.CompareToIgnoreCase(servingTypeText, "g")) {
            servingUnitConstant = 100.00;
        }
        return servingUnitConstant;
    }

    /**
     * Builds scaledFoodItem, the nutrients of one serving of selectedFoodItem times servingWeight.
     * It ignores the picker amount, which buildFoodItem stores separately as ServingsConsumed.
     * Example: Calories 120 with servingWeight 0.5 gives 60.
     */
    private void calculateScaledNutrition() {
        scaledFoodItem = new ElogFoodItemDTO();

        scaledFoodItem.DefaultServingSize = selectedFoodItem.DefaultServingSize;
        scaledFoodItem.ServingType = selectedFoodItem.ServingType;
        scaledFoodItem.Calories = selectedFoodItem.Calories * servingWeight;
        scaledFoodItem.Fat = selectedFoodItem.Fat * servingWeight;
        scaledFoodItem.SaturatedFat = selectedFoodItem.SaturatedFat * servingWeight;
        scaledFoodItem.PolyUnSaturatedFat = selectedFoodItem.PolyUnSaturatedFat * servingWeight;
        scaledFoodItem.MonoUnSaturatedFat = selectedFoodItem.MonoUnSaturatedFat * servingWeight;
        scaledFoodItem.TransFat = selectedFoodItem.TransFat * servingWeight;
        scaledFoodItem.Cholestrol = selectedFoodItem.Cholestrol * servingWeight;
        scaledFoodItem.Sodium = selectedFoodItem.Sodium * servingWeight;
        scaledFoodItem.Potassium = selectedFoodItem.Potassium * servingWeight;
        scaledFoodItem.Carbs = selectedFoodItem.Carbs * servingWeight;
        scaledFoodItem.Fiber = selectedFoodItem.Fiber * servingWeight;
        scaledFoodItem.Sugar = selectedFoodItem.Sugar * servingWeight;
        scaledFoodItem.Protein = selectedFoodItem.Protein * servingWeight;
        scaledFoodItem.AddedSugars = selectedFoodItem.AddedSugars * servingWeight;

        // Calorie Mama values are additionally scaled by the unit multiplier
        // (cholesterol, sodium, potassium and added sugars twice)
        if (selectedFoodItem.ExternalSourceID == 33) {
            // Example with unitMultiplier 1000: Fat 0.004 and servingWeight 2 gives 0.008, then 8.
            // Sodium 0.0000005 times 2 times 1000 times 1000 gives 1. Calories are not multiplied.
            scaledFoodItem.Fat = scaledFoodItem.Fat * unitMultiplier;
            scaledFoodItem.SaturatedFat = scaledFoodItem.SaturatedFat * unitMultiplier;
            scaledFoodItem.PolyUnSaturatedFat = scaledFoodItem.PolyUnSaturatedFat * unitMultiplier;
            scaledFoodItem.MonoUnSaturatedFat = scaledFoodItem.MonoUnSaturatedFat * unitMultiplier;
            scaledFoodItem.TransFat = scaledFoodItem.TransFat * unitMultiplier;

            scaledFoodItem.Carbs = scaledFoodItem.Carbs * unitMultiplier;
            scaledFoodItem.Fiber = scaledFoodItem.Fiber * unitMultiplier;
            scaledFoodItem.Sugar = scaledFoodItem.Sugar * unitMultiplier;
            scaledFoodItem.Protein = scaledFoodItem.Protein * unitMultiplier;

            scaledFoodItem.Cholestrol = scaledFoodItem.Cholestrol * unitMultiplier * unitMultiplier;
            scaledFoodItem.Sodium = scaledFoodItem.Sodium * unitMultiplier * unitMultiplier;
            scaledFoodItem.Potassium = scaledFoodItem.Potassium * unitMultiplier * unitMultiplier;
            scaledFoodItem.AddedSugars = scaledFoodItem.AddedSugars * unitMultiplier * unitMultiplier;
        }

        // Negative results are clamped after scaling, so the values stored by buildFoodItem are
        // not negative.
        clampNegativeNutrients(scaledFoodItem);
    }

    @Override
    public void OnNotificationEvent(int NotificationID, IWDObject NotificationParam) {
        switch (NotificationID) {

            // The parameter is a string list whose item at index 1 is the servings JSON; it is
            // applied only for source 14 items.
            case 157:
                IStringList stringList = (IStringList) NotificationParam;
                if (foodItem.ExternalSourceID == 14) {
                    applyFatSecretServings(stringList.GetItem(oneValue));
                }
                break;

            case 158:
                // State 3 stops selectPickerIndices from realigning the pickers. The no-network
                // dialog appears only when there is no stored serving type to fall back on.
                notificationState=3;
                if (stringService.IsNullOrEmpty(foodItem.ServingType)) {
                    showInvalidServingDialog(GetString("global_message_NO_NETWORK"));
                }
                break;
        }
    }

    /**
     * Commits the picked amount. Without built pickers there is nothing to commit, and a zero
     * total shows an error. The meal planner gets only the amount and serving type back. Otherwise
     * the food goes into a log entry written here, or to the diary controller, or out as
     * notification 281.
     */
    public void OnDoneButtonClick() {
        if (wholeNumberList == null) {
            return;
        }

        if (wholeNumberList.Count() == 0) {
            return;
        }

        // Values are read by picker index, so the lists must match what the view currently shows.
        int wholeValueandZero = stringService.ParseInt(wholeNumberList.GetItem(view.getWholeNumberPickerSelectedIndex()));
        double fractionValueandZero = fractionValueList.GetItem(view.getFractionNumberPickerSelectedIndex());

        // Example: whole entry "2" and fraction value 0.75 give 2.75 servings consumed.
        double totalConsumedValue = wholeValueandZero + fractionValueandZero;
        if (totalConsumedValue == 0.0) {    
            String errorString = GetString("Serving_Selectnio_Invalid_quantity_LBL");
            showInvalidServingDialog(errorString);
            return;
        }

        if (isMealPlanner) {
            // The meal planner receives the total and the selected serving's type; nothing is
            // logged or saved here.
            view.ReturnMealPlannerServingSize(totalConsumedValue, selectedFoodItem.ServingType);
            return;
        }

        try {
            FoodItem item;
            // && binds tighter than ||. Outside meal details, the condition holds for sources 26
            // and 27, and for sources 14 and 15 only when there is no diary controller or it came
            // from the meal planner.
            boolean needsMealTypePicker = launchMode != LAUNCH_MODE_MEAL_DETAILS && (foodItem.ExternalSourceID == 26
                    || foodItem.ExternalSourceID == 27
                    || (foodItem.ExternalSourceID == 14
                    || foodItem.ExternalSourceID == 15)
                    && (foodDiaryController == null || foodDiaryController.mIsFromMealPlanner));

            if (needsMealTypePicker) {
                // Activity type comes from the food item for sources 14 and 15, otherwise from the meal type picker.
                int activityType = (foodItem.ExternalSourceID == 14
                        || foodItem.ExternalSourceID == 15)
                        ? foodItem.ActivityTypeId : mealIndexToActivityType(mealTypeIndex);

                DiabetesElogEntry targetEntry;
                
                // A source 15 custom food takes its time from observationTimeMillis and gets a
                // fresh UUID. saveNewFoodEntry then sends and stores the entry and queues and
                // stores the custom food.
                if (foodItem.ExternalSourceID == 15) {
                    selectedDateTime = mMobilePlatformFactory.CreateDateTime(observationTimeMillis);
                    
                    selectedFoodItem.FoodId = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
                    selectedFoodItem.FoodName = foodItem.FoodName;
                    selectedFoodItem.ExternalSourceID = foodItem.ExternalSourceID;
                    item = buildFoodItem(totalConsumedValue);
                    
                    targetEntry = getOrCreateMealEntry(activityType);
                    targetEntry.AddFoodItemToCarbs(item);
                    
                    saveNewFoodEntry(selectedFoodItem, targetEntry, activityType);
                } else {
                    targetEntry = getOrCreateMealEntry(activityType);

                    // For activity type 12 outside the meal planner, the entry found by
                    // getOrCreateMealEntry is replaced by one matched to the exact minute of
                    // selectedDateTime. If that entry has no carbs, a new entry is created for
                    // that time.
                    if (activityType == 12 && launchMode != LAUNCH_MODE_MEAL_PLANNER) {
                        targetEntry = getOrCreateEntryForDate(activityType, selectedDateTime);
                        if (targetEntry.GetCarbs() == null) {
                            long patientId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;
                            targetEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
                                    selectedDateTime, patientId, 1);
                            targetEntry.SetActivityTypeId(activityType);
                        }
                    }
                    
                    item = buildFoodItem(totalConsumedValue);
                    targetEntry.AddFoodItemToCarbs(item);
                    // The entry is queued to the server and then written locally, both after the
                    // food item was added to it.
                    sendElogEntryToServer(targetEntry);
                    addElogToDB(targetEntry);
                }
                
                // Both branches post notification 335 with the updated entry before leaving the
                // screen.
                postElogEntryNotification(targetEntry);
                view.NavigateToPreviousView();

            } else {
                // On the diary path, the picked serving takes the original food's id, name and
                // source. Custom foods are also handed to the diary controller as foodItemDto.
                selectedFoodItem.FoodId = foodItem.FoodId;
                selectedFoodItem.FoodName = foodItem.FoodName;
                selectedFoodItem.ExternalSourceID = foodItem.ExternalSourceID;
                if (selectedFoodItem.ExternalSourceID == 15) {
                    foodDiaryController.foodItemDto = selectedFoodItem;
                }
                item = buildFoodItem(totalConsumedValue);

                // Source 33 outside meal details is posted as notification 281 with the FoodItem.
                // Otherwise the item is added to the diary controller's current entry, which must
                // exist.
                if (launchMode != LAUNCH_MODE_MEAL_DETAILS && foodItem.ExternalSourceID == 33) {
                    mMobilePlatformFactory.GetNotificationCenter().PostNotification(281, item);
                    view.NavigateToPreviousView();
                } else {
                    foodDiaryController.mCurrentDMElogEntry.AddFoodItemToCarbs(item);
                    view.NavigateToFoodDetailsView();
                }
            }
        } catch (InvalidDataException e) {
            // InvalidDataException, declared by buildFoodItem, shows the invalid carbs dialog, and
            // the navigation calls above are not reached.
            OnInvalidCarbsInput();
        }
    }

    /**
     * Posts notification 335 with a dictionary of two keys: Rules_List, an int list of 3, 14 and
     * 17, and Elog_Data, the entry.
     */
    private void postElogEntryNotification(DiabetesElogEntry entry) {
        IStringWDObjectDictionary eventPayload = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        
        IIntList rules = mMobilePlatformFactory.CreateIntList();
        rules.AddItem(3);
        rules.AddItem(14);
        rules.AddItem(17);
        
        eventPayload.AddItem("Rules_List", rules);
        eventPayload.AddItem("Elog_Data", entry);

        mMobilePlatformFactory.GetNotificationCenter().PostNotification(
                        335,
                        eventPayload);
    }

    /**
     * Builds the FoodItem that gets logged. Nutrients come from scaledFoodItem, one serving, and
     * the picked amount goes into ServingsConsumed. Carbs are carbsAmount for source 33 and
     * selectedFoodItem.Carbs otherwise, floored at 0. Id, name, source and image come from
     * foodItem, not from the selected serving.
     */
    private FoodItem buildFoodItem(double totalConsumedValue) throws InvalidDataException {
        double carbValue = (foodItem.ExternalSourceID == 33) ? carbsAmount : selectedFoodItem.Carbs;
        carbValue = (carbValue < 0.0) ? 0.0 : carbValue;
        FoodItem item = new FoodItem(foodItem.FoodId, foodItem.FoodName, carbValue, foodItem.ExternalSourceID);

        item.SetCalories(scaledFoodItem.Calories);
        item.SetProtien(scaledFoodItem.Protein);
        item.SetFat(scaledFoodItem.Fat);
        item.SetSodium(scaledFoodItem.Sodium);
        item.SetFiber(scaledFoodItem.Fiber);
        item.SetSaturatedFat(scaledFoodItem.SaturatedFat);
        item.SetMonoUnSaturatedFat(scaledFoodItem.MonoUnSaturatedFat);
        item.SetPolyUnSaturatedFat(scaledFoodItem.PolyUnSaturatedFat);
        item.SetPotassium(scaledFoodItem.Potassium);
        item.SetSugar(scaledFoodItem.Sugar);
        item.SetTransFat(scaledFoodItem.TransFat);
        item.SetCholestrol(scaledFoodItem.Cholestrol);
        item.SetDefaultServingSize(scaledFoodItem.DefaultServingSize);
        item.SetServingsConsumed(totalConsumedValue);
        item.SetServingType(scaledFoodItem.ServingType);
        item.SetFoodItemImageId(foodItem.FoodImageId);
        item.SetAddedSugar(scaledFoodItem.AddedSugars);
        if (foodItem.Base64EncodedFoodItemImage != null) {
            item.SetFoodImage(foodItem.Base64EncodedFoodItemImage);
        }
        return item;
    }

    public void OnPickerDoneButtonClick() {
        updateNumberOfServings();
    }

    /**
     * Builds the servings label from picker texts, not values: the whole entry then the fraction
     * label, each skipped at index 0. With constant 1, indices 2 and 2 give "2½", indices 0 and 1
     * give "¼", and 0 and 0 give "0".
     */
    private void updateNumberOfServings() {
        IMutableString servingSelected = mMobilePlatformFactory.CreateMutableString();
        int index = view.getWholeNumberPickerSelectedIndex();
        // Whole number part of the serving
        if (index != 0) {
            if (wholeNumberList != null) {
                servingSelected.AppendString(wholeNumberList.GetItem(index));
            }
        }
        index = view.getFractionNumberPickerSelectedIndex();
        if (index != 0) {
            // Fraction part of the serving
            if (fractionLabelList != null) {
                servingSelected.AppendString(fractionLabelList.GetItem(index));
            }
        }

        String servingSelectedText = servingSelected.ReturnString();
        // Nothing selected shows "0"
        if (!stringService.IsNullOrEmpty(servingSelectedText)) {
            view.SetNumberOfServings(servingSelectedText);
        } else {
            view.SetNumberOfServings("0");
        }
    }

    /**
     * Both ids are registered on the same listener; OnNotificationEvent tells them apart.
     */
    private void registerNotificationListeners() {
        INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.RegisterNotificationListener(158, this);
        notificationCenter.RegisterNotificationListener(157, this);
    }

    /**
     * Removes the same two ids registered in OnCreate, so the notification center drops this
     * presenter.
     */
    private void unregisterNotificationListeners() {
        INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.UnRegisterNotificationListener(158, this);
        notificationCenter.UnRegisterNotificationListener(157, this);
    }

    /**
     * Queues a food lookup through the diabetes request queuer, with the URL from buildFoodGetUrl
     * and REQUEST_ID_FOOD_SEARCH as the request id.
     */
    private void fireFoodSearchRequest() {
        DynamicUrlDTO dynamicUrlDTO = new DynamicUrlDTO();
        dynamicUrlDTO.DynamicUrl = buildFoodGetUrl();
        dynamicUrlDTO.RequestId = REQUEST_ID_FOOD_SEARCH;
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).FireReadFoodItemSearchRequest(dynamicUrlDTO);
    }

    /**
     * Builds the lookup URL from NetRequestTypes.FATSECRET_API_URL, a question mark and the
     * parameters sorted and joined by buildQueryString. The first block builds the shared
     * parameters; the second copies them and adds method, food_id and region. Once sorted, they
     * read flag_default_serving, food_id, format, method, region.
     */
    private String buildFoodGetUrl() {

        IStringList unSortedQueryParameterList = mMobilePlatformFactory.CreateStringList();

        IMutableString queryString = mMobilePlatformFactory.CreateMutableString();
        IMutableString regionQueryString;
        {
            IMutableString tempQueryString = mMobilePlatformFactory.CreateMutableString();
            //flag_default_serving
            tempQueryString.AppendString("flag_default_serving=true");
            unSortedQueryParameterList.AddItem(tempQueryString.ReturnString());

            regionQueryString = mMobilePlatformFactory.CreateMutableString();
            //region
            regionQueryString.AppendString("region=");
            regionQueryString.AppendString(AppSupportResource.GetCountryCode());
            unSortedQueryParameterList.AddItem(regionQueryString.ReturnString());

            //format
            unSortedQueryParameterList.AddItem("format=json");
        }

        IStringList sortedQueryParameterList = mMobilePlatformFactory.CreateStringList();
        {
            for (int i = 0; i < unSortedQueryParameterList.Count(); i++) {
                sortedQueryParameterList.AddItem(unSortedQueryParameterList.GetItem(i));
            }
            IMutableString tempQueryString = mMobilePlatformFactory.CreateMutableString();
            //method
            sortedQueryParameterList.AddItem("method=food.get.v2");
            //food_id
            tempQueryString.AppendString("food_id=");
            tempQueryString.AppendString(foodItem.FoodId);
            sortedQueryParameterList.AddItem(tempQueryString.ReturnString());
            //region
            sortedQueryParameterList.AddItem(regionQueryString.ReturnString());
        }
        queryString.AppendString(NetRequestTypes.FATSECRET_API_URL);
        queryString.AppendString("?");

        queryString.AppendString(buildQueryString(sortedQueryParameterList));

        return queryString.ReturnString();
    }


    /**
     * Sorts the given list in place, so the caller's list is reordered, then joins the items with
     * &.
     */
    private String buildQueryString(IStringList queryList) {
        queryList.SortAphabetically();
        String aphabeticalSortedQueryString = joinStrings(queryList, "&");
        return aphabeticalSortedQueryString;
    }


    /**
     * Puts the separator only between items: a, b and c with & give a&b&c, and a single item comes
     * back alone.
     */
    private String joinStrings(IStringList queryList, String separatingString) {
        IMutableString concatenatedString = mMobilePlatformFactory.CreateMutableString();
        for (int i = 0; i < queryList.Count(); i++) {
            if (i > 0) {
                concatenatedString.AppendString(separatingString);
            }
            concatenatedString.AppendString(queryList.GetItem(i));
        }
        return concatenatedString.ReturnString();
    }

    /**
     * Rebuilds the three picker lists by stepping 0.25 up to 20 servings and multiplying each step
     * by ServingUnitConstant. Whole products become whole entries, products below 1 become
     * fractions, and others, such as 1.25 with constant 1, are dropped. Constant 1 gives wholes 0
     * to 20 and fractions 0, ¼, ½ and ¾.
     */
    private void buildServingPickers(ElogFoodItemDTO elogFoodItem) {
        wholeNumberList = mMobilePlatformFactory.CreateStringList();
        fractionLabelList = mMobilePlatformFactory.CreateStringList();
        fractionValueList = mMobilePlatformFactory.CreateDoubleList();

        // Servings are stepped in quarters
        double tempCountValue = 0.0;

        wholeNumberList.AddItem("0");

        // The step is added before use, so values run from 0.25 to 20.0 in 80 passes. Quarters are
        // exact in binary doubles, so for constants 1 and 100 the == 0 test holds for whole
        // products.
        while (tempCountValue < maxServingQuantity) {
            tempCountValue += 0.25;

            // Calculating the whole count value and fraction value
            int wholeValue = (int) (elogFoodItem.ServingUnitConstant * tempCountValue);
            // Whole number servings
            if ((elogFoodItem.ServingUnitConstant * tempCountValue) - wholeValue == 0) {
                wholeNumberList.AddItem(stringService.GetStringValueOfInt(wholeValue));
            }
            // Fractions below one serving
            else if((elogFoodItem.ServingUnitConstant * tempCountValue)<1) {
                
                fractionLabelList.AddItem(formatFraction(elogFoodItem.ServingUnitConstant * tempCountValue));
                fractionValueList.AddItem((elogFoodItem.ServingUnitConstant * tempCountValue));
            }
        }

        // With no fraction below one, as with constant 100, a single 0 entry is added so both
        // lists still have an index 0.
        if (fractionLabelList.Count() == 0) {
            fractionLabelList.AddItem("0");
            fractionValueList.AddItem(0.0);
        } else {
            // Otherwise 0 is put first in the labels, and the values are copied into a new list
            // after 0.0, keeping label i and value i aligned.
            fractionLabelList.AddItemAtIndex("0", 0);

            // Moving all the decimal values by one index so as to add 0.00 
            IDoubleList doubleList = mMobilePlatformFactory.CreateDoubleList();
            doubleList.AddItem(0.0);

            for (int i = 0; i < fractionValueList.Count(); i++) {
                doubleList.AddItem(fractionValueList.GetItem(i));
            }
            fractionValueList.RemoveAll();
            fractionValueList = doubleList;
        }
    }
    
    /* 
     * The method takes the decimal value(i) passed as argument and formats it
     * and return the string with proper formatting
     */
    private String formatFraction(double i) {
        int wholePart = (int) i;
        
        // Fractional part in thousandths, truncated.
        int decimalPart = (int) ((i - wholePart) * 1000);

        String fractionSymbol = getFractionSymbol(decimalPart);

        if (fractionSymbol != null) {
            IMutableString formattedFraction = mMobilePlatformFactory.CreateMutableString();
            IStringService stringService = mMobilePlatformFactory.CreateStringService();

            if (wholePart > 0) {
                formattedFraction.AppendString(stringService.GetStringValueOfInt(wholePart));
            }
            formattedFraction.AppendString(fractionSymbol);

            return formattedFraction.ReturnString();
        }
        
        return formatDataType.FormatDouble(i, "0.00", true);
    }
    
    /* 
     * The method returns the fraction symbol corresponding to the decimal value(i)
     * passed during invocation  
     */
    private String getFractionSymbol(int decimalPart) {
        switch (decimalPart) {
            case 125: return GetString("\u215B");  /* ⅛ */
            case 250: return GetString("\u00BC");  /* ¼ */
            case 375: return GetString("\u215C");  /* ⅜ */
            case 500: return GetString("\u00BD");  /* ½ */
            case 625: return GetString("\u215D");  /* ⅝ */
            case 750: return GetString("\u00BE");  /* ¾ */
            case 875: return GetString("\u215E");  /* ⅞ */
            default:  return null;
        }
    }

    /* 
     * This method is used to select the correct serving index in the picker in case 
     * where there is an old entry which is added to meal. So in the picker we should select 
     * the fractions and whole numbers index same as the fractions and whole numbers 
     * in old entry. 
     */
    private void selectPickerIndices(ElogFoodItemDTO elogFoodItem) {
        // A null item changes nothing. Example: ServingsConsumed 2.5 splits into whole 2 and
        // fraction 0.5, and each picker moves to the first entry equal to its part; a fraction not
        // in the list, such as 0.3, leaves that picker where it is.
        if(elogFoodItem ==null){
            return;
        }
        // When the serving type matches the food item's own serving type, the picker
        // shows the fractions and whole numbers of the consumed servings.
        if (0 == stringService.CompareToIgnoreCase(elogFoodItem.ServingType, foodItem.ServingType)) {
            // Calculations
            int tempWholeValue = (int) (foodItem.ServingsConsumed);
            // Case of fraction is 0.xyz
            double tempFractionValue = foodItem.ServingsConsumed - tempWholeValue;
            // notificationState is 3 after a download error, then the picker is left unchanged
            if(notificationState<=twoValue){
            	// Outside the meal planner the counter rises on each pass, so alignment happens at
            	// most three times, for states 0, 1 and 2. Later reselections keep the positions
            	// the user set.
            	if (!isMealPlanner) {
                    notificationState++;
                }
                for (int i = 0; i < fractionValueList.Count(); i++) {
                    if (tempFractionValue == fractionValueList.GetItem(i)) {
                        view.SetFractionNumberPickerToIndex(i);
                        break;
                    }
                }

                for (int i = 0; i < wholeNumberList.Count(); i++) {
                    if (tempWholeValue == stringService.ParseInt(wholeNumberList.GetItem(i))) {
                        view.SetWholeNumberPickerToIndex(i);
                        break;
                    }
                }
            }
        } else if (isMealPlanner && wholeNumberList != null && wholeNumberList.Count() > 1) {
            // Only reset if different serving type was selected.
            view.SetWholeNumberPickerToIndex(1);
            view.SetFractionNumberPickerToIndex(0);
        }
    }

    /**
     * Applies the servings JSON from notification 157. The view parses it into servingModel, a
     * stored serving type is looked up by exact match, the type list is shown, and the matching
     * item is selected with unitMultiplier 1.
     */
    private void applyFatSecretServings(String servingsJSON) {
        servingModel = view.getFatSecretServingModel(servingsJSON);
        // Select 1st food item from the list
        ElogFoodItemDTO elogFoodItem = findFoodItemByServingType(servingModel.servingTypeList.GetItem(0));

        // Finding the serving index from servings list
        if (!stringService.IsNullOrEmpty(foodItem.ServingType)) {
            int index;
            for (index = 0; index < servingModel.servingTypeList.Count(); index++) {
                if (stringService.IsEqual(foodItem.ServingType, servingModel.servingTypeList.GetItem(index))) {
                    // When the previous serving type matches 
                    elogFoodItem = findFoodItemByServingType(servingModel.servingTypeList.GetItem(index)); 
                    selectPickerIndices(elogFoodItem);
                    servingTypeIndex = index;
                    break;
                }
            }
            view.SetServingTypeList(servingModel.servingTypeList, index);
        } else {
            // For search food
            view.SetServingTypeList(servingModel.servingTypeList, 0);
        }
        // The meal planner always reselects, using index 0 when no stored type matched;
        // OnServingTypeSelected skips its same-index shortcut in this mode.
        if (isMealPlanner) {
            if (servingTypeIndex < 0) {
                servingTypeIndex = 0;
            }
            OnServingTypeSelected(servingTypeIndex);
        }
        // A missing serving unit constant defaults to 1
        if (!(elogFoodItem.ServingUnitConstant > 0.0)) {
            // The negated comparison also replaces NaN, not only zero and negative values.
            elogFoodItem.ServingUnitConstant = 1.00; 
        }
        unitMultiplier = 1;
        selectFoodItem(elogFoodItem);
    }

    /**
     * Loads the source 33 servings held by the diary controller; with no serving types nothing is
     * selected. Weight comes from the first serving, unitMultiplier is 1000, and a stored serving
     * type is matched exactly before the item's ServingType is set to the list entry.
     */
    private void applyDiaryServingModel() {
        servingModel = foodDiaryController.servingModel;
        if (servingModel.servingTypeList.Count() > 0) {
            int index = 0;
            ElogFoodItemDTO elogFoodItem = findFoodItemByServingType(servingModel.servingTypeList.GetItem(0));
            servingWeight = servingModel.servingWeightList.GetItem(0);
            elogFoodItem.ServingUnitConstant = computeUnitConstant(elogFoodItem.ServingType);
            unitMultiplier = 1000;

            // Finding the serving index from servings list
            if (!stringService.IsNullOrEmpty(foodItem.ServingType)) {
                for (; index < servingModel.servingTypeList.Count(); index++) {
                    if (stringService.IsEqual(foodItem.ServingType, servingModel.servingTypeList.GetItem(index))) {
                        // When the previous serving type matches 
                        elogFoodItem = findFoodItemByServingType(servingModel.servingTypeList.GetItem(index));
                        selectPickerIndices(elogFoodItem);
                        break;
                    }
                }
                // The loop ends at Count when nothing matched; index 0 keeps both the view
                // selection and the type name in range.
                if (index == servingModel.servingTypeList.Count()) {
                    index = 0;
                }
                elogFoodItem.ServingType = servingModel.servingTypeList.GetItem(index);
                view.SetServingTypeList(servingModel.servingTypeList, index);
            } else {
                // For Calorie Mama
                view.SetServingTypeList(servingModel.servingTypeList, 0);
                elogFoodItem.ServingType = servingModel.servingTypeList.GetItem(0);
            }

            selectFoodItem(elogFoodItem);
        }
    }

    /**
     * Returns the serving model in use, which is null after OnDestroy.
     */
    public FatSecretServingModel getFatSecretServingModel() {
        return servingModel;
    }

    // This method is used to show all the nutrients information to the user.
    private void selectFoodItem(ElogFoodItemDTO elogFoodItem) {
        // Updating the class level field
        selectedFoodItem = elogFoodItem;
        
        // Order matters. Nutrients for one serving are computed first, then the pickers are
        // rebuilt from this item's ServingUnitConstant, and only then are the picker positions
        // read back.
        calculateScaledNutrition();
        buildServingPickers(elogFoodItem);
        
        // After OnDestroy the view is null, so only the internal state is refreshed.
        if (view != null) {
            view.SetFractionPicker(fractionLabelList);
            view.SetWholeNumberPicker(wholeNumberList);
            
            // The first selection only records the type; a later change of type name resets both
            // pickers to index 0.
            if (stringService.IsNullOrEmpty(lastServingType)) {
                lastServingType = selectedFoodItem.ServingType;
            } else if (!stringService.IsEqual(lastServingType, selectedFoodItem.ServingType)) {
                lastServingType = selectedFoodItem.ServingType;
                view.SetWholeNumberPickerToIndex(0);
                view.SetFractionNumberPickerToIndex(0);
            }
            
            // Only for meal planner, whenever serving type is changed 
            // the serving size has to be reset to 1
            if (isMealPlanner) {
            	selectPickerIndices(elogFoodItem);
            	updateNumberOfServings();
            }
            
            // Reads the current picker positions, possibly just reset, and shows the nutrients for
            // that amount.
            double fractionValue = fractionValueList.GetItem(view.getFractionNumberPickerSelectedIndex());
            int wholeValue = stringService.ParseInt(wholeNumberList.GetItem(view.getWholeNumberPickerSelectedIndex()));
            showNutritionFacts(wholeValue, fractionValue);
        }
    }

    /**
     * Linear exact search of servingModel.elogFoodItemList. With no match it returns the last item
     * checked, and null only for an empty list.
     */
    private ElogFoodItemDTO findFoodItemByServingType(String servingType) {
        ElogFoodItemDTO elogFoodItem = null;
        for (int i = 0; i < servingModel.elogFoodItemList.Count(); i++) {
            elogFoodItem = (ElogFoodItemDTO) servingModel.elogFoodItemList.GetItem(i);
            if (stringService.IsEqual(elogFoodItem.ServingType, servingType)) {
                return elogFoodItem;
            }
        }
        return elogFoodItem;
    }

    // This method is to show all the nutrients information depending on the value selected by the user from
    // the whole number picker and fraction number picker.
    private void showNutritionFacts(int selectedWholeNumber, double selectedFractionNumber) {
        // Nutrients are treated as per DefaultServingSize: picking 3 for a serving size of 2 gives
        // a factor of 1.5.
        double totalServingSelectedNumber = (selectedWholeNumber + selectedFractionNumber) / selectedFoodItem.DefaultServingSize;

        ElogFoodItemDTO tempElogFoodItem = new ElogFoodItemDTO();
        // Each nutrient is the per-unit value times servingWeight and unitMultiplier, squared for
        // cholesterol, sodium and potassium, then times the factor; calories skip unitMultiplier.
        // Fats and fiber go through scaleNutrientWithFraction and the others through
        // scaleNutrient.
        tempElogFoodItem.Calories = scaleNutrient(selectedFoodItem.Calories * servingWeight, totalServingSelectedNumber);
        tempElogFoodItem.Fat = scaleNutrientWithFraction(selectedFoodItem.Fat * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.SaturatedFat = scaleNutrientWithFraction(selectedFoodItem.SaturatedFat * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.PolyUnSaturatedFat = scaleNutrientWithFraction(selectedFoodItem.PolyUnSaturatedFat * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.MonoUnSaturatedFat = scaleNutrientWithFraction(selectedFoodItem.MonoUnSaturatedFat * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.TransFat = scaleNutrientWithFraction(selectedFoodItem.TransFat * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.Cholestrol = scaleNutrient(selectedFoodItem.Cholestrol * servingWeight * unitMultiplier * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.Sodium = scaleNutrient(selectedFoodItem.Sodium * servingWeight * unitMultiplier * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.Potassium = scaleNutrient(selectedFoodItem.Potassium * servingWeight * unitMultiplier * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.Carbs = scaleNutrient(selectedFoodItem.Carbs * servingWeight * unitMultiplier, totalServingSelectedNumber);	
        // carbsAmount keeps the carbs of one serving, without the picker factor, for
        // buildFoodItem.
        carbsAmount = selectedFoodItem.Carbs * servingWeight * unitMultiplier;
        tempElogFoodItem.Fiber = scaleNutrientWithFraction(selectedFoodItem.Fiber * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.Sugar = scaleNutrient(selectedFoodItem.Sugar * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.Protein = scaleNutrient(selectedFoodItem.Protein * servingWeight * unitMultiplier, totalServingSelectedNumber);
        tempElogFoodItem.AddedSugars = scaleNutrient(selectedFoodItem.AddedSugars * servingWeight * unitMultiplier, totalServingSelectedNumber);

        // Negative values pass through the scale helpers unchanged and are clamped here before
        // display.
        clampNegativeNutrients(tempElogFoodItem);

        view.ShowTotalNutritionFacts(tempElogFoodItem);
        IWDObjectList nutritionInfoList = buildNutritionItems(tempElogFoodItem);
        view.SetNutrientsHeader(nutritionInfoList);
    }

    /**
     * Chooses the summary nutrients by application type. Types 1 to 3 show calories, fat, protein
     * and carbs; 4 and 5 show calories, saturated fat and sodium in milligrams; 6 shows calories,
     * carbs, protein and fat. Any other type returns an empty list.
     */
    private IWDObjectList buildNutritionItems(ElogFoodItemDTO tempElogFoodItem) {
        IWDObjectList nutritionInfoList = mMobilePlatformFactory.CreateWDObjectList();
        NutritionItem calories, fat, protein, carbs, saturatedFat, sodium;

        switch (mMobilePlatformFactory.GetApplicationType()) {
            case 1:
            case 2:
            case 3:
                calories = new NutritionItem(GetString("global_label_CALORIES"), tempElogFoodItem.Calories);
                fat = new NutritionItem(GetString("global_label_FAT"), tempElogFoodItem.Fat, GetString("global_label_GRAM_ABBREVIATED"));
                protein = new NutritionItem(GetString("global_label_PROTEIN"), tempElogFoodItem.Protein, GetString("global_label_GRAM_ABBREVIATED"));
                carbs = new NutritionItem(GetString("global_label_CARBS"), tempElogFoodItem.Carbs, GetString("global_label_GRAM_ABBREVIATED"));
                nutritionInfoList.AddItem(calories);
                nutritionInfoList.AddItem(fat);
                nutritionInfoList.AddItem(protein);
                nutritionInfoList.AddItem(carbs);
                break;
            case 4:
            case 5:
                calories = new NutritionItem(GetString("global_label_CALORIES"), tempElogFoodItem.Calories);
                saturatedFat = new NutritionItem(GetString("global_label_SATURATED_FAT"), tempElogFoodItem.SaturatedFat, GetString("global_label_GRAM_ABBREVIATED"));
                sodium = new NutritionItem(GetString("global_label_SODIUM"), tempElogFoodItem.Sodium, GetString("global_label_MILLIGRAM_ABBREVIATED"));

                nutritionInfoList.AddItem(calories);
                nutritionInfoList.AddItem(saturatedFat);
                nutritionInfoList.AddItem(sodium);
                break;
            case 6:
                calories = new NutritionItem(GetString("global_label_CALORIES"), tempElogFoodItem.Calories);
                carbs = new NutritionItem(GetString("global_label_CARBS"), tempElogFoodItem.Carbs, GetString("global_label_GRAM_ABBREVIATED"));
                protein = new NutritionItem(GetString("global_label_PROTEIN"), tempElogFoodItem.Protein, GetString("global_label_GRAM_ABBREVIATED"));
                fat = new NutritionItem(GetString("global_label_FAT"), tempElogFoodItem.Fat, GetString("global_label_GRAM_ABBREVIATED"));

                nutritionInfoList.AddItem(calories);
                nutritionInfoList.AddItem(carbs);
                nutritionInfoList.AddItem(protein);
                nutritionInfoList.AddItem(fat);
                break;
        }
        return nutritionInfoList;
    }

    /**
     * Changes the given item in place; it is used both on scaledFoodItem and on the displayed
     * totals.
     */
    private void clampNegativeNutrients(ElogFoodItemDTO item) {
        if (item.Fat < 0.00)
            item.Fat = 0.00;
        if (item.SaturatedFat < 0.00)
            item.SaturatedFat = 0.00;
        if (item.PolyUnSaturatedFat < 0.00)
            item.PolyUnSaturatedFat = 0.00;
        if (item.MonoUnSaturatedFat < 0.00)
            item.MonoUnSaturatedFat = 0.00;
        if (item.TransFat < 0.00)
            item.TransFat = 0.00;
        if (item.Carbs < 0.00)
            item.Carbs = 0.00;
        if (item.Fiber < 0.00)
            item.Fiber = 0.00;
        if (item.Sugar < 0.00)
            item.Sugar = 0.00;
        if (item.Protein < 0.00)
            item.Protein = 0.00;
        if (item.Cholestrol < 0.00)
            item.Cholestrol = 0.00;
        if (item.Sodium < 0.00)
            item.Sodium = 0.00;
        if (item.Potassium < 0.00)
            item.Potassium = 0.00;
        if (item.Calories < 0.00)
            item.Calories = 0.00;
        if (item.AddedSugars < 0.00)
            item.AddedSugars = -1.0;
    }

    /**
     * A negative value is returned as it is, not multiplied; any other value is multiplied and
     * then passed to roundToTwoDecimals.
     */
    private double scaleNutrient(double value, double multiplier) {
        return value < 0.0 ? value : roundToTwoDecimals(value * multiplier);
    }

    /**
     * Keeps the whole part and rounds the rest with roundServingFraction: 3.8 gives 4.0, 3.6 gives
     * 3.5 and 3.2 gives 3.0. The int cast truncates, which is exact here because negative values
     * return early.
     */
    private double scaleNutrientWithFraction(double value, double multiplier) {
        if (value < 0.0)
            return value;
        double total = value * multiplier;
        double wholePart = (int) total;
        double fractionPart = total - wholePart;
        return wholePart + roundServingFraction(fractionPart);
    }

    /**
     * Formats the value with the pattern 0.00 and converts it back to a double through
     * formatDataType.
     */
    private double roundToTwoDecimals(double value) {
        return formatDataType.FormatDoubleToDouble(value, "0.00");
    }

    /**
     * One-button failure dialog with the given message, used for a zero amount and for
     * notification 158 when no serving type is stored.
     */
    private void showInvalidServingDialog(String errorString) {
        IStringList buttonNamesList = mMobilePlatformFactory.CreateStringList();
        buttonNamesList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", errorString, buttonNamesList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowInvalidServingSelectionDialog(dialogAttributes);
    }

    private void downloadCalorieMamaDetails() {

        // Only a source 33 item with an image starts the download. The Base64 image is decoded to
        // bytes and passed to the view with the food name; without an image nothing is requested.
        if (foodItem.ExternalSourceID == 33
                && foodItem.Base64EncodedFoodItemImage != null) {

            byte[] image = formatDataType.DecodeBase64EncodedString(foodItem.Base64EncodedFoodItemImage);
            view.DownloadServingDetailsFromCalorieMama(image, foodItem.FoodName);
        }
    }

    /*
      * This method is called from the view when the call to calorie mama is successful.
     */

    public void OnServingDetailsFromCalorieMamaSuccess(FatSecretServingModel servingModel) {
        this.servingModel = servingModel;
        // Makes a later OnViewLoaded pass skip the download branch.
        servingDetailsLoaded = true;
        // The model is shared with the diary controller before grouping because
        // groupCalorieMamaServings reads it from there. OnViewUpdate then redraws from the grouped
        // lists.
        foodDiaryController.servingModel = servingModel;
        groupCalorieMamaServings();
        OnViewUpdate();
    }

    public void OnServingDetailsFromCalorieMamaFailure() {
        showFoodNotFoundDialog();
    }

    public void OnNetworkNotAvailable() {
        showNoNetworkDialog();
    }

    // This method is used to group all the servings of calorie mama by their name.
    private void groupCalorieMamaServings() {
        FatSecretServingModel servingModel = foodDiaryController.servingModel;
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        IStringWDObjectDictionary servingDictionary = mMobilePlatformFactory.CreateStringWDObjectDictionary();

        double servingAmount, servingMultiplicationFactor;
        String servingType;
        boolean isPresent;
        IWDObjectList servingWDObjectList;
        IStringList list;
        IMutableString str;

        // Each serving text is split on spaces, and entries whose first word is not a number are
        // dropped. Example: "2 cup" gives amount 2 and type "cup".
        for (int i = 0; i < servingModel.servingTypeList.Count(); i++) {
            list = stringService.SplitString(servingModel.servingTypeList.GetItem(i), " ");
            // Check that if serving amount i.e first string in the servings type string is number or not
            if (stringService.IsNumber(list.GetItem(0))) {
                servingAmount = stringService.ParseDouble(list.GetItem(0));
                str = mMobilePlatformFactory.CreateMutableString();
                // Now creating the servingtype by concatenating the values present in servingTypeList
                // for e.g 1 cup slice, the first string "1" i.e serving amount is removed and then
                // by adding the other remaining string in the string list we'll get the serving type for e.g cup slice.
                for (int iterator = 1; iterator < list.Count(); iterator++) {
                    str.AppendString(list.GetItem(iterator));
                    if (iterator != list.Count() - 1) {
                        str.AppendString(" ");
                    }
                }
                servingType = str.ReturnString();

                // A type containing a comma is passed through RemoveLastOccurence with ",".
                if (stringService.IsContains(servingType, ",")) {
                    servingType = stringService.RemoveLastOccurence(servingType, ",");
                }

                servingMultiplicationFactor = servingModel.servingWeightList.GetItem(i);
                ElogFoodItemDTO elogfoodItem = (ElogFoodItemDTO) servingModel.elogFoodItemList.GetItem(i);

                // This is the case where i is pointing to the first position in the servingTypeList or elogfoodItemList.
                if (i == 0) {
                    CalorieMamaServingModel calorieMamaServingModel = new CalorieMamaServingModel();
                    calorieMamaServingModel.servingAmount = servingAmount;
                    calorieMamaServingModel.servingMultiplicationFactor = servingMultiplicationFactor;
                    elogfoodItem.DefaultServingSize = servingAmount;
                    elogfoodItem.ServingType = servingType;
                    calorieMamaServingModel.elogFoodItemDTO = elogfoodItem;
                    servingDictionary.AddItem(servingType, calorieMamaServingModel);
                } else {
                    // A later entry of a known type keeps the smaller amount. "2 cup" at factor
                    // 0.5 followed by "1 cup" at 0.25 leaves key cup with amount 1, factor 0.25
                    // and DefaultServingSize 1, but with the item of the first entry.
                    isPresent = false;
                    for (int iterator = 0; iterator < servingDictionary.GetKeys().Count(); iterator++) {
                        if (stringService.IsEqual(servingDictionary.GetKeys().GetItem(iterator), servingType)) {
                            CalorieMamaServingModel calorieMamaServingModel = (CalorieMamaServingModel) servingDictionary.GetItem(servingType);
                            isPresent = true;
                            // Check whether the existing serving size amount is greater than the serving size amount of the string taken from the list.
                            // If the the condition is true, then we'll replace the earlier(greater) serving size with smaller one.
                            if (servingAmount < calorieMamaServingModel.servingAmount) {
                                calorieMamaServingModel.servingAmount = servingAmount;
                                calorieMamaServingModel.servingMultiplicationFactor = servingMultiplicationFactor;
                                calorieMamaServingModel.elogFoodItemDTO.DefaultServingSize = servingAmount;
                                servingDictionary.AddItem(servingType, calorieMamaServingModel);
                            }
                        }
                    }
                    // A new type starts its own group with this entry's item, amount and factor.
                    if (!isPresent) {
                        CalorieMamaServingModel calorieMamaServingModel = new CalorieMamaServingModel();
                        calorieMamaServingModel.servingAmount = servingAmount;
                        calorieMamaServingModel.servingMultiplicationFactor = servingMultiplicationFactor;
                        elogfoodItem.DefaultServingSize = servingAmount;
                        elogfoodItem.ServingType = servingType;
                        calorieMamaServingModel.elogFoodItemDTO = elogfoodItem;
                        servingDictionary.AddItem(servingType, calorieMamaServingModel);
                    }
                }
            }
        }

        // The model's three lists are rebuilt in dictionary key order, so type i, weight i and
        // item i stay aligned for OnServingTypeSelected.
        servingWDObjectList = mMobilePlatformFactory.CreateWDObjectList();
        servingModel.servingWeightList = mMobilePlatformFactory.CreateDoubleList();

        for (int iterator = 0; iterator < servingDictionary.GetKeys().Count(); iterator++) {
            CalorieMamaServingModel calorieMamaServingModel = (CalorieMamaServingModel) servingDictionary.GetItem(servingDictionary.GetKeys().GetItem(iterator));
            servingModel.servingWeightList.AddItem(calorieMamaServingModel.servingMultiplicationFactor);
            servingWDObjectList.AddItem(calorieMamaServingModel.elogFoodItemDTO);
        }

        servingModel.servingTypeList = servingDictionary.GetKeys();
        servingModel.elogFoodItemList = servingWDObjectList;
        foodDiaryController.servingModel = servingModel;
    }

    /**
     * Failure dialog for a failed serving download, shown through ShowFoodNameInvalidDialog.
     */
    private void showFoodNotFoundDialog() {
        String errorString = GetString("FoodDiaryView_NO_Serving_FOUND_ERROR_TEXT");
        IStringList buttonNamesList =mMobilePlatformFactory.CreateStringList();
        buttonNamesList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", errorString, buttonNamesList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowFoodNameInvalidDialog(dialogAttributes);
    }

    /**
     * Same failure dialog as above, with the no-network message.
     */
    private void showNoNetworkDialog() {
        String errorString = GetString("global_message_NO_NETWORK");
        IStringList buttonNamesList =mMobilePlatformFactory.CreateStringList();
        buttonNamesList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", errorString, buttonNamesList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowFoodNameInvalidDialog(dialogAttributes);
    }

    // Update the date and time display
    private void updateDateTimeDisplay() {
        // Shows selectedDateTime as a date and a time using the localized formats. Country code DE
        // with a 24-hour device clock adds Uhr after the time.
        String formattedDate = formatDataType.FormatDateTime(selectedDateTime,
                GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), null, 0);
        view.SetDate(formattedDate);

        String formattedTime = formatDataType.FormatDateTime(selectedDateTime,
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                null, 0);
        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")&&
                mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
            formattedTime += " Uhr";
        }
        view.SetTime(formattedTime);
    }

    /**
     * Steps one calendar day back and refreshes both step buttons, since both limits are checked
     * against the new date.
     */
    public void OnPreviousDateClick() {
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(
                selectedDateTime, null, 0);
        calendar.AddDaysOfYear(-1);
        selectedDateTime = calendar.GetDateTime();
        updateDateTimeDisplay();
        updateNextDateButton();
        updatePreviousDateButton();
    }

    /**
     * Steps one calendar day forward and refreshes the display and both limits.
     */
    public void OnNextDateClick() {
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(
                selectedDateTime, null, 0);
        calendar.AddDaysOfYear(1);
        selectedDateTime = calendar.GetDateTime();
        updateDateTimeDisplay();
        updatePreviousDateButton();
        updateNextDateButton();
    }

    /**
     * The lower limit is the start of the week containing the day 30 days before now, with the
     * time cleared. A date at or before it disables the back button.
     */
    private void updatePreviousDateButton() {
        IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(
                currentDateTime, null, 0);
        calendar.AddDaysOfYear(-30);

        calendar.SetDateTime(calendar.GetStartDateTimeOfWeek());
        IDateTime minDateTime = calendar.GetDateWithOutTime();

        if (selectedDateTime.GetTimeInMilliseconds() <= minDateTime.GetTimeInMilliseconds()) {
            view.DisableDatePreviousButton();
        } else {
            view.EnableDatePreviousButton();
        }
    }

    /**
     * Any time at or after the start of today disables the next button, so stepping can't go past
     * today.
     */
    private void updateNextDateButton() {
        IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(
                currentDateTime, null, 0);
        IDateTime today = calendar.GetDateWithOutTime();

        if (selectedDateTime.GetTimeInMilliseconds() >= today.GetTimeInMilliseconds()) {
            view.DisableDateNextButton();
        } else {
            view.EnableDateNextButton();
        }
    }

    public void OnDateClick() {
        // The date and time pickers share the same bounds: the patient's date of birth shifted to
        // the user's time zone, up to the current moment.
        view.ShowDateTimePicker(1,
                selectedDateTime, null, 0,
                LoadDateTimeLowerBoundInMillies(),
                LoadMaxAllowedDateTimeForPicker());
    }

    public void OnTimeClick() {
        view.ShowDateTimePicker(2,
                selectedDateTime, null, 0,
                LoadDateTimeLowerBoundInMillies(),
                LoadMaxAllowedDateTimeForPicker());
    }

    /**
     * Adds the user's time zone offset to the date of birth in milliseconds; an offset of 330
     * minutes adds 19,800,000. The offset is taken for the current moment.
     */
    public long LoadDateTimeLowerBoundInMillies() {
        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

        int timeZoneOffset = mMobilePlatformFactory.GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());
        long dateOfBirthInMSForUserTimeZone = patientLookUpDTO.DateOfBirth + timeZoneOffset * 60 * 1000;

        return dateOfBirthInMSForUserTimeZone;
    }

    public long LoadMaxAllowedDateTimeForPicker() {
        return mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
    }

    public void OnDateTimePickerInputComplete(IDateTime selectedDateTime) {
        this.selectedDateTime = selectedDateTime;
        updateDateTimeDisplay();
    }

    /**
     * The order must match activityTypeToMealIndex and mealIndexToActivityType, indices 0 to 3.
     */
    private IStringList createMealTypeList() {
        IStringList mealTypes = mMobilePlatformFactory.CreateStringList();
        mealTypes.AddItem(GetString("LBL_BREAKFAST"));
        mealTypes.AddItem(GetString("LBL_LUNCH"));
        mealTypes.AddItem(GetString("LBL_DINNER"));
        mealTypes.AddItem(GetString("LBL_RT_SNACK"));
        return mealTypes;
    }

    public void OnMealTypeClick() {
        view.ShowMealTypeList(mealTypeList, mealTypeIndex);
    }

    /**
     * The index feeds mealIndexToActivityType on Done. The view may be null after OnDestroy, so
     * only the label update is guarded.
     */
    public void OnMealTypeSelect(int selectedIndex) {
        mealTypeIndex = selectedIndex;
        String mealTypeName = mealTypeList.GetItem(selectedIndex);
        if (view != null) {
            view.SetMealType(mealTypeName);
        }
    }

    /**
     * Gets or creates an elog entry for the given activity type and selected date/time.
     */
    private DiabetesElogEntry getOrCreateMealEntry(int activityType) {
        // Meal planner entries always use the passed observation time, whatever selectedDateTime
        // held before.
        if (launchMode == LAUNCH_MODE_MEAL_PLANNER && observationTimeMillis > 0) {
            selectedDateTime = mMobilePlatformFactory.CreateDateTime(observationTimeMillis);
        }
        LogBookModelCollection logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getElogCache()
                .GetLogBookModelCollection();

        ICalendarAdapter localCalendar = mMobilePlatformFactory.CreateCalendarAdapter(
                selectedDateTime, null, 0);

        // The local calendar date is copied into a UTC calendar, so the day key is midnight UTC of
        // the same year, month and day. dayEnd is 86,400,000 ms later.
        ICalendarAdapter utcCalendar = mMobilePlatformFactory.CreateCalendarAdapter(
                null, "UTC", 0);
        utcCalendar.SetMonth(localCalendar.GetMonth());
        utcCalendar.SetDayOfMonth(localCalendar.GetDayOfMonth());
        utcCalendar.SetYear(localCalendar.GetYear());
        IDateTime dayStart = utcCalendar.GetDateWithOutTime();
        IDateTime dayEnd = mMobilePlatformFactory.CreateDateTime(
                dayStart.GetTimeInMilliseconds() + 24 * 60 * 60 * 1000);

        LogBookModel model = logBookModelCollection.GetLogBookModel(dayStart);
        // The day's log book is loaded only when it is missing or not ready, then fetched again
        // from the collection.
        if (model == null || !model.IsModelReady()) {
            logBookModelCollection.LoadLogBookModel(dayStart, dayEnd);
        }

        FoodEntryModel foodModel = (FoodEntryModel) logBookModelCollection
                .GetLogBookModel(dayStart).GetElogEntryTypeModel(2);
        // Looks up the entry by activity type with 0 as the first argument. When none exists, a
        // new entry is created for selectedDateTime; otherwise the found entry gets source type 1.
        DiabetesElogEntry elogEntry = foodModel.GetElogEntryItem(0, activityType);

        if (elogEntry == null) {
            long patientId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;
            elogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
                    selectedDateTime, patientId, 1);
            elogEntry.SetActivityTypeId(activityType);
        } else {
            elogEntry.SetSourceType(1);
        }

        return elogEntry;
    }

    /**
     * Gets or creates an elog entry for a specific date + time (used by Snacks).
     */
    private DiabetesElogEntry getOrCreateEntryForDate(int activityType, IDateTime observationDate) {
        LogBookModelCollection collection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getElogCache().GetLogBookModelCollection();

        ICalendarAdapter localCal = mMobilePlatformFactory.CreateCalendarAdapter(
                observationDate, null, 0);
        
        ICalendarAdapter utcCal = mMobilePlatformFactory.CreateCalendarAdapter(
                null, "UTC", 0);
        
        utcCal.SetMonth(localCal.GetMonth());
        utcCal.SetDayOfMonth(localCal.GetDayOfMonth());
        utcCal.SetYear(localCal.GetYear());

        IDateTime dateWithoutTime = utcCal.GetDateWithOutTime();
        IDateTime nextDay = mMobilePlatformFactory.CreateDateTime(
                dateWithoutTime.GetTimeInMilliseconds() + 24 * 60 * 60 * 1000);

        LogBookModel logbookModel = collection.GetLogBookModel(dateWithoutTime);
        if (logbookModel == null || !logbookModel.IsModelReady()) {
            collection.LoadLogBookModel(dateWithoutTime, nextDay);
        }

        FoodEntryModel elogFoodModel = (FoodEntryModel) collection.GetLogBookModel(
                dateWithoutTime).GetElogEntryTypeModel(2);
        DiabetesElogEntry entry = elogFoodModel.GetElogEntryItem(0, activityType);

        // Matches to the minute: integer division by 60000 gives whole minutes since the epoch, so
        // 10:15:05 and 10:15:59 match but 10:16:00 does not. A non-matching entry is left alone
        // and a new one is created.
        boolean entryMatches = entry != null
                && (entry.GetObservationDateTime().GetTimeInMilliseconds() / 60000)
                    == (observationDate.GetTimeInMilliseconds() / 60000);
        
        if (entryMatches) {
            entry.SetSourceType(1);
        } else {
            long patientId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                    .GetPatient().PatientId;
            entry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
                    observationDate, patientId, 1);
            entry.SetActivityTypeId(activityType);
        }
        
        return entry;
    }

    /**
     * Queues only the delta computed by the domain service, with its carbs marked source type 1. A
     * DomainException or a null delta means nothing is sent.
     */
    public void sendElogEntryToServer(DiabetesElogEntry entry) {
        DiabetesElogEntry deltaEntry = null;
        try {
            deltaEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(entry);
            
            boolean hasCarbs = deltaEntry != null && deltaEntry.GetCarbs() != null;
            if (hasCarbs) {
                deltaEntry.GetCarbs().SetSourceType(1);
            }
        } catch (DomainException e) {
        }

        if (deltaEntry == null) {
            return;
        }

        IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();
        netRequestQueuer.SendElogEntryToServer(deltaEntry);
    }

    /**
     * Stores the entry locally with null as the second argument, unlike AddElogToDB, which passes
     * the entry twice.
     */
    public void addElogToDB(DiabetesElogEntry entry) {
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().AddElogToDB(entry, null);
    }

    /**
     * Shown when building the FoodItem throws InvalidDataException during Done.
     */
    public void OnInvalidCarbsInput() {
        String errorString = GetString("MSG_ERROR_VALID_CARBS");
        IStringList buttonNamesList = mMobilePlatformFactory.CreateStringList();
        buttonNamesList.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", errorString, buttonNamesList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowInvalidCarbsError(dialogAttributes);
    }

    public void OnErrorDialogOKButtonClick() {
    }

    @Override
    public void OnDestroy() {
        // Unregisters before clearing the fields, then drops the references; methods called after
        // this would dereference null fields.
        unregisterNotificationListeners();
        view = null;
        foodItem = null;
        foodDiaryController = null;
        stringService = null;
        servingModel = null;
        selectedFoodItem = null;
        formatDataType = null;
        fractionLabelList = null;
        fractionValueList = null;
        customServingTypeList = null;
        wholeNumberList = null;
        super.OnDestroy();
    }

    /**
     * Order for a new custom food: send the entry delta with the activity type, store the entry,
     * run SendMealToServerAndPersistIt, then queue and store the custom food.
     */
    private void saveNewFoodEntry(ElogFoodItemDTO newFoodItem, DiabetesElogEntry elogEntry, int activityType) {
        SendElogEntryToServer(elogEntry, activityType);
        AddElogToDB(elogEntry);

        SendMealToServerAndPersistIt();

        saveCustomFood(newFoodItem);
    }

    private void saveCustomFood(ElogFoodItemDTO foodItemToBeSaved) {
        // Null does nothing. Otherwise the food is queued to the server, and a FoodItemDTO copy
        // with id, source, status, name, serving, basic nutrients and entry time is written
        // through UpdateRecord.
        if (foodItemToBeSaved != null) {
            IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
            netRequestQueuer.QueueSaveCustomFoodRequest(foodItemToBeSaved);

            FoodItemDAO foodItemDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO();

            FoodItemDTO foodItemDTO = new FoodItemDTO();
            foodItemDTO.FoodId = foodItemToBeSaved.FoodId;
            foodItemDTO.EntrySourceId = foodItemToBeSaved.EntrySourceId;
            foodItemDTO.ObservationStatus = foodItemToBeSaved.ObservationStatus;
            foodItemDTO.FoodName = foodItemToBeSaved.FoodName;
            foodItemDTO.DefaultServingSize = foodItemToBeSaved.DefaultServingSize;
            foodItemDTO.ServingType = foodItemToBeSaved.ServingType;
            foodItemDTO.Carbs = foodItemToBeSaved.Carbs;
            foodItemDTO.Fiber = foodItemToBeSaved.Fiber;
            foodItemDTO.Fat = foodItemToBeSaved.Fat;
            foodItemDTO.Calories = foodItemToBeSaved.Calories;
            foodItemDTO.Protein = foodItemToBeSaved.Protein;
            foodItemDTO.Sodium = foodItemToBeSaved.Sodium;
            foodItemDTO.EntryDateTime = foodItemToBeSaved.EntryDateTime;

            foodItemDAO.UpdateRecord(foodItemDTO);
        }
    }

    public void SendMealToServerAndPersistIt() {
        IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        MealDAO mealDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealDAO();
        IWDObjectList foodItemList = mMobilePlatformFactory.CreateWDObjectList();

        if (foodItemList.Count() > 0) {

            MealDTO mealDTO = buildMealDto(foodItemList);

            netRequestQueuer.QueueCreateMealRequest(mealDTO);
            mealDAO.CreateRecord(mealDTO);
        }
    }

    /**
     * New meal with a fresh UUID, a name built from the sorted food names and the current time as
     * EditedDateTime. Each FoodItem becomes a meal item through the domain converter.
     */
    private MealDTO buildMealDto(IWDObjectList foodItemList) {
        DomainToDtoObjectConverter domainToDtoObjectConverter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter();
        MealDTO mealDTO = new MealDTO();
        mealDTO.MealId = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
        mealDTO.Name = buildMealName(foodItemList);
        mealDTO.EditedDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();

        IWDObjectList mealItemDTOList = mMobilePlatformFactory.CreateWDObjectList();
        for (int i = 0; i < foodItemList.Count(); i++) {
            mealItemDTOList.AddItem(domainToDtoObjectConverter.ConvertToMealItemDTO((FoodItem) foodItemList.GetItem(i), null));
        }
        mealDTO.MealItemList = mealItemDTOList;
        return mealDTO;
    }

    /**
     * Food names are sorted and joined with a comma and space; Rice and Apple give "Apple, Rice".
     */
    private String buildMealName(IWDObjectList foodItemList) {
        IMutableString mealName = mMobilePlatformFactory.CreateMutableString();
        IStringList foodNameList = mMobilePlatformFactory.CreateStringList();

        // Meal name preparation : Concatenate fooditem FoodName
        for (int i = 0; i < foodItemList.Count(); i++) {
            foodNameList.AddItem(((FoodItem) foodItemList.GetItem(i)).GetFoodName());
        }
        foodNameList.SortAphabetically();

        for (int i = 0; i < foodNameList.Count(); i++) {
            String foodName = foodNameList.GetItem(i);

            if (i > 0 && i != foodItemList.Count()) {
                mealName.AppendString(", ");
            }
            mealName.AppendString(foodName);
        }
        return mealName.ReturnString();
    }

    public void AddElogToDB(DiabetesElogEntry gorDiabetesElogEntry) {
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .AddElogToDB(gorDiabetesElogEntry, gorDiabetesElogEntry);
    }

    /**
     * Same as sendElogEntryToServer, but it also stamps the given activity type on the delta
     * before queuing.
     */
    public void SendElogEntryToServer(DiabetesElogEntry gorDiabetesElogInput, int activityTypeId) {
        DiabetesElogEntry deltagorDiabetesElogEntry = null;
        try {
            deltagorDiabetesElogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(gorDiabetesElogInput);

            // Setting SourceType for carb of deltagorDiabetesElogEntry
            if (deltagorDiabetesElogEntry != null && deltagorDiabetesElogEntry.GetCarbs() != null) {
                deltagorDiabetesElogEntry.GetCarbs().SetSourceType(1);
            }
        } catch (DomainException de) {
        }

        if (deltagorDiabetesElogEntry == null) {
            return;
        }
        deltagorDiabetesElogEntry.SetActivityTypeId(activityTypeId);
        IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        netRequestQueuer.SendElogEntryToServer(deltagorDiabetesElogEntry);
    }

    /**
     * Inverse of mealIndexToActivityType for 1, 3, 5 and 12; any other value returns -1.
     */
    private int activityTypeToMealIndex(int activityTypeId) {
        switch (activityTypeId) {
            case 1:
                return 0;
            case 3:
                return 1;
            case 5:
                return 2;
            case 12:
                return 3;
            default:
                return -1; // Not mapped or other
        }
    }

    /**
     * Indices 0, 1 and 2 give 1, 3 and 5; index 3 and any other value give 12.
     */
    private int mealIndexToActivityType(int mealIndex) {
        switch (mealIndex) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 5;
            default:
                return 12;
        }
    }

    /**
     * Rounds a fraction part (0.0 to 1.0) to 0.0, 0.5, or 1.0
     * (which maps to a whole-number increment by the caller).
     */
    private double roundServingFraction(double fractionPart) {
        // At the boundaries, exactly 0.25 rounds down to 0.0 and exactly 0.75 rounds up to 1.0.
        if (fractionPart <= 0.25) {
            return 0.0;
        }
        if (fractionPart < 0.75) {
            return 0.5;
        }
        return 1.0;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
