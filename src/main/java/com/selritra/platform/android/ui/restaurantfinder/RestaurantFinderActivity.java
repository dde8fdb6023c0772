package com.selritra.platform.android.ui.restaurantfinder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.RestaurantFinderController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.RestaurantModel;
import com.selritra.mobile.diabetes.views.IRestaurantFinderView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * View side of the restaurant finder. It forwards user, page and location events to
 * RestaurantFinderController, which drives every screen change through the IRestaurantFinderView
 * methods.
 */
public class RestaurantFinderActivity extends DsmActivity implements IRestaurantFinderView, LocationService.Callback {


	/**
	 * The javascriptInterface callback class.
	 */
	public class MapCallback {


		/**
		 * Init.
		 */
		@JavascriptInterface
		public void init() {
			// Methods marked @JavascriptInterface are called on a WebView background thread, not
			// the main thread. Each call is posted to the UI thread because the controller updates
			// views in response.
			runOnUiThread(() -> controller.Init());
		}


		/**
		 * On map loaded.
		 */
		@JavascriptInterface
		public void onMapLoaded() {
			runOnUiThread(() -> controller.onMapLoaded());
		}


		/**
		 * On nearby search success.
		 *
		 * @param name
		 *          the name
		 * @param address
		 *          the address
		 * @param lat
		 *          the lat
		 * @param lng
		 *          the lng
		 * @param placeId
		 *          the place id
		 */
		@JavascriptInterface
		public void onNearbySearchSuccess(String name, String address, String lat, String lng, String placeId) {
			runOnUiThread(() -> controller.OnNearbySearchSuccess(name, address, lat, lng, placeId));
		}


		/**
		 * On nearby search failure.
		 */
		@JavascriptInterface
		public void onNearbySearchFailure() {
			runOnUiThread(() -> controller.OnNearbySearchFailure());
		}


		/**
		 * On marker clicked.
		 *
		 * @param index
		 *          the index
		 */
		@JavascriptInterface
		public void onMarkerClicked(String index) {
			// The marker index arrives as a string from the page and is parsed into the same list
			// position used by list-item clicks.
			runOnUiThread(() -> controller.OnRestaurantListItemClick(Integer.parseInt(index)));
		}


		/**
		 * On place details success.
		 *
		 * @param iconUrl
		 *          the icon url
		 * @param phoneNumber
		 *          the phone number
		 * @param hasFoodMenu
		 *          the has food menu
		 */
		@JavascriptInterface
		public void onPlaceDetailsSuccess(String iconUrl, String phoneNumber, String hasFoodMenu) {
			runOnUiThread(() -> controller.OnPlaceDetailsSuccess(iconUrl, phoneNumber, hasFoodMenu));
		}


		/**
		 * On place details failure.
		 */
		@JavascriptInterface
		public void onPlaceDetailsFailure() {
			runOnUiThread(() -> controller.OnPlaceDetailsFailure());
		}


		/**
		 * On geocode address success.
		 *
		 * @param lat
		 *          the lat
		 * @param lng
		 *          the lng
		 */
		@JavascriptInterface
		public void onGeocodeAddressSuccess(String lat, String lng) {
			// Coordinates arrive as strings from the page and are parsed to float for the
			// controller.
			runOnUiThread(() -> controller.OnGeocodeAddressSuccess(Float.valueOf(lat), Float.valueOf(lng)));
		}


		/**
		 * On geocode address failure.
		 */
		@JavascriptInterface
		public void onGeocodeAddressFailure() {
			runOnUiThread(() -> controller.OnWrongZipCodeDetection());
		}
	}

	/**
	 * Keeps navigation inside the local map page and opens map links outside it.
	 */
	private class MapLinkWebViewClient extends WebViewClient {

		/*
		 * (non-Javadoc)
		 * @see
		 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
		 * java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Map links are handed to whatever app handles ACTION_VIEW, while the WebView itself
			// stays on the map page.
			if (url.contains("maps.google.com")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			}

			// Returning true for any http or https URL keeps the WebView on the local map page.
			// Only other schemes get the default handling.
			return (url.startsWith("http") || url.startsWith("https") || super.shouldOverrideUrlLoading(view, url));
		}
	}

	/**
	 * The restaurant finder controller.
	 */
	private RestaurantFinderController	controller;

