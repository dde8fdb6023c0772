/*
 * Drives a schedule form with a start date, a frequency spinner, recipient checkboxes, and delete
 * and save buttons, acting as a passive view for SmartVisitScheduleController. Each click,
 * selection or check is forwarded to the controller, which fills labels, lists and button states
 * back through the ISmartVisitScheduleView setters. The controller is built in onCreate from a
 * lookup DTO carried in the launching intent and from the recipient list of a
 * SmartVisitReportController that must already be registered in the application. The controller is
 * registered by name for the screen's lifetime and removed in NavigateToPreviousView. The date
 * picker and pop-up dialogs run as separate activities, and their results come back by request
 * code through onActivityResult to the matching controller handler.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.SmartVisitReportController;
import com.selritra.mobile.diabetes.controllers.SmartVisitScheduleController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;
import com.selritra.mobile.diabetes.views.ISmartVisitScheduleView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * Keeps no schedule state of its own; values shown here are whatever the controller last pushed
 * through the view interface.
 */
public class SmartVisitScheduleActivity extends DsmActivity implements ISmartVisitScheduleView
{
    private NavigationBar headerBar;
    private TextView startDateLabel;
    private TextView howOftenLabel;
    private Spinner frequencySpinner;
    private TextView startDateValue;
    private LinearLayout recipientList;
    private TextView scheduledInformationLabel;
    private Button deleteButton;
    private LayoutInflater layoutInflater;
    /**
     * Scratch reference reused for each inflated row and again in SelectRecipient; it only points
     * at the row handled most recently.
     */
    private View recipientItemView;
    private RelativeLayout mainLayout;

