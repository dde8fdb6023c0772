/*
 * Runs the add-food screen, which switches between four tabs (recent items, search, saved meals
 * and scan) and collects the chosen food items into the current log entry held by the shared
 * FoodDiaryController. OnCreate loads recent food items and saved meals from the data access layer
 * and works out each meal's nutrition label and in-range text ahead of time. OnViewLoaded then
 * opens the Recent tab when recent items exist, and Search otherwise. Selection handlers add or
 * remove food items on the diary controller's current entry, keep the Done button in step with
 * what is selected, and stop picks that would take the entry past ten attached images. Done acts
 * according to the open tab, and deleting a saved meal removes it locally, queues a server delete
 * and shifts the stored selection.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DtoToDomainObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.MealDAO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.ServingListModel;
import com.selritra.mobile.diabetes.views.IAddMealView;

/**
 * 
 * Presenter class of AddMealView, responsible for presentation logic of AddMealView.
 */
public class AddMealController extends Presenter {

	//Screen ID's
	public static final int SCREEN_ID_RECENT = 1;
	
	public static final int SCREEN_ID_SEARCH = 2;
	
	public static final int SCREEN_ID_MY_MEALS = 3;
	
	public static final int SCREEN_ID_SCAN = 4;		
	
	/**
	 * This starts at zero, which matches no tab, so the first tab opened by OnViewLoaded is never
	 * skipped by the same-tab guard; OnDoneButtonClick also switches on it.
	 */
	public int mCurrentScreenId;
	
	private IAddMealView view;
	
	/**
	 * Rows for the Recent tab; they are built only when recent items exist, and the field stays
	 * null otherwise.
	 */
	public IWDObjectList mFoodItemList;
	
	/**
	 * Saved meals in ascending name order; a null DAO result is replaced by an empty list so that
	 * loops over it can call Count safely.
	 */
	public IWDObjectList mMealDtoList;
	
	/**
	 * Row of the one checked meal, or -1 when none is checked; the delete handler shifts it so it
	 * keeps pointing at the same meal.
	 */
	private int selectedMealIndex = -1;
	
	/**
	 * Row of the meal awaiting delete confirmation.
	 */
	private int deleteMealIndex = -1;
	
	private IWDObjectList elogFoodItemList;

	private IStringService stringService;
	
	public FoodDiaryController mFoodDiaryController;
	
	private DtoToDomainObjectConverter converter;
	
	/**
	 * Number of Recent rows currently selected; it persists across tab switches and decides
	 * whether Done shows on the Recent tab.
	 */
	private int selectedItemCount;
	
	public static final String TAG = "AddMealController";

	/**
	 * 
	 * Constructor method of AddMealController which takes an
	 * IAddMealView interface as parameter.
	 * 
	 * @param addMealView
	 *            interface that exposes view methods
	 * @param foodDiaryController 	FoodDiary controller to maintain data state
	 */
	public AddMealController(IAddMealView addMealView, FoodDiaryController foodDiaryController) {
		super(addMealView);
		view = addMealView;
		this.mFoodDiaryController = foodDiaryController;
		OnCreate();		
	}

	/**
	 * @see com.selritra.mobile.core.mvp.Presenter#OnCreate()
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
		
		converter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter();
		
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		
		// This result may be null, and OnViewLoaded treats null the same as an empty list.
		elogFoodItemList = dataAccessObjectFactory.getElogFoodItemDAO().GetElogFoodItemListLimitQueryDTO();
		
		stringService = mMobilePlatformFactory.CreateStringService();
		
		MealDAO mealDao = dataAccessObjectFactory.getMealDAO();
		mMealDtoList = mealDao.GetRecordListInAscendingOrderOfNameQueryDTO();
		if(mMealDtoList == null){
			mMealDtoList = mMobilePlatformFactory.CreateWDObjectList();
		}
		
		// Needs mFoodDiaryController for display formatting and carb targets; the constructor
		// assigns it before calling OnCreate.
		computeMealCarbDisplay();
	}
	

    /**
     * @see com.selritra.mobile.core.mvp.Presenter#OnViewLoaded()
     */
	@Override
	public void OnViewLoaded(){
		
		super.OnViewLoaded();
		
		showFoodEntryOptionsIfNeeded();
		
		view.SetTitle(this.mFoodDiaryController.mSelectedActivityType);
		
		//If Recents table is empty, open the Search option instead
		if(elogFoodItemList != null && elogFoodItemList.Count() > 0){
			buildRecentFoodItems();
			OnRecentOptionSelect();
		}else {
			OnSearchOptionSelect();
		}	
		
	}

