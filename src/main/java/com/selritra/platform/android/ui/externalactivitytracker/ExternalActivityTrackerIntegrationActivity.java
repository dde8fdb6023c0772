/*
 * Hosts the connection flow for one external activity tracker provider and acts as the view for
 * ExternalActivityTrackerIntegrationController. onCreate reads the provider id and launch mode
 * from the intent, creates the controller and registers it in the application as
 * "HealthDeviceIntegrationController". The controller then drives the screen through the view
 * callbacks: loading bar, success view, pop-ups, Google fitness permissions and the OAuth2 browser
 * login. The awaitingRedirect and paused flags decide what onResume does next. The registration is
 * removed when the activity navigates back or is destroyed.
 */
package com.selritra.platform.android.ui.externalactivitytracker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppsAndDevicesController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ExternalActivityTrackerIntegrationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.views.IExternalActivityTrackerIntegrationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.util.PermissionsUtils;
import com.selritra.platform.android.util.PreferenceUtils;
import com.selritra.platform.android.util.WebUtils;

/**
 * This activity handles all the external activity tracker platform based
 * actions.
 */
public class ExternalActivityTrackerIntegrationActivity extends DsmActivity
		implements IExternalActivityTrackerIntegrationView {
	/** Constant TAG. */
	public static final String TAG = "ExternalActivityTracker";

	/**
	 * IsHitToServer returns true only on its first call. Nothing here resets this counter, so that
	 * holds once per activity instance.
	 */
	int serverHitCount = 0;

	/** activityTrackerIntegrationController local. */
	private ExternalActivityTrackerIntegrationController integrationController;

	/** Loading Message. */
	private String loadingMessage;

	/** Selected activity tracker provider. */
	private int provider;

	/** Layout to be used when the view's status is set to SUCCESS. */
	private RelativeLayout statusView;
	/**
	 * These views are looked up in initViews. They stay null when onCreate finishes early.
	 */
	private ImageView providerImage;
	private TextView loginStatusText;
	private TextView loginStatusDetails;
	private Button actionButton;

	// Set while waiting for the OAuth2 redirect back to the app
	private boolean awaitingRedirect;
	/**
	 * Set in onPause and cleared once a redirect is handled. onResume finishes the activity when
	 * this is set, unless the provider is 6 or 37.
	 */
	private boolean paused;

	/**
	 * Passed to the controller's constructor.
	 */
	int launchMode = 0;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// This flag is inherited from DsmActivity. When it is set, the activity closes before any
		// controller or view is created.
		if (mIsSqlEnvironmentLost) {
			finish();
		} else {
			Intent intent = getIntent();
			// Get the activity tracker type
			provider = intent.getIntExtra("INT_EXTRA_PROVIDER", 0);
			launchMode = intent.getIntExtra("INTENT_EXTRA_LAUNCH_MODE", 0);
			initController(launchMode);
			initViews();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read the redirect's data URI. Without this,
		// getIntent would return the original launch intent.
		setIntent(intent);
		Log.d("ActivityTracker", "ActivityTracker:"
				+ "******onNewIntent Start:onNewIntent");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("ActivityTracker", "ActivityTracker:" + "******onStart:"
				+ awaitingRedirect);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("ActivityTracker", "ActivityTracker:" + "******onResume:"
				+ awaitingRedirect);

		// This branch runs only on the first resume after ShowOAuth2SupportedProviderLoginPage
		// opened the browser.
		if (awaitingRedirect) {
			// Use "intent.getData()" to obtain status
			Intent intent = getIntent();
			Uri uri = intent.getData();
			if (uri != null) {
				// A redirect ending in ?connected_status=true passes "true". If the parameter is
				// missing, null is passed. If there is no URI at all, "false" is passed.
				String connectionStatus = uri
						.getQueryParameter("connected_status");
				integrationController.OnRedirectToApp(connectionStatus);
			} else {
				integrationController.OnRedirectToApp("false");
			}
			awaitingRedirect = false;
			paused = false;
		} else {
			integrationController.OnViewLoaded();
		}

		// Android delivers onActivityResult before onResume. So for provider 7, returning from the
		// pop-up dialog first runs OnOKButtonClick, and then the activity finishes here.
		if (provider != 6
				&& provider != 37
				&& paused) {
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is also set when the browser or the pop-up dialog covers the activity.
		paused = true;
	}

	/**
	 * Method to initialize the platform controllers
	 */
	private void initController(int launchMode) {
		// Both controllers are looked up by simple class name in the application registry.
		BaseController baseController = (BaseController) mDsmApplication
				.getController(BaseController.class.getSimpleName());
		AppsAndDevicesController appsLoginController = (AppsAndDevicesController) mDsmApplication
				.getController(AppsAndDevicesController.class.getSimpleName());
		integrationController = new ExternalActivityTrackerIntegrationController(
				this, provider, baseController, appsLoginController, launchMode);
		// The name registered here must match the name removed in NavigateToAppAndDevicesActivity
		// and OnDestroy.
		mDsmApplication.registerController(
				"HealthDeviceIntegrationController", integrationController);
	}

	private void initViews() {
		setContentView(R.layout.apps_and_devices_login_status_view_v30);
		statusView = (RelativeLayout) this
				.findViewById(R.id.apps_and_devices_login_status_view_for_itself);
		// Kept hidden until ShowDeviceConnectSuccessView makes it visible.
		statusView.setVisibility(View.GONE);
		providerImage = (ImageView) statusView
				.findViewById(R.id.apps_and_devices_list_header_ImageView_for_provider);
		loginStatusText = (TextView) findViewById(R.id.apps_and_devices_textView_for_login_status);

		actionButton = (Button) findViewById(R.id.apps_and_devices_relativelayout_for_button);
		loginStatusDetails = (TextView) findViewById(R.id.apps_and_devices_textView_for_login_status_details);

		actionButton.setOnClickListener(view -> onOkClicked(view));
	}

	private void onOkClicked(View view) {
		integrationController.OnOKButtonClick();
	}

	@Override
	public void ShowDeviceConnectSuccessView(String header, String status,
			String imagePath) {
		Log.d("ActivityTracker", "Success ActivityTracker:******" + status);
		// logConnectionEvent records analytics only when the controller reports success.
		logConnectionEvent();
		// The header may contain HTML markup, which is rendered.
		loginStatusText.setText(WebUtils.fromHtml(header));
		loadProviderImage(imagePath);
		loginStatusDetails.setText(status);
		statusView.setVisibility(View.VISIBLE);
	}

	private void loadProviderImage(String imagePath) {
		// A path containing the portal URL is fetched remotely. Any other path is treated as a
		// drawable name and resolved in this app's package.
		if (imagePath.contains(NetRequestTypes.PORTAL_URL)) {
			ImageLoader.load(this, providerImage, imagePath);
		} else {
			int resId = PlatformFactoryLocator.GetPlatformFactory()
					.GetResourceProvider()
					.GetResourceIdentifier(imagePath, "drawable",
							getApplicationContext().getPackageName());
			providerImage.setImageResource(resId);
		}
	}

	@Override
	public boolean IsHitToServer() {
		if (serverHitCount == 0) {
			serverHitCount++;
			return true;
		}
		return false;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void ShowLoadingBar(String message) {
		loadingMessage = message;
		// The message is kept in a field, and OnDestroy clears it.
		this.createProgressDialog(loadingMessage);
	}

	@Override
	public void HideLoadingBar() {
		dismissProgressDialog();
	}

	@Override
	public void ShowFullScreenPopUp(IDialogAttributes dialogAttributes) {
		Log.d("ActivityTracker", "Failure ActivityTracker:******"
				+ dialogAttributes.getMessage());
		logConnectionEvent();
		// The controller must pass a DialogAttributes instance, or this cast throws
		// ClassCastException.
		DialogAttributes dAttributes = (DialogAttributes) dialogAttributes;
		Intent intent = new Intent(this, PopUpDialog.class);
		intent.putExtra("DialogAttributes", dAttributes);
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		// The result comes back in onActivityResult as request 1. RESULT_OK there triggers
		// OnOKButtonClick.
		startActivityForResult(intent, 1);
	}

	private void logConnectionEvent() {
		if (integrationController.isSuccess()) {
			// For provider 7 the label becomes "Connections_And_Settings:FitBit_Connected".
			String label = "Connections_And_Settings" + ":";
			label = label + getProviderName();
			label = label + "_" + "Connected";
			Bundle params = new Bundle();
			params.putString("action", "click");
			params.putString("label", label);
			DsmAnalyticsUtils mFirebaseAnalytics = DsmAnalyticsUtils
					.getInstance(DsmApplication.getContext());
			// The user property is set only when both external ids are non-null.
			if (PreferenceUtils.getExternalAccountid() != null
					&& PreferenceUtils.getExternalUserid() != null) {
				mFirebaseAnalytics
						.setUserProperty(PreferenceUtils.getExternalAccountid(),
								PreferenceUtils.getExternalUserid());
			}

			// Each mapped provider logs its own event name. An unmapped provider yields "", which
			// matches no branch, so no event is logged.
			if (getProviderName().equals("S_Health")) {
				getAnalyticsInstance().logEvent("Connections&Settings_SHealth_Connect",
						params);
			} else if (getProviderName().equals("FitBit")) {
				getAnalyticsInstance().logEvent(
						"Connections&Settings_FitBit_Connect", params);
			} else if (getProviderName().equals("Jawbone")) {
				getAnalyticsInstance().logEvent(
						"Connections&Settings_JawBone_Connect", params);
			} else if (getProviderName().equals("Misfit")) {
				getAnalyticsInstance().logEvent("Connections&Settings_Misfit_Connect",
						params);
			} else if (getProviderName().equals("Garmin")) {
				getAnalyticsInstance().logEvent("Connections&Settings_Garmin_Connect",
						params);
			}
			else if (getProviderName().equals("Health_Kit")) {
				getAnalyticsInstance().logEvent("Connections&Settings_HealthKit_Connect",
						params);
			}
		}
	}

	// Getting the name of connecting tracker
	private String getProviderName() {
		// Maps the numeric provider id to the name used in analytics labels and event selection.
		String providerName = "";
		switch (provider) {
		case 6: // S-Health
			providerName = "S_Health";
			break;
		case 7: // Fitbit
			providerName = "FitBit";
			break;
		case 8: // Jawbone
			providerName = "Jawbone";
			break;
		case 11: // Misfit
			providerName = "Misfit";
			break;

		case 19: // Garmin
			providerName = "Garmin";
			break;

		case 20: // Health Kit
			providerName = "Health_Kit";
			break;


		// Any id not listed above, for example 37, yields an empty string.
		default:
			providerName = "";
			break;
		}
		return providerName;
	}

	@Override
	public void NavigateToAppAndDevicesActivity() {
		// The controller is unregistered before finishing, so the registry does not keep this
		// activity's controller.
		mDsmApplication
				.removeController("HealthDeviceIntegrationController");
		this.finish();
	}

	@Override
	public Presenter GetPresenter() {
		return integrationController;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the controller and drops references before the framework's own teardown
		// runs.
		this.OnDestroy();
		super.onDestroy();
	}

	@Override
	public void ShowOAuth2SupportedProviderLoginPage(String url) {
		// Opens the URL in an external browser in a new task that is kept out of recents. Setting
		// awaitingRedirect makes the next onResume treat the intent it sees as the login redirect.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
		awaitingRedirect = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from the pop-up dialog, and 101 from the Google fitness permission
		// request in ShowGoogleAuthPopUp. Code 102 is the activity-recognition permission request.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				integrationController.OnOKButtonClick();
			}
			break;

		case 101:
			if (resultCode == RESULT_OK) {
				// On API 29 and above, ACTIVITY_RECOGNITION is a runtime permission. If it is
				// missing, it is requested with code 102, and the answer arrives in
				// onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED)
						ActivityCompat
								.requestPermissions(
										this,
										PermissionsUtils.PERMISSION_ACTIVITY_RECOGNITION,
										102);
					else {
						integrationController.OnGoogleAuthPermissionGranted();
					}
				} else {
					integrationController.OnGoogleAuthPermissionGranted();
				}
			} else {
				integrationController.ShowActivityTrackerFailureDialog();
			}
			break;

		case 102:
			if (resultCode == RESULT_OK) {
				integrationController.OnGoogleAuthPermissionGranted();
			} else {
				integrationController.ShowActivityTrackerFailureDialog();
			}
			break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 102) {
			// An empty grantResults array, as with a cancelled request, is treated as a denial.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				integrationController.OnGoogleAuthPermissionGranted();
			} else {
				integrationController.ShowActivityTrackerFailureDialog();
			}
		}
	}

	@Override
	public void ShowSHealthConnectionFailureDialog(final String message,
			final Object errorResult) {
		// The dialog is built on the UI thread, where AlertDialog has to be shown.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The caller must pass a HealthConnectionErrorResult, or this cast throws.
				final HealthConnectionErrorResult error = (HealthConnectionErrorResult) errorResult;
				AlertDialog.Builder alert = new AlertDialog.Builder(
						ExternalActivityTrackerIntegrationActivity.this);
				alert.setMessage(message);
				alert.setPositiveButton(
						getResources().getString(R.string.global_label_OK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// OK attempts the SDK's resolution when one exists and otherwise
								// closes the activity. A Cancel button is added only when a
								// resolution exists.
								if (error.hasResolution()) {
									error.resolve(ExternalActivityTrackerIntegrationActivity.this);
								} else {
									finish();
								}
							}
						});
				if (error.hasResolution()) {
					alert.setNegativeButton(getResources().getString(
							R.string.LBL_CANCEL), null);
				}
				alert.show();
			}

		});
	}

	@Override
	public void NavigateToHomeView() {
		// The activity finishes first. When removeAllBut returns false, HomeActivity is started
		// from the application's current activity.
		this.finish();
		if (!mDsmApplication
				.removeAllBut("HomeController")) {
			Intent intent = new Intent(mDsmApplication,
					HomeActivity.class);
			mDsmApplication.getCurrentActivity().startActivity(intent);
		}
	}

	@Override
	public void ShowGoogleAuthPopUp() {
		// Requests read access to step deltas, weight, activity segments and sleep segments.
		FitnessOptions fitnessOptions = FitnessOptions
				.builder()
				.addDataType(DataType.TYPE_STEP_COUNT_DELTA,
						FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_ACTIVITY_SEGMENT,
						FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_SLEEP_SEGMENT,
						FitnessOptions.ACCESS_READ).build();
		GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(this,
				fitnessOptions);
		// Without these permissions, the Google consent flow starts with request code 101, and
		// onActivityResult continues from there.
		if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
			GoogleSignIn.requestPermissions(this, 101, account, fitnessOptions);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED)
					ActivityCompat.requestPermissions(this,
							PermissionsUtils.PERMISSION_ACTIVITY_RECOGNITION,
							102);
				else {
					integrationController.OnGoogleAuthPermissionGranted();
				}
			} else {
				integrationController.OnGoogleAuthPermissionGranted();
			}
		}
	}

	@Override
	public BaseController GetBaseController() {
		// Looked up from the registry on each call rather than cached.
		return (BaseController) mDsmApplication
				.getController(BaseController.class.getSimpleName());
	}

	@Override
	public void OnDestroy() {
		// The controller and message are cleared whether or not the application reference exists.
		if (mDsmApplication != null)
			mDsmApplication
					.removeController("HealthDeviceIntegrationController");
		integrationController = null;
		loadingMessage = null;
	}
}
