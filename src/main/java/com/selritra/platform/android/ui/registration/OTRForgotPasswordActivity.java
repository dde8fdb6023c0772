/*
 * Runs the screen where a user asks for a password-recovery email, as a passive view for
 * OTRForgotPasswordController. onCreate creates and registers the controller, then binds the
 * widgets, and initViews calls controller.OnViewLoaded() only after every field is set. User
 * actions go to the controller: the close icon, the back key, the send button, keyboard Done and
 * focus loss on the email field. The controller answers through the view-interface methods, which
 * show a progress overlay, open popup dialogs or return to login. The popup started with request
 * code 1 reports back through onActivityResult, where RESULT_OK makes the controller navigate to
 * login.
 */
package com.selritra.platform.android.ui.registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.OTRForgotPasswordController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IOTRForgotPasswordView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;

public class OTRForgotPasswordActivity extends DsmActivity
        implements android.view.View.OnFocusChangeListener, IOTRForgotPasswordView, IRegistrationItemEventListener {

    private OTRForgotPasswordController controller;
    private ImageView closeIcon;
    private Button sendEmailButton;
    private ImageView headerImageView;

    private RegistrationItemView emailItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is inherited from DsmActivity. The early return matters: without it, finish()
        // would still be followed by controller creation and layout inflation on a closing
        // activity.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initController();
        initViews();
    }

    private void initController() {
        controller = new OTRForgotPasswordController((IOTRForgotPasswordView) this);
        // The controller is also handed to the application under this fixed string key.
        mDsmApplication.registerController("OTRForgotPasswordController", controller);
    }

    private void initViews() {
        setContentView(R.layout.content_otr_forgot_password_view);
        closeIcon = findViewById(R.id.cross_icon_image);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon behaves like the back key: the controller decides what happens,
                // then the keyboard is dismissed.
                controller.OnBackButtonClicked();
                emailItemView.HideVirtualKeyboard();
            }
        });

        sendEmailButton = findViewById(R.id.forgot_password_button_to_send_email);
        // The button starts disabled. Only EnableSendButton, called by the controller, turns it
        // on.
        sendEmailButton.setEnabled(false);
        sendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailItemView.HideVirtualKeyboard();
                controller.OnNextButtonClickedOfForgotUsernameView();
            }
        });
        headerImageView = findViewById(R.id.forgot_password_username_textview_for_headerImage);

        emailItemView = findViewById(R.id.forgot_password_username_registrationitemview_for_email);

        emailItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        emailItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the Done action is handled. Returning true consumes it, and any other
                // action returns false so the IME keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The edit text's tag must hold an Integer item id, or the unboxing cast
                    // throws.
                    controller.OnOTRForgotPasswordItemEditCompleted((int) textView.getTag(), ((EditText) textView).getText().toString());
                    ViewUtils.hideVirturalKeyboard(emailItemView.mRegistrationItemTextTypeEditText);
                    return true;
                }
                return false;
            }
        });
        emailItemView.mRegistrationItemTextTypeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field disables sending straight away. Non-empty text never enables
                // the button here; that is left to the controller through EnableSendButton.
                if (editable.length() == 0) {
                    DisableSendButton();
                }
            }
        });
        controller.OnViewLoaded();

    }

    @Override
    public void EnableSendButton() {
        // Selected state, enabled state and text colour are switched together, mirroring
        // DisableSendButton.
        sendEmailButton.setSelected(true);
        sendEmailButton.setEnabled(true);
        sendEmailButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableSendButton() {
        sendEmailButton.setSelected(false);
        sendEmailButton.setEnabled(false);
        sendEmailButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }


    @Override
    public IRegistrationItemView CreateEmailItemView(String label, int validationId) {
        emailItemView.SetEventListener(this);
        emailItemView.SetLabel(label);
        emailItemView.SetValidationId(validationId, 3);
        // Combines the plain text class with the email-address variation and the no-suggestions
        // flag, so the keyboard shows an email layout without word suggestions.
        emailItemView.mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return emailItemView;
    }

    @Override
    public void ShowProgressOverLay(String msg) {
        // The dialog is stored in the inherited sLoadingDialog field so HideProgressOverLay can
        // find it. setCancelable(false) means the back key cannot close it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(msg);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_animation));
        sLoadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity by itself; the
        // controller decides.
        controller.OnBackButtonClicked();
    }

    @Override
    public void HideProgressOverLay() {
        // The null and isShowing checks let this run even when no overlay was ever shown.
        if (sLoadingDialog != null && sLoadingDialog.isShowing())
            sLoadingDialog.dismiss();
    }

    @Override
    public void ShowPasswordRecoveryDialog(IDialogAttributes dialogAttributes) {
        // The cast requires the controller to pass the platform DialogAttributes, which travels as
        // an intent extra. Any other IDialogAttributes implementation throws ClassCastException.
        DialogAttributes dialogAttr = (DialogAttributes) dialogAttributes;

        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", dialogAttr);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        // Request code 1 links this popup's result to the check in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowLoginView() {
        // Finishing first removes this screen from the back stack, so back from login does not
        // return here.
        finish();
        startActivity(new Intent(OTRForgotPasswordActivity.this, LoginActivity.class));

    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        // startActivityForResult still runs on this activity; the application context only
        // resolves the PopUpDialog component.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed recovery popup leads to login. Results for request code 2 and cancelled
        // results are ignored.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            controller.NavigateToLoginView();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // The cast assumes this listener is attached only to the item view's
            // CustomTextInputEditText, as done in initViews.
            CustomTextInputEditText editText = (CustomTextInputEditText) view;
            // Losing focus reports the current text through the same controller call as the Done
            // action.
            controller.OnOTRForgotPasswordItemEditCompleted(
                    (int) view.getTag(),
                    editText.getText().toString());
        }

    }

    @Override
    public void OnRegistrationItemEditCompleted(String editTextValue, int id) {
        controller.OnOTRForgotPasswordItemEditCompleted(id, editTextValue);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void OnDestroy() {

        if (null != emailItemView) {
            emailItemView.OnDestroy();
        }
        controller = null;
        sendEmailButton = null;
        headerImageView = null;
        closeIcon = null;
    }

    /**
     * Item-view events that this screen does not use are empty handlers.
     */
    @Override
    public void OnSwitchButtonClick(int id, boolean isToDisplay) {

    }

    @Override
    public void OnCalendarIconClick() {

    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int itemId, int switchType) {

    }

    @Override
    public void OnErrorIconClick(int pageId) {

    }

    @Override
    public void OnInfoIconClick(int pageId) {

    }

    @Override
    public void OnRadioButtonClicked(int genderType, int itemId) {

    }

    @Override
    public void OnRegistrationItemEditStart(int itemId) {

    }

    @Override
    public void OnSpinnerItemSelected(int spinnerIndex, int itemId) {

    }

    @Override
    public void RefreshScreen() {

    }

    @Override
    public Presenter GetPresenter() {
        // No presenter is exposed for this screen.
        return null;
    }
}
