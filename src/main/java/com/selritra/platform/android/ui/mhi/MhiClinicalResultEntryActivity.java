/*
 * Edits one clinical result, or a pair of results, taken from the history controller's selected
 * entry, with unit choice, a date picker and Save and Cancel actions. initController reads the
 * selected entry and creates this screen's controller, and initViews wires every input to
 * controller events before calling OnViewLoaded. The controller then fills labels, units, keyboard
 * type and error icons through the interface methods and opens dialogs and the picker. Results
 * from child screens come back by request code 1 to 4 in onActivityResult. Leaving through
 * NavigateToClinicalResultHistoryView logs an analytics event only when saveClicked is set.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiClinicalResultEntryController;
import com.selritra.mobile.diabetes.controllers.MhiClinicalResultHistoryController;
import com.selritra.mobile.diabetes.controllers.MhiListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultHistoryDTO;
import com.selritra.mobile.diabetes.views.IMhiClinicalResultEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to provide implementation for Clinical Result view.
 */
public class MhiClinicalResultEntryActivity extends DsmActivity implements IMhiClinicalResultEntryView {

    private MhiClinicalResultEntryController controller;
    private View rootView;
    private NavigationBar navigationBar;
    private RelativeLayout valueOneLayout;
    private TextView itemLabel;
    private ImeBackInterceptedEditText itemValueEdit;
    private TextView uomLabel;
    private Spinner uomSpinner;
    private ImageView uomArrow, errorIcon;
    private RelativeLayout valueTwoLayout;
    private TextView pairedLabel;
    private ImeBackInterceptedEditText pairedValueEdit;
    private TextView pairedUomLabel, dateLabel;
    private Spinner pairedUomSpinner;
    private ImageView pairedErrorIcon;
    /**
     * Read only for its ObservationId, which picks the analytics name.
     */
    private ClinicalResultHistoryDTO selectedResult;
    /**
     * True only while leaving through Save; Cancel and back reset it so no analytics event is
     * logged.
     */
    private boolean saveClicked;
    /**
     * Set by a finger lift on the unit spinner and cleared on the next selection, so only a
     * selection that follows a touch reaches the controller.
     */
    private boolean uomSelectionPending;


    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState - State of MhiClinicalResultEntryActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Leaves before any controller is created or registered, so the activity closes with no
        // content view.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        initController();
        initViews();
        // Runs after initViews because both edit fields must already be found.
        addValueTextWatchers();
    }

    private void addValueTextWatchers() {

        itemValueEdit.addTextChangedListener(new ValueTextWatcher());
        pairedValueEdit.addTextChangedListener(new ValueTextWatcher());
    }

    private void initController() {

        // The history controller must already be registered under this name; otherwise the cast
        // yields null and the next line throws.
        MhiClinicalResultHistoryController resultHistoryController = (MhiClinicalResultHistoryController) mDsmApplication.getController("MhiClinicalResultHistoryController");
        selectedResult = resultHistoryController.GetSelectedClincalResultHistoryDto();
        // The entry controller is given the history controller, so both work on the same selected
        // entry.
        controller = new MhiClinicalResultEntryController(this, resultHistoryController);
        mDsmApplication.registerController("MhiClinicalResultEntryController", controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_mhi_clinical_result_entry);
        rootView = findViewById(R.id.mhi_relativelayout_for_itself);

        valueOneLayout = (RelativeLayout)findViewById(R.id.mhi_clinical_result_entry_view_one);
        // Both entry blocks use the same child ids, so each child is looked up inside its own
        // container; the activity's findViewById would return only the first match.
        itemLabel = (TextView)valueOneLayout.findViewById(R.id.clinical_result_observation_label);
        itemValueEdit = (ImeBackInterceptedEditText) valueOneLayout.findViewById(R.id.clinical_result_observation_value);
        uomLabel = (TextView)valueOneLayout.findViewById(R.id.textview_for_uom);
        uomSpinner = (Spinner)valueOneLayout.findViewById(R.id.mhi_uom_option_list);
        uomArrow = (ImageView)valueOneLayout.findViewById(R.id.mhi_imageview_for_arrow);
        errorIcon = (ImageView)valueOneLayout.findViewById(R.id.error_icon);


        valueTwoLayout = (RelativeLayout)findViewById(R.id.mhi_clinical_result_entry_view_two);
        // Hidden until the controller calls ShowPairedView for a paired observation.
        valueTwoLayout.setVisibility(View.GONE);

        pairedLabel = (TextView)valueTwoLayout.findViewById(R.id.clinical_result_observation_label);
        pairedValueEdit = (ImeBackInterceptedEditText) valueTwoLayout.findViewById(R.id.clinical_result_observation_value);
        pairedUomLabel = (TextView)valueTwoLayout.findViewById(R.id.textview_for_uom);
        pairedUomSpinner = (Spinner) valueTwoLayout.findViewById(R.id.mhi_uom_option_list);
        pairedErrorIcon = (ImageView)valueTwoLayout.findViewById(R.id.error_icon);


        dateLabel = (TextView)findViewById(R.id.clinical_result_date_value);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);

        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));

        int white = getResources().getColor(R.color.white);
        int defaultTextColor = getResources().getColor(R.color.global_default_text_active_color);

        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));

        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so that leaving this way logs no analytics event.
                saveClicked = false;
                NavigateToClinicalResultHistoryView();
            }
        });

        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the controller call, so a navigation triggered from
                // OnSaveButtonClick still logs the analytics event. Cancel and back reset it.
                saveClicked = true;
                controller.OnSaveButtonClick();
            }
        });

        itemValueEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Notifies the controller when the finger lifts; returning false lets the edit
                // field still take focus and open the keyboard.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    controller.OnItemValueEditStart();
                }
                return false;
            }
        });

        errorIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts on touch down; returning false leaves the touch to the icon's own
                // handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    controller.OnErrorIconClick();
                }
                return false;
            }
        });

        pairedValueEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    controller.OnPairedItemValueEditStart();
                }
                return false;
            }
        });

        pairedErrorIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    controller.OnPairedErrorIconClick();
                }
                return false;
            }
        });


        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnDateTimeEdit();
            }
        });

        uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports selections it makes itself, such as the one set in
                // SetUomOptionList, so without this check those would also reach the controller.
                if(uomSelectionPending) {
                    uomSelectionPending = false;
                    controller.OnUomOptionSelect(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        uomSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Returning false keeps the spinner's normal behaviour of opening its
                    // dropdown.
                    uomSelectionPending = true;
                }
                return false;
            }
        });

        // Called last so the controller's first callbacks into this view find every field set and
        // every listener in place.
        controller.OnViewLoaded();
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void SetItemLabel(String itemlabel){
        itemLabel.setText(itemlabel);
    }

    @Override
    public void SetPairedLabel(String pairedlabel){
        pairedLabel.setText(pairedlabel);
    }

    @Override
    public void ShowProgressView(String string) {
        // Each call creates a new dialog in the inherited sLoadingDialog field; it cannot be
        // cancelled by the user.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(string);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressView() {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void NavigateToClinicalResultHistoryView(){
        // Only a Save exit logs the event; Cancel, back and any other caller with saveClicked
        // false just finish.
        if(saveClicked)
            logAnalyticsEvent();
        finish();
    }

    private void logAnalyticsEvent() {
        String actionLabelVal = "";
        // MhiListController must be registered, otherwise this throws when the index is read.
        MhiListController listController = (MhiListController) mDsmApplication.getController("MhiListController");

        // Any index of 0 or more adds the "Home_" prefix.
        if(listController.mTempItemSelectedIndex > -1)
               actionLabelVal= "Home_";

        actionLabelVal +="Clinical_Results";


        actionLabelVal = actionLabelVal + ":";
        // For example, ObservationId 6 with index 2 gives "Home_Clinical_Results:A1C", used as
        // both the event name and the "label" value.
        actionLabelVal = actionLabelVal +getObservationAnalyticsName();

        Bundle actionBundle = new Bundle();
        actionBundle.putString("action", "click");
        actionBundle.putString("label",actionLabelVal);

        // This observation logs under a fixed event name, while the label still carries the full
        // prefixed name.
        if (getObservationAnalyticsName().equals("Urine_Microalbumin_Or_Creatinine_Ratio"))
            getAnalyticsInstance().logEvent("Urine_Microalbumin_Or_CreatinineRatioAdd", actionBundle);
        else
            getAnalyticsInstance().logEvent(actionLabelVal, actionBundle);
    }

    private String getObservationAnalyticsName() {

        String observationName = "";

        // Ids 9 and 10 both map to "BP"; an id not listed gives an empty name, so the label ends
        // in "Clinical_Results:".
        switch (selectedResult.ObservationId) {
            case 9:
            case 10:{observationName= "BP";break;}
            case 6:{observationName= "A1C";break;}
            case 21:{observationName= "LDL";break;}
            case 19:{observationName= "HDL";break;}
            case 30:{observationName= "Triglycerides";break;}
            case 13:{observationName= "Serum_Creatinine";break;}
            case 65:{observationName= "eGFR";break;}
            case 31:{ observationName= "Urine_Microalbumin_Or_Creatinine_Ratio";break;}
        }
        return observationName;
    }

    @Override
    public void SetUomOptionList(IStringList uomOptionList, int type) {
        // The fixed unit label is hidden and the spinner with its arrow is shown in its place.
        uomLabel.setVisibility(View.GONE);
        uomSpinner.setVisibility(View.VISIBLE);
        uomArrow.setVisibility(View.VISIBLE);

        List<String> arrayList = new ArrayList<>();
        for(int i = 0; i<uomOptionList.Count(); i++) {
            // Copies the IStringList into a List through toString so ArrayAdapter can display it.
            arrayList.add(uomOptionList.GetItem(i).toString());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.dose_calculator_spinner_item_view, arrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        uomSpinner.setAdapter(dataAdapter);
        // type is used as a position, so it must lie between 0 and the option count minus 1. This
        // selection reaches the controller only if a touch has left uomSelectionPending set.
        uomSpinner.setSelection(type);
    }

    @Override
    public void SetUomLabel(String uomLabel) {
        // Makes the label visible but does not hide the spinner or arrow shown by
        // SetUomOptionList.
        this.uomLabel.setVisibility(View.VISIBLE);
        this.uomLabel.setText(uomLabel);
    }

    @Override
    public void SetDateLabel(String dateLabel) {

    }

    @Override
    public void SetSelectedDate(String date) {
        // The date text is shown on the view that opens the picker when clicked.
        dateLabel.setText(date);
    }

    @Override
    public void ShowPairedView() {
        valueTwoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetPairedUomLabel(String uomLabel) {
        pairedUomLabel.setText(uomLabel);
    }

    @Override
    public void ShowErrorIcon() {
        errorIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideErrorIcon() {
        errorIcon.setVisibility(View.GONE);
    }

    @Override
    public void ShowPairedErrorIcon() {
        pairedErrorIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void HidePairedErrorIcon() {
        pairedErrorIcon.setVisibility(View.GONE);
    }

    @Override
    public String GetPairedValue() {
        // A comma becomes a dot, so "5,4" typed with the European key set is returned as "5.4".
        return pairedValueEdit.getText().toString().replace(",",".");
    }

    @Override
    public void SetKeyBoardTypeAndMaxInputLengthForObservation(int keyBoardType, int maxInputLength) {
        switch (keyBoardType) {
            case 1: {
                // Type 1 sets whole-number input on the first field only; the paired field keeps
                // its current input type.
                itemValueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            }
            case 2: {

                // Type 2 allows signed decimals in both fields. Any other value leaves both input
                // types as they are.
                itemValueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                pairedValueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

                if (AppSupportResource.IsEuropeanCountry()) {
                    // Allows digits, dot and comma so either decimal separator can be typed;
                    // GetValue and GetPairedValue turn commas into dots.
                    itemValueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                    // setKeyListener also changes the input type, so setRawInputType restores the
                    // signed decimal keyboard without replacing the listener.
                    itemValueEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    pairedValueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                    pairedValueEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
                break;
            }
        }

        // Replaces any existing filters with a single length limit, applied to both fields
        // whatever the keyboard type.
        itemValueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        pairedValueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
    }

    @Override
    public String GetValue() {
        // A comma becomes a dot, so "7,2" is returned as "7.2".
        return itemValueEdit.getText().toString().replace(",",".");
    }

    @Override
    public void onBackPressed() {
       // Back behaves like Cancel: it finishes without going through the controller and logs no
       // analytics.
       saveClicked = false;
       NavigateToClinicalResultHistoryView();
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes){
        Intent i = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        i.putExtra("DialogAttributes",(Parcelable)dialogAttributes);
        // dialogAttributes must be a Parcelable implementation or the cast throws.
        startActivityForResult(i,1);
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime selectedDateTime, String timeZoneId, int timeZoneOffsetInMins, long lowerLimit, long upperLimit){
        Intent i = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        i.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        // selectedDateTime must be a Parcelable implementation or the cast throws.
        i.putExtra("INTENT_EXTRA_DATETIME", (Parcelable)selectedDateTime);
        i.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
        i.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
        i.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
        i.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimit);
        // Request code 2: onActivityResult reads the chosen value from the
        // "SelectedDateTimeInPicker" extra.
        startActivityForResult(i,2);
    }

    @Override
    public void ShowSaveConfirmationDialog(IDialogAttributes dialogAttributes){
        Intent i = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        i.putExtra("DialogAttributes",(Parcelable)dialogAttributes);
        // Request code 3: only RESULT_OK reaches the controller's OK handler.
        startActivityForResult(i, 3);
    }
    @Override
    public void ShowBackConfirmationDialog(IDialogAttributes dialogAttributes){
        Intent i = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        i.putExtra("DialogAttributes",(Parcelable)dialogAttributes);
        // Request code 4: any result other than RESULT_OK is treated as No.
        startActivityForResult(i, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Restored before dispatch so the application again treats this activity as current once
        // the child screen returns.
        mDsmApplication.setCurrentActivity(this);
        // Request codes: 1 is the error dialog, 2 the date picker, 3 the save confirmation and 4
        // the back confirmation.
        switch(requestCode)
        {
            // The error dialog's result needs no action.
            case 1: { break;}
            case 2:
            {
                // A cancelled picker leaves the date unchanged; on RESULT_OK the returned intent
                // must carry the chosen value.
                if(resultCode == RESULT_OK) {
                    DateTimeAdapter selectedDate = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimeSetButtonClick(selectedDate);
                }
                break;
            }
            case 3: {
                if(resultCode == RESULT_OK)
                    controller.OnSaveNotificationDialogOkButtonClick();
                break;
            }
            case 4: {
                // Any result other than RESULT_OK, including a dialog closed with the system back
                // key, counts as a No.
                if(resultCode == RESULT_OK)
                    controller.OnBackConfirmationDialogYesButtonClick();
                else
                    controller.OnBackConfirmationDialogNoButtonClick();
                break;
            }
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {

        navigationBar = null;
        ViewUtils.UnbindReferences(rootView);
        rootView = null;

        // Removes only this screen's controller; the history controller it used stays registered.
        mDsmApplication.removeController("MhiClinicalResultEntryController");
        controller = null;

    }

    /**
     * One instance is attached to each value field.
     */
    private class ValueTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change in either field sends both edit-start events, whichever field was
            // changed.
            controller.OnItemValueEditStart();
            controller.OnPairedItemValueEditStart();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
