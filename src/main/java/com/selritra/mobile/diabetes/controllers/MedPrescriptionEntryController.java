/*
 * Drives the screen for adding, editing, changing strength of or discontinuing one medication
 * prescription, on behalf of an IMedPrescriptionEntryView. The constructor loads any existing
 * prescription into two MedPrescriptionModel copies: an untouched original and an editable current
 * one. It then registers for save, discontinue and strength-search notifications. Once the view
 * loads, a chosen medication is routed to the non-insulin, insulin schedule or insulin entry child
 * presenter, and those children edit currentPrescription through this class. Saving and
 * discontinuing are queued on the network queuer. Their outcomes come back through
 * OnNotificationEvent, which shows success or retry dialogs, and navigation then depends on the
 * launch mode.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDiscontinueDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionDosageModel;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IMedPrescriptionEntryView;

public class MedPrescriptionEntryController extends Presenter implements INotificationListener
{
    public static final String TAG = "MedPrescriptionEntryController";
    /**
     * Static, so it is shared by every instance and outlives each screen; it is incremented after
     * each successful save outside import mode, and finishImportedDone overwrites it with the
     * review controller's synced count.
     */
    public static int MEDS_COUNT_FOR_CURRENT_SESSION = 0;
    /**
     * Filled by OnCreate only while MEDS_COUNT_FOR_CURRENT_SESSION is still 0, so it records how
     * many active and on-hold prescriptions existed before the first save of the session.
     */
    public static int MEDS_COUNT_BEFORE_CURRENT_SESSION = 0;
    /** Indicates that the MedPrescriptionEntryController has been launched from the Medication List View. */
    public static final int LAUNCH_FROM_MEDICATION_LIST_VIEW = 0;
    /** Indicates that the MedPrescriptionEntryController has been launched from the Record Meds View. */
    public static final int LAUNCH_FROM_RECORD_MEDS_VIEW = 1;
    /** Indicates that the MedPrescriptionEntryController has been launched from the Import Meds View. */
    public static final int LAUNCH_FROM_IMPORT_MEDS_VIEW = 2;
    private INotificationCenter notificationCenter;
    private IMedPrescriptionEntryView view;
    /**
     * Baseline copy of the loaded prescription; OnSaveButtonClick compares currentPrescription
     * against it to decide whether anything must be sent, and hasUnavailableCalculator checks
     * calculator availability on it.
     */
    private MedPrescriptionModel originalPrescription;
    /**
     * Editable model shared with the child presenters; it is a deep clone of originalPrescription,
     * so edits made through the children never change the baseline.
     */
    private MedPrescriptionModel currentPrescription;
    private DiabetesMedication medication;
    /**
     * Strength picked in the picker whose prescription already exists;
     * OnEditButtonClickOfAlreadyMedPresentDialog consumes and clears it.
     */
    private DiabetesMedication pendingMedication;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private IStringService stringService;
    private MedPrescriptionNonInsulinController nonInsulinController;
    private MedPrescriptionInsulinScheduleController insulinScheduleController;
    private MedPrescriptionInsulinController insulinController;
    private MedPrescriptionDiscontinueDTO discontinueDto;
    private MedAdministrationEntryController medAdminController;
    /**
     * True when an existing prescription was loaded; it controls the medication-info arrow and
     * whether the medication name can be tapped to change strength.
     */
    private boolean isExistingEntry;
    private boolean isSaveEnabled;
    private boolean showingMedSearch;
    private boolean isInsulinMed;
    private boolean medConfigured;
    private VideoDTO insulinVideo;
    private VideoDTO nonInsulinVideo;
    private IWDObjectList medStrengthList;
    /**
     * Remembers which request last failed for lack of network, so OnRetryButtonClick repeats it: 1
     * save, 2 discontinue, 3 strength search, 0 nothing.
     */
    private int retryState;
    /**
     * One of the LAUNCH_FROM_* constants; it picks the navigation target, the success dialog
     * variant, the usage tracking id and whether imported IDs are attached on save.
     */
    public int mLaunchMode;
    private DiabetesQueryEnricher queryEnricher;
    private ReviewMedicationController reviewController;
    private boolean isFailedMedListEmpty;
    /**
     * When true, configureMedication skips the short-acting duplicate and unsupported-medication
     * checks, because an existing prescription is being edited.
     */
    private boolean isEditEntry;
    private boolean isSaving;
    /**
     * Static, so a pending onboarding step recorded after a save is still seen by OnBackPressed;
     * it is set from the onboarding manager when save notification 38 arrives and cleared once
     * acted on.
     */
    private static boolean onboardingPending;
    /**
     * Set once the user chooses Continue in the not-supported dialog, so configureMedication does
     * not show that dialog again for this screen.
     */
    private boolean medNotSupportedAccepted;

    /**
     * queryEnricher has to be assigned before SetCurrentMedPrescription, which reads from it;
     * OnCreate is then called directly so the platform services and notification registrations
     * exist before the view loads.
     */
    public MedPrescriptionEntryController(IMedPrescriptionEntryView view, String prescriptionGuid, MedPrescription medPrescription,
                                          int launchMode, MedAdministrationEntryController medAdminController,
                                          ReviewMedicationController reviewController)
    {
        super(view);
        this.view = view;
        this.mLaunchMode = launchMode;
        this.medAdminController = medAdminController;
        this.reviewController = reviewController;
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        SetCurrentMedPrescription(prescriptionGuid, medPrescription);
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        // The services below come from mMobilePlatformFactory, which is only used after
        // super.OnCreate has run.
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        // The count of existing prescriptions is captured only at the start of a session (no saves
        // yet), so a later screen in the same session keeps the original figure.
        if(MEDS_COUNT_FOR_CURRENT_SESSION == 0)
        {
            MEDS_COUNT_BEFORE_CURRENT_SESSION = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold().Count();
        }
        RegisterToNotifications();
    }

    /**
     * Two ways in: a null medPrescription means the guid is looked up in the local store; a
     * supplied one, passed in from outside, is loaded as an edit without being treated as an
     * existing entry. If the guid lookup finds nothing, both models stay null, and OnViewLoaded
     * then shows the medication search.
     */
    public void SetCurrentMedPrescription(String medPrescriptionGuid, MedPrescription medPrescription)
    {
        isExistingEntry = false;
        if(medPrescription == null)
        {
            DiabetesMedPrescription dbMedPrescription = queryEnricher.RetrieveMedPrescription(medPrescriptionGuid);
            if(dbMedPrescription != null)
            {
                isEditEntry = true;
                isExistingEntry = true;
                // Doses are put in slot order before conversion, so the models list them by
                // prescribed slot id.
                dbMedPrescription.SetDoseItemList(sortDosesBySlot(dbMedPrescription.GetDoseList()));
                loadPrescription(dbMedPrescription);
            }
        }
        else
        {
            isEditEntry = true;
            loadPrescription(medPrescription);
            // With no baseline, hasUnavailableCalculator can never return true for this entry,
            // because each of its checks needs originalPrescription to be non-null.
            originalPrescription = null;
            // A frequency type of 0 means no frequency has been chosen yet, so the entry is
            // handled as new and configureMedication's short-acting checks apply.
            if(currentPrescription.getMedPrescriptionFrequencyTypeID() == 0)
            {
                isEditEntry = false;
            }
            IEntityList dosageList = currentPrescription.getMedPrescriptionDosageList();
            int total = dosageList.Count();
            // Every dose of a supplied prescription is flagged as a fixed dose.
            for(int index = 0; index < total; index++)
            {
                MedPrescriptionDosageModel dose = (MedPrescriptionDosageModel) dosageList.GetItem(index);
                dose.setIsFixedDose(true);
            }
        }
    }

    /**
     * Builds the baseline model from the domain prescription and deep-clones it into
     * currentPrescription. If cloning throws DomainException, currentPrescription keeps its
     * previous value. The medication is taken from the same prescription.
     */
    private void loadPrescription(MedPrescription medPrescription)
    {
        originalPrescription = MedPrescriptionModel.ConverMedPrescriptionTOMedPrescriptionModel(medPrescription);
        try
        {
            currentPrescription = (MedPrescriptionModel) originalPrescription.DeepCloneEntity();
        }
        catch(DomainException e)
        {
        }
        medication = (DiabetesMedication) medPrescription.GetMedication();
    }

    /**
     * Each id registered here must be removed again in unregisterNotifications; the ids handled
     * are the ones listed in OnNotificationEvent.
     */
    public void RegisterToNotifications()
    {
        notificationCenter.RegisterNotificationListener(38, this);
        notificationCenter.RegisterNotificationListener(42, this);
        notificationCenter.RegisterNotificationListener(10, this);
        notificationCenter.RegisterNotificationListener(45, this);
        notificationCenter.RegisterNotificationListener(46, this);
        notificationCenter.RegisterNotificationListener(77, this);
        notificationCenter.RegisterNotificationListener(78, this);
        notificationCenter.RegisterNotificationListener(79, this);
    }

    /**
     * Removes the same eight ids that RegisterToNotifications added; it is called from OnDestroy
     * while notificationCenter is still set.
     */
    private void unregisterNotifications()
    {
        notificationCenter.UnRegisterNotificationListener(45, this);
        notificationCenter.UnRegisterNotificationListener(38, this);
        notificationCenter.UnRegisterNotificationListener(42, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
        notificationCenter.UnRegisterNotificationListener(46, this);
        notificationCenter.UnRegisterNotificationListener(77, this);
        notificationCenter.UnRegisterNotificationListener(78, this);
        notificationCenter.UnRegisterNotificationListener(79, this);
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        // Each child presenter comes from its sub-view. It is added to the component list on first
        // load; if it is already in the list, it is only pointed back at this parent, so a
        // repeated load never adds it twice.
        nonInsulinController = (MedPrescriptionNonInsulinController) view.GetMedPrescriptionNonInsulinView().GetPresenter();
        if(!IsComponentControllerAlreadyAdded(nonInsulinController))
        {
            AddToComponentControllerList(nonInsulinController);
        }
        else
        {
            nonInsulinController.SetParentPresenter(this);
        }

        insulinScheduleController = (MedPrescriptionInsulinScheduleController) view.GetMedPrescriptionInsulinScheduleView().GetPresenter();
        if(!IsComponentControllerAlreadyAdded(insulinScheduleController))
        {
            AddToComponentControllerList(insulinScheduleController);
        }
        else
        {
            insulinScheduleController.SetParentPresenter(this);
        }

        insulinController = (MedPrescriptionInsulinController) view.GetMedPrescriptionInsulinView().GetPresenter();
        if(!IsComponentControllerAlreadyAdded(insulinController))
        {
            AddToComponentControllerList(insulinController);
        }
        else
        {
            insulinController.SetParentPresenter(this);
        }

        MedSearchBarController medSearchBarController = (MedSearchBarController) view.GetMedSearchBarView().GetPresenter();
        if(!IsComponentControllerAlreadyAdded(medSearchBarController))
        {
            AddToComponentControllerList(medSearchBarController);
        }
        else
        {
            medSearchBarController.SetParentPresenter(this);
        }

        // The title says Add when there is no prescription, when the loaded one has no guid yet,
        // or for imports, even though imports carry a prescription; only a real edit gets the
        // Discontinue button.
        if(currentPrescription == null || currentPrescription.getPrescriptionGuid() == null || mLaunchMode == LAUNCH_FROM_IMPORT_MEDS_VIEW)
        {
            view.SetTitle(GetString("MedPrescriptionEntryView_TITLE_ADD"));
        }
        else
        {
            view.SetTitle(GetString("MedPrescriptionEntryView_TITLE_EDIT"));
            view.ShowDiscontinueButton();
        }

        view.SetSaveButtonLabel(GetString("LBL_SAVE"));
        // Without a medication the user must search for one first, so save stays disabled until a
        // medication is configured.
        if(medication == null)
        {
            showingMedSearch = true;
            view.ShowMedSearchBar();
            view.DisableSaveButton();
        }
        else
        {
            showingMedSearch = false;
            // A loaded medication goes through the same path as one picked from search, so the
            // child panels and help video are set up the same way.
            OnNewMedSelect(medication);
        }
    }

    /**
     * Like OnViewLoaded's registration, but it also asks the child to read its contents from this
     * parent, which needs currentPrescription to be set first.
     */
    private void loadNonInsulinContents()
    {
        if(!IsComponentControllerAlreadyAdded(nonInsulinController))
        {
            AddToComponentControllerList(nonInsulinController);
        }
        else
        {
            nonInsulinController.SetParentPresenter(this);
        }
        nonInsulinController.LoadContentsFromParentPresenter();
    }

    private void loadInsulinScheduleContents()
    {
        if(!IsComponentControllerAlreadyAdded(insulinScheduleController))
        {
            AddToComponentControllerList(insulinScheduleController);
        }
        else
        {
            insulinScheduleController.SetParentPresenter(this);
        }
        insulinScheduleController.LoadContentsFromParentPresenter();
    }

    private void loadInsulinContents()
    {
        if(!IsComponentControllerAlreadyAdded(insulinController))
        {
            AddToComponentControllerList(insulinController);
        }
        else
        {
            insulinController.SetParentPresenter(this);
        }
        insulinController.LoadContentsFromParentPresenter();
    }

    public boolean IsEditEntry()
    {
        return isEditEntry;
    }

    public MedPrescriptionModel GetCurrentMedPrescriptionModel()
    {
        return currentPrescription;
    }

    public void SetOriginalMedPrescriptionModel(MedPrescriptionModel originalPrescription)
    {
        this.originalPrescription = originalPrescription;
    }

    public DiabetesMedication GetMedication()
    {
        return medication;
    }

    public int GetLaunchMode()
    {
        return mLaunchMode;
    }

    /**
     * These three flags are read from the schedule controller, so they only reflect what
     * configureMedication or the schedule view last set.
     */
    public boolean IsInsulinWithFoodsAvailable()
    {
        return insulinScheduleController.IsInsulinWithFoodsAvailable();
    }

    public boolean IsInsulinAtBedtimeAvailable()
    {
        return insulinScheduleController.IsInsulinAtBedtimeAvailable();
    }

    public boolean IsInsulinAsNeededAvailable()
    {
        return insulinScheduleController.IsInsulinAsNeededAvailable();
    }

    /**
     * Entry point when a medication is chosen. With no prescription yet, it checks the store for
     * an active or on-hold prescription of the same medication. If one exists and the user came
     * from search, a dialog lets them edit it or search again. If one exists otherwise, it is
     * loaded. If none exists, a blank model carrying the medication's insulin type is created.
     */
    public void OnNewMedSelect(DiabetesMedication medication)
    {
        this.medication = medication;
        if(currentPrescription == null)
        {
            IEntityList medList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(medication.GetMedId());
            if(medList.Count() > 0)
            {
                if(showingMedSearch)
                {
                    showMedAlreadyPresentDialog();
                    return;
                }
                loadExistingPrescription(medList, medication);
            }
            else
            {
                currentPrescription = new MedPrescriptionModel();
                currentPrescription.setInsulinType(medication.getInsulinType());
                configureMedication(medication);
            }
        }
        else
        {
            configureMedication(medication);
        }

        // The arrow reflects whether an existing prescription is now shown, which also decides
        // whether the medication name can be tapped to change strength.
        if(isExistingEntry)
        {
            view.ShowRightArrowForMedicationInfo();
        }
        else
        {
            view.HideRightArrowForMedicationInfo();
        }

        updateHelpVideo();
    }

    private void showMedAlreadyPresentDialog()
    {
        String message = GetString("MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_MESSAGE");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_EDIT_BUTTON_LABEL"));
        buttons.AddItem(GetString("MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_SEARCH_BUTTON_LABEL"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowMedicationAlreadyPresentInPrescriptionListDialog(attributes);
    }

    /**
     * Also the cancel path of the not-supported and short-acting duplicate dialogs. It resets the
     * entry flags so the next pick is treated as a new prescription, then clears the search bar.
     */
    public void OnSearchButtonClickOfAlreadyMedPresentDialog()
    {
        isExistingEntry = false;
        isEditEntry = false;
        MedSearchBarController medSearchBarController = (MedSearchBarController) view.GetMedSearchBarView().GetPresenter();
        medSearchBarController.ClearMedSearchBarText();
        medSearchBarController.SetMedSearchBarHint();
        view.NavigateToPreviousView();
    }

    /**
     * A strength chosen in the picker replaces the current medication before the existing
     * prescription for it is loaded, so the edit opens the prescription of that strength.
     */
    public void OnEditButtonClickOfAlreadyMedPresentDialog()
    {
        if(pendingMedication != null)
        {
            medication = pendingMedication;
            pendingMedication = null;
        }

        IEntityList medList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(medication.GetMedId());
        loadExistingPrescription(medList, medication);
        configureMedication(medication);
    }

    private void showMedNotSupportedByIbcDialog(DiabetesMedication medication)
    {
        String message = GetString("MedPrescriptionEntryView_MED_NOT_SUPPORTED_BY_IBC_DIALOG_MESSAGE");
        // The $MED placeholder in the localized message is replaced with the medication name.
        message = stringService.ReplaceAll(message, "$MED", medication.GetName());
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("LBL_CONTINUE"));
        buttons.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowMedNotSupportedByIBCDialog(attributes);
    }

    /**
     * Re-runs configuration with the flag set, so the special-medication branch now falls through
     * to normal setup.
     */
    public void OnMedNotSupportedByIBCDialogContinueButtonClick()
    {
        medNotSupportedAccepted = true;
        configureMedication(medication);
    }

    public void OnMedNotSupportedByIBCDialogCancelButtonClick()
    {
        OnSearchButtonClickOfAlreadyMedPresentDialog();
    }

    private void showSAMedAlreadyPresentDialog()
    {
        String message = GetString("MedPrescriptionEntryView_SA_MED_ALREADY_PRESENT_DIALOG_MESSAGE");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowSAMedAlreadyPresentDialog(attributes);
    }

    public void OnSAMedAlreadyPresentDialogOKButtonClick()
    {
        OnSearchButtonClickOfAlreadyMedPresentDialog();
    }

    /**
     * For a new short-acting medication there are two possible stops. The special medication id
     * triggers the not-supported dialog for insulin patients. Any other short-acting medication is
     * blocked if a short-acting insulin prescription already exists. Both return before
     * medConfigured is set, so notifications stay ignored. Otherwise patient and medication IDs
     * are stamped on the model, and one of three panels is chosen.
     */
    private void configureMedication(DiabetesMedication medication)
    {
        if(!isEditEntry && medication.IsShortActingMedication())
        {
            if(isSpecialMedication(medication))
            {
                if(!medNotSupportedAccepted && isInsulinPatient())
                {
                    showMedNotSupportedByIbcDialog(medication);
                    return;
                }
            }
            else if(queryEnricher.IsShortActingInsulinMedAvailable())
            {
                showSAMedAlreadyPresentDialog();
                return;
            }
        }

        currentPrescription.setPatientID(queryEnricher.GetPatient().PatientId);
        currentPrescription.setMedID(medication.GetMedId());
        view.HideMedSearchBar();
        view.SetMedicationLabel(GetMedicationName(), GetMedicationDescription());
        if(medication.IsShortActingMedication())
        {
            // Short-acting insulin goes straight to the entry view. The schedule flags are forced
            // on and applyDosages runs before loadInsulinContents, so the entry view sees the dose
            // slots the schedule produces.
            view.ShowInsulinEntryViewHideInsulinScheduleView(false);
            isInsulinMed = true;
            loadInsulinScheduleContents();
            insulinScheduleController.mIsInsulinWithFoodsAvailable = true;
            insulinScheduleController.mIsInsulinAsNeededAvailable = true;
            insulinScheduleController.applyDosages();
            loadInsulinContents();
        }
        else if(medication.IsCombinationalMedication())
        {
            // Combinational medication starts on the schedule view with the save button relabelled
            // Next; OnNextButtonClick later applies the dosages and switches to the entry view.
            view.SetSaveButtonLabel(GetString("global_label_NEXT"));
            EnableSaveButton();
            view.ShowInsulinScheduleViewHideInsulinEntryView();
            isInsulinMed = true;
            loadInsulinScheduleContents();
        }
        else
        {
            view.ShowNonInsulinMedsPanel();
            isInsulinMed = false;
            loadNonInsulinContents();
        }

        // From here on OnNotificationEvent reacts to save and discontinue results.
        medConfigured = true;
    }

    /**
     * True when either the patient's product mode or patient type equals 1; used to gate the
     * not-supported dialog, the Rx request dialog and the bolus discontinue message.
     */
    private boolean isInsulinPatient()
    {
        PatientLookUpDTO patient = queryEnricher.GetPatient();
        return patient.ProductMode == 1
                || patient.PatientType == 1;
    }

    private boolean isSpecialMedication(DiabetesMedication medication)
    {
        return medication.GetMedId() == 583483;
    }

    /**
     * Loads the first matching prescription, with its doses sorted by slot, as both baseline and
     * clone, switches the screen to edit mode, then configures the panels. Being in edit mode
     * means the short-acting checks are skipped.
     */
    private void loadExistingPrescription(IEntityList medList, DiabetesMedication medication)
    {
        isExistingEntry = true;
        isEditEntry = true;
        view.SetTitle(GetString("MedPrescriptionEntryView_TITLE_EDIT"));
        view.ShowDiscontinueButton();
        MedPrescription medPrescription = (MedPrescription) medList.GetItem(0);
        medPrescription.SetDoseItemList(sortDosesBySlot(medPrescription.GetDoseList()));
        originalPrescription = MedPrescriptionModel.ConverMedPrescriptionTOMedPrescriptionModel(medPrescription);
        try
        {
            currentPrescription = (MedPrescriptionModel) originalPrescription.DeepCloneEntity();
        }
        catch(DomainException e)
        {
        }
        configureMedication(medication);
    }

    /**
     * In-place exchange sort by prescribed slot id, ascending. Each position is compared with
     * every later one, and the smaller item is swapped in, with slotID re-read after each swap.
     * For ids [3,1,2]: position 0 swaps with 1, giving [1,3,2]; position 1 swaps 3 with 2, giving
     * [1,2,3]. The list passed in is the one returned.
     */
    private IEntityList sortDosesBySlot(IEntityList dosageList)
    {
        int total = dosageList.Count();
        DiabetesDose slot, nextSlot;
        int slotID, nextSlotID;
        for(int index = 0; index < total; index++)
        {
            slot = (DiabetesDose) dosageList.GetItem(index);
            slotID = slot.GetPrescribedSlotId();
            for(int nextIndex = index + 1; nextIndex < total; nextIndex++)
            {
                nextSlot = (DiabetesDose) dosageList.GetItem(nextIndex);
                nextSlotID = nextSlot.GetPrescribedSlotId();

                if(slotID > nextSlotID)
                {
                    dosageList.ReplaceItemAtIndex(slot, nextIndex);
                    dosageList.ReplaceItemAtIndex(nextSlot, index);
                    slot = (DiabetesDose) dosageList.GetItem(index);
                    slotID = slot.GetPrescribedSlotId();
                }
            }
        }
        return dosageList;
    }

    /**
     * Builds name plus a space, and for non-insulin also strength and unit; for example name X,
     * strength 500 and unit mg give "X 500 mg", while an insulin gives "X " with the trailing
     * space.
     */
    public String GetMedicationName()
    {
        IMutableString medName = mMobilePlatformFactory.CreateMutableString();

        medName.AppendString(medication.GetName());
        medName.AppendString(" ");

        if(!medication.IsInsulin())
        {
            medName.AppendString(medication.GetStrength());
            medName.AppendString(" ");
            medName.AppendString(medication.GetStrengthUOM());
        }

        return medName.ReturnString();
    }

    /**
     * Joins route, bracketed layman route and dosage form with no spaces, e.g. route Oral, layman
     * By mouth and form Tablet give "Oral(By mouth)Tablet".
     */
    public String GetMedicationDescription()
    {
        IMutableString medDescription = mMobilePlatformFactory.CreateMutableString();
        medDescription.AppendString(medication.GetRoute());
        medDescription.AppendChar('(');
        medDescription.AppendString(medication.GetRouteLayman());
        medDescription.AppendChar(')');
        medDescription.AppendString(medication.GetDosageForm());
        return medDescription.ReturnString();
    }

    /**
     * Keeps isSaveEnabled matched to the button state; callers that use the view directly do not
     * update the flag.
     */
    public void DisableSaveButton()
    {
        view.DisableSaveButton();
        isSaveEnabled = false;
    }

    public void EnableSaveButton()
    {
        view.EnableSaveButton();
        isSaveEnabled = true;
    }

    /**
     * Second step for combinational medication: the schedule choices are turned into dose slots,
     * then the entry view is loaded with them and the button returns to Save.
     */
    public void OnNextButtonClick()
    {
        insulinScheduleController.applyDosages();
        view.SetSaveButtonLabel(GetString("LBL_SAVE"));
        view.ShowInsulinEntryViewHideInsulinScheduleView(true);
        loadInsulinContents();
    }

    /**
     * Checks run in a fixed order: missing or half-filled data first; then an unchanged
     * prescription, which navigates away without saving; then max-daily-dose checks by medication
     * kind; then, for insulin patients with a short-acting medication whose dosing calculator is
     * unavailable, a confirmation before the request is queued.
     */
    public void OnSaveButtonClick()
    {
        if(isPrescriptionEmpty() || !areDosesValid())
        {
            showMandatoryDataDialog();
            return;
        }

        if(currentPrescription.CompareEntity(originalPrescription))
        {
            navigateAfterSave(false);
        }
        else
        {
            if(medication.IsShortActingMedication() || medication.IsCombinationalMedication())
            {
                // The insulin view is refreshed before the dose check so values typed in the entry
                // view are in the model.
                insulinController.RefreshMedPrescriptionView();
                if(isMaxDailyInsulinExceeded())
                {
                    showMaxDailyDoseDialog(GetString("MedPrescriptionEntryView_MSG_INSULIN_MAX_DAILY_DOSE_EXCEEDED"));
                    return;
                }
            }
            else
            {
                if(isMaxDailyNonInsulinExceeded())
                {
                    showMaxDailyDoseDialog(GetString("MedPrescriptionEntryView_MSG_NON_INSULIN_MAX_DAILY_DOSE_EXCEEDED"));
                    return;
                }
            }

            if(isInsulinPatient() && medication.IsShortActingMedication() && hasUnavailableCalculator())
            {
                showRequestRxConfirmationDialog();
            }
            else
            {
                submitPrescription();
            }
        }
    }

    /**
     * Each dose's consumption mode is mapped to a display mode by the insulin controller. Modes 5
     * to 8 each pair two parts, which must both be filled or both be empty. For example, in mode 5
     * a fixed amount of 2 with an empty sliding scale fails, while 0 with an empty scale passes.
     * Any other mode passes.
     */
    private boolean areDosesValid()
    {
        MedPrescriptionDosageModel dose;
        IEntityList dosageList = currentPrescription.getMedPrescriptionDosageList();
        int dosageCount = dosageList.Count();
        for(int index = 0; index < dosageCount; index++)
        {
            dose = (MedPrescriptionDosageModel) dosageList.GetItem(index);
            switch(insulinController.toDisplayModeIndex(dose.getSeletedConsumptionModeIndex(),index))
            {
                case 5:
                    SlidingScale carbAndCalcModel = dose.getSlidingScale();
                    if(dose.getFixedAmount() != 0f && carbAndCalcModel.IsModelEmpty() || dose.getFixedAmount() == 0f && !carbAndCalcModel.IsModelEmpty())
                    {
                        return false;
                    }
                    break;
                case 6:
                    CorrectionFactor correctionFactor = dose.getCorrectionFactor();
                    if(dose.getFixedAmount() != 0f && correctionFactor.IsModelEmpty() || dose.getFixedAmount() == 0f && !correctionFactor.IsModelEmpty())
                    {
                        return false;
                    }
                    break;
                case 7:
                    InsulinToCarbRatio carbAndCfModel = dose.getInsulinToCarbRatio();
                    SlidingScale carbAndCf = dose.getSlidingScale();
                    if(!carbAndCfModel.IsModelEmpty() && carbAndCf.IsModelEmpty() || carbAndCfModel.IsModelEmpty() && !carbAndCf.IsModelEmpty())
                    {
                        return false;
                    }
                    break;
                case 8:
                    InsulinToCarbRatio toCarbRatio = dose.getInsulinToCarbRatio();
                    CorrectionFactor cf = dose.getCorrectionFactor();
                    if(!toCarbRatio.IsModelEmpty() && cf.IsModelEmpty() || toCarbRatio.IsModelEmpty() && !cf.IsModelEmpty())
                    {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Non-insulin medications with frequency type 5 or 8 only carry an as-needed dose, so a dose
     * of 0 means empty. In every other case the prescription is empty when it has no doses or when
     * every dose model is empty; one filled dose out of three is enough to make it non-empty.
     */
    private boolean isPrescriptionEmpty()
    {
        int freqId = currentPrescription.getMedPrescriptionFrequencyTypeID();
        if(!isInsulinMed && (freqId == 5
                || freqId == 8))
        {
            return currentPrescription.getAsNeededPrescribedDose() == 0f;
        }
        else
        {
            if(currentPrescription.getMedPrescriptionDosageList().Count() == 0)
            {
                return true;
            }

            MedPrescriptionDosageModel dose;
            int total = currentPrescription.getMedPrescriptionDosageList().Count();
            for(int index = 0; index < total; index++)
            {
                dose = (MedPrescriptionDosageModel) currentPrescription.getMedPrescriptionDosageList().GetItem(index);
                if(!dose.IsModelEmpty())
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The country code "CA" returns false immediately. Otherwise the result is true as soon as any
     * dose uses an ICR, sliding-scale or correction-factor method that the baseline prescription
     * reports as unavailable.
     */
    private boolean hasUnavailableCalculator()
    {
        String countryCode = AppSupportResource.GetCountryCode();
        if(stringService.IsEqual(countryCode, "CA"))
        {
            return false;
        }

        MedPrescriptionDosageModel dose;
        for(int index = 0; index < currentPrescription.getMedPrescriptionDosageList().Count(); index++)
        {
            dose = (MedPrescriptionDosageModel) currentPrescription.getMedPrescriptionDosageList().GetItem(index);
            if(dose.isICRDose() && originalPrescription != null && !originalPrescription.checkAvailabilityForICR())
            {
                return true;
            }
            if(dose.isSlidingScaleDose() && originalPrescription != null && !originalPrescription.checkAvailabilityForSS())
            {
                return true;
            }
            if(dose.isCorrectionFactorDose() && originalPrescription != null && !originalPrescription.checkAvailabilityForCF())
            {
                return true;
            }
        }
        return false;
    }

    private void showRequestRxConfirmationDialog()
    {
        String title = GetString("global_label_ARE_YOU_SURE");
        String message = GetString("MedPrescriptionEntryView_RX_REQUEST_CONFIRMATION_MESSAGE");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("MedPrescriptionEntryView_REQUEST_PRESCRIPTION"));
        buttons.AddItem(GetString("global_label_cancel"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        attributes.SetLogoToBeVisible(true);
        attributes.SetLogoImageName("icon_idc_quiz_not_completed");

        view.ShowRequestRxConfirmationDialog(attributes);
    }

    /**
     * The request flag is set on the model before queueing, so it travels with the save request.
     */
    public void OnRequestRxConfirmationDialogRequestButtonClick()
    {
        currentPrescription.setShouldRxBeRequested(true);
        submitPrescription();
    }

    /**
     * Tracks usage with an id chosen by launch mode and marks isSaving so navigateAfterSave can
     * refresh the record-meds view. Start date and current calendar date get the same timestamp.
     * For imports it attaches the imported medication id and row version. The result arrives later
     * as a notification.
     */
    private void submitPrescription()
    {
        if(mLaunchMode == LAUNCH_FROM_MEDICATION_LIST_VIEW)
        {
            UsageTracker.TrackUsageFor(48, 2);
        }
        else
        {
            UsageTracker.TrackUsageFor(47, 2);
        }
        isSaving = true;
        view.ShowSaveProgressOverLay(GetString("MedPrescriptionEntryView_SAVE_PROGRESS_OVERLAY_TEXT"));
        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
        long timestamp = dateTime.GetTimeInMilliseconds();
        currentPrescription.setMedStartDate(timestamp);
        currentPrescription.setCurrentCalendarDate(timestamp);
        if(mLaunchMode == LAUNCH_FROM_IMPORT_MEDS_VIEW)
        {
            currentPrescription.setImportedMedicationID(reviewController.GetImportedMedID());
            currentPrescription.setImportedMedicationRowVersionID(reviewController.GetImportedMedRowVersionID());
        }
        netRequestQueuer.QueueMedPrescriptionSaveRequest(currentPrescription);
    }

    public void OnMedPrescriptionDiscontinueButtonClick()
    {
        showDiscontinueDialog();
    }

    private void showDiscontinueDialog()
    {
        String title, message;
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        // The patient is fetched again through the locator; the Proceed/Cancel bolus message
        // applies only to insulin patients with a short-acting medication and country id 1.
        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();
        if(isInsulinPatient() && medication.IsShortActingMedication() && patient.CountryId == 1)
        {
            title = GetString("global_label_ARE_YOU_SURE");
            message = GetString("MedPrescriptionEntryView_BOLUS_DELETE_CONFIRMATION_MESSAGE");
            buttons.AddItem(GetString("LBL_PROCEED"));
            buttons.AddItem(GetString("LBL_CANCEL"));
        }
        else
        {
            title = GetString("global_label_DELETE");
            message = GetString("MedPrescriptionEntryView_MSG_DELETE_CONFIRMATION");
            buttons.AddItem(GetString("global_label_YES"));
            buttons.AddItem(GetString("global_label_NO"));
        }

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowDisContinueDialog(attributes);
    }

    private boolean isMaxDailyInsulinExceeded()
    {
        // Max daily dose validation is not enforced.
        return false;
    }

    private boolean isMaxDailyNonInsulinExceeded()
    {
        // Max daily dose validation is not enforced.
        return false;
    }

    /**
     * Unlike the other dialogs, no text alignment is set here; the Yes button calls
     * OnMaxDailyDoseValidationDialogConfirmButtonClick, which submits anyway.
     */
    private void showMaxDailyDoseDialog(String message)
    {
        String title = GetString("MedPrescriptionEntryView_MAX_DAILY_DOSE_EXCEEDED_DIALOG_TITLE");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_YES"));
        buttons.AddItem(GetString("global_label_NO"));
        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
        view.ShowMaxDailyDoseConfirmationDialog(attributes);
    }

    private void showMandatoryDataDialog()
    {
        String message = GetString("MedPrescriptionEntryView_MANDATORY_DATA_MISSING");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));
        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowMandatoryDataNotEnteredErrorDialog(attributes);
    }

    public void OnMaxDailyDoseValidationDialogConfirmButtonClick()
    {
        submitPrescription();
    }

    /**
     * Results are ignored until configureMedication has finished. Case 38 leads to the save
     * success dialog, case 45 to the medication list, and case 77 to the strength picker. Cases
     * 42, 46 and 78 each set a retryState and show the no-network dialog. Cases 10 and 79 show the
     * server error dialog.
     */
    @Override
    public void OnNotificationEvent(int notificationId, IWDObject data)
    {
        if(medConfigured)
        {
            switch(notificationId)
            {
                case 38:
                    requestFormOptions();
                    notificationCenter.PostNotification(87, null);
                    IStringList formIdList = mMobilePlatformFactory.CreateStringList();
                    IStringService stringService = mMobilePlatformFactory.CreateStringService();
                    formIdList.AddItem(stringService.GetStringValueOfInt(1));
                    notificationCenter.PostNotification(132, formIdList);
                    // The onboarding manager is told about the completed entry here, and its
                    // answer is kept in the static flag for OnBackPressed.
                    onboardingPending = BaseController.sOnboardingFlowManager.completeMedEntry();
                    if(mLaunchMode == LAUNCH_FROM_IMPORT_MEDS_VIEW)
                    {
                        // For imports, the synced medication is removed from the failed-import
                        // list before the success dialog reads whether that list is empty.
                        reviewController.DeleteSyncedMedFromDBAndRefreshFailedMedList();
                    }
                    view.HideSaveProgressOverLay();
                    showSaveSuccessDialog();
                    break;
                case 45:
                    notificationCenter.PostNotification(87, null);
                    view.HideSaveProgressOverLay();
                    view.NavigateToMedicationListView();
                    break;
                case 46:
                    retryState = 2;
                    view.HideSaveProgressOverLay();
                    showSaveErrorDialog(GetString("global_message_NO_NETWORK"));
                    break;
                case 77:
                    // The strength list is cached so later taps on the medication name show the
                    // picker without another network request.
                    medStrengthList = (IWDObjectList) data;
                    view.HideSaveProgressOverLay();
                    showMedStrengthPicker();
                    break;
                case 78:
                    retryState = 3;
                    view.HideSaveProgressOverLay();
                    showSaveErrorDialog(GetString("global_message_NO_NETWORK"));
                    break;
                case 42:
                    retryState = 1;
                    view.HideSaveProgressOverLay();
                    showSaveErrorDialog(GetString("global_message_NO_NETWORK"));
                    break;
                case 10:
                    view.HideSaveProgressOverLay();
                    showServerErrorDialog();
                    break;
                case 79:
                    view.HideSaveProgressOverLay();
                    showServerErrorDialog();
                    break;
            }
        }
    }

    /**
     * Posts notification 132 with form ids 24 and 13 as strings; case 38 then posts 132 again with
     * form id 1.
     */
    private void requestFormOptions()
    {
        IStringList formIdList = mMobilePlatformFactory.CreateStringList();
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        formIdList.AddItem(stringService.GetStringValueOfInt(24));
        formIdList.AddItem(stringService.GetStringValueOfInt(13));
        notificationCenter.PostNotification(132, formIdList);
    }

    private void showMedStrengthPicker()
    {
        view.SetMedStrengthOrFormList(medStrengthList);
        int selectedIndex = findMedStrengthIndex(medStrengthList);
        view.ShowMedStrengthFormPickerView(selectedIndex);
    }

    /**
     * Returns the position of the current medication's id in the strength list, or 0 when it is
     * absent; for ids [10,20,30] with current id 20 it returns 1, with current id 40 it returns 0.
     */
    private int findMedStrengthIndex(IWDObjectList medStrengthList)
    {
        DiabetesMedication medication;
        int count = medStrengthList.Count();
        int currentMedId = this.medication.GetMedId();
        for(int index = 0; index < count; ++index)
        {
            medication = (DiabetesMedication) medStrengthList.GetItem(index);
            if(medication.GetMedId() == currentMedId)
            {
                return index;
            }
        }
        return 0;
    }

    /**
     * medicationSaved tells whether a save just succeeded. From the medication list or an import,
     * a saved medication opens the med schedule view and an unsaved one returns to the list. From
     * record meds the target is always the record meds view, and the admin view is refreshed only
     * after a save that set isSaving.
     */
    private void navigateAfterSave(boolean medicationSaved)
    {
        switch(mLaunchMode)
        {
            case LAUNCH_FROM_MEDICATION_LIST_VIEW:
                if(medicationSaved)
                {
                    view.NavigateToMedScheduleView(1);
                }
                else
                {
                    view.NavigateToMedicationListView();
                }
                break;
            case LAUNCH_FROM_RECORD_MEDS_VIEW:
                if(isSaving)
                {
                    medAdminController.RefreshTheMedAdminView();
                    isSaving = false;
                }
                view.NavigateToRecordMedsView();
                break;
            case LAUNCH_FROM_IMPORT_MEDS_VIEW:
                if(medicationSaved)
                {
                    // Application id 1 removes the review view before navigating, and without
                    // animation; application id 2 removes it after navigation.
                    if(mMobilePlatformFactory.GetApplicationId() == 1)
                    {
                        reviewController.RemoveReviewMedicationViewWithoutAnimation();
                    }
                    view.NavigateToMedScheduleView(1);
                    if(mMobilePlatformFactory.GetApplicationId() == 2)
                    {
                        reviewController.RemoveReviewMedicationView();
                    }
                }
                else
                {
                    view.NavigateToMedicationListView();
                }
                break;
        }
    }

    public void OnOkButtonClickOfSaveSuccessfulDialog()
    {
        navigateAfterSave(true);
    }

    /**
     * For imports this button only appears when failed medications remain; otherwise it counts the
     * save and opens a fresh entry screen.
     */
    public void OnSaveSuccessfulDialogAddMedicationButtonClick()
    {
        if(mLaunchMode == LAUNCH_FROM_IMPORT_MEDS_VIEW)
        {
            finishImportedAddAnother();
        }
        else
        {
            MEDS_COUNT_FOR_CURRENT_SESSION++;
            view.LaunchMedPrescriptionEntryView();
        }
    }

    public void OnSaveSuccessfulDialogDoneButtonClick()
    {
        if(mLaunchMode == LAUNCH_FROM_IMPORT_MEDS_VIEW)
        {
            finishImportedDone();
        }
        else
        {
            MEDS_COUNT_FOR_CURRENT_SESSION++;
            navigateAfterSave(true);
        }
    }

    /**
     * When failed imports remain, the user goes back to the medication list to finish the next
     * one; otherwise it falls through to the done path.
     */
    private void finishImportedAddAnother()
    {
        if(!isFailedMedListEmpty)
        {
            navigateAfterSave(false);
            return;
        }
        finishImportedDone();
    }

    private void finishImportedDone()
    {
        MEDS_COUNT_FOR_CURRENT_SESSION = reviewController.GetSyncMedCount();
        navigateAfterSave(true);
    }

    /**
     * Strength can only be changed on an existing prescription; the list is fetched once and then
     * reused.
     */
    public void OnMedicationNameEditButtonClicked()
    {
        if(!isExistingEntry)
        {
            return;
        }
        if(medStrengthList == null)
        {
            requestMedStrengthSearch();
        }
        else
        {
            showMedStrengthPicker();
        }
    }

    /**
     * The result comes back as notification 77 on success or 78 when offline; 78 sets retryState 3
     * so a retry calls this again.
     */
    private void requestMedStrengthSearch()
    {
        view.ShowSaveProgressOverLay(GetString("MedSearchBarView_MED_SEARCH_PROGRESS_BAR_MSG"));
        netRequestQueuer.FireReadMedicationStrengthSearchResultListRequest(medication.GetMedId());
    }

    /**
     * Picking the same strength does nothing more than refresh the help video. Picking the
     * original prescription's medication reloads it through the edit path. Picking a strength that
     * already has a prescription asks whether to edit that one. Otherwise the current prescription
     * is moved to the new strength.
     */
    public void OnMedStrengthPickerDoneButtonClick(int selectedIndex)
    {
        DiabetesMedication newMedication = (DiabetesMedication) medStrengthList.GetItem(selectedIndex);
        updateHelpVideo();
        if(medication != null && medication.GetMedId() == newMedication.GetMedId())
        {
            return;
        }

        IEntityList prescriptionList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(newMedication.GetMedId());
        pendingMedication = newMedication;
        isEditEntry = true;
        if(originalPrescription.getMedID() == newMedication.GetMedId())
        {
            OnEditButtonClickOfAlreadyMedPresentDialog();
        }
        else if(prescriptionList.Count() > 0)
        {
            showMedStrengthAlreadyPresentDialog();
        }
        else
        {
            // Clearing isEditEntry makes configureMedication apply its short-acting checks to the
            // new strength, and the doses are reset to an empty list so no dose of the old
            // strength is kept.
            isEditEntry = false;
            medication = newMedication;
            // The first dose's reminder is kept for the new strength's doses.
            IEntityList doses = currentPrescription.getMedPrescriptionDosageList();
            boolean isReminderOn = doses.Count() > 0 && ((MedPrescriptionDosageModel) doses.GetItem(0)).getIsReminderOn();
            currentPrescription.setAsNeededPrescribedDose(0.0f);
            currentPrescription.setMedPrescriptionDosageList(PlatformFactoryLocator.GetPlatformFactory().CreateEntityList());
            configureMedication(medication);
            if(!medication.IsShortActingMedication() && !medication.IsCombinationalMedication())
            {
                // For non-insulin, frequency index 0 is applied to rebuild the doses, and the
                // reminder toggle is pressed only if the first old dose had one, so the new doses
                // start with the same reminder state.
                nonInsulinController.OnFrequencyDoneButtonClick(0);
                if(isReminderOn)
                {
                    nonInsulinController.OnReminderToggleButtonClick();
                }
            }
        }
    }

    private void showMedStrengthAlreadyPresentDialog()
    {
        String message = GetString("MedPrescriptionEntryView_MED_ALREADY_PRESENT_MED_STRENGTH_DIALOG_MESSAGE");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("MedPrescriptionEntryView_MED_ALREADY_PRESENT_DIALOG_EDIT_BUTTON_LABEL"));
        buttons.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        view.ShowMedicationAlreadyPresentOnMedStrengthEditDialog(attributes);
        updateHelpVideo();
    }

    /**
     * The dialog differs by launch mode. Record meds gets a single OK. Imports get Done, plus
     * Complete Next Med when failed imports remain, and the value read here is cached for
     * finishImportedAddAnother. Other launches get Add Another and Done.
     */
    private void showSaveSuccessDialog()
    {
        String message = GetString("MedPrescriptionEntryView_SAVE_SUCCESS_DIALOG_DESCRIPTION");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();

        if(mLaunchMode == LAUNCH_FROM_RECORD_MEDS_VIEW)
        {
            buttons.AddItem(GetString("global_label_OK"));
            IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
            attributes.SetLogoToBeVisible(true);
            attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
            attributes.SetDialogBackgroundImage("success_dialog_background_image");
            attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
            view.ShowSaveSuccesfulDialog(attributes);
        }
        else if(mLaunchMode == LAUNCH_FROM_IMPORT_MEDS_VIEW)
        {
            String msgToDisplay = GetString("ReviewMedicationView_Msg_Edit_Imported_Med_Success");
            isFailedMedListEmpty = reviewController.IsFailedMedListEmpty();
            if(!isFailedMedListEmpty)
            {
                buttons.AddItem(GetString("ReviewMedicationView_Label_Complete_Next_Med"));
            }
            buttons.AddItem(GetString("MedScheduleScreen_im_done"));
            IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", msgToDisplay, buttons);
            attributes.SetLogoToBeVisible(true);
            attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
            attributes.SetDialogBackgroundImage("success_dialog_background_image");
            attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
            view.ShowSaveSuccesfulDialogWithOptions(attributes);
        }
        else
        {
            buttons.AddItem(GetString("MedScheduleScreen_add_another_medication"));
            buttons.AddItem(GetString("MedScheduleScreen_im_done"));

            IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
            attributes.SetLogoToBeVisible(true);
            attributes.SetMarginTop(60);
            attributes.SetLogoImage("icon_checkmark_confirmation_bs", IDialogAttributes.IMAGE_SIZE_LARGE);
            attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
            view.ShowSaveSuccesfulDialogWithOptions(attributes);
        }
    }

    private void showSaveErrorDialog(String errorMessage)
    {
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_RETRY"));
        buttons.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", errorMessage, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowSaveErrorDialog(attributes);
    }

    private void showServerErrorDialog()
    {
        String message = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_RETRY"));
        buttons.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes attributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message, buttons);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowSaveErrorDialog(attributes);
    }

    /**
     * The discontinue request is kept in a field so a retry after a network failure (state 2)
     * resends the same request, date included.
     */
    public void OnYesButtonClickOfMedDiscontinueDialog()
    {
        UsageTracker.TrackUsageFor(50, 4);
        discontinueDto = new MedPrescriptionDiscontinueDTO();
        discontinueDto.PatientID = currentPrescription.getPatientID();
        discontinueDto.PrescriptionGUID = currentPrescription.getPrescriptionGuid();
        discontinueDto.PrescriptionID = currentPrescription.getPrescriptionId();
        discontinueDto.RowVersionID = currentPrescription.getRowVersionID();
        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
        discontinueDto.DiscontinueDate = dateTime.GetTimeInMilliseconds();
        view.ShowSaveProgressOverLay(GetString("MedPrescriptionDiscontinueView_PROGRESS_OVERLAY_TEXT"));
        queueDiscontinueRequest();
    }

    private void queueDiscontinueRequest()
    {
        netRequestQueuer.QueueMedPrescriptionDiscontinueRequest(discontinueDto);
    }

    /**
     * retryState is reset after dispatching, so a second Retry does nothing until another failure
     * sets it.
     */
    public void OnRetryButtonClick()
    {
        switch(retryState)
        {
            case 1:
                submitPrescription();
                break;
            case 2:
                queueDiscontinueRequest();
                break;
            case 3:
                requestMedStrengthSearch();
                break;
        }
        retryState = 0;
    }

    /**
     * Back first closes an open submenu. Next, for combinational medication in the entry view, it
     * returns to the schedule step. Otherwise onboarding decides in order: incomplete onboarding
     * with disease type 1, then a step left pending after a save, then a skippable medication
     * step. If none applies, it leaves without a saved result.
     */
    public void OnBackPressed()
    {
        if(view.IsSubMenuViewVisible())
        {
            view.HideSubMenuView();
            updateHelpVideo();
        }
        else if(view.IsInsulinEntryViewVisiable() && !medication.IsShortActingMedication())
        {
            view.SetSaveButtonLabel(GetString("global_label_NEXT"));
            EnableSaveButton();
            view.ShowInsulinScheduleViewHideInsulinEntryView();
            updateHelpVideo();
        }
        else
        {
            if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete() && queryEnricher.GetPatient().DiseaseType == 1)
            {
                BaseController.sOnboardingFlowManager.navigateWithPendingStep(false);
                return;
            }
            else if(onboardingPending)
            {
                onboardingPending = false;
                BaseController.sOnboardingFlowManager.navigateWithPendingStep(false);
                return;
            }
            else if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete() && BaseController.sOnboardingFlowManager.skipMedEntry())
            {
                BaseController.sOnboardingFlowManager.NavigateToNextStep();
            }
            else
            {
                navigateAfterSave(false);
            }
        }
    }

    public void OnPickerItemClicked(PickerAttributes attributes)
    {
        view.ShowPickerView(attributes);
    }

    public void OnMultiSelectPickerItemClicked(String title, IStringList items, IIntList selection)
    {
        view.ShowMultiSelectPickerView(title, items, selection);
    }

    /**
     * A single selection goes to whichever child panel is active, judged by isInsulinMed; the
     * multi-select overload always goes to the non-insulin panel.
     */
    public void OnPickerItemSelect(int selectedIndex)
    {
        if(isInsulinMed)
        {
            insulinController.OnPickerButtonClick(selectedIndex);
        }
        else
        {
            nonInsulinController.OnPickerButtonClick(selectedIndex);
        }
        updateHelpVideo();
    }

    public void OnPickerItemSelect(IIntList selectedIndex)
    {
        nonInsulinController.OnPickerButtonClick(selectedIndex);
    }

    /**
     * Looks up the help video for display order 4, with variant 2 for insulin and 1 for
     * non-insulin, and caches it for OnMedicationHelpLinkClicked; when no lookup exists the help
     * label is hidden.
     */
    private void updateHelpVideo()
    {
        if(isInsulinMed)
        {
            HelpVideoLookUpDTO videoLookUp = queryEnricher.GetHelpVideoLookUpDTOBasedOnDisplayOrder(4, 2);
            if(videoLookUp == null)
            {
                view.HideHelpLabel();
            }
            else
            {
                insulinVideo = queryEnricher.getVideoDTOForId(videoLookUp.VideoID);
                view.ShowHelpLabel(GetString("MedPrescriptionInsulinView_VIDEO_LINK_TEXT"));
            }
        }
        else
        {
            HelpVideoLookUpDTO videoLookUp = queryEnricher.GetHelpVideoLookUpDTOBasedOnDisplayOrder(4, 1);
            if(videoLookUp == null)
            {
                view.HideHelpLabel();
            }
            else
            {
                nonInsulinVideo = queryEnricher.getVideoDTOForId(videoLookUp.VideoID);
            }
        }
    }

    /**
     * Takes the last path segment of the video URL and keeps the part before the first dot, so a
     * URL ending in /videos/intro.mp4 opens resource "intro".
     */
    public void OnMedicationHelpLinkClicked()
    {
        VideoDTO video = isInsulinMed ? insulinVideo : nonInsulinVideo;
        IStringList temp = stringService.SplitString(video.Url, "/");
        String resourceFileName = temp.GetItem(temp.Count() - 1);
        temp = stringService.SplitString(resourceFileName, "\\.");
        view.ShowVideoView(temp.GetItem(0));
    }

    @Override
    public void OnDestroy()
    {
        // Unregistration has to come before notificationCenter is cleared, since it uses it; the
        // static counters and onboardingPending are not reset here.
        unregisterNotifications();
        notificationCenter = null;
        nonInsulinController = null;
        insulinController = null;
        discontinueDto = null;
        view = null;
        originalPrescription = null;
        currentPrescription = null;
        medication = null;
        netRequestQueuer = null;
        medAdminController = null;
        reviewController = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }
}
