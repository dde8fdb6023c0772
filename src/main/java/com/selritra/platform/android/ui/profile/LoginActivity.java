/*
 * Drives the login screen: it shows username and password fields plus sign-up, FAQ,
 * forgot-credential and Google links, and passes each user action to a LoginController, which
 * calls back through the ILoginView methods to fill labels, toggle the login button and open other
 * screens. The controller is built in onCreate before the views and registered with the
 * application under the "LoginController" key; the methods that leave for the loading or welcome
 * screen remove it again. Results of the browser login come back as URI query parameters through
 * onCreate or onNewIntent. Pop-up dialogs are separate activities whose results return through
 * onActivityResult, matched by request code.
 */
package com.selritra.platform.android.ui.profile;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LoginController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ILoginView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.WelcomeActivity;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.registration.ForgotUsernamePasswordActivity;
import com.selritra.platform.android.ui.registration.OTRForgotPasswordActivity;
import com.selritra.platform.android.ui.registration.RegistrationActivity;
import com.selritra.platform.android.ui.settings.FingerprintHandler;
import com.selritra.platform.android.util.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are assigned in initViews and cleared in OnDestroy, so any callback that runs after
 * destruction must cope with null references, as onBackPressed does for the controller.
 */
public class LoginActivity extends DsmActivity implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, ILoginView {

    public static final String INTENT_EXTRA_TOKEN = "INTENT_EXTRA_TOKEN";
    public static final String INTENT_EXTRA_FIRST_NAME = "INTENT_EXTRA_FIRST_NAME";
    public static final String INTENT_EXTRA_LAST_NAME = "INTENT_EXTRA_LAST_NAME";
    public static final String INTENT_EXTRA_DOB = "INTENT_EXTRA_DOB";
    public static final String INTENT_EXTRA_GENDER = "INTENT_EXTRA_GENDER";
    public static final String INTENT_EXTRA_EMAIL = "INTENT_EXTRA_EMAIL";
    public static final String INTENT_EXTRA_USERNAME = "INTENT_EXTRA_USERNAME";
    public static final String INTENT_EXTRA_PASSWORD = "INTENT_EXTRA_PASSWORD";
    public static final String INTENT_EXTERNAL_SOURCE_ID = "INTENT_EXTERNAL_SOURCE_ID";
    public static final String INTENT_EXTRA_LOGGEDIN_WITH_GOOGLE = "INTENT_EXTRA_LOGGEDIN_WITH_GOOGLE";

    /**
     * Request code for the registration pop-up; onActivityResult matches it alongside the plain
     * codes 1 and 2 used for the invalid-username and invalid-password dialogs, so it must stay
     * distinct from both.
     */
    public static final int REGISTER_CONFIRMATION = 4097;
    public static final String INTENT_EXTRA_REDIRECT_URL = "INTENT_EXTRA_REDIRECT_URL";

    private LoginController loginController;

    private View loginContainer;

    private RelativeLayout slideViewGroup;
    private FrameLayout loginViewFrame;
    private ImageView logoView;
    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private CustomTextInputEditText usernameInput;
    private CustomTextInputEditText passwordInput;
    private Button loginButton;
    private TextView forgotCredentialsLabel;
    private TextView faqLabel;
    private TextView signUpLabel;
    private TextView copyrightLabel;

    private LinearLayout appleLoginLayout;
    private TextView appleLoginButton;
    private LinearLayout googleLoginLayout;
    private TextView googleLoginButton;

    private RelativeLayout touchIdLayout;
    private SwitchCompat touchIdSwitch;
    /**
     * True while the password is drawn as plain text; the eye icon's click handler flips it and
     * chooses the icon and transformation from its current value.
     */
    private boolean passwordVisible;
    /**
     * Set when the username field holds at least one character; LoginFieldWatcher enables the
     * login button only when both fill flags are true.
     */
    private boolean usernameFilled;
    /**
     * Counterpart of usernameFilled for the password field; initViews also sets it directly when a
     * password arrives in the launch intent.
     */
    private boolean passwordFilled;

