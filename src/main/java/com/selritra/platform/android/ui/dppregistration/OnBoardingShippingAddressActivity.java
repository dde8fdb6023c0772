/*
 * Collects a shipping address in five text fields and passes each user action to an
 * OnBoardingShippingAddressController, which it creates before building the views and registers
 * with the application under a string key. The controller drives the screen back through the view
 * interface. It supplies the states list and street suggestions parsed by JSONHandler, reads the
 * field values, sets the Next button colour, shows dialogs and switches between the entry layout
 * and the confirmation layout. Text changes, focus loss, IME actions and the IME back key on the
 * fields mostly end in OnTextFieldEditComplete, so the controller can re-check the form; typed
 * street searches go to OnStreetTextFieldTextEntered instead. The single right-hand navigation
 * button shows the next label in entry mode and the done label in confirmation mode, and that
 * label decides which controller call a tap makes. Back is ignored until the confirmation layout
 * is visible and a save has been reported.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.OnBoardingShippingAddressController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.views.IOnBoardingShippingAddressView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomAutoCompleteTextView;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.ui.stripSubscription.AddressAutoCompleteAdapter;
import com.selritra.platform.android.ui.stripSubscription.StreetAddressAutoCompleteAdapter;

/**
 * Shipping Address Screen Activity. This activity receives inputs from the user regarding the
 * shipping address, and passes the next button click on to the controller.
 */