	private void showFoodEntryOptionsIfNeeded() {
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getFlagManagerLookUpDAO().Read(null, false);
		
		boolean isFoodEntryOptionsViewShown = flagManagerLookUpDTO.GetBoolean("Flag_IS_FOOD_ENTRY_OPTIONS_VIEW_SHOWN", false);
		
		// The options view appears once; setting the flag afterwards keeps later visits from
		// showing it again.
		if(!isFoodEntryOptionsViewShown){
			view.ShowFoodEntryOptionsView();
			flagManagerLookUpDTO.PutBoolean("Flag_IS_FOOD_ENTRY_OPTIONS_VIEW_SHOWN", true);
		}
	}
	
	/**
	 * For each meal, the application type picks which total to compute: 4 or 6 sum calories, 5
	 * sums sodium, and any other value sums carbs. That one total feeds both the display string
	 * and the in-range check.
	 */
	private void computeMealCarbDisplay() {
		for(int i = 0; i< mMealDtoList.Count(); i++){
			MealDTO mealDto = (MealDTO) mMealDtoList.GetItem(i);
			
			int applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetApplicationType();
			
			double carbDisplayValue;
			
			switch (applicationType) {
			case 4:
			case 6:
				carbDisplayValue = sumCalories(mealDto.MealItemList);
				break;
				
			case 5:
				carbDisplayValue = sumSodium(mealDto.MealItemList);
				break;	
			default:
				carbDisplayValue = sumCarbs(mealDto.MealItemList);
				break;
			}
			
			mealDto.DisplayCarbValue = mFoodDiaryController.GetNutritionDisplayValue(carbDisplayValue);
			
			// Null when the total falls outside the current target.
			mealDto.InRangeStatus = getInRangeStatus(carbDisplayValue);
		}
	}
	
	/**
	 * Each item adds its per-serving value scaled by servings consumed over default serving size,
	 * so 30 g carbs with 2 servings consumed and a default of 1 adds 60. Items with zero or
	 * negative carbs are skipped.
	 */
	private double sumCarbs(IWDObjectList mealItemList) {
		double totalCarb = 0d;
		for (int i = 0; i < mealItemList.Count(); i++) {
			MealItemDTO mealItemDto = (MealItemDTO) mealItemList.GetItem(i);
			if (mealItemDto.Carbs > 0d) {
				totalCarb += mealItemDto.Carbs
						* (mealItemDto.ServingsConsumed / mealItemDto.DefaultServingSize);
			}
		}
		return totalCarb;
	}
	
	/**
	 * Same scaling and skip rule as sumCarbs, applied to calories.
	 */
	private double sumCalories(IWDObjectList mealItemList) {
		double totalCarb = 0d;
		for (int i = 0; i < mealItemList.Count(); i++) {
			MealItemDTO mealItemDto = (MealItemDTO) mealItemList.GetItem(i);
			if (mealItemDto.Calories > 0d) {
				totalCarb += mealItemDto.Calories
						* (mealItemDto.ServingsConsumed / mealItemDto.DefaultServingSize);
			}
		}
		return totalCarb;
	}
	
	/**
	 * Same scaling and skip rule as sumCarbs, applied to sodium.
	 */
	private double sumSodium(IWDObjectList mealItemList) {
		double totalCarb = 0d;
		for (int i = 0; i < mealItemList.Count(); i++) {
			MealItemDTO mealItemDto = (MealItemDTO) mealItemList.GetItem(i);
			if (mealItemDto.Sodium > 0d) {
				totalCarb += mealItemDto.Sodium
						* (mealItemDto.ServingsConsumed / mealItemDto.DefaultServingSize);
			}
		}
		return totalCarb;
	}
	
