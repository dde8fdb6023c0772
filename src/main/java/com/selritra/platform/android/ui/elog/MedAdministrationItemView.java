/*
 * Shows one medication row in the medication log and passes the user's input to one of two
 * controllers, chosen by the launch source. The constructor fetches both controllers from the
 * application by name and inflates a layout with an insulin section and a non-insulin section,
 * showing only one of them according to the insulin flag. In insulin mode the dose is a read-only
 * label; otherwise it is an editable field with a checkbox and with strength, calculate and
 * add-to-prescription views. Controllers drive the row through the item-view interface setters,
 * and the row reports clicks, touches, keyboard back presses and typed edits back to them. The row
 * also holds per-item state (index, as-needed type, update and removal flags) for the controllers
 * to read back.
 */
package com.selritra.platform.android.ui.elog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedAdministrationEntryController;
import com.selritra.mobile.diabetes.controllers.UnScheduledMedAdministrationController;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.IMedAdministrationEntryView;
import com.selritra.mobile.diabetes.views.IMedAdministrationGroupView;
import com.selritra.mobile.diabetes.views.IMedAdministrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * @description a custom view display medication item
 */
@SuppressLint("NewApi")
public class MedAdministrationItemView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, ImeBackInterceptedEditText.EditTextImeBackListener, IMedAdministrationItemView {
    /**
     * Notifies the controller when the user edits the medication value while the field has focus.
     */
    private final class MedValueTextWatcher implements TextWatcher {

        /**
         * Set on every text change to whether the activity's focused view is this row's edit
         * field, so that text changes made while the field lacks focus are not reported as user
         * edits.
         */
        private boolean focusedOnEdit;
        
        /**
         * Casts the context to an Activity, so a row that uses this watcher must be built with an
         * Activity context.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            focusedOnEdit = ((Activity)context).getCurrentFocus() == medEditText;
        }

        public void afterTextChanged(Editable editable) {

            // A change made without focus in the field, for example by a controller while another
            // row is being edited, stops here.
            if(!focusedOnEdit) {
                return;
            }
            
            // Any launch source other than the daily log goes to the unscheduled controller here,
            // whereas the click handlers check each source explicitly.
            if(launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG){
                entryController.OnMedAdministrationItemViewMedValueEditCompleted(MedAdministrationItemView.this);
            } else {
                unscheduledController.OnMedAdministrationItemViewMedValueEditCompleted(MedAdministrationItemView.this);
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

    }

    /**
     * Launch source codes; each listener compares against them to pick which controller receives
     * this row's events.
     */
    public static final int LAUNCH_FROM_MEDICATION_DAILY_LOG = 1;
    public static final int LAUNCH_FROM_MEDICATION_ADD_OTHER = 2;
    /**
     * Prefix of the analytics label, joined to a meal slot with a colon, for example
     * "Record_Medications:Lunch_Med".
     */
    private static final String MEDICATION_RECORD_MICROSITE_OPTION = "Record_Medications";
    private static final String MEDICATION_RECORD_MICROSITE_EVENT = "RecordMedications_MealType_MedRecorded";
    private static final String MEDICATION_RECORD_MICROSITE_EVENT_ACTION = "click";

    private Context context;
    private RelativeLayout rootLayout;

    private TextView medNameView;
    private TextView subtitleView;
    private TextView medUnitsView;
    private ImeBackInterceptedEditText medEditText;
    private MedValueTextWatcher medValueWatcher;
    /**
     * Edit and removal flags are only stored here, for the controllers to set and read back.
     */
    private boolean valueUpdated;
    private boolean valueRemoved;
    private CheckBox checkBox;
    /**
     * Position assigned by a controller and returned by GetMedIndex; the row does not use it
     * itself.
     */
    private int medIndex;
    private boolean asNeeded;
    /**
     * Fixed at construction; it decides which layout section's views are looked up, so setters for
     * the other section's views find them null.
     */
    private boolean insulinMode;
    private IMedAdministrationGroupView groupView;
    /**
     * Medication data tagged onto this row by a controller; logRecordMedicationEvent reads its
     * meal slot, so it must be set before the checkbox can be clicked.
     */
    private MedicationAdministrationDisplayable medAdminDisplayable;
    private IMedAdministrationEntryView entryView;

    private UnScheduledMedAdministrationController unscheduledController;
    private MedAdministrationEntryController entryController;

    private TextView strengthView;
    private TextView calculateView;
    private TextView addToPrescriptionView;
    private boolean optionalValidationCompleted;

