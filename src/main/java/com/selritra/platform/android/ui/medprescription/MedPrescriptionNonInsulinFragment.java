/*
 * Fragment that serves as the passive view for MedPrescriptionNonInsulinController. It creates and
 * registers the controller in onCreate, binds its widgets in onViewCreated, and then calls
 * OnViewLoaded so the controller can push labels, values and panel visibility back through the
 * IMedPrescriptionNonInsulinView methods. User actions are forwarded to the controller as indexed
 * events: the frequency, day and reason pickers, the variable-dose radio pair, the reminder
 * toggle, the four activity slots in each dose row, and the error icons. The four dose rows use
 * parallel arrays indexed 0 to 3, and each row's DoseInputListener reports edit start and
 * completion while the shared focusedDoseInput tracks the active input. Dialogs run as a
 * PopUpDialog activity, and OnDestroy drops the view references.
 */
package com.selritra.platform.android.ui.medprescription;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionNonInsulinController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.diabetes.views.IMedPrescriptionNonInsulinView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * The controller reaches this object only through IMedPrescriptionNonInsulinView, so the Set, Show
 * and Hide methods below must be called after bindViews has filled the fields and before OnDestroy
 * clears them; outside that window the view fields are null.
 */
public class MedPrescriptionNonInsulinFragment extends Fragment implements View.OnFocusChangeListener, IMedPrescriptionNonInsulinView {
    String tag = "MedPrescriptionNonInsulinFragment";
    private DsmApplication application;
    /**
     * Created in onCreate and also returned from GetPresenter. Every listener wired in bindViews
     * calls into it, and onViewCreated calls it directly, so it must exist before the view is
     * bound.
     */
    private MedPrescriptionNonInsulinController controller;
    private RelativeLayout itselfLayout;
    private RelativeLayout dosageAmountTimesLayout;
    private LinearLayout dosageAmountLayout;
    private RelativeLayout[] doseLayouts;
    private RelativeLayout frequencyAndVariableDoseLayout;
    private RelativeLayout frequencyTypeLayout;
    private TextView frequencyLabel;
    private TextView frequencyValue;
    private RelativeLayout isVariableDoseLayout;
    private TextView isVariableDoseLabel;
    private RadioButton variableDoseYesButton;
    private RadioButton variableDoseNoButton;
    /**
     * Set to true only while SetIsDoseVariableValue checks the radio buttons in code. This lets
     * the radio group listener tell those changes apart from user taps, so it does not echo them
     * back to the controller.
     */
    private boolean isUpdatingDoseVariable;
    private RelativeLayout monthDayLayout;
    private TextView monthDayLabel;
    private TextView monthDayValue;
    private RelativeLayout weekDayLayout;
    private RelativeLayout weekDaysPickerLayout;
    private TextView weekDaysLabel;
    private TextView weekDaysValue;
    private TextView[] doseTimeLabels;
    private ImageView[] errorIcons;
    private TextView[] doseUnitLabels;
    /**
     * Indexed by dose row 0 to 3. Each entry gets its row index as its view tag once a
     * DoseInputListener is attached, and the Integer casts of getTag() elsewhere depend on that.
     */
    private ImeBackInterceptedEditText[] doseInputs;
    private RelativeLayout reminderLayout;
    private RelativeLayout reminderToggleLayout;
    private TextView reminderLabel;
    private ToggleButton reminderToggle;
    private RelativeLayout reasonLayout;
    private TextView reasonLabel;
    private TextView reasonValue;
    private TextView whenTakeLabel;
    /**
     * Holds the dose input most recently touched, focused or acted on through the keyboard. All
     * DoseInputListener instances and the root touch listener share it, so a touch outside the
     * inputs or on another row can complete this input's edit. It stays null until the first such
     * event.
     */
    private EditText focusedDoseInput;

    // Activity containers (4 rows)
    private LinearLayout[] breakfastContainers = new LinearLayout[4];
    /**
     * Each of these four arrays is indexed by dose row. The array a container sits in fixes its
     * activity column, which is sent to the controller as 0 breakfast, 1 lunch, 2 dinner and 3
     * bedtime.
     */
    private LinearLayout[] lunchContainers = new LinearLayout[4];
    private LinearLayout[] dinnerContainers = new LinearLayout[4];
    private LinearLayout[] bedtimeContainers = new LinearLayout[4];

    // Validation error controls (4 rows)
    private ImageView[] validationCloseButtons = new ImageView[4];
    /**
     * Paired by row with validationCloseButtons. The show, hide and dismiss methods always change
     * both views together, so a message never appears without its close button.
     */
    private TextView[] validationErrorMessages = new TextView[4];