public class OnBoardingShippingAddressActivity extends DsmActivity
        implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        IOnBoardingShippingAddressView, CustomAutoCompleteTextView.TextInputAutoCompletTextImeBackListener {

    private NavigationBar navigationBar;

    private LatoTextView supportEmailView;

    private CustomAutoCompleteTextView streetAddressInput;

    private CustomAutoCompleteTextView apartmentOrSuiteInput;

    private CustomAutoCompleteTextView cityInput;

    private CustomAutoCompleteTextView stateInput;

    private CustomAutoCompleteTextView zipCodeInput;

    private LinearLayout enterShippingAddressLayout;

    private LinearLayout confirmShippingAddressLayout;

    private OnBoardingShippingAddressController shippingAddressController;

    /**
     * Adapter for the state dropdown; it is refreshed from statesList in SetStatesList and on
     * every touch of the state field.
     */
    private AddressAutoCompleteAdapter statesAdapter;

    /**
     * States supplied by the controller; GetStateID looks up the typed state's position in this
     * list, so it must be set before that call.
     */
    private IStringList statesList;

    /**
     * Adapter behind the street field's suggestion dropdown, fed by SetAutoCompleteSuggestins.
     */
    private StreetAddressAutoCompleteAdapter streetAddressAdapter;

    private ProgressBar addressSearchProgressBar;

    private LatoTextView confirmShippingAddressText;

    private RelativeLayout streetAddressContainer;

    /**
     * Last street suggestion list accepted by SetAutoCompleteSuggestins; it stays unchanged when a
     * later list is rejected.
     */
    private IStringList autoCompleteSuggestions;

    /**
     * Set by the controller through AddressSavedSuccess; onBackPressed lets the user leave the
     * confirmation screen only while this is true.
     */
    private boolean addressSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before initViews, because initViews ends by calling
        // OnViewLoaded on it and every listener wired there calls into it.
        initController();
        initViews();
    }

    /**
     * To initialize the views and xml items
     */
    private void initViews() {

        // Layout must be inflated first; every findViewById below depends on it.
        setContentView(R.layout.activity_on_boarding_shipping_address);

        confirmShippingAddressLayout = (LinearLayout) findViewById(
                R.id.lin_confirm_shipping_address);

        confirmShippingAddressText = (LatoTextView) findViewById(R.id.tv_confirm_shipping_address);
        enterShippingAddressLayout = (LinearLayout) findViewById(R.id.lin_enter_shipping_address);
        supportEmailView = (LatoTextView) findViewById(R.id.tv_support_email_id);
        supportEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSupportEmail();
            }
        });
        /**
         * initialize the navigation bar view and setup its action bar
         */
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setText(getResources().getString(R.string.next));
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's current label picks the action: entry mode sets it to the next
                // string and confirmation mode to the done string. For example, after
                // NavigateToShippingConfirmationScreen a tap calls OnDoneButtonClick.
                if (navigationBar.mRightButton.getText().toString().equals(getResources().getString(
                        R.string.next))) {
                    shippingAddressController.OnNextButtonClick();
                } else {
                    shippingAddressController.OnDoneButtonClick();
                }
            }
        });
        // hide the back button present in nav bar
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        // set title
        navigationBar.setTitle(getResources().getString(R.string.shipping_address_text));

        // auto complete text view setup

        streetAddressAdapter = new StreetAddressAutoCompleteAdapter(this, 3);
        // The street field and its progress bar live inside this container, so they are looked up
        // through it rather than through the activity.
        streetAddressContainer = (RelativeLayout) findViewById(R.id.editext_for_street);
        streetAddressInput = (CustomAutoCompleteTextView) streetAddressContainer
                .findViewById(R.id.address_search_autocomplete_textview);
        addressSearchProgressBar = (ProgressBar) streetAddressContainer
                .findViewById(R.id.address_search_progressbar);
        streetAddressInput.setBackgroundColor(getResources().getColor(R.color.white));
        streetAddressInput.setPadding(30, 0, 0, 0);
        streetAddressInput.setHint(getResources().getString(R.string.label_street_addrress));
        streetAddressInput.setOnTouchListener(this);
        streetAddressInput.setAdapter(streetAddressAdapter);
        // Picking a street suggestion hands its list position to the controller, which then
        // re-checks the form.
        streetAddressInput.setOnItemClickListener(
                (parent, view, position, id) -> onAddressSuggestionClick(parent, view, position,
                        id));
        streetAddressInput
                .setOnEditorActionListener(
                (v, actionId, event) -> onStreetEditorAction(v, actionId,
                                event));
        // Street, apartment, city and zip all use postal-address text input. The state field
        // instead is filled only from its dropdown.
        streetAddressInput.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        streetAddressInput.setOnFocusChangeListener(this);
        streetAddressInput.setOnAutoCompleteTextViewImeBackListener(this);
        // Street text changes go through this activity's TextWatcher, which greys the Next button
        // and notifies the controller on every keystroke.
        streetAddressInput.addTextChangedListener(this);

        apartmentOrSuiteInput = (CustomAutoCompleteTextView) findViewById(
                R.id.editext_for_apartment_or_suit);
        apartmentOrSuiteInput.setBackgroundColor(getResources().getColor(R.color.white));
        apartmentOrSuiteInput
                .setHint(getResources().getString(R.string.label_apartment_or_suit_label));
        apartmentOrSuiteInput.setPadding(30, 30, 30, 30);
        apartmentOrSuiteInput.setOnTouchListener(this);

        apartmentOrSuiteInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME Next moves focus from apartment to city after notifying the controller. The
                // apartment field has no text watcher, so only this action, focus loss or IME back
                // report its edits.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    shippingAddressController.OnTextFieldEditComplete();
                    cityInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        apartmentOrSuiteInput.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        apartmentOrSuiteInput.setOnFocusChangeListener(this);
        apartmentOrSuiteInput.setOnAutoCompleteTextViewImeBackListener(this);

        cityInput = (CustomAutoCompleteTextView) findViewById(R.id.editext_for_city);
        cityInput.setBackgroundColor(getResources().getColor(R.color.white));
        cityInput.setPadding(30, 30, 30, 30);
        cityInput.setHint(getResources().getString(R.string.label_city));
        cityInput.setOnTouchListener(this);
        cityInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // From city, IME Next targets the state field and hides the keyboard,
                        // since a state is chosen from a dropdown, not typed.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            shippingAddressController.OnTextFieldEditComplete();
                            stateInput.requestFocus();
                            ViewUtils.hideVirturalKeyboard((EditText) v);
                            return true;
                        }
                        return false;
                    }
                });
        cityInput.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        cityInput.setOnFocusChangeListener(this);
        cityInput.setOnAutoCompleteTextViewImeBackListener(this);
        cityInput.addTextChangedListener(this);

        stateInput = (CustomAutoCompleteTextView) findViewById(R.id.editext_for_state);
        stateInput.setBackgroundColor(getResources().getColor(R.color.white));
        stateInput.setPadding(30, 30, 30, 30);
        stateInput.setHint(getResources().getString(R.string.label_state));
        stateInput.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.down_arrow_dark_icon), null);
        stateInput.setOnTouchListener(this);
        stateInput.setOnItemClickListener(this);
        // The state field takes no focus from touch or keys, so the user cannot type into it; taps
        // open the dropdown through the click and touch listeners.
        stateInput.setFocusable(false);
        stateInput.setFocusableInTouchMode(false);
        stateInput.setDropDownBackgroundResource(R.color.global_screen_background_color);
        stateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateInput.showDropDown();
            }
        });
        // The adapter takes whatever statesList holds at this point; the real list reaches it
        // later through SetStatesList or the next touch on the field.
        statesAdapter = new AddressAutoCompleteAdapter(this, statesList);
        stateInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            shippingAddressController.OnTextFieldEditComplete();
                            zipCodeInput.requestFocus();
                            return true;
                        }
                        return false;
                    }
                });
        stateInput.setAdapter(statesAdapter);
        stateInput.setOnFocusChangeListener(this);
        stateInput.setOnAutoCompleteTextViewImeBackListener(this);
        stateInput.addTextChangedListener(this);

        zipCodeInput = (CustomAutoCompleteTextView) findViewById(R.id.editext_for_zipcode);
        zipCodeInput.setBackgroundColor(getResources().getColor(R.color.white));
        zipCodeInput.setPadding(30, 30, 30, 30);
        zipCodeInput.setHint(getResources().getString(R.string.label_ZIP_Code));
        zipCodeInput.setOnTouchListener(this);
        zipCodeInput.setOnEditorActionListener(
                (v, actionId, event) -> onZipEditorAction(v, actionId, event));
        // The key listener handles the hardware back key on zip the same way as IME Done: notify
        // the controller, drop focus, hide the keyboard.
        zipCodeInput.setOnKeyListener((v, keyCode, event) -> onZipKeyEvent(v, keyCode, event));
        zipCodeInput.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        zipCodeInput.setOnFocusChangeListener(this);
        zipCodeInput.setOnAutoCompleteTextViewImeBackListener(this);
        zipCodeInput.addTextChangedListener(this);
        // Runs last, once every view and listener exists, so the controller can safely push data
        // such as the states list into the fields.
        shippingAddressController.OnViewLoaded();
    }

    /**
     * Called when an item in the autocomplete suggestion streets is clicked
     */
    private void onAddressSuggestionClick(AdapterView<?> adapterView, View view, int position,
                                          long id) {
        autoCompleteSuggestions.GetItem(position);
        // The position indexes the suggestion list most recently passed to the adapter, then the
        // form is re-evaluated.
        shippingAddressController.OnAddressSuggestionItemClicked(position);
        shippingAddressController.OnTextFieldEditComplete();

    }

    /**
     * called when editor action is complete while entering street address
     *
     * @return true if the search action was handled
     */
    private boolean onStreetEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the IME search action is handled. Returning false for any other action lets the
        // framework apply its default handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            stateInput.dismissDropDown();
            ViewUtils.hideVirturalKeyboard(streetAddressInput);
            // The raw, untrimmed street text is sent for a suggestion lookup; unlike
            // AddressAutoSuggestionTextEnter, no blank check is made here.
            shippingAddressController
                    .OnStreetTextFieldTextEntered(streetAddressInput.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * On zip code edit complete
     *
     * @return true if handled
     */
    private boolean onZipEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME Done on zip, the last field, ends editing: the controller is notified, focus is
        // cleared and the keyboard is hidden.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            shippingAddressController.OnTextFieldEditComplete();
            zipCodeInput.clearFocus();
            ViewUtils.hideVirturalKeyboard((EditText) v);
            return true;
        }
        return false;
    }

    private boolean onZipKeyEvent(View v, int keyCode, KeyEvent event) {
        // Only the key-up of back is consumed, so a back press triggers this once instead of on
        // both down and up events.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction()) == KeyEvent.ACTION_UP) {
            shippingAddressController.OnTextFieldEditComplete();
            zipCodeInput.clearFocus();
            ViewUtils.hideVirturalKeyboard((EditText) v);
            return true;
        }
        return false;
    }

    /**
     * initialize the view controller
     */
    private void initController() {
        shippingAddressController = new OnBoardingShippingAddressController(
                this);
        // onBackPressed removes the controller under this same key, so the two strings must match.
        mDsmApplication.registerController(
                "OnBoardingShippingAddressController", shippingAddressController);
    }

    @Override
    public Presenter GetPresenter() {
        // Gives the base activity the controller that also acts as this screen's presenter.
        return shippingAddressController;
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * To send an email to the support address
     */
    private void sendSupportEmail() {
        // ACTION_SENDTO with a bare mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        //setting the data scheme for the intent to be an email
        emailIntent.setData(Uri.parse("mailto:"));
        final String[] email = {"support@shipping.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
        // to check if there is any activity to handle the email intent
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            //start the activity as chooser
            startActivity(Intent.createChooser(emailIntent,
                    getResources().getString(R.string.open_with)));
        }
    }

    @Override
    public void NavigateToPreviousScreen() {
        this.finish();
    }

    /**
     * To change the view into confirm shipping address mode view from enter your address mode
     */

    @Override
    public void NavigateToShippingConfirmationScreen() {
        // Switches to confirmation mode. The button label changes to done, so the next tap routes
        // to OnDoneButtonClick, and the summary text is taken from the controller.
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mRightButton.setText(getResources().getString(R.string.done));
        confirmShippingAddressLayout.setVisibility(View.VISIBLE);
        enterShippingAddressLayout.setVisibility(View.GONE);
        confirmShippingAddressText.setText(shippingAddressController.GetShippingAddress());
    }

    @Override
    public void SetStatesList(IStringList statesList) {
        this.statesList = statesList;
        // Updates both the field and the adapter, so the dropdown and GetStateID use the same
        // list.
        statesAdapter.UpdateDataSetChange(this.statesList);
    }

    @Override
    public String GetAddressLineOne() {
        return streetAddressInput.getText().toString();
    }

    @Override
    public String GetAddressLineTwo() {
        return apartmentOrSuiteInput.getText().toString();
    }

    @Override
    public String GetCity() {
        return cityInput.getText().toString();
    }

    @Override
    public int GetStateID() {
        // The state ID is the position of the state's text in statesList. For example, with a list
        // of A, B and C and the field showing B, the result is 1.
        return statesList.IndexOfObject(stateInput.getText().toString());
    }

    @Override
    public String GetZipCode() {
        return zipCodeInput.getText().toString();
    }

    @Override
    public String GetState() {
        return stateInput.getText().toString();
    }

    @Override
    public void SetZipCode(String zipCode) {
        zipCodeInput.setText(zipCode);
    }

    @Override
    public void EnableNextButton() {
        // Only the text colour changes. The click listener stays active in both states, so the
        // controller decides whether a tap proceeds.
        navigationBar.mRightButton
                .setTextColor(getResources().getColor(R.color.global_default_text_active_color));
    }

    @Override
    public void DisableNextButton() {
        navigationBar.mRightButton
                .setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));
    }

    /**
     * To show progress overlay screen
     */
    @Override
    public void ShowProgressOverLay(String description) {
        // sLoadingDialog is not declared in this class. Each call builds a new non-cancelable,
        // indeterminate dialog that HideProgressOverLay later dismisses.
        sLoadingDialog = new ProgressDialog(this,
                R.style.registrationAlertDialogStyle);
        sLoadingDialog.setMessage(description);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        // The cast needs the concrete DialogAttributes type, which the intent extra carries. Any
        // other IDialogAttributes implementation throws ClassCastException here.
        DialogAttributes dialogAttr = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(OnBoardingShippingAddressActivity.this,
                PopUpDialog.class);
        intent.putExtra("DialogAttributes", dialogAttr);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        dialogAttr.SetCrossImageToBeVisible(true);
        startActivityForResult(intent, 1);
    }

    /**
     * method to set the secondary address of the user
     */
    @Override
    public void SetAddressLineTwo(String addressLineTwo) {
        // The apartment field has no text watcher, so setting it here does not grey the Next
        // button or notify the controller.
        apartmentOrSuiteInput.setText(addressLineTwo);
    }

    @Override
    public void SetStreetCityAndStateText(String street, String city, String state) {
        // Each setText fires the text watcher on that field. The Next button is greyed and
        // OnTextFieldEditComplete runs once per field, in the order city, street, state.
        cityInput.setText(city);
        streetAddressInput.setText(street);
        stateInput.setText(state);
    }

    @Override
    public void HideProgressBar() {
        addressSearchProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void SetAutoCompleteSuggestins(IStringList completeAddressList) {
        // ignore empty suggestions, or when fewer than 3 characters are entered
        if (completeAddressList.Count() == 0 ||
                streetAddressInput.getText().length() < 3) {
            return;
        }
        autoCompleteSuggestions = completeAddressList;
        streetAddressAdapter.UpdateDataSetChang(autoCompleteSuggestions);
    }

    /**
     * to get address suggestion model from JSON complete json response
     *
     * @return the address list, or null if none could be read
     */
    @Override
    public IStringList GetAutoCompleteAddressSearchList(String completeJsonResponse) {
        AddressAutoCompleteModel completeAddressModel = JSONHandler
                .getAutoCompleteAddressList(completeJsonResponse);
        // Both a model that could not be read and a model without a list give null, so callers
        // must check for null.
        if (completeAddressModel == null || completeAddressModel.completeAddressList == null) {
            return null;
        }
        return completeAddressModel.completeAddressList;
    }

    @Override
    public AddressAutoCompleteModel GetAddressAutoCompleteModel(String response) {
        // Returns the parsed model directly, which may be null when the response cannot be read.
        return JSONHandler.getAutoCompleteAddressList(response);
    }

    @Override
    public String GetZipCode(String Item) {
        return JSONHandler.GetZipCode(Item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the state field reloads the adapter from the current statesList and opens the
        // dropdown. Returning false lets the touch continue to normal click handling.
        if (v.getId() == R.id.editext_for_state) {
            statesAdapter.UpdateDataSetChange(statesList);
            stateInput.showDropDown();
        }
        return false;
    }

    @Override
    public void onImeBack(CustomAutoCompleteTextView customAutoCompleteTextView, String s) {
        // IME back on any field counts as the end of an edit. The controller re-checks the form
        // and the keyboard is hidden.
        shippingAddressController.OnTextFieldEditComplete();
        ViewUtils.hideVirturalKeyboard(customAutoCompleteTextView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change on a watched field greys the Next button first. afterTextChanged then
        // asks the controller to re-check the form, and only EnableNextButton restores the active
        // colour.
        DisableNextButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        shippingAddressController.OnTextFieldEditComplete();
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Gaining focus asks for the soft keyboard; losing focus reports the edit to the
        // controller.
        if (focus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            shippingAddressController.OnTextFieldEditComplete();
        }
        // For the state field, the keyboard is hidden and the dropdown opened whether focus was
        // gained or lost.
        if (view.getId() == R.id.editext_for_state) {
            ViewUtils.hideVirturalKeyboard((EditText) view);
            stateInput.showDropDown();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // After a state is picked, the dropdown is opened again.
        if (adapterView.getId() == R.id.editext_for_state) {
            stateInput.showDropDown();
        }
    }

    /**
     * Passes the entered street text to the controller if it is not blank.
     */
    public void AddressAutoSuggestionTextEnter() {
        String enteredText = streetAddressInput.getText().toString();
        // Whitespace-only text such as three spaces is skipped, but non-blank text is sent
        // untrimmed.
        if (enteredText.trim().length() > 0) {
            shippingAddressController.OnStreetTextFieldTextEntered(enteredText);
        }
    }

    @Override
    public void AddressSavedSuccess(boolean saved) {
        addressSaved = saved;
    }

    @Override
    public void ShowAddressSaveError() {
        Toast.makeText(this, "Invalild Address", Toast.LENGTH_LONG).show();

    }

    @Override
    public void ShowAddressSaveAlertPopup(IDialogAttributes dialogAttributes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogAttributes.getTitle());
        builder.setMessage(dialogAttributes.getMessage());
        builder.setCancelable(false);
        // Register OK button and call corresponding handler in controller.
        builder.setPositiveButton(dialogAttributes.getOptionButtonTitles().GetItem(0),
                (dialog, which) -> onAddressSaveDialogOk(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's message and title views exist only after show(), so the centering is
        // applied afterwards. The title is found through the platform's "alertTitle" id.
        TextView messageTxt = (TextView) dialog.findViewById(android.R.id.message);
        messageTxt.setGravity(Gravity.CENTER);

        TextView titleTxt = (TextView) dialog.findViewById(
                getResources().getIdentifier("alertTitle", "id", "android"));
        titleTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveButton.setLayoutParams(layoutParams);
    }

    private void onAddressSaveDialogOk(DialogInterface dialog, int which) {
        // The controller is told first, then the dialog is closed; it is not cancelable, so this
        // button is the only way out.
        shippingAddressController.AddressSaveDialogOkButtonClick();
        dialog.dismiss();
    }

    @Override
    public void NavigateToShippingAddressEntryScreen() {
        // Restores entry mode and the next label, so the next tap again routes to
        // OnNextButtonClick.
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setText(getResources().getString(R.string.next));
        confirmShippingAddressLayout.setVisibility(View.GONE);
        enterShippingAddressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing in entry mode, and nothing in confirmation mode until a save succeeds.
        // super.onBackPressed is skipped in those cases.
        if (confirmShippingAddressLayout.getVisibility() == View.VISIBLE) {
            // leave only once the address has been saved
            if (addressSaved) {
                // The controller is unregistered before finishAffinity closes this activity and
                // the ones below it in the task.
                mDsmApplication.removeController(
                        "OnBoardingShippingAddressController");
                finishAffinity();
                super.onBackPressed();
            }
        }
    }
}
