/*
 * Reads sleep sessions, activity sessions, daily step totals and weight entries from Google Fit
 * and hands each record to a GoogleFitController, which drives the service through the
 * IGoogleFitView methods. Each start command runs init, which must finish before any Read call
 * because it sets the platform factory, the exercise model list and the controller. With no
 * signed-in account, init posts a notification and leaves the controller unset. Every Read call is
 * asynchronous: its success listener converts the response and reports records one at a time, and
 * both the failure listener and the normal success path end with the matching fetch-complete
 * callback.
 */
package com.selritra.platform.android.ui.externalactivitytracker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.GoogleFitController;
import com.selritra.mobile.diabetes.viewmodel.ExerciseModel;
import com.selritra.mobile.diabetes.views.IGoogleFitView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This is the Google Fit Service, which implements IGoogleFitView.
 */
public class GoogleFitService extends Service implements IGoogleFitView {

    /**
     * Set in init and cleared in OnDestroy; every Read method uses it to get the current time, so
     * init has to run first.
     */
    private IMobilePlatformFactory platformFactory;

    public static final String TAG = "GoogleFitService";

    public static final String CALORIES = "calories";

    //hold the exercise models to be sent to google fit controller
    private IWDObjectList exerciseModels;

    //keep the google fit controller
    private GoogleFitController controller;