	private String getInRangeStatus(double totalCarb) {
		String inRangeString = null;
		PatientCarbTargetLookUpDTO currentCarbTargetDto = mFoodDiaryController
				.getCurrentCarbTarget();
		double lowLimit = currentCarbTargetDto.LowerLimit;
		double highLimit = currentCarbTargetDto.UpperLimit;

		// Both limits are inclusive: with a target of 45 to 60, totals of 45 and 60 are in range
		// and 60.5 is not. A value out of range returns null rather than text.
		if (totalCarb >= lowLimit && totalCarb <= highLimit) {
			inRangeString = GetString("FoodDiaryView_label_IN_RANGE");
		}
		return inRangeString;
	}

	/**
	 * Turns each recent item that has a food name into a list row. The row holds carbs, calories
	 * and sodium, each scaled by servings consumed over default serving size, a serving sub label,
	 * and the converted FoodItem marked with source type 1.
	 */
	private void buildRecentFoodItems() {
		mFoodItemList = mMobilePlatformFactory.CreateWDObjectList();
		
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		for (int i=0;i<elogFoodItemList.Count();i++){			
			ElogFoodItemDTO elogFoodItemDto = (ElogFoodItemDTO) elogFoodItemList.GetItem(i);
			
			if(this.stringService.IsNullOrEmpty(elogFoodItemDto.FoodName)){
				continue; //Skip if food name is null or empty
			}else{
				ServingListModel model = new ServingListModel();
				model.mServingLeftLabel = elogFoodItemDto.FoodName;
								
				double totalDisplayCarbs = (elogFoodItemDto.Carbs * (elogFoodItemDto.ServingsConsumed / elogFoodItemDto.DefaultServingSize));
				model.mServingRightLabel = mFoodDiaryController.GetNutritionDisplayValue(totalDisplayCarbs);
				
				double totalDisplayCalories = (elogFoodItemDto.Calories * (elogFoodItemDto.ServingsConsumed / elogFoodItemDto.DefaultServingSize));
				model.mServingCaloriesLabel = mFoodDiaryController.GetNutritionDisplayValue(totalDisplayCalories);
				
				double totalDisplaySodium = (elogFoodItemDto.Sodium * (elogFoodItemDto.ServingsConsumed / elogFoodItemDto.DefaultServingSize));
				model.mServingSodiumLabel = mFoodDiaryController.GetNutritionDisplayValue(totalDisplaySodium);
				
				if(!stringService.IsStringStartsWith(elogFoodItemDto.FoodId, "-1001")){
					IMutableString sb = mMobilePlatformFactory.CreateMutableString();
					// The sub label is the servings consumed as formatted by the diary controller,
					// then a space, then the serving type.
					sb.AppendString(mFoodDiaryController.GetUnicodeValue(elogFoodItemDto.ServingsConsumed));							
					sb.AppendString(" ").AppendString(elogFoodItemDto.ServingType);
					model.mServingRightSubLabel = sb.ReturnString();
				}else{
					// food ids starting with -1001 get no serving sub label text
					model.mServingRightSubLabel = "";
				}
				
				model.mTaggedElogFoodItemDTO = elogFoodItemDto;
				// This converted FoodItem is what a tap on the row adds to or removes from the log
				// entry.
				model.mTaggedFoodItem = converter.ConvertToFoodItem(elogFoodItemDto);
				model.mTaggedFoodItem.SetSourceType(1);
				mFoodItemList.AddItem(model);							
			}
		}
	}
	
	/**
	 * 
	 * Method to handle RECENT option click event.
	 */
	public void OnRecentOptionSelect() {		
		// Choosing the tab that is already open does nothing, so the view is not rebuilt.
		if(mCurrentScreenId == SCREEN_ID_RECENT){
			return;
		}
		view.ShowRecentViewAndHideOthers(mFoodItemList);
		if(selectedItemCount == 0){
			view.HideDoneButton();
		}else{
			view.ShowDoneButton();
		}
		mCurrentScreenId = SCREEN_ID_RECENT;		
	}
	
	/**
	 * 
	 * Method to handle SEARCH option click event.
	 */
	public void OnSearchOptionSelect() {		
		if(mCurrentScreenId == SCREEN_ID_SEARCH){
			return;
		}		
		view.ShowSearchViewAndHideOthers();
		// Search never shows Done when it opens.
		view.HideDoneButton();
		mCurrentScreenId = SCREEN_ID_SEARCH;		
	}
	
