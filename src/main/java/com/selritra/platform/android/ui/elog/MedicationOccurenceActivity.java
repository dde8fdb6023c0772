/*
 * Serves as the passive view for a MedOccurenceController, which picks the time-of-day slot for a
 * medication. onCreate builds that controller around the MedScheduleController already in the
 * application registry and registers it there. It then inflates the layout and calls OnViewLoaded,
 * and the controller fills labels, the slot list and the Save state back through the
 * IMedOccurenceView setters. List taps and Save are handed to the controller. Cancel, back and the
 * controller's own ShowMedScheduleView all leave through one path, which logs analytics if Save
 * was pressed, unregisters the controller and finishes. Error pop-ups run as PopUpDialog
 * activities, and returning from either one calls the controller's OnBackButtonClick.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedOccurenceController;
import com.selritra.mobile.diabetes.controllers.MedScheduleController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMedOccurenceView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class MedicationOccurenceActivity extends DsmActivity implements AdapterView.OnItemClickListener, IMedOccurenceView {

    private NavigationBar navigationBar;

    private TextView medNameView;
    private TextView doseUnitView;
    private TextView occurenceInfoView;
    private ListView occurenceListView;
    private TextView warningMessageView;
    private MedOccurrenceListAdapter occurenceListAdapter;
    private MedOccurenceController controller;
    /**
     * One-based slot from the last list tap, 0 if none; read only by logAnalyticsEvent.
     */
    private int selectedSlot;
    /**
     * Set once Save is pressed; it decides whether leaving the screen logs an analytics event.
     */
    private boolean saveRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host reports a lost SQL environment, the activity finishes before any
        // controller is created or registered, so nothing later needs undoing.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // The controller must exist before setupViews, because setupViews ends by calling
        // controller.OnViewLoaded, which calls straight back into the view setters.
        loadController();
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        DsmApplication application = (DsmApplication) getApplication();
        // Registers this screen as the application's current activity on every resume, including a
        // return from a pop-up dialog.
        application.setCurrentActivity(this);
    }

    public void loadController() {
        MedScheduleController medScheduleController = (MedScheduleController) mDsmApplication.getController("MedScheduleController");
        this.controller = new MedOccurenceController(this, medScheduleController);
        // Registered under this key so other code can look it up; ShowMedScheduleView removes the
        // same key before finishing.
        mDsmApplication.registerController("MedOccurenceController", controller);
    }

    private void setupViews() {
        setContentView(R.layout.activity_medication_occurrences);

        this.navigationBar = findViewById(R.id.global_app_header);
        this.navigationBar.setTitle(getString(R.string.MedOccurenceView_LBL_TITLE));
        this.navigationBar.mRightButton.setText(getString(R.string.LBL_SAVE));
        this.navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        this.navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowMedScheduleView();
            }
        });
        this.navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before OnSaveButtonClick so that, if the controller answers with
                // ShowMedScheduleView, the save is already recorded and gets logged.
                saveRequested = true;
                controller.OnSaveButtonClick();

            }
        });

        this.medNameView = findViewById(R.id.tv_med_name);
        this.doseUnitView = findViewById(R.id.tv_med_dose_unit);
        this.occurenceInfoView = findViewById(R.id.tv_med_occurence_info);
        this.occurenceListView = findViewById(R.id.lv_med_occurence);
        this.warningMessageView = findViewById(R.id.tv_med_info);


        // Single choice mode keeps exactly one slot row checked in the list.
        this.occurenceListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        this.occurenceListView.setOnItemClickListener(this);

        // Runs last, once every view field is assigned, because the controller pushes text and
        // list data into them straight away.
        this.controller.OnViewLoaded();
    }

    private void logAnalyticsEvent() {
        String analyticsLabel = "Medications" + "_" + "Schedule";
        // Example: tapping the third row gives selectedSlot 3, so the label becomes
        // "Medications_Schedule_Dinner_Meds"; with no tap (0) or a slot above 4, it stays
        // "Medications_Schedule".
        switch (selectedSlot) {
            case 1:
                analyticsLabel += "_Breakfast_Meds";
                break;
            case 2:
                analyticsLabel += "_Lunch_Meds";
                break;
            case 3:
                analyticsLabel += "_Dinner_Meds";
                break;
            case 4:
                analyticsLabel += "_Bedtime_Meds";
                break;
            default:
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", analyticsLabel);

        // The same string is used as the event name and as the bundle's "label" value.
        this.getAnalyticsInstance().logEvent(analyticsLabel, bundle);
    }

    @Override
    public void SetMedName(String aMedNameLabel) {

        this.medNameView.setText(aMedNameLabel);
    }

    @Override
    public void SetMedDoseUnitLabel(String aMedDoseUnitLabel) {

        this.doseUnitView.setText(aMedDoseUnitLabel);
    }

    @Override
    public void HideMedDoseUnitLabel() {
        this.doseUnitView.setVisibility(View.GONE);
    }

    @Override
    public void SetMedOccurenceLabel(String aMedOccurenceLabel) {

        this.occurenceInfoView.setText(aMedOccurenceLabel);
    }

    @Override
    public void SetChangeScheduleDialogList(IStringList aList) {

        // The first call creates the adapter on the application context; later calls reuse it,
        // swapping its list and notifying it. Both paths then set it on the list view.
        if (null == this.occurenceListAdapter) {
            this.occurenceListAdapter = new MedOccurrenceListAdapter(mDsmApplication, aList);
        } else {
            this.occurenceListAdapter.UpdateList(aList);
            this.occurenceListAdapter.notifyDataSetChanged();
        }

        this.occurenceListView.setAdapter(occurenceListAdapter);
    }

    @Override
    public void DisableSaveButton() {

        this.navigationBar.mRightButton.setEnabled(false);
        // The text colour changes with the enabled state so the button looks inactive;
        // EnableSaveButton restores the active colour.
        this.navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_inactive_color));
    }

    @Override
    public void EnableSaveButton() {

        this.navigationBar.mRightButton.setEnabled(true);
        this.navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_color));
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back always goes through ShowMedScheduleView and the controller
        // is unregistered.
        ShowMedScheduleView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hands the framework teardown to the view interface's OnDestroy, which releases the view
        // references.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        if (null == mDsmApplication) {
            return;
        }

        if (null != navigationBar) {
            navigationBar.OnDestroy();
        }

        medNameView = null;
        doseUnitView = null;
        occurenceInfoView = null;
        occurenceListView = null;
        occurenceListAdapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The controller gets the zero-based row index, while selectedSlot stores it plus one to
        // match the analytics switch. The adapter is refreshed so the rows redraw the new choice.
        this.selectedSlot = i + 1;
        this.controller.OnSlotItemClick(i);
        this.occurenceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void SetWarrningMessageLabel(String aWarrningMessageLabel) {
        this.warningMessageView.setText(aWarrningMessageLabel);
    }

    @Override
    public void ShowWarrningMessage() {
        warningMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideWarrningMessage() {
        warningMessageView.setVisibility(View.GONE);
    }

    @Override
    public void ShowMedScheduleView() {

        if(saveRequested) {
            logAnalyticsEvent();
        }

        // The controller reference is dropped and its registry entry removed before finish, so the
        // registry keeps no controller for a closed screen.
        this.controller = null;
        mDsmApplication.removeController("MedOccurenceController");
        this.finish();
    }


    @Override
    public void ShowLoadingView(String aMessage) {
        // Any progress dialog already showing is dismissed first, so a new message replaces it.
        dismissProgressDialog();
        createProgressDialog(aMessage);
    }

    @Override
    public void DismissLoadingView() {

         dismissProgressDialog();
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes aDialogAttributes) {


        // The cast expects the controller to supply the platform DialogAttributes type. Request
        // code 1 marks the no-network dialog for onActivityResult.
        DialogAttributes dialogAttributes = (DialogAttributes) aDialogAttributes;

        // Show the pop-up dialog.
        Intent i = new Intent(this, PopUpDialog.class);
        i.putExtra("DialogAttributes", dialogAttributes);
        i.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivityForResult(i, 1);
    }

    @Override
    public void ShowServerErrorDialog(IDialogAttributes aDialogAttributes) {


        DialogAttributes dialogAttributes = (DialogAttributes) aDialogAttributes;

        // Show the pop-up dialog.
        Intent i = new Intent(this, PopUpDialog.class);
        i.putExtra("DialogAttributes", dialogAttributes);
        i.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        // Request code 2 marks the server-error dialog.
        startActivityForResult(i, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both dialog codes lead to OnBackButtonClick whatever the result code, so closing either
        // error pop-up sends the user back.
        switch (requestCode) {

            case 1:
                controller.OnBackButtonClick();
                break;
            case 2:
                controller.OnBackButtonClick();
                break;
            default:
                break;
        }
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }

    @Override
    public String GetClassName() {
        return null;
    }
}