    //The google account used for availing google fit services
    private GoogleSignInAccount account;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // init runs on every start command, so each start replaces the exercise list and builds a
        // new controller.
        init();
        // START_REDELIVER_INTENT asks Android to restart the service and redeliver the last intent
        // if the process is killed, so init runs again after such a restart.
        return START_REDELIVER_INTENT;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only as a started service.
        return null;
    }

    /**
     * initialize all the necessary variables before we call future methods
     */
    private void init(){
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        // The list is recreated only here, so exercise models gathered by ReadExerciseData stay in
        // it until the next start command.
        exerciseModels = platformFactory.CreateWDObjectList();
        account = GoogleSignIn.getLastSignedInAccount(this);
        // getLastSignedInAccount returns null when no Google account is signed in; notification
        // 341 is then posted and the method returns before the controller is created, leaving it
        // null.
        if(account == null)
        {
            // no signed-in Google account available
            platformFactory.GetNotificationCenter().PostNotification(341, null);
            return;
        }
        //call the parametarized constructor from the fit controller
        controller = new GoogleFitController(this);
    }

    @Override
    public void StopService() {
        // stopSelf ends the started service, after which Android calls onDestroy.
        stopSelf();
    }

    @Override
    public void ReadSleepData(long startTime) {
        long endTime = platformFactory.CreateDateTime().GetTimeInMilliseconds();
        // A start time after the current time means an empty interval, so the controller is told
        // the sleep fetch is complete without any request; equal times still go through.
        if(startTime > endTime)
        {
            controller.OnSleepFetchComplete();
            return;
        }
        // Read access to sleep segments is requested through getAccountForExtension, unlike the
        // step and weight reads, which use the account stored by init.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                .build();

        SessionReadRequest readRequest =
                new SessionReadRequest.Builder()
                        .readSessionsFromAllApps()
                        .includeSleepSessions()
                        .read(DataType.TYPE_SLEEP_SEGMENT)
                        .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

        GoogleFitService service = this;
        // On success the response goes to processSleepResponse; on failure the fetch is reported
        // complete with no records.
        Fitness.getSessionsClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                .readSession(readRequest)
                .addOnSuccessListener( response -> service.processSleepResponse(response))
                .addOnFailureListener(e -> controller.OnSleepFetchComplete());

    }

    private void processSleepResponse(SessionReadResponse response){
        // Each session becomes one sleep record and completion is reported afterwards; a null
        // response skips both.
        if(response != null) {
            for (Session session : response.getSessions()) {
                processSleepSession(session);
            }
            controller.OnSleepFetchComplete();
        }
    }

    private  void processSleepSession(Session session){

        // The offset, in minutes, is taken for the user time zone at the current moment, not at
        // the session's start.
        int timeZone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(platformFactory.CreateDateTime());
        // Only the session's start and end in milliseconds are passed with that offset; the last
        // argument is always 0.
        controller.OnSleepFetch(session.getStartTime(TimeUnit.MILLISECONDS),
                session.getEndTime(TimeUnit.MILLISECONDS), timeZone, (long) 0);
    }

    @Override
    public void ReadExerciseData(long startTime) {
        long endTime = platformFactory.CreateDateTime().GetTimeInMilliseconds();
        if(startTime > endTime)
        {
            controller.OnExerciseFetchComplete();
            return;
        }
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
                .build();

        // Activity sessions from all apps in the interval are requested together with their
        // activity segment data.
        SessionReadRequest readRequest =
                new SessionReadRequest.Builder()
                        .readSessionsFromAllApps()
                        .includeActivitySessions()
                        .read(DataType.TYPE_ACTIVITY_SEGMENT)
                        .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

        GoogleFitService service = this;
        Fitness.getSessionsClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                .readSession(readRequest)
                .addOnSuccessListener(response -> service.processExerciseResponse(response))
                .addOnFailureListener(e -> controller.OnExerciseFetchComplete());
    }

    private void processExerciseResponse(SessionReadResponse response){
        if(response != null) {
            for (Session session : response.getSessions()) {
                // The activity segment data sets of every session are turned into ExerciseModel
                // entries in exerciseModels before any of them is reported.
                processExerciseDataSets(response.getDataSet(session, DataType.TYPE_ACTIVITY_SEGMENT));
            }

            for (int i = 0; i < exerciseModels.Count(); i++) {
                // Each collected model is checked against a fixed set of excluded activity codes
                // and a zero duration; for example a segment lasting 59 seconds truncates to 0
                // minutes and is dropped.
                ExerciseModel model = (ExerciseModel) exerciseModels.GetItem(i);
                // skip activity types that are not reported as exercise, and zero-length entries
                if (model.activity != 0 && model.activity != 3 && model.activity != 108 && model.activity != 4
                        && model.activity != 5 && model.activity != 72 && model.activity != 110
                        && model.activity != 111 && model.activity != 109 && model.duration != 0) {
                    // The third argument is always -1.0, and processExerciseDataSet never sets
                    // distanceInMeter, so it carries ExerciseModel's own initial value.
                    controller.OnExerciseFetch(model.duration,
                            model.distanceInMeter, (float) -1.0, model.activity, model.startDateInMillis,
                            model.timeZoneOffSetInMins);
                }
            }
            controller.OnExerciseFetchComplete();
        }
    }

    /**
     *This method is to process the exercise dataSets
     * @param dataSets dataSet which Google Fit provided
     */
    private void processExerciseDataSets(List<DataSet> dataSets){
        for(DataSet dataSet : dataSets){
            processExerciseDataSet(dataSet);
        }
    }

    @Override
    public void ReadStepData(long startTime) {
        long endTime = platformFactory.CreateDateTime().GetTimeInMilliseconds();
        if(startTime > endTime)
        {
            controller.OnStepsFetchComplete();
            return;
        }
        // Step deltas are aggregated into one-day buckets over the range, so each bucket yields a
        // single total step count.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        GoogleFitService service = this;
        // Uses the account stored by init rather than one built from FitnessOptions.
        Fitness.getHistoryClient(this, account)
                .readData(readRequest)
                .addOnSuccessListener(response -> service.processStepsResponse(response))
                .addOnFailureListener(e -> controller.OnStepsFetchComplete());

    }

    private void processStepsResponse(DataReadResponse response){
        // Buckets without a step data set are skipped; completion is reported after the loop, even
        // when there are no buckets.
        for (Bucket bucket : response.getBuckets()) {
            DataSet dataSet = bucket.getDataSet(DataType.TYPE_STEP_COUNT_DELTA);
            if(dataSet != null) processStepsDataSet(dataSet);
        }
        controller.OnStepsFetchComplete();
    }

    @Override
    public void ReadWeightData(long startTime) {
        long endTime = platformFactory.CreateDateTime().GetTimeInMilliseconds();
        if(startTime > endTime)
        {
            controller.OnWeightFetchComplete();
            return;
        }
        // Raw weight points are read and grouped into one-day buckets over the range.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .read(DataType.TYPE_WEIGHT)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        GoogleFitService service = this;
        Fitness.getHistoryClient(this, account)
                .readData(readRequest)
                .addOnSuccessListener(response -> service.processWeightResponse(response))
                .addOnFailureListener(e -> controller.OnWeightFetchComplete());
    }

    private void processWeightResponse(DataReadResponse response)
    {
        // Each bucket's weight data set is processed in turn, then completion is reported once.
        for(Bucket bucket: response.getBuckets())
        {
            DataSet dataSet = bucket.getDataSet(DataType.TYPE_WEIGHT);
            if(dataSet != null) processWeightDataSet(dataSet);
        }
        controller.OnWeightFetchComplete();
    }

    /**
     *This method is to process the dump of the exercise dataSet
     * @param dataSet dataSet which Google Fit provided
     */
    private void processExerciseDataSet(DataSet dataSet){

        // Computed once per data set from the current time, so all of its points share the same
        // offset.
        int timeZone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(platformFactory.CreateDateTime());

        for (DataPoint dp : dataSet.getDataPoints()) {

            ExerciseModel exModel = new ExerciseModel();

            // Only the field named activity creates a model; the point's other fields add nothing.
            for(Field field : dp.getDataType().getFields()) {
                if(field.getName().equals("activity")) {
                    exModel.activity = dp.getValue(field).asInt();
                    exModel.startDateInMillis = dp.getStartTime(TimeUnit.MILLISECONDS);
                    exModel.timeStampInMillis = dp.getTimestamp(TimeUnit.MILLISECONDS);
                    exModel.timeZoneOffSetInMins = timeZone;
                    // Duration is timestamp minus start, truncated to whole minutes: start
                    // 10:00:00 and timestamp 10:45:30 give 2,730,000 ms, hence 45 minutes.
                    long timeDiff = exModel.timeStampInMillis - exModel.startDateInMillis;
                    exModel.duration = (int) TimeUnit.MILLISECONDS.toMinutes(timeDiff);
                    exerciseModels.AddItem(exModel);
                }
            }
        }

    }

    /**
     *This method is to process the weight dataSet
     * @param dataSet dataSet which Google Fit provided
     */
    private void processWeightDataSet(DataSet dataSet){
        // One random GUID is made per data point, and every field of that point is reported with
        // the same GUID.
        for (DataPoint dp : dataSet.getDataPoints()) {
            //Get ManualWeightEntry GUID
            String GUID = platformFactory.GetUUIDGenerator().GetRandomUUID();

            // Each field value is multiplied by 2.2046, so 70 kg becomes 154.322 pounds, and is
            // reported with the point's start time and a fixed 0.
            for (Field field : dp.getDataType().getFields()) {
                // kilograms to pounds
                double weightInPounds = 2.2046 * dp.getValue(field).asFloat();
                controller.OnWeightFetch(weightInPounds, dp.getStartTime(TimeUnit.MILLISECONDS),
                        0, GUID);
            }
        }
    }

    /**
     *This method is to process the dump of the step dataSet
     * @param dataSet dataSet which Google Fit provided
     */
    private void processStepsDataSet(DataSet dataSet){
        for (DataPoint dp : dataSet.getDataPoints()) {

            for(Field field : dp.getDataType().getFields()) {
                // Only the steps field is reported, with the point's start, end and timestamp in
                // milliseconds; both float arguments are -1.0.
                if(field.getName().equals("steps")) {
                    int steps = dp.getValue(field).asInt();
                    controller.OnStepsFetch(steps,(float) -1.0,(float) -1.0,
                            dp.getStartTime(TimeUnit.MILLISECONDS),
                            dp.getEndTime(TimeUnit.MILLISECONDS),
                            dp.getTimestamp(TimeUnit.MILLISECONDS));
                }
            }
        }
    }

    @Override
    public Presenter GetPresenter() {
        // Null when init found no signed-in account.
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Clears the references set in init; stopping the service itself goes through StopService.
        platformFactory = null;
        account = null;
        controller = null;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
