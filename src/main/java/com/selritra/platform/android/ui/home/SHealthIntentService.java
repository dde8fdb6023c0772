/*
 * Runs as a background service that links the app to the SHealth data store and hands what it
 * reads to an SHealthController. Each intent builds a fresh controller and starts it, and the
 * controller then calls back through the ISHealthView methods here. ConnectToSHealthService reads
 * the activity-tracker flag, sets up the SDK, store and permission keys, and connects
 * asynchronously. Connection and permission outcomes go either to the activity tracker controller
 * or to the SHealth controller, depending on that flag. Each Read method sends an asynchronous
 * query whose listener passes rows back to the controller. flagManagerDao and healthDataStore are
 * set only during connection, so ConnectToSHealthService must run before the permission and read
 * methods.
 */
package com.selritra.platform.android.ui.home;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.selritra.android.core.DsmApplication;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.controllers.ExternalActivityTrackerIntegrationController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.SHealthController;
import com.selritra.mobile.diabetes.controllers.SHealthFoodIntakeController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.mobile.diabetes.views.ISHealthView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the ISHealthView that SHealthController drives. Each Read method only starts a query,
 * and the matching listener field delivers the rows later, so nothing is returned to the caller
 * directly.
 */
public class SHealthIntentService extends IntentService implements ISHealthView {
    /**
     * Rebuilt, after disconnecting the previous one, each time initHealthDataStore runs. Every
     * resolver and permission manager created afterwards wraps whichever store is current at that
     * moment.
     */
    private HealthDataStore healthDataStore;

    /**
     * Kept as fields so notifyPermissionStatus can look up each type's grant in the result map by
     * the same key objects that were put into permissionKeys.
     */
    private HealthPermissionManager.PermissionKey foodIntakePermissionKey, foodInfoPermissionKey,
            weightPermissionKey, sleepPermissionKey, stepPermissionKey, exercisePermissionKey;

    /**
     * Assigned only in ConnectToSHealthService. RequestUserPermissions, savePermissionsAndNotify
     * and ReadStepsFromSHealth all read flags through it.
     */
    private FlagManagerLookUpDAO flagManagerDao;

    private HomeController homeController;
    private SHealthController sHealthController;
    /**
     * Fetched from the application registry and may be null. permissionResultListener checks for
     * that before choosing a path.
     */
    private ExternalActivityTrackerIntegrationController activityTrackerController;
    /**
     * Passed whole to both isPermissionAcquired and requestPermissions, so the status check and
     * the prompt always cover the same set of read types.
     */
    private Set<HealthPermissionManager.PermissionKey> permissionKeys = new HashSet<HealthPermissionManager.PermissionKey>();
    /**
     * Re-read from the flag store on every connect. When true, connection results go to the
     * activity tracker controller and notifyPermissionStatus returns without doing anything.
     */
    private boolean useActivityTracker;

    public SHealthIntentService() {
        // IntentService uses this name for its worker thread.
        super("SHealthIntentService");
    }

    /**
     * Runs on the IntentService worker thread. The intent's extras are not read; every intent
     * simply rebuilds the controllers and restarts the flow.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Must come first, because sHealthController stays null until initControllers assigns it.
        initControllers();

        sHealthController.OnServiceStarted();
    }

    /**
     * Looks up the two existing controllers by string key and casts them. A registered object of a
     * different type would fail the cast with a ClassCastException.
     */
    private void initControllers() {
        DsmApplication app = (DsmApplication) this.getApplication();
        homeController = (HomeController) app.getController("HomeController");
        activityTrackerController = (ExternalActivityTrackerIntegrationController) app.getController("HealthDeviceIntegrationController");

        // A new SHealthController is built on every intent with this service as its view, then
        // registered under a fixed key so other code can find it.
        sHealthController = new SHealthController(this, homeController);
        app.registerController("SHealthController", sHealthController);
    }

