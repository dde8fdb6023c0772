/*
 * Shows the basic-information step of registration and acts as the passive view for
 * RegistrationBasicInformationController. onViewCreated creates the controller, registers it with
 * the application, then looks up the field widgets and installs keyboard, focus, click and
 * checkbox listeners. The controller then drives the screen through the Create*ItemView, Show/Hide
 * and Enable/Disable methods, while user input flows back to it: keyboard actions, focus changes,
 * the checkbox, the continue button and item-view callbacks all forward the field's integer tag
 * and text. onDestroy and onDetach release the item views and unbind view references.
 */
package com.selritra.platform.android.ui.registration;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationBasicInformationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IRegistrationBasicInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;

/**
 * Registers itself as the click, focus-change and checked-change listener for several widgets, so
 * the single onClick, onFocusChange and onCheckedChanged methods below must tell their sources
 * apart or treat them alike.
 */
public class RegistrationBasicInformationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, IRegistrationBasicInformationView, IRegistrationItemEventListener
{
    /**
     * Every listener in this class calls through this field, and GetPresenter returns it, so it is
     * null until initController runs from onViewCreated.
     */
    private RegistrationBasicInformationController controller;
    private RelativeLayout containerLayout;
    private LinearLayout rootLayout;
    private TextView copyRightLabel;
    private TextView loginLabel;
    private Button continueButton;
    private RegistrationItemView firstNameItemView;
    private RegistrationItemView lastNameItemView;
    private RegistrationItemView dobItemView;
    private RegistrationItemView phoneNumberItemView;
    private RegistrationItemView practiceItemView;
    private RegistrationItemView providerItemView;
    private RegistrationItemView memberIdItemView;
    private RegistrationItemView genderItemView;
    private RegistrationItemView pregnancyStatusItemView;
    private RegistrationItemView zipcodeItemView;
    private RegistrationItemView esiCodeItemView;
    private DsmApplication application;
    private TextView personalCodeHint;
    /**
     * Read from the launching activity's intent; getStringExtra yields null when the extra was not
     * supplied.
     */
    private String gender;

    private LinearLayout termsAndConditionsLayout;
    private CheckBox declarationCheckBox;
    private TextView declarationContentView;
    private TextView termsErrorMessageView;
    /**
     * Package-private and false by default; while true, checkbox changes are not passed to the
     * controller.
     */
    boolean ignoreCheckedChanges;
    public RegistrationBasicInformationFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching here too would add it twice.
        View view = inflater.inflate(R.layout.registration_basicinformation_view_v222, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Requires the app's Application subclass to be DsmApplication, otherwise this cast throws
        // ClassCastException.
        application = (DsmApplication) getActivity().getApplication();

        // The controller is created before the views are bound.
        initController();
        bindViews(view);
    }

    private void initController()
    {
        controller = new RegistrationBasicInformationController(this);
        Intent intent = getActivity().getIntent();
        gender = intent.getStringExtra("INTENT_EXTRA_GENDER");
        // Stores the controller under a fixed string key so other code holding the application can
        // look it up by that name.
        application.registerController("RegistrationBasicInformationController", controller);
    }

