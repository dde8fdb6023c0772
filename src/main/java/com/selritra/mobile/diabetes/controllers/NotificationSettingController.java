/*
 * Drives the notification settings screen and saves each change to the patient record. On creation
 * it loads the patient, derives the IOB, email-reminder and weekly-challenge states, and registers
 * for notifications 179, 67 and 68. When the view loads, it shows or hides each row based on
 * feature flags, country, application type and how many choices exist. Every user change writes
 * into the shared patient object and goes through savePatientAndQueueUpdate, which saves locally
 * and queues a profile update. Incoming notifications hide the loading view: 179 marks a language
 * change that OnViewUpdate applies later, and 67 finishes a weekly-challenge update.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.INotificationSettingView;

/**
 * The type Notification setting controller.
 */
public class NotificationSettingController extends Presenter implements
        INotificationListener {

    /**
     * The constant TAG.
     */
    public static String TAG = "NotificationSettingController";

    /**
     * Fetched once in OnCreate; the change handlers write into this same object, and it is what
     * gets saved and sent in each profile update.
     */
    private PatientLookUpDTO patient;
    private INetworkTaskHandler networkTaskHandler;
    private INotificationCenter notificationCenter;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private INotificationSettingView view;
    private IStringService stringService;

    /**
     * The Query enricher.
     */
    DiabetesQueryEnricher queryEnricher;
    /**
     * loadingOnUpdate is set only by the weekly-challenge handler and cleared when notification 67
     * arrives; languageChanged is set by notification 179 and cleared in OnViewUpdate.
     */
    private boolean loadingOnUpdate, languageChanged;
    private boolean iobApplicable;
    private boolean iobEnabled;
    /**
     * These booleans, not the patient fields, hold the reminder choices between saves;
     * updatePatientReminderFlags copies them back into the patient as 1 or 2.
     */
    private boolean emailReminderEnabled;
    private boolean weeklyChallengeEnabled;

    /**
     * Instantiates a new Notification setting controller.
     *
     * @param view the view
     */
    public NotificationSettingController(INotificationSettingView view) {
        super(view);
        this.view = view;
        this.networkTaskHandler = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler();
        this.netRequestQueuer = (IDiabetesNetRequestQueuer) this.networkTaskHandler
                .GetNetRequestQueuer();
        this.notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
        this.queryEnricher = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher();
        // Called only after the request queuer, notification center and query enricher are
        // assigned, because OnCreate reads the patient through queryEnricher and registers with
        // notificationCenter.
        this.OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        patient = queryEnricher.GetPatient();
        // True when either ProductMode or PatientType is 1; setupIOBSettingsCard also needs the
        // feature flag and a short-acting insulin medication before the card appears.
        iobApplicable = patient.ProductMode == 1 || patient.PatientType == 1;
        // With the feature off, iobEnabled keeps its default false whatever IsIOBEnabled holds.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN_ON_BOARD)) {
            this.iobEnabled = patient.IsIOBEnabled == 1;
        }
        // Any flag value other than 1 leaves the reminder off.
        if (patient.PatientEmailMessageReminderFlag == 1) {
            emailReminderEnabled = true;
        }
        if (patient.PatientWeeklyChallengeSettingsFlag == 1) {
            weeklyChallengeEnabled = true;
        }
        this.registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // The language row appears only when more than one language is listed; with one or none it
        // is hidden.
        if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLanguageListLookUpDAO().Read(null, false).Count() > 1) {
            view.SetLanguage(LanguageSelectionController.resolveCurrentLanguage().LanguageDisplayName);
        } else {
            view.HideLanguageItemView();
        }
        view.SetEmailRemainderForMessageNotificationStatus(emailReminderEnabled);
        // Puts the application name in place of the $PRODUCT placeholder.
        String mappingString = stringService.ReplaceAll(GetString("settings_notifications_product_emails_message"), "$PRODUCT",
                GetString("global_label_APPLICATION_NAME"));
        view.SetProductEmailsContentText(mappingString);
        // Values other than 1 and 2 leave the button untouched here; setupMarketingCard later sets
        // it again and treats anything but 1 as disabled.
        if (patient.AllowMarketingMessages == 1) {
            view.EnableMarketingCardButton();
        } else if (patient.AllowMarketingMessages == 2) {
            view.DisableMarketingCardButton();
        }
        // The weekly-challenge row needs the feature flag and a DiseaseType other than 1;
        // otherwise it is hidden.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEEKLY_CHALLENGE)
                && patient.DiseaseType != 1) {
            // Weekly reminder notification is not shown for CGM connected patients
            if (patient.IsCGMConnected == 1) {
                view.HideWeeklyChallengeReminderView();
            } else {
                view.SetWeeklyChallengeReminderNotificationStatus(weeklyChallengeEnabled);
            }
        } else {
            view.HideWeeklyChallengeReminderView();
        }
        String a1cTargetStr = "";
        // CountryId 2 fills the $A1CMAXTARGETVALUE placeholder from a different string resource;
        // every other country uses the default one.
        if (patient.CountryId == 2) {
            a1cTargetStr = stringService.ReplaceAll(GetString("settings_notifications_A1C_TARGET_MESSAGE"), "$A1CMAXTARGETVALUE",
                    GetString("A1cTargetLessthan8POINT5"));
        } else {
            a1cTargetStr = stringService.ReplaceAll(GetString("settings_notifications_A1C_TARGET_MESSAGE"), "$A1CMAXTARGETVALUE",
                    GetString("A1cTargetLessthan8"));
        }
        view.SetA1cTargetMessageText(a1cTargetStr);
        // Application types 4 and 5 get one BP message. Types 3 and 1 get a second message, but
        // only with country code CA. Everything else gets the default.
        if (mMobilePlatformFactory.GetApplicationType() == 4
                || mMobilePlatformFactory.GetApplicationType() == 5) {
            view.SetBPTargetContent(GetString("settings_notifications_BP_TARGET_MESSAGE_FOR_BPSTAR"));
        } else if ((mMobilePlatformFactory.GetApplicationType() == 3
                || mMobilePlatformFactory.GetApplicationType() == 1)
                && stringService.IsEqual(AppSupportResource.GetCountryCode(), "CA")) {
            view.SetBPTargetContent(GetString("settings_notifications_BP_TARGET_MESSAGE_CA"));
        } else {
            view.SetBPTargetContent(GetString("settings_notifications_BP_TARGET_MESSAGE"));
        }
        // Each setup method decides on its own whether its row is shown or hidden.
        setupA1cTarget();
        setupBpTarget();
        setupBgUom();
        setupHeightUom();
        setupWeightUom();
        setupIOBSettingsCard();
        setupMarketingCard();
        setupCommunityConsentCard();
    }

    private void setupCommunityConsentCard() {

        if (AppSupportResource
                .isFeatureEnabled(DiabetesFeatureIds.COMMUNITY_SUPPORT)) {
            view.ShowOrHideCommunityConsentCard(true);
            String guidelinesContent = GetString("Community_Consent_Guidelines");
            // The guideline text marks the link with "$" before it and "#" after it. For "Read our
            // $guidelines# here", startIndex is 9. Once "$" is removed, "#" sits at 19. The final
            // label is "Read our guidelines here", and the link spans indexes 9 to 19.
            int startIndex = stringService.IndexOf(guidelinesContent, "$");
            guidelinesContent = stringService.ReplaceAll(guidelinesContent, "$", "");
            // The end index is taken after "$" is removed, so both indexes refer to the final
            // string as long as "$" comes before "#".
            int endIndex = stringService.IndexOf(guidelinesContent, "#");
            guidelinesContent = stringService.ReplaceAll(guidelinesContent, "#", "");
            view.SetCommunityGuidelinesLabel(guidelinesContent, startIndex, endIndex);
        } else {
            view.ShowOrHideCommunityConsentCard(false);
        }

    }

    /**
     * On community guidelines link clicked.
     */
    public void OnCommunityGuidelinesLinkClicked() {
        view.NavigateToCommunityGuidelinesView();
    }

    private void setupMarketingCard() {
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.MARKETING_MESSAGE)) {
            view.ShowMarketingCard();
            if (patient.AllowMarketingMessages == 1) {
                view.EnableMarketingCardButton();
            } else {
                view.DisableMarketingCardButton();
            }
        } else {
            view.HideMarketingCard();
        }
    }

    private void setupIOBSettingsCard() {
        if (iobApplicable
                && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN_ON_BOARD)
                && queryEnricher.IsShortActingInsulinMedAvailable()) {
            // When IOB is editable, the card shows a switch set to the current state. Otherwise
            // ShowIOBSettingsCard gets false, and the state is shown through an enabled or
            // disabled button.
            if (patient.IsIOBEditable == 1) {
                view.ShowIOBSettingsCard(true);
                view.SetIOBEnabledStatusSwitch(iobEnabled);
            } else {
                view.ShowIOBSettingsCard(false);
                if (iobEnabled) {
                    view.EnableIOBSettingsCardButton();
                } else {
                    view.DisableIOBSettingsCardButton();
                }
            }

            if (iobEnabled) {
                view.SetIOBSettingsCardContent(GetString("notification_setting_view_IOB_CARD_BODY_ENABLED_CONTENT"));
            } else {
                view.SetIOBSettingsCardContent(GetString("notification_setting_view_IOB_CARD_BODY_DISABLED_CONTENT"));
            }

            // The settings link is shown only while IOB is enabled.
            view.SetIOBSettingsLinkVisibility(iobEnabled);
        } else {
            view.HideIOBSettingsCard();
        }
    }

    public void OnViewUpdate() {
        if (languageChanged) {
            // The flag is cleared first, so later updates skip the reload until another
            // notification 179 arrives.
            languageChanged = false;
            view.SetLanguage(LanguageSelectionController.resolveCurrentLanguage().LanguageDisplayName);
            view.ReloadStrings();
        }
    }


    private void setupHeightUom() {
        IWDObjectList heightUomList = queryEnricher.GetUOMForObservationId(20);
        // The height unit row shows only when more than one unit is offered for observation id 20;
        // with a single unit it is hidden.
        if (heightUomList.Count() > 1) {
            view.SetHeightUom(heightUomList, patient.HeightUomID);
        } else {
            view.HideHeightUomItemView();
        }
    }


    private void setupWeightUom() {
        IWDObjectList weightUomList = queryEnricher.GetUOMForObservationId(32);
        if (weightUomList.Count() > 1) {
            view.SetWeightUom(weightUomList, patient.WeightUomID);
        } else {
            view.HideWeightUomItemView();
        }
    }

    private void setupBgUom() {
        IWDObjectList uoms = queryEnricher.GetUOMForObservationId(1);
        // Country code DE hides the BG unit row even when several units exist.
        if (uoms.Count() > 1 && !stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")) {
            view.SetBgUom(uoms, patient.BgUomID);
        } else {
            view.HideBgUomItemView();
        }
    }

    private void setupBpTarget() {

        IWDObjectList targets = queryEnricher.GetTargetId(9);
        // Hidden when the BP feature is off or there is at most one target to choose from.
        if ((!AppSupportResource
                .isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE))
                || (targets.Count() <= 1)) {
            view.HideBpTargetItemView();
        } else {
            view.SetBpTarget(targets);
            view.SetBpTargetStatus(patient.BloodPressureTargetSettingsFlag);
        }
    }

    private void setupA1cTarget() {
        IWDObjectList targets = queryEnricher.GetTargetId(6);
        // Hidden when there are one or fewer targets, when the BG feature is off, or when the
        // application type is 2 or 6. Otherwise the list and the patient's current flag are shown.
        if (targets.Count() <= 1
                || !AppSupportResource
                .isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetApplicationType() == 2) {
            view.HideA1CItemView();
        } else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetApplicationType() == 6) {
            view.HideA1CItemView();
        } else {
            view.SetA1cTarget(targets);
            view.SetA1CTargetStatus(patient.A1CTargetSettingsFlag);
        }
    }

    /**
     * On language item click.
     */
    public void OnLanguageItemClick() {
        view.NavigateToLanguageSelectionView(1);
    }

    /**
     * On email remainder notification status changed.
     *
     * @param status the status
     */
    public void OnEmailRemainderStatusChanged(boolean status) {
        this.emailReminderEnabled = status;
        savePatientAndQueueUpdate();
    }

    /**
     * On product emails button clicked.
     *
     * @param status the status
     */
    public void OnMarketingCardCheckedChanged(boolean status) {
        if (status) {
            patient.AllowMarketingMessages = 1;
            view.EnableMarketingCardButton();
        } else {
            patient.AllowMarketingMessages = 2;
            view.DisableMarketingCardButton();
        }
        savePatientAndQueueUpdate();
    }

    /**
     * On Weekly challenge remainder notification status changed.
     *
     * @param status the status
     */
    public void OnWeeklyChallengeRemainderStatusChanged(boolean status) {
        // Setting this before saving makes savePatientAndQueueUpdate show the loading view. It
        // also makes the next notification 67 queue a sync and cancel reminder 1001001001 when the
        // challenge is off.
        loadingOnUpdate = true;
        this.weeklyChallengeEnabled = status;
        savePatientAndQueueUpdate();
    }

    /**
     * On a 1 c target changed.
     *
     * @param index the index
     */
    public void OnA1CTargetChanged(int index) {
        // The picker index is stored as the flag value without translation.
        patient.A1CTargetSettingsFlag = index;
        savePatientAndQueueUpdate();
    }

    /**
     * On bp target changed.
     *
     * @param index the index
     */
    public void OnBPTargetChanged(int index) {
        patient.BloodPressureTargetSettingsFlag = index;
        savePatientAndQueueUpdate();
    }

    /**
     * On bg uom changed.
     *
     * @param index the index
     */
    public void OnBGUomChanged(int index) {
        // The index is stored as the unit id both on the patient and in AppSupportResource. The
        // repositories are cleaned before the save and queued update.
        patient.BgUomID = index;
        AppSupportResource.SetBgUnitId(index);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnBgUnitChange();
        savePatientAndQueueUpdate();
    }

    /**
     * On height uom changed.
     *
     * @param index the index
     */
    public void OnHeightUomChanged(int index) {
        patient.HeightUomID = index;
        AppSupportResource.SetHeightUnitId(index);
        savePatientAndQueueUpdate();
    }

    /**
     * On weight uom changed.
     *
     * @param index the index
     */
    public void OnWeightUomChanged(int index) {
        patient.WeightUomID = index;
        AppSupportResource.SetWeightUnitId(index);
        savePatientAndQueueUpdate();
    }

    /**
     * On iob enabled status change
     *
     * @param isChecked the is checked
     */
    public void OnIOBEnabledStatusChange(boolean isChecked) {
        // Enabling takes effect at once. Disabling only opens a confirmation dialog and changes
        // nothing until the user confirms.
        if (isChecked) {
            patient.IsIOBEnabled = 1;
            view.SetIOBSettingsLinkVisibility(true);
            savePatientAndQueueUpdate();
        } else {
            showDisableIOBDialog();
        }
    }

    private void showDisableIOBDialog() {
        String title = GetString("RxRefillView_no_thanks_view_header_message");
        String content = GetString("notification_settings_iob_checked_change_confirmation_dialog_message");
        IStringList titles = mMobilePlatformFactory.CreateStringList();
        titles.AddItem(GetString("LBL_PROCEED"));
        titles.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, titles);
        view.ShowDisableIOBConfirmationDialog(dialogAttributes);
    }

    /**
     * On disable iob confirmation dialog yes button click
     */
    public void OnDisableIOBConfirmationDialogYesButtonClick() {
        // 2 is the value written for disabled, matching how the reminder flags are stored.
        patient.IsIOBEnabled = 2;
        view.SetIOBSettingsLinkVisibility(false);
        savePatientAndQueueUpdate();
    }

    /**
     * On disable iob confirmation dialog no button click
     */
    public void OnDisableIOBConfirmationDialogNoButtonClick() {
        // The user already flipped the switch off, so cancelling turns it back on; IsIOBEnabled
        // was never changed.
        view.SetIOBEnabledStatusSwitch(true);
    }

    private void savePatientAndQueueUpdate() {
        // The reminder booleans are copied in first, so a save from any handler carries the
        // current email and weekly-challenge choices.
        updatePatientReminderFlags();
        patient.UpdatedDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
        queryEnricher.SavePatient(patient);
        // Only the weekly-challenge path sets this flag, so other saves queue without a loading
        // view.
        if (loadingOnUpdate) {
            view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
        }
        netRequestQueuer.QueuePatientProfileUpdateRequest(patient);
    }

    private void updatePatientReminderFlags() {
        patient.PatientEmailMessageReminderFlag = (emailReminderEnabled) ? 1 : 2;
        patient.PatientWeeklyChallengeSettingsFlag = (weeklyChallengeEnabled) ? 1 : 2;
    }

    /**
     * On configure iob settings button click
     */
    public void OnConfigureIOBSettingsButtonClick() {
        view.NavigateToConfigureIOBSettingsView();
    }

    /**
     * On back button click.
     */
    public void OnBackButtonClick() {
        view.NavigateToSettingsListView();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

    private void registerNotificationListeners() {
        // Must list the same ids as unregisterNotificationListeners so no registration outlives
        // the controller.
        this.notificationCenter.RegisterNotificationListener(179, this);
        notificationCenter.RegisterNotificationListener(67, this);
        notificationCenter.RegisterNotificationListener(68, this);
    }

    private void unregisterNotificationListeners() {
        this.notificationCenter.UnRegisterNotificationListener(179, this);
        notificationCenter.UnRegisterNotificationListener(67, this);
        notificationCenter.UnRegisterNotificationListener(68, this);
    }

    @Override
    public void OnNotificationEvent(int i, IWDObject iwdObject) {
        // Every notification hides the loading view, including 68, which has no other handling
        // here.
        view.HideLoadingView();
        switch (i) {
            case 179:
                languageChanged = true;
                break;
            case 67:
                // Acts only while a weekly-challenge save is pending; clearing the flag makes
                // later 67 events do nothing until the next toggle.
                if (loadingOnUpdate) {
                    netRequestQueuer.QueueSyncUpdatesRequest();
                    loadingOnUpdate = false;
                    if (!this.weeklyChallengeEnabled) {
                        view.GetIBaseView().CancelReminder(1001001001);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void OnDestroy() {
        // Unregistering comes before notificationCenter is nulled, since
        // unregisterNotificationListeners needs it.
        unregisterNotificationListeners();
        patient = null;
        networkTaskHandler = null;
        netRequestQueuer = null;
        notificationCenter = null;
        queryEnricher = null;
        view = null;
        super.OnDestroy();
    }
}
