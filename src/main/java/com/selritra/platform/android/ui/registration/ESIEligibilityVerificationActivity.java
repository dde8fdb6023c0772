/*
 * Runs the screen where the user enters a date of birth, a ZIP code and an eligibility code,
 * acting as the MVP view for an ESIEligibilityVerificationController built from the launching
 * intent's extras. onCreate reads the intent, then creates and registers the controller before
 * building the views, because every listener installed in initViews and its closing OnViewLoaded
 * call go through that controller. Field edits arrive through focus, editor-action and item-view
 * callbacks and reach the controller as an item id plus text. The controller answers by calling
 * back into the Enable/Disable, Create*ItemView and Show* methods. The picker and the popups
 * started for a result return through onActivityResult, keyed by request codes 1 to 3, and
 * teardown unregisters the controller under the same key used to register it.
 */
package com.selritra.platform.android.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ESIEligibilityVerificationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IESIEligibilityVerificationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;

/**
 * MVP View to Verify ESI Eligibility
 */
public class ESIEligibilityVerificationActivity extends DsmActivity implements View.OnFocusChangeListener,
        IESIEligibilityVerificationView, IRegistrationItemEventListener {

    /**
     * Starts disabled in initViews; after that only EnableContinueButton and DisableContinueButton
     * change its state, and both are called by the controller.
     */
    private Button continueButton;
    /**
     * Created in readIntentAndCreateController and registered with the application under
     * "ESIEligibilityVerificationController"; OnDestroy sets it back to null.
     */
    private ESIEligibilityVerificationController controller;
    private RegistrationItemView dobItemView;
    private RegistrationItemView zipCodeItemView;
    private RegistrationItemView eligibilityCodeItemView;
    /**
     * One shared hint. The requirements-view callbacks show or hide it whatever item id the
     * controller passes.
     */
    private TextView personalCodeHint;

    /**
     * MVP View onCreate method for rendering ESI eligibility verification
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the SQL environment lost, the screen closes before any
        // controller is created or registered, and before any view is set up.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // Must run before initViews, because the listeners installed there and the OnViewLoaded
        // call at its end all dereference controller.
        readIntentAndCreateController();
        initViews();
    }

    /**
     * Method to setup UI
     */
    private void initViews() {
        setContentView(R.layout.esi_eligibility_verification_view);

        continueButton = (Button) findViewById(R.id.esi_eligibility_verification_itemview_continue_button);
        // The button stays inert until the controller decides the entered values allow continuing.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(v -> {
            onContinueButtonClicked(v);
        });

        dobItemView = (RegistrationItemView) findViewById(R.id.esi_eligibility_verification_itemview_for_dob);
        // The date of birth is chosen through the picker rather than typed, so copy and paste are
        // removed from this field.
        dobItemView.hideCopyPasteOption();
        dobItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the keyboard and asks the controller to open the picker.
                // Losing focus reports the field's current text together with the item id cast
                // from the field's tag as an Integer.
                if (hasFocus) {
                    ViewUtils.hideVirturalKeyboard(dobItemView.mRegistrationItemTextTypeEditText);
                    controller.OnCalendarDateTimeIconClicked();
                } else {
                    Integer itemid = (Integer) dobItemView.mRegistrationItemTextTypeEditText.getTag();
                    String itemValue = dobItemView.mRegistrationItemTextTypeEditText.getText().toString();
                    controller.OnEligibilityCheckItemEditCompleted(itemid, itemValue);
                }
            }
        });
        dobItemView.mRegistrationItemTextTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the field had focus, clearing it fires the focus listener above with hasFocus
                // false, so the current text is reported before the picker is requested.
                dobItemView.mRegistrationItemTextTypeEditText.clearFocus();
                ViewUtils.hideVirturalKeyboard(((android.widget.EditText) v));
                controller.OnCalendarDateTimeIconClicked();

                //move focus on to zip code
                zipCodeItemView.mRegistrationItemTextTypeEditText.requestFocus();
            }
        });

        zipCodeItemView = (RegistrationItemView) findViewById(R.id.esi_eligibility_verification_itemview_for_zip_code);
        zipCodeItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // NEXT reports the ZIP value and moves focus to the eligibility code field, while
                // DONE reports it and closes the keyboard. Returning true consumes the action; any
                // other action returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    Integer itemid = (Integer) v.getTag();
                    String itemValue = ((android.widget.EditText) v).getText().toString();
                    controller.OnEligibilityCheckItemEditCompleted(itemid, itemValue);
                    eligibilityCodeItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Integer itemid = (Integer) v.getTag();
                    String itemValue = ((android.widget.EditText) v).getText().toString();
                    controller.OnEligibilityCheckItemEditCompleted(itemid, itemValue);
                    ViewUtils.hideVirturalKeyboard(((android.widget.EditText) v));
                    return true;
                }
                return false;
            }
        });
        // Shares the activity's onFocusChange, which reports edit start when focus arrives and
        // edit completion when it leaves. After a NEXT action the value is therefore reported once
        // by the editor listener and again when focus moves away.
        zipCodeItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        eligibilityCodeItemView = (RegistrationItemView)
                findViewById(R.id.esi_eligibility_verification_itemview_for_eligibility_code);
        eligibilityCodeItemView.mRegistrationItemTextTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only DONE is handled here: the value is reported and the keyboard hidden. Every
                // other action returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Integer itemid = (Integer) v.getTag();
                    String itemValue = ((android.widget.EditText) v).getText().toString();
                    controller.OnEligibilityCheckItemEditCompleted(itemid, itemValue);
                    ViewUtils.hideVirturalKeyboard(((android.widget.EditText) v));
                    return true;
                }
                return false;
            }
        });
        eligibilityCodeItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(this);

        personalCodeHint = (TextView) findViewById(R.id.hint_text_for_personalcode);
        // Called last so that every item view and the hint field are assigned before the
        // controller reacts to the loaded view.
        controller.OnViewLoaded();
    }

    /**
     * Method to handle continue button click
     * @param view
     */
    private void onContinueButtonClicked(View view) {
        controller.OnContinueButtonClicked();
    }

    /**
     * Method to read data passed in from previous activity
     */
    private void readIntentAndCreateController() {
        // When extras are absent, the launch mode falls back to 0 and the birth date to the fixed
        // default in milliseconds. Absent string extras stay null and are passed to the controller
        // as null.
        int launchMode = getIntent().getIntExtra("INTENT_LAUNCH_MODE", 0);
        long DateofBirthInMS = getIntent().getLongExtra("INTENT_EXTRA_DOB", -8520336000000L);
        String zipCodeValue = getIntent().getStringExtra("INTENT_ZIPCODE");
        String eligibilityCodeValue = getIntent().getStringExtra("INTENT_ESI_INVITATION_CODE");
        String pidValue = getIntent().getStringExtra("INTENT_ESI_TOKEN");
        String usernameValue = getIntent().getStringExtra("INTENT_USERNAME");
        String passwordValue = getIntent().getStringExtra("INTENT_PASSWORD");
        controller = new ESIEligibilityVerificationController(this, launchMode, DateofBirthInMS,
                zipCodeValue, eligibilityCodeValue, pidValue, usernameValue, passwordValue);
        // Registered under the same key that ShowHomeView and OnDestroy later remove.
        mDsmApplication.registerController("ESIEligibilityVerificationController", controller);
    }

    //there is no back button to snooze app ESI Eligibility view
    @Override
    public void onBackPressed() {
        // Returning without calling super skips the default back handling, which would finish the
        // activity, so the back key cannot leave this screen.
        return;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Serves the ZIP and eligibility code fields. v must be a CustomTextInputEditText whose
        // tag holds the Integer item id, and that id is how the controller tells the two fields
        // apart.
        if (hasFocus == false) { //on loses focus
            CustomTextInputEditText regItem = (CustomTextInputEditText) v;
            controller.OnEligibilityCheckItemEditCompleted((Integer)v.getTag(), regItem.getText().toString());
        } else { // on gets focus
            controller.OnEligibilityCheckItemEditStart((Integer) v.getTag());
        }
    }

    @Override
    public void EnableContinueButton() {
        // Selected state and text colour change together with the enabled state;
        // DisableContinueButton reverses all three.
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton() {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    /**
     * Set Continue button label
     * @param text
     */
    @Override
    public void SetContinueButtonLabel(String text) {
        continueButton.setText(text);
    }

    /**
     * Method to create DOB necessity view
     * @param regItemName
     * @param regItemType
     * @param regItemValue
     * @param itemid
     * @return
     */
    @Override
    public IRegistrationItemView CreateDobItemView(String regItemName, int regItemType, String regItemValue, int itemid) {
        // Reuses the field found in initViews instead of creating a new one, so the
        // Create*ItemView methods rely on initViews having assigned the item views. The second
        // SetValidationId argument differs per field: 1 here, 11 for the ZIP code and 12 for the
        // eligibility code.
        dobItemView.SetEventListener(this);
        dobItemView.SetLabel(regItemName);
        dobItemView.SetValidationId(itemid, 1);
        dobItemView.SetValue(regItemValue);
        return dobItemView;
    }

    /**
     * Method to create ZipCode necessity view
     * @param regItemName
     * @param regItemType
     * @param regItemValue
     * @param itemid
     * @return
     */
    @Override
    public IRegistrationItemView CreateZipCodeItemView(String regItemName, int regItemType, String regItemValue, int itemid) {
        zipCodeItemView.SetEventListener(this);
        zipCodeItemView.SetLabel(regItemName);
        zipCodeItemView.SetValue(regItemValue);
        zipCodeItemView.SetValidationId(itemid, 11);
        return zipCodeItemView;
    }

    /**
     * Method to create ESICode necessity view
     * @param regItemName
     * @param regItemType
     * @param regItemValue
     * @param itemid
     * @return
     */
    @Override
    public IRegistrationItemView CreateESICodeItemView(String regItemName, int regItemType, String regItemValue, int itemid) {
        eligibilityCodeItemView.SetEventListener(this);
        eligibilityCodeItemView.SetLabel(regItemName);
        eligibilityCodeItemView.SetValue(regItemValue);
        eligibilityCodeItemView.SetValidationId(itemid, 12);
        return eligibilityCodeItemView;
    }

    /**
     * Show popup if the date of birth requirement is not met
     * @param dialogAttributes
     */
    @Override
    public void ShowDOBNotMetDialog(IDialogAttributes dialogAttributes) {
        // Started without a result, so closing this popup never reaches onActivityResult;
        // ShowErrorDialog behaves the same way. The attributes object must be Parcelable for the
        // cast to succeed.
        Intent popupIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        popupIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(popupIntent);
    }

    /**
     * Show exit application dialog
     * @param dialogAttributes
     */
    @Override
    public void ShowExitApplicationDialog(IDialogAttributes dialogAttributes) {
        // Request code 3 routes an OK result to OnExitApplicationDialogOkButtonClick. The
        // SQL-check extra is set to false for this popup.
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent popupintent = new Intent(getApplicationContext(), PopUpDialog.class);
        popupintent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        popupintent.putExtra("DialogAttributes", attributes);
        startActivityForResult(popupintent, 3);
    }

    /**
     * Method to handle persons ineligible message
     * @param dialogAttributes
     */
    @Override
    public void ShowEligibilityCheckMoreInfoPopup(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 2 sends an OK result to OnESIIneligibleDialogOkButtonClick; any other
        // result is ignored.
        startActivityForResult(intent, 2);
    }

    /**
     * Method to show Calendar
     * @param pickerMode
     * @param currentDateTime
     * @param timezoneid
     * @param timezoneoffsetInmilliseconds
     * @param lowerlimit
     * @param upperlimit
     */
    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime currentDateTime, String timezoneid, int timezoneoffsetInmilliseconds, long lowerlimit, long upperlimit) {
        // Request code 1 brings the chosen date back through onActivityResult. The limits and
        // timezone values are passed through to the picker unchanged.
        Intent datetimepickerintent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        datetimepickerintent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        datetimepickerintent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) currentDateTime);
        datetimepickerintent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timezoneid);
        datetimepickerintent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timezoneoffsetInmilliseconds);
        datetimepickerintent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerlimit);
        datetimepickerintent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperlimit);
        startActivityForResult(datetimepickerintent, 1);
    }

    /**
     * Method to show progress overlay
     * @param progressMessage
     */
    @Override
    public void ShowProgressOverlay(String progressMessage) {
        createProgressDialog(progressMessage);
    }

    /**
     * Navigate to Home Screen
     */
    @Override
    public void ShowHomeView() {
        Intent homeintent = new Intent(mDsmApplication, HomeActivity.class);
        // With CLEAR_TOP, any activities above an existing HomeActivity in the task are removed
        // instead of a new HomeActivity being stacked on top.
        homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // to bypass SQL integrity check at HomeActivity
        homeintent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(homeintent);
        // After this screen finishes, the application drops every controller except
        // "HomeController". It then removes this flow's controllers by name, including the key
        // this screen registered.
        finish();
        mDsmApplication.removeAllBut("HomeController");
        mDsmApplication.removeController("PinEntryController");
        mDsmApplication.removeController("PinInputController");
        mDsmApplication.removeController("ESIEligibilityVerificationController");
    }

    @Override
    public void ShowLoadingView(int launchMode, String userName, String password, String loadingMessage) {
        Intent loadingViewIntent = new Intent(getApplicationContext(), LoadingActivity.class);
        // The credentials and launch mode go on to LoadingActivity as extras. This screen then
        // finishes so it is not left beneath it in the back stack.
        loadingViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        loadingViewIntent.putExtra("INTENT_EXTRA_USERNAME", userName);
        loadingViewIntent.putExtra("INTENT_EXTRA_PASSWORD", password);
        loadingViewIntent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchMode);
        loadingViewIntent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);
        startActivity(loadingViewIntent);
        finish();
    }

    /**
     * Show Error dialog
     * @param dialogAttributes
     */
    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        Intent popupIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        popupIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(popupIntent);
    }

    /**
     * Hide Progress dialog
     */
    @Override
    public void HideProgressOverlay() {
        dismissProgressDialog();
    }

    /**
     * Closes APP
     */
    @Override
    public void CloseApplication() {
        finish();
        mDsmApplication.exitApplication();
    }

    /**
     * Show item requirement view
     * @param itemid
     */
    @Override
    public void ShowRegistrationItemRequirementsView(int itemid) {
        personalCodeHint.setVisibility(View.VISIBLE);
    }

    /**
     * Hide requirement view
     * @param itemid
     */
    @Override
    public void HideRegistrationItemRequirementsView(int itemid) {
        personalCodeHint.setVisibility(View.GONE);
    }

    /**
     * Method to NAvigate back to Login screen
     */
    @Override
    public void NavigateToLoginView() {
        // When a BaseController is registered, its view is taken to be the HomeActivity and the
        // login screen is shown through that activity's navigation bar. Without one, this screen
        // finishes and starts LoginActivity directly.
        BaseController baseController = (BaseController) mDsmApplication.getController("BaseController");
        if (baseController != null) {
            HomeActivity homeActivity = (HomeActivity) baseController.GetView();
            homeActivity.GetNavigationBar().ShowLoginView();
        } else {
            finish();
            Intent goBackIntent = new Intent(ESIEligibilityVerificationActivity.this, LoginActivity.class);
            startActivity(goBackIntent);
        }
    }

    @Override
    public Presenter GetPresenter() {
        // Returns null once OnDestroy has run.
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * The item callbacks for controls this screen does not have are left empty. Only the calendar
     * icon, edit start and edit completion are forwarded to the controller.
     */
    @Override
    public void OnDiabetesTypeSwitchButtonClick(int categotyid, int itemopstation) {

    }

    @Override
    public void OnErrorIconClick(int categotyid) {

    }

    @Override
    public void OnCalendarIconClick() {
        controller.OnCalendarDateTimeIconClicked();
    }

    @Override
    public void OnInfoIconClick(int categotyid) {

    }

    @Override
    public void OnRadioButtonClicked(int categotyid, int itemopstation) {

    }

    @Override
    public void OnRegistrationItemEditStart(int itemid) {
        controller.OnEligibilityCheckItemEditStart(itemid);
    }

    @Override
    public void OnRegistrationItemEditCompleted(String itemvalue, int itemid) {
        // The arguments are swapped into the controller's order, with the item id first.
        controller.OnEligibilityCheckItemEditCompleted(itemid, itemvalue);
    }

    @Override
    public void OnSpinnerItemSelected(int categotyid, int itemopstation) {

    }

    @Override
    public void OnSwitchButtonClick(int categotyid, boolean isChecked) {

    }

    /**
     * Handles results from the date time picker and the popup dialogs.
     *
     * @param requestCode
     * @param resultCode
     * @param result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // The codes match those used when starting the picker (1), the ineligible popup (2) and
        // the exit dialog (3). Unknown codes, and result codes other than the ones checked, are
        // ignored.
        switch (requestCode) {
            case 1: // date time picker
                /* check return code for user choice and take calendar specific actions */
                if (resultCode == RESULT_OK) {
                    // On OK, the picker's result intent must carry a DateTimeAdapter under this
                    // key, and it goes to the controller unchanged.
                    DateTimeAdapter selectedDateTimeInPicker = (DateTimeAdapter) result.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimePickerDoneButtonClick(selectedDateTimeInPicker);
                } else if (resultCode == RESULT_CANCELED) {
                    controller.OnDateTimePickerCancelButtonClick();
                }
                break;
            case 2: // ineligible popup
                if (resultCode == RESULT_OK) {
                    controller.OnESIIneligibleDialogOkButtonClick();
                }
                break;
            case 3: // exit application dialog
                if (resultCode == RESULT_OK) {
                    controller.OnExitApplicationDialogOkButtonClick();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The screen's own teardown runs before the framework's onDestroy.
        OnDestroy();
        super.onDestroy();
    }

    /**
     * destroy inner views and release object references
     */
    @Override
    public void OnDestroy() {
        // Each item view is released and nulled only if it is still set, so a repeated call skips
        // views that were already released.
        if (dobItemView != null) {
            dobItemView.OnDestroy();
            dobItemView = null;
        }
        if (zipCodeItemView != null) {
            zipCodeItemView.OnDestroy();
            zipCodeItemView = null;
        }
        if (eligibilityCodeItemView != null) {
            eligibilityCodeItemView.OnDestroy();
            eligibilityCodeItemView = null;
            continueButton = null;
        }
        // The closed screen lets go of its controller, which stops answering the eligibility checks.
        if (controller != null) {
            // Uses the same key as the registration in readIntentAndCreateController.
            mDsmApplication.removeController("ESIEligibilityVerificationController");
        }
        controller = null;
    }

    /**
     * Left empty because this screen has nothing to redraw on request.
     */
    @Override
    public void RefreshScreen() {

    }
}