    private void bindViews(View view)
    {
        rootLayout = view.findViewById(R.id.registration_basicinformation_relativelayout_for_itself);
        copyRightLabel = view.findViewById(R.id.textview_for_fenvevik_add);
        loginLabel = view.findViewById(R.id.registration_basicinformation_textview_for_login_label);
        continueButton = view.findViewById(R.id.registration_basic_information_view_continue_button);
        // The button starts disabled and stays so until the controller calls EnableContinueButton.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(this);

        firstNameItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_firstname);
        // On the keyboard's Next action the first name is committed to the controller with the
        // field's tag as its item id, then focus jumps to the last name; returning true consumes
        // the action so the default focus search does not also run, and any other action returns
        // false to keep default handling.
        firstNameItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                if ((i == EditorInfo.IME_ACTION_NEXT))
                {
                    controller.OnRegistrationItemEditCompleted((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    lastNameItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    return true;
                }

                return false;
            }
        });
        firstNameItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        lastNameItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_lastname);
        lastNameItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                if ((i == EditorInfo.IME_ACTION_NEXT))
                {
                    controller.OnRegistrationItemEditCompleted((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    dobItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    // The keyboard is hidden here because the next field, date of birth, is filled
                    // through the controller's calendar picker rather than by typing.
                    ViewUtils.hideVirturalKeyboard((EditText) textView);
                    return true;
                }

                return false;
            }
        });
        lastNameItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        dobItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_dob);
        dobItemView.hideCopyPasteOption();
        // Date of birth uses its own focus listener instead of the shared one: gaining focus hides
        // the keyboard and asks the controller to open the calendar, losing focus commits the
        // current text, and OnRegistrationItemEditStart is not sent for this field.
        dobItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    ViewUtils.hideVirturalKeyboard(dobItemView.mRegistrationItemTextTypeEditText);
                    controller.OnCalendarDateTimeIconClicked();
                }
                else
                {
                    controller.OnRegistrationItemEditCompleted((Integer) dobItemView.mRegistrationItemTextTypeEditText.getTag(),
                            dobItemView.mRegistrationItemTextTypeEditText.getText().toString());
                }
            }
        });

        memberIdItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_member_id);
        // Only the Done action is handled; Next returns false and falls through to the default
        // handling.
        memberIdItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener((view1, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE)
            {
                controller.OnRegistrationItemEditCompleted((Integer) view1.getTag(), ((EditText) view1).getText().toString());
                ViewUtils.hideVirturalKeyboard((EditText) view1);
                return true;
            }
            return false;
        });
        memberIdItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        // A tap first clears focus, which runs the focus listener above and commits the current
        // text, then opens the calendar, then moves focus on to the phone field when its text box
        // is visible.
        dobItemView.mRegistrationItemTextTypeEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dobItemView.mRegistrationItemTextTypeEditText.clearFocus();
                ViewUtils.hideVirturalKeyboard((EditText) v);
                controller.OnCalendarDateTimeIconClicked();
                // This checks the inner text box's visibility, not that of the phone item view
                // itself.
                if(phoneNumberItemView.mRegistrationItemTextTypeEditText.getVisibility() == View.VISIBLE) {
                    phoneNumberItemView.mRegistrationItemTextTypeEditText.requestFocus();
                }
            }
        });


        // The field is looked up after the date-of-birth listener that refers to it; that is fine
        // because the listener only reads it when a tap happens, after bindViews has finished.
        phoneNumberItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_phone_number);
        // The phone field accepts both Next and Done: both commit the value, Next then moves
        // focus, Done hides the keyboard and leaves focus where it is.
        phoneNumberItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                if (i == EditorInfo.IME_ACTION_NEXT)
                {
                    controller.OnRegistrationItemEditCompleted((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    //Moving the focus on basedon Registration Mode
                    if (controller.mIsESIEligibilityverificationrequired)
                    {
                        zipcodeItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    }
                    else
                    {
                        memberIdItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    }
                    return true;
                }
                else if (i == EditorInfo.IME_ACTION_DONE)
                {
                    controller.OnRegistrationItemEditCompleted((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    ViewUtils.hideVirturalKeyboard((EditText) textView);
                    return true;
                }

                return false;
            }
        });
        phoneNumberItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        zipcodeItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_zip_code);
        zipcodeItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, final int i, KeyEvent keyEvent)
            {
                if (i == EditorInfo.IME_ACTION_NEXT)
                {
                    controller.OnRegistrationItemEditCompleted((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    // Zip code hands focus on to the eligibility-code field, which is the last
                    // field in this chain and only handles Done.
                    esiCodeItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    return true;
                }
                else if (i == EditorInfo.IME_ACTION_DONE)
                {
                    controller.OnRegistrationItemEditCompleted((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    ViewUtils.hideVirturalKeyboard((EditText) textView);
                    return true;
                }

                return false;
            }
        });
        zipcodeItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        esiCodeItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_eligibility_code);
        esiCodeItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                if (i == EditorInfo.IME_ACTION_DONE)
                {
                    controller.OnRegistrationItemEditCompleted((Integer) textView.getTag(), ((EditText) textView).getText().toString());
                    ViewUtils.hideVirturalKeyboard((EditText) textView);
                    return true;
                }

                return false;
            }
        });
        esiCodeItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        // The hint below the eligibility-code field is shown or hidden by item id in the
        // Show/HideRegistrationItemRequirementsView methods.
        personalCodeHint = view.findViewById(R.id.registration_account_textview_hint_for_personalcode);

        // These four fields get no listeners here; their events arrive through
        // IRegistrationItemEventListener once the matching Create*ItemView call sets this fragment
        // as their listener.
        genderItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_gender);
        pregnancyStatusItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_pregnant);
        practiceItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_practice);
        providerItemView = view.findViewById(R.id.registration_basicinformation_registrationitemview_for_provider);

        termsAndConditionsLayout = view.findViewById(R.id.terms_and_conditions_layout);
        declarationCheckBox = view.findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration);
        declarationContentView = view.findViewById(R.id.registration_cyan_bluestar_agreements_textview_for_declarationcontent);
        termsErrorMessageView = view.findViewById(R.id.registration_Terms_and_services_inline_error_message);
        // Toggling the declaration box reaches the controller through onCheckedChanged unless
        // ignoreCheckedChanges is set.
        declarationCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void RequestFocusOnPhoneNumberField()
    {
        phoneNumberItemView.mRegistrationItemTextTypeEditText.requestFocus();
    }

    @Override
    public void EnableContinueButton()
    {
        // Selected state, enabled state and text color are changed together so the button's look
        // always matches whether it accepts taps; DisableContinueButton reverses all three.
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton()
    {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_inactive_button_text_color));
    }

    @Override
    public void SetContinueButtonLabel(String label)
    {
        continueButton.setText(label);
    }

    /**
     * Makes the characters from initialIndex up to, but not including, finalIndex bold, colored
     * and tappable; for "Have an account? Log in" with 17 and 23 the span covers "Log in", and a
     * tap calls the controller's login handler. Indices outside the text make setSpan throw
     * IndexOutOfBoundsException.
     */
    @Override
    public void SetEnterYouEmailAndPasswordLabel(String labelText, int initialIndex, int finalIndex)
    {
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so the
        // login text would not respond.
        loginLabel.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder loginLabelText = new SpannableStringBuilder(labelText);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));

        ClickableSpan loginLinkSpanBold = new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View widget)
            {
                controller.OnLoginButtonClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                ds.setUnderlineText(false);
            }
        };

        loginLabelText.setSpan(new StyleSpan(Typeface.BOLD), initialIndex, finalIndex, 0);
        loginLabelText.setSpan(loginLinkSpanBold, initialIndex, finalIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_INCLUSIVE lets text typed at either edge of the range take the color; the
        // click span uses EXCLUSIVE_EXCLUSIVE so such text would not become part of the link.
        loginLabelText.setSpan(colorSpan, initialIndex, finalIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginLabel.setText(loginLabelText);
    }

    /**
     * Each text-field factory sets this fragment as the item's listener, sets the label, passes
     * the inputType argument to SetValue and calls SetValidationId with the length limit and a
     * fixed second argument, then returns the same bound view rather than a new one.
     */
    @Override
    public IRegistrationItemView CreateFirstNameItemView(String firstName, int mandatoryFlag, String inputType, int maxInputTypeLength)
    {
        firstNameItemView.SetEventListener(this);
        firstNameItemView.SetLabel(firstName);
        firstNameItemView.SetValue(inputType);
        // The fixed second argument differs by field: 1 for the names, date of birth and member
        // id, 6 for phone, 11 for zip code, 12 for the eligibility code and 5 for practice and
        // provider.
        firstNameItemView.SetValidationId(maxInputTypeLength, 1);

        return firstNameItemView;
    }

    @Override
    public IRegistrationItemView CreateLastNameItemView(String lastName, int mandatoryFlag, String inputType, int maxInputTypeLength)
    {
        lastNameItemView.SetEventListener(this);
        lastNameItemView.SetLabel(lastName);
        lastNameItemView.SetValue(inputType);
        lastNameItemView.SetValidationId(maxInputTypeLength, 1);

        return lastNameItemView;
    }

    @Override
    public IRegistrationItemView CreatePhoneNumberItemView(String phoneNumber, int mandatoryFlag, String inputType, int maxInputTypeLength)
    {
        phoneNumberItemView.SetEventListener(this);
        phoneNumberItemView.SetLabel(phoneNumber);
        phoneNumberItemView.SetValue(inputType);
        phoneNumberItemView.SetValidationId(maxInputTypeLength, 6);

        return phoneNumberItemView;
    }

    @Override
    public IRegistrationItemView CreateDobItemView(String dobString, int mandatoryFlag, String inputType, int maxInputTypeLength)
    {
        dobItemView.SetEventListener(this);
        dobItemView.SetLabel(dobString);
        // Date of birth sets its validation id before its value, while the other text fields do it
        // after.
        dobItemView.SetValidationId(maxInputTypeLength, 1);
        dobItemView.SetValue(inputType);

        return dobItemView;
    }

    @Override
    public IRegistrationItemView CreateMemberIdItemView(String memberIdString, int mandatoryFlag, String inputType, int maxInputTypeLength)
    {
        memberIdItemView.SetEventListener(this);
        memberIdItemView.SetLabel(memberIdString);
        memberIdItemView.SetValue(inputType);
        memberIdItemView.SetValidationId(maxInputTypeLength, 1);

        return memberIdItemView;
    }

    @Override
    public IRegistrationItemView CreateZipcodeItemView(String zipcodeString, int mandatoryFlag, String inputType, int maxInputTypeLength)
    {
        zipcodeItemView.SetEventListener(this);
        zipcodeItemView.SetLabel(zipcodeString);
        zipcodeItemView.SetValue(inputType);
        zipcodeItemView.SetValidationId(maxInputTypeLength, 11);
        return zipcodeItemView;
    }

    @Override
    public IRegistrationItemView CreateESICodeItemView(String eligibilityCodeString, int mandatoryFlag, String inputType, int maxInputTypeLength)
    {
        esiCodeItemView.SetEventListener(this);
        esiCodeItemView.SetLabel(eligibilityCodeString);
        esiCodeItemView.SetValue(inputType);
        esiCodeItemView.SetValidationId(maxInputTypeLength, 12);

        return esiCodeItemView;
    }

    /**
     * For the switch-type items valueIndex is passed both as SetValidationId's second argument and
     * as SetValueList's index, and selectValue sets the initial switch position last.
     */
    @Override
    public IRegistrationItemView CreateGenderItemView(String genderString, int valueIndex, IStringList valueList, int valueIdRegistrationItem, int selectValue)
    {
        genderItemView.SetEventListener(this);
        genderItemView.SetLabel(genderString);
        genderItemView.SetValidationId(valueIdRegistrationItem, valueIndex);
        genderItemView.SetValueList(valueIndex, valueList);
        genderItemView.SetValueForSwitch(selectValue);

        return genderItemView;
    }

    @Override
    public IRegistrationItemView CreatePregnancyStatusItemView(String pregnancyStatusString, int valueIndex, IStringList valueList, int valueId, int selectValue)
    {
        pregnancyStatusItemView.SetEventListener(this);
        pregnancyStatusItemView.SetLabel(pregnancyStatusString);
        pregnancyStatusItemView.SetValidationId(valueId, valueIndex);
        pregnancyStatusItemView.SetValueList(valueIndex, valueList);
        pregnancyStatusItemView.SetValueForSwitch(selectValue);

        return pregnancyStatusItemView;
    }

    @Override
    public void SetPregnancyStatusItemViewVisibility(boolean visibility)
    {
        // GONE rather than INVISIBLE, so the hidden pregnancy row takes no space in the layout.
        if (visibility) pregnancyStatusItemView.setVisibility(View.VISIBLE);
        else pregnancyStatusItemView.setVisibility(View.GONE);
    }

    @Override
    public IRegistrationItemView CreatePracticeItemView(String practiceString, int valueIndex, IStringList valueList, String currentSelection, int valueId)
    {
        practiceItemView.SetEventListener(this);
        practiceItemView.SetLabel(practiceString);
        // The list is given without a preselected value; the currentSelection argument is not
        // passed on.
        practiceItemView.SetValueList(valueIndex, valueList);
        practiceItemView.SetValidationId(valueId, 5);

        return practiceItemView;
    }

    @Override
    public IRegistrationItemView CreateProviderItemView(String providerString, int valueIndex, IStringList valueList, String currentSelection, int valueId)
    {
        providerItemView.SetEventListener(this);
        providerItemView.SetLabel(providerString);
        providerItemView.SetValueList(valueIndex, valueList);
        providerItemView.SetValidationId(valueId, 5);

        return providerItemView;
    }

    @Override
    public void ShowPracticeItemView()
    {
        practiceItemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowProviderItemView()
    {
        providerItemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetCopyRightLabel(String label)
    {
        copyRightLabel.setText(label);
    }

    @Override
    public void ShowDOBNotMetDialog(IDialogAttributes dialogAttributes)
    {
        // The dialog is a separate activity started with the attributes as an extra under
        // "DialogAttributes"; the cast needs the object passed in to implement Parcelable, or it
        // throws ClassCastException.
        Intent showPopup = new Intent(application.getApplicationContext(), PopUpDialog.class);
        showPopup.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(showPopup);
    }

    @Override
    public void ShowOrHideMemberIdItemView(boolean visibility)
    {
        if (visibility)
        {
            memberIdItemView.setVisibility(View.VISIBLE);
        }
        else
        {
            memberIdItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void NavigateToLoginView()
    {
        // Starts the login screen on top of the current activity; this method does not finish the
        // registration activity.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the terms block and, when both terms indices are above zero, turns the terms and
     * privacy ranges into bold, colored links to the controller's two handlers; for example, start
     * 0 or end 0 falls back to plain text with no links, even when 0 would be a valid position.
     */
    @Override
    public void ShowTermsAndConditionsView(String declarationContent, int termsLabelStartIndex, int termsLabelFinalIndex, int privacyLabelStartIndex, int privacyLabelFinalIndex)
    {
        termsAndConditionsLayout.setVisibility(View.VISIBLE);
        if (termsLabelStartIndex > 0 && termsLabelFinalIndex > 0)
        {
            // The privacy indices are not checked; once the terms indices pass, the privacy range
            // must also lie inside declarationContent, or setSpan throws
            // IndexOutOfBoundsException.
            declarationContentView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder declarationContentText = new SpannableStringBuilder(declarationContent);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
            ClickableSpan termsLinkSpanBold = new ClickableSpan()
            {
                @Override
                public void onClick(@NonNull View widget)
                {
                    controller.OnTermsOfUseLinkClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds)
                {
                    ds.setUnderlineText(false);
                }
            };

            ClickableSpan policyLinkSpanBold = new ClickableSpan()
            {
                @Override
                public void onClick(@NonNull View widget)
                {
                    controller.OnPrivacyPolicyLinkClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds)
                {
                    ds.setUnderlineText(false);
                }
            };
            declarationContentText.setSpan(new StyleSpan(Typeface.BOLD), termsLabelStartIndex, termsLabelFinalIndex, 0);
            declarationContentText.setSpan(termsLinkSpanBold, termsLabelStartIndex, termsLabelFinalIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            declarationContentText.setSpan(colorSpan, termsLabelStartIndex, termsLabelFinalIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // A second color span instance is needed because setting a span object that is already
            // attached only moves it, which would leave the terms range uncolored.
            ForegroundColorSpan colorSpanPrivacy = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
            declarationContentText.setSpan(new StyleSpan(Typeface.BOLD), privacyLabelStartIndex, privacyLabelFinalIndex, 0);
            declarationContentText.setSpan(policyLinkSpanBold, privacyLabelStartIndex, privacyLabelFinalIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            declarationContentText.setSpan(colorSpanPrivacy, privacyLabelStartIndex, privacyLabelFinalIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            declarationContentView.setText(declarationContentText);
        }
        else
        {
            declarationContentView.setText(declarationContent);
        }
    }

    @Override
    public void HideTermsAndConditionsView()
    {
        termsAndConditionsLayout.setVisibility(View.GONE);
    }

    @Override
    public void LaunchBrowser(String urlString)
    {
        // Hands the URL to whichever app handles ACTION_VIEW for it; startActivity throws
        // ActivityNotFoundException if no app can open the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        startActivity(intent);
    }

    @Override
    public void ShowEligibilityCheckMoreInfoPopup(IDialogAttributes dialogAttributes)
    {
        Intent showPopup = new Intent(application.getApplicationContext(), PopUpDialog.class);
        showPopup.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(showPopup);
    }

    /**
     * Zip code and eligibility code are always shown or hidden together, matching the phone
     * field's choice of next field.
     */
    @Override
    public void ShowAndHideZipcodeAndESICodeFields(boolean visibility)
    {
        if (visibility)
        {
            zipcodeItemView.setVisibility(View.VISIBLE);
            esiCodeItemView.setVisibility(View.VISIBLE);
        }
        else
        {
            zipcodeItemView.setVisibility(View.GONE);
            esiCodeItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Only item id 41 has a requirements view here; any other id is ignored.
     */
    @Override
    public void ShowRegistrationItemRequirementsView(int registrationItemValueId)
    {
        if (registrationItemValueId == 41)
        {
            personalCodeHint.setVisibility(View.VISIBLE);

            // Scroll Parent Scroll View.
            ((RegistrationActivity) getActivity()).mRegistrationParentScrollView.post(() -> scrollToEligibilityCode());
        }
    }

    private void scrollToEligibilityCode()
    {
        ((RegistrationActivity) getActivity()).mRegistrationParentScrollView.smoothScrollTo(0, esiCodeItemView.getTop());
    }

    @Override
    public void RefreshScreen()
    {

    }

    @Override
    public void HideRegistrationItemRequirementsView(int registrationItemValueId)
    {
        // Mirrors the show method: only id 41 hides the hint, and no scroll happens on hide.
        if (registrationItemValueId == 41)
        {
            personalCodeHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int selectionId, int stringId)
    {
    }

    @Override
    public void OnCalendarIconClick()
    {
        // A calendar-icon tap from an item view opens the same date picker as focusing or tapping
        // the date-of-birth field.
        controller.OnCalendarDateTimeIconClicked();
    }

    @Override
    public void OnErrorIconClick(int registrationItemValueId)
    {

    }

    @Override
    public void OnInfoIconClick(int registrationItemValueId)
    {

    }

    @Override
    public void OnSwitchButtonClick(int registrationItemValueId, boolean switchValue)
    {
        // The item id is dropped here, so the controller receives only the switch value.
        controller.OnSwitchButtonSelected(switchValue);
    }

    @Override
    public void OnRadioButtonClicked(int selectedValueId, int stringId)
    {
        controller.OnRegistrationItemRadioButtonClicked(selectedValueId, stringId);
    }

    @Override
    public void OnRegistrationItemEditStart(int registrationItemValueId)
    {
        controller.OnRegistrationItemEditStart(registrationItemValueId);
    }

    @Override
    public void OnRegistrationItemEditCompleted(String inputData, int registrationItemValueId)
    {
        // The listener supplies the text before the id, while the controller takes the id first,
        // so the arguments are swapped when passed on.
        controller.OnRegistrationItemEditCompleted(registrationItemValueId, inputData);
    }

    @Override
    public void OnSpinnerItemSelected(int registrationItemValueId, int selectedValueId)
    {
        // Item id 13 goes to the practice handler and 14 to the provider handler; any other
        // spinner id is ignored.
        switch (registrationItemValueId)
        {
            case 13:
                controller.OnPracticeItemSelected(selectedValueId);
                break;
            case 14:
                controller.OnProviderItemSelected(selectedValueId);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the continue button is registered with this listener in bindViews, and the id check
        // keeps any other view from triggering Continue.
        if (v.getId() == R.id.registration_basic_information_view_continue_button)
        {
            controller.OnContinueButtonClicked();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
        {
            CustomTextInputEditText inputEditText = (CustomTextInputEditText) view;
            controller.OnRegistrationItemEditCompleted((Integer) view.getTag(), inputEditText.getText().toString());
        }
        else
        {
            controller.OnRegistrationItemEditStart((Integer) view.getTag());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Returning here leaves the box's visual state changed while the controller is not told.
        if(ignoreCheckedChanges) return;
        controller.OnRegistrationItemCheckBoxClicked(isChecked);
    }

    @Override
    public Presenter GetPresenter()
    {
        // Null if called before onViewCreated has created the controller.
        return controller;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both onDestroy and onDetach run the teardown; after the first pass each item-view field
        // is null, so the second pass skips those views and only repeats the reference unbinding.
        OnDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        OnDestroy();
    }

    /**
     * After this runs the widget fields used by the controller's view methods are null, so calls
     * such as EnableContinueButton or CreateFirstNameItemView made afterwards would throw
     * NullPointerException; the controller must stop calling into this view once teardown starts.
     */
    @Override
    public void OnDestroy()
    {
        if (firstNameItemView != null)
        {
            firstNameItemView.OnDestroy();
            firstNameItemView = null;
        }
        if (lastNameItemView != null)
        {
            lastNameItemView.OnDestroy();
            lastNameItemView = null;
        }
        if (phoneNumberItemView != null)
        {
            phoneNumberItemView.OnDestroy();
            phoneNumberItemView = null;
        }
        if (genderItemView != null)
        {
            genderItemView.OnDestroy();
            genderItemView = null;
        }
        if (pregnancyStatusItemView != null)
        {
            pregnancyStatusItemView.OnDestroy();
            pregnancyStatusItemView = null;
        }
        if (dobItemView != null)
        {
            dobItemView.OnDestroy();
            dobItemView = null;
        }
        if (memberIdItemView != null)
        {
            memberIdItemView.OnDestroy();
            memberIdItemView = null;
        }
        if (practiceItemView != null)
        {
            practiceItemView.OnDestroy();
            practiceItemView = null;
        }
        if (providerItemView != null)
        {
            providerItemView.OnDestroy();
            providerItemView = null;
        }
        if (zipcodeItemView != null)
        {
            zipcodeItemView.OnDestroy();
            zipcodeItemView = null;
        }
        if (esiCodeItemView != null)
        {
            esiCodeItemView.OnDestroy();
            esiCodeItemView = null;
        }
        continueButton = null;
        containerLayout = null;
        // The root layout and the fragment's view are both passed to UnbindReferences, since
        // rootLayout is found inside the inflated view and may not be the same object as
        // getView().
        ViewUtils.UnbindReferences(rootLayout);
        ViewUtils.UnbindReferences(getView());
    }
}
