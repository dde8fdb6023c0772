/*
 * Runs the shipping address form for the strips subscription flow, with fields for street,
 * apartment, city, state and ZIP. The activity is the passive view behind
 * ShippingAddressController: edits, focus changes, IME actions and button taps are forwarded to
 * it, and it calls back through IShippingAdressView. Through those callbacks it fills the state
 * list, street suggestions and ZIP code, and it enables or disables the Done and Order Now
 * buttons. Street suggestions are a round trip: StreetAddressAutoCompleteAdapter's filter calls
 * AddressAutoSuggestionTextEnter, the controller fetches matches, and SetAutoCompleteSuggestins
 * feeds them back into that adapter. The controller must exist before the views are wired, and the
 * meter-order popup's OK result closes the screen.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MyStripsSubscriptionController;
import com.selritra.mobile.diabetes.controllers.ShippingAddressController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.views.IShippingAdressView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomAutoCompleteTextView;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * One instance serves as the shared text watcher, focus listener, touch listener and IME-back
 * listener for several fields, so each shared callback either applies to all of them or checks the
 * view id.
 */
public class ShippingAddressActivity extends DsmActivity implements TextWatcher,
        View.OnFocusChangeListener,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        IShippingAdressView,
        CustomAutoCompleteTextView.TextInputAutoCompletTextImeBackListener,
        AddressAutoCompleteAdapter.IAutoSuggestionTextCaller {

    public static final String INTENT_EXTRA_ADDRESS_ID = "Address ID";
    /**
     * Built in initController before any view exists; every listener below calls into it, so it
     * must not be null once initViews runs.
     */
    private ShippingAddressController controller;
    private CustomAutoCompleteTextView streetField, apartmentField, cityField, stateField, zipField;
    private NavigationBar navigationBar;
    private AddressAutoCompleteAdapter stateAdapter;
    /**
     * statesList is whatever SetStatesList last stored and is used to map the chosen state name to
     * an id; suggestionsList changes only when SetAutoCompleteSuggestins accepts a list.
     */
    private IStringList statesList, suggestionsList;
    private Button orderNowButton;
    private StreetAddressAutoCompleteAdapter streetAdapter;
    private ProgressBar addressProgressBar;
    private RelativeLayout streetLayout;
    private LinearLayout orderMeterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initController must come before initViews, because initViews registers listeners that
        // call the controller and ends with controller.OnViewLoaded().
        super.onCreate(savedInstanceState);
        this.initController();
        this.initViews();
    }

    private void initViews() {
        this.setContentView(R.layout.activity_shipping_address);
        this.navigationBar = findViewById(R.id.global_app_header);
        this.navigationBar.mRightButton.setVisibility(View.VISIBLE);
        this.navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
        this.navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation bar's right button acts as Done; it starts enabled but is
                // disabled on the first edit until EnableDoneButton runs.
                controller.OnSaveButtonClick();
            }
        });

        // Back and Cancel both map to OnCancelButtonClick;
        // ShouldOrderMeterHeaderAndButtonViewVisible decides which of the two is on screen.
        this.navigationBar.mBackButton.setOnClickListener(v -> onBackClicked(v));
        this.navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
        this.navigationBar.mLeftAction.setOnClickListener(v -> onCancelClicked(v));
        this.navigationBar.setTitle(getResources().getString(R.string.shipping_address_text));

        orderMeterLayout = findViewById(R.id.order_meter_layout);
        orderNowButton = findViewById(R.id.order_now_button);
        // Order Now starts disabled; only EnableDoneButton turns it on.
        orderNowButton.setEnabled(false);
        this.orderNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                controller.OnOrderNowButtonClick();
            }
        });

        // The shipping-address launch mode makes the adapter's filter cast its context back to
        // this activity and call AddressAutoSuggestionTextEnter.
        this.streetAdapter = new StreetAddressAutoCompleteAdapter(this, StreetAddressAutoCompleteAdapter
                .LAUNCH_MODE_SHIPPING_ADDRESS_VIEW);
        this.streetLayout = findViewById(R.id.editext_for_street);
        // The street field and its progress bar are looked up inside streetLayout rather than the
        // whole window.
        this.streetField = streetLayout.findViewById(R.id.address_search_autocomplete_textview);
        this.addressProgressBar = streetLayout.findViewById(R.id.address_search_progressbar);
        this.streetField.setHint(getResources().getString(R.string.label_street_addrress));
        this.streetField.setOnTouchListener(this);
        this.streetField.setAdapter(this.streetAdapter);
        this.streetField.setOnItemClickListener((parent, view, position, id)
                -> onSuggestionItemClick(parent, view, position, id));
        this.streetField.setOnEditorActionListener((v, actionId, event)
                -> onStreetEditorAction(v, actionId, event));
        this.streetField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);

        this.streetField.setOnFocusChangeListener(this);
        this.streetField.setOnAutoCompleteTextViewImeBackListener(this);
        // Every street edit runs onTextChanged and afterTextChanged, which disable the buttons and
        // ask the controller to recheck the form.
        this.streetField.addTextChangedListener(this);


        this.apartmentField = findViewById(R.id.editext_for_apartment_or_suit);
        this.apartmentField.setHint(getResources().getString(R.string.label_apartment_or_suit_label));
        this.apartmentField.setOnTouchListener(this);
        // The apartment field has no text watcher, so its text reaches the controller's check only
        // through IME Next, focus loss or IME back.
        this.apartmentField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    controller.OnTextFieldEditComplete();
                    cityField.requestFocus();
                    return true;
                }
                return false;
            }
        });

        this.apartmentField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);

        this.apartmentField.setOnFocusChangeListener(this);
        this.apartmentField.setOnAutoCompleteTextViewImeBackListener(this);

        this.cityField = findViewById(R.id.editext_for_city);
        this.cityField.setHint(getResources().getString(R.string.label_city));
        this.cityField.setOnTouchListener(this);
        this.cityField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on the move to the state field because that field is
                // chosen from a dropdown, not typed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    controller.OnTextFieldEditComplete();
                    stateField.requestFocus();
                    ViewUtils.hideVirturalKeyboard((EditText) v);
                    return true;
                }
                return false;
            }
        });

        this.cityField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);

        this.cityField.setOnFocusChangeListener(this);
        this.cityField.setOnAutoCompleteTextViewImeBackListener(this);
        this.cityField.addTextChangedListener(this);

        this.stateField = findViewById(R.id.editext_for_state);
        this.stateField.setHint(getResources().getString(R.string.label_state));
        Drawable tdrawable = getResources().getDrawable(R.drawable.down_arrow_dark_icon);
        this.stateField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tdrawable, null);
        this.stateField.setOnTouchListener(this);
        this.stateField.setOnItemClickListener(this);
        // The state field cannot take focus, so a tap opens its dropdown through the click and
        // touch listeners instead of raising the keyboard.
        this.stateField.setFocusable(false);
        this.stateField.setFocusableInTouchMode(false);
        this.stateField.setDropDownBackgroundResource(R.color.global_screen_background_color);
        this.stateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateField.showDropDown();
            }
        });

        // The controller has not called SetStatesList yet, so the adapter gets the real list later
        // through UpdateDataSetChange in SetStatesList and onTouch.
        this.stateAdapter = new AddressAutoCompleteAdapter(this, this.statesList);
        this.stateField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    controller.OnTextFieldEditComplete();
                    zipField.requestFocus();
                    return true;
                }
                return false;
            }
        });
        this.stateField.setAdapter(stateAdapter);


        this.stateField.setOnFocusChangeListener(this);
        this.stateField.setOnAutoCompleteTextViewImeBackListener(this);
        this.stateField.addTextChangedListener(this);

        this.zipField = findViewById(R.id.editext_for_zipcode);
        this.zipField.setHint(getResources().getString(R.string.label_ZIP_Code));
        this.zipField.setOnTouchListener(this);
        // ZIP is the last field: Done and the back key both run the final check, drop focus and
        // hide the keyboard.
        this.zipField.setOnEditorActionListener((v, actionId, event) -> onZipEditorAction(v, actionId, event));
        this.zipField.setOnKeyListener((v, keyCode, event) -> onZipKey(v, keyCode, event));

        this.zipField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);

        this.zipField.setOnFocusChangeListener(this);
        this.zipField.setOnAutoCompleteTextViewImeBackListener(this);
        this.zipField.addTextChangedListener(this);
        // Called last so that every view and listener is in place before the controller starts
        // pushing data such as the state list.
        this.controller.OnViewLoaded();
    }


    private void onBackClicked(View v) {
        this.controller.OnCancelButtonClick();
    }

    private void onCancelClicked(View v) {
        this.controller.OnCancelButtonClick();
    }

    /**
     * Only the position goes to the controller, which resolves it against the suggestion list it
     * supplied; the field-complete check then runs on the filled-in address.
     */
    private void onSuggestionItemClick(AdapterView parent, View view, int position, long id) {
        suggestionsList.GetItem(position);
        this.controller.OnAddressSuggestionItemClicked(position);
        this.controller.OnTextFieldEditComplete();

    }

    /**
     * A Search press on the street field closes any open state dropdown, hides the keyboard and
     * sends the typed street to the controller for lookup.
     */
    private boolean onStreetEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.stateField.dismissDropDown();
            ViewUtils.hideVirturalKeyboard(streetField);
            this.controller.OnStreetTextFieldTextEntered(streetField.getText().toString());
            return true;
        }
        return false;
    }

    private boolean onZipEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.controller.OnTextFieldEditComplete();
            this.zipField.clearFocus();
            ViewUtils.hideVirturalKeyboard((EditText) v);
            return true;
        }
        return false;
    }

    /**
     * Only the ACTION_UP of the back key is handled, so one press runs the check once; returning
     * true consumes the event.
     */
    private boolean onZipKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP)) {
            this.controller.OnTextFieldEditComplete();
            this.zipField.clearFocus();
            ViewUtils.hideVirturalKeyboard((EditText) v);
            return true;
        }
        return false;
    }

    @Override
    public void OnDestroy() {

    }

    private void initController() {

        // The cast needs a MyStripsSubscriptionController already registered under this name
        // before this screen starts.
        MyStripsSubscriptionController enrollmentController = (MyStripsSubscriptionController)
                mDsmApplication.getController
                        ("MyStripsSubscriptionController");

        // Both extras default to 0 when the caller does not set them.
        int launchMode = getIntent().getIntExtra("LAUNCH_MODE_FOR_SHIPPING_ADDRESS", 0);
        int deviceId = getIntent().getIntExtra("DEVICE_ID", 0);
        this.controller = new ShippingAddressController(this, enrollmentController, launchMode, deviceId);
        // Registering under a fixed name lets other code find this controller; the removeAllBut
        // call after a successful order clears it.
        this.mDsmApplication.registerController("ShippingAddressController", this.controller);
    }

    /**
     * Runs on the main thread, posted by StreetAddressAutoCompleteAdapter's filter; text that
     * trims to nothing, such as "   ", is not sent.
     */
    public void AddressAutoSuggestionTextEnter() {
        String streetName = this.streetField.getText().toString();
        if (streetName.trim().length() > 0) {
            this.controller.OnStreetTextFieldTextEntered(streetName);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus asks for the soft keyboard; losing focus makes the controller recheck the
        // form.
        if (hasFocus) {
            InputMethodManager methodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            assert methodManager != null;
            methodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            this.controller.OnTextFieldEditComplete();
        }
        // The state field overrides that: after any focus change on it the keyboard is hidden and
        // the dropdown opened.
        if (v.getId() == R.id.editext_for_state) {
            ViewUtils.hideVirturalKeyboard((EditText) v);
            stateField.showDropDown();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.editext_for_state) {
            // The adapter is refreshed from the current statesList before the dropdown opens, so a
            // list set after creation is shown; returning false lets the touch go on to normal
            // click handling.
            this.stateAdapter.UpdateDataSetChange(this.statesList);
            stateField.showDropDown();
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the state field registers this listener; the check is made against the id of the
        // tapped row's view.
        if (view.getId() == R.id.editext_for_state) {
            stateField.showDropDown();
        }
    }

    @Override
    public void NavigateToPreviousScreen() {
        this.finish();
    }

    @Override
    public void SetStatesList(IStringList stateList) {
        // Stores the list for the name-to-id lookup in GetStateID and pushes it into the dropdown
        // adapter.
        this.statesList = stateList;
        stateAdapter.UpdateDataSetChange(statesList);
    }

    @Override
    public String GetAddressLineOne() {

        return this.streetField.getText().toString();
    }

    @Override
    public String GetAddressLineTwo() {

        return this.apartmentField.getText().toString();
    }

    @Override
    public String GetCity() {

        return this.cityField.getText().toString();
    }

    @Override
    public int GetStateID() {
        String name = this.stateField.getText().toString();
        // The id is the position of the displayed state name in statesList, so it depends on the
        // text matching a list entry exactly.
        return this.statesList.IndexOfObject(name);
    }

    @Override
    public String GetZipCode() {
        return this.zipField.getText().toString();
    }

    @Override
    public void ShowProgressOverLay(String dialogMessage) {
        // Each call builds a new dialog in the inherited sLoadingDialog field; it cannot be
        // cancelled, so it stays up until HideProgressOverLay.
        sLoadingDialog = new ProgressDialog(this, R.style.registrationAlertDialogStyle);
        sLoadingDialog.setMessage(dialogMessage);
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
    public void ShowNoNetworkDialog(IDialogAttributes attributes) {

        // The cast requires the concrete DialogAttributes, which the intent carries as an extra;
        // request code 1 falls through onActivityResult with no action.
        DialogAttributes attri = (DialogAttributes) attributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attri);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        attri.SetCrossImageToBeVisible(true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void SetAutoCompleteSuggestins(IStringList suggestions) {
        // A list is dropped when it is empty or the street text is under 3 characters, e.g. "12",
        // which leaves the previous suggestions and suggestionsList as they were.
        if (suggestions.Count() == 0 || streetField.getText().length() < 3)
            return;
        suggestionsList = suggestions;
        streetAdapter.UpdateDataSetChang(suggestions);
    }

    @Override
    public void ShowProgressBar() {
        this.addressProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideProgressBar() {
        this.addressProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void SetStreetCityAndStateText(String streetname, String cityName, String stateName) {
        // Each setText fires the text watchers on city, street and state, so the buttons are
        // disabled and the form is rechecked.
        this.cityField.setText(cityName);
        this.streetField.setText(streetname);
        this.stateField.setText(stateName);
    }

    @Override
    public AddressAutoCompleteModel GetAddressAutoCompleteModel(String jsonWithXtraTags) {
        return JSONHandler.getAutoCompleteAddressList(jsonWithXtraTags);
    }

    @Override
    public IStringList GetAutoCompleteAddressSearchList(String jsonWithXtraTags) {
        // Returns null when the parsed model or its address list is null, so callers must handle
        // null.
        AddressAutoCompleteModel autoSuggesitons = JSONHandler.getAutoCompleteAddressList(jsonWithXtraTags);
        if (autoSuggesitons != null && autoSuggesitons.completeAddressList != null) {
            return autoSuggesitons.completeAddressList;
        } else {
            return null;
        }
    }

    @Override
    public String GetZipCode(String jsonWithXtraTags) {
        return JSONHandler.GetZipCode(jsonWithXtraTags);
    }

    @Override
    public void SetZipCode(String zip) {
        this.zipField.setText(zip);
    }

    @Override
    public String GetState() {
        return this.stateField.getText().toString();
    }

    @Override
    public void EnableDoneButton() {
        // Enables both Order Now and the navigation Done button and sets their active colours;
        // only one of the two is visible at a time.
        this.orderNowButton.setSelected(true);
        this.orderNowButton.setEnabled(true);
        this.orderNowButton.setTextColor(ContextCompat.getColor(this, R.color
                .global_onboarding_button_text_color));
        navigationBar.mRightButton.setEnabled(true);
        navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color
                .global_navigation_bar_right_button_color));
    }

    @Override
    public void DisableDoneButton() {
        this.orderNowButton.setSelected(false);
        this.orderNowButton.setEnabled(false);
        this.orderNowButton.setTextColor(ContextCompat.getColor(this, R.color
                .global_inactive_button_text_color));

        navigationBar.mRightButton.setEnabled(false);
        navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color
                .global_navigation_bar_right_button_inactive_color));
    }

    @Override
    public void SetAddressLineTwo(String addressLine2) {
        this.apartmentField.setText(addressLine2);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit on a watched field disables both buttons; they stay disabled until
        // EnableDoneButton is next called.
        this.DisableDoneButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each change, so the controller rechecks the form on every keystroke.
        this.controller.OnTextFieldEditComplete();
    }

    @Override
    public void onImeBack(CustomAutoCompleteTextView ctv, String text) {
        // The IME back press counts as finishing the field: the form is rechecked before the
        // keyboard is hidden.
        this.controller.OnTextFieldEditComplete();
        ViewUtils.hideVirturalKeyboard(ctv);
    }

    @Override
    public void ShouldOrderMeterHeaderAndButtonViewVisible(boolean flag) {
        // True shows order-meter mode, with the order header, the Order Now button and the back
        // arrow; false shows edit mode, with the title, divider, Cancel and Done.
        if (flag == true) {
            this.orderMeterLayout.setVisibility(View.VISIBLE);
            this.orderNowButton.setVisibility(View.VISIBLE);
            this.navigationBar.mRightButton.setVisibility(View.GONE);
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            this.navigationBar.mLeftAction.setVisibility(View.GONE);
            this.navigationBar.mGnbTitle.setVisibility(View.GONE);
            this.navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);

        } else {
            this.orderMeterLayout.setVisibility(View.GONE);
            this.orderNowButton.setVisibility(View.GONE);
            this.navigationBar.mRightButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setVisibility(View.GONE);
            this.navigationBar.mLeftAction.setVisibility(View.VISIBLE);
            this.navigationBar.mGnbTitle.setVisibility(View.VISIBLE);
            this.navigationBar.mNavigationBarViewSeperator.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    @Override
    public String GetClassName() {

        return this.getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the meter-order success popup, request 2, confirmed with OK, reaches here. The
        // screen closes, as do the other screens above home, with their controllers.
        if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            this.controller.OnOrderMeterSuccessDialogExploreOTRButtonClick();
            logMeterOrderSuccess();
            this.finish();
            mDsmApplication.removeAllBut("HomeController");
        }
    }

    @Override
    public void onBackPressed() {
        // With the state dropdown open, the first back press only closes it; a second one leaves
        // the screen.
        if (this.stateField.isPopupShowing()) {
            this.stateField.dismissDropDown();
        } else
            super.onBackPressed();
    }

    @Override
    public void ShowMeterOrderSuccessFullPopup(IDialogAttributes attr) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attr);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        // Request code 2 is the one onActivityResult treats as the meter-order success popup.
        startActivityForResult(intent, 2);
    }

    @Override
    public void AutoSuggestionTextEnter() {
        String stateName = this.stateField.getText().toString();
        this.statesList.IndexOfObject(stateName);
    }

    /*
    Logs the meter order success analytics event.
     */
    private void logMeterOrderSuccess() {
        // Builds the label "SelectMeterToOrder_View:meter_order_success" from view name and event.
        String parameterValue = "SelectMeterToOrder_View"
                +
                ":" + "meter_order_success";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", parameterValue);

        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(this);
        // The user property is set only when both the external account id and the external user id
        // are present; the event is logged either way.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils
                    .getExternalUserid());
        }
        analyticsUtils.logEvent("meter_order_success", params);

    }
}