    /**
     * Created in initController and registered with the application under
     * "SmartVisitScheduleController", so other code can look it up by that name until
     * NavigateToPreviousView removes it.
     */
    private SmartVisitScheduleController controller;
    private SmartVisitReportController reportController;
    /**
     * One listener instance shared by every recipient checkbox; SelectRecipient reattaches this
     * same instance after a programmatic check.
     */
    private CompoundButton.OnCheckedChangeListener recipientCheckedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the inherited flag is set, the activity closes before any controller or view is
        // created, so none of the fields below are assigned.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        // The controller must exist before initViews, because the listeners set there call it and
        // initViews ends by calling OnViewLoaded.
        initController();
        initViews();
    }


    private void initViews()
    {
        setContentView(R.layout.activity_smart_visit_schedule);

        headerBar = (NavigationBar) findViewById(R.id.global_app_header);
        getResources().getColor(R.color.transparent);
        getResources().getColor(R.color.white);

        // The header back button goes through the controller, like the hardware back key in
        // onBackPressed, so both paths are handled the same way.
        headerBar.mBackButton.setVisibility(View.VISIBLE);
        headerBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnBackButtonPressed();
            }
        });

        layoutInflater = LayoutInflater.from(getApplicationContext());
        scheduledInformationLabel = (TextView) findViewById(R.id.smartvisit_schedule_view_textview_for_InformationText);
        startDateLabel = (TextView) findViewById(R.id.smart_visittextview_for_selectionlabel);
        howOftenLabel = (TextView) findViewById(R.id.smartvisitschedule_transmission_textview_for_label);
        startDateValue = (TextView) findViewById(R.id.smart_visit_textview_for_selectionvalue);
        startDateValue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnCalendarDateTimeIconClicked();
            }
        });

        frequencySpinner = (Spinner) findViewById(R.id.smartvisitschedule_transmission_spinner_for_frequencytype);
        // A spinner can also report a selection when its adapter is set or setSelection is called,
        // so the controller and the analytics event may see selections the user did not make.
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Firebase Analytics logging

                logFrequencySelection();

                // The position is an index into the list passed to SetFrequencyItemList, because
                // the adapter keeps that list's order.
                controller.OnFrequencyItemSelected(position);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        deleteButton = (Button) findViewById(R.id.smartvisitschedule_transmission_button_for_discontinue);
        mainLayout = (RelativeLayout) findViewById(R.id.smart_visit_schedule_relativelayout_for_mainlayout);

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.onDeleteButtonClicked();
            }
        });

        recipientList = (LinearLayout) findViewById(R.id.smartvisitschedule_transmission_listview_for_recipientlist);

        // The header's right button acts as the save button; its label and enabled state come from
        // SetSaveButtonLabel and Enable/DisableSaveButton.
        headerBar.mRightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnSaveButtonClicked();
            }
        });

        // Called last, once every view field is found, because the controller responds by calling
        // the setters that write to those views.
        controller.OnViewLoaded();
    }


    private void initController()
    {
        Intent intent = getIntent();

        // The DTO comes from the intent under this key; if the extra is absent,
        // getSerializableExtra returns null and that null is what the controller receives.
        SmartVisitScheduleLookUpDTO smartVisitScheduleLookUpDto = (SmartVisitScheduleLookUpDTO) intent.getSerializableExtra("SMARTVISITSCHEDULELOOKUPDTO_KEY");

        // Relies on a SmartVisitReportController already registered under this name; its recipient
        // list seeds the new controller.
        reportController = (SmartVisitReportController) mDsmApplication.getController("SmartVisitReportController");

        controller = new SmartVisitScheduleController(this, smartVisitScheduleLookUpDto, reportController.GetRecipientList());
        mDsmApplication.registerController("SmartVisitScheduleController", controller);
    }


    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }


    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }


    // region Methods of ISmartVisitScheduleView

    @Override
    public void SetTitle(String title)
    {
        headerBar.setTitle(title);
    }


    @Override
    public void SetHowOftenLabel(final String howOftenLabelText)
    {
        howOftenLabel.setText(howOftenLabelText);
    }


    @Override
    public void SetFrequencyItemList(IStringList frequencyItemList)
    {
        // Each item is turned into a String with toString, in index order, so spinner position i
        // shows item i.
        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < frequencyItemList.Count(); i++)
        {
            list.add(frequencyItemList.GetItem(i).toString());
        }

        // The closed spinner uses the app's own label layout, while the open list uses the
        // platform dropdown layout set on the next line.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.smart_visit_schedule_frequency_spinner_label_item_v25, list.toArray(new String[list.size()]));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(adapter);
    }


    @Override
    public void ShowFrequencyPicker(int selectedItemIndex)
    {
    }


    @Override
    public void SetFrequencyValue(int selection)
    {
        frequencySpinner.setSelection(selection);
    }


    @Override
    public void SetRecipientList(IWDObjectList recipientList)
    {
        // The parameter shadows the field of the same name, so the LinearLayout is reached below
        // as this.recipientList.
        recipientCheckedListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The tag holds the row index set in the loop below, so the controller is told
                // which recipient changed, not which view.
                int listIndex = (Integer) buttonView.getTag();

                if (isChecked)
                {
                    controller.OnRecipientListItemChecked(listIndex);
                }
                else
                {
                    controller.OnRecipientListItemUnChecked(listIndex);
                }
            }
        };

        // With three recipients the rows get indexes 0, 1 and 2, and only row 2 hides its
        // separator.
        for (int index = 0; index < recipientList.Count(); index++)
        {
            SmartVisitRecipientDTO smartVisitRecipientDTO = (SmartVisitRecipientDTO) recipientList.GetItem(index);
            // Inflated with no parent, so the row is attached only by the addView call at the end
            // of the loop.
            recipientItemView = layoutInflater.inflate(R.layout.smart_visit_recipient_item_v25, null);
            TextView textView = (TextView) recipientItemView.findViewById(R.id.smart_visit_recipient_item_textview_for_label);
            textView.setText(smartVisitRecipientDTO.DisplayName);

            CheckBox recipientCheckBox = (CheckBox) recipientItemView.findViewById(R.id.smart_visit_recipient_item_checkbox_for_item);
            View seperator = (View) recipientItemView.findViewById(R.id.smart_visit_recipient_item_seperator);

            // The last item has no separator below it
            if(index == recipientList.Count() - 1)
            {
                seperator.setVisibility(View.GONE);
            }
            else
            {
                seperator.setVisibility(View.VISIBLE);
            }

            // SelectRecipient finds a row by child position, so the tag and the position agree as
            // long as the layout held no rows before this loop.
            recipientCheckBox.setTag(index);
            recipientCheckBox.setOnCheckedChangeListener(recipientCheckedListener);
            this.recipientList.addView(recipientItemView);
        }
    }


    @Override
    public void SetDeleteButtonLabel(String deleteLabelText)
    {
        deleteButton.setText(deleteLabelText);
    }


    @Override
    public void SetSaveButtonLabel(String saveButtonLabelText)
    {
        headerBar.mRightButton.setText(saveButtonLabelText);
    }


    @Override
    public void SetScheduledInformationLabel(String scheduledInformationLabelText)
    {
        scheduledInformationLabel.setText(scheduledInformationLabelText);
    }


    @Override
    public void ShowSaveProgressOverLay(String message)
    {
        // The dialog is kept in the inherited sLoadingDialog field so HideSaveProgressOverLay can
        // dismiss it later.
        sLoadingDialog = new ProgressDialog(SmartVisitScheduleActivity.this);

        sLoadingDialog.setMessage(message);
        // It cannot be cancelled, so the user is blocked until the controller calls
        // HideSaveProgressOverLay.
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }


    @Override
    public void HideSaveProgressOverLay()
    {
        // Checked first because hide may be called when no dialog was created or it is already
        // gone.
        if (sLoadingDialog != null && sLoadingDialog.isShowing())
        {
            sLoadingDialog.dismiss();
        }
    }


    @Override
    public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);

        // The attributes object must be Parcelable at runtime, or this cast throws
        // ClassCastException; the same holds for the other dialog methods.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 2 routes the dialog's OK result to OnOkButtonClickedOfServerErrorDialog.
        startActivityForResult(intent, 2);
    }


    @Override
    public void HideDeleteButton()
    {
        deleteButton.setVisibility(View.GONE);
    }


    @Override
    public void ShowDeleteButton()
    {
        deleteButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void SetStartDate(String startDateValueText)
    {
        startDateValue.setText(startDateValueText);
    }


    @Override
    public void SetStartDateLabel(String startDateLabelText)
    {
        startDateLabel.setText(startDateLabelText);
    }


    @Override
    public void ShowDatePicker(final int pickerMode, final IDateTime calendarDateTime, String timezoneId, int timezoneOffsetInMins, long lowerLimit, long upperLimit, boolean noUpperLimit)
    {
        // The picker's result returns with request code 1 and carries the chosen value under
        // "SelectedDateTimeInPicker".
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);

        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        intent.putExtra("INTENT_EXTRA_DATETIME", ((Parcelable) calendarDateTime));
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timezoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timezoneOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
        intent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", noUpperLimit);

        startActivityForResult(intent, 1);
    }


    @Override
    public void NavigateToPreviousView()
    {
        // The registration is removed before finishing, so the name no longer resolves to this
        // screen's controller.
        mDsmApplication.removeController("SmartVisitScheduleController");
        finish();
    }


    @Override
    public void ShowSmartVisitReportSuccessFullyDeletedDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);

        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 4 routes an OK result to OnOkButtonClickOfScheduleDeleteSuccessfulDialog.
        startActivityForResult(intent, 4);
    }

    // endregion


    @Override
    public void onBackPressed()
    {
        // The default behaviour is not called, so pressing back does not close the screen by
        // itself; the controller decides, and ends by calling NavigateToPreviousView.
        controller.OnBackButtonPressed();
    }


    @Override
    public void EnableSaveButton()
    {
        // Application type 3 shows the enabled state through text colour; every other type uses
        // full opacity, paired with 0.5 alpha in DisableSaveButton.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            headerBar.mRightButton.setTextColor(getResources().getColor(R.color.global_completion_view_background_color));
            headerBar.mRightButton.setEnabled(true);
        }
        else
        {
            headerBar.mRightButton.setAlpha(1.0f);
            headerBar.mRightButton.setEnabled(true);
        }

    }


    @Override
    public void DisableSaveButton()
    {
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            headerBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
            headerBar.mRightButton.setEnabled(false);
        }
        else
        {
            headerBar.mRightButton.setAlpha(0.5f);
            headerBar.mRightButton.setEnabled(false);
        }
    }


    @Override
    public void SelectRecipient(int itemListIndex)
    {
        // Rows are found by their child position in the layout, which matches the index given in
        // SetRecipientList.
        recipientItemView = this.recipientList.getChildAt(itemListIndex);
        CheckBox recipientCheckBox = (CheckBox) recipientItemView.findViewById(R.id.smart_visit_recipient_item_checkbox_for_item);

        // Detach the listener so checking the box here does not notify the controller
        recipientCheckBox.setOnCheckedChangeListener(null);
        recipientCheckBox.setChecked(true);
        recipientCheckBox.setOnCheckedChangeListener(recipientCheckedListener);
    }


    @Override
    public void ShowNoRecipientSelectedErrorMessageDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);

        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Started without a request code, so closing this dialog produces no onActivityResult
        // call.
        startActivity(intent);
    }


    @Override
    public void ShowDeleteConfirmationDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);

        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 6 routes an OK result to OnYesButtonClickOfDeleteConfirmationDialog; any
        // other result is ignored.
        startActivityForResult(intent, 6);
    }


    @Override
    public void NavigateToSmartVisitReportOptionsView()
    {
        Intent intent = new Intent(getApplicationContext(), SmartVisitReportOptionsActivity.class);

        intent.putExtra("LaunchMode", 2);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each returned result marks this activity as the application's current activity again
        // before the controller reacts.
        mDsmApplication.setCurrentActivity(this);

        switch (requestCode)
        {
            case 1:
                // Only RESULT_OK is acted on; a cancelled picker leaves the date as it was.
                if (resultCode == RESULT_OK)
                {
                    DateTimeAdapter selectedDateTime = (DateTimeAdapter) intent.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimePickerDoneButtonClicked(selectedDateTime);
                }
                break;

            case 2:
                if (resultCode == RESULT_OK)
                {
                    controller.OnOkButtonClickedOfServerErrorDialog();
                }
                break;

            case 4:
                if (resultCode == RESULT_OK)
                {
                    controller.OnOkButtonClickOfScheduleDeleteSuccessfulDialog();
                }
                break;

            // Unlike the other codes, both outcomes are handled here: OK saves, and any other
            // result goes to the back-confirmation "no" handler.
            case 5:
                if(resultCode == RESULT_OK)
                {
                    controller.OnSaveButtonClicked();
                }
                else
                {
                    controller.OnBackConfirmationDialogNoButtonClick();
                }
                break;

            case 6:
                if(resultCode == RESULT_OK)
                {
                    controller.OnYesButtonClickOfDeleteConfirmationDialog();
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Views are released through OnDestroy before the platform teardown in super.onDestroy.
        OnDestroy();
        super.onDestroy();
    }


    @Override
    public void OnDestroy()
    {
        startDateLabel = null;
        howOftenLabel = null;
        startDateValue = null;
        frequencySpinner = null;
        recipientList = null;
        layoutInflater = null;

        // The layout's references are released before the field is cleared, since clearing it
        // first would leave nothing to pass to UnbindReferences.
        ViewUtils.UnbindReferences(mainLayout);
        mainLayout = null;
    }

    private void logFrequencySelection()
    {
        // Produces the label "Smart_Visit_Report:Select_Frequency", sent with the action "click".
        String label = "Smart_Visit_Report" + ":Select_Frequency";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", label);

        DsmAnalyticsUtils dsmAnalyticsUtilsInstance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        // The user property is set only when both external ids are present; the event below is
        // logged either way.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
        {
            dsmAnalyticsUtilsInstance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent("SVR_SelectedFrequency_WhileSendingReport", bundle);
    }
}