	/**
	 * The navigation bar.
	 */
	private NavigationBar							navigationBar;

	/**
	 * The web view for map.
	 */
	private WebView										mapWebView;

	/**
	 * The layout for restaurant list.
	 */
	private RelativeLayout						restaurantListLayout;

	/**
	 * The layout for the button group which toggles the restaurant list filter.
	 */
	private RelativeLayout						buttonGroupLayout;

	/**
	 * The button to view all restaurants.
	 */
	private Button										allRestaurantsButton;

	/**
	 * The button to view restaurants that have menu.
	 */
	private Button										withMenuButton;

	/**
	 * The recycler view for showing restaurant list.
	 */
	private RecyclerView							restaurantRecyclerView;

	/**
	 * The layout manager for recycler view.
	 */
	private RecyclerView.LayoutManager	layoutManager;

	/**
	 * The restaurant view adapter.
	 */
	private RestaurantViewAdapter			restaurantAdapter;

	/**
	 * The view to load more restaurants.
	 */
	private TextView									loadMoreView;

	private TextView									noRestaurantText;

	private Location									currentLocation;

	private Dialog										zipCodeDialog;

	private TextInputLayout						zipCodeInputLayout;

	private CustomTextInputEditText	zipCodeEditText;

	private Button										zipCodeDoneButton;

	private Button										zipCodeCancelButton;

	private LocationService						locationService;

	/**
	 * This starts true so the first onStart asks the controller to update the view. It becomes
	 * false once location permission is granted, and the locate-me button sets it true again.
	 */
	private boolean										refreshLocation	= true;


	/**
	 * Initialize.
	 *
	 * @param savedInstanceState
	 *          the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing before the controller is created leaves it null, and onBackPressed handles
		// that case.
		if (mIsSqlEnvironmentLost) {
			finish();
			return;
		}

		// Created with the application context and released in OnDestroy.
		locationService = new LocationService(getApplicationContext(), this);

		// Init controller
		initController();

		// init view.
		initViews();
	}


	/**
	 * Inits the controller.
	 */
	private void initController() {
		controller = new RestaurantFinderController(this);
		// OnDestroy removes the controller under this same key, so the two keys must stay
		// identical.
		mDsmApplication.registerController("RestaurantFinderController", controller);
	}


