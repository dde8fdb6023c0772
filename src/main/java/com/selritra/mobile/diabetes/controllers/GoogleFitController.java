/*
 * Collects step, sleep, exercise and weight records delivered through the view and turns them into
 * diabetes log entries and weight DTOs for upload and local storage. Work runs as a fixed chain:
 * OnCreate asks the view for steps since the last sync, and each of the first three
 * OnXFetchComplete methods starts the next read, in the order steps, sleep, exercise, weight.
 * Per-record callbacks gather results into lists held in fields. On completion a non-empty list is
 * sent, and the matching last-sync time in the shared syncState is set to now. syncState is loaded
 * once in OnCreate and written back only at the end, where finishSync also reports it to the
 * server and stops the view's service.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.Sleep;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LastSyncedDeviceDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SHealthRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightDTO;
import com.selritra.mobile.diabetes.views.IGoogleFitView;

public class GoogleFitController extends Presenter
{

    /**
     * Returned by GetClassName, so it is this presenter's class name string even though it differs
     * from the Java class name.
     */
    public static final String TAG = "GoogleFitActivityTrackerController";
    /**
     * Activity type codes accepted by OnExerciseFetch; toSHealthActivityType turns each one into
     * 30000 plus the code. Codes with no constant here (2, 6, 107 and 121) fall to that method's
     * default of 0.
     */
    public static final int TYPE_GOOGLE_FIT_IN_VEHICLE = 0;
    public static final int TYPE_GOOGLE_FIT_BIKING = 1;
    public static final int TYPE_GOOGLE_FIT_STILL_NOT_MOVING = 3;
    public static final int TYPE_GOOGLE_FIT_UNKNOWN_UNABLE_TO_DETECT_ACTIVITY = 4;
    public static final int TYPE_GOOGLE_FIT_TILTING_SUDDEN_DEVICE_GRAVITY_CHANGE = 5;
    public static final int TYPE_GOOGLE_FIT_WALKING = 7;
    public static final int TYPE_GOOGLE_FIT_RUNNING = 8;
    public static final int TYPE_GOOGLE_FIT_AEROBICS = 9;
    public static final int TYPE_GOOGLE_FIT_BADMINTON = 10;
    public static final int TYPE_GOOGLE_FIT_BASEBALL = 11;
    public static final int TYPE_GOOGLE_FIT_BASKETBALL = 12;
    public static final int TYPE_GOOGLE_FIT_BIATHLON = 13;
    public static final int TYPE_GOOGLE_FIT_HANDBIKING = 14;
    public static final int TYPE_GOOGLE_FIT_MOUNTAIN_BIKING = 15;
    public static final int TYPE_GOOGLE_FIT_ROAD_BIKING = 16;
    public static final int TYPE_GOOGLE_FIT_SPINNING = 17;
    public static final int TYPE_GOOGLE_FIT_STATIONARY_BIKING = 18;
    public static final int TYPE_GOOGLE_FIT_UTILITY_BIKING = 19;
    public static final int TYPE_GOOGLE_FIT_BOXING = 20;
    public static final int TYPE_GOOGLE_FIT_CALISTHENICS = 21;
    public static final int TYPE_GOOGLE_FIT_CIRCUIT_TRAINING = 22;
    public static final int TYPE_GOOGLE_FIT_CRICKET = 23;
    public static final int TYPE_GOOGLE_FIT_DANCING = 24;
    public static final int TYPE_GOOGLE_FIT_ELLIPTICAL = 25;
    public static final int TYPE_GOOGLE_FIT_FENCING = 26;
    public static final int TYPE_GOOGLE_FIT_FOOTBALL_AMERICAN = 27;
    public static final int TYPE_GOOGLE_FIT_FOOTBALL_AUSTRALIAN = 28;
    public static final int TYPE_GOOGLE_FIT_FOOTBALL_SOCCER = 29;
    public static final int TYPE_GOOGLE_FIT_FRISBEE = 30;
    public static final int TYPE_GOOGLE_FIT_GARDENING = 31;
    public static final int TYPE_GOOGLE_FIT_GOLF = 32;
    public static final int TYPE_GOOGLE_FIT_GYMNASTICS = 33;
    public static final int TYPE_GOOGLE_FIT_HANDBALL = 34;
    public static final int TYPE_GOOGLE_FIT_HIKING = 35;
    public static final int TYPE_GOOGLE_FIT_HOCKEY = 36;
    public static final int TYPE_GOOGLE_FIT_HORSEBACK_RIDING = 37;
    public static final int TYPE_GOOGLE_FIT_HOUSEWORK = 38;
    public static final int TYPE_GOOGLE_FIT_JUMPING_ROPE = 39;
    public static final int TYPE_GOOGLE_FIT_KAYAKING = 40;
    public static final int TYPE_GOOGLE_FIT_KETTLEBELL_TRAINING = 41;
    public static final int TYPE_GOOGLE_FIT_KICKBOXING = 42;
    public static final int TYPE_GOOGLE_FIT_KITESURFING = 43;
    public static final int TYPE_GOOGLE_FIT_MARTIAL_ARTS = 44;
    public static final int TYPE_GOOGLE_FIT_MEDITATION = 45;
    public static final int TYPE_GOOGLE_FIT_MIXED_MARTIAL_ARTS = 46;
    public static final int TYPE_GOOGLE_FIT_P90X_EXERCISES = 47;
    public static final int TYPE_GOOGLE_FIT_PARAGLIDING = 48;
    public static final int TYPE_GOOGLE_FIT_PILATES = 49;
    public static final int TYPE_GOOGLE_FIT_POLO = 50;
    public static final int TYPE_GOOGLE_FIT_RACQUETBALL = 51;
    public static final int TYPE_GOOGLE_FIT_ROCK_CLIMBING = 52;
    public static final int TYPE_GOOGLE_FIT_ROWING = 53;
    public static final int TYPE_GOOGLE_FIT_ROWING_MACHINE = 54;
    public static final int TYPE_GOOGLE_FIT_RUGBY = 55;
    public static final int TYPE_GOOGLE_FIT_JOGGING = 56;
    public static final int TYPE_GOOGLE_FIT_RUNNING_ON_SAND = 57;
    public static final int TYPE_GOOGLE_FIT_RUNNING_TREADMILL = 58;
    public static final int TYPE_GOOGLE_FIT_SAILING = 59;
    public static final int TYPE_GOOGLE_FIT_SCUBA_DIVING = 60;
    public static final int TYPE_GOOGLE_FIT_SKATEBOARDING = 61;
    public static final int TYPE_GOOGLE_FIT_SKATING = 62;
    public static final int TYPE_GOOGLE_FIT_CROSS_SKATING = 63;
    public static final int TYPE_GOOGLE_FIT_INLINE_SKATING_ROLLERBLADING = 64;
    public static final int TYPE_GOOGLE_FIT_SKIING = 65;
    public static final int TYPE_GOOGLE_FIT_BACK_COUNTRY_SKIING = 66;
    public static final int TYPE_GOOGLE_FIT_CROSS_COUNTRY_SKIING = 67;
    public static final int TYPE_GOOGLE_FIT_DOWNHILL_SKIING = 68;
    public static final int TYPE_GOOGLE_FIT_KITE_SKIING = 69;
    public static final int TYPE_GOOGLE_FIT_ROLLER_SKIING = 70;
    public static final int TYPE_GOOGLE_FIT_SLEDDING = 71;
    public static final int TYPE_GOOGLE_FIT_SLEEPING = 72;
    public static final int TYPE_GOOGLE_FIT_SNOWBOARDING = 73;
    public static final int TYPE_GOOGLE_FIT_SNOWMOBILE = 74;
    public static final int TYPE_GOOGLE_FIT_SNOWSHOEING = 75;
    public static final int TYPE_GOOGLE_FIT_SQUASH = 76;
    public static final int TYPE_GOOGLE_FIT_STAIR_CLIMBING = 77;
    public static final int TYPE_GOOGLE_FIT_STAIR_CLIMBING_MACHINE = 78;
    public static final int TYPE_GOOGLE_FIT_STAND_UP_PADDLEBOARDING = 79;
    public static final int TYPE_GOOGLE_FIT_STRENGTH_TRAINING = 80;
    public static final int TYPE_GOOGLE_FIT_SURFING = 81;
    public static final int TYPE_GOOGLE_FIT_SWIMMING = 82;
    public static final int TYPE_GOOGLE_FIT_SWIMMING_SWIMMING_POOL = 83;
    public static final int TYPE_GOOGLE_FIT_SWIMMING_OPEN_WATER = 84;
    public static final int TYPE_GOOGLE_FIT_TABLE_TENNIS_PING_PONG = 85;
    public static final int TYPE_GOOGLE_FIT_TEAM_SPORTS = 86;
    public static final int TYPE_GOOGLE_FIT_TENNIS = 87;
    public static final int TYPE_GOOGLE_FIT_TREADMILL_WALKING_OR_RUNNING = 88;
    public static final int TYPE_GOOGLE_FIT_VOLLEYBALL = 89;
    public static final int TYPE_GOOGLE_FIT_VOLLEYBALL_BEACH = 90;
    public static final int TYPE_GOOGLE_FIT_VOLLEYBALL_INDOOR = 91;
    public static final int TYPE_GOOGLE_FIT_WAKEBOARDING = 92;
    public static final int TYPE_GOOGLE_FIT_WALKING_FITNESS = 93;
    public static final int TYPE_GOOGLE_FIT_NORDING_WALKING = 94;
    public static final int TYPE_GOOGLE_FIT_WALKING_TREADMILL = 95;
    public static final int TYPE_GOOGLE_FIT_WATERPOLO = 96;
    public static final int TYPE_GOOGLE_FIT_WEIGHTLIFTING = 97;
    public static final int TYPE_GOOGLE_FIT_WHEELCHAIR = 98;
    public static final int TYPE_GOOGLE_FIT_WINDSURFING = 99;
    public static final int TYPE_GOOGLE_FIT_YOGA = 100;
    public static final int TYPE_GOOGLE_FIT_ZUMBA = 101;
    public static final int TYPE_GOOGLE_FIT_DIVING = 102;
    public static final int TYPE_GOOGLE_FIT_ERGOMETER = 103;
    public static final int TYPE_GOOGLE_FIT_ICE_SKATING = 104;
    public static final int TYPE_GOOGLE_FIT_INDOOR_SKATING = 105;
    public static final int TYPE_GOOGLE_FIT_CURLING = 106;
    public static final int TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY = 108;
    public static final int TYPE_GOOGLE_FIT_LIGHT_SLEEP = 109;
    public static final int TYPE_GOOGLE_FIT_DEEP_SLEEP = 110;
    public static final int TYPE_GOOGLE_FIT_REM_SLEEP = 111;
    public static final int TYPE_GOOGLE_FIT_AWAKE_DURING_SLEEP_CYCLE = 112;
    public static final int TYPE_GOOGLE_FIT_CROSSFIT = 113;
    public static final int TYPE_GOOGLE_FIT_HIIT = 114;
    public static final int TYPE_GOOGLE_FIT_INTERVAL_TRAINING = 115;
    public static final int TYPE_GOOGLE_FIT_WALKING_STROLLER = 116;
    public static final int TYPE_GOOGLE_FIT_ELEVATOR = 117;
    public static final int TYPE_GOOGLE_FIT_ESCALATOR = 118;
    public static final int TYPE_GOOGLE_FIT_ARCHERY = 119;
    public static final int TYPE_GOOGLE_FIT_SOFTBALL = 120;
    public static final int TYPE_GOOGLE_FIT_GUIDED_BREATHING = 122;
    /**
     * Target of every read request (ReadStepData, ReadSleepData, ReadExerciseData, ReadWeightData)
     * and of StopService at the end of the chain.
     */
    private IGoogleFitView view;

    /**
     * Result lists for each phase, created in OnCreate. Each one fills through its OnXFetch
     * callback and is sent by the matching OnXFetchComplete.
     */
    private IWDObjectList sleepEntries;
    private IWDObjectList exerciseEntries;
    private IWDObjectList stepEntries;
    /**
     * Holds WeightModel items rather than log entries; they become WeightDTOs only in
     * sendWeightsToSHealth.
     */
    private IWDObjectList weightModels;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    /**
     * Per-kind last-sync timestamps, read once in OnCreate. Each phase changes this in memory, and
     * nothing reaches storage until saveSyncState runs at the end of the chain.
     */
    private LastSyncedDeviceDetailsLookUpDTO syncState;

    /**
     * Used by sendElogEntries to write every sent entry to the local database.
     */
    private DiabetesQueryEnricher queryEnricher;
    private DataAccessObjectFactory dataAccessObjectFactory;

    /**
     * The constructor calls OnCreate itself, so building the controller already sets up its state
     * and fires the first read request to the view.
     */
    public GoogleFitController(IGoogleFitView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();

        // The queuer is cast to the diabetes-specific interface because sendElogEntries needs its
        // bulk and single elog send methods.
        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

        sleepEntries = mMobilePlatformFactory.CreateWDObjectList();
        exerciseEntries = mMobilePlatformFactory.CreateWDObjectList();
        stepEntries = mMobilePlatformFactory.CreateWDObjectList();
        weightModels = mMobilePlatformFactory.CreateWDObjectList();
        // Loads the stored sync state. getLastSyncMillis dereferences it for request types 1 to 4,
        // so it must be present before any read starts.
        syncState = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLastSyncedDeviceDetailsLookUpDAO().Read(null, false);
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        // Starts the steps, sleep, exercise, weight chain. Nothing else moves it forward except
        // the OnXFetchComplete callbacks.
        readSteps();
    }

    /**
     * Picks the stored last-sync time for a request type: 1 steps, 2 exercise, 3 sleep, 4 weight.
     * Any other type keeps -1. A value of 0 or below (never synced, or unknown type) becomes
     * midnight of the day 30 days before now; for example, a first run reads data from the start
     * of that day onward.
     */
    private long getLastSyncMillis(int requestType)
    {
        long lastSync = -1;
        switch (requestType)
        {
            // The default label sits first, but Java still matches the numbered cases. It only
            // runs when no case matches, leaving lastSync at -1.
            default: break;
            case 1: // GOOGLE_FIT_READ_REQUEST.STEP:
                lastSync = syncState.StepsLastSyncDateTime;
                break;
            case 2: // GOOGLE_FIT_READ_REQUEST.EXERCISE:
                lastSync = syncState.ExerciseSyncDateTime;
                break;
            case 3: // GOOGLE_FIT_READ_REQUEST.SLEEP:
                lastSync = syncState.SleepSyncDateTime;
                break;
            case 4: // GOOGLE_FIT_READ_REQUEST.WEIGHT:
                lastSync = syncState.WeightLastSynctime;
                break;
        }

        // To handle first time cases
        if (mMobilePlatformFactory ==  null){
            // The inherited platform factory can be null here, so it is looked up before building
            // the calendar adapter that the fallback date needs.
            mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        }
        // The calendar starts at the current time. It is only moved back when no usable stored
        // time exists.
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0);
        if (lastSync <= 0) {
            calendarAdapter.AddDaysOfYear(-30);
            // GetDateWithOutTime drops the time of day, so the fallback begins at the start of
            // that day rather than at exactly 30 days ago.
            lastSync = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
        }
        return lastSync;
    }

    /**
     * Current time in milliseconds. Each OnXFetchComplete stores it as the new last-sync time for
     * that kind of data.
     */
    private long getNowMillis(){
        return mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
    }

    /**
     * Asks the view for step data since the last step sync. Results are expected back through
     * OnStepsFetch and then OnStepsFetchComplete.
     */
    private void readSteps() {
        long r = getLastSyncMillis(1); // GOOGLE_FIT_READ_REQUEST.STEP
        view.ReadStepData(r);
    }

    /**
     * Decides whether a step sample is new, changed or unchanged. It looks up stored step records
     * for source 37 between startTime and jTimeStampMillis and uses only the first match. An equal
     * count returns null so nothing is sent. A different count reloads the stored log entry, marks
     * it as an edit and replaces only its step count; calories and distance stay as stored. With
     * no match, a new entry is made at jTimeStampMillis holding all the sample's values.
     */
    private DiabetesElogEntry buildStepEntry(int count, float calories, float distanceInMeters, long startTime, long jTimeStampMillis, long endMillis) throws InvalidDataException {
        IDateTime stepTime = mMobilePlatformFactory.CreateDateTime(startTime);
        IDateTime resultTime = mMobilePlatformFactory.CreateDateTime(jTimeStampMillis);

        IWDObjectList stepsEntries = dataAccessObjectFactory.getStepDAO().GetStepsEntryListBetweenDateTimesForSourceTypeQueryDTO(stepTime,
                resultTime, 37);
        if (stepsEntries != null && stepsEntries.Count() > 0) {
            StepDTO stepDTO = (StepDTO) stepsEntries.GetItem(0);
            // Update the existing entry
            if (stepDTO.NumberOfSteps == count) {
                return null; // no update
            }
            ELOGEntryDTO elog = dataAccessObjectFactory.getELOGEntryDAO().GetRecord(stepDTO.EntryId);
            DiabetesElogEntry existingEntry = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter().ConvertToDiabetesElogEntry(elog);
            // The edit flag makes addDeltaEntry put this entry on the one-at-a-time list instead
            // of the bulk upload.
            existingEntry.SetEditEntry(true);
            existingEntry.GetSteps().SetNumberOfSteps(count);
            return existingEntry;
        } else {
            // New step entries keep the device's current time zone from createBaseEntry, unlike
            // sleep and exercise entries, which take an explicit offset.
            DiabetesElogEntry entry = createBaseEntry(jTimeStampMillis);
            entry.SetSteps(new Steps(entry.GetPatientId(), entry.GetObservationDateTime(), entry.GetCreatedBy(), 37, 
                    entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(), count, calories, distanceInMeters, startTime, endMillis));
            return entry;
        }
    }

    /**
     * Per-sample step callback. A null result (unchanged count) adds nothing, and an
     * InvalidDataException drops the sample without stopping the rest of the sync.
     */
    public void OnStepsFetch(int count, float calories, float distanceInMeters, long startTime, long jTimeStampMillis, long endMillis) {
        try {
            DiabetesElogEntry entry = buildStepEntry(count, calories, distanceInMeters, startTime, jTimeStampMillis, endMillis);
            if (entry != null) {
                stepEntries.AddItem(entry);
            }
        } catch (InvalidDataException exception) {
        }
    }

    /**
     * Sends the collected steps and moves the step sync time only when something changed. Sleep is
     * read next in every case, so an empty step result does not stall the chain.
     */
    public void OnStepsFetchComplete() {
        if (stepEntries.Count() > 0) {
            sendElogEntries(stepEntries);
            syncState.StepsLastSyncDateTime = getNowMillis();
        }
        readSleep();
    }

    /**
     * Asks the view for sleep data since the last sleep sync; answers come through OnSleepFetch
     * and OnSleepFetchComplete.
     */
    private void readSleep(){
        long r = getLastSyncMillis(3); // GOOGLE_FIT_READ_REQUEST.SLEEP
        view.ReadSleepData(r);
    }

    /**
     * The observation date comes from the sleep end time through
     * DiabetesElogEntryService.GetObservationDateTimeForSleep, so a night's sleep is filed by when
     * it ended, not when it began. The entry then gets the given offset and id.
     */
    private DiabetesElogEntry buildSleepEntry(long startMillis, long endMillis, int timeZoneOffsetInMins, long dateTimeToConsider, String entryId) throws InvalidDataException
    {
        IDateTime dtEntry = mMobilePlatformFactory.CreateDateTime(endMillis);
        IDateTime dt = DiabetesElogEntryService.GetObservationDateTimeForSleep(dtEntry, null, timeZoneOffsetInMins);
        DiabetesElogEntry entry = createEntryWithTimeZone(dt.GetTimeInMilliseconds(), timeZoneOffsetInMins, entryId);
        entry.SetSleep(new Sleep(entry.GetPatientId(), entry.GetObservationDateTime(), entry.GetCreatedBy(), 37,
                entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(), startMillis, endMillis));
        return entry;
    }

    /**
     * Each sleep segment gets a fresh random UUID as its entry id before it is built. Segments
     * whose build throws InvalidDataException are skipped.
     */
    public void OnSleepFetch(long startMillis, long endMillis, int timeZoneOffset, long endMillis2)
    {
        try
        {
            String id = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
            DiabetesElogEntry entry = buildSleepEntry(startMillis, endMillis, timeZoneOffset, endMillis2, id);
            sleepEntries.AddItem(entry);
        }
        catch (InvalidDataException ex)
        {
            // ignore...assume some value error, so we'll skip this event
        }
    }

    /**
     * Joins back-to-back sleep segments before sending. Segments are compared in list order with
     * their next neighbour only, so merging depends on the order in which OnSleepFetch received
     * them.
     */
    public void OnSleepFetchComplete()
    {
        IWDObjectList list = sleepEntries;
        if (list.Count() > 0) {
            for (int i = 0; i < list.Count(); i++) {
                DiabetesElogEntry current = (DiabetesElogEntry) list.GetItem(i);
                Sleep currentSleep = current.GetSleep();

                int index = i + 1;
                IDateTime nextStart = null;
                // The last item has no neighbour, so nextStart stays null and that item is left as
                // it is.
                if (i != list.Count() - 1) { // not at end of list
                    DiabetesElogEntry next = (DiabetesElogEntry) list.GetItem(index);
                    Sleep nextSleep = next.GetSleep();
                    nextStart = mMobilePlatformFactory.CreateDateTime(nextSleep.GetStartTime());
                }
                IDateTime ending = mMobilePlatformFactory.CreateDateTime(currentSleep.GetEndTime());
                // Merging only happens when ending.Compare(nextStart) is true. Any other pair of
                // segments stays separate.
                if (nextStart == null || !ending.Compare(nextStart)) { // at end of list or the end time doesn't compare to the next start, nothing to merge
                    continue;
                }
                // merge the next item into this one, then remove it
                DiabetesElogEntry next = (DiabetesElogEntry) sleepEntries.GetItem(index);
                Sleep nextSleep = next.GetSleep();
                DiabetesElogEntry orig = (DiabetesElogEntry) sleepEntries.GetItem(i);
                // Only the Sleep end time is stretched. The entry's observation date, taken
                // earlier from its own end time, is not recomputed.
                orig.GetSleep().SetEndTime(nextSleep.GetEndTime());
                sleepEntries.Remove(index);
                // Stepping i back makes the loop test the same entry again against its new
                // neighbour, so chains collapse. For example, if Compare is true for matching
                // times, segments 22:00–01:00, 01:00–03:00 and 03:00–06:00 become one 22:00–06:00
                // entry.
                i--;
            }

            // Unlike steps and exercise, the sleep sync time is set before the entries are sent.
            syncState.SleepSyncDateTime = getNowMillis();

            sendElogEntries(sleepEntries);
        }
        // Exercise is read next whether or not any sleep was found.
        readExercise();
    }

    /**
     * Asks the view for exercise data since the last exercise sync; answers come through
     * OnExerciseFetch and OnExerciseFetchComplete.
     */
    private void readExercise() {
        long r = getLastSyncMillis(2); // GOOGLE_FIT_READ_REQUEST.EXERCISE
        view.ReadExerciseData(r);
    }

    /**
     * Exercise entries are observed at the session start time with the caller's offset.
     * activityType here is already the converted code from toSHealthActivityType.
     */
    private DiabetesElogEntry buildExerciseEntry(int activityDuration, float distanceTravelled, float calories, int activityType, long startMillis, int timeZoneOffset, String id) throws InvalidDataException
    {
        DiabetesElogEntry entry = createEntryWithTimeZone(startMillis, timeZoneOffset, id);
        entry.SetExercise(new Exercise(entry.GetPatientId(), entry.GetObservationDateTime(), entry.GetCreatedBy(), 37,
                entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(), activityDuration, activityType, 0, calories, distanceTravelled));
        return entry;
    }

    /**
     * Converts an incoming activity code into the 30000-based code stored on Exercise entries. For
     * example, 82 gives 30082. Any code without a case, such as 2 or a negative number, returns 0.
     */
    private int toSHealthActivityType(int googleFitActivityType) {
        int sHealthActivityType;
        switch (googleFitActivityType) {
            case TYPE_GOOGLE_FIT_IN_VEHICLE:
                sHealthActivityType = 30000;
                break;
            case TYPE_GOOGLE_FIT_BIKING:
                sHealthActivityType = 30001;
                break;
            case TYPE_GOOGLE_FIT_STILL_NOT_MOVING:
                sHealthActivityType = 30003;
                break;
            case TYPE_GOOGLE_FIT_UNKNOWN_UNABLE_TO_DETECT_ACTIVITY:
                sHealthActivityType = 30004;
                break;
            case TYPE_GOOGLE_FIT_TILTING_SUDDEN_DEVICE_GRAVITY_CHANGE:
                sHealthActivityType = 30005;
                break;
            // The default branch sits in the middle of the switch, but Java still checks every
            // case label first. This branch only runs for codes that match no case.
            default:
                sHealthActivityType = 0;
                break;
            case TYPE_GOOGLE_FIT_WALKING:
                sHealthActivityType = 30007;
                break;
            case TYPE_GOOGLE_FIT_RUNNING:
                sHealthActivityType = 30008;
                break;
            case TYPE_GOOGLE_FIT_AEROBICS:
                sHealthActivityType = 30009;
                break;
            case TYPE_GOOGLE_FIT_BADMINTON:
                sHealthActivityType = 30010;
                break;
            case TYPE_GOOGLE_FIT_BASEBALL:
                sHealthActivityType = 30011;
                break;
            case TYPE_GOOGLE_FIT_BASKETBALL:
                sHealthActivityType = 30012;
                break;
            case TYPE_GOOGLE_FIT_BIATHLON:
                sHealthActivityType = 30013;
                break;
            case TYPE_GOOGLE_FIT_HANDBIKING:
                sHealthActivityType = 30014;
                break;
            case TYPE_GOOGLE_FIT_MOUNTAIN_BIKING:
                sHealthActivityType = 30015;
                break;
            case TYPE_GOOGLE_FIT_ROAD_BIKING:
                sHealthActivityType = 30016;
                break;
            case TYPE_GOOGLE_FIT_SPINNING:
                sHealthActivityType = 30017;
                break;
            case TYPE_GOOGLE_FIT_STATIONARY_BIKING:
                sHealthActivityType = 30018;
                break;
            case TYPE_GOOGLE_FIT_UTILITY_BIKING:
                sHealthActivityType = 30019;
                break;
            case TYPE_GOOGLE_FIT_BOXING:
                sHealthActivityType = 30020;
                break;
            case TYPE_GOOGLE_FIT_CALISTHENICS:
                sHealthActivityType = 30021;
                break;
            case TYPE_GOOGLE_FIT_CIRCUIT_TRAINING:
                sHealthActivityType = 30022;
                break;
            case TYPE_GOOGLE_FIT_CRICKET:
                sHealthActivityType = 30023;
                break;
            case TYPE_GOOGLE_FIT_DANCING:
                sHealthActivityType = 30024;
                break;
            case TYPE_GOOGLE_FIT_ELLIPTICAL:
                sHealthActivityType = 30025;
                break;
            case TYPE_GOOGLE_FIT_FENCING:
                sHealthActivityType = 30026;
                break;
            case TYPE_GOOGLE_FIT_FOOTBALL_AMERICAN:
                sHealthActivityType = 30027;
                break;
            case TYPE_GOOGLE_FIT_FOOTBALL_AUSTRALIAN:
                sHealthActivityType = 30028;
                break;
            case TYPE_GOOGLE_FIT_FOOTBALL_SOCCER:
                sHealthActivityType = 30029;
                break;
            case TYPE_GOOGLE_FIT_FRISBEE:
                sHealthActivityType = 30030;
                break;
            case TYPE_GOOGLE_FIT_GARDENING:
                sHealthActivityType = 30031;
                break;
            case TYPE_GOOGLE_FIT_GOLF:
                sHealthActivityType = 30032;
                break;
            case TYPE_GOOGLE_FIT_GYMNASTICS:
                sHealthActivityType = 30033;
                break;
            case TYPE_GOOGLE_FIT_HANDBALL:
                sHealthActivityType = 30034;
                break;
            case TYPE_GOOGLE_FIT_HIKING:
                sHealthActivityType = 30035;
                break;
            case TYPE_GOOGLE_FIT_HOCKEY:
                sHealthActivityType = 30036;
                break;
            case TYPE_GOOGLE_FIT_HORSEBACK_RIDING:
                sHealthActivityType = 30037;
                break;
            case TYPE_GOOGLE_FIT_HOUSEWORK:
                sHealthActivityType = 30038;
                break;
            case TYPE_GOOGLE_FIT_JUMPING_ROPE:
                sHealthActivityType = 30039;
                break;
            // This case is out of numeric order but still follows the same rule: 69 maps to 30069.
            case TYPE_GOOGLE_FIT_KITE_SKIING:
                sHealthActivityType = 30069;
                break;
            case TYPE_GOOGLE_FIT_KAYAKING:
                sHealthActivityType = 30040;
                break;
            case TYPE_GOOGLE_FIT_KETTLEBELL_TRAINING:
                sHealthActivityType = 30041;
                break;
            case TYPE_GOOGLE_FIT_KICKBOXING:
                sHealthActivityType = 30042;
                break;
            case TYPE_GOOGLE_FIT_KITESURFING:
                sHealthActivityType = 30043;
                break;
            case TYPE_GOOGLE_FIT_MARTIAL_ARTS:
                sHealthActivityType = 30044;
                break;
            case TYPE_GOOGLE_FIT_MEDITATION:
                sHealthActivityType = 30045;
                break;
            case TYPE_GOOGLE_FIT_MIXED_MARTIAL_ARTS:
                sHealthActivityType = 30046;
                break;
            case TYPE_GOOGLE_FIT_P90X_EXERCISES:
                sHealthActivityType = 30047;
                break;
            case TYPE_GOOGLE_FIT_PARAGLIDING:
                sHealthActivityType = 30048;
                break;
            case TYPE_GOOGLE_FIT_PILATES:
                sHealthActivityType = 30049;
                break;
            case TYPE_GOOGLE_FIT_POLO:
                sHealthActivityType = 30050;
                break;
            case TYPE_GOOGLE_FIT_RACQUETBALL:
                sHealthActivityType = 30051;
                break;
            case TYPE_GOOGLE_FIT_ROCK_CLIMBING:
                sHealthActivityType = 30052;
                break;
            case TYPE_GOOGLE_FIT_ROWING:
                sHealthActivityType = 30053;
                break;
            case TYPE_GOOGLE_FIT_ROWING_MACHINE:
                sHealthActivityType = 30054;
                break;
            case TYPE_GOOGLE_FIT_RUGBY:
                sHealthActivityType = 30055;
                break;
            case TYPE_GOOGLE_FIT_JOGGING:
                sHealthActivityType = 30056;
                break;
            case TYPE_GOOGLE_FIT_RUNNING_ON_SAND:
                sHealthActivityType = 30057;
                break;
            case TYPE_GOOGLE_FIT_RUNNING_TREADMILL:
                sHealthActivityType = 30058;
                break;
            case TYPE_GOOGLE_FIT_SAILING:
                sHealthActivityType = 30059;
                break;
            case TYPE_GOOGLE_FIT_SCUBA_DIVING:
                sHealthActivityType = 30060;
                break;
            case TYPE_GOOGLE_FIT_SKATEBOARDING:
                sHealthActivityType = 30061;
                break;
            case TYPE_GOOGLE_FIT_SKATING:
                sHealthActivityType = 30062;
                break;
            case TYPE_GOOGLE_FIT_CROSS_SKATING:
                sHealthActivityType = 30063;
                break;
            case TYPE_GOOGLE_FIT_INLINE_SKATING_ROLLERBLADING:
                sHealthActivityType = 30064;
                break;
            case TYPE_GOOGLE_FIT_SKIING:
                sHealthActivityType = 30065;
                break;
            case TYPE_GOOGLE_FIT_BACK_COUNTRY_SKIING:
                sHealthActivityType = 30066;
                break;
            case TYPE_GOOGLE_FIT_CROSS_COUNTRY_SKIING:
                sHealthActivityType = 30067;
                break;
            case TYPE_GOOGLE_FIT_DOWNHILL_SKIING:
                sHealthActivityType = 30068;
                break;
            case TYPE_GOOGLE_FIT_ROLLER_SKIING:
                sHealthActivityType = 30070;
                break;
            case TYPE_GOOGLE_FIT_SLEDDING:
                sHealthActivityType = 30071;
                break;
            case TYPE_GOOGLE_FIT_SLEEPING:
                sHealthActivityType = 30072;
                break;
            case TYPE_GOOGLE_FIT_SNOWBOARDING:
                sHealthActivityType = 30073;
                break;
            case TYPE_GOOGLE_FIT_SNOWMOBILE:
                sHealthActivityType = 30074;
                break;
            case TYPE_GOOGLE_FIT_SNOWSHOEING:
                sHealthActivityType = 30075;
                break;
            case TYPE_GOOGLE_FIT_SQUASH:
                sHealthActivityType = 30076;
                break;
            case TYPE_GOOGLE_FIT_STAIR_CLIMBING:
                sHealthActivityType = 30077;
                break;
            case TYPE_GOOGLE_FIT_STAIR_CLIMBING_MACHINE:
                sHealthActivityType = 30078;
                break;
            case TYPE_GOOGLE_FIT_STAND_UP_PADDLEBOARDING:
                sHealthActivityType = 30079;
                break;
            case TYPE_GOOGLE_FIT_STRENGTH_TRAINING:
                sHealthActivityType = 30080;
                break;
            case TYPE_GOOGLE_FIT_SURFING:
                sHealthActivityType = 30081;
                break;
            case TYPE_GOOGLE_FIT_SWIMMING:
                sHealthActivityType = 30082;
                break;
            case TYPE_GOOGLE_FIT_SWIMMING_SWIMMING_POOL:
                sHealthActivityType = 30083;
                break;
            case TYPE_GOOGLE_FIT_SWIMMING_OPEN_WATER:
                sHealthActivityType = 30084;
                break;
            case TYPE_GOOGLE_FIT_TABLE_TENNIS_PING_PONG:
                sHealthActivityType = 30085;
                break;
            case TYPE_GOOGLE_FIT_TEAM_SPORTS:
                sHealthActivityType = 30086;
                break;
            case TYPE_GOOGLE_FIT_TENNIS:
                sHealthActivityType = 30087;
                break;
            case TYPE_GOOGLE_FIT_TREADMILL_WALKING_OR_RUNNING:
                sHealthActivityType = 30088;
                break;
            case TYPE_GOOGLE_FIT_VOLLEYBALL:
                sHealthActivityType = 30089;
                break;
            case TYPE_GOOGLE_FIT_VOLLEYBALL_BEACH:
                sHealthActivityType = 30090;
                break;
            case TYPE_GOOGLE_FIT_VOLLEYBALL_INDOOR:
                sHealthActivityType = 30091;
                break;
            case TYPE_GOOGLE_FIT_WAKEBOARDING:
                sHealthActivityType = 30092;
                break;
            case TYPE_GOOGLE_FIT_WALKING_FITNESS:
                sHealthActivityType = 30093;
                break;
            case TYPE_GOOGLE_FIT_NORDING_WALKING:
                sHealthActivityType = 30094;
                break;
            case TYPE_GOOGLE_FIT_WALKING_TREADMILL:
                sHealthActivityType = 30095;
                break;
            case TYPE_GOOGLE_FIT_WATERPOLO:
                sHealthActivityType = 30096;
                break;
            case TYPE_GOOGLE_FIT_WEIGHTLIFTING:
                sHealthActivityType = 30097;
                break;
            case TYPE_GOOGLE_FIT_WHEELCHAIR:
                sHealthActivityType = 30098;
                break;
            case TYPE_GOOGLE_FIT_WINDSURFING:
                sHealthActivityType = 30099;
                break;
            case TYPE_GOOGLE_FIT_YOGA:
                sHealthActivityType = 30100;
                break;
            case TYPE_GOOGLE_FIT_ZUMBA:
                sHealthActivityType = 30101;
                break;
            case TYPE_GOOGLE_FIT_DIVING:
                sHealthActivityType = 30102;
                break;
            case TYPE_GOOGLE_FIT_ERGOMETER:
                sHealthActivityType = 30103;
                break;
            case TYPE_GOOGLE_FIT_ICE_SKATING:
                sHealthActivityType = 30104;
                break;
            case TYPE_GOOGLE_FIT_INDOOR_SKATING:
                sHealthActivityType = 30105;
                break;
            case TYPE_GOOGLE_FIT_CURLING:
                sHealthActivityType = 30106;
                break;
            case TYPE_GOOGLE_FIT_OTHER_UNCLASSIFIED_FITNESS_ACTIVITY:
                sHealthActivityType = 30108;
                break;
            case TYPE_GOOGLE_FIT_LIGHT_SLEEP:
                sHealthActivityType = 30109;
                break;
            case TYPE_GOOGLE_FIT_DEEP_SLEEP:
                sHealthActivityType = 30110;
                break;
            case TYPE_GOOGLE_FIT_REM_SLEEP:
                sHealthActivityType = 30111;
                break;
            case TYPE_GOOGLE_FIT_AWAKE_DURING_SLEEP_CYCLE:
                sHealthActivityType = 30112;
                break;
            case TYPE_GOOGLE_FIT_CROSSFIT:
                sHealthActivityType = 30113;
                break;
            case TYPE_GOOGLE_FIT_HIIT:
                sHealthActivityType = 30114;
                break;
            case TYPE_GOOGLE_FIT_INTERVAL_TRAINING:
                sHealthActivityType = 30115;
                break;
            case TYPE_GOOGLE_FIT_WALKING_STROLLER:
                sHealthActivityType = 30116;
                break;
            case TYPE_GOOGLE_FIT_ELEVATOR:
                sHealthActivityType = 30117;
                break;
            case TYPE_GOOGLE_FIT_ESCALATOR:
                sHealthActivityType = 30118;
                break;
            case TYPE_GOOGLE_FIT_ARCHERY:
                sHealthActivityType = 30119;
                break;
            case TYPE_GOOGLE_FIT_SOFTBALL:
                sHealthActivityType = 30120;
                break;
            case TYPE_GOOGLE_FIT_GUIDED_BREATHING:
                sHealthActivityType = 30122;
                break;
        }
        return sHealthActivityType;
    }

    /**
     * Per-session exercise callback. It converts the activity code, gives the entry a random UUID
     * and adds it to the list. A session that throws InvalidDataException is dropped silently.
     */
    public void OnExerciseFetch(int duration, float distanceTravelled, float calories, int activityType, long startMillis, int timeZoneOffset) {
        try {
            int sHealthType = toSHealthActivityType(activityType);
            String id = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
            DiabetesElogEntry entry = buildExerciseEntry(duration, distanceTravelled, calories, sHealthType, startMillis, timeZoneOffset, id);
            exerciseEntries.AddItem(entry);
        } catch (InvalidDataException e) {
        }
    }

    /**
     * As with steps, the exercise sync time moves only when at least one session was collected.
     * Weight is read next in every case.
     */
    public void OnExerciseFetchComplete() {
        if (exerciseEntries.Count() > 0) {
            sendElogEntries(exerciseEntries);
            syncState.ExerciseSyncDateTime = getNowMillis();
        }
        readWeight();
    }

    /**
     * When the weight feature is off, this is where the chain ends. Sync state is saved and
     * finishSync runs right away, so no weight request reaches the view.
     */
    private void readWeight(){
        // check Feature flag, and last sync time
        if(!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT)) {
            saveSyncState();
            finishSync();
            return;
        }
        long r = getLastSyncMillis(4); // GOOGLE_FIT_READ_REQUEST.WEIGHT
        view.ReadWeightData(r);
    }

    /**
     * Writes the in-memory sync state back through the same DAO OnCreate read it from. Every
     * timestamp changed during the steps, sleep and exercise phases is persisted here together.
     */
    private void saveSyncState() {
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLastSyncedDeviceDetailsLookUpDAO().Write(syncState, null, false);
    }

    // called once the last read of the sync has finished
    private void finishSync() {
        IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        syncState.RecentlyConnectedTracker = 37;
        netRequestQueuer.FireUpdateLastSyncedDateTimeRequest(syncState);

        // stop service
        view.StopService();
    }

    /**
     * Weight samples are only wrapped; no validation or exception handling happens here. entryId
     * is kept as the order entry id in the DTO.
     */
    public void OnWeightFetch(double weightInLbs, long startTimeMillis, int timeZoneOffset, String entryId) {
        // build the weight model
        WeightModel weightModel = createWeightModel(weightInLbs, startTimeMillis, timeZoneOffset, entryId);
        weightModels.AddItem(weightModel);
    }

    /**
     * Weights go out before the weight sync time moves. Saving and finishSync then run whether or
     * not any weights arrived, which ends the chain.
     */
    public void OnWeightFetchComplete() {
        if (weightModels.Count() > 0) {
            // send to SHealth
            sendWeightsToSHealth();
            syncState.WeightLastSynctime = getNowMillis();
        }
        saveSyncState();
        finishSync();
    }

    /**
     * Minimal IWDObject so weight samples can be stored in an IWDObjectList. The fields are read
     * only by sortWeightModels and toWeightDto.
     */
    private static class WeightModel implements IWDObject{
        double weightInLbs;
        long timestampMillis;
        int timeZoneOffsetInMins;
        String orderEntryId;

        @Override
        public String GetClassName() {
            return "WeightModel";
        }
    }

    private WeightModel createWeightModel(double weightInLbs, long timestampMillis, int timezoneOffsetInMins, String orderEntryId){
        WeightModel weightModel = new WeightModel();
        weightModel.weightInLbs = weightInLbs;
        weightModel.orderEntryId = orderEntryId;
        weightModel.timestampMillis = timestampMillis;
        weightModel.timeZoneOffsetInMins = timezoneOffsetInMins;
        return weightModel;
    }

    /**
     * Sorts in place, newest timestamp first. Each position i is swapped with any later item that
     * is newer, and the new item at i becomes the value compared against next. For example,
     * timestamps [1,3,2] become [3,1,2] at i=0 and [3,2,1] at i=1. Cost grows with the square of
     * the list size.
     */
    private void sortWeightModels(IWDObjectList weightModels){
        for(int i = 0; i < weightModels.Count(); i++){
            WeightModel compareModel = (WeightModel) weightModels.GetItem(i);
            long timestamp = compareModel.timestampMillis;
            for(int j = i + 1; j <  weightModels.Count(); j++){
                WeightModel other = (WeightModel)weightModels.GetItem(j);
                long otherTimestamp = other.timestampMillis;
                if(timestamp < otherTimestamp){
                    // more recent, replace
                    weightModels.ReplaceItemAtIndex(compareModel, j);
                    weightModels.ReplaceItemAtIndex(other, i);
                    compareModel = (WeightModel) weightModels.GetItem(i);
                    timestamp = compareModel.timestampMillis;
                }
            }
        }
    }

    /**
     * Packs all weight samples, newest first, into one SHealthRequestDTO and fires a single
     * request. Unlike sendElogEntries, nothing here writes to the local database.
     */
    private void sendWeightsToSHealth(){
        SHealthRequestDTO requestDTO = new SHealthRequestDTO();
        if(weightModels.Count() > 0){
            if(weightModels.Count() > 0){
                // sort weightModels
                sortWeightModels(weightModels);
                // convert to dtos, then send
                IWDObjectList weightDtos = mMobilePlatformFactory.CreateWDObjectList();
                for(int i = 0; i < weightModels.Count(); i++){
                    WeightModel model = (WeightModel) weightModels.GetItem(i);
                    WeightDTO dto = toWeightDto(model);
                    weightDtos.AddItem(dto);
                }
                requestDTO.WeightList = weightDtos;
            }
            // The queuer is taken from the static locator rather than from the inherited factory
            // or the field.
            IDiabetesNetRequestQueuer queuer =(IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
            queuer.FireSHealthDataRequest(requestDTO);
        }
    }

    /**
     * Builds a weight observation: observation id 32, status 1, source 37 and the sample's order
     * entry id. The recorded date carries both the timestamp and its time zone.
     */
    private WeightDTO toWeightDto(WeightModel weightModel){
        WeightDTO dto = new WeightDTO();
        dto.ObservationId = 32; // weight observation ID
        dto.WeightInLbs = weightModel.weightInLbs;
        dto.ObservationStatus = 1;
        dto.OrderEnrtyId = weightModel.orderEntryId;
        dto.EntrySourceId = 37; // google fit entry source ID
        dto.RecordedDate = toDateTimeInfo(weightModel.timestampMillis, weightModel.timeZoneOffsetInMins);
        return dto;
    }

    /**
     * The Olson id is resolved from the minute offset alone, with null as the first argument. The
     * raw offset is also kept alongside it.
     */
    private DateTimeInfoDTO toDateTimeInfo(long timestampMillis, int timezoneInMins){
        DateTimeInfoDTO dto = new DateTimeInfoDTO();
        dto.UnixTimeStampInMillis = timestampMillis;
        dto.OlsonId = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(null, timezoneInMins);
        dto.TimeZoneOffsetInMins = timezoneInMins;
        return dto;
    }

    /**
     * Starts from createBaseEntry, which uses the device's current zone, then overwrites the zone
     * id and offset with the caller's offset. A null id keeps whatever id the base entry already
     * had.
     */
    private DiabetesElogEntry createEntryWithTimeZone(long timeStampInMillis, int timeZoneOffset, String id)
    {
        DiabetesElogEntry entry = createBaseEntry(timeStampInMillis);
        String timeZoneId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(null, timeZoneOffset);
        entry.SetTimeZoneId(timeZoneId);
        entry.SetTimeZoneOffsetInMinutes(timeZoneOffset);
        if (id != null)
        {
            entry.SetEntryId(id);
        }
        return entry;
    }

    /**
     * Every entry made here is tied to the patient from the query enricher, marked with source 37
     * and given the fixed creator value "-1".
     */
    private DiabetesElogEntry createBaseEntry(long timeStampMillis) {
        IDateTime dt = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(timeStampMillis);
        // patient ID is needed when processing for server upload
        DiabetesElogEntry result = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(dt,
                DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId, 37);
        result.SetCreatedBy("-1");
        return result;
    }

    /**
     * Sends entries in two ways. New entries are batched into bulk requests of at most 50. The
     * batch is flushed when it reaches 50 or at the last index if anything is pending, so 120 new
     * entries go out as 50, 50 and 20. Edit entries are sent one by one after the loop. Every
     * entry is also written to the local DB in the first loop, even when addDeltaEntry produced no
     * delta for it.
     */
    private void sendElogEntries(IWDObjectList list){
        IWDObjectList bulkList = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList singleEntryList = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = 0; i < list.Count(); i++){
            DiabetesElogEntry entry = (DiabetesElogEntry) list.GetItem(i);
            addDeltaEntry(entry, bulkList, singleEntryList);
            // By operator precedence this reads (last index and bulk not empty) or (bulk holds
            // 50). The final batch is flushed even when the last entry itself went to the edit
            // list.
            if(i == list.Count() - 1 && bulkList.Count() > 0 || (bulkList.Count() == 50)) {
                // send off a bulk request
                netRequestQueuer.SendBulkElogEntryToServer(bulkList);
                // The batch list is cleared after each send so the next batch starts empty and no
                // entry is sent twice.
                bulkList.RemoveAll();
            }
            // Save to the local DB
            queryEnricher.AddElogToDB(entry, null);
        }
        // edit entries are sent one at a time
        for(int i = 0; i < singleEntryList.Count(); i++){
            DiabetesElogEntry entry = (DiabetesElogEntry) singleEntryList.GetItem(i);
            netRequestQueuer.SendElogEntryToServer(entry);
            queryEnricher.AddElogToDB(entry,entry);
        }
    }

    /**
     * Routes the service-built delta for an entry. Edit entries go to editlist and all others to
     * bulkList. A null delta or a DomainException leaves the entry out of both lists, so it is
     * never uploaded, though the caller still saves it locally.
     */
    private void addDeltaEntry(DiabetesElogEntry entry, IWDObjectList bulkList, IWDObjectList editlist){
        try {
            DiabetesElogEntry delta = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(entry);
            if (delta != null) {
                if(entry.IsEditEntry()) {
                    editlist.AddItem(delta);
                } else {
                    bulkList.AddItem(delta);
                }
            }
        } catch (DomainException exception) {
        }
    }

    /**
     * Reports the TAG string as this presenter's class name.
     */
    @Override
    public String GetClassName() {
        return TAG;
    }

}
