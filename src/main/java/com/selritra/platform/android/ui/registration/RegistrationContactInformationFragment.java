/*
 * Runs the registration step where the user chooses to be contacted by email, text message or
 * phone call. onViewCreated creates the controller and registers it with the application before
 * bindViews assigns any view field. The controller then drives the screen through the view
 * interface methods and reads the typed numbers back through GetMessagePhoneNo and GetPhoneCallNo.
 * User choices flow the other way, from the radio button touch listeners and the call-time spinner
 * into the controller's On…Select methods.
 */
package com.selritra.platform.android.ui.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationContactInformationController;
import com.selritra.mobile.diabetes.views.IRegistrationContactInformationView;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegistrationContactInformationFragment extends Fragment
        implements IRegistrationContactInformationView {
    /**
     * Held only so the controller can be registered with it; cleared in OnDestroy.
     */
    private DsmApplication application;
    /**
     * Receives every user choice made on this screen and is what GetPresenter returns.
     */
    private RegistrationContactInformationController controller;
    private RadioGroup contactDetailsRadioGroup;
    private RadioButton emailRadioButton;
    private TextView emailIdText;
    private RadioButton textMessageRadioButton;
    private TextView textMessageLabel;
    private ImeBackInterceptedEditText textMessagePhoneInput;
    private RadioButton phoneCallRadioButton;
    private TextView phoneCallLabel;
    private ImeBackInterceptedEditText phoneCallInput;
    private RelativeLayout callTimeLayout;
    private TextView callTimeSpinnerLabel;
    private Spinner callTimeSpinner;
    private View callTimeSeparator;
    private TextView textMessageErrorText;
    private TextView phoneCallErrorText;
    private TextView callTimeErrorText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.registration_choose_how_to_be_contacted_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs the app's Application class to be DsmApplication; any other class throws
        // ClassCastException here.
        application=(DsmApplication) getActivity().getApplication();
        initController();
        bindViews(view);
    }

    private void initController() {
        controller=new RegistrationContactInformationController(this);
        // The controller is built with this fragment as its view, so any view method it calls
        // before bindViews runs would find the view fields still null.
        this.application.registerController("RegistrationContactInformationController", this.controller);
    }

    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    private void bindViews(View view) {
        TextView subHeaderTextView=(TextView) view.findViewById(R.id.text_view_sub_header_label);
        // The header text goes through RegistrationActivity.getStringFromResource, so this
        // fragment must be hosted by that activity or the cast fails.
        subHeaderTextView.setText(((RegistrationActivity)getActivity()).getStringFromResource(getString(R.string.registrationcontactinformation_SUB_HEADER_LABEL)));
        contactDetailsRadioGroup=(RadioGroup)view.findViewById(R.id.radio_group_for_contact_details_item_view);
        emailRadioButton=(RadioButton) view.findViewById(R.id.radio_button_for_email);
        // The three radio buttons are kept exclusive by hand here. Only the up event of a touch
        // runs this and notifies the controller. Returning false lets the button's
        // normal click handling go on.
        emailRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The two other buttons are fields assigned further down in bindViews; touches
                // arrive only after onViewCreated has returned, so they are set by then.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) return false;
                emailRadioButton.setChecked(true);
                textMessageRadioButton.setChecked(false);
                phoneCallRadioButton.setChecked(false);
                controller.OnEmailIdButtonSelect();
                return false;
            }
        });
        emailIdText=(TextView)view.findViewById(R.id.text_view_for_email);
        textMessageRadioButton=(RadioButton)view.findViewById(R.id.radio_button_for_text_message);
        // Same pattern as the email button, but checks only the text message button and reports
        // that choice.
        textMessageRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_UP) return false;
                emailRadioButton.setChecked(false);
                textMessageRadioButton.setChecked(true);
                phoneCallRadioButton.setChecked(false);
                controller.OnTextMessageButtonSelect();
                return false;
            }
        });
        textMessageLabel=(TextView)view.findViewById(R.id.text_view_for_text_message);
        textMessagePhoneInput=(ImeBackInterceptedEditText)view.findViewById(R.id.edit_text_for_text_message);
        phoneCallRadioButton=(RadioButton)view.findViewById(R.id.radio_button_for_phone_call);
        // Same pattern again, leaving only the phone call button checked before the controller is
        // told.
        phoneCallRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_UP) return false;
                emailRadioButton.setChecked(false);
                textMessageRadioButton.setChecked(false);
                phoneCallRadioButton.setChecked(true);
                controller.OnPhoneCallButtonSelect();
                return false;
            }
        });
        phoneCallLabel=(TextView)view.findViewById(R.id.text_view_for_phone_call);
        phoneCallInput=(ImeBackInterceptedEditText)view.findViewById(R.id.edit_text_for_phone_call);
        callTimeLayout=(RelativeLayout)view.findViewById(R.id.relative_layout_for_select_call_time_spinner_item);
        callTimeSpinnerLabel = (TextView)view.findViewById(R.id.text_view_for_phone_call_spinner);
        // The label starts with the select-call-time prompt and is overwritten with the chosen
        // entry's text once the spinner reports a selection.
        callTimeSpinnerLabel.setText(R.string.registrationcontactinformation_label_SELECT_CALL_TIME);
        callTimeSpinner=(Spinner) view.findViewById(R.id.registration_item_spinner_for_select_call_time);
        callTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its first entry after an adapter is set, so the label and
                // controller can get position 0 without the user touching the list.
                callTimeSpinnerLabel.setText(callTimeSpinner.getSelectedItem().toString());
                // position indexes the list built in ShowContactTimingList, so picking the third
                // entry passes 2.
                controller.OnCallTimingItemSelect(position);
            }

            // Nothing to do here; the label keeps the last text it was given.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        callTimeSeparator=(View)view.findViewById(R.id.global_view_seperator_for_select_call_time);
        textMessageErrorText=(TextView)view.findViewById(R.id.registration_contact_info_inline_error_message_for_text_message);
        phoneCallErrorText=(TextView)view.findViewById(R.id.registration_contact_info_inline_error_message_for_phone_call);
        callTimeErrorText=(TextView)view.findViewById(R.id.registration_contact_info_inline_error_message_for_select_call_time);
    }

    @Override
    public void SetEmailItemSelected() {
        // Checks only the email button and leaves the others as they are; the touch listener does
        // not run, so the controller is not called back.
        emailRadioButton.setChecked(true);
    }

    @Override
    public void SetEmailId(String emailId) {
        emailIdText.setText(emailId);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void SetMessagePhoneNo(String messagePhoneNo, boolean isPhoneNoEditable) {
        // A null number means none is known: the input is shown and enabled according to the flag.
        // A non-null number is shown as a read-only label, and the flag is not used.
        if(Objects.isNull(messagePhoneNo)){
            textMessagePhoneInput.setVisibility(View.VISIBLE);
            textMessageLabel.setVisibility(View.GONE);

            textMessagePhoneInput.setEnabled(isPhoneNoEditable);
        }else {
            textMessagePhoneInput.setVisibility(View.GONE);
            textMessageLabel.setVisibility(View.VISIBLE);

            textMessageLabel.setText(messagePhoneNo);
        }
    }

    @Override
    public void ShowMessagePhoneNoInlineErrorMessage(String message) {
        // Showing sets both visibility and text; hiding below changes only visibility, so the old
        // message stays in the view.
        textMessageErrorText.setVisibility(View.VISIBLE);
        textMessageErrorText.setText(message);
    }

    @Override
    public void HideMessagePhoneNoInlineErrorMessage() {
        textMessageErrorText.setVisibility(View.GONE);
    }

    @Override
    public void SetPhoneCallNo(String phoneCallNo, boolean isPhoneNoEditable) {
        // Same rule as SetMessagePhoneNo: null shows the input, and any other value shows the
        // label.
        if(Objects.isNull(phoneCallNo)){
            phoneCallInput.setVisibility(View.VISIBLE);
            phoneCallLabel.setVisibility(View.GONE);

            phoneCallInput.setEnabled(isPhoneNoEditable);
        }else {
            phoneCallInput.setVisibility(View.GONE);
            phoneCallLabel.setVisibility(View.VISIBLE);

            phoneCallLabel.setText(phoneCallNo);
        }
    }

    @Override
    public void ShowContactTimingList(IStringList callTimingStrings) {
        // Each IStringList entry is copied through toString into a plain list for the adapter. A
        // count of zero gives an empty spinner, but the section is still shown.
        List<String> items =new ArrayList<String>();
        for(int i = 0; i<callTimingStrings.Count(); i++){
            items.add(callTimingStrings.GetItem(i).toString());
        }
        // Selected items use the app's spinner item layout, and the open list uses the platform's
        // standard drop-down row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.carb_estimator_view_spinner_item_v221, items.toArray(new String[items.size()]));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        callTimeSpinner.setAdapter(arrayAdapter);
        callTimeLayout.setVisibility(View.VISIBLE);
        callTimeSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideContactTimingList() {
        // Only hides the section; the adapter and the current selection are kept for when it is
        // shown again.
        callTimeLayout.setVisibility(View.GONE);
        callTimeSeparator.setVisibility(View.GONE);
    }

    @Override
    public void ShowPhoneCallNoInlineErrorMessage(String message) {
        phoneCallErrorText.setVisibility(View.VISIBLE);
        phoneCallErrorText.setText(message);
    }

    @Override
    public void HidePhoneCallNoInlineErrorMessage() {
        phoneCallErrorText.setVisibility(View.GONE);
    }

    @Override
    public void ShowPhoneCallTimeInlineErrorMessage(String message) {
        callTimeErrorText.setVisibility(View.VISIBLE);
        callTimeErrorText.setText(message);
    }

    @Override
    public void HidePhoneCallTimeInlineErrorMessage() {
        callTimeErrorText.setVisibility(View.GONE);
    }

    @Override
    public String GetMessagePhoneNo() {
        // Reads the input field only; when the number is shown as a label instead, this returns
        // whatever the hidden input holds.
        return textMessagePhoneInput.getText().toString();
    }

    @Override
    public String GetPhoneCallNo() {
        return phoneCallInput.getText().toString();
    }

    /**
     * This screen has nothing to redraw on request.
     */
    @Override
    public void RefreshScreen() {

    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Runs the fragment's own onDestroy, then drops the application, controller and most view
        // references, so the view setters using those fields must not be called afterwards.
        super.onDestroy();
        this.application = null;
        this.controller= null;
        this.contactDetailsRadioGroup = null;
        this.emailIdText= null;
        this.textMessageLabel = null;
        this.phoneCallLabel= null;
        this.callTimeLayout= null;
        this.callTimeSpinner = null;
        this.callTimeSeparator= null;
        this.textMessagePhoneInput= null;
        this.phoneCallInput = null;
    }

    @Override
    public String GetClassName() {
        // getClass() gives the runtime class, so a subclass would report its own simple name.
        return getClass().getSimpleName();
    }

}
