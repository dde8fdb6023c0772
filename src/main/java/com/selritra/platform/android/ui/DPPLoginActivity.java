/*
 * Collects a username and password, forwards each user action to a DPPLoginController, and
 * implements the IDPPLoginView methods the controller calls back to set labels, toggle the login
 * button, build clickable forgot-credential and sign-up links, show dialogs and navigate to other
 * screens. onCreate must build the controller before the views, because initViews wires every
 * listener to it and ends by calling controller.OnViewLoaded. A static messageHandler lets other
 * code post a message with what == 0 to close this screen. Pressing login hands the typed text to
 * the controller and starts a worker thread that advances a progress bar; onResume restores the
 * button when the user comes back.
 */
package com.selritra.platform.android.ui;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPLoginController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPLoginView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationAccessCodeActivity;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.registration.ForgotUsernamePasswordActivity;
import com.selritra.platform.android.ui.settings.FingerprintHandler;
import com.selritra.platform.android.util.UIUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/*
 * DPP Login View
 */
public class DPPLoginActivity extends DsmActivity implements IDPPLoginView {
    /**
     * Assigned in initController before initViews runs; every listener and callback below
     * dereferences it, so it must not be null once views exist.
     */
    private DPPLoginController controller;

    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private CustomTextInputEditText usernameEditText;
    private CustomTextInputEditText passwordEditText;
    private TextView faqView;
    private ImageView backButton;
    private Button loginButton;
    private TextView forgotCredentialsView;
    private TextView signUpView;
    private RelativeLayout touchIdLayout;
    private FingerprintHandler fingerprintHandler;
    private FingerprintManager fingerprintManager;
    private SwitchCompat touchIdSwitch;

    /**
     * Static, so it is replaced on every onCreate and reachable from outside this screen; its
     * callback captures only a WeakReference to the activity, never the activity itself.
     */
    public static Handler messageHandler;
    // Progress Bar Variables
    private ProgressBar progressBar;
    /**
     * Shared between the worker thread started by the login click, which increments it, and the
     * runnables posted to progressHandler, which read it when they run on the UI thread.
     */
    private int progress;
    /**
     * Created during field initialisation, which happens on the main thread, so the no-argument
     * Handler is bound to the main looper and can safely touch progressBar.
     */
    private Handler progressHandler = new Handler();

    @Override
    protected void onCreate(Bundle rSavedInstanceState) {

        // Order matters: initController creates the controller that initViews attaches to
        // listeners and calls at its end.
        super.onCreate(rSavedInstanceState);
        initController();
        initViews();

        WeakReference<DPPLoginActivity> current = new WeakReference<>(this);
        // The callback returns true when the activity has been collected or destroyed, so such
        // messages are consumed and dropped instead of reaching a dead screen.
        messageHandler = new Handler(msg -> {
            DPPLoginActivity screen = current.get();
            return screen == null || screen.isDestroyed() || screen.handleLoginMessage(msg);
        });
    }

    /**
     * Only what == 0 has an effect (drop the registered controller and close); any other value is
     * still reported as handled, so nothing else processes it.
     */
    private boolean handleLoginMessage(Message msg) {
        if (msg.what == 0) {
            mDsmApplication.removeController("LoginController");
            finish();
        }

        /* true- to indicate that message has been processed*/
        return true;
    }