    /**
     * Assigned on every call to checkTouchIdAvailable rather than once at creation.
     */
    private FingerprintManager fingerprintManager;
    private FingerprintHandler fingerprintHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited flag reports a lost SQL environment, the activity closes before any
        // controller or view exists, so no later code here may assume those fields are set on this
        // path.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller must exist before initViews, which calls OnViewLoaded and lets the
        // controller call back into the Set methods.
        initController();
        initViews();
        // Intent data is handled only on a fresh start, so a recreated activity does not report
        // the same login result to the controller a second time.
        if (savedInstanceState == null) {
            handleIntentData(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new one rather than
        // the one that first launched the activity.
        setIntent(intent);
        handleIntentData(intent);
    }

    /**
     * Reads the result of an external login from the intent's URI. An "error" parameter wins over
     * "registered" when both are present; a URI with neither, or no URI, does nothing. Absent
     * values among islinked, ttk and user arrive as null, since Uri.getQueryParameter returns null
     * for a missing key.
     */
    private void handleIntentData(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            Set<String> queryParameterNames = data.getQueryParameterNames();
            if (queryParameterNames.contains("error")) {
                loginController.OnLoginFailure();
            } else if (queryParameterNames.contains("registered")) {
                loginController.OnLoginSuccessFull(data.getQueryParameter("registered"), data.getQueryParameter("islinked")
                        , data.getQueryParameter("ttk"), data.getQueryParameter("user"));
            }
        }
    }

    private void initController() {
        // The launch mode defaults to 1 when the launching intent carries no such extra.
        int launchMode = getIntent().getIntExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", 1);
        loginController = new LoginController(this, launchMode);
        // The same key is used by ShowLoadingView and ShowWelcomeView to remove this controller
        // before the activity finishes.
        mDsmApplication.registerController("LoginController", loginController);
    }

