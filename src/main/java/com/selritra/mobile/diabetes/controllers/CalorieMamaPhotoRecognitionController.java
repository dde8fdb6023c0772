/*
 * Drives a photo-recognition food picker: recognized results arrive as food groups, each holding a
 * food list, and the user picks a group and toggles foods. Toggling a food on builds a DTO with
 * the photo in base64. It then asks the view for a serving model, reduces it to one serving per
 * unit and hands it through the food diary controller to a serving selection screen. A chosen food
 * comes back through notification 281 and is collected in selectedFoodItems; OnUpdate reverts the
 * toggle when the user returns without choosing. Next adds every collected item to the diary
 * entry, while the photo-only path adds one custom item instead; all items share one image id
 * generated in OnCreate.
 */
package com.selritra.mobile.diabetes.controllers;

import android.view.Gravity;

import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodGroupModel;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodModel;
import com.selritra.mobile.diabetes.viewmodel.meallogger.CalorieMamaServingModel;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.ICalorieMamaPhotoView;

public class CalorieMamaPhotoRecognitionController extends Presenter implements
		INotificationListener {
	public static final String TAG = CalorieMamaPhotoRecognitionController.class
			.getSimpleName();
	private ICalorieMamaPhotoView view;
	private IWDObjectList foodGroupList;

	private int selectedGroupIndex;
	/**
	 * -1 means no food toggle is waiting for a serving choice; OnUpdate only acts when this is 0
	 * or more.
	 */
	private int selectedFoodIndex = -1; // for last selected food in last group
	private IWDObjectList selectedFoodItems;
	private boolean photoFoodAdded;
	IFormatDataType formatDataType;
	private FoodDiaryController foodDiaryController;
	private FoodItem customFoodItem; // when user enter photo only and not
										// selecting it from food group list
	private String photoImageId;

	public CalorieMamaPhotoRecognitionController(ICalorieMamaPhotoView view,
			FoodDiaryController foodDiaryController) {
		super(view);
		// OnCreate runs before view and foodDiaryController are assigned, which works because it
		// touches neither.
		this.OnCreate();
		this.view = view;
		this.foodDiaryController = foodDiaryController;
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		this.mResourceProvider = this.mMobilePlatformFactory
				.GetResourceProvider();
		this.formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		this.selectedFoodItems = mMobilePlatformFactory.CreateWDObjectList();
		photoImageId = mMobilePlatformFactory.GetUUIDGenerator()
				.GetRandomUUID();
		// Notification 281 delivers the chosen FoodItem to OnNotificationEvent; OnDestroy
		// unregisters it.
		mMobilePlatformFactory.GetNotificationCenter()
				.RegisterNotificationListener(281, this);
	}

	public void OnUpdate() {
		//update food item selected info in food list of selected group and
		// back to view
		if (foodGroupList != null && selectedFoodIndex >= 0
				&& photoFoodAdded == false) {
			FoodGroupModel foodGroupModel = (FoodGroupModel) foodGroupList
					.GetItem(selectedGroupIndex);
			IWDObjectList foodList = foodGroupModel.foodList;
			FoodModel foodModel = (FoodModel) foodList
					.GetItem(selectedFoodIndex);
			foodModel.isSelected = !foodModel.isSelected;

			removeFoodItemById(foodModel.foodId);
			// Resetting to -1 keeps a second OnUpdate from toggling the same food back.
			selectedFoodIndex = -1;

			view.SetFoodList(foodList);
			view.SetFoodGroupList(foodGroupList);
		}
	}

	private void removeFoodItemById(String foodId) {
		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		// Only the first item with a matching id is removed; if none matches the list is
		// unchanged.
		for (int i = 0; i < selectedFoodItems.Count(); i++) {
			if (stringService.IsEqual(
					((FoodItem) selectedFoodItems.GetItem(i)).GetFoodId(), 
					foodId)) {
				selectedFoodItems.Remove(i);
				return;
			}
		}
	}

	public void OnPhotoRecognitionSuccess(IWDObjectList foodGroupList) {
		this.foodGroupList = foodGroupList;
		view.SetFoodGroupList(this.foodGroupList);
	}

	public void OnPhotoRecognitionFailure() {
		// show dialog that no food item was found
		showNoFoodFoundDialog();
	}

	/**
	 * Requires OnPhotoRecognitionSuccess to have set foodGroupList. selectedGroupIndex starts at
	 * 0, so the first click clears group 0; clicking the current group clears then sets the same
	 * model, leaving it selected.
	 */
	public void OnFoodGroupListItemClick(int currentSelectedIndex) {
		FoodGroupModel lastSelectedFoodGroupModel = (FoodGroupModel) foodGroupList
				.GetItem(selectedGroupIndex);
		FoodGroupModel newSelectedFoodGroupModel = (FoodGroupModel) foodGroupList
				.GetItem(currentSelectedIndex);

		selectedGroupIndex = currentSelectedIndex;

		lastSelectedFoodGroupModel.isSelected = false;
		newSelectedFoodGroupModel.isSelected = true;

		view.SetFoodList(newSelectedFoodGroupModel.foodList);
	}

	public void OnFoodListItemClick(int currentSelectedIndex, byte[] photo) {
		selectedFoodIndex = currentSelectedIndex;

		FoodGroupModel selectedFoodGroupModel = (FoodGroupModel) foodGroupList
				.GetItem(selectedGroupIndex);

		IWDObjectList foodList = selectedFoodGroupModel.foodList;
		FoodModel currentSelectedFoodModel = (FoodModel) foodList
				.GetItem(currentSelectedIndex);
		// The flag is toggled first and the branch reads the new value: on means open serving
		// selection, off means undo a previous selection.
		currentSelectedFoodModel.isSelected = !currentSelectedFoodModel.isSelected;

		if (currentSelectedFoodModel.isSelected) {
			// Cleared so that OnUpdate can revert this toggle if no food comes back from serving
			// selection.
			photoFoodAdded = false;
			// Navigate to serving selection page with necessary info to prepare
			// dto
			ElogFoodItemDTO elogFoodItemDTO = buildFoodItemDto(
					currentSelectedFoodModel, photo);
			view.NavigateToServingSelectionViewWithCalorieMamaServing(
					currentSelectedFoodModel.foodName, elogFoodItemDTO);
		} else {
			// Undoes the increment made in OnNotificationEvent when this food was added.
			selectedFoodGroupModel.selectedFoodItemCount--;
			removeFoodItemById(currentSelectedFoodModel.foodId);
			view.SetFoodGroupList(foodGroupList);
		}
	}

	public void OnNextButtonClick() {
		// An item rejected with InvalidDataException is skipped and the loop continues, so the
		// other items are still added.
		for (int i = 0; i < selectedFoodItems.Count(); i++) {
			FoodItem foodItem = (FoodItem) selectedFoodItems.GetItem(i);
			try {
				foodDiaryController.mCurrentDMElogEntry
						.AddFoodItemToCarbs(foodItem);
			} catch (InvalidDataException ex) {
				// invalid items are skipped
			}
		}
		view.NavigateToFoodDetailsView();
	}

	private ElogFoodItemDTO buildFoodItemDto(FoodModel foodModel, byte[] photo) {
		ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();
		elogFoodItemDTO.AddedSugars = -1;
		elogFoodItemDTO.ExternalSourceID = 33;
		elogFoodItemDTO.FoodId = foodModel.foodId;
		elogFoodItemDTO.FoodName = foodModel.foodName;
		// The photo is sent as base64 text inside the DTO.
		elogFoodItemDTO.Base64EncodedFoodItemImage = formatDataType
				.EncodeTobase64String(photo);

		// hand the serving model to the serving selection page through the
		// food diary controller
		foodDiaryController.servingModel = view
				.GetServingModelFromCalorieMama(foodModel.foodName);

		// build serving size and weight and dto list
		buildServingModels();

		return elogFoodItemDTO;
	}

	// extract serving size and servingWeight list and elogfooditemDto list from
	// serving model
	private void buildServingModels() {
		// servingWeightList -> multiplication factor
		FatSecretServingModel servingModel = foodDiaryController.servingModel;

		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		IStringWDObjectDictionary dictionary = mMobilePlatformFactory
				.CreateStringWDObjectDictionary();

		// servingTypeList -> "0.0 cup","0.3 oz"

		for (int i = 0; i < servingModel.servingTypeList.Count(); i++) {
			// split serving size
			IStringList splitedServing = stringService.SplitString(
					servingModel.servingTypeList.GetItem(i), " ");

			// remove quote from serving amount
			String servingAmountStr = stringService.RemoveLastOccurence(
					splitedServing.GetItem(0), "\"");

			// A serving whose first token is not a number is dropped entirely, so it is missing
			// from all three rebuilt lists.
			if (stringService.IsNumber(servingAmountStr))
            {
				double servingAmountNum = stringService
						.ParseDouble(servingAmountStr);
				IMutableString mutableString = mMobilePlatformFactory
						.CreateMutableString();

				String servingUnitStr;
				// Tokens after the amount are joined with single spaces; for "0.3 fl oz" the
				// amount is 0.3 and the unit is "fl oz".
				for (int j = 1; j < splitedServing.Count(); j++) {
					mutableString.AppendString(splitedServing.GetItem(j));
					if (j != splitedServing.Count() - 1)
						mutableString.AppendString(" ");
				}
				servingUnitStr = mutableString.ReturnString();

				// remove , if ,oz or , XL
				if (stringService.IsContains(servingUnitStr, ",")) {
					servingUnitStr = stringService.RemoveLastOccurence(
							servingUnitStr, ",");
				}

				// compare the numerical and update the first serving size value
				// and its multiplication factor and oz
				double serviceMultiplicationFactor = servingModel.servingWeightList
						.GetItem(i);
				ElogFoodItemDTO elogFoodItemDTO = (ElogFoodItemDTO) servingModel.elogFoodItemList
						.GetItem(i);

				// The dictionary is empty at i == 0, so that entry is added without a key check.
				// If the first serving was non-numeric, later entries still pass through the key
				// check below.
				if (i == 0) {
					CalorieMamaServingModel calorieMamaServingModel = new CalorieMamaServingModel();
					calorieMamaServingModel.servingAmount = servingAmountNum;
					calorieMamaServingModel.servingMultiplicationFactor = serviceMultiplicationFactor;
					elogFoodItemDTO.DefaultServingSize = servingAmountNum;
					elogFoodItemDTO.ServingType = servingUnitStr;
					calorieMamaServingModel.elogFoodItemDTO = elogFoodItemDTO;
					dictionary.AddItem(servingUnitStr, calorieMamaServingModel);
				} else {
					boolean isDicionayKeyExist = false;
					for (int j = 0; j < dictionary.GetKeys().Count(); j++) {
						if (stringService.IsEqual(dictionary.GetKeys().GetItem(j),  servingUnitStr) )
							isDicionayKeyExist = true;
					}

					if (isDicionayKeyExist == false) {
						CalorieMamaServingModel calorieMamaServingModel = new CalorieMamaServingModel();
						calorieMamaServingModel.servingAmount = servingAmountNum;
						calorieMamaServingModel.servingMultiplicationFactor = serviceMultiplicationFactor;
						elogFoodItemDTO.DefaultServingSize = servingAmountNum;
						elogFoodItemDTO.ServingType = servingUnitStr;
						calorieMamaServingModel.elogFoodItemDTO = elogFoodItemDTO;
						dictionary.AddItem(servingUnitStr,
								calorieMamaServingModel);

					} else {
						// update the dictionary item only if the item has
						// smaller servingAmount.
						CalorieMamaServingModel calorieMamaServingModel = (CalorieMamaServingModel) dictionary
								.GetItem(servingUnitStr);
						// Strictly smaller wins, so a tie keeps the earlier entry. For "2 cup"
						// then "1 cup", the cup entry ends with amount 1 and the second factor,
						// but keeps the first DTO with its DefaultServingSize set to 1.
						if (servingAmountNum < calorieMamaServingModel.servingAmount) {
							calorieMamaServingModel.servingAmount = servingAmountNum;
							calorieMamaServingModel.servingMultiplicationFactor = serviceMultiplicationFactor;
							calorieMamaServingModel.elogFoodItemDTO.DefaultServingSize = servingAmountNum;
							dictionary.AddItem(servingUnitStr,
									calorieMamaServingModel);
						}
					}
				}
			}
		}

		IWDObjectList elogFoodItemList = mMobilePlatformFactory.CreateWDObjectList();
		IDoubleList servingWeightList = mMobilePlatformFactory.CreateDoubleList();

		// Both lists are rebuilt from the same key order, so the types, weights and DTOs stay
		// aligned index by index.
		for (int i = 0; i < dictionary.GetKeys().Count(); i++) {
			CalorieMamaServingModel dtoModel = (CalorieMamaServingModel) dictionary
					.GetItem(dictionary.GetKeys().GetItem(i));
			servingWeightList.AddItem(dtoModel.servingMultiplicationFactor);
			elogFoodItemList.AddItem(dtoModel.elogFoodItemDTO);
		}

		servingModel.servingTypeList = dictionary.GetKeys();
		servingModel.servingWeightList = servingWeightList;
		servingModel.elogFoodItemList = elogFoodItemList;

		foodDiaryController.servingModel = servingModel;
	}

	public void OnAddPhotoOnlyButtonClick() {
		// make invisible foodlist and group list
		// make visible the text box
		view.HideTabViewAndLists();
		// This photo-only path ends in OnAddButtonClick, which reads the name typed into this box.
		view.ShowFoodNameTextBox();
		view.ShowNavigationButtons(GetString("FoodDiaryView_Name_Photo_LBL"));
		
	}

	public void OnAddButtonClick(String foodName, byte[] photo) {	
		// Create a new custom food, set serving size = 1 and servingsconsumed = 1 ,
		// food item image id
		// add this food item to food details page
		IStringService stringService= mMobilePlatformFactory.CreateStringService();
		// Trimming applies only to this check; the untrimmed name is stored on the item.
		if(stringService.IsNullOrEmpty(stringService.TrimString(foodName)))
		{
			showInvalidFoodNameDialog();
		}
		else{
			
			IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
			String foodItemId = PlatformFactoryLocator.GetPlatformFactory()
				.GetUUIDGenerator().GetRandomUUID();

			try {
				// The custom item gets serving size 1, one serving consumed and the shared photo
				// image id. If any step throws InvalidDataException, navigation is skipped and no
				// message is shown.
				customFoodItem = new FoodItem(foodItemId, foodName, 0, 33);
				customFoodItem.SetDefaultServingSize(1);
				customFoodItem.SetServingsConsumed(1);
				customFoodItem.SetFoodItemImageId(photoImageId);
				customFoodItem.SetFoodImage(formatDataType.EncodeTobase64String(photo));
				foodDiaryController.mCurrentDMElogEntry
						.AddFoodItemToCarbs(customFoodItem);
				view.NavigateToFoodDetailsView();
			} catch (InvalidDataException ex) {
				// the food item is not added
			}
		}
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {
		// Only notification 281 is registered here, so the id is not checked; the item goes to the
		// group selected when the notification arrives.
		FoodItem foodItem = (FoodItem) data;

		FoodGroupModel selectedFoodGroupModel = (FoodGroupModel) foodGroupList
				.GetItem(selectedGroupIndex);
		selectedFoodGroupModel.selectedFoodItemCount++;

		view.SetFoodGroupList(foodGroupList);
		// The shared image id ties every item from this photo to the same picture.
		foodItem.SetFoodItemImageId(photoImageId);
		selectedFoodItems.AddItem(foodItem);
		// Marks the pending toggle as fulfilled so OnUpdate leaves it selected.
		photoFoodAdded = true;
	}

	private void showInvalidFoodNameDialog() {
		String errorMsg = GetString("FoodDiaryView_ADDITIONAL_CARBS_INVALID_FOODNAME_TEXT");
		IStringList buttonTextList = this.mMobilePlatformFactory.CreateStringList();
		buttonTextList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes("", errorMsg,
						buttonTextList);
		dialogAttributes
				.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowFoodNameInvalidDialog(dialogAttributes);
	}

	private void showNoFoodFoundDialog() {
		final String errorMsg = GetString("FoodDiaryView_NO_FOOD_FOUND_ERROR_TEXT");

		IStringList buttonTextList = this.mMobilePlatformFactory
				.CreateStringList();
		buttonTextList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes("", errorMsg,
						buttonTextList);
		dialogAttributes
				.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		// The no-food case reuses the invalid-name dialog method, with only the message text
		// changed.
		view.ShowFoodNameInvalidDialog(dialogAttributes);
	}

	@Override
	public void OnDestroy() {
		// Unregistering before the fields are nulled keeps a late notification from reaching a
		// cleared foodGroupList or selectedFoodItems.
		mMobilePlatformFactory
				.GetNotificationCenter()
				.UnRegisterNotificationListener(281, this);
		view = null;
		foodDiaryController = null;
		customFoodItem = null;
		foodGroupList = null;
		selectedFoodItems = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