	/**
	 * Inits the views.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {

		// init content view.
		setContentView(R.layout.activity_restaurant_finder);

		// Init navigation bar.
		navigationBar = findViewById(R.id.global_app_header);
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
		navigationBar.mBackButton.setOnClickListener(this::onBackClick);

		navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
		navigationBar.mRightButtonImage.setImageResource(R.drawable.icon_geo_locator);
		navigationBar.mRightButtonImage.setOnClickListener(this::onLocateMeClick);

		navigationBar.mSecondRightButtonImage.setVisibility(View.VISIBLE);
		navigationBar.mSecondRightButtonImage.setImageResource(R.drawable.icon_magnifying_glass);
		navigationBar.mSecondRightButtonImage.setOnClickListener(this::onZipCodeIconClick);

		// Set navigation bar title
		int titleWidth = (int) getResources().getDimension(R.dimen.global_header_title_width);
		int margin = (int) getResources().getDimension(R.dimen.global_default_margin_8px);
		int textSize = (int) getResources().getDimension(R.dimen.global_default_textSize_32px);
		Typeface typeFace = TypefaceCache.get(getAssets(), 7);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the CENTER_IN_PARENT rule on.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layoutParams.setMarginStart(margin);
		layoutParams.setMarginEnd(margin);

		navigationBar.mGnbTitle.setGravity(Gravity.CENTER);
		navigationBar.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
		navigationBar.mGnbTitle.setMaxLines(1);
		navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
		// getDimension already returns pixels, so the size is applied in PX units to avoid scaling
		// it twice.
		navigationBar.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		navigationBar.mGnbTitle.setTypeface(typeFace);
		navigationBar.mGnbTitle.setLayoutParams(layoutParams);

		// Init restaurant list layout.
		restaurantListLayout = findViewById(R.id.find_restaurant_relativelayout_for_restaurantList);

		// init web view for google map.
		mapWebView = findViewById(R.id.find_restaurant_webView_for_map);
		mapWebView.setWebViewClient(new MapLinkWebViewClient());
		mapWebView.setWebChromeClient(new WebChromeClient());
		mapWebView.getSettings().setJavaScriptEnabled(true);
		// The loaded page reaches MapCallback under this global name, so the page's scripts must
		// use exactly this name.
		mapWebView.addJavascriptInterface(new MapCallback(), "javascriptInterface");

		// Init recycler view for restaurant list.
		restaurantRecyclerView = findViewById(R.id.find_restaurant_listView_for_restaurantList);
		// Adapter content changes do not resize the RecyclerView, so no extra layout pass is
		// needed.
		restaurantRecyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		restaurantRecyclerView.setLayoutManager(layoutManager);

		restaurantAdapter = new RestaurantViewAdapter(controller);
		restaurantAdapter.setOnItemClickListener(this::onRestaurantSelected);
		restaurantRecyclerView.setAdapter(restaurantAdapter);

		loadMoreView = findViewById(R.id.restaurant_finder_load_more);
		loadMoreView.setOnClickListener(this::onLoadMoreClick);

		// Text shown when there is no restaurant to list.
		noRestaurantText = findViewById(R.id.find_restaurant_textview_for_noRestaurant);

		// Init restaurant button groups
		buttonGroupLayout = findViewById(R.id.restaurant_finder_button_group);
		allRestaurantsButton = findViewById(R.id.restaurant_finder_button_all_restaurant);
		withMenuButton = findViewById(R.id.restaurant_finder_button_only_with_menu);

		allRestaurantsButton.setOnClickListener(this::onAllRestaurantsClick);
		withMenuButton.setOnClickListener(this::onWithMenuClick);

		// Starts on the "all restaurants" filter before the controller loads any data.
		setRestaurantFilter(true);
		// Called last because the controller may call back into any of the views bound above.
		controller.OnViewLoaded();
	}


	private void onBackClick(View view) {
		onBackPressed();
	}


	private void onLocateMeClick(View view) {
		// Forces a location refresh on the next onStart as well as right now.
		refreshLocation = true;
		controller.OnLocateMeIconClick();
	}


	private void onZipCodeIconClick(View view) {
		logZipCodeEvent();
		controller.OnZipCodeIconClick();
	}


	private void onRestaurantSelected(int position) {
		controller.OnRestaurantListItemClick(position);
	}


	private void onLoadMoreClick(View view) {
		controller.OnLoadMoreButtonClick();
	}


	private void onAllRestaurantsClick(View view) {
		setRestaurantFilter(true);
		controller.OnAllRestaurantsOptionClick();
	}


	private void onWithMenuClick(View view) {
		logWithMenuEvent();
		setRestaurantFilter(false);
		controller.OnRestaurantsWithMenuOptionClick();
	}


	/**
	 * Log firebase event zip code.
	 */
	private void logZipCodeEvent() {
		String prepend = "Restaurant_Helper";
		String append = ":Zip_Code";
		String label = prepend + append;
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", label);
		DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		// The user property is set only when both external ids are present.
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
			analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		getAnalyticsInstance().logEvent("RestrauntHelper_ZipCode_View", bundle);
	}


	/**
	 * Log firebase event with menu.
	 */
	private void logWithMenuEvent() {
		String prepend = "Restaurant_Helper";
		String append = ":Only_with_Menu";
		String label = prepend + append;
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", label);
		DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		// The user property is set only when both external ids are present.
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
			analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		getAnalyticsInstance().logEvent("RestrauntHelper_OnlyWithMenu_View", bundle);
	}


	/**
	 * Sets the restaurant filter.
	 *
	 * @param isAll
	 *          whether show all restaurants
	 */
	private void setRestaurantFilter(boolean isAll) {
		// The active filter's button is selected and disabled, and the other one is enabled.
		// Exactly one button is selected, and tapping the current filter again does nothing.
		allRestaurantsButton.setEnabled(!isAll);
		withMenuButton.setEnabled(isAll);
		allRestaurantsButton.setSelected(isAll);
		withMenuButton.setSelected(!isAll);
	}


