/*
 * Drives a screen that adds one food to a meal plan for a fixed activity type and meal date. The
 * food comes either from a locally stored list of recent food log items or from a FatSecret
 * food.get lookup. Recent items become display rows with nutrition labels. Pressing done either
 * saves the chosen item directly or, when its ExternalSourceID is 14, first fires a lookup whose
 * result arrives through notification 157. SaveMealPlan is the one save path: it edits the shared
 * mealPlanEntry in place, stores the entry and food locally, queues a meal plan update, then
 * records the food in the diabetes log and sends that as well.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DtoToDomainObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ElogFoodItemDAO;
import com.selritra.mobile.diabetes.sync.daos.MealPlanFoodDAO;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FatSecretAccessTokenLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanFoodDTO;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.viewmodel.meallogger.ServingListModel;
import com.selritra.mobile.diabetes.views.IMealPlanFoodSearchView;

/*
 * File Name       : MealPlanFoodSearchController.java
 * Description     : Contains the controller for the MealPlanFoodSearchController page.
 */
public class MealPlanFoodSearchController extends Presenter implements INotificationListener {

/**
 * Which sub-view is showing: OnRecentOptionSelect sets 1 and OnSearchOptionSelect sets 2, and each
 * returns early when its value is already set.
 */
public int mCurrentScreenId;
private IMealPlanFoodSearchView view;
/**
 * Food to save when the screen resumes; onPause clears it, so it only survives if set again
 * between pause and resume.
 */
ElogFoodItemDTO pendingElogFoodItem;
private IWDObjectList recentFoodItemList;
private int activityTypeId;
private long mealDateInMillis;
/**
 * Item whose details were last requested in OnAddFoodButtonClick; both notification cases read it,
 * so it must be set before either event arrives.
 */
private ElogFoodItemDTO selectedElogFoodItem;
private AccessDetailsLookUpDTO accessDetails;
private MealPlanFoodDAO mealPlanFoodDAO;
public IWDObjectList mFoodItemList;
/**
 * Meal plan entry passed in by the caller; updateMealPlanEntry edits its day item list in place
 * rather than on a copy.
 */
private MealPlanEntryDTO mealPlanEntry;
/**
 * Tagged log item of the last tapped recent row; OnDoneButtonClick saves it.
 */
private ElogFoodItemDTO selectedRecentFoodItem;
private IStringService	stringService;
private DtoToDomainObjectConverter dtoToDomainConverter;
private IFormatDataType formatDataType;
private ElogFoodItemDAO					elogFoodItemDAO;
private DataAccessObjectFactory dataAccessObjectFactory;
private final int queryLimit = 20;
public boolean IsfromScanner = false;
private FatSecretServingModel fatSecretServingModel;
public static final String REQUEST_ID_FOOD_SEARCH = "3";
public static final String	TAG	= "MealPlanFoodSearchController";
private boolean isRequestPending = false;
/**
 * OnCreate runs before mealPlanEntry, activityTypeId and mealDateInMillis are assigned, so
 * anything reached from OnCreate must not read those fields.
 */
public MealPlanFoodSearchController(IMealPlanFoodSearchView view, MealPlanEntryDTO mealPlanEntry,int activityTypeId, long mealDateInMillis) {
	super(view);
	this.view = view;
	OnCreate();
	this.mealPlanEntry = mealPlanEntry;
	this.activityTypeId = activityTypeId;
	this.mealDateInMillis = mealDateInMillis;
	
}
/**
* Description: Called to initialize controller.
*/
@Override
public void OnCreate()
{
	// The base class is initialised first, because the steps below use mMobilePlatformFactory.
	super.OnCreate();
	stringService = mMobilePlatformFactory.CreateStringService();
	formatDataType = mMobilePlatformFactory.CreateFormatDataType();
	dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	dtoToDomainConverter =DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter();
	accessDetails = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetAccessDetails();
	mealPlanFoodDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO();
	elogFoodItemDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogFoodItemDAO();
	// The recent list is read once here; later saves do not refresh it while this controller
	// lives.
	recentFoodItemList =elogFoodItemDAO.GetElogFoodItemListLimitQueryDTO();
}
/**
* Description : called when screen is loaded completely
*/
@Override
public void OnViewLoaded() {
	super.OnViewLoaded();

// An expired token only queues a refresh here; the screen still loads, and OnAddFoodButtonClick
// checks the token again before any lookup.
if (!isAccessTokenValid()) {
		requestAccessTokenUpdate();
	}
	
	// With at least one recent item, the rows are built and the recent view is shown; otherwise
	// the screen starts in search mode, which only sets mCurrentScreenId to 2.
	if((recentFoodItemList !=null) && (recentFoodItemList.Count()>0)){
		loadRecentFoodItems();
		OnRecentOptionSelect();
	}else{
		OnSearchOptionSelect();
	}
}

@Override
public void OnNotificationEvent(int eventId, IWDObject wdo) {
	switch (eventId) {
	// no network
	case 158:
		// On network failure a dialog is shown only when the selected item has no serving type
		// yet; in the other cases the event is ignored.
		if (stringService.IsNullOrEmpty(selectedElogFoodItem.ServingType)) { 
			showInvalidServingDialog(GetString("global_message_NO_NETWORK")); 
		} 
		
		
		break;
	// food item details received
	case 157:
		// The payload is taken as a string list, and item 1 is used as the serving the user
		// picked. It is only acted on for items with ExternalSourceID 14, the same case that
		// OnDoneButtonClick routes through the lookup.
		IStringList selectedServing = (IStringList) wdo; 
		if(selectedElogFoodItem.ExternalSourceID == 14){
			saveFatSecretServing(selectedServing.GetItem(1));
		} 
		
		break;
	default:
		// Any event id other than 157 and 158 leaves the screen.
		view.NavigateToPreviousView();
		break;
	} 
}	

public void onResume() {
	// A pending item is saved and the planner is opened. SaveMealPlan itself already asks the view
	// to go back before NavigateToMealPlanner runs.
	if(pendingElogFoodItem!=null){
		SaveMealPlan(pendingElogFoodItem);
		view.NavigateToMealPlanner();
	}else{
		view.NavigateToSearchView();
	}
}	

public void onPause() {
	pendingElogFoodItem=null;
}	

/*
 * Display Invalid Serving Dialog
 * Param : Error Message
 */
private void showInvalidServingDialog(String errorMessage) {
	// Builds a failure-style dialog with a single OK button, an empty title and the given message
	// aligned left.
	IStringList dialogButtonArray = mMobilePlatformFactory
	.CreateStringList();
	dialogButtonArray.AddItem(GetString("global_label_OK"));

	IDialogAttributes dialogAttributes = mMobilePlatformFactory
	.CreateDialogAttributes("", errorMessage,
			dialogButtonArray);
	dialogAttributes
	.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
	dialogAttributes
	.SetDialogBackgroundImage("failure_dialog_background_image");
	dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

	view.ShowInvalidServingSelectionDialog(dialogAttributes);
}
private void saveFatSecretServing(String foodTypeOnDialogSelected){
	// The view turns the picked serving string into a serving model; entry 0 of its
	// servingTypeList selects the matching item from that model's elogFoodItemList.
	fatSecretServingModel =	view.getFatSecretServingModel(foodTypeOnDialogSelected);
	ElogFoodItemDTO selectedServing =findServingByType(fatSecretServingModel.servingTypeList.GetItem(0));
	// The serving item gets the id and name of the food the user chose, so it is saved as that
	// food rather than under whatever identity the serving entry carried.
	selectedServing.FoodId = selectedElogFoodItem.FoodId;
	selectedServing.FoodName = selectedElogFoodItem.FoodName;
	
	 SaveMealPlan(selectedServing);
}
/**
 * Builds the food list sent with the meal plan update. SaveMealPlan calls it after
 * updateMealPlanEntry, so the day item just added is already in the list and matches the current
 * food. With no day items the list holds only the current food.
 */
private IWDObjectList buildMealPlanFoodList(MealPlanFoodDTO currentMealPlanFoodDTO) {
	IWDObjectList mealPlanFoodList = mMobilePlatformFactory.CreateWDObjectList();
//	if no entry this day
	if ((mealPlanEntry.MealPlanDayItemList == null)||(mealPlanEntry.MealPlanDayItemList.Count() == 0)) { 
		mealPlanFoodList.AddItem(currentMealPlanFoodDTO);
	} else {
		for (int i = 0; i < mealPlanEntry.MealPlanDayItemList.Count(); i++) {
			MealPlanDayItemDTO mealPlanDayItem = (MealPlanDayItemDTO) mealPlanEntry.MealPlanDayItemList.GetItem(i);
			// Only day items with MealEntryType 3 or 4 add a food. updateMealPlanEntry gives items
			// from ExternalSourceID 26 type 1, so those never appear in this list.
			if ((mealPlanDayItem.MealEntryType == 3) || (mealPlanDayItem.MealEntryType == 4)) {
//				if this activity
				if (stringService.IsEqual(mealPlanDayItem.MealTypeItemId, currentMealPlanFoodDTO.FoodId) && (mealPlanDayItem.ActivityTypeId == activityTypeId)) {
					// For the current food and activity, the in-memory DTO is used; it may not be
					// stored yet.
					mealPlanFoodList.AddItem(currentMealPlanFoodDTO);
				} else {
//					retrieve saved mealPlanFoodDTO from existing items
					MealPlanFoodDTO existingMealPlanFoodDTO = mealPlanFoodDAO.GetRecord(mealPlanDayItem.MealTypeItemId);
					if (existingMealPlanFoodDTO != null) {
						mealPlanFoodList.AddItem(existingMealPlanFoodDTO);
					}
				}
			}
		}
	}
	return mealPlanFoodList;
}
/*
 * Loads Recently Added Food Items
 */
private void loadRecentFoodItems() {
	// Rows are rebuilt from scratch on each call; row order follows recentFoodItemList.
	mFoodItemList = mMobilePlatformFactory.CreateWDObjectList();
	IStringService recentStringService =mMobilePlatformFactory.CreateStringService(); 

	for(int i=0;i < recentFoodItemList.Count(); i++){
		ElogFoodItemDTO recentElogFoodItem = (ElogFoodItemDTO)recentFoodItemList.GetItem(i);
		// Items with an empty or null name get no row.
		if(!stringService.IsNullOrEmpty(recentElogFoodItem.FoodName)){
			boolean isUIObjectAdded = false;
			ServingListModel servingListModel = new ServingListModel();
			servingListModel.mServingLeftLabel = recentElogFoodItem.FoodName;
			// A consumed count of 0 is set to 1 on the DTO itself. The same object becomes the
			// row's tagged item, so the change also reaches a later save.
			if( recentElogFoodItem.ServingsConsumed==0){
				recentElogFoodItem.ServingsConsumed=1;
			}
			// Nutrient totals scale by consumed over default serving size. For example, Carbs 30
			// with 2 servings consumed and a default of 1 gives 60, shown as "60" plus the unit
			// suffix. All three labels go through GetNutritionDisplayValue, so they share the
			// suffix chosen by application type.
			servingListModel.mServingRightLabel =  GetNutritionDisplayValue(recentElogFoodItem.Carbs*(recentElogFoodItem.ServingsConsumed/recentElogFoodItem.DefaultServingSize));
			servingListModel.mServingCaloriesLabel =  GetNutritionDisplayValue(recentElogFoodItem.Calories*(recentElogFoodItem.ServingsConsumed/recentElogFoodItem.DefaultServingSize));
			servingListModel.mServingSodiumLabel =  GetNutritionDisplayValue(recentElogFoodItem.Sodium*(recentElogFoodItem.ServingsConsumed/recentElogFoodItem.DefaultServingSize));
			
			// Ids starting with "-1001" get an empty sub label. Others show the amount and serving
			// type, for example 1.5 servings of "cup" as "1" plus the fraction symbol, a space and
			// "cup".
			if(!recentStringService.IsStringStartsWith(recentElogFoodItem.FoodId, "-1001")){
				IMutableString rightSubLabel = mMobilePlatformFactory.CreateMutableString();
				rightSubLabel.AppendString(GetUnicodeValue(recentElogFoodItem.ServingsConsumed));
				rightSubLabel.AppendString(" ");
				rightSubLabel.AppendString(recentElogFoodItem.ServingType);
					servingListModel.mServingRightSubLabel = rightSubLabel
							.ReturnString();
			}else{
				servingListModel.mServingRightSubLabel = "";
			}
			
				servingListModel.mTaggedElogFoodItemDTO = recentElogFoodItem; 
				servingListModel.mTaggedFoodItem = dtoToDomainConverter.ConvertToFoodItem(recentElogFoodItem);
				servingListModel.mTaggedFoodItem.SetSourceType(1); 
				
				// Rows are deduplicated by food name: the first recent item with a given name wins
				// and later ones are dropped, even when their serving differs.
				if(mFoodItemList != null){
					for (int j = 0; j < mFoodItemList.Count(); j++) {
						ServingListModel addedServingModel = (ServingListModel)mFoodItemList.GetItem(j);
						if (stringService.IsEqual(recentElogFoodItem.FoodName, addedServingModel.mServingLeftLabel)) { 
							isUIObjectAdded = true;
							break;
						}
					}
				}
				if (!isUIObjectAdded) {
					mFoodItemList.AddItem(servingListModel);
				}
			
		}
	}
 
}

/*
 * Returns unicode equivalent of ServingsConsumed
 */
public String GetUnicodeValue(double value) {
	// The amount is split into whole and fractional parts, and the fraction is read in
	// thousandths. For 1.5 the whole part is 1 and the fraction is 500, which has a symbol, so the
	// result is "1" followed by that symbol.
	int integralValue = (int) value;
	double fractionValue = (value - integralValue);
	fractionValue = fractionValue * 1000;
	// Truncation means only fractions that land exactly on a listed thousandth get a symbol. 1.3
	// gives 300, which has none, so it falls through to "1.30".
	int tempIntValue = (int) fractionValue;
	String resultantFractionLabel = null;


	resultantFractionLabel = getFractionSymbol(tempIntValue);

	if (resultantFractionLabel != null) {

		IMutableString uiSdkServingCountString = mMobilePlatformFactory
		.CreateMutableString();
		// A whole part of 0 is left out, so 0.25 shows as the symbol alone.
		if (integralValue > 0) {
			uiSdkServingCountString.AppendString(stringService
					.GetStringValueOfInt(integralValue));
		}
		uiSdkServingCountString.AppendString(resultantFractionLabel);
		String returnValue = uiSdkServingCountString.ReturnString();
		return returnValue;
	} else {
		return formatDataType.FormatDouble(value,
				"0.00", true);
	}
}
/*
 * Helped Method to get Fraction Symbol
 */
private String getFractionSymbol(int tempIntValue){
	String resultantFractionLabel =null;
	// Only eighths, from 125 to 875, map to a symbol; any other value, including 0 for whole
	// amounts, returns null. The caller then formats whole amounts such as 2.0 as "2.00".
	switch(tempIntValue){
	case 125: 
		resultantFractionLabel = GetString("\u215b");
		break;
	case 250: 
		resultantFractionLabel = GetString("\u00bc");
		break;
	case 375:
		resultantFractionLabel = GetString("\u215c");
		break;
	case 500: 
		resultantFractionLabel = GetString("\u00bd");
		break;
	case 625:
		resultantFractionLabel = GetString("\u215d");
		break;
	case 750:
		resultantFractionLabel = GetString("\u00be");
		break; 
	case 875: 
		resultantFractionLabel = GetString("\u215e");
		break;
	 
	}
	return resultantFractionLabel;
}
/*
 * Returns display value as formatted string for the parameter nearest long.
 */ 
public String GetNutritionDisplayValue(double value) {
	IMutableString nutritionDisplayValue = mMobilePlatformFactory.CreateMutableString();
	// The value is rounded to a whole number before formatting with pattern "0", so 59.6 shows as
	// 60.
	String nutritionDisplayValueStr = formatDataType.FormatDouble(formatDataType.RoundOffToNearestLong(value), "0", true);
	 
	int applicationTypeid = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
	// The unit suffix depends only on the platform application type, not on which nutrient was
	// passed in: types 4 and 6 get the calories label, type 5 the sodium label, and any other type
	// the carbs unit.
	switch (applicationTypeid) {
	case 4:
	case 6:
		nutritionDisplayValue.AppendString(nutritionDisplayValueStr).AppendString(" ").AppendString(mMobilePlatformFactory.GetResourceProvider().GetString("FoodDiaryView_label_CALORIES"));
		break;
	case 5:
		nutritionDisplayValue.AppendString(nutritionDisplayValueStr).AppendString(" ").AppendString(mMobilePlatformFactory.GetResourceProvider().GetString("CustomFoodEntryView_label_MG_SODIUM"));
		break;
	default:
		nutritionDisplayValue.AppendString(nutritionDisplayValueStr).AppendString(" ").AppendString(mMobilePlatformFactory.GetResourceProvider().GetString("FoodDiaryView_GRAM_PER_CARBS_UNIT"));
		break;
	}
	return nutritionDisplayValue.ReturnString();
}
private void queueMealPlanUpdate(MealPlanEntryRequestDTO mealPlanRequestDTO) {
	// The queuer is cast to the diabetes-specific interface because only that interface offers the
	// meal plan update request.
	IDiabetesNetRequestQueuer networkRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
	networkRequestQueuer.QueueUpdateMealPlanRequest(mealPlanRequestDTO);
}
private MealPlanEntryDTO updateMealPlanEntry(ElogFoodItemDTO itemToInsert, String timezone, int timezoneoffset) {
	// With no day item list, the entry is returned untouched, so no day item is added for the
	// food.
	if (mealPlanEntry.MealPlanDayItemList != null) {
		// The entry's timestamp is refreshed to now on every save.
		mealPlanEntry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		IWDObjectList currentEntries = getDayItemsForActivity(activityTypeId);
		if (currentEntries != null) {
			MealPlanDayItemDTO itemToEdit = null;
			int removeIndex = 0;
			// Finds the first day item with the same food id, activity and meal date. Removing it
			// and appending a fresh one keeps a food from being listed twice for the same slot,
			// and moves it to the end of the list.
			for (int i = 0; i < mealPlanEntry.MealPlanDayItemList.Count(); i++) {
				MealPlanDayItemDTO mealPlanDayItemDTO = (MealPlanDayItemDTO) mealPlanEntry.MealPlanDayItemList.GetItem(i);
				if (stringService.IsEqual(itemToInsert.FoodId, mealPlanDayItemDTO.MealTypeItemId)
						&& (mealPlanDayItemDTO.ActivityTypeId == activityTypeId)
						&& (mealPlanDayItemDTO.MealDateInMillis == mealDateInMillis)) {
					removeIndex = i;
					itemToEdit = mealPlanDayItemDTO;
					break;
				}
			}
			if (itemToEdit != null) {
				mealPlanEntry.MealPlanDayItemList.Remove(removeIndex);
			}
			MealPlanDayItemDTO insertMealPlanDayItemDTO = new MealPlanDayItemDTO();
			insertMealPlanDayItemDTO.ActivityTypeId = activityTypeId;
			insertMealPlanDayItemDTO.StatusId = 1;
			insertMealPlanDayItemDTO.MealTypeItemId = itemToInsert.FoodId;
			// A saved plan item always records one serving, whatever amount the source item had.
			insertMealPlanDayItemDTO.ServingSize = 1;
			// The entry type follows the food's source: ExternalSourceID 15 gives 4, 26 gives 1,
			// and anything else gives 3.
			if (itemToInsert.ExternalSourceID == 15) {
				insertMealPlanDayItemDTO.MealEntryType = 4;
			} else if (itemToInsert.ExternalSourceID == 26) {
				insertMealPlanDayItemDTO.MealEntryType = 1;
			} else {
				insertMealPlanDayItemDTO.MealEntryType = 3;
			}
			insertMealPlanDayItemDTO.MealDateInMillis = mealDateInMillis;
			insertMealPlanDayItemDTO.EntryId = mealPlanEntry.EntryId;
			insertMealPlanDayItemDTO.EntrySourceId = 1;
			insertMealPlanDayItemDTO.Timezone = timezone;
			insertMealPlanDayItemDTO.TimezoneOffset = timezoneoffset;
			mealPlanEntry.MealPlanDayItemList.AddItem(insertMealPlanDayItemDTO);
		}
	}
	return mealPlanEntry;
}
private MealPlanFoodDTO getOrCreateMealPlanFood(ElogFoodItemDTO itemToInsert) {
	MealPlanFoodDTO mealPlanFoodDTO = null;
//	if item exists
	mealPlanFoodDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO().GetRecord(itemToInsert.FoodId);
	if (mealPlanFoodDTO != null) {
		return mealPlanFoodDTO;
	}
	// New records copy the nutrient fields of the log item. SaveMealPlan stores them only when no
	// record with this id exists.
	mealPlanFoodDTO = new MealPlanFoodDTO();
	mealPlanFoodDTO.Carbs = itemToInsert.Carbs;
	mealPlanFoodDTO.Calories = itemToInsert.Calories;
	mealPlanFoodDTO.Cholestrol = itemToInsert.Cholestrol;
	mealPlanFoodDTO.EntrySourceId = 1;
	mealPlanFoodDTO.Fat = itemToInsert.Fat;
	mealPlanFoodDTO.Fiber = itemToInsert.Fiber;
	mealPlanFoodDTO.FoodId = itemToInsert.FoodId;
	mealPlanFoodDTO.FoodName = itemToInsert.FoodName; 
	mealPlanFoodDTO.MonoUnSaturatedFat = itemToInsert.MonoUnSaturatedFat;
	mealPlanFoodDTO.PolyUnSaturatedFat = itemToInsert.PolyUnSaturatedFat;
	mealPlanFoodDTO.Potassium = itemToInsert.Potassium;
	mealPlanFoodDTO.Protein = itemToInsert.Protein;
	mealPlanFoodDTO.SaturatedFat = itemToInsert.SaturatedFat;
	mealPlanFoodDTO.ServingType = itemToInsert.ServingType;
	mealPlanFoodDTO.Sodium = itemToInsert.Sodium;
	mealPlanFoodDTO.StatusId = 1;
	mealPlanFoodDTO.Sugar = itemToInsert.Sugar;
	mealPlanFoodDTO.TransFat = itemToInsert.TransFat;
	mealPlanFoodDTO.AddedSugars = itemToInsert.AddedSugars;
	
	return mealPlanFoodDTO;
}
/**
 * Returns a new list holding the day items whose activity type matches, in their original order.
 */
private IWDObjectList getDayItemsForActivity(int selectedActivityTypeId) {
	IWDObjectList dayItems = mMobilePlatformFactory.CreateWDObjectList();
	for (int i = 0; i < mealPlanEntry.MealPlanDayItemList.Count(); i++) {
		MealPlanDayItemDTO mealPlanDayItem = (MealPlanDayItemDTO) mealPlanEntry.MealPlanDayItemList.GetItem(i);
		if (mealPlanDayItem.ActivityTypeId == selectedActivityTypeId) {
			dayItems.AddItem(mealPlanDayItem);
		}
	}
	return dayItems;
}
/*
 * Find a serving type from list of servings by type
 * @params - servingType
 * @retun - elogFoodItemDTO
 */
private ElogFoodItemDTO findServingByType(String servingType)
{
	// The loop stops at the first item whose serving type matches.
	ElogFoodItemDTO elogFoodItem=null;//holder
	for(int i=0;i<fatSecretServingModel.elogFoodItemList.Count();i++)
	{
		
		elogFoodItem=(ElogFoodItemDTO)fatSecretServingModel.elogFoodItemList.GetItem(i);
		//as soon as found
		if(stringService.IsEqual(elogFoodItem.ServingType, servingType))
		{
			//break and return item
			break;
		}
	}
	return elogFoodItem;//returns item found
}
/**
* Description : it is associated with view that is called when Add Food item is selected from Food search results. It
* requests server to provide details for the selected food item.
* 
* @param elogFoodItemDTO
*/
public void OnAddFoodButtonClick(ElogFoodItemDTO elogFoodItemDTO) {
	
	// With an expired token, only a refresh is queued and no lookup is fired, so the user has to
	// trigger the add again once the token is renewed.
	if(!isAccessTokenValid()) {
		requestAccessTokenUpdate();
	}else{
		// Listeners are registered before the request is queued, so a quick reply or failure is
		// not missed. selectedElogFoodItem is set before the queue call because both notification
		// cases read it.
		registerNotificationListeners();
		this.selectedElogFoodItem = elogFoodItemDTO;
IDiabetesNetRequestQueuer requestQueuer =(IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		DynamicUrlDTO dynamicUrlDTO = new DynamicUrlDTO();
		dynamicUrlDTO.DynamicUrl = buildFoodGetUrl(elogFoodItemDTO.FoodId);
		dynamicUrlDTO.RequestId = REQUEST_ID_FOOD_SEARCH;
		requestQueuer.FireReadFoodItemSearchRequest(dynamicUrlDTO);
	}
}
/*	
* On click of done button in the view tagged fooditem is saved in the service .
*  
*/
public void OnDoneButtonClick() {
//	if tagged elog food item is not null save it
	if (selectedRecentFoodItem != null) {
		// Items with ExternalSourceID 14 go through the details request, and the serving picked
		// there is saved from notification 157. Other items are saved directly.
		if(selectedRecentFoodItem.ExternalSourceID == 14){
			OnAddFoodButtonClick(selectedRecentFoodItem);
		}else if (selectedRecentFoodItem != null) {
			SaveMealPlan(selectedRecentFoodItem);
		} 
	} 
}
/*
* On selection of particular from the recently added foo dlist,it is shown to user whether it shud be saved or not.
* 
*/
public void OnRecentItemSelect(int selectedItemIndex) { 
	// The index is used as a row position in mFoodItemList, which loadRecentFoodItems built.
	ServingListModel servingListModel = (ServingListModel) mFoodItemList.GetItem(selectedItemIndex);

	for (int i = 0; i < mFoodItemList.Count(); i++) {
		ServingListModel tempServingListModel = (ServingListModel) mFoodItemList.GetItem(i);
		// Rows are compared by reference, so every other row is cleared and at most one row stays
		// selected.
		if (tempServingListModel != servingListModel) {
			tempServingListModel.mIsSelected = false;
		}
	}

	// Tagged food item is kept so that it can be saved on done
	selectedRecentFoodItem = servingListModel.mTaggedElogFoodItemDTO;
	
	// Tapping the same row again toggles it off. The done button is shown only while a row is
	// selected.
	try {
		if (!servingListModel.mIsSelected) {
			servingListModel.mIsSelected = true;
		} else {
			servingListModel.mIsSelected = false;
		}
		view.ShowRecentViewAndHideOthers(mFoodItemList);
		if (servingListModel.mIsSelected) {
			view.ShowDoneButton();
		} else {
			view.HideDoneButton();
		}
	} catch (Exception e) {
	}
}
/**
 * Description : builds the FatSecret food.get request URL for a specific foodItem 
 *  
 * @return complete URL for FatSecret food details service 
 */
 private String buildFoodGetUrl(String foodId){
		 
	
		IStringList optionalParametersList = mMobilePlatformFactory.CreateStringList(); 
		IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
		IMutableString optionalParam1 = mMobilePlatformFactory.CreateMutableString();
		// Parameters are gathered as separate "name=value" strings, then sorted and joined by
		// buildQueryString.
		optionalParam1.AppendString("flag_default_serving=true");
		optionalParametersList.AddItem(optionalParam1.ReturnString());
		
		IMutableString optionalParam2 = mMobilePlatformFactory.CreateMutableString();
		optionalParam2.AppendString("region=US");
		optionalParametersList.AddItem(optionalParam2.ReturnString());
		
		// setting response format as json
		optionalParametersList.AddItem("format=json");
		
		
		
		IStringList listWithMandatoryParam = mMobilePlatformFactory.CreateStringList();
		
		for(int i=0;i<optionalParametersList.Count();i++){
			listWithMandatoryParam.AddItem(optionalParametersList.GetItem(i));
		}
		
		
//		 add request mandatory parameters
		IMutableString mandatoryParam = null;
	 
		// The resulting query, in alphabetical order, runs flag_default_serving, food_id, format,
		// method, region; food id 123 gives
		// "flag_default_serving=true&food_id=123&format=json&method=food.get.v2&region=US".
		listWithMandatoryParam.AddItem("method=food.get.v2");

		mandatoryParam = mMobilePlatformFactory.CreateMutableString();
		mandatoryParam.AppendString("food_id=");
		// The food id is appended as given, with no encoding step in this method.
		mandatoryParam.AppendString(foodId);
		listWithMandatoryParam.AddItem(mandatoryParam.ReturnString());
		
		mMobilePlatformFactory.CreateMutableString();
		 
		// build required parameters needed to build url.
		IMutableString urlString =mMobilePlatformFactory.CreateMutableString();
		// The base address comes from NetRequestTypes, and "?" separates it from the query.
		urlString.AppendString(NetRequestTypes.FATSECRET_API_URL); 
		urlString.AppendString("?");
		urlString.AppendString(buildQueryString(listWithMandatoryParam));
		return urlString.ReturnString();

	}
 /*
 * Registers network failure and food item notifications
 */
private void registerNotificationListeners() {
	INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
	// Subscribes this controller to 158 and 157, the two events handled in OnNotificationEvent.
	notificationCenter.RegisterNotificationListener(158, this);
	notificationCenter.RegisterNotificationListener(157, this);  
}
/*
 * Unregisters network failure and food item notifications
 */
private void unregisterNotificationListeners() {
	INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
	// Removes both subscriptions added by registerNotificationListeners; OnDestroy calls this on
	// every teardown, whether or not a lookup was made.
	notificationCenter.UnRegisterNotificationListener(158, this);
	notificationCenter.UnRegisterNotificationListener(157, this); 
}
/**
 * build query string from list
 * @param list
 * @return query string
 */
private String buildQueryString(IStringList list){
	// The list passed in is sorted in place before it is joined.
	list.SortAphabetically();
	return joinWithSeparator(list,"&");
}
/**
 * join list with given separator
 * @param list
 * @param separator
 * @return join string
 */
private String joinWithSeparator(IStringList list, String separator){
	
	IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
	// The separator goes only between items, so ["a", "b"] gives "a&b" and an empty list gives an
	// empty string.
	for(int i=0;i<list.Count();i++){
		if(i>0){
			mutableString.AppendString(separator);
		}
		mutableString.AppendString(list.GetItem(i));
	}
	
	return  mutableString.ReturnString();
}
@Override
public void OnDestroy() {
	// Listeners are removed before base teardown, so the notification center stops calling into
	// this controller.
	unregisterNotificationListeners();
	super.OnDestroy();
}
/**
 * Description : Called to show list of recent food items.
 */
public void OnRecentOptionSelect() {  

	if (mCurrentScreenId == 1) {
		return;
	}
	// The recent view is shown with the current rows before the id changes, and a repeated select
	// does nothing.
	view.ShowRecentViewAndHideOthers(mFoodItemList);
	mCurrentScreenId = 1;
}
 
/**
 * Description : Called to show search view.
 */
public void OnSearchOptionSelect() {
	if (mCurrentScreenId == 2) {
		return;
	}
	mCurrentScreenId = 2;
} 
/**
* Call back activated when hardware back button is pressed.
*/
public void OnBackButtonPressed() {
	view.NavigateToPreviousView();
}
/**
* Description : called when scan button is clicked displays scan view
*/
public void OnScanButtonPressed() {
	view.showScanView();
}
/*
 * Directs to summary screen
 * On selection of done option
*  
 */
public void NavigateToMealPlan() {   
		view.NavigateToPreviousView();
}
/*
 * Stores Meal plan tagged item to server one by one
* 
 */
public void SaveMealPlan(ElogFoodItemDTO elogFoodItem) {
	IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
 
	// The offset and the zone id both come from the user's time zone settings, read at save time,
	// and are stamped on the new day item.
	int timezoneoffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
	 
	
	
	// The plan entry is updated first so that buildMealPlanFoodList below finds the new day item.
	MealPlanEntryDTO mealPlanEntryDTO = updateMealPlanEntry(elogFoodItem, PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone(), timezoneoffset);
	MealPlanFoodDTO mealPlanFoodDTO = getOrCreateMealPlanFood(elogFoodItem);
	// The edited entry is written locally before the network update is queued.
	DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().UpdateRecord(mealPlanEntryDTO);
	// The food record is created only when absent. getOrCreateMealPlanFood already returned any
	// existing record, so the DTO created here is new.
	if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO().GetRecord(elogFoodItem.FoodId) == null) {
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO().CreateRecord(mealPlanFoodDTO);
	}
	MealPlanEntryRequestDTO mealPlanEntryRequestDTO = new MealPlanEntryRequestDTO();
	mealPlanEntryRequestDTO.MealPlanEntry = mealPlanEntryDTO;
	IWDObjectList mealPlanFoodList = buildMealPlanFoodList(mealPlanFoodDTO);
	// The freshly created list is replaced on the next line by the built food list.
	mealPlanEntryRequestDTO.MealPlanFoodList = mMobilePlatformFactory.CreateWDObjectList();
	mealPlanEntryRequestDTO.MealPlanFoodList = mealPlanFoodList;
	queueMealPlanUpdate(mealPlanEntryRequestDTO);
	// After the meal plan update is queued, the same food is also recorded as a diabetes log
	// entry.
	saveElogFoodItem(elogFoodItem);
	// Every save ends by asking the view to go back, including saves that start from onResume and
	// notification 157.
	view.NavigateToPreviousView();
}

/*
 *Saves elogfooditem to database
 */
public void saveElogFoodItem(ElogFoodItemDTO elogFoodItem) {
			saverecentData(elogFoodItem);
}
 
public void saverecentData(ElogFoodItemDTO elogFoodItemDTO){
	try {
		// Any stored log food item with this item's EntryId is deleted first, then the food is
		// added to the activity's log entry, sent, and stored locally.
		deleteElogFoodItem(elogFoodItemDTO);
		DiabetesElogEntry editElogEntry = getOrCreateElogEntry(activityTypeId);
		// add Food Item to Carb
		FoodItem currentFoodItem = toFoodItem(elogFoodItemDTO);
		editElogEntry.AddFoodItemToCarbs(currentFoodItem);
		sendElogEntryToServer(editElogEntry);
		addElogToDB(editElogEntry); 
	} catch (Exception e) {
	} 
}
private void deleteElogFoodItem(ElogFoodItemDTO elogFoodItemDTO) {
	dataAccessObjectFactory.getElogFoodItemDAO().DeleteElogFoodItemById(elogFoodItemDTO.EntryId);
}
public void sendElogEntryToServer(DiabetesElogEntry editElogEntry ){ 
//	 get Delta Diabetes Elog Entry With updated status for entry			
	DiabetesElogEntry deltaDiabetesElogEntry = null;
	try{
	// Only the changed part of the entry is sent. Its carbs get source type 1 when present,
	// matching the source type set on the entry in getOrCreateElogEntry.
	deltaDiabetesElogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(editElogEntry);
	if (deltaDiabetesElogEntry != null && deltaDiabetesElogEntry.GetCarbs() != null) {
		deltaDiabetesElogEntry.GetCarbs().SetSourceType(1);
	}
	}catch (DomainException domainException) {
		// The checked domain exception is rethrown unchecked; saverecentData catches it.
		throw new RuntimeException(domainException);
	}
//	 get request queue			    				
	if (deltaDiabetesElogEntry == null) {
		// A null delta means nothing is queued.
		return;
	}  
	IDiabetesNetRequestQueuer requestQueue = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();			    					    				    				    
//	 send entry  to server 			
	requestQueue.SendElogEntryToServer(deltaDiabetesElogEntry);		
}
public void addElogToDB(DiabetesElogEntry editElogEntry){
	DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().AddElogToDB( editElogEntry, null);

}
private FoodItem toFoodItem(ElogFoodItemDTO elogFoodItem) throws InvalidDataException {
	double carbs = 0;
	// Negative carbs are clamped to 0 before the FoodItem is built; other nutrients are copied
	// unchanged.
	if (elogFoodItem.Carbs < 0) {
		carbs = 0;
	} else {
		carbs = elogFoodItem.Carbs;
	}
	FoodItem foodItem = new FoodItem(elogFoodItem.FoodId, elogFoodItem.FoodName, carbs, elogFoodItem.ExternalSourceID);
	foodItem.SetCalories(elogFoodItem.Calories);
	foodItem.SetProtien(elogFoodItem.Protein);
	foodItem.SetFat(elogFoodItem.Fat);
	foodItem.SetSodium(elogFoodItem.Sodium);
	foodItem.SetFiber(elogFoodItem.Fiber);
	foodItem.SetSaturatedFat(elogFoodItem.SaturatedFat);
	foodItem.SetMonoUnSaturatedFat(elogFoodItem.MonoUnSaturatedFat);
	foodItem.SetPolyUnSaturatedFat(elogFoodItem.PolyUnSaturatedFat);
	foodItem.SetPotassium(elogFoodItem.Potassium);
	foodItem.SetSugar(elogFoodItem.Sugar);
	foodItem.SetTransFat(elogFoodItem.TransFat);
	foodItem.SetCholestrol(elogFoodItem.Cholestrol);
	foodItem.SetDefaultServingSize(elogFoodItem.DefaultServingSize);
	// One serving is always recorded, matching the single serving that updateMealPlanEntry stores
	// on the plan day item.
	foodItem.SetServingsConsumed(1.0);
	foodItem.SetServingType(elogFoodItem.ServingType);
	foodItem.SetFoodItemImageId(elogFoodItem.FoodImageId);
	return foodItem;
}
/**
* Description : Return the DiabetesElogEntry Which need to be edited
* 
* @param activityTypeID
* @return DiabetesElogEntry
*/
private DiabetesElogEntry getOrCreateElogEntry(int activityTypeID) { 
	// The current date's month, day and year are copied into a UTC calendar, giving a one-day
	// query window from that date's start to 86400000 ms, or 24 hours, later.
	IDateTime currentTime = mMobilePlatformFactory.CreateDateTime(1L);
	LogBookModelCollection mLogbookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache()
			.GetLogBookModelCollection();
	ICalendarAdapter currentDate = mMobilePlatformFactory.CreateCalendarAdapter(currentTime, null, 0);
	ICalendarAdapter requestedDate = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC",
			0);
	requestedDate.SetMonth(currentDate.GetMonth());
	requestedDate.SetDayOfMonth(currentDate.GetDayOfMonth());
	requestedDate.SetYear(currentDate.GetYear());
	IDateTime startDateForQuery = requestedDate.GetDateWithOutTime();
	IDateTime endDateForQuery = mMobilePlatformFactory.CreateDateTime(startDateForQuery.GetTimeInMilliseconds() + 86400000L);
	
