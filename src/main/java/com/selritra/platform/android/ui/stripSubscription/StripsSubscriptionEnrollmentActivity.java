/*
 * Runs a two-step strips subscription enrollment screen: a start panel with a Start Now button,
 * then a data-collection panel where the user picks a test frequency and enters a shipping
 * address. The activity is a passive view for StripsSubscriptionEnrollmentController, which is
 * created in onCreate and registered with the application. Clicks, focus changes, keyboard actions
 * and dialog results are forwarded to the controller, and the controller calls back through the
 * IStripsSubscriptionEnrollmentView methods to switch panels, fill lists, set fields and toggle
 * the Subscribe Now button. The state and frequency pickers keep their choices in IStringList
 * fields that must stay in step with their adapters, because selected text is turned into an index
 * by looking it up in those lists. Popup dialogs are launched with request codes 1, 2 and 3, and
 * onActivityResult dispatches their results by those codes.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.StripsSubscriptionEnrollmentController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IStripsSubscriptionEnrollmentView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomAutoCompleteTextView;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Implements the listener interfaces itself, so one focus handler, one touch handler and one
 * IME-back handler serve several address fields and tell them apart by view id.
 */
public class StripsSubscriptionEnrollmentActivity extends DsmActivity implements
        View.OnFocusChangeListener,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        IStripsSubscriptionEnrollmentView,
        CustomAutoCompleteTextView.TextInputAutoCompletTextImeBackListener,
        AddressAutoCompleteAdapter.IAutoSuggestionTextCaller ,
        TextFrequencyAutoCompleteAdapter.IAutoSuggestionTextCaller {

    //region Private Fields
    private StripsSubscriptionEnrollmentController controller;
    /**
     * Application object holding the named controller registry that initController,
     * NavigateToHomeScreen and CloseApplication use.
     */
    private DsmApplication application;
    /**
     * Panel shown first. It and dataCollectionView are toggled so that only one of them is visible
     * after setup and after each navigation call.
     */
    private RelativeLayout startView;
    private LatoButton startNowButton;

    private ScrollView startScrollView;
    private ScrollView dataCollectionView;
    private ScrollView dataCollectionScrollView;
    private NavigationBar navigationBar;
    private TextView deliveryDetailsText;
    private TextView startViewDescriptionText;
    private RelativeLayout shippingAddressView;
    /**
     * Street line field. Its suggestion list comes from the controller through
     * SetAutoCompleteSuggestins into the StreetAddressAutoCompleteAdapter.
     */
    private CustomAutoCompleteTextView streetAddressEditText;
    /**
     * Not focusable and backed by textFrequencyList, so it acts as a drop-down picker rather than
     * a free text field.
     */
    private CustomAutoCompleteTextView textFrequencyEditText;
    private CustomAutoCompleteTextView apartmentEditText;
    private CustomAutoCompleteTextView cityEditText;
    /**
     * Also a non-focusable drop-down picker; it is backed by addressAdapter and statesList.
     */
    private CustomAutoCompleteTextView stateEditText;
    private CustomAutoCompleteTextView zipCodeEditText;
    /**
     * Spinner inside the street field layout, shown and hidden by the controller while an address
     * search runs.
     */
    private ProgressBar addressSearchProgressBar;
    private LatoButton subscribeNowButton;

    // adapters
    private AddressAutoCompleteAdapter addressAdapter;
    /**
     * Latest non-empty street suggestion list accepted by SetAutoCompleteSuggestins.
     */
    private IStringList autoCompleteSuggestions;
    private StreetAddressAutoCompleteAdapter adapter;
    /**
     * States supplied by SetStatesList. GetStateID turns the state field's text into a position in
     * this list.
     */
    private IStringList statesList;
    /**
     * Frequencies supplied by SetTextFrequencyItemsList. The selected text is converted to its
     * position in this list before it reaches the controller.
     */
    private IStringList textFrequencyList;
    private TextFrequencyAutoCompleteAdapter textFrequencyAdapter;
    private RelativeLayout streetEditLayout;
    //endregion
 
    //region Activity Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this flag inherited from DsmActivity is set, the activity closes before any
        // controller is registered or any view is built.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        application = (DsmApplication)this.getApplication();
        // The controller must exist before setupViews runs, because setupViews wires listeners
        // that call it and ends by calling OnViewLoaded.
        this.initController();
        setupViews();
    }
 
    private void setupViews() {
        setContentView(R.layout.activity_strips_subscription_enrollment);
        navigationBar = this.findViewById(R.id.global_app_header);
        // The header bar stays hidden on both panels. The two panel-switching methods also set it
        // to GONE.
        navigationBar.setVisibility(View.GONE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back button is routed to the controller's frequency-list back
                // handler rather than to the activity's Back handling.
                controller.OnTestFrequencyListDialogBackButtonClick();
            }
        });
        this.dataCollectionView = this.findViewById(R.id.subscription_enrollment_data_collection_view);

        // Setup start view
        this.startView = (RelativeLayout)this.findViewById(R.id.strips_subscription_enrollment_start_view);
        // Scroll container inside the start panel, so long start text can scroll above the button.
        startScrollView = (ScrollView)startView.findViewById(R.id.scrollview);
        this.startNowButton = (LatoButton)this.startView.findViewById(R.id.strips_subscription_enrollment_start_view_start_now_button);       
        this.startNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnSubscriptionEnrollmentStartNowBuutonClick();
            }
        });

        // Setup data collection view
        this.dataCollectionScrollView = (ScrollView)dataCollectionView.findViewById(R.id.subscription_enrollment_data_collection_view_scroll_view);
        // Text filled by SetStripsDeliveryDetailsText with a bold, colored range.
        this.deliveryDetailsText = (TextView)this.dataCollectionView.findViewById(R.id.subscription_enrollment_data_collection_view_delivery_details_text_view);

        textFrequencyEditText = (CustomAutoCompleteTextView) dataCollectionView.findViewById(R.id.editext_for_text_frequency);
        textFrequencyEditText.setHint(R.string.global_lbl_select);
        textFrequencyEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow_dark_icon), null);
        // textFrequencyList has not been assigned yet at this point, so the adapter only gets real
        // items later, when the controller calls SetTextFrequencyItemsList.
        this.textFrequencyAdapter = new TextFrequencyAutoCompleteAdapter(this, this.textFrequencyList);
        // Turning off both focus modes keeps the soft keyboard from opening. The click listener
        // below opens the drop-down instead.
        textFrequencyEditText.setFocusable(false);
        textFrequencyEditText.setFocusableInTouchMode(false);
        textFrequencyEditText.setDropDownBackgroundResource(R.color.global_screen_background_color);
        textFrequencyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textFrequencyEditText.showDropDown();
            }
        });
        textFrequencyEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The controller receives a position, not text. After the pick, the field's text
                // is looked up in textFrequencyList, so the adapter's items must match that list's
                // entries.
                controller.OnTestFrequencySelect(textFrequencyList.IndexOfObject(textFrequencyEditText.getText().toString()));
            }
        });
        textFrequencyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the keyboard commits the current text as the frequency, reports editing
                // as complete and moves focus to the street field.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    controller.OnTestFrequencySelect(textFrequencyList.IndexOfObject(textFrequencyEditText.getText().toString()));
                    controller.OnTextFieldEditComplete();
                    streetAddressEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });
        textFrequencyEditText.setAdapter(this.textFrequencyAdapter);
        textFrequencyEditText.setOnFocusChangeListener(this);
        textFrequencyEditText.setOnTouchListener(this);
        textFrequencyEditText.setOnAutoCompleteTextViewImeBackListener(this);

        this.shippingAddressView  = (RelativeLayout)this.dataCollectionView.findViewById(R.id.subscription_enrollment_data_collection_view_shipping_address_view);

        adapter = new StreetAddressAutoCompleteAdapter(this, 1);
        // The street field sits inside its own layout together with the search spinner, so both
        // are looked up from that layout.
        streetEditLayout = this.shippingAddressView.findViewById(R.id.editext_for_street);
        streetAddressEditText = (CustomAutoCompleteTextView)  streetEditLayout.findViewById(R.id.address_search_autocomplete_textview);
        addressSearchProgressBar = streetEditLayout.findViewById(R.id.address_search_progressbar);
        streetAddressEditText.setHint(this.getResources().getString(R.string.label_street_addrress));
        streetAddressEditText.setAdapter(adapter);
        streetAddressEditText.setOnAutoCompleteTextViewImeBackListener(this);
        // Picking a suggestion passes its position to the controller, which resolves it against
        // the list it last sent. Editing is then reported as complete.
        streetAddressEditText.setOnItemClickListener((parent, view, position, id) -> {
            autoCompleteSuggestions.GetItem(position);
            ViewUtils.hideVirturalKeyboard(streetAddressEditText);
            controller.OnAddressSuggestionItemClicked(position);
            controller.OnTextFieldEditComplete();
        });
        streetAddressEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Next ends the search: the spinner is hidden and focus moves to the apartment field.
            // The typed text is also sent to the controller as the street entry.
            if(actionId == EditorInfo.IME_ACTION_NEXT){
                stateEditText.dismissDropDown();
                ViewUtils.hideVirturalKeyboard(streetAddressEditText);
                apartmentEditText.requestFocus();
                addressSearchProgressBar.setVisibility(View.GONE);
                controller.OnStreetTextFieldTextEntered(streetAddressEditText.getText().toString());
                return true;
            }
            return false;
        });
        // The postal-address variation asks the keyboard for address-style input. The other
        // address fields use the same input type.
        streetAddressEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        streetAddressEditText.setOnFocusChangeListener(this);

        apartmentEditText = (CustomAutoCompleteTextView)this.shippingAddressView.findViewById(R.id.editext_for_apartment_or_suit);
        apartmentEditText.setHint(this.getResources().getString(R.string.label_apartment_or_suit_label));
        apartmentEditText.setOnTouchListener(this);
        apartmentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next reports completion, hides the keyboard and moves focus to the city field.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    controller.OnTextFieldEditComplete();
                    ViewUtils.hideVirturalKeyboard(apartmentEditText);
                    cityEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });
        apartmentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        apartmentEditText.setOnFocusChangeListener(this);
        apartmentEditText.setOnAutoCompleteTextViewImeBackListener(this);

        cityEditText = this.shippingAddressView.findViewById(R.id.editext_for_city);
        cityEditText.setHint(this.getResources().getString(R.string.label_city));
        cityEditText.setOnTouchListener(this);
        cityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next reports completion, moves focus toward the state picker and hides the
                // keyboard that was open for the city.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    controller.OnTextFieldEditComplete();
                    stateEditText.requestFocus();
                    ViewUtils.hideVirturalKeyboard((EditText)v);
                    return true;
                }
                return false;
            }
        });
        cityEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        cityEditText.setOnFocusChangeListener(this);
        cityEditText.setOnAutoCompleteTextViewImeBackListener(this);

        stateEditText = this.shippingAddressView.findViewById(R.id.editext_for_state);
        stateEditText.setHint(this.getResources().getString(R.string.label_state));
        stateEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow_dark_icon), null);
        stateEditText.setOnTouchListener(this);
        stateEditText.setOnItemClickListener(this);
        // As with the frequency picker, both focus modes are off, so a tap opens the drop-down
        // instead of a keyboard.
        stateEditText.setFocusable(false);
        stateEditText.setFocusableInTouchMode(false);
        stateEditText.setDropDownBackgroundResource(R.color.global_screen_background_color);
        stateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateEditText.showDropDown();
            }
        });
        // statesList may still be unassigned here. SetStatesList later stores the list and pushes
        // it to this adapter.
        addressAdapter = new AddressAutoCompleteAdapter(this, statesList);
        stateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next reports completion and moves focus to the ZIP field.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    controller.OnTextFieldEditComplete();
                    zipCodeEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });
        stateEditText.setAdapter(addressAdapter);
        stateEditText.setOnFocusChangeListener(this);
        stateEditText.setOnAutoCompleteTextViewImeBackListener(this);

        zipCodeEditText = (CustomAutoCompleteTextView)this.shippingAddressView.findViewById(R.id.editext_for_zipcode);
        zipCodeEditText.setHint(this.getResources().getString(R.string.label_ZIP_Code));
        zipCodeEditText.setOnTouchListener(this);
        zipCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, or a released Back key, closes the ZIP field: the controller is notified,
                // focus is cleared and the keyboard is hidden. Clearing focus also fires
                // onFocusChange with false, which notifies the controller again.
                if ((actionId == EditorInfo.IME_ACTION_DONE)||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)) {
                    controller.OnTextFieldEditComplete();
                    zipCodeEditText.clearFocus();
                    ViewUtils.hideVirturalKeyboard((EditText)v);
                    return true;
                }
                return false;
            }
        });

        // A released Back key seen by the ZIP field's key listener gets the same handling as the
        // editor action above. Returning true consumes that key event.
        zipCodeEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    controller.OnTextFieldEditComplete();
                    zipCodeEditText.clearFocus();
                    ViewUtils.hideVirturalKeyboard((EditText)view);
                    return true;
                }
                return false;
            }
        });
        zipCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        zipCodeEditText.setOnFocusChangeListener(this);
        zipCodeEditText.setOnAutoCompleteTextViewImeBackListener(this);

        this.subscribeNowButton = (LatoButton)this.dataCollectionView.findViewById(R.id.subscription_enrollment_data_collection_view_subscribe_now_button);
        this.subscribeNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is told first, then the click is logged for analytics.
                controller.OnSubscribeButtonClick();
                trackSubscribeClick();
            }
        });

        // Initial panel state: the start panel is shown and data collection is hidden until the
        // controller calls NavigateToStripsSubscriptionEnrollmentDataView.
        this.startView.setVisibility(View.VISIBLE);
        this.dataCollectionView.setVisibility(View.GONE);

       startViewDescriptionText = this.startView.findViewById(R.id.start_view_description_text);
       // The body string is stored as HTML markup in resources, so it is parsed into styled text
       // before display.
       startViewDescriptionText.setText(Html.fromHtml(this.getResources().getString(R.string.subscription_start_enrollment_body)));
       // Called last, so that any controller callback into this activity, such as SetStatesList or
       // SetTextFrequencyItemsList, finds the views and adapters already created.
       this.controller.OnViewLoaded();
    }

    private void initController(){
        this.controller = new StripsSubscriptionEnrollmentController(this);
        // The controller is registered under this literal name. Any lookup by name must use the
        // same string.
        this.application.registerController("StripsSubscriptionEnrollmentController", this.controller);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    public void AddressAutoSuggestionTextEnter(){
        String  addressText = this.streetAddressEditText.getText().toString();
        // Forwards the street text only when it has something besides whitespace. For example, "
        // " trims to length 0 and is dropped, while " 12 Main" is sent untrimmed.
        if (addressText.trim().length() > 0) {
            this.controller.OnStreetTextFieldTextEntered(addressText);
        }
    }
    //endregion
 
    //region Public Methods
    @Override
    public void NavigateToHomeScreen() {
        // removeAllBut returns a boolean. Only when it returns false is a new HomeActivity
        // started, from whichever activity the application reports as current.
        boolean retVal = application.removeAllBut("HomeController");
        if (!retVal) {
            Intent homeIntent = new Intent(this.application, HomeActivity.class);
            this.application.getCurrentActivity().startActivity(homeIntent);
        }
    }

    @Override
    public void OnDestroy() {
    }

    @Override
    public void ShowProgressOverLay(String message) {
        this.createProgressDialog(message);
    }

    @Override
    public void HideProgressOverLay() {
        this.dismissProgressDialog();
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        // Casts to the Android DialogAttributes so it can travel as an intent extra. Any other
        // IDialogAttributes implementation would throw ClassCastException here.
        DialogAttributes attr = (DialogAttributes)dialogAttributes;
        Intent i = new Intent(this, PopUpDialog.class);
        i.putExtra("DialogAttributes", attr);
        i.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        attr.SetCrossImageToBeVisible(true);
        // Request code 1 marks the no-network dialog, whose result onActivityResult ignores.
        startActivityForResult(i, 1);
    }

    @Override
    public void ShowSubscriptionEnrollmentSuccessPopup(IDialogAttributes dialogAttributes) {
        DialogAttributes attr = (DialogAttributes)dialogAttributes;
        Intent i = new Intent(this, PopUpDialog.class);
        i.putExtra("DialogAttributes", attr);
        i.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        // Request code 2 marks the success popup. onActivityResult closes this screen when that
        // popup returns RESULT_OK.
        startActivityForResult(i, 2);
    }

    @Override
    public void SetStripsDeliveryDetailsText(String strDetails, int iStart, int iEnd) {
        // LinkMovementMethod lets any link spans in the details text respond to taps.
        deliveryDetailsText.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spannableStr = new SpannableStringBuilder(strDetails);
        ForegroundColorSpan activeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        // Characters from iStart up to, but not including, iEnd become bold. For "Deliver to home"
        // with iStart 11 and iEnd 15, only "home" is styled. Indices outside 0..length make
        // setSpan throw IndexOutOfBoundsException.
        spannableStr.setSpan(new StyleSpan(Typeface.BOLD), iStart, iEnd, 0);
        // The inclusive flags mean text inserted at either edge of the range also takes the active
        // color.
        spannableStr.setSpan(activeColorSpan, iStart, iEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        deliveryDetailsText.setText(spannableStr);
    }

    @Override
    public void SetStatesList(IStringList iStringList) {
        // The field and the adapter are updated together, because GetStateID and onTouch read the
        // field while the drop-down shows the adapter's data.
        statesList = iStringList;
        addressAdapter.UpdateDataSetChange(iStringList);
    }

    @Override
    public String GetAddressLineOne() {
        return this.streetAddressEditText.getText().toString();
    }

    @Override
    public String GetAddressLineTwo() {
        return this.apartmentEditText.getText().toString();
    }

    @Override
    public String GetCity() {
        return this.cityEditText.getText().toString();
    }

    @Override
    public int GetStateID() {
        String selectedState = stateEditText.getText().toString();
        // The state ID is the position that IndexOfObject finds for the field's current text, so a
        // state set by SetStreetCityAndStateText maps only if that lookup matches a list entry.
        return statesList.IndexOfObject(selectedState);
    }

    @Override
    public String GetZipCode() {
        return this.zipCodeEditText.getText().toString();
    }

    @Override
    public String GetState() {
        return this.stateEditText.getText().toString();
    }

    @Override
    public void EnableSubscribeNowButton() {
        // Selected and enabled are set together, and the text color is switched, so the button's
        // look follows its clickable state.
        subscribeNowButton.setSelected(true);
        subscribeNowButton.setEnabled(true);
        subscribeNowButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableSubscribeNowButton() {
        subscribeNowButton.setSelected(false);
        subscribeNowButton.setEnabled(false);
        subscribeNowButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void NavigateToStripsSubscriptionEnrollmentDataView() {
        navigationBar.setVisibility(View.GONE);
        this.dataCollectionView.setVisibility(View.VISIBLE);
        this.startView.setVisibility(View.GONE);
    }

    @Override
    public void SetAutoCompleteSuggestins(IStringList iAutoCompleteAddressSuggestionList) {
        // Suggestions are accepted only when the list is non-empty and the street field still
        // holds text. For example, a result with Count 0, or one arriving after the field was
        // cleared, leaves the previous suggestions in the adapter.
        if(iAutoCompleteAddressSuggestionList.Count() != 0 && streetAddressEditText.getText().length() > 0){
            autoCompleteSuggestions = iAutoCompleteAddressSuggestionList;
            adapter.UpdateDataSetChang(iAutoCompleteAddressSuggestionList);
        }
    }

    @Override
    public void ShowProgressBar() {
        addressSearchProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideProgressBar() {
        addressSearchProgressBar.setVisibility(View.GONE);
    }

    @Override
    public IStringList GetAutoCompleteAddressSearchList(String address) {
        AddressAutoCompleteModel addressAutoCompleteModel = JSONHandler.getAutoCompleteAddressList(address);
        // Returns null when either the parsed model or its address list is null, so callers must
        // check before use.
        return (addressAutoCompleteModel != null && addressAutoCompleteModel.completeAddressList != null) ? addressAutoCompleteModel.completeAddressList : null;
    }

    @Override
    public void SetStreetCityAndStateText(String street, String city, String state) {
        // City and street are always overwritten, even with empty strings. The state is
        // overwritten only when non-empty, so an existing selection survives a lookup without a
        // state. state must not be null, since isEmpty is called on it.
        cityEditText.setText(city);
        streetAddressEditText.setText(street);
        if(!state.isEmpty())
            stateEditText.setText(state);
        // The controller is notified after the fields are set, so it sees the filled-in address.
        controller.OnTextFieldEditComplete();
    }

    @Override
    public AddressAutoCompleteModel GetAddressAutoCompleteModel(String search) {
        return JSONHandler.getAutoCompleteAddressList(search);
    }

    @Override
    public void HideStripsSubscriptionEnrollmentDataView() {
        navigationBar.setVisibility(View.GONE);
        this.dataCollectionView.setVisibility(View.GONE);
        // Dismissing the state drop-down keeps its popup from staying on screen over the start
        // panel.
        if(stateEditText.isPopupShowing())
            stateEditText.dismissDropDown();
        this.startView.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowExitApplicationDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes attr = (DialogAttributes)dialogAttributes;
        Intent i = new Intent(this.getApplicationContext(), PopUpDialog.class);
        i.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        i.putExtra("DialogAttributes", attr);
        // Request code 3 marks the exit confirmation dialog.
        startActivityForResult(i, 3);
    }

    @Override
    public void CloseApplication() {
        // HomeController is removed only if it is registered, and then the application is asked to
        // exit.
        if(application.getController("HomeController")!=null){
            application.removeController("HomeController");
          }
        application.exitApplication();
    }

    @Override
    public void ShowPickerView(PickerAttributes pickerAttributes) {
    }

    @Override
    public void HidePickerView() {
    }

    @Override
    public void SetTitle(String title) {
    }

    @Override
    public String GetZipCode(String orignalZipCode) {
        return JSONHandler.GetZipCode(orignalZipCode);
    }

    @Override
    public void SetZipCode(String zipcode) {
        zipCodeEditText.setText(zipcode);
    }

    @Override
    public void SetTextFrequencyItemsList(IStringList iStringList) {
        // Stored before the adapter is updated, because item selection looks up the picked text in
        // this field.
        textFrequencyList = iStringList;
        textFrequencyAdapter.UpdateDataSetChange(iStringList);
    }

    @Override
    public void SetTestFrequencyValue(String testFrequency) {
    
    }

    @Override
    public void SetAddressLineTwo(String addressline2) {
        this.apartmentEditText.setText(addressline2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the request codes used by the three dialog launchers: 1 no network, 2
        // enrollment success, 3 exit confirmation.
        switch (requestCode) {
            case 1: {
                break;
            }
            case 2: {
                // Results other than RESULT_OK leave the screen open.
                if (resultCode == RESULT_OK) {
                    // The controller is notified and the success is logged before finish closes
                    // the screen.
                    controller.OnSubscriptionEnrollmentSuccessPopupButtonClick();
                    trackSubscriptionSuccess();
                    finish();
                }
                break;
            }
            case 3: {
                // Only a RESULT_OK confirmation exits. Cancelling the exit dialog leaves the
                // screen as it was.
                if (resultCode == RESULT_OK) {
                    controller.OnExitApplicationDialogOkButtonClick();
                }
                break;
            }
        }
    }
    //endregion
 
    //region "IView Overrides"
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the activity directly; the
        // controller decides what it does.
        this.controller.OnBackPressed();
    }

    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    @Override
    public String GetClassName() {
        // Simple name of the runtime class, which is StripsSubscriptionEnrollmentActivity unless
        // the class is subclassed.
        return this.getClass().getSimpleName();
    }
    //endregion

    //region "IViewEvent Listener Overrides"
    @Override
    public void onFocusChange(View view, boolean b) {
        // On focus gain the keyboard is requested implicitly. On focus loss the controller is told
        // that editing finished.
        if (b) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            this.controller.OnTextFieldEditComplete();
        }
        // Runs on both gain and loss: the state and frequency pickers hide the keyboard and reopen
        // their drop-downs whenever their focus changes.
        if (view.getId() == R.id.editext_for_state){
            ViewUtils.hideVirturalKeyboard((EditText)view);
            stateEditText.showDropDown();
        }
        else if(view.getId() == R.id.editext_for_text_frequency){
            ViewUtils.hideVirturalKeyboard((EditText)view);
            textFrequencyEditText.showDropDown();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.editext_for_state) {
            // Touching the state field reloads the adapter from statesList before showing the
            // drop-down, so it starts from the stored states list.
            addressAdapter.UpdateDataSetChange(statesList);
            stateEditText.showDropDown();
        }
        else if(v.getId() == R.id.editext_for_text_frequency)
            textFrequencyEditText.showDropDown();
        // Returning false leaves the touch unconsumed, so the view still handles it, including the
        // click listeners that open the drop-downs.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Registered only on the state field. It compares the clicked row view's id with known
        // ids.
        if((view.getId() == R.id.food_name_text_view)){
            controller.OnTextFieldEditComplete();
        }
        else if ((view.getId() == R.id.editext_for_state)) {
            stateEditText.showDropDown();
        }
    }

    @Override
    public void AutoSuggestionTextEnter() {
        String input =  stateEditText.getText().toString();
        statesList.IndexOfObject(input);
    }

    @Override
    public void onImeBack(CustomAutoCompleteTextView ctv, String text) {
        // Back while the keyboard is up on any field using this listener ends editing and hides
        // the keyboard.
        this.controller.OnTextFieldEditComplete();
        ViewUtils.hideVirturalKeyboard(ctv);
    }

    @Override
    public void AutoSuggestionTestFrequencySelected() {
        // Uses the same text-to-index lookup as the frequency item click, so it depends on
        // textFrequencyList having been set.
        controller.OnTestFrequencySelect(textFrequencyList.IndexOfObject(textFrequencyEditText.getText().toString()));
    }

    private void trackSubscribeClick(){
        // The label joins a screen prefix and an action name, giving
        // "On_Boarding:strip_subscription_subscribe_button_click".
        String uniqueName = "On_Boarding" + ":strip_subscription_subscribe_button_click";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", uniqueName);
        DsmAnalyticsUtils utils = DsmAnalyticsUtils.getInstance(this);
        // The user property is set only when both external IDs are present. The event is logged
        // either way.
        if (PreferenceUtils.getExternalAccountid()!= null && PreferenceUtils.getExternalUserid()!=null) {
            utils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        utils.logEvent("OnBoarding_Strip_subscription_Subscribe_button_click",bundle);
    }

    private void trackSubscriptionSuccess(){
        // Same pattern as trackSubscribeClick, with the label
        // "On_Boarding:create_strip_subscription_success".
        String uniqueName = "On_Boarding" + ":create_strip_subscription_success";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", uniqueName);
        DsmAnalyticsUtils utils = DsmAnalyticsUtils.getInstance(this);
        if (PreferenceUtils.getExternalAccountid()!= null && PreferenceUtils.getExternalUserid()!=null) {
            utils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        // Logged only from the RESULT_OK branch for request code 2, just before the screen
        // finishes.
        utils.logEvent("OnBoarding_Create_Strip_subscription_Success",bundle);
    }
    //endregion
}