    private void initViews() {

        setContentView(R.layout.activity_login);
        passwordVisible = false;
        loginContainer = findViewById(R.id.login_relativelayout_for_itself);
        loginViewFrame = findViewById(R.id.framelayout_for_loginview);

        // Application type 3 gets a drawable background on the login frame; every other type
        // instead gets a light status bar with the navigation bar colour.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            loginViewFrame.setBackground(getResources().getDrawable(R.drawable.login_view_background));
        } else {

            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_navigation_bar_background_color));
        }
        slideViewGroup = findViewById(R.id.login_view_slide_viewgroup);
        TextView mBackButtonLabel = findViewById(R.id.navigationbar_button_for_backbutton);
        mBackButtonLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.onBackPressed();
            }
        });

        logoView = findViewById(R.id.login_view_logo);
        faqLabel = findViewById(R.id.login_textview_for_FAQ);
        faqLabel.setOnClickListener(this);
        signUpLabel = findViewById(R.id.login_view_signup_label);
        usernameLayout = findViewById(R.id.login_username_layout);
        // Both inputs share one view id inside their own TextInputLayout, so each is looked up
        // within its layout rather than through the activity, which would return whichever match
        // it finds first.
        usernameInput = usernameLayout.findViewById(R.id.login_item_edittext_for_textfield);

        String savedUserName = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
        // The text is set before the text watcher is attached further down, so the watcher does
        // not fire for it; that is why the fill flag is set here by hand.
        if (savedUserName != null) {
            usernameInput.setText(savedUserName);
            usernameFilled = true;
        }
        usernameInput.setOnEditorActionListener(this);
        usernameInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        UIUtils.HideCopyPasteOption(usernameInput);
        usernameInput.setLongClickable(false);
        usernameInput.setTextIsSelectable(false);

        // Only application type 2 caps the username at 75 characters; other types have no length
        // filter.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(75);
            usernameInput.setFilters(inputFilters);
        }

        passwordLayout = findViewById(R.id.login_password_layout);
        passwordInput = passwordLayout.findViewById(R.id.login_item_edittext_for_textfield);
        passwordInput.setLongClickable(false);
        String passwordText = getIntent().getStringExtra(INTENT_EXTRA_PASSWORD);
        if (passwordText != null) {
            passwordInput.setText(passwordText);
            passwordFilled = true;
        }
        passwordInput.setOnEditorActionListener(this);
        // The input type is set together with a password transformation so the characters start
        // masked and the keyboard offers no suggestions.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The tags 1 and 2 identify the fields both to LoginFieldWatcher's switch and to the
        // controller through notifyEditComplete, so their values must match what OnEditComplete
        // expects.
        usernameInput.setTag(1);
        passwordInput.setTag(2);
        usernameInput.addTextChangedListener(new LoginFieldWatcher(usernameInput));
        passwordInput.addTextChangedListener(new LoginFieldWatcher(passwordInput));
        usernameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);

        forgotCredentialsLabel = findViewById(R.id.login_view_textView_for_forgot_username_and_password);
        loginButton = findViewById(R.id.welcome_and_login_button_for_login);
        ImageView visibilityIcon = findViewById(R.id.password_visibility);
        visibilityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hiding, both the transformation and the input type are reset; when showing,
                // only the transformation changes. Moving the selection to the end keeps the
                // cursor after the last character, since swapping the transformation resets it.
                if (passwordVisible) {
                    Drawable hideImage = getResources().getDrawable(R.drawable.hide_password_icon);
                    visibilityIcon.setImageDrawable(hideImage);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.length());
                    passwordVisible = false;
                } else {
                    Drawable showImage = getResources().getDrawable(R.drawable.show_password_icon);
                    visibilityIcon.setImageDrawable(showImage);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.length());
                    passwordVisible = true;
                }
            }
        });

        loginButton.setOnClickListener(this);
        // The button starts non-clickable; EnableLoginButton and DisableLoginButton switch it as
        // the fields fill and empty, so taps only reach onClick when both fields have text.
        loginButton.setClickable(false);

        appleLoginLayout = findViewById(R.id.login_with_apple_layout_itself);
        appleLoginButton = findViewById(R.id.welcome_button_for_apple_login);

        googleLoginLayout = findViewById(R.id.login_with_google_layout_itself);
        googleLoginButton = findViewById(R.id.welcome_button_for_google_login);
        googleLoginLayout.setOnClickListener(this);

        touchIdLayout = findViewById(R.id.login_view_touch_id_layout);
        touchIdSwitch = findViewById(R.id.enable_touch_id_switch);
        copyrightLabel = findViewById(R.id.login_textview_for_copyright_content);

        // Both extras must be present for the button to start enabled; a username alone leaves it
        // disabled until the password is typed.
        if (savedUserName != null && passwordText != null) {
            EnableLoginButton();
        }
        // Called only after every view reference is assigned, because the controller responds by
        // calling Set methods that use those views.
        loginController.OnViewLoaded();
        String redirectUrl = getIntent().getStringExtra(INTENT_EXTRA_REDIRECT_URL);
        if (redirectUrl != null) {
            // The extra is removed before the link is opened so that code reading this intent
            // again later will not open the same address a second time.
            getIntent().removeExtra(INTENT_EXTRA_REDIRECT_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }

    }

    @Override
    public void SetHeaderLogo() {
        logoView.setImageResource(R.drawable.logo_bluestar);
    }

    @Override
    public void SetUserNameLabel(String text) {
        usernameLayout.setHint(text);
    }

    @Override
    public void SetPasswordLabel(String text) {
        passwordLayout.setHint(text);
    }

    @Override
    public void AuthenticateWithAppleAccount() {
    }

    /**
     * The four positions are character offsets into text, with the end offsets exclusive. For
     * "Forgot Username or Password", username 7 to 15 and password 19 to 27 make each word bold,
     * coloured and separately clickable. Offsets outside the text, or a start after its end, make
     * setSpan throw IndexOutOfBoundsException.
     */
    @Override
    public void SetForgotUsernamePassword(String text, int UserNameStartPos, int UserNameEndPos, int PasswordStartPos, int PasswordEndPos) {
        forgotCredentialsLabel.setVisibility(View.VISIBLE);
        // Without LinkMovementMethod the clickable spans would draw but never receive taps.
        forgotCredentialsLabel.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);

        ForegroundColorSpan foregroundColorUserNameSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color));
        ForegroundColorSpan foregroundColorPasswordSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color));
        ClickableSpan forgotUserNameClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loginController.OnForgotUserNameViewClicked();
            }

            // Overriding without calling super drops the underline and the default link colour,
            // which is why a ForegroundColorSpan is applied over the same range.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan forgotPasswordClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loginController.OnForgotPasswordViewClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), UserNameStartPos, UserNameEndPos, 0);
        spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), PasswordStartPos, PasswordEndPos, 0);
        spanBuilder.setSpan(forgotUserNameClickableSpan, UserNameStartPos, UserNameEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(forgotPasswordClickableSpan, PasswordStartPos, PasswordEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundColorUserNameSpan, UserNameStartPos, UserNameEndPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(foregroundColorPasswordSpan, PasswordStartPos, PasswordEndPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        forgotCredentialsLabel.setText(spanBuilder);

    }

    @Override
    public void SetForgotPassword(String text, int PasswordStartPos, int PasswordEndPos) {
        forgotCredentialsLabel.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color));

        ClickableSpan forgotPasswordClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loginController.OnForgotPasswordViewClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spanBuilder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), PasswordStartPos, PasswordEndPos, 0);
        spanBuilder.setSpan(forgotPasswordClickableSpan, PasswordStartPos, PasswordEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundColorSpan, PasswordStartPos, PasswordEndPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        forgotCredentialsLabel.setTypeface(null, Typeface.BOLD_ITALIC);
        forgotCredentialsLabel.setText(spanBuilder);

    }

    @Override
    public void EnableLoginButton() {
        // Selected state, clickability and text colour change together so the button's look always
        // matches whether it reacts to taps.
        loginButton.setSelected(true);
        loginButton.setClickable(true);
        loginButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableLoginButton() {
        loginButton.setSelected(false);
        loginButton.setClickable(false);
        loginButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void SetSignUpLabel(String text, int SignUpStartPos, int SignupEndPos) {
        signUpLabel.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.global_default_text_active_color));
        ClickableSpan SignUpClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loginController.OnSignUpLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), SignUpStartPos, SignupEndPos, 0);
        spanBuilder.setSpan(SignUpClickableSpan, SignUpStartPos, SignupEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(foregroundColorSpan, SignUpStartPos, SignupEndPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        signUpLabel.setText(spanBuilder);

    }

    @Override
    public void SetLoginButtonLabel(String text) {
        loginButton.setText(text);
    }

    @Override
    public void HideLoadingView() {
    }

    @Override
    public void HideSignInWithAppleView() {
    }

    @Override
    public void HideLoginWithGoogleButton() {
        googleLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void ClearUserNameInput() {
        // Clearing the text fires LoginFieldWatcher, which resets usernameFilled, hides the tick
        // and disables the login button.
        usernameInput.setText("");
        loginButton.clearAnimation();
        loginContainer.clearAnimation();
    }

    @Override
    public void ClearPasswordInput() {
        // As with the username, the watcher reacts to the empty text by resetting passwordFilled,
        // hiding the tick and disabling the button.
        passwordInput.setText("");
        loginButton.clearAnimation();
        loginContainer.clearAnimation();
    }

    @Override
    public void SetFAQLabel(String text) {
        this.faqLabel.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * The document address is URL-encoded and embedded as the url parameter of a Google Docs
     * viewer link that the hybrid activity loads; for example a space becomes "+". If encoding
     * throws, the trace is printed and no screen opens.
     */
    @Override
    public void ShowFAQView(String url, int launchMode, String title) {
        String faq_url;
        try {
            faq_url = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "UTF-8");
            Intent i = new Intent(getApplicationContext(), DsmHybridActivity.class);
            i.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
            i.putExtra("INTENT_EXTRA_URL", faq_url);
            i.putExtra("INTENT_EXTRA_TITLE", title);
            startActivity(i);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetCopyrightContentLabel(String text) {
        copyrightLabel.setText(text);
    }

    @Override
    public void ClearCookies() {
        // The sync manager instance is created before CookieManager is used to remove every
        // cookie.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 1 and 2 notify the controller whatever the dialog returned, while the registration
        // code acts only on RESULT_OK; any other code is ignored.
        switch (requestCode) {
            case 1: {
                loginController.OnInvalidUserNameDialogOkButtonClick();
                break;
            }
            case 2: {
                loginController.OnInvalidPasswordDialogOkButtonClick();
                break;
            }
            case REGISTER_CONFIRMATION: {
                if (resultCode == RESULT_OK) {
                    loginController.NavigateToRegistration();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public String GetUserName() {
        return usernameInput.getText().toString();
    }

    @Override
    public String GetPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void ShowUserNameTick() {
        // The tick is drawn as the right-hand compound drawable; the Hide methods pass zero for
        // all four positions, which removes it.
        usernameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_registration_field, 0);
    }

    @Override
    public void ShowPasswordTick() {
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_registration_field, 0);
    }

    @Override
    public void HideUserNameTick() {
        usernameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void HidePasswordTick() {
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void ShowLoadingView(String token) {
        //Not Applicable
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before dispatch for all three clickable views. The login button
        // passes the current field texts straight to the controller, which does its own checks.
        ViewUtils.hideVirturalKeyboard(passwordInput);
        if (view.getId() == R.id.welcome_and_login_button_for_login) {
            loginController.OnLoginButtonClick(usernameInput.getText().toString(), passwordInput.getText().toString());
        } else if (view.getId() == R.id.login_with_google_layout_itself) {
            loginController.OnLoginWithGoogleButtonClick();
        } else if (view.getId() == R.id.login_textview_for_FAQ) {
            loginController.OnFAQViewClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns without calling super, so the back key never closes the activity directly; the
        // controller decides, and nothing happens once OnDestroy has nulled it or while the
        // controller reports it is being destroyed.
        if (loginController == null || loginController.IsDestroying()) {
            return;
        }
        loginController.OnBackButtonClick();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because this listener is attached only to the two CustomTextInputEditText
        // fields. Losing focus counts as finishing an edit, so the controller is told about a
        // field as soon as the user leaves it.
        CustomTextInputEditText currentEditText = (CustomTextInputEditText) view;
        if (hasFocus) {
            ViewUtils.showVirturalKeyboard(getApplicationContext());
        } else {
            notifyEditComplete(currentEditText);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is included so that an Enter key sent with no IME action also counts as
        // finishing the edit. Returning false lets the keyboard's normal action, such as moving to
        // the next field, still run.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            notifyEditComplete((CustomTextInputEditText) v);
        }
        return false;
    }

    private void notifyEditComplete(CustomTextInputEditText inputEditText) {
        // The tag holds the Integer set in initViews, so parsing its text yields 1 for the
        // username or 2 for the password.
        int fieldId = Integer.parseInt(inputEditText.getTag().toString());
        loginController.OnEditComplete(fieldId);
    }

    @Override
    public Presenter GetPresenter() {
        return loginController;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void ShowLoadingView(String username, String password, int launchMode, String loadingMessage) {
        // The controller is removed and the activity finished before the loading screen starts, so
        // a return from that screen will not find this login screen on the back stack. The
        // credentials travel as extras under this class's username and password keys.
        mDsmApplication.removeController("LoginController");
        finish();
        Intent i = new Intent(getApplicationContext(), LoadingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra(INTENT_EXTRA_USERNAME, username);
        i.putExtra(INTENT_EXTRA_PASSWORD, password);
        i.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchMode);
        i.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);
        startActivity(i);
    }

    @Override
    public void ShowWelcomeView() {
        mDsmApplication.removeController("LoginController");
        finish();
        // The SQL check flag is passed as false to the welcome screen.
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(intent);
    }

    @Override
    public void ShowGoogleLoginInBrowser(String loginUrl) {
        // The login page opens in an outside app in a new task kept out of recents; its result
        // comes back as a URI handled by onNewIntent or onCreate.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    @Override
    public void ParseJsonStringNavigateToRegistration(final String jsonString, final String token, final boolean loggedInWithGoogle, final int externalSourceId) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Intent intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra(INTENT_EXTRA_FIRST_NAME, jsonObject.getString("FirstName"));
            intent.putExtra(INTENT_EXTRA_LAST_NAME, jsonObject.getString("LastName"));
            intent.putExtra(INTENT_EXTRA_EMAIL, jsonObject.getString("Email"));
            intent.putExtra(INTENT_EXTRA_DOB, jsonObject.getString("DOB").equals("null") ? null : jsonObject.getString("DOB"));
            int gender = jsonObject.getString("Gender").equals("null") ? 0 : jsonObject.getInt("Gender");
            intent.putExtra(INTENT_EXTERNAL_SOURCE_ID, externalSourceId);
            intent.putExtra(INTENT_EXTRA_GENDER, gender);
            intent.putExtra(INTENT_EXTRA_TOKEN, token);
            intent.putExtra(INTENT_EXTRA_LOGGEDIN_WITH_GOOGLE, loggedInWithGoogle);
            intent.putExtra("LAUNCH_MODE", 1);
            // The login screen is finished before registration starts, so going back from
            // registration does not return here.
            finish();
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void ShowLoadingView(String token, int launchMode, String loadingMessage) {
        mDsmApplication.removeController("LoginController");
        finish();
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchMode);
        intent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);
        intent.putExtra(INTENT_EXTRA_TOKEN, token);
        startActivity(intent);

    }

    @Override
    public void ShowRegisterDialog(IDialogAttributes attributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        // The attributes object must also implement Parcelable, or the cast throws
        // ClassCastException before any dialog opens.
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        startActivityForResult(intent, REGISTER_CONFIRMATION);
    }

    @Override
    public boolean IsEnableTouchIdChecked() {
        return touchIdSwitch.isChecked();
    }

    @Override
    public void ShowAppleLoginErrorDialog(IDialogAttributes dialogAttributes) {
    }

    @Override
    public void NavigateToRegistrationView() {
        startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
    }

    @Override
    public boolean IsTouchIdCompatiableWithDevice() {
        boolean isEnabledOnDevice = false;
        if (checkTouchIdAvailable()) {
            isEnabledOnDevice = true;
        }
        return isEnabledOnDevice;
    }

    /**
     * Runs four checks in order: sensor present, fingerprint permission granted, at least one
     * fingerprint enrolled, and a secure lock screen. The first check that fails sends its message
     * to FingerprintHandler.update and the result is false. A device without a fingerprint service
     * also gives false, but with no message. Each call creates a new handler and reassigns the
     * manager field.
     */
    private boolean checkTouchIdAvailable() {
        fingerprintManager =
                (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager =
                (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintHandler = new FingerprintHandler(this);
        // Check whether the device has a fingerprint sensor
        if (fingerprintManager != null) {
            if (!fingerprintManager.isHardwareDetected()) {
                fingerprintHandler.update("Your Device does not have a Fingerprint Sensor");
            } else if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {
                fingerprintHandler.update("Fingerprint authentication permission not enabled");
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                fingerprintHandler.update("Register at least one fingerprint in Settings");
            } else {
                assert keyguardManager != null;
                if (keyguardManager.isKeyguardSecure()) {
                    return true;
                }
                fingerprintHandler.update("Lock screen security not enabled in Settings");
            }
        }
        return false;

    }

    @Override
    public void ShowTouchIdView() {
        touchIdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowOTRForgotPasswordView() {
        startActivity(new Intent(getApplicationContext(), OTRForgotPasswordActivity.class));

    }

    @Override
    public void HideFAQ() {
        faqLabel.setVisibility(View.GONE);
    }

    @Override
    public void ShowInvalidUserNameDialog(IDialogAttributes attributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowInvalidPasswordDialog(IDialogAttributes attributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        startActivityForResult(intent, 2);
    }

    @Override
    public void ShowForgotUsernamePasswordView(int launchMode) {
        Intent intent = new Intent(getApplicationContext(), ForgotUsernamePasswordActivity.class);
        intent.putExtra("launchmode", launchMode);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any animation left running on the Google button is stopped each time the screen returns
        // to the foreground.
        googleLoginButton.clearAnimation();
        setCurrentScreen("Login");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hide the keyboard if a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // References are released before the superclass teardown; from then on onBackPressed finds
        // a null controller and ignores the key.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        usernameInput = null;
        passwordInput = null;
        loginButton = null;
        loginController = null;
        // The container is unbound before its reference is dropped, since afterwards nothing would
        // point to the view tree.
        ViewUtils.UnbindReferences(loginContainer);
        loginContainer = null;
    }

    /**
     * Keeps usernameFilled and passwordFilled in step with the two fields and switches the login
     * button from them. For example, with a username typed and the password empty, typing "x" as
     * the password sets passwordFilled and enables the button, while deleting it again clears the
     * flag, hides the tick and disables the button.
     */
    private class LoginFieldWatcher implements TextWatcher {
        private CustomTextInputEditText input;

        public LoginFieldWatcher(CustomTextInputEditText input) {
            this.input = input;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag is unboxed directly, so it must be the Integer set in initViews; any tag
            // other than 1 or 2 changes nothing.
            int tag = (Integer) input.getTag();
            switch (tag) {
                case 1: {
                    if (s.toString().length() > 0) {
                        usernameFilled = true;
                        // The field's own flag was just set to true, so whether the button turns
                        // on depends only on the other field's flag.
                        if (usernameFilled && passwordFilled) {
                            EnableLoginButton();
                        } else {
                            DisableLoginButton();
                        }
                    } else {
                        usernameFilled = false;
                        HideUserNameTick();
                        DisableLoginButton();
                    }
                    break;
                }
                case 2: {
                    if (s.toString().length() > 0) {
                        passwordFilled = true;
                        if (usernameFilled && passwordFilled) {
                            EnableLoginButton();
                        } else {
                            DisableLoginButton();
                        }
                    } else {
                        passwordFilled = false;
                        HidePasswordTick();
                        DisableLoginButton();
                    }

                    break;
                }
            }
        }
    }

}