	/**
	 * Start activity and update the view if the location should be refreshed.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// This runs on first start and again on returning from another activity, such as location
		// settings, until permission has been granted.
		if (refreshLocation) {
			controller.OnViewUpdate();
		}
	}


	/**
	 * Resume activity and set the current screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		setCurrentScreen("Restaurant_Helper");
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Checks if is location on.
	 *
	 * @return true, if is location on
	 */
	@Override
	public boolean IsLocationOn() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider counts. If just network location is enabled, or there is no
		// LocationManager, this reports location as off.
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}


	/**
	 * Request user to turn on location.
	 */
	@Override
	public void RequestUserToTurnOnLocation() {
		String msg = getStringFromResource(getString(R.string.RestaurantFinderView_MSG_GEO_09));

		// Not cancelable, so the user must pick either Settings or Cancel.
		new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.global_lbl_Turn_OnLocation)).setMessage(msg)
				.setPositiveButton(getString(R.string.settings_label_SETTINGS), this::openLocationSettings)
				.setNegativeButton(getString(R.string.LBL_CANCEL), this::onLocationDialogCancel).show();
	}


	/**
	 * Open location settings.
	 *
	 * @param dialog
	 *          the dialog
	 * @param id
	 *          the id
	 */
	private void openLocationSettings(DialogInterface dialog, int id) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}


	/**
	 * On location dialog cancel.
	 *
	 * @param dialog
	 *          the dialog
	 * @param id
	 *          the id
	 */
	private void onLocationDialogCancel(DialogInterface dialog, int id) {
		// Cancel leaves the screen through the controller's back-button flow.
		controller.OnBackButtonClick();
	}


	/**
	 * On location turned on.
	 */
	@Override
	public void OnLocationTurnedOn() {

		// Request the location permission; leave the screen if it is denied
		requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
		        getStringFromResource(getString(R.string.app_needs_location_permission)), new PermissionListener() {

			        @Override
			        public void onPermissionGranted() {
				        controller.OnLocationTurnedOn();
				        // No need to refresh on revisit
				        refreshLocation = false;
			        }


			        @Override
			        public void onPermissionDenied() {
				        // Denying permission leaves the screen the same way as the back button.
				        controller.OnBackButtonClick();
			        }
		        });
	}


	/**
	 * Detect current location.
	 */
	@Override
	public void DetectCurrentLocation() {
		// The stored location is the fallback used when onGetLocationSuccess receives null.
		currentLocation = locationService.getLocation();
	}


	/**
	 * Sets the navigation bar title.
	 */
	@Override
	public void SetTitle(String title) {
		navigationBar.setTitle(title);
	}


	/**
	 * URL encode query.
	 */
	@Override
	public String URLEncodeQuery(String query) {
		try {
			// Form encoding turns spaces into '+' and escapes other reserved characters. For
			// example, "10001 NY" becomes "10001+NY".
			return URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Reached only when UTF-8 is reported unsupported; callers then get null.
		return null;
	}


	/**
	 * Show loading view.
	 */
	@Override
	public void ShowLoadingView(String msg) {
		createProgressDialog(msg);
	}


	/**
	 * Hide loading view.
	 */
	@Override
	public void DismissLoadingView() {
		dismissProgressDialog();
	}


	/**
	 * Show network error dialog.
	 */
	@Override
	public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes) {
		DialogAttributes attributes = (DialogAttributes) dialogAttributes;
		Intent displayIntent = new Intent(this, PopUpDialog.class);

		displayIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		displayIntent.putExtra("DialogAttributes", attributes);
		// This request code must match the case in onActivityResult that forwards the OK result to
		// the controller.
		startActivityForResult(displayIntent, 4097);
	}


	/**
	 * Show gps error dialog.
	 */
	@Override
	public void ShowGPSErrorDialog(IDialogAttributes dialogAttributes) {
		DialogAttributes attributes = (DialogAttributes) dialogAttributes;
		Intent displayIntent = new Intent(this, PopUpDialog.class);
		displayIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		displayIntent.putExtra("DialogAttributes", attributes);
		// This request code must match the case in onActivityResult that forwards the OK result to
		// the controller.
		startActivityForResult(displayIntent, 8194);
	}


	/**
	 * Load web view.
	 */
	@Override
	public void LoadWebView(String htmlFileName) {
		// HTML files are loaded from the app's assets under restaurantFinder/.
		String mapFilePath = "file:///android_asset/restaurantFinder/" + htmlFileName;
		mapWebView.loadUrl(mapFilePath);
	}


	/**
	 * Evaluate javascript.
	 */
	@Override
	public String EvaluateJavascript(String script) {
		// A javascript: URL runs the script in the page already loaded. The script's result is not
		// captured, so this always returns null.
		String url = "javascript:" + script;
		mapWebView.loadUrl(url);
		return null;
	}


	/**
	 * Show info message.
	 */
	@Override
	public void ShowInfoMessage(String msg) {
		noRestaurantText.setText(msg);
		noRestaurantText.setVisibility(View.VISIBLE);
	}


	/**
	 * Hide info message.
	 */
	@Override
	public void HideInfoMessage() {
		noRestaurantText.setVisibility(View.GONE);
	}


	/**
	 * Show restaurant list.
	 */
	@Override
	public void ShowRestaurantList() {
		restaurantRecyclerView.setVisibility(View.VISIBLE);
	}


	/**
	 * Hide restaurant list.
	 */
	@Override
	public void HideRestaurantList() {
		// Hiding the list also empties the adapter, so showing it again needs a fresh
		// SetRestaurantItemList.
		restaurantAdapter.RemoveAll();
		restaurantRecyclerView.setVisibility(View.GONE);
	}


	/**
	 * Sets the restaurant item list.
	 */
	@Override
	public void SetRestaurantItemList(IWDObjectList restaurantList) {
		restaurantAdapter.UpdateDataSet(restaurantList);
	}


	/**
	 * Show load more button.
	 */
	@Override
	public void ShowLoadMoreButton() {
		// Showing and hiding both post with the same 500 ms delay on the same view, so they run in
		// the order they were called and the later call decides the final visibility.
		loadMoreView.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadMoreView.setVisibility(View.VISIBLE);
			}
		}, 500);
	}


	/**
	 * Hide load more button.
	 */
	private void hideLoadMore() {
		loadMoreView.setVisibility(View.GONE);
	}


	/**
	 * Hide load more button.
	 */
	@Override
	public void HideLoadMoreButton() {
		loadMoreView.postDelayed(this::hideLoadMore, 500);
	}


	/**
	 * Start activity RestaurantFoodMenuActivity with required Intent object.
	 */
	@Override
	public void NavigateToMenuListView(RestaurantModel restaurantModel) {
		Intent navigate = new Intent(this, RestaurantFoodMenuActivity.class);
		startActivity(navigate);
	}


	/**
	 * Finish activity.
	 */
	@Override
	public void NavigateToPreviousView() {
		dismissProgressDialog();
		finish();
	}


	/**
	 * Show zip code input dialog.
	 */
	@Override
	public void ShowZipCodeInputDialog() {

		// Each call builds a new dialog and replaces the field references, so
		// HideZipCodeInputDialog and the error methods act only on the latest dialog.
		zipCodeDialog = new Dialog(this);
		zipCodeDialog.setContentView(R.layout.restaurant_finder_zipcode_input_view);
		// Not cancelable, so the dialog closes only through the Done or Cancel buttons.
		zipCodeDialog.setCancelable(false);
		zipCodeDialog.show();

		zipCodeInputLayout = zipCodeDialog.findViewById(R.id.restaurant_finder_zipcode_inputLayout);
		zipCodeEditText = zipCodeDialog.findViewById(R.id.restaurant_finder_zipcode_editText);
		zipCodeDoneButton = zipCodeDialog.findViewById(R.id.restaurant_finder_zipcode_btnDone);
		zipCodeCancelButton = zipCodeDialog.findViewById(R.id.restaurant_finder_zipcode_btnCancel);

		zipCodeDoneButton.setOnClickListener(this::onZipCodeDoneClick);
		zipCodeCancelButton.setOnClickListener(this::onZipCodeCancelClick);

		zipCodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text notifies the controller; clearing the field sends nothing.
				if (!s.toString().isEmpty()) {
					controller.OnZipCodeInputTextEditStart();
				}
			}
		});
	}


	/**
	 * On zip code done button click.
	 *
	 * @param v
	 *          the v
	 */
	private void onZipCodeDoneClick(View v) {
		controller.OnZipCodeInputDialogDoneBtnClick(zipCodeEditText.getText().toString());
	}


	/**
	 * On zip code cancel button click.
	 *
	 * @param v
	 *          the v
	 */
	private void onZipCodeCancelClick(View v) {
		controller.OnZipCodeInputDialogCancelBtnClick();
	}


	/**
	 * Hide zip code input dialog.
	 */
	@Override
	public void HideZipCodeInputDialog() {
		if (zipCodeDialog.isShowing()) {
			zipCodeDialog.dismiss();
		}
	}


	/**
	 * Show zip code input error.
	 */
	@Override
	public void ShowZipCodeInputError(String message) {
		// The message is set before error display is enabled, so the layout shows it right away.
		zipCodeInputLayout.setError(message);
		zipCodeInputLayout.setErrorEnabled(true);
	}


	/**
	 * Hide zip code input error.
	 */
	@Override
	public void HideZipCodeInputError() {
		zipCodeInputLayout.setErrorEnabled(false);
	}


	/**
	 * Show zip code according country.
	 */
	@Override
	public void ShowZipCodeAccordingCountry(String hint) {
		zipCodeInputLayout.setHint(hint);
	}


	/**
	 * Get the base controller instance.
	 */
	@Override
	public BaseController GetBaseController() {
		// Looked up by name from the application's controller registry.
		return (BaseController) mDsmApplication.getController("BaseController");
	}


	@Override
	public void HideRestaurantWithAndWithoutMenuButtons() {
		buttonGroupLayout.setVisibility(View.GONE);
	}


	@Override
	public void onGetLocationSuccess(Location location) {
		if (location != null) {
			currentLocation = location;
		}
		// A null location keeps the previously stored currentLocation. Coordinates are narrowed
		// from double to float for the controller.
		controller.OnLocationDetectSuccess((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude());
	}


	@Override
	public void onGetLocationFailure() {
		controller.OnLocationDetectFailure();
	}


	/**
	 * Handles the results of the network and GPS error dialogs.
	 *
	 * @param requestCode
	 *          the request code
	 * @param resultCode
	 *          the result code
	 * @param data
	 *          the data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Marks this activity as the application's current activity again after the popup returns.
		mDsmApplication.setCurrentActivity(this);

		switch (requestCode) {
		case 4097:
			if (resultCode == Activity.RESULT_OK) {
				controller.OnNetworkErrorDialogOKButtonClick();
			}
			break;
		case 8194:
			if (resultCode == Activity.RESULT_OK) {
				controller.OnGPSErrorDialogOKButtonClick();
			}
		default:
			break;
		}
	}


	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}


	@Override
	public Presenter GetPresenter() {
		return controller;
	}


	/**
	 * This method is overridden to handle hardware back button click. Do smooth exit i.e cleanup when app back button is
	 * clicked.
	 */
	@Override
	public void onBackPressed() {

		/**
		 * Avoid crash if controller is NULL.
		 */
		if (controller == null || controller.IsDestroying()) {
			super.onBackPressed();
		} else {
			/**
			 * Follow cleanup hook for the smooth exit from the app.
			 */
			controller.OnBackButtonClick();
		}
	}


	/**
	 * On destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * On destroy.
	 */
	@Override
	public void OnDestroy() {
		// This is the controller's teardown hook, separate from the lifecycle onDestroy, and it
		// releases references held by this view.
		if (mDsmApplication == null) {
			return;
		}

		if (navigationBar != null) {
			navigationBar.OnDestroy();
			navigationBar = null;
		}

		if (locationService != null) {
			locationService.onDestroy();
			locationService = null;
		}

		mDsmApplication.removeController("RestaurantFinderController");
		// After this, onBackPressed falls through to default back handling.
		controller = null;

		ViewUtils.UnbindReferences(restaurantListLayout);
		restaurantListLayout = null;
		// JavaScript is disabled before the WebView reference is dropped, so no further page
		// callbacks reach MapCallback through this view.
		mapWebView.getSettings().setJavaScriptEnabled(false);
		mapWebView = null;
		allRestaurantsButton = null;
		withMenuButton = null;
		restaurantRecyclerView = null;
		layoutManager = null;
		restaurantAdapter = null;
		loadMoreView = null;
		noRestaurantText = null;
		currentLocation = null;
		zipCodeDialog = null;
		zipCodeInputLayout = null;
		zipCodeEditText = null;
		zipCodeDoneButton = null;
		zipCodeCancelButton = null;
	}
}