	/**
	 * 
	 * Method to handle MYMEALS option click event.
	 */
	public void OnMyMealsOptionSelect() {		
		if(mCurrentScreenId == SCREEN_ID_MY_MEALS){
			return;
		}		
		view.ShowMyMealsViewAndHideOthers(mMealDtoList);
		
		view.HideDoneButton();
		
		// Done shows on My Meals only if the remembered meal is still checked.
		if(selectedMealIndex >=0){
			MealDTO mealDto =  (MealDTO) mMealDtoList.GetItem(selectedMealIndex);
			if(mealDto != null && mealDto.IsChecked){
				view.ShowDoneButton();
			}
		}
		
		mCurrentScreenId = SCREEN_ID_MY_MEALS;		
	}
	
	/**
	 * 
	 * Method to handle SCAN option click event.
	 */
	public void OnScanOptionSelect() {		
		if(mCurrentScreenId == SCREEN_ID_SCAN){
			return;
		}		
		view.ShowScanViewAndHideOthers();
		
		view.HideDoneButton();
		
		mCurrentScreenId = SCREEN_ID_SCAN;		
	}
	
	
	/**
	 * 
	 * Method to handle selection of a food item in Recent view
	 */
	public void OnRecentItemSelect(int position) {
		// Toggles the row: an unselected row is added to the entry and counted, and a selected row
		// is removed by food id and uncounted. If the entry throws InvalidDataException, the diary
		// controller handles it and the row's state and the count stay unchanged.
		ServingListModel model = (ServingListModel)mFoodItemList.GetItem(position); 
		try{
			if(!model.mIsSelected){
				mFoodDiaryController.mCurrentDMElogEntry.AddFoodItemToCarbs(model.mTaggedFoodItem);
				model.mIsSelected = true;
				++selectedItemCount;							
			}else{
				mFoodDiaryController.mCurrentDMElogEntry.RemoveFoodItemById(model.mTaggedFoodItem.GetFoodId());
				model.mIsSelected = false;
				--selectedItemCount;				
			}
			
			if(selectedItemCount == 0){
				view.HideDoneButton();
			}else{
				view.ShowDoneButton();
			}
			
		}catch (InvalidDataException e) {
			mFoodDiaryController.OnInvalidCarbsInput();
		}
		
		// Counts entries that have a non-null image id, after the toggle above has run.
		IWDObjectList foodItemCarbsList = null;
		int imageCount = 0;
		if(mFoodDiaryController.mCurrentDMElogEntry != null && mFoodDiaryController.mCurrentDMElogEntry.GetCarbs() != null 
				&& mFoodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList() != null){
			foodItemCarbsList = mFoodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList();
		}
		if(foodItemCarbsList != null){
			for (int i = 0; i < foodItemCarbsList.Count(); i++) {
				if (((FoodItem) foodItemCarbsList.GetItem(i)).GetFoodItemImageId() != null) {
					imageCount++;
				}
			}
		}
		// The limit dialog appears only when the tapped item has an image and the entry now holds
		// more than ten, for example 11 images after the add. Otherwise the list is refreshed to
		// show the new selection state.
		if(!stringService.IsNullOrEmpty(model.mTaggedFoodItem.GetFoodItemImageId()) && (imageCount > 10)) {
			showImageLimitExceededDialog();
		} else {
			view.ShowRecentViewAndHideOthers(mFoodItemList);
		}

	}
	
