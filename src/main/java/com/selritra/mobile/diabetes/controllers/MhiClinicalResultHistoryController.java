/*
 * Runs a screen that shows the saved history of one clinical observation, and lets the user delete
 * entries from it. The constructor takes the selected history DTO from the parent controller and
 * runs OnCreate, so services and notification listeners are ready before OnViewLoaded formats each
 * result in place and hands the list to the view. Deleting takes two calls that share
 * selectedItemIndex and deletePairedItem: DispatchPreventiveHelthHistoryItemDeleteRequiredEvent
 * stores them and asks for confirmation, and the Yes handler reads them back, stamps the current
 * date and sends the result with status 3 through the static request builder. Notifications 100,
 * 10 and 104 show the no-network dialog, show the server-error dialog or reload the list, and are
 * released again in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultDTO;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultHistoryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PairedUomDTO;
import com.selritra.mobile.diabetes.sync.dtos.UomDTO;
import com.selritra.mobile.diabetes.views.IMhiClinicalResultHistoryView;

/**
 * Acts both as the view's presenter and as a notification-center listener. The listener
 * registration lasts from OnCreate until OnDestroy.
 */
public class MhiClinicalResultHistoryController extends Presenter implements INotificationListener {

    public static final String TAG = "MhiClinicalResultHistoryController";

    private IMhiClinicalResultHistoryView view;

    /**
     * Supplies the first history DTO and, on each 104 refresh, the index that picks this screen's
     * entry from the refreshed list.
     */
    private MhiClinicalResultController parentController;

    // Input data
    private ClinicalResultHistoryDTO resultHistory;

    // Selected index while deleting the item
    private int selectedItemIndex;

    // Flags
    private boolean deletePairedItem;

    // Managers
    private INotificationCenter notificationCenter;
    /**
     * Set in OnCreate and used for dialog texts. It is null after OnDestroy.
     */
    private IResourceProvider resourceProvider;

    /**
     * Used for the "/" check while formatting and for the empty-value check before sending.
     */
    private IStringService stringService;

    /**
     * Constructor for the MhiClinicalResultHistoryController.
     * 
     * @param view
     *            The view that the controller interacts with
     * @param parentController
     *            The controller that created this instance
     */
    public MhiClinicalResultHistoryController(IMhiClinicalResultHistoryView view,
            MhiClinicalResultController parentController) {
        // mMobilePlatformFactory, used all through this class, is inherited rather than declared
        // here.
        super(view);
        this.view = view;
        this.parentController = parentController;
        // formatResultList later writes display fields straight into the results held by the DTO
        // returned here.
        this.resultHistory = parentController.GetSelectedClincalResultHistoryDto();
        // Called from the constructor so that the factory-backed services exist before the view
        // calls OnViewLoaded or any click handler.
        this.OnCreate();
    }

    /**
     * Cyclelet - OnCreate
     * <ul>
     * <li>Initialize the platform services
     * <li>Register for notifications
     * </ul>
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        this.notificationCenter = this.mMobilePlatformFactory.GetNotificationCenter();
        this.resourceProvider = this.mMobilePlatformFactory.GetResourceProvider();

        this.stringService = this.mMobilePlatformFactory.CreateStringService();
        this.registerNotificationListeners();
    }

    /**
     * Registers to the required notifications
     */
    private void registerNotificationListeners() {
        // These IDs match the cases handled in OnNotificationEvent. Each one needs a matching
        // unregister.
        this.notificationCenter.RegisterNotificationListener(100, this);
        this.notificationCenter.RegisterNotificationListener(10, this);
        this.notificationCenter.RegisterNotificationListener(104, this);
    }

    /**
     * Unregisters notification listeners
     */
    private void unregisterNotificationListeners() {
        // Must mirror the three IDs registered in registerNotificationListeners.
        this.notificationCenter.UnRegisterNotificationListener(100, this);
        this.notificationCenter.UnRegisterNotificationListener(10, this);
        this.notificationCenter.UnRegisterNotificationListener(104, this);
    }

