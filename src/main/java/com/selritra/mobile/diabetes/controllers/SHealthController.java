package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.Sleep;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DomainToDtoObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.SHealthRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightDTO;
import com.selritra.mobile.diabetes.views.ISHealthView;

public class SHealthController extends Presenter {
    public static final String TAG ="SHealthController";

    private ISHealthView view;
    private HomeController homeController;
    private IWDObjectList weightModels;
    private IWDObjectList heightModels;
    private IWDObjectList sleepEntries;
    private IWDObjectList stepsEntries;
    private IWDObjectList exerciseEntries;
    private SHealthFoodIntakeController foodIntakeController;
    private DomainToDtoObjectConverter domainToDtoConverter;
    private IStringService stringService;
    private ELOGEntryDAO elogEntryDAO;
    private DataAccessObjectFactory dataAccessObjectFactory;
    private FlagManagerLookUpDAO flagManagerLookUpDAO;

    public SHealthController(ISHealthView view, HomeController homeController) {
        super(view);
        this.view =view;
        this.homeController =homeController;
        foodIntakeController = new SHealthFoodIntakeController();
        // OnCreate runs from the constructor, after super(view) has run. The lists and DAOs used
        // by every handler are created there, so they must not be touched before this call.
        OnCreate();
    }

    /**
     * Provides code for any necessary initialization when the controller is created.
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        // The same factory is looked up again on the next line.
        flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        domainToDtoConverter = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter();
        elogEntryDAO = dataAccessObjectFactory.getELOGEntryDAO();
        // mMobilePlatformFactory is inherited and must already be set when this runs, since it
        // builds every list below.
        stringService = mMobilePlatformFactory.CreateStringService();
        weightModels = mMobilePlatformFactory.CreateWDObjectList();
        heightModels = mMobilePlatformFactory.CreateWDObjectList();
        sleepEntries = mMobilePlatformFactory.CreateWDObjectList();
        stepsEntries = mMobilePlatformFactory.CreateWDObjectList();
        exerciseEntries = mMobilePlatformFactory.CreateWDObjectList();
    }

    /**
     * Attempts to connect To the S Health Service
     */
    public void OnServiceStarted(){
        view.ConnectToSHealthService();
    }

    /**
     * Asks for the permission of the user once connected to S Health Service
     */
    public void OnSHealthServiceConnected(){
        view.RequestUserPermissions();
        // Only the weight, height and food lists are emptied on each connection. The sleep, steps
        // and exercise lists keep their contents.
        clearFetchedData();
    }

    private void clearFetchedData(){
        heightModels.RemoveAll();
        weightModels.RemoveAll();
        foodIntakeController.ClearModelList();
    }

    /**
     * Asks the view for reading the weight and height from S Health
     */
    public void OnReadWeightHeightPermissionAcquired(){
        FlagManagerLookUpDTO flag_managerLookUp = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
        // The read starts from the stored weight/height sync time. It defaults to 0 when none is
        // stored, and no 30-day floor is applied on this path.
        long lastSyncDateTime =  flag_managerLookUp.GetLong("Flag_SHEALTH_WEIGHT_HEIGHT_LASTSYNC_DATE_TIME",0L);
        view.ReadWeightHeightFromSHealth(lastSyncDateTime);

    }

    /**
     * This will be called after the asynchronous weight retrieval Completes.
     */
    public void OnWeightFetch(double weight, long lastUpdateTimeMiliss, long timeZoneOffset,String entryId) {
        WeightModel model = createWeightModel(weight, lastUpdateTimeMiliss,timeZoneOffset,entryId);
        weightModels.AddItem(model);
    }

    /**
     * This will be called after the asynchronous height retrieval completes.
     */
    public void OnHeightFetch(double height, long lastUpdateTimeMiliss, long timeZoneOffset,String entryId) {
        // A height of exactly 0.0 is skipped, so it is never sorted or sent. Weights have no such
        // filter.
        if (height != 0.0) {
            HeightModel model = createHeightModel(height, lastUpdateTimeMiliss,timeZoneOffset,entryId);
            heightModels.AddItem(model);
        }
    }

