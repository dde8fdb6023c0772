/*
 * Runs the registration step that collects an email address, a password, its confirmation and an
 * optional fingerprint-unlock choice, and hands every field commit and button press to
 * DPPRegistrationUserCredentialsController. The controller answers through the
 * IDPPRegistrationUserCredentialsView methods below to show or clear inline errors, enable the
 * continue button, show progress, open popups and navigate. The controller is built and registered
 * in the application before the views are wired, because every listener and the closing
 * OnViewLoaded call use it. Progress is shown one of two ways: an inline bar driven by a worker
 * thread after a continue press, or an inherited progress dialog otherwise. A static Handler lets
 * other code send the screen back.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.Manifest;
import android.app.Activity;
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPRegistrationUserCredentialsController;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPRegistrationUserCredentialsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.DPPLoginActivity;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.settings.FingerprintHandler;

public class DPPRegistrationUserCredentialsActivity extends DsmActivity implements IDPPRegistrationUserCredentialsView
{

    private ImageView backButton;
    private Button continueButton;
    private ProgressBar progressBar;
    private TextView loginLink;

    private DsmApplication application;
    private DPPRegistrationUserCredentialsController controller;
    /**
     * Static, so it is shared by all instances and reachable from other classes. A message with
     * what 0 sends the live activity back through NavigateToPreviousView. It is null until the
     * first onCreate and is replaced with a callback-less Handler in onDestroy.
     */
    public static Handler messageHandler;
    private TextInputLayout emailInputLayout;
    private CustomTextInputEditText emailEditText;
    private TextInputLayout passwordInputLayout;
    private CustomTextInputEditText passwordEditText;
    private TextInputLayout confirmPasswordInputLayout;
    private CustomTextInputEditText confirmPasswordEditText;
    private TextView touchIdText;
    private SwitchCompat touchIdSwitch;
    /**
     * Current value of the inline progress bar. The worker thread and the UI thread both write it,
     * and the writes that decide when the worker stops are made under the activity's monitor.
     */
    private int progress;
    /**
     * Run token for the progress worker. Each ShowProgressOverLay run captures a new value, and
     * any later increment, for example from HideProgressOverLay, makes the older worker's token
     * stale so that worker stops.
     */
    private int progressRun;
    /**
     * Created when the field is initialised, which happens on the thread that builds the activity.
     * Its posts therefore reach the bar on the UI thread even when they come from the worker.
     */
    private Handler progressHandler = new Handler();
    /**
     * Chooses the progress style. It is true from a continue tap until HideProgressOverLay, and
     * while it is true the inline bar is used instead of the dialog.
     */
    private boolean continueButtonPressed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        application = (DsmApplication) this.getApplication();

        // The controller must exist before initViews, because the listeners and the OnViewLoaded
        // call at the end of initViews dereference it.
        initController();
        initViews();

        // The callback returns true, so Handler never falls through to its own handleMessage for
        // these messages.
        messageHandler = new Handler(v ->
        {
            return handleNavigationMessage(v);
        });

    }

    @Override
    protected void onDestroy()
    {
        if (messageHandler != null)
        {
            // Dropping queued messages and callbacks keeps a pending what 0 from finishing the
            // controller after the screen is gone.
            messageHandler.removeCallbacksAndMessages(null);
        }
        // The replacement has no callback, so messages posted to the static field after
        // destruction do nothing instead of calling into this destroyed activity.
        messageHandler = new Handler();
        super.onDestroy();
    }

    /**
     * Only what 0 has an effect. Every other value is still reported as handled and is otherwise
     * ignored.
     */
    private boolean handleNavigationMessage(Message v)
    {
        if (v.what == 0)
        {
            NavigateToPreviousView();
        }
        return true;
    }

    private void initViews()
    {
        // Lays the content out behind the status bar. With the transparent colour set on the next
        // line, the layout background shows through at the top.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_dpp_registration_user_credentials_view);

        backButton = (ImageView) findViewById(R.id.dpp_registration_user_credentials_back_button);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnBackButtonClick();
            }
        });

        emailInputLayout = (TextInputLayout) findViewById(R.id.dpp_registration_user_credentials_email_address_text_input_layout);
        emailInputLayout.setHint(this.getResources().getString(R.string.registrationbasicinformation_label_EMAIL));
        // All three input layouts contain a child with the same id, so each lookup is scoped to
        // its own TextInputLayout; an activity-wide findViewById would return the same field each
        // time.
        emailEditText = (CustomTextInputEditText) emailInputLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    // Commits before moving focus. The focus move then fires the focus listener
                    // below, so one Next press sends the same email text to the controller twice;
                    // controller handling must tolerate repeats.
                    controller.OnEmailAddressEditComplete(emailInputLayout.getEditText().getText().toString());
                    passwordInputLayout.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Covers leaving the field by tapping elsewhere, when no IME action fires.
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    controller.OnEmailAddressEditComplete(emailInputLayout.getEditText().getText().toString());
                }
            }
        });


        // Also commits when the keyboard is dismissed with Back, since the field can keep focus in
        // that case and the focus listener would not fire.
        emailEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener()
        {
            @Override
            public void onImeBack(CustomTextInputEditText ctrl, String text)
            {
                controller.OnEmailAddressEditComplete(emailInputLayout.getEditText().getText().toString());
            }
        });


        passwordInputLayout = (TextInputLayout) findViewById(R.id.dpp_registration_user_credentials_password_text_input_layout);
        passwordInputLayout.setHint(this.getResources().getString(R.string.registrationusercredentials_label_PASSWORD));
        passwordEditText = (CustomTextInputEditText) passwordInputLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        // The password variation only takes effect together with TYPE_CLASS_TEXT, which masks the
        // typed characters.
        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    controller.OnPasswordEditComplete(passwordInputLayout.getEditText().getText().toString());
                    confirmPasswordInputLayout.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    controller.OnPasswordEditComplete(passwordInputLayout.getEditText().getText().toString());
                }
            }
        });


        passwordEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener()
        {
            @Override
            public void onImeBack(CustomTextInputEditText ctrl, String text)
            {
                controller.OnPasswordEditComplete(passwordInputLayout.getEditText().getText().toString());
            }
        });

        confirmPasswordInputLayout = (TextInputLayout) findViewById(R.id.dpp_registration_user_credentials_confirm_password_text_input_layout);
        confirmPasswordInputLayout.setHint(this.getResources().getString(R.string.registrationusercredentials_label_CONFIRMPASSWORD));
        confirmPasswordEditText = (CustomTextInputEditText) confirmPasswordInputLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The last field reacts to Done rather than Next. It commits and hides the
                // keyboard without moving focus, so the focus listener does not send a second
                // commit here.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    controller.OnConfirmPasswordEditComplete(confirmPasswordInputLayout.getEditText().getText().toString());
                    ViewUtils.hideVirturalKeyboard(confirmPasswordInputLayout.getEditText());
                    return true;
                }
                return false;
            }
        });
        confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus)
                {
                    controller.OnConfirmPasswordEditComplete(confirmPasswordInputLayout.getEditText().getText().toString());
                }
            }
        });


        confirmPasswordEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener()
        {
            @Override
            public void onImeBack(CustomTextInputEditText ctrl, String text)
            {
                controller.OnConfirmPasswordEditComplete(confirmPasswordInputLayout.getEditText().getText().toString());
            }
        });

        touchIdText = (TextView) findViewById(R.id.enable_touch_id_text);
        touchIdSwitch = (SwitchCompat) findViewById(R.id.enable_touch_id_switch);
        // Every toggle, on or off, is forwarded. The switch can only be reached after
        // setupFingerprintUnlock has made it visible.
        touchIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                controller.OnTouchIdChecked(isChecked);
            }
        });

        continueButton = (Button) findViewById(R.id.dpp_registration_user_credentials_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Blanks the label so the inline progress bar can show over the button. onResume
                // puts the label back after a later screen returns.
                continueButton.setText("");
                // Must be set before the controller call, because the controller may call
                // ShowProgressOverLay synchronously and that method reads this flag.
                continueButtonPressed = true;
                controller.OnContinueButtonClicked();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.my_progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white),
                PorterDuff.Mode.SRC_IN);

        loginLink = (TextView) findViewById(R.id.dpp_registration_user_credentials_login_link);
        // Starts hidden so the Touch ID row only appears when every check in
        // setupFingerprintUnlock passes.
        touchIdText.setVisibility(View.GONE);
        touchIdSwitch.setVisibility(View.GONE);
        setupFingerprintUnlock();

        // Called last, once every view and listener exists, so the controller can push initial
        // state such as the email text or the login link.
        controller.OnViewLoaded();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores the label that a continue tap cleared.
        continueButton.setText(R.string.LBL_CONTINUE);
    }

    private void initController()
    {
        controller = new DPPRegistrationUserCredentialsController(this);
        // The key string must match the one NavigateToPreviousView removes, or the registration
        // stays in the application after this screen finishes.
        application.registerController("DPPRegistrationUserCredentialsController", controller);
    }

    /**
     * Checks run in order: sensor, permission, enrolled fingerprints, secure lock screen. The
     * first failure sends its message to FingerprintHandler.update. Only when all four pass are
     * the Touch ID text and switch made visible. Otherwise they stay hidden. A null
     * FingerprintManager skips everything.
     */
    private void setupFingerprintUnlock()
    {
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        FingerprintHandler fingerprintHandler = new FingerprintHandler(this);
        if(fingerprintManager != null)
        {
            if (!fingerprintManager.isHardwareDetected())
            {
                fingerprintHandler.update("Your Device does not have a Fingerprint Sensor");
            }
            else
            {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
                {
                    fingerprintHandler.update("Fingerprint authentication permission not enabled");
                }
                else
                {
                    if (!fingerprintManager.hasEnrolledFingerprints())
                    {
                        fingerprintHandler.update("Register at least one fingerprint in Settings");
                    }else
                        {
                        if (!keyguardManager.isKeyguardSecure())
                        {
                            fingerprintHandler.update("Lock screen security not enabled in Settings");
                        }else
                            {
                                touchIdText.setVisibility(View.VISIBLE);
                                touchIdSwitch.setVisibility(View.VISIBLE);
                            }
                    }
                }
            }
        }
    }

    @Override
    public DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController()
    {
        // Reads another controller by its registry key. The cast throws ClassCastException if the
        // object stored under that key is of another type.
        return (DPPStarRegistrationAccessCodeController) application.getController("DPPStarRegistrationAccessCodeController");
    }

    @Override
    public void SetLoginLink(String wholeText, int startIndex, int endIndex)
    {
        // Without LinkMovementMethod the TextView passes no touches to the ClickableSpan, so the
        // link would not react.
        this.loginLink.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(wholeText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                controller.OnLoginLinkClick();
            }

            // Skipping super drops ClickableSpan's default underline and link colour; the
            // ForegroundColorSpan below supplies the colour instead.
            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setUnderlineText(false);
            }
        };

        // startIndex is inclusive and endIndex exclusive. For "Already have an account? Log in"
        // with 25 and 31, only "Log in" becomes bold, coloured and clickable. Indices outside the
        // text make setSpan throw.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);

        spannableStringBuilder.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        this.loginLink.setText(spannableStringBuilder);
    }

    @Override
    public void ShowProgressOverLay(String title)
    {
        // Any overlay request not started by a continue tap, such as one during OnViewLoaded, uses
        // the dialog from the superclass chain.
        if (!continueButtonPressed)
            createProgressDialog(title);
        else
            {
                progressBar.setVisibility(View.VISIBLE);
                continueButton.setEnabled(false);
                progress = progressBar.getProgress();
                // Increments the shared token and keeps a copy, so this worker can tell later
                // whether HideProgressOverLay or a newer run has replaced it.
                final int run = ++progressRun;
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while (true)
                            {
                                synchronized (DPPRegistrationUserCredentialsActivity.this)
                                {
                                    // Stops when the token is stale or the bar is past 80.
                                    // Starting at 0, it steps 1 every 50 ms up to 81, about four
                                    // seconds, and then waits for HideProgressOverLay to jump it
                                    // to 100.
                                    if (run != progressRun || progress > 80)
                                    {
                                        break;
                                    }
                                    progress += 1;
                                }
                                // ProgressBar must be touched on the UI thread, so each step is
                                // posted through progressHandler instead of being set from the
                                // worker.
                                progressHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        progressBar.setProgress(progress);
                                    }
                                });
                                try
                                {
                                    // An interrupt is only printed and the loop goes on, so
                                    // interrupting the thread does not stop the animation; a stale
                                    // token or the 80 cap does.
                                    Thread.sleep(50);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                    }
                }).start();
            }

    }

    @Override
    public void HideProgressOverLay()
    {
        if (!continueButtonPressed)
        {
            dismissProgressDialog();
        }
        else
        {
            synchronized (this)
            {
                // Bumping the token under the same lock the worker checks ensures the worker
                // breaks on its next pass and cannot step past the 100 set here.
                progressRun++;
                progress = 100;
            }
            progressBar.setProgress(progress);
            // Keeps the full bar visible for 200 ms before resetting it to 0 and re-enabling the
            // continue button.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    continueButton.setEnabled(true);
                    progress = 0;
                    progressBar.setProgress(progress);
                }
            }, 200);
            // Cleared at once rather than in the delayed task, so any overlay request after this
            // point goes back to the dialog path.
            continueButtonPressed = false;
        }


    }

    @Override
    public void ShowEmailAddressInlineErrorMessage(String errorMsg)
    {
        // Enabling the error first reserves the error area in the layout. The matching Hide
        // methods disable it again so the field takes back its normal height.
        emailInputLayout.setErrorEnabled(true);
        emailInputLayout.setError(errorMsg);
    }

    @Override
    public void HideEmailAddressInlineErrorMessage()
    {
        emailInputLayout.setErrorEnabled(false);
        emailInputLayout.setError(null);
    }

    @Override
    public void ShowPasswordInlineErrorMessage(String errorMsg)
    {
        passwordInputLayout.setErrorEnabled(true);
        passwordInputLayout.setError(errorMsg);
    }

    @Override
    public void HidePasswordInlineErrorMessage()
    {
        passwordInputLayout.setErrorEnabled(false);
        passwordInputLayout.setError(null);
    }

    @Override
    public void ShowConfirmPasswordInlineErrorMessage(String errorMsg)
    {
        confirmPasswordInputLayout.setErrorEnabled(true);
        confirmPasswordInputLayout.setError(errorMsg);
    }

    @Override
    public void HideConfirmPasswordInlineErrorMessage()
    {
        confirmPasswordInputLayout.setErrorEnabled(false);
        confirmPasswordInputLayout.setError(null);
    }

    @Override
    public void ShowEmailAlreadyExistPopup(IDialogAttributes attributes)
    {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        // The attributes are passed to PopUpDialog as a Parcelable extra; the cast throws
        // ClassCastException if the object does not implement Parcelable.
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        // This popup and the no-network dialog both use request code 1, so onActivityResult cannot
        // tell them apart.
        startActivityForResult(intent, 1);
    }

    @Override
    public void SetEmailAddress(String mEmailAddress)
    {
        emailInputLayout.getEditText().setText(mEmailAddress);
    }

    @Override
    public void EnableContinueButton()
    {
        // Selected state, enabled state and text colour are changed together so the button's look
        // matches whether it accepts taps; DisableContinueButton reverses all three.
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton()
    {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void NavigateToPreviousView()
    {
        // Removes the registration made in initController before finishing. This method is reached
        // both from the controller and from a what 0 message.
        application.removeController("DPPRegistrationUserCredentialsController");
        finish();
    }

    @Override
    public void NavigateToLoginView()
    {
        startActivity(new Intent(this, DPPLoginActivity.class));
    }

    @Override
    public void ShowLoadingView(String mUserName, String mPassword, int mLaunchMode, String mLoadingMessages)
    {
        // The credentials and launch settings travel to LoadingActivity as intent extras under
        // these string keys, which must match what that screen reads.
        Intent loadingScreenIntent = new Intent(getApplicationContext(), LoadingActivity.class);
        loadingScreenIntent.putExtra("INTENT_EXTRA_USERNAME", mUserName);
        loadingScreenIntent.putExtra("INTENT_EXTRA_PASSWORD", mPassword);
        loadingScreenIntent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", mLaunchMode);
        loadingScreenIntent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", mLoadingMessages);
        startActivity(loadingScreenIntent);
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes attributes)
    {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs before anything else, so the application records this activity again once a popup
        // it started has closed.
        application.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK for code 1 triggers the network retry, including one from the
        // email-already-exists popup.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                controller.OnNoNetworkRetryButtonClick();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the system Back key does not finish the activity by itself. The
        // controller decides, and finishing happens through NavigateToPreviousView.
        controller.OnBackButtonClick();
    }

    @Override
    public Presenter GetPresenter()
    {
        return this.controller;
    }

    @Override
    public void OnDestroy()
    {
        super.onDestroy();

    }

    @Override
    public String GetClassName()
    {
        // Gives the runtime class's simple name, for this class
        // "DPPRegistrationUserCredentialsActivity", or a subclass's name if one is used.
        return this.getClass().getSimpleName();
    }
}
