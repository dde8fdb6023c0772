/*
 * Runs a multi-step registration flow as a passive view: a RegistrationController built from the
 * launching intent's extras decides what to show, and this activity carries out its commands. All
 * thirteen section fragments are declared in one layout and looked up once. Showing a section
 * hides every fragment, reveals the one for the given section id, adjusts the navigation bar and
 * scroll view, and loads that fragment's presenter on its first display. Most popup dialogs and
 * the date-time picker are started for a result, and onActivityResult maps each request code back
 * to a controller callback. The controller is registered with the application under a fixed key
 * and removed again when the screen closes, while analytics events are logged at start, on some
 * section changes, at completion and on destruction.
 */
package com.selritra.platform.android.ui.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.RegistrationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.IRegistrationAccessCodeView;
import com.selritra.mobile.diabetes.views.IRegistrationAddressInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationAgreementsView;
import com.selritra.mobile.diabetes.views.IRegistrationBasicInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationContactInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationHippaAuthorizationView;
import com.selritra.mobile.diabetes.views.IRegistrationInsuranceInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationOTRTermsAndConditionsView;
import com.selritra.mobile.diabetes.views.IRegistrationPregnancyDetailsView;
import com.selritra.mobile.diabetes.views.IRegistrationProviderInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationRxDrugCardView;
import com.selritra.mobile.diabetes.views.IRegistrationUserCredentialsInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.languageselection.LanguageSelectionActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.Calendar;

public class RegistrationActivity extends DsmActivity implements IRegistrationView {

    /**
     * Set to true when the email-already-exists popup (request code 10) closes with any result
     * other than OK. As a public static field it is shared by every instance and outlives this
     * one; this class only ever writes true to it.
     */
    public static boolean OnCancelButtonClicked = false;

    /**
     * Intent extra key for the controller's launch mode. It is read with a default of 0 in
     * initController and written when forwarding to the language selection screen.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";

    private DsmApplication application;

    /**
     * Created in initController before any view exists, so it is non-null by the time initViews
     * attaches listeners to it. OnDestroy sets it back to null, which is why onBackPressed checks
     * it first.
     */
    private RegistrationController controller;

    private NavigationBar navigationBar;

    private RelativeLayout mainRelativeLayout;

    /**
     * The section fragments below are declared in the layout and fetched once in initViews. Each
     * one also serves as the view interface the controller obtains through the matching getter,
     * and all of them are set to null in OnDestroy.
     */
    private RegistrationAccessCodeFragment accessCodeFragment;

    private RegistrationUserCredentialsInfoFragment userCredentialsInfoFragment;

    private RegistrationBasicInformationFragment basicInformationFragment;

    private RegistrationHippaAuthorizationFragment hippaAuthorizationFragment;

    private RegistrationAddressInformationFragment addressInformationFragment;

    private RegistrationAgreementsFragment agreementsFragment;

    private RegistrationOTRTermsAndConditionsFragment otrTermsAndConditionsFragment;

    private RegistrationProviderInformationFragment providerInformationFragment;

    /**
     * Primary and secondary insurance share one fragment class and are told apart only by the
     * number passed to loadController in initViews: 1 for this field, 2 for the next.
     */
    private RegistrationInsuranceInformationFragment primaryInsuranceFragment;

    private RegistrationInsuranceInformationFragment secondaryInsuranceFragment;

    private RegistrationRxDrugCardFragment rxDrugCardFragment;

    private RegistrationContactInformationFragment contactInformationFragment;

    private RegistrationPregnancyDetailsFragment pregnancyDetailsFragment;

    /**
     * Provider detail overlay, kept apart from the fragments. hideAllFragments leaves it alone;
     * only ShowProviderInfoView and HideProviderInfoView toggle it, together with the navigation
     * bar.
     */
    private RelativeLayout providerInfoView;

    private ImageView providerInfoBackButton;

    private TextView providerInfoNumberText;

    private Button providerInfoButton;

    /**
     * One scroll view holds every section. ShowRegistrationSubScreenWithTitle toggles its
     * scrolling and fill-viewport modes per section, and scrollToTop resets its position after
     * each switch.
     */
    public CustomScrollView mRegistrationParentScrollView;

    /**
     * Token taken from the launching intent. It is passed to the controller and forwarded
     * unchanged to the loading screen in NavigateToLoadingScreen.
     */
    private String token;

    /**
     * Sets up the screen in a fixed order. The application reference comes first because
     * initController registers the controller with it. The controller comes next because initViews
     * attaches listeners to it and calls its OnViewLoaded. The flow-start analytics event is
     * logged last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited SQL-environment flag is set, the activity finishes before application
        // is assigned. OnDestroy relies on that null to skip its cleanup, and logTutorialBegin is
        // not reached.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        application = (DsmApplication) getApplication();

        initController();
        initViews();

        logTutorialBegin();

    }

    /**
     * Inflates the layout and wires the navigation bar and provider overlay to the controller. It
     * then looks up every fragment and hides them all, and only after that tells the controller
     * the view is loaded, so the first section the controller shows starts from an empty screen.
     */
    private void initViews() {
        setContentView(R.layout.activity_registration);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mToolbar.setBackgroundColor(getResources().getColor(R.color.global_registration_navigation_bar_color));
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);

