/*
 * Runs a login-activation screen that collects first name, last name, date of birth, phone number,
 * member ID and gender, and hands each edit to a LoginActivationBasicInformationController.
 * onCreate reads launch options from the Intent, builds that controller and registers it with the
 * application under a fixed key. It then inflates the layout, wires the field listeners and calls
 * OnViewLoaded. Edits reach the controller on an IME Next/Done action, on focus loss, or through
 * RegistrationItemView callbacks; the controller replies through the view methods here, which
 * toggle the Continue button, open the date picker or popups, or navigate. Picker and error-popup
 * results return through onActivityResult, and RemoveView unregisters the controller before
 * finishing.
 */
package com.selritra.platform.android.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LoginActivationBasicInformationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ILoginActivationBasicInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.profile.LoginActivity;

public class LoginActivationBasicInformationActvity extends DsmActivity implements View.OnClickListener,
        View.OnFocusChangeListener, ILoginActivationBasicInformationView, IRegistrationItemEventListener {

    /**
     * Intent extra keys for launch options; readIntentExtras reads each key and passes the values
     * to the controller.
     */
    public static final String BOOL_EXTRA_MEMBER_ID_REQUIRED = "BOOL_EXTRA_MEMBER_ID_REQUIRED";
    public static final String BOOL_EXTRA_PHONE_NO_REQUIRED = "BOOL_EXTRA_PHONE_NO_REQUIRED";
    public static final String BOOL_EXTRA_EMAIL_REQUIRED = "BOOL_EXTRA_EMAIL_REQUIRED";
    public static final String BOOL_EXTRA_IS_TITRATION_USER = "BOOL_EXTRA_IS_TITRATION_USER";
    public static final String STRING_EXTRA_PHONE_NUMBER = "STRING_EXTRA_PHONE_NUMBER";
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    public static final String STRING_EXTRA_GENDER = "STRING_EXTRA_GENDER";
    public static final String STRING_EXTRA_ACCESSCODE = "STRING_EXTRA_ACCESSCODE";



    /**
     * Request codes that let onActivityResult tell a date-picker result apart from a result of the
     * server or network error popup.
     */
    public static final int REQUEST_CODE_DATE_TIME_PICKER_DIALOG = 1;
    public static final int REQUEST_CODE_NO_NETWORK_OR_SERVER_ERROR_DIALOG = 2;


    /**
     * Created in readIntentExtras, which runs before initViews, so it exists before any listener
     * below can call it.
     */
    private LoginActivationBasicInformationController basicInfoController;

    /**
     * Item views found in initViews; OnDestroy calls each one's OnDestroy and then clears the
     * reference.
     */
    private RegistrationItemView firstNameView;
    private RegistrationItemView lastNameView;
    private RegistrationItemView dobView;
    private RegistrationItemView phoneNumberView;
    private RegistrationItemView memberIdView;
    private RegistrationItemView genderView;
    private Button continueButton;
    private String genderExtra;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The order matters: initViews installs listeners that use basicInfoController and ends
        // with OnViewLoaded, so the controller must exist first.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        // Absent extras default to false, null or 0, so a caller that passes nothing gets a
        // controller with all flags false, no access code and launch mode 0.
        boolean memberIdRequired = intent.getBooleanExtra(BOOL_EXTRA_MEMBER_ID_REQUIRED, false);
        boolean phoneNumberRequired = intent.getBooleanExtra(BOOL_EXTRA_PHONE_NO_REQUIRED, false);
        boolean isTitrationUser = intent.getBooleanExtra(BOOL_EXTRA_IS_TITRATION_USER, false);
        boolean emailRequired = intent.getBooleanExtra(BOOL_EXTRA_EMAIL_REQUIRED, false);
        String accessCode = intent.getStringExtra(STRING_EXTRA_ACCESSCODE);
        String phoneNumber =  intent.getStringExtra(STRING_EXTRA_PHONE_NUMBER);
        int gender =  intent.getIntExtra(STRING_EXTRA_GENDER, 0);
        int launchMode = intent.getIntExtra(LAUNCH_MODE, 0);

        // Arguments follow the constructor's order, which differs from the read order above:
        // emailRequired and accessCode come before phoneNumberRequired.
        basicInfoController = new LoginActivationBasicInformationController(this,memberIdRequired, emailRequired,accessCode,
                                                                            phoneNumberRequired,  isTitrationUser, phoneNumber,launchMode,gender);

        genderExtra = getIntent().getStringExtra("INTENT_EXTRA_GENDER");
        // RemoveView removes the controller by this same literal key, so the two strings must stay
        // identical.
        mDsmApplication.registerController("LoginActivationBasicInformationController", basicInfoController);
    }

    private void initViews() {
        // The layout has to be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_login_activation_basic_info_view);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
        // The back arrow goes through onBackPressed, so the controller, not the system, decides
        // what back does.
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(this::onBackClick);

        continueButton = (Button) findViewById(R.id.deeplink_basic_information_view_continue_button);
        // Continue stays disabled until the controller calls EnableContinueButton.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(this);

        firstNameView = (RegistrationItemView) findViewById(R.id.deeplink_basicinformation_registrationitemview_for_firstname);
        // On Next the text is committed with the EditText's tag cast to Integer as the item id, so
        // the tag must hold an Integer. Returning true consumes the action, and focus moves to
        // last name explicitly.
        firstNameView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    basicInfoController.OnRegistrationItemEditCompleted((Integer) v.getTag(),
                            ((EditText) v).getText().toString());
                    lastNameView.mRegistrationItemTextTypeEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Losing focus also commits through onFocusChange, so Next followed by the focus move can
        // send the same value to the controller twice.
        firstNameView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);


        // Next on last name commits, moves focus to the date of birth and hides the keyboard; that
        // focus gain then opens the picker through the date-of-birth focus listener.
        lastNameView = (RegistrationItemView) findViewById(R.id.deeplink_basicinformation_registrationitemview_for_lastname);
        lastNameView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    basicInfoController.OnRegistrationItemEditCompleted((Integer) v.getTag(),
                            ((EditText) v).getText().toString());
                    dobView.mRegistrationItemTextTypeEditText.requestFocus();
                    ViewUtils.hideVirturalKeyboard((EditText) v);
                    return true;
                }
                return false;
            }
        });
        lastNameView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);


        dobView = (RegistrationItemView) findViewById(R.id.deeplink_basicinformation_registrationitemview_for_dob);
        dobView.hideCopyPasteOption();
        // The date of birth is chosen in the picker, not typed: gaining focus hides the keyboard
        // and asks the controller to open the picker, and losing focus commits whatever text the
        // field holds.
        dobView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    ViewUtils.hideVirturalKeyboard(dobView.mRegistrationItemTextTypeEditText);
                    basicInfoController.OnCalendarDateTimeIconClicked();
                }
                else
                {
                    basicInfoController.OnRegistrationItemEditCompleted((Integer)dobView.mRegistrationItemTextTypeEditText.getTag(), dobView.mRegistrationItemTextTypeEditText.getText().toString());
                }
            }
        });

        // The label set here is set again when the controller calls CreateMemberIdItemView.
        memberIdView =  (RegistrationItemView) findViewById(R.id.deeplink_basicinformation_registrationitemview_for_member_id);
        memberIdView.SetLabel(getString(R.string.registrationbasicinformation_label_MEMBER_ID));
        memberIdView.SetEventListener(this);
        // Delegates to onMemberIdEditorAction, which handles only Done because member ID is the
        // last text field in the Next chain.
        memberIdView.mRegistrationItemTextTypeEditText.setOnEditorActionListener((TextView view,
                                                                                  int actionId,
                                                                                  KeyEvent keyEvent)  -> onMemberIdEditorAction(view,actionId,keyEvent));
        memberIdView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        // A tap on the date field opens the picker directly. clearFocus first makes the focus
        // listener commit the current text. Focus then moves to the phone field when it is
        // visible, so the next focus on the date field opens the picker again.
        dobView.mRegistrationItemTextTypeEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dobView.mRegistrationItemTextTypeEditText.clearFocus();
                ViewUtils.hideVirturalKeyboard((EditText) v);
                basicInfoController.OnCalendarDateTimeIconClicked();
                // Checks the inner EditText's visibility, not that of the item view itself.
                if (phoneNumberView.mRegistrationItemTextTypeEditText.getVisibility() == View.VISIBLE)
                    phoneNumberView.mRegistrationItemTextTypeEditText.requestFocus();
            }});

        phoneNumberView = (RegistrationItemView) findViewById(R.id.deeplink_basicinformation_registrationitemview_for_phone_number);
        phoneNumberView.SetLabel(getString(R.string.registrationbasicinformation_label_MOBILE_PHONE));
        phoneNumberView.SetEventListener(this);

        // On Next the phone number is committed and focus moves to member ID. On Done it is
        // committed and the keyboard closes. Any other action returns false and gets default
        // handling.
        phoneNumberView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    basicInfoController.OnRegistrationItemEditCompleted((Integer) v.getTag(),
                            ((EditText) v).getText().toString());
                    memberIdView.mRegistrationItemTextTypeEditText.requestFocus();
                    return true;

                }
                else if(actionId == EditorInfo.IME_ACTION_DONE) {
                    basicInfoController.OnRegistrationItemEditCompleted((Integer) v.getTag(),
                            ((EditText) v).getText().toString());
                    ViewUtils.hideVirturalKeyboard((EditText) v);
                    return true;
                }
                return false;
            }
        });

        phoneNumberView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);


        genderView = (RegistrationItemView) findViewById(R.id.deeplink_basicinformation_registrationitemview_for_gender);

        // Must stay last: the controller may call back into the view here, so every field and
        // listener has to be in place.
        basicInfoController.OnViewLoaded();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Returns true exactly when the action is Done, so only Done is consumed.
     */
    private boolean onMemberIdEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

        if(actionId == EditorInfo.IME_ACTION_DONE) {
            basicInfoController.OnRegistrationItemEditCompleted((Integer) view.getTag(),
                    ((EditText) view).getText().toString());
            ViewUtils.hideVirturalKeyboard((EditText) view);
        }

        return (actionId == EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void RequestFocusOnPhoneNumberField()
    {
        phoneNumberView.mRegistrationItemTextTypeEditText.requestFocus();
    }

    /**
     * Selected state, enabled state and text colour change together; DisableContinueButton
     * reverses all three.
     */
    @Override
    public void EnableContinueButton()
    {
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(this,R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton()
    {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(this,R.color.global_inactive_button_text_color));
    }

    @Override
    public void SetContinueButtonLabel(String value)
    {
        continueButton.setText(value);
    }

    @Override
    public IRegistrationItemView CreateFirstNameItemView(String label, int inputType, String value, int maxLen) {

        firstNameView.SetEventListener(this);
        firstNameView.SetLabel(label);
        firstNameView.SetValue(value);
        firstNameView.SetValidationId(maxLen, 1);

        return firstNameView;
    }

    @Override
    public IRegistrationItemView CreateLastNameItemView(String label, int inputType, String value, int maxLen) {

        lastNameView.SetEventListener(this);
        lastNameView.SetLabel(label);
        lastNameView.SetValue(value);
        lastNameView.SetValidationId(maxLen, 1);

        return  lastNameView;
    }

    @Override
    public IRegistrationItemView CreatePhoneNumberItemView(String label, int inputType, String value, int maxLen) {

        phoneNumberView.SetEventListener(this);
        phoneNumberView.SetLabel(label);
        phoneNumberView.SetValue(value);
        // The phone field passes 6 as the second SetValidationId argument, where the name,
        // date-of-birth and member-ID fields pass 1.
        phoneNumberView.SetValidationId(maxLen,6);

        return phoneNumberView;
    }

    @Override
    public IRegistrationItemView CreateDobItemView(String label, int inputType, String value, int maxLen) {

        dobView.SetEventListener(this);
        dobView.SetLabel(label);
        dobView.SetValidationId(maxLen, 1);
        dobView.SetValue(value);

        return dobView;
    }

    @Override
    public IRegistrationItemView CreateMemberIdItemView(String label, int inputType, String value, int maxLen) {

        memberIdView.SetEventListener(this);
        memberIdView.SetLabel(label);
        memberIdView.SetValue(value);
        memberIdView.SetValidationId(maxLen, 1);

        return memberIdView;

    }

    @Override
    public IRegistrationItemView CreateGenderItemView(String label,int inputType, IStringList validValues, int itemId, int value)
    {
        genderView.SetEventListener(this);
        genderView.SetLabel(label);
        genderView.SetValidationId(itemId,inputType);
        genderView.SetValueList(inputType,validValues);
        genderView.SetValueForSwitch(value);
        return genderView;
    }

    @Override
    public void OnRadioButtonClicked(int tagOfIteminRegistrationItemView, int tagOfRadioButton)
    {
        basicInfoController.OnRegistrationItemRadioButtonClicked(tagOfIteminRegistrationItemView, tagOfRadioButton);
    }

    @Override
    public void OnRegistrationItemEditCompleted(String value, int itemId)
    {
        basicInfoController.OnRegistrationItemEditCompleted(itemId, value);
    }

    @Override
    public void ShowDOBNotMetDialog(IDialogAttributes attr)
    {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable)attr);
        startActivity(intent);
    }

    @Override
    public void NavigateToLoginView()
    {
        RemoveView();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowEligibilityCheckMoreInfoPopup(IDialogAttributes attr)
    {
        Intent intent = new Intent(this,PopUpDialog.class);
        intent.putExtra("DialogAttributes",(Parcelable)attr);
        startActivity(intent);
    }

    @Override
    public IRegistrationItemView GetMemberIdView()
    {
        return this.memberIdView;
    }

    @Override
    public IRegistrationItemView GetPhoneNumberView()
    {
        return this.phoneNumberView;
    }

    @Override
    public IRegistrationItemView GetFirstNameView()
    {
        return this.firstNameView;
    }

    @Override
    public IRegistrationItemView GetLastNameView()
    {
        return this.lastNameView;
    }

    @Override
    public IRegistrationItemView GetDOBView()
    {
        return this.dobView;
    }

    @Override
    public IRegistrationItemView GetGenderView()
    {
        return this.genderView;
    }

    /**
     * These RegistrationItemView events are ignored on this screen.
     */
    @Override
    public void OnSpinnerItemSelected(int tagIdOfListView, int listItemPosition) {}

    @Override
    public void OnSwitchButtonClick(int itemId, boolean value) {}

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int itemId, int value) {}

    @Override
    public void RefreshScreen() {}


    /**
     * Unlike NavigateToLoginView, this keeps the screen and its registered controller in place
     * beneath the started activity.
     */
    @Override
    public void NavigateToLoginActivationView()
    {

        Intent intent = new Intent(this, LoginActivationActivity.class);
        startActivity(intent);

    }

    @Override
    public void SetMemberIdViewVisibility(boolean visibility)
    {
        // GONE, not INVISIBLE, so the hidden member-ID row takes no layout space.
        memberIdView.setVisibility(((visibility) ? View.VISIBLE : View.GONE));
    }

    @Override
    public void OnErrorIconClick(int tagValueOfErrorIconView){}

    @Override
    public void OnInfoIconClick(int tagValueOfInfoIconView){}

    @Override
    public void OnCalendarIconClick()
    {
        basicInfoController.OnCalendarDateTimeIconClicked();
    }

    @Override
    public void OnRegistrationItemEditStart(int itemId){}


    @Override
    public void NavigateToPreviousView()
    {
        RemoveView();
    }

    @Override
    public void ShowDateTimePicker(int mode, IDateTime userDateTime,String deviceTimeZoneId,int utcTimeOffsetInMins,long lowerlimit,long upperlimit)
    {
        Context app = mDsmApplication.getApplicationContext();
        Intent intent = new Intent(app,DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE",mode);
        intent.putExtra("INTENT_EXTRA_DATETIME", (android.os.Parcelable) userDateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", deviceTimeZoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", utcTimeOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerlimit);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperlimit);
        startActivityForResult(intent, REQUEST_CODE_DATE_TIME_PICKER_DIALOG);
    }

    @Override
    public void SetProgressBarVisibility(boolean visibility,String msg)
    {
        if(visibility == true)
        {
            createProgressDialog(msg);
        }
        else
        {
            dismissProgressDialog();
        }
    }

    @Override
    public void ShowServerOrNetworkErrorPopup(IDialogAttributes attributes)
    {
        DialogAttributes attributes1 = (DialogAttributes) attributes;

        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attributes1);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        attributes1.SetCrossImageToBeVisible(true);

        startActivityForResult(intent, REQUEST_CODE_NO_NETWORK_OR_SERVER_ERROR_DIALOG);
    }

    @Override
    public String GetTempResetPasswordToken()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getString("reset_token",null);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.deeplink_basic_information_view_continue_button)
        {
            basicInfoController.OnContinueButtonClicked();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus == false)
        {
            CustomTextInputEditText v = (CustomTextInputEditText) view;
            basicInfoController.OnRegistrationItemEditCompleted((Integer)view.getTag(), v.getText().toString());

        }
    }

    /**
     * Unregisters the controller before finishing; NavigateToLoginView and NavigateToPreviousView
     * both close the screen through here.
     */
    public void RemoveView()
    {
        mDsmApplication.removeController("LoginActivationBasicInformationController");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        switch(requestCode)
        {
            case REQUEST_CODE_DATE_TIME_PICKER_DIALOG:
            {
                // OK passes the DateTimeAdapter returned under "SelectedDateTimeInPicker" to the
                // controller, cancel reports cancellation, and any other result code is ignored.
                if(resultCode == RESULT_OK)
                {
                    DateTimeAdapter dateTime = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");
                    basicInfoController.OnDateTimePickerDoneButtonClick(dateTime);
                }
                else if(resultCode == RESULT_CANCELED)
                {
                    basicInfoController.OnDateTimePickerCancelButtonClick();
                }
            }
            break;

            case REQUEST_CODE_NO_NETWORK_OR_SERVER_ERROR_DIALOG:
            {
                // OK on the error popup retries by acting as a Continue click; any other result
                // does nothing.
                if(resultCode == RESULT_OK)
                {
                    basicInfoController.OnContinueButtonClicked();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The system handles back only when no controller exists or the controller reports it is
        // destroying; otherwise the controller decides.
        if(basicInfoController == null || basicInfoController.IsDestroying())
            super.onBackPressed();
        else
            basicInfoController.OnBackButtonClick();
    }

    @Override
    public Presenter GetPresenter()
    {
        return basicInfoController;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy()
    {
        // The framework teardown runs first, then the view cleanup required by the view interface.
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy()
    {
        // Without the application object, cleanup is skipped entirely.
        if(mDsmApplication == null)
            return;

        // Each item view is released once and then nulled, so a second OnDestroy call passes over
        // it.
        if(firstNameView != null)
        {
            firstNameView.OnDestroy();
            firstNameView = null;
        }

        if(lastNameView != null)
        {
            lastNameView.OnDestroy();
            lastNameView = null;
        }

        if(phoneNumberView != null)
        {
            phoneNumberView.OnDestroy();
            phoneNumberView = null;
        }

        if(genderView != null)
        {
            genderView.OnDestroy();
            genderView = null;
        }

        if(dobView != null)
        {
            dobView.OnDestroy();
            dobView = null;
        }

        if(memberIdView != null)
        {
            memberIdView.OnDestroy();
            memberIdView = null;
        }

        // The button needs no release call, so only its reference is dropped.
        continueButton = null;
    }
}