    private View separatorView;

    private TextView breakDownView;
    private RelativeLayout nonInsulinLayout;
    private RelativeLayout insulinLayout;
    private LatoTextView foodWarningView;

    private TextView insulinValueView;
    private TextView insulinDeleteView;
    /**
     * Holds LAUNCH_FROM_MEDICATION_DAILY_LOG or LAUNCH_FROM_MEDICATION_ADD_OTHER; with any other
     * value most events go to neither controller.
     */
    private int launchFrom;
    
    @Override
    public void onClick(View v) {
        // A checkbox click logs an analytics event first and then passes the new checked state to
        // the controller for the launch source.
        if(v.getId() == R.id.checkbox_med){
            CheckBox cbx = (CheckBox) v;
            logRecordMedicationEvent();
            if(launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG){
                entryController.OnMedAdministrationItemViewCheckBoxClick(this, cbx.isChecked());
            }else if(launchFrom == LAUNCH_FROM_MEDICATION_ADD_OTHER){
                unscheduledController.OnMedAdministrationItemViewCheckBoxClick(this, cbx.isChecked());
            }
        }else if(v.getId() == R.id.tv_calculate){
            // The calculate link passes only this row; the controller reads whatever it needs
            // through the item-view getters.
            if (launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG) {
                entryController.OnDoseCalculateButtonClick(this);
            } else if (launchFrom == LAUNCH_FROM_MEDICATION_ADD_OTHER) {
                unscheduledController.OnDoseCalculateButtonClick(this);
            }
        }else if(v.getId() == R.id.tv_add_to_prescription_textView){
            // Add-to-prescription and insulin delete always go to the daily-log controller,
            // whatever the launch source.
            entryController.OnAddToPrescriptionButtonClick(this);
        }else if(v.getId() == R.id.med_admin_insulin_delete_textView){
            entryController.OnInsulinMedItemRemoveClick(this);
        }
    }

    @Override
    public void onImeBack(ImeBackInterceptedEditText view, String text) {
        // Acts only while the edit field still holds focus, so a back press that reaches an
        // unfocused field does nothing.
        if(view.hasFocus()) {

            // No controller is notified while the daily-log controller reports that it is being
            // destroyed.
            if (!entryController.IsDestroying()) {
                if (launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG) {
                    // Marks this row as the current one before reporting the back press, so the
                    // controller knows which row the press belongs to.
                    entryController.SetCurrentMedAdministrationItemView(this);
                    entryController.OnVKBBackButtonClick(this);
                } else if (launchFrom == LAUNCH_FROM_MEDICATION_ADD_OTHER) {
                    unscheduledController.SetCurrentMedAdministrationItemView(this);
                    unscheduledController.OnVKBBackButtonClick(this);
                }
            }
        }
    }

    /**
     * Only inflates the layout: context, launch source, controllers and the insulin flag keep
     * their defaults, so initView takes the non-insulin branch.
     */
    public MedAdministrationItemView(Context activity){
        super(activity);
        initView(activity);
    }
    
    /**
     * The fields must be assigned before initView, because it reads the insulin flag to choose a
     * section and the listeners it installs read the launch source and the controllers.
     */
    public MedAdministrationItemView(Context context, boolean insulinMode, int launchFrom) {
        super(context);
        this.context = context;
        this.launchFrom = launchFrom;
        this.insulinMode = insulinMode;
        DsmApplication dsmApplication = (DsmApplication)this.context.getApplicationContext();
        // Controllers are looked up by name in the application object and cast; both are fetched
        // whatever the launch source.
        unscheduledController = (UnScheduledMedAdministrationController) dsmApplication.getController("UnScheduledMedAdministrationController");
        entryController = (MedAdministrationEntryController) dsmApplication.getController("MedAdministrationEntryController");
        initView(this.context);
    }