    /**
     * Cyclelet - OnViewLoad
     * <ul>
     * <li>Set the input data in the view
     * <li>In need update the view appropriately
     * </ul>
     */
    @Override
    public void OnViewLoaded() {

        // Setup Title
        String title = null;

        // For observation 13 the title joins both display names around the localized short "and"
        // label, with a space on each side: DisplayName, space, label, space,
        // PairedItemDisplayName.
        if (this.resultHistory.ObservationId == 13) {
            IMutableString titleToAppend = this.mMobilePlatformFactory.CreateMutableString();

            DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                    .GetDiabetesQueryEnricher().GetPatient();

            titleToAppend.AppendString(this.resultHistory.DisplayName).
                          AppendString(" "+GetString("global_label_SHORTER_AND")+" ").
                          AppendString(this.resultHistory.PairedItemDisplayName);

            title = titleToAppend.ReturnString();
        } else {
            title = this.resultHistory.DisplayName;
        }

        this.view.SetTitle(title);

        String infoTitle = null;

        if (this.resultHistory.ObservationId == 31) {

            infoTitle = this.resultHistory.DisplayName;

        } else {
            infoTitle = title;
        }

        // Formatting has to run before SetHistoryList so the view receives filled-in display
        // dates, units and combined values. The method returns the same list it was given.
        this.resultHistory.ClinicalResultList = this.formatResultList(this.resultHistory.ClinicalResultList);

        this.view.SetListTitle(this.GetString(StringResource.Mhi_RESULT_label));
        // Set the info Title and Description
        this.view.SetInfo(infoTitle, this.resultHistory.Description);

        // Set the history list in the view
        this.view.SetHistoryList(this.resultHistory);

        // The footer is shown when at least one result has EntrySourceId 16, and hidden otherwise.
        if (hasImportedResults(this.resultHistory))
            this.view.ShowDataImportedFooterViewForHumanAPI();
        else
            this.view.HideDataImportedFooterViewForHumanAPI();

    }

