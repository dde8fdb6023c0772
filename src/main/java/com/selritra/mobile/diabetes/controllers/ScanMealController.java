/*
 * Looks up scanned barcodes in an online food service and passes the chosen food to the meal plan
 * flow or the diary flow. A barcode is sent as a food-id lookup tagged "2". When notification 149
 * brings back an id other than "0", a details lookup tagged "3" follows; its reply, through 149 or
 * 157, becomes the FatSecretServingModel that the view shows. Each lookup needs a stored token
 * that is still valid more than three seconds from now. Otherwise the lookup is parked in
 * pendingLookupType and pendingLookupValue and fired once the event bus reports that the token
 * response has been processed. Notifications 10 and 150 show error dialogs. Listeners are
 * registered in OnCreate and OnResume and removed in OnPause and OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FatSecretAccessTokenLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IScanMealView;

public class ScanMealController extends Presenter implements INotificationListener, IEventSubscriber {
	public static final String TAG = "ScanMealController";
	private IStringService stringService;
	private IScanMealView view;
	private MealPlanFoodSearchController mealPlanSearchController;
	private FoodDiaryController foodDiaryController;
	private IResourceProvider resourceProvider;
	/**
	 * Holds the parsed details of the last food shown. It is reset to null when a new food id
	 * arrives, so OnDoneButtonClick does nothing until the details are in.
	 */
	private FatSecretServingModel servingModel;
	/**
	 * Reloaded on every buildRequestUrl call; Sign reads the value loaded most recently.
	 */
	private AccessDetailsLookUpDTO accessDetails;
	private final String httpMethod = "GET";
	private final String apiUrl = NetRequestTypes.FATSECRET_API_URL;
	private final String signatureAlgorithm = "HmacSHA1";
	/**
	 * These two values choose which request buildRequestUrl builds and how a parked lookup is
	 * fired again.
	 */
	private final int barcodeLookupType = 1;
	private final int foodIdLookupType = 2;
	// A lookup asked for while no valid token was stored. It is sent once the token request
	// completes.
	private int pendingLookupType;
	/**
	 * A null value means no lookup is waiting, and OnEvent does nothing.
	 */
	private String pendingLookupValue;

	public ScanMealController(IScanMealView scanMealView, FoodDiaryController foodDiaryController, MealPlanFoodSearchController mealPlanSearchController) {
		super(scanMealView);
		this.view = scanMealView;
		this.mealPlanSearchController = mealPlanSearchController;
		this.foodDiaryController = foodDiaryController;
		// The constructor runs OnCreate itself, so listeners and the event subscription are in
		// place as soon as the object exists.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		registerNotificationListeners();
		// This event tells the controller when the token response has been processed, so a parked
		// lookup can be sent.
		mMobilePlatformFactory.GetEventBus().Subscribe(NetResponseProcessingCompletedEvent.EVENT_ID, this);
	}

	private void registerNotificationListeners() {
		INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		notificationCenter.RegisterNotificationListener(150, this);
		notificationCenter.RegisterNotificationListener(149, this);
		notificationCenter.RegisterNotificationListener(10, this);
		notificationCenter.RegisterNotificationListener(157, this);
	}

	private void unregisterNotificationListeners() {
		INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		notificationCenter.UnRegisterNotificationListener(149, this);
		notificationCenter.UnRegisterNotificationListener(10, this);
		notificationCenter.UnRegisterNotificationListener(150, this);
		notificationCenter.UnRegisterNotificationListener(157, this);
	}

	public void OnResume() {
		// Paired with OnPause so notifications only reach the controller while the screen is
		// active.
		registerNotificationListeners();
	}

	public void OnPause() {
		unregisterNotificationListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// Asking for the token before any scan means it may already be stored when the first code
		// is read. The camera starts either way.
		if (!hasValidAccessToken()) {
			this.requestAccessToken();
		}
		view.InitCamera();
	}

	public void OnBarcodeDetect(String code) {
		// A null or empty code is ignored, and no progress bar is shown.
		if (!stringService.IsNullOrEmpty(code)) {
			view.ShowProgressBar();
			// Without a valid token the scanned code is kept and looked up once the requested
			// token arrives.
			if(!hasValidAccessToken()){
				pendingLookupType = barcodeLookupType;
				pendingLookupValue = code;
				requestAccessToken();
				return;
			}
			fireFoodIdLookupRequest(buildRequestUrl(barcodeLookupType, code));
		}
	}

	private void fireFoodIdLookupRequest(String url) {
		DynamicUrlDTO dynamicUrlDTO = new DynamicUrlDTO();
		dynamicUrlDTO.DynamicUrl = url;
		// The request id tags the response so OnNotificationEvent can tell a food-id result ("2")
		// from a details result ("3"). Both lookups use the same queuer call.
		dynamicUrlDTO.RequestId = "2";
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		queuer.FireReadFoodItemSearchRequest(dynamicUrlDTO);
	}

	private void requestFoodDetails(String foodId) {
		// The lookup is parked the same way as a barcode. A new parked lookup overwrites an
		// earlier one, so only the latest is waiting.
		if(!hasValidAccessToken()){
			pendingLookupType = foodIdLookupType;
			pendingLookupValue = foodId;
			requestAccessToken();
			return;
		}
		fireFoodDetailsRequest(buildRequestUrl(foodIdLookupType, foodId));
	}

	private void fireFoodDetailsRequest(String url) {
		DynamicUrlDTO dynamicUrlDTO = new DynamicUrlDTO();
		dynamicUrlDTO.DynamicUrl = url;
		dynamicUrlDTO.RequestId = "3";
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		queuer.FireReadFoodItemSearchRequest(dynamicUrlDTO);
	}

	/*
	 * Builds the FatSecret request URL for a barcode lookup or a food details lookup.
	 */
	private String buildRequestUrl(int type, String value) {
		IStringList oauthKeyValueList;
		// The access details are reloaded on every call, so Sign always reads the current values.
		accessDetails = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetAccessDetails();
		oauthKeyValueList = mMobilePlatformFactory.CreateStringList();
		IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
		String regionCode = getRegionCode();

		oauthKeyValueList.AddItem("format=json");
		IStringList keyValueList = mMobilePlatformFactory.CreateStringList();
		if (type == barcodeLookupType) {
			keyValueList.AddItem("method=food.find_id_for_barcode");
			oauthKeyValueList.AddItem(mMobilePlatformFactory.CreateMutableString().ReturnString());
			mutableString = mMobilePlatformFactory.CreateMutableString();
			mutableString.AppendString("barcode=");
			mutableString.AppendString(value);
			oauthKeyValueList.AddItem(mutableString.ReturnString());

			mutableString = mMobilePlatformFactory.CreateMutableString();
			mutableString.AppendString("region=");
			// Only the region is passed through EncodeUrlString; the barcode and the food id are
			// appended as they are.
			mutableString.AppendString(EncodeUrlString(regionCode));
			oauthKeyValueList.AddItem(mutableString.ReturnString());
		} else if (type == foodIdLookupType) {
			keyValueList.AddItem("method=food.get.v2");

			mutableString = mMobilePlatformFactory.CreateMutableString();
			mutableString.AppendString("food_id=");
			mutableString.AppendString(value);
			keyValueList.AddItem(mutableString.ReturnString());
			
			mutableString = mMobilePlatformFactory.CreateMutableString();
			mutableString.AppendString("region=");
			mutableString.AppendString(EncodeUrlString(regionCode));
			keyValueList.AddItem(mutableString.ReturnString());
		}
		// Both lists are merged and then sorted by Paramify, so which list a pair was added to
		// does not affect the final order. Example for a food lookup with id 123 and region US:
		// food_id=123&format=json&method=food.get.v2&region=US.
		for (int i = 0; i < oauthKeyValueList.Count(); i++) {
			String oauthValue = oauthKeyValueList.GetItem(i);
			keyValueList.AddItem(oauthValue);
		}
		
		mutableString = mMobilePlatformFactory.CreateMutableString();
		mutableString.AppendString(apiUrl);
		mutableString.AppendString("?");
		mutableString.AppendString(Paramify(keyValueList));
		return mutableString.ReturnString();
	}

	private String getRegionCode() {
		// Country ids 1, 2, 35, 38 and 84 map to US, CA, FR, DE and ES. Any other id, e.g. 50,
		// falls back to US.
		int countryId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().CountryId;
		String regionCode = "US";
		switch (countryId) {
		case 1:
			regionCode = "US";
			break;
		case 2:
			regionCode = "CA";
			break;
		case 35:
			regionCode = "FR";
			break;
		case 38:
			regionCode = "DE";
			break;
		case 84:
			regionCode = "ES";
			break;
		}
		return regionCode;
	}

	public String Sign(int type, String request_method, String url, IStringList keyValueList) {
		String baseParams;
		String signedCompleteUrl;
		IMutableString mutableString;
		// The base string is the method, the encoded URL and the encoded sorted parameters joined
		// by "&", in the form GET&<url>&<params>. The key is the app secret followed by "&", and
		// the view computes the HmacSHA1 digest. Paramify sorts the caller's list in place before
		// the parameter is reassigned.
		url = EncodeUrlString(url);
		baseParams = Paramify(keyValueList);
		baseParams = EncodeUrlString(baseParams);
		keyValueList = mMobilePlatformFactory.CreateStringList();
		keyValueList.AddItem(request_method);
		keyValueList.AddItem(url);
		keyValueList.AddItem(baseParams);
		signedCompleteUrl = Join(keyValueList, "&");
		mutableString = mMobilePlatformFactory.CreateMutableString();
		mutableString.AppendString(accessDetails.FatSecretAppSecret);
		mutableString.AppendString("&");
		String skey = mutableString.ReturnString();
		signedCompleteUrl = view.Sign(skey, signatureAlgorithm, signedCompleteUrl);
		return signedCompleteUrl;
	}

	public String EncodeUrlString(String text) {
		// A null input gives an empty string. Otherwise the view's encoding runs first, then "+"
		// becomes %20, and "!", "*", "(" and ")" become their percent escapes.
		if (text == null) {
			return "";
		} else {
			text = view.EncodeUrlString(text);
			text = stringService.ReplaceAll(text, "+", "%20");
			text = stringService.ReplaceAll(text, "!", "%21");
			text = stringService.ReplaceAll(text, "*", "%2A");
			text = stringService.ReplaceAll(text, "\\", "%27");
			text = stringService.ReplaceAll(text, "(", "%28");
			text = stringService.ReplaceAll(text, ")", "%29");
			return text;
		}
	}

	public String Paramify(IStringList list) {
		String ampersand;
		String list_string;
		// The list is sorted in place, so the caller's list ends up in alphabetical order.
		list.SortAphabetically();
		ampersand = "&";
		list_string = Join(list, ampersand);
		return list_string;
	}

	public String Join(IStringList list, String i_separator) {
		IMutableString result;
		result = mMobilePlatformFactory.CreateMutableString();
		for (int t = 0; t < list.Count(); t++) {
			// The separator goes only between items, e.g. [a, b, c] with "&" gives a&b&c.
			if (t > 0) {
				result.AppendString(i_separator);
			}
			result.AppendString(list.GetItem(t));
		}
		return result.ReturnString();
	}

	@Override
	public void OnNotificationEvent(int notificationNumber, IWDObject resultObject) {
		IStringList list;
		String requestId;
		String result;
		switch (notificationNumber) {
		case 149:
			// Notifications 149 and 157 carry a string list with the request id at index 0 and the
			// response body at index 1.
			list = (IStringList) resultObject;
			requestId = list.GetItem(0);
			result = list.GetItem(1);

			if (stringService.IsEqual(requestId, "2")) {
				String foodId = view.GetFoodId(result);
				// A food id of "0" means the barcode matched nothing. Any other id clears the old
				// serving and asks for details.
				if (!stringService.IsEqual(foodId, "0")) {
					servingModel = null;
					view.ShowDoneButton();
					requestFoodDetails(foodId);
				} else {
					view.HideProgressBar();
					view.ShowNoResultViewHideOther();
				}
			} else if (stringService.IsEqual(requestId, "3")) {
				showFoodDetails(result);
			}
			break;
		case 10:
			showServerErrorDialog();
			break;
		case 157:
			list = (IStringList) resultObject;
			requestId = list.GetItem(0);
			result = list.GetItem(1);
			// Notification 157 is acted on only for details responses tagged "3".
			if (stringService.IsEqual(requestId, "3")) {
				showFoodDetails(result);
			}
			break;
		case 150:
			showNoNetworkDialog();
			break;
		}
	}

	@Override
	public void OnEvent(DomainEvent event) {
		// The handler acts only while a lookup is parked and the processed request is the token
		// DTO. The value is cleared before firing, so a repeated event does not send the lookup
		// twice. The lookup is fired without checking the token again.
		if (pendingLookupValue != null && stringService.IsEqual(((NetResponseProcessingCompletedEvent) event).getRequestType(), "FatSecretAccessTokenDTO")) {
			String value = pendingLookupValue;
			pendingLookupValue = null;
			if (pendingLookupType == barcodeLookupType) {
				fireFoodIdLookupRequest(buildRequestUrl(barcodeLookupType, value));
			} else {
				fireFoodDetailsRequest(buildRequestUrl(foodIdLookupType, value));
			}
		}
	}

	private void showFoodDetails(String resultXML) {
		// The view parses the response body into the serving model before it is shown.
		servingModel = view.GetElogFoodItemDTO(resultXML);
		view.SetFoodDetails(servingModel);
		view.HideProgressBar();
		view.ShowFoodInfoViewHideOther();
	}

	public FatSecretServingModel GetFoodServingDTO() {
		return servingModel;
	}

	private void showNoNetworkDialog() {
		String heading = resourceProvider.GetString("LBL_NO_NETWORK_AVAILABLE");
		String messageText = resourceProvider.GetString("global_message_NO_NETWORK");
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(heading, messageText, buttonsList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}

	public void OnDoneButtonClick() {
		if (servingModel == null) {
			return;
		}
		// The food id and name from the serving model are copied into its first food item. The
		// diary path passes that item on.
		ElogFoodItemDTO elogFoodItemDTO = (ElogFoodItemDTO) GetFoodServingDTO().elogFoodItemList.GetItem(0);
		elogFoodItemDTO.FoodId = GetFoodServingDTO().foodId;
		elogFoodItemDTO.FoodName = GetFoodServingDTO().foodName;
		if (mealPlanSearchController != null) {
			// The meal plan path saves the item whose serving type equals the first type in
			// servingTypeList.
			ElogFoodItemDTO selectedElogFoodItemByServingType = findElogFoodItemByServingType(servingModel.servingTypeList.GetItem(0));
			mealPlanSearchController.SaveMealPlan(selectedElogFoodItemByServingType);
			mealPlanSearchController.NavigateToMealPlan();
			view.NavigateMealPlanEntryView(elogFoodItemDTO);
		} else {
			view.NavigateToServingSelectionView(foodDiaryController.mSelectedActivityType, elogFoodItemDTO);
		}
	}

	private ElogFoodItemDTO findElogFoodItemByServingType(String defaultServingType) {
		// If no serving type matches, the loop ends on the last item, so that item is returned. An
		// empty list returns null.
		ElogFoodItemDTO elogFoodItemDTO = null;
		for (int index = 0; index < servingModel.elogFoodItemList.Count(); index++) {
			elogFoodItemDTO = (ElogFoodItemDTO) servingModel.elogFoodItemList.GetItem(index);
			if (stringService.IsEqual(elogFoodItemDTO.ServingType, defaultServingType)) {
				break;
			}
		}
		return elogFoodItemDTO;
	}

	private void showServerErrorDialog() {
		String heading = resourceProvider.GetString("LBL_SERVER_ERROR");
		String messageText = resourceProvider.GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(heading, messageText, buttonsList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}
	
	private void requestAccessToken(){
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		queuer.FireUpdateFatsecretAccessTokenRequest();
	}
	
	// The token counts as valid only if it does not expire within the next three seconds
	private boolean hasValidAccessToken(){
		boolean result = false;
		FatSecretAccessTokenLookUpDTO existingAccessToken = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFatSecretAccessTokenLookUpDAO().Read(null, false);
		// The DAO read returns null when no token is stored. For example, a token expiring 2000 ms
		// from now fails the check, and one expiring 4000 ms from now passes.
		if(existingAccessToken != null && existingAccessToken.ExpiryInMilliSecs - 3000L > mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds()){
			result = true;
		}
		return result;
	}

	public void OnScanAgainButtonClick() {
		// Runs the token check and the camera setup again.
		OnViewLoaded();
	}

	public void OnAddNewFoodButtonClick() {
		view.NavigateToAddCustomFoodView();
	}

	@Override
	public void OnDestroy() {
		// Unsubscribing comes before view and stringService are nulled, because callbacks use
		// both.
		unregisterNotificationListeners();
		mMobilePlatformFactory.GetEventBus().Unsubscribe(NetResponseProcessingCompletedEvent.EVENT_ID, this);
		view = null;
		stringService = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
