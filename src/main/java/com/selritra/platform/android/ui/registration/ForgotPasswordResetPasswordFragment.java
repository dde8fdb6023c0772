/*
 * Shows the reset step of forgot-password: two password fields, an optional declaration with
 * clickable links, and a reset button whose enabled state the controller drives. User actions are
 * forwarded to the ForgotUsernamePasswordController taken from the hosting
 * ForgotUsernamePasswordActivity, so the host must be that activity. These actions are focus loss,
 * keyboard Next/Done, item events, the check box, link taps, and cancel and button clicks. The
 * controller calls back into the view methods here to fill the fields, build the declaration,
 * toggle the button, open a browser and read or clear the stored reset token. initViews must run
 * before the create, show and enable callbacks, since they use the fields it assigns.
 */
package com.selritra.platform.android.ui.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ForgotUsernamePasswordController;
import com.selritra.mobile.diabetes.views.IForgotPasswordResetPasswordView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;

/**
 * Fragment to show the Forgot Password reset step, which has the password and re-enter password fields.
 */
public class ForgotPasswordResetPasswordFragment extends Fragment
        implements View.OnFocusChangeListener, IForgotPasswordResetPasswordView, IRegistrationItemEventListener {

    /**
     * Row for the new password; focus loss and keyboard Next on its edit text are reported to the
     * controller. Set to null by OnDestroy.
     */
    private RegistrationItemView enterPasswordItemView;
    /**
     * Row for the confirmation password; long press is turned off on its edit text, so no text
     * selection menu opens from it.
     */
    private RegistrationItemView reenterPasswordItemView;
    /**
     * Despite its name, this is the reset button: its click calls OnResetPasswordButtonClick, and
     * EnableResetPasswordButton and DisableResetPasswordButton toggle it.
     */
    private Button needHelpButton;
    private RelativeLayout rootLayout;
    private TextView cancelTextView;

    /**
     * Holds the terms check box and declaration text; only ShowTermsAndServicesLabel makes it
     * visible.
     */
    private RelativeLayout declarationLayout;
    private CheckBox termsCheckBox;
    private TextView termsTextView;

    /**
     * Receives the controller's text through SetInfoMessage.
     */
    private LatoTextView descriptionTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container (false), because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.forgot_password_reset_password_view_v25, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups and listeners are set up once the view exists; later controller callbacks depend
        // on the fields assigned there.
        initViews(view);
    }

    /**
     * initializing all views
     */
    private void initViews(View view) {

        cancelTextView = (TextView) view.findViewById(R.id.navigationbar_button_for_cancel_text);

        needHelpButton = (Button) view.findViewById(R.id.forgot_password_username_button_for_needhelp_reset);

        rootLayout = (RelativeLayout) view.findViewById(R.id.forgot_password_reset_password_relativelayout_for_itself);

        enterPasswordItemView = (RegistrationItemView) view
                .findViewById(R.id.forgot_password_reset_password_registrationitemview_for_enter_password);
        // Losing focus runs onFocusChange, which reports the typed value to the controller.
        enterPasswordItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        enterPasswordItemView.mPasswordVisibilityIcon.setVisibility(View.VISIBLE);

        descriptionTextView = (LatoTextView) view.findViewById(R.id.reset_password_text_description);

        reenterPasswordItemView = (RegistrationItemView) view
                .findViewById(R.id.forgot_password_reset_password_registrationitemview_for_reenter_password);
        reenterPasswordItemView.mRegistrationItemTextTypeEditText.setLongClickable(false);
        reenterPasswordItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        reenterPasswordItemView.mPasswordVisibilityIcon.setVisibility(View.VISIBLE);

        declarationLayout = (RelativeLayout) view
                .findViewById(R.id.registration_bluestar_relative_layout_for_declaration);
        termsCheckBox = (CheckBox) view.findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration);
        termsTextView = (TextView) view.findViewById(R.id.registration_cyan_bluestar_agreements_textview_for_declarationcontent);

        // Keyboard Next on the first field reports its value, keyed by the view tag as item id,
        // then moves focus to the confirmation field. Returning true marks the action handled;
        // other actions return false so default handling runs.
        enterPasswordItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The tag holds the item id and is unboxed by the cast, so it must be a
                    // non-null Integer.
                    final int id = (int) v.getTag();
                    final String value = ((EditText) v).getText().toString();
                    final ForgotUsernamePasswordController controller = (ForgotUsernamePasswordController)
                            ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter();
                    controller.OnForgotUsernamePasswordItemEditCompleted(id, value);
                    // Moving focus also makes the first field lose focus, which runs
                    // onFocusChange, so the controller can receive the same value a second time.
                    reenterPasswordItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Done on the confirmation field reports its value, then hides the keyboard since no
        // further field takes focus.
        reenterPasswordItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final ForgotUsernamePasswordController controller = (ForgotUsernamePasswordController)
                            ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter();
                    controller.OnForgotUsernamePasswordItemEditCompleted((int) v.getTag(), ((EditText) v).getText().toString());
                    ViewUtils.hideVirturalKeyboard((EditText) v);
                    return true;
                }
                return false;
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Controller action for 'Cancel' goes here
                ((ForgotUsernamePasswordController) ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter()).OnCancelButtonClick();
                // The keyboard is hidden after the controller handles cancel, using the first
                // row's helper.
                enterPasswordItemView.HideVirtualKeyboard();
            }
        });

        // A click reaches the controller only while the button is enabled, which
        // EnableResetPasswordButton and DisableResetPasswordButton decide.
        needHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Controller action for "needhelp" goes here
                ((ForgotUsernamePasswordController) ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter()).OnResetPasswordButtonClick();
                enterPasswordItemView.HideVirtualKeyboard();
            }
        });

        // Set up the on check changed listener for the terms and conditions check box
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            /**
             * Called when the checked state of a compound button has changed.
             *
             * @param buttonView The compound button view whose state has changed.
             * @param isChecked  The new checked state of buttonView.
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ((ForgotUsernamePasswordController) ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter()).
                        OnTermsAndConditionCheckBoxClicked(isChecked);
            }
        });
    }

    /**
     * Called by the controller to fill the first row: shows it, routes its item events here, and
     * sets label, starting value and validation id. The returned row is the controller's handle
     * for later updates. The second argument of SetValidationId is 1 here and 3 for the email row
     * in ForgotUsernameFragment.
     */
    @Override
    public IRegistrationItemView CreateEnterPasswordItemView(String LabelText, String Value, int ValidationId) {
        enterPasswordItemView.setVisibility(View.VISIBLE);
        enterPasswordItemView.SetEventListener(this);
        enterPasswordItemView.SetLabel(LabelText);
        enterPasswordItemView.SetValue(Value);
        enterPasswordItemView.SetValidationId(ValidationId, 1);
        return enterPasswordItemView;
    }

    /**
     * Same set-up as CreateEnterPasswordItemView, applied to the confirmation row.
     */
    @Override
    public IRegistrationItemView CreateReEnterPasswordItemView(String LabelText, String Value, int ValidationId) {
        reenterPasswordItemView.setVisibility(View.VISIBLE);
        reenterPasswordItemView.SetEventListener(this);
        reenterPasswordItemView.SetLabel(LabelText);
        reenterPasswordItemView.SetValue(Value);
        reenterPasswordItemView.SetValidationId(ValidationId, 1);
        return reenterPasswordItemView;
    }

    @Override
    public void ShowTermsAndServicesLabel(String declaration, int patientAuthBeginOffset, int patientAuthEndOffset,
                                          int termsAndConditionsofServiceBeginOffset, int termsAndConditionsofServiceEndOffset,
                                          int privacyPolicyBeginOffset, int privacyPolicyEndOffset) {
        declarationLayout.setVisibility(View.VISIBLE);
        // Without LinkMovementMethod, taps on ClickableSpan ranges never reach their onClick.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder declarationSpanBuilder = new SpannableStringBuilder(declaration);
        // Three color spans are made because a span object can sit at only one range; setting it
        // again would move it.
        ForegroundColorSpan eburlLabelColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        ForegroundColorSpan tosurlLabelColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        ForegroundColorSpan privacyPolicyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));

        // Fetched once and captured by all three link spans, whose taps call it later.
        final ForgotUsernamePasswordController controller = (ForgotUsernamePasswordController)
                ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter();

        ClickableSpan patientAuthClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                controller.OnPatientAuthorizationLinkClick();
            }

            // Not calling super drops the default underline and link color; the
            // ForegroundColorSpan supplies the color instead.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan termsAndConditionsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                controller.OnTermsOfServiceLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                controller.OnPrivacyPolicyLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Bold, click and color are separate spans on one range; the color span is inclusive at
        // both ends, the click span exclusive.
        if (patientAuthBeginOffset != -1 && patientAuthEndOffset != -1) {
            declarationSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), patientAuthBeginOffset, patientAuthEndOffset, 0);
            declarationSpanBuilder.setSpan(patientAuthClickableSpan, patientAuthBeginOffset, patientAuthEndOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            declarationSpanBuilder.setSpan(eburlLabelColorSpan, patientAuthBeginOffset, patientAuthEndOffset, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // No -1 check here, unlike the patient authorization range.
        declarationSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), termsAndConditionsofServiceBeginOffset, termsAndConditionsofServiceEndOffset, 0);
        declarationSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), privacyPolicyBeginOffset, privacyPolicyEndOffset, 0);

        declarationSpanBuilder.setSpan(termsAndConditionsClickableSpan, termsAndConditionsofServiceBeginOffset, termsAndConditionsofServiceEndOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        declarationSpanBuilder.setSpan(privacyPolicyClickableSpan, privacyPolicyBeginOffset, privacyPolicyEndOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        declarationSpanBuilder.setSpan(tosurlLabelColorSpan, termsAndConditionsofServiceBeginOffset, termsAndConditionsofServiceEndOffset, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        declarationSpanBuilder.setSpan(privacyPolicyColorSpan, privacyPolicyBeginOffset, privacyPolicyEndOffset, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        termsTextView.setText(declarationSpanBuilder);
    }

    @Override
    public void LaunchBrowser(String url) {
        // ACTION_VIEW with the parsed URL lets the system choose a handler; startActivity throws
        // ActivityNotFoundException when none exists.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void EnableResetPasswordButton() {
        // Enabled, selected and text color change together so the button's look follows its state;
        // selected feeds state-based drawables.
        needHelpButton.setEnabled(true);
        needHelpButton.setSelected(true);
        needHelpButton.setTextColor(getResources().getColor(R.color.global_active_filled_button_text_color));
    }

    @Override
    public void DisableResetPasswordButton() {
        needHelpButton.setEnabled(false);
        needHelpButton.setSelected(false);
        // Mirrors EnableResetPasswordButton with the inactive text color.
        needHelpButton.setTextColor(getResources().getColor(R.color.global_inactive_button_text_color));
    }

    @Override
    public String GetXealthResetToken() {
        // Retrieve the shared preferences
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Returns null when the default preferences hold no value under this key.
        return sharedPreferences.getString("reset_token", null);
    }

    @Override
    public void ClearXealthResetToken() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the token getter returns null right after.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .remove("reset_token")
                .apply();
    }

    @Override
    public void SetInfoMessage(String Description) {
        // Plain text, unlike ForgotUsernameFragment, which parses its message as HTML.
        descriptionTextView.setText(Description);
    }

    /**
     * Registered on both password edit texts; reports the value only when a tagged field loses
     * focus, so gaining focus does nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        // The cast requires this listener to be set only on CustomTextInputEditText views.
        final CustomTextInputEditText editText = (CustomTextInputEditText) view;
        if (view.getTag() != null && !hasfocus) {
            final ForgotUsernamePasswordController controller = (ForgotUsernamePasswordController)
                    ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter();
            controller.OnForgotUsernamePasswordItemEditCompleted((int) view.getTag(),
                    editText.getText().toString());
        }
    }

    @Override
    public void OnErrorIconClick(int validationResult) {
        ((ForgotUsernamePasswordController) ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter()).
                OnErrorIconClicked(validationResult);
    }

    /**
     * Forwards to the controller with the arguments swapped: id first, then text.
     */
    @Override
    public void OnRegistrationItemEditCompleted(String result, int id) {
        ((ForgotUsernamePasswordController) ((ForgotUsernamePasswordActivity) getActivity()).GetPresenter()).
                OnForgotUsernamePasswordItemEditCompleted(id, result);
    }

    @Override
    public void OnInfoIconClick(int result) {
    }

    @Override
    public void OnSwitchButtonClick(int result, boolean value) {
        //no swtich item views in this screen
    }

    @Override
    public void OnRegistrationItemEditStart(int result) {
    }

    @Override
    public void OnRadioButtonClicked(int result, int value) {
        //no radio button item views in this screen
    }

    @Override
    public void OnSpinnerItemSelected(int result, int value) {
        //no spinner item views in this screen
    }

    /**
     * Uses the runtime class, so a subclass would report its own simple name.
     */
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void OnCalendarIconClick() //a calendar button was tapped
    {
        //not used in this screen
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int value, int resultId) {
        //not used in this screen
    }

    /**
     * Runs when the view hierarchy is torn down, not the fragment; onViewCreated assigns the
     * fields again if a new view is made.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OnDestroy();
    }

    /**
     * Destroys both rows, drops the references, then unbinds the root layout and the whole
     * fragment view. The null checks turn a repeated call into a no-op for the rows.
     */
    @Override
    public void OnDestroy() {
        if (enterPasswordItemView != null) {
            enterPasswordItemView.OnDestroy();
        }
        enterPasswordItemView = null;
        if (reenterPasswordItemView != null) {
            reenterPasswordItemView.OnDestroy();
        }
        reenterPasswordItemView = null;
        needHelpButton = null;
        cancelTextView = null;
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
        ViewUtils.UnbindReferences(getView());
    }

    /**
     * Returns null; actions go to the activity's controller instead.
     */
    @Override
    public Presenter GetPresenter() {
        return null;
    }
}