    /**
     * Mutates every ClinicalResultDTO in the list and returns the same list object. Because it
     * runs again after every 104 refresh, the value step must not change a value it has already
     * combined.
     */
    private IWDObjectList formatResultList(IWDObjectList result) {
        for (int iterator = 0; iterator < result.Count(); iterator++) {
            ClinicalResultDTO res = (ClinicalResultDTO) result.GetItem(iterator);
            // The stored milliseconds are formatted in "UTC" with offset 0, using the localized
            // pattern under DATE_MMM_D_YYYY. The day shown therefore comes from the stored value,
            // not from the device's zone.
            IDateTime resultDateTime = this.mMobilePlatformFactory.CreateDateTime(res.RecordedDate.UnixTimeStampInMillis);
            res.DisplayDate = this.mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(resultDateTime,
                    this.GetString("DATE_MMM_D_YYYY"), "UTC", 0);
           
            // For observation 10 paired with 9, the value is shown as "paired/value", for example
            // paired "120" and value "80" give "120/80". A result without a paired item keeps its
            // own value.
            if(this.resultHistory.ObservationId == 10 && this.resultHistory.PairedItemObservationId == 9){
                // A value that already contains "/" is left alone, so formatting the same object
                // twice cannot turn "120/80" into "120/120/80".
                if(stringService.IsContains(res.Value, "/")){
                    res.Value = res.Value;
                }else if(res.PairedItem != null){
                res.Value = this.mMobilePlatformFactory.CreateMutableString().AppendString(res.PairedItem.Value)
                                                                             .AppendString("/")
                                                                             .AppendString(res.Value)
                                                                             .ReturnString();
                }
            }

            // Linear search for the first unit whose UomId equals SelectedUOMId. If no unit
            // matches, DisplayUOM keeps whatever it held before.
            for (int uomIterator = 0; uomIterator < this.resultHistory.UomList.Count(); uomIterator++) {
                UomDTO uomDTO = (UomDTO) this.resultHistory.UomList.GetItem(uomIterator);
                if (res.SelectedUOMId == (uomDTO.UomId)) {
                    res.DisplayUOM = uomDTO.UomDisplayText;
                    break;
                }
            }

            if (res.PairedItem != null) {

                // Date and unit of a paired item are filled in only when the paired observation is
                // 65; other paired items keep their current display fields. The paired date comes
                // from the parent result's RecordedDate, not from the paired item's own.
                if (this.resultHistory.PairedItemObservationId == 65) {
                    IDateTime pairedResultDateTime = this.mMobilePlatformFactory.CreateDateTime(res.RecordedDate.UnixTimeStampInMillis);
                    res.PairedItem.DisplayDate = this.mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(pairedResultDateTime,
                            this.GetString("DATE_MMM_D_YYYY"), "UTC", 0);
                    for (int uomIterator = 0; uomIterator < this.resultHistory.PairedItemUomList.Count(); uomIterator++) {
                        PairedUomDTO uomDTO = (PairedUomDTO) this.resultHistory.PairedItemUomList.GetItem(uomIterator);

                        if (res.PairedItem.SelectedUOMId == (uomDTO.UomId)) {
                            res.PairedItem.DisplayUOM = uomDTO.UomDisplayText;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Navigates to the parent view if the clear back stack flag is set and the application id is 1,
     * else navigates to the clinical result view
     */
    public void OnBackButtonClick() {

        // We use clear back stack flag to determine if we can go to parent view
        if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .GetBoolean("FLAG_CLEAR_BACK_STACK", false) && this.mMobilePlatformFactory.GetApplicationId()==1) {
            this.view.NavigateToParentView();
        } else {
            this.view.NavigateToClinicalResultView();
        }
    }

    /**
     * Build and display ok dialog when server error occurs.
     * 
     */
    private void showServerErrorDialog() {

        // The dialog has an empty title, one localized OK button and the failure style. It differs
        // from the no-network dialog only in its message.
        String message = this.mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
        IStringList okButton = this.mMobilePlatformFactory.CreateStringList();
        okButton.AddItem(this.resourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message,
                okButton);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        this.view.ShowErrorDialog(dialogAttributes);
    }

    /**
     * Build and display ok dialog when network error occurs
     */
    private void showNoNetworkDialog() {

        String message = this.resourceProvider.GetString("global_message_NO_NETWORK");
        IStringList okButton = this.mMobilePlatformFactory.CreateStringList();
        okButton.AddItem(this.resourceProvider.GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = this.mMobilePlatformFactory.CreateDialogAttributes("", message, okButton);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        this.view.ShowErrorDialog(dialogAttributes);
    }

    /**
     * Dispatch PreventiveHelthHistoryItemDeleteRequired EVent
     */
    public void DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(int selectedIndex, boolean isPairedItem) {
        // The index is stored before the meter-type check, so even an entry that cannot be deleted
        // overwrites selectedItemIndex.
        this.selectedItemIndex = selectedIndex;
        ClinicalResultDTO clinicalResult = (ClinicalResultDTO) this.resultHistory.ClinicalResultList.GetItem(selectedIndex);
        // Results with MeterType 5 return here without showing any dialog, so they cannot be
        // deleted from this screen.
        if (clinicalResult.MeterType == 5) {
            return;
        }
        this.deletePairedItem = false;
        this.deletePairedItem = isPairedItem;
        String message = this.resourceProvider.GetString("MSG_DELETE_LOGBOOK");
        IStringList okCancelButton = this.mMobilePlatformFactory.CreateStringList();
        // The buttons are added in order: Yes first, then No.
        okCancelButton.AddItem(this.resourceProvider.GetString("global_label_YES"));
        okCancelButton.AddItem(this.resourceProvider.GetString("global_label_NO"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message,
                okCancelButton);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        this.view.ShowDeleteConfirmationDialog(dialogAttributes);
    }

    /**
     * Cyclelet - OnDeleteConfirmationDialogYesButtonClick
     * <ul>
     * <li>Update the Observation status
     * <li>Send delete request to server
     * </ul>
     */
    public void OnDeleteConfirmationDialogYesButtonClick() {
        // Depends on the selectedItemIndex and deletePairedItem stored by the dispatch method. If
        // a 104 refresh came in between, the index is read against the new list.
        ClinicalResultDTO clinicaResultToDelete = (ClinicalResultDTO) this.resultHistory.ClinicalResultList.GetItem(this.selectedItemIndex);
        if (this.deletePairedItem) {
            // When the paired item is being deleted, it is sent as the main result. Its own
            // PairedItem, if any, is handled by SendClinicalResultDataToServer.
            clinicaResultToDelete = clinicaResultToDelete.PairedItem; // delete Paired Item
        }
        this.view.ShowProgressView();
        // With no argument, CreateDateTime gives the same value that SetRecordedData falls back to
        // for a null date. The result is re-stamped with that day before it is sent.
        IDateTime date = this.mMobilePlatformFactory.CreateDateTime();
        this.SetRecordedData(clinicaResultToDelete, date);
        // Status 3 is written into ObservationStatus on the result and on its paired item before
        // the request is built.
        this.SendClinicalResultDataToServer(clinicaResultToDelete, 3);
    }

    /**
     * Cyclelet - OnNotificationEvent
     * <ul>
     * <li>Hide progress view
     * </ul>
     * 
     * @param notificationId
     *            - The ID of the notification
     * @param notificationObject
     *            - The associated object for the notificaion
     */
    @Override
    public void OnNotificationEvent(int notificationId, IWDObject notificationObject) {
        // The progress view is hidden for every registered notification, errors included, so the
        // spinner from the delete request cannot stay on screen.
        this.view.HideProgressView();

        switch (notificationId) {
            case 100:
                this.showNoNetworkDialog();
                break;
            case 10:
                this.showServerErrorDialog();
                break;
            case 104:
                IWDObjectList resultHistoryList = (IWDObjectList) notificationObject;
                // Takes the entry at the parent's selected index. This relies on the refreshed
                // list having the same order the parent used.
                this.resultHistory = (ClinicalResultHistoryDTO) resultHistoryList.GetItem(this.parentController.GetSelectedItemIndex());
                // The refreshed DTO is formatted the same way as on first load before the view
                // updates.
                this.resultHistory.ClinicalResultList = this.formatResultList(this.resultHistory.ClinicalResultList);
                this.view.UpdateHistoryList(this.resultHistory);
                if (hasImportedResults(this.resultHistory))
                    this.view.ShowDataImportedFooterViewForHumanAPI();
                else
                    this.view.HideDataImportedFooterViewForHumanAPI();
                break;
        }
    }

    /**
     * Stops at the first result with EntrySourceId 16 and returns true. An empty list returns
     * false.
     */
    private boolean hasImportedResults(ClinicalResultHistoryDTO clinicalResultHistoryDTO) {
        for (int iterator = 0; iterator < clinicalResultHistoryDTO.ClinicalResultList.Count(); iterator++) {
            ClinicalResultDTO clinicaResult = (ClinicalResultDTO) clinicalResultHistoryDTO.ClinicalResultList.GetItem(iterator);
            if (clinicaResult.EntrySourceId == 16)
                return true;
        }
        return false;
    }

    /**
     * - Sets Observation status - Calls sendClinicalResultToServer
     * 
     * @param clinicalResult
     * @param obStatus
     */
    public void SendClinicalResultDataToServer(ClinicalResultDTO clinicalResult, int obStatus) {

        // The status is set on the result and on any paired item before the paired item may be
        // dropped below.
        clinicalResult.ObservationStatus = obStatus;

        if (clinicalResult.PairedItem != null) {
            clinicalResult.PairedItem.ObservationStatus = obStatus;
        }

        // A paired item whose value is null or empty is removed, so only the main result is sent.
        // The DTO came from resultHistory's list, so the removal shows there as well.
        if (clinicalResult.PairedItem != null && this.stringService.IsNullOrEmpty(clinicalResult.PairedItem.Value)) {
            clinicalResult.PairedItem = null;
        }

        // Uses the observation IDs of the history currently held, which may have been replaced by
        // a 104 refresh.
        SendClinicalResultToServer(this.resultHistory.ObservationId, this.resultHistory.PairedItemObservationId, clinicalResult);
    }

    /**
     * Sends the clinical result data to the server
     * 
     */
    public static void SendClinicalResultToServer(int observationId, int pairedItemObservationId, ClinicalResultDTO clinicalResult) {
        // Static and free of instance state. It wraps the single result in a new history DTO
        // carrying both observation IDs, then places it in a save request with MHIType fixed at 2.
        ClinicalResultHistoryDTO clinicalResultHistoryDTO = new ClinicalResultHistoryDTO();

        clinicalResultHistoryDTO.ObservationId = observationId;
        clinicalResultHistoryDTO.PairedItemObservationId = pairedItemObservationId;
        clinicalResultHistoryDTO.ClinicalResultList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        clinicalResultHistoryDTO.ClinicalResultList.AddItem(clinicalResult);

        HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
        healthInfoSaveRequestDTO.MHIType = 2;
        healthInfoSaveRequestDTO.ClinicalResultHistoryDTO = clinicalResultHistoryDTO;

        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        // The create request is fired first, then a sync request is queued through the same
        // queuer.
        diabetesNetRequestQueuer.FireCreateHealthInfoRequest(healthInfoSaveRequestDTO);
        diabetesNetRequestQueuer.QueueBPElogSyncRequest();
    }

    /**
     * Sets the recorded date (the given date without time, in the user's time zone) on the result and its paired item
     * 
     * @param result
     * @param datetime
     */
    public void SetRecordedData(ClinicalResultDTO result, IDateTime datetime) {
        // A null date falls back to the current date and time.
        if (datetime == null) {
            datetime = this.mMobilePlatformFactory.CreateDateTime();
        }

        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();

        IDateTime dateWithOutTime = this.mMobilePlatformFactory.CreateCalendarAdapter(datetime, null, 0).GetDateWithOutTime();

        // The offset in minutes is taken for the user's time zone on the date without time, so the
        // correct side of a daylight-saving change is used.
        int offSet = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(
                dateWithOutTime);
        String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        // Offset minutes are added as milliseconds. For example, 330 minutes adds 330 × 60 × 1000
        // = 19,800,000 ms, and −300 minutes subtracts 18,000,000 ms.
        dateTimeInfoDTO.UnixTimeStampInMillis = dateWithOutTime.GetTimeInMilliseconds() + ((offSet) * 60 * 1000);
        dateTimeInfoDTO.TimeZoneOffsetInMins = offSet;
        dateTimeInfoDTO.OlsonId = olsonId;

        // The result and its paired item share one DateTimeInfoDTO instance, so changing a field
        // on either one changes both.
        result.RecordedDate = dateTimeInfoDTO;
        if (result.PairedItem != null) {
            result.PairedItem.RecordedDate = dateTimeInfoDTO;
        }
    }

    /**
     * Cyclelet - OnAddButtonClick
     * <ul>
     * <li>Navigate to the MHIClinicalResultEntryView
     * </ul>
     */
    public void OnAddButtonClick() {
        this.view.NavigateToClinicalResultEntryView();
    }

    /**
     * @return the selected Clinical Result History object
     */
    public ClinicalResultHistoryDTO GetSelectedClincalResultHistoryDto() {
        // Asks the parent on every call, so after a 104 refresh this can differ from the
        // resultHistory held here.
        return this.parentController.GetSelectedClincalResultHistoryDto();
    }

    /**
     * Cyclelet - OnDestroy
     * <ul>
     * <li>Unregister notification listeners
     * <li>Null all references
     * </ul>
     */
    @Override
    public void OnDestroy() {
        // Unregistering has to happen before notificationCenter is set to null, because it uses
        // that field. After OnDestroy, any handler that touches the view or the services would
        // find null.
        this.unregisterNotificationListeners();
        this.view = null;
        this.parentController = null;
        this.resultHistory = null;

        this.notificationCenter = null;
        this.resourceProvider = null;

        this.stringService = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        // Returns TAG, the fixed class name.
        return TAG;
    }
}
