/*
 * Drives the registration step where the user enters an access code and accepts the agreements, as
 * a passive view for RegistrationAccessCodeController. onViewCreated creates and registers the
 * controller, then binds the widgets. User input goes to the controller: the code field's Done
 * action and focus loss, the checkbox, the continue button, the "don't have an access code" label
 * and links inside the declaration text. The controller calls back through the view interface to
 * toggle the continue button, show or hide an inline error, build the declaration text, open a
 * browser, show dialogs or start the next activity. SetTermsAndServcesLable turns the declaration
 * string and its character ranges into bold, coloured, clickable spans, and each span logs an
 * analytics event before calling the controller. When the view is destroyed, widget references are
 * released and the view tree is unbound.
 */
package com.selritra.platform.android.ui.registration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IRegistrationAccessCodeView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class RegistrationAccessCodeFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener, IRegistrationAccessCodeView, IRegistrationItemEventListener {
    private DsmApplication application;
    private RegistrationAccessCodeController controller;
    private RegistrationItemView accessCodeItemView;
    private CheckBox agreementCheckBox;
    private TextView dontHaveAccessCodeView;
    private TextView declarationTextView;
    private RelativeLayout rootLayout;
    private TextView inlineErrorView;
    private Button continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.registration_accesscode_view_v222, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity() is non-null while the view is being created. The cast assumes the
        // application class is DsmApplication.
        application = (DsmApplication) getActivity().getApplication();
        // The controller is created before the listeners that call it are installed.
        initController();
        initViews(view);
    }

    private void initController() {
        controller = new RegistrationAccessCodeController(this);
        application.registerController("AccessCodeController", controller);
    }


    private void initViews(View are_View) {

        rootLayout = (RelativeLayout) are_View.findViewById(R.id.registration_accesscode_relativelayout_for_itself);
        accessCodeItemView = (RegistrationItemView) are_View.findViewById(R.id.registration_accesscode_registrationitemview_for_accesscode);
        agreementCheckBox = (CheckBox) are_View.findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration);
        agreementCheckBox.setOnCheckedChangeListener(this);
        declarationTextView = (TextView) are_View.findViewById(R.id.registration_cyan_bluestar_agreements_textview_for_declarationcontent);
        inlineErrorView = (TextView) are_View.findViewById(R.id.registration_Terms_and_services_inline_error_message);
        continueButton = are_View.findViewById(R.id.continue_button);
        // Continue stays disabled until the controller calls EnableContinueButton.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnContinueButtonClicked();
                HideVirtualKeyboard();
            }
        });

        dontHaveAccessCodeView =
                (TextView) are_View.findViewById(R.id.registration_accesscode_label_for_dont_have_accesscode);

        dontHaveAccessCodeView.setOnClickListener(view -> {
            onDontHaveAccessCodeClicked(view);
        });

        accessCodeItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done is consumed here. Other editor actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The edit text's tag must hold an Integer item id, or the unboxing cast
                    // throws.
                    controller.OnRegistrationItemEditCompleted((int) textView.getTag(), ((EditText) textView).getText().toString());
                    ViewUtils.hideVirturalKeyboard((EditText) textView);
                    return true;
                }
                return false;
            }
        });

        // Leaving the field also reports the text, so validation runs even when the user never
        // presses Done.
        accessCodeItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    CustomTextInputEditText editText = (CustomTextInputEditText) view;
                    controller.OnRegistrationItemEditCompleted((int) view.getTag(), editText.getText().toString());
                }
            }
        });
    }


    private void onDontHaveAccessCodeClicked(View argView)
    {

        controller.OnDontHaveAccessCodeLinkClicked();

    }

    private DsmAnalyticsUtils getAnalytics() {
        // The cast assumes the host activity is a DsmActivity. Analytics come from its instance,
        // not from a fragment-owned one.
        DsmActivity dsmActivity = (DsmActivity) this.getActivity() ;
        return dsmActivity.getAnalyticsInstance() ;
    }

    @Override
    public void ShowLoginView() {
        // The host activity is not finished, so it stays on the back stack beneath login.
        Intent loginViewIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(loginViewIntent);
    }

    @Override
    public void ShowAccessCodeInfoView(String arg_Message) {
        // A fresh dialog is built on each call. Because it is not cancelable, only its done button
        // closes it.
        final Dialog dontHaveAccessCodeInfoDialog = new Dialog(getContext());
        dontHaveAccessCodeInfoDialog.setContentView(R.layout.registration_dont_have_accesscode_popup);

        TextView descriptionTextView = dontHaveAccessCodeInfoDialog.findViewById(R.id.registration_dont_have_accesscode_description);

        descriptionTextView.setText(arg_Message);

        dontHaveAccessCodeInfoDialog.setCancelable(false);
        dontHaveAccessCodeInfoDialog.show();

        Button dismissButton = dontHaveAccessCodeInfoDialog.findViewById(R.id.registration_dont_have_accesscode_done_button);
        dismissButton.setOnClickListener(view -> dismissDialog(dontHaveAccessCodeInfoDialog, view));
    }

    /**
     * The clicked view is unused; the method only dismisses the dialog it is given.
     */
    private static void dismissDialog (Dialog argDontHaveAccessCodeInfoDialog,View view) {
        argDontHaveAccessCodeInfoDialog.dismiss();
    }

    @Override
    public void NavigateToLoginActivationView(boolean arg_IsMemeberIdRequired, boolean arg_IsPhoneNumberRequired
            , String arg_PhoneNumber, int launchMode, boolean arg_IsEmailAddressRequired, String arg_accessCode) {
        // Each argument travels under its own string extra key, and the launch mode is carried as
        // an int.
        Intent basicinfoIntent = new Intent(getContext(), LoginActivationBasicInformationActvity.class);
        basicinfoIntent.putExtra("BOOL_EXTRA_MEMBER_ID_REQUIRED", arg_IsMemeberIdRequired);
        basicinfoIntent.putExtra("BOOL_EXTRA_PHONE_NO_REQUIRED", arg_IsPhoneNumberRequired);
        basicinfoIntent.putExtra("STRING_EXTRA_PHONE_NUMBER", arg_PhoneNumber);
        basicinfoIntent.putExtra("BOOL_EXTRA_EMAIL_REQUIRED", arg_IsEmailAddressRequired);
        basicinfoIntent.putExtra("STRING_EXTRA_ACCESSCODE", arg_accessCode);
        basicinfoIntent.putExtra("LAUNCH_MODE", launchMode);
        startActivity(basicinfoIntent);

    }

    @Override
    public void ShowResetTokenExpirationDialog(IDialogAttributes arg_DialogAttribute) {
        // Started without a request code, so whatever the popup returns is not observed here.
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) arg_DialogAttribute);
        startActivity(intent);
    }

    @Override
    public IRegistrationItemView CreateAccessCodeItemView(String Label, int itemId, int validationId) {
        accessCodeItemView.SetEventListener(this);
        accessCodeItemView.SetLabel(Label);
        accessCodeItemView.SetValidationId(validationId, 13);
        return accessCodeItemView;
    }

    @Override
    public void SetTermsAndServcesLable(String text, int agsStart, int agsEnd, int tcStart, int tcEnd, int ppStart, int ppEnd) {


        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpan
        // handlers.
        declarationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // Three separate colour spans are needed. Setting the same span object again on a
        // Spannable moves it instead of adding a second range.
        ForegroundColorSpan foregroundColorSpanAgs = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        ForegroundColorSpan foregroundColorSpanTermsOfServce = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        ForegroundColorSpan foregroundColorSpanPrivacyPolicy = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));


        ClickableSpan agsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                String category = "Registration";
                String action = "click";
                // Builds the label "Registration:Patient_Authorization_Link". The other two links
                // follow the same category-colon-name pattern.
                String label = category + ':' + "Patient_Authorization_Link";
                Bundle params = new Bundle();
                params.putString("action", action);
                params.putString("label", label);


                getAnalytics().logEvent("Registration_PatientAuthLink_View",params);
                controller.OnPatientAuthorizationLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the span draws neither an underline nor the default link
                // colour; the colour comes from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };


        ClickableSpan clickableSpanTrmsOfService = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                String category = "Registration";
                String action = "click";
                String label = category + ':' + "Terms_of_Uses_Link";
                Bundle params = new Bundle();
                params.putString("action", action);
                params.putString("label", label);

                DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
                // The user property is set only when both the external account id and the external
                // user id are present. Otherwise the event is logged without it.
                if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
                {
                    analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
                }

                getAnalytics().logEvent("Registration_TermsOfUsesLink_View",params);
                controller.OnTermsOfServiceLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };


        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String category = "Registration";
                String action = "click";
                String label = category + ':' + "Privacy_Policy_Link";
                Bundle params = new Bundle();
                params.putString("action", action);
                params.putString("label", label);

                DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
                if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
                {
                    analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
                }

                getAnalytics().logEvent("Registration_PrivacyPolicyLink_View",params);
                controller.OnPrivacyPolicyLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Only the authorization link is optional: -1 in either bound skips all three of its
        // spans. The terms and privacy ranges are applied unconditionally, so they must be valid
        // offsets into text, or setSpan throws IndexOutOfBoundsException.
        if (agsStart!=-1 && agsEnd!=-1)
        {
            spannableString.setSpan (new StyleSpan (Typeface.BOLD), agsStart, agsEnd, 0);
            // The POINT/MARK flags only change how a span grows when text is inserted exactly at
            // its edges.
            spannableString.setSpan(agsClickableSpan, agsStart, agsEnd, Spanned.SPAN_POINT_MARK);
            spannableString.setSpan(foregroundColorSpanAgs, agsStart, agsEnd, Spanned.SPAN_MARK_POINT);

        }


        spannableString.setSpan (new StyleSpan (Typeface.BOLD), tcStart, tcEnd, 0);
        spannableString.setSpan (new StyleSpan (Typeface.BOLD), ppStart, ppEnd, 0);

        spannableString.setSpan(clickableSpanTrmsOfService,tcStart, tcEnd, Spanned.SPAN_POINT_MARK);
        spannableString.setSpan(clickableSpanPrivacyPolicy,ppStart,ppEnd,Spanned.SPAN_POINT_MARK);

        spannableString.setSpan(foregroundColorSpanTermsOfServce,tcStart, tcEnd, Spanned.SPAN_MARK_POINT);
        spannableString.setSpan(foregroundColorSpanPrivacyPolicy,ppStart,ppEnd,Spanned.SPAN_MARK_POINT);

        declarationTextView.setText(spannableString);
    }

    @Override
    public void ShowInlineErrorMessage(String message) {
        // Visibility is set before the text, so the message appears together with the view.
        inlineErrorView.setVisibility(View.VISIBLE);
        inlineErrorView.setText(message);
    }

    @Override
    public void HideInlineErrorMessage() {
        // GONE also removes the view's space from the layout, not just its content.
        inlineErrorView.setVisibility(View.GONE);
    }

    @Override
    public void EnableContinueButton() {
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        // The fragment must be attached here, because getActivity() supplies the context for the
        // colour lookup.
        continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_onboarding_button_text_color));
    }


    @Override
    public void DisableContinueButton() {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_inactive_button_text_color));
    }

    @Override
    public void LaunchBrowser(String url) {
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        Intent launchbrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(launchbrowserIntent);
    }

    @Override
    public void OnRegistrationItemEditCompleted(String editTextValue, int id) {
        controller.OnRegistrationItemEditCompleted(id, editTextValue);
    }

    @Override
    public Presenter GetPresenter() {
        // The controller created in onViewCreated is returned, so this is null before the view
        // exists.
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, which happens before onDestroyView
        // clears accessCodeItemView.
        HideVirtualKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView so the interface-level cleanup happens once the
        // fragment's own teardown is done.
        OnDestroy();
    }

    public void HideVirtualKeyboard() {
        accessCodeItemView.HideVirtualKeyboard();
    }

    @Override
    public void OnDestroy() {
        if (null != accessCodeItemView) {
            accessCodeItemView.OnDestroy();
        }
        accessCodeItemView = null;
        agreementCheckBox = null;
        declarationTextView = null;
        inlineErrorView = null;
        dontHaveAccessCodeView = null;
        // Unbinds the root layout first and then the whole fragment view returned by getView().
        ViewUtils.UnbindReferences(rootLayout);
        ViewUtils.UnbindReferences(getView());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox state is only forwarded; whether continue becomes enabled is up to the
        // controller.
        controller.OnRegistrationItemCheckBoxClicked(isChecked);
    }

    /**
     * Item-view events this step does not use are empty handlers.
     */
    @Override
    public void OnRegistrationItemEditStart(int itemId) {

    }

    @Override
    public void RefreshScreen() {

    }

    @Override
    public void OnSpinnerItemSelected(int spinnerIndex, int Id) {

    }

    @Override
    public void OnRadioButtonClicked(int selectedRadioButton, int selectedRadioGroup) {

    }

    @Override
    public void OnSwitchButtonClick(int tag, boolean isChecked) {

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
}
