/*
 * Lets the user edit the insulin dose and carb value of an insulin-to-carb ratio on a working deep
 * copy. The passed-in ratio is written back only when the edit is accepted. Field edits update the
 * copy, and Done validates it when it is non-empty and differs from the original, mapping each
 * validation exception to its own dialog. A carb value below the dose raises a warning the user
 * can override; the override sets skipCarbWarning and re-runs Done. Back applies the same change
 * test to decide whether to ask for confirmation.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.IcrCarbsLessThanInsulinDoseException;
import com.selritra.framework.exceptions.InvalidDoseException;
import com.selritra.framework.exceptions.InvalidIcrCarbsException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.views.IInsulinToCarbRatioDoseView;

public class InsulinToCarbRatioDoseController extends Presenter {

    public static final String TAG = "InsulinToCarbRatioDoseController";

    private IInsulinToCarbRatioDoseView view;

    private IStringService stringService;

    /**
     * The caller's ratio; only commitRatio changes it, so edits abandoned through back navigation
     * leave it as it was.
     */
    private InsulinToCarbRatio originalRatio;
    /**
     * Working deep copy that every field edit goes to; comparing it with originalRatio decides
     * whether validation or a leave confirmation is needed.
     */
    private InsulinToCarbRatio editedRatio;

    /**
     * Set only by the Yes handler of the carb warning, used by the next Done pass, and reset on
     * each view load.
     */
    private boolean skipCarbWarning;

    private VideoDTO helpVideo;


    public InsulinToCarbRatioDoseController(IInsulinToCarbRatioDoseView view, InsulinToCarbRatio original) {
        super(view);

        this.view = view;

        originalRatio = original;

        // Cloning happens before OnCreate, so editedRatio exists as soon as construction ends.
        cloneRatio();

        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();

        stringService = mMobilePlatformFactory.CreateStringService();
    }

    private void cloneRatio() {

        editedRatio = (InsulinToCarbRatio) originalRatio.DeepCloneEntity();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // Cleared so that an override accepted during an earlier display does not carry over.
        skipCarbWarning = false;

        DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        // When no lookup is found the help label is hidden and helpVideo stays unset;
        // OnVideoLinkClicked reads helpVideo.
        HelpVideoLookUpDTO helpVideoLookUpDTO = diabetesQueryEnricher.GetHelpVideoLookUpDTOBasedOnDisplayOrder(4, 4);

        if(helpVideoLookUpDTO == null) {
            view.HideHelpLabel();

        } else {
            helpVideo = diabetesQueryEnricher.getVideoDTOForId(helpVideoLookUpDTO.VideoID);

            view.ShowHelpLabel();
        }

        // A zero or negative dose, including the -1 stored for a cleared field, shows an empty
        // field; otherwise the dose is shown with two decimals, so 5 appears as 5.00.
        if(editedRatio.GetMedDose() <= 0f) {
            view.SetInsulinDoseValue("");

        } else {
            IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
            String interval=formatDataType.FormatFloat(editedRatio.GetMedDose(), "0.00");
            view.SetInsulinDoseValue(interval);
        }

        // Only negative carb values show empty, so a carb value of 0 is displayed as "0" while a
        // dose of 0 is shown empty.
        if(editedRatio.GetCarbValue() < 0) {
            view.SetCarbValue("");

        } else {
            view.SetCarbValue(stringService.GetStringValueOfInt(editedRatio.GetCarbValue()));
        }
    }

    public void OnInsulinDoseEditCompleted(String value) {

        // A lone decimal point is ignored and the previous dose kept, so typing "." first does not
        // change the stored value.
        if(stringService.IsEqual(value, ".")) {

            return;
        }

        if(!stringService.IsNullOrEmpty(value)) {

            float insulinDoseValue = stringService.ParseFloat(value);
            editedRatio.SetMedDose(insulinDoseValue);

        } else {

            // -1 marks a cleared field, which OnViewLoaded renders as empty and which makes the
            // copy differ from a non-empty original.
            editedRatio.SetMedDose(-1f);
        }
    }


    public void OnCarbsEditCompleted(String value) {

        if(!stringService.IsNullOrEmpty(value)) {

            int carbValue = stringService.ParseInt(value);
            editedRatio.SetCarbValue(carbValue);

        } else {

            editedRatio.SetCarbValue(-1);
        }
    }

    public void OnDoneButtonClicked() {

        // If the copy is empty or unchanged, validation is skipped and the else branch commits
        // directly.
        if(!editedRatio.IsModelEmpty() && !editedRatio.CompareEntity(originalRatio)) {

            try {
                editedRatio.Validate();

                IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();

                // The int carb value is compared as a float: dose 12.5 with 10 carbs gives 10 <
                // 12.5 and raises the warning, while dose 10 with 10 carbs passes.
                if(editedRatio.GetCarbValue() < editedRatio.GetMedDose()) {

                    // This is thrown only after Validate succeeds, so the carbs-below-dose warning
                    // appears only for otherwise valid input.
                    throw new IcrCarbsLessThanInsulinDoseException(resourceProvider.GetString("WMP_05"));
                }

                commitRatio();

                view.ShowMedPrescriptionEntryView();

            } catch(InvalidDoseException ide) {

                showInvalidDoseDialog(ide.GetMessage());

            } catch(InvalidIcrCarbsException iice) {

                showInvalidIcrCarbsDialog(iice.GetMessage());

            } catch(IcrCarbsLessThanInsulinDoseException ilde) {

                // On the re-run from the Yes handler, Validate and the carb check run again and
                // throw again; the flag turns that second throw into a commit and is then cleared,
                // so later edits are warned again.
                if(skipCarbWarning) {

                    commitRatio();

                    view.ShowMedPrescriptionEntryView();

                    skipCarbWarning = false;

                } else {

                    showIcrCarbsWarningDialog(ilde.GetMessage());
                }

            } catch(DomainException panie) {

                // Any other domain exception reaches this handler, after the specific handlers
                // above.
                showErrorDialog(panie.GetMessage());
            }

        } else {

            commitRatio();

            view.ShowMedPrescriptionEntryView();
        }
    }

    /**
     * Only the dose and the carb value are copied back; other fields of the original are not
     * touched here.
     */
    private void commitRatio() {
        originalRatio.SetMedDose(editedRatio.GetMedDose());
        originalRatio.SetCarbValue(editedRatio.GetCarbValue());
    }

    private void showInvalidDoseDialog(String message) {

        IStringList buttons = mMobilePlatformFactory.CreateStringList();

        buttons.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);

        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowInvalidDoseErrorDialog(dialogAttributes);
    }

    private void showInvalidIcrCarbsDialog(String message) {
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowInvalidIcrCarbsErrorDialog(dialogAttributes);
    }

    private void showIcrCarbsWarningDialog(String message) {
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_YES"));
        buttons.AddItem(GetString("global_label_NO"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowIcrCarbsLessThanInsulinDoseDialog(dialogAttributes);
    }

    private void showErrorDialog(String message) {

        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        view.ShowErrorDialog(dialogAttributes);
    }

    public void OnBackPressed() {

        if(!editedRatio.IsModelEmpty() && !editedRatio.CompareEntity(originalRatio)) {
            showLeaveConfirmation();

        } else {
            view.ShowMedPrescriptionEntryView();
        }
    }

    public void OnConfirmationDialogNoButtonClick() {
        // Navigates without calling commitRatio, so the original ratio keeps its earlier values.
        view.ShowMedPrescriptionEntryView();
    }

    private void showLeaveConfirmation() {

        String message = GetString("global_message_LEAVE_WITHOUT_SAVING");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_YES"));
        buttons.AddItem(GetString("global_label_NO"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);

        view.ShowConfirmationDialog(dialogAttributes);
    }

    public void OnYesButtonClickedOfThresholdCorrectionBgLessThanInsulinErrorDialog() {
        // The override is set before Done is re-run, so the carbs-below-dose path commits instead
        // of showing the warning again.
        skipCarbWarning = true;

        OnDoneButtonClicked();
    }

    public void OnVideoLinkClicked() {
        //Parse and extract the video name excluding the extension
        IStringList videoNameList = stringService.SplitString(helpVideo.Url, "/");
        String videoNameWithExtension = videoNameList.GetItem(videoNameList.Count() - 1);

        IStringList videoName = stringService.SplitString(videoNameWithExtension, "\\.");

        view.ShowVideo(videoName.GetItem(0));
    }

    @Override
    public void OnDestroy() {

        // The fields are cleared first and the base teardown runs last.
        this.view          = null;
        this.originalRatio = null;
        this.editedRatio   = null;
        this.stringService = null;

        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
