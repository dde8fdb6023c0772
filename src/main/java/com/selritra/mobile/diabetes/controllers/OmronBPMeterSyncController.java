/*
 * Runs a blood-pressure meter sync screen: once the view reports Bluetooth on, it connects either
 * the meter passed in (mode 1001) or the stored meters one after another, moving down the list
 * when a connection fails. Readings that arrive through OnDataReceived become e-log entries. Those
 * from the last 90 days with accepted values are imported, stored locally and sent to the server
 * in batches, and the meter's last sync time is saved. A dialog reports the count, and in modes
 * 1002 and 1003 the newest reading from the last two hours goes to a BP entry controller or an
 * e-log screen. The static HomeController sync flag is set for non-1001 syncs and cleared in
 * OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.service.BPElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.OmronBPMeterModel;
import com.selritra.mobile.diabetes.views.IOmronBPMeterSyncView;

public class OmronBPMeterSyncController extends Presenter {
    public static final String TAG="OmronBPMeterSyncController";

    /**
     * The meter being synced. In mode 1001 it is the lookup passed in; otherwise connectFirstMeter
     * replaces it with each head of bpMeterList. Its image and last sync time are written back
     * through the diabetes query enricher.
     */
    private BPMeterLookUpDTO meterLookUp;
    /**
     * Selects the flow in OnBluetoothStatusUpdate, ShowErrorIfDeviceNotFound and finishSync; the
     * code tests the values 1001, 1002, 1003 and 1004.
     */
    private int syncMode;
    private IOmronBPMeterSyncView syncView;
    private String image; //used for storing the image of meter
    private String serialNumber; //used for storing the serial number of meter
    private IWDObjectList bpMeterList; //meters read from the db, tried in order when connecting
    private IWDObjectList importedEntries; //used for storing the data which are converted from model entry to elog entry.
    /**
     * Assigned only in OnDataReceived and never reset here; finishSync and OnOKButtonClick read it
     * to decide between the entry controller, the e-log screen and going back.
     */
    public BPElogEntry mLatestSyncedElogEntry;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private INotificationCenter notificationCenter;

    /**
     * Constructor for creating this controller
     * @param iOmronBPMeterSyncView View to use
     * @param mode view mode to use
     * @param meterLookup meter lookup
     * @param image meter image
     */
    public OmronBPMeterSyncController(IOmronBPMeterSyncView iOmronBPMeterSyncView, int mode, BPMeterLookUpDTO meterLookup, String image) {
        super(iOmronBPMeterSyncView);
        syncView=iOmronBPMeterSyncView;
        syncMode=mode;
        meterLookUp=meterLookup;
        if(meterLookUp!=null)
            serialNumber = meterLookUp.SerialNumber;
        if(image!=null)
            this.image = image;
        // OnCreate runs from the constructor, so the view, mode and meter fields set above are
        // already in place when the lists and services are created.
        this.OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();

        // Filled by toBPElogEntry with accepted readings; finishSync counts it for the dialog and
        // sendEntriesToServer walks it.
        importedEntries=mMobilePlatformFactory.CreateWDObjectList();
        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        notificationCenter= MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();

        // The list is read once, null while no meter is kept. ShowErrorIfDeviceNotFound removes
        // items from it as meters fail to connect.
        bpMeterList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO().Read(null, false);

    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        checkBluetoothStatus();
    }

    private void checkBluetoothStatus(){
        syncView.CheckForPhoneBluetoothStatus();
    }

    /**
     * With Bluetooth off it only offers to turn it on and returns, so no connection is tried and
     * the sync flag stays unset.
     */
    public void OnBluetoothStatusUpdate(boolean isTurnedOn){

        if(!isTurnedOn){
            syncView.ShowPhoneBluetoothTurnOnOption();
            return;
        }
        String resourceToUse;
        if(syncMode == 1003 || syncMode == 1002)
            resourceToUse = "syncing_with_paired_devices_text";
        else
            resourceToUse = "BP_Monitor_Sync_IMPORT_DATA";

        syncView.ShowInitiateSyncView(GetString(resourceToUse));

        if(syncMode == 1001)
            syncView.ConnectingMeter(serialNumber);
        else {
            // Set only on this path; OnDestroy clears it whatever the mode.
            HomeController.isOmronCuffSyncGoingOn = true;
            if(!connectFirstMeter())
                ShowErrorIfDeviceNotFound();
        }
    }

    /**
     * Returns false on an empty list and leaves meterLookUp and serialNumber unchanged; otherwise
     * the list head becomes the current meter and the view connects to its serial number.
     */
    private boolean connectFirstMeter(){
        if(bpMeterList.Count() <= 0){
            return false;
        }

        meterLookUp = (BPMeterLookUpDTO) bpMeterList.GetItem(0);
        serialNumber = ((BPMeterLookUpDTO) bpMeterList.GetItem(0)).SerialNumber;
        syncView.ConnectingMeter(serialNumber);
        return true;
    }

    /**
     * In modes other than 1001, a failure drops the head of the stored list and tries the next
     * meter. Example: with meters A, B and C, a failure on A removes it and connects B. When the
     * list runs out, device-not-found is shown. In mode 1001 the stored meters were not tried, so a
     * failure of the meter passed in shows device-not-found at once.
     */
    public void ShowErrorIfDeviceNotFound(){
        boolean result = false;
        int meterListSize = bpMeterList != null ? bpMeterList.Count() : 0;
        if(syncMode != 1001 && meterListSize > 0){
            bpMeterList.Remove(0);
            result = connectFirstMeter();
        }
        if(!result){
            syncView.ShowDataSyncStatusDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"), GetString("Blood_Pressure_Meter_Data_Sync_View_Info_Label"));
            // Notification 177 is posted in mode 1001 only when HomeController reports no paired
            // meter, and in the other modes except 1002 and 1004.
            if(syncMode == 1003 || syncMode == 1002){
                if(syncView != null)
                    syncView.StopMeterDataPull();
            }
            if(syncMode == 1001){
                if(!HomeController.isAnyMeterPaired)
                    notificationCenter.PostNotification(177, null);
            }
            else if(syncMode != 1004 && syncMode != 1002)
                notificationCenter.PostNotification(177, null);



        }

    }

    public void OnSessionFailed(){
        ShowErrorIfDeviceNotFound();
    }

    public void OnSessionSuccess(){

    }

    /**
     * In mode 1001 the image given to the constructor is stored on the lookup before it is saved.
     * Notification 220 then carries a string list holding the number 88 as text.
     */
    public void OnMeterConnected(){
        if(syncMode == 1001){
            meterLookUp.Image = this.image;
        }
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .updateBPMeterLookUpDTO(meterLookUp);

        IStringList firstTimeEntryList = mMobilePlatformFactory.CreateStringList();
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        firstTimeEntryList.AddItem(stringService.GetStringValueOfInt(88));
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(220, firstTimeEntryList);
    }

    public void OnDataReceived(IWDObjectList data){
        for(int count = 0; count < data.Count(); ++count){
            OmronBPMeterModel omronBPMeterModel = (OmronBPMeterModel) data.GetItem(count);
            BPElogEntry eLog = toBPElogEntry(omronBPMeterModel);
            // Only the last item in the list can become the latest entry. 7200000 ms is 2 × 60 ×
            // 60 × 1000, so if it is 10:00 now, a reading taken after 08:00 qualifies. Such a
            // reading always falls inside the 90-day window, so it is also imported unless its
            // values were rejected, and a rejected reading never becomes the latest entry.
            if(count == data.Count()-1){
                // the last entry counts as the latest one only if taken within the last two hours
                long timeDiffFromCurrentSession = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds() - 7200000L;
                if(omronBPMeterModel.mEntryTimeInMillies > timeDiffFromCurrentSession && eLog.GetBloodPressure() != null)
                    mLatestSyncedElogEntry = eLog;
            }
        }
        // Runs once per delivered list, even an empty one, so an empty list still stamps the sync
        // time and shows the no-data dialog.
        finishSync();
    }

    private void finishSync(){
        // The sync time is stamped and saved before any entry is sent, so it is recorded even when
        // no reading qualifies.
        meterLookUp.LastSyncDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .updateBPMeterLookUpDTO(meterLookUp);

        sendEntriesToServer();

        int importedEntriesSize = importedEntries.Count();

        String importSuccessMsgStr = GetString("Meter_Sync_DATA_IMPORT_SUCCESS");
        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        if(importedEntriesSize==0) {
            syncView.ShowDataSyncStatusDialog(GetString("Meter_Sync_NO_DATA_FOUND"), GetString("Blood_Pressure_Meter_Data_Sync_View_Info_Label"));
        }else{
            // Example: with 3 imports "$bgcount" becomes "3" and "$s" becomes "s"; with 1 import
            // "$s" is removed, giving the singular form.
            importSuccessMsgStr = stringService.ReplaceAll(importSuccessMsgStr, "$bgcount", stringService.GetStringValueOfInt(importedEntriesSize));
            if(importedEntriesSize == 1)
                importSuccessMsgStr = stringService.ReplaceAll(importSuccessMsgStr, "$s", "");
            else
                importSuccessMsgStr = stringService.ReplaceAll(importSuccessMsgStr, "$s", "s");

            syncView.ShowDataSyncStatusDialog(importSuccessMsgStr, GetString("Blood_Pressure_Meter_Data_Sync_View_Success_Info_Label"));

        }

        if(syncMode == 1001){
            if(!HomeController.isAnyMeterPaired)
                notificationCenter.PostNotification(177, null);
        }
        else if(syncMode != 1004 && syncMode != 1002)
            notificationCenter.PostNotification(177, null);
        // Same hand-off as OnOKButtonClick, except that OnViewLoaded is called only when the entry
        // controller's view is already loaded.
        if(syncMode == 1003 || syncMode == 1002){
            if(mLatestSyncedElogEntry != null){
                BPEntryController bpEntryController = syncView.GetBpEntryController();
                if(bpEntryController != null){
                    bpEntryController.SetCurrentBPEntry(mLatestSyncedElogEntry, true, mLatestSyncedElogEntry.GetObservationDateTime());
                    if(bpEntryController.IsViewLoaded())
                        bpEntryController.OnViewLoaded();
                    syncView.StopMeterDataPull();
                } else
                    syncView.ShowBPElogScreen(mLatestSyncedElogEntry);

            } else {
                if(syncView != null) {
                    syncView.StopMeterDataPull();
                }
            }

        }
    }

    // sends the delta entries to the server in batches of 50 and stores every entry locally
    private void sendEntriesToServer(){
        IWDObjectList currentEntries = mMobilePlatformFactory.CreateWDObjectList();
        // The counter counts entries examined, not deltas added. Trace with 120 entries: the batch
        // is sent at index 49 (counter 50), again at index 99, and the last 20 go at index 119. An
        // entry whose delta is null or fails still advances the counter, so a batch can hold fewer
        // than 50.
        int entriesCount = 1;
        for(int index = 0; index < importedEntries.Count(); ++index){
            BPElogEntry eLog = (BPElogEntry) importedEntries.GetItem(index);
            addDeltaEntry(eLog, currentEntries);
            // Sending at the last index flushes a partial batch; the counter reset also stops the
            // check below from sending a second time.
            if(index == importedEntries.Count()-1){
                if(currentEntries.Count() > 0){
                    netRequestQueuer.SendBulkBPElogEntryToServer(currentEntries);
                    currentEntries.RemoveAll();
                }
                entriesCount = 1;
            }
            if(entriesCount < 50)
                ++entriesCount;
            else{
                if(currentEntries.Count() > 0){
                    netRequestQueuer.SendBulkBPElogEntryToServer(currentEntries);
                    currentEntries.RemoveAll();
                }
                entriesCount = 1;
            }

            // Every imported entry is stored locally, whether or not it produced a delta for the
            // server.
            BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBPQueryEnricher().AddBPElogEntryToDB(eLog, null);
        }
    }

    private void addDeltaEntry(BPElogEntry eLog, IWDObjectList currentEntries){
        try {
            // When this returns null or throws DomainException, the entry is left out of the
            // server batch but is still stored by sendEntriesToServer.
            BPElogEntry tempElogEntry = BPElogEntryService.GetDeltaBPElogEntryWithUpdatedStatusForEntry(eLog);
            if (tempElogEntry != null)
                currentEntries.AddItem(tempElogEntry);
        }catch (DomainException e){}
    }

    private BPElogEntry toBPElogEntry(OmronBPMeterModel omronBPMeterModel){

        // An e-log is built for every reading, but only readings within 90 days get a blood
        // pressure and join importedEntries; older ones come back without one, so OnDataReceived
        // never picks them as the latest.
        BPElogEntry eLog = BPElogEntryService.CreateBPElogEntryForCurrentTimeZoneAndObservationDateTime(mMobilePlatformFactory.CreateDateTime(omronBPMeterModel.mEntryTimeInMillies), 0L, 1);
        BPElogEntryService.updateTimeZoneInfoForElog(eLog);
        eLog.SetObservationDateTime(mMobilePlatformFactory.CreateDateTime(omronBPMeterModel.mEntryTimeInMillies));
        boolean isWithinRecent = isWithinRecentDays(omronBPMeterModel.mEntryTimeInMillies);
        if(isWithinRecent){

            PatientLookUpDTO patientDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

            String serialNo = meterLookUp.SerialNumber;
            IStringService stringService = mMobilePlatformFactory.CreateStringService();
            // Values are parsed as doubles and truncated, so "120.7" gives 120.
            int systolic = (int) stringService.ParseDouble(omronBPMeterModel.systolic);
            int diastolic = (int) stringService.ParseDouble(omronBPMeterModel.diastolic);
            int heartRate = (int) stringService.ParseDouble(omronBPMeterModel.heartRate);

            BloodPressure bloodPressure = null;

            // If the BloodPressure constructor throws InvalidDataException, the reading is not
            // imported and the e-log keeps no blood pressure.
            try {
                bloodPressure = new BloodPressure(patientDTO.PatientId, eLog.GetObservationDateTime(), serialNo, 1, eLog.GetTimeZoneOffsetInMinutes(), eLog.GetTimeZoneId(), 2, systolic, diastolic, heartRate);

                bloodPressure.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
                bloodPressure.SetMeterType(1);

                eLog.SetBloodPressure(bloodPressure);
                importedEntries.AddItem(eLog);
            } catch (InvalidDataException iDE) {
            }
        }

        return eLog;
    }

    /**
     * The cutoff is midnight of the day 90 days back, not the current time. Example: at 15:00 on
     * day D, a reading at 09:00 on day D−90 is counted. One exactly at that midnight is not, since
     * the test is strictly greater.
     */
    private boolean isWithinRecentDays(long entryTimeInMillis){
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0);
        calendarAdapter.AddDaysOfYear(-(90));
        if(entryTimeInMillis > calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds())
            return true;
        return false;
    }

    /**
     * Without a latest entry the view goes back. Otherwise the entry controller, if the view has
     * one, is given the entry and reloaded unconditionally; if not, the e-log screen shows the
     * entry.
     */
    public void OnOKButtonClick(){
        if(mLatestSyncedElogEntry != null){
            BPEntryController bpEntryController = syncView.GetBpEntryController();
            if(bpEntryController != null){
                bpEntryController.SetCurrentBPEntry(mLatestSyncedElogEntry, true, mLatestSyncedElogEntry.GetObservationDateTime());
                bpEntryController.OnViewLoaded();
                syncView.StopMeterDataPull();
            } else
                syncView.ShowBPElogScreen(mLatestSyncedElogEntry);
        } else
            syncView.NavigateToPreviousView();
    }

    @Override
    public void OnDestroy(){
        // Clears the flag set in OnBluetoothStatusUpdate before the base teardown, including for
        // mode 1001, where it was never set.
        HomeController.isOmronCuffSyncGoingOn = false;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
