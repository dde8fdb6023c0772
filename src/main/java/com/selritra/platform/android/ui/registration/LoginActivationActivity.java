/*
 * Drives a login-activation form as the Android view half of a presenter pairing. onCreate reads
 * the launch extras, builds a LoginActivationController around this activity and a
 * basic-information controller fetched from the application registry, and registers it by name. It
 * then inflates the layout and wires every widget so that user events go to the controller, ending
 * with OnViewLoaded. From then on the controller steers the screen through the
 * ILoginActivationView methods: it toggles visibility, builds the clickable terms label, shows
 * progress and popup dialogs, and navigates. Popup results return through onActivityResult,
 * RemoveView unregisters the controller and finishes, and onDestroy drops the view references.
 */
package com.selritra.platform.android.ui.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LoginActivationBasicInformationController;
import com.selritra.mobile.diabetes.controllers.LoginActivationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ILoginActivationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;

/**
 * One object plays three listener roles: the focus listener for the inner EditTexts, the
 * IRegistrationItemEventListener for the custom item views, and the ILoginActivationView the
 * controller calls back into.
 */
public class LoginActivationActivity extends DsmActivity
    implements View.OnFocusChangeListener, ILoginActivationView, IRegistrationItemEventListener {
  /**
   * Intent extra keys read by initController; a caller must use these exact names, and an absent
   * extra falls back to 0, false or null.
   */
  public static final String LAUNCH_MODE = "LAUNCH_MODE";
  public static final String BOOL_EXTRA_MEMBER_ID_REQUIRED = "BOOL_EXTRA_MEMBER_ID_REQUIRED";
  public static final String BOOL_EXTRA_PHONE_NO_REQUIRED = "BOOL_EXTRA_PHONE_NO_REQUIRED";
  public static final String STRING_EXTRA_PHONE_NUMBER = "STRING_EXTRA_PHONE_NUMBER";

    /**
     * Created in initController and set to null in OnDestroy; onBackPressed checks for null
     * because of that window.
     */
    private LoginActivationController controller;

    private NavigationBar navigationBar;

    private RegistrationItemView emailView;

    private RegistrationItemView passwordView;

    private RegistrationItemView rePasswordView;

    private RegistrationItemView memberIdView;

    private RegistrationItemView phoneNoView;

    private RegistrationItemView doYouTakeMedsView;
    private RegistrationItemView diabetesTypeView;

    private RelativeLayout medsOptionsLayout;

    private CheckBox pillsCheckBox;

    private CheckBox longActingInsulinCheckBox;

    private CheckBox insulinWithMealCheckBox;

    private CheckBox termsCheckBox;

    private TextView passwordHintLabel;

    private TextView medsErrorLabel;

    private TextView termsOfUsesLabel;

    private TextView termsOfUsesError;

    private SwitchCompat touchIdSwitch;

    private RelativeLayout touchIdLayout;
    private Button okButton;
    private RelativeLayout marketingEmailsCheckLayout;
    private CheckBox updatesDeclarationCheckBox;
    /**
     * Looked up from the layout by id rather than added in code; ShowMarketingUpdatesView and
     * HideMarketingUpdatesView dereference its view, so the layout must contain this fragment.
     */
    private RegistrationOTRTermsAndConditionsFragment termsAndConditionsFragment;
    private TextView headerLabel;
    private ScrollView scrollView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the inherited flag is set, the activity closes before any controller or widget exists;
    // OnDestroy and onBackPressed cope with the null fields this leaves.
    if (mIsSqlEnvironmentLost) {
      finish();
      return;
    }
    // The controller must exist before initViews, because the listeners wired there and the final
    // OnViewLoaded call all dereference it.
    initController();
    initViews();
  }

  /**
   * Gathers the launch options, then hands them to a new controller together with the shared
   * basic-information controller. The registry returns a general object that is cast here, so a
   * different type stored under that name would fail with ClassCastException. Registration under
   * "LoginActivationController" pairs with the removal of the same key in RemoveView.
   */
  private void initController() {
    Intent intent = getIntent();
    boolean memberIdRequired = intent.getBooleanExtra(BOOL_EXTRA_MEMBER_ID_REQUIRED, false);
    boolean phoneNumberRequired = intent.getBooleanExtra(BOOL_EXTRA_PHONE_NO_REQUIRED, false);
    String phoneNumber = intent.getStringExtra(STRING_EXTRA_PHONE_NUMBER);
    int launchMode = intent.getIntExtra(LAUNCH_MODE, 0);
    LoginActivationBasicInformationController registrationBasicInformationController =
        (LoginActivationBasicInformationController)
            mDsmApplication.getController("LoginActivationBasicInformationController");
    controller =
        new LoginActivationController(
            this,
            memberIdRequired,
            phoneNumberRequired,
            phoneNumber,
            launchMode,
            registrationBasicInformationController);
    mDsmApplication.registerController("LoginActivationController", controller);
  }

  /**
   * setContentView has to run first, or every findViewById below returns null. Each item view gets
   * its label, this activity as event listener and, for text items, this activity as focus
   * listener on its inner EditText, which onFocusChange later casts and reads by tag.
   */
  private void initViews() {
    setContentView(R.layout.activity_login_activation);
    navigationBar = findViewById(R.id.global_app_header);
    navigationBar.mBackButton.setVisibility(View.VISIBLE);
    // The toolbar back arrow is routed into onBackPressed, so it and the system back key share the
    // same controller cancel path.
    navigationBar.mBackButton.setOnClickListener(this::onBackClick);
    scrollView = findViewById(R.id.content_login_activation_parent_layout);
    emailView = findViewById(R.id.content_login_activation_email_view);
    emailView.SetLabel(getString(R.string.registrationbasicinformation_label_EMAIL));
    emailView.SetValidationId(11, 3);
    emailView.SetEventListener(this);
    emailView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
    passwordView = findViewById(R.id.content_login_activation_password_view);
    passwordView.SetLabel(
        getString(R.string.forgotpassword_reset_password_NEW_PASSWORD_LABEL));
    passwordView.mPasswordVisibilityIcon.setVisibility(View.VISIBLE);
    passwordView.SetEventListener(this);
    passwordView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
    rePasswordView = findViewById(R.id.content_login_activation_re_password_view);
      rePasswordView.SetLabel(
            getString(R.string.forgotpassword_reset_password_RETYPE_PASSWORD_LABEL));
      rePasswordView.mPasswordVisibilityIcon.setVisibility(View.VISIBLE);
      rePasswordView.SetEventListener(this);
      // Only the reference is taken here; the label, option list and listener for this view are
      // set later, when the controller calls CreateDiabetesTypeView.
      diabetesTypeView = findViewById(R.id.login_activation_itemview_for_diabetes_type);
      rePasswordView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
    memberIdView = findViewById(R.id.content_login_activation_member_id_view);
    memberIdView.SetLabel(getString(R.string.registrationbasicinformation_label_MEMBER_ID));
    memberIdView.SetEventListener(this);
    memberIdView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
    phoneNoView = findViewById(R.id.content_login_activation_phone_no_view);
    phoneNoView.SetLabel(
        getString(R.string.registrationbasicinformation_label_MOBILE_PHONE));
    phoneNoView.SetEventListener(this);
    phoneNoView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
    doYouTakeMedsView = findViewById(R.id.content_login_activation_do_you_take_meds_view);
    doYouTakeMedsView.SetLabel(
        getString(R.string.registrationbasicinformation_label_ISMEDTAKEN));
    doYouTakeMedsView.SetEventListener(this);
    passwordHintLabel = findViewById(R.id.content_login_activation_password_hint_label);
    medsOptionsLayout = findViewById(R.id.content_login_activation_do_you_take_meds_options_layout);
    pillsCheckBox = findViewById(R.id.content_login_activation_do_you_take_meds_options_pills_checkbox);
    // The three medication boxes report only their new state, so the controller tells the options
    // apart by which method is called rather than by the button argument.
    pillsCheckBox.setOnCheckedChangeListener(this::onPillsOptionChanged);
    longActingInsulinCheckBox =
        findViewById(R.id.content_login_activation_do_you_take_meds_options_long_acting_insulin_checkbox);
    longActingInsulinCheckBox.setOnCheckedChangeListener(this::onLongActingInsulinChanged);
    insulinWithMealCheckBox =
        findViewById(R.id.content_login_activation_do_you_take_meds_options_insulin_with_meal_checkbox);
    insulinWithMealCheckBox.setOnCheckedChangeListener(this::onInsulinWithMealChanged);
    medsErrorLabel = findViewById(R.id.content_login_activation_do_you_take_meds_options_error);
    termsCheckBox = findViewById(R.id.content_login_activation_terms_of_uses_checkbox);
    termsCheckBox.setOnCheckedChangeListener(this::onTermsCheckedChanged);
    termsOfUsesLabel = findViewById(R.id.content_login_activation_terms_of_uses_label);
    termsOfUsesError = findViewById(R.id.content_login_activation_terms_of_uses_error);
    termsOfUsesError.setText(
        getStringFromResource(getString(
            R.string.registrationagreements_message_TERMS_AND_CONDITIONS_ERROR_INVALID)));
    touchIdLayout = findViewById(R.id.content_login_activation_touch_id_layout);
    touchIdSwitch = findViewById(R.id.content_login_activation_touch_id_switch);
    okButton = findViewById(R.id.content_login_activation_ok_button);
    okButton.setOnClickListener(this::onOkButtonClick);
    marketingEmailsCheckLayout = findViewById(R.id.otr_marketing_emails_check_layout);
    updatesDeclarationCheckBox = findViewById(R.id.checkbox_for_updates_declaration);
    // The new checked state is ignored and the controller is only told that a click happened.
    // setChecked from SetMarketingConsentCheckBoxStatus also fires this listener whenever the
    // state really changes, so the controller hears about its own updates too.
    updatesDeclarationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            controller.OnMarketingConsentCheckBoxClicked();

        }
    });
    termsAndConditionsFragment =
        (RegistrationOTRTermsAndConditionsFragment)
            getSupportFragmentManager().findFragmentById(R.id.fragment_for_marketing_consent_text);
    headerLabel = findViewById(R.id.content_login_activation_header_label);
    // Called last, so that any view method the controller invokes in response finds every field
    // already bound.
    controller.OnViewLoaded();
  }

  private void onBackClick(View view) {
        onBackPressed();
  }

  /**
   * The handlers from here down to onOkButtonClick are thin adapters that turn widget callbacks
   * into controller calls with only the data the controller needs.
   */
  private void onPillsOptionChanged(CompoundButton buttonView, boolean isChecked) {
    controller.OnPillsOptionSelect(isChecked);
  }

  private void onLongActingInsulinChanged(CompoundButton buttonView, boolean isChecked) {
    controller.OnLAInsulinOptionSelect(isChecked);
  }

  private void onInsulinWithMealChanged(CompoundButton buttonView, boolean isChecked) {
    controller.OnInsulinWithMealsOptionSelect(isChecked);
  }

  private void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    controller.OnTermsAndServicesOptionSelect(isChecked);
  }

  private void onOkButtonClick(View view) {
        controller.OnOKButtonClick();
  }

  //////////////   ILoginActivationView
  ///////////////////////////////////////////////////
  @Override
  public IRegistrationItemView GetEnterPasswordView() {
      // The getters hand out the same item views bound in initViews; before initViews or after
      // OnDestroy they return null.
      return passwordView;
  }

  @Override
  public IRegistrationItemView GetReEnterPasswordView() {
      return rePasswordView;
  }

  @Override
  public IRegistrationItemView GetMemberIdView() {
    return memberIdView;
  }

  @Override
  public IRegistrationItemView GetPhoneNumberView() {
    return phoneNoView;
  }

  @Override
  public IRegistrationItemView GetEmailView() {
    return emailView;
  }

  @Override
  public IRegistrationItemView GetDoYouTakeMedicationView() {
    return doYouTakeMedsView;
  }

  @Override
  public IRegistrationItemView GetDiabetesTypeView() {
      return diabetesTypeView;
  }

  @Override
  public void ShowTermsAndServicesLabel(
      String termsOfUsesString,
      int colorStartIndex,
      int colorEndIndex,
      int termsOfUsesColorStartIndex,
      int termsOfUsesColorEndIndex,
      int privacyPolicyColorStartIndex,
      int privacyPolicyColorEndIndex) {
    // Without LinkMovementMethod the TextView would not dispatch touches to the ClickableSpans
    // below, and the links would do nothing.
    termsOfUsesLabel.setMovementMethod(LinkMovementMethod.getInstance());
    SpannableStringBuilder spanString = new SpannableStringBuilder(termsOfUsesString);
    // Overriding updateDrawState replaces the default link styling, which would underline the text
    // and apply the link colour; here only the underline is turned off, and the colour comes from
    // the ForegroundColorSpans.
    ClickableSpan patientAuthSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            controller.OnPatientAuthorizationLinkClick();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
    ClickableSpan termAndUsesSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            controller.OnTermsOfUsesLinkClick();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
    ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            controller.OnPrivacyPolicyLinkClick();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
    // Three separate instances are needed because attaching a span object that is already on the
    // text moves it rather than duplicating it, so one shared colour span would end up only on the
    // last range.
    ForegroundColorSpan spanColor1 =
        new ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.global_default_text_active_color));
    ForegroundColorSpan spanColor2 =
        new ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.global_default_text_active_color));
    ForegroundColorSpan spanColor3 =
        new ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.global_default_text_active_color));
    // The patient-authorization link is styled only when both of its indices are present, which
    // lets the same label work without that clause.
    if (colorStartIndex != -1 && colorEndIndex != -1) {
      spanString.setSpan(new StyleSpan(Typeface.BOLD), colorStartIndex, colorEndIndex, 0);
      spanString.setSpan(patientAuthSpan, colorStartIndex, colorEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The inclusive and exclusive flags only differ for text later inserted at a range edge,
      // which this method never does.
      spanString.setSpan(spanColor1, colorStartIndex, colorEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    spanString.setSpan(new StyleSpan(Typeface.BOLD), termsOfUsesColorStartIndex,
        termsOfUsesColorEndIndex, 0);
    spanString.setSpan(termAndUsesSpan, termsOfUsesColorStartIndex, termsOfUsesColorEndIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanString.setSpan(spanColor2, termsOfUsesColorStartIndex, termsOfUsesColorEndIndex,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spanString.setSpan(new StyleSpan(Typeface.BOLD), privacyPolicyColorStartIndex,
        privacyPolicyColorEndIndex, 0);
    spanString.setSpan(privacyPolicySpan, privacyPolicyColorStartIndex, privacyPolicyColorEndIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanString.setSpan(spanColor3, privacyPolicyColorStartIndex, privacyPolicyColorEndIndex,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    termsOfUsesLabel.setText(spanString);
  }

  @Override
  public void SetPasswordHintViewVisibility(boolean visibility) {
    // The visibility setters below use GONE rather than INVISIBLE, so a hidden widget also gives
    // up its space and the items under it move up.
    passwordHintLabel.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  @Override
  public void SetMemberIdViewVisibility(boolean visibility) {
    memberIdView.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  @Override
  public void SetDoYouTakeMedicationViewVisibility(boolean visibility) {
    doYouTakeMedsView.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  @Override
  public void SetMedicationQuestionOptionViewVisibility(boolean visibility) {
    medsOptionsLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    // Unchecking fires the box listeners for any box that was checked, so the controller receives
    // a false selection for each one instead of keeping options the user can no longer see.
    if (!visibility) {// Clear off the check boxes
      pillsCheckBox.setChecked(false);
      longActingInsulinCheckBox.setChecked(false);
      insulinWithMealCheckBox.setChecked(false);
    }
  }

  @Override
  public void SetMedicationQuestionErrorViewVisibility(boolean visibility) {
    medsErrorLabel.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  @Override
  public void SetTermsAndServiceErrorViewVisibility(boolean visibility) {
    termsOfUsesError.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  @Override
  public void SetProgressBarVisibility(boolean visibility, String progressBarText) {
    if (visibility) {
      createProgressDialog(progressBarText);
    } else {
      dismissProgressDialog();
    }
  }

  @Override
  public boolean IsTouchIdCompatibleWithDevice() {
    // All three checks must pass, and && stops at the first failure; a device with a sensor but no
    // enrolled fingerprints returns false without the permission ever being checked.
    return isHardwareSupported() && isFingerprintAvailable() && isPermissionGranted();
  }

  /**
   * Each helper obtains its own FingerprintManagerCompat and can be called on its own;
   * IsTouchIdCompatibleWithDevice combines them.
   */
  public boolean isHardwareSupported() {
    FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
    return fingerprintManager.isHardwareDetected();
  }

  public boolean isFingerprintAvailable() {
    FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(this);
    return fingerprintManagerCompat.hasEnrolledFingerprints();
  }

  public boolean isPermissionGranted() {
    int fingerPrintPermission =
        ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT);
      // USE_FINGERPRINT is compared against PERMISSION_GRANTED, so a denied result gives false.
      return fingerPrintPermission == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public boolean IsTouchIdEnabled() {
    // Reads the switch whether or not its layout is visible, so a hidden switch still reports its
    // current state.
    return touchIdSwitch.isChecked();
  }

  @Override
  public void SetTouchIdViewVisibility(boolean visibility) {
    touchIdLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  @Override
  public void SetOKButtonEnabled(boolean enabled) {
    // The selected state tracks the enabled state, and the text colour is swapped explicitly, so
    // the button's look follows enabled and disabled together.
    okButton.setEnabled(enabled);
    okButton.setSelected(enabled);
    int colorId =
        enabled
            ? R.color.global_active_filled_button_text_color
            : R.color.global_inactive_button_text_color;
    okButton.setTextColor(ContextCompat.getColor(this, colorId));
  }

  private void scrollToMemberIdView() {
    // getTop is measured from the member id view's own parent, and smoothScrollTo animates to that
    // offset.
    scrollView.smoothScrollTo(0, memberIdView.getTop());
  }

  @Override
  public void SetFocusToMemberIdView() {
    // Posting the scroll defers it until the pending layout pass, so getTop reflects the view's
    // position even if it was just made visible; the focus request runs at once.
    scrollView.post(this::scrollToMemberIdView);
    memberIdView.mRegistrationItemTextTypeEditText.requestFocus();
  }

  @Override
  public void OpenBrowser(String url) {
    // An implicit ACTION_VIEW intent leaves the choice of app to the system; if no app can handle
    // the URL, startActivity throws ActivityNotFoundException.
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  @Override
  public void NavigateToLoginView() {
      // The controller is unregistered and this screen finished before the login screen is
      // started; finish only schedules the close, so the startActivity call below still runs.
      RemoveView();
      Intent intent = new Intent();
      intent.setClass(this, LoginActivity.class);
      startActivity(intent);
  }

    @Override
    public void NavigateToPreviousView() {
        RemoveView();
    }

  @Override
  public void NavigateToLoadingView(
      String userName, String password, int launchMode, String loadingMessage) {
      // Closes the activity the application records as the previous one, then starts the loading
      // screen with the credentials, launch mode and message under the extra keys it reads. This
      // activity itself stays open here.
      mDsmApplication.getPreviousActivity().finish();
      Intent intentLoadingActivity = new Intent();
      intentLoadingActivity.setClass(this, LoadingActivity.class);
      intentLoadingActivity.putExtra("INTENT_EXTRA_USERNAME", userName);
      intentLoadingActivity.putExtra("INTENT_EXTRA_PASSWORD",
          password);
      intentLoadingActivity.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE",
              launchMode);
      intentLoadingActivity.putExtra(
          "INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);

      startActivity(intentLoadingActivity);
  }

  @Override
  public void ShowPopupDialog(IDialogAttributes attr, int requestCode) {
      Intent intent = new Intent();
      intent.setClass(LoginActivationActivity.this, PopUpDialog.class);
      intent.putExtra("DialogAttributes", (Parcelable) attr);
      startActivityForResult(intent, requestCode);
  }

  @Override
  public String GetTempResetPasswordToken() {
      // Reads the token from the default shared preferences; null means none is stored.
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
      return preferences.getString("reset_token", null);
  }

  @Override
  public void ClearTempResetPasswordToken() {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
      // apply updates the in-memory preferences at once and writes to disk in the background, so a
      // read right after already sees the key gone.
      preferences.edit().remove("reset_token").apply();
  }

    @Override
    public void ShowMarketingUpDatesCheckBoxView() {
        marketingEmailsCheckLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the form for the consent fragment and reuses the navigation bar as the consent
     * toolbar: the right button agrees, the left action cancels, and the back arrow and separator
     * are hidden. HideMarketingUpdatesView undoes each of these changes.
     */
    @Override
    public void ShowMarketingUpdatesView() {
        termsAndConditionsFragment.getView().setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setTextColor(getResources()
            .getColor(R.color.global_navigation_bar_right_button_color));
        navigationBar.mRightButton.setText(R.string.registration_agreements_view_navigation_bar_right_button_text);
        navigationBar.mRightButton.setEnabled(true);
        navigationBar.mLeftAction.setVisibility(View.VISIBLE);
        navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
        navigationBar.mGnbTitle.setVisibility(View.VISIBLE);
        navigationBar.mGnbTitle.setText(R.string.registration_optIn_screen_title);
        // setOnClickListener replaces any earlier listener, so showing the view repeatedly does
        // not stack callbacks.
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnMarketingConsentViewIAgreeButtonClick();
            }
        });
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnMarketingConsentViewCancelButtonClick();
            }
        });
        navigationBar.mBackButton.setVisibility(View.GONE);
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
    }

    @Override
    public void HideMarketingUpdatesView() {
        // The fragment view becomes INVISIBLE rather than GONE, so it keeps its layout space while
        // the form scroll view is shown again.
        termsAndConditionsFragment.getView().setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setVisibility(View.GONE);
        navigationBar.mLeftAction.setVisibility(View.GONE);
        navigationBar.mGnbTitle.setVisibility(View.GONE);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetMarketingConsentCheckBoxStatus(boolean isChecked) {
        updatesDeclarationCheckBox.setChecked(isChecked);
    }

    @Override
    public void ShowDiabetesTypeSelectionView() {
        diabetesTypeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideDiabetesTypeSelectionView() {
        diabetesTypeView.setVisibility(View.GONE);
    }

    @Override
    public void ShowDoYouTakeMedicationsView() {
        doYouTakeMedsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideDoYouTakeMedicationsView() {
        doYouTakeMedsView.setVisibility(View.GONE);
    }

    @Override
    public IRegistrationItemView CreateDiabetesTypeView(String label,
                                                        int diabetesTypeId,
                                                        IStringList diabetesTypeOptions,
                                                        int selectedDiabetesTypeOptionId) {
        // Reconfigures and returns the view bound in initViews rather than making a new one, so
        // repeated calls overwrite the earlier label, selection and option list.
        diabetesTypeView.SetEventListener(LoginActivationActivity.this);
        diabetesTypeView.SetLabel(label);
        diabetesTypeView.SetValidationId(selectedDiabetesTypeOptionId, diabetesTypeId);
        diabetesTypeView.SetValueList(diabetesTypeId, diabetesTypeOptions);
        return diabetesTypeView;
    }

    @Override
    public IRegistrationItemView CreateDoYouTakeMedsItemView(String label,
                                                             int medicationOptionsId,
                                                             IStringList medicationOptions,
                                                             int selectedOptionId) {
        doYouTakeMedsView.SetEventListener(LoginActivationActivity.this);
        doYouTakeMedsView.SetLabel(label);
        doYouTakeMedsView.SetValidationId(selectedOptionId, medicationOptionsId);
        doYouTakeMedsView.SetValueList(medicationOptionsId, medicationOptions);
        return doYouTakeMedsView;
    }

    @Override
    public void ShowDiabetesTypeInfoView(IDialogAttributes attr) {
        // Started without a request code, so unlike ShowPopupDialog no result ever reaches
        // onActivityResult.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attr);
        startActivity(intent);
    }

    @Override
    public void RefreshScreen() {

    }

    @Override
    public void SetHeaderText(String headerText) {
        headerLabel.setText(headerText);
    }

    @Override
    public void HideMailidView() {
        emailView.setVisibility(View.GONE);
    }

    @Override
    public void OnSwitchButtonClick(int switchOptionId, boolean state) {
        // Forwarded unchanged; the controller interprets the option id and its new state.
        controller.OnRegistrationItemSwitchButtonClick(switchOptionId, state);
    }

    /////// IRegistrationItemEventListener
  /////////////////////////////////////////////
  @Override
  public void OnRegistrationItemEditStart(int itemId) {
      controller.OnRegistrationItemEditStart(itemId);
  }

  @Override
  public void OnRegistrationItemEditCompleted(String valueString, int itemId) {
    // The listener supplies the value first, while the controller takes the item id first, so the
    // arguments are swapped here.
    controller.OnRegistrationItemEditComplete(itemId,valueString);
  }

  @Override
  public void OnErrorIconClick(int itemId) {
  }

  @Override
  public void OnCalendarIconClick() {
  }

  @Override
  public void OnInfoIconClick(int itemId) {
      // The item id is dropped, so every info icon triggers the same controller action.
      controller.OnInfoButtonClick();
  }

  @Override
  public void OnRadioButtonClicked(int itemId, int descriptionId) {
  }

  @Override
  public void OnSpinnerItemSelected(int itemId, int descriptionId) {
  }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int diabetesTypeDescriptionId, int count) {
        controller.OnDiabetesTypeSwitchItemClicked(diabetesTypeDescriptionId,count);
    }

    /// OnFocusChangeListener implementation
  // /////////////////////////////////////////
  @Override
  public void onFocusChange(View fieldId, boolean isFocused) {
    if (isFocused) {
      controller.OnRegistrationItemEditStart((int) fieldId.getTag());
    } else {
      controller.OnRegistrationItemEditComplete(
          (int) fieldId.getTag(), ((EditText) fieldId).getText().toString());
    }
  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request codes used with ShowPopupDialog are routed, and RESULT_OK counts as the
        // positive button while any other result, including a cancelled dialog, counts as
        // negative.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                controller.OnPopupDialogPositiveButtonClick(requestCode);
            } else {
                controller.OnPopupDialogNegativeButtonClick(requestCode);
            }
        }
    }

    public void RemoveView() {
        // Unregistering before finishing means registry lookups by this name stop finding the
        // controller once the screen starts closing.
        mDsmApplication.removeController("LoginActivationController");
        finish();
    }

  @Override
  public void onBackPressed() {
      // While a live controller is not already shutting down, back is treated as cancel and the
      // controller decides whether to leave, for instance through NavigateToPreviousView. After
      // OnDestroy clears the controller, the default back behaviour applies.
      if(controller != null && !controller.IsDestroying()) {
          controller.OnCancelButtonClick();
      } else {
          super.onBackPressed();
      }
  }

  @Override
  public Presenter GetPresenter() {
    return controller;
  }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The framework teardown runs first, then the view-interface cleanup that releases references.
    OnDestroy();
  }

  @Override
  public void OnDestroy() {
    // Without the application object, the method returns at once and no reference is released.
    if (null == mDsmApplication) {
      return;
    }
    if (navigationBar != null) {
      // The navigation bar gets its own teardown call before its reference is dropped.
      navigationBar.OnDestroy();
    }
    controller = null;
    navigationBar = null;
    scrollView = null;
    emailView = null;
    passwordView = null;
    rePasswordView = null;
    memberIdView = null;
    phoneNoView = null;
    doYouTakeMedsView = null;
    medsOptionsLayout = null;
    pillsCheckBox = null;
    longActingInsulinCheckBox = null;
    insulinWithMealCheckBox = null;
    termsCheckBox = null;
    passwordHintLabel = null;
    medsErrorLabel = null;
    termsOfUsesLabel = null;
    termsOfUsesError = null;
    diabetesTypeView = null;
    okButton = null;
    headerLabel = null;
  }
}