    private void initView(Context activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this row as root attaches the layout to the row and returns the row
        // itself, so rootLayout refers to this view.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.med_admin_item_view_v30, this);

        nonInsulinLayout = (RelativeLayout) rootLayout.findViewById(R.id.med_admin_non_insulin_item_layout);
        insulinLayout = (RelativeLayout) rootLayout.findViewById(R.id.med_admin_insulin_layout);

        // Only the chosen section's views are looked up and wired; in insulin mode the edit field,
        // checkbox, strength, calculate and add-to-prescription fields stay null.
        if (insulinMode) {
            insulinLayout.setVisibility(View.VISIBLE);
            nonInsulinLayout.setVisibility(View.GONE);

            medNameView = (TextView) insulinLayout.findViewById(R.id.med_admin_insulin_med_name);

            insulinValueView = (TextView) insulinLayout.findViewById(R.id.med_admin_insulin_med_value);
            medUnitsView = (TextView) insulinLayout.findViewById(R.id.med_admin_insulin_med_units);

            subtitleView = (TextView) insulinLayout.findViewById(R.id.med_admin_insulin_med_subtitle);

            breakDownView = (TextView) insulinLayout.findViewById(R.id.med_admin_insulin_break_down_textView);
            foodWarningView = (LatoTextView) insulinLayout.findViewById(R.id.med_admin_insulin_break_down_food_textView);
            insulinDeleteView = (TextView) insulinLayout.findViewById(R.id.med_admin_insulin_delete_textView);
            insulinDeleteView.setOnClickListener(this);
        } else {
            insulinLayout.setVisibility(View.GONE);
            nonInsulinLayout.setVisibility(View.VISIBLE);


            medNameView = (TextView) rootLayout.findViewById(R.id.tv_med_name);

            medEditText = (ImeBackInterceptedEditText) rootLayout.findViewById(R.id.et_med_entry_field);
            // For European countries the field also accepts a comma, so a value such as "2,5" can
            // be typed.
            if (AppSupportResource.IsEuropeanCountry()) {
                medEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            }
            subtitleView = (TextView) rootLayout.findViewById(R.id.tv_med_subtitle_label);
            breakDownView = (TextView) rootLayout.findViewById(R.id.med_admin_insuline_break_down_textView);

            checkBox = (CheckBox) rootLayout.findViewById(R.id.checkbox_med);
            checkBox.setOnClickListener(this);

            foodWarningView = (LatoTextView) rootLayout.findViewById(R.id.med_admin_insuline_break_down_food_textView);

            // Tags the field with this row so the touch listener below can recover the row from
            // the touched view.
            medEditText.setTag(this);
            medUnitsView = (TextView) rootLayout.findViewById(R.id.tv_med_input_units);
            strengthView = (TextView) rootLayout.findViewById(R.id.tv_med_strength);
            calculateView = (TextView) rootLayout.findViewById(R.id.tv_calculate);
            calculateView.setOnClickListener(this);
            addToPrescriptionView = (TextView) rootLayout.findViewById(R.id.tv_add_to_prescription_textView);
            addToPrescriptionView.setOnClickListener(this);

            medValueWatcher = new MedValueTextWatcher();
            medEditText.addTextChangedListener(medValueWatcher);
            medEditText.setOnEditTextImeBackListener(this);
            medEditText.setOnEditorActionListener((TextView.OnEditorActionListener) entryView);
            medEditText.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When the finger lifts off the field the controller is told editing started;
                    // in the daily log the day's save button is also disabled.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        MedAdministrationItemView view = (MedAdministrationItemView) ((ImeBackInterceptedEditText) v).getTag();
                        if (launchFrom == LAUNCH_FROM_MEDICATION_ADD_OTHER) {
                            unscheduledController.OnEditingMedValueStarted(view);
                        } else if (launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG) {
                            entryController.OnEditingMedValueStarted(view);
                            entryController.GetMedAdminDayController().DisableSaveButton();
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the field still handles it
                    // normally and can take focus.
                    return false;
                }
            });
        }

        separatorView = rootLayout.findViewById(R.id.global_view_as_seprator);

