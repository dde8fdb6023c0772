/*
 * Reads health readings through the view in a fixed chain (blood glucose, exercise, steps, sleep,
 * blood pressure, weight with height, then lab records), turns them into elog entries or request
 * DTOs, saves the entries locally and queues them to the server. Each start method works out a
 * start time from a stored sync flag and asks the view to read from it. The view pushes each
 * reading through an OnXxxFetch callback into a per-type list and then calls OnXxxFetchComplete,
 * which processes that list, may store a new sync timestamp and starts the next step. Notification
 * events fill two write queues, glucose lists and insulin entries, which are written back through
 * the view one item at a time behind a permission request and an in-progress flag. All lists,
 * queues and services are created in OnCreate and released in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.service.BPElogEntryService;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.Sleep;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.service.WeightElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.SHealthRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightDTO;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.views.IHealthKitView;

/**
 * Presenter that receives every fetch and write callback from the health view and also listens on
 * the notification center for lab, glucose-write and insulin-write events.
 */
public class HealthKitController extends Presenter implements INotificationListener {

    /**
     * One height reading as buffered by OnHeightFetch; recordedDate is built at creation, so the
     * height DTO can copy it without any further time zone work.
     */
    private class HeightModel implements IWDObject {
        @Override
        public String GetClassName() {
            return "HeightModel";
        }

        double height;
        long observationTime;
        String orderEntryId;
        DateTimeInfoDTO recordedDate;
    }

    /**
     * One weight reading; unlike height, the raw offset is kept here and turned into date info
     * only in buildWeightDto.
     */
    private class WeightModel implements IWDObject {
        @Override
        public String GetClassName() {
            return "WeightModel";
        }

        double weight;
        long observationTime;
        int timeZoneOffset;
        String orderEntryId;
    }

    /**
     * One lab reading; labCode and displayUom together choose the unit id in mapUomToId, and
     * recordedDate is built from the observation time and offset.
     */
    private class LabRecordModel implements IWDObject {
        @Override
        public String GetClassName() {
            return "LabRecordModel";
        }

        int labCode;
        String displayUom;
        double value;
        String orderEntryId;
        DateTimeInfoDTO recordedDate;
    }

    /**
     * One blood pressure reading as buffered by OnBpFetch; sortBpByTime orders these by
     * observationTime.
     */
    private class BpModel implements IWDObject {
        @Override
        public String GetClassName() {
            return "BpModel";
        }

        int systolic;
        int diastolic;
        long observationTime;
        long contextId;
        String orderEntryId;
    }

    /**
     * One glucose reading; sorting and conversion to an entry both use recordedTime, not
     * observationTime.
     */
    private class BgModel2 implements IWDObject {
        @Override
        public String GetClassName() {
            return "BgModel";
        }

        double value;
        long observationTime;
        int contextType;
        long recordedTime;
        public int meterType;
        String orderEntryId;
    }


    /**
     * OnCreate runs here, so every service, list and listener exists before the view can call back
     * into this controller.
     */
    public HealthKitController(IHealthKitView v, HomeController homeController) {
        super(v);
        this.view = v;
        this.homeController = homeController;
        OnCreate();
    }

    public static final String TAG = "HealthKitController";

    /**
     * super.OnCreate runs first, before any field below is read from the platform factory;
     * registerListeners comes last because it needs the notification center fetched at the top.
     */
    @Override
    public void OnCreate() {
        super.OnCreate();

        this.notificationCenter = this.mMobilePlatformFactory.GetNotificationCenter();
        this.flagManagerDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        // This DTO is read once and cached; putFlagTimestamp writes into it, while
        // readLastSyncTime reads a fresh DTO from the DAO on every call.
        this.flagManagerDto = this.flagManagerDao.Read(null, false);

        this.dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

        this.elogEntryDao = (this.dataAccessFactory.getELOGEntryDAO());

        this.stringService = this.mMobilePlatformFactory.CreateStringService();

        this.queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        this.netRequestQueuer = (IDiabetesNetRequestQueuer) this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();

        // The fetch lists are reused across passes; clearFetchLists empties them on each view load
        // rather than recreating them.
        this.bgList = this.mMobilePlatformFactory.CreateWDObjectList();
        this.exerciseList = this.mMobilePlatformFactory.CreateWDObjectList();
        this.stepsList = this.mMobilePlatformFactory.CreateWDObjectList();
        this.sleepList = this.mMobilePlatformFactory.CreateWDObjectList();

        this.bpList = this.mMobilePlatformFactory.CreateWDObjectList();

        this.labRecordList = this.mMobilePlatformFactory.CreateWDObjectList();

        this.weightList = this.mMobilePlatformFactory.CreateWDObjectList();
        this.heightList = this.mMobilePlatformFactory.CreateWDObjectList();

        // The write queues are not touched by clearFetchLists, so writes still waiting survive a
        // reload of the view.
        this.bgWriteQueue = this.mMobilePlatformFactory.CreateWDObjectList();
        this.insulinWriteQueue = this.mMobilePlatformFactory.CreateWDObjectList();

        this.registerListeners();

    }