        // The right (next) button forwards to the controller whatever section is showing. It hides
        // the keyboard through the access-code fragment first, even when another section is
        // visible.
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessCodeFragment.HideVirtualKeyboard();
                controller.OnNextButtonClicked();
            }
        });
        // The next button starts disabled in its inactive color. EnableNextButton and
        // DisableNextButton change both properties together, and sections 11 and 12 set them
        // directly.
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
        navigationBar.mRightButton.setEnabled(false);

        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The back button and the left action both go through onBackPressed, which hands the
        // decision to the controller instead of finishing the activity.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessCodeFragment.HideVirtualKeyboard();
                onBackPressed();
            }
        });

        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessCodeFragment.HideVirtualKeyboard();
                onBackPressed();
            }
        });

        mainRelativeLayout = (RelativeLayout) findViewById(R.id.registration_main_view_relativelayout_for_itself);

        mRegistrationParentScrollView = (CustomScrollView) findViewById(R.id.registration_scrollview_for_registration);

        // The fragments are declared in the layout set above, so findFragmentById finds them right
        // after setContentView. Each is cast to its concrete class, so an id that points at
        // another fragment type fails here with a ClassCastException.
        FragmentManager fragmentManager = getSupportFragmentManager();

        accessCodeFragment = (RegistrationAccessCodeFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_accesscode);

        userCredentialsInfoFragment = (RegistrationUserCredentialsInfoFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_emailpassinfo);

        basicInformationFragment = (RegistrationBasicInformationFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_basicinformation);

        hippaAuthorizationFragment = (RegistrationHippaAuthorizationFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_hippaauthorization);

        addressInformationFragment = (RegistrationAddressInformationFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_addressinformation);

        agreementsFragment = (RegistrationAgreementsFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_bluestaragreements);
        otrTermsAndConditionsFragment = (RegistrationOTRTermsAndConditionsFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_otrtermsandconditions);

        providerInformationFragment = (RegistrationProviderInformationFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_providerinformation);

        primaryInsuranceFragment = (RegistrationInsuranceInformationFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_primaryinsurance);
        // loadController gives the shared insurance fragment class its role. It is called right
        // after lookup, before hideAllFragments and before the controller loads the view.
        primaryInsuranceFragment.loadController(1);

        secondaryInsuranceFragment = (RegistrationInsuranceInformationFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_secondaryinsurance);
        secondaryInsuranceFragment.loadController(2);

        rxDrugCardFragment = (RegistrationRxDrugCardFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_rx_drugcard);

        contactInformationFragment = (RegistrationContactInformationFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_contact_details);

        pregnancyDetailsFragment = (RegistrationPregnancyDetailsFragment) fragmentManager.findFragmentById(R.id.registration_fragment_for_pregnancy_details);

        providerInfoView = (RelativeLayout) findViewById(R.id.registration_main_view_carousel_provider_detail_view);

        //Insurance provider details
        TextView providerInsuranceMessage = (TextView) providerInfoView.findViewById(R.id.home_carousel_detail_jnj_provider_insurance_item_for_content);
        providerInsuranceMessage.setText(getStringFromResource(getString(R.string.Home_Carousel_JNJ_OTR_PROVIDER_CONTENT)));

        providerInfoBackButton = (ImageView) providerInfoView.findViewById(R.id.home_carousel_detail_jnj_provider_insurance_item_back_button);
        // Back and continue on the provider overlay go straight to controller callbacks. The
        // overlay itself is hidden only when the controller calls HideProviderInfoView.
        providerInfoBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnBackButtonClick();
            }
        });
        providerInfoNumberText = (TextView) providerInfoView.findViewById(R.id.home_carousel_detail_jnj_provider_insurance_item_image_view_text_for_number);
        providerInfoButton = (Button) providerInfoView.findViewById(R.id.home_carousel_detail_jnj_provider_insurance_item_for_button);
        providerInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnProviderInfoViewContinueButtonClick();
            }
        });

        // Hiding every fragment before controller.OnViewLoaded means nothing is visible until the
        // controller asks for a section through ShowRegistrationSubScreenWithTitle.
        hideAllFragments();

        controller.OnViewLoaded();
    }

    /**
     * Sets all thirteen section fragments to GONE. getView must be non-null for each, which holds
     * once the layout has created them. Called during setup and at the start of every section
     * switch, so at most one section is visible afterwards.
     */
    private void hideAllFragments() {
        accessCodeFragment.getView().setVisibility(View.GONE);
        providerInformationFragment.getView().setVisibility(View.GONE);
        agreementsFragment.getView().setVisibility(View.GONE);
        otrTermsAndConditionsFragment.getView().setVisibility(View.GONE);
        hippaAuthorizationFragment.getView().setVisibility(View.GONE);
        basicInformationFragment.getView().setVisibility(View.GONE);
        addressInformationFragment.getView().setVisibility(View.GONE);
        primaryInsuranceFragment.getView().setVisibility(View.GONE);
        secondaryInsuranceFragment.getView().setVisibility(View.GONE);
        rxDrugCardFragment.getView().setVisibility(View.GONE);
        contactInformationFragment.getView().setVisibility(View.GONE);
        userCredentialsInfoFragment.getView().setVisibility(View.GONE);
        pregnancyDetailsFragment.getView().setVisibility(View.GONE);
    }

    /**
     * Builds the controller from launching-intent extras. Missing string extras arrive as null and
     * missing int extras as 0, including external source id, gender and the launch mode read under
     * LAUNCH_MODE.
     */
    private void initController() {
        String firstName = getIntent().getStringExtra("INTENT_EXTRA_FIRST_NAME");
        String lastName = getIntent().getStringExtra("INTENT_EXTRA_LAST_NAME");
        String dob = getIntent().getStringExtra("INTENT_EXTRA_DOB");

        // A date of birth carried as the literal text "null" is treated the same as an absent one,
        // so the controller only ever sees a real value or null.
        if (dob != null && dob.equals("null")) {
            dob = null;
        }

        final int externalSourceId = getIntent().getIntExtra("INTENT_EXTERNAL_SOURCE_ID", 0);
        final int gender = getIntent().getIntExtra("INTENT_EXTRA_GENDER", 0);
        final String email = getIntent().getStringExtra("INTENT_EXTRA_EMAIL");
        token = getIntent().getStringExtra("INTENT_EXTRA_TOKEN");

        controller = new RegistrationController(this, getIntent().getIntExtra(LAUNCH_MODE, 0), firstName, lastName, dob,
                gender, email, token, externalSourceId);
        // Registered under the same key that RemoveView removes, so closing the screen through
        // RemoveView drops the application's reference to this controller.
        application.registerController("RegistrationController", controller);

    }

    /**
     * When returning from a picker or popup, onActivityResult runs before onResume. The controller
     * therefore receives the result callback before OnViewUpdate. The screen name is reported to
     * analytics on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        controller.OnViewUpdate();
        setCurrentScreen("Registration");
    }

    /**
     * Maps each request code used by the Show methods back to a controller callback: 1 picker, 2
     * no network, 3 registration success, 4 Rx required, 5 insurance info, 6 primary insurance
     * info, 7 secondary insurance question, 8 Rx drug card question, 9 image upload failure, 10
     * email already exists. Unknown codes fall through the switch and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores this activity as the application's current activity before any controller
        // callback runs for the returned result.
        application.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // On OK, data must be non-null and must carry the chosen DateTimeAdapter under
                    // SelectedDateTimeInPicker.
                    DateTimeAdapter selectedDateTimeInPicker = data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimePickerDoneButtonClicked(selectedDateTimeInPicker);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    controller.OnDateTimePickerBackOrCancelButtonClicked();
                }
                break;
            // The two-choice popups (codes 2, 7, 8 and 10) treat any non-OK result as the second
            // choice, including a popup closed with back, which yields RESULT_CANCELED. Codes 3,
            // 4, 5, 6 and 9 drop a non-OK result entirely.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Retry
                    controller.OnNoNetworkDialogRetryButtonClick();
                } else {
                    // Exit
                    controller.OnNoNetworkDialogExitButtonClick();
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnRegistrationSuccessfulDialogButtonClicked();
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnRxRequiredDialogGetStartedButtonClick();
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnInsuranceInfoDialogContinueButtonClick();
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnPrimaryInsuranceInfoDialogContinueButtonClick();
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnSecondaryInsuranceQuestionDialogYesButtonClick();
                } else {
                    controller.OnSecondaryInsuranceQuestionDialogNoButtonClick();
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnRxDrugCardQuestionDialogYesButtonClick();
                } else {
                    controller.OnRxDrugCardQuestionDialogNoButtonClick();
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnUploadImageFailureDialogRetryButtonClick();
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnLoginButtonClick();
                } else {
                    // Cancelling the email-exists popup records the choice in the static flag. It
                    // also moves focus back to the email field and away from the password, so the
                    // user can change the address.
                    OnCancelButtonClicked = true;
                    userCredentialsInfoFragment.mRegistrationBasicInformationItemForEmail.requestFocus();
                    userCredentialsInfoFragment.mRegistrationBasicInformationItemForPassword.clearFocus();
                }
                break;
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void RefreshScreen(int pageToNavigate) {
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Creates a new non-cancelable, indeterminate progress dialog on each call and stores it in
     * the inherited sLoadingDialog field. A second call replaces the reference, so
     * HideProgressOverLay only dismisses the most recent dialog.
     */
    @Override
    public void ShowProgressOverLay(final String message) {
        sLoadingDialog = new ProgressDialog(RegistrationActivity.this, R.style.registrationAlertDialogStyle);

        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay() {
        // Dismisses only when a dialog exists and is showing, so calling hide with nothing shown
        // does nothing.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    /**
     * Switches to section currentSectionId. It clears the title, sets the next-button text and
     * hides all fragments. Then, per section, it sets the navigation-bar controls, reveals the
     * fragment, loads its presenter on first display and sets scrolling. It always ends by
     * scrolling to the top. Ids 1 to 13 are handled, and any other id leaves every fragment
     * hidden. sectionName is shown only for section 11.
     */
    @Override
    public void ShowRegistrationSubScreenWithTitle(int currentSectionId, String sectionName, String nextButtonTitle) {
        navigationBar.setTitle("");
        navigationBar.mRightButton.setText(nextButtonTitle);

        // nextButtonTitle must be non-null because isEmpty is called on it. An empty title hides
        // the button, but a non-empty one does not show it. Sections 4 to 9 and 13 therefore keep
        // whatever right-button visibility the previous section left.
        if (nextButtonTitle.isEmpty()) {
            navigationBar.mRightButton.setVisibility(View.INVISIBLE);
        }

        hideAllFragments();

        // Section ids map to fragments as follows: 1 access code, 2 agreements, 3 basic
        // information, 4 address, 5 provider, 6 primary insurance, 7 secondary insurance, 8 Rx
        // drug card, 9 contact, 10 credentials, 11 OTR terms, 12 Hippa authorization, 13 pregnancy
        // details.
        switch (currentSectionId) {
            case 1:
                navigationBar.mGnbTitle.setVisibility(View.GONE);
                navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
                navigationBar.mRightButton.setVisibility(View.INVISIBLE);
                navigationBar.mLeftAction.setVisibility(View.VISIBLE);
                navigationBar.mLeftAction.setText(getResources().getString(R.string.global_label_cancel));
                navigationBar.mBackButton.setVisibility(View.GONE);
                accessCodeFragment.getView().setVisibility(View.VISIBLE);
                // Each case calls the presenter's OnViewLoaded only while IsViewLoaded reports
                // false. Showing a section again therefore does not repeat OnViewLoaded once its
                // presenter reports loaded.
                if (!accessCodeFragment.GetPresenter().IsViewLoaded()) {
                    accessCodeFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 10:
                // The profile-entry analytics events are logged every time section 10 is shown, so
                // moving back and forward past it logs them again.
                logProfileEntrySuccess();
                navigationBar.mGnbTitle.setVisibility(View.GONE);
                navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
                navigationBar.mRightButton.setVisibility(View.INVISIBLE);
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                userCredentialsInfoFragment.getView().setVisibility(View.VISIBLE);
                if (!userCredentialsInfoFragment.GetPresenter().IsViewLoaded()) {
                    userCredentialsInfoFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 3:
                // Access-code success is logged on entering section 3 only when the access-code
                // feature is enabled, and again on each re-entry.
                if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REGISTRATION_ACCESS_CODE)) {
                    logAccessCodeEntrySuccess();
                }
                navigationBar.mGnbTitle.setVisibility(View.GONE);
                navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
                navigationBar.mRightButton.setVisibility(View.INVISIBLE);
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                basicInformationFragment.getView().setVisibility(View.VISIBLE);
                if (!basicInformationFragment.GetPresenter().IsViewLoaded()) {
                    basicInformationFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 4:
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                // Section 5 turns fill-viewport on and scrolling off. Sections 4 and 6 turn
                // fill-viewport back off, while sections 7, 8, 9 and 13 leave it as the previous
                // section set it.
                if (mRegistrationParentScrollView.isFillViewport()) {
                    mRegistrationParentScrollView.setFillViewport(false);
                }
                addressInformationFragment.getView().setVisibility(View.VISIBLE);
                if (!addressInformationFragment.GetPresenter().IsViewLoaded()) {
                    addressInformationFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 5:
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                mRegistrationParentScrollView.setFillViewport(true);
                providerInformationFragment.getView().setVisibility(View.VISIBLE);
                if (!providerInformationFragment.GetPresenter().IsViewLoaded()) {
                    providerInformationFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(false);
                break;
            case 6:
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                if (mRegistrationParentScrollView.isFillViewport()) {
                    mRegistrationParentScrollView.setFillViewport(false);
                }
                primaryInsuranceFragment.getView().setVisibility(View.VISIBLE);
                if (!primaryInsuranceFragment.GetPresenter().IsViewLoaded()) {
                    primaryInsuranceFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 7:
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                secondaryInsuranceFragment.getView().setVisibility(View.VISIBLE);
                if (!secondaryInsuranceFragment.GetPresenter().IsViewLoaded()) {
                    secondaryInsuranceFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 8:
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                rxDrugCardFragment.getView().setVisibility(View.VISIBLE);
                if (!rxDrugCardFragment.GetPresenter().IsViewLoaded()) {
                    rxDrugCardFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 9:
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                contactInformationFragment.getView().setVisibility(View.VISIBLE);
                if (!contactInformationFragment.GetPresenter().IsViewLoaded()) {
                    contactInformationFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 13:
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                pregnancyDetailsFragment.getView().setVisibility(View.VISIBLE);
                if (!pregnancyDetailsFragment.GetPresenter().IsViewLoaded()) {
                    pregnancyDetailsFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            case 2:
                navigationBar.mGnbTitle.setVisibility(View.GONE);
                navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
                agreementsFragment.getView().setVisibility(View.VISIBLE);
                navigationBar.mRightButton.setVisibility(View.VISIBLE);
                navigationBar.mLeftAction.setVisibility(View.GONE);
                navigationBar.mBackButton.setVisibility(View.VISIBLE);
                if (!agreementsFragment.GetPresenter().IsViewLoaded()) {
                    agreementsFragment.GetPresenter().OnViewLoaded();
                }
                mRegistrationParentScrollView.setScrollingEnabled(true);
                break;
            // Section 12 starts with the next button visible but disabled, and shows Cancel on the
            // left instead of back. Like section 11, it does not touch scrolling, so the previous
            // section's scroll setting stays in effect.
            case 12:
                navigationBar.mGnbTitle.setVisibility(View.GONE);
                navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
                navigationBar.mRightButton.setVisibility(View.VISIBLE);
                navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
                navigationBar.mRightButton.setEnabled(false);
                navigationBar.mLeftAction.setVisibility(View.VISIBLE);
                navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
                navigationBar.mBackButton.setVisibility(View.GONE);
                hippaAuthorizationFragment.getView().setVisibility(View.VISIBLE);
                if (!hippaAuthorizationFragment.GetPresenter().IsViewLoaded()) {
                    hippaAuthorizationFragment.GetPresenter().OnViewLoaded();
                }
                break;
            // Section 11 is the only section that shows sectionName as its title, and it enables
            // the next button immediately on entry.
            case 11:
                navigationBar.mRightButton.setVisibility(View.VISIBLE);
                navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
                navigationBar.mRightButton.setEnabled(true);
                navigationBar.mLeftAction.setVisibility(View.VISIBLE);
                navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
                navigationBar.mGnbTitle.setVisibility(View.VISIBLE);
                navigationBar.mGnbTitle.setText(sectionName);
                navigationBar.mBackButton.setVisibility(View.GONE);
                navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
                otrTermsAndConditionsFragment.getView().setVisibility(View.VISIBLE);
                if (!otrTermsAndConditionsFragment.GetPresenter().IsViewLoaded()) {
                    otrTermsAndConditionsFragment.GetPresenter().OnViewLoaded();
                }
                break;
        }
        // The scroll reset runs for every id, including ids no case handles.
        scrollToTop();
    }

    /**
     * Posts the scroll to the scroll view's queue with a 100 ms delay. It runs after this call has
     * returned and the new section's visibility changes have been applied, then smoothScrollTo
     * animates to (0, 0).
     */
    private void scrollToTop() {
        mRegistrationParentScrollView.postDelayed(new Runnable() {
            public void run() {
                mRegistrationParentScrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Logs the flow-start event once per onCreate that gets past the SQL check. Like every log
     * method here, it first sets the analytics user property from the external account and user
     * ids, but only when both are non-null.
     */
    private void logTutorialBegin() {
        String itemName = "Registration";
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("Registration_TutorialBegin", bundle);
    }

    /**
     * Counterpart of logTutorialBegin, called from onDestroy. It fires on every destruction,
     * including after onCreate finished early, and uses no field that OnDestroy clears.
     */
    private void logTutorialComplete() {
        String itemName = "Registration";
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("Registration_TutorialComplete", bundle);
    }

    /**
     * Logs event when access code successfully entered.
     */
    private void logAccessCodeEntrySuccess() {
        // Labels take the form Registration:Field, here Registration:Access_Code, and all entry
        // events carry the action auto.
        String itemName = "Registration" + ":Access_Code";
        Bundle bundle = new Bundle();
        bundle.putString("action", "auto");
        bundle.putString("label", itemName);
        DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("Registration_AcessCode_Entry_Success", bundle);
    }

    /**
     * Logs each event when profile is getting filled.
     */
    private void logProfileEntrySuccess() {
        DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        // The first-name, last-name, date-of-birth and gender events are logged unconditionally.
        // Only the phone-number event depends on data, which it reads from the controller's
        // request DTO.
        String firstNameItemName = "Registration" + ":First_Name";
        Bundle firstNameBundle = new Bundle();
        firstNameBundle.putString("action", "auto");
        firstNameBundle.putString("label", firstNameItemName);
        getAnalyticsInstance().logEvent("Registration_FirstName_Entry_Success", firstNameBundle);

        String lastNameItemName = "Registration" + ":Last_Name";
        Bundle lastNameBundle = new Bundle();
        lastNameBundle.putString("action", "auto");
        lastNameBundle.putString("label", lastNameItemName);
        getAnalyticsInstance().logEvent("Registration_LastName_Entry_Success", lastNameBundle);

        String dobItemName = "Registration" + ":DOB";
        Bundle dobBundle = new Bundle();
        dobBundle.putString("action", "auto");
        dobBundle.putString("label", dobItemName);
        getAnalyticsInstance().logEvent("Registration_DOB_Entry_Success", dobBundle);

        String genderItemName = "Registration" + ":Gender";
        Bundle genderBundle = new Bundle();
        genderBundle.putString("action", "auto");
        genderBundle.putString("label", genderItemName);
        getAnalyticsInstance().logEvent("Registration_Gender_Entry_Success", genderBundle);

        // A null or empty phone number skips the event, because TextUtils.isEmpty covers both
        // cases.
        if (!TextUtils.isEmpty(controller.GetRegistrationRequestDTO().PhoneNumber)) {
            String phoneNumberItemName = "Registration" + ":Phone_Number";
            Bundle phoneNumberBundle = new Bundle();
            phoneNumberBundle.putString("action", "auto");
            phoneNumberBundle.putString("label", phoneNumberItemName);
            getAnalyticsInstance().logEvent("Registration_PhoneNumber_Entry_Success", phoneNumberBundle);
        }
    }

    /**
     * Logs each event when credentials info is getting filled.
     */
    private void logCredentialEntryEvents() {

        DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        // The email, password, confirm-password and medication-question events always fire. The
        // diabetes-type event depends on a feature flag and the touch-id event on the credentials
        // fragment's checkbox. Three completion paths call this method, so reaching more than one
        // of them logs these events again.
        String emailItemName = "Registration" + ":Email";
        Bundle emailBundle = new Bundle();
        emailBundle.putString("action", "auto");
        emailBundle.putString("label", emailItemName);
        getAnalyticsInstance().logEvent("Registration_Email_Entry_Success", emailBundle);

        String passwordItemName = "Registration" + ":Password";
        Bundle passwordBundle = new Bundle();
        passwordBundle.putString("action", "auto");
        passwordBundle.putString("label", passwordItemName);
        getAnalyticsInstance().logEvent("Registration_Password_Entry_Success", passwordBundle);

        String confirmPasswordItemName = "Registration" + ":Confirm_Password";
        Bundle confirmPasswordBundle = new Bundle();
        confirmPasswordBundle.putString("action", "auto");
        confirmPasswordBundle.putString("label", confirmPasswordItemName);
        getAnalyticsInstance().logEvent("Registration_ConfirmPassword_Entered", confirmPasswordBundle);

        String medicationQuestionItemName = "Registration" + ":Medication_Question";
        Bundle medicationBundle = new Bundle();
        medicationBundle.putString("action", "auto");
        medicationBundle.putString("label", medicationQuestionItemName);
        getAnalyticsInstance().logEvent("Registration_MedicationQuestion_Entered", medicationBundle);

        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {
            String diabetesTypeItemName = "Registration" + ":Type_of_Diabetes";
            Bundle diabetesTypeBundle = new Bundle();
            diabetesTypeBundle.putString("action", "auto");
            diabetesTypeBundle.putString("label", diabetesTypeItemName);
            getAnalyticsInstance().logEvent("Registration_TypeOfDiabetes_Entered", diabetesTypeBundle);
        }

        // Reads the credentials fragment, so this must run before OnDestroy sets that field to
        // null.
        if (userCredentialsInfoFragment.IsEnableTouchIdChecked()) {
            String touchIdEnabledItemName = "Registration" + ":Touch_Id_Enabled";
            Bundle touchIdEnabledBundle = new Bundle();
            touchIdEnabledBundle.putString("action", "auto");
            touchIdEnabledBundle.putString("label", touchIdEnabledItemName);
            getAnalyticsInstance().logEvent("Registration_TouchIdEnabled_Entered", touchIdEnabledBundle);
        }
    }

    /**
     * This logs when registration is successful.
     */
    private void logSignUpView() {
        // Unlike the entry events, this one uses the action click and the plain Registration
        // label. Every caller pairs it with logCredentialEntryEvents.
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", "Registration");
        DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("Registration_SignUp_View", bundle);
    }

    /**
     * Both navigation methods only unregister the controller and finish. Whatever activity lies
     * below this one in the task then becomes visible.
     */
    @Override
    public void NavigateToWelcomeScreen() {
        RemoveView();
    }

    @Override
    public void NavigateToHomeScreen() {
        RemoveView();
    }

    @Override
    public void ShowBackButton() {
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideBackButton() {
        // Hiding uses INVISIBLE rather than GONE, so the back button keeps its space in the bar,
        // unlike the GONE the section cases use.
        navigationBar.mBackButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the picker with request code 1 so the choice comes back through onActivityResult.
     * dateTime must be a Parcelable implementation or the cast throws, and the time zone, offset
     * and limits are passed through as given.
     */
    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime dateTime, String timeZone, int timeZoneOffsetInMins, long lowerLimit, long upperLimit) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        Intent intent = new Intent(application.getApplicationContext(), DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZone);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimit);

        startActivityForResult(intent, 1);
    }

    /**
     * Each popup method carries dialogAttributes as a Parcelable extra under DialogAttributes and
     * uses its own request code, so onActivityResult can route the answer. dialogAttributes must
     * implement Parcelable.
     */
    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 2);
    }

    @Override
    public void ShowImageUploadFailureDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 9);
    }

    /**
     * Started without a result, so closing this failure popup sends nothing back to the
     * controller.
     */
    @Override
    public void ShowRegisterUserFailureDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(intent);
    }

    /**
     * Logs the completion analytics before showing the popup. With CLEAR_TOP and SINGLE_TOP, if a
     * PopUpDialog is already in the task, the activities above it are cleared and it receives this
     * intent instead of a new instance being created. The SQL check is turned off for it, and its
     * OK answer returns as request code 3.
     */
    @Override
    public void ShowRegistrationSuccessfulDialog(IDialogAttributes dialogAttributes) {
        logCredentialEntryEvents();
        logSignUpView();

        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 3);
    }

    @Override
    public void ShowRxRequiredDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 4);
    }

    @Override
    public void ShowInsuranceInfoDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 5);
    }

    @Override
    public void ShowPrimaryInsuranceInfoDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 6);
    }

    @Override
    public void ShowSecondaryInsuranceQuestionDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 7);
    }

    @Override
    public void ShowRxDrugCardQuestionDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 8);
    }

    /**
     * The overlay takes the navigation bar's place while shown. bAllowBack decides whether its
     * back arrow is visible; when false the arrow is GONE.
     */
    @Override
    public void ShowProviderInfoView(String number, boolean bAllowBack) {
        navigationBar.hideNavigationBar();
        providerInfoView.setVisibility(View.VISIBLE);
        providerInfoNumberText.setText(number);
        if (bAllowBack) {
            providerInfoBackButton.setVisibility(View.VISIBLE);
        } else {
            providerInfoBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void HideProviderInfoView() {
        navigationBar.showNavigationBar();
        providerInfoView.setVisibility(View.GONE);
    }

    /**
     * This screen stays open underneath the language screen, which receives the next launch mode
     * under the shared LAUNCH_MODE key.
     */
    @Override
    public void NavigateToLanguageSelectionView(int launchModePostLangSelection) {
        Intent intent = new Intent(getApplicationContext(), LanguageSelectionActivity.class);
        intent.putExtra(LAUNCH_MODE, launchModePostLangSelection);
        startActivity(intent);
    }

    /**
     * Logs the completion events, then opens the loading screen without animation and forwards the
     * intent token. LoadingScreenDesc is what is sent as the loading message. This activity is not
     * finished here.
     */
    @Override
    public void NavigateToLoadingScreen(String loadingMessage, String LoadingScreenDesc, int launchModePostRegistration) {
        logCredentialEntryEvents();
        logSignUpView();
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("INTENT_EXTRA_TOKEN", token);
        intent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchModePostRegistration);
        intent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", LoadingScreenDesc);
        startActivity(intent);
    }

    /**
     * Request code 10: OK leads to the controller's login callback, and any other result refocuses
     * the email field and sets OnCancelButtonClicked.
     */
    @Override
    public void ShowEmailAlreadyExistPopup(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 10);
    }

    /**
     * Unregisters and finishes before opening login. ShowLoginScreen does the same but also turns
     * off the SQL check for the login screen.
     */
    @Override
    public void NavigateToLoginView() {
        RemoveView();

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Checks the active network of any type, not only Wi-Fi. It returns true only when an active
     * network exists and reports itself connected.
     */
    @Override
    public boolean IsNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfoWifi = connectivityManager.getActiveNetworkInfo();
        if (networkInfoWifi != null && networkInfoWifi.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * apply writes the token to the default shared preferences under reset_token on a background
     * thread. Reads in the same process see the new value immediately.
     */
    @Override
    public void UpdateResetToken(String resetToken) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("reset_token", resetToken).apply();
    }

    @Override
    public void ShowLoginScreen() {
        RemoveView();

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(intent);
    }

    /**
     * Both button methods set color and enabled state together, matching the initial disabled
     * state set in initViews.
     */
    @Override
    public void EnableNextButton() {
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
        navigationBar.mRightButton.setEnabled(true);
    }

    @Override
    public void DisableNextButton() {
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
        navigationBar.mRightButton.setEnabled(false);
    }

    /**
     * The getters give the controller each fragment as its view interface. They return null once
     * OnDestroy has run.
     */
    @Override
    public IRegistrationAccessCodeView GetRegistrationAccessCodeView() {
        return accessCodeFragment;
    }

    @Override
    public IRegistrationUserCredentialsInformationView GetRegistrationEmailPasswordInformationView() {
        return userCredentialsInfoFragment;
    }

    @Override
    public IRegistrationBasicInformationView GetRegistrationBasicInformationView() {
        return basicInformationFragment;
    }

    @Override
    public IRegistrationHippaAuthorizationView GetRegistrationHippaAuthorizationView() {
        return hippaAuthorizationFragment;
    }

    @Override
    public IRegistrationAddressInformationView GetRegistrationAddressInformationView() {
        return addressInformationFragment;
    }

    @Override
    public IRegistrationProviderInformationView GetRegistrationProviderInformationView() {
        return providerInformationFragment;
    }

    @Override
    public IRegistrationInsuranceInformationView GetRegistrationPrimaryInsuranceInformationView() {
        return primaryInsuranceFragment;
    }

    @Override
    public IRegistrationInsuranceInformationView GetRegistrationSecondaryInsuranceInformationView() {
        return secondaryInsuranceFragment;
    }

    @Override
    public IRegistrationRxDrugCardView GetRegistrationRxDrugCardView() {
        return rxDrugCardFragment;
    }

    @Override
    public IRegistrationContactInformationView GetRegistrationContactInformationView() {
        return contactInformationFragment;
    }

    @Override
    public IRegistrationPregnancyDetailsView GetRegistrationPregnancyDetailsView() {
        return pregnancyDetailsFragment;
    }

    @Override
    public IRegistrationAgreementsView GetRegistrationBlueStarAgreementsView() {
        return agreementsFragment;
    }

    @Override
    public IRegistrationOTRTermsAndConditionsView GetRegistrationOTRTermsAndConditionsView() {
        return otrTermsAndConditionsFragment;
    }

    /**
     * Does not call super, so system back never closes the activity by itself; the controller
     * decides what happens. Presses are ignored once the controller is null or reports that it is
     * destroying.
     */
    @Override
    public void onBackPressed() {
        if (controller != null && !controller.IsDestroying()) {
            controller.OnBackButtonClick();
        }
    }

    /**
     * Logs the completion events and opens the loading screen with the user name, password,
     * post-login launch mode and message as extras. This activity stays open.
     */
    @Override
    public void ShowLoadingView(String userName, String password, int launchModePostLogin, String loadingScreenMessage) {
        logCredentialEntryEvents();
        logSignUpView();
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        intent.putExtra("INTENT_EXTRA_USERNAME", userName);
        intent.putExtra("INTENT_EXTRA_PASSWORD", password);
        intent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchModePostLogin);
        intent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingScreenMessage);
        startActivity(intent);
    }

    /**
     * Unregisters the controller under the key used in initController, then finishes, so the
     * application no longer holds the controller.
     */
    public void RemoveView() {
        application.removeController("RegistrationController");
        finish();
    }

    /**
     * Cleanup called from onDestroy after the completion event is logged. It returns early when
     * application is null, which happens when onCreate finished before setup. UnbindReferences
     * runs on the root layout before that field is cleared.
     */
    @Override
    public void OnDestroy() {
        if (application == null) {
            return;
        }
        if (navigationBar != null) {
            navigationBar.OnDestroy();
        }
        controller = null;
        accessCodeFragment = null;
        userCredentialsInfoFragment = null;
        basicInformationFragment = null;
        hippaAuthorizationFragment = null;
        addressInformationFragment = null;
        agreementsFragment = null;
        otrTermsAndConditionsFragment = null;
        providerInformationFragment = null;
        primaryInsuranceFragment = null;
        secondaryInsuranceFragment = null;
        rxDrugCardFragment = null;
        contactInformationFragment = null;
        mRegistrationParentScrollView = null;
        providerInfoView = null;
        providerInfoBackButton = null;
        providerInfoNumberText = null;
        providerInfoButton = null;
        ViewUtils.UnbindReferences(mainRelativeLayout);
        mainRelativeLayout = null;
        pregnancyDetailsFragment = null;
    }

    /**
     * super.onDestroy runs first, then the completion analytics, then the field cleanup. The order
     * is not constrained by data, because logTutorialComplete reads no field that OnDestroy
     * clears.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logTutorialComplete();
        OnDestroy();
    }
}
