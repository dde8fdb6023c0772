/*
 * Runs the startup device-validation screen as the Android view of DeviceValidationController.
 * onCreate builds the controller from intent extras and registers it with the application, then
 * inflates the loading layout and country list and calls OnViewLoaded. After that the controller
 * drives the screen through the IDeviceValidationView callbacks: it switches between progress and
 * country list, opens pop-up dialogs and the terms screen for a result, and hands off to other
 * screens. Results from child screens return through onActivityResult under request codes 1 to 5
 * and go to matching controller handlers.
 */
package com.selritra.platform.android.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.LocaleHelper;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.res.ResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.controllers.DeviceValidationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IDeviceValidationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.DPPLoginActivity;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.WelcomeActivity;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.registration.ForgotUsernamePasswordActivity;
import com.selritra.platform.android.ui.registration.LoginActivationBasicInformationActvity;
import com.selritra.platform.android.ui.registration.OTRForgotPasswordActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.platform.android.ui.settings.PinEntryActivity;

/**
 * DeviceValidationActivity displays the Loading view before all the application data is initialized.Also displays
 * Country list,NoNetworkDialog,AuthenticationFailureDialog,ServerErrorDialog
 */
public class DeviceValidationActivity extends DsmActivity implements IDeviceValidationView
{

	/*Intent extra key: boolean saying whether a security token is available */
	public static final String BOOL_EXTRA_IS_SECURITY_TOKEN_AVAILABLE = "BOOL_EXTRA_IS_SECURITY_TOKEN_AVAILABLE";
	/*Intent extra key: int holding the application upgrade state, passed on to the controller */
	public static final String INT_EXTRA_APP_UGRADE_STATE = "INT_EXTRA_APP_UGRADE_STATE";

	/**
	 * Intent extra key for an int launch mode; only LAUNCH_MODE_WELCOME_VIEW changes behaviour
	 * here, and a missing extra reads as 0.
	 */
	public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";

	/**
	 * LAUNCH_MODE_WELCOME_VIEW - launch mode indicates that we launched this activity from
	 * welcome view.
	 */
	public static final int LAUNCH_MODE_WELCOME_VIEW = 1;

	/**
	 * Value the terms screen stores under OUS_TERMS_AND_CONDITIONS_CANCEL_EVENT when its Cancel
	 * button is pressed.
	 */
	public static final int LAUNCH_MODE_OUS_TERMS_AND_CONDITIONS_CANCEL_EVENT = 2;

	/**
	 * Value the terms screen stores under OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT on agree;
	 * onActivityResult compares against it to choose the agree branch.
	 */
	public static final int LAUNCH_MODE_OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT = 3;

	/**
	 * Result-intent extra keys written by OusTermsAndConditionsActivity; onActivityResult reads
	 * only the I-agree key.
	 */
	public static final String OUS_TERMS_AND_CONDITIONS_CANCEL_EVENT = "OUS_TERMS_AND_CONDITIONS_CANCEL_EVENT";

	public static final String OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT = "OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT";

	/**
	 * Used both as the request code when starting the terms screen and as the result code that
	 * screen sets, so it appears in the request-code switch of onActivityResult.
	 */
	public static final int RESULT_CODE_OUS_TERMS_AND_CONDITIONS = 5;

	/**
	 * Created in initController and stored in the application under the controller's simple class
	 * name; every method below that finishes this screen removes it under the same name.
	 */
	private DeviceValidationController controller;
	private RelativeLayout loadingLayout;
	private TextView loadingMessageView;
	private ProgressBar progressBar;
	private TextView nextButton;
	private RecyclerView countryListView;
	private CountryNamesListAdapter countryListAdapter;
	/**
	 * Only assigned in ShowCountryList; the adapter is built with whatever this holds at initViews
	 * time and receives the real list through UpdateDataSetChange.
	 */
	private IStringList countryList;
	private RelativeLayout countryListLayout;
	private FrameLayout loadingFrameLayout;
	/**
	 * True only when the launch-mode extra equals LAUNCH_MODE_WELCOME_VIEW; given to the adapter
	 * and reported to the controller through ShouldNextButtonEnabled.
	 */
	private boolean isWelcomeLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Inherited flag; when set the screen closes before any controller is created or
		// registered.
		if (mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}