    /**
     * Permission is requested first; the fetch chain itself only starts when the view answers
     * through OnPermissionAcquired.
     */
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        this.view.RequestUserPermissions();
        this.clearFetchLists();
    }

    /**
     * Empties the eight fetch lists so readings left from an earlier pass are not processed again.
     */
    private void clearFetchLists() {
        this.bgList.RemoveAll();
        this.exerciseList.RemoveAll();
        this.stepsList.RemoveAll();
        this.sleepList.RemoveAll();

        this.bpList.RemoveAll();

        this.labRecordList.RemoveAll();

        this.weightList.RemoveAll();
        this.heightList.RemoveAll();
    }

    /**
     * Entry point of the fetch chain; every step below ends by starting the next one, ending with
     * the lab records.
     */
    public void OnPermissionAcquired() {
        this.startBgFetch();
    }

    private void startBgFetch() {
        // With the glucose feature off, the chain jumps straight to exercise so the later steps
        // still run.
        if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
            this.startExerciseFetch();
            return;
        }

        // Start time is the last stored sync time, or a default day start when none is stored (see
        // readLastSyncTime).
        long from = readLastSyncTime("Flag_HEALTH_KIT_BG_LASTSYNC_DATE_TIME");
        this.view.ReadBgData(from);
    }

    /**
     * The timestamp is stored only when at least one reading arrived, so an empty read leaves the
     * old start time in place for the next pass; the stored value is the current time, not the
     * newest reading's time.
     */
    public void OnBgFetchComplete() {
        if (this.bgList.Count() > 0) {
            this.processBgList();
            putFlagTimestamp("Flag_HEALTH_KIT_BG_LASTSYNC_DATE_TIME");
        }

        // The next step runs whether or not any glucose came back.
        this.startExerciseFetch();

        return;
    }

    /**
     * Exercise has no feature check, so it runs on every pass.
     */
    private void startExerciseFetch() {
        long from = readLastSyncTime("Flag_HEALTH_KIT_EXCERCISE_LASTSYNC_DATE_TIME");
        this.view.ReadExerciseData(from);
    }

    public void OnExerciseFetchComplete() {
        // Exercise readings are already built into entries by OnExerciseFetch, so they go straight
        // to saving and sending.
        this.sendDiabetesEntries(this.exerciseList);

        // Unlike glucose, this flag is advanced even when the list is empty.
        putFlagTimestamp("Flag_HEALTH_KIT_EXCERCISE_LASTSYNC_DATE_TIME");

        this.startStepsFetch();

        return;
    }

    /**
     * Steps are read from the start of the day of the last sync.
     */
    private void startStepsFetch() {
        long from = readLastSyncTime("Flag_HEALTH_KIT_STEPS_LASTSYNC_DATE_TIME");

        IDateTime date = this.mMobilePlatformFactory.CreateDateTime(from);

        ICalendarAdapter adapter = this.mMobilePlatformFactory.CreateCalendarAdapter(date, null,
                0);

        // Truncating to the day start means a last sync at 15:40 reads again from 00:00 that day;
        // createStepsEntry then edits the stored step count for that span instead of adding a
        // second record.
        date = adapter.GetDateWithOutTime();

        this.view.ReadStepsData(date.GetTimeInMilliseconds());
    }

    public void OnStepsFetchComplete() {
        this.sendDiabetesEntries(this.stepsList);

        putFlagTimestamp("Flag_HEALTH_KIT_STEPS_LASTSYNC_DATE_TIME");

        this.startSleepFetch();

        return;
    }

    private void startSleepFetch() {
        long from = readLastSyncTime("Flag_HEALTH_KIT_SLEEP_LASTSYNC_DATE_TIME");
        this.view.ReadSleepData(from);
    }

    /**
     * Entries are sent in every case, but the flag only moves on success, so a failed read is
     * retried from the same start time next pass.
     */
    public void OnSleepFetchComplete(boolean success) {
        this.sendDiabetesEntries(this.sleepList);

        if (success) {
            putFlagTimestamp("Flag_HEALTH_KIT_SLEEP_LASTSYNC_DATE_TIME");
        }

        this.startBpFetch();

        return;
    }

    private void startBpFetch() {
        // With the blood pressure feature off, the chain continues with weight.
        if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE)) {
            this.startWeightFetch();
            return;
        }

        long from = readLastSyncTime("Flag_HEALTH_KIT_BP_LASTSYNC_DATE_TIME");
        this.view.ReadBpData(from);
    }

    /**
     * As with glucose, the flag is stored only when readings arrived.
     */
    public void OnBpFetchComplete() {
        if (this.bpList.Count() > 0) {
            this.processBpList();
            putFlagTimestamp("Flag_HEALTH_KIT_BP_LASTSYNC_DATE_TIME");
        }

        this.startWeightFetch();
        return;
    }

    private void startWeightFetch() {
        // With the weight feature off, the chain goes on to lab records.
        if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT)) {
            this.readLabRecord();
            return;
        }

        long from = readLastSyncTime("Flag_HEALTH_KIT_WEIGHT_LASTSYNC_DATE_TIME");
        this.view.ReadWeightData(from);
    }

    /**
     * Heights are handled inside processWeightList, which runs only here, so heights read in a
     * pass are sent only when at least one weight was read in the same pass.
     */
    public void OnWeightFetchComplete() {
        if (this.weightList.Count() > 0) {
            this.processWeightList();
            putFlagTimestamp("Flag_HEALTH_KIT_WEIGHT_LASTSYNC_DATE_TIME");
        }

        this.readLabRecord();
        return;
    }

    /**
     * The start time comes from the exercise sync flag; no lab-specific flag is read or written in
     * this class.
     */
    public void readLabRecord() {
        long from = readLastSyncTime("Flag_HEALTH_KIT_EXCERCISE_LASTSYNC_DATE_TIME");
        this.view.ReadLabRecordData(from);
        return;
    }

    /**
     * Handles one lab record per call, always the head of the list; the head is removed and the
     * next handled when notification 104 arrives.
     */
    public void OnLabRecordFetchComplete() {
        if (this.labRecordList.Count() > 0) {
            LabRecordModel l = (HealthKitController.LabRecordModel) this.labRecordList.GetItem(0);
            ClinicalResultDTO dto = this.buildClinicalResultDto(l);
            if (dto != null) {
                // Lab code 13 is sent with 65 as the second argument; every other code is sent
                // with 0.
                if (l.labCode == 13) {
                    MhiClinicalResultHistoryController.SendClinicalResultToServer(l.labCode, 65, dto);
                } else {
                    MhiClinicalResultHistoryController.SendClinicalResultToServer(l.labCode, 0, dto);
                }
            } else {
                // A record whose unit maps to no id is dropped and the next one is tried at once,
                // so this recursion goes as deep as the run of unmapped records.
                this.labRecordList.Remove(0);
                this.OnLabRecordFetchComplete();
            }
        }
    }


    /**
     * With an empty queue this returns without setting the flag.
     */
    public void OnBgWritePermissionAcquired() {
        if (this.bgWriteQueue.Count() == 0) {
            return;
        }

        // The flag is set before the write, so queueBgWrite calls during the write only enqueue;
        // the head list stays queued until OnBgWriteComplete removes it.
        this.bgWriteInProgress = true;
        IWDObjectList glucoseEntryList = (IWDObjectList) this.bgWriteQueue.GetItem(0);
        this.view.WriteBgData(glucoseEntryList);
    }

    /**
     * Removes the finished head and clears the flag. When items remain, permission is asked for
     * again so the next one starts.
     */
    public void OnBgWriteComplete() {
        this.bgWriteQueue.Remove(0);
        this.bgWriteInProgress = false;
        if (this.bgWriteQueue.Count() > 0) {
            // The flag is already false while this permission request is pending, so a
            // queueBgWrite arriving meanwhile also requests permission.
            this.view.RequestBgWritePermission();
        }
    }

    /**
     * Same head-of-queue scheme as the glucose writes, but each queued item is a single entry.
     */
    public void OnInsulinWritePermissionAcquired() {
        if (this.insulinWriteQueue.Count() == 0) {
            return;
        }

        this.insulinWriteInProgress = true;
        DiabetesElogEntry entry = (DiabetesElogEntry) this.insulinWriteQueue.GetItem(0);
        this.view.WriteInsulinData(entry);
    }

    /**
     * Removes the finished head; remaining entries trigger another permission request.
     */
    public void OnInsulinWriteComplete() {
        this.insulinWriteQueue.Remove(0);
        this.insulinWriteInProgress = false;
        if (this.insulinWriteQueue.Count() > 0) {
            this.view.RequestInsulinWritePermission();
        }
    }

    /**
     * Keep this set of ids the same as in unregisterListeners, so every id registered here is
     * released in OnDestroy.
     */
    private void registerListeners() {
        this.notificationCenter.RegisterNotificationListener(104, this);
        this.notificationCenter.RegisterNotificationListener(344, this);
        this.notificationCenter.RegisterNotificationListener(345, this);
        this.notificationCenter.RegisterNotificationListener(76, this);
    }

    private void unregisterListeners() {
        this.notificationCenter.UnRegisterNotificationListener(104, this);
        this.notificationCenter.UnRegisterNotificationListener(344, this);
        this.notificationCenter.UnRegisterNotificationListener(345, this);
        this.notificationCenter.UnRegisterNotificationListener(76, this);
    }


    /**
     * The payload type depends on the id, and each case casts it without a check.
     */
    @Override
    public void OnNotificationEvent(int notificationId, IWDObject obj) {
        switch (notificationId) {
            // The count guard keeps a 104 event that arrives with no lab records pending from
            // removing from an empty list.
            case 104: {
                if (this.labRecordList.Count() > 0) {
                    this.labRecordList.Remove(0);
                    this.OnLabRecordFetchComplete();
                }
                break;
            }
            case 344: {
                IWDObjectList entries = (IWDObjectList) obj;
                this.queueBgWrite(entries);
                break;
            }
            case 345: {
                DiabetesElogEntry entry = (DiabetesElogEntry) obj;
                this.queueInsulinWrite(entry);
                break;
            }
            // The payload is a list of ELOGEntryDTO; glucose DTOs are gathered into one write
            // batch, medication DTOs are queued one entry each, and DTOs with neither are skipped.
            case 76: {
                IWDObjectList entries = (IWDObjectList) obj;
                IWDObjectList bgEntries = this.mMobilePlatformFactory.CreateWDObjectList();
                for (int i = 0; i < entries.Count(); i++) {
                    ELOGEntryDTO dto = (ELOGEntryDTO) entries.GetItem(i);
                    // A DTO carrying both glucose and medication takes this branch only.
                    if (dto.EBG != null) {
                        DiabetesElogEntry e = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter().ConvertToDiabetesElogEntry(dto);
                        bgEntries.AddItem(e);
                    } else if (dto.EMedAdminstration != null) {
                        DiabetesElogEntry entry = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter().ConvertToDiabetesElogEntry(dto);
                        this.queueInsulinWrite(entry);
                    }
                }
                // The batch is queued whatever its size, including zero.
                this.queueBgWrite(bgEntries);
                break;
            }
        }
    }

    /**
     * The write itself starts in OnBgWritePermissionAcquired; here only an idle controller asks
     * for permission.
     */
    private void queueBgWrite(IWDObjectList entries) {
        this.bgWriteQueue.AddItem(entries);
        if (!this.bgWriteInProgress) {
            this.view.RequestBgWritePermission();
        }
    }

    private void queueInsulinWrite(DiabetesElogEntry entry) {
        this.insulinWriteQueue.AddItem(entry);
        if (!this.insulinWriteInProgress) {
            this.view.RequestInsulinWritePermission();
        }
    }

    /**
     * Called once per reading between ReadBgData and OnBgFetchComplete; it only buffers.
     */
    public void OnBgFetch(double value, long obseravtionDttm, long recordedDttm, int meterType, int contextType, String orderEntryId) {
        BgModel2 b = this.createBgModel(value, obseravtionDttm, recordedDttm, meterType, contextType, orderEntryId);
        this.bgList.AddItem(b);
    }

    public void OnBpFetch(int systolic, int diastolic, long observationTime, int contextId, String orderEntryId) {
        BpModel bp = this.createBpModel(systolic, diastolic, observationTime, contextId, orderEntryId);
        this.bpList.AddItem(bp);
    }

    public void OnWeightFetch(double weight, long observationDttm, int timeZoneOffsetInMins, String orderEntryId) {
        WeightModel m = this.createWeightModel(weight, observationDttm, timeZoneOffsetInMins, orderEntryId);
        this.weightList.AddItem(m);
    }

    /**
     * Height readings of zero are dropped here, before they reach heightList.
     */
    public void OnHeightFetch(double height, long observationDttm, int timeZoneOffsetInMins, String orderEntryId) {
        if (height != 0) {
            HeightModel m = this.createHeightModel(height, observationDttm, timeZoneOffsetInMins, orderEntryId);
            this.heightList.AddItem(m);
        }
    }

    public void OnLabRecordFetch(int h_labCode, double value, String displayUOM, long observationDttm,
                                 int timeZoneOffsetInMins, String orderEntryId) {
        LabRecordModel l = this.createLabRecordModel(h_labCode, value, displayUOM, observationDttm, timeZoneOffsetInMins, orderEntryId);
        this.labRecordList.AddItem(l);
    }

    private BgModel2 createBgModel(double glucose, long observationTime, long recordedTime, int contextType, int meterType, String orderEntryId) {
        BgModel2 bg = new BgModel2();
        bg.value = glucose;
        bg.observationTime = observationTime;
        bg.orderEntryId = orderEntryId;
        bg.recordedTime = recordedTime;
        bg.meterType = meterType;
        bg.contextType = contextType;
        return bg;
    }

    private BpModel createBpModel(int systolic, int diastolic, long observationTime, int contextId, String orderEntryId) {
        BpModel bp = new BpModel();
        bp.systolic = systolic;
        bp.diastolic = diastolic;
        bp.orderEntryId = orderEntryId;
        bp.observationTime = observationTime;
        bp.contextId = contextId;
        return bp;
    }

    /**
     * The contextId parameter receives the reading's time zone offset in minutes and is passed on
     * unchanged to createDateTimeInfo.
     */
    private LabRecordModel createLabRecordModel(int labCode, double value, String displayUOM, long observationTime, int contextId,
                                                String orderEntryId) {
        LabRecordModel l = new LabRecordModel();
        l.labCode = labCode;
        l.value = value;
        l.displayUom = displayUOM;
        l.orderEntryId = orderEntryId;
        l.recordedDate = this.createDateTimeInfo(observationTime, contextId);
        return l;
    }

    private WeightModel createWeightModel(double weight, long observationDttm, int timeZoneOffset, String orderEntryId) {
        WeightModel m = new WeightModel();
        m.weight = weight;
        m.orderEntryId = orderEntryId;
        m.observationTime = observationDttm;
        m.timeZoneOffset = timeZoneOffset;
        return m;
    }

    private HeightModel createHeightModel(double height, long observationDttm, int timezoneOffset, String orderEntryId) {
        HeightModel m = new HeightModel();
        m.height = height;
        m.orderEntryId = orderEntryId;
        m.observationTime = observationDttm;
        m.recordedDate = this.createDateTimeInfo(observationDttm, timezoneOffset);
        return m;
    }

    /**
     * The same value serves as the offset in minutes and as the key for the zone id; for example,
     * 330 gives TimeZoneOffsetInMins 330 and whatever id the provider returns for a 330-minute
     * offset.
     */
    private DateTimeInfoDTO createDateTimeInfo(long observationTime, int contextId) {
        DateTimeInfoDTO dto = new DateTimeInfoDTO();
        dto.UnixTimeStampInMillis = observationTime;
        dto.OlsonId = this.mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(null, contextId);
        dto.TimeZoneOffsetInMins = contextId;
        return dto;
    }

    /**
     * Sorts in place, newest recordedTime first. Each later item newer than the one at i is
     * swapped in and becomes the new key. Trace for times [1,3,2]: i=0 swaps in 3 giving [3,1,2],
     * then 2 is not newer; i=1 swaps in 2 giving [3,2,1]. Equal times are never swapped.
     */
    private void sortBgByTime(IWDObjectList list) {
        for (int i = 0; i < list.Count(); i++) {
            BgModel2 left = (BgModel2) list.GetItem(i);
            long time = left.recordedTime;
            for (int j = i + 1; j < list.Count(); j++) {
                BgModel2 right = (BgModel2) list.GetItem(j);
                if (time < right.recordedTime) {
                    list.ReplaceItemAtIndex(left, j);
                    list.ReplaceItemAtIndex(right, i);
                    left = (BgModel2) list.GetItem(i);
                    time = left.recordedTime;
                }
            }
        }
    }

    /**
     * Same in-place newest-first sort, keyed on observationTime.
     */
    private void sortBpByTime(IWDObjectList list) {
        for (int i = 0; i < list.Count(); i++) {
            BpModel left = (BpModel) list.GetItem(i);
            long time = left.observationTime;
            for (int j = i + 1; j < list.Count(); j++) {
                BpModel right = (BpModel) list.GetItem(j);
                if (time < right.observationTime) {
                    list.ReplaceItemAtIndex(left, j);
                    list.ReplaceItemAtIndex(right, i);
                    left = (BpModel) list.GetItem(i);
                    time = left.observationTime;
                }
            }
        }
    }

    /**
     * Same newest-first sort for weights, keyed on observationTime.
     */
    private void sortWeightByTime(IWDObjectList list) {
        for (int i = 0; i < list.Count(); i++) {
            WeightModel left = (WeightModel) list.GetItem(i);
            long time = left.observationTime;
            for (int j = i + 1; j < list.Count(); j++) {
                WeightModel right = (WeightModel) list.GetItem(j);
                if (time < right.observationTime) {
                    list.ReplaceItemAtIndex(left, j);
                    list.ReplaceItemAtIndex(right, i);
                    left = (WeightModel) list.GetItem(i);
                    time = left.observationTime;
                }
            }
        }
    }


    /**
     * Same newest-first sort for heights, keyed on observationTime.
     */
    private void sortHeightByTime(IWDObjectList list) {
        for (int i = 0; i < list.Count(); i++) {
            HeightModel left = (HeightModel) list.GetItem(i);
            long time = left.observationTime;
            for (int j = i + 1; j < list.Count(); j++) {
                HeightModel right = (HeightModel) list.GetItem(j);
                if (time < right.observationTime) {
                    list.ReplaceItemAtIndex(left, j);
                    list.ReplaceItemAtIndex(right, i);
                    left = (HeightModel) list.GetItem(i);
                    time = left.observationTime;
                }
            }
        }
    }

    /**
     * After the sort, index 0 holds the newest reading; readings whose conversion throws
     * InvalidDataException are left out.
     */
    private void processBgList() {
        // Newest reading first.
        this.sortBgByTime(this.bgList);

        IWDObjectList entryList = this.mMobilePlatformFactory.CreateWDObjectList();

        for (int i = 0; i < this.bgList.Count(); i++) {
            BgModel2 model = (BgModel2) this.bgList.GetItem(i);
            try {
                DiabetesElogEntry entry = this.convertBgModelToEntry(model);
                entryList.AddItem(entry);
            } catch (InvalidDataException e) {
                // Ignore.
            }
        }

        // Only the newest converted entry is a candidate for display.
        if (entryList.Count() > 0) {
            DiabetesElogEntry recentElogEntry = (DiabetesElogEntry) entryList.GetItem(0);
            BloodGlucose bg = recentElogEntry.GetBloodGlucose();
            if (this.isBgRecent(bg)) {
                // Show most recent entry on the BG editor screen.
                this.showBgEntry(recentElogEntry);
            }
        }

        // Every converted entry is sent and saved, including the one shown.
        this.sendDiabetesEntries(entryList);
        return;
    }

    /**
     * The recency window depends on the slab from FeedbackHelper: slab 2 or below allows 1800
     * seconds, any higher slab 7200. Example: a reading 2700 seconds old counts as recent in slab
     * 3 but not in slab 1.
     */
    private boolean isBgRecent(BloodGlucose bg) {
        IDateTime reading = bg.GetObservationDateTime();
        IDateTime now = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();

        long secondsDiff = now.GetDifferenceInSeconds(reading);

        boolean isBgRecent = false;
        int slab = FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(bg);
        // The slab is compared as a number only; no meaning of its values is used here.
        if (slab <= 2) {
            if (secondsDiff <= 1800L) {
                isBgRecent = true;
            }
        } else if (secondsDiff <= 7200L) {
            isBgRecent = true;
        }

        return isBgRecent;
    }

    /**
     * An open elog controller is reused and reloaded; without one, the view navigates to a new
     * elog screen.
     */
    private void showBgEntry(DiabetesElogEntry recentElogEntry) {
        ElogEntryController controller = this.view.GetElogEntryController();
        if (controller != null) {
            controller.SetCurrentDMElogEntry(recentElogEntry, true, recentElogEntry.GetObservationDateTime());
            controller.OnViewLoaded();
        } else {
            this.view.NavigateToElogEntryView(recentElogEntry);
        }
    }

    /**
     * Same flow as glucose without the display step; invalid readings are dropped and the rest go
     * to sendBpEntries.
     */
    private void processBpList() {
        // Newest reading first.
        this.sortBpByTime(this.bpList);

        IWDObjectList entryList = this.mMobilePlatformFactory.CreateWDObjectList();

        for (int i = 0; i < this.bpList.Count(); i++) {
            BpModel model = (BpModel) this.bpList.GetItem(i);
            try {
                BPElogEntry bpEntry = this.convertBpModelToEntry(model);
                entryList.AddItem(bpEntry);
            } catch (InvalidDataException e) {
                // Ignore.
            }
        }

        this.sendBpEntries(entryList);

        return;
    }


    /**
     * Builds a single request holding all valid weights and the newest height, and fires it only
     * when at least one of the two lists has items.
     */
    private void processWeightList() {

        SHealthRequestDTO dto = new SHealthRequestDTO();

        if (this.weightList.Count() > 0 || this.heightList.Count() > 0) {
            if (this.weightList.Count() > 0) {
                this.sortWeightByTime(this.weightList);
                IWDObjectList wList = this.mMobilePlatformFactory.CreateWDObjectList();
                for (int i = 0; i < this.weightList.Count(); i++) {
                    WeightModel model = (WeightModel) this.weightList.GetItem(i);
                    try {
                        // Its result is not kept; a reading whose conversion throws
                        // InvalidDataException is left out of wList.
                        this.convertWeightModelToEntry(model);
                        WeightDTO w = this.buildWeightDto(model);
                        wList.AddItem(w);
                    } catch (InvalidDataException e) {
                        // Ignore.
                    }
                }
                dto.WeightList = wList;
            }

            // Only the newest height is sent: after the descending sort it sits at index 0.
            if (this.heightList.Count() > 0) {
                this.sortHeightByTime(this.heightList);
                IWDObjectList hList = this.mMobilePlatformFactory.CreateWDObjectList();
                HeightDTO h = new HeightDTO();
                // The observation and source ids set below are fixed values shared with the other
                // DTO builders here.
                HeightModel model = (HeightModel) this.heightList.GetItem(0);
                h.ObservationId = 20;
                h.HeightInInches = model.height;
                h.ObservationStatus = 1;
                h.OrderEnrtyId = model.orderEntryId;
                h.EntrySourceId = 20;
                h.RecordedDate = model.recordedDate;
                hList.AddItem(h);
                dto.HeightList = hList;
            }
            IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
            // dto.WeightList is set even when every weight was rejected.
            queuer.FireSHealthDataRequest(dto);
        }
    }

    /**
     * Unlike height, the date info is built from the stored offset at this point.
     */
    private WeightDTO buildWeightDto(WeightModel model) {
        WeightDTO w = new WeightDTO();
        w.ObservationId = 32;
        w.WeightInLbs = model.weight;
        w.ObservationStatus = 1;
        w.OrderEnrtyId = model.orderEntryId;
        w.EntrySourceId = 20;
        w.RecordedDate = this.createDateTimeInfo(model.observationTime, model.timeZoneOffset);
        return w;
    }

    /**
     * Returns null when mapUomToId finds no unit id; OnLabRecordFetchComplete then drops the
     * record.
     */
    private ClinicalResultDTO buildClinicalResultDto(LabRecordModel l) {
        int uomId = this.mapUomToId(l.labCode, l.displayUom);
        if (uomId == -1) {
            return null;
        }
        ClinicalResultDTO c = new ClinicalResultDTO();
        c.Value = this.stringService.GetStringValueOfDouble(l.value);
        c.DisplayUOM = l.displayUom;
        c.RecordedDate = l.recordedDate;
        c.SelectedUOMId = uomId;
        c.ObservationStatus = 1;
        c.EntrySourceId = 20;
        c.OrderEnrtyId = l.orderEntryId;
        return c;
    }


    /**
     * Returns -1 for any unmapped code or unit. Example: code 13 with " MG/DL " trims to "MG/DL",
     * matches case-insensitively and gives 8; code 19 with "mg/dL" gives 1; code 6 needs exactly
     * "%" and gives 4.
     */
    private int mapUomToId(int h_code, String uom) {
        // Trimming first lets units with stray spaces still match.
        uom = this.stringService.TrimString(uom);
        switch (h_code) {
            case 31:
                if (this.stringService.CompareToIgnoreCase(uom, "mg/gm") == 0) {
                    return HealthKitController.UOM_ID_CLINICAL_RECORD_FOR_URINE_MICROLBUMIN_MG_PER_G;
                } else if (this.stringService.CompareToIgnoreCase(uom, "mcg/mg") == 0) {
                    return HealthKitController.UOM_ID_CLINICAL_RECORD_FOR_URINE_MICROLBUMIN_MCG_PER_MG;
                }
                break;
            case 6:
                // Code 6 uses IsEqual instead of the case-insensitive compare used by the other
                // codes.
                if (this.stringService.IsEqual(uom, "%")) {
                    return HealthKitController.UOM_ID_CLINICAL_RECORD_FOR_A1C_IN_PERCENT;
                }
                break;
            case 19:
            case 21:
            case 30:
                if (this.stringService.CompareToIgnoreCase(uom, "mg/dl") == 0) {
                    return 1;
                }
                break;
            case 13:
                if (this.stringService.CompareToIgnoreCase(uom, "mg/dl") == 0) {
                    return HealthKitController.UOM_ID_CLINICAL_RECORD_FOR_SERUM_CRETININE_MG_PER_DL;
                }
                break;
            case 65:
                if (this.stringService.CompareToIgnoreCase(uom, "ml/min") == 0) {
                    return HealthKitController.UOM_ID_CLINICAL_RECORD_FOR_EGFR_ML_PER_MINUTE;
                }
                break;
            default:
                break;
        }
        return -1;
    }


    /**
     * The entry is first set up in the device's current time zone, then its observation time is
     * set to recordedTime; createdBy holds the patient id as text.
     */
    private DiabetesElogEntry convertBgModelToEntry(BgModel2 bgModel) throws InvalidDataException {

        // Dated from recordedTime, the same value the sort uses.
        IDateTime observationDate = this.mMobilePlatformFactory.CreateDateTime(bgModel.recordedTime);

        DiabetesElogEntry entry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
                observationDate, 0L, 20);
        DiabetesElogEntryService.updateTimeZoneInfoForElog(entry);
        entry.SetObservationDateTime(observationDate);

        long patientId = this.queryEnricher.GetPatient().PatientId;
        String createdBy = this.stringService.GetStringValueOfLong(patientId);

        // The reading type comes from the local time of day; see getReadingTypeForTime.
        int context = this.getReadingTypeForTime(bgModel.recordedTime);

        BloodGlucose bloodGlucose = new BloodGlucose(patientId, entry.GetObservationDateTime(), createdBy,
                1, entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(), context, bgModel.value, AppSupportResource.GetBgUnitId());

        bloodGlucose.SetActualBloodGlucose(bgModel.value);
        // Meter type 5 is set on every glucose entry built here, and the entry time is the current
        // time.
        bloodGlucose.SetMeterType(5);
        bloodGlucose.SetEntryDateTime(this.mMobilePlatformFactory.CreateDateTime());

        entry.SetBloodGlucose(bloodGlucose);
        return entry;
    }

    /**
     * Same setup as the glucose conversion, keyed on observationTime, with meter type 5 and the
     * current time as entry time.
     */
    private BPElogEntry convertBpModelToEntry(BpModel model) throws InvalidDataException {

        IDateTime observationDate = this.mMobilePlatformFactory.CreateDateTime(model.observationTime);

        BPElogEntry entry = BPElogEntryService.CreateBPElogEntryForCurrentTimeZoneAndObservationDateTime(
                observationDate, 0L, 20);
        BPElogEntryService.updateTimeZoneInfoForElog(entry);
        entry.SetObservationDateTime(observationDate);

        long patientId = this.queryEnricher.GetPatient().PatientId;
        String createdBy = this.stringService.GetStringValueOfLong(patientId);

        BloodPressure bloodpressure = new BloodPressure(patientId, entry.GetObservationDateTime(), createdBy,
                1, entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(),
                2, model.systolic, model.diastolic, 0);

        bloodpressure.SetMeterType(5);
        bloodpressure.SetEntryDateTime(this.mMobilePlatformFactory.CreateDateTime());

        entry.SetBloodPressure(bloodpressure);
        return entry;
    }

    /**
     * Builds a weight entry in the device time zone with a reading type from the time of day;
     * processWeightList calls it for each weight.
     */
    private WeightElogEntry convertWeightModelToEntry(WeightModel model) throws InvalidDataException {
        IDateTime observationDate = this.mMobilePlatformFactory.CreateDateTime(model.observationTime);

        WeightElogEntry entry = WeightElogEntryService
                .CreateWeightElogEntryForCurrentTimeZoneAndObservationDateTime(observationDate, 0L,
                        20);
        WeightElogEntryService.updateTimeZoneInfoForWeightElog(entry);
        entry.SetObservationDateTime(this.mMobilePlatformFactory.CreateDateTime(model.observationTime));

        long patientId = this.queryEnricher.GetPatient().PatientId;
        String createdBy = this.stringService.GetStringValueOfLong(patientId);

        // Weight uses the same time-of-day reading type as glucose.
        int type = this.getReadingTypeForTime(model.observationTime);

        Weight weight = new Weight(patientId, entry.GetObservationDateTime(), createdBy,
                20, entry.GetTimeZoneOffsetInMinutes(),
                entry.GetTimeZoneId(), type, model.weight);

        weight.SetEntryDateTime(this.mMobilePlatformFactory.CreateDateTime());
        entry.SetWeight(weight);
        return entry;
    }

    /**
     * Minutes of the day are taken in the device's time zone. For example, 02:00 local time gives
     * 120 minutes.
     */
    private int getReadingTypeForTime(long readingTime) {
        IDateTime dateTime = this.mMobilePlatformFactory
                .CreateDateTime(readingTime);
        ICalendarAdapter adapter = this.mMobilePlatformFactory.CreateCalendarAdapter(
                dateTime, null, 0);
        NonMedEntryReadingTypeList list = new NonMedEntryReadingTypeList();
        // NonMedEntryReadingTypeList maps minutes of the day to the reading type.
        return list.GetReadingTypeAsPerElogTime(adapter.GetMinsOfTheDay());
    }

    /**
     * New entries go out in bulk batches of at most 50; edit entries go out one by one after the
     * loop. Every entry is saved locally in the loop, and edit entries are saved again with
     * themselves as the second argument. An empty list makes no calls.
     */
    private void sendDiabetesEntries(IWDObjectList entries) {
        IWDObjectList listForBulkAudit = this.mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList listForAudit = this.mMobilePlatformFactory.CreateWDObjectList();
        for (int i = 0; i < entries.Count(); i++) {
            DiabetesElogEntry entry = (DiabetesElogEntry) entries.GetItem(i);
            this.collectDeltaEntry(entry, listForBulkAudit, listForAudit);
            // Flushes at 50 or at the last index. For 120 new entries: flushes after index 49, 99
            // and 119, with 50, 50 and 20 entries. Leftovers go out at the last index whatever
            // that entry's own type.
            if ((i == (entries.Count() - 1) && listForBulkAudit.Count() > 0) || listForBulkAudit.Count() == 50) {
                this.netRequestQueuer.SendBulkElogEntryToServer(listForBulkAudit);
                listForBulkAudit.RemoveAll();
            }
            // Saved whether or not a delta was produced for this entry.
            this.queryEnricher.AddElogToDB(entry, null);
        }

        // Edit deltas are sent only after all bulk batches.
        for (int i = 0; i < listForAudit.Count(); i++) {
            DiabetesElogEntry entry = (DiabetesElogEntry) listForAudit.GetItem(i);
            this.netRequestQueuer.SendElogEntryToServer(entry);
            this.queryEnricher.AddElogToDB(entry, entry);
        }
        return;
    }

    /**
     * Same 50-entry batching as sendDiabetesEntries, with no split for edits; each entry is saved
     * through the blood pressure enricher.
     */
    private void sendBpEntries(IWDObjectList entries) {
        IWDObjectList listForBpBulkAudit = this.mMobilePlatformFactory.CreateWDObjectList();
        for (int i = 0; i < entries.Count(); i++) {
            BPElogEntry entry = (BPElogEntry) entries.GetItem(i);
            this.collectBpDeltaEntry(entry, listForBpBulkAudit);
            if ((i == (entries.Count() - 1) && listForBpBulkAudit.Count() > 0)
                    || listForBpBulkAudit.Count() == 50) {
                this.netRequestQueuer.SendBulkBPElogEntryToServer(listForBpBulkAudit);
                listForBpBulkAudit.RemoveAll();
            }
            BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBPQueryEnricher().
                    AddBPElogEntryToDB(entry, null);
        }
        return;
    }

    /**
     * Edit entries go to the single-send list and new entries to the bulk list; a null delta adds
     * nothing.
     */
    private void collectDeltaEntry(DiabetesElogEntry entry, IWDObjectList listForBulkAudit,
                                   IWDObjectList listForAudit) {
        try {
            DiabetesElogEntry deltaEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(entry);
            // A DomainException is swallowed, so that entry is left out of both lists but the
            // caller still saves it locally.
            if (deltaEntry != null) {
                if (entry.IsEditEntry()) {
                    listForAudit.AddItem(deltaEntry);
                } else {
                    listForBulkAudit.AddItem(deltaEntry);
                }
            }
        } catch (DomainException e) {

        }
    }

    private void collectBpDeltaEntry(BPElogEntry entry, IWDObjectList bpList) {
        try {
            BPElogEntry deltaEntry = BPElogEntryService.GetDeltaBPElogEntryWithUpdatedStatusForEntry(entry);
            if (deltaEntry != null) {
                bpList.AddItem(deltaEntry);
            }
        } catch (DomainException e) {

        }
    }

    /**
     * Stores the current time into the DTO cached in OnCreate, not through a fresh DAO read.
     */
    private void putFlagTimestamp(String name) {
        this.flagManagerDto.PutLong(name, this.mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds());
    }

    /**
     * A stored nonzero value wins. Otherwise the start is today's midnight, or midnight 30 days
     * back when the previous-provider flag exists with value 0; weight alone returns 0 when
     * unsynced.
     */
    private long readLastSyncTime(String name) {
        FlagManagerLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        FlagManagerLookUpDTO flagDto = dao.Read(null, false);

        // Filled lazily from the locator when the field is null.
        if (this.mMobilePlatformFactory == null) {
            this.mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        }

        ICalendarAdapter adapter = this.mMobilePlatformFactory.CreateCalendarAdapter(this.mMobilePlatformFactory.CreateDateTime(), null, 0);
        // The Contains check matters because GetInt defaults to 0, so an absent flag would
        // otherwise count as 0 and move the start back 30 days.
        if (flagDto.Contains("FLAG_IS_PREVIOUS_PROVIDER_PRESENT") && flagDto.GetInt("FLAG_IS_PREVIOUS_PROVIDER_PRESENT", 0) == 0) {
            adapter.AddDaysOfYear(-30);
        }

        IDateTime today = adapter.GetDateWithOutTime();
        long todayMillis = today.GetTimeInMilliseconds();

        long syncTime = flagDto.GetLong(name, 0L);

        // With no weight sync stored, 0 is returned, so weight reads start from time 0.
        if (syncTime == 0 && this.stringService.IsEqual(name, "Flag_HEALTH_KIT_WEIGHT_LASTSYNC_DATE_TIME")) {
            return syncTime;
        }

        // Example: no stored value and no flag gives midnight today; a stored value is returned as
        // is.
        return syncTime != 0 ? syncTime : todayMillis;
    }

    /**
     * Builds the entry right away; readings that fail with InvalidDataException are not added.
     */
    public void OnSleepFetch(long startTime, long endTime, int temZoneOffset, long insertTime, String orderEntryId) {
        try {
            DiabetesElogEntry entry = this.createSleepEntry(startTime, endTime, temZoneOffset, insertTime, orderEntryId);
            this.sleepList.AddItem(entry);
        } catch (InvalidDataException e) {
            // Ignore.
        }
    }

    /**
     * The observation date is derived from the end time through the service; orderId becomes the
     * entry id when not null.
     */
    private DiabetesElogEntry createSleepEntry(long start, long end, int timeZoneOffsetMins, long insertTime, String orderId) throws InvalidDataException {
        IDateTime observationDateTime = this.mMobilePlatformFactory.CreateDateTime(end);
        // The sleep's start and end are kept as raw times on the Sleep object.
        IDateTime observationDate = DiabetesElogEntryService.GetObservationDateTimeForSleep(observationDateTime, null, timeZoneOffsetMins);
        DiabetesElogEntry entry = this.createEntryWithTimeZone(observationDate.GetTimeInMilliseconds(), timeZoneOffsetMins, orderId);

        Sleep sleep = new Sleep(entry.GetPatientId(), entry.GetObservationDateTime(),
                entry.GetCreatedBy(), 20, entry.GetTimeZoneOffsetInMinutes(),
                entry.GetTimeZoneId(), start, end);
        entry.SetSleep(sleep);
        return entry;
    }

    public void OnStepsFetch(int steps, float calories, float distance, long startTime, long endTime, long insertTime) {
        try {
            DiabetesElogEntry entry = this.createStepsEntry(steps, calories, distance, startTime, endTime, insertTime);
            if (entry != null) {
                this.stepsList.AddItem(entry);
            }
        } catch (InvalidDataException e) {
            // Ignore.
        }
    }

    /**
     * Returns null when nothing changed, an edited stored entry when the count differs, or a new
     * entry otherwise.
     */
    private DiabetesElogEntry createStepsEntry(int steps, float calories, float distance, long startTime, long endTime, long insertTime) throws InvalidDataException {

        IDateTime start = this.mMobilePlatformFactory.CreateDateTime(startTime);
        IDateTime end = this.mMobilePlatformFactory.CreateDateTime(endTime);

        // Looks for stored step records with source 20 between the two times; only the first match
        // is used.
        IWDObjectList list = this.dataAccessFactory.getStepDAO().GetStepsEntryListBetweenDateTimesForSourceTypeQueryDTO(start, end, 20);
        if (list != null && list.Count() > 0) {
            StepDTO sDto = (StepDTO) list.GetItem(0);
            // Example: stored 4000 and fetched 4000 gives null, so no entry is sent; fetched 5200
            // edits only the step count to 5200, leaving calories and distance as stored.
            if (sDto.NumberOfSteps == steps) {
                return null;
            }
            ELOGEntryDTO entryDto = this.dataAccessFactory.getELOGEntryDAO().GetRecord(sDto.EntryId);
            DiabetesElogEntry entry = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter().ConvertToDiabetesElogEntry(entryDto);
            entry.SetEditEntry(true);
            entry.GetSteps().SetNumberOfSteps(steps);
            return entry;
        }

        // New step entries are dated at the end time and keep the device time zone, since
        // createBaseEntry sets no offset.
        DiabetesElogEntry entry = this.createBaseEntry(endTime);
        Steps stepsObj = new Steps(entry.GetPatientId(), entry.GetObservationDateTime(),
                entry.GetCreatedBy(), 20, entry.GetTimeZoneOffsetInMinutes(),
                entry.GetTimeZoneId(), steps, calories, distance, startTime, endTime);
        entry.SetSteps(stepsObj);
        return entry;
    }

    public void OnExerciseFetch(int affectedIntensity, float distance, float calories, int type, long startTime, int temZoneOffset, String orderEntryId) {
        try {
            DiabetesElogEntry entry = this.createExerciseEntry(affectedIntensity, distance, calories, type, startTime, temZoneOffset, orderEntryId);
            if (entry != null) {
                this.exerciseList.AddItem(entry);
            }
        } catch (InvalidDataException e) {
            // Ignore.
        }
    }

    private DiabetesElogEntry createExerciseEntry(int affectedMins, float distance, float calories, int type, long startTime, int timeZoneOffsetMins, String orderId) throws InvalidDataException {
        // These activity types update an existing entry of the same day instead of adding a new one.
        if (type == 20901 ||
                type == 20902 ||
                type == 20903 ||
                type == 20904 ||
                type == 20905 ||
                type == 20906) {

            // The search window runs from the start day's midnight to the next midnight, using the
            // reading's own offset.
            IDateTime start = this.mMobilePlatformFactory.CreateDateTime(startTime);
            ICalendarAdapter calendarAdapter = this.mMobilePlatformFactory.CreateCalendarAdapter(start, null, timeZoneOffsetMins);
            IDateTime dayStart = calendarAdapter.GetDateWithOutTime();
            calendarAdapter.AddDaysOfMonth(1);
            IDateTime end = calendarAdapter.GetDateWithOutTime();

            IWDObjectList list = this.dataAccessFactory.getExerciseEntryDAO().GetExerciseEntryListBetweenDateTimesQueryDTO(dayStart, end);
            if (list != null && list.Count() > 0) {
                for (int i = 0; i < list.Count(); i++) {
                    ExerciseEntryDTO dto = (ExerciseEntryDTO) list.GetItem(i);

                    // Only stored entries from source 20 of the same type are considered; if none
                    // match, a new entry is built below.
                    if (dto.EntrySourceId != 20 || dto.ExerciseType != type) {
                        continue;
                    }

                    // Identical duration, distance and calories mean nothing changed, so null is
                    // returned and nothing is sent.
                    if (affectedMins == dto.ExerciseDuration && distance == dto.DistanceInMeters && calories == dto.CaloriesBurnedInKiloCalories) {
                        return null;
                    }

                    IDateTime today = this.mMobilePlatformFactory.CreateCalendarAdapter(
                            this.mMobilePlatformFactory.CreateDateTime(), null, timeZoneOffsetMins).GetDateWithOutTime();

                    // Entries of earlier days are not edited.
                    if (start.GetTimeInMilliseconds() < today.GetTimeInMilliseconds()) {
                        return null;
                    }

                    // The first matching entry is reloaded and edited. Distance, duration and
                    // calories are changed on it.
                    ELOGEntryDTO entryDto = this.dataAccessFactory.getELOGEntryDAO().GetRecord(dto.EntryId);

                    DiabetesElogEntry entry = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                            .GetDtoToDomainObjectConverter().ConvertToDiabetesElogEntry(entryDto);

                    entry.SetEditEntry(true);
                    Exercise e = entry.GetExercise();
                    e.SetDistanceInMeters(distance);
                    e.SetExerciseDuration(affectedMins);
                    e.SetCaloriesBurnedInKilocalories(calories);
                    return entry;
                }
            }
        }

        // Types outside the list, and listed types with no matching stored entry, always get a new
        // entry at startTime in the reading's time zone.
        DiabetesElogEntry entry = this.createEntryWithTimeZone(startTime, timeZoneOffsetMins, orderId);
        Exercise exercise = new Exercise(entry.GetPatientId(), entry.GetObservationDateTime(),
                entry.GetCreatedBy(), 20, entry.GetTimeZoneOffsetInMinutes(),
                entry.GetTimeZoneId(), affectedMins, type, 0, calories, distance);
        entry.SetExercise(exercise);
        return entry;
    }

    /**
     * Replaces the device zone set by createBaseEntry with the reading's offset, and uses the
     * order id as the entry id when it is not null.
     */
    private DiabetesElogEntry createEntryWithTimeZone(long observationTime, int timeZoneOffsetMins, String orderEntryId) {
        DiabetesElogEntry entry = this.createBaseEntry(observationTime);
        entry.SetTimeZoneId(PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(null, timeZoneOffsetMins));
        entry.SetTimeZoneOffsetInMinutes(timeZoneOffsetMins);
        if (orderEntryId != null) {
            entry.SetEntryId(orderEntryId);
        }
        return entry;
    }

    /**
     * The patient id comes from the query enricher; createdBy is set to "-1" for entries built
     * here.
     */
    private DiabetesElogEntry createBaseEntry(long observationTime) {
        IDateTime observationDate = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(observationTime);
        DiabetesElogEntry entry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(observationDate,
                DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId,
                20);
        entry.SetCreatedBy("-1");
        return entry;
    }

    /**
     * Forwards the connection failure to the home controller for display.
     */
    public void ShowConnectionFailureDialog(String alertTitle, Object exception) {
        this.homeController.showShealthConnectionFailure(alertTitle, exception);
    }

    /**
     * Listeners are removed first, while notificationCenter is still set, then references are
     * cleared before the parent's teardown.
     */
    @Override
    public void OnDestroy() {
        this.unregisterListeners();

        this.notificationCenter = null;
        this.flagManagerDao = null;
        this.dataAccessFactory = null;
        this.elogEntryDao = null;
        this.view = null;
        this.homeController = null;
        this.stringService = null;

        this.bgList = null;
        this.exerciseList = null;
        this.stepsList = null;
        this.sleepList = null;
        this.bpList = null;
        this.weightList = null;
        this.heightList = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return "HealthKitController";
    }

    private FlagManagerLookUpDAO flagManagerDao;
    /**
     * Shared by every putFlagTimestamp call.
     */
    private FlagManagerLookUpDTO flagManagerDto;
    private DataAccessObjectFactory dataAccessFactory;
    private ELOGEntryDAO elogEntryDao;
    private INotificationCenter notificationCenter;
    private IStringService stringService;

    /**
     * Filled by the OnXxxFetch callbacks and read by the matching OnXxxFetchComplete.
     */
    private IWDObjectList bgList;
    private IWDObjectList exerciseList;
    private IWDObjectList stepsList;
    private IWDObjectList sleepList;
    private IWDObjectList bpList;
    private IWDObjectList labRecordList;
    private IWDObjectList weightList;
    private IWDObjectList heightList;

    /**
     * Each queue's flag is true from the start of a write until its completion callback, and
     * controls whether enqueuing asks for permission.
     */
    private IWDObjectList bgWriteQueue;
    private boolean bgWriteInProgress;

    private IWDObjectList insulinWriteQueue;
    private boolean insulinWriteInProgress;

    private DiabetesQueryEnricher queryEnricher;
    private IDiabetesNetRequestQueuer netRequestQueuer;

    private IHealthKitView view;
    private HomeController homeController;

    /**
     * Unit ids returned by mapUomToId; codes 19, 21 and 30 return the literal 1 instead of a
     * constant.
     */
    public static final int UOM_ID_CLINICAL_RECORD_FOR_SERUM_CRETININE_MG_PER_DL = 8;
    public static final int UOM_ID_CLINICAL_RECORD_FOR_A1C_IN_PERCENT = 4;
    public static final int UOM_ID_CLINICAL_RECORD_FOR_BP_MMHF = 6;
    public static final int UOM_ID_CLINICAL_RECORD_FOR_EGFR_ML_PER_MINUTE = 16;
    public static final int UOM_ID_CLINICAL_RECORD_FOR_URINE_MICROLBUMIN_MCG_PER_MG = 15;
    public static final int UOM_ID_CLINICAL_RECORD_FOR_URINE_MICROLBUMIN_MG_PER_G = 14;
}
