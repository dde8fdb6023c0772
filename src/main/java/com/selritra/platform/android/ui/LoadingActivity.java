/*
 * Shows a loading screen and acts as the view for LoadingController, which decides whether the
 * user moves on to login, PIN creation, activation, home, registration, password reset or ESI
 * eligibility screens. onCreate reads the launch mode, token and message from the start intent,
 * builds the controller and registers it as "LoadingController", then builds the views and calls
 * OnViewLoaded. The controller answers through the Show and Parse methods: the navigation ones
 * unregister the controller, finish this screen and start the next, while most dialog ones open
 * PopUpDialog for a result under a fixed request code. onActivityResult maps each request code
 * back to its controller callback, so the codes in the dialog methods and in the switch must stay
 * in step. launchMode and the platform application type from MobilePlatformFactoryLocator pick the
 * theme, the visible layout and whether DPP screens get a handler message.
 */
package com.selritra.platform.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LoadingController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ILoadingView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationAccessCodeActivity;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationBasicInfoActivity;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationDOBActivity;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationEligibilityActivity;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationEligibilityQuestionActivity;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationPersonalInformationActivity;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationUserCredentialsActivity;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationUserInfoQuestionsActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.ActivationSuccessfulActivity;
import com.selritra.platform.android.ui.profile.AuthenticationFailureDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.registration.ESIEligibilityVerificationActivity;
import com.selritra.platform.android.ui.registration.ForgotUsernamePasswordActivity;
import com.selritra.platform.android.ui.registration.LoginActivationActivity;
import com.selritra.platform.android.ui.registration.RegistrationActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends DsmActivity implements ILoadingView {

    /**
     * Full loading layout; onCreate makes it visible only when launchMode is neither 1 nor 3,
     * otherwise its layout-file visibility stands.
     */
    private RelativeLayout loadingViewLayout;

    /**
     * Translucent loading layout, hidden when the application type is 6 or when launchMode is
     * neither 1 nor 3.
     */
    private LinearLayout translucentLoadingViewLayout;

    /**
     * Presenter built in initController; it stays null if onCreate finished early, and OnDestroy
     * sets it back to null, which onBackPressed checks.
     */
    private LoadingController controller;

    /**
     * Extra keys for the screens started from here. The ESI screen gets INTENT_ZIPCODE,
     * INTENT_PASSWORD, INTENT_USERNAME, INTENT_LAUNCH_MODE, INTENT_ESI_TOKEN and
     * INTENT_ESI_INVITATION_CODE; the registration screen gets the INTENT_EXTRA_ keys for name,
     * email, DOB, gender and token.
     */
    public static final String INTENT_ZIPCODE = "INTENT_ZIPCODE";

    public static final String INTENT_PASSWORD = "INTENT_PASSWORD";

    public static final String INTENT_USERNAME = "INTENT_USERNAME";

    public static final String INTENT_LAUNCH_MODE = "INTENT_LAUNCH_MODE";

    public static final String INTENT_DATE_OF_BIRTH = "INTENT_DATE_OF_BIRTH";

    public static final String INTENT_ESI_TOKEN = "INTENT_ESI_TOKEN";

    public static final String INTENT_ESI_INVITATION_CODE = "INTENT_ESI_INVITATION_CODE";

    public static final String INTENT_EXTRA_GENDER = "INTENT_EXTRA_GENDER";

    /**
     * Reused by both parse methods with different types: a long of milliseconds for the ESI screen
     * and the raw DOB string for registration, so each receiver must read it with the matching
     * getter.
     */
    public static final String INTENT_EXTRA_DOB = "INTENT_EXTRA_DOB";

    public static final String INTENT_EXTRA_EMAIL = "INTENT_EXTRA_EMAIL";

    public static final String INTENT_EXTRA_LAST_NAME = "INTENT_EXTRA_LAST_NAME";

    public static final String INTENT_EXTRA_FIRST_NAME = "INTENT_EXTRA_FIRST_NAME";

    /**
     * Read in initController as the launch mode of this screen; 1 when absent.
     */
    public static final String INTENT_EXTRA_INTEGER_LAUNCHMODE = "INTENT_EXTRA_INTEGER_LAUNCHMODE";

    /**
     * Read in initController into googleToken, and also written by
     * ParseDataAndLauchRegistrationView to pass the SSO token on to registration.
     */
    public static final String INTENT_EXTRA_TOKEN = "INTENT_EXTRA_TOKEN";

    public static final String INTENT_EXTRA_LOGGEDIN_WITH_JNJ = "INTENT_EXTRA_LOGGEDIN_WITH_JNJ";

    /**
     * Optional text handed to the controller; null when the starter omits it.
     */
    public static final String INTENT_EXTRA_STRING_LOADINGMESSAGE = "INTENT_EXTRA_STRING_LOADINGMESSAGE";

    private TextView loadingMessageView;

    //Token passed with the start intent, handed out as the Google token
    private String googleToken;

    /**
     * Root view handed to ViewUtils.UnbindReferences in OnDestroy.
     */
    private View parentLayout;

    private ProgressBar progressBar;

    /**
     * Launch mode from the start intent, 1 by default. Mode 3 keeps the default theme and makes
     * ShowCreatePinView call RemoveView on the previous activity; mode 1 with application type 6
     * makes the login-side dialogs message DPPLoginActivity.
     */
    private int launchMode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When mIsSqlEnvironmentLost is set, the screen closes without a controller or views, so
        // controller stays null and onBackPressed does nothing.
        if(!mIsSqlEnvironmentLost) {
            // The controller must exist before initViews, whose last step calls
            // controller.OnViewLoaded.
            initController();
            initViews();
        } else
            finish();
    }

    /**
     * Initializes the controller
     */
    private void initController() {
        final Intent startActivityIntent = getIntent();
        // Stored in the field before the controller is built, since initViews and the Show methods
        // read it later.
        launchMode = startActivityIntent.getIntExtra(LoadingActivity.INTENT_EXTRA_INTEGER_LAUNCHMODE, 1);
        googleToken = startActivityIntent.getStringExtra(INTENT_EXTRA_TOKEN);
        final String message = startActivityIntent.getStringExtra(LoadingActivity.INTENT_EXTRA_STRING_LOADINGMESSAGE);
        controller = new LoadingController(this, launchMode, message);
        // Registered under the same name that every method which finishes this screen later passes
        // to removeController.
        mDsmApplication.registerController("LoadingController", controller);
    }

    /** initializes the views. */
    private void initViews() {

        // setTheme only affects views inflated after it, so both theme choices come before
        // setContentView. With application type 6 the transparent theme is set last and wins
        // whatever launchMode is.
        if (launchMode != 3) {
            setTheme(R.style.Dsm_Theme_App_NoAnim);
        }
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            setTheme(R.style.Theme_Transparent);
        }
        setContentView(R.layout.loading_view_v30);
        parentLayout = findViewById(R.id.loading_view_parent_layout);
        loadingViewLayout = (RelativeLayout) findViewById(R.id.loading_view_layout);
        translucentLoadingViewLayout = (LinearLayout) findViewById(R.id.translucent_loading_view_layout);
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            translucentLoadingViewLayout.setVisibility(View.GONE);
        }
        loadingMessageView = (TextView) findViewById(R.id.loading_textview_for_loadingmessage);
        progressBar = (ProgressBar) findViewById(R.id.global_progressbar);
        // Example: launchMode 2 shows loadingViewLayout and hides the translucent one; launchMode
        // 1 or 3 keeps whatever the layout file and the application-type check above set.
        if((launchMode != 3) && (launchMode != 1)) {
            loadingViewLayout.setVisibility(View.VISIBLE);
            translucentLoadingViewLayout.setVisibility(View.GONE);
        }
        // Called last, after every view field is assigned, so a controller callback such as
        // SetLoadingMessage finds loadingMessageView ready.
        controller.OnViewLoaded();
    }

    /**
     * Logs a "login" analytics event with action "click" and label "Login"; ShowCreatePinView and
     * ShowHomeView both call it before leaving the screen.
     */
    private void logLoginEvent() {
        Bundle params = new Bundle();
        params.putString("action","click");
        params.putString("label","Login");
        getAnalyticsInstance().logEvent("login",params);
    }

    /**
     * Only valid while views exist: before initViews, or after OnDestroy clears it,
     * loadingMessageView is null.
     */
    @Override
    public void SetLoadingMessage(final String loadingMessage) {
        loadingMessageView.setText(loadingMessage);
    }

    @Override
    public String GetUserName() {
        Intent intent = getIntent();
        // The key is the literal "INTENT_EXTRA_USERNAME", the same one forwarded to LoginActivity
        // and the ESI screen; null when the starter did not set it.
        return intent.getStringExtra("INTENT_EXTRA_USERNAME");
    }

    @Override
    public String GetPassword() {
        Intent intent = getIntent();
        // Reads "INTENT_EXTRA_PASSWORD" from the start intent; null when absent.
        return intent.getStringExtra("INTENT_EXTRA_PASSWORD");
    }

    @Override
    public Presenter GetPresenter() {
        // The same controller instance built in initController, or null after OnDestroy.
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are the ones passed to startActivityForResult by the dialog methods below
        switch (requestCode) {
            // RESULT_OK retries, RESULT_CANCELED exits, and any other result code is ignored. For
            // example, the dialog from ShowUAFailureDialogOnServerError returns under 10, and
            // RESULT_OK then calls OnUAFailureDialogRetryButtonClick.
            case 9:
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnUAFailureDialogRetryButtonClick();
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    controller.OnUAFailureDialogExitButtonClick();
                }
                break;
                // Only the inactive-user dialog uses 14; OK calls
                // OnInactiveUserAccessCodeButtonPressed, RESULT_CANCELED calls
                // OnInactiveUserCancelButtonPressed, any other result does nothing.
                case 14:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnInactiveUserAccessCodeButtonPressed();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    controller.OnInactiveUserCancelButtonPressed();
                }
                break;
                // From here down, each code calls its controller method whatever result the dialog
                // returned.
                case 11:
                controller.OnServerErrorDialogOnLAFailureOkButtonClick();
                break;
                case 12:
                controller.OnUpgradeAppDialogOKButtonClick();
                break;
                // The LA-failure dialog (1) and the status-processing dialog (2) end in the same
                // controller callback.
                case 1:
                case 2:
                controller.OnLoginAuthenitcateFailureDialogOnLAFailureOkButtonClick();
                break;
                case 3:
                controller.OnLoginAuthenitcateSuccessDialogOnStatusPrescriptionReceivedOkButtonClick();
                break;
                case 4:
                controller.OnLoginAuthenitcateFailureDialogOnNoNetworkOkButtonClick();
                break;
            // Dialogs opened with plain startActivity, such as ShowNoNetworkDialog, return no
            // result and never reach this switch.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never closes this screen by itself; the
        // controller decides. The null check covers the early-finish path and the time after
        // OnDestroy.
        if(controller != null && !controller.IsDestroying()) {
            controller.OnBackButtonClick();
        }
    }

    @Override
    public void ShowResetPasswordView(int callMode, String userName, String value) {
        // Unregister and finish before starting the next screen so this one leaves the back stack;
        // finish only schedules destruction, so startActivity still works on this instance.
        mDsmApplication.removeController("LoadingController");
        finish();
        Intent forgotUsernamePasswordActivity = new Intent(getApplicationContext(), ForgotUsernamePasswordActivity.class);
        forgotUsernamePasswordActivity.putExtra("launchmode", callMode);
        forgotUsernamePasswordActivity.putExtra("INTENT_EXTRA_USERNAME", userName);
        // The value argument travels under the token key.
        forgotUsernamePasswordActivity.putExtra("INTENT_EXTRA_TOKEN", value);
        startActivity(forgotUsernamePasswordActivity);
    }

    @Override
    public void ShowIneligibleAlertDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoadingActivity.this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        // Not cancelable, so Back or an outside tap cannot dismiss it; only OK does, and that
        // reaches the controller through onEsiEligibilityOkClicked.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.global_label_OK), (dialog, which) -> onEsiEligibilityOkClicked(dialog, which));
        alertDialogBuilder.show();
    }

    /**
     * Ignores the dialog and button index; it only forwards the OK click.
     */
    private void onEsiEligibilityOkClicked(DialogInterface dialogInterface, int i) {
        controller.OnESIEligibilityDialogOkButtonClick();
    }

    @Override
    public void ShowLoginView() {
        mDsmApplication.removeController("LoadingController");
        finish();
        // For application type 6 the DPP login screen opens with no extras; otherwise
        // LoginActivity gets the user name and password from this screen's start intent, null when
        // those were absent.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()
                == 6) {
            Intent dppLoginActivity = new Intent(getApplicationContext(), DPPLoginActivity.class);
            startActivity(dppLoginActivity);
        } else {
            Intent loginActivity = new Intent(getApplicationContext(), LoginActivity.class);
            loginActivity.putExtra("INTENT_EXTRA_USERNAME", getIntent().getStringExtra("INTENT_EXTRA_USERNAME"));
            loginActivity.putExtra("INTENT_EXTRA_PASSWORD", getIntent().getStringExtra("INTENT_EXTRA_PASSWORD"));
            startActivity(loginActivity);
        }
    }

    @Override
    public void ShowLoginViewWithRedirectUrl(String redirectUrl) {
        mDsmApplication.removeController("LoadingController");
        finish();
        // Same as the non-DPP branch of ShowLoginView plus the redirect URL; the application type
        // is not checked here.
        Intent loginActivity = new Intent(getApplicationContext(), LoginActivity.class);
        loginActivity.putExtra("INTENT_EXTRA_USERNAME", getIntent().getStringExtra("INTENT_EXTRA_USERNAME"));
        loginActivity.putExtra("INTENT_EXTRA_PASSWORD", getIntent().getStringExtra("INTENT_EXTRA_PASSWORD"));
        loginActivity.putExtra("INTENT_EXTRA_REDIRECT_URL", redirectUrl);
        startActivity(loginActivity);
    }

    @Override
    public void ShowCreatePinView(final int pinLaunchMode) {
        logLoginEvent();
        // Close the registration screen that started this one
        if (launchMode == 3) {
            Activity activity = mDsmApplication.getPreviousActivity();
            // Only RegistrationActivity and LoginActivationActivity get RemoveView; any other
            // previous activity, or null, is left alone.
            if (activity instanceof RegistrationActivity) {
                ((RegistrationActivity)activity).RemoveView();
            } else if (activity instanceof LoginActivationActivity) {
                ((LoginActivationActivity)activity).RemoveView();
            }
        }
        mDsmApplication.removeController("LoadingController");
        finish();
        // With application type 6, each DPP registration handler gets an empty message 0 when
        // launchMode is 3, and DPPLoginActivity's handler gets one when launchMode is 1; other
        // modes send nothing.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 && launchMode == 3) {
            DPPRegistrationAccessCodeActivity.messageHandler.sendEmptyMessage(0);
            DPPRegistrationBasicInfoActivity.messageHandler.sendEmptyMessage(0);
            DPPRegistrationDOBActivity.messageHandler.sendEmptyMessage(0);
            DPPRegistrationEligibilityActivity.handler.sendEmptyMessage(0);
            DPPRegistrationEligibilityQuestionActivity.messageHandler.sendEmptyMessage(0);
            DPPRegistrationUserInfoQuestionsActivity.handler.sendEmptyMessage(0);
            DPPRegistrationPersonalInformationActivity.messageHandler.sendEmptyMessage(0);
            DPPRegistrationUserCredentialsActivity.messageHandler.sendEmptyMessage(0);
        }
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 && launchMode == 1) {
            DPPLoginActivity.messageHandler.sendEmptyMessage(0);
        }
        Intent createPinActivity = new Intent(getApplicationContext(), CreatePinActivity.class);
        // pinLaunchMode comes from the controller and is separate from this screen's launchMode.
        createPinActivity.putExtra("LaunchMode", pinLaunchMode);
        startActivity(createPinActivity);
        // Must follow startActivity to replace the default transition with the left slide.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void ShowActivationSuccessfulView(final int launchmode) {
        mDsmApplication.removeController("LoadingController");
        finish();
        final Intent activationSuccessIntent = new Intent(getApplicationContext(), ActivationSuccessfulActivity.class);
        // The key is "INT_EXTRA_LAUNCHMODE", which ActivationSuccessfulActivity must read under
        // that exact name.
        activationSuccessIntent.putExtra("INT_EXTRA_LAUNCHMODE", launchmode);
        startActivity(activationSuccessIntent);
    }

    @Override
    public void ShowHomeView() {
        logLoginEvent();
        mDsmApplication.removeController("SettingsController");
        mDsmApplication.removeController("LoadingController");
        finish();
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
    }

    @Override
    public void ShowLoginAuthenitcateFailureDialogOnLAFailure(
            IDialogAttributes dialogAttributes) {
        // Under application type 6 with launchMode 1, DPPLoginActivity's handler gets message 0
        // before the dialog opens; the other LA dialog methods below do the same.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 && launchMode == 1) {
            DPPLoginActivity.messageHandler.sendEmptyMessage(0);
        }
        // The controller must pass a DialogAttributes here; any other IDialogAttributes makes this
        // cast throw ClassCastException.
        final DialogAttributes dialogAttributes2 = (DialogAttributes)dialogAttributes;
        final Intent loginAuthenticateFailureDialogOnLAFailureIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        // With CLEAR_TOP and SINGLE_TOP, a PopUpDialog already in the task is reused and receives
        // this intent through onNewIntent instead of a second copy opening on top.
        loginAuthenticateFailureDialogOnLAFailureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginAuthenticateFailureDialogOnLAFailureIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        loginAuthenticateFailureDialogOnLAFailureIntent.putExtra("DialogAttributes", dialogAttributes2);
        // Request code 1 routes the result to
        // OnLoginAuthenitcateFailureDialogOnLAFailureOkButtonClick.
        startActivityForResult(loginAuthenticateFailureDialogOnLAFailureIntent, 1);
    }

    @Override
    public void ShowLoginAuthenitcateFailureDialogOnStatusProcessing(
            IDialogAttributes dialogAttributes) {
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 && launchMode == 1) {
            DPPLoginActivity.messageHandler.sendEmptyMessage(0);
        }
        final Intent loginAuthenticateFailureDialogOnStatusProcessingIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        // Needs only a Parcelable, unlike the DialogAttributes casts, and has no reuse flags, so a
        // new PopUpDialog opens each time.
        loginAuthenticateFailureDialogOnStatusProcessingIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(loginAuthenticateFailureDialogOnStatusProcessingIntent, 2);

    }

    @Override
    public void ShowLoginAuthenitcateSuccessDialogOnStatusPrescriptionReceived(
            IDialogAttributes dialogAttributes) {
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 && launchMode == 1) {
            DPPLoginActivity.messageHandler.sendEmptyMessage(0);
        }
        final Intent loginAuthenticateFailureDialogOnStatusProcessingIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        loginAuthenticateFailureDialogOnStatusProcessingIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        // Request code 3 leads to the status-prescription OK callback.
        startActivityForResult(loginAuthenticateFailureDialogOnStatusProcessingIntent, 3);
    }

    @Override
    public void ShowLoginAuthenticateFailureDialogOnNoNetwork(
            IDialogAttributes dialogAttributes) {
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 && launchMode == 1) {
            DPPLoginActivity.messageHandler.sendEmptyMessage(0);
        }
        final DialogAttributes dialogAttributes2 = (DialogAttributes)dialogAttributes;
        final Intent loginAuthenticateFailureDialogOnNoNetworkIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        loginAuthenticateFailureDialogOnNoNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginAuthenticateFailureDialogOnNoNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        loginAuthenticateFailureDialogOnNoNetworkIntent.putExtra("DialogAttributes", dialogAttributes2);
        // Request code 4 ends in the no-network OK callback.
        startActivityForResult(loginAuthenticateFailureDialogOnNoNetworkIntent, 4);
    }

    @Override
    public void ShowLAFailureDialogOnServerError(
            IDialogAttributes dialogAttributes) {
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 && launchMode == 1) {
            DPPLoginActivity.messageHandler.sendEmptyMessage(0);
        }
        Intent laFailureDialogOnServerErrorIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        laFailureDialogOnServerErrorIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        // Request code 11 leads to OnServerErrorDialogOnLAFailureOkButtonClick whatever button
        // closed the dialog.
        startActivityForResult(laFailureDialogOnServerErrorIntent, 11);
    }

    @Override
    public void ShowUAFailureDialogOnNoNetwork(
            IDialogAttributes dialogAttributes) {
        final DialogAttributes dialogAttributes2 = (DialogAttributes)dialogAttributes;
        final Intent authenticateFailureDialogOnNoNetworkIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        authenticateFailureDialogOnNoNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        authenticateFailureDialogOnNoNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        authenticateFailureDialogOnNoNetworkIntent.putExtra("DialogAttributes", dialogAttributes2);
        // Request code 9 shares retry and exit handling with 10; neither UA dialog messages
        // DPPLoginActivity.
        startActivityForResult(authenticateFailureDialogOnNoNetworkIntent, 9);
    }

    @Override
    public void ShowInactiveUserErrorDialog(IDialogAttributes dialogAttributes) {
        final DialogAttributes dialogAttributes2 = (DialogAttributes)dialogAttributes;
        final Intent inactiveUserErrorDialogIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        inactiveUserErrorDialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        inactiveUserErrorDialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        inactiveUserErrorDialogIntent.putExtra("DialogAttributes", dialogAttributes2);
        // Request code 14 is the only one mapped to the inactive-user callbacks.
        startActivityForResult(inactiveUserErrorDialogIntent, 14);
    }

    @Override
    public void ShowUAFailureDialogOnServerError(
            IDialogAttributes dialogAttributes) {
        Intent uaFailureDialogOnServerErrorIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        uaFailureDialogOnServerErrorIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(uaFailureDialogOnServerErrorIntent, 10);
    }

    @Override
    public void ShowUgradeAppDialog(IDialogAttributes dialogAttributes) {
        final Intent upgradeAppDialogIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        upgradeAppDialogIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        // Request code 12 leads to OnUpgradeAppDialogOKButtonClick.
        startActivityForResult(upgradeAppDialogIntent, 12);
    }

    @Override
    public void ShowAuthenitcateFailureDialog(IDialogAttributes dialogAttributes) {

        final DialogAttributes dialogAttributes2 = (DialogAttributes)dialogAttributes;
        final Intent authenticateFailureDialogIntent = new Intent(getApplicationContext(), AuthenticationFailureDialog.class);
        authenticateFailureDialogIntent.putExtra("DialogAttributes", dialogAttributes2);
        // Started without a request code, so its outcome never reaches onActivityResult or the
        // controller from here.
        startActivity(authenticateFailureDialogIntent);
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        final DialogAttributes dialogAttributes2 = (DialogAttributes)dialogAttributes;
        final Intent noNetworkDialogIntent = new Intent(this, PopUpDialog.class);
        // Tells PopUpDialog to skip the SQL-environment check; like ShowAuthenitcateFailureDialog
        // it returns no result.
        noNetworkDialogIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        noNetworkDialogIntent.putExtra("DialogAttributes", dialogAttributes2);
        startActivity(noNetworkDialogIntent);
    }

    @Override
    public void NavigateToPreviousView() {
        // Closes without starting anything, so the previous screen in the back stack shows; both
        // parse methods fall back to this on bad JSON.
        mDsmApplication.removeController("LoadingController");
        finish();
    }

    @Override
    public void ParseDataAndShowESIEligibilityCheckDemographicView(int launchMode, String resultData, String esiToken) {
        try {
            // Malformed JSON, a missing key or a wrong type ends in the catch. This screen then
            // closes and returns to the previous one.
            JSONObject esiData = new JSONObject(resultData);
            // Example: resultData
            // {"DateOfBirthInMillis":1000,"ZipCode":"12345","InvitationCode":"ABC"} gives the ESI
            // screen those three values plus the launchMode parameter, which shadows the field,
            // esiToken and the start intent's user name and password.
            Intent esiDemographicViewIntent = new Intent(this, ESIEligibilityVerificationActivity.class);
            esiDemographicViewIntent.putExtra(INTENT_LAUNCH_MODE, launchMode);
            esiDemographicViewIntent.putExtra(INTENT_EXTRA_DOB, esiData.getLong("DateOfBirthInMillis"));
            esiDemographicViewIntent.putExtra(INTENT_ZIPCODE, esiData.getString("ZipCode"));
            esiDemographicViewIntent.putExtra(INTENT_ESI_INVITATION_CODE, esiData.getString("InvitationCode"));
            esiDemographicViewIntent.putExtra(INTENT_ESI_TOKEN, esiToken);
            esiDemographicViewIntent.putExtra(INTENT_USERNAME, getIntent().getStringExtra("INTENT_EXTRA_USERNAME"));
            esiDemographicViewIntent.putExtra(INTENT_PASSWORD, getIntent().getStringExtra("INTENT_EXTRA_PASSWORD"));
            // Every JSON read happens before startActivity, so a parse error starts nothing.
            startActivity(esiDemographicViewIntent);
            mDsmApplication.removeController("LoadingController");
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            NavigateToPreviousView();
        }
    }

    @Override
    public String getGoogleToken() {
        // Null if the start intent had no INTENT_EXTRA_TOKEN or onCreate finished early.
        return googleToken;
    }

    @Override
    public void ParseDataAndLauchRegistrationView(String resultData, String ssoToken) {
        try {
            // The same failure handling as the ESI path applies: any JSON error closes this screen
            // and returns to the previous one.
            JSONObject socData = new JSONObject(resultData);
            // Register the user
            Intent registerUserIntent = new Intent(this, RegistrationActivity.class);
            // Example: {"FirstName":"A","LastName":"B","Email":"e","DOB":"d","Gender":2} opens
            // RegistrationActivity with those values, the ssoToken and LAUNCH_MODE 1. A missing
            // key or a Gender that can't be read as an int goes to the catch.
            registerUserIntent.putExtra(LoadingActivity.INTENT_EXTRA_FIRST_NAME, socData.getString("FirstName"));
            registerUserIntent.putExtra(LoadingActivity.INTENT_EXTRA_LAST_NAME, socData.getString("LastName"));
            registerUserIntent.putExtra(LoadingActivity.INTENT_EXTRA_EMAIL, socData.getString("Email"));
            registerUserIntent.putExtra(LoadingActivity.INTENT_EXTRA_DOB, socData.getString("DOB"));
            registerUserIntent.putExtra(LoadingActivity.INTENT_EXTRA_GENDER, socData.getInt("Gender"));
            registerUserIntent.putExtra(LoadingActivity.INTENT_EXTRA_TOKEN, ssoToken);
            registerUserIntent.putExtra("LAUNCH_MODE", 1);
            mDsmApplication.removeController("LoadingController");
            finish();
            // Here finish comes before startActivity, the reverse of the ESI path; both leave this
            // screen off the back stack.
            startActivity(registerUserIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            NavigateToPreviousView();
        }
    }

    @Override
    public void CloseApplication() {
        mDsmApplication.exitApplication();
    }

    @Override
    protected void onDestroy() {
        // Clears fields before the base class tears down, so later calls through onBackPressed see
        // a null controller.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        // Dropping the controller reference is what makes onBackPressed ignore Back from here on.
        controller = null;
        loadingMessageView = null;
        ViewUtils.UnbindReferences(parentLayout);
        parentLayout = null;
        loadingViewLayout = null;
        translucentLoadingViewLayout = null;
    }

    @Override
    public boolean isSqlEnvironmentLost() {
        // Reports false for this screen whatever mIsSqlEnvironmentLost holds; onCreate reads the
        // field, not this method.
        return false;
    }
}
