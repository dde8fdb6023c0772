/*
 * Drives the meal details screen of the food diary. It turns the food items of the diary
 * controller's current elog entry into ServingListModel rows, a carb meter or calorie header, a
 * meal time and a starred-meal state, and it reacts to edits, deletes and time changes on them.
 * The entry lives in FoodDiaryController.mCurrentDMElogEntry, which this presenter reads and can
 * replace, while foodDiaryController.selectedEntry serves as the baseline copy when saving. Saving
 * starts in OnDoneButtonClick, where local food images are uploaded one at a time and each upload
 * result arrives as notification 201 in OnNotificationEvent, which queues the next upload or,
 * after the last one, runs saveMeal. saveMeal sends the entry delta, writes local storage, syncs
 * the starred meal and any pending custom food, and posts a completion notification, while missing
 * remote images are fetched in the background and applied when notification 203 arrives.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.collections.IStringIntDictionary;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DomainToDtoObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.FoodItemDAO;
import com.selritra.mobile.diabetes.sync.daos.MealDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CustomFoodServingTypeLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryItem;
import com.selritra.mobile.diabetes.viewmodel.meallogger.ServingListModel;
import com.selritra.mobile.diabetes.views.IMealDetailsView;

public class MealDetailsController extends Presenter implements INotificationListener {

	/**
	 * Display rows built by buildServingList, one ServingListModel per food item and in the same
	 * order as foodItems, so a row index is also a foodItems index.
	 */
	private IWDObjectList foodList;
	private IStringService stringService;
	private IMealDetailsView view;
	/**
	 * Food items of the current entry's carbs, or an empty list when it has none; the click,
	 * delete and image-response handlers index into it by row position.
	 */
	private IWDObjectList foodItems;
	/**
	 * Food id remembered by OnFoodItemDeleteActionDone so that the later Yes click knows which
	 * item to remove.
	 */
	private String selectedFoodId;
    /**
     * Existing entry that OnTimeSetButtonClick found at the chosen time for activity type 12;
     * OnSnackTimeAlreadyExistDialogEditButtonClick merges the current items into it.
     */
    public DiabetesElogEntry mSelectedSnacksElogEntry;
    /**
     * Copy of the entry that was replaced by a snack merge; DeleteOldEntry sends its removal on
     * save and then clears this field.
     */
    private DiabetesElogEntry oldElogEntry;
    
	public static final String TAG = "MealDetailsController";

	/**
	 * Stored meal whose name matches the current item set, or null; SendMealToServerAndPersistIt
	 * compares it with isMyMealStarred to decide between create, delete and update.
	 */
	private MealDTO myMeal;
	/**
	 * Star state shown on screen; it starts true only when myMeal was found, and the user may flip
	 * it before saving.
	 */
	private boolean isMyMealStarred;
	private FoodDiaryController foodDiaryController;
	private String mobileSKey;
 
	public static final String REQUEST_ID_PREFIX_FOR_GET_FOOD_IMAGE = "REQUEST_ID_PREFIX_FOR_GET_FOOD_IMAGE";
	/**
	 * Static flag that saveMeal sets to true; this class never sets it back to false.
	 */
	public static boolean mIsMealSaved;

	/**
	 * Maps an image id to every food item carrying that image, so that one upload can give its
	 * server id to all of them; it is rebuilt on every buildServingList.
	 */
	private IStringWDObjectDictionary imageIdToItems;
	/**
	 * Upload requests for local images, one per distinct image id, sent strictly in list order.
	 */
	private IWDObjectList imageUploadRequests;
	/**
	 * Position in imageUploadRequests of the upload in flight; notification 201 advances it, and
	 * saving starts once it reaches the list size.
	 */
	private int uploadIndex;
	/**
	 * Maps each image fetch request id to the row index of its food item, so that notification 203
	 * can find the row to update.
	 */
	private IStringIntDictionary requestIdToIndex;
	/**
	 * Number of image fetches queued; when completedImageCount catches up with it, the navigation
	 * bar right button is enabled again.
	 */
	private int pendingImageCount;
	private INotificationCenter notificationCenter;
	private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * Image ids that already have a displayImage, used by addDisplayImage to show each image once;
	 * the stored value is an empty string and is never read.
	 */
	private IStringDictionary displayedImageIds;
	private IStringList displayImages;

	
	/**
	 * Counts the fetch responses handled in case 203; neither this count nor pendingImageCount is
	 * reset by buildServingList.
	 */
	private int completedImageCount;	

	private NotesController notesController;

	/**
	 * Custom serving type lookups read in OnViewLoaded; items with external source id 15 map their
	 * stored serving type name to the display name found here.
	 */
	private IWDObjectList customServingTypeList;
	
	public static final int LAUNCH_MODE_DiaryView = 1;
    public static final int LAUNCH_MODE_AdditionalCarbView = 2;
    public static final int LAUNCH_MODE_ServingView = 3;
	/**
	 * Constructor for MealDetailsController
	 */
	public MealDetailsController(IMealDetailsView view, FoodDiaryController foodDiaryController) {
		super(view);
		this.view = view;
		this.foodDiaryController = foodDiaryController;
		// OnCreate runs right away, so lists, services and notification listeners exist before any
		// view callback arrives.
		OnCreate();
	}

	/**
	 * Override for OnCreate
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
		// Created once here; buildServingList empties and refills this same list on each rebuild.
		foodList = mMobilePlatformFactory.CreateWDObjectList();
		stringService = mMobilePlatformFactory.CreateStringService();
		// Key passed to the custom serving type lookup that OnViewLoaded reads.
		mobileSKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
		notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		requestIdToIndex = mMobilePlatformFactory.CreateStringIntDictionary();
		displayedImageIds = mMobilePlatformFactory.CreateStringDictionary();
		displayImages = mMobilePlatformFactory.CreateStringList();
		// Listens for notifications 201, 202, 203 and 210 until OnDestroy unregisters them.
		registerNotifications();
	}

	/**
	 * Override for OnViewLoaded
	 */
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		view.SetTitle(foodDiaryController.mSelectedActivityType);

		// Loaded before RefreshView runs below, because buildServingList reads this list for items
		// with external source id 15.
		customServingTypeList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCustomFoodServingTypeListLookUpDAO()
	        	.Read(mobileSKey, false);
		//Configuring view
		int appType = mMobilePlatformFactory.GetApplicationType();
		// For application types 4, 5 and 6 the food meter and the additional-carbs entry are
		// hidden.
		if (appType == 4
				|| appType == 5
				|| appType == 6) {
			 view.HideFoodMeterAndAddAdditionalCarbsView ();
		 }
        // The star state is settled from the entry's current items before the list is drawn.
        updateMyMealState();
		//Meal Time
		IDateTime loDateTime = foodDiaryController.mCurrentDMElogEntry.GetObservationDateTime();
		String loTimeZoneId = foodDiaryController.mCurrentDMElogEntry.GetTimeZoneId();
		int loOffsetInMins = foodDiaryController.mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes();

		// A new entry that is not in the middle of a time change gets the record's date with the
		// current time of day; once OnTimeSetButtonClick has set isViewUpdating, the chosen time
		// is kept. Example: a record dated the 3rd at 08:00 opened at 14:25 becomes the 3rd at
		// 14:25, and that value is written back to the entry.
		if(!foodDiaryController.mCurrentDMElogEntry.IsEditEntry()
				&& !foodDiaryController.isViewUpdating){
			IDateTime loCurrentDateTime = mMobilePlatformFactory.CreateDateTime();
			ICalendarAdapter loCurrentCal = mMobilePlatformFactory.CreateCalendarAdapter(
					loCurrentDateTime, loTimeZoneId, loOffsetInMins);
			ICalendarAdapter loSelectedCal = mMobilePlatformFactory.CreateCalendarAdapter(
					loDateTime, loTimeZoneId, loOffsetInMins);
			// UI dateTime set to date part of record, time part of current date time
			loCurrentCal.SetYear(loSelectedCal.GetYear());
			loCurrentCal.SetMonth(loSelectedCal.GetMonth());
			loCurrentCal.SetDayOfMonth(loSelectedCal.GetDayOfMonth());

			loDateTime = loCurrentCal.GetDateTime();
			foodDiaryController.mCurrentDMElogEntry.SetObservationDateTime(loDateTime);
		}

		// The meal time is formatted in the entry's own time zone and offset, using the localized
		// pattern derived from h:mm a.
		IFormatDataType formatter  = mMobilePlatformFactory.CreateFormatDataType();
	    String deviceDateTimePattern  =  AppSupportResource.GetLocalizedDateTimeFormat("h:mm a");
		String localizedMealTime = formatter.FormatDateTime(loDateTime,
				deviceDateTimePattern, loTimeZoneId, loOffsetInMins);
		//Append "Uhr" for German 24-hour time format
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") &&
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours()){
			// German users with a 24-hour device clock get the suffix Uhr, so 14:25 shows as 14:25
			// Uhr; updateMealTime repeats the same rule.
			localizedMealTime = localizedMealTime+" Uhr";
		}
		view.SetMealTime(localizedMealTime);
		// Activity type 12 uses the snack time label, and every other type uses the meal time
		// label.
		String localisedMealTimeLabelTitle = GetString(
				foodDiaryController.mCurrentDMElogEntry.GetActivityTypeId() == 12 ? "MealDetailsView_SNACK_TIME"
						: "MealDetailsView_MEAL_TIME");
		view.ShowMealTime(localisedMealTimeLabelTitle);
		// Builds the list, notes, totals and meter from the entry now that its time is fixed.
		RefreshView();
	}

	public DiabetesElogEntry getCurrentDMElogEntry(){
		return foodDiaryController.mCurrentDMElogEntry;
	}
	
	public void RefreshView() {
		// Rebuilds foodList and all image bookkeeping from the entry before the view is given the
		// list.
		buildServingList();
		// On a repeat refresh, the notes presenter from the previous pass goes through its create
		// and load steps again.
		if (notesController != null){
			notesController.OnCreate();
			notesController.OnViewLoaded();
		}	
		// The notes presenter is always taken from the view's notes view, and it is added to the
		// component list only once however many times RefreshView runs.
		notesController = (NotesController) view.GetNotesView().GetPresenter();
		if (!IsComponentControllerAlreadyAdded(notesController))
			AddToComponentControllerList(notesController);
		view.SetFoodList(foodList);

		// FoodDiaryItem derives the total carbs, total calories, meter angle and meter visibility
		// from the entry and the patient's carb target.
		PatientCarbTargetLookUpDTO carbTarget = foodDiaryController.getCurrentCarbTarget();
		FoodDiaryItem fooddiaryitem = new FoodDiaryItem(foodDiaryController.mCurrentDMElogEntry, carbTarget);		
		
		//Total CARBS
		IMutableString totalCarbs = mMobilePlatformFactory.CreateMutableString();
		totalCarbs.AppendString(fooddiaryitem.mTotalCarbs);
		view.SetTotalCarbs(totalCarbs.ReturnString());

		//Carb limit and Meter Angle
		IMutableString carbLowerLimit = mMobilePlatformFactory.CreateMutableString();
		// The limit labels read like 45 g and 60 g for a target of 45 to 60.
		carbLowerLimit.AppendInt(carbTarget.LowerLimit).AppendString(" ").AppendString(
				"g");
		IMutableString carbHigherLimit = mMobilePlatformFactory.CreateMutableString();
		carbHigherLimit.AppendInt(carbTarget.UpperLimit).AppendString(" ").AppendString(
				"g");
		
		//Configuring view.
		int appType = mMobilePlatformFactory.GetApplicationType();
		// Application type 6 shows a calories header instead of the carb meter.
		if(appType == 6){
			view.ShowNutrientHeaderView(fooddiaryitem.mTotalCalorie,"calories");
		}
		else {
			// A carb target with both limits at zero hides the meter.
			if(carbTarget.LowerLimit == 0 &&  carbTarget.UpperLimit == 0)
				view.HideFoodMeterView();
			else
				view.SetCarbMeter(fooddiaryitem.mMeterAngle, carbLowerLimit
					.ReturnString(), carbHigherLimit.ReturnString(), fooddiaryitem.mIsCarbMeterVisible);
		}
	}


	private void updateMyMealState() {
		// Resets to unstarred first, so an entry without carbs, or one whose item set matches no
		// stored meal, ends with no star and a null myMeal.
		myMeal = null; isMyMealStarred = false;
		view.SetMyMealStarIcon(isMyMealStarred);
		if(foodDiaryController.mCurrentDMElogEntry.GetCarbs() == null) return;
		IWDObjectList items = foodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList();
		// Stored meals are matched by name only, and the name is built from the sorted item names,
		// so the same foods logged in any order find the same meal.
		String mealName = buildMealName(items);
		MealDAO mealDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealDAO();
		myMeal = mealDAO.GetRecordByNameQueryDTO(mealName);
		if(myMeal != null){
			isMyMealStarred = true;
			view.SetMyMealStarIcon(true);
		}
	}
	
	private String buildMealName(IWDObjectList items) {
		
		IMutableString name = mMobilePlatformFactory.CreateMutableString();
		FoodItem item;
		IStringList names = mMobilePlatformFactory.CreateStringList();
		int i=0;
		for (i=0;i<items.Count();i++) {
			item = (FoodItem) items.GetItem(i);
			names.AddItem(item.GetFoodName());
		}
		// Sorting makes the name independent of the order in which items were logged; for Toast
		// then Apple the result is Apple, Toast.
		names.SortAphabetically();
		int v = names.Count();
		// Puts a comma and a space before every name except the first.
		for (int j=0;j<v;j++) {
			String temp = names.GetItem(j);
			if(j > 0 && j != items.Count()) name.AppendString(", ");
			name.AppendString(temp);
		}
		return name.ReturnString();
	}
	
	private void buildServingList() {
		// The image maps, upload queue, upload position and display-image sets start fresh on
		// every rebuild, so the upload list always matches the items now shown.
		imageIdToItems = mMobilePlatformFactory.CreateStringWDObjectDictionary();
		imageUploadRequests = mMobilePlatformFactory.CreateWDObjectList();
		uploadIndex = 0;
		displayedImageIds = mMobilePlatformFactory.CreateStringDictionary();
		displayImages = mMobilePlatformFactory.CreateStringList();
		FoodItem item;
		
		Carbs c = foodDiaryController.mCurrentDMElogEntry.GetCarbs();
		// An entry without carbs shows an empty list.
		if(c==null) foodItems = mMobilePlatformFactory.CreateWDObjectList();
		else foodItems = c.GetFoodItemList();
		ServingListModel labels = null;
		foodList.RemoveAll();
		IFormatDataType formatter = mMobilePlatformFactory.CreateFormatDataType();

		// Each item adds exactly one row, which keeps row indices equal to foodItems indices; the
		// click, delete and image handlers depend on this.
		for (int i = 0; i < foodItems.Count(); i++) {
			item = (FoodItem) foodItems.GetItem(i);
			labels = new ServingListModel ();
			labels.foodSource = item.GetExternalSourceID();
			// Just Carbs items show the localized JUST_CARBS_TEXT label instead of their stored
			// name; see isJustCarbsItem.
			if(isJustCarbsItem(item)){
				labels.mServingLeftLabel = GetString("JUST_CARBS_TEXT");
			}
			else{
				labels.mServingLeftLabel = item.GetFoodName();
			}
			// calories.
			IMutableString servingCaloriesLabel = mMobilePlatformFactory
					.CreateMutableString().AppendString(
							formatter.FormatDouble(formatter.RoundOffToNearestLong(
									item.GetCalories()*(item
											.GetServingsConsumed() / item
											.GetDefaultServingSize())), "0", true));
			// Each nutrient figure is the per-default-serving value times servingsConsumed divided
			// by defaultServingSize, rounded to the nearest whole number. For example, 200
			// calories for a default serving size of 2, with 3 consumed, gives 200 × 1.5 = 300
			// calories.
			servingCaloriesLabel.AppendString(" ").AppendString(
					mMobilePlatformFactory.GetResourceProvider().GetString(
							"FoodDiaryView_label_CALORIES"));
			labels.mServingCaloriesLabel = servingCaloriesLabel.ReturnString();
			// sodium.
			IMutableString servingSodiumLabel = mMobilePlatformFactory
					.CreateMutableString().AppendString(
							formatter.FormatDouble(formatter.RoundOffToNearestLong(
									item.GetSodium()*(item.GetServingsConsumed() / item
											.GetDefaultServingSize())), "0", true));
			servingSodiumLabel.AppendString(" ").AppendString(
					mMobilePlatformFactory.GetResourceProvider().GetString(
							"CustomFoodEntryView_label_MG_SODIUM"));
			labels.mServingSodiumLabel = servingSodiumLabel.ReturnString();
			IMutableString servingCarbsLabel = mMobilePlatformFactory
					.CreateMutableString();			
			servingCarbsLabel.AppendString(
							formatter.FormatDouble(formatter.RoundOffToNearestLong(
									item.GetCarbs()*(item.GetServingsConsumed() / item
											.GetDefaultServingSize())), "0", true));
			
			servingCarbsLabel.AppendString(" ").AppendString(
					mMobilePlatformFactory.GetResourceProvider().GetString(
							"FoodDiaryView_GRAM_PER_CARBS_UNIT"));
			
			// Source type 6 marks the row with isSHealth; the same source type also blocks
			// deletion in OnFoodItemDeleteActionDone.
			if(item.GetSourceType() == 6){
				labels.isSHealth = true;
		    }
			
			labels.mServingRightLabel = servingCarbsLabel.ReturnString();
			// Items whose food id starts with -1001 get no servings sub-label.
			if (!stringService.IsStringStartsWith(item.GetFoodId(),"-1001")) {
				IMutableString servingRightCountLabel = mMobilePlatformFactory
						.CreateMutableString();
				servingRightCountLabel.AppendString(foodDiaryController
						.GetUnicodeValue(item.GetServingsConsumed()));
				// External source 15 appends the display name of the custom serving type whose
				// name matches, compared ignoring case; several matches append several names, and
				// no match leaves only the count.
				if(item.GetExternalSourceID() == 15)
				{
					for (int s=0;s<customServingTypeList.Count();s++){
						CustomFoodServingTypeLookUpDTO dto= (CustomFoodServingTypeLookUpDTO) customServingTypeList.GetItem(s); 
						if(stringService.CompareToIgnoreCase(item.GetServingType(),dto.ServingTypeName)==0){
							servingRightCountLabel.AppendString(" ").AppendString(dto.ServingTypeDisplayName);
						}
					}
				}
				else{
					// Other items append their stored serving type after the count produced by
					// GetUnicodeValue.
					servingRightCountLabel.AppendString(" ").AppendString(
							item.GetServingType());
				}
				labels.mServingRightSubLabel = servingRightCountLabel
						.ReturnString();
			}
			// Configuring food item image from server response or from
			// local storage.
			if (item.GetExternalSourceID() == 33 && item.GetServingType()==null) 
			{
				// An external-source-33 item without a serving type gets an empty sub-label,
				// replacing anything set above.
				labels.mServingRightSubLabel = "";
			}
			// An item that holds its own image data is queued for upload; items sharing an image
			// id share one upload request and one list in imageIdToItems.
			if(item.GetFoodImageAsBase64EncodedString() !=null){
				IWDObjectList itemList;
				if (!imageIdToItems.ContainsKey(item.GetFoodItemImageId())) {
					itemList = mMobilePlatformFactory.CreateWDObjectList();
					// Only a non-null image id is stored as a key; the request below is created
					// either way.
					if (item.GetFoodItemImageId() != null) {
						imageIdToItems.AddItem(item.GetFoodItemImageId(), itemList);
					}
					// The request id is the item's current image id, which case 201 later passes
					// to replaceImageId to find these items.
					FoodItemImageRequestDTO requestDTO = createImageRequest(
							item.GetFoodItemImageId(), item
									.GetFoodImageAsBase64EncodedString());
					imageUploadRequests.AddItem(requestDTO);
				} else {
					itemList = (IWDObjectList) imageIdToItems.GetItem(item
							.GetFoodItemImageId());
				}
				
				itemList.AddItem(item);
				labels.foodItemImage = item.GetFoodImageAsBase64EncodedString();
			} else if (item.GetExternalSourceID() == 33) {
				 // An external-source-33 item without image data is first looked up in the local
				 // image cache by its image id.
				 FoodItemImageResponseDTO record= DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
						 .getFoodItemImageResponseDAO().GetRecord(item.GetFoodItemImageId());
				 if(record != null){
					 
					 // A cached image is copied onto the food item and the row, so no fetch is
					 // needed.
					 if(record.Base64EncodedFoodItemImage != null){
						    item.SetFoodImage(record.Base64EncodedFoodItemImage);
						    item.SetFoodItemImageId(record.FoodItemImageId);
						    labels.foodItemImage = record.Base64EncodedFoodItemImage;
				     }
				 }
				 else{
						// Without a cached record the image is fetched from the server; the right
						// navigation button stays disabled until case 203 has counted every
						// pending response.
						pendingImageCount++;
						queueFoodImageRequest(item, i);
						view.enableDisableNavigationBarRightButton(false);
					 }
				 }
			// collect each image once for display.

			addDisplayImage(item.GetFoodImageAsBase64EncodedString(),item.GetFoodItemImageId(),labels);
			// Each image is offered to the display set before its row is added, so it is shown
			// once per image id.
			foodList.AddItem(labels);
		}

	}

	private boolean isJustCarbsItem(FoodItem item){
		// Names of the generic carbs entry across the app's languages; the check needs both the
		// -1001 id prefix and an exact name match.
		IStringList justCarbsStringNames = mMobilePlatformFactory.CreateStringList();
		justCarbsStringNames.AddItem("Just Carbs");
		justCarbsStringNames.AddItem("Nur KH");
		justCarbsStringNames.AddItem("Solo carb.");
		justCarbsStringNames.AddItem("solo carbohidratos");
		justCarbsStringNames.AddItem("Juste les glucides");
		return stringService.IsStringStartsWith(item.GetFoodId(), "-1001")  && 
				justCarbsStringNames.IsHavingItem(item.GetFoodName());
	}
	
	
	private FoodItemImageRequestDTO createImageRequest(String imageId,
			String imageData) {
		FoodItemImageRequestDTO dto = new FoodItemImageRequestDTO();
		// The request id is the local image id rather than a new one, so the save response can be
		// matched back through imageIdToItems.
		dto.RequestId = imageId;
		dto.Base64EncodedFoodItemImage = imageData;
		return dto;
	}

	/**
	 * This method is used to add image to display image list without
	 * duplication. This method also put the corresponding data into
	 * ServingListModel.
	 */
	private void addDisplayImage(String imageForDisplay, String imageId,
			ServingListModel labels) {
		// Rows without image data are skipped, and a repeated non-null image id leaves
		// displayImage unset on later rows.
		if (imageForDisplay != null && !displayedImageIds.ContainsKey(imageId)) {
			if (imageId != null) {
				displayedImageIds.AddItem(imageId, "");
			}
			displayImages.AddItem(imageForDisplay);
			labels.displayImage = imageForDisplay;
		}
	}

	private void queueFoodImageRequest(FoodItem item, int index) {
		FoodItemImageRequestDTO requestDTO = new FoodItemImageRequestDTO();
		// Fetch requests are keyed by the food id behind a fixed prefix; case 203 receives the
		// same key back in RequestId.
		requestDTO.RequestId = REQUEST_ID_PREFIX_FOR_GET_FOOD_IMAGE
				+ item.GetFoodId();
		requestDTO.FoodItemImageID = item.GetFoodItemImageId();
		// Records the row index so the response can be applied to the right item and row.
		requestIdToIndex.AddItem(requestDTO.RequestId, index);
		IDiabetesNetRequestQueuer lNetworkTask = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		lNetworkTask.QueueGetFoodImageRequest(requestDTO);
	}

	/********************************Serving List View interaction ****************************/
	public void OnMyMealStarIconClick() {
		// XOR with true flips the flag; nothing is persisted until saveMeal runs.
		isMyMealStarred ^= true;
		view.SetMyMealStarIcon(isMyMealStarred);
	}
	
	/********************************Interactions ****************************/
	public void OnFoodItemClick(int index){
		FoodItem item = (FoodItem) foodItems.GetItem(index);
		// A click is ignored when AppSupportResource reports the item's source type as not
		// editable.
		if(!AppSupportResource.IsRecordEditable(item.GetSourceType())) return;
		String foodId = item.GetFoodId();
		// Items whose id starts with -1001 open the just-add-carb view for that id instead of the
		// food editor.
		if (stringService.IsStringStartsWith(foodId, "-1001")) {
			view.NavigateToJustAddCarbView(foodId);
		} else {		
		    // Copies every nutrient, the serving size and the image from the item into a DTO for
		    // the edit view.
		    ElogFoodItemDTO dto = new ElogFoodItemDTO();
		    dto.FoodName= item.GetFoodName();
		    dto.FoodId=foodId;
		    dto.Carbs=item.GetCarbs();
		    dto.Calories = item.GetCalories();
		    dto.FoodImageId=item.GetFoodItemImageId();
		    dto.Fat = item.GetFat();
		    dto.Protein=item.GetProtien();
		    dto.Sodium=item.GetSodium();
		    dto.DefaultServingSize=item.GetDefaultServingSize();
		    dto.Cholestrol=item.GetCholestrol();
		    dto.TransFat = item.GetTransFat();
		    dto.Potassium=item.GetPotassium();
		    dto.Sugar = item.GetSugar();
		    dto.AddedSugars = item.GetAddedSugar();
		    dto.Fiber= item.GetFiber();
		    dto.SaturatedFat= item.GetSaturatedFat();
		    dto.PolyUnSaturatedFat = item.GetPolyUnSaturatedFat();
		    dto.MonoUnSaturatedFat= item.GetMonoUnSaturatedFat();
		    dto.Base64EncodedFoodItemImage= item.GetFoodImageAsBase64EncodedString();

		    // As in buildServingList, external source 15 translates the serving type name into its
		    // custom display name.
		    if(item.GetExternalSourceID() ==15)
		    {
        		for (int s=0;s<customServingTypeList.Count();s++){
					CustomFoodServingTypeLookUpDTO dto1= (CustomFoodServingTypeLookUpDTO) customServingTypeList.GetItem(s); 
					if(stringService.CompareToIgnoreCase(item.GetServingType(),dto1.ServingTypeName)==0){
						dto.ServingType = dto1.ServingTypeDisplayName;
					}
				}
		    }
        	else
        		dto.ServingType=item.GetServingType();
        	// Without a resolved serving type the click does nothing, so the edit view is never
        	// opened with a null serving type.
        	if(dto.ServingType == null) return;
		   
		  dto.ExternalSourceID=item.GetExternalSourceID();
		  dto.ServingsConsumed=item.GetServingsConsumed();
		
		  view.NavigateToFoodEditView(foodDiaryController.mSelectedActivityType, dto);
		}
	}
	
	public boolean OnFoodItemDeleteActionDone(int foodindex) {
		FoodItem item = (FoodItem) foodItems.GetItem(foodindex);
		// Source type 6 items cannot be deleted; false tells the caller that no confirmation was
		// shown.
		if(item.GetSourceType() == 6) return false;
		// The id is kept rather than the index, because the Yes handler removes the item by id.
		selectedFoodId = item.GetFoodId();
		IResourceProvider resProvider = mMobilePlatformFactory
				.GetResourceProvider();
		
		String dialogTitle = "";
        String dialogMessage = resProvider.GetString("Message_DELETE_FOOD");
		IStringList deletionFoodOptions = mMobilePlatformFactory
                .CreateStringList();
        deletionFoodOptions.AddItem(resProvider.GetString("global_label_YES"));
        deletionFoodOptions.AddItem(resProvider.GetString("global_label_NO"));        
        	
        // The dialog offers Yes first and No second, with a centered message and an empty title.
        IDialogAttributes mealDeleteAlert = mMobilePlatformFactory.CreateDialogAttributes(dialogTitle, dialogMessage, deletionFoodOptions);
        mealDeleteAlert.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowFoodItemDeleteConfirmationDialog(mealDeleteAlert);
        return true;
	}

	public void OnDeleteConfirmationYesButtonClick() {
		try {			
			// Removing an item changes the meal name, so the star state is recomputed before the
			// list is rebuilt; an InvalidDataException skips both steps and leaves the screen as
			// it was.
			foodDiaryController.mCurrentDMElogEntry.RemoveFoodItemById(selectedFoodId);
			updateMyMealState();
			RefreshView();
		} catch (InvalidDataException exception) {
		}
	}
	
	/**
	 * Declining leaves the entry untouched; selectedFoodId is overwritten by the next delete
	 * request.
	 */
	public void OnDeleteConfirmationNoButtonClick() {
	}

	public void OnDoneButtonClick() {
        // The loading dialog goes up first and is hidden again on the early return below.
        ShowLoadingMessageForSavingToServer();
        boolean loStatus = true;
		//done click.
		if(!foodDiaryController.mCurrentDMElogEntry.IsEditEntry()){
			// Only new entries revalidate their time; OnTimeSetButtonClick returns false for a
			// future time or for a snack-type time already in use, and then nothing is saved.
			loStatus = OnTimeSetButtonClick(foodDiaryController.mCurrentDMElogEntry.GetObservationDateTime());
		}
		if(!loStatus) {
			view.HideProgressDialog();
			return ;
		}
		// With images to upload, only the first upload is queued here; saveMeal and the switch to
		// the diary view happen later in case 201, once the last upload returns.
		if (imageUploadRequests.Count() > 0 ) {
            ShowLoadingMessageForSavingToServer();
			queueFoodImageUpload();
			//update the new process_elog notification post
            postElogUpdateNotification();
		} else {
			// Without uploads, the save and the navigation happen right away.
			saveMeal();
			view.ShowFoodDiaryView();

		}
	}

	private void postElogUpdateNotification(){
    //update the new process_elog notification post
    IStringWDObjectDictionary loPostData = mMobilePlatformFactory.CreateStringWDObjectDictionary();
    // Posts notification 335 with rule ids 3, 14 and 17 under Rules_List and the current entry
    // under Elog_Data.
    IIntList loRuleList = mMobilePlatformFactory.CreateIntList();
    loRuleList.AddItem(3);
    loRuleList.AddItem(14);
    loRuleList.AddItem(17); 
    loPostData.AddItem("Rules_List", loRuleList);
    loPostData.AddItem("Elog_Data", foodDiaryController.mCurrentDMElogEntry);
    mMobilePlatformFactory.GetNotificationCenter().PostNotification(
            335, loPostData);
}
	
	private void queueFoodImageUpload() {
		// Sends only the upload at uploadIndex; the next one is sent from case 201, so uploads
		// never overlap.
		FoodItemImageRequestDTO requestDTO = (FoodItemImageRequestDTO)imageUploadRequests.GetItem(uploadIndex);
		IDiabetesNetRequestQueuer lNetworkTask = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		lNetworkTask.QueueFoodImageUploadRequest(requestDTO);
	}

	private void saveMeal() {

		//Add updated value of Free text note. if changed 
		notesController.SetFreeTextNote();
		// The static flag is set before any saving step runs.
		mIsMealSaved = true;
		// Must run before DeleteOldEntry and SendElogEntryToServer so that the carbs carry the old
		// observation time when the delta is built.
		updateCarbsObservationTime();
		// Sends the removal of an entry replaced by a snack merge, if there is one, before the
		// merged entry goes out.
		DeleteOldEntry();
		SendElogEntryToServer();
		// Local storage receives the current entry together with the selectedEntry baseline.
		AddElogToDB();
		// Starred-meal changes are synced after the entry itself.
		SendMealToServerAndPersistIt();
		// A custom food created during this edit is sent and stored once, then cleared.
		saveCustomFood();
		//If onboarding is active, record whether navigation is pending after completing the elog entry.
		OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
		// Onboarding progress only counts an entry that has at least one food item.
		Carbs elogEntryCarbs = foodDiaryController.mCurrentDMElogEntry.GetCarbs();
		if( null != elogEntryCarbs && elogEntryCarbs.GetFoodItemList().Count() > 0 ){
			// The result of OnElogEntryComplete becomes the static pending-navigation flag.
			OnboardingFlowManager.sIsNavigationPending = onboardingFlowManager.OnElogEntryComplete();
			// While onboarding is still open and its current step id is 2, a flag records that the
			// elog step is done.
			if ( !onboardingFlowManager.IsOnboardingComplete() && onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2 ) {
				dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false)
						.PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);
			}
		}
		view.HideProgressDialog();
		// Listeners are told of the save after the progress dialog is hidden.
		postSaveCompleteNotification();
	}
	
	private void postSaveCompleteNotification(){
		INotificationCenter notifCentre = mMobilePlatformFactory.GetNotificationCenter();
		IStringService stringserv = mMobilePlatformFactory.CreateStringService();
		IStringList data = mMobilePlatformFactory.CreateStringList();
		// Posts notification 133 with the string values 24 and 2 as its data.
		data.AddItem(stringserv.GetStringValueOfInt(24));
		data.AddItem(stringserv.GetStringValueOfInt(2));
		notifCentre.PostNotification(133, data);	

	}

	/********************************Common navigation ****************************/
	public void OnAddAnotherFoodLabelClick() {
		view.NavigateToFoodSearchView();
	}

	public void OnAddAdditionalCarbLabelClick(){
		view.NavigateToJustAddCarbView(null);
	}
	
	public void OnMealTimePickerClick() {
		// The picker is bounded from the patient's date of birth up to now, so a future time
		// cannot be picked.
		view.ShowTimePicker(2, foodDiaryController.mCurrentDMElogEntry.GetObservationDateTime(), null
				, 0, LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
		
	}
	
	public long LoadDateTimeLowerBoundInMillies() {	
	
		PatientLookUpDTO patientDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

		int offsetInMins = mMobilePlatformFactory.GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());
		// The birth date is shifted by the user's time zone offset in milliseconds; an offset of
		// 60 minutes adds 60 × 60 × 1000 = 3,600,000.
		return (patientDTO.DateOfBirth + (offsetInMins * 60 * 1000));

	}
	
	public long LoadMaxAllowedDateTimeForPicker() {
		IDateTime lCurrentTime= mMobilePlatformFactory.CreateDateTime();
		// The picker's upper bound is the current instant.
		return lCurrentTime.GetTimeInMilliseconds();
	}
	
	public boolean OnTimeSetButtonClick(IDateTime meallogtime) {
		
		// Marks the time as user-chosen, so a later OnViewLoaded keeps it instead of resetting it
		// to the current time of day.
		foodDiaryController.isViewUpdating = true;
	    boolean status = true;
	    IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
	    IDateTime selectedDateTime = meallogtime;
	    // A future time is replaced with now and reported as a failure, but the clamped time is
	    // still applied below.
	    if(selectedDateTime.GetTimeInMilliseconds() > currentDateTime.GetTimeInMilliseconds()){
	    	status = false;
	    	selectedDateTime = currentDateTime;
	    }
		// For activity type 12, an existing entry at the same time blocks the change and offers
		// Update or Cancel; otherwise the time is written straight to the entry.
		if(foodDiaryController.mCurrentDMElogEntry.GetActivityTypeId() == 12){				

		    mSelectedSnacksElogEntry = foodDiaryController.findMealEntryAt(selectedDateTime);
			if( mSelectedSnacksElogEntry != null) {
				// The entry keeps its earlier time while the dialog is open; the Update choice is
				// handled by OnSnackTimeAlreadyExistDialogEditButtonClick.
				status = false;
                String failureMessage = GetString("FoodDetails_view_SNACK_ALREADY_EXIST");
		        IStringList failureOptions = mMobilePlatformFactory.CreateStringList();
		        failureOptions.AddItem(GetString("global_label_UPDATE"));
		        failureOptions.AddItem(GetString("LBL_CANCEL"));
		       
		        IDialogAttributes failureDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", failureMessage, failureOptions);
		        failureDialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		        failureDialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		        
		        view.ShowSnackTimeAlreadyExistDialog(failureDialogAttributes);
			}
			else{
		        foodDiaryController.mCurrentDMElogEntry.SetObservationDateTime(selectedDateTime);
			}			
		}
		else{
		    foodDiaryController.mCurrentDMElogEntry.SetObservationDateTime(selectedDateTime);
		}
        // The label is refreshed whatever the outcome, so it always shows the entry's actual time.
        updateMealTime();
        return status;
	}

	public void  OnSnackTimeAlreadyExistDialogEditButtonClick() {
		// Expects the current entry to have carbs; every current item is added to the carbs of the
		// found entry.
		IWDObjectList items = foodDiaryController.mCurrentDMElogEntry.GetCarbs().GetFoodItemList();	
	    try {
			for (int temp =0 ;temp<items.Count();temp++)
			{
				mSelectedSnacksElogEntry.AddFoodItemToCarbs((FoodItem) items.GetItem(temp)); 
			}
			
			// The current entry is cloned before the swap so that DeleteOldEntry can later send
			// its removal.
			oldElogEntry = (DiabetesElogEntry) foodDiaryController.mCurrentDMElogEntry.DeepCloneEntity();
			// The found entry becomes the current one in edit mode, and a deep clone of it becomes
			// selectedEntry, the baseline used when saving.
			foodDiaryController.mCurrentDMElogEntry = mSelectedSnacksElogEntry;
			foodDiaryController.mCurrentDMElogEntry.SetEditEntry(true);
			foodDiaryController.selectedEntry = (DiabetesElogEntry) foodDiaryController.mCurrentDMElogEntry.DeepCloneEntity();
			foodDiaryController.selectedEntry.SetEditEntry(true);
			// A new list object is made, and OnViewLoaded hands it to the view again through
			// RefreshView.
			foodList = mMobilePlatformFactory.CreateWDObjectList();
			// Reloading redoes the title, star state, time label and serving list for the merged
			// entry; because it is now an edit entry, its time is not reset.
			OnViewLoaded();
		} catch (InvalidDataException e) {
			// Invalid carbs found while merging are reported through the diary controller.
			foodDiaryController.OnInvalidCarbsInput();
		}			
	}	
	
	private void updateMealTime(){
		// Uses the same formatting and Uhr rule as OnViewLoaded, applied to the entry's current
		// time.
		IFormatDataType formatter  = mMobilePlatformFactory.CreateFormatDataType();
	    String deviceDateTimePattern  = AppSupportResource.GetLocalizedDateTimeFormat("h:mm a");
		String localizedMealTime = formatter.FormatDateTime(foodDiaryController.mCurrentDMElogEntry.GetObservationDateTime(),
				deviceDateTimePattern, foodDiaryController.mCurrentDMElogEntry.GetTimeZoneId(), foodDiaryController.mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
		//Append "Uhr" for German 24-hour time format
		if(stringService.IsEqual(AppSupportResource.GetCountryCode(),"DE") &&
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours()){
			localizedMealTime = localizedMealTime+" Uhr";
		}
	    view.SetMealTime(localizedMealTime);
	    
	}
	
	private void updateCarbsObservationTime(){
		 // Only when the time has moved away from the baseline and both entries have carbs is the
		 // baseline time stored on the carbs as the old observation time; moving from 08:00 to
		 // 09:30 stores the 08:00 value in milliseconds.
		 if(foodDiaryController.mCurrentDMElogEntry.GetObservationDateTime().GetTimeInMilliseconds() != foodDiaryController.selectedEntry.GetObservationDateTime().GetTimeInMilliseconds()){
		    if(foodDiaryController.mCurrentDMElogEntry.GetCarbs() != null && foodDiaryController.selectedEntry.GetCarbs() != null){
		    	long oldDateTime = foodDiaryController.selectedEntry.GetObservationDateTime().GetTimeInMilliseconds();
		    	foodDiaryController.mCurrentDMElogEntry.GetCarbs().SetOldObservationDateTime(oldDateTime);
		    }
		}
	}
	
	/******************************** NetworkTask Helper Methods ****************************/
	public void AddElogToDB() {
		// Delegates to the query enricher, passing the baseline entry as well as the edited one.
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
        .AddElogToDB(foodDiaryController.mCurrentDMElogEntry, foodDiaryController.selectedEntry);
	}
    
	public void SendElogEntryToServer() {
		//Add updated value of Free text note. if changed
		notesController.SetFreeTextNote();
		// Builds a delta of the current entry with updated statuses; a DomainException or a null
		// delta means nothing is sent.
		DiabetesElogEntry elogEntryForDeltaRetrieval = null;

		try {
			elogEntryForDeltaRetrieval = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(foodDiaryController.mCurrentDMElogEntry);
            if (elogEntryForDeltaRetrieval != null && elogEntryForDeltaRetrieval.GetCarbs() != null){
            	// The delta's carbs are sent with source type 1.
            	elogEntryForDeltaRetrieval.GetCarbs().SetSourceType(1);
            }
		} catch (DomainException e) {

		}

		if (elogEntryForDeltaRetrieval == null)
			return;
		
		// Counts the food items in the delta whose status is 1; any such item triggers the update
		// notification before the send.
		int pendingEdits = 0;
		if(elogEntryForDeltaRetrieval.GetCarbs() != null){
			IWDObjectList items = elogEntryForDeltaRetrieval.GetCarbs().GetFoodItemList();
			for(int i=0;i<items.Count();i++){
				if(((FoodItem)items.GetItem(i)).GetStatus() == 1) pendingEdits++;
			}
		}
		if(pendingEdits > 0) {
            postElogUpdateNotification();
        }
		// Overwrites the delta's activity type with the diary controller's mealSlot.
		elogEntryForDeltaRetrieval.SetActivityTypeId(foodDiaryController.mealSlot);

        IDiabetesNetRequestQueuer lNetworkTask = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
        lNetworkTask.SendElogEntryToServer(elogEntryForDeltaRetrieval);
        
	}
	
	public void DeleteOldEntry() {
		
		// Without a merged-away entry there is nothing to delete.
		if( oldElogEntry == null) 
			return;

        ELOGEntryDAO elogEntryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO();
        ELOGEntryDTO lDTO;
        
		// When the entry is not found in local storage, nothing happens and oldElogEntry is kept.
		lDTO = elogEntryDAO.GetRecord(oldElogEntry.GetEntryId());
		if (lDTO != null) {
			// Clearing the carbs and marking the entry as an edit makes the delta describe it
			// without its food items.
			oldElogEntry.SetCarbs(null);
			oldElogEntry.SetEditEntry(true);
			DiabetesElogEntry elogEntryForDeltaRetrieval = null;

			try {
				elogEntryForDeltaRetrieval = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(oldElogEntry);
				if (elogEntryForDeltaRetrieval != null && elogEntryForDeltaRetrieval.GetCarbs() != null){
                	elogEntryForDeltaRetrieval.GetCarbs().SetSourceType(1);
                }
			} catch (DomainException e) {

			}

			// A failed or null delta skips both the send and the local delete.
			if (elogEntryForDeltaRetrieval == null)
				return;
            
            IDiabetesNetRequestQueuer lNetworkTask = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
					.GetNetworkTaskHandler().GetNetRequestQueuer();
            lNetworkTask.SendElogEntryToServer(elogEntryForDeltaRetrieval);

            // The local record is deleted only after its delta has been queued, and the field is
            // then cleared so a later save does not repeat the removal.
            elogEntryDAO.DeleteELOGEntryById(lDTO.EntryId);
            oldElogEntry = null;
		}
	}
	
	public void SendMealToServerAndPersistIt() {
		IDiabetesNetRequestQueuer lNetworkTask = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
       
		// Three cases are chosen from myMeal and the star. A newly starred set with items is
		// created on the server and locally, an existing meal that was unstarred is deleted from
		// both, and an existing starred meal with items is updated; a new set left unstarred
		// changes nothing.
		MealDAO mealDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealDAO();
		
		//it is not an existing myMeal and user has starred the myMeal 
		if(myMeal == null && isMyMealStarred && foodItems.Count() > 0){
			// The meal id is a new random UUID, and the meal's name is the same one that
			// updateMyMealState looks up.
			MealDTO mealDTO = createMealDTO(foodItems);
			lNetworkTask.QueueCreateMealRequest(mealDTO);
			mealDAO.CreateRecord(mealDTO);
		}
		//unstarred an existing myMeal
		else if(myMeal != null && !isMyMealStarred){
			lNetworkTask.QueueDeleteMealRequest(myMeal);
			mealDAO.DeleteMealById(myMeal.MealId);
		}
		//update an existing myMeal with starred 
		else if(myMeal != null && isMyMealStarred && foodItems.Count() > 0){
			// Only the meal's first meal item is refreshed, from the current food item with the
			// same food id; the other meal items are left as stored.
			MealItemDTO mealItemDTO0 = (MealItemDTO) myMeal.MealItemList.GetItem(0);
			String mealItemFoodId = mealItemDTO0.FoodId;
			DomainToDtoObjectConverter converter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter();
			for (int i=0;i<foodItems.Count();i++) {
				FoodItem item = (FoodItem) foodItems.GetItem(i);
				if(stringService.IsEqual(item.GetFoodId(),mealItemFoodId)){
					 mealItemDTO0 = converter.ConvertToMealItemDTO(item, mealItemDTO0);
				}
			}

			// The local record is updated before the update request is queued.
			mealDAO.UpdateRecord(myMeal);
			lNetworkTask.QueueUpdateMealRequest(myMeal);
		}
	}
	
	private MealDTO createMealDTO(IWDObjectList items){
		DomainToDtoObjectConverter converter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter();
		MealDTO mealDTO = new MealDTO();
		mealDTO.MealId = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
		mealDTO.Name = buildMealName(items);
		mealDTO.EditedDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		IWDObjectList mealItems = mMobilePlatformFactory.CreateWDObjectList();
		for(int i=0;i<items.Count();i++){
			FoodItem foodItem = (FoodItem) items.GetItem(i);
			// Each food item is converted with no existing DTO, giving one fresh meal item per
			// food in list order.
			MealItemDTO mealItemDTO = converter.ConvertToMealItemDTO(foodItem, null);
			mealItems.AddItem(mealItemDTO);
		}
		mealDTO.MealItemList =  mealItems;
		return mealDTO;
	}
	
	private void saveCustomFood() {
        // foodItemDto is a custom food held by the diary controller; when present it is queued for
        // the server and also written to the local food table.
        if(foodDiaryController.foodItemDto != null)
        {
			IDiabetesNetRequestQueuer lNetworkTask = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
					.GetNetworkTaskHandler().GetNetRequestQueuer();
            lNetworkTask.QueueSaveCustomFoodRequest(foodDiaryController.foodItemDto);
            FoodItemDAO fiDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO();
	        // Only the fields listed here are copied into the local record.
	        FoodItemDTO dto = new FoodItemDTO();
	        dto.FoodId = foodDiaryController.foodItemDto.FoodId;
	        dto.EntrySourceId = foodDiaryController.foodItemDto.EntrySourceId;
	        dto.ObservationStatus = foodDiaryController.foodItemDto.ObservationStatus;
	        dto.FoodName = foodDiaryController.foodItemDto.FoodName;
	        dto.DefaultServingSize = foodDiaryController.foodItemDto.DefaultServingSize;
	        dto.ServingType = foodDiaryController.foodItemDto.ServingType;
	        dto.Carbs = foodDiaryController.foodItemDto.Carbs;
	        dto.Fiber = foodDiaryController.foodItemDto.Fiber;
	        dto.Fat = foodDiaryController.foodItemDto.Fat;
	        dto.Calories = foodDiaryController.foodItemDto.Calories;
	        dto.Protein = foodDiaryController.foodItemDto.Protein;
	        dto.Sodium = foodDiaryController.foodItemDto.Sodium;
	        dto.EntryDateTime = foodDiaryController.foodItemDto.EntryDateTime;
	        fiDAO.UpdateRecord(dto);
	        // Cleared afterwards so that the next save does not send the same custom food again.
	        foodDiaryController.foodItemDto = null;
             
        }
				
	}
	
	/********************************Notification Event Handler ****************************/
	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {
		switch (notificationId) {
		// Cases 202 and 210 hide the progress dialog and show a server-error or a no-network
		// dialog.
		case 202:
			ShowFailureDialog();
			break;
		case 210 : ShowNoNetworkDialog();
        break;
		case 201:
			// The request is read before uploadIndex advances, so it is the one this response
			// answers.
			FoodItemImageRequestDTO requestDTO = (FoodItemImageRequestDTO) imageUploadRequests.GetItem(uploadIndex);
			uploadIndex++;
			FoodItemImageSaveResponseDTO saveResonseDTO = (FoodItemImageSaveResponseDTO) data;
			// The server image id replaces the local one on every item that shared the image, and
			// the image is cached under the new id with its uploaded data, so later rebuilds find
			// it locally.
			replaceImageId(saveResonseDTO.RequestId,
					saveResonseDTO.FoodItemImageId);
			FoodItemImageResponseDTO responseDto = createImageResponseDTO(saveResonseDTO, requestDTO.Base64EncodedFoodItemImage);
			
			DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemImageResponseDAO()
					.CreateRecord(responseDto);
			// After the last upload the meal is saved; otherwise the next upload is queued.
			if (uploadIndex == imageUploadRequests.Count()) {
			    saveMeal();
				// With the app-rating feature on, a rating prompt may be requested by setting
				// AppRatingFeatureID and posting notification 247.
				if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.APP_RATING))
				{
					IWDObjectList appRatingFeatureList = dataAccessObjectFactory.getRatingFeatureListLookUpDAO()
							.Read(null,false);
					// Searches the rating feature lists for the item whose FeatureID is the string
					// of 1; the labeled break leaves both variables on that match, or on the last
					// entries examined if none matches.
					RatingFeatureLookUpDTO rulesLookUpDTO = null;
					RatingFeatureItemDTO featureItem = null;
					ratingLoop:
					for(int x=0;x<appRatingFeatureList.Count();x++){
						rulesLookUpDTO = (RatingFeatureLookUpDTO) appRatingFeatureList.GetItem(x);
						for(int y=0;y<rulesLookUpDTO.AppRatingFeatureList.Count();y++){
							featureItem = (RatingFeatureItemDTO) rulesLookUpDTO.AppRatingFeatureList.GetItem(y);
							if(stringService.IsEqual(featureItem.FeatureID, stringService.GetStringValueOfInt(1))) break ratingLoop;
						}
					}
					AppRatingRequestDAO appRatingRequestDAO = dataAccessObjectFactory.getAppRatingRequestDAO();
					// Without any stored rating request, the prompt is requested right away.
					IWDObjectList appRatingRequests = appRatingRequestDAO.GetAllRecords();
					if(appRatingRequests != null && appRatingRequests.Count() > 0){
						// After sorting through the base controller, the last element is taken as
						// the most recent request.
						appRatingRequests = view.GetBaseController().sort (appRatingRequests, 0, appRatingRequests.Count() - 1);
						AppRatingRequestDTO recentRequestDTO = (AppRatingRequestDTO)appRatingRequests.GetItem(appRatingRequests.Count() - 1);
						// Prompt status 0 requests the prompt again at once.
						if(recentRequestDTO.PromptStatus == 0 ){
							BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(1);
							notificationCenter.PostNotification(247, null);
						}
						else{
							// For other statuses, the next allowed prompt time is derived from the
							// last prompt's time and time zone. Status 1 uses
							// RateUsIntervalInDays, status 2 uses the feature item's
							// SnoozedDurationInDays, and any other status uses
							// NoThanksIntervalInDays.
							long rateDateTimeInMillies = 0;
							long promptedDateTimeInMillies = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
							
							if(recentRequestDTO.PromptStatus ==  1){
								rateDateTimeInMillies = view.GetBaseController().GetDateTimeInMilliesForRateNow(recentRequestDTO.PromptedDateTime.UnixTimeStampInMillis, recentRequestDTO.PromptedDateTime.TimeZoneOffsetInMins ,
										recentRequestDTO.PromptedDateTime.OlsonId , rulesLookUpDTO.RateUsIntervalInDays);
							}
							else if(recentRequestDTO.PromptStatus ==  2){
								rateDateTimeInMillies = view.GetBaseController().GetDateTimeInMilliesForLater(recentRequestDTO.PromptedDateTime.UnixTimeStampInMillis, recentRequestDTO.PromptedDateTime.TimeZoneOffsetInMins ,
										recentRequestDTO.PromptedDateTime.OlsonId , featureItem.SnoozedDurationInDays);
							}
							else{
								rateDateTimeInMillies = view.GetBaseController().GetDateTimeInMilliesForNoThanks(recentRequestDTO.PromptedDateTime.UnixTimeStampInMillis, recentRequestDTO.PromptedDateTime.TimeZoneOffsetInMins ,
										recentRequestDTO.PromptedDateTime.OlsonId , rulesLookUpDTO.NoThanksIntervalInDays);
							}
							
							// The prompt is requested when now is past that time and either no
							// request is stored under id 1 or the one stored there does not have
							// status 1.
							AppRatingRequestDTO checkRequestDTO = appRatingRequestDAO.GetRecord(stringService.GetStringValueOfInt(1));
							if((checkRequestDTO == null && promptedDateTimeInMillies > rateDateTimeInMillies)
									|| checkRequestDTO != null && checkRequestDTO.PromptStatus != 1
											&& promptedDateTimeInMillies > rateDateTimeInMillies){
								BaseController.AppRatingFeatureID =  stringService.GetStringValueOfInt(1);
								notificationCenter.PostNotification(247, null);
							}
						}
					}
					else{
						BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(1);
						notificationCenter.PostNotification(247, null);
					}
				}
		        
				// The diary view opens after saving whether or not a prompt was requested.
				view.ShowFoodDiaryView();
			} else {
				queueFoodImageUpload();
			}
			break;
		case 203:
			FoodItemImageResponseDTO responseDTO = (FoodItemImageResponseDTO) data;
			// Fetch responses map back to a row index through requestIdToIndex, and a negative
			// index is ignored.
			int index = requestIdToIndex.GetItem(responseDTO.RequestId);
			if(index  >= 0) {
				FoodItem item = (FoodItem)foodItems.GetItem(index);
				completedImageCount++;
				// The right button is enabled again once every queued fetch has answered.
				if(pendingImageCount == completedImageCount) {
					view.enableDisableNavigationBarRightButton(true);
				}
				// The response updates the food item first and then the row image at the same
				// index.
				applyImageResponse(item, responseDTO);
				
				view.UpdateFoodImage(responseDTO.FoodItemImageId, responseDTO.Base64EncodedFoodItemImage , index);
			}
			break;
		default:
			break;
		}
	}

	private void replaceImageId(String requestId, String newtId) {
		//In case of same request id multiple items. Assigned imageId to all items.
		IWDObjectList itemList = (IWDObjectList) imageIdToItems.GetItem(requestId);
		for(int i=0;i<itemList.Count();i++){
			((FoodItem)itemList.GetItem(i)).SetFoodItemImageId(newtId);
		}
		imageIdToItems.RemoveItem(requestId);
		imageIdToItems.AddItem(newtId, itemList);
	}

	private FoodItemImageResponseDTO createImageResponseDTO(
			FoodItemImageSaveResponseDTO responseDTO, String imageData) {
		FoodItemImageResponseDTO dto = new FoodItemImageResponseDTO();
		// Pairs the server id and request id from the response with the image data taken from the
		// upload request.
		dto.FoodItemImageId = responseDTO.FoodItemImageId;
		dto.RequestId = responseDTO.RequestId;
		dto.Base64EncodedFoodItemImage = imageData;
		return dto;
	}

	/**
	 * The item takes the server's image id and image data.
	 */
	private void applyImageResponse(FoodItem item, FoodItemImageResponseDTO responseDto) {
		item.SetFoodItemImageId(responseDto.FoodItemImageId);
		item.SetFoodImage(responseDto.Base64EncodedFoodItemImage);
	}
	
	/**************************** Needed to handle Notifications *************************/
	private void registerNotifications() {
		// unregisterNotifications removes the same four ids, so the two methods must be kept in
		// step.
		INotificationCenter lNotificationCenter = mMobilePlatformFactory
				.GetNotificationCenter();
		lNotificationCenter.RegisterNotificationListener(
				201,
				this);
		lNotificationCenter.RegisterNotificationListener(
				202,
				this);
		lNotificationCenter.RegisterNotificationListener(
				210,
				this);
		lNotificationCenter.RegisterNotificationListener(
				203,
				this);

	}

	private void unregisterNotifications() {
		INotificationCenter lNotificationCenter = mMobilePlatformFactory
				.GetNotificationCenter();
		lNotificationCenter.UnRegisterNotificationListener(
				201,
				this);
		lNotificationCenter.UnRegisterNotificationListener(
				202,
				this);
		lNotificationCenter.UnRegisterNotificationListener(
				210,
				this);	
		lNotificationCenter.UnRegisterNotificationListener(
				203,
				this);

	}

	/**
	 * Method for showing server failure error
	 */
	public void ShowFailureDialog() {
		// Any loading dialog left from a save is hidden before the error shows.
		view.HideProgressDialog();

		String failureTitle = "";
		String failureMessage = GetString(StringResource.MSG_SERVER_ERROR);

		IStringList failureOptions = mMobilePlatformFactory.CreateStringList();
		failureOptions.AddItem(GetString("global_label_OK"));

		IDialogAttributes failureDialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory()
				.CreateDialogAttributes(failureTitle, failureMessage,
						failureOptions);
		failureDialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		failureDialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(failureDialogAttributes);
	}

	public void ShowNoNetworkDialog() {
		view.HideProgressDialog();

		String failureTitle = "";
		String failureMessage = GetString("global_message_NO_NETWORK");

		IStringList failureOptions = mMobilePlatformFactory.CreateStringList();
		failureOptions.AddItem(GetString("global_label_OK"));

		IDialogAttributes failureDialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory()
				.CreateDialogAttributes(failureTitle, failureMessage,
						failureOptions);
		failureDialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		failureDialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(failureDialogAttributes);
	}
	/**
	 * Method for showing the loading dialog while saving to the server
	 */

	public void ShowLoadingMessageForSavingToServer(){
		// Stays up for the whole save, image uploads included.
		view.ShowLoadingDialogForSave(GetString("FoodDiaryView_SAVE_FOOD_IMAGES_LOADING_MESG"));

	}


	
	/********************************Memory cleanup****************************************/
	@Override
	public void OnDestroy() {
		// Listeners are removed first so that no notification arrives after the fields below are
		// cleared.
		unregisterNotifications();
		view = null;
		foodList = null;
		stringService = null;
		foodDiaryController = null;
		foodItems = null;
		selectedFoodId = null;
        mSelectedSnacksElogEntry = null;
        oldElogEntry = null;
		notesController = null;
		super.OnDestroy();
	}
	
	@Override
	public String GetClassName() {
		// Returns the TAG constant.
		return TAG;
	}

}
