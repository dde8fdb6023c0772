/*
 * Validates the amount typed into one medication administration item and tells the caller whether
 * to stop. ValidateMedValueInput returns true whenever it has shown a dialog: no amount,
 * long-acting dose warning, forced failure or non-forced mismatch. It returns false when the entry
 * may proceed. OnCreate must run before validation because it sets the string service and resource
 * provider used throughout; the constructor does not call it. OnDestroy nulls those references and
 * the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.DoseMismatchException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;
import com.selritra.mobile.diabetes.views.IMedAdministrationItemView;
import com.selritra.mobile.diabetes.views.IMedAdministrationValidationView;

public class MedValidatorController extends Presenter {
    public static final String TAG = "MedValidatorController";

    /**
     * Passed to the view together with the long-acting dose warning dialog.
     */
    public static final int LONG_ACTING_INSULIN_DOSE_ENTRY_WARNING = 13;
    
    protected IStringService mStringService;
    protected IResourceProvider mResourceProvider;
    
    private IMedAdministrationValidationView validationView;

    public MedValidatorController(IMedAdministrationValidationView view) {
        super(view);
        this.validationView = view;
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        mStringService = mMobilePlatformFactory.CreateStringService();
        mResourceProvider = mMobilePlatformFactory.GetResourceProvider();
    }

    /**
     * A lone "." or "," counts as no amount and shows the no-meds dialog. Otherwise, checks run
     * only when the item is updating or the amount is non-empty. An empty amount on an item that
     * is not updating falls through and returns false. Example: type "L" with "120" shows the
     * warning and returns true, while "350" goes on to ValidateMedUserValue.
     */
    protected boolean ValidateMedValueInput(IMedAdministrationItemView taggedMedAdminView) {
        String medTakenAmount = taggedMedAdminView.GetMedicationValue();
        if (!(mStringService.IsEqual(medTakenAmount, ".")
                || mStringService.IsEqual(medTakenAmount, ","))) {
            MedicationAdministrationDisplayable taggedMedAdminObject = taggedMedAdminView.GetTaggedMedAdminDisplayableObject();
            if (taggedMedAdminView.GetTaggedMedAdminDisplayableObject().IsUpdating() || !mStringService.IsNullOrEmpty(medTakenAmount)) {

                //Show warning if dose is between 80 to 300
                if (!mStringService.IsNullOrEmpty(taggedMedAdminObject.GetInsulinType()) 
                        && mStringService.IsEqual(mStringService.GetLowerCaseOfString(taggedMedAdminObject.GetInsulinType()), "l")
                        && !mStringService.IsNullOrEmpty(taggedMedAdminObject.GetInsulinType()) 
                        && !mStringService.IsNullOrEmpty(medTakenAmount)
                        ) {
                    double medTakenAmountValue = mStringService.ParseDouble(medTakenAmount);
                    // Both bounds are inclusive: 80 and 300 warn, while 79.9 and 300.1 go on to
                    // normal validation. A warning returns true before ValidateMedUserValue runs.
                    if (medTakenAmountValue >= 80.0 
                            && medTakenAmountValue <= 300.0) {
                        showLongActingInsulinWarning(medTakenAmountValue);
                        return true;
                    }
                }
                // ValidateMedUserValue reports failure only by exception. InvalidDataException
                // leads to the forced dialog and DoseMismatchException to the non-forced dialog;
                // both return true.
                try {
                    //If no optional med entry validation done before then do it now.
                    if (!taggedMedAdminView.IsOptionalMedValidationCompleted()) {
                        taggedMedAdminObject.ValidateMedUserValue(medTakenAmount);
                    }
                    // Also reached when the view reports that optional validation already ran, in
                    // which case nothing is rechecked.
                    return false;
                } 
                catch (InvalidDataException e) {
                    // The keyboard is hidden before either dialog is shown.
                    validationView.HideVirturalKeyboard();
                    showForcedValidationDialog(getErrorMessage(taggedMedAdminObject));
                    return true;
                }
                catch (DoseMismatchException e) {
                    validationView.HideVirturalKeyboard();
                    showNonForcedValidationDialog(mResourceProvider.GetString("MedAdministrationEntryView_MSG_PRESCRIPTION_MISMATCH"));
                    return true;
                }
            }
        }
        else {
            showNoMedsEnteredDialog();
            return true;
        }
        // Reached only when the item is not updating and the amount is null or empty.
        return false;
    }
    
    private void showNoMedsEnteredDialog() {
        String noMedEnteredError = mResourceProvider.GetString("NO_MED_ADMINS_ADDED");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(mResourceProvider.GetString("global_label_OK"));
        IDialogAttributes dataModel = mMobilePlatformFactory.CreateDialogAttributes("", noMedEnteredError,buttonList);
        validationView.ShowNoMedicationEnteredDialog(dataModel);
    }


    /**
     * The dose replaces every "$UNIT" in the message, formatted with pattern "0.0". There are two
     * buttons in the order Continue, then Cancel, and the message text is centred.
     */
    private void showLongActingInsulinWarning(double value) {
        String medWarningDoseMessage;
        medWarningDoseMessage = GetString("InsulinEntryView_Med_Dose_Warning_Msg");
        IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        medWarningDoseMessage = mStringService.ReplaceAll(medWarningDoseMessage,
                "$UNIT", formatDataType.FormatDouble(value, "0.0", true));
        
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem( GetString( "LBL_CONTINUE"));
        buttonList.AddItem( GetString( "LBL_CANCEL"));
        IDialogAttributes dataModel = mMobilePlatformFactory.CreateDialogAttributes("",medWarningDoseMessage, buttonList);
        dataModel.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        validationView.ShowProceedWarningForLongActingInsulin(dataModel,LONG_ACTING_INSULIN_DOSE_ENTRY_WARNING);
    }
    

    /**
     * One OK button. What happens after dismissal is decided by the view's forced-validation
     * handler.
     */
    private void showForcedValidationDialog(String errorMessage) {
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(mResourceProvider.GetString("global_label_OK"));
        IDialogAttributes dataModel =  mMobilePlatformFactory.CreateDialogAttributes("", errorMessage,buttonList);
        validationView.ShowForcedMedsValidationDialog(dataModel);
    }

    
    private void showNonForcedValidationDialog(String errorMessage) {
        //Intimate user for a non forced validation failure and allow to continue
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(mResourceProvider.GetString("global_label_OK"));
        IDialogAttributes dataModel =  mMobilePlatformFactory.CreateDialogAttributes("", errorMessage,buttonList);
        dataModel.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        validationView.ShowNonForcedMedsValidationDialog(dataModel);
    }


    /**
     * A null object yields a null message. Insulin types "l" and "c", compared after lower-casing,
     * get the dose error with "$UNIT" set to 301. Any other or empty type gets the generic entry
     * error with "$ll" set from 0.01 and "$ul" from 999.99.
     */
    private String getErrorMessage(MedicationAdministrationDisplayable taggedMedAdminObject) {
        if(taggedMedAdminObject == null)
            return null;
        if (!mStringService.IsNullOrEmpty(taggedMedAdminObject.GetInsulinType()) 
                && mStringService.IsEqual(mStringService.GetLowerCaseOfString(taggedMedAdminObject.GetInsulinType()), "l")) {
            return mStringService.ReplaceAll(GetString("InsulinEntryView_Med_Dose_Error_Msg"), "$UNIT", mStringService.GetStringValueOfInt(301));
        }
        else if (!mStringService.IsNullOrEmpty(taggedMedAdminObject.GetInsulinType()) 
                && mStringService.IsEqual(mStringService.GetLowerCaseOfString(taggedMedAdminObject.GetInsulinType()), "c")) {
            return mStringService.ReplaceAll(GetString("InsulinEntryView_Med_Dose_Error_Msg"), "$UNIT", mStringService.GetStringValueOfInt(301));
        }
        else {
            String message = mResourceProvider.GetString("MSG_MED_ENTRY_ERROR");
            message = mStringService.ReplaceAll(message, "$ll", mStringService.GetStringValueOfFloat((float) 0.01));
            message = mStringService.ReplaceAll(message, "$ul", mStringService.GetStringValueOfFloat(999.99f));
            return message; 
        }
    }


    /**
     * After this the services are null, so ValidateMedValueInput must not be called again.
     */
    @Override
    public void OnDestroy() {
        validationView = null;
        mStringService = null;
        mResourceProvider = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
