/*
 * Shows one day's scheduled medication entries as a scrolling list and passes user actions to a
 * MedAdministrationEntryController, which in turn drives this view through the
 * IMedAdministrationEntryView callbacks. The fragment builds the entry controller around the day
 * controller that is already registered in the application, and registers the entry controller
 * there too. The controller hands back prepared group and item views, and the fragment lays them
 * out in one flat LinearLayout. Soft-keyboard Done/Next moves the user from one editable item to
 * the next within a group. Dialogs run as PopUpDialog activities, and their request codes are
 * routed back to controller callbacks in onActivityResult.
 */
package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedAdministrationDayController;
import com.selritra.mobile.diabetes.controllers.MedAdministrationEntryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMedAdministrationEntryView;
import com.selritra.mobile.diabetes.views.IMedAdministrationGroupView;
import com.selritra.mobile.diabetes.views.IMedAdministrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.medprescription.MedPrescriptionEntryActivity;
import com.selritra.platform.android.ui.otctorx.OTCToRxPrescriptionRequestActivity;
import com.selritra.platform.android.util.PreferenceUtils;

//New ELOG - Medication entry view

public class MedAdministrationFragment extends Fragment implements TextView.OnEditorActionListener,
        IMedAdministrationEntryView {

    /**
     * Flat container for group headers, item rows and spacers, in that order for each group;
     * onEditorAction walks its children by index.
     */
    private LinearLayout medicationListLayout;
    /**
     * Set together with currentMedicationEditText by SetCurrentMedAdministrationItemView, so the
     * two stay in step (both null or both set).
     */
    private IMedAdministrationItemView currentItemView;
    private ImeBackInterceptedEditText currentMedicationEditText;
    private MedAdministrationEntryController entryController;
    private MedAdministrationDayController dayController;
    /**
     * Hidden-input fallback: HideVirturalKeyboard uses it when no medication edit text is current.
     */
    private EditText elogDummyEditText;
    private RelativeLayout tookAllView;
    private CheckBox tookAllCheckBox;
    private ScrollView scrollView;
    private TextView tookAllLabel;
    /**
     * Assigned in onCreate; OnDestroy treats null here as "never created" and returns early.
     */
    private DsmApplication dsmApplication;
    private View tookAllSeparatorView;

    /**
     * Builds the fragment without an arguments bundle; all state comes from the controllers
     * registered in the application.
     */
    public static MedAdministrationFragment newInstance()
    {
        return new MedAdministrationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cached so later callbacks can reach controllers, the current activity and the
        // application context without a live activity reference.
        dsmApplication = (DsmApplication)this.getActivity().getApplication();
    }

    /**
     * Requires a MedAdministrationDayController to be registered under that name first; if none
     * is, dayController is null and the next line throws a NullPointerException.
     */
    private void initEntryController()
    {
        //Get a reference to the registered Day Controller
        dayController = (MedAdministrationDayController)dsmApplication.getController("MedAdministrationDayController");
        entryController = new MedAdministrationEntryController(this, dayController, dayController.GetMedicationSlotId());
        // Registers the entry controller under a fixed name so other code can look it up from the
        // application.
        dsmApplication.registerController("MedAdministrationEntryController", entryController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.med_administration_entry_view_v221, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, until an entry is edited.
        dsmApplication.getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The controller must exist before initViews, because initViews installs a click listener
        // that uses it and then calls OnViewLoaded.
        initEntryController();
        initViews(view);
    }

    private void initViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.sv_medlist);
        medicationListLayout = (LinearLayout)view.findViewById(R.id.ll_schedule_med_list);
        elogDummyEditText = (EditText)view.findViewById(R.id.et_elog_dummy);
        tookAllView = (RelativeLayout)view.findViewById(R.id.rl_took_all_view);
        tookAllSeparatorView = view.findViewById(R.id.v_horizontal_line_2);
        tookAllCheckBox = (CheckBox)view.findViewById(R.id.cv_took_all);
        tookAllLabel = (TextView)view.findViewById(R.id.tv_took_all_label);
        tookAllCheckBox.setOnClickListener(new View.OnClickListener() {//onclick listener for took all check box
            @Override
            public void onClick(View view) {
                entryController.OnTookAllCheckBoxClick();
            }
        });
        // Called last, once every view field is bound, since the controller calls back into this
        // view straight away through its interface methods.
        entryController.OnViewLoaded();
    }

    @Override
    public void ShowMedAdministrationEntriesForTheDay(IDateTime selectedDate, MedAdministrationDayController sender)
    {
        // Ignored before onViewCreated and after OnDestroy, when no entry controller exists.
        if(entryController != null)
        {
            entryController.OnUpdate(selectedDate);
        }
    }

    @Override
    public IMedAdministrationGroupView CreateMedAdministrationGroupView(String slotName, boolean hasSubGroup, String subGroupName)
    {
        return new MedAdministrationGroupView(dsmApplication.getApplicationContext(), slotName, hasSubGroup, subGroupName, 1);
    }

    @Override
    public IMedAdministrationItemView CreateMedAdministrationItemView(boolean isLastEntry)
    {
        MedAdministrationItemView medAdministrationItemView = new MedAdministrationItemView(dsmApplication.getCurrentActivity(), isLastEntry, 1);
        // Only non-last entries get the Done/Next listener, so keyboard navigation through
        // onEditorAction never starts from the last entry.
        if(!isLastEntry)
        {
            medAdministrationItemView.getMedicationEditText().setOnEditorActionListener(this);
        }
        return medAdministrationItemView;
    }

    @Override
    public void LoadPreparedScheduledGroupList(IWDObjectList groupList)
    {
        //Clear the current medication list layout and add the new group views
        addScheduledGroupViews(groupList);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        OnDestroy();
    }

    private void addScheduledGroupViews(IWDObjectList groupList)
    {
        // Rebuilds the list from scratch each time. For example, groups of 3 and 1 items give 2
        // headers + 4 items + 2 spacers = 8 children.
        medicationListLayout.removeAllViews();
        for (int i = 0; i < groupList.Count(); i++) {
            IMedAdministrationGroupView medGroupItem = (IMedAdministrationGroupView) groupList.GetItem(i);
            // The casts require the controller's group and item views to be the concrete
            // MedAdministrationGroupView and MedAdministrationItemView classes; anything else
            // throws a ClassCastException.
            medicationListLayout.addView((MedAdministrationGroupView)medGroupItem);
            for(int j=0; j<medGroupItem.GetMedAdministrationItemViewCount(); j++)
            {
                IMedAdministrationItemView medAdmnItemViewItem = medGroupItem.GetMedAdministrationItemViewAt(j);
                // Only the last item in a group hides its separator, so the spacer below it
                // divides the groups instead.
                if(j == medGroupItem.GetMedAdministrationItemViewCount() - 1)
                {
                    medAdmnItemViewItem.HideSeparator();
                }
                else
                {
                    medAdmnItemViewItem.ShowSeparator();
                }
                this.medicationListLayout.addView((MedAdministrationItemView)medAdmnItemViewItem);
            }

            // Spacer after each group. Because it is a plain LinearLayout, onEditorAction treats
            // it as the end of the group when looking for the next item.
            LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
            linearLayout.setBackgroundColor(getResources().getColor(R.color.global_screen_background_color));
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.global_default_margin_28px)));
            medicationListLayout.addView(linearLayout);
        }
    }

    //Keeps the current item view and its medication edit text
    @Override
    public void SetCurrentMedAdministrationItemView(IMedAdministrationItemView medAdministrationItemView)
    {
        this.currentItemView = medAdministrationItemView;
        if(currentItemView != null) {
            currentMedicationEditText = ((MedAdministrationItemView)currentItemView).getMedicationEditText();
        } else {
            currentMedicationEditText = null;
        }

    }

    //Shows the VKB
    @Override
    public void ShowVirtualKeyBoard()
    {
        // Uses the application context, so no specific edit text is targeted; focus decides which
        // field gets input.
        ViewUtils.showVirturalKeyboard(getActivity().getApplicationContext());
    }

    //Hides the VKB, using the dummy edit text when no medication edit text is current
    @Override
    public void HideVirturalKeyboard()
    {
        if(currentMedicationEditText != null)
        {
            ViewUtils.hideVirturalKeyboard(currentMedicationEditText);
        } else {
            ViewUtils.hideVirturalKeyboard(elogDummyEditText);
        }
    }

    @Override
    public void ShowProceedWarningForLongActingInsulin(IDialogAttributes dialogAttr, int reqCode)
    {
        Intent startAlertIntent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
        // The cast requires the dialog attributes to be Parcelable, or it throws a
        // ClassCastException.
        startAlertIntent.putExtra("DialogAttributes", (Parcelable) dialogAttr);
        // Started from the host activity with the caller's request code, so the result reaches the
        // activity's onActivityResult rather than this fragment's directly.
        getActivity().startActivityForResult(startAlertIntent, reqCode);
    }

    @Override
    public void DispatchSaveButtonClickEvent()
    {
        // The analytics event is logged only when Took All is checked, and before the controller
        // handles the save.
        if(tookAllCheckBox.isChecked()) {
            logTookAllAnalyticsEvent();
        }
        entryController.OnSaveButtonClick();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // Action 0 is EditorInfo.IME_ACTION_UNSPECIFIED, which some keyboards send on Enter. It
        // runs the same navigation, but the return below is false, so the event is not consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == 0) {
            dayController.EnableSaveButton();
            int groupviewTopFromMedicationListLayout = 0;
            MedAdministrationItemView nextItemView = null;
            // The edit text's tag holds its owning item view, which lets the loop find that row
            // among the list's children.
            IMedAdministrationItemView itemView = (IMedAdministrationItemView) view.getTag();
            // As-needed items never get a successor, so for them the keyboard is simply hidden.
            if (!itemView.IsAsNeededType()) {
                groupviewTopFromMedicationListLayout = medicationListLayout.getTop();
                for (int i = 0; i < medicationListLayout.getChildCount(); i++) {
                    if (medicationListLayout.getChildAt(i).equals(itemView)) {
                        if (i + 1 < medicationListLayout.getChildCount()) {
                            // The search stops at the next group header or spacer, so navigation
                            // never crosses into another group.
                            if (!(medicationListLayout.getChildAt(i + 1) instanceof IMedAdministrationGroupView) && !(medicationListLayout.getChildAt(i + 1) instanceof LinearLayout)) {
                                nextItemView = (MedAdministrationItemView) medicationListLayout.getChildAt(i + 1);
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
            // A next item that exists but is not editable is treated like having none: the
            // keyboard closes.
            if (nextItemView != null && nextItemView.IsEditable()) {
                // Focus moves only on Next. For Done or 0 the keyboard stays open and the list
                // scrolls, but focus stays where it is.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nextItemView.getMedicationEditText().requestFocus();
                }
                dayController.DisableSaveButton();
                ViewUtils.showVirturalKeyboard(getActivity().getApplicationContext());
                // Item tops are relative to the list layout, so the list's own offset is added.
                // For example, a list top of 40 and an item top of 600 scroll to 640.
                scrollView.scrollTo(0, groupviewTopFromMedicationListLayout + nextItemView.getTop());
            } else {
                ViewUtils.hideVirturalKeyboard((EditText) view);
            }
            // The controller is told in every handled case, after the view has updated focus and
            // the keyboard.
            entryController.OnVKBDoneAndNextAndCloseVKBButtonClick(itemView);
        }

        return actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT;
    }

    /**
     * Shows the no meds entered dialog
     * @param dialogAttr IDialogAttributes
     */
    @Override
    public void ShowNoMedicationEnteredDialog(IDialogAttributes dialogAttr)
    {
        Intent startAlertIntent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
        startAlertIntent.putExtra("DialogAttributes", (Parcelable) dialogAttr);
        // Request code 3 matches the no-input branch of onActivityResult. It is started from the
        // activity, so the result goes to the activity first.
        this.getActivity().startActivityForResult(startAlertIntent, 3);
    }

    //handle activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Non-positive request codes are dropped. Codes without a case below, such as 12 from
        // ShowMedPrescriptionView, fall through with no action.
        if(requestCode < 1) {
            return;
        }
        switch (requestCode)
        {
            case 7:
                entryController.OnForcedMedsValidationDialogOkButtonClick();
                break;
            case 9:
                entryController.OnNonForcedMedsValidationDialogYesButtonClick();
                break;
            case 3 :
                entryController.OnNoInputDialogOkButtonClick();
                break;
            case 13 :
                // CalculatorActivity.RESULT_OK is the inherited Activity constant. Any other
                // result, such as a cancel, is handled like the no-input dialog's OK.
                if (resultCode != CalculatorActivity.RESULT_OK) {
                    entryController.OnNoInputDialogOkButtonClick();
                }
                break;
            case 5 :
                // Only a positive result confirms the delete; dismissing the dialog leaves the
                // item.
                if(resultCode == Activity.RESULT_OK)
                {
                    entryController.OnInsulinMedItemDeleteConformationDialogYesClick();
                }
                break;
        }
    }

    //method to detect the tablet attached to the keyboard
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In both the attached and detached keyboard states the soft keyboard is hidden for the
        // current field; an undefined state does nothing.
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
        {
            if(currentMedicationEditText != null){
                ViewUtils.hideVirturalKeyboard(currentMedicationEditText);
            }
        }
        else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
            if(currentMedicationEditText != null){
                ViewUtils.hideVirturalKeyboard(currentMedicationEditText);
            }
        }
    }

    @Override
    public Presenter GetPresenter()
    {
        // Null after OnDestroy.
        return this.entryController;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void ShowUnScheduledMedView()
    {
        Intent intent = new Intent(dsmApplication.getApplicationContext(), UnScheduleMedAdministrationActivity.class);
        // Plain start with no result, so nothing returns to onActivityResult.
        this.startActivity(intent);
    }

    @Override
    public void ShowDeleteConformationDialog(IDialogAttributes dialogAttr)
    {
        Intent startAlertIntent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
        startAlertIntent.putExtra("DialogAttributes", (Parcelable) dialogAttr);
        // Unlike the insulin warning, this starts from the fragment, so code 5 reaches this
        // fragment's onActivityResult.
        this.startActivityForResult(startAlertIntent, 5);
    }

    @Override
    public void NavigateToCalculatorView() {
        Intent intent = new Intent(dsmApplication, CalculatorActivity.class);
        intent.putExtra("IsFromScheduleView",true);
        intent.putExtra("IsFromAddOther",false);
        this.startActivity(intent);
    }

    @Override
    public void NavigateToOTCToRxPrescriptionRequestView() {
        Intent intent = new Intent(dsmApplication, OTCToRxPrescriptionRequestActivity.class);
        // Started from the application's current activity rather than from this fragment.
        dsmApplication.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void RefreshView()
    {
        entryController.OnViewLoaded();
    }

    @Override
    public void OnDestroy()
    {
        // onDetach can call this without onCreate ever having run; nothing was set up then, so
        // there is nothing to release.
        if(dsmApplication == null) {
            return;
        }
        // The screen may have let go of it already (MedicationDayActivity.ShowPreViousView), which ended it.
        if (entryController != null && !entryController.IsDestroying()) {
            entryController.OnDestroy();
        }
        // Views and the controller are dropped so callbacks that run later, such as the delayed
        // scroll, can tell the fragment has been torn down.
        entryController = null;
        currentItemView = null;
        currentMedicationEditText = null;
        scrollView = null;
        medicationListLayout = null;
        elogDummyEditText = null;
        tookAllView = null;
        tookAllSeparatorView = null;
        tookAllLabel = null;
        tookAllCheckBox = null;
    }

    @Override
    public void ShowForcedMedsValidationDialog(IDialogAttributes dialogAttr)
    {
        Intent startAlertIntent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
        startAlertIntent.putExtra("DialogAttributes", (Parcelable) dialogAttr);
        // Code 7 routes to the forced-validation OK handler.
        this.startActivityForResult(startAlertIntent, 7);
    }

    @Override
    public void ShowNonForcedMedsValidationDialog(IDialogAttributes dialogAttr)
    {
        Intent startAlertIntent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
        startAlertIntent.putExtra("DialogAttributes", (Parcelable) dialogAttr);
        // Code 9 routes to the non-forced-validation Yes handler.
        this.startActivityForResult(startAlertIntent, 9);
    }

    @Override
    public void onResume()
    {
        // Focus is requested before super.onResume, so an entry being edited keeps its field when
        // the screen returns.
        if(this.currentMedicationEditText != null){
            this.currentMedicationEditText.requestFocus();  //restores focus to the current medication edit text
        }
        super.onResume();
    }

    @Override
    public void ShowLoadingView(String message) {
        // Kept in DsmActivity's static field so DismissLoadingView, or other code sharing that
        // field, can close it. It cannot be cancelled, so only a dismiss removes it.
        DsmActivity.sLoadingDialog = new ProgressDialog(this.getActivity());
        DsmActivity.sLoadingDialog.setMessage(message);
        DsmActivity.sLoadingDialog.setCancelable(false);
        DsmActivity.sLoadingDialog.setIndeterminate(true);
        DsmActivity.sLoadingDialog.show();
    }

    @Override
    public void DismissLoadingView() {
        // Safe to call when no dialog was shown, or when it was already dismissed.
        if(DsmActivity.sLoadingDialog != null && DsmActivity.sLoadingDialog.isShowing()){
            DsmActivity.sLoadingDialog.dismiss();
        }
    }

    @Override
    public void SetTookAllCheckBoxStatus(boolean status) {
        // setChecked does not fire the click listener, so setting the status here never calls
        // OnTookAllCheckBoxClick.
        tookAllCheckBox.setChecked(status);
    }

    /**
     * Refreshes the elog cache
     */
    @Override
    public void DispatchRefreshElogCacheEvent()
    {
        ElogCacheLoader elogCL = ElogCacheLoader.CreateElogCacheLoader(this.getClass().getSimpleName());
        // The cast makes the null the varargs array itself, not a one-element array holding null.
        elogCL.execute((IStringDictionary[]) null);
    }

    /**
     * Needs the entry controller, so it is only valid between onViewCreated and OnDestroy.
     */
    @Override
    public boolean IsAnyMedObjectIsUpdated()
    {
        return this.entryController.IsAnyMedObjectIsUpdated();
    }

    @Override
    public void ShowMedPrescriptionView() {
        Intent intent = new Intent();
        // The request code is 12.
        intent.putExtra("intent.launch_mode", 1);
        intent.setClass(dsmApplication.getApplicationContext(), MedPrescriptionEntryActivity.class);
        this.startActivityForResult(intent, 12);
    }

@Override
    public void ShowTookAllView(boolean isTookAllStatusForTodayView) {
        tookAllSeparatorView.setVisibility(View.VISIBLE);
        tookAllView.setVisibility(View.VISIBLE);
        // The row is always shown; the flag only decides whether the check box reacts to taps.
        tookAllCheckBox.setClickable(isTookAllStatusForTodayView);
    }

    @Override
    public void HideTookAllView() {
        tookAllSeparatorView.setVisibility(View.GONE);
        // GONE rather than INVISIBLE, so the row takes no space in the layout.
        tookAllView.setVisibility(View.GONE);
    }

    /**
     * Does nothing in this view.
     */
    @Override
    public void RefreshTheMedEntryViewForCalculatedInsulinValue() {
    }

    @Override
    public void ScrollToParticularGroupView(final IMedAdministrationGroupView medAdministrationGroupView) {
        final MedAdministrationGroupView medAdministrationGroupViewObj = (MedAdministrationGroupView)medAdministrationGroupView;
        // The 300 ms delay lets the newly added views be laid out, so getTop returns real
        // positions.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been torn down during the delay, since OnDestroy nulls
                // scrollView.
                if (scrollView == null) {
                    return;
                }
                scrollView.scrollTo(0,medAdministrationGroupViewObj.getTop());
                // A group without items gives null here, so focus is then left unchanged.
                MedAdministrationItemView firstItemView = (MedAdministrationItemView) medAdministrationGroupViewObj.GetMedAdministrationItemViewAt(0);
                if(firstItemView != null) {
                    ImeBackInterceptedEditText itemEditText = firstItemView.getMedicationEditText();
                    if (itemEditText != null) {
                        itemEditText.requestFocus();
                    }
                }
            }
        }, 300);
    }

    /**
     * These keyboard-navigation callbacks do nothing here; onEditorAction handles moving between
     * items.
     */
    @Override
    public void SetFocusToVirtualKeyBoard(IMedAdministrationItemView prevItem) {

    }

    @Override
    public void SetKBResponder(IMedAdministrationItemView nextBtnPrevBtnItem) {

    }

    @Override
    public void SetNextButtonEnabled() {

    }

    @Override
    public void SetPrevButtonEnabled() {

    }

    @Override
    public void SetNextButtonDisabled() {

    }

    @Override
    public void SetPrevButtonDisabled() {

    }

    private void logTookAllAnalyticsEvent() {
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", "Record_Medications");
        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        // The user property is set only when both external IDs are present; the event is logged
        // either way.
        if(null != PreferenceUtils.getExternalAccountid() && null != PreferenceUtils.getExternalUserid()) {
            analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        analyticsUtils.logEvent("RecordMedications_TookAll_MealTypeMeds", params);
    }
}