    /**
     * Create a WeightModel from the input.
     */
    private WeightModel createWeightModel(double weight, long measuredAtMillis, long timeZoneOffset,String entryId) {
        WeightModel model = new WeightModel();
        // Weight is converted from kilograms, and height below from centimetres, before being
        // stored. The models hold only pounds and inches.
        model.weightInLbs = Weight.GetConvertedWeightFromKgToLbs(weight);
        model.orderEntryId = entryId;
        model.measuredAtMillis =  measuredAtMillis;
        model.dateTimeInfo = createDateTimeInfo(measuredAtMillis, timeZoneOffset);
        return model;
    }

    /**
     * Create  a HeightModel from the input.
     */
    private HeightModel createHeightModel(double height, long measuredAtMillis, long timeZoneOffset,String entryId) {
        HeightModel model = new HeightModel();
        model.heightInInches = Weight.GetConvertedHeightFromCmsToInches(height);
        model.orderEntryId = entryId;
        model.measuredAtMillis = measuredAtMillis;
        model.dateTimeInfo = createDateTimeInfo(measuredAtMillis, timeZoneOffset);
        return model;
    }

    /**
     * Creates the DateTimeInfoDTO from input.
     */
    private DateTimeInfoDTO createDateTimeInfo(long measuredAtMillis, long timeZoneOffset) {
        // The offset arrives in milliseconds and is cut down to whole minutes by integer division.
        // For example, 19,800,000 ms gives 330, and any leftover seconds are dropped.
        int timeZoneOffsetMin = (int) (timeZoneOffset/1000/60);
        String timeZoneId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(null, timeZoneOffsetMin);
        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(measuredAtMillis);
        ICalendarAdapter adapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, timeZoneId, timeZoneOffsetMin);
        // The recorded date is the calendar date without its time, shifted forward by the offset.
        // For example, an offset of 330 minutes adds 330*60*1000 = 19,800,000 ms. The raw
        // measuredAtMillis is kept separately on the model and is used only for sorting.
        long dateTimeInMillis =adapter.GetDateWithOutTime().GetTimeInMilliseconds()+(timeZoneOffsetMin) *60*1000;
        
        DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
        dateTimeInfo.UnixTimeStampInMillis = dateTimeInMillis;
        dateTimeInfo.OlsonId = timeZoneId;
        dateTimeInfo.TimeZoneOffsetInMins = timeZoneOffsetMin;
        return dateTimeInfo;
    }

    /**
     * Sorts the received weight objects in reverse order - so that the last weight value gets sent to the server.
     */
    private void sortWeightModels(IWDObjectList weightModels) {
        WeightModel weightModel = null;
        WeightModel WeightModel1 = null;

        // This is a descending exchange sort, so item 0 ends up with the largest measuredAtMillis.
        // Equal timestamps are never swapped. For example, [10, 30, 20] becomes [30, 10, 20] and
        // then [30, 20, 10]. It reorders the list in place.
        for (int i = 0; i < weightModels.Count(); i++) {
            weightModel = (WeightModel)weightModels.GetItem(i);
            long tmpTimeStampInMillis = weightModel.measuredAtMillis;
            for (int j = i + 1; j < weightModels.Count(); j++) {
                WeightModel1 = (WeightModel)weightModels.GetItem(j);
                if (tmpTimeStampInMillis < WeightModel1.measuredAtMillis) {
                    weightModels.ReplaceItemAtIndex(weightModel,j);
                    weightModels.ReplaceItemAtIndex(WeightModel1,i);
                    // After a swap, item i is read again so later comparisons run against the new
                    // largest value, not the one that was moved out.
                    weightModel = (WeightModel)weightModels.GetItem(i);
                    tmpTimeStampInMillis=weightModel.measuredAtMillis;
                }
            }
        }
    }

    /**
     * Sorts the received height objects in reverse order - so that the last height value gets sent to the server.
     */
    private void sortHeightModels(IWDObjectList heightModels) {
        HeightModel heightModel = null;
        HeightModel heightModel1 = null;
        // This is the same descending in-place exchange sort as for weights, so item 0 is the
        // newest height after it runs.
        for (int i = 0; i < heightModels.Count(); i++) {
            heightModel = (HeightModel)heightModels.GetItem(i);
            long tmpTimeStampInMillis = heightModel.measuredAtMillis;
            for (int j = i + 1; j < heightModels.Count(); j++) {
                heightModel1 = (HeightModel)heightModels.GetItem(j);
                if (tmpTimeStampInMillis < heightModel1.measuredAtMillis) {
                    heightModels.ReplaceItemAtIndex(heightModel,j);
                    heightModels.ReplaceItemAtIndex(heightModel1,i);
                    heightModel = (HeightModel)heightModels.GetItem(i);
                    tmpTimeStampInMillis=heightModel.measuredAtMillis;
                }
            }
        }
    }

    /**
     * Create a SHealth request dto and asks the view to send it to the Net work task handler.
     */
    public void FireWeightHeightRequest(){

        SHealthRequestDTO requestDto = new SHealthRequestDTO();

        // Nothing is sent when both lists are empty. When either list has items, only its newest
        // reading (item 0 after sorting) goes into the request. The rest of the fetched readings
        // are not sent.
        if (weightModels.Count() > 0 || heightModels.Count() > 0) {
            if (weightModels.Count() > 0) {
                //get only the latest reading from the sorted list for sending to server
                sortWeightModels(weightModels);

                IWDObjectList weightDTOList = mMobilePlatformFactory.CreateWDObjectList();

                WeightModel weightModel = (WeightModel)weightModels.GetItem(0);
                WeightDTO weightDTO = new WeightDTO();
                // ObservationId, ObservationStatus and EntrySourceId are fixed values for every
                // weight sent. 6 is also the source passed to every elog entry in this class.
                weightDTO.ObservationId = 32;
                weightDTO.WeightInLbs = weightModel.weightInLbs;
                weightDTO.ObservationStatus = 1;
                weightDTO.OrderEnrtyId = weightModel.orderEntryId;
                weightDTO.EntrySourceId = 6;
                weightDTO.RecordedDate = weightModel.dateTimeInfo;
                weightDTOList.AddItem(weightDTO);

                requestDto.WeightList = weightDTOList;
            }

            if (heightModels.Count() > 0) {
                //get only the latest reading from the sorted list for sending to server
                sortHeightModels(heightModels);

                IWDObjectList heightDTOList = mMobilePlatformFactory.CreateWDObjectList();
                HeightDTO heightDTO = new HeightDTO();
                HeightModel heightModel = (HeightModel) heightModels.GetItem(0);
                // These are fixed values for every height sent, set the same way as the weight
                // fields above.
                heightDTO.ObservationId = 20;
                heightDTO.HeightInInches = heightModel.heightInInches;
                heightDTO.ObservationStatus = 1;
                heightDTO.OrderEnrtyId = heightModel.orderEntryId;
                heightDTO.EntrySourceId = 6;
                heightDTO.RecordedDate = heightModel.dateTimeInfo;
                heightDTOList.AddItem(heightDTO);

                requestDto.HeightList = heightDTOList;
            }
            //fire request to server
            IDiabetesNetRequestQueuer diabetesQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                            .GetNetworkTaskHandler().GetNetRequestQueuer();
            diabetesQueuer.FireSHealthDataRequest(requestDto);
        }
    }

    /**
     * Updates Last Sync DateTime for Height and weight based on network response
     */
    public void UpdateLastSyncDateTimeForWeightAndHeight() {
        updateLastSyncDateTime("Flag_SHEALTH_WEIGHT_HEIGHT_LASTSYNC_DATE_TIME");
    }

    /**
     * Updates Last Sync DateTime for Food Intake-Info based on network response
     */
    public void UpdateLastSyncDateTimeForFoodInfo() {
        updateLastSyncDateTime("Flag_SHEALTH_FOOD_INTAKE_LASTSYNC_DATE_TIME");
    }

    /**
     * Updates Last Sync DateTime for Sleep based on network response
     */
    public void UpdateLastSyncDateTimeForSleep(){
        updateLastSyncDateTime("Flag_SHEALTH_SLEEP_LASTSYNC_DATE_TIME");
    }

    /**
     * Updates Last Sync DateTime for Steps based on network response
     */
    public void UpdateLastSyncDateTimeForSteps(){
        updateLastSyncDateTime("Flag_SHEALTH_STEPS_LASTSYNC_DATE_TIME");
    }

    /**
     * Updates Last Sync Date Time for Exercise based on network response
     */
    public void UpdateLastSyncDateTimeForExercise(){
        updateLastSyncDateTime("Flag_SHEALTH_EXCERCISE_LASTSYNC_DATE_TIME");
    }

    /**
     * Updates Last SyncDate Time in the Flag_Manager database table
     */
    private void updateLastSyncDateTime(String lastSyncDateTimeIdentifier){
        FlagManagerLookUpDTO flag_managerLookUp = flagManagerLookUpDAO.Read(null, false);
        // The flag is set to the time of this call, not to the time of any fetched reading.
        long dateTimeInMillis = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        flag_managerLookUp.PutLong(lastSyncDateTimeIdentifier, dateTimeInMillis);
    }

    /**
     * Returns the Last Sync time for the given flag.
     * @param lastSyncDatTimeIdentifier Flag identifier for the type of data to be synced.
     */
    private long getLastSyncDateTime(String lastSyncDatTimeIdentifier){
        FlagManagerLookUpDTO flag_managerLookUp = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
                getFlagManagerLookUpDAO().Read(null, false);
        // The factory is fetched here if it is null, because the calendar below is built from it.
        if (mMobilePlatformFactory == null) {
            mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        }
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null,0);
        // The floor depends on this flag. When the flag is 0 or absent, the floor is the start of
        // the day 30 days back. Otherwise no days are subtracted, so the floor is the current date
        // without time.
        if(0 == flag_managerLookUp.GetInt("FLAG_IS_PREVIOUS_PROVIDER_PRESENT",0)){
            //Previous provider is not present
            calendar.AddDaysOfYear(-30);//Last one month data
        }
        long lastOneMonthTimeStamp = calendar.GetDateWithOutTime().GetTimeInMilliseconds();
        long lastSyncDateTime =  flag_managerLookUp.GetLong(lastSyncDatTimeIdentifier,0L);
        // A weight/height flag with no stored value returns 0, which means no lower bound. Every
        // other type falls back to the floor. A stored value older than the floor is raised to it,
        // so the result is never earlier than the floor except in the weight/height case.
        if (lastSyncDateTime == 0) { //first time-  - when weight and height has to be read readWeightHeight()
            if (stringService.IsEqual(lastSyncDatTimeIdentifier,
                    "Flag_SHEALTH_WEIGHT_HEIGHT_LASTSYNC_DATE_TIME")) {
                lastSyncDateTime = 0; //read all heights and weights from beginning
            } else {
                lastSyncDateTime = lastOneMonthTimeStamp;
            }
        } else {
            //if last sync time is earlier than the computed start date
            if (lastSyncDateTime < lastOneMonthTimeStamp) {
                lastSyncDateTime = lastOneMonthTimeStamp;
            }
        }
        return lastSyncDateTime;
    }

    /**
     * Asks the view to read Food Intake from S Health if permitted
     */
    public void OnReadFoodIntakePermissionAcquired() {
        long fromDateTime = getLastSyncDateTime("Flag_SHEALTH_FOOD_INTAKE_LASTSYNC_DATE_TIME");
        view.ReadFoodIntakeFromSHealth(fromDateTime);
    }

    /**
     * Asks the view to read Food Info from S Health if permitted
     */
    public void OnReadFoodInfoPermissionAcquired(String foodId) {
        view.ReadFoodInfoFromSHealth(foodId);
    }

    /**
     * Asks the view to read Sleep from S Health if permitted
     */
    public void OnReadSleepPermissionAcquired(){
        long fromDateTime = getLastSyncDateTime("Flag_SHEALTH_SLEEP_LASTSYNC_DATE_TIME");;
        view.ReadSleepFromSHealth(fromDateTime);
    }

    /**
     * Asks the view to read Steps from S Health if permitted
     */
    public void OnReadStepsPermissionAcquired(){
        long fromDateTime = getLastSyncDateTime("Flag_SHEALTH_STEPS_LASTSYNC_DATE_TIME");
        view.ReadStepsFromSHealth(fromDateTime);
    }

    /**
     * Asks the view to read Exercise from S Health if permitted
     */
    public void OnReadExercisePermissionAcquired(){
        long fromDateTimeInMillis = getLastSyncDateTime("Flag_SHEALTH_EXCERCISE_LASTSYNC_DATE_TIME");
        view.ReadExerciseFromSHealth(fromDateTimeInMillis);
    }

    /**
     * Create a FoodIntake model from the input.
     */
    public void CreateFoodIntakeModel(String entryId, double amount, String calories,
                                      String unit, int count,
                                      long endDateTimeInMillis, long startDateTime,
                                      String mealTypeName){
        foodIntakeController.CreateFoodIntakeList(entryId,amount,calories,unit,count,
                                                    endDateTimeInMillis, startDateTime,mealTypeName);
    }

    /**
     * Create a FoodItem model from the input.
     */
    public void OnFoodInfoFetch(String entryId, double amount, double calories, double carbohydrate,
                                double protein, double fat, double fibre, double sugar,
                                String foodName, String servingDesc, double serving){

        foodIntakeController.CreateFoodItemList(entryId, amount, calories, carbohydrate, protein,
                fat, fibre, sugar, servingDesc,serving,foodName);
    }

    /**
     * Create a SleepEntry model from the input.
     */
    public void OnSleepFetch(long sleepStartTimeMillis, long sleepEndTimeMillis, long timeZoneOffset, long mDTImeMillis, String id) {
        DiabetesElogEntry sleepEntry = createSleepEntry(sleepStartTimeMillis, sleepEndTimeMillis, timeZoneOffset,mDTImeMillis,id);
        if (sleepEntry == null) {
            return;
        }
        saveElogEntry(sleepEntry);
        // Sleep is saved before it is added to the list. Steps and exercise are added first and
        // then saved.
        sleepEntries.AddItem(sleepEntry);
    }

    /**
     * Create a SleepEntry model from the input.
     */
    private DiabetesElogEntry createSleepEntry(long sleepStartTimeMillis, long sleepEndTimeMillis, long timeZoneOffset, long mDTTimeInMillis, String id){
        int timeZoneOffsetMin = (int) (timeZoneOffset/1000/60);
        IDateTime dateTimeUtc = mMobilePlatformFactory.CreateDateTime(sleepEndTimeMillis);

        // The observation time is derived by the elog service from the sleep end time, not the
        // start time.
        long dateTimeInMillis = DiabetesElogEntryService.GetObservationDateTimeForSleep(dateTimeUtc,null,timeZoneOffsetMin).GetTimeInMilliseconds();

        DiabetesElogEntry entry = createBaseElogEntry(dateTimeInMillis,timeZoneOffset,id) ;

        Sleep m_Sleep = null;
        // If the Sleep constructor throws InvalidDataException, null is returned and the caller
        // neither saves nor lists an entry.
        try {
            m_Sleep = new Sleep(entry.GetPatientId(), entry.GetObservationDateTime(),
                    entry.GetCreatedBy(), 6,
                    entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(), sleepStartTimeMillis, sleepEndTimeMillis);
            m_Sleep.SetEntryId(id);
            entry.SetSleep(m_Sleep);
        } catch (InvalidDataException e) {
            return null;
        }
        return entry;
    }

    /**
     * Create a Steps Entry model from the input.
     */
    public void OnStepsFetch(int count, float calories, float distance, long timeZoneOffset, long updateTimeInMillis,
                             long startTimeInMillis, long endTimeInMillis, String id) {
        DiabetesElogEntry stepsEntry = createStepsEntry(count,calories,distance,timeZoneOffset,updateTimeInMillis,
                startTimeInMillis,endTimeInMillis,id);
        if (stepsEntry == null) {
            return;
        }

        stepsEntries.AddItem(stepsEntry);
        saveElogEntry(stepsEntry);
    }

    /**
     * Create a Steps Entry model from the input.
     */
    private DiabetesElogEntry createStepsEntry(int count, float calories, float distance, long timeZoneOffset,
                                               long updateTimeInMillis, long startTimeInMillis, long endTimeInMillis,
                                               String id){
        DiabetesElogEntry entry = createBaseElogEntry(endTimeInMillis, timeZoneOffset,id) ;
        Steps m_Steps = null;
        // As with sleep, a rejected Steps record makes this return null, and nothing is saved.
        try {
            m_Steps = new Steps(entry.GetPatientId(), entry.GetObservationDateTime(),
                    entry.GetCreatedBy(), 6,
                    entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(),count,calories,distance, startTimeInMillis, endTimeInMillis);
            m_Steps.SetEntryId(id);
            entry.SetSteps(m_Steps);
        } catch (InvalidDataException e) {
            return null;
        }
        return entry;
    }

    /**
     * Create an Exercise Entry model from the input.
     */
    public void OnExerciseFetch(long endTime, long timeZoneOffset, String id,long durationInMillis, int exerType,
                                float avgHeartRate, float calories) {
        DiabetesElogEntry exerciseEntry = createExerciseEntry(endTime,timeZoneOffset,id,durationInMillis,exerType,avgHeartRate,calories);
        if (exerciseEntry == null) {
            return;
        }
        exerciseEntries.AddItem(exerciseEntry);
        saveElogEntry(exerciseEntry);
    }

    /**
     * Create an Exercise Entry model from the input.
     */
    private DiabetesElogEntry createExerciseEntry(long endTime, long timeZoneOffset, String id, long durationInMillis, int exerType, float avgHeartRate, float calories){
        DiabetesElogEntry entry = createBaseElogEntry(endTime, timeZoneOffset,id) ;
        // The duration is truncated to whole minutes. For example, 90,500 ms gives 1.
        int durationInMins = (int)(durationInMillis/1000/60);
        Exercise m_Exercise;
        // A rejected Exercise record makes this return null, and nothing is saved.
        try {
            m_Exercise = new Exercise(entry.GetPatientId(), entry.GetObservationDateTime()
                    ,entry.GetCreatedBy(),6
                    ,
                    entry.GetTimeZoneOffsetInMinutes(), entry.GetTimeZoneId(),durationInMins,exerType
                            ,0,avgHeartRate,calories);
            m_Exercise.SetEntryId(id);
            entry.SetExercise(m_Exercise);
        } catch (InvalidDataException e) {
            return null;
        }
        return entry;
    }

    /**
     * Create  a DiabetesELog Entry model.
     */
    private DiabetesElogEntry createBaseElogEntry(long observationDateTime, long timeZoneOffsetInMillis, String id){
        IDateTime dateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(observationDateTime);
        // The offset is truncated to minutes, and the zone id is looked up from that minute value
        // alone.
        int timeZoneOffsetInMins = (int) (timeZoneOffsetInMillis/1000/60);
        String timeZoneId = PlatformFactoryLocator.GetPlatformFactory()
                .GetTimeZoneProvider()
                .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(null, timeZoneOffsetInMins);
        // The patient id comes from the query enricher's current patient. The entry, zone id and
        // offset set below replace whatever the service produced.
        DiabetesElogEntry entry = DiabetesElogEntryService
                .CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(dateTime,
                        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                .GetDiabetesQueryEnricher().GetPatient().PatientId,
                        6);
        entry.SetTimeZoneId(timeZoneId);
        entry.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMins);
        entry.SetEntryId(id);
        // Every entry created here carries "-1" as its creator.
        entry.SetCreatedBy("-1");
        return entry;
    }

    /**
     * Saves the ELog Entry to the Server database and also locally.
     */
    private void saveElogEntry(DiabetesElogEntry elogEntry)
    {
        // The delta is taken before the entry is written locally. Keep this order if the delta
        // depends on what is already stored.
        sendDeltaToServer(elogEntry);
        saveEntryToDatabase(elogEntry);
    }

    /**
     * Sends the current DiabetesELog Entry to the Server database.
     */
    private void sendDeltaToServer(DiabetesElogEntry elogEntry)
    {
        try {
            // A null delta means nothing is queued. A DomainException is dropped, and the local
            // save in saveElogEntry still runs.
            DiabetesElogEntry deltaElogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);
            if (deltaElogEntry != null) {
                IDiabetesNetRequestQueuer diabetesQueuer =
                        (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
                diabetesQueuer.SendElogEntryToServer(deltaElogEntry);
            }
        } catch (DomainException e) {
        }
    }

    /**
     * Saves the current DiabetesELog Entry in local database.
     */
    private void saveEntryToDatabase(DiabetesElogEntry elogEntry) {

        // If conversion or the update throws, CommitTransaction is not reached.
        elogEntryDAO.StartTransaction();
        ELOGEntryDTO elogEntryDTO = domainToDtoConverter.ConvertToELOGEntryDTO(elogEntry);
        elogEntryDAO.UpdateRecord(elogEntryDTO);
        elogEntryDAO.CommitTransaction();
    }


    /**
     * Asks the home controller to show the S Health connection failure dialog.
     */
    public void ShowConnectionFailureDialog(String title,Object listener){
        homeController.showShealthConnectionFailure(title,listener);
    }

    /**
     * Holds one fetched weight: pounds for sending, raw millis for sorting, and the entry id and
     * date info copied into the DTO.
     */
    private class WeightModel implements IWDObject
    {
        double weightInLbs;
        long measuredAtMillis;
        String orderEntryId;
        DateTimeInfoDTO dateTimeInfo;
        @Override
        public String GetClassName() {
            return "WeightModel";
        }
    }

    /**
     * Holds one fetched height in inches, with the same fields used the same way as WeightModel.
     */
    private class HeightModel implements IWDObject
    {
        double heightInInches;
        long measuredAtMillis;
        String orderEntryId;
        DateTimeInfoDTO dateTimeInfo;
        @Override
        public String GetClassName() {
            return "HeightModel";
        }
    }


    @Override
    public void OnDestroy() {
        // The food controller is destroyed before its reference is cleared. After this method,
        // every field is null, so any late callback into this controller would hit a null
        // reference.
        if(foodIntakeController !=null){
            foodIntakeController.OnDestroy();
        }

        flagManagerLookUpDAO =null;
        dataAccessObjectFactory =null;
        domainToDtoConverter =null;
        elogEntryDAO =null;

        view = null;
        homeController = null;
        foodIntakeController = null;
        stringService = null;
        weightModels = null;
        heightModels = null;
        sleepEntries = null;
        stepsEntries = null;
        exerciseEntries = null;
        super.OnDestroy();
    }

    /**
     * Returns the class name of this controller. This value is non-localized.
     *
     * @return Class name of this controller
     */
    @Override
    public String GetClassName() {
        return TAG;
    }
}