    @Override
    public void ConnectToSHealthService() {

        //If this flag is true, connection results are handled by the activity tracker controller
        flagManagerDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        // Reading the flags with these arguments is repeated in several methods here, each time
        // fetching a fresh DTO rather than reusing this one.
        FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerDao.Read(null, false);
        // An absent flag counts as false, which sends connection results to the SHealth
        // controller.
        this.useActivityTracker = flagManagerLookUpDTO.GetBoolean("FLAG_IS_THIS_TO_CHECK_SHEALTH_AVAILABILITY", false);

        // When the validator reports SHealth unavailable, nothing is initialised or connected, and
        // healthDataStore keeps its previous value.
        if (SHealthValidator.getInstance(this).IsSHealthAvailable()) {
            // The SDK is initialised before the store is constructed, and the keys are filled
            // before connectService, so they are ready when the asynchronous connection result
            // arrives.
            initHealthDataService();
            initHealthDataStore();
            initPermissionKeys();

            // Returns immediately. The outcome is delivered later to connectionListener.
            healthDataStore.connectService();
        }
    }

    private void initHealthDataService() {
        HealthDataService healthDataService = new HealthDataService();
        // A failed initialisation is only printed. The caller still goes on to build the store and
        // connect.
        try {
            healthDataService.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHealthDataStore() {
        // Disconnects the previous store so a repeated connect does not leave an older connection
        // open alongside the new one.
        if (healthDataStore != null) {
            healthDataStore.disconnectService();
        }
        // connectionListener is a final field initialised when the service object is constructed,
        // so it is already set by the time this runs.
        healthDataStore = new HealthDataStore(this.getApplicationContext(), connectionListener);
    }

    /**
     * Picks a user message from the error. Without a resolution, every code keeps the generic
     * text; with one, the code picks a specific prompt. For example, code 4 with a resolution
     * gives "Please upgrade SHealth", and code 7 with a resolution falls to the default text.
     */
    private void showConnectionError(HealthConnectionErrorResult error) {
        System.out.println("Error code: " + error.getErrorCode());
        String message = "Connection to SHealth is not available";
        if (error.hasResolution()) {
            switch (error.getErrorCode()) {
                case 2:
                    message = "Please install SHealth";
                    break;
                case 4:
                    message = "Please upgrade SHealth";
                    break;
                case 6:
                    message = "Please enable SHealth";
                    break;
                case 9:
                    message = "Please agree with SHealth policy";
                    break;
                default:
                    message = "Please make SHealth available";
                    break;
            }
        }

        // The same flag that routes onConnected decides which controller shows the failure dialog,
        // so success and failure always reach the same controller.
        if (useActivityTracker) {
            activityTrackerController.ShowConnectionFailureDialog(message, error);
        } else
            sHealthController.ShowConnectionFailureDialog(message, error);
    }

    private final HealthDataStore.ConnectionListener connectionListener = new HealthDataStore.ConnectionListener() {
        @Override
        public void onConnected() {
            // Picks the same controller that showConnectionError would use for a failure.
            if (useActivityTracker) {
                activityTrackerController.ConnectionToSHealthAvailable();
            } else
                sHealthController.OnSHealthServiceConnected();
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            showConnectionError(error);
        }

        // A disconnect is ignored. healthDataStore stays assigned and no controller is told.
        @Override
        public void onDisconnected() {
        }
    };

    /**
     * Builds six READ keys, one per SHealth data type that this service queries. Each call creates
     * new key objects and adds them to the same set.
     */
    private void initPermissionKeys() {
        weightPermissionKey = new HealthPermissionManager.PermissionKey(
                "com.samsung.health.weight", HealthPermissionManager.PermissionType.READ);
        foodIntakePermissionKey = new HealthPermissionManager.PermissionKey(
                "com.samsung.health.food_intake", HealthPermissionManager.PermissionType.READ);
        foodInfoPermissionKey = new HealthPermissionManager.PermissionKey(
                "com.samsung.health.food_info", HealthPermissionManager.PermissionType.READ);
        sleepPermissionKey = new HealthPermissionManager.PermissionKey(
                "com.samsung.health.sleep", HealthPermissionManager.PermissionType.READ);
        stepPermissionKey = new HealthPermissionManager.PermissionKey(
                "com.samsung.health.step_count", HealthPermissionManager.PermissionType.READ);
        exercisePermissionKey = new HealthPermissionManager.PermissionKey(
                "com.samsung.health.exercise", HealthPermissionManager.PermissionType.READ);

        permissionKeys.add(weightPermissionKey);
        permissionKeys.add(foodIntakePermissionKey);
        permissionKeys.add(foodInfoPermissionKey);
        permissionKeys.add(sleepPermissionKey);
        permissionKeys.add(stepPermissionKey);
        permissionKeys.add(exercisePermissionKey);
    }

    @Override
    public void RequestUserPermissions() {
        HealthPermissionManager pmsManager = new HealthPermissionManager(healthDataStore);
        // The grant status is always queried, but it is used only on the path where the stored
        // flag is already set. On the request path this map is discarded.
        Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(permissionKeys);

        FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerDao.Read(null, false);
        // An absent flag reads as false, so the first run always takes the request path. For
        // example, with no flag stored, isPermissionNotGranted is true and requestPermissions
        // runs.
        boolean isPermissionNotGranted = flagManagerLookUpDTO.GetBoolean("Flag_IS_PERMISSION_GRANTED_FOR_SHEALTH", false) == false;

        if (isPermissionNotGranted) {
            requestPermissions();
        } else {
            notifyPermissionStatus(resultMap);
        }
    }

    private void requestPermissions() {
        HealthPermissionManager pmsManager = new HealthPermissionManager(healthDataStore);
        try {
            // The prompt result arrives asynchronously in permissionResultListener. If the call
            // throws, the exception is printed and no listener call follows.
            pmsManager.requestPermissions(permissionKeys).setResultListener(permissionResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Permission setting fails.");
        }
    }

    private void savePermissionsAndNotify(Map<HealthPermissionManager.PermissionKey, Boolean> resultMap) {
        FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerDao.Read(null, false);
        // Sets the grant flag that RequestUserPermissions checks before notifying the controller.
        flagManagerLookUpDTO.PutBoolean("Flag_IS_PERMISSION_GRANTED_FOR_SHEALTH", true);

        notifyPermissionStatus(resultMap);
    }

    /**
     * Reports each type independently, so a missing grant for one type does not stop the others.
     * The food-info grant is not checked here; food info is requested from inside the food intake
     * listener instead.
     */
    private void notifyPermissionStatus(Map<HealthPermissionManager.PermissionKey, Boolean> resultMap) {
        // When the activity tracker controller owns the connection, the SHealth controller
        // receives no permission callbacks at all.
        if (useActivityTracker) {
            return;
        }

        // A key absent from the map gives null, which fails this comparison and takes the else
        // branch, the same as an explicit false.
        if (resultMap.get(weightPermissionKey) == Boolean.TRUE) {
            sHealthController.OnReadWeightHeightPermissionAcquired();
        } else {
            System.out.println("There is no permission to read Weight");
        }

        if (resultMap.get(foodIntakePermissionKey) == Boolean.TRUE) {
            sHealthController.OnReadFoodIntakePermissionAcquired();
        } else {
            System.out.println("There is no permission to read FoodIntake");
        }

        if (resultMap.get(sleepPermissionKey) == Boolean.TRUE) {
            sHealthController.OnReadSleepPermissionAcquired();
        } else {
            System.out.println("There is no permission to read Sleep");
        }

        if (resultMap.get(stepPermissionKey) == Boolean.TRUE) {
            sHealthController.OnReadStepsPermissionAcquired();
        } else {
            System.out.println("There is no permission to read Food Steps");
        }

        if (resultMap.get(exercisePermissionKey) == Boolean.TRUE) {
            sHealthController.OnReadExercisePermissionAcquired();
        } else {
            System.out.println("There is no permission to read Exercise");
        }

    }

    /**
     * Handles the answer from the permission prompt. At least one grant is enough to go ahead.
     */
    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> permissionResultListener = new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {

        @Override
        public void onResult(HealthPermissionManager.PermissionResult result) {
            final Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

            // For example, if only steps are granted, the map still contains TRUE and the grant
            // path is taken.
            if (resultMap.values().contains(Boolean.TRUE)) {
                // When a tracker controller exists, the grant is saved and reported only after its
                // sync status request calls onSuccess.
                if (activityTrackerController != null) {
                    activityTrackerController.FireSHealthSyncStatusRequest(new ExternalActivityTrackerIntegrationController.SHealthSyncStatusCallback() {
                        @Override
                        public void onSuccess() {
                            savePermissionsAndNotify(resultMap);
                        }
                    });

                } else if (DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().ExternalActivityTrackerType == 6) {
                    // Without a tracker controller, the grant is saved only when the patient's
                    // tracker type equals 6. Any other value leaves this branch doing nothing.
                    savePermissionsAndNotify(resultMap);
                }
            } else {
                // No type was granted. The tracker controller shows its failure dialog if it
                // exists; otherwise the home controller asks whether to disconnect SHealth.
                if (activityTrackerController != null)
                    activityTrackerController.ShowActivityTrackerFailureDialog();
                else
                    homeController.GetBaseController().ShowDisconnectSHealthConfirmationDialog();
            }
        }
    };

    @Override
    public void ReadFoodIntakeFromSHealth(long currentTimeInMilliseconds) {
        // Each read builds its own resolver on the current healthDataStore.
        HealthDataResolver resolver = new HealthDataResolver(healthDataStore, null);

        // setTimeAfter limits the results to records after the given time, so the caller controls
        // how far back each sync reaches.
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.food_intake")
                .setProperties(new String[]{"food_info_id", "amount", "unit", "name", "meal_type", "start_time", "time_offset", "datauuid"})
                .setTimeAfter(currentTimeInMilliseconds)
                .build();

        try {
            // Rows are delivered to foodIntakeResultListener. If the call throws, the exception is
            // printed and no rows arrive.
            resolver.read(request).setResultListener(foodIntakeResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to get FoodIntake.");
        }
    }

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> foodIntakeResultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            try {
                // The counter is reset before the null check, so it is zero even when the cursor
                // is missing. Afterwards it counts only the rows accepted from this result.
                SHealthFoodIntakeController.sFoodIntakeItemToBeSynced = 0;
                c = result.getResultCursor();
                // A null cursor ends the method without touching the controller. The finally block
                // still runs and skips the close.
                if (c == null) {
                    System.out.println("Null cursor for FoodIntake.");
                    return;
                }

                while (c.moveToNext()) {
                    String foodInfoId = c.getString(c.getColumnIndex("food_info_id"));
                    double amount = c.getDouble(c.getColumnIndex("amount"));
                    String unit = c.getString(c.getColumnIndex("unit"));
                    String name = c.getString(c.getColumnIndex("name"));
                    // Meal codes are converted before the controller sees them, so
                    // CreateFoodIntakeModel never receives the raw SHealth value.
                    int mealType = mapMealType(c.getInt(c.getColumnIndex("meal_type")));
                    long startTime = c.getLong(c.getColumnIndex("start_time"));
                    long timeOffset = c.getLong(c.getColumnIndex("time_offset"));
                    String dataUuId = c.getString(c.getColumnIndex("datauuid"));

                    // Rows with a null or blank name are skipped entirely and not counted. For
                    // example, a name of "  " trims to length 0 and the row is ignored.
                    if (name != null && name.trim().length() > 0) {
                        SHealthFoodIntakeController.sFoodIntakeItemToBeSynced++;
                        // Gives the controller this row's food-info id before the intake model is
                        // created.
                        sHealthController.OnReadFoodInfoPermissionAcquired(foodInfoId);

                        sHealthController.CreateFoodIntakeModel(foodInfoId, amount, unit, name, mealType, startTime, timeOffset, dataUuId);
                    }

                }

            } finally {
                // Closed in finally so the cursor is released even if a controller call throws
                // partway through the rows.
                if (c != null) {
                    c.close();
                }
            }
        }
    };

    /**
     * Maps SHealth meal codes to SelriTra ones. Three SHealth codes all become SNACK (12). Any code
     * not listed, including an unexpected one, gives UNKNOWN (0).
     */
    private int mapMealType(int shealthFormat) {
        final int UNKNOWN = 0;
        final int BREAKFAST = 1;
        final int LUNCH = 3;
        final int DINNER = 5;
        final int SNACK = 12;

        int selriTraFormat = UNKNOWN;

        // For example, 100002 leaves the switch with 3, and 100005 falls through to the shared
        // snack case and gives 12.
        switch (shealthFormat) {
            case 100001:
                selriTraFormat = BREAKFAST;
                break;
            case 100002:
                selriTraFormat = LUNCH;
                break;
            case 100003:
                selriTraFormat = DINNER;
                break;
            case 100004:
            case 100005:
            case 100006:
                selriTraFormat = SNACK;
                break;
        }

        return selriTraFormat;
    }

    @Override
    public void ReadFoodInfoFromSHealth(String id) {
        HealthDataResolver resolver = new HealthDataResolver(healthDataStore, null);

        // Matches on the food-info record's own datauuid, so the id passed in is expected to be
        // the food_info_id taken from an intake row.
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.eq("datauuid", id);
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.food_info")
                .setProperties(new String[]{"name", "calorie", "metric_serving_amount", "total_fat", "carbohydrate", "dietary_fiber", "protein", "sodium", "serving_description", "default_number_of_serving_unit", "datauuid"})
                .setFilter(filter)
                .build();

        try {
            // Rows are delivered to foodInfoResultListener. A thrown exception is only printed.
            resolver.read(request).setResultListener(foodInfoResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to get FoodInfo.");
        }
    }

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> foodInfoResultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            try {
                c = result.getResultCursor();
                if (c == null) {
                    System.out.println("Null cursor for FoodInfo.");
                    return;
                }
                while (c.moveToNext()) {
                    String name = c.getString(c.getColumnIndex("name"));
                    double calorie = c.getDouble(c.getColumnIndex("calorie"));
                    double metric_serving_amount = c.getDouble(c.getColumnIndex("metric_serving_amount"));
                    double totalFat = c.getDouble(c.getColumnIndex("total_fat"));
                    double carbohydrate = c.getDouble(c.getColumnIndex("carbohydrate"));
                    double dieteryFiber = c.getDouble(c.getColumnIndex("dietary_fiber"));
                    double protien = c.getDouble(c.getColumnIndex("protein"));
                    double sodium = c.getDouble(c.getColumnIndex("sodium"));
                    String servingDescription = c.getString(c.getColumnIndex("serving_description"));
                    double defaultNumberOfServingUnit = c.getDouble(c.getColumnIndex("default_number_of_serving_unit"));
                    String dataUuid = c.getString(c.getColumnIndex("datauuid"));

                    // The arguments follow the controller's order, not the read order: dataUuid
                    // comes before servingDescription and defaultNumberOfServingUnit.
                    sHealthController.OnFoodInfoFetch(name, calorie, metric_serving_amount, totalFat, carbohydrate, dieteryFiber, protien, sodium, dataUuid, servingDescription, defaultNumberOfServingUnit);
                }
                // Runs after the loop even when there are no rows. It is skipped only when the
                // cursor is null, because of the early return.
                sHealthController.UpdateLastSyncDateTimeForFoodInfo();

            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    };

    @Override
    public void ReadSleepFromSHealth(long currentTimeInMilliseconds) {
        HealthDataResolver resolver = new HealthDataResolver(healthDataStore, null);

        // Only records after the given time are returned. Both start and end times are read so the
        // controller receives the whole sleep interval.
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.sleep")
                .setProperties(new String[]{"start_time", "end_time", "create_time", "time_offset", "datauuid"})
                .setTimeAfter(currentTimeInMilliseconds)
                .build();

        try {
            resolver.read(request).setResultListener(sleepResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to get Sleep.");
        }
    }

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> sleepResultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            try {
                c = result.getResultCursor();
                if (c == null) {
                    System.out.println("Null cursor for Sleep.");
                    return;
                }

                while (c.moveToNext()) {
                    long startTime = c.getLong(c.getColumnIndex("start_time"));
                    long endTime = c.getLong(c.getColumnIndex("end_time"));
                    long timeOffset = c.getLong(c.getColumnIndex("time_offset"));
                    long createTime = c.getLong(c.getColumnIndex("create_time"));
                    String dataUuid = c.getString(c.getColumnIndex("datauuid"));

                    // Each row is forwarded as is, with no filtering or merging.
                    sHealthController.OnSleepFetch(startTime, endTime, timeOffset, createTime, dataUuid);
                }

                // Like the other listeners, this updates the last sync time even for an empty
                // result, but not for a null cursor.
                sHealthController.UpdateLastSyncDateTimeForSleep();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    };

    @Override
    public void ReadStepsFromSHealth(long currentTimeInMilliseconds) {
        FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerDao.Read(null, false);

        // A stored value of 0, or no value, means step sync has never finished. Only then does the
        // cleanup block below run.
        long lastsyncTime = flagManagerLookUpDTO.GetLong("Flag_SHEALTH_STEPS_LASTSYNC_DATE_TIME", 0L);

        if (lastsyncTime == 0L) {
            // The first adapter supplies the end of the cleanup window. The second is rebuilt from
            // its date without time, so the start lies on a day boundary.
            ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(null, null, 0);
            IDateTime currentDateTimeWithOutTime = calendarAdapter.GetDateTime();

            calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(calendarAdapter.GetDateWithOutTime(), null, 0);

            // When the previous-provider flag is 0 or absent, the window start moves back 30 days.
            // Otherwise the window starts at the beginning of today.
            int samsungHealthIfPreviouslyPresent = flagManagerLookUpDTO.GetInt("FLAG_IS_PREVIOUS_PROVIDER_PRESENT", 0);

            if (samsungHealthIfPreviouslyPresent == 0)
                calendarAdapter.AddDaysOfYear(-30);

            IDateTime lastSyncedDateTime = calendarAdapter.GetDateWithOutTime();

            ELOGEntryDAO elogEntryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO();

            // Loads the locally stored step entries inside the window for source type 6.
            IWDObjectList wdObjectList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getStepDAO()
                    .GetStepsEntryListBetweenDateTimesForSourceTypeQueryDTO(lastSyncedDateTime, currentDateTimeWithOutTime, 6);

            if (wdObjectList != null) {
                for (int i = 0; i < wdObjectList.Count(); i++) {
                    StepDTO stepDTO = (StepDTO) wdObjectList.GetItem(i);

                    try {
                        // For each stored step, looks for a deleted-entry record with the same id.
                        // If one exists, the local entry is deleted without publishing, and the
                        // deleted record is queued for the server.
                        DiabetesElogEntry elogEntry = DiabetesElogEntryService.GetDeletedEntryForElogEntryId(stepDTO.EntryId);

                        if (elogEntry != null) {
                            elogEntryDAO.DeleteELOGEntryByIdAndPublish(stepDTO.EntryId, false);

                            IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
                            queuer.SendElogEntryToServer(elogEntry);
                        }
                    } catch (DomainObjectNotFoundException e) {

                    }
                }
            }
        }

        // The SHealth query is sent on every call, whether or not the cleanup block ran.
        HealthDataResolver resolver = new HealthDataResolver(healthDataStore, null);

        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.step_count")
                .setProperties(new String[]{"count", "calorie", "distance", "end_time", "time_offset"})
                .setTimeAfter(currentTimeInMilliseconds)
                .build();

        try {
            resolver.read(request).setResultListener(stepsResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to get Steps.");
        }
    }

    /**
     * Holds one StepTotals per day label for the result currently being processed. It is replaced
     * on each non-null result, and accumulateSteps relies on it being set first.
     */
    private HashMap<String, StepTotals> stepsByDate;

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> stepsResultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            try {
                c = result.getResultCursor();
                if (c == null) {
                    System.out.println("Null cursor for Steps.");
                    return;
                }

                // A fresh map per result keeps totals from an earlier read out of this one.
                stepsByDate = new HashMap<String, StepTotals>();

                while (c.moveToNext()) {
                    int count = c.getInt(c.getColumnIndex("count"));
                    float calorie = c.getFloat(c.getColumnIndex("calorie"));
                    float distance = c.getFloat(c.getColumnIndex("distance"));
                    long endTime = c.getLong(c.getColumnIndex("end_time"));
                    long timeOffset = c.getLong(c.getColumnIndex("time_offset"));

                    accumulateSteps(count, calorie, distance, endTime, timeOffset);
                }

                IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
                Set<String> keys = stepsByDate.keySet();

                for (String key : keys) {
                    StepTotals totals = stepsByDate.get(key);
                    // The day label is parsed back into a time using the same pattern, with the
                    // first record's offset converted from milliseconds to minutes. For example,
                    // 32400000 ms becomes 540 minutes.
                    IDateTime dateTime = formatDataType.FormatStringToDateTime(key, "MMM d, yyyy", null, (int) (totals.timeOffset / 1000L / 60L));

                    // A new random UUID is generated for each day on every read, so reading the
                    // same day twice gives it two different ids.
                    String uuid = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();

                    // One call per day: the parsed day time is passed in two positions with 0
                    // between them, and the offset is still in milliseconds here.
                    sHealthController.OnStepsFetch(
                            totals.count,
                            totals.calorie,
                            totals.distance,
                            totals.timeOffset,
                            dateTime.GetTimeInMilliseconds(),
                            0L,
                            dateTime.GetTimeInMilliseconds(),
                            uuid);

                    System.out.println("Steps: label: " + key + " -> count: " + totals.count);
                }

                // Updated after all the days have been sent to the controller.
                sHealthController.UpdateLastSyncDateTimeForSteps();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

    };

    // Sums step records per local calendar day
    private void accumulateSteps(int count, float calorie, float distance, long endTime, long timeOffset) {
        // Records are grouped by their local day label. For example, records of 1200 and 800 steps
        // with the same label add up to a count of 2000.
        String key = formatDateLabel(endTime, timeOffset);

        System.out.println("Steps: label: " + key + " -> offset: " + timeOffset +
                " -> Actual: " + endTime + " -> count: " + count);

        // Counts, calories and distances add up across records, but the timeOffset stays as stored
        // by the first record seen for that day.
        if (stepsByDate.containsKey(key)) {
            StepTotals totals = stepsByDate.get(key);
            totals.count += count;
            totals.calorie += calorie;
            totals.distance += distance;
        } else {
            StepTotals totals = new StepTotals();
            totals.count = count;
            totals.calorie = calorie;
            totals.distance = distance;
            totals.timeOffset = timeOffset;

            stepsByDate.put(key, totals);
        }
    }

    /**
     * Turns an end time and a zone offset into the day label used as the stepsByDate key.
     */
    private String formatDateLabel(long endTime, long timeOffset) {
        // Subtracting 1 ms puts a record that ends exactly at local midnight on the day it
        // covered. For example, an end at 00:00:00.000 on day N+1 becomes 23:59:59.999 on day N.
        IDateTime sourceDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(endTime - 1L);
        IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();

        // The offset is converted from milliseconds to minutes before formatting. For example,
        // 19800000 / 1000 / 60 = 330.
        return formatDataType.FormatDateTime(sourceDateTime, "MMM d, yyyy", null, (int) (timeOffset / 1000L / 60L));
    }

    @Override
    public void ReadWeightHeightFromSHealth(long currentTimeInMilliseconds) {
        HealthDataResolver resolver = new HealthDataResolver(healthDataStore, null);

        // Weight and height come from the same record type, so a single query serves both
        // controller callbacks.
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.weight")
                .setProperties(new String[]{"weight", "height", "start_time", "time_offset", "datauuid"})
                .setTimeAfter(currentTimeInMilliseconds)
                .build();

        try {
            resolver.read(request).setResultListener(weightResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to get Weight and Height.");
        }
    }

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> weightResultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            try {
                c = result.getResultCursor();
                if (c == null) {
                    System.out.println("Null cursor for Weight and Height.");
                    return;
                }

                while (c.moveToNext()) {
                    double weight = c.getDouble(c.getColumnIndex("weight"));
                    double height = c.getDouble(c.getColumnIndex("height"));
                    long startTime = c.getLong(c.getColumnIndex("start_time"));
                    long timeOffset = c.getLong(c.getColumnIndex("time_offset"));
                    String dataUuid = c.getString(c.getColumnIndex("datauuid"));

                    // Weight is forwarded for every row.
                    sHealthController.OnWeightFetch(weight, startTime, timeOffset, dataUuid);

                    // Height is forwarded only when it is nonzero, so a weight-only record sends
                    // no height value.
                    if (height != 0) {
                        sHealthController.OnHeightFetch(height, startTime, timeOffset, dataUuid);
                    }
                }

                // The sync time is recorded before FireWeightHeightRequest, so the request follows
                // the stored update.
                sHealthController.UpdateLastSyncDateTimeForWeightAndHeight();
                sHealthController.FireWeightHeightRequest();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    };

    @Override
    public void ReadExerciseFromSHealth(long currentTimeInMilliseconds) {
        HealthDataResolver resolver = new HealthDataResolver(healthDataStore, null);
        // Reads exercise sessions after the given time, including type, duration, calories and
        // distance.
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.exercise")
                .setProperties(new String[]{"distance", "exercise_type", "duration", "calorie", "end_time", "time_offset", "datauuid"})
                .setTimeAfter(currentTimeInMilliseconds)
                .build();
        try {
            resolver.read(request).setResultListener(exerciseResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to get Exercise.");
        }
    }

    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> exerciseResultListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {
        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Cursor c = null;
            try {
                c = result.getResultCursor();
                if (c == null) {
                    System.out.println("Null cursor for Exercise.");
                    return;
                }

                while (c.moveToNext()) {
                    float distance = c.getFloat(c.getColumnIndex("distance"));
                    int type = c.getInt(c.getColumnIndex("exercise_type"));
                    long duration = c.getLong(c.getColumnIndex("duration"));
                    float calorie = c.getFloat(c.getColumnIndex("calorie"));
                    long endTime = c.getLong(c.getColumnIndex("end_time"));
                    long timeOffset = c.getLong(c.getColumnIndex("time_offset"));
                    String dataUuid = c.getString(c.getColumnIndex("datauuid"));

                    // The arguments follow the controller's order, with the end time and offset
                    // first and distance last.
                    sHealthController.OnExerciseFetch(endTime, timeOffset, dataUuid, duration, type, calorie, distance);
                }

                sHealthController.UpdateLastSyncDateTimeForExercise();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

    };

    @Override
    public Presenter GetPresenter() {
        // Returns null until the first intent has run initControllers.
        return sHealthController;
    }

    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    /**
     * This is the view interface's OnDestroy, separate from the service lifecycle; it only
     * forwards to the controller.
     */
    @Override
    public void OnDestroy() {
        sHealthController.OnDestroy();
    }

    /**
     * Per-day step sums built by accumulateSteps. timeOffset comes from the first record of that
     * day and is used to parse the day label back into a time.
     */
    class StepTotals {
        int count;
        float calorie;
        float distance;
        long timeOffset;
    }
}