        // Touches on the row that no child consumes are reported as touches outside the dose
        // field.
        rootLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG) {
                        entryController.OnElogMedicationViewTouchExcludingMedTextField();
                    } else if (launchFrom == LAUNCH_FROM_MEDICATION_ADD_OTHER) {
                        unscheduledController.OnMedicationViewTouchExcludingMedTextField();
                    }
                }
                // Consuming the event, including the initial down, is what keeps the rest of the
                // gesture and its up action coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void SetMedIndex(int index) {
        this.medIndex = index;
    }

    @Override
    public void SetAsNeededType(boolean asNeeded) {
        this.asNeeded = asNeeded;
    }

    @Override
    public boolean IsAsNeededType() {
        return this.asNeeded;
    }

    @Override
    public void SetMedicationName(String medicationName) {
        medNameView.setText(medicationName);
    }

    @Override
    public void SetMedSubTitleLabel(String label) {
        subtitleView.setText(label);
    }

    @Override
    public void ShowMedSubTitleLabel() {
        subtitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideMedSubTitleLabel() {
        subtitleView.setVisibility(View.GONE);
    }

    @Override
    public void SetMedicationValue(String value) {
        // Insulin rows show the value as plain text, so no watcher is involved.
        if (insulinMode) {
            insulinValueView.setText(value);
        } else {
            // The watcher is detached while the text is replaced so that a controller-driven
            // update is not reported back as a user edit.
            medEditText.removeTextChangedListener(medValueWatcher);
            medEditText.setText(value);
            medEditText.addTextChangedListener(medValueWatcher);
            // Puts the cursor after the last character; value must not be null because its length
            // is read here.
            medEditText.setSelection(value.length());
        }
    }

    @Override
    public String GetMedicationValue() {
        if (insulinMode) {
            return insulinValueView.getText().toString();
        } else {
            return medEditText.getText().toString();
        }
    }

    @Override
    public void SetDoseUnitsLabel(String unitsName) {
        // Only for country code "ES" is the units label moved below the edit field, aligned to the
        // parent's end, with top, end and bottom margins from dimension resources; other countries
        // keep the layout's placement.
        if (AppSupportResource.GetCountryCode().equals("ES")) {
            LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, rootLayout.findViewById(R.id.et_med_entry_field).getId());
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_margin_8px),
                    (int) context.getResources().getDimension(R.dimen.global_default_margin_v20px),
                    (int) context.getResources().getDimension(R.dimen.global_default_margin_v18px));
            medUnitsView.setLayoutParams(lp);
        }
        medUnitsView.setText(unitsName);
    }

    @Override
    public void HideDoseUnitsLabel() {
        medUnitsView.setVisibility(View.GONE);
    }


    @Override
    public void SetMedAdministrationGroupView(IMedAdministrationGroupView groupView) {
        this.groupView = groupView;
    }

    @Override
    public IMedAdministrationGroupView GetMedAdministrationGroupView() {
        return groupView;
    }

    @Override
    public void SetMedAdminDisplayableByTagging(MedicationAdministrationDisplayable medAdminDisplayable) {
        this.medAdminDisplayable = medAdminDisplayable;
    }

    @Override
    public MedicationAdministrationDisplayable GetTaggedMedAdminDisplayableObject() {
        return medAdminDisplayable;
    }

    /**
     * @return the Medication Editable Text box in the item view
     */
    public ImeBackInterceptedEditText getMedicationEditText() {
        return medEditText;
    }

    @Override
    public void SetMedValueRemoved(boolean removed) {
        this.valueRemoved = removed;
    }

    @Override
    public boolean IsMedValueRemoved() {
        return valueRemoved;
    }

    @Override
    public void SetTaken(boolean taken) {
        // Insulin rows have no checkbox, so the taken state is ignored for them.
        if(!insulinMode) {
            checkBox.setChecked(taken);
        }
    }

    @Override
    public boolean IsTaken() {
        // Reads the checkbox directly, so this works only on a non-insulin row.
        return checkBox.isChecked();
    }

    @Override
    public boolean IsEditable() {
        // Answers by requesting focus on the field: the result is whether the request succeeded,
        // and a successful request also moves focus to this field.
        return medEditText.requestFocus();
    }

    @Override
    public int GetMedIndex() {
        return this.medIndex;
    }

    @Override
    public void SetMedValueUpdate(boolean valueEdit) {
        valueUpdated = valueEdit;
    }

    @Override
    public boolean IsMedValueUpdate() {
        return valueUpdated;
    }

    @Override
    public void SetVisible(boolean visible) {
        // GONE removes the row from layout, so the rows around it close up.
        this.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean IsVisible() {
        // An INVISIBLE row also counts as not visible.
        return this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void OnDestroy() {
        // Only the root reference is cleared; the other view references and listeners stay in
        // place.
        rootLayout = null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void SetCalculateString(String calculateStr) {
        calculateView.setText(calculateStr);
    }

    @Override
    public void ShowDoseCalculateString() {
        calculateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideDoseCalculateString() {
        calculateView.setVisibility(View.GONE);
    }

    @Override
    public void SetOptionalMedValidationCompleted(boolean completed) {
        optionalValidationCompleted = completed;
    }

    @Override
    public boolean IsOptionalMedValidationCompleted() {
        return optionalValidationCompleted;
    }

    @Override
    public void SetAddToPrescriptionLabel(String prescriptionLbl) {
        addToPrescriptionView.setText(prescriptionLbl);
    }

    @Override
    public void ShowAddToPrescriptionView() {
        addToPrescriptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideAddToPrescriptionView() {
        addToPrescriptionView.setVisibility(View.GONE);
    }

    @Override
    public void SetMedStrengthLabel(String strength) {
        strengthView.setText(strength);
    }

    @Override
    public void ShowMedStrength() {
        strengthView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideMedStrength() {
        strengthView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the daily-log source is reported; returning false leaves the event to the view it
        // was registered on.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if (launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG) {
                entryController.OnElogMedicationViewTouchExcludingMedTextField();
            }
        }
        return false;
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }



    @Override
    public void ShowMedCheckboxView() {
        checkBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetDosingBgLabel(String s) {

    }

    @Override
    public void SetDosingCarbsLabel(String s) {

    }

    @Override
    public void SetCalculatedInsulinDescription(String s, int start, int end) {
        // Paints the range from start to end in the error colour and bolds everything before
        // start; both indices must satisfy 0 <= start <= end <= s.length(), or setSpan throws. For
        // example, with s = "Total 5 units", start 6 and end 7, "Total " is bold and "5" is
        // coloured.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(s);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.global_default_inline_text_error_color));
        StyleSpan sspan = new StyleSpan(Typeface.BOLD);
        spanBuilder.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(sspan, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        breakDownView.setText(spanBuilder);
    }

    @Override
    public void SetCalculatedInsulinDescription(String breakdownString){
        SpannableStringBuilder sb = new SpannableStringBuilder(breakdownString);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Bolds the whole string; the inclusive-inclusive flag also extends bold to text later
        // inserted at either edge.
        sb.setSpan(bss, 0,  breakdownString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        breakDownView.setText(sb);
    }

    @Override
    public void ShowCalculatedInsulinDescriptionLabel() {
        breakDownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideCalculatedInsulinDescriptionLabel() {
        breakDownView.setVisibility(GONE);
    }

    @Override
    public void ShowSeparator() {
        separatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideSeparator() {
        separatorView.setVisibility(GONE);
    }

    @Override
    public void ShowDosingBGCalculateLabel() {

    }

    @Override
    public void HideDosingBGCalculateLabel() {

    }

    @Override
    public void ShowDosingCarbsCalculateLabel() {

    }

    @Override
    public void HideDosingCarbsCalculateLabel() {

    }

    @Override
    public void ShowFoodWithImageWarningMessage(String s) {
        foodWarningView.setVisibility(View.VISIBLE);
        foodWarningView.setText(s);
    }

    @Override
    public void HideFoodWithImageWarningMessage() {
        foodWarningView.setVisibility(View.GONE);
    }

    @Override
    public void HideMedValueLabel() {

    }

    /**
     * Logs an analytics event for a medication checkbox click, labelled by the
     * meal slot of the tagged medication.
     */
    private void logRecordMedicationEvent() {
        String option;
        // Slots 1 to 4 map to breakfast, lunch, dinner and bedtime; any other slot value, for
        // example 5, is labelled as an as-needed medication.
        if(medAdminDisplayable.GetMedLabelSlot() == 1f) {
            option = MEDICATION_RECORD_MICROSITE_OPTION + ":" + "Breakfast_Med";
        }
        else if(medAdminDisplayable.GetMedLabelSlot() == 2f) {
            option = MEDICATION_RECORD_MICROSITE_OPTION + ":" + "Lunch_Med";
        }
        else if(medAdminDisplayable.GetMedLabelSlot() == 3f) {
            option = MEDICATION_RECORD_MICROSITE_OPTION + ":" + "Dinner_Med";
        }
        else if(medAdminDisplayable.GetMedLabelSlot() == 4f) {
            option = MEDICATION_RECORD_MICROSITE_OPTION + ":" + "Bedtime_Med";
        }
        else {
            option = MEDICATION_RECORD_MICROSITE_OPTION + ":" + "As_Needed_Med";
        }

        Bundle eventTypeBundle = new Bundle();
        eventTypeBundle.putString("action", MEDICATION_RECORD_MICROSITE_EVENT_ACTION);
        eventTypeBundle.putString("label", option);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());

        // User properties are set only when both external ids are present; the event is logged
        // either way.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
        {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        // The bundle sends action "click" and a label such as "Record_Medications:Bedtime_Med".
        dsmAnalyticsUtils.logEvent(MEDICATION_RECORD_MICROSITE_EVENT, eventTypeBundle);

    }


}
