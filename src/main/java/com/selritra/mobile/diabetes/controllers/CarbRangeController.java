/*
 * Lets the user set a low and a high carb target for each activity type, then saves only the rows
 * that changed. Saved targets are read into carbTargetList and deep-cloned into carbTargetEdits.
 * activityTypeIndex maps each activity type to its one-based position, which keeps both lists
 * parallel so collectChangedTargets can pair rows by position. Field events and the Done button
 * check edits through isValidCarbRange, which can raise a confirmation dialog for upper limits
 * above 150. Done writes all edits locally, queues a network request with the changed rows and
 * posts notification 151, while Cancel first compares the fields against the saved rows.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetRequestDTO;
import com.selritra.mobile.diabetes.views.ICarbRangeView;

public class CarbRangeController extends Presenter {
    private ICarbRangeView view;
    /**
     * Targets as last saved, used after loading only for comparison; addMissingCarbTarget also
     * appends blank rows to it.
     */
    private IWDObjectList carbTargetList;
    /**
     * Working copies that the screen edits, kept in the same order and length as carbTargetList.
     */
    private IWDObjectList carbTargetEdits;
    /**
     * Maps an activity type id to its position plus one, and findEditedTarget subtracts the one,
     * so a type must have been added during loading before it is looked up.
     */
    private IIntIntDictionary activityTypeIndex;
    private IStringService stringService;
    private DataAccessObjectFactory dataAccessObjectFactory;
    private FlagManagerLookUpDTO flagManager;
    /**
     * Activity type of the row whose upper limit raised the max-carbs dialog, used when that
     * dialog's No button clears it.
     */
    private int selectedActivityType;
    /**
     * Set by Done and kept until the max-carbs No button. While it is set, isValidCarbRange checks
     * the order even when the upper limit is empty.
     */
    private boolean doneRequested;
    /**
     * Set by Cancel so that edit-complete events arriving afterwards are ignored; only the cancel
     * dialog's Yes button clears it.
     */
    private boolean cancelRequested;
    /**
     * Arms the above-150 dialog. It is set when an upper limit actually changes and cleared by a
     * lower-limit edit or once the dialog is shown.
     */
    private boolean upperLimitChanged;

    public static final String TAG = "CarbRangeController";

    public CarbRangeController(ICarbRangeView view) {
        super(view);
        this.view = view;
        // Setup runs from the constructor, so the lists and the index exist as soon as the
        // controller is built.
        OnCreate();
    }

    /**
     * A list counts as empty when it is null or when every row has both limits at zero, so saved
     * rows that were cleared still count as empty.
     */
    public static boolean isCarbTargetListEmpty(IWDObjectList carbTargetList) {
        if(carbTargetList == null) {
            return true;
        }
        int count = carbTargetList.Count();
        for(int i = 0; i < count; i++) {
            PatientCarbTargetLookUpDTO dto =
                    (PatientCarbTargetLookUpDTO) carbTargetList.GetItem(i);
            if(dto.LowerLimit != 0 || dto.UpperLimit != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        this.stringService = mMobilePlatformFactory.CreateStringService();
        this.dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        this.flagManager = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false);
        this.carbTargetList = dataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Read(null, false);
        // A null read from storage becomes an empty list so the loops can run; the four default
        // rows are then added to it.
        if(this.carbTargetList == null) {
            this.carbTargetList = mMobilePlatformFactory.CreateWDObjectList();
        }
        this.carbTargetEdits = mMobilePlatformFactory.CreateWDObjectList();
        this.activityTypeIndex = mMobilePlatformFactory.CreateIntIntDictionary();
        loadCarbTargets();
    }

    private void loadCarbTargets() {
        int count = carbTargetList.Count();
        // i is advanced inside the AddItem call, so the row at position i is stored as i + 1. For
        // example, types 3 and 12 at positions 0 and 1 map to 1 and 2.
        for(int i = 0; i < count;) {
            PatientCarbTargetLookUpDTO target =
                    (PatientCarbTargetLookUpDTO) carbTargetList.GetItem(i);
            try {
                carbTargetEdits.AddItem(target.DeepCloneEntity());
            } catch (DomainException e) {}
            activityTypeIndex.AddItem(target.ActivityTypeId, ++i);
        }
        // Ensures rows exist for activity types 1, 3, 5 and 12 whether or not they were saved.
        // Continuing the example, type 1 is appended at position 2 and stored as 3, and type 5 is
        // stored as 4.
        addMissingCarbTarget(1);
        addMissingCarbTarget(3);
        addMissingCarbTarget(5);
        addMissingCarbTarget(12);
    }

    private void addMissingCarbTarget(int activityTypeId) {
        // A stored value of at least 1 means the type already has a row. Anything else, minus one,
        // is negative, and a blank row is added.
        int index = activityTypeIndex.GetItem(activityTypeId) - 1;
        if(index >= 0) {
            return;
        }
        PatientCarbTargetLookUpDTO carbTarget = new PatientCarbTargetLookUpDTO();
        carbTarget.ActivityTypeId = activityTypeId;
        PatientCarbTargetLookUpDTO carbTargetEdit = new PatientCarbTargetLookUpDTO();
        carbTargetEdit.ActivityTypeId = activityTypeId;
        // The blank row goes into both lists together so positions stay parallel. The stored index
        // is the new count, which equals the new position plus one.
        carbTargetList.AddItem(carbTarget);
        carbTargetEdits.AddItem(carbTargetEdit);
        activityTypeIndex.AddItem(activityTypeId, carbTargetList.Count());
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // The info view appears only while the flag is unset, no saved row has a limit, and the
        // application type is not 4.
        if(!flagManager.GetBoolean("Flag_IS_CARB_TARGET_RANGE_SHOWN", false)
                && isCarbTargetListEmpty(carbTargetList)
                && mMobilePlatformFactory.GetApplicationType() != 4) {
            String description = GetString("CarbRangeView_CARB_RANGE_INFO_CONTENT");
            view.ShowCarbRangeInfoView(description);
        }
        String lowerLimit, upperLimit;
        int count = carbTargetEdits.Count();
        for(int i = 0; i < count; i++) {
            PatientCarbTargetLookUpDTO carbTargetEdit =
                    (PatientCarbTargetLookUpDTO) carbTargetEdits.GetItem(i);
            // Zero is shown as an empty field rather than a number; the edit handlers and
            // validateInputs read an empty field back as zero.
            lowerLimit = (carbTargetEdit.LowerLimit == 0) ? "" : (stringService.GetStringValueOfInt(carbTargetEdit.LowerLimit));
            upperLimit = (carbTargetEdit.UpperLimit == 0) ? "" : (stringService.GetStringValueOfInt(carbTargetEdit.UpperLimit));
            view.SetCarbRangeLowerLimit(lowerLimit, carbTargetEdit.ActivityTypeId);
            view.SetCarbRangeUpperLimit(upperLimit, carbTargetEdit.ActivityTypeId);
        }
    }

    /**
     * Both buttons set the flag so the info view is not shown again, but only No leaves the
     * screen.
     */
    public void OnCarbRangeInfoViewNoButtonClick() {
        flagManager.PutBoolean("Flag_IS_CARB_TARGET_RANGE_SHOWN", true);
        view.NavigateToFoodDiaryView();
    }

    public void OnCarbRangeInfoViewYesButtonClick() {
        flagManager.PutBoolean("Flag_IS_CARB_TARGET_RANGE_SHOWN", true);
    }

    /**
     * Expects activityTypeId to have a row, because the position comes from the one-based index.
     */
    private PatientCarbTargetLookUpDTO findEditedTarget(int activityTypeId) {
        int index = activityTypeIndex.GetItem(activityTypeId) - 1;
        return (PatientCarbTargetLookUpDTO) carbTargetEdits.GetItem(index);
    }

    public void OnCarbRangeLowerLimitEditComplete(String value, int activityTypeId) {
        if(cancelRequested) {
            return;
        }
        this.selectedActivityType = activityTypeId;
        PatientCarbTargetLookUpDTO carbTargetEdit = findEditedTarget(activityTypeId);
        // upperLimitChanged is reset here, so editing a lower limit never raises the max-carbs
        // dialog.
        carbTargetEdit.LowerLimit = (stringService.IsNullOrEmpty(value)) ? 0 : stringService.ParseInt(value);
        upperLimitChanged = false;
        isValidCarbRange(carbTargetEdit);
    }

    public void OnCarbRangeUpperLimitEditComplete(String value, int activityTypeId) {
        if(cancelRequested) {
            return;
        }
        this.selectedActivityType = activityTypeId;
        PatientCarbTargetLookUpDTO carbTargetEdit = findEditedTarget(activityTypeId);
        int upperLimit = carbTargetEdit.UpperLimit;
        carbTargetEdit.UpperLimit = (stringService.IsNullOrEmpty(value)) ? 0 : stringService.ParseInt(value);
        // The flag is raised only on an actual change, so retyping the same upper limit does not
        // show the dialog again.
        if(upperLimit != carbTargetEdit.UpperLimit) {
            upperLimitChanged = true;
        }
        isValidCarbRange(carbTargetEdit);
    }

    /**
     * Returns false after showing either the order error or the max-carbs dialog. A row with both
     * limits at zero is valid, because an empty range is allowed.
     */
    private boolean isValidCarbRange(PatientCarbTargetLookUpDTO carbTarget) {
        if(carbTarget.LowerLimit == 0 && carbTarget.UpperLimit == 0) {
            view.HideErrorMessage(carbTarget.ActivityTypeId);
            return true;
        }
        // While the user is typing, the order is checked only once an upper limit exists, so
        // entering the lower limit first is not flagged. After Done, lower 30 with upper 0 fails
        // because 0 <= 30.
        boolean validate = doneRequested || carbTarget.UpperLimit > 0;
        if(validate && carbTarget.UpperLimit <= carbTarget.LowerLimit) {
            view.ShowErrorMessage(GetString("CarbRangeView_LOW_HIGH_VALIDATION"), carbTarget.ActivityTypeId);
            return false;
        }
        view.HideErrorMessage(carbTarget.ActivityTypeId);
        // Reached only when the order is valid. A changed upper limit of 200 shows the dialog and
        // clears the flag, so repeating Done with the same value then passes.
        if(upperLimitChanged && carbTarget.UpperLimit > 150) {
            selectedActivityType = carbTarget.ActivityTypeId;
            showMaxCarbsExceeded(carbTarget.UpperLimit);
            upperLimitChanged = false;
            return false;
        }
        return true;
    }

    public void OnDoneButtonClick() {
        // Left set so that the max-carbs Yes button can run this method again.
        doneRequested = true;
        if(!validateInputs()) {
            return;
        }
        // Runs after validation because validateInputs copies the latest field text into
        // carbTargetEdits.
        IWDObjectList carbTargetChanges = collectChangedTargets();
        if(carbTargetChanges.Count() == 0) {
            view.NavigateToFoodDiaryView();
            return;
        }
        IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        // Every edited row is written locally, but only the changed rows go into the queued
        // request.
        dataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Write(carbTargetEdits, null, false);
        PatientCarbTargetRequestDTO request = new PatientCarbTargetRequestDTO();
        request.CarbTargetList = carbTargetChanges;
        netRequestQueuer.QueueCarbTargetUpdateRequest(request);
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(151, carbTargetEdits);
        view.NavigateToFoodDiaryView();
    }

    /**
     * Rereads every row from the view, since a field may not have fired its edit-complete event
     * before Done was pressed.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        boolean upperLimitEdited = false;
        int count = carbTargetEdits.Count();
        for(int i = 0; i < count; i++) {
            PatientCarbTargetLookUpDTO carbTargetEdit =
                    (PatientCarbTargetLookUpDTO) carbTargetEdits.GetItem(i);
            String lowerLimit = view.GetCarbRangeLowerLimit(carbTargetEdit.ActivityTypeId);
            carbTargetEdit.LowerLimit = (stringService.IsNullOrEmpty(lowerLimit)) ? 0 : stringService.ParseInt(lowerLimit);
            String upperLimit = view.GetCarbRangeUpperLimit(carbTargetEdit.ActivityTypeId);
            int prevUpperLimit = carbTargetEdit.UpperLimit;
            carbTargetEdit.UpperLimit = (stringService.IsNullOrEmpty(upperLimit)) ? 0 : stringService.ParseInt(upperLimit);
            // Only the first row whose upper limit differs from its stored value raises
            // upperLimitChanged in a pass. Once the dialog clears the flag, no later row sets it
            // again, so at most one max-carbs dialog appears per pass.
            if(!upperLimitEdited && prevUpperLimit != carbTargetEdit.UpperLimit) {
                upperLimitChanged = true;
                upperLimitEdited = true;
            }
            // isValidCarbRange is called first so that every row is checked and its error shown or
            // hidden, even after an earlier row has failed.
            isValid = isValidCarbRange(carbTargetEdit) && isValid;
        }
        return isValid;
    }

    /**
     * Pairs rows by position, relying on carbTargetList and carbTargetEdits having the same order
     * and length.
     */
    private IWDObjectList collectChangedTargets() {
        IWDObjectList changedTargets = mMobilePlatformFactory.CreateWDObjectList();
        int count = carbTargetEdits.Count();
        for(int i = 0; i < count; i++) {
            PatientCarbTargetLookUpDTO oldTarget =
                    (PatientCarbTargetLookUpDTO) carbTargetList.GetItem(i);
            PatientCarbTargetLookUpDTO carbTargetEdit =
                    (PatientCarbTargetLookUpDTO) carbTargetEdits.GetItem(i);
            if(oldTarget.LowerLimit != carbTargetEdit.LowerLimit || oldTarget.UpperLimit != carbTargetEdit.UpperLimit) {
                // A row that had no limits and now has one gets status 1. A row that had limits
                // gets status 3 when cleared to both zero and status 2 otherwise. Each changed row
                // also gets the current time and UpdateSourceId 1.
                if(oldTarget.LowerLimit == 0 && oldTarget.UpperLimit == 0) {
                    if(carbTargetEdit.LowerLimit != 0 || carbTargetEdit.UpperLimit != 0) {
                        carbTargetEdit.StatusId = 1;
                        carbTargetEdit.EditedDateTime =
                            mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
                        changedTargets.AddItem(carbTargetEdit);
                    }
                } else {
                    if(carbTargetEdit.LowerLimit == 0 && carbTargetEdit.UpperLimit == 0) {
                        carbTargetEdit.StatusId = 3;
                    } else {
                        carbTargetEdit.StatusId = 2;
                    }
                    carbTargetEdit.EditedDateTime = 
                        mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
                    changedTargets.AddItem(carbTargetEdit);
                }
                carbTargetEdit.UpdateSourceId = 1;
            }
        }
        return changedTargets;
    }

    /**
     * Compares the saved rows with the field text, not with carbTargetEdits, so edits that were
     * made and then undone in the fields count as unchanged.
     */
    private boolean isUnchanged() {
        int count = carbTargetList.Count();
        for(int i = 0; i < count; i++) {
            PatientCarbTargetLookUpDTO carbTarget =
                    (PatientCarbTargetLookUpDTO) carbTargetList.GetItem(i);
            String lowerLimit = view.GetCarbRangeLowerLimit(carbTarget.ActivityTypeId);
            int iLowerLimit =
                    (stringService.IsNullOrEmpty(lowerLimit)) ? 0 : stringService.ParseInt(lowerLimit);
            String upperLimit = view.GetCarbRangeUpperLimit(carbTarget.ActivityTypeId);
            int iUpperLimit =
                    (stringService.IsNullOrEmpty(upperLimit)) ? 0 : stringService.ParseInt(upperLimit);
            if(carbTarget.LowerLimit != iLowerLimit || carbTarget.UpperLimit != iUpperLimit) {
                return false;
            }
        }
        return true;
    }

    private void showMaxCarbsExceeded(int carbs) {
        // The first occurrence of the "$carb" resource text inside the message is replaced by the
        // number, for example 200.
        String message =
                StringResource.replaceFirst(GetString("ElogEntryView_MORETHAN_ONEFIFTY_CARB_MESSAGE"),
                        GetString("$carb"), stringService.GetStringValueOfInt(carbs));
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_YES"));
        buttons.AddItem(GetString("global_label_NO"));
        IDialogAttributes dialogAttributes =
            MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes("", message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowMaxCarbsExceededDialog(dialogAttributes);
    }

    /**
     * Yes resumes saving only when the dialog came from Done; after a field edit it just closes
     * the dialog.
     */
    public void OnMaxCarbsExceededDialogYesButtonClick() {
        if(doneRequested) {
            OnDoneButtonClick();
        }
    }

    public void OnMaxCarbsExceededDialogNoButtonClick() {
        // Clears doneRequested so later field edits go back to the lenient check. Then empties the
        // upper limit of the row that raised the dialog.
        doneRequested = false;
        PatientCarbTargetLookUpDTO carbTargetEdit = findEditedTarget(selectedActivityType);
        carbTargetEdit.UpperLimit = 0;
        view.SetCarbRangeUpperLimit("", selectedActivityType);
    }

    public void OnCancelButtonClick() {
        // Set before the check so that edit-complete events fired while the screen closes or the
        // dialog is open are ignored.
        cancelRequested = true;
        if(isUnchanged()) {
            view.NavigateToFoodDiaryView();
            return;
        }
        showCancelConfirmation();
    }

    private void showCancelConfirmation() {
        String message = GetString("global_message_LEAVE_WITHOUT_SAVING");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_YES"));
        buttons.AddItem(GetString("global_label_NO"));
        IDialogAttributes dialogAttributes =
            MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes("", message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowCancelConfirmationDialog(dialogAttributes);
    }

    /**
     * Leaves the screen without writing anything.
     */
    public void OnCancelConfirmationDialogNoButtonClick() {
        view.NavigateToFoodDiaryView();
    }

    /**
     * cancelRequested is cleared first so that later edit events are handled again if validation
     * stops the save.
     */
    public void OnCancelConfirmationDialogYesButtonClick() {
        cancelRequested = false;
        OnDoneButtonClick();
    }

    @Override
    public void OnDestroy() {
        this.view = null;
        this.carbTargetList = null;
        this.carbTargetEdits = null;
        this.activityTypeIndex = null;
        this.stringService = null;
        this.dataAccessObjectFactory = null;
        this.flagManager = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
