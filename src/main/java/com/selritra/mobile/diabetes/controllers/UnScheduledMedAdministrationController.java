/*
 * Runs the screen for logging medications taken outside the schedule, with one row per med and
 * each row holding a taken checkbox and a dose field. Rows come from the entry controller's
 * unscheduled meds and from meds picked in search, kept in existingMedViews and searchMedViews,
 * and share one med index sequence. takenMeds follows the checkboxes and decides whether Back asks
 * before leaving. Dose edits go through ValidateMedValueInput from the base validator;
 * currentMedItemView names the row being checked and pendingFocusView holds where keyboard focus
 * should go next. Done parses every checked row's dose and hands the list to the entry controller.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.medication.Medication;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.IMedAdministrationGroupView;
import com.selritra.mobile.diabetes.views.IMedAdministrationItemView;
import com.selritra.mobile.diabetes.views.IUnScheduledMedAdministrationView;

public class UnScheduledMedAdministrationController extends MedValidatorController  {
    private IFormatDataType formatDataType;
    private IUnScheduledMedAdministrationView medAdministrationView;
    /**
     * Rows built from the entry controller's unscheduled meds, in order; this is the only list
     * read when deciding whether Done is enabled.
     */
    private IWDObjectList existingMedViews;
    /**
     * Rows for meds chosen from search, newest first.
     */
    private IWDObjectList searchMedViews;
    /**
     * Displayables currently marked taken; any entry makes Back ask before leaving.
     */
    private IWDObjectList takenMeds;
    private MedAdministrationEntryController entryController;
    /**
     * The row whose dose was last edited or is being validated; the dialog handlers act on it.
     */
    private IMedAdministrationItemView currentMedItemView;
    private IEntityList prescriptionList;
    private IResourceProvider resourceProvider;
    private IStringService stringService;
    public static final String TAG = "UnScheduledMedAdministrationController";
    /**
     * The row that keyboard Prev/Next wants to move to while a validation dialog is open; null
     * when no taken row lies in that direction.
     */
    private IMedAdministrationItemView pendingFocusView;
    /**
     * Filled by Done with the displayables of checked rows, search rows first.
     */
    private IWDObjectList selectedMeds;
    /**
     * True only while addNewMed builds its row, which steers addMedItemView to the search list.
     */
    boolean isAddingNewMed;

    public UnScheduledMedAdministrationController(IUnScheduledMedAdministrationView view,
                                                  final MedAdministrationEntryController entryController){
        super(view);
        this.medAdministrationView = view;
        this.entryController = entryController;
        // The lists and services are created here, so they exist before OnViewLoaded runs.
        OnCreate();
    }

    @Override
    public void OnCreate(){
        super.OnCreate();
        existingMedViews = mMobilePlatformFactory.CreateWDObjectList();
        searchMedViews = mMobilePlatformFactory.CreateWDObjectList();
        takenMeds = mMobilePlatformFactory.CreateWDObjectList();
        selectedMeds = mMobilePlatformFactory.CreateWDObjectList();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        stringService = mMobilePlatformFactory.CreateStringService();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
    }

    @Override
    public void OnViewLoaded() {
        medAdministrationView.SetTitle(resourceProvider.GetString("UnScheduledMedAdministration_TITLE_ADD_OTHER_MED"));
        medAdministrationView.SetAddNewMedLabel(resourceProvider.GetString("UnScheduledMedView_ADD_NEW_MED"));
        medAdministrationView.SetDoneButtonTitle(resourceProvider.GetString("global_label_DONE"));
        medAdministrationView.ShowMedSearchBar();
        // Without an entry controller, or when its med list is empty, only the search bar shows
        // and the existing section is never built.
        if (entryController != null) {
            if (entryController.GetMedList().Count() > 0) {
                medAdministrationView.SetAddExisitingMedLabel(resourceProvider.GetString("UnScheduledMedView_ADD_EXISTING_MED"));
                // The rows come from the entry controller's unscheduled med list, so the label is
                // hidden below when that list yields none.
                addUnScheduledMeds(entryController.GetMedList());
                // The prescription list is set only on this path; addNewMed treats a null list as
                // having no prescriptions.
                prescriptionList = entryController.GetPrescriptionList();
                medAdministrationView.ShowAddOtherMedList(existingMedViews);
                if (existingMedViews.Count() <= 0) {
                    medAdministrationView.HideExisitingMedLabelView();
                }
            }
        }
    }

    private void addUnScheduledMeds(IWDObjectList medList) {
        IWDObjectList unscheduledMedList = entryController.GetUnScheduledMedList();
        MedicationAdministrationDisplayable medicationAdminDisplayable;
        for(int i = 0; i< unscheduledMedList.Count(); i++){
            medicationAdminDisplayable = (MedicationAdministrationDisplayable) unscheduledMedList.GetItem(i);
            addMedItemView(medicationAdminDisplayable, null,false);
        }
    }

    /**
     * Builds one row for a displayable. The row is filed in searchMedViews or existingMedViews by
     * isAddingNewMed alone, and each row gets its own med index, the number of rows built before it.
     */
    private void addMedItemView(MedicationAdministrationDisplayable medicationAdminDisplayable, IMedAdministrationGroupView medAdministrationGroupView, boolean IsTaken){
        boolean isInsulin = medicationAdminDisplayable.GetMedAdminDisplayableIsInsulin();
        IMedAdministrationItemView medAdminItemView = medAdministrationView.CreateMedAdministrationItemView(isInsulin);
        // Example: with 3 existing rows and 1 search row, the new row gets index 4;
        // findAdjacentTakenView walks rows by this index.
        medAdminItemView.SetMedIndex(existingMedViews.Count() + searchMedViews.Count());
        medAdminItemView.SetMedicationName(medicationAdminDisplayable.GetMedName());
        if(IsTaken) {
            medAdminItemView.SetTaken(IsTaken);
        }
        medAdminItemView.ShowMedCheckboxView();
        medAdminItemView.HideDoseCalculateString();

        // The subtitle is hidden first and shown only for non-null, non-empty text, so rows
        // without a subtitle never show the label.
        medAdminItemView.HideMedSubTitleLabel();
        if(medicationAdminDisplayable.GetMedSubTitle() != null  && stringService.GetStringLength(medicationAdminDisplayable.GetMedSubTitle()) > 0){
            medAdminItemView.ShowMedSubTitleLabel();
            medAdminItemView.SetMedSubTitleLabel(medicationAdminDisplayable.GetMedSubTitle());
        }

        if(medicationAdminDisplayable.IsDoseCalculatorAvailable()) {
            medAdminItemView.ShowDoseCalculateString();
        }

        if(!stringService.IsNullOrEmpty(medicationAdminDisplayable.GetMedStrength())) {
            medAdminItemView.ShowMedStrength();
            medAdminItemView.SetMedStrengthLabel(medicationAdminDisplayable.GetMedStrength());
        }
        else {
            medAdminItemView.HideMedStrength();
        }

        medAdminItemView.SetDoseUnitsLabel(medicationAdminDisplayable.GetDoseUOM());

        // Tagging the displayable onto the row is how later handlers reach it, through
        // GetTaggedMedAdminDisplayableObject.
        medAdminItemView.SetMedAdminDisplayableByTagging(medicationAdminDisplayable);

        // Newly searched meds go to the top of the search list, existing ones are appended
        if(!isAddingNewMed) {
            existingMedViews.AddItem(medAdminItemView);
        } else{
            searchMedViews.InsertItemAtIndex(medAdminItemView,0);
        }
    }

    /**
     * Builds a new administration and displayable from the picked medication, marks it taken,
     * decides whether it must be added to the prescription, and puts its row at the top of the
     * search list.
     */
    private void addNewMed(DiabetesMedication med) {
        MedicationAdministration newMedicationAdministration = new MedicationAdministration();
        newMedicationAdministration.SetMedicationId(med.GetMedId());
        newMedicationAdministration.SetMedName(med.GetName());
        newMedicationAdministration.SetStrength(med.GetStrength());
        newMedicationAdministration.SetStrengthUOM(med.GetStrengthUOM());
        newMedicationAdministration.SetMedClassId(med.GetMedClassId());
        newMedicationAdministration.SetMedCategoryId(med.GetCategoryId());
        newMedicationAdministration.SetMaxSingleDose(med.GetMaxSingleDose());
        newMedicationAdministration.SetMaxDailyDose(med.GetMaxDailyDose());
        MedicationAdministrationDisplayable medAdministrationDisplayable = new MedicationAdministrationDisplayable(newMedicationAdministration);
        newMedicationAdministration.SetStatus(1);
        medAdministrationDisplayable.SetMedName(med.GetName());
        medAdministrationDisplayable.SetInsulinType(med.getInsulinType());
        // Strength text is built only for non-insulin meds that have a strength: strength 500 with
        // unit mg gives "500 mg".
        if(!med.IsInsulin() && !stringService.IsNullOrEmpty(med.GetStrength())) {
            IMutableString medStrengthString = mMobilePlatformFactory.CreateMutableString();
            medStrengthString.AppendString(med.GetStrength()).AppendString(" ").AppendString(med.GetStrengthUOM());
            medAdministrationDisplayable.SetMedStrength(medStrengthString.ReturnString());
        }
        medAdministrationDisplayable.SetFrequencyId(5);
        medAdministrationDisplayable.SetDoseUOM(med.GetDosageUOM());
        medAdministrationDisplayable.SetIsUpdating(false);

        medAdministrationDisplayable.SetTaken(true);
        // Scans every prescription, without stopping early, for the same med id; a null
        // prescription list counts as empty, so the med is then flagged to be added to the
        // prescription.
        int medSize = prescriptionList != null ? prescriptionList.Count() : 0;
        boolean isMedPresent = false;
        MedPrescription medPrescription = null;
        for(int i = 0; i<medSize; i++) {
            medPrescription = (MedPrescription) prescriptionList.GetItem(i);
            if (med.GetMedId() == medPrescription.GetMedication().GetMedId()) {
                isMedPresent = true;
            }
        }
        if(isMedPresent){
            medAdministrationDisplayable.SetAddToPrescriptFlag(false);
        } else {
            medAdministrationDisplayable.SetAddToPrescriptFlag(true);
        }
        medAdministrationDisplayable.SetDosageForm(med.GetDosageForm());
        medAdministrationDisplayable.SetMetabolic(med.IsMetabolic());
        medAdministrationDisplayable.SetRoute(med.GetRoute());
        medAdministrationDisplayable.SetRouteLayman(med.GetRouteLayman());
        IMedAdministrationGroupView newItemView;
        newItemView = medAdministrationView.CreateMedAdministrationGroupView("", false, "");
        MedAdminDisplayableGroup medAdminDisplayableGroup = new MedAdminDisplayableGroup(0);
        medAdminDisplayableGroup.AddMedAdminDisplayable(medAdministrationDisplayable);
        newItemView.SetMedAdminDisplayableGroup(medAdminDisplayableGroup);
        // The new row starts checked, so its displayable joins takenMeds right away and Back will
        // ask before leaving.
        takenMeds.AddItem(medAdministrationDisplayable);

        // The flag is set only around this call because addMedItemView reads it to choose the
        // search list; resetting it keeps later rows in existingMedViews.
        isAddingNewMed = true;
        addMedItemView(medAdministrationDisplayable,newItemView,true);
        isAddingNewMed = false;
    }

    /**
     * Unchecking a row that has a dose calculator brings its calculate link back; checking a row
     * hides the link.
     */
    public void OnMedAdministrationItemViewCheckBoxClick(IMedAdministrationItemView medAdministrationItemView, boolean isChecked) {
        medAdministrationItemView.HideDoseCalculateString();
        if(!isChecked && medAdministrationItemView.GetTaggedMedAdminDisplayableObject().IsDoseCalculatorAvailable()) {
            medAdministrationItemView.ShowDoseCalculateString();
        }
        // Done stays enabled only if no checked row in existingMedViews has an empty dose; rows in
        // searchMedViews are not part of this check.
        boolean isValid = true;
        for(int i = 0; i<existingMedViews.Count();i++) {
            IMedAdministrationItemView tempMedItem = (IMedAdministrationItemView)existingMedViews.GetItem(i);
            if(tempMedItem.IsTaken()  && stringService.GetStringLength(tempMedItem.GetMedicationValue()) <= 0) {
                isValid = false;
            }
        }
        if(isValid) {
            medAdministrationView.EnableDoneButton();
        } else {
            medAdministrationView.DisableDoneButton();
        }
        medAdministrationView.RefreshTheMedEntryViewForCalculatedInsulinValue();
        setMedTaken(medAdministrationItemView, isChecked);
    }

    /**
     * Keeps the displayable, the row and takenMeds in step, so Back and Done see the same taken
     * state.
     */
    private void setMedTaken(IMedAdministrationItemView medAdministrationItemView, boolean isChecked) {
        MedicationAdministrationDisplayable medAdministrationDisplayable = medAdministrationItemView.GetTaggedMedAdminDisplayableObject();
        medAdministrationDisplayable.SetTaken(isChecked);

        medAdministrationItemView.SetTaken(isChecked);
        if(isChecked) {
            takenMeds.AddItem(medAdministrationDisplayable);
        } else {
            takenMeds.Remove(medAdministrationDisplayable);
        }
    }

    /**
     * Search rows are collected before existing ones, so they lead in selectedMeds; the entry
     * controller is called only when at least one row is checked, and the view closes either way.
     */
    public void OnDoneButtonClick() {
        collectTakenMeds(searchMedViews);
        collectTakenMeds(existingMedViews);
        if(selectedMeds.Count() > 0) {
            entryController.AddOtherMedObjectToView(selectedMeds);
        }
        medAdministrationView.CloseAddOtherMedView();
    }

    private void collectTakenMeds(IWDObjectList medViewList) {
        for(int i = 0; i<medViewList.Count();i++){
            IMedAdministrationItemView unScheduledItemView  = (IMedAdministrationItemView)medViewList.GetItem(i);
            if(unScheduledItemView.IsTaken()){
                String medValueText = "";
                // An empty dose counts as "0", so a checked row without a value is handed over as
                // 0 instead of failing to parse.
                if(stringService.GetStringLength(unScheduledItemView.GetMedicationValue())==0) {
                    medValueText = "0";
                } else {
                    medValueText = unScheduledItemView.GetMedicationValue();
                }
                // The parsed value goes on both the administration and the displayable.
                unScheduledItemView.GetTaggedMedAdminDisplayableObject().GetMedAdministration().SetValue(stringService.ParseFloat(medValueText));
                unScheduledItemView.GetTaggedMedAdminDisplayableObject().SetMedValue(stringService.ParseFloat(medValueText));
                selectedMeds.AddItem(unScheduledItemView.GetTaggedMedAdminDisplayableObject());
            }
        }
    }

    /**
     * Product mode 3 with a patient type other than 1 goes to the OTC-to-Rx request screen instead
     * of the calculator; otherwise the row becomes current before the calculator opens.
     */
    public void OnDoseCalculateButtonClick(IMedAdministrationItemView medAdministrationItemView) {
        PatientLookUpDTO dto = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        if(dto.ProductMode == 3 && dto.PatientType != 1){
            medAdministrationView.NavigateToOTCToRxPrescriptionRequestView();
        }else{
            currentMedItemView = medAdministrationItemView;
            medAdministrationView.NavigateToCalculatorView();
        }
    }

    public void OnBackButtonClick() {
        // Any taken med, including one just added from search, brings up the leave-without-saving
        // dialog; with none the screen returns to the administration view at once.
        if(takenMeds != null && takenMeds.Count() > 0) {
            showNoMedsEnteredDialog();
        } else {
            OnDialogNoButtonClick();
        }
    }

    public void OnDialogNoButtonClick() {
        medAdministrationView.ShowMedAdministrationView();
    }

    /**
     * The dialog has no title, and Yes is listed before No.
     */
    private void showNoMedsEnteredDialog() {
        String dialogMessage = resourceProvider.GetString("global_message_LEAVE_WITHOUT_SAVING");
        IStringList strings = mMobilePlatformFactory.CreateStringList();
        strings.AddItem(resourceProvider.GetString("global_label_YES"));
        strings.AddItem(resourceProvider.GetString("global_label_NO"));
        IDialogAttributes dialogAttributes =
                mMobilePlatformFactory.CreateDialogAttributes(null,dialogMessage, strings);
        medAdministrationView.ShowDialogOnBackButton(dialogAttributes);
    }

    /**
     * Done is disabled while a dose is being typed. When focus arrives from a different row
     * (compared by med index), that earlier row is validated first; editing the same row, or
     * having no current row, skips validation.
     */
    public void OnEditingMedValueStarted(
            IMedAdministrationItemView medAdministrationItemView) {
        medAdministrationView.DisableDoneButton();
        if(this.currentMedItemView == null) {
            return;
        } else if (this.currentMedItemView.GetMedIndex() == medAdministrationItemView.GetMedIndex()) {
            return;
        }
        SetCurrentMedAdministrationItemView(this.currentMedItemView);
        ValidateMedValueInput(this.currentMedItemView);
    }

    public void SetCurrentMedAdministrationItemView(IMedAdministrationItemView medAdministrationItemView) {
        this.currentMedItemView = medAdministrationItemView;
    }

    public void OnMedAdministrationItemViewMedValueEditCompleted(IMedAdministrationItemView sender) {
        double value = 0;
        String medValueText = sender.GetMedicationValue();
        // An empty field leaves value at 0, which disables Done.
        if(stringService.GetStringLength(medValueText) > 0) {
            // A lone "." or "," cannot be parsed, so it goes to validation and returns without
            // changing Done.
            if(stringService.IsEqual(medValueText, ".") || stringService.IsEqual(medValueText, ",") ) {
                ValidateMedValueInput(sender);
                return;
            } else {
                value = stringService.ParseDouble(medValueText);
            }
        }
        boolean isValid = true;
        for(int i = 0; i<existingMedViews.Count();i++) {
            IMedAdministrationItemView tempMedItem = (IMedAdministrationItemView)existingMedViews.GetItem(i);
            if(tempMedItem.IsTaken()  && stringService.GetStringLength(tempMedItem.GetMedicationValue()) <= 0) {
                isValid = false;
            }
        }
        // Example: "2.5" parses to 2.5 and enables Done if every checked existing row has a dose;
        // "0" disables Done.
        if(value > 0 && isValid) {
            medAdministrationView.EnableDoneButton();
        } else {
            medAdministrationView.DisableDoneButton();
        }
        // Clearing the optional-validation flag means this value will be checked again, and the
        // row becomes current for that check.
        sender.SetOptionalMedValidationCompleted(false);
        SetCurrentMedAdministrationItemView(sender);
    }

    /**
     * Touching outside the dose field validates the current row, if there is one.
     */
    public void OnMedicationViewTouchExcludingMedTextField() {
        if(this.currentMedItemView == null) {
            return;
        }
        SetCurrentMedAdministrationItemView(this.currentMedItemView);
        ValidateMedValueInput(this.currentMedItemView);
    }

    /**
     * Accepting the non-forced warning marks the current row as validated and, if a Prev/Next move
     * was waiting, applies it and clears pendingFocusView; currentMedItemView must be set.
     */
    public void OnNonForcedMedsValidationDialogYesButtonClick() {
        medAdministrationView.EnableDoneButton();
        currentMedItemView.SetOptionalMedValidationCompleted(true);
        if(pendingFocusView != null) {
            medAdministrationView.SetCurrentMedAdministrationItemView(pendingFocusView);
            medAdministrationView.SetKBResponder(pendingFocusView);
            pendingFocusView = null;
        }
    }

    /**
     * Clears the rejected dose on the current row, when there is one.
     */
    public void OnInvalidInputDialogOKButtonClick() {
        medAdministrationView.EnableDoneButton();
        if(currentMedItemView != null){
            currentMedItemView.SetMedicationValue("");
        }
    }

    /**
     * After a forced-validation warning the same row keeps focus and its dose is cleared;
     * currentMedItemView must be set.
     */
    public void OnForcedMedsValidationDialogOkButtonClick() {
        medAdministrationView.EnableDoneButton();
        medAdministrationView.SetCurrentMedAdministrationItemView(currentMedItemView);
        medAdministrationView.SetKBResponder(currentMedItemView);
        currentMedItemView.SetMedicationValue("");
    }

    /**
     * The row is validated first. When ValidateMedValueInput returns false, focus moves to the
     * previous taken row at once; otherwise the move waits in pendingFocusView for the dialog's
     * Yes handler.
     */
    public void OnKBPrevButtonClick(IMedAdministrationItemView medAdministrationItemView) {
        SetCurrentMedAdministrationItemView(medAdministrationItemView);
        boolean shouldSetFocusToKB = ValidateMedValueInput(medAdministrationItemView);
        pendingFocusView = findAdjacentTakenView(medAdministrationItemView, true /* previous*/);
        if(shouldSetFocusToKB == false) {
            SetCurrentMedAdministrationItemView(pendingFocusView);
            medAdministrationView.SetFocusToVirtualKeyBoard(pendingFocusView);
        }
    }

    /**
     * Same steps as OnKBPrevButtonClick, toward the next taken row.
     */
    public void OnKBNextButtonClick(IMedAdministrationItemView medAdministrationItemView) {
        SetCurrentMedAdministrationItemView(medAdministrationItemView);
        boolean shouldSetFocusToKB = ValidateMedValueInput(medAdministrationItemView);
        pendingFocusView = findAdjacentTakenView(medAdministrationItemView, false /* next*/);
        if(shouldSetFocusToKB == false) {
            SetCurrentMedAdministrationItemView(pendingFocusView);
            medAdministrationView.SetFocusToVirtualKeyBoard(pendingFocusView);
        }
    }


    /**
     * Steps outward from the row's med index through its group's rows, skipping unchecked ones,
     * and returns the first taken row or null. Example: going back from index 2 it checks 1 then
     * 0; going forward it stops at the group's row count.
     */
    private IMedAdministrationItemView findAdjacentTakenView(IMedAdministrationItemView medAdministrationItemView,
                                                             boolean previousTaken) {
        int index = medAdministrationItemView.GetMedIndex();
        IMedAdministrationGroupView medAdministrationGroupView = medAdministrationItemView.GetMedAdministrationGroupView();
        if(previousTaken) {
            index--;
            while(index >= 0) {
                IMedAdministrationItemView tempMedAdministrationItemView = medAdministrationGroupView.GetMedAdministrationItemViewAt(index);
                if(tempMedAdministrationItemView.IsTaken()) {
                    return tempMedAdministrationItemView;
                } else{
                    index--;
                }
            }
        }else{
            int count = medAdministrationGroupView.GetMedAdministrationItemViewCount();
            index++;
            while(index < count) {
                IMedAdministrationItemView tempMedAdministrationItemView = medAdministrationGroupView.GetMedAdministrationItemViewAt(index);
                if(tempMedAdministrationItemView.IsTaken()) {
                    return tempMedAdministrationItemView;
                } else{
                    index++;
                }
            }
        }
        return null;
    }

    /**
     * Leaving the keyboard re-enables Done. A lone "." goes to validation. A positive value is
     * validated only when it differs from the displayable's user-entered value, so an unchanged
     * dose (4 against 4) is not checked again. Empty or zero input does nothing more.
     */
    public void OnVKBBackButtonClick(IMedAdministrationItemView medAdministrationItemView) {
        medAdministrationView.EnableDoneButton();
        MedicationAdministrationDisplayable medicationAdministrationDisplayable
                = medAdministrationItemView.GetTaggedMedAdminDisplayableObject();
        medAdministrationView.EnableDoneButton();
        double userEnteredValue = medicationAdministrationDisplayable.GetUserEnteredValue();
        String medValueText = medAdministrationItemView.GetMedicationValue();
        if (stringService.GetStringLength(medValueText) > 0) {
            if(stringService.IsEqual(medValueText,".")) {
                ValidateMedValueInput(medAdministrationItemView);
                return;
            }
            double value =  stringService.ParseDouble(medValueText);
            if(value > 0) {
                if(userEnteredValue != value) {
                    SetCurrentMedAdministrationItemView(medAdministrationItemView);
                    ValidateMedValueInput(medAdministrationItemView);
                }
            }
        }
    }

    public void OnVKBDoneAndNextAndCloseVKBButtonClick(
            IMedAdministrationItemView medAdministrationItemView) {
        // The row must be made current first, since validation runs on currentMedItemView.
        SetCurrentMedAdministrationItemView(medAdministrationItemView);
        ValidateMedValueInput(currentMedItemView);
    }

    public void OnKeyboardDoneButtonClick() {
        medAdministrationView.EnableDoneButton();
    }

    /**
     * The medication must be a DiabetesMedication; the whole search list is handed to the view
     * again so the new top row appears.
     */
    public void OnNewMedSelected(Medication medication) {
        addNewMed((DiabetesMedication)medication);
        medAdministrationView.ShowSearchMedList(searchMedViews);
        medAdministrationView.HideVirturalKeyboard();
    }

    @Override
    public void OnDestroy(){
        formatDataType = null;
        medAdministrationView = null;
        existingMedViews = null;
        searchMedViews = null;
        takenMeds = null;
        selectedMeds = null;
        resourceProvider = null;
        stringService = null;
        currentMedItemView = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