	/**
	 * 
	 * Method to handle selection of a food item in MyMeals view
	 */
	public void OnMealListItemClick(int position){
		
		// Done is hidden first and shown again at the end only if the tapped meal ends up checked.
		view.HideDoneButton();		
		
		// Only one meal can be checked: tapping a different row unchecks the previous one, and
		// tapping the same row toggles it.
		if((position !=selectedMealIndex) && selectedMealIndex >=0){
			((MealDTO) mMealDtoList.GetItem(selectedMealIndex)).IsChecked = false;
		}			
		
		selectedMealIndex = position;
		
		MealDTO mealDto = (MealDTO) mMealDtoList.GetItem(position);
		mealDto.IsChecked = !mealDto.IsChecked;
		// Counts the meal's items that have an image id, so they can be added to the entry's image
		// count below.
		int imageCountAtMeal = 0;
		for (int i = 0; i < mealDto.MealItemList.Count(); i++) {
			MealItemDTO mealDtoItem = (MealItemDTO) mealDto.MealItemList.GetItem(i);

			if (!stringService.IsNullOrEmpty(mealDtoItem.FoodItemImageID)) {
				imageCountAtMeal++;

			}
		}
		
		IWDObjectList foodItemCarbsList = null;
		int imageCount = 0;
		if(mFoodDiaryController.mCurrentDMElogEntry != null && mFoodDiaryController.mCurrentDMElogEntry.GetCarbs() != null 
				&& mFoodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList() != null){
			foodItemCarbsList = mFoodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList();
		}
		
		if(foodItemCarbsList != null){
			for (int i = 0; i < foodItemCarbsList.Count(); i++) {
				if (((FoodItem) foodItemCarbsList.GetItem(i)).GetFoodItemImageId() != null) {
					imageCount++;
				}
			}
		}
		// The limit of ten is for both counts together: an entry with 7 images plus a meal with 3
		// refreshes the list, while a meal with 4 shows the dialog. Nothing is added to the entry
		// here; meal items are added only on Done.
		if((imageCount + imageCountAtMeal) <= 10) { 
			view.ShowMyMealsViewAndHideOthers(mMealDtoList);
		} else {
			showImageLimitExceededDialog();
		}
		
		if(mealDto.IsChecked){
			view.ShowDoneButton();
		}
	}	
	
	/**
	 * 
	 * Method to handle meal item delete event.
	 * 
	 */
	public void DispatchMealItemDeleteRequiredEvent(int position){
		// The row is remembered here because the Yes answer arrives in a separate call.
		this.deleteMealIndex = position;
		String message = GetString("MSG_DELETE_LOGBOOK");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_YES"));
		buttons.AddItem(GetString("global_label_NO"));
		
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDialogAttributes("", message, buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowDeleteConfirmationDialog(dialogAttributes);
	}
	
	/**
	 * 
	 * Method to handle Delete Confirm Yes button click event.
	 * It deletes the meal in local db and queues the request for server delete 
	 */
	public void OnDeleteConfirmationDialogYesButtonClick(){
		final IDiabetesNetRequestQueuer netRequestQueue = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		
		final MealDAO mealDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getMealDAO();
		
		// The DTO is read before it is removed from the list, because both the queue and the DAO
		// need it afterwards.
		MealDTO mealDTO = (MealDTO) mMealDtoList.GetItem(deleteMealIndex);
				
		mMealDtoList.Remove(deleteMealIndex);			
		
		// Keeps the selection on the same meal: deleting the selected row clears it, deleting row
		// 1 while row 3 is selected moves it to 2, and deleting a later row leaves it unchanged.
		if(deleteMealIndex == selectedMealIndex){
			selectedMealIndex = -1;
		}else if(deleteMealIndex < selectedMealIndex){
			selectedMealIndex--;
		}
		
		// The server delete is queued first, then the local record is deleted by meal id.
		netRequestQueue.QueueDeleteMealRequest(mealDTO);	
		
		mealDAO.DeleteMealById(mealDTO.MealId);	
		
		// When the checked meal is deleted, nothing is left to confirm, so Done is hidden.
		if(mealDTO.IsChecked){
			view.HideDoneButton();			
		}
	}
	
	
	/**
	 * 
	 * Method to handle cancel button click event.
	 */
	public void OnCancelButtonClick() {
		
		view.NavigateToPreviousView();		
	}
	
	/**
	 * Method to handle done button click event.
	 * 
	 */
	public void OnDoneButtonClick() {
		
		// The Search tab has no case here, so Done does nothing on it.
		switch(mCurrentScreenId){
		case AddMealController.SCREEN_ID_RECENT:
			view.NavigateToMealDetailsView();
			break;
		case AddMealController.SCREEN_ID_MY_MEALS:
			// If a meal item fails validation, the screen stays where it is instead of opening
			// meal details.
			if(!addMealItemsToLog()){
				break;
			}
			view.NavigateToMealDetailsView();			
			break;
		case AddMealController.SCREEN_ID_SCAN:
			// Takes the first food item from the scan presenter's serving data, copies the food id
			// and name from that data onto it, and opens serving selection for the current
			// activity type.
			ScanMealController controller = (ScanMealController)view.GetScanMealView().GetPresenter();
			ElogFoodItemDTO elogFoodItemDTO = (ElogFoodItemDTO)controller.GetFoodServingDTO().elogFoodItemList.GetItem(0);
			elogFoodItemDTO.FoodId = controller.GetFoodServingDTO().foodId;
			elogFoodItemDTO.FoodName = controller.GetFoodServingDTO().foodName;
			
			view.NavigateToServingSelectionView(mFoodDiaryController.mSelectedActivityType, elogFoodItemDTO);
			break;
		}
	}

	/**
	 * Converts each item of the selected meal into a FoodItem with source type 1 and adds it to
	 * the entry. It stops at the first InvalidDataException and returns false, and it needs
	 * selectedMealIndex to be a valid row.
	 */
	private boolean addMealItemsToLog() {
		boolean isMealAdded = true;
		MealDTO selectedMealDto = (MealDTO)mMealDtoList.GetItem(selectedMealIndex);		
		
		for(int i=0;i<selectedMealDto.MealItemList.Count();i++){
			MealItemDTO mealItemDto = (MealItemDTO) selectedMealDto.MealItemList.GetItem(i);
			
			FoodItem foodItem = converter.ConvertToFoodItem(mealItemDto);		
			foodItem.SetSourceType(1);
			
			try{
				mFoodDiaryController.mCurrentDMElogEntry.AddFoodItemToCarbs(foodItem);					
			}catch (InvalidDataException e) {
				mFoodDiaryController.OnInvalidCarbsInput();
				isMealAdded = false;
				break;
			}		
		}			
		return isMealAdded;
	}
	
	/**
	 * Shows a centred no-network message with an empty title and a single OK button; no state
	 * changes.
	 */
	public void ShowNoNetWorkDialog() {		
		String message = GetString("global_message_NO_NETWORK");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));		
		
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDialogAttributes("", message, buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowNoNetWorkDialog(dialogAttributes);
	}
	
