/*
 * Drives a restaurant menu screen: it requests a restaurant's branded menu items filtered by a
 * carbohydrate range, turns each returned item into a name and a nutrition description for the
 * view, and converts a chosen item into a food diary DTO. Work starts in the constructor, which
 * calls OnCreate to subscribe to notifications and fire the menu request; results and errors then
 * arrive through OnNotificationEvent. The loading view stays up until both the menu side and the
 * restaurant details notification are done. The carb range comes from flag values and is
 * re-checked in OnUpdate, while paging state and three parallel item lists are shared across the
 * handlers.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.IJsonProcessor;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixFoodItemListDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixFoodItemNutritionTableDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxFilterMenuRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxFoodMenuRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxNutritionMenuRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.RestaurantModel;
import com.selritra.mobile.diabetes.views.IRestaurantMenuListView;

/**
 * Acts as presenter for IRestaurantMenuListView, as listener for the notification tags it
 * registers, and as the JSON processing hook that rewrites a menu request's JSON before it is
 * sent.
 */
public class RestaurantMenuListController extends Presenter
		implements
			INotificationListener,
			IJsonProcessor {

	/**
	 * Returned by GetClassName.
	 */
	public static final String TAG = "RestaurantMenuListController";
	/**
	 * Offset of the current page: 0 makes the next menu response start fresh lists, and any other
	 * value makes responses append. OnMenuListScrollEnd advances it in steps of 50, and a change
	 * of carb range resets it to 0.
	 */
	private int pageOffset;
	/**
	 * Parallel lists: index i of itemNames, itemDescriptions and foodItems always comes from the
	 * same food item, and OnAddToFoodDiaryButtonClick relies on that to map a list position back
	 * to its DTO.
	 */
	private IStringList itemNames;
	private IStringList itemDescriptions;
	private IWDObjectList foodItems;
	private IRestaurantMenuListView view;
	private RestaurantModel model;
	/**
	 * Read once in OnCreate and reused by OnUpdate to re-check the carb bounds.
	 */
	private FlagManagerLookUpDTO flagManager;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	/**
	 * Carb range bounds from flags; they become the gte and lte of the request filter and the text
	 * of the range label.
	 */
	private int minCarbs;
	private int maxCarbs;
	/**
	 * Item count of the most recent menu response only, compared with pageOffset to decide whether
	 * scrolling should fetch more.
	 */
	private int totalItemCount;
	/**
	 * Together with menuResponseReceived, gates dismissal of the loading view at the end of
	 * OnNotificationEvent.
	 */
	private boolean restaurantInfoLoaded;
	private boolean menuResponseReceived;
	/**
	 * Lets at most one error dialog appear across the error tags; only
	 * OnNutritionixServerErrorDialogRetryButtonClick clears it again.
	 */
	private boolean errorDialogShown;

	public RestaurantMenuListController(IRestaurantMenuListView view,
			RestaurantModel model) {
		super(view);
		this.view = view;
		this.model = model;
		pageOffset = 0;
		// OnCreate runs from here, so listeners are registered and the menu request is fired
		// before the view is loaded.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();

		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// Listeners are registered before requestMenu fires below, so the handlers are already in
		// place when a response or error is posted.
		this.registerNotificationListeners();
		// The notification handlers and processJson both call the string service, so it has to
		// exist before any of them can run.
		stringService = mMobilePlatformFactory.CreateStringService();

		flagManager = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);

		// Missing flags default to 0, giving a 0-0 range. The bounds must be read before
		// requestMenu, which copies them into the request filter.
		minCarbs = flagManager.GetInt("Flag_RESTAURANT_FINDER_MIN_CARBS", 0);
		maxCarbs = flagManager.GetInt("Flag_RESTAURANT_FINDER_MAX_CARBS", 0);

		// Without a menu no request is made, so the menu side is marked done up front; otherwise
		// the flag stays false until notification 84 arrives.
		if (model.IsMenuAvailable()) {
			menuResponseReceived = false;
			/*
			 * Request menu from nutritionix server
			 */
			requestMenu();
		} else {
			menuResponseReceived = true;
		}

	}

	/**
	 * Fills the static header and raises the loading view; dismissing it is left to
	 * OnNotificationEvent once both awaited notifications have been handled.
	 */
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();

		view.SetRestaurantName(model.GetName());

		/*
		 * Displays minimum and maximum carb range
		 */
		showCarbsRange();

		/*
		 * show activity indicator for retrieving menu
		 */
		view.ShowLoadingView(GetString("global_message_wait_while_process_request"));
		
		/*
		 * If nutritionix Id is available in the model then restaurant menu
		 * information is available
		 */
		if (model.IsMenuAvailable()) {
			/*
			 * For application types 4, 5 and 6 we won't show the header view
			 * showing the carb/sodium and calorie information
			 */
			int applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
			if(applicationType != 4 &&
					applicationType != 5 &&
					applicationType != 6){
				view.ShowMenuHeader();
			}
			
		} else {
			/*
			 * show menu not available for the restaurant message
			 */
			view.ShowInfoMessage();
		}

	}

	/**
	 * Re-reads both carb flags from the flag object loaded in OnCreate and does nothing when
	 * neither bound differs, so an unchanged range leaves the screen and the loaded lists as they
	 * are.
	 */
	public void OnUpdate() {

		/*
		 * Updating the minimum and maximum carbs value
		 */
		int newMinCarbs = flagManager
				.GetInt("Flag_RESTAURANT_FINDER_MIN_CARBS", 0);

		int newMaxCarbs = flagManager
				.GetInt("Flag_RESTAURANT_FINDER_MAX_CARBS", 0);

		/*
		 * Updating the page offset value
		 */
		if (minCarbs != newMinCarbs || maxCarbs != newMaxCarbs) {
			minCarbs = newMinCarbs;
			maxCarbs = newMaxCarbs;
			// For example a change from 0-500 to 20-60 sets the offset to 0, so the next response
			// recreates the three lists instead of appending to items from the old range.
			pageOffset = 0;

			/*
			 * updating carb range label
			 */
			showCarbsRange();

			/*
			 * hiding menu list and info message label
			 */
			view.HideMenuList();
			view.HideInfoMessage();

			/*
			 * Show loading view
			 */
			view.ShowLoadingView(GetString("global_message_wait_while_process_request"));

			/*
			 * requesting to load menu
			 */
			requestMenu();
		}
	}

	/**
	 * Method to show minimum and maximum carbs range. if minimum carbs = 0 and
	 * maximum carbs = 500 than text looks like 0-500
	 */
	private void showCarbsRange() {
		IMutableString carbsRange = mMobilePlatformFactory
				.CreateMutableString();

		carbsRange.AppendInt(minCarbs);
		carbsRange.AppendChar('-');
		carbsRange.AppendInt(maxCarbs);

		view.SetCarbsRange(carbsRange.ReturnString());
	}

	/**
	 * Tag 84 carries the menu list, 85 raises the network error dialog, 88 carries restaurant
	 * details as a RestaurantModel, 89 raises the server error dialog and 10 the location error
	 * dialog, as handled in OnNotificationEvent. Each tag registered here must also be removed in
	 * unregisterNotificationListeners.
	 */
	private void registerNotificationListeners() {
		/*
		 * Notifications for menu response and error
		 */
		notificationCenter.RegisterNotificationListener(84, this);
		notificationCenter.RegisterNotificationListener(85, this);
		/*
		 * Notifications for restaurant info update and error
		 */
		notificationCenter.RegisterNotificationListener(88, this);
		notificationCenter.RegisterNotificationListener(89, this);

		/*
		 * Notification from location service
		 */
		notificationCenter.RegisterNotificationListener(10, this);

	}

	/**
	 * Mirrors registerNotificationListeners tag for tag; OnDestroy calls it before nulling fields,
	 * so the notification center stops calling back into a controller whose view and services are
	 * gone.
	 */
	private void unregisterNotificationListeners() {
		/*
		 * Notifications for menu response and error
		 */
		notificationCenter.UnRegisterNotificationListener(84, this);
		notificationCenter.UnRegisterNotificationListener(85, this);
		/*
		 * Notifications for restaurant info update and error
		 */
		notificationCenter.UnRegisterNotificationListener(88, this);
		notificationCenter.UnRegisterNotificationListener(89, this);

		/*
		 * Notification from location service
		 */
		notificationCenter.UnRegisterNotificationListener(10, this);
	}

	/**
	 * Method to request menu
	 */
	private void requestMenu() {

		// Builds a new request on every call from the model's GetNutritionixId and GetName values
		// and the current carb bounds, then hands it to the diabetes request queuer.
		IMutableString remoteURL = mMobilePlatformFactory
				.CreateMutableString();
		remoteURL.AppendString(NetRequestTypes.NUTRITIONIX_MENU_FOOD_SEARCH_URL);
		
		// creating nutritionix request dto
		NutritionxFoodMenuRequestDTO nutritionxFoodMenuRequestDTO= new NutritionxFoodMenuRequestDTO();
		nutritionxFoodMenuRequestDTO.brand_ids = mMobilePlatformFactory
				.CreateStringList();
		nutritionxFoodMenuRequestDTO.brand_ids.AddItem(model.GetNutritionixId());
		nutritionxFoodMenuRequestDTO.branded=true;
		nutritionxFoodMenuRequestDTO.branded_type=1;
		nutritionxFoodMenuRequestDTO.common=false;
		nutritionxFoodMenuRequestDTO.CRUDOperation =null;
		nutritionxFoodMenuRequestDTO.detailed=true;
		nutritionxFoodMenuRequestDTO.query=model.GetName();

		 // The carb bounds are nested as full_nutrients.carbs_id with gte and lte; for example min
		 // 0 and max 500 become gte 0 and lte 500 under carbs_id, a key that processJson later
		 // renames.
		 NutritionxFilterMenuRequestDTO filter= new
		 NutritionxFilterMenuRequestDTO();
		 filter.CRUDOperation =null;
		 filter.gte=minCarbs;
		 filter.lte=maxCarbs;
		
		 NutritionxNutritionMenuRequestDTO carbsId= new
		 NutritionxNutritionMenuRequestDTO();
		 carbsId.CRUDOperation =null;
		 carbsId.carbs_id= filter;
		 nutritionxFoodMenuRequestDTO.full_nutrients = carbsId;

		((IDiabetesNetRequestQueuer) mMobilePlatformFactory
		 .GetNetworkTaskHandler().GetNetRequestQueuer())
				.FireGetRestaurantMenuToNutritionixServer(nutritionxFoodMenuRequestDTO);

	}

	/**
	 * Discards the incoming json and serializes dto through the view instead; dto must be a
	 * NutritionxFoodMenuRequestDTO or the cast throws. The carbs_id key is then replaced by 205,
	 * the same id getNutrientValue uses for nf_total_carbohydrate, so the filter built in
	 * requestMenu targets total carbohydrate.
	 */
	@Override
	public String processJson(String json, DataObject dto) {
		json=view.GetJsonData((NutritionxFoodMenuRequestDTO)dto);
		
		String replacedStr = stringService.ReplaceAll(
				json,
				"carbs_id",
				"205");

		return replacedStr;
	}

	@Override
	public void OnNotificationEvent(int notificationTag, IWDObject params) {
		// Handles the tag, then checks whether both awaited notifications are in. Error tags also
		// reach that check, so an error alone does not dismiss the loading view.
		switch (notificationTag) {

		case 84 :

			// Set before the payload is inspected, so an empty result still counts as a response
			// for the loading view check.
			menuResponseReceived = true;

			NutritionixFoodItemListDTO foodItemListDTO = (NutritionixFoodItemListDTO) params;
			totalItemCount = foodItemListDTO.branded.Count();

			if (foodItemListDTO != null
					&& foodItemListDTO.branded.Count() > 0 ) {

				// Offset 0 starts new lists; later pages append, so the view always receives every
				// item loaded so far. With 50 items on the first page and 30 on the next, the
				// lists hold 80 entries after the second response.
				if (pageOffset == 0) {
					itemNames = mMobilePlatformFactory.CreateStringList();
					itemDescriptions = mMobilePlatformFactory
							.CreateStringList();
					foodItems = mMobilePlatformFactory.CreateWDObjectList();
				}

				int size = foodItemListDTO.branded.Count();

				// All three lists grow in the same iteration, which keeps their indexes aligned.
				for (int index = 0; index < size; index++) {
					NutritionixFoodItemDTO foodItem = (NutritionixFoodItemDTO) foodItemListDTO.branded
							.GetItem(index);

					itemNames.AddItem(foodItem.food_name);
					itemDescriptions.AddItem(buildItemDescription(foodItem));
					foodItems.AddItem(foodItem);

				}

				if (itemDescriptions.Count() == 0) {
					view.ShowMenuNotAvailableForCarbRangeMessage();
					return;
				}

				// The whole accumulated lists are passed each time, not only the page just
				// received.
				view.SetMenuItemList(itemNames, itemDescriptions);

				view.RefreshMenuList();
				view.ShowMenuList();

			} else {
				view.ShowMenuNotAvailableForCarbRangeMessage();
			}

			break;

		case 85 :

			// Only the first error raises a dialog; later errors are dropped until the retry
			// handler clears the flag.
			if (!errorDialogShown) {
				errorDialogShown = true;
				showNetworkErrorDialog();
			}

			break;

		case 88 :

			restaurantInfoLoaded = true;

			// This local shadows the model field, so the header is filled from the notification
			// payload while the field keeps the model given to the constructor.
			RestaurantModel model = (RestaurantModel) params;

			view.SetAddress(model.GetAddress());

			// The call and website options are enabled only when the payload has a non-empty phone
			// number or URL respectively.
			if (!stringService.IsNullOrEmpty(model.GetContactNo())) {
				view.EnableCallOption();
			} else {
				view.DisableCallOption();
			}

			if (!stringService.IsNullOrEmpty(model.GetUrl())) {
				view.EnableWebsiteOption();
			} else
				view.DisableWebsiteOption();

			view.RefreshHeaderView();

			break;

		case 89 :

			if (!errorDialogShown) {
				errorDialogShown = true;
				showGoogleServerErrorDialog();

			}
			break;

		case 10 :

			if(!errorDialogShown){
				errorDialogShown = true;
				showLocationErrorDialog();
			}
			
			break;

		default :

			break;

		}

		// When no menu is available, menuResponseReceived is already true from OnCreate, so tag 88
		// alone dismisses the loading view.
		if (restaurantInfoLoaded && menuResponseReceived) {
			view.DismissLoadingView();
		}

	}

	/**
	 * Method called when menu list is scrolled to end
	 */
	public void OnMenuListScrollEnd() {

		// The offset advances by 50 before the check. With totalItemCount 120, the first scroll
		// gives 50 and requests, the second gives 100 and requests, the third gives 150 and
		// returns. Since totalItemCount holds only the latest response's size, a response of fewer
		// than 50 items stops further requests.
		pageOffset += 50;

		if (pageOffset >= totalItemCount) {
			return;
		}
		/*
		 * Show loading view to indicate request in progress
		 */
		view.ShowLoadingView(GetString("global_message_wait_while_process_request"));

		requestMenu();
	}

	/**
	 * Method to build item description for menu
	 * 
	 * @param foodItem
	 * @return
	 */
	private String buildItemDescription(NutritionixFoodItemDTO foodItem) {

		// Builds the nutrient text, each value rounded to a whole number or replaced by the
		// unavailable label: carbs first when the blood glucose feature is on, sodium before
		// calories for type 5, calories always, then sodium for type 4 or fat for type 6, and a
		// serving line for a non-empty serving_qty. For example with the feature on and type 4,
		// carbs 44.6, calories 519.8 and sodium 980 give the carbs label and 45, the calories
		// label and 520, then the sodium label with 980 and the mg label, separated by commas.
		IMutableString itemDescription = mMobilePlatformFactory
				.CreateMutableString();
		IFormatDataType formatType = mMobilePlatformFactory
				.CreateFormatDataType();

		// Carbs lead the text only when the blood glucose feature is enabled; its trailing comma
		// relies on calories always following.
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

			// carb
			itemDescription.AppendString(GetString("RestaurantMenuListView_LBL_CARBS"));
			itemDescription.AppendString(" ");

			String nutritionValue = getNutrientValue(foodItem,
					"nf_total_carbohydrate");

			if (stringService.IsNumber(nutritionValue)) {

				/*
				 * Round off the carb value to nearest long
				 */
				long nearest = formatType
						.RoundOffToNearestLong(stringService
								.ParseDouble(nutritionValue));
				itemDescription.AppendString(stringService
						.GetStringValueOfInt((int) nearest));
			} else {
				itemDescription.AppendString(GetString("RestaurantMenuListView_DATA_UNAVAILABLE"));
			}

			itemDescription.AppendString(", ");
		}

		// sodium
		if (mMobilePlatformFactory.GetApplicationType() == 5) {

			// Type 5 puts sodium, with its mg unit, before calories and type 4 puts it after, so
			// at most one of the two sodium blocks runs for any type.
			itemDescription.AppendString(GetString("RestaurantMenuListView_LBL_SODIUM"));
			itemDescription.AppendString(" ");

			String nutritionValue = getNutrientValue(foodItem, "nf_sodium");

			if (stringService.IsNumber(nutritionValue)) {

				/*
				 * Round off the sodium value to nearest long
				 */
				long nearest = formatType
						.RoundOffToNearestLong(stringService
								.ParseDouble(nutritionValue));
				itemDescription.AppendString(stringService
						.GetStringValueOfInt((int) nearest));
				// Adding sodium unit
				itemDescription.AppendString(GetString("CustomFoodEntryView_label_MG"));		
			} else {
				itemDescription.AppendString(GetString("RestaurantMenuListView_DATA_UNAVAILABLE"));
			}

			itemDescription.AppendString(", ");
		}

		// calorie
		itemDescription.AppendString(GetString("RestaurantMenuListView_LBL_CALORIES"));
		itemDescription.AppendString(" ");

		// Calories are always included and end the first line unless the type 4 sodium or type 6
		// fat block follows, each of which adds its own leading comma.
		String nutritionValue = getNutrientValue(foodItem, "nf_calories");

		if (stringService.IsNumber(nutritionValue)) {

			/*
			 * Round off the calorie value to nearest long
			 */
			long nearest = formatType.RoundOffToNearestLong(stringService
					.ParseDouble(nutritionValue));
			itemDescription.AppendString(stringService
					.GetStringValueOfInt((int) nearest));
		} else {
			itemDescription.AppendString(GetString("RestaurantMenuListView_DATA_UNAVAILABLE"));
		}

		// sodium
		if (mMobilePlatformFactory.GetApplicationType() == 4) {

			itemDescription.AppendString(", ");

			itemDescription.AppendString(GetString("RestaurantMenuListView_LBL_SODIUM"));
			itemDescription.AppendString(" ");

			nutritionValue = getNutrientValue(foodItem, "nf_sodium");

			if (stringService.IsNumber(nutritionValue)) {

				/*
				 * Round off the sodium value to nearest long
				 */
				long nearest = formatType
						.RoundOffToNearestLong(stringService
								.ParseDouble(nutritionValue));
				itemDescription.AppendString(stringService
						.GetStringValueOfInt((int) nearest));
				// Adding sodium unit
				itemDescription.AppendString(GetString("CustomFoodEntryView_label_MG"));		
			} else {
				itemDescription.AppendString(GetString("RestaurantMenuListView_DATA_UNAVAILABLE"));
			}
		}
		
		// fat
		if (mMobilePlatformFactory.GetApplicationType() == 6) {

			itemDescription.AppendString(", ");

			itemDescription.AppendString(GetString("RestaurantMenuListView_LBL_FAT"));
			itemDescription.AppendString(" ");

			nutritionValue = getNutrientValue(foodItem, "nf_total_fat");

			if (stringService.IsNumber(nutritionValue)) {

				/*
				 * Round off the fat value to nearest long
				 */
				long nearest = formatType
						.RoundOffToNearestLong(stringService
								.ParseDouble(nutritionValue));
				itemDescription.AppendString(stringService
						.GetStringValueOfInt((int) nearest));
				// Adding fat's unit
				itemDescription.AppendString(GetString("Grams_G_Lbl"));
			} else {
				itemDescription.AppendString(GetString("RestaurantMenuListView_DATA_UNAVAILABLE"));
			}
		}

		 // A numeric quantity is reformatted with the pattern 0.0, while any other text is copied
		 // as it is; the unit follows after a space.
		 if (!stringService.IsNullOrEmpty(foodItem.serving_qty)) {
            itemDescription.AppendString("\n");
			itemDescription.AppendString(GetString("FoodEntryView_SERVING_QUANTITY"));
							itemDescription.AppendString(": ");
							
							if(foodItem.serving_qty != null &&
									stringService.IsNumber(foodItem.serving_qty)){
								itemDescription.AppendString(formatType.FormatFloat(stringService.ParseFloat(foodItem.serving_qty), "0.0"));
							}else{
								itemDescription.AppendString(foodItem.serving_qty);
							}
							
							itemDescription.AppendString(" ");
							itemDescription.AppendString(foodItem.serving_unit);
			 }
		return itemDescription.ReturnString();
	}

	/**
	 * Method to get nutritional value Here given attribute id is the matched
	 * with the id in the response and return the corresponding value
	 * 
	 * @param foodItem
	 * @param nutritionId
	 * @return
	 */

	private String getNutrientValue(NutritionixFoodItemDTO foodItem,
			String nutritionId) {

		// Maps a nutrient name to its attribute id string and returns the value of the first
		// full_nutrients entry with that id, or null when none matches. An unrecognised name maps
		// to 0, so it can only match an entry whose id is 0. For example nf_sodium maps to 307,
		// and an item holding an entry with id 307 and value 980 yields 980.
		String attr_id = "";
		String value = null;

		if (stringService.IsEqual("nf_protein", nutritionId)) {
			attr_id = "203";
		} else if (stringService.IsEqual("nf_total_fat", nutritionId)) {
			attr_id = "204";
		} else if (stringService.IsEqual("nf_total_carbohydrate", nutritionId)) {
			attr_id = "205";
		} else if (stringService.IsEqual("nf_calories", nutritionId)) {
			attr_id = "208";
		} else if (stringService.IsEqual("nf_sugars", nutritionId)) {
			attr_id = "269";
		} else if (stringService.IsEqual("nf_dietary_fiber", nutritionId)) {
			attr_id = "291";
		} else if (stringService.IsEqual("nf_potassium", nutritionId)) {
			attr_id = "306";
		} else if (stringService.IsEqual("nf_sodium", nutritionId)) {
			attr_id = "307";
		} else if (stringService.IsEqual("nf_added_sugars", nutritionId)) {
			attr_id = "539";
		} else if (stringService.IsEqual("nf_cholesterol", nutritionId)) {
			attr_id = "601";
		} else if (stringService.IsEqual("nf_saturated_fat", nutritionId)) {
			attr_id = "606";
		} else if (stringService.IsEqual("nf_trans_fatty_acid", nutritionId)) {
			attr_id = "605";
		} else if (stringService.IsEqual("nf_monounsaturated_fat", nutritionId)) {
			attr_id = "645";
		} else if (stringService.IsEqual("nf_polyunsaturated_fat", nutritionId)) {
			attr_id = "646";
		} else
			attr_id = "0";

		// Ids are compared with equals, so they must match as exact strings.
		for (int i = 0; i < foodItem.full_nutrients.Count(); i++) {

			NutritionixFoodItemNutritionTableDTO nutritionTableDTO = (NutritionixFoodItemNutritionTableDTO) foodItem.full_nutrients
					.GetItem(i);

			if (nutritionTableDTO.attr_id.equals(attr_id)) {
				value = nutritionTableDTO.value;
				break;
			}
		}

		return value;
	}

	/**
	 * Method called to retry nutritionix server for getting menu if network
	 * error occurs
	 */
	public void OnNutritionixServerErrorDialogRetryButtonClick() {
		// Clearing the flag lets a failure of this retry raise a dialog again.
		errorDialogShown = false;
		view.ShowLoadingView(GetString("global_message_wait_while_process_request"));

		requestMenu();
	}

	/**
	 * Method called to cancel nutritionix server for getting menu and navigate
	 * to restaurant finder if network error occurs
	 */
	public void OnNutritionixServerErrorDialogCancelButtonClick() {
		view.NavigateToRestaurantFinderView();
	}

	/**
	 * Method called when google server returns an error
	 */
	public void OnGoogleServerErrorDialogOkButtonClick() {
		view.NavigateToRestaurantFinderView();
	}

	/**
	 * Method to show google server error dialog
	 */
	private void showGoogleServerErrorDialog() {

		// A single OK button, unlike the retry and cancel pair of the other two error dialogs.
		String googleServerError = GetString("RestaurantMenuListView_MSG_GEO_01");

		IStringList genericErrorButtonRetryCancelList = mMobilePlatformFactory
				.CreateStringList();

		genericErrorButtonRetryCancelList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogData = mMobilePlatformFactory
				.CreateDialogAttributes("", googleServerError,
						genericErrorButtonRetryCancelList);

		dialogData
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogData.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogData
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.ShowGoogleServerErrorDialog(dialogData);
	}

	/**
	 * Method to show nutrition server error dialog
	 */
	private void showNetworkErrorDialog() {

		String networkError = GetString("global_message_NO_NETWORK");

		IStringList genericErrorButtonRetryCancelList = mMobilePlatformFactory
				.CreateStringList();

		genericErrorButtonRetryCancelList
				.AddItem(GetString("global_label_RETRY"));
		genericErrorButtonRetryCancelList.AddItem(GetString("LBL_CANCEL"));

		IDialogAttributes dialogData = mMobilePlatformFactory
				.CreateDialogAttributes("", networkError,
						genericErrorButtonRetryCancelList);

		dialogData
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogData.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogData
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.ShowNutritionixServerErrorDialog(dialogData);
	}
	
	/**
	 * Method to show location service error dialog
	 */
	private void showLocationErrorDialog() {

		// Shown through ShowNutritionixServerErrorDialog with the same retry and cancel buttons as
		// showNetworkErrorDialog; only the message text differs.
		String locationError = GetString("RestaurantMenuListView_MSG_GEO_01");

		IStringList genericErrorButtonRetryCancelList = mMobilePlatformFactory
				.CreateStringList();

		genericErrorButtonRetryCancelList
				.AddItem(GetString("global_label_RETRY"));
		genericErrorButtonRetryCancelList.AddItem(GetString("LBL_CANCEL"));

		IDialogAttributes dialogData = mMobilePlatformFactory
				.CreateDialogAttributes("",locationError,
						genericErrorButtonRetryCancelList);

		dialogData
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogData.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogData
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.ShowNutritionixServerErrorDialog(dialogData);
	}

	/**
	 * Method called when get direction button is clicked from this view
	 */
	public void OnGetDirectionsClick() {
		// The start position comes from RestaurantModel statics, while the destination comes from
		// this restaurant's model.
		view.LaunchMapNavigationView(RestaurantModel.GetCurrentLatitude(),
				RestaurantModel.GetCurrentLongitude(), model.GetLatitude(),
				model.GetLongitude());

	}

	/**
	 * Method to redirect to browser view for restaurant url
	 */
	public void OnRestaurantUrlClick() {
		view.LaunchBrowserView(model.GetUrl());

	}

	/**
	 * Method called when call restaurant option is chosen
	 */
	public void OnCallOptionClick() {
		view.MakePhoneCall(model.GetContactNo());
	}

	/**
	 * Method called when change button for carbs range is pressed
	 */
	public void OnChangeRangeButtonClick() {
		view.NavigateToCarbsFilterView();
	}

	/**
	 * Method called when add button from add to diary is pressed
	 * @param position 
	 */
	public void OnAddToFoodDiaryButtonClick(int position) {

		// position indexes foodItems, which stays aligned with the name and description lists
		// given to the view; it must fall within the items loaded so far.
		ElogFoodItemDTO elogFoodItem = toElogFoodItem((NutritionixFoodItemDTO) foodItems
				.GetItem(position));
		view.NavigateToFoodServingSelectionView(elogFoodItem);
	}

	/**
	 * @param restaurantFoodMenuItem
	 * @return
	 */
	private ElogFoodItemDTO toElogFoodItem(
			NutritionixFoodItemDTO restaurantFoodMenuItem) {

		// Each nutrient found on the item is parsed as a double into the diary DTO; a nutrient the
		// item lacks leaves its field untouched, and added sugars is preset to -1 so a missing
		// value stays -1. ExternalSourceID is 26 for every item built here.
		ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();
		elogFoodItemDTO.AddedSugars=-1;
		elogFoodItemDTO.ExternalSourceID = 26;
		elogFoodItemDTO.FoodName = restaurantFoodMenuItem.food_name;
		elogFoodItemDTO.FoodId = restaurantFoodMenuItem.nix_item_id;

		String nutritionValue = getNutrientValue(restaurantFoodMenuItem, "nf_calories");
		if (nutritionValue != null)
			elogFoodItemDTO.Calories = stringService
					.ParseDouble(nutritionValue);

		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_total_fat");
		if (nutritionValue != null)
			elogFoodItemDTO.Fat = stringService.ParseDouble(nutritionValue);

		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_saturated_fat");
		if (nutritionValue != null)
			elogFoodItemDTO.SaturatedFat = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_monounsaturated_fat");
		if (nutritionValue != null)
			elogFoodItemDTO.MonoUnSaturatedFat = stringService
					.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_polyunsaturated_fat");
		if (nutritionValue != null)
			elogFoodItemDTO.PolyUnSaturatedFat = stringService
					.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_trans_fatty_acid");
		if (nutritionValue != null)
			elogFoodItemDTO.TransFat = stringService
					.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_cholesterol");
		if (nutritionValue != null)
			elogFoodItemDTO.Cholestrol = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_sodium");
		if (nutritionValue != null)
			elogFoodItemDTO.Sodium = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_potassium");
		if (nutritionValue != null)
			elogFoodItemDTO.Potassium = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_total_carbohydrate");
		if (nutritionValue != null)
			elogFoodItemDTO.Carbs = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_dietary_fiber");
		if (nutritionValue != null)
			elogFoodItemDTO.Fiber = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_sugars");
		if (nutritionValue != null)
			elogFoodItemDTO.Sugar = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_protein");
		if (nutritionValue != null)
			elogFoodItemDTO.Protein = stringService.ParseDouble(nutritionValue);
		
		nutritionValue = getNutrientValue(
				restaurantFoodMenuItem, "nf_added_sugars");
		if (nutritionValue != null)
			elogFoodItemDTO.AddedSugars = stringService.ParseDouble(nutritionValue);

		// Serving size falls back to 1 and serving type to the generic serving label when the item
		// has none; for example serving_qty 2 and unit slice give 2.0 and slice.
		if(restaurantFoodMenuItem.serving_qty != null)
		elogFoodItemDTO.DefaultServingSize = stringService.ParseDouble(restaurantFoodMenuItem.serving_qty);
		else
			elogFoodItemDTO.DefaultServingSize = 1;
			
		if(restaurantFoodMenuItem.serving_unit!=null)
			elogFoodItemDTO.ServingType = restaurantFoodMenuItem.serving_unit;
		else
			elogFoodItemDTO.ServingType=GetString("FoodDiaryView_Lbl_Serving");

		return elogFoodItemDTO;
	}

	/**
	 * Method called when back button is pressed
	 */
	public void OnBackButtonClick() {
		view.NavigateToRestaurantFinderView();
	}

	/**
	 * Listeners are removed before the fields are nulled, so no notification can reach the
	 * handlers after the view and services are released.
	 */
	@Override
	public void OnDestroy() {
		unregisterNotificationListeners();
		view = null;
		model = null;
		itemNames = null;
		itemDescriptions = null;
		flagManager = null;
		notificationCenter = null;
		stringService = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