		// Controller must exist first because initViews hands it to the adapter and calls
		// OnViewLoaded on it.
		initController();
		initViews();
	}



	/**
	 * @Description :
	 * initialise the controller with the given arguments
	 */
	private void initController ()
	{
		Intent intent = getIntent();
		// Both extras fall back when absent: false for the token flag and 0 for the upgrade state.
		boolean areResourcesAvailable =  intent.getBooleanExtra(BOOL_EXTRA_IS_SECURITY_TOKEN_AVAILABLE, false);
		int appUpgradeNeeded=intent.getIntExtra(INT_EXTRA_APP_UGRADE_STATE, 0);
		controller = new DeviceValidationController(this,appUpgradeNeeded,areResourcesAvailable);
		mDsmApplication.registerController(DeviceValidationController.class.getSimpleName(), controller);
	}

	/**
	 * @throws no exceptions
	 * @Description :
	 * next button is disabled if given by default
	 */
	private void initViews ()
	{
		setContentView(R.layout.activity_loading);
		ViewUtils.hideVirtualKeyboard(this);
		loadingLayout = findViewById(R.id.loading_relativelayout_for_itself);
		// Loading layout starts visible; ShowCountryList later swaps it for the country list
		// layout.
		loadingLayout.setVisibility(View.VISIBLE);

		loadingFrameLayout = findViewById(R.id.framelayout_for_loadingview);

		countryListLayout = findViewById(R.id.country_codes_list_layout);

		Intent intent = getIntent();
		// A missing extra yields 0, which is not welcome mode, so isWelcomeLaunch stays false.
		int launchMode= intent.getIntExtra(INTENT_EXTRA_LAUNCH_MODE,0);

		if(launchMode == LAUNCH_MODE_WELCOME_VIEW)
		{
			isWelcomeLaunch = true;
		}

		// Application type 3 gets the login background drawable; any other type gets a light
		// status bar tinted with the navigation-bar colour instead.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
		{
			loadingFrameLayout.setBackground(getResources().getDrawable(R.drawable.login_view_background));
		}
		else
		{
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_navigation_bar_background_color));
		}

		nextButton = findViewById(R.id.next_button);
		// Starts disabled; only EnableNextButton turns it on and recolours it.
		nextButton.setEnabled(false);

		countryListView = findViewById(R.id.country_names_list);

		// Adapter gets the controller and the welcome flag at creation; its list is replaced later
		// through UpdateDataSetChange.
		countryListAdapter = new CountryNamesListAdapter(0,this,countryList,controller, isWelcomeLaunch);
		LinearLayoutManager  mCountryLinearLayoutManager = new LinearLayoutManager(this);
		countryListView.setLayoutManager(mCountryLinearLayoutManager);
		countryListView.setAdapter(countryListAdapter);

		loadingMessageView = findViewById(R.id.loading_textview_for_loadingmessage);
		progressBar = findViewById(R.id.global_progressbar);

		// Called only after every view field is assigned, because the callbacks the controller may
		// invoke, such as SetMessage or ShowCountryList, dereference them without null checks.
		controller.OnViewLoaded();

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				controller.OnNextButtonClicked();
			}
		});

	}

	@Override
	protected void attachBaseContext(Context newBase) {

		// The base context is replaced by the one LocaleHelper.setLocale returns for en-US, before
		// any resources are loaded.
		super.attachBaseContext(LocaleHelper.setLocale(newBase, "en-US"));

		// Runs before onCreate, so language 'en' and country 'us' are written to the flag lookup
		// before the controller is built.
		FlagManagerLookUpDTO flagManagerDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null,false);
		flagManagerDto.PutString("Flag_APPICATION_LANGUAGE_CODE", "en");
		flagManagerDto.PutString("Flag_SELECTED_COUNTRY_CODE", "us");
	}

	/**
	 * @param loadingMessage
	 * @throws no exceptions
	 * @Description : set the loading message
	 */
	@Override
	public void SetMessage (String loadingMessage)
	{
		loadingMessageView.setText(loadingMessage);
	}

	/**
	 * @throws no exceptions
	 * @Description : Sets the loading view visible
	 */
	@Override
	public void ShowLoadingBar ()
	{
		// Restores the loading layout and spinner and hides the country list, the reverse of
		// ShowCountryList.
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		countryListLayout.setVisibility(View.GONE);
	}


	/**
	 * @throws no exceptions
	 * @Description : Hides the progress bar
	 */
	@Override
	public void HideLoadingBar ()
	{
		// Hides only the spinner; the loading layout and its message stay on screen.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * @throws no exceptions
	 * @Description : returns the class name
	 */
	@Override
	public String GetClassName ()
	{
		return this.getClass().getSimpleName();
	}


	@Override
	public Presenter GetPresenter ()
	{
		// Returns the same instance registered in initController.
		return controller;
	}

	@Override
	public void initializeSHealth() {
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes match the screens started below: 1 no-network dialog, 2 server error
		// dialog, 3 authentication failure dialog, 4 reset-token expiration dialog, 5 terms
		// screen.
		switch (requestCode)
		{
			case 3:
				// Any result from the authentication failure dialog, OK or not, goes to the same
				// handler.
				controller.OnAuthenitcateFailureDialogOkButtonClick();
				break;

			case 1:
			case 2:

				// For both pop-up dialogs RESULT_OK means retry; any other result code, including
				// RESULT_CANCELED, exits.
				if (resultCode == Activity.RESULT_OK)
				{
					controller.OnRetryButtonClick();

				}
				else
				{
					controller.OnExitButtonClick();
				}
				break;

			case 4:
				controller.OnResetExpirationDialogButtonClicked();
				break;

			case RESULT_CODE_OUS_TERMS_AND_CONDITIONS:
				{
					// Reads only the I-agree key with default 0. Agree stores 3 there, matching
					// LAUNCH_MODE_OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT; Cancel stores 2 under the
					// other key, so this reads 0 and takes the cancel branch.
					int state =  data.getIntExtra(OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT,0);
					if(state == LAUNCH_MODE_OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT)
					{
						controller.OnOusTermsAndConditionsIAgreeButtonClicked();
					}
					else
					{
						controller.OnOusTermsAndConditionsCancelButtonClicked();
					}
				}
		}
	}

	/**
	 * @throws no exceptions
	 * @Description : Forwards the back press to the controller
	 */
	@Override
	public void onBackPressed ()
	{
		// super is not called, so Back does not finish the activity by itself; the controller
		// decides what happens.
		controller.OnBackButtonClick();
	}

	@Override
	public void ShowDeviceValidationView (int SuccessState, boolean isKilledAndRestored)
	{
	}

	/**
	 * @throws no exceptions
	 * @Description : shows pin entry view
	 */
	@Override
	public void ShowPinEntryView (int launchMode)
	{
		// Unregisters the controller and finishes before starting the next screen; the same three
		// steps open each replacing hand-off below.
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(getApplicationContext(), PinEntryActivity.class);
		// Launch mode from the controller is passed through unchanged under the key 'LaunchMode'.
		intent.putExtra("LaunchMode", launchMode);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);
	}

	/**
	 * @throws no exceptions
	 * @Description : shows create pin view
	 */
	@Override
	public void ShowCreatePinView (int LaunchMode)
	{
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(getApplicationContext(), CreatePinActivity.class);
		intent.putExtra("LaunchMode", LaunchMode);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);

	}

	@Override
	public void ShowOusTermsAndConditionsView()
	{
		// Unlike the replacing hand-offs, this neither finishes nor unregisters, because the terms
		// result must come back here through onActivityResult with request code 5.
		Intent intent = new Intent(getApplicationContext(), OusTermsAndConditionsActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);

		startActivityForResult(intent, RESULT_CODE_OUS_TERMS_AND_CONDITIONS);
	}

	/**
	 * @throws no exceptions
	 * @Description : shows loading view
	 */
	@Override
	public void ShowLoadingView (int i, String loadingmessage)
	{
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
		// Launch mode and message are forwarded as extras to the loading screen.
		intent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", i);
		intent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingmessage);
		startActivity(intent);

	}

	/**
	 * @throws no exceptions
	 * @Description : shows welcome view
	 */
	@Override
	public void ShowWelcomeView ()

	{
		//Starting Welcome Activity
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);

	}

	/**
	 * @throws no exceptions
	 * @Description : shows home view
	 */
	@Override
	public void ShowHomeView ()
	{
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(intent);
	}

	/**
	 * @throws no exceptions
	 * @Description : shows login view
	 */
	@Override
	public void ShowLoginView ()
	{
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void ShowDPPStarLoginView()
	{
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(getApplicationContext(), DPPLoginActivity.class);
		startActivity(intent);
	}


	@Override
	public void SetSelectedCountry(String selectedCountry)
	{
	}

	@Override
	public void ShowCountryList (IStringList countryList)
	{
		// Hides the loading layout, shows the list, keeps the latest list in the field and
		// refreshes the adapter with it.
		loadingLayout.setVisibility(View.GONE);
		countryListLayout.setVisibility(View.VISIBLE);
		this.countryList = countryList;
		countryListAdapter.UpdateDataSetChange(countryList);
	}

	@Override
	public void EnableNextButton()
	{
		// Active text colour is applied alongside enabling so the button looks usable.
		nextButton.setTextColor(getResources().getColor(R.color.global_default_text_active_color));
		nextButton.setEnabled(true);
	}

	/**
	 * Called after a Country Code has been selected; queries the endpoints data from the Network Assets File.
	 */
	@Override
	public void CountryCodeSelected()
	{
		ResourceProvider.GetURLsFromNetworkAssets(this);
	}

	@Override
	public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes)
	{
		// The cast requires the controller to pass the Android DialogAttributes class; any other
		// IDialogAttributes implementation throws ClassCastException here, and the same holds in
		// the three dialog methods below.
		DialogAttributes dialogAttribute = (DialogAttributes) dialogAttributes;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		// CLEAR_TOP with SINGLE_TOP makes an existing PopUpDialog at the top of the task receive
		// this intent instead of stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("DialogAttributes", dialogAttribute);
		// Request code 1 routes the result to the retry/exit branch in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void ShowServerErrorDialog(IDialogAttributes dialogAttributes)
	{
		DialogAttributes dialogAttribute = (DialogAttributes) dialogAttributes;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("DialogAttributes", dialogAttribute);
		// Request code 2 shares the retry/exit handling of code 1.
		startActivityForResult(intent, 2);
	}

	@Override
	public void ShowAuthenitcateFailureDialog(IDialogAttributes dialogAttributes)
	{
		DialogAttributes dialogAttribute = (DialogAttributes) dialogAttributes;
		Intent intent = new Intent(getApplicationContext(), AuthenticationFailureDialog.class);
		// setFlags replaces any existing flags, which on a fresh Intent has the same effect as
		// addFlags.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("DialogAttributes", dialogAttribute);
		startActivityForResult(intent, 3);
	}

	@Override
	public void CloseApplication()
	{
		// Unregisters and finishes this screen before asking the application to exit.
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		mDsmApplication.exitApplication();
	}

	/**
	 * Whether the next button should be enabled; true when launched from the welcome view.
	 */
	@Override
	public boolean ShouldNextButtonEnabled()
	{
		return isWelcomeLaunch;
	}

	@Override
	public void ShowForgotPasswordResetPasswordView() {
		SharedPreferences myPreferences
				= PreferenceManager.getDefaultSharedPreferences(this);
		// Null when no token has been stored, in which case no screen is started.
		String resetToken = myPreferences.getString("reset_token", null);
		if (resetToken != null) {
			Intent intent = new Intent(this, ForgotUsernamePasswordActivity.class);
			intent.putExtra("INTENT_EXTRA_TOKEN", resetToken);
			// launchmode 3 here versus 1 in ShowForgotPasswordView; this path also passes the
			// stored token.
			intent.putExtra("launchmode", 3);
			startActivity(intent);
		}
	}

	@Override
	public void NavigateToLoginActivationView(boolean IsMemberIdRequired, boolean IsPhoneNoRequired, boolean IsTitrationTester, String PhoneNumber, int launchmode, int gender,boolean  emailRequired, String accessCode) {
		// Unlike the forgot-password paths, this hand-off unregisters the controller and finishes.
		mDsmApplication.removeController(DeviceValidationController.class.getSimpleName());
		finish();
		Intent intent = new Intent(this, LoginActivationBasicInformationActvity.class);
		intent.putExtra("BOOL_EXTRA_MEMBER_ID_REQUIRED", IsMemberIdRequired);
		intent.putExtra("BOOL_EXTRA_PHONE_NO_REQUIRED", IsPhoneNoRequired);
		intent.putExtra("BOOL_EXTRA_IS_TITRATION_USER", IsTitrationTester);
		intent.putExtra("STRING_EXTRA_PHONE_NUMBER", PhoneNumber);
		intent.putExtra("BOOL_EXTRA_EMAIL_REQUIRED", emailRequired);
		intent.putExtra("STRING_EXTRA_ACCESSCODE", accessCode);
		intent.putExtra("LAUNCH_MODE", launchmode);
		// gender is an int, so the receiver must read this key as an int extra.
		intent.putExtra("STRING_EXTRA_GENDER", gender);
		startActivity(intent);
	}

	@Override
	public void ShowResetTokenExpirationDialog(IDialogAttributes dialogAttribute)
	{
		DialogAttributes dialogAttributes = (DialogAttributes) dialogAttribute;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("DialogAttributes", dialogAttributes);
		// Request code 4 routes the result to OnResetExpirationDialogButtonClicked whatever the
		// result code.
		startActivityForResult(intent, 4);
	}

	@Override
	public void ShowForgotPasswordView()
	{
		// Does not finish or unregister, so this screen stays underneath.
		Intent intent=new Intent(DeviceValidationActivity.this,ForgotUsernamePasswordActivity.class);
		intent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE",3);
		intent.putExtra("launchmode",1);
		startActivity(intent);
	}

	@Override
	public void ShowOTRForgotPasswordView() {
		startActivity(new Intent(DeviceValidationActivity.this, OTRForgotPasswordActivity.class));
	}

	@Override
	public String GetResetToken() {
		SharedPreferences myPreferences
				= PreferenceManager.getDefaultSharedPreferences(this);
		// Same preference key as ShowForgotPasswordResetPasswordView; returns null when unset.
		return myPreferences.getString("reset_token", null);
	}

	@Override
	protected void onDestroy()
	{
		// Clears view references first, then lets the framework complete destruction.
		OnDestroy();
		super.onDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// Only these three references are cleared; the controller, adapter and other views keep
		// theirs.
		loadingMessageView = null;
		progressBar = null;
		loadingLayout =null;
	}
}
