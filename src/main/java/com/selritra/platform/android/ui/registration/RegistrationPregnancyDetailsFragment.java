package com.selritra.platform.android.ui.registration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationPregnancyDetailsController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationPregnancyDetailsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;

/**
 * Hosts the pregnancy details step of registration. Collects the due date, pre-pregnancy weight
 * and height, and passes each field's events to RegistrationPregnancyDetailsController.
 */
public class RegistrationPregnancyDetailsFragment extends Fragment implements IRegistrationPregnancyDetailsView, IRegistrationItemEventListener
{

    //Instance of registration presenter interface
    private RegistrationPregnancyDetailsController controller;
    //View fields
    private DsmApplication application;
    private TextView loginLabel;
    private Button continueButton;
    private RegistrationItemView dueDateItemView, prePregnancyWeightItemView, heightItemView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.registration_pregnancy_details_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initController(), which registers the controller with this
        // application object.
        this.application = (DsmApplication) getActivity().getApplication();
        initController();
        bindViews(view);
    }

    /**
     * Initialize registration pregnancy details presenter
     */
    private void initController()
    {
        this.controller = new RegistrationPregnancyDetailsController(this);
        // The controller is registered under its own simple class name, so that name is the lookup
        // key.
        application.registerController(RegistrationPregnancyDetailsController.class.getSimpleName(), controller);
    }

    private void bindViews(final View view)
    {
        this.loginLabel = view.findViewById(R.id.registration_pregnancy_details_textview_for_login_label);
        this.continueButton = view.findViewById(R.id.registration_pregnancy_details_view_continue_button);
        this.dueDateItemView = view.findViewById(R.id.registration_pregnancy_details_registrationitemview_for_due_date);
        prePregnancyWeightItemView = view.findViewById(R.id.registration_pregnancy_details_registrationitemview_for_pre_pregnancy_weight);
        heightItemView = view.findViewById(R.id.registration_pregnancy_details_registrationitemview_for_height);
        //Bind continue button click listener.
        this.continueButton.setOnClickListener(view1 -> onContinueButtonClicked(view1));
        dueDateItemView.hideCopyPasteOption();
        // The due date field is never typed into. Gaining focus hides the keyboard and asks the
        // controller for the date picker. Losing focus reports the current text and moves focus on
        // to height.
        dueDateItemView.mRegistrationItemTextTypeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(hasFocus)
                {
                    ViewUtils.hideVirturalKeyboard(dueDateItemView.mRegistrationItemTextTypeEditText);
                    controller.OnDueDateTimeFieldClicked();
                }
                else
                {
                    // The view passed in is the due date edit text. Its tag must hold an Integer
                    // item type id: a missing tag fails on unboxing and any other type fails on
                    // the cast.
                    controller.OnRegistrationItemEditCompleted((int) view.getTag(), dueDateItemView.mRegistrationItemTextTypeEditText.getText().toString());
                    // This only moves focus to height. The height picker opens from that field's
                    // click listener, not from focus.
                    heightItemView.mRegistrationItemTextTypeEditText.requestFocus();
                    ViewUtils.hideVirturalKeyboard(heightItemView.mRegistrationItemTextTypeEditText);
                }
            }
        });

        // Height uses a click rather than focus, so tapping an already focused field still asks
        // the controller for the picker. Focus is cleared first so no cursor or keyboard stays on
        // the field.
        heightItemView.mRegistrationItemTextTypeEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                heightItemView.mRegistrationItemTextTypeEditText.clearFocus();
                ViewUtils.hideVirturalKeyboard(heightItemView.mRegistrationItemTextTypeEditText);
                controller.OnPregnancyHeightFieldItemClicked();
            }
        });

        // Weight is reported after every change, not on focus loss. The controller therefore sees
        // each keystroke, including an empty string once the field is cleared.
        prePregnancyWeightItemView.mRegistrationItemTextTypeEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                controller.OnRegistrationItemEditCompleted((int)prePregnancyWeightItemView.mRegistrationItemTextTypeEditText.getTag(), prePregnancyWeightItemView.mRegistrationItemTextTypeEditText.getText().toString());

            }
        });
    }

    /**
     * on continue button click listener
     *
     * @param view view instance
     */
    private void onContinueButtonClicked(View view)
    {
        this.controller.OnContinueButtonClicked();
    }


    /**
     * for creating pregnancy due date item view
     *
     * @param label           label for due date
     * @param inputDataTypeId input data type id
     * @param itemTypeId      item type id
     * @return pregnancy due date Item view object
     */
    @Override
    public IRegistrationItemView CreatePregnancyDueDateView(String label, int inputDataTypeId, int itemTypeId)
    {
        // The Create* methods do not create anything. They set up and return the views bound from
        // the layout, so calling one again only reapplies the listener, label and validation ids.
        this.dueDateItemView.SetEventListener(this);
        this.dueDateItemView.SetLabel(label);
        dueDateItemView.SetValidationId(itemTypeId,inputDataTypeId);
        return dueDateItemView;
    }

    /**
     * to create pre pregnancy weight item view
     *
     * @param label           label for weight
     * @param inputDataTypeId input data type id
     * @param itemTypeId      item type id
     * @return RegistrationItemView object
     */
    @Override
    public IRegistrationItemView CreatePrePregnancyWeightView(String label, int inputDataTypeId, int itemTypeId)
    {
        this.prePregnancyWeightItemView.SetEventListener(this);
        this.prePregnancyWeightItemView.SetLabel(label);
        this.prePregnancyWeightItemView.SetValidationId(itemTypeId,inputDataTypeId);

        // Numeric keypad with a decimal point; setFilters replaces any filters already on the
        // field. With a 5-character cap, "123.5" fits but "1234.5" is cut short.
        prePregnancyWeightItemView.mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        prePregnancyWeightItemView.mRegistrationItemTextTypeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

        return prePregnancyWeightItemView;
    }

    /**
     * for creating pregnancy height item view
     *
     * @param label           label for height
     * @param inputDataTypeId input data type id
     * @param itemTypeId      item type id
     * @return RegistrationItemView object
     */
    @Override
    public IRegistrationItemView CreatePregnancyHeightView(String label, int inputDataTypeId, int itemTypeId)
    {
        this.heightItemView.SetEventListener(this);
        this.heightItemView.SetLabel(label);
        this.heightItemView.SetValidationId(itemTypeId,inputDataTypeId);
        return heightItemView;
    }

    /**
     * to set the Enter you email and password text
     *
     * @param label   label for enter your email and password
     * @param startPos start indicator for setting clickable span
     * @param endPos   end indicator for setting clickable span
     */
    @Override
    public void SetEnterYouEmailAndPasswordLabel(String label, int startPos, int endPos)
    {
        // Without a movement method the ClickableSpan below never receives taps.
        this.loginLabel.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(label);
        ForegroundColorSpan  foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));

        ClickableSpan clickableSpan = new ClickableSpan()
        {

            @Override
            public void onClick(View view)
            {
                controller.OnLoginButtonClick();

            }

            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                // The link is not underlined; bold and colour are what mark it.
                textPaint.setUnderlineText(false);
            }
        };

        // Here the spans cover startPos up to but not including endPos. For label "Log in now"
        // with 0 and 6, "Log in" becomes the link. Positions outside the label make setSpan throw.
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, 0);
        stringBuilder.setSpan(clickableSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan,startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginLabel.setText(stringBuilder);
    }

    /**
     * will launch login activity based on user click on login button
     */
    @Override
    public void NavigateToLoginView()
    {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Enables user to click on continue button
     */
    @Override
    public void EnableContinueButton()
    {
        // Enabled and selected are set together, and the text colour is changed explicitly rather
        // than left to the button's state.
        this.continueButton.setSelected(true);
        this.continueButton.setEnabled(true);
        this.continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_onboarding_button_text_color));
    }

    /**
     * Disables user to click on continue button
     */
    @Override
    public void DisableContinueButton()
    {
        this.continueButton.setEnabled(false);
        this.continueButton.setSelected(false);
        this.continueButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_inactive_button_text_color));
    }

    /**
     * for requesting focus on pregnancy height edit text box.
     */
    @Override
    public void RequestFocusOnPregnancyHeightField()
    {
        this.heightItemView.mRegistrationItemTextTypeEditText.requestFocus();
        ViewUtils.hideVirturalKeyboard(heightItemView.mRegistrationItemTextTypeEditText);
    }

    /**
     * for requesting focus on Pre pregnancy weight edit text box.
     */
    @Override
    public void RequestFocusOnPrePregnancyWeightField()
    {
        this.prePregnancyWeightItemView.mRegistrationItemTextTypeEditText.requestFocus();
    }

    /**
     * for launching height picker view on click of pregnancy height edit text box
     */
    @Override
    public void ShowPregnancyHeightPickerView()
    {
        ViewUtils.hideVirturalKeyboard(heightItemView.mRegistrationItemTextTypeEditText);
        // Full-screen, untitled dialog with a transparent background and no dimming, so the picker
        // layout draws its own backdrop.
        final Dialog heightPickerDialog = new Dialog(getActivity());
        heightPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        heightPickerDialog.setContentView(R.layout.height_picker);
        Window window = heightPickerDialog.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.translucent_black));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final NumberPicker feetPicker = (NumberPicker) heightPickerDialog.findViewById(R.id.feet_picker);
        final NumberPicker inchPicker = (NumberPicker) heightPickerDialog.findViewById(R.id.inch_picker);
        final Button setpickerButton = (Button) heightPickerDialog.findViewById(R.id.btn_alert_ok);

        // Feet range 1–9 and inches 0–11. For example, 5 ft 11 in reaches the controller as (5,
        // 11).
        feetPicker.setMinValue(1);
        feetPicker.setMaxValue(9);

        inchPicker.setMinValue(0);
        inchPicker.setMaxValue(11);
        heightPickerDialog.show();
        setpickerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int feet = feetPicker.getValue();
                int inch = inchPicker.getValue();
                controller.OnHeightPickerDialogSetButtonClick(feet,inch);
                // The field text is read after OnHeightPickerDialogSetButtonClick returns.
                // Whatever the controller writes into the field during that call is the value
                // reported here.
                controller.OnRegistrationItemEditCompleted((int)heightItemView.mRegistrationItemTextTypeEditText.getTag(), heightItemView.mRegistrationItemTextTypeEditText.getText().toString());
                heightPickerDialog.dismiss();
                // After a height is set, focus moves on to weight.
                prePregnancyWeightItemView.mRegistrationItemTextTypeEditText.requestFocus();
            }
        });
    }

    /**
     * for setting the pregnancy height value
     *
     * @param value pregnancy height
     */
    @Override
    public void SetPregnancyHeight(String value)
    {
        this.heightItemView.SetValue(value);
    }

    /**
     * Launches pop up dailog based on invalid data entered in Pre pregnnancy weight detail.
     *
     * @param iDialogAttributes list of dialog attributes.
     */
    @Override
    public void ShowPrePregnancyWeightInvalidDialog(IDialogAttributes iDialogAttributes)
    {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        // PopUpDialog runs as a separate activity. The attributes must also implement Parcelable
        // or this cast throws.
        intent.putExtra("DialogAttributes", (Parcelable) iDialogAttributes);
        startActivity(intent);
    }


    /**
     * Called by the framework when valid input is entered by the user in the edit text box.
     *
     * @param editedValue current value of item.
     * @param itemTypeId  item type id of a field which carried event.
     */
    @Override
    public void OnRegistrationItemEditCompleted(String editedValue, int itemTypeId)
    {
        // The listener passes (value, id), but the controller takes (id, value).
        this.controller.OnRegistrationItemEditCompleted(itemTypeId, editedValue);
    }

    /**
     * Will be called by registration pregnancy due date item view on calendar icon click.
     */
    @Override
    public void OnCalendarIconClick()
    {
        controller.OnDueDateTimeFieldClicked();
    }


    /**
     * gets presenter instance for registration pregnancy details
     *
     * @return registration pregnancy details presenter instance
     */
    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    /**
     * destroys the view
     */
    @Override
    public void OnDestroy()
    {
        // Each view is checked for null and then cleared, so running this a second time does
        // nothing more. The controller reference is dropped last.
        if (this.dueDateItemView != null)
        {
            this.dueDateItemView.OnDestroy();
            this.dueDateItemView = null;
        }
        if (this.prePregnancyWeightItemView != null)
        {
            this.prePregnancyWeightItemView.OnDestroy();
            this.prePregnancyWeightItemView = null;
        }
        if (this.heightItemView != null)
        {
            this.heightItemView.OnDestroy();
            this.heightItemView = null;
        }
        this.controller = null;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * The handlers below are required by IRegistrationItemEventListener. This screen has no
     * spinner, radio, info, error or switch items, so they do nothing.
     */
    @Override
    public void OnSpinnerItemSelected(int itemTypeId, int position)
    {

    }

    @Override
    public void OnRadioButtonClicked(int itemTypeId, int radioButtonClickedIndex)
    {

    }

    @Override
    public void RefreshScreen()
    {

    }

    @Override
    public void OnRegistrationItemEditStart(int itemTypeId)
    {

    }

    @Override
    public void OnInfoIconClick(int iteTypeId)
    {

    }

    @Override
    public void OnErrorIconClick(int itemTypeId)
    {

    }

    @Override
    public void OnSwitchButtonClick(int itemTypeId, boolean selState) {
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int itemTypeId, int selState) {
    }

}
