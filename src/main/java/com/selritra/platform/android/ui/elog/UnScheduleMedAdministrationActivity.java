/*
 * Runs the screen for adding medications taken off schedule. loadController takes the registered
 * MedAdministrationEntryController, wraps it in a new UnScheduledMedAdministrationController and
 * registers that; initViews then wires the navigation bar, disables the Add button and calls
 * OnViewLoaded. The controller builds group and item views through the two factory methods and
 * hands them back as lists, which replace the children of the search list and the add-other list.
 * Dialogs are PopUpDialog activities started with distinct request codes, and onActivityResult
 * routes each code back to a controller callback. Keyboard Done and Next move between item fields,
 * first through the search list and then through the add-other list.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.domain.core.medication.Medication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedAdministrationEntryController;
import com.selritra.mobile.diabetes.controllers.UnScheduledMedAdministrationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMedAdministrationGroupView;
import com.selritra.mobile.diabetes.views.IMedAdministrationItemView;
import com.selritra.mobile.diabetes.views.IUnScheduledMedAdministrationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.medprescription.MedSearchFragment;
import com.selritra.platform.android.ui.otctorx.OTCToRxPrescriptionRequestActivity;

/**
 * Also acts as the touch, editor-action and IME-back listener for its own views.
 */
public class UnScheduleMedAdministrationActivity extends DsmActivity implements IUnScheduledMedAdministrationView, View.OnTouchListener, TextView.OnEditorActionListener, ImeBackInterceptedEditText.EditTextImeBackListener {

    private UnScheduledMedAdministrationController unScheduledController;
    private NavigationBar navigationBar;

    private LinearLayout addOtherMedLayout;
    private LinearLayout searchMedLayout;
    private TextView addExistingMedLabel;
    /**
     * A hidden field that HideVirturalKeyboard falls back on when no medication field is current.
     */
    private EditText dummyEditText;
    /**
     * SetCurrentMedAdministrationItemView keeps currentItemView and currentEditText in step;
     * onResume and HideVirturalKeyboard use the edit text.
     */
    private IMedAdministrationItemView currentItemView;
    private ImeBackInterceptedEditText currentEditText;
    private ScrollView medListScroll;
    private MedSearchFragment searchFragment;
    private View horizontalLine;

