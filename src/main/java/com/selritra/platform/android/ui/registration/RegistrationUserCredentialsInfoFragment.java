/*
 * Runs the account step of registration: email, password, confirm password, diabetes and
 * medication questions, a marketing opt-in and an optional fingerprint switch. onViewCreated
 * creates a RegistrationUserCredentialsInformationController with this fragment as its view and
 * registers it with the application, then bindViews wires the layout. From then on, focus changes,
 * keyboard actions, checkbox toggles, the continue button and the login link are forwarded to the
 * controller. The controller calls back through the view interface to fill in items, show or hide
 * sections, and enable the continue button. The Create…ItemView callbacks configure views found in
 * bindViews rather than building new ones, so they only work once onViewCreated has finished.
 */
package com.selritra.platform.android.ui.registration;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationUserCredentialsInformationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationUserCredentialsInformationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.FingerprintHandler;

/**
 * This class is the "view" class for the registration user credentials information.
 * This fragment creates all kind of views to show registration items from RegistrationUserCredentialsInformationController.
 */
public class RegistrationUserCredentialsInfoFragment
        extends Fragment
        implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, IRegistrationUserCredentialsInformationView, IRegistrationItemEventListener {
    private final int registrationType = 1;
    public RegistrationItemView mRegistrationBasicInformationItemForEmail;
    public RegistrationItemView mRegistrationBasicInformationItemForPassword;
    private RegistrationItemView confirmPasswordItem;
    /**
     * Last view passed to onFocusChange, whether it gained or lost focus. onPause uses it to hide
     * the soft keyboard; it stays null until the first focus change.
     */
    private CustomTextInputEditText focusedEditText;
    private RegistrationItemView doYouTakeMedicationsItem;
    private RegistrationItemView diabetesTypeItem;
    private TextView passwordHintView;

    private TextView loginLabelView;

    private CheckBox pillsCheckBox, longActingInsulinCheckBox, insulinMealsCheckBox, promotionCheckBox;
    private TextView pillsTextView, longActingInsulinTextView, insulinMealsTextView, medsOptionsErrorView, marketingUpdatesTextView;
    private SwitchCompat enableTouchIdSwitch;
    private LinearLayout emailPasswordInfoLayout;
    private RelativeLayout insulinQuestionsLayout, cyanComponentsLayout;
    private TextView enableTouchIdTextView;
    /**
     * Both flags are only ever set to true here: touchIdChecked in onTouchIdSwitchChanged and
     * promotionChecked in onCheckedChanged.
     */
    private boolean touchIdChecked, promotionChecked;
    private Button continueButton;
    /**
     * Created in registerController and returned as the presenter by GetPresenter; every user
     * event in this fragment is routed to it.
     */
    private RegistrationUserCredentialsInformationController controller;
    private FingerprintManager fingerprintManager;
    private FingerprintHandler fingerprintHandler;
    private DsmApplication app;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.registration_user_credentials_info_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the hosting application class to be DsmApplication; any other class
        // throws ClassCastException here.
        app = (DsmApplication) (getActivity().getApplication());
        // The controller must exist before bindViews. Listeners registered there call it, and
        // promotionCheckBox.setChecked(false) can fire onCheckedChanged at once if the layout
        // starts the box checked.
        registerController();
        bindViews(view);
    }

    private void registerController() {
        controller = new RegistrationUserCredentialsInformationController(this);
        app.registerController("RegistrationUserCredentialsInformationController", controller);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View view) {
        cyanComponentsLayout = (RelativeLayout) view.findViewById(R.id.layout_for_cyan_components);
        cyanComponentsLayout.setVisibility(View.VISIBLE);

        loginLabelView = view.findViewById(R.id.registration_email_and_password_textview_for_login_label);

        emailPasswordInfoLayout = view.findViewById(R.id.registration_emailpassinfo_relativelayout_for_itself);

        enableTouchIdSwitch = view.findViewById(R.id.enable_touch_id_switch);
        enableTouchIdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTouchIdSwitchChanged(buttonView, isChecked));
        continueButton = (Button) view.findViewById(R.id.registration_email_password_view_continue_button);
        // Continue starts disabled and only becomes clickable when the controller calls
        // EnableContinueButton.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(this);

        mRegistrationBasicInformationItemForPassword = (RegistrationItemView) view.findViewById(R.id.registration_account_registrationitemview_for_password);
        // Focus on the password field goes to onFocusChange, which reports edit start on gain and
        // edit completion on loss, using the view's tag as the item id.
        mRegistrationBasicInformationItemForPassword.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        mRegistrationBasicInformationItemForPassword.mPasswordVisibilityIcon.setVisibility(VISIBLE);
        mRegistrationBasicInformationItemForPassword.hideCopyPasteOption();

        passwordHintView = (TextView) view.findViewById(R.id.registration_account_textview_hint_for_password);

        confirmPasswordItem = (RegistrationItemView) view.findViewById(R.id.registration_account_registrationitemview_for_confirmpassword);
        confirmPasswordItem.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        // Long-click is turned off on the confirm field so the text-selection menu cannot open
        // there; the password field hides copy and paste through hideCopyPasteOption instead.
        confirmPasswordItem.mRegistrationItemTextTypeEditText.setLongClickable(false);
        confirmPasswordItem.mPasswordVisibilityIcon.setVisibility(VISIBLE);

        insulinQuestionsLayout = (RelativeLayout) view.findViewById(R.id.registration_about_ur_diabetes_checkbox_layout);
        pillsCheckBox = (CheckBox) view.findViewById(R.id.registration_about_ur_diabetes_checkbox_for_pills);
        pillsCheckBox.setOnCheckedChangeListener(this);
        pillsTextView = (TextView) view.findViewById(R.id.registration_about_ur_diabetes_textview_for_pills);
        longActingInsulinCheckBox = (CheckBox) view.findViewById(R.id.registration_about_ur_diabetes_checkbox_for_long_acting_insulin);
        longActingInsulinCheckBox.setOnCheckedChangeListener(this);
        longActingInsulinTextView = (TextView) view.findViewById(R.id.registration_about_ur_diabetes_textview_for_long_acting_insulin);
        insulinMealsCheckBox = (CheckBox) view.findViewById(R.id.registration_about_ur_diabetes_checkbox_for_insulin_meals);
        insulinMealsCheckBox.setOnCheckedChangeListener(this);
        insulinMealsTextView = (TextView) view.findViewById(R.id.registration_about_ur_diabetes_textview_for_insulin_meals);
        medsOptionsErrorView = (TextView) view.findViewById(R.id.registration_about_ur_diabetes_checkbox_layout_error);

        doYouTakeMedicationsItem = (RegistrationItemView) view.findViewById(R.id.registration_about_ur_diabetes_registrationitemview_for_doutakemedicationsfordiabetes);
        diabetesTypeItem = (RegistrationItemView) view.findViewById(R.id.registration_account_registrationitemview_for_diabetes_type);

        promotionCheckBox = (CheckBox) view.findViewById(R.id.registration_checkbox_for_updates_declaration);
        promotionCheckBox.setOnCheckedChangeListener(this);
        // If the box was checked, this change fires onCheckedChanged, which notifies the
        // controller and sets promotionChecked.
        promotionCheckBox.setChecked(false);

        mRegistrationBasicInformationItemForEmail = (RegistrationItemView) view.findViewById(R.id.registration_basicinformation_registrationitemview_for_email);
        mRegistrationBasicInformationItemForEmail.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        // When the platform reports application type 3, a LengthFilter caps the email at 75
        // characters; typed or pasted text beyond that is truncated.
        if (3 == MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType())
            mRegistrationBasicInformationItemForEmail.mRegistrationItemTextTypeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(75)});

        //IME keyboard actions
        mRegistrationBasicInformationItemForEmail.mRegistrationItemTextTypeEditText.setOnEditorActionListener((v, actionId, event) -> onEmailEditorAction(v, actionId, event));

        // Keyboard chain: NEXT on email moves to password, NEXT on password moves to confirm, and
        // DONE on confirm hides the keyboard. Each step first reports the field's text to the
        // controller.
        mRegistrationBasicInformationItemForPassword.mRegistrationItemTextTypeEditText.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(v, actionId, event));

        confirmPasswordItem.mRegistrationItemTextTypeEditText.setOnEditorActionListener((v, actionId, event) -> onConfirmPasswordEditorAction(v, actionId, event));
        mRegistrationBasicInformationItemForEmail.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);
        mRegistrationBasicInformationItemForEmail.mRegistrationItemTextTypeEditText.setLongClickable(false);

        enableTouchIdTextView = (TextView) view.findViewById(R.id.enable_touch_id_text);
        marketingUpdatesTextView = (TextView) view.findViewById(R.id.registration_cyan_bluestar_agreements_textview_for_updates_declarationcontent);
        // Application type 3 also changes the marketing text colour, using the same type check as
        // the email length limit.
        if (3 == MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType())
            marketingUpdatesTextView.setTextColor(getResources().getColor(R.color.colorNotification));

        //Hide enable touch id option; setupFingerprint shows it when all checks pass
        enableTouchIdTextView.setVisibility(GONE);
        // Both touch-id views start hidden so they stay hidden on every path where
        // setupFingerprint returns early.
        enableTouchIdSwitch.setVisibility(GONE);

        // Runs after the touch-id views are bound, because its success branch changes their
        // visibility.
        setupFingerprint();
    }

    /**
     * Only a change to checked is recorded; unchecking leaves touchIdChecked as it was.
     * IsEnableTouchIdChecked reads the switch itself rather than this flag.
     */
    private void onTouchIdSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            touchIdChecked = true;
    }

    /**
     * The view's tag is unboxed to an int item id, so each field must carry an Integer tag or this
     * throws. Returning true consumes the action; returning false for other actions lets the
     * default handling run.
     */
    private boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            EditText emailEditText = (EditText) v;
            controller.OnRegistrationItemEditCompleted((int) v.getTag(), emailEditText.getText().toString());
            // Moving focus also fires onFocusChange(false) on the email field, so the controller
            // can be told about completion a second time with the same text.
            mRegistrationBasicInformationItemForPassword.mRegistrationItemTextTypeEditText.requestFocus();
            return true;
        }
        return false;
    }

    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            EditText passwordEditText = (EditText) v;
            controller.OnRegistrationItemEditCompleted((int) v.getTag(), passwordEditText.getText().toString());
            confirmPasswordItem.mRegistrationItemTextTypeEditText.requestFocus();

            return true;
        }
        return false;
    }

    private boolean onConfirmPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        // The last field uses DONE rather than NEXT, so completion is reported and the keyboard is
        // closed instead of moving focus.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            EditText confirmPasswordEditText = (EditText) v;
            controller.OnRegistrationItemEditCompleted((int) v.getTag(), confirmPasswordEditText.getText().toString());
            ViewUtils.hideVirturalKeyboard(confirmPasswordEditText);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast runs before the tag check, so every view registered with this listener must be
        // a CustomTextInputEditText, even one with no tag.
        focusedEditText = (CustomTextInputEditText) v;
        if (v.getTag() != null) {
            if (hasFocus)
                controller.OnRegistrationItemEditStart((int) v.getTag());
            else {
                // RegistrationActivity.OnCancelButtonClicked is a shared static flag. While it is
                // set, losing focus only hides the requirement hint instead of sending the text
                // for validation.
                if (!RegistrationActivity.OnCancelButtonClicked)
                    controller.OnRegistrationItemEditCompleted((int) v.getTag(), focusedEditText.getText().toString());
                else
                    HideRegistrationItemRequirementsView((int) v.getTag());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checkbox-to-index mapping: pills 0, long-acting insulin 1, insulin with meals 2. This
        // matches the order of items read in SetMedicationOptions.
        if (buttonView.getId() == R.id.registration_about_ur_diabetes_checkbox_for_pills)
            controller.OnMedicationOptionCheckBoxClick(isChecked, 0);
        else if (buttonView.getId() == R.id.registration_about_ur_diabetes_checkbox_for_long_acting_insulin)
            controller.OnMedicationOptionCheckBoxClick(isChecked, 1);
        else if (buttonView.getId() == R.id.registration_about_ur_diabetes_checkbox_for_insulin_meals)
            controller.OnMedicationOptionCheckBoxClick(isChecked, 2);
        else if (buttonView.getId() == R.id.registration_checkbox_for_updates_declaration) {
            controller.OnRegistrationItemCheckBoxClicked(isChecked);
            // Set on every toggle of the promotion box, whether it became checked or unchecked.
            promotionChecked = true;
        }
    }

    /**
     * Radio, calendar, error-icon and spinner events are accepted from the item views but have no
     * effect in this fragment.
     */
    @Override
    public void OnRadioButtonClicked(int id, int value) {

    }

    @Override
    public void OnSwitchButtonClick(int id, boolean value) {
        controller.OnRegistrationItemSwitchButtonClicked(id, value);
    }

    @Override
    public void OnCalendarIconClick() {

    }

    @Override
    public void OnErrorIconClick(int id) {

    }

    @Override
    public void OnInfoIconClick(int id) {
        controller.OnInfoButtonClick();
    }

    @Override
    public void OnSpinnerItemSelected(int id, int index) {

    }

    @Override
    public void OnRegistrationItemEditStart(int id) {
        // Item id 11 clears the shared cancel flag, so later focus loss reports edit completion to
        // the controller again.
        if (id == 11)
            RegistrationActivity.OnCancelButtonClicked = false; //reset the cancel click flag
        controller.OnRegistrationItemEditStart(id);
    }

    @Override
    public void OnRegistrationItemEditCompleted(String text, int id) {
        // The listener passes (text, id) but the controller takes (id, text); the arguments are
        // swapped here.
        controller.OnRegistrationItemEditCompleted(id, text);
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int id, int index) {
        controller.OnDiabetesTypeSwitchItemClicked(id, index);
    }

    @Override
    public IRegistrationItemView CreateEmailItemView(String label, int id, String hintText, int validationId) {
        // The email, password and confirm builders configure existing layout items and pass a
        // fixed 1 as the second argument of SetValidationId. The id parameter is not passed on;
        // the diabetes builders pass it.
        mRegistrationBasicInformationItemForEmail.SetEventListener(this);
        mRegistrationBasicInformationItemForEmail.SetLabel(label);
        mRegistrationBasicInformationItemForEmail.SetValue(hintText);
        mRegistrationBasicInformationItemForEmail.SetValidationId(validationId, 1);
        // Email input type with suggestions turned off, so the keyboard offers no autocomplete for
        // the address.
        mRegistrationBasicInformationItemForEmail.mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        return mRegistrationBasicInformationItemForEmail;
    }

    @Override
    public IRegistrationItemView CreatePasswordItemView(String label, int id, String hintText, int validationId) {
        mRegistrationBasicInformationItemForPassword.SetEventListener(this);
        mRegistrationBasicInformationItemForPassword.SetLabel(label);
        mRegistrationBasicInformationItemForPassword.SetValue(hintText);
        mRegistrationBasicInformationItemForPassword.SetValidationId(validationId, 1);
        return mRegistrationBasicInformationItemForPassword;
    }

    @Override
    public IRegistrationItemView CreateConfirmPasswordItemView(String label, int id, String hintText, int validationId) {
        confirmPasswordItem.SetEventListener(this);
        confirmPasswordItem.SetLabel(label);
        confirmPasswordItem.SetValue(hintText);
        confirmPasswordItem.SetValidationId(validationId, 1);
        return confirmPasswordItem;
    }

    @Override
    public void EnableContinueButton() {
        // Selected state, enabled state and text colour are changed together;
        // DisableContinueButton reverses all three so the button's look matches whether it can be
        // clicked.
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton() {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_inactive_button_text_color));
    }

    @Override
    public void SetContinueButtonLabel(String label) {
        continueButton.setText(label);
    }

    @Override
    public void ShowRegistrationItemRequirementsView(int itemId) {
        // 16: password item
        if (itemId == 16) {
            passwordHintView.setVisibility(VISIBLE);
            ((RegistrationActivity) getActivity()).mRegistrationParentScrollView.post(() -> scrollToPasswordField());
        }
    }

    private void scrollToPasswordField() {
        ((RegistrationActivity) getActivity()).mRegistrationParentScrollView.smoothScrollTo(0, mRegistrationBasicInformationItemForPassword.getTop());
    }

    /**
     * Checks run in order: sensor hardware, USE_FINGERPRINT permission, enrolled fingerprints,
     * secure lock screen. The first check that fails passes its message to the handler and stops.
     * The touch-id views are shown only when all checks pass, and if there is no
     * FingerprintManager nothing is reported.
     */
    private void setupFingerprint() {
        fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintHandler = new FingerprintHandler(getActivity());
        if (null != fingerprintManager) {
            if (!fingerprintManager.isHardwareDetected()) {
                fingerprintHandler.update("Your Device does not have a Fingerprint Sensor");
            } else {
                //If fingerprint authentication permission is not enabled, show error
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    fingerprintHandler.update("Fingerprint authentication permission not enabled");
                } else {
                    //If no fingerprint is registered
                    if (!fingerprintManager.hasEnrolledFingerprints())
                        fingerprintHandler.update("Register at least one fingerprint in Settings");
                    else {
                        //Determine if the lockscreen is secured
                        if (!keyguardManager.isKeyguardSecure()) {
                            //Lock screen security not enabled in settings
                            fingerprintHandler.update("Lock screen security not enabled in Settings");
                        } else {
                            enableTouchIdTextView.setVisibility(VISIBLE);
                            enableTouchIdSwitch.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void HideRegistrationItemRequirementsView(int itemId) {
        // 16: password item
        if (itemId == 16) {
            passwordHintView.setVisibility(GONE);
        }
    }

    @Override
    public void ShowInsulinQuestions() {
        insulinQuestionsLayout.setVisibility(VISIBLE);
    }

    @Override
    public void HideInsulinQuestions() {
        insulinQuestionsLayout.setVisibility(GONE);
        // Unchecking fires onCheckedChanged for each box that was checked, so the controller
        // receives OnMedicationOptionCheckBoxClick(false, index) for it.
        pillsCheckBox.setChecked(false);
        longActingInsulinCheckBox.setChecked(false);
        insulinMealsCheckBox.setChecked(false);
    }

    @Override
    public void SetMedicationOptions(IStringList medicationOptions) {
        // Reads items 0 to 2, so the controller must supply at least three options in the order
        // pills, long-acting insulin, insulin with meals.
        pillsTextView.setText(medicationOptions.GetItem(0));
        longActingInsulinTextView.setText(medicationOptions.GetItem(1));
        insulinMealsTextView.setText(medicationOptions.GetItem(2));
    }

    @Override
    public IRegistrationItemView CreateDiabetesTypeView(String label, int id, IStringList options, int validationId) {
        diabetesTypeItem.SetEventListener(this);
        diabetesTypeItem.SetLabel(label);
        // Unlike the text items, the diabetes choice items pass their id both as the validation
        // item and to SetValueList.
        diabetesTypeItem.SetValidationId(validationId, id);
        diabetesTypeItem.SetValueList(id, options);
        return diabetesTypeItem;
    }

    @Override
    public IRegistrationItemView CreateDoYouTakeDiabetesItemView(String label, int id, IStringList options, int validationId) {
        doYouTakeMedicationsItem.SetEventListener(this);
        doYouTakeMedicationsItem.SetLabel(label);
        doYouTakeMedicationsItem.SetValidationId(validationId, id);
        doYouTakeMedicationsItem.SetValueList(id, options);
        return doYouTakeMedicationsItem;
    }

    @Override
    public void ShowDiabetesTypeInfoView(IDialogAttributes attribs) {
        // Opens PopUpDialog as a separate activity with the attributes as an extra; attribs must
        // be Parcelable at runtime or the cast throws ClassCastException.
        Intent intent = new Intent(app.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attribs);
        startActivity(intent);
    }

    @Override
    public void ShowDiabetesTypeSelectionView() {
        diabetesTypeItem.setVisibility(VISIBLE);
    }

    @Override
    public void HideDiabetesTypeSelectionView() {
        diabetesTypeItem.setVisibility(GONE);
    }

    @Override
    public void ShowDoYouTakeMedicationsView() {
        doYouTakeMedicationsItem.setVisibility(VISIBLE);
    }

    @Override
    public void HideDoYouTakeMedicationsView() {
        doYouTakeMedicationsItem.setVisibility(GONE);
    }

    @Override
    public void ShowDoUTakeMedsOptionsError(String errorMessage) {
        // The view is made visible before its text is set; both happen in the same call, so the
        // message is shown with the new text.
        medsOptionsErrorView.setVisibility(VISIBLE);
        medsOptionsErrorView.setText(errorMessage);
    }

    @Override
    public void HideDoUTakeMedsOptionsError() {
        medsOptionsErrorView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {//Continue button
        // Only the continue button registers this fragment as its click listener, so the id check
        // is the one path to OnNextButtonClicked.
        if (view.getId() == R.id.registration_email_password_view_continue_button)
            controller.OnNextButtonClicked();
    }

    @Override
    public boolean IsEnableTouchIdChecked() {
        // Returns the switch's live state; if setupFingerprint kept the switch hidden, this
        // reflects its unchanged default.
        return enableTouchIdSwitch.isChecked();
    }

    /**
     * Despite the name, this shows only the promotion checkbox and its text; the touch-id views
     * are controlled solely by setupFingerprint.
     */
    @Override
    public void ShowEnableTouchIdAndPromotionCheckboxView() {
        promotionCheckBox.setVisibility(VISIBLE);
        marketingUpdatesTextView.setVisibility(VISIBLE);
    }

    @Override
    public void NavigateToLoginView() {
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(loginIntent);
    }

    @Override
    public void SetEnterYouEmailAndPasswordLabel(String label, int startIndex, int endIndex) {
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the login
        // text would render but not respond.
        loginLabelView.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spannable = new SpannableStringBuilder(label);

        ForegroundColorSpan styleSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                controller.OnLoginButtonClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Underline is removed so the link looks like the surrounding text apart from the
                // bold and colour spans.
                ds.setUnderlineText(false);
            }
        };

        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        // All three spans cover characters startIndex up to, but not including, endIndex, and both
        // must lie within the label. For "Already have an account? Log in" with start 25 and end
        // 31, only "Log in" is bold, coloured and clickable. The colour span is inclusive at both
        // ends, so text inserted at its edges would also be coloured.
        spannable.setSpan(boldStyle, startIndex, endIndex, 0);
        spannable.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(styleSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginLabelView.setText(spannable);
    }

    @Override
    public void HidePasswordFields() {
        mRegistrationBasicInformationItemForPassword.setVisibility(GONE);
        confirmPasswordItem.setVisibility(GONE);
    }

    @Override
    public void RefreshPromotionCheckStatus(boolean status) {
        // setChecked fires onCheckedChanged when the state actually changes, which reports the new
        // value back to the controller.
        if (status)
            promotionCheckBox.setChecked(true);
        else
            promotionCheckBox.setChecked(false);
    }

    @Override
    public void SetMarketingUpdatesText(String label) {
        marketingUpdatesTextView.setText(label);
    }

    @Override
    public void RefreshScreen() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard for the last field that changed focus so it does not stay open after
        // the fragment leaves the screen.
        ViewUtils.hideVirturalKeyboard(focusedEditText);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lifecycle onDestroy delegates to the view-interface OnDestroy so both teardown paths
        // share one body.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Each item is released through its own OnDestroy and then nulled. After this runs,
        // callbacks that touch these fields throw NullPointerException.
        if (null != mRegistrationBasicInformationItemForEmail) {
            mRegistrationBasicInformationItemForEmail.OnDestroy();
            mRegistrationBasicInformationItemForEmail = null;
        }
        if (null != mRegistrationBasicInformationItemForPassword) {
            mRegistrationBasicInformationItemForPassword.OnDestroy();
            mRegistrationBasicInformationItemForPassword = null;
        }
        if (null != confirmPasswordItem) {
            confirmPasswordItem.OnDestroy();
            confirmPasswordItem = null;
        }
        if (null != doYouTakeMedicationsItem) {
            doYouTakeMedicationsItem.OnDestroy();
            doYouTakeMedicationsItem = null;
        }
        passwordHintView = null;
        pillsCheckBox = null;
        pillsTextView = null;
        longActingInsulinCheckBox = null;
        longActingInsulinTextView = null;
        insulinMealsCheckBox = null;
        insulinMealsTextView = null;
        medsOptionsErrorView = null;
        promotionCheckBox = null;
        // Unbinds the email and password container and the fragment root view so the view tree
        // drops its references.
        ViewUtils.UnbindReferences(emailPasswordInfoLayout);
        ViewUtils.UnbindReferences(getView());
    }

}
