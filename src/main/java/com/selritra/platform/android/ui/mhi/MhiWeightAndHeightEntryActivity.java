/*
 * Android entry screen where the user picks a date and enters either a weight or a height, acting
 * as the passive view of MhiWeightAndHeightEntryController. onCreate builds the controller,
 * registers it with the application under a fixed key and wires every widget, then calls
 * controller.OnViewLoaded. From that point the controller drives the screen through the Show, Set
 * and Get callbacks. The date picker and the popup dialogs run as separate activities started for
 * result, and onActivityResult maps each request code back to a controller callback. A
 * saveRequested flag, shared by the Save, Cancel and back handlers, decides whether leaving the
 * screen logs an analytics "added" event.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiLifeStyleController;
import com.selritra.mobile.diabetes.controllers.MhiWeightAndHeightEntryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.IMhiWeightAndHeightEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen for adding a weight or height value.
 *
 */
public class MhiWeightAndHeightEntryActivity extends DsmActivity implements
        android.widget.AdapterView.OnItemSelectedListener,
        IMhiWeightAndHeightEntryView {

    private View rootView;

    // Navigation bar
    private NavigationBar navigationBar;
    private Button saveButton;

    // Health Entry View
    private RelativeLayout healthEntryView;
    private TextView dateValue;

    // Weight View
    private RelativeLayout weightEntryView;
    private TextView weightUomLabel;
    private TextView weightLabel;
    private ImeBackInterceptedEditText weightValue;
    private ImageView weightErrorIcon;
    private RelativeLayout heightFeetInchView;
    // Height view for Feet & Inch
    private RelativeLayout heightSpinnerView;
    private TextView heightLabel;

    private TextView feetLabel;
    private Spinner feetSpinner;
    private TextView selectedFeetValue;
    private TextView inchLabel;
    private Spinner inchSpinner;
    private TextView selectedInchValue;
    private RelativeLayout heightCmView;
    private ImeBackInterceptedEditText heightCmValue;
    /**
     * Set by the touch listeners installed in SetFeetList and SetInchList, and reset by
     * onItemSelected when it forwards a selection. Only a selection that follows a real touch
     * reaches the controller, so the programmatic setSelection(0) is not reported. Both spinners
     * share this one flag.
     */
    private boolean spinnerTouched;
    private ImageView heightErrorIcon;

    private MhiWeightAndHeightEntryController controller;
    /**
     * Read from the launching intent, defaulting to 0. The value 3 selects the weight branch in
     * ShowErrorIcon and logAddedEvent, and every other value is treated as height.
     */
    private int viewMode;
    private IMobilePlatformFactory platformFactory;
    /**
     * Decides in NavigateToWeightAndHeightHistoryView whether an "added" analytics event is logged
     * before finishing.
     */
    private boolean saveRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the SQL environment is lost, the activity finishes before any controller is created
        // or registered and before any view is inflated.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // The controller must exist before initViews, because the click listeners and the closing
        // OnViewLoaded call dereference it.
        initController();
        initViews();
    }

    private void initController() {
        // The lifestyle controller is taken from the application's controller registry by name and
        // handed to the new entry controller.
        MhiLifeStyleController mhiLifeStyleController = (MhiLifeStyleController) mDsmApplication
                .getController("MhiLifeStyleController");

        viewMode = getIntent().getIntExtra("INTENT_EXTRA_VIEW_MODE", 0);

        controller = new MhiWeightAndHeightEntryController(this, viewMode,
                mhiLifeStyleController);
        // Registered under a fixed key, which OnDestroy removes with the same string, so both
        // literals must stay identical.
        mDsmApplication.registerController(
                "MhiWeightAndHeightEntryController",
                controller);

        platformFactory = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory();
    }

    private void initViews() {
        setContentView(R.layout.activity_mhi_weight_and_height_entry);

        rootView = findViewById(R.id.mhi_weight_and_height_relativelayout_for_itself);
        // Navigation bar
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The Save action is the navigation bar's right button, relabelled with the save string.
        saveButton = navigationBar.mRightButton;
        saveButton.setText(getResources().getString(R.string.LBL_SAVE));

        int whiteColor = this.getResources().getColor(R.color.white);
        int ribbonColor = this.getResources().getColor(
                R.color.global_default_text_active_color);

        // Health Entry View
        healthEntryView = (RelativeLayout) findViewById(R.id.rl_mhi_weight_height_health_entry_view);
        dateValue = (TextView) findViewById(R.id.weight_height_date_value);

        // Weight View
        weightEntryView = (RelativeLayout) findViewById(R.id.mhi_weight_entry_view);
        weightUomLabel = (TextView) weightEntryView
                .findViewById(R.id.textview_for_uom);
        weightLabel = (TextView) weightEntryView
                .findViewById(R.id.clinical_result_observation_label);
        weightValue = (ImeBackInterceptedEditText) weightEntryView
                .findViewById(R.id.clinical_result_observation_value);
        weightErrorIcon = (ImageView) weightEntryView.findViewById(R.id.error_icon);
        // Numeric decimal keyboard, capped at 5 characters, which allows for example "123.4" but
        // not "1234.5".
        weightValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        weightValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // In European locales the key listener accepts a comma as well as a dot, so "72,5" can be
        // typed. setRawInputType is called afterwards to set a numeric keyboard type without
        // replacing that listener.
        if (AppSupportResource.IsEuropeanCountry()) {
            weightValue.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            weightValue.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        // Both error icons call the same controller handler, and the controller decides what to
        // show.
        weightErrorIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnErrorIconClick();
            }
        });
        // Height View for Feet & Inch
        heightFeetInchView = (RelativeLayout) findViewById(R.id.relative_layout_for_feet_inch);
        heightSpinnerView = (RelativeLayout) findViewById(R.id.relative_layout_spinner_view);
        heightLabel = (TextView) heightFeetInchView
                .findViewById(R.id.life_style_height_lable);
        feetSpinner = (Spinner) findViewById(R.id.lifestyle_height_listitem_spinner_for_ft);
        feetSpinner.setOnItemSelectedListener(this);
        selectedFeetValue = (TextView) findViewById(R.id.lifestyle_selected_feet_value);
        feetLabel = (TextView) findViewById(R.id.lifestyle_height_listitem_for_feet_label);

        inchSpinner = (Spinner) findViewById(R.id.lifestyle_height_listitem_spinner_for_in);
        inchSpinner.setOnItemSelectedListener(this);
        selectedInchValue = (TextView) findViewById(R.id.lifestyle_selected_inch_value);
        inchLabel = (TextView) findViewById(R.id.lifestyle_height_listitem_for_inch_label);
        heightErrorIcon = (ImageView) findViewById(R.id.error_icon_height);
        heightErrorIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnErrorIconClick();
            }
        });

        heightCmView = (RelativeLayout) findViewById(R.id.relative_layout_cm_view);
        heightCmValue = (ImeBackInterceptedEditText) findViewById(R.id.etv_for_height_in_cm_value);
        heightCmValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The height-in-centimetres field allows up to 6 characters, for example "182.50".
        heightCmValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        if (AppSupportResource.IsEuropeanCountry()) {
            heightCmValue.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            heightCmValue.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        navigationBar.setTitle(getResources().getString(
                R.string.Mhi_preventive_health_add_date_label));

        // A tap on the date only informs the controller, which may answer by calling
        // ShowDateTimePicker.
        dateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnDateTimeEdit();
            }
        });

        navigationBar.setLeftActionButtonLabel(getResources().getString(
                R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel goes through the same exit path as back. saveRequested is cleared first,
                // so no "added" event is logged.
                saveRequested = false;
                NavigateToWeightAndHeightHistoryView();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag is set before the controller runs because the controller may navigate
                // back synchronously, and NavigateToWeightAndHeightHistoryView reads it. Once set,
                // it stays true until Cancel or back clears it.
                saveRequested = true;
                controller.OnSaveButtonClick();
            }
        });

        // Called last because the controller calls back into the setters, which need every view
        // field already bound.
        controller.OnViewLoaded();

    }

    @Override
    public void SetSelectedDate(String selectedDate) {
        dateValue.setText(selectedDate);

    }

    @Override
    public void ShowDateTimePicker(int pickerImplementationMode,
                                   IDateTime dateTime, String deviceTimeZoneID, int zoneInfoOffsetInMins,
                                   long lowerLimitOffset, long upperLimitOffset) {
        // Packs the controller's picker settings into extras for DateTimePicker. The casts require
        // the dateTime implementation to be Parcelable, or a ClassCastException is thrown. The
        // result comes back as request code 2.
        Intent dateTimePickerIntent = new Intent(
                mDsmApplication.getApplicationContext(), DateTimePicker.class);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE",
                pickerImplementationMode);
        dateTimePickerIntent.putExtra(
                "INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
        dateTimePickerIntent.putExtra(
                "INTENT_EXTRA_TIMEZONE_ID", deviceTimeZoneID);
        dateTimePickerIntent.putExtra(
                "INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS",
                zoneInfoOffsetInMins);

        dateTimePickerIntent.putExtra(
                "INTENT_EXTRA_LOWERLIMIT", lowerLimitOffset);
        dateTimePickerIntent.putExtra(
                "INTENT_EXTRA_UPPERLIMIT", upperLimitOffset);
        startActivityForResult(dateTimePickerIntent, 2);

    }

    @Override
    public void ShowSaveConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(),
                PopUpDialog.class);
        intent.putExtra("DialogAttributes",
                (Parcelable) dialogAttributes);
        // Request code 4; only RESULT_OK is forwarded to the controller as confirmation.
        startActivityForResult(intent, 4);
    }

    @Override
    public void NavigateToWeightAndHeightHistoryView() {
        // Both the controller path after a save and the Cancel and back handlers end here. The
        // event is logged only while saveRequested is true.
        if (saveRequested)
            logAddedEvent();
        finish();
    }

    /**
     * Builds the event name from viewMode. For example, mode 3 gives "Lifestyle:Weight_Entry",
     * logged as "Lifestyle:Weight_Entry_added" with action "click" and the unsuffixed name as
     * label. Any other mode uses "Height_Entry".
     */
    private void logAddedEvent() {
        String evenName;
        // View mode 3 is the weight entry
        if (viewMode == 3)
            evenName = "Lifestyle" + ":" + "Weight_Entry";
        else
            evenName = "Lifestyle" + ":" + "Height_Entry";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", evenName);
        getAnalyticsInstance().logEvent(evenName + "_added", bundle);
    }

    @Override
    public void HideProgressView() {
        // sLoadingDialog is inherited. The check skips dismissal when no dialog was ever shown or
        // it is already gone.
        if (sLoadingDialog != null && sLoadingDialog.isShowing())
            sLoadingDialog.dismiss();

    }

    @Override
    public void ShowProgressView(String message) {
        // A new non-cancelable dialog is created on every call, so the user cannot close it with
        // back. It stays up until HideProgressView dismisses it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();

    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(),
                PopUpDialog.class);
        intent.putExtra("DialogAttributes",
                (Parcelable) dialogAttributes);
        // Request code 1, whose result onActivityResult ignores.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowBackConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(),
                PopUpDialog.class);
        intent.putExtra("DialogAttributes",
                (Parcelable) dialogAttributes);
        // Request code 5. OK maps to the controller's Yes handler and any other result to No.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-registers this activity as the application's current activity after a child activity
        // returns.
        mDsmApplication.setCurrentActivity(this);

        // Request codes: 1 is the error dialog, 2 the date picker, 4 the save confirmation and 5
        // the back confirmation. Any other code falls through with no action.
        switch (requestCode) {

            case 1:

                break;
            case 2:
                // The picked date is read only on RESULT_OK, from the "SelectedDateTimeInPicker"
                // extra, and is handed to the controller.
                if (resultCode == RESULT_OK) {
                    DateTimeAdapter dateTimeAdapter = data
                            .getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimeSetButtonClick(dateTimeAdapter);
                }

                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    controller.OnSaveConfirmationDialogOkButtonClick();
                }

                break;

            case 5:
                // Any non-OK result, including a dialog closed without a button, is reported as
                // No.
                if (resultCode == RESULT_OK) {
                    controller.OnBackConfirmationDialogYesButtonClick();
                } else {
                    controller.OnBackConfirmationDialogNoButtonClick();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Hardware back finishes directly without consulting the controller, and clearing the flag
        // first keeps the exit from being logged as an addition.
        saveRequested = false;
        NavigateToWeightAndHeightHistoryView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The two spinners are told apart by view id. position is an index into the list last
        // given to SetFeetList or SetInchList.
        if (parent.getId() == R.id.lifestyle_height_listitem_spinner_for_ft) {
            if (spinnerTouched) {
                spinnerTouched = false;
                controller.OnFeetItemSelect(position);
            }
        } else if (parent.getId() == R.id.lifestyle_height_listitem_spinner_for_in) {
            if (spinnerTouched) {
                spinnerTouched = false;
                controller.OnInchItemSelect(position);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Do not show any thing

    }

    @Override
    public void SetFeetList(IStringList feetList) {
        // Each IStringList item is copied into a Java list through toString so an ArrayAdapter can
        // show it. A list with Count() of 0 gives an empty spinner.
        List<String> feetListToShow = new ArrayList<String>();
        for (int i = 0; i < feetList.Count(); i++) {
            feetListToShow.add(feetList.GetItem(i).toString());

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.carb_estimator_view_spinner_item_v221, feetListToShow);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        feetSpinner.setAdapter(adapter);
        // Selecting index 0 here can fire onItemSelected, but it is dropped because spinnerTouched
        // is still false.
        feetSpinner.setSelection(0);
        feetSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown normally.
                spinnerTouched = true;
                return false;
            }
        });

    }

    @Override
    public void SetInchList(IStringList inchList) {
        List<String> inchListToShow = new ArrayList<String>();
        for (int i = 0; i < inchList.Count(); i++) {
            inchListToShow.add(inchList.GetItem(i).toString());

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.carb_estimator_view_spinner_item_v221, inchListToShow);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        inchSpinner.setAdapter(adapter);
        // Same as the feet spinner: the initial selection is not forwarded because no touch has
        // happened yet.
        inchSpinner.setSelection(0);
        inchSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                spinnerTouched = true;
                return false;
            }
        });

    }

    @Override
    public void ShowWeightView() {
        // Weight and height share the screen, and only one of the two containers is shown at a
        // time.
        heightFeetInchView.setVisibility(View.GONE);
        weightEntryView.setVisibility(View.VISIBLE);

    }

    @Override
    public void SetWeightUomLabel(String uomLabel) {
        weightUomLabel.setVisibility(View.VISIBLE);
        weightUomLabel.setText(uomLabel);

    }

    @Override
    public void SetHeightFeetLabel(String feetLabelText) {
        feetLabel.setText(feetLabelText);

    }

    @Override
    public void SetHeightInchLabel(String inchLabelText) {
        inchLabel.setText(inchLabelText);
    }

    @Override
    public void SetSelectedFeetValue(String selectedFeetValue) {
        this.selectedFeetValue.setText(selectedFeetValue);

    }

    @Override
    public void SetSelectedInchValue(String selectedInchValue) {
        this.selectedInchValue.setText(selectedInchValue);

    }

    /**
     * Despite its parameter name, the text becomes the weight field's label.
     */
    @Override
    public void SetWeightLabel(String remainingSugarValue) {
        weightLabel.setText(remainingSugarValue);

    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);

    }

    @Override
    public void ShowHeightView() {
        weightEntryView.setVisibility(View.GONE);
        heightFeetInchView.setVisibility(View.VISIBLE);

    }

    @Override
    public void SetHeightLabel(String heightLabelText) {
        heightLabel.setText(heightLabelText);

    }

    @Override
    public String GetUserEnteredWeightValue() {
        // A decimal comma is normalised to a dot before the controller parses it, for example
        // "72,5" becomes "72.5".
        return weightValue.getText().toString().replace(",", ".");

    }

    @Override
    public String GetHeightInCm() {
        // Same comma-to-dot normalisation as the weight field, for example "182,5" becomes
        // "182.5".
        return heightCmValue.getText().toString().replace(",", ".");
    }

    @Override
    public void ShowErrorIcon() {
        // Shows only the icon belonging to the current mode: mode 3 means weight, anything else
        // height.
        if (viewMode == 3)
            weightErrorIcon.setVisibility(View.VISIBLE);
        else
            heightErrorIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void HideErrorIcon() {
        // Hides both icons regardless of mode, so it is correct to call in either mode.
        weightErrorIcon.setVisibility(View.GONE);
        heightErrorIcon.setVisibility(View.GONE);

    }

    @Override
    public void HideHeightFeetInchView() {
        // Hides only the feet and inch spinner row inside the height container.
        // ShowEntryFieldForHeight reveals the centimetre field instead.
        heightSpinnerView.setVisibility(View.GONE);
    }

    @Override
    public void ShowEntryFieldForHeight() {
        heightCmView.setVisibility(View.VISIBLE);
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
    protected void onDestroy() {
        super.onDestroy();
        // Delegates to the view interface's OnDestroy, which releases references.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        navigationBar = null;
        // Unbinds the whole view tree from rootView before dropping the reference.
        ViewUtils.UnbindReferences(rootView);
        rootView = null;
        // Uses the same key as initController so the application registry no longer holds this
        // controller.
        mDsmApplication
                .removeController("MhiWeightAndHeightEntryController");
        controller = null;
    }

}
