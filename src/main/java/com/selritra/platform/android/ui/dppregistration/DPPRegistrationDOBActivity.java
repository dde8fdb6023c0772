/*
 * Runs the date-of-birth step of registration. A DPPDOBController, registered with the application
 * under "DPPDOBController", receives the cancel, next and date-tap events and calls back here to
 * fill in the date, toggle the next button, show dialogs or move on. Picking a date runs through
 * ShowDateTimePicker, which starts DateTimePicker with request code 1. onActivityResult then hands
 * the chosen value or the cancel back to the controller. A static handler lets other screens close
 * this one by posting message 0, and onDestroy resets it only if it still belongs to this
 * instance.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPDOBController;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPDOBView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

public class DPPRegistrationDOBActivity extends DsmActivity implements IDPPDOBView
{
    /**
     * Static so other screens can post to it; what == 0 closes this screen. It holds the most
     * recently created instance until that instance is destroyed.
     */
    public static Handler messageHandler;
    private DsmApplication application;
    private LatoButton cancelButton;
    private TextView dobTextView;
    private FloatingActionButton nextButton;
    private TextView questionTextView;
    private DPPDOBController controller;
    /**
     * Kept so onDestroy can tell whether the static handler has since been replaced by a newer
     * instance.
     */
    private Handler ownMessageHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        application = (DsmApplication) getApplication();
        // The controller comes first because initViews wires listeners to it and ends with
        // OnViewLoaded.
        initController();
        initViews();
        DPPRegistrationDOBActivity mCurrentActivity = this;
        // The lambda holds a strong reference to this activity; onDestroy swaps the static field
        // away so it no longer leads here.
        ownMessageHandler = new Handler(message -> mCurrentActivity.handleNavigationMessage(message));
        messageHandler = ownMessageHandler;
    }

    private boolean handleNavigationMessage(Message message)
    {
        // Only what == 0 acts; any other code is reported as handled and ignored.
        if (message.what == 0)
        {
            NavigateToPreviousView();
        }
        return true;
    }

    private void initViews()
    {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_dpp_registration_user_personal_info);

        cancelButton = findViewById(R.id.dpp_navigationbar_button_for_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.onCancelButtonClick();
            }
        });

        // The date field is shown and slides in each time the screen is created.
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in_view);
        dobTextView = findViewById(R.id.dpp_registration_user_personal_info_dob_text_view);
        dobTextView.setVisibility(View.VISIBLE);
        dobTextView.startAnimation(fadeIn);
        dobTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the date only notifies the controller; the picker opens if the
                // controller calls ShowDateTimePicker.
                controller.OnCalendarDateTimeIconClicked();
            }
        });

        questionTextView = findViewById(R.id.dpp_registration_user_personal_info_question_text_view);
        questionTextView.setText(getResources().getString(R.string.dppstar_registration_your_dob_label));

        nextButton = findViewById(R.id.activity_dpp_registration_user_personal_info_floating_action_button);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.onNextButtonClick();
            }
        });

        controller.OnViewLoaded();
    }

    private void initController()
    {
        controller = new DPPDOBController(this);
        application.registerController("DPPDOBController", controller);
    }

    @Override
    public DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController()
    {
        return (DPPStarRegistrationAccessCodeController) application.getController("DPPStarRegistrationAccessCodeController");
    }

    @Override
    public void NavigateToPreviousView()
    {
        application.removeController("DPPDOBController");
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void NavigateToGenderSelectionView()
    {
        Intent intent = new Intent(this, DPPRegistrationPersonalInformationActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void DisableNextButton()
    {
        nextButton.setEnabled(false);
        // Half alpha marks the disabled state; EnableNextButton restores full opacity.
        nextButton.setAlpha(0.5f);
    }

    @Override
    public void EnableNextButton()
    {
        nextButton.setEnabled(true);
        nextButton.setAlpha(1);
    }

    @Override
    public String GetDOBValue()
    {
        // Returns the displayed text, so the controller reads back whatever SetValue last wrote,
        // or the layout's initial text.
        return dobTextView.getText().toString();
    }

    @Override
    public void SetValue(String date)
    {
        dobTextView.setText(date);
    }

    @Override
    public void ShowDOBNotMetDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent;

        intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        // The attributes must implement Parcelable, or this cast throws ClassCastException.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);

        startActivity(intent);
    }

    @Override
    public void ShowDateTimePicker(int aDateOrTimeSelectorMode, IDateTime viewDateTime, String timeZone, int timeZoneOffsetInMinutes, long aLowerLimitInMilliseconds, long aUpperLimitInMilliseconds)
    {
        Intent intent = new Intent(application.getApplicationContext(), DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", aDateOrTimeSelectorMode);
        // viewDateTime must also be Parcelable to go into the extra.
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) viewDateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZone);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMinutes);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", aLowerLimitInMilliseconds);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", aUpperLimitInMilliseconds);

        // onActivityResult checks request code 1 to route the picker's answer to the controller.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Marks this screen as the application's current activity again before the controller acts
        // on the result.
        application.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                // On RESULT_OK the returned intent must carry this extra as a DateTimeAdapter.
                DateTimeAdapter result = data.getParcelableExtra("SelectedDateTimeInPicker");
                controller.OnDateTimePickerDoneButtonClick(result);
            } else if (resultCode == RESULT_CANCELED)
            {
                // Result codes other than OK and canceled are ignored.
                controller.OnDateTimePickerCancelButtonClick();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // System back acts like the cancel button.
        controller.onCancelButtonClick();
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    protected void onDestroy()
    {
        // Resets the field only if it still holds this instance's handler. For example, when
        // instance A is followed by a newer B before A is destroyed, A's onDestroy leaves B's
        // handler in place. The replacement has no callback, so messages posted to it do nothing.
        if (messageHandler == ownMessageHandler)
        {
            messageHandler = new Handler();
        }
        super.onDestroy();
    }

    @Override
    public void OnDestroy()
    {
        super.onDestroy();
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }
}