    private void initViews() {
        // lay out the content behind the system bars
        View decorView = getWindow().getDecorView();
        // Together these flags let the layout extend under the status bar while keeping insets
        // stable when system bars change.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // make status bar transparent
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));

        // The layout must be set after the window flags and before any findViewById call, which
        // would otherwise return null.
        setContentView(R.layout.activity_dpp_login);

        backButton = findViewById(R.id.dpp_login_view_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnBackButtonClick();
            }
        });

        usernameLayout = findViewById(R.id.dpp_login_view_username_text_input_layout);
        final String usernameHint = getResources().getString(R.string.login_label_USERNAME);
        usernameLayout.setHint(usernameHint);

        // Both fields use the same child id, so the lookup is scoped to each TextInputLayout;
        // searching from the activity would return the same first match for both.
        usernameEditText = usernameLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        usernameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        // The tag identifies the field to the controller through
        // Integer.parseInt(getTag().toString()): 1 is username and 2 is password, matching the tag
        // set on the password field.
        usernameEditText.setTag(1);
        UIUtils.HideCopyPasteOption(usernameEditText);
        usernameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Next the edit is reported and focus moves to the password field; returning
                // true consumes the action so the keyboard's default focus search does not run as
                // well.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    controller.OnEditComplete(Integer.parseInt(usernameEditText.getTag().toString()));
                    passwordEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // hasFocus is ignored, so the controller is told about the username field both when it
        // gains and when it loses focus.
        usernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                controller.OnEditComplete(Integer.parseInt(usernameEditText.getTag().toString()));
            }
        });

        // Reports the edit when the keyboard is dismissed with the back key, a case that fires
        // neither an editor action nor a focus change.
        usernameEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener() {
            @Override
            public void onImeBack(final CustomTextInputEditText ctrl, final String text) {
                controller.OnEditComplete(Integer.parseInt(usernameEditText.getTag().toString()));
            }
        });

        passwordLayout = findViewById(R.id.dpp_login_view_password_text_input_layout);
        final String passwordHint = getResources().getString(R.string.login_label_PASSWORD);
        passwordLayout.setHint(passwordHint);
        passwordEditText = passwordLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        passwordEditText.setTag(2);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is the final field's action: report the edit, then hide the keyboard; any
                // other action is left to the default handling by returning false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    controller.OnEditComplete(Integer.parseInt(passwordEditText.getTag().toString()));
                    ViewUtils.hideVirturalKeyboard(passwordEditText);
                    return true;
                }
                return false;
            }
        });

        // As with the username field, this fires on both focus gain and loss.
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                controller.OnEditComplete(Integer.parseInt(passwordEditText.getTag().toString()));
            }
        });

        passwordEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener() {
            @Override
            public void onImeBack(final CustomTextInputEditText ctrl, final String text) {
                controller.OnEditComplete(Integer.parseInt(passwordEditText.getTag().toString()));
            }
        });

        loginButton = findViewById(R.id.dpp_login_view_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller receives the text as typed at the moment of the click, with no
                // trimming done here.
                controller.OnLoginButtonClick(usernameEditText.getText().toString(),
                        passwordEditText.getText().toString());

                // Set Progress Bar View to Visible
                progressBar.setVisibility(View.VISIBLE);
                // The label is cleared so the spinner shows in its place, and onResume puts the
                // text back, re-enables the button and hides the spinner when the user returns.
                loginButton.setText("");
                loginButton.setEnabled(false);
                // Counting starts from the bar's current value and the loop stops after progress
                // exceeds 80; from 0 that is 81 steps of 50 ms, about 4 seconds, ending at 81. If
                // the bar already holds 81 from an earlier press, the loop body never runs.
                progress = progressBar.getProgress();
                new Thread(new Runnable() {
                    public void run() {
                        while (progress <=80) {
                            progress = progress + 1;
                            // setProgress must run on the UI thread, so each step is posted; the
                            // runnable reads the shared field when it executes, which may be a
                            // later value than the one just written.
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                }
                            });
                            try {
                                // An interrupt only prints the trace and the loop carries on with
                                // the next step.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });

        // The FAQ label's click goes to the controller, which can answer with ShowFAQView or
        // ShowNeedsHelpMessageView.
        faqView = findViewById(R.id.login_textview_for_FAQ);
        faqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnNeedHelpButtonClicked();
            }

        });
        forgotCredentialsView = findViewById(R.id.login_view_textView_for_forgot_username_and_password);
        signUpView = findViewById(R.id.login_view_signup_label);
        touchIdLayout = findViewById(R.id.login_view_touch_id_layout);
        touchIdSwitch = findViewById(R.id.enable_touch_id_switch);
        progressBar = findViewById(R.id.my_progressBar);
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with white.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white),
                        PorterDuff.Mode.SRC_IN);

        // Called last, after every view field is assigned, because the controller can immediately
        // call back into methods such as SetUserNameLabel or SetSignUpLabel that use those fields.
        controller.OnViewLoaded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this resource text replaces whatever label
        // SetLoginButtonLabel applied during OnViewLoaded.
        loginButton.setText(getResources().getText(R.string.welcome_and_login_label_LOGIN));
        loginButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    private void initController() {
        // When the launching intent carries no launch mode extra, 1 is used.
        int launchMode = getIntent().getIntExtra(
                "INTENT_EXTRA_INTEGER_LAUNCHMODE", 1);

        controller = new DPPLoginController(this, launchMode);
        // Registered under the key "DPPLoginController", the same key NavigateToRegistrationView
        // removes.
        mDsmApplication.registerController("DPPLoginController", controller);
    }

    public String GetUserName() {
        return usernameEditText.getText().toString();
    }

    public String GetPassword() {
        return passwordEditText.getText().toString();
    }

    /**
     * These toggle selected and clickable rather than enabled, so they work independently of the
     * setEnabled calls made by the login click and by onResume.
     */
    public void EnableLoginButton() {
        loginButton.setSelected(true);
        loginButton.setClickable(true);
        loginButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    public void DisableLoginButton() {
        loginButton.setSelected(false);
        loginButton.setClickable(false);
        loginButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    public void SetUserNameLabel(final String userNameLabel) {
        usernameLayout.setHint(userNameLabel);
    }

    public void SetPasswordLabel(String sPasswordLabel) {
        passwordLayout.setHint(sPasswordLabel);
    }

    public void SetLoginButtonLabel(final String loginButtonLabel) {
        loginButton.setText(loginButtonLabel);
    }

    /**
     * Each start/end pair is a half-open character range in str; a pair outside the string or with
     * start after end makes setSpan throw IndexOutOfBoundsException. For "Forgot Username or
     * Password", username is 7..15 and password is 19..27.
     */
    public void SetForgotUsernamePassword(String str,
                                          int nForgotUserNameStartIndex, int nForgotUserNameEndIndex,
                                          int nForgotPasswordStartIndex, int nForgotPasswordEndIndex) {
        forgotCredentialsView.setVisibility(View.VISIBLE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans
        // below.
        forgotCredentialsView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder textForTextView = new SpannableStringBuilder(str);

        ForegroundColorSpan forgotUserNameForegroundColor = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.global_default_text_active_color));
        ForegroundColorSpan forgotPasswordForegroundColor = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.global_default_text_active_color));

        ClickableSpan forgotUserNameClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                controller.OnForgotUserNameViewClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the span neither underlines nor applies the link colour;
                // the ForegroundColorSpan added later supplies the colour.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan forgotPasswordClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                controller.OnForgotPasswordViewClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Bold, clickable and colour spans are laid over the same two ranges, so each link is
        // styled and tappable over exactly the same characters.
        textForTextView.setSpan(
                new StyleSpan(Typeface.BOLD), nForgotUserNameStartIndex,
                nForgotUserNameEndIndex, 0);
        textForTextView.setSpan(
                new StyleSpan(Typeface.BOLD), nForgotPasswordStartIndex,
                nForgotPasswordEndIndex, 0);

        textForTextView.setSpan(forgotUserNameClickableSpan,
                nForgotUserNameStartIndex, nForgotUserNameEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textForTextView.setSpan(forgotPasswordClickableSpan,
                nForgotPasswordStartIndex, nForgotPasswordEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The inclusive flags only matter if text is inserted at a range edge, and this builder is
        // not edited after setText.
        textForTextView.setSpan(forgotUserNameForegroundColor,
                nForgotUserNameStartIndex, nForgotUserNameEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textForTextView.setSpan(forgotPasswordForegroundColor,
                nForgotPasswordStartIndex, nForgotPasswordEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        forgotCredentialsView.setText(textForTextView);

    }
    /**
     * Builds a single password link; unlike SetForgotUsernamePassword it does not change
     * visibility and it styles the whole view, not just the link.
     */
    public void SetForgotPassword(String str,
                                  int nForgotPasswordStartIndex, int nForgotPasswordEndIndex) {

        forgotCredentialsView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder textForTextView = new SpannableStringBuilder(str);

        ForegroundColorSpan forgotPasswordForegroundColor = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.global_default_text_active_color));

        ClickableSpan forgotPasswordClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                controller.OnForgotPasswordViewClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        textForTextView.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                nForgotPasswordStartIndex, nForgotPasswordEndIndex, 0);

        textForTextView.setSpan(forgotPasswordClickableSpan, nForgotPasswordStartIndex,
                nForgotPasswordEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textForTextView.setSpan(forgotPasswordForegroundColor, nForgotPasswordStartIndex,
                nForgotPasswordEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The bold-italic typeface applies to the full text, with the span styles drawn on top.
        forgotCredentialsView.setTypeface(null, Typeface.BOLD_ITALIC);
        forgotCredentialsView.setText(textForTextView);
    }
    /**
     * One range of str becomes a bold, coloured link whose tap calls controller.OnSignUpLinkClick,
     * despite the forgotPassword variable names.
     */
    public void SetSignUpLabel(String str, int nStartindex, int nEndIndex) {
        signUpView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder textForTextView = new SpannableStringBuilder(str);

        ForegroundColorSpan forgotPasswordForegroundColor = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.global_default_text_active_color));

        ClickableSpan forgotPasswordClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                controller.OnSignUpLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        textForTextView.setSpan(new StyleSpan(Typeface.BOLD), nStartindex, nEndIndex, 0);

        textForTextView.setSpan(forgotPasswordClickableSpan, nStartindex, nEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textForTextView.setSpan(forgotPasswordForegroundColor, nStartindex, nEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        signUpView.setText(textForTextView);
    }

    /**
     * Request code 1 marks the username dialog, so onActivityResult can send its dismissal to the
     * matching controller method.
     */
    public void ShowInvalidUserNameDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 1); //Send in username id for user name, 2 for password
    }

    /**
     * Request code 2 marks the password dialog.
     */
    public void ShowInvalidPasswordDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 2); //Send in username id for user name, 2 for password
    }

    @Override
    protected void onActivityResult(int rRequestCode, int rResultCode, Intent rData) {

        super.onActivityResult(rRequestCode, rResultCode, rData);

        // Dispatch uses only the request code; the result code and returned data are ignored, so
        // whatever result PopUpDialog sets is treated as the OK press.
        if (1 == rRequestCode)
            controller.OnInvalidUserNameDialogOkButtonClick();
        else if (2 == rRequestCode)
            controller.OnInvalidPasswordDialogOkButtonClick();


    }

    /**
     * Also stops any animation running on the login button, as ClearPasswordInput does.
     */
    public void ClearUserNameInput() {
        usernameEditText.setText("");
        loginButton.clearAnimation();
    }

    public void ClearPasswordInput() {
        passwordEditText.setText("");
        loginButton.clearAnimation();
    }

    /**
     * Finishing and removing the registered controller come before starting the welcome screen;
     * finish only schedules closure, so the new activity still starts.
     */
    public void ShowWelcomeView() {
        mDsmApplication.removeController("LoginController");
        finish();

        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // The welcome screen is told to skip its SQL check on this path.
        intent.putExtra(
                DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(intent);
        // Must follow startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

    }



    public void ClearCookies() {
        // createInstance is called before CookieManager.getInstance so the cookie store is set up;
        // removeAllCookie then clears every WebView cookie, not only this screen's.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * finish only schedules closure, so starting the registration activity after it still works.
     */
    public void NavigateToRegistrationView() {

        // remove the DPP login controller when moving to the registration page
        mDsmApplication.removeController("DPPLoginController");
        finish();
        startActivity(new Intent(getApplicationContext(),DPPRegistrationAccessCodeActivity.class));
    }

    public boolean IsTouchIdCompatiableWithDevice(){
        if(!checkFingerprintAvailable()){
            return false;
        }else
            return true;
    }
    /**
     * Returns true only when a fingerprint manager exists, hardware is present, the
     * USE_FINGERPRINT permission is granted, at least one fingerprint is enrolled and the lock
     * screen is secure. Each failed check after the first passes a message to a FingerprintHandler
     * made anew on every call; a null manager returns false with no message.
     */
    private boolean checkFingerprintAvailable() {
        // Initializing both Android Keyguard Manager and Fingerprint Manager
        fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintHandler = new FingerprintHandler(this);

        // Check whether the device has a Fingerprint sensor.
        if (fingerprintManager != null) {
            if(!fingerprintManager.isHardwareDetected()){
                fingerprintHandler.update("Your Device does not have a Fingerprint Sensor");
            }else{
                // Checks whether the fingerprint permission is granted
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    fingerprintHandler.update("Fingerprint authentication permission not enabled");
                }else{
                    // Check whether at least one fingerprint is registered
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        fingerprintHandler.update("Register at least one fingerprint in Settings");
                    }else{
                        // Checks whether lock screen security is enabled or not
                        assert keyguardManager != null;
                        if (!keyguardManager.isKeyguardSecure()) {
                            fingerprintHandler.update("Lock screen security not enabled in Settings");
                        }else{
                            // If all the above are true, return true
                            return true;
                        }
                    }
                }
            }
        }
        // return false if anything went different then what we are expecting
        return false;
    }

    /**
     * The touch-id row is hidden until the controller asks for it; IsEnableTouchIdChecked then
     * reads its switch.
     */
    public void ShowTouchIdView() {
        touchIdLayout.setVisibility(View.VISIBLE);
    }

    public void ShowNeedsHelpMessageView(IDialogAttributes dialogAttributes) {
        showNeedsHelpDialog(dialogAttributes);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the controller instead of the default finish, so the controller
        // decides where to go.
        controller.OnBackButtonClick();
    }

    public boolean IsEnableTouchIdChecked(){
        return touchIdSwitch.isChecked();
    }

    @Override
    public void ShowFAQView(String sURL, final int nLaunchMode, String sTitle) {
        String sGoogleViewer = null;
        try {
                // The target URL is percent-encoded so its own ? and & stay inside the url
                // parameter of the embedded viewer; for example "a b&c" becomes "a+b%26c".
                sGoogleViewer = "https://docs.google.com/gview?embedded=true&url="
                        + URLEncoder.encode(sURL, "UTF-8");
                // The hybrid activity gets the viewer address, the caller's launch mode and title
                // as extras.
                Intent pIntent = new Intent(
                        getApplicationContext(), DsmHybridActivity.class);
                pIntent.putExtra(
                        "INTENT_EXTRA_LAUNCH_MODE", nLaunchMode);
                pIntent.putExtra("INTENT_EXTRA_URL", sGoogleViewer);
                pIntent.putExtra("INTENT_EXTRA_TITLE", sTitle);
                startActivity(pIntent);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void SetFAQLabel(String faqLabel) {
        // SPANNABLE buffering lets spans be attached to the text later.
        faqView.setText(R.string.ForgotUsernamePasswordView_NEEDS_HELP, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void ShowNeedHelpView() {
        // Do not implement as this Activity class uses FAQView
    }

    /**
     * This screen passes the launch mode under the key "launchmode", not the INTENT_EXTRA_ keys
     * used elsewhere in this class.
     */
    @Override
    public void ShowForgotUsernamePasswordView(int nLaunchMode) {
        Intent intent = new Intent(getApplicationContext(),ForgotUsernamePasswordActivity.class);
        intent.putExtra("launchmode",nLaunchMode);
        startActivity(intent);

    }

    /**
     * This activity stays on the back stack, so when the user returns from the loading screen
     * onResume restores the login button and hides the spinner.
     */
    @Override
    public void ShowLoadingView(String userName, String password, int nLaunchMode, String loadingMessage) {
        final Intent pIntent = new Intent(getApplicationContext(),
                LoadingActivity.class);

        // Suppresses the window transition so the loading screen appears without animation.
        pIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        pIntent.putExtra(
                "INTENT_EXTRA_USERNAME", userName);
        pIntent.putExtra(
                "INTENT_EXTRA_PASSWORD", password);
        pIntent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", nLaunchMode);
        pIntent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);

        startActivity(pIntent);
    }



    /**
     * The controller serves as this view's presenter.
     */
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
    }

    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a PopUpDialog already in the task, clearing anything above
     * it, instead of stacking a new one. It is started without a request code, so its dismissal
     * does not reach onActivityResult.
     */
    private void showNeedsHelpDialog(IDialogAttributes dialogAttributes) {
        final Intent pIntent = new Intent(getApplicationContext(),
                PopUpDialog.class);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        pIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);

        startActivity(pIntent);
    }


}