    /**
     * Asks the host window to keep the soft keyboard hidden when this screen appears. The explicit
     * showVirturalKeyboard call is in DoseInputListener.onTouch.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's application must be a DsmApplication, or this cast throws. The
        // reference is kept for controller registration, for the dialog intents and as the guard
        // in OnDestroy.
        application = (DsmApplication) getActivity().getApplication();
        initController(null);
    }

    private void initController(MedPrescriptionModel medPrescriptionModel) {
        controller = new MedPrescriptionNonInsulinController(this);
        // The key is a fixed literal, so any lookup of this controller through the application
        // must use exactly this string.
        application.registerController("MedPrescriptionNonInsulinController", controller);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The third argument, false, leaves attaching to the fragment machinery, which adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.med_prescription_non_insulin_medication_type_view_v221, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first. OnViewLoaded lets the controller call the view setters right
        // away, and those setters dereference the fields that bindViews fills.
        bindViews(view);
        controller.OnViewLoaded();
    }

    /**
     * The four dose rows reuse the same child ids. Row widgets are therefore looked up through
     * doseLayouts[i] rather than the root, where a lookup would return only the first match.
     */
    private void bindViews(View rootView) {
        itselfLayout = (RelativeLayout) rootView.findViewById(R.id.med_prescription_non_insulin_relativelayout_for_itself);
        // FREQUENCY AND VARIABLE DOSE
        frequencyAndVariableDoseLayout = (RelativeLayout) rootView.findViewById(R.id.med_prescription_non_insulin_relative_layout_for_frequency_and_variabledose);
        frequencyTypeLayout = (RelativeLayout) frequencyAndVariableDoseLayout.findViewById(R.id.med_prescription_non_insulin_layout_for_frequencytype);
        frequencyLabel = (TextView) frequencyTypeLayout.findViewById(R.id.med_prescription_spinner_item_textview_for_spinner_label);
        RelativeLayout frequencySpinner = (RelativeLayout) frequencyTypeLayout.findViewById(R.id.med_prescription_spinner_item_relativelayout_spinner);
        frequencyValue = (TextView) frequencyTypeLayout.findViewById(R.id.med_prescription_text_view_for_type);
        // Only the frequency header is read from resources here. The month-day, week-day,
        // variable-dose, reason and reminder labels are set by the controller through their
        // Set...Label methods.
        frequencyLabel.setText(getResources().getString(R.string.MedPrescriptionEntryView_FREQUENCY_PICKER_HEADER));

        // WHEN DO U TAKE LABEL - TOP SECTION
        whenTakeLabel = (TextView) rootView.findViewById(R.id.when_do_u_take_textview);

        // IS VARIABLE DOSE
        isVariableDoseLayout = (RelativeLayout) frequencyAndVariableDoseLayout.findViewById(R.id.med_prescription_non_insulin_layout_for_isVariableDose);
        isVariableDoseLabel = (TextView) isVariableDoseLayout.findViewById(R.id.med_prescription_spinner_item_textview_for_spinner_label);
        // The yes/no choice is reported by the group listener, not by the buttons. The buttons are
        // kept as fields so SetIsDoseVariableValue can check them.
        RadioGroup radioGroup = (RadioGroup) isVariableDoseLayout.findViewById(R.id.radio_group_view);
        variableDoseYesButton = (RadioButton) isVariableDoseLayout.findViewById(R.id.radio_btn_yes);
        variableDoseNoButton = (RadioButton) isVariableDoseLayout.findViewById(R.id.radio_btn_no);

        //DOSAGE AMOUNT TIMES REMAINDER LAYOUT - use parent id
        dosageAmountTimesLayout = (RelativeLayout) rootView.findViewById(R.id.med_prescription_non_insulin_relativelayout_for_dosage_amount_times_and_remainder);
        dosageAmountLayout = (LinearLayout) dosageAmountTimesLayout.findViewById(R.id.med_prescription_non_insulin_linearlayout_for_dosage_amount);

        // 4 DOSE CHILD CONTAINER
        doseLayouts = new RelativeLayout[4];
        // There are always four rows, indexed 0 to 3, and every other per-row array in this class
        // uses the same index.
        doseLayouts[0] = (RelativeLayout) dosageAmountLayout.findViewById(R.id.med_prescription_non_insulin_layout_for_firstdoseamount);
        doseLayouts[1] = (RelativeLayout) dosageAmountLayout.findViewById(R.id.med_prescription_non_insulin_layout_for_seconddoseamount);
        doseLayouts[2] = (RelativeLayout) dosageAmountLayout.findViewById(R.id.med_prescription_non_insulin_layout_for_thirddoseamount);
        doseLayouts[3] = (RelativeLayout) dosageAmountLayout.findViewById(R.id.med_prescription_non_insulin_layout_for_fourthdoseamount);

        // Each dose child container has the same children
        doseTimeLabels = new TextView[4];
        doseTimeLabels[0] = (TextView) doseLayouts[0].findViewById(R.id.med_prescription_dose_amount_taken_time_textview_for_label);
        doseTimeLabels[1] = (TextView) doseLayouts[1].findViewById(R.id.med_prescription_dose_amount_taken_time_textview_for_label);
        doseTimeLabels[2] = (TextView) doseLayouts[2].findViewById(R.id.med_prescription_dose_amount_taken_time_textview_for_label);
        doseTimeLabels[3] = (TextView) doseLayouts[3].findViewById(R.id.med_prescription_dose_amount_taken_time_textview_for_label);

        doseUnitLabels = new TextView[4];
        doseUnitLabels[0] = (TextView) doseLayouts[0].findViewById(R.id.med_prescription_dose_amount_taken_textview_for_unitlabel);
        doseUnitLabels[1] = (TextView) doseLayouts[1].findViewById(R.id.med_prescription_dose_amount_taken_textview_for_unitlabel);
        doseUnitLabels[2] = (TextView) doseLayouts[2].findViewById(R.id.med_prescription_dose_amount_taken_textview_for_unitlabel);
        doseUnitLabels[3] = (TextView) doseLayouts[3].findViewById(R.id.med_prescription_dose_amount_taken_textview_for_unitlabel);

        // first dose
        breakfastContainers[0] = (LinearLayout) doseLayouts[0].findViewById(R.id.breakfast_container);
        lunchContainers[0] = (LinearLayout) doseLayouts[0].findViewById(R.id.lunch_container);
        dinnerContainers[0] = (LinearLayout) doseLayouts[0].findViewById(R.id.dinner_container);
        bedtimeContainers[0] = (LinearLayout) doseLayouts[0].findViewById(R.id.bedtime_container);

        // second dose
        breakfastContainers[1] = (LinearLayout) doseLayouts[1].findViewById(R.id.breakfast_container);
        lunchContainers[1] = (LinearLayout) doseLayouts[1].findViewById(R.id.lunch_container);
        dinnerContainers[1] = (LinearLayout) doseLayouts[1].findViewById(R.id.dinner_container);
        bedtimeContainers[1] = (LinearLayout) doseLayouts[1].findViewById(R.id.bedtime_container);

        // third dose
        breakfastContainers[2] = (LinearLayout) doseLayouts[2].findViewById(R.id.breakfast_container);
        lunchContainers[2] = (LinearLayout) doseLayouts[2].findViewById(R.id.lunch_container);
        dinnerContainers[2] = (LinearLayout) doseLayouts[2].findViewById(R.id.dinner_container);
        bedtimeContainers[2] = (LinearLayout) doseLayouts[2].findViewById(R.id.bedtime_container);

        // fourth dose
        breakfastContainers[3] = (LinearLayout) doseLayouts[3].findViewById(R.id.breakfast_container);
        lunchContainers[3] = (LinearLayout) doseLayouts[3].findViewById(R.id.lunch_container);
        dinnerContainers[3] = (LinearLayout) doseLayouts[3].findViewById(R.id.dinner_container);
        bedtimeContainers[3] = (LinearLayout) doseLayouts[3].findViewById(R.id.bedtime_container);

        // set up activity labels, icons and click listeners
        setActivityIcons();

        // error icons
        errorIcons = new ImageView[4];
        // Each icon's tag holds its row index, set just below. The touch listeners read the row
        // back from the tag instead of capturing it.
        errorIcons[0] = (ImageView) doseLayouts[0].findViewById(R.id.img_error_icon);
        errorIcons[1] = (ImageView) doseLayouts[1].findViewById(R.id.img_error_icon);
        errorIcons[2] = (ImageView) doseLayouts[2].findViewById(R.id.img_error_icon);
        errorIcons[3] = (ImageView) doseLayouts[3].findViewById(R.id.img_error_icon);
        // The tag is an Integer object that the touch listeners unbox with an int cast, so it must
        // be set before any touch can arrive.
        errorIcons[0].setTag(0);
        errorIcons[1].setTag(1);
        errorIcons[2].setTag(2);
        errorIcons[3].setTag(3);

        // init error message close buttons and text
        validationCloseButtons[0] = (ImageView) doseLayouts[0].findViewById(R.id.activity_validation_error_message_close_button);
        validationCloseButtons[1] = (ImageView) doseLayouts[1].findViewById(R.id.activity_validation_error_message_close_button);
        validationCloseButtons[2] = (ImageView) doseLayouts[2].findViewById(R.id.activity_validation_error_message_close_button);
        validationCloseButtons[3] = (ImageView) doseLayouts[3].findViewById(R.id.activity_validation_error_message_close_button);
        validationErrorMessages[0] = (TextView) doseLayouts[0].findViewById(R.id.activity_validation_error_message);
        validationErrorMessages[1] = (TextView) doseLayouts[1].findViewById(R.id.activity_validation_error_message);
        validationErrorMessages[2] = (TextView) doseLayouts[2].findViewById(R.id.activity_validation_error_message);
        validationErrorMessages[3] = (TextView) doseLayouts[3].findViewById(R.id.activity_validation_error_message);

        // Each close button hides only its own row's message and itself, through dismissError0 to
        // dismissError3.
        validationCloseButtons[0].setOnClickListener(v -> dismissError0(v));
        validationCloseButtons[1].setOnClickListener(v -> dismissError1(v));
        validationCloseButtons[2].setOnClickListener(v -> dismissError2(v));
        validationCloseButtons[3].setOnClickListener(v -> dismissError3(v));

        // Error icon touch notifies the controller with the dose index stored in the tag
        errorIcons[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The row comes from the tag, so the same body serves any of the four icons.
                // Returning false leaves the touch unconsumed for the view's default handling.
                int doseNumber = (int) v.getTag();
                controller.OnErrorIconClicked(doseNumber);
                return false;
            }
        });

        errorIcons[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int doseNumber = (int) v.getTag();
                controller.OnErrorIconClicked(doseNumber);
                return false;
            }
        });

        errorIcons[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int doseNumber = (int) v.getTag();
                controller.OnErrorIconClicked(doseNumber);
                return false;
            }
        });

        errorIcons[3].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int doseNumber = (int) v.getTag();
                controller.OnErrorIconClicked(doseNumber);
                return false;
            }
        });

        // dose input
        doseInputs = new ImeBackInterceptedEditText[4];
        // These inputs get their listeners and index tags later, when SetDoseAmountLabels creates
        // a DoseInputListener for each visible row.
        doseInputs[0] = (ImeBackInterceptedEditText) doseLayouts[0].findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);
        doseInputs[1] = (ImeBackInterceptedEditText) doseLayouts[1].findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);
        doseInputs[2] = (ImeBackInterceptedEditText) doseLayouts[2].findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);
        doseInputs[3] = (ImeBackInterceptedEditText) doseLayouts[3].findViewById(R.id.med_prescription_dose_amount_taken_time_edittext_for_input);

        //LOCK+BLUE STAR COMPONENT
        reminderLayout = (RelativeLayout) dosageAmountTimesLayout.findViewById(R.id.med_prescription_non_insulin_layout_for_lock_bluestar_button);
        reminderToggleLayout = (RelativeLayout) reminderLayout.findViewById(R.id.med_prescription_remainder_item_relativelayout_for_togglebuttonview);
        reminderLabel = (TextView) reminderToggleLayout.findViewById(R.id.med_prescription_remainder_item_textview_for_lock_bluestar_button);
        reminderToggle = (ToggleButton) reminderToggleLayout.findViewById(R.id.med_prescription_remainder_item_button_for_lock_bluestar);

        // REASON LAYOUT
        reasonLayout = (RelativeLayout) rootView.findViewById(R.id.med_prescription_non_insulin_layout_reasonfortaking);
        reasonLabel = (TextView) reasonLayout.findViewById(R.id.med_prescription_spinner_item_textview_for_spinner_label);
        RelativeLayout reasonSpinner = (RelativeLayout) reasonLayout.findViewById(R.id.med_prescription_spinner_item_relativelayout_spinner);
        reasonValue = (TextView) reasonLayout.findViewById(R.id.med_prescription_text_view_for_type);

        //Day Of Month
        monthDayLayout = (RelativeLayout) rootView.findViewById(R.id.med_prescription_non_insulin_layout_for_day_or_month_frequencytype);
        monthDayLabel = (TextView) monthDayLayout.findViewById(R.id.med_prescription_spinner_item_textview_for_spinner_label);
        monthDayValue = (TextView) monthDayLayout.findViewById(R.id.med_prescription_text_view_for_type);
        RelativeLayout monthDaySpinner = (RelativeLayout) monthDayLayout.findViewById(R.id.med_prescription_spinner_item_relativelayout_spinner);

        //Day Of week
        weekDayLayout = (RelativeLayout) rootView.findViewById(R.id.med_prescription_non_insulin_layout_for_week_day_frequencytype);
        weekDaysPickerLayout = (RelativeLayout) rootView.findViewById(R.id.med_prescription_week_days_picker_relativelayout);
        weekDaysLabel = (TextView) weekDayLayout.findViewById(R.id.med_prescription_week_days_item_textview_for_label);
        weekDaysValue = (TextView) weekDayLayout.findViewById(R.id.med_prescription_week_days_item_textview_for_days);
        // The week-days picker and the month-day spinner both report OnDayItemClick, so the
        // controller receives the same event from either panel.
        weekDaysPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnDayItemClick();
            }
        });

