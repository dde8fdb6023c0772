package com.selritra.platform.android.ui.otctorx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.OTCToRxPrescriptionRequestController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailDTO;
import com.selritra.mobile.diabetes.views.IOTCToRxPrescriptionRequestView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * OTCToRxPrescriptionRequestActivity class is derived from DsmActivity class
 * It is used to handle the all the user interactions and to display the pending prescription requests
 *
 */
public class OTCToRxPrescriptionRequestActivity extends DsmActivity implements View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener,
        IOTCToRxPrescriptionRequestView {

    private OTCToRxPrescriptionRequestController prescriptionController;//It is used to handle the prescription request
    private NavigationBar navigationBar;
    private RelativeLayout mainLayout;
    private ScrollView requestScrollView;// It holds the prescription request form
    private RelativeLayout sentMessageDialogView;
    private TextView sentMessageTitle;
    private TextView sentMessageContent;
    private RelativeLayout noPendingRequestLayout;
    private TextInputLayout firstNameLayout;
    private CustomTextInputEditText firstNameEditText;
    private TextInputLayout lastNameLayout;
    private CustomTextInputEditText lastNameEditText;
    private TextInputLayout faxNumberLayout;
    private CustomTextInputEditText faxNumberEditText;
    private LinearLayout pendingRequestsContainer;// It shows the list of pending request in linearlayout
    private ProgressBar pendingRequestsProgressBar;//It shows the running of progress of the pending request
    private final int POP_UP_REQUEST_CODE = 1;// Request code of the pop up dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//call parent class onCreate method;

        // When the SQL environment is lost the screen closes before a controller or views exist,
        // so OnDestroy must cope with unset fields.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initController();//Initializing the controller class

        initViews();//initializing the views

    }

    /**
     * initController - Initializig the controller class
     */
    private void initController() {
        //Creating the instance of OTCToRxPrescriptionRequestController class
        prescriptionController = new OTCToRxPrescriptionRequestController(this);
        // The same key is removed in OnDestroy; both strings must stay equal or the controller
        // stays registered.
        mDsmApplication.registerController("OTCToRxPrescriptionRequestController", prescriptionController);
    }

    /**
     * initViews - Initializing the view elements
     */
    private void initViews() {
        // All views must be assigned before OnViewLoaded at the end of this method, because the
        // controller calls back into the view methods below.
        setContentView(R.layout.activity_otc_to_rx_prescription_request);// Assigning the prescription view layout
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);// assigning the navigation layout for view
        navigationBar.setTitle(getResources().getString(R.string.OTC_TO_RX_PRESCRIPTION_REQUEST));// The title of the view
        navigationBar.mBackButton.setVisibility(View.VISIBLE);// Enabling the back in navigation bar
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.otc_to_rx_prescription_main_layout);
        sentMessageDialogView = (RelativeLayout) findViewById(R.id.otc_to_rx_prescription_sent_message_dialog_view);
        sentMessageTitle = (TextView) findViewById(R.id.prescription_request_sent_message_title);
        sentMessageContent = (TextView) findViewById(R.id.prescription_request_sent_message_content_text_view);
        Button sentMessageViewButton = (Button) sentMessageDialogView.findViewById(R.id.prescription_request_sent_message_view_button);
        sentMessageViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prescriptionController.OnRequestSentMessageDialogCloseButtonClick();
            }
        });
        requestScrollView = (ScrollView) findViewById(R.id.otc_to_rx_prescription_request_main_layout);//Assigns the prescription rquest main_layout for scrollview
        noPendingRequestLayout = (RelativeLayout) findViewById(R.id.otc_to_rx_prescription_no_pending_rx_requests_layout);
        firstNameLayout = (TextInputLayout) findViewById(R.id.otc_to_rx_prescription_first_name_layout);
        //Applying the style to the first name layout
        firstNameLayout.setHintTextAppearance(R.style.text_input_layout_hint_style);
        firstNameLayout.setHint(getResources().getString(R.string.provider_first_name));// first name hint
        // All three layouts contain an edit text with the same id, so each lookup is scoped to its
        // own layout rather than the activity.
        firstNameEditText = (CustomTextInputEditText) firstNameLayout.findViewById(R.id.password_item_edittext_for_textfield);//assigning the firstname edittext
        // Tags 1, 2 and 3 are parsed in notifyEditComplete and sent to the controller, which tells
        // the fields apart by this number.
        firstNameEditText.setTag(1);//Assigning the tag for identifying the edit text type
        firstNameEditText.setOnFocusChangeListener(this);//Handling the focus change events
        firstNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        firstNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        firstNameEditText.setOnTouchListener(this);//handling the TouchListener
        lastNameLayout = (TextInputLayout) findViewById(R.id.otc_to_rx_prescription_last_name_layout);
        //Applying the style to the last name layout
        lastNameLayout.setHintTextAppearance(R.style.text_input_layout_hint_style);
        lastNameLayout.setHint(getResources().getString(R.string.provider_last_name));// last name hint
        lastNameEditText = (CustomTextInputEditText) lastNameLayout.findViewById(R.id.password_item_edittext_for_textfield);//assigning the lastName edittext
        lastNameEditText.setTag(2);//Assigning the tag for identifying the edit text type
        lastNameEditText.setOnFocusChangeListener(this);//Handling the lastName edit text focus change event
        lastNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        lastNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        lastNameEditText.setOnTouchListener(this);//handling the TouchListener
        faxNumberLayout = (TextInputLayout) findViewById(R.id.otc_to_rx_prescription_fax_layout);
        //Applying the style to the fax no. layout
        faxNumberLayout.setHintTextAppearance(R.style.text_input_layout_hint_style);
        faxNumberLayout.setHint(getResources().getString(R.string.provider_fax_number));//Hint for fax no.
        faxNumberEditText = (CustomTextInputEditText) faxNumberLayout.findViewById(R.id.password_item_edittext_for_textfield);
        faxNumberEditText.setTag(3);//Assigning the tag for identifying the edit text type
        faxNumberEditText.setOnFocusChangeListener(this);////Handling the fax no. edit text focus change event
        // Only the fax field gets an editor action listener; the name fields report completion
        // only when they lose focus.
        faxNumberEditText.setOnEditorActionListener(this);
        faxNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        faxNumberEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        faxNumberEditText.setOnTouchListener(this);//handling the TouchListener
        Button sendRequestButton = (Button) findViewById(R.id.otc_to_rx_prescription_send_request_button);//Assigning the sendrequest button
        sendRequestButton.setOnClickListener(new View.OnClickListener() {//handling the sendrequest button click
            @Override
            public void onClick(View view) {
                prescriptionController.OnSendRequestButtonClick();
            }
        });
        pendingRequestsContainer = (LinearLayout) findViewById(R.id.otc_to_rx_prescription_pending_rx_requests_recyclerview);//Assigns the pending request linear layout
        pendingRequestsProgressBar = (ProgressBar) findViewById(R.id.otc_to_rx_prescription_pending_rx_requests_progressbar);//Assigns the progressbar used to show the pending request

        ViewUtils.hideVirtualKeyboard(this);//It hide the keyboard while displaying the prescription view
        prescriptionController.OnViewLoaded();//Notifies the controller that the view is loaded
    }

    /**
     * onFocusChange -Handling the onFocusChange on edit text
     *
     * @param view     - It takes the view as a parameter
     * @param hasFocus -Check For focus is available
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because this listener is only attached to the three
        // CustomTextInputEditText fields.
        CustomTextInputEditText customTextInputEditText = (CustomTextInputEditText) view;
        if (hasFocus) {// Edit text has focus
            ViewUtils.showVirturalKeyboard(this.getApplicationContext());
            // The delete icon is drawn in the right compound area, which onTouch treats as a clear
            // button.
            customTextInputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_delete, 0);
        } else {// Edit text hasn't focus
            customTextInputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Losing focus reports completion, so the controller can check a field when the user
            // moves to another one.
            notifyEditComplete(customTextInputEditText);
        }
    }

    /**
     * onEditorAction - Handling doneinput type callback from IME
     *
     * @param v        - View
     * @param actionId - ID of editor action
     * @param event    - Key event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers an enter key press. A field can report completion here and again on
        // focus loss, so OnEditComplete may arrive twice.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_NULL))
            notifyEditComplete((CustomTextInputEditText) v);
        // Returning false lets the default action run, such as moving focus or closing the
        // keyboard.
        return false;
    }

    /**
     * notifyEditComplete -Notifying the edit complete to the controller
     *
     * @param customTextInputEditText - EditText  as a parameter
     */
    private void notifyEditComplete(CustomTextInputEditText customTextInputEditText) {
        // The tag is an Integer set in initViews; a view without a numeric tag would throw
        // NumberFormatException here.
        int customTextInputEditTextID = Integer.parseInt(customTextInputEditText.getTag().toString());
        prescriptionController.OnEditComplete(customTextInputEditTextID);
    }

    /**
     * HideProgressBar-Hides the progressbar when the request is loaded
     */
    @Override
    public void HideProgressBar() {
        pendingRequestsProgressBar.setVisibility(View.GONE);
    }

    /**
     * ShowNoPendingRequestMessage - if no pending request available displaying the no pending request to the user
     *
     * @param message no request message
     */
    @Override
    public void ShowNoPendingRequestMessage(String message) {
        pendingRequestsContainer.setVisibility(View.GONE);
        pendingRequestsProgressBar.setVisibility(View.GONE);
        noPendingRequestLayout.setVisibility(View.VISIBLE);
    }

    /**
     * HideNoPendingRequestMessage - Hiding no pending request message
     */
    @Override
    public void HideNoPendingRequestMessage() {
        noPendingRequestLayout.setVisibility(View.GONE);
    }

    /**
     * ShowProgressBar -Displaying the progressbar when request is in progress
     */
    @Override
    public void ShowProgressBar() {
        noPendingRequestLayout.setVisibility(View.GONE);
        pendingRequestsProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * ShowProviderRequestView - Displaying the pending request list in the activity view
     *
     * @param requestDetails - Pending request details
     */
    @Override
    public void ShowProviderRequestView(IWDObjectList requestDetails) {
        pendingRequestsContainer.setVisibility(View.VISIBLE);
        // Rows are appended to whatever the container already holds; nothing is removed here.
        for (int requestIndex = 0; requestIndex < requestDetails.Count(); requestIndex++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent, the root layout params of the item layout are dropped and addView
            // applies LinearLayout defaults.
            View rowView = inflater.inflate(R.layout.otc_to_rx_prescription_pending_request_itemview, null);
            TextView sentOnTextView = (TextView) rowView.findViewById(R.id.otc_to_rx_prescription_pending_request_sent_on);
            TextView sentToTextView = (TextView) rowView.findViewById(R.id.otc_to_rx_prescription_pending_request_sent_to);
            TextView sentStatusTextView = (TextView) rowView.findViewById(R.id.otc_to_rx_prescription_pending_request_sent_status);
            OTCToRxProviderRequestDetailDTO requestDetailDTO = (OTCToRxProviderRequestDetailDTO) requestDetails.GetItem(requestIndex);
            String sentOnText = getString(R.string.OTC_TO_RX_PRESCRIPTION_REQUEST_SENT_ON) + " " + requestDetailDTO.DisplaySentDate;
            String statusText = getString(R.string.OTC_TO_RX_PRESCRIPTION_REQUEST_STATUS) + " " + requestDetailDTO.DisplayStatus;
            sentOnTextView.setText(sentOnText);
            sentToTextView.setText(requestDetailDTO.DisplayName);
            sentStatusTextView.setText(statusText);
            pendingRequestsContainer.addView(rowView);// adding the row view
        }
    }

    /**
     * ShowFirstNameErrorMessage - showing first name error message when required first name is showing error
     *
     * @param errorMessage
     */
    @Override
    public void ShowFirstNameErrorMessage(String errorMessage) {
        firstNameLayout.setErrorEnabled(true);
        firstNameLayout.setError(errorMessage);
        firstNameLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
        // The text color stays the default in the error state; only the hint style, error text and
        // clear icon mark the error.
        firstNameEditText.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        // The clear icon sits in the same right compound area, so tapping it also clears the field
        // through onTouch.
        firstNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_clear, 0);
    }

    /**
     * ShowLastNameErrorMessage - showing last name error message when required last name is showing error
     *
     * @param errorMessage
     */
    @Override
    public void ShowLastNameErrorMessage(String errorMessage) {
        lastNameLayout.setErrorEnabled(true);
        lastNameLayout.setError(errorMessage);
        lastNameLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
        lastNameEditText.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        lastNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_clear, 0);
    }

    /**
     * ShowFaxNoErrorMessage - showing fax no error message when required fax no failed showing error
     *
     * @param errorMessage
     */
    @Override
    public void ShowFaxNoErrorMessage(String errorMessage) {
        faxNumberLayout.setErrorEnabled(true);
        faxNumberLayout.setError(errorMessage);
        faxNumberLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
        faxNumberEditText.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        faxNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_clear, 0);
    }

    /**
     * GetFirstName - Getting the first name
     *
     * @return firstname
     */
    @Override
    public String GetFirstName() {
        String firstName = firstNameEditText.getText().toString();
        return firstName;
    }

    /**
     * GetLastName -Getting the last name
     *
     * @return lastname
     */
    @Override
    public String GetLastName() {
        String lastName = lastNameEditText.getText().toString();
        return lastName;
    }

    /**
     * GetFaxNumber -Getting the faxnumber
     *
     * @return faxNo
     */
    @Override
    public String GetFaxNumber() {
        String faxNumber = faxNumberEditText.getText().toString();
        return faxNumber;
    }

    /**
     * HideFaxNoErrorMessage - Hiding the fax number error message
     */
    @Override
    public void HideFaxNoErrorMessage() {
        faxNumberLayout.setErrorEnabled(false);
        faxNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        faxNumberEditText.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        faxNumberLayout.setHintTextAppearance(R.style.profile_details_edit_view_hint_text_style);
    }

    /**
     * HideLastNameErrorMessage - Hiding last name error message
     */
    @Override
    public void HideLastNameErrorMessage() {
        lastNameLayout.setErrorEnabled(false);
        lastNameEditText.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        lastNameLayout.setHintTextAppearance(R.style.profile_details_edit_view_hint_text_style);
        lastNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * HideFirstNameErrorMessage - Hiding error message for firstname
     */
    @Override
    public void HideFirstNameErrorMessage() {
        firstNameLayout.setErrorEnabled(false);
        firstNameEditText.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        firstNameLayout.setHintTextAppearance(R.style.profile_details_edit_view_hint_text_style);
        firstNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * ShowLoadingView - Display loading dialog
     *
     * @param loadingMessage
     */
    @Override
    public void ShowLoadingView(String loadingMessage) {
        // The dialog cannot be cancelled by the user; only HideLoadingView closes it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(loadingMessage);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    /**
     * HideLoadingView -Hiding the loading dialog
     */
    @Override
    public void HideLoadingView() {
        // The checks allow this to be called when no dialog was shown or it is already closed.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    /**
     * ClearView - Clear the value of firstname, lastname and faxno
     */
    @Override
    public void ClearView() {
        firstNameEditText.setText("");
        lastNameEditText.setText("");
        faxNumberEditText.setText("");
    }

    /**
     * HideInsulinCalculatorDialog - Nothing to hide on this screen
     */
    @Override
    public void HideInsulinCalculatorDialog() {

    }

    /**
     * ShowInsulinCalculatorDialog -It shows the pop up dialog with the given attributes
     */
    @Override
    public void ShowInsulinCalculatorDialog(IDialogAttributes _dialogAttributes) {

        // The cast assumes the controller passes a DialogAttributes; any other IDialogAttributes
        // implementation throws ClassCastException.
        DialogAttributes dialogAttributes = (DialogAttributes) _dialogAttributes;
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", dialogAttributes);
        // Pop up activity
        startActivityForResult(intent, POP_UP_REQUEST_CODE);
    }

    /**
     * ShowPrescriptionRequestView - Display the prescription request view
     */
    @Override
    public void ShowPrescriptionRequestView() {
        // The navigation bar is shown and hidden together with the request form.
        navigationBar.showNavigationBar();
        requestScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * HidePrescriptionRequestView - Hiding the prescription request view
     */
    @Override
    public void HidePrescriptionRequestView() {
        navigationBar.hideNavigationBar();
        requestScrollView.setVisibility(View.GONE);
    }

    /**
     * ShowPrescriptionRequestSentMessageDialog - Displaying the message after the request was send successfully
     *
     * @param message
     * @param title
     * @param content
     */
    @Override
    public void ShowPrescriptionRequestSentMessageDialog(String message, String title, String content) {
        ViewUtils.hideVirturalKeyboard(faxNumberEditText);
        // The sent-message overlay is shown while the form and navigation bar are hidden by
        // HidePrescriptionRequestView.
        sentMessageDialogView.setVisibility(View.VISIBLE);
        sentMessageTitle.setText(title);
        sentMessageContent.setText(content);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Clears any hide or fullscreen flags so the recolored status bar is visible.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Sets the status bar to the given color..
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));
    }

    /**
     * onActivityResult -Handling the on activity result
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the popup result is handled. RESULT_OK means request Rx; RESULT_CANCELED, which the
        // system also returns when the popup is closed with back, means not now. Other codes are
        // ignored.
        if (requestCode == POP_UP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                prescriptionController.OnRequestRxButtonClick();
            } else if (resultCode == RESULT_CANCELED) {
                prescriptionController.OnNotNowButtonClick();
            }
        }
    }

    /**
     * NavigateToPreviousScreen - Hiding the navigation bar and closing the screen
     */
    @Override
    public void NavigateToPreviousScreen() {
        navigationBar.hideNavigationBar();
        finish();
    }

    /**
     * onBackPressed -Handling the on BackPressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * onDestroy - Destroying controller and unbinding references
     *
     */
    @Override
    protected void onDestroy() {
        // Controller cleanup runs before super.onDestroy while the activity fields are still set.
        OnDestroy();
        super.onDestroy();

    }

    /**
     * GetClassName - Fetching class name
     *
     * @return ClassName
     */
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * OnDestroy -Destroys the class
     */
    @Override
    public void OnDestroy() {
        // mDsmApplication may be null if the activity closed early, and then nothing is cleaned
        // up.
        if (mDsmApplication == null)
            return;
        if (navigationBar != null) {
            navigationBar.OnDestroy();
        }
        mDsmApplication.removeController("OTCToRxPrescriptionRequestController");
        // After this the controller is null, so any later view callback that reaches the
        // controller would fail.
        prescriptionController = null;
        ViewUtils.UnbindReferences(mainLayout);
    }

    /**
     * onTouch-Handling touch on the edit text
     * @param _v
     * @param _event
     * @return
     */
    @Override
    public boolean onTouch(View _v, MotionEvent _event) {
        CustomTextInputEditText currentText = (CustomTextInputEditText) _v;
        // Only the release counts, and only in the right compound padding where the delete or
        // clear icon is drawn.
        if (_event.getAction() == MotionEvent.ACTION_UP && currentText.getCompoundDrawables()[2] != null
                && _event.getX() >= (currentText.getWidth() - currentText.getCompoundPaddingRight())) {
            // Touch on the right drawable clears the text
            currentText.setText("");
            // Requesting focus after clearing shows the keyboard and delete icon if the field did
            // not already have focus.
            currentText.requestFocus();
            // Consuming the release keeps the field from also handling it as a normal tap.
            return true;
        }
        return false;
    }

    /**
     * GetPresenter- Getting the presenter
     *
     * @return presenter
     */
    @Override
    public Presenter GetPresenter() {
        // This view gives callers no presenter.
        return null;
    }
}