	LogBookModel editLogbookModel = mLogbookModelCollection.GetLogBookModel(startDateForQuery);

	// The day's logbook model is loaded only when missing or not ready. The lookup below repeats
	// after that and expects a model to be present.
	if (editLogbookModel == null || !editLogbookModel.IsModelReady()) {
		mLogbookModelCollection.LoadLogBookModel(startDateForQuery, endDateForQuery);
	}

	// Takes the log entry for this activity from the food entry model (type 2) of that day.
	DiabetesElogEntry editDiabetesElogEntry = ((FoodEntryModel) mLogbookModelCollection.GetLogBookModel(startDateForQuery).GetElogEntryTypeModel(
					2))
					.GetElogEntryItem(0, activityTypeID);
	
	// With no entry for the activity, a new one is created for the current patient and tagged with
	// the activity; an existing entry is marked with source type 1 instead.
	if (editDiabetesElogEntry == null) {
		editDiabetesElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(currentTime,
				DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().
				GetPatient().PatientId, 1);
		editDiabetesElogEntry.SetActivityTypeId(activityTypeID);
	} else {
		editDiabetesElogEntry.SetSourceType(1);
	}
	
	return editDiabetesElogEntry;
}
/**
 * Description : Send access token request to server Method to invoke request queuer that queue access token update request.
 */
private void requestAccessTokenUpdate() {
	IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
	// Only queues the refresh; the stored token is not re-read here, so callers see the new value
	// only after the request completes.
	requestQueuer.FireUpdateFatsecretAccessTokenRequest();
	 
}
/**
 * Description : Reads the stored FatSecret access token and returns whether it is still valid
 * 
 */
private boolean isAccessTokenValid() {
	FatSecretAccessTokenLookUpDTO dto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFatSecretAccessTokenLookUpDAO().Read(null, false);
	// The token counts as valid only if it expires more than 3000 ms from now. An expiry 2000 ms
	// away already triggers a refresh, and a missing record is treated as expired.
	return ((dto != null) && (dto.ExpiryInMilliSecs - 3000L > mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds())) ? true
			: false;
} 
@Override
public String GetClassName() {
	return TAG;
}
}
