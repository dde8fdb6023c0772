/*
 * Runs the food search screen against the FatSecret API, using request URLs it builds itself. Each
 * request goes to the net request queuer with a request id, either auto-search or food-list. The
 * answer comes back as notification 149 carrying that id and a raw payload, which the view parses.
 * The shown results are then routed by id. A stored access token is checked before the first load
 * and before each autocomplete, and a refresh is fired when it is stale. Later steps depend on
 * shared state: lastSearchText for no-result messages, foodSearchResults for picking an item by
 * index, and selectedFoodId for the single-food URL. Listeners are registered in OnCreate and
 * OnResume and removed in OnPause and OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ElogFoodItemDAO;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FatSecretAccessTokenLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodSearchResultFoodDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IFoodSearchView;

public class FoodSearchController extends Presenter implements
		INotificationListener {
	public static final String TAG = "FoodSearchController";

	public static final String REQUEST_ID_AUTO_SEARCH = "1";
	public static final String REQUEST_ID_FOOD_LIST_SEARCH = "2";
	/**
	 * The URL that buildRequestUrl puts before the "?" of every request.
	 */
	public static final String APP_URL = NetRequestTypes.FATSECRET_API_URL;
	public static final String HTTP_METHOD = "GET";
	/**
	 * Algorithm name handed to the view's signer in Sign.
	 */
	public static final String APP_SIGNATURE_METHOD = "HmacSHA1";
	// request types for building url
	private final int urlTypeAutoComplete = 1;
	private final int urlTypeFoodSearch = 2;
	/**
	 * Public so callers outside the class can ask for a single-food URL. That URL needs
	 * selectedFoodId to be set first.
	 */
	public final int URL_TYPE_FOOD_ITEM_SEARCH = 3;
	private final int urlTypeFoodGroup = 2;
	/**
	 * Sent as max_results on food searches.
	 */
	private final int maxSearchResults = 50;

	private IFoodSearchView view;
	private FoodDiaryController diaryController;
	// request parameters
	private String apiKey = "YOUR_FATSECRET_API_KEY";
	/**
	 * Written by buildRequestUrl and read by buildMethodParams, so it must be set before the
	 * method parameters are built.
	 */
	private String searchExpression;
	/**
	 * Keeps the last non-empty result list, so a selected index maps to the same list the view is
	 * showing.
	 */
	private IWDObjectList foodSearchResults;
	private AccessDetailsLookUpDTO accessDetails;

	private String selectedFoodId;
	public static boolean isForCalorieMama;
	private IStringList groupFoodList;
	private IStringService stringService;
	/**
	 * The trimmed text of the last typed search, quoted in no-result messages.
	 */
	private String lastSearchText;
	private ElogFoodItemDAO elogFoodItemDao;

	/**
	 * Fixed in OnCreate from the patient record, so the region stays the same for this
	 * controller's lifetime.
	 */
	private String countryCode;

	public FoodSearchController(IFoodSearchView view,
			FoodDiaryController foodDiaryController) {
		super(view);
		this.view = view;
		this.diaryController = foodDiaryController;
		this.OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		this.registerNotificationListeners();
		this.stringService = mMobilePlatformFactory.CreateStringService();
		accessDetails = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetAccessDetails();
		// The patient country is read once here. Every URL built later uses this region.
		elogFoodItemDao = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getElogFoodItemDAO();
		countryCode = determineCountryCode();

	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		view.ShowClickFoodPhotoButton();
		int applicationType = mMobilePlatformFactory.GetApplicationType();
		// these application types have no "just add carbs" option
		if (applicationType == 6
				|| applicationType == 4
				|| applicationType == 5) {

			view.HideJustAddCarbView();
		}
		// Checking early lets a token refresh be under way before the user types, since
		// autocomplete sends nothing without a valid token.
		if (!hasValidAccessToken())
			this.requestAccessTokenUpdate();
	}

	// notification event ids handled in OnNotificationEvent
	private void registerNotificationListeners() {
		INotificationCenter notificationCenter = mMobilePlatformFactory
				.GetNotificationCenter();
		notificationCenter.RegisterNotificationListener(150, this);
		notificationCenter.RegisterNotificationListener(149, this);
		notificationCenter.RegisterNotificationListener(10, this);
		notificationCenter.RegisterNotificationListener(357, this);
		notificationCenter.RegisterNotificationListener(358, this);
	}

	private void unregisterNotificationListeners() {
		INotificationCenter notificationCenter = mMobilePlatformFactory
				.GetNotificationCenter();
		notificationCenter.UnRegisterNotificationListener(149, this);
		notificationCenter.UnRegisterNotificationListener(10, this);
		notificationCenter.UnRegisterNotificationListener(150, this);
		notificationCenter.UnRegisterNotificationListener(357, this);
		notificationCenter.UnRegisterNotificationListener(358, this);
	}

	public void OnJustAddCarbsClick() {
		view.NavigateAddAdditionalCarbView();

	}

	public void OnSuggestionStringEnter(String enteredExpression) {
		enteredExpression = stringService.TrimString(enteredExpression);
		// Queries of two characters or fewer after trimming are ignored, so "ab" sends nothing and
		// "abc" is sent.
		if (stringService.GetStringLength(enteredExpression) <= 2)
			return;

		view.ShowProgressBar();
		lastSearchText = enteredExpression;
		// With no valid token, only a refresh is fired and the progress bar is hidden again. The
		// user has to type again once the token arrives.
		if (!this.hasValidAccessToken()) {
			this.requestAccessTokenUpdate();
			view.HideProgressBar();
		} else {
			String suggestionsUrl = buildRequestUrl(enteredExpression,
					urlTypeAutoComplete);
			DynamicUrlDTO dynUrlDTO = new DynamicUrlDTO();
			dynUrlDTO.DynamicUrl = suggestionsUrl;
			dynUrlDTO.RequestId = REQUEST_ID_AUTO_SEARCH;
			((IDiabetesNetRequestQueuer) mMobilePlatformFactory
					.GetNetworkTaskHandler().GetNetRequestQueuer())
					.FireReadFoodItemSearchRequest(dynUrlDTO);
		}
	}

	public boolean OnSearchButtonClick(String searchExpression) {
		searchExpression = stringService.TrimString(searchExpression);

		// Short queries return false without showing progress. This path sends without checking
		// the token.
		if (stringService.GetStringLength(searchExpression) <= 2)
			return false;
		view.ShowProgressBar();
		lastSearchText = searchExpression;
		this.fireFoodSearchRequest(buildRequestUrl(
				stringService.TrimString(searchExpression),
				urlTypeFoodSearch));
		return true;
	}

	public void getFoodFromGroup(String grpName) {
		view.getFoodListFromGroupName(grpName);
	}

	/**
	 * lastSearchText is not updated here, so a no-result message quotes the previously typed text.
	 */
	public void OnSuggestionsItemSelect(String searchTerm) {
		view.ShowProgressBar();
		this.fireFoodSearchRequest(buildRequestUrl(searchTerm,
				urlTypeFoodSearch));
	}

	public void OnClearIconClick() {
		view.ClearNoresultHideSuggestionList();
	}

	private void fireFoodSearchRequest(String requestUrl) {
		DynamicUrlDTO dynUrlDTO = new DynamicUrlDTO();
		dynUrlDTO.DynamicUrl = requestUrl;
		dynUrlDTO.RequestId = REQUEST_ID_FOOD_LIST_SEARCH;
		((IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer())
				.FireReadFoodItemSearchRequest(dynUrlDTO);
	}

	/**
	 * The index must refer to the list last stored by setFoodSearchResultList. The serving view
	 * receives the selected result.
	 */
	public void OnFoodListItemSelect(int selectedSearchResultItemIndex) {
		view.HideProgressBar();
		FoodSearchResultFoodDTO foodDTO = (FoodSearchResultFoodDTO) foodSearchResults
				.GetItem(selectedSearchResultItemIndex);
		selectedFoodId = foodDTO.food_id;
		ElogFoodItemDTO elogFoodItem = new ElogFoodItemDTO();
		elogFoodItem.AddedSugars = -1;
		elogFoodItem.FoodId = foodDTO.food_id;
		elogFoodItem.ExternalSourceID = 14;

		view.NavigateToServingSelectionView(foodDTO);

	}

	public void OnCalorieMamaFoodListItemSelect(String calorieMataItemName,
			int selectedSearchResultItemIndex) {
		// Looks up the result by the same index rule as OnFoodListItemSelect. The view then
		// fetches a serving model by the Calorie Mama item name before navigating.
		FoodSearchResultFoodDTO foodDTO = (FoodSearchResultFoodDTO) foodSearchResults
				.GetItem(selectedSearchResultItemIndex);
		selectedFoodId = foodDTO.food_id;
		ElogFoodItemDTO elogFoodItem = new ElogFoodItemDTO();
		elogFoodItem.AddedSugars = -1;
		elogFoodItem.FoodId = foodDTO.food_id;
		elogFoodItem.ExternalSourceID = 33;

		view.getServingModelFromCalorieMama(calorieMataItemName);
		view.NavigateToServingSelectionViewWithCalorieMamaServing(
				calorieMataItemName, foodDTO);

	}

	private void showNoNetworkDialog() {
		String title = GetString("LBL_NO_NETWORK_AVAILABLE");
		String fixText = GetString("global_message_NO_NETWORK");
		IStringList buttonTextList = mMobilePlatformFactory.CreateStringList();
		buttonTextList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttribs = mMobilePlatformFactory
				.CreateDialogAttributes(title, fixText, buttonTextList);
		dialogAttribs.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttribs
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttribs
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttribs);
	}

	private void showServerErrorDialog() {
		String title = GetString("LBL_SERVER_ERROR");
		String message = GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonTextList = mMobilePlatformFactory.CreateStringList();
		buttonTextList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttribs = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes(title,
						message, buttonTextList);
		dialogAttribs.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttribs
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttribs
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttribs);
	}

	private void showSearchResults(IStringList autoCompleteSuggestions) {
		// A null list shows the message with the quoted search text, e.g. "<no-result text>
		// 'xyz'". A non-null list, even an empty one, is shown as suggestions.
		if (autoCompleteSuggestions == null) {
			IMutableString noFoodFoundString = mMobilePlatformFactory
					.CreateMutableString();
			noFoodFoundString
					.AppendString(GetString("FoodSearchView_No_Result_Message"));
			noFoodFoundString.AppendString(" '");
			noFoodFoundString.AppendString(lastSearchText);
			noFoodFoundString.AppendString("'");
			view.SetNoResultFound(noFoodFoundString.ReturnString());
			view.HideProgressBar();
		}

		else {
			view.HideProgressBar();
			view.SetAutoCompleteSuggestins(autoCompleteSuggestions);

		}

	}

	public void OnAddCustomFoodClick() {
		view.NavigateAddCustomFoodView();
	}

	public void setGroupFoodList(IStringList foodListFromGroup) {
		view.HideProgressBar();

		// When no text was typed, the list is shown as given, even if null or empty. Otherwise an
		// empty or null list is dropped silently and the previous group list stays.
		if (stringService.IsNullOrEmpty(lastSearchText)) {

		} else if (foodListFromGroup == null || foodListFromGroup.Count() == 0) {
			return;
		}
		view.SetGroupFoodSearchResultList(foodListFromGroup);
		this.groupFoodList = foodListFromGroup;

	}

	public void setFoodSearchResultList(IWDObjectList foodSearchResults) {
		view.HideProgressBar();
		// When no text was typed, results are shown as given. Otherwise an empty or null list
		// shows the quoted no-result message and returns before the stored list is replaced, so
		// earlier indexes still match the earlier list.
		if (stringService.IsNullOrEmpty(lastSearchText)) {

		} else if (foodSearchResults == null || foodSearchResults.Count() == 0) {
			IMutableString noResultSeach = mMobilePlatformFactory
					.CreateMutableString();
			noResultSeach.AppendString(GetString("FoodSearchView_No_Result_Message"));
			noResultSeach.AppendString(" '");
			noResultSeach.AppendString(lastSearchText);
			noResultSeach.AppendString("'");

			view.SetNoResultFound(noResultSeach.ReturnString());
			return;
		}
		view.SetFoodSearchResultList(foodSearchResults);
		this.foodSearchResults = foodSearchResults;
	}

	public void setFatSecretServingModel(FatSecretServingModel servingModel) {
		// Stored on the diary controller so later diary screens can read the chosen serving.
		diaryController.servingModel = servingModel;

	}

	/**
	 * Stamps a fresh DateTimeInfoDTO on the record before it is written.
	 */
	public void saveElogFoodItem(ElogFoodItemDTO elogFoodItem) {
		elogFoodItem.ObservationDateTime = new DateTimeInfoDTO();
		elogFoodItemDao.UpdateRecord(elogFoodItem);
	}

	@Override
	public void OnNotificationEvent(int notificationCode, IWDObject sender) {
		switch (notificationCode) {
		case 149:
			// The payload's item 0 is the request id that was sent with the request, and item 1 is
			// the raw response for the view to parse.
			IStringList results = (IStringList) sender;
			if (stringService.IsEqual(results.GetItem(0), REQUEST_ID_AUTO_SEARCH)) {
				IStringList autoCompleteSuggestionList = view
						.GetAutoCompleteFoodSearchList(results.GetItem(1));
				showSearchResults(autoCompleteSuggestionList);

			} else if (stringService.IsEqual(results.GetItem(0),
					REQUEST_ID_FOOD_LIST_SEARCH)) {
				IWDObjectList foodSearchResultList = view
						.GetFoodSearchList(results.GetItem(1));

				setFoodSearchResultList(foodSearchResultList);
			}
			break;
		case 10:
			this.showServerErrorDialog();
			break;
		// Both codes show the same no-network dialog. Other registered codes fall through to the
		// default and do nothing.
		case 150:
		case 358:
			showNoNetworkDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets searchExpression as a side effect, then adds the shared parameters and the
	 * method-specific ones. Paramify then sorts and joins them. For a food search for "apple pie"
	 * in region US, the query becomes
	 * flag_default_serving=true&format=json&max_results=50&method=foods.search&page_number=0&region=US&search_expression=apple%20pie.
	 */
	private String buildRequestUrl(String searchExpressionValue,
			int requestType) {
		this.searchExpression = searchExpressionValue;
		IStringList requestParams = mMobilePlatformFactory.CreateStringList();
		IMutableString paramBuilder = mMobilePlatformFactory
				.CreateMutableString();
		long milisecondsValue = mMobilePlatformFactory.CreateDateTime()
				.GetTimeInMilliseconds();
		int requestId = (int) (milisecondsValue / 100);

		// Add required parameters
		IMutableString flagParam = mMobilePlatformFactory.CreateMutableString();
		flagParam.AppendString("flag_default_serving=true");
		requestParams.AddItem(flagParam.ReturnString());
		IMutableString regionParam = mMobilePlatformFactory.CreateMutableString();
		regionParam.AppendString("region=");
		regionParam.AppendString(EncodeUrlString(countryCode));
		requestParams.AddItem(regionParam.ReturnString());

		IMutableString formatParam = mMobilePlatformFactory
				.CreateMutableString();
		formatParam = null;
		requestParams.AddItem("format=json");

		IStringList oauthParams = mMobilePlatformFactory.CreateStringList();

		// Copies into a new list, so buildMethodParams adds to and returns the copy.
		for (int i = 0; i < requestParams.Count(); ++i) {
			oauthParams.AddItem(requestParams.GetItem(i));
		}

		oauthParams = buildMethodParams(requestType, oauthParams);

		IMutableString searchURL = mMobilePlatformFactory
				.CreateMutableString();

		searchURL.AppendString(APP_URL);
		searchURL.AppendString("?");
		searchURL.AppendString(Paramify(oauthParams));
		return searchURL.ReturnString();

	}

	private IStringList buildMethodParams(int requestType,
			IStringList requestParams) {
		IMutableString paramBuilder = mMobilePlatformFactory
				.CreateMutableString();

		// Request types that match no branch add no method parameter and get only the shared ones.
		if (requestType == urlTypeAutoComplete) {
			requestParams.AddItem("method=foods.autocomplete");
			paramBuilder.AppendString("expression=");

			paramBuilder.AppendString(EncodeUrlString(searchExpression));
			requestParams.AddItem(paramBuilder.ReturnString());
		} else if (requestType == urlTypeFoodSearch) {
			requestParams.AddItem("method=foods.search");

			IMutableString maxResultsParam = mMobilePlatformFactory
					.CreateMutableString();
			maxResultsParam.AppendString("max_results=");
			maxResultsParam.AppendString(stringService.GetStringValueOfInt(maxSearchResults));
			requestParams.AddItem(maxResultsParam.ReturnString());

			requestParams.AddItem("page_number=" + 0);

			IMutableString searchExpressionParam = mMobilePlatformFactory
					.CreateMutableString();
			searchExpressionParam.AppendString("search_expression=");
			searchExpressionParam.AppendString(EncodeUrlString(searchExpression));
			requestParams.AddItem(searchExpressionParam.ReturnString());
		} else if (requestType == URL_TYPE_FOOD_ITEM_SEARCH) {
			requestParams.AddItem("method=food.get.v2");
			IMutableString foodIdParam = mMobilePlatformFactory
					.CreateMutableString();
			foodIdParam.AppendString("food_id=");
			// Uses selectedFoodId as it stands, unencoded. If no item has been selected it is
			// null.
			foodIdParam.AppendString(selectedFoodId);
			requestParams.AddItem(foodIdParam.ReturnString());
		}
		return requestParams;

	}

	/**
	 * Sorts the given list in place, so the caller's list changes. For example, "region=US" and
	 * "format=json" join as "format=json&region=US".
	 */
	public String Paramify(IStringList ps) {
		ps.SortAphabetically();
		return Join(ps, "&");
	}

	public String Join(IStringList parts, String separator) {

		IMutableString retVal = mMobilePlatformFactory.CreateMutableString();
		for (int i = 0; i < parts.Count(); ++i) {
			if (i > 0) {
				retVal.AppendString(separator);
			}

			retVal.AppendString(parts.GetItem(i));
		}
		return retVal.ReturnString();
	}

	/**
	 * Null becomes an empty string. The replacements after the view's encoding make the output use
	 * %20 for spaces and percent-escapes for ! * ( ), so a "+" the encoder produced for a space in
	 * "apple pie" ends up as "apple%20pie".
	 */
	public String EncodeUrlString(String value) {
		if (value == null) {
			return "";
		}

		String encoded = view.EncodeUrlString(value);

		String newString = stringService.ReplaceAll(encoded, "+", "%20");
		newString = stringService.ReplaceAll(newString, "!", "%21");
		newString = stringService.ReplaceAll(newString, "*", "%2A");
		newString = stringService.ReplaceAll(newString, "\\", "%27");
		newString = stringService.ReplaceAll(newString, "(", "%28");
		newString = stringService.ReplaceAll(newString, ")", "%29");
		newString = stringService.ReplaceAll(newString, " ", "%20");

		return newString;
	}

	/**
	 * Builds the signature base as the method, the encoded URL and the encoded sorted parameters,
	 * joined by "&". The key is the app secret followed by "&". Paramify sorts ps in place, so the
	 * caller's list comes back reordered.
	 */
	public String Sign(String method, String url, IStringList ps) {
		url = EncodeUrlString(url);
		String qs = EncodeUrlString(Paramify(ps));
		IStringList parts = mMobilePlatformFactory.CreateStringList();
		parts.AddItem(method);
		parts.AddItem(url);
		parts.AddItem(qs);
		String sigBase = Join(parts, "&");

		IMutableString sigKeyBuilder = mMobilePlatformFactory.CreateMutableString();
		sigKeyBuilder.AppendString(accessDetails.FatSecretAppSecret);
		sigKeyBuilder.AppendString("&");
		String sigKey = sigKeyBuilder.ReturnString();
		return view.Sign(sigKey, APP_SIGNATURE_METHOD, sigBase);
	}

	private void requestAccessTokenUpdate() {
		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		requestQueuer.FireUpdateFatsecretAccessTokenRequest();
	}

	// the token counts as expired 3 seconds before its actual expiry
	private boolean hasValidAccessToken() {
		boolean retVal = false;
		FatSecretAccessTokenLookUpDTO accessTokenDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory()
				.getFatSecretAccessTokenLookUpDAO().Read(null, false);
		if (accessTokenDTO != null) {
			long currentTime = mMobilePlatformFactory.CreateDateTime()
					.GetTimeInMilliseconds();
			// For example, with expiry at 10,000 ms and the current time at 7,000 ms, 10,000 −
			// 3,000 = 7,000 is not greater than 7,000, so the token counts as invalid.
			if (accessTokenDTO.ExpiryInMilliSecs - 3000L > currentTime) {
				retVal = true;
			}
		}
		return retVal;
	}

	private String determineCountryCode() {
		String countryCode = "US";
		int countryId = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetPatient().CountryId;
		// Any country id not listed keeps the "US" default. For example, id 38 gives "DE".
		switch (countryId) {
		case 1:
			countryCode = "US";
			break;
		case 2:
			countryCode = "CA";
			break;
		case 35:
			countryCode = "FR";
			break;
		case 38:
			countryCode = "DE";
			break;
		case 84:
			countryCode = "ES";
			break;

		}
		return countryCode;
	}

	public void OnResume() {
		this.registerNotificationListeners();
	}

	public void OnPause() {
		this.unregisterNotificationListeners();
	}

	@Override
	public void OnDestroy() {
		// Listeners are removed before the references are cleared, so notification callbacks stop
		// before view becomes null.
		this.unregisterNotificationListeners();
		this.view = null;
		this.diaryController = null;
		this.stringService = null;
		this.foodSearchResults = null;
		this.searchExpression = null;
		this.lastSearchText = null;
		this.selectedFoodId = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return FoodSearchController.TAG;
	}

}