    /**
     * Taken from the application's registry and passed as is to the unscheduled controller.
     */
    private MedAdministrationEntryController entryController;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost) {
            finish(); //do not initialize controller
            return;
        }
        // The controller must exist before initViews, whose listeners and final OnViewLoaded call
        // use it.
        loadController();
        initViews();
    }

    public void loadController() {
        // The lookup is by simple class name and yields null if that controller was never
        // registered.
        entryController = (MedAdministrationEntryController) mDsmApplication.getController(MedAdministrationEntryController.class.getSimpleName());
        unScheduledController = new UnScheduledMedAdministrationController(this,entryController);

        mDsmApplication.registerController(UnScheduledMedAdministrationController.class.getSimpleName(),unScheduledController);
    }
    @Override
    public IMedAdministrationGroupView CreateMedAdministrationGroupView(String groupLabel, boolean isAsNeededType, String description) {
        // Group views are built on the application context, while item views are built on this
        // activity.
        return new MedAdministrationGroupView(mDsmApplication.getApplicationContext(), groupLabel, isAsNeededType, description, 2);
    }

    @Override
    public IMedAdministrationItemView CreateMedAdministrationItemView(boolean isAsNeededType) {
        MedAdministrationItemView itemView = new MedAdministrationItemView(this, isAsNeededType, 2);
        // Keyboard Done, Next and Enter on each item's medication field are delivered to
        // onEditorAction.
        itemView.getMedicationEditText().setOnEditorActionListener(this);
        return itemView;
    }

    private void initViews() {
        setContentView(R.layout.activity_unscheduled_med_administration);
        // The search fragment is declared in the layout, so it exists once setContentView has run.
        searchFragment = (MedSearchFragment) getSupportFragmentManager().findFragmentById(R.id.un_scheduled_med_search_fragment);
        medListScroll = (ScrollView)findViewById(R.id.sv_medlist);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the screen at once and skips onBackPressed's check for an open
                // search list.
                UnScheduleMedAdministrationActivity.this.ShowMedAdministrationView();
            }
        });
        dummyEditText = (EditText)findViewById(R.id.et_elog_dummy);
        addOtherMedLayout = (LinearLayout) findViewById(R.id.ll_addother_med_list);
        searchMedLayout = (LinearLayout) findViewById(R.id.ll_search_med_list);
        addExistingMedLabel = (TextView) findViewById(R.id.tv_add_exisiting_med);
        // The add-existing label and its divider start hidden.
        addExistingMedLabel.setVisibility(View.GONE);
        horizontalLine = (View) findViewById(R.id.v_horizontal_line_4);
        horizontalLine.setVisibility(View.GONE);
        // Touches on the add-existing label go to onTouch.
        addExistingMedLabel.setOnTouchListener(this);

        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                unScheduledController.OnDoneButtonClick();
            }
        });
        navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_ADD));
        // Add starts disabled; EnableDoneButton turns it on when the keyboard closes on the last
        // field or when back hides search results.
        DisableDoneButton();

        unScheduledController.OnViewLoaded();
    }
    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void SetDoneButtonTitle(String doneButtonTitle) {
        navigationBar.mRightButton.setText(doneButtonTitle);
    }

    @Override
    public void ShowAddOtherMedList(IWDObjectList medList) {
        // Only the add-other list is made visible here; the search list's visibility is left as it
        // is.
        addItemsToLayout(addOtherMedLayout, medList);
        addOtherMedLayout.setVisibility(View.VISIBLE);
    }

   @Override
    public void ShowSearchMedList(IWDObjectList medList) {
        addItemsToLayout(searchMedLayout, medList);
    }

    private void addItemsToLayout(LinearLayout medicationLayout, IWDObjectList medList) {
        // Clearing the layout first means repeated calls replace the rows instead of adding to
        // them. Every list item must be a MedAdministrationItemView, or the cast throws.
        medicationLayout.removeAllViews();

        for (int index = 0; index < medList.Count(); index++) {
            medicationLayout.addView((MedAdministrationItemView) medList.GetItem(index));
        }
    }


    @Override
    public void onBackPressed() {
        // Back first dismisses a non-empty search result list and re-enables Add; the screen
        // closes only when there are no results.
        if(searchFragment.GetMedSearchList() != null && searchFragment.GetMedSearchList().Count() > 0)
        {
            EnableDoneButton();
            searchFragment.HideSearchResultList();
        }
        else {
            // The controller is null once the screen is closing, so a repeated back press does
            // nothing.
            if (unScheduledController != null)
                ShowMedAdministrationView();
        }
    }

    @Override
    public void ShowMedAdministrationView() {
        // The controller is cleared and unregistered before finishing, so later calls see null.
        unScheduledController = null;
        mDsmApplication.removeController(UnScheduledMedAdministrationController.class.getSimpleName());
        finish();
    }

    @Override
    public void NavigateToCalculatorView() {
        Intent intent = new Intent(mDsmApplication, CalculatorActivity.class);
        // Tells the calculator it was opened from the add-other path rather than the schedule
        // view.
        intent.putExtra("IsFromScheduleView", false);
        intent.putExtra("IsFromAddOther", true);
        startActivity(intent);
    }

    @Override
    public void NavigateToOTCToRxPrescriptionRequestView() {
        Intent intentObj =
                new Intent(mDsmApplication, OTCToRxPrescriptionRequestActivity.class);
        // Started from the activity the application records as current, not necessarily this one.
        mDsmApplication.getCurrentActivity().startActivity(intentObj);
    }

    @Override
    public void ShowDialogOnBackButton(IDialogAttributes dialogAttribute) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttribute);
        // Request codes: 1 is the back confirmation, 2 no network, 3 no medication entered, 5
        // forced validation, 7 non-forced validation and 8 invalid medication.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 2);
    }

    @Override
    public void ShowInvalidMedicationDialog(IDialogAttributes dialogAttribute) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttribute);
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 2 and 8 have no action. 13 can come only from
        // ShowProceedWarningForLongActingInsulin, whose code the caller chooses.
        switch (requestCode) {
            case 1:
                // Confirming the back dialog proceeds as if Add were tapped; any other result goes
                // to the No handler.
                if (resultCode == RESULT_OK) {
                    unScheduledController.OnDoneButtonClick();
                }
                else
                    unScheduledController.OnDialogNoButtonClick();
                break;
           case 2:
                break;
            case 3:
                // The no-medication dialog reports OK whatever its result code.
                unScheduledController.OnInvalidInputDialogOKButtonClick();
                break;
            case 5:
                unScheduledController.OnForcedMedsValidationDialogOkButtonClick();
                break;
            case 7:
                unScheduledController.OnNonForcedMedsValidationDialogYesButtonClick();
                break;
            case 13:
                // Only a result other than OK counts as dismissing the long-acting insulin
                // warning.
                if(resultCode != RESULT_OK)
                    unScheduledController.OnInvalidInputDialogOKButtonClick();
                break;
        }
    }

    @Override
    public void SetAddNewMedLabel(String title) {
    }

    @Override
    public void SetAddExisitingMedLabel(String title) {
        addExistingMedLabel.setText(title);
    }

    @Override
    public void HideExisitingMedLabelView() {
        addExistingMedLabel.setVisibility(View.GONE);
        horizontalLine.setVisibility(View.GONE);
    }

    @Override
    public void CloseAddOtherMedView() {

        unScheduledController = null;
        mDsmApplication.removeController(UnScheduledMedAdministrationController.class.getSimpleName());
        finish();
    }

    /**
     * Forwards a picked medication to the controller.
     */
    public void NotifyPresenter(Medication med)
    {
        unScheduledController.OnNewMedSelected(med);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {

        if (mDsmApplication == null)
            return;

        // Only the add-other layout is unbound; the remaining view references are just cleared.
        ViewUtils.UnbindReferences(addOtherMedLayout);
        addOtherMedLayout = null;
        searchMedLayout = null;
        addExistingMedLabel = null;
        dummyEditText = null;
        medListScroll = null;
    }

    @Override
    public Presenter GetPresenter() {
        return unScheduledController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionCode, KeyEvent keyEvent) {

        // Enter from a hardware keyboard arrives as IME_NULL and is handled like Done and Next.
        if ((actionCode == EditorInfo.IME_ACTION_DONE) || (actionCode == EditorInfo.IME_ACTION_NEXT)
                || (actionCode == EditorInfo.IME_NULL)) {
            boolean nextViewExists = false;
            // Each medication field's tag holds its item view.
            IMedAdministrationItemView currentMedView = (IMedAdministrationItemView) textView.getTag();
            IMedAdministrationItemView nextView = null;
            // As-needed items never advance to another field, so the keyboard is hidden and Add is
            // enabled.
            if (!currentMedView.IsAsNeededType()) {
                    // The search list is searched first; the add-other list is searched only if no
                    // next item is found there.
                    nextView = findNextItemView(currentMedView, searchMedLayout);
                    if (nextView != null) {
                        nextViewExists = true;
                    } else {
                        nextView = findNextItemView(currentMedView, addOtherMedLayout);
                        if (nextView != null) {
                            nextViewExists = true;
                        }

                    }
            }
            // Done reports a keyboard-done click only when there is no next field to move to.
            if(actionCode == EditorInfo.IME_ACTION_DONE && !nextViewExists)
                unScheduledController.OnKeyboardDoneButtonClick();

            // When a next field exists the keyboard stays up, focus moves only for Next, and the
            // scroll offset nets to the next item's top, since +50 and -50 cancel out.
            if(nextView != null)
            {
                if (actionCode == EditorInfo.IME_ACTION_NEXT)
                    ((MedAdministrationItemView) nextView).getMedicationEditText().requestFocus();
                ViewUtils.showVirturalKeyboard(getApplicationContext());
                medListScroll.scrollTo(0,((MedAdministrationItemView)nextView).getTop()+50 - 50);
            }
            else
            {
                ViewUtils.hideVirturalKeyboard((EditText)textView);
                EnableDoneButton();
            }
            currentMedView = (IMedAdministrationItemView) textView.getTag();
            // The controller is told about the field in all three action cases.
            unScheduledController.OnVKBDoneAndNextAndCloseVKBButtonClick(currentMedView);
            // Done and Next are consumed, while Enter returns false so default handling still
            // runs.
            return actionCode != EditorInfo.IME_NULL;
        }
        return false;
    }

    /**
     * Finds the child after the current item by equals. For children [A, B], current A returns B,
     * while current B, or an item not found, returns null. A next child that is a LinearLayout, or
     * a parent that is a group view, also returns null.
     */
    private IMedAdministrationItemView findNextItemView(IMedAdministrationItemView currentitemView, LinearLayout parentLayout)
    {
        MedAdministrationItemView nextItemView = null;
        for(int i = 0;i < parentLayout.getChildCount();i++)
        {
            View view = parentLayout.getChildAt(i);
            if(view.equals(currentitemView))
            {
                if(i==parentLayout.getChildCount()-1)
                    return null;
                if ((i + 1) < parentLayout.getChildCount()) {
                    View nextView = parentLayout.getChildAt(i + 1);
                    if (parentLayout instanceof IMedAdministrationGroupView || nextView instanceof LinearLayout)
                        return nextItemView;
                    nextItemView = (MedAdministrationItemView) parentLayout.getChildAt(i + 1);
                    return nextItemView;
                }
            }
        }
        return nextItemView;
    }

    @Override
    public void ShowForcedMedsValidationDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent,5);
    }

    @Override
    public void ShowNonForcedMedsValidationDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent,7);
    }

    @Override
    public void ShowNoMedicationEnteredDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent,3);
    }

    @Override
    public void ShowMedSearchBar()
    {

    }
    @Override
    public void ShowVirtualKeyBoard() {
        ViewUtils.showVirturalKeyboard(getApplicationContext());
    }

    @Override
    public void HideVirturalKeyboard() {
        if(currentEditText != null)
            ViewUtils.hideVirturalKeyboard(currentEditText);
        else
            ViewUtils.hideVirturalKeyboard(dummyEditText);
    }

    @Override
    public void RefreshTheMedEntryViewForCalculatedInsulinValue() {

    }

    @Override
    public void SetKBResponder(IMedAdministrationItemView iMedAdministrationItemView) {

    }

    @Override
    public void ShowProceedWarningForLongActingInsulin(IDialogAttributes dialogAttribute, int dialog) {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttribute);
        // The controller picks the request code, and onActivityResult routes the result by that
        // code.
        startActivityForResult(intent,dialog);
    }

    @Override
    public void SetCurrentMedAdministrationItemView(IMedAdministrationItemView medAdministrationItemView) {
        currentItemView = medAdministrationItemView;
        // A null item clears the edit text too, so keyboard hiding falls back to the hidden field.
        if(currentItemView!= null)
        currentEditText = ((MedAdministrationItemView)currentItemView).getMedicationEditText();
        else
            currentEditText = null;
    }

    @Override
    public void SetFocusToVirtualKeyBoard(IMedAdministrationItemView iMedAdministrationItemView) {

    }

    @Override
    public void onResume() {
        // The current medication field regains focus before the base resume runs.
        if(currentEditText != null)
            currentEditText.requestFocus();

        super.onResume();
    }

    @Override
    public void onImeBack(ImeBackInterceptedEditText ctrl, String text) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only a finger lift on the add-existing label is forwarded. Every touch is consumed
        // because the method returns true.
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(v.getId() == R.id.tv_add_exisiting_med)
                unScheduledController.OnMedicationViewTouchExcludingMedTextField();

        }

        return true;
    }

    @Override
    public void DisableDoneButton() {
        // The disabled state is also shown by switching to the inactive text color.
        navigationBar.mRightButton.setEnabled(false);
        navigationBar.mRightButton.setTextColor(
                this.getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
    }

    @Override
    public void EnableDoneButton() {
        navigationBar.mRightButton.setEnabled(true);
        navigationBar.mRightButton.setTextColor(
                this.getResources().getColor(R.color.global_navigation_bar_right_button_color));
    }
}