// Frequency item at top section onclick
        frequencySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnFrequencyItemClick();
            }
        });
//Day Month Frequency item at bottom section onclick
        monthDaySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnDayItemClick();
            }
        });

//Reason item click listener
        reasonSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnReasonItemClick();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioBtnId) {

                // Changes made by SetIsDoseVariableValue also arrive here. This early return keeps
                // them from being reported as user choices.
                if (isUpdatingDoseVariable) {
                    return;
                }
                // Yes maps to option 0 and no maps to 1, the same numbering that
                // SetIsDoseVariableValue accepts.
                if (radioBtnId == R.id.radio_btn_yes) {
                    controller.OnIsDoseVariableOptionSelect(0);

                } else if (radioBtnId == R.id.radio_btn_no) {
                    controller.OnIsDoseVariableOptionSelect(1);
                }
            }
        });

        // The listener reports clicks, not check changes, so a setChecked call from
        // SetIsReminderOn does not call back into the controller.
        reminderToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnReminderToggleButtonClick();
            }
        });
        // Installed last, once all children are bound. A touch on the root area ends any dose edit
        // in progress.
        setupKeyboardDismiss(itselfLayout);
    }

    // intercept touch events on itselfLayout, if any
    private void setupKeyboardDismiss(RelativeLayout relativeLayout) {

        // Returns false so the touch still gets normal handling. This listener sees only touches
        // that reach the root layout itself, not touches consumed by a child view.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (focusedDoseInput != null) {
                    ViewUtils.hideVirturalKeyboard(focusedDoseInput);

                    // DoseInputListener set the tag to the row index, so the controller receives
                    // that row and its current text, for example row 1 with "2.5".
                    controller.OnDoseAmountEditCompleted((Integer) focusedDoseInput.getTag(), focusedDoseInput.getText().toString());
                }
                return false;
            }
        });
    }

    @Override
    public void ShowMonthDayPanel() {
        monthDayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideMonthDayPanel() {
        // GONE removes the panel from the layout, so the panels below it move up.
        monthDayLayout.setVisibility(View.GONE);
    }

    /**
     * Entry i of the list is the activity column for dose row i; for example, [0, 2] marks
     * breakfast in row 0 and dinner in row 1. The method only applies the selected look, and slots
     * it does not name keep whatever icon and colour they already had.
     */
    @Override
    public void SetInitialActivity(IIntList dosePrescriptions) {
        // Iterate over the list and mark the selected activity of each row
        for (int i = 0; i < dosePrescriptions.Count(); i++) {
            int activityInt = dosePrescriptions.GetItem(i);
            // A value outside 0 to 3 matches no case and leaves that row untouched.
            switch (activityInt) {
                case 0:
                    ImageView imgBreakfast = (ImageView) breakfastContainers[i].findViewById(R.id.activity_image);
                    TextView textBreakfast = (TextView) breakfastContainers[i].findViewById(R.id.activity_text);
                    imgBreakfast.setImageResource(R.drawable.oval);
                    textBreakfast.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                    break;
                case 1:
                    ImageView imgLunch = (ImageView) lunchContainers[i].findViewById(R.id.activity_image);
                    TextView textLunch = (TextView) lunchContainers[i].findViewById(R.id.activity_text);
                    imgLunch.setImageResource(R.drawable.group_12);
                    textLunch.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                    break;
                case 2:
                    ImageView imgDinner = (ImageView) dinnerContainers[i].findViewById(R.id.activity_image);
                    TextView textDinner = (TextView) dinnerContainers[i].findViewById(R.id.activity_text);
                    imgDinner.setImageResource(R.drawable.icon_fooddiary_fruit_bpstar_copy_4_1);
                    textDinner.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                    break;
                case 3:
                    ImageView imgBedtime = (ImageView) bedtimeContainers[i].findViewById(R.id.activity_image);
                    TextView textBedtime = (TextView) bedtimeContainers[i].findViewById(R.id.activity_text);
                    imgBedtime.setImageResource(R.drawable.group_9);
                    textBedtime.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                    break;
            }
        }
    }

    /**
     * checkId is the activity column (0 breakfast to 3 bedtime) and doseIndex is the row. Enabled
     * applies the selected icon and colour used by SetInitialActivity; disabled restores the
     * default icon from setActivityIcons with charcoal text. For example, (2, 1, false) resets
     * dinner in the second row.
     */
    @Override
    public void SetActivityTypeEnabled(int checkId, int doseIndex, boolean isEnabled) {
        // A column outside 0 to 3 matches no case and changes nothing.
        switch (checkId) {
            case 0:
                ImageView imgBreakfast = (ImageView) breakfastContainers[doseIndex].findViewById(R.id.activity_image);
                TextView textBreakfast = (TextView) breakfastContainers[doseIndex].findViewById(R.id.activity_text);
                if (isEnabled == true) {
                    imgBreakfast.setImageResource(R.drawable.oval);
                    textBreakfast.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                } else {
                    imgBreakfast.setImageResource(R.drawable.group_4);
                    textBreakfast.setTextColor(getResources().getColor(R.color.charcoal));
                }
                break;
            case 1:
                ImageView imgLunch = (ImageView) lunchContainers[doseIndex].findViewById(R.id.activity_image);
                TextView textLunch = (TextView) lunchContainers[doseIndex].findViewById(R.id.activity_text);
                if (isEnabled == true) {
                    imgLunch.setImageResource(R.drawable.group_12);
                    textLunch.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                } else {
                    imgLunch.setImageResource(R.drawable.group_10);
                    textLunch.setTextColor(getResources().getColor(R.color.charcoal));
                }
                break;
            case 2:
                ImageView imgDinner = (ImageView) dinnerContainers[doseIndex].findViewById(R.id.activity_image);
                TextView textDinner = (TextView) dinnerContainers[doseIndex].findViewById(R.id.activity_text);
                if (isEnabled == true) {
                    imgDinner.setImageResource(R.drawable.icon_fooddiary_fruit_bpstar_copy_4_1);
                    textDinner.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                } else {
                    imgDinner.setImageResource(R.drawable.icon_fooddiary_fruit_bpstar_copy_4);
                    textDinner.setTextColor(getResources().getColor(R.color.charcoal));
                }
                break;
            case 3:
                ImageView imgBedtime = (ImageView) bedtimeContainers[doseIndex].findViewById(R.id.activity_image);
                TextView textBedtime = (TextView) bedtimeContainers[doseIndex].findViewById(R.id.activity_text);
                if (isEnabled == true) {
                    imgBedtime.setImageResource(R.drawable.group_9);
                    textBedtime.setTextColor(getResources().getColor(R.color.activity_selected_color_non_insulin));
                } else {
                    imgBedtime.setImageResource(R.drawable.bedtime);
                    textBedtime.setTextColor(getResources().getColor(R.color.charcoal));
                }
                break;
        }
    }

    @Override
    public void ClearAllActivity() {
        // Reset all activities for all 4 containers
        for (int i = 0; i < 4; i++) {
            // All four rows are reset, shown or not, using the same default icons as
            // setActivityIcons and charcoal text.
            ImageView imgBreakfast = (ImageView) breakfastContainers[i].findViewById(R.id.activity_image);
            TextView textBreakfast = (TextView) breakfastContainers[i].findViewById(R.id.activity_text);
            ImageView imgLunch = (ImageView) lunchContainers[i].findViewById(R.id.activity_image);
            TextView textLunch = (TextView) lunchContainers[i].findViewById(R.id.activity_text);
            ImageView imgDinner = (ImageView) dinnerContainers[i].findViewById(R.id.activity_image);
            TextView textDinner = (TextView) dinnerContainers[i].findViewById(R.id.activity_text);
            ImageView imgBedtime = (ImageView) bedtimeContainers[i].findViewById(R.id.activity_image);
            TextView textBedtime = (TextView) bedtimeContainers[i].findViewById(R.id.activity_text);

            imgBreakfast.setImageResource(R.drawable.group_4);
            textBreakfast.setTextColor(getResources().getColor(R.color.charcoal));
            imgLunch.setImageResource(R.drawable.group_10);
            textLunch.setTextColor(getResources().getColor(R.color.charcoal));
            imgDinner.setImageResource(R.drawable.icon_fooddiary_fruit_bpstar_copy_4);
            textDinner.setTextColor(getResources().getColor(R.color.charcoal));
            imgBedtime.setImageResource(R.drawable.bedtime);
            textBedtime.setTextColor(getResources().getColor(R.color.charcoal));
        }
    }

    @Override
    public void RefreshDoseAmountList(IStringList updatedDoseList, IStringList oldDoseList) {
        //Does nothing for now
    }

    // Validation for each container

    private void dismissError0(View v) {
        // Hides only the row-0 pair; the controller is not notified of the dismissal.
        validationCloseButtons[0].setVisibility(View.GONE);
        validationErrorMessages[0].setVisibility(View.GONE);
    }

    private void dismissError1(View v) {
        validationCloseButtons[1].setVisibility(View.GONE);
        validationErrorMessages[1].setVisibility(View.GONE);
    }

    private void dismissError2(View v) {
        validationCloseButtons[2].setVisibility(View.GONE);
        validationErrorMessages[2].setVisibility(View.GONE);
    }

    private void dismissError3(View v) {
        validationCloseButtons[3].setVisibility(View.GONE);
        validationErrorMessages[3].setVisibility(View.GONE);
    }

    // Activity icon and click handlers

    private void setActivityIcons() {
        // Set labels and initial icons for each container row
        for (LinearLayout container : breakfastContainers) {
            // Labels and default icons are applied to all rows once, during bindViews. Later,
            // SetActivityTypeEnabled, SetInitialActivity and ClearAllActivity swap only the icon
            // and text colour, and the label stays.
            ImageView imgIcon = (ImageView) container.findViewById(R.id.activity_image);
            TextView txtLabel = (TextView) container.findViewById(R.id.activity_text);
            imgIcon.setImageResource(R.drawable.group_4);
            txtLabel.setText(R.string.BREAKFAST);
        }
        for (LinearLayout container : lunchContainers) {
            ImageView imgIcon = (ImageView) container.findViewById(R.id.activity_image);
            TextView txtLabel = (TextView) container.findViewById(R.id.activity_text);
            imgIcon.setImageResource(R.drawable.group_10);
            txtLabel.setText(R.string.LUNCH);
        }
        for (LinearLayout container : dinnerContainers) {
            ImageView imgIcon = (ImageView) container.findViewById(R.id.activity_image);
            TextView txtLabel = (TextView) container.findViewById(R.id.activity_text);
            imgIcon.setImageResource(R.drawable.icon_fooddiary_fruit_bpstar_copy_4);
            txtLabel.setText(R.string.DINNER);
        }
        for (LinearLayout container : bedtimeContainers) {
            ImageView imgIcon = (ImageView) container.findViewById(R.id.activity_image);
            TextView txtLabel = (TextView) container.findViewById(R.id.activity_text);
            imgIcon.setImageResource(R.drawable.bedtime);
            txtLabel.setText(R.string.LBL_BEDTIME);
        }

        // Set click listeners - same order
        breakfastContainers[0].setOnClickListener(v -> onBreakfastSlot0Click(v));
        // Each lambda calls a fixed handler that sends (column, row) to OnActivityTypeClick; a
        // click on lunch in row 0, for example, sends (1, 0).
        lunchContainers[0].setOnClickListener(v -> onLunchSlot0Click(v));
        dinnerContainers[0].setOnClickListener(v -> onDinnerSlot0Click(v));
        bedtimeContainers[0].setOnClickListener(v -> onBedtimeSlot0Click(v));

        breakfastContainers[1].setOnClickListener(v -> onBreakfastSlot1Click(v));
        lunchContainers[1].setOnClickListener(v -> onLunchSlot1Click(v));
        dinnerContainers[1].setOnClickListener(v -> onDinnerSlot1Click(v));
        bedtimeContainers[1].setOnClickListener(v -> onBedtimeSlot1Click(v));

        breakfastContainers[2].setOnClickListener(v -> onBreakfastSlot2Click(v));
        lunchContainers[2].setOnClickListener(v -> onLunchSlot2Click(v));
        dinnerContainers[2].setOnClickListener(v -> onDinnerSlot2Click(v));
        bedtimeContainers[2].setOnClickListener(v -> onBedtimeSlot2Click(v));

        breakfastContainers[3].setOnClickListener(v -> onBreakfastSlot3Click(v));
        lunchContainers[3].setOnClickListener(v -> onLunchSlot3Click(v));
        dinnerContainers[3].setOnClickListener(v -> onDinnerSlot3Click(v));
        bedtimeContainers[3].setOnClickListener(v -> onBedtimeSlot3Click(v));
    }

    // Click listeners for each activity slot in a row

    private void onBreakfastSlot0Click(View view) { controller.OnActivityTypeClick(0, 0); }
    /**
     * The arguments are (activity column, dose row), and the column matches the array the clicked
     * container came from.
     */
    private void onLunchSlot0Click(View view) { controller.OnActivityTypeClick(1, 0); }
    private void onDinnerSlot0Click(View view) { controller.OnActivityTypeClick(2, 0); }
    private void onBedtimeSlot0Click(View view) { controller.OnActivityTypeClick(3, 0); }

    //row 1
    private void onBreakfastSlot1Click(View view) { controller.OnActivityTypeClick(0, 1); }
    private void onLunchSlot1Click(View view) { controller.OnActivityTypeClick(1, 1); }
    private void onDinnerSlot1Click(View view) { controller.OnActivityTypeClick(2, 1); }
    private void onBedtimeSlot1Click(View view) { controller.OnActivityTypeClick(3, 1); }

    //row 2
    private void onBreakfastSlot2Click(View view) { controller.OnActivityTypeClick(0, 2); }
    private void onLunchSlot2Click(View view) { controller.OnActivityTypeClick(1, 2); }
    private void onDinnerSlot2Click(View view) { controller.OnActivityTypeClick(2, 2); }
    private void onBedtimeSlot2Click(View view) { controller.OnActivityTypeClick(3, 2); }

    //row 3
    private void onBreakfastSlot3Click(View view) { controller.OnActivityTypeClick(0, 3); }
    private void onLunchSlot3Click(View view) { controller.OnActivityTypeClick(1, 3); }
    private void onDinnerSlot3Click(View view) { controller.OnActivityTypeClick(2, 3); }
    private void onBedtimeSlot3Click(View view) { controller.OnActivityTypeClick(3, 3); }

    @Override
    public void SetIsDoseVariableValue(int optionValue) {
        // Raising the flag before touching the buttons makes the radio group listener return at
        // once. The controller's own update is therefore not sent back to it as a new selection.
        isUpdatingDoseVariable = true;
        switch (optionValue) {
            // Option 0 checks yes and option 1 checks no; any other value leaves both buttons as
            // they were.
            case 0: // yes
                variableDoseYesButton.setChecked(true);
                variableDoseNoButton.setChecked(false);
                break;
            case 1: // no
                variableDoseNoButton.setChecked(true);
                variableDoseYesButton.setChecked(false);
                break;
            default:
                break;
        }
        // Cleared once both buttons are set, so later user taps are reported again.
        isUpdatingDoseVariable = false;
    }

    @Override
    public void ShowDoseAmountPanel() {
        dosageAmountLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideDoseAmountPanel() {
        dosageAmountLayout.setVisibility(View.GONE);
    }

    @Override
    public void HideIsDoseVariablePanel() {
        // GONE collapses the variable-dose row inside the frequency section, so nothing below it
        // keeps its space.
        isVariableDoseLayout.setVisibility(View.GONE);

    }

    @Override
    public void SetFrequencyValue(String frequencyVal) {
        frequencyValue.setText(frequencyVal);
    }

    @Override
    public void SetMonthDayValue(String monthDayVal) {
        monthDayValue.setText(monthDayVal);
    }

    @Override
    public void SetReasonValue(String reasonVal) {
        reasonValue.setText(reasonVal);
    }

    @Override
    public void ShowIsDoseVariablePanel() {
    }

    @Override
    public void SetMonthDayHeaderLabel(String monthDayHeader) {
        monthDayLabel.setText(monthDayHeader);
    }

    @Override
    public void SetWeekDaysHeaderLabel(String weekDaysHeader) {
        weekDaysLabel.setText(weekDaysHeader);
    }

    @Override
    public void SetWeekDaysValue(String weekDayVal) {
        weekDaysValue.setText(weekDayVal);
    }

    @Override
    public void ShowWeekDaysPanel() {
        weekDayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideWeekDaysPanel() {
        weekDayLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetIsDoseVariableHeaderLabel(String isDoseVariableHeader) {
        isVariableDoseLabel.setText(isDoseVariableHeader);
    }

    /**
     * Only the list size is read. It decides how many rows, counted from row 0, become visible and
     * get a DoseInputListener. When isFrequencyAssneeded is true, the top question label and each
     * visible row's child1 block are hidden; otherwise both are shown.
     */
    @Override
    public void SetDoseAmountLabels(IStringList doseAmountLabel, boolean isFrequencyAssneeded) {
        // hide all
        hideAllDoseLayouts();

        if (isFrequencyAssneeded) {
            whenTakeLabel.setVisibility(View.GONE);
        } else {
            whenTakeLabel.setVisibility(View.VISIBLE);
        }

        //show required; cases fall through so every lower row is shown too
        switch (doseAmountLabel.Count()) {
            // The switch counts down through the fall-through. A size of 3, for example, enters at
            // case 3 and shows rows 2, 1 and 0, while row 3 stays hidden from hideAllDoseLayouts.
            case 4:
                doseLayouts[3].setVisibility(View.VISIBLE);

                View fourthDoseLayout = doseLayouts[3].findViewById(R.id.med_prescription_dose_taken_time_relativelayout_for_child1);
                if (isFrequencyAssneeded) {
                    fourthDoseLayout.setVisibility(View.GONE);
                } else {
                    fourthDoseLayout.setVisibility(View.VISIBLE);
                }

                // The standard View setters hold one listener each, so a new call replaces the
                // earlier focus, touch and editor-action listeners instead of stacking them. The
                // views keep the listener object alive.
                new DoseInputListener(doseInputs[3], 3);
            case 3:
                doseLayouts[2].setVisibility(View.VISIBLE);

                View thirdDoseLayout = doseLayouts[2].findViewById(R.id.med_prescription_dose_taken_time_relativelayout_for_child1);
                if (isFrequencyAssneeded) {
                    thirdDoseLayout.setVisibility(View.GONE);
                } else {
                    thirdDoseLayout.setVisibility(View.VISIBLE);
                }
                new DoseInputListener(doseInputs[2], 2);

            case 2:
                doseLayouts[1].setVisibility(View.VISIBLE);

                View secondDoseLayout = doseLayouts[1].findViewById(R.id.med_prescription_dose_taken_time_relativelayout_for_child1);
                if (isFrequencyAssneeded) {
                    secondDoseLayout.setVisibility(View.GONE);
                } else {
                    secondDoseLayout.setVisibility(View.VISIBLE);
                }

                new DoseInputListener(doseInputs[1], 1);
            case 1:
                doseLayouts[0].setVisibility(View.VISIBLE);

                View firstDoseLayout = doseLayouts[0].findViewById(R.id.med_prescription_dose_taken_time_relativelayout_for_child1);
                if (isFrequencyAssneeded) {
                    firstDoseLayout.setVisibility(View.GONE);
                } else {
                    firstDoseLayout.setVisibility(View.VISIBLE);
                }

                new DoseInputListener(doseInputs[0], 0);

                // Only case 1 breaks, so every larger count ends here after the lower rows are set
                // up.
                break;
            // A size of 0 or above 4 leaves every row hidden, because hideAllDoseLayouts has
            // already run.
            default:
                return;
        }
    }

    /**
     * Fills the inputs of the first Count() rows from the list and chains their keyboard actions:
     * the last filled row gets DONE and every earlier row gets NEXT. With three values, for
     * example, row 2 gets DONE, rows 1 and 0 get NEXT, and focus goes to row 0.
     */
    @Override
    public void SetDoseAmountValues(IStringList doseAmountList) {
        // cases fall through so every lower row is filled too
        switch (doseAmountList.Count()) {
            case 4:
                doseInputs[3].setVisibility(View.VISIBLE);
                doseInputs[3].setImeOptions(EditorInfo.IME_ACTION_DONE);
                doseInputs[3].setText(doseAmountList.GetItem(3));

            case 3:
                doseInputs[2].setVisibility(View.VISIBLE);

                // Count() is read again here because a fall-through from case 4 must give row 2
                // NEXT rather than DONE.
                if (doseAmountList.Count() == 3) {
                    doseInputs[2].setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    doseInputs[2].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                doseInputs[2].setText(doseAmountList.GetItem(2));

            case 2:
                doseLayouts[1].setVisibility(View.VISIBLE);

                if (doseAmountList.Count() == 2) {
                    doseInputs[1].setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    doseInputs[1].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                doseInputs[1].setText(doseAmountList.GetItem(1));

            case 1:
                doseLayouts[0].setVisibility(View.VISIBLE);

                // Only the single-row case changes the input type and key listener. With two or
                // more rows, row 0 keeps the input settings from its layout and only its action
                // becomes NEXT.
                if (doseAmountList.Count() == 1) {

                    // Reset the input type before applying the DONE action and the decimal number type
                    doseInputs[0].setInputType(InputType.TYPE_NULL);
                    doseInputs[0].setImeOptions(EditorInfo.IME_ACTION_DONE);
                    doseInputs[0].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    // European countries accept both '.' and ',' as decimal separator
                    if (AppSupportResource.IsEuropeanCountry()) {
                        // The key listener limits accepted characters to digits, '.' and ','.
                        // setKeyListener also replaces the input type, so the raw type is set
                        // again to keep the keyboard numeric.
                        doseInputs[0].setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                        doseInputs[0].setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    }
                } else {
                    doseInputs[0].setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                // Focus goes to row 0 whatever the count, because every count from 1 to 4 ends in
                // this case.
                doseInputs[0].requestFocus();

                doseInputs[0].setText(doseAmountList.GetItem(0));
                break;

            // An empty list, or one with more than four values, leaves every input unchanged.
            default:
                return;
        }
    }

    /**
     * param is the dose row, 0 to 3; only the visibility of that row's message and close button
     * changes here.
     */
    @Override
    public void ShowValidationErrorMesasge(int param) {
        validationErrorMessages[param].setVisibility(View.VISIBLE);
        validationCloseButtons[param].setVisibility(View.VISIBLE);
    }

    @Override
    public void HideValidationErrorMesasge(int param) {
        validationErrorMessages[param].setVisibility(View.GONE);
        validationCloseButtons[param].setVisibility(View.GONE);
    }

    @Override
    public void SetDoseUnitOfMeasurement(String uomText) {
        // All four rows share one unit text, hidden rows included, so a row revealed later already
        // shows it.
        doseUnitLabels[0].setText(uomText);
        doseUnitLabels[1].setText(uomText);
        doseUnitLabels[2].setText(uomText);
        doseUnitLabels[3].setText(uomText);
    }

    @Override
    public void SetReminderLabel(String lblTitle) {
        reminderLabel.setText(lblTitle);
    }

    @Override
    public void SetIsReminderOn(boolean isOn) {
        reminderToggle.setChecked(isOn);
    }

    @Override
    public void SetReasonHeaderLabel(String reasonHeader) {
        reasonLabel.setText(reasonHeader);
    }

    @Override
    public void ShowErrorMessage(IDialogAttributes dialogAttrib) {
        // Errors and warnings share showDialog and therefore request code 3.
        showDialog(dialogAttrib);
    }

    private void showDialog(IDialogAttributes dialogAttrib) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        // The dialog attributes travel as a Parcelable extra, so the object passed in must
        // implement Parcelable or this cast throws ClassCastException.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttrib);

        // Request code 3 has no case in onActivityResult, so this dialog's result goes to the
        // default handling and the controller is not called back.
        startActivityForResult(intent, 3);
    }

    /**
     * Hides the row's icon with INVISIBLE, which keeps its space so the row does not shift.
     */
    @Override
    public void HideErrorOrWarningMessage(int i) { hideErrorIcon(i); }

    @Override
    public void ShowWarningIcon(int doseAmountNumber) {
        // The icon starts hidden (the layout's), as after HideErrorOrWarningMessage: shown with the warning.
        errorIcons[doseAmountNumber].setImageDrawable(getResources().getDrawable(R.drawable.warning_v27));
        errorIcons[doseAmountNumber].setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowWarningMessage(IDialogAttributes dialogAttrib) {
        showDialog(dialogAttrib);
    }

    private void hideErrorIcon(int doseAmountNumber) {
        // Rows numbered 4 or higher are ignored here.
        if (doseAmountNumber >= 4)
            return;

        errorIcons[doseAmountNumber].setVisibility(View.INVISIBLE);
    }

    @Override
    public void ShowReasonPanel() {
        reasonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideReasonPanel() {
        reasonLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowReminderPanel() {
        reminderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideReminderPanel() {
        reminderLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowErrorIcon(int doseAmountNumber) {
        // Error and warning share one ImageView per row, so whichever drawable was set last is the
        // one shown.
        errorIcons[doseAmountNumber].setImageDrawable(getResources().getDrawable(R.drawable.error_icon_v30));
        errorIcons[doseAmountNumber].setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowAssneededSeprator() {
        // Separators are toggled in all four rows regardless of which rows are visible.
        View seprator3 = doseLayouts[3].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator3.setVisibility(View.VISIBLE);
        View seprator2 = doseLayouts[2].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator2.setVisibility(View.VISIBLE);
        View seprator1 = doseLayouts[1].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator1.setVisibility(View.VISIBLE);
        View seprator0 = doseLayouts[0].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator0.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideAssneededSeprator() {
        View seprator3 = doseLayouts[3].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator3.setVisibility(View.GONE);
        View seprator2 = doseLayouts[2].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator2.setVisibility(View.GONE);
        View seprator1 = doseLayouts[1].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator1.setVisibility(View.GONE);
        View seprator0 = doseLayouts[0].findViewById(R.id.med_prescription_dose_taken_time_seprator);
        seprator0.setVisibility(View.GONE);
    }

    /**
     * Reset step for SetDoseAmountLabels, which then makes the needed rows visible again.
     */
    private void hideAllDoseLayouts() {
        doseLayouts[3].setVisibility(View.GONE);
        doseLayouts[2].setVisibility(View.GONE);
        doseLayouts[1].setVisibility(View.GONE);
        doseLayouts[0].setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        // Restyles the input according to focus; the view must be an ImeBackInterceptedEditText or
        // this cast throws.
        applyEditTextBackground(hasfocus, (ImeBackInterceptedEditText) view);
    }

    private void applyEditTextBackground(boolean hasfocus, ImeBackInterceptedEditText view) {
        // setBackground exists only from API 16 onward, so older devices use the earlier
        // setBackgroundDrawable with the same two drawables.
        if (Build.VERSION.SDK_INT < 16) {
            if (hasfocus) {
                view.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.global_rect_shapedrawable_as_edittext_focused_background_elog_entry_v221));
            } else {
                view.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.global_rect_shapedrawable_as_edittext_background_elog_entry_v221));
            }
        } else {
            if (hasfocus) {
                view.setBackground(view.getContext().getResources().getDrawable(R.drawable.global_rect_shapedrawable_as_edittext_focused_background_elog_entry_v221));
            } else {
                view.setBackground(view.getContext().getResources().getDrawable(R.drawable.global_rect_shapedrawable_as_edittext_background_elog_entry_v221));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Week days error dialog ok button pressed
        switch (requestCode) {
            // Code 2 is the week-days dialog from ShowNoOrMaximumWeekDaysSelectedErrorDialog. Only
            // an OK result is reported to the controller; a cancel or any other result is dropped.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnOkButtonClickOnMaxOrNoWeekDaysSelectedDialog();
                }
                break;
            default:
                // Other codes, including 3 from showDialog, go to the Fragment's own handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void ShowNoOrMaximumWeekDaysSelectedErrorDialog(IDialogAttributes dialogAttrib) {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttrib);

        // This dialog uses its own request code, 2, so its OK result can be told apart in
        // onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public Presenter GetPresenter() {
        // Returns the controller built in onCreate; it is null before onCreate runs.
        return controller;
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the view cleanup after the framework's onDestroy. Any view method called after this
        // point will meet null fields.
        OnDestroy();

    }

    @Override
    public void OnDestroy() { // Release all the UI controls here
        // If onCreate never ran, application is still null and there is nothing to release.
        if (application == null)
            return;

        frequencyValue = null;
        frequencyLabel = null;
        frequencyTypeLayout = null;
        isVariableDoseLabel = null;
        variableDoseNoButton = null;
        variableDoseYesButton = null;
        isVariableDoseLayout = null;
        frequencyAndVariableDoseLayout = null;
        monthDayValue = null;
        monthDayLabel = null;
        monthDayLayout = null;
        weekDayLayout = null;
        weekDaysPickerLayout = null;
        weekDaysLabel = null;
        weekDaysValue = null;
        doseTimeLabels = null;
        doseInputs = null;
        errorIcons = null;
        doseUnitLabels = null;
        doseLayouts = null;
        dosageAmountLayout = null;
        dosageAmountTimesLayout = null;
        reminderToggleLayout = null;
        reminderLabel = null;
        reminderToggle = null;
        reminderLayout = null;
        reasonLabel = null;
        reasonValue = null;
        reasonLayout = null;

        // The root is passed to UnbindReferences before the field is cleared, because after the
        // next line the fragment no longer holds it.
        ViewUtils.UnbindReferences(itselfLayout);
        itselfLayout = null;
    }

    /**
     * Listener for dose EditText values.
     * Notifies the controller when editing starts and ends.
     */
    private class DoseInputListener implements View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener, ImeBackInterceptedEditText.EditTextImeBackListener {
        /**
         * Each listener stays bound to one input and its row index for its lifetime, and all
         * instances write to the shared focusedDoseInput.
         */
        private ImeBackInterceptedEditText doseInput;
        private int doseIndex;

        /**
         * All registration happens in the constructor, so creating the object is enough; callers
         * discard the reference.
         */
        public DoseInputListener(ImeBackInterceptedEditText doseInput, int doseIndex) {
            this.doseInput = doseInput;
            this.doseIndex = doseIndex;

            // Stores the row as the tag, which the root touch listener and the next row's onTouch
            // read back through focusedDoseInput.
            this.doseInput.setTag(this.doseIndex);
            this.doseInput.setOnFocusChangeListener(this);
            this.doseInput.setOnEditorActionListener(this);
            this.doseInput.setOnEditTextImeBackListener(this);
            this.doseInput.setOnTouchListener(this);

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP, once per tap, rather than on every event of the gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Touching a different row first completes the previous row with its current text.
                // Moving from row 0 to row 2, for example, sends completion for row 0 and then the
                // edit start for row 2.
                if (focusedDoseInput != null && !this.doseInput.equals(focusedDoseInput)) {
                    // Another input was being edited, so complete its edit first
                    controller.OnDoseAmountEditCompleted((Integer) focusedDoseInput.getTag(), focusedDoseInput.getText().toString());
                }

                // Focus is requested before the keyboard opens, so the keyboard attaches to this
                // input.
                v.requestFocus();
                ViewUtils.showVirturalKeyboard(getActivity().getApplicationContext());
                focusedDoseInput = this.doseInput;
                controller.OnDoseAmountEditStart(this.doseIndex);
            }
            // Returning false lets the EditText still handle the touch itself, such as placing the
            // cursor.
            return false;
        }

        @Override
        public void onImeBack(ImeBackInterceptedEditText ctrl, String text) {
            // Ignores the callback for an input without focus, so only the row being edited
            // reports completion.
            if (ctrl.hasFocus() == false) return;
            focusedDoseInput = this.doseInput;
            ViewUtils.hideVirturalKeyboard(focusedDoseInput);

            controller.OnDoseAmountEditCompleted(this.doseIndex, ctrl.getText().toString());
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action first marks this row as active and reports an edit start, before
            // the action itself is checked.
            focusedDoseInput = this.doseInput;
            controller.OnDoseAmountEditStart(this.doseIndex);

            // IME_NULL is what a hardware Enter key sends. Both it and DONE finish the edit here
            // and close the keyboard.
            if ((EditorInfo.IME_ACTION_DONE == actionId) || (EditorInfo.IME_NULL == actionId)) {
                ViewUtils.hideVirturalKeyboard(focusedDoseInput);

                controller.OnDoseAmountEditCompleted(this.doseIndex, doseInput.getText().toString());
                // consume only the DONE action, let the unspecified action pass
                return (EditorInfo.IME_NULL != actionId);
            }
            // NEXT and any other action are left to the framework, which for NEXT moves focus to
            // the following input. That focus loss then reports completion through onFocusChange.
            return false;//pass the event
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus always completes this row. Because a touch on another row or a NEXT
            // action also ends in focus loss, the controller can receive more than one completion
            // for the same row.
            if (!hasFocus) {
                controller.OnDoseAmountEditCompleted(this.doseIndex, this.doseInput.getText().toString());
                return;
            }
            // Gaining focus only records the active input; the edit start is reported by onTouch
            // or onEditorAction.
            focusedDoseInput = this.doseInput;
        }
    }
}
