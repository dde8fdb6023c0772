/*
 * Drives a restaurant finder screen that pairs a map page running in a web view with a remote
 * restaurant list. Init starts the map page, and the location comes either from the device or from
 * a geocoded postal code. Once the map has loaded and a location is known, the location is pushed
 * into the page, and its nearby-search results come back through OnNearbySearchSuccess as
 * colon-separated strings. Each batch triggers a download of the restaurant list; its arrival as
 * notification 90 marks which results have a menu, can filter to those, and refreshes the list
 * view. Choosing a row asks the page for place details, which are posted on as notification 88,
 * and leaving the screen may queue an app-rating prompt.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixRestaurantDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixRestaurantListDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.RestaurantModel;
import com.selritra.mobile.diabetes.views.IRestaurantFinderView;

public class RestaurantFinderController extends Presenter implements
		INotificationListener {

	/**
	 * Set once in the constructor; OnDestroy sets it to null, so no view callback may run after
	 * destruction.
	 */
	private IRestaurantFinderView view;
	/**
	 * Current list of RestaurantModel rows shown to the user. In menu-only mode it is replaced by
	 * a filtered copy after each restaurant-list response, so its positions match the visible list
	 * rather than the map page's result indices.
	 */
	private IWDObjectList restaurants;
	/**
	 * In menu-only mode, entry k holds the map page's overall result index for visible row k.
	 * OnRestaurantListItemClick uses it to translate a tapped row back into the index that
	 * getPlaceDetails expects.
	 */
	private IIntList menuRestaurantIndices;
	private IStringService stringService;
	private INotificationCenter notificationCenter;
	private double latitude, longitude;
	/**
	 * mapLoaded and locationDetected must both be true before the location is sent to the page.
	 * errorShown is only ever set to true in this class, so at most one error dialog appears per
	 * controller instance.
	 */
	private boolean menuOnly, locationDetected, mapLoaded, errorShown,
			loadMoreRequested, hasMorePages, zipCodeErrorShown;
	private String locationScript;
	/**
	 * filteredCount is how many rows of restaurants survived the last menu filter; new page
	 * results are appended after it. resultsPerPage is the size of the latest result batch.
	 */
	private int selectedIndex, resultsPerPage, filteredCount;
	private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * Static, so the page counter is shared by every instance of this controller and survives
	 * between them unless menu-only mode resets it to 0.
	 */
	private static int pageNumber;

	public final static String TAG = "RestaurantFinderController";

	/**
	 * Maps restaurant names as the nearby search reports them to the spelling compared against
	 * names in the downloaded restaurant list; names with no entry are compared unchanged.
	 */
	private static final IStringDictionary shortNames;

	static {
		shortNames = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateStringDictionary();
		shortNames.AddItem("Papa John's Pizza", "Papa John's");
		shortNames.AddItem("Potbelly Sandwich Shop", "Potbelly");
		shortNames.AddItem("Chipotle Mexican Grill", "Chipotle");
		shortNames.AddItem("Five Guys Burgers and Fries", "Five Guys");
		shortNames.AddItem("Popeyes", "Popeye's");
		shortNames.AddItem("Domino's Pizza", "Domino's");
		shortNames.AddItem("P.F. Chang's", "PF Chang's");
		shortNames.AddItem("Baja Fresh Mexican Grill", "Baja Fresh");
		shortNames.AddItem("Baskin-Robbins", "Baskin Robbins");
	}

	public RestaurantFinderController(IRestaurantFinderView view) {
		super(view);
		this.view = view;
		// Runs OnCreate directly from the constructor, so the lists, services and notification
		// listeners exist before the view can call back.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		restaurants = mMobilePlatformFactory.CreateWDObjectList();
		menuRestaurantIndices = mMobilePlatformFactory.CreateIntList();
		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		// Writes fixed values 45 and 60 into the flag lookup that was just read, each time the
		// controller is created.
		flagManagerLookUpDTO.PutInt("Flag_RESTAURANT_FINDER_MIN_CARBS", 45);
		flagManagerLookUpDTO.PutInt("Flag_RESTAURANT_FINDER_MAX_CARBS", 60);
		// Listeners are registered here and removed in OnDestroy; the two calls must stay paired.
		registerListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		UsageTracker.TrackUsageFor(66, 1);
		IStringList args = mMobilePlatformFactory.CreateStringList();
		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		// Sends the two numeric codes as strings in the argument list of notification 136.
		args.AddItem(stringService.GetStringValueOfInt(24));
		args.AddItem(stringService.GetStringValueOfInt(57));
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(136,
				args);
		view.SetTitle(GetString("ToolsListView_RESTAURANT_HELPER_LBL"));
		PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetPatient();
		// For patients with CountryId 84, 35 or 38, the with/without-menu choice is hidden; the
		// same check later forces every restaurant to show no menu.
		if (patient != null
				&& (patient.CountryId == 84 || patient.CountryId == 35 || patient.CountryId == 38))
			view.HideRestaurantWithAndWithoutMenuButtons();
		// Starts every visit in all-restaurants mode, which also loads the map page.
		OnAllRestaurantsOptionClick();

	}

	/**
	 * Either asks the user to enable location, or continues with OnLocationTurnedOn, which leads
	 * to detection and eventually OnLocationDetectSuccess or OnLocationDetectFailure.
	 */
	public void OnViewUpdate() {
		if (!view.IsLocationOn())
			view.RequestUserToTurnOnLocation();
		else
			view.OnLocationTurnedOn();
	}

	public void OnAllRestaurantsOptionClick() {
		menuOnly = false;
		loadMoreRequested = false;
		resetView();
	}

	/**
	 * Switching to menu-only mode clears the row-to-index mapping and the page counter, because
	 * both describe results of the previous search.
	 */
	public void OnRestaurantsWithMenuOptionClick() {
		menuOnly = true;
		loadMoreRequested = false;
		resetView();
		if (menuRestaurantIndices.Count() > 0)
			menuRestaurantIndices.RemoveAll();
		pageNumber = 0;
	}

	private void resetView() {
		view.ShowLoadingView(GetString("RestaurantFinderView_MSG_GEO_06"));
		// Reloading index.html restarts the map page, so onMapLoaded fires again and, together
		// with a known location, repeats the search for the current mode.
		view.LoadWebView("index.html");
		view.HideRestaurantList();
		view.HideLoadMoreButton();
		view.HideInfoMessage();
	}

	public void OnLocationTurnedOn() {
		view.DetectCurrentLocation();
	}

	public void Init() {
		String apiKey = mMobilePlatformFactory.GetGoogleMapApiKey();
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		// Builds a call such as loadMap("key", "en", "US"); with the language and country codes
		// falling back to "en" and "US" when the flags are absent.
		String initScript = "loadMap(\""
				+ apiKey
				+ "\", \""
				+ flagManagerLookUpDTO.GetString(
						"Flag_APPICATION_LANGUAGE_CODE", "en")
				+ "\", \""
				+ flagManagerLookUpDTO.GetString(
						"Flag_SELECTED_COUNTRY_CODE", "US") + "\");";
		view.EvaluateJavascript(initScript);
	}

	/**
	 * Called when the map page reports it is ready. Whichever of this and OnLocationDetectSuccess
	 * arrives second sends the location to the page.
	 */
	public void onMapLoaded() {
		mapLoaded = true;
		if (locationDetected)
			notifyMapOfLocation();
	}

	public void OnLocationDetectSuccess(float latitude, float longitude) {
		locationDetected = true;
		this.latitude = latitude;
		this.longitude = longitude;
		// Stores the coordinates as strings on RestaurantModel, which is where distances and
		// details for each restaurant are later read.
		RestaurantModel.SetCurrentLocation(
				stringService.GetStringValueOfFloat(latitude),
				stringService.GetStringValueOfFloat(longitude));
		if (mapLoaded)
			notifyMapOfLocation();
	}

	private void notifyMapOfLocation() {
		view.ShowLoadingView(GetString("RestaurantFinderView_MSG_GEO_07"));
		buildLocationScript();
		// The mode flag must be set in the page before onLocationDetected runs, because that call
		// starts the nearby search the flag affects.
		if (menuOnly)
			view.EvaluateJavascript("isRestaurantsWithMenuBeOnlyShown = true;");
		else
			view.EvaluateJavascript("isRestaurantsWithMenuBeOnlyShown = false;");
		view.EvaluateJavascript(locationScript);
	}

	private void buildLocationScript() {
		String latitude = stringService
				.GetStringValueOfDouble(this.latitude);
		String longitude = stringService
				.GetStringValueOfDouble(this.longitude);
		// Locales that format decimals with a comma would otherwise produce a script like
		// onLocationDetected(12,5, 77,6); replacing commas gives onLocationDetected(12.5, 77.6);.
		latitude = stringService.ReplaceAll(latitude, ",", ".");
		longitude = stringService.ReplaceAll(longitude, ",", ".");
		IMutableString stringBuilder = mMobilePlatformFactory
				.CreateMutableString();

		stringBuilder.AppendString("onLocationDetected(");
		stringBuilder.AppendString(latitude);
		stringBuilder.AppendString(", ");
		stringBuilder.AppendString(longitude);
		stringBuilder.AppendString(");");
		locationScript = stringBuilder.ReturnString();
	}

	/**
	 * Clearing both flags makes the page reload and a fresh device location both required again
	 * before a new search is sent.
	 */
	public void OnLocateMeIconClick() {
		locationDetected = false;
		mapLoaded = false;
		if (!menuOnly)
			OnAllRestaurantsOptionClick();
		else
			OnRestaurantsWithMenuOptionClick();
		OnViewUpdate();
	}

	public void OnZipCodeIconClick() {
		view.ShowZipCodeInputDialog();
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		String CountryCode = flagManagerLookUpDTO.GetString(
				"Flag_SELECTED_COUNTRY_CODE", "US");
		// Only a country code equal to "US", ignoring case, gets the US prompt; every other code,
		// including unknown ones, gets the other label.
		if (stringService.CompareToIgnoreCase(CountryCode, "US") == 0) {
			view.ShowZipCodeAccordingCountry(GetString("RestaurantFinderView_ZipCode_US"));
		} else {
			view.ShowZipCodeAccordingCountry(GetString("RestaurantFinderView_ZipCode_CA"));
		}
	}

	public void OnZipCodeInputDialogDoneBtnClick(String zipCode) {
		// The pattern in isValidZipCode admits no quote or backslash, so the value can be placed
		// inside the JavaScript string literal built below without ending it early.
		if (!stringService.IsNullOrEmpty(zipCode) && isValidZipCode(zipCode)) {
			IMutableString stringBuilder = mMobilePlatformFactory
					.CreateMutableString();
			stringBuilder.AppendString("geocodeAddress(\"");
			stringBuilder.AppendString(zipCode);
			stringBuilder.AppendString("\");");
			view.EvaluateJavascript(stringBuilder.ReturnString());
			view.HideZipCodeInputDialog();
			// Old results are dropped, and filteredCount with them, so the geocoded search starts
			// from an empty list.
			if (restaurants != null)
				restaurants.RemoveAll();
			filteredCount = 0;
		} else {
			FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
					.Read(null, false);
			String CountryCode = flagManagerLookUpDTO.GetString(
					"Flag_SELECTED_COUNTRY_CODE", "US");
			// The error text follows the same US-or-other rule as the prompt in
			// OnZipCodeIconClick.
			if (stringService.CompareToIgnoreCase(CountryCode, "US") == 0)
				view.ShowZipCodeInputError(GetString("RestaurantFinderView_ZipCode_Error_Msg"));
			else
				view.ShowZipCodeInputError(GetString("RestaurantFinderView_ZipCode_Error_Msg_For_Canada"));
			// Remembered so that the first keystroke in the field can hide the error again.
			zipCodeErrorShown = true;
		}
	}

	/**
	 * Reports a postal code the page could not resolve, using the same one-shot errorShown flag as
	 * the other failure handlers.
	 */
	public void OnWrongZipCodeDetection() {
		if (!errorShown) {
			errorShown = true;
			showZipCodeError();
		}
	}

	public void OnZipCodeInputDialogCancelBtnClick() {
		view.HideZipCodeInputDialog();
	}

	public void OnZipCodeInputTextEditStart() {
		if (zipCodeErrorShown) {
			view.HideZipCodeInputError();
			zipCodeErrorShown = false;
		}
	}

	/**
	 * Accepts one or more letters, digits, hyphens or whitespace characters: "12345" and "K1A 0B1"
	 * pass, "123#" and the empty string do not.
	 */
	private boolean isValidZipCode(String zipCode) {
		boolean isValid = false;
		isValid = (stringService.IsStringMatchesPattern(zipCode,
				"^[a-zA-Z0-9\\-\\s]+$")) ? true : false;

		return isValid;
	}

	/**
	 * Resets the mode, which reloads the map page, then records the geocoded point as the current
	 * location; the reloaded page's onMapLoaded then triggers the search at that point.
	 */
	public void OnGeocodeAddressSuccess(float latitude, float longitude) {
		locationDetected = false;
		mapLoaded = false;
		if (!menuOnly)
			OnAllRestaurantsOptionClick();
		else
			OnRestaurantsWithMenuOptionClick();
		OnLocationDetectSuccess(latitude, longitude);

	}

	public void OnLocationDetectFailure() {
		if (!errorShown) {
			errorShown = true;
			showGpsErrorDialog();
		}
	}

	public void OnNearbySearchFailure() {
		if (!errorShown) {
			errorShown = true;
			showSearchError();
		}
	}
	
	/**
	 * The four lists are colon-separated and read by the same index, so they must have equal
	 * lengths; the loop is bounded by the distances list. hasMore is any integer, with non-zero
	 * meaning another page exists.
	 */
	public void OnNearbySearchSuccess(String names, String distances, String latitudes, String longitudes, String hasMore) {
		hasMorePages = stringService.ParseInt(hasMore) != 0;
		if (!stringService.IsNullOrEmpty(names)) {
			selectedIndex = 0;
			// A fresh search replaces earlier rows, but after OnLoadMoreButtonClick the new page
			// is appended to them.
			if (restaurants.Count() > 0 && !loadMoreRequested) {
				restaurants.RemoveAll();
				filteredCount = 0;
			}
			IStringList namesStr = stringService.SplitString(names, ":");
			IStringList distancesStr = stringService.SplitString(distances, ":");
			IStringList latitudesStr = stringService.SplitString(latitudes, ":");
			IStringList longitudesStr = stringService.SplitString(longitudes, ":");
			// For example, names "A:B:C" gives resultsPerPage 3, which filterMenuRestaurants uses
			// to offset this page's indices.
			resultsPerPage = namesStr.Count();
			for (int i = 0, length = distancesStr.Count(); i < length; i++) {
				String distance = distancesStr.GetItem(i);
				RestaurantModel model = new RestaurantModel(namesStr.GetItem(i));
				model.SetDistance(formatDistance(distance));
				model.SetLatitude(latitudesStr.GetItem(i));
				model.SetLongitude(longitudesStr.GetItem(i));
				restaurants.AddItem(model);
			}
			// The restaurant list is downloaded again for every batch; its arrival as notification
			// 90 decides which of the new rows have a menu.
			fetchRestaurants();
		} else {
			view.DismissLoadingView();
			// An empty batch with no earlier rows shows the no-results message, but the list is
			// still requested so the notification handler runs its usual refresh.
			if (restaurants.Count() == 0) {
				view.HideRestaurantList();
				view.ShowInfoMessage(GetString("RestaurantFinderView_MSG_GEO_03"));
				view.HideLoadMoreButton();
			}
			fetchRestaurants();
		}
	}

	// 90: restaurant list response, 91: no network, 10: network error
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(90, this);
		notificationCenter.RegisterNotificationListener(91, this);
		notificationCenter.RegisterNotificationListener(10, this);
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(90, this);
		notificationCenter.UnRegisterNotificationListener(91, this);
		notificationCenter.UnRegisterNotificationListener(10, this);
	}

	/**
	 * Request id "1" and a URL made from the food-services base plus a compressed JSON file name;
	 * the queuer reports the result through the notifications registered above.
	 */
	private void fetchRestaurants() {
		String callingField = stringService.GetStringValueOfInt(1);
		DynamicUrlDTO dto = new DynamicUrlDTO();
		dto.RequestId = callingField;
		IMutableString sb = mMobilePlatformFactory.CreateMutableString();
		sb.AppendString(NetRequestTypes.FOOD_SERVICES_URL + "restaurants-3d-party.json.gz");
		dto.DynamicUrl = sb.ReturnString();
		((IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer())
				.FireGetRestaurantToNutritionixServer(dto);
	}

	private String toShortName(String name) {
		String retVal = shortNames.GetItem(name);
		if (retVal != null)
			return retVal;
		else
			return name;
	}

	@Override
	public void OnNotificationEvent(int nEventID, IWDObject notificationeventinfo) {
		// Whatever event arrives, the steps after this switch run: the optional menu filter and a
		// refresh of the list, message, load-more button and loading view.
		switch (nEventID) {
		case 90:
			if (restaurants == null)
				return;
			NutritionixRestaurantListDTO formattedList = (NutritionixRestaurantListDTO) notificationeventinfo;
			PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
					.GetPatient();
			// Same country rule as in OnViewLoaded: matched restaurants keep their list id but are
			// marked as having no menu.
			boolean forceHideMenu = (patient != null && (patient.CountryId == 84 || patient.CountryId == 35 || patient.CountryId == 38))?true:false;
			if (formattedList != null) {
				// Quadratic match: each row is compared, case-insensitively and after name
				// shortening, with every list entry until the first equal name. Rows with no match
				// keep whatever menu state they already had.
				for (int t = 0; t < restaurants.Count(); t++) {
					RestaurantModel rm = (RestaurantModel) restaurants
							.GetItem(t);

					for (int y = 0; y < formattedList.restaurants.Count(); y++) {
						NutritionixRestaurantDTO nr = (NutritionixRestaurantDTO) formattedList.restaurants
								.GetItem(y);
						if (stringService.CompareToIgnoreCase(toShortName(rm.GetName()), nr.name) == 0) {
							rm.SetNutritionixId(nr.restaurant_id);
							if(forceHideMenu)
								rm.SetIsMenuAvailable(false);
							else
								rm.SetIsMenuAvailable(true);
							break;
						}
					}
				}
			}
			break;
		case 91:
			if (!errorShown) {
				errorShown = true;
				showNoNetworkDialog();
			}
			break;
		case 10:
			if (!errorShown) {
				errorShown = true;
				showSearchError();
			}
			break;
		}
		// Runs for every event in menu-only mode, including the network-failure events, and
		// replaces restaurants with its filtered copy.
		if (menuOnly) {
			filterMenuRestaurants();
		}
		if (restaurants.Count() == 0) {
			view.HideRestaurantList();
			// With no rows left but more pages available, the user is told nothing was found here
			// and offered the load-more button instead of the final no-results message.
			if (hasMorePages) {
				view.ShowInfoMessage(GetString("RestaurantFinderView_NO_RESTAURANTS_FOUND"));
				view.ShowLoadMoreButton();
			} else {
				view.ShowInfoMessage(GetString("RestaurantFinderView_MSG_GEO_03"));
				view.HideLoadMoreButton();
			}
		} else {
			view.SetRestaurantItemList(restaurants);
			view.ShowRestaurantList();
			view.HideInfoMessage();
			view.HideLoadMoreButton();
		}
		view.DismissLoadingView();
	}

	/**
	 * Only rows added since the last filter are scanned for the page script, and their positions
	 * are relative to that batch. Example: filteredCount 3, eight rows, menus at indices 4 and 6
	 * gives filterRestaurantsOnlyWithMenu([1, 3]); with pageNumber 1 and resultsPerPage 5, indices
	 * 6 and 8 are appended to menuRestaurantIndices.
	 */
	private void filterMenuRestaurants() {
		IIntList positions = mMobilePlatformFactory.CreateIntList();
		for (int i = filteredCount; i < restaurants.Count(); i++) {
			RestaurantModel rm = (RestaurantModel) restaurants.GetItem(i);
			if (rm.IsMenuAvailable()) {
				positions.AddItem(i - filteredCount);
			}
		}
		IMutableString stringBuilder = mMobilePlatformFactory
				.CreateMutableString();
		stringBuilder.AppendString("filterRestaurantsOnlyWithMenu([");

		for (int i = 0; i < positions.Count(); i++) {
			int position = positions.GetItem(i);
			stringBuilder.AppendString(stringService
					.GetStringValueOfInt(position));
			if (i < positions.Count() - 1)
				stringBuilder.AppendString(", ");
			menuRestaurantIndices.AddItem(position + pageNumber*resultsPerPage);
		}
		stringBuilder.AppendString("]);");
		view.EvaluateJavascript(stringBuilder.ReturnString());

		// The second pass keeps every menu row, older ones included, so the visible list order
		// matches the order of menuRestaurantIndices.
		IWDObjectList menuRestaurants = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < restaurants.Count(); i++) {
			RestaurantModel rm = (RestaurantModel) restaurants.GetItem(i);
			if (rm.IsMenuAvailable()) {
				menuRestaurants.AddItem(rm);
			}
		}
		restaurants = menuRestaurants;
		// Every remaining row has a menu, so the next batch starts right after them.
		filteredCount = restaurants.Count();
	}

	public void OnRestaurantListScrollEnd() {
		if (hasMorePages) {
			view.ShowLoadMoreButton();
		} else {
			view.HideLoadMoreButton();
		}
	}

	/**
	 * Setting loadMoreRequested makes the next result batch append instead of replace. In
	 * menu-only mode the page counter advances on every click, and filterMenuRestaurants uses it
	 * to offset indices.
	 */
	public void OnLoadMoreButtonClick() {
		loadMoreRequested = true;
		if (hasMorePages) {
			view.ShowLoadingView(GetString("RestaurantFinderView_MSG_GEO_07"));
			view.EvaluateJavascript("onNextPage()");
		}
		if (menuOnly)
			pageNumber++;
	}

	/**
	 * The input is taken as metres. Unit id 22 converts to feet: 100 becomes 328.084, at most 528,
	 * so "328" plus the feet label; 200 becomes 656.168, so 0.124 miles shown as "0.1". Unit id
	 * 23: 1500 gives "1.5" plus the kilometre label. Any other unit id returns an empty string.
	 */
	private String formatDistance(String str) {
		double d = stringService.ParseDouble(str);
		IMutableString retVal = mMobilePlatformFactory.CreateMutableString();
		IFormatDataType format = mMobilePlatformFactory.CreateFormatDataType();
		PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetPatient();

		if (patient.DistanceUomID == 22) {
			// FEET
			d = d * 3.28084;
			if (d <= 528.0) {
				retVal.AppendString(stringService.GetStringValueOfInt((int) (d % 5280.0)));
				retVal.AppendChar(' ');
				retVal.AppendString(GetString("RestaurantFinderView_LBL_FEET"));
			} else {
				// MILES
				retVal.AppendString(format.FormatDouble(d
						/ 5280.0, "0.0", true));
				retVal.AppendChar(' ');
				retVal.AppendString(GetString("RestaurantFinderView_LBL_MILES"));
			}
		} else if (patient.DistanceUomID == 23) {
			// METERS
			if (d <= 1000.0) {
				retVal.AppendString(stringService.GetStringValueOfInt((int) (d % 1000.0)));
				retVal.AppendChar(' ');
				retVal.AppendString(GetString("RestaurantFinderView_LBL_METRES"));
			} else {
				// Kilometers
				retVal.AppendString(format.FormatDouble(d
						/ 1000.0, "0.0", true));
				retVal.AppendChar(' ');
				retVal.AppendString(GetString("RestaurantFinderView_LBL_KMS"));
			}
		}
		return retVal.ReturnString();
	}

	/**
	 * Returns the row at selectedIndex, which OnRestaurantListItemClick sets and
	 * OnPlaceDetailsSuccess reads later.
	 */
	public RestaurantModel GetSelectedRestaurant() {
		return (RestaurantModel) restaurants.GetItem(selectedIndex);
	}

	/**
	 * selectedIndex is stored before the page is asked for details, because the answer arrives
	 * later through OnPlaceDetailsSuccess or OnPlaceDetailsFailure and is applied to that row.
	 */
	public void OnRestaurantListItemClick(int position) {
		selectedIndex = position;
		view.NavigateToMenuListView(GetSelectedRestaurant());
		IMutableString stringBuilder = mMobilePlatformFactory
				.CreateMutableString();
		stringBuilder.AppendString("getPlaceDetails(");
		int indexOfRestaurant = 0;
		// In menu-only mode the visible position differs from the page's overall result index, so
		// it is translated; for example, row 1 maps to 8 if menuRestaurantIndices holds [6, 8].
		if (menuOnly)
			indexOfRestaurant = menuRestaurantIndices
					.GetItem(position);
		else
			indexOfRestaurant = position;
		stringBuilder.AppendString(stringService   //Get overview of restaurant
				.GetStringValueOfInt(indexOfRestaurant));
		stringBuilder.AppendString(");");
		view.EvaluateJavascript(stringBuilder.ReturnString());
	}

	/**
	 * Fills the selected row with the page's details and posts it as notification 88 to whoever
	 * listens for restaurant details.
	 */
	public void OnPlaceDetailsSuccess(String address, String contactNo, String url) {
		RestaurantModel restaurant = (RestaurantModel) restaurants.GetItem(selectedIndex);
		restaurant.SetAddress(address);
		restaurant.SetContactNo(contactNo);
		restaurant.SetUrl(url);
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(
				88,
				restaurant);
	}

	public void OnPlaceDetailsFailure() {
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(
				89,
				null);
	}

	/**
	 * With app rating enabled, this counts a use of feature "2", may post the rating prompt
	 * (notification 249) and queues the rating record for saving before going back; navigation
	 * happens in every case.
	 */
	public void OnBackButtonClick() {
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.APP_RATING)) {
			IWDObjectList ratingFeatureLookUps = dataAccessObjectFactory
					.getRatingFeatureListLookUpDAO().Read(null, false);
			RatingFeatureItemDTO ratingItem = null;
			RatingFeatureLookUpDTO ratingLookUpDTO = null;
			// ratingItem and ratingLookUpDTO keep the lookup and item of feature "2" (or the last
			// ones scanned). The later steps dereference both, so at least one lookup with items
			// must exist.
			ratingFeatureSearch:
			for (int z = 0; z < ratingFeatureLookUps.Count(); z++) {
				ratingLookUpDTO = (RatingFeatureLookUpDTO) ratingFeatureLookUps
						.GetItem(z);
				for (int i = 0; i < ratingLookUpDTO.AppRatingFeatureList.Count(); i++) {
					ratingItem = (RatingFeatureItemDTO) ratingLookUpDTO.AppRatingFeatureList
							.GetItem(i);
					if (stringService.IsEqual(
							ratingItem.FeatureID,
							stringService
									.GetStringValueOfInt(2))) {
						break ratingFeatureSearch;
					}
				}
			}
			AppRatingRequestDAO appRatingRequestDAO = dataAccessObjectFactory
					.getAppRatingRequestDAO();
			IWDObjectList ratingRequestList = appRatingRequestDAO
					.GetAllRecords();
			AppRatingRequestDTO appRatingRequestDTO = null;
			// With earlier rating records, the last record after sorting decides which waiting
			// period applies; with none, the else branch only creates the first record and queues
			// it, without any prompt.
			if (ratingRequestList != null && ratingRequestList.Count() > 0) {
				ratingRequestList = view.GetBaseController().sort(
						ratingRequestList, 0, ratingRequestList.Count() - 1);
				appRatingRequestDTO = (AppRatingRequestDTO) ratingRequestList
						.GetItem(ratingRequestList.Count() - 1);

				AppRatingRequestDTO appRatingRequestDTO1 = appRatingRequestDAO
						.GetRecord(
								stringService
										.GetStringValueOfInt(2));
				// The feature "2" record is created with a use count of 1 and a zeroed prompt
				// time, or its existing count is incremented and saved.
				if (appRatingRequestDTO1 == null) {
					appRatingRequestDTO1 = new AppRatingRequestDTO();
					appRatingRequestDTO1.FeatureID = ratingItem.FeatureID;
					appRatingRequestDTO1.FeatureUsedCount++;
					DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
					dateTimeInfoDTO.UnixTimeStampInMillis = 0L;
					dateTimeInfoDTO.TimeZoneOffsetInMins = 0;
					dateTimeInfoDTO.OlsonId = null;
					appRatingRequestDTO1.PromptedDateTime = dateTimeInfoDTO;
					appRatingRequestDAO.CreateRecord(appRatingRequestDTO1);
				} else {
					appRatingRequestDTO1.FeatureUsedCount++;
					appRatingRequestDAO.UpdateRecord(appRatingRequestDTO1);
				}
				long currentDateTimeInMillies = mMobilePlatformFactory
						.CreateDateTime().GetTimeInMilliseconds();
				long dateTimeInMillies = 0;
				// Prompt status 1 waits the lookup's rate-us interval, 2 waits the item's snooze
				// duration, and any other status waits the no-thanks interval, each counted from
				// the last record's prompt time.
				if (appRatingRequestDTO.PromptStatus == 1) {
					dateTimeInMillies = view
							.GetBaseController()
							.GetDateTimeInMilliesForRateNow(
									appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
									appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
									appRatingRequestDTO.PromptedDateTime.OlsonId,
									ratingLookUpDTO.RateUsIntervalInDays);
				} else if (appRatingRequestDTO.PromptStatus == 2) {
					dateTimeInMillies = view
							.GetBaseController()
							.GetDateTimeInMilliesForLater(
									appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
									appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
									appRatingRequestDTO.PromptedDateTime.OlsonId,
									ratingItem.SnoozedDurationInDays);
				} else {
					dateTimeInMillies = view
							.GetBaseController()
							.GetDateTimeInMilliesForNoThanks(
									appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
									appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
									appRatingRequestDTO.PromptedDateTime.OlsonId,
									ratingLookUpDTO.NoThanksIntervalInDays);
				}
				// The prompt is posted only if this feature's record is not already at status 1,
				// the waiting period has passed, and its use count has reached the item's required
				// count.
				if (appRatingRequestDTO1.PromptStatus != 1) {
					if (currentDateTimeInMillies > dateTimeInMillies) {
						if (appRatingRequestDTO1.FeatureUsedCount >= ratingItem.UsedCount) {
							// Stored on BaseController so that the receiver of notification 249
							// knows which feature triggered the prompt.
							BaseController.AppRatingFeatureID = stringService
									.GetStringValueOfInt(2);
							notificationCenter
									.PostNotification(
											249,
											null);
						}
					}
				}
				IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
						.GetMobilePlatformFactory().GetNetworkTaskHandler()
						.GetNetRequestQueuer();
				diabetesNetRequestQueuer.FireSaveAppRatingRequest(appRatingRequestDTO1);
			} else {
				appRatingRequestDTO = new AppRatingRequestDTO();
				appRatingRequestDTO.FeatureID = ratingItem.FeatureID;
				appRatingRequestDTO.FeatureUsedCount++;
				DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
				dateTimeInfoDTO.UnixTimeStampInMillis = 0L;
				dateTimeInfoDTO.TimeZoneOffsetInMins = 0;
				dateTimeInfoDTO.OlsonId = null;
				appRatingRequestDTO.PromptedDateTime = dateTimeInfoDTO;
				appRatingRequestDAO.CreateRecord(appRatingRequestDTO);
				IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
						.GetMobilePlatformFactory().GetNetworkTaskHandler()
						.GetNetRequestQueuer();
				diabetesNetRequestQueuer.FireSaveAppRatingRequest(appRatingRequestDTO);
			}
		}
		view.NavigateToPreviousView();
	}

	public void OnNetworkErrorDialogOKButtonClick() {
		view.NavigateToPreviousView();
	}

	public void OnGPSErrorDialogOKButtonClick() {
		view.NavigateToPreviousView();
	}

	/**
	 * Builds the one-button failure dialog used for search and server errors. Its OK button leads
	 * to OnNetworkErrorDialogOKButtonClick, which leaves the screen.
	 */
	private void showSearchError() {
		String dialogMsg = GetString("RestaurantMenuListView_MSG_GEO_01");
		IStringList BTList = mMobilePlatformFactory.CreateStringList();
		BTList.AddItem(GetString("global_label_OK"));
		IDialogAttributes alertDialogAttr = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMsg, BTList);
		alertDialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		alertDialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
		alertDialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(alertDialogAttr);
	}

	/**
	 * Uses the network-error dialog slot for an unresolved postal code, so its OK button also
	 * leaves the screen; the message follows the US-or-other country rule.
	 */
	private void showZipCodeError() {
		String dialogMsg = "";
		FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		String CountryCode = flagManagerLookUpDTO.GetString(
				"Flag_SELECTED_COUNTRY_CODE", "US");
		if (stringService.CompareToIgnoreCase(CountryCode, "US") == 0) {
			dialogMsg = GetString("RestaurantFinderView_ZipCode_Error_Msg");
		} else {
			dialogMsg = GetString("RestaurantFinderView_ZipCode_Error_Msg_For_Canada");
		}
		IStringList BTList = mMobilePlatformFactory.CreateStringList();
		BTList.AddItem(GetString("global_label_OK"));
		IDialogAttributes alertDialogAttr = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMsg, BTList);
		alertDialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		alertDialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
		alertDialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(alertDialogAttr);
	}

	private void showNoNetworkDialog() {
		String dialogMsg = GetString("global_message_NO_NETWORK");
		IStringList BTList = mMobilePlatformFactory.CreateStringList();
		BTList.AddItem(GetString("global_label_OK"));
		IDialogAttributes alertDialogAttr = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMsg, BTList);
		alertDialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		alertDialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
		alertDialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(alertDialogAttr);
	}

	/**
	 * Shown through the GPS dialog slot, whose OK button leads to OnGPSErrorDialogOKButtonClick.
	 */
	private void showGpsErrorDialog() {
		String dialogMsg = GetString("RestaurantFinderView_MSG_GEO_08");
		IStringList BTList = mMobilePlatformFactory.CreateStringList();
		BTList.AddItem(GetString("global_label_OK"));
		IDialogAttributes alertDialogAttr = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMsg, BTList);
		alertDialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		alertDialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
		alertDialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowGPSErrorDialog(alertDialogAttr);
	}

	@Override
	public void OnDestroy() {
		// Listeners are removed before the fields are cleared, so a notification arriving during
		// teardown cannot reach the null fields.
		unregisterListeners();
		view = null;
		restaurants = null;
		menuRestaurantIndices = null;
		stringService = null;
		notificationCenter = null;
		locationScript = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