	/**
	 * 
	 * Method to handle Photo button click event.
	 */
	public void OnPhotoButtonClick(){
		
		//Check limits of images (max 10)
		IWDObjectList foodItemCarbsList = null;
		
		if(mFoodDiaryController.mCurrentDMElogEntry != null && mFoodDiaryController.mCurrentDMElogEntry.GetCarbs() != null 
				&& mFoodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList() != null){
			foodItemCarbsList = mFoodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList();
		}
		
		int imageCount = 0;
		if(foodItemCarbsList != null){
			for (int i = 0; i < foodItemCarbsList.Count(); i++) {
				if (((FoodItem) foodItemCarbsList.GetItem(i)).GetFoodItemImageId() != null) {
					imageCount++;
				}
			}
		}
		
		// Opening the photo view needs room for one more image: 9 existing images allow it, and 10
		// show the limit dialog.
		if(imageCount < 10) {
			view.ShowPhotoView();
		} else {
			showImageLimitExceededDialog();
		}
		
	}
	
	/**
	 * Shows a dialog telling that the image limit is exceeded.
	 * 
	 */
	private void showImageLimitExceededDialog() {
		String message = GetString("FoodDiaryView_image_limit_exceeds_content");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateDialogAttributes("", message, buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowImagesLimitExceededDialog(dialogAttributes);
	}

	/**
	 * @see com.selritra.mobile.core.mvp.Presenter#OnDestroy()
	 */
	@Override
	public void OnDestroy() {
		// Clears the view, the shared diary controller and the lists; no handler may run after
		// this, since each one reads at least one of them.
		view = null;
		mFoodDiaryController =  null;
		elogFoodItemList = null;
		mMealDtoList = null;
		mFoodItemList = null;
		super.OnDestroy();
	}

	/**
	 * @see com.selritra.mobile.core.mvp.Presenter#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return TAG;
	}
}
