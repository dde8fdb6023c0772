/*
 * Drives the splash screen. It shows the first image in the Splash folder, if there is one, then
 * runs startup when the display duration ends: security-token check, app data migration, an
 * asynchronous database open and saving launch flags. Two events must both happen before the
 * launch flow starts: the splash steps finishing and the database-open completion event.
 * openDbCompleted and splashCompleted let whichever comes second call startLaunchFlow. Static
 * helpers build splash image file names and choose the image URL for the platform.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.SplashImageLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.DataMigrator;
import com.selritra.mobile.diabetes.views.ISplashView;

public class SplashController extends Presenter 
                             implements IEventSubscriber {
    private ISplashView view;
    private SecurityInformationLookUpDAO securityInfoDao;
    private FlagManagerLookUpDAO flagManagerDao;
    private DataAccessObjectFactory daoFactory;
    private boolean hasSecurityToken;
    /**
     * Set in migrateAppData and passed to both the database task and LaunchFlowHostController, so
     * it must be set before openDatabase runs.
     */
    private int upgradeStatus;
    private boolean openDbCompleted;
    private boolean splashCompleted;
    private int screenId;
    private String conversationId;
    private int externalScreenId;
    private LaunchFlowHostController launchFlowHost;

    public static final String TAG = "SplashController";
    public static final String SPLASH_FOLDER_NAME = "Splash";
    /**
     * Static and mutable, so SetSplashScreenDisplayDuration changes the value for every later
     * splash shown by any instance.
     */
    public static int SPLASH_DISPLAY_DURATION = 2000;
    /**
     * True either when no image file exists or after the first display phase, so the next duration
     * callback runs the startup steps.
     */
    private boolean noSplashImage;

    public SplashController(ISplashView view, 
                            int screenId, 
                            String conversationId,
                            int externalScreenId) {
         super(view);
         this.view = view;
         this.screenId = screenId;
         this.conversationId = conversationId;
         this.externalScreenId = externalScreenId;
         // The constructor calls OnCreate itself, so the DAOs are ready before the view loads.
         OnCreate();
    }

    @Override
    /**
     * Create is called when the object of Controller is initialized
     */
    public void OnCreate() {
        super.OnCreate();
        daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        securityInfoDao = daoFactory.getSecurityInformationLookUpDAO();
        flagManagerDao = daoFactory.getFlagManagerLookUpDAO();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        daoFactory.getRepositoriesCleaner().CleanRepositoriesOnApplicationLaunch();
        // Subscribes before the database task exists, because that task is only started later in
        // OnSplashDisplayDurationCompleted, so its completion event cannot arrive unheard.
        mMobilePlatformFactory.GetEventBus()
                .Subscribe("OpenDatabaseAsyncTaskCompletedEvent",
                              this);
        IFileSystemConnector fsConn = 
                DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        IStringList files = fsConn.listFiles(SPLASH_FOLDER_NAME);
        // Only the first listed file is shown; a null or empty listing means there is no image.
        if (files != null && 
            files.Count() > 0) {
            byte[] splashImage = fsConn.readFile(SPLASH_FOLDER_NAME, files.GetItem(0));
            view.SetImage(splashImage);
        } else {
            // no splash image 
            noSplashImage = true;
        }
        // The first duration starts whether or not an image was set.
        view.ShowSplashScreenViewForDuration(SPLASH_DISPLAY_DURATION);
    }

    /**
     * Takes the text after the last "/" and appends ".jpeg". For example, "img/splash/pic" has its
     * last slash at index 10, so the substring runs from 11 to length 14, giving "pic" and then
     * "pic.jpeg".
     */
    public static String getImageFileName(String path) {
        //extract image name and append .jpeg
        IMobilePlatformFactory platformFactory = 
                MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        IStringService strService = platformFactory.CreateStringService();
        final int imageNameStartIndex = strService.LastIndexOf(path, "/") + 1; 
        final int imageNameEndIndex = strService.GetStringLength(path);
        final String IMAGE_FORMAT = ".jpeg";
        final IMutableString mutableFileName = platformFactory.CreateMutableString();
        String fileName =  strService.SubString(path, 
                                                imageNameStartIndex, 
                                                imageNameEndIndex);
        mutableFileName.SetMutableString(fileName);
        mutableFileName.AppendString(IMAGE_FORMAT);
        return mutableFileName.ReturnString();
    }
    
    public static String getImageUrl(SplashImageLookUpDTO splashImageLookUpDTO) {
        // An application id of 1 selects the IOSImageUrl field; any other id gets AndroidImageUrl.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationId() 
                == 1) {
            return splashImageLookUpDTO.IOSImageUrl;
        }
        return splashImageLookUpDTO.AndroidImageUrl;
    }
    
    @Override
    public void OnEvent(final DomainEvent event) {
        if (!mIsDestroying && 
             mIsViewLoaded &&
             mMobilePlatformFactory.CreateStringService()
                 .IsEqual(event.GetEventId(), "OpenDatabaseAsyncTaskCompletedEvent")) {
            if (splashCompleted) {
                startLaunchFlow();
            } else {
                openDbCompleted = true;
            }
        }
    }

    public void OnResetExpirationDialogButtonClicked(){
        launchFlowHost.OnResetExpirationDialogButtonClicked();
    }

    /**
     * With an image, the first callback clears it and starts a second duration, so startup begins
     * after two durations. Without an image, it begins after one.
     */
    public void OnSplashDisplayDurationCompleted() {
        if (!noSplashImage) {
            // coming here first time after showing image
            noSplashImage = true;
            // noSplashImage set true first, so that next call to OnSplashDisplayDurationCompleted
            // should process remaining steps of splash screen
            view.SetImage(null);
            view.ShowSplashScreenViewForDuration(SPLASH_DISPLAY_DURATION);
            return;
        }
        // first checking is security token available;
        hasSecurityToken = securityInfoDao.IsSecurtiyTokenAvailable();
        // Check if App Version has been updated. If yes, perform migration.
        migrateAppData();
        // Runs after migrateAppData, because the task is built with the upgradeStatus set there.
        openDatabase();
        saveLaunchPushFlags();
        saveExternalScreenFlag();
        if (openDbCompleted) {
            // start launch flow
            startLaunchFlow();
        } else {
            splashCompleted = true;
        }
    }
    
    private void migrateAppData() {
        final int previousVersion = mMobilePlatformFactory.GetPreviousAppDataVersion();
        final int currentVersion = mMobilePlatformFactory.GetCurrentAppDataVersion();
        final DataMigrator dataMigrator = daoFactory.getDataMigrator();

        // A changed app data version resets the Flag Manager.
        if (previousVersion != currentVersion) {
            dataMigrator.MigrateFlagManager();
        }

        upgradeStatus = UpgradeAppService.GetAppUpgradeStatus();
        // Status 2 migrates build-info files and status 0 records the current version; any other
        // status does neither.
        if (upgradeStatus == 2) {
            dataMigrator.MigrateBuildInfoFiles();
        } else if (upgradeStatus == 0) {
            // Store the current app data version as the previous one.
            flagManagerDao.Read(null, false).PutInt("Flag_PREVIOUS_APP_DATA_VERSION",
                                                    currentVersion);
        }
   } 
    


    private void openDatabase() {
        // The task gets an empty token when no security token is available.
        String securityToken = "";
        if (hasSecurityToken) {
            securityInfoDao.LoadMobileSKey();
            securityToken = securityInfoDao.GetMobileSKey();
        }
        OpenDatabaseAsyncTask openDbTask = new OpenDatabaseAsyncTask(
                securityToken,
                upgradeStatus);
        // The task is added to the cache before it is executed.
        mMobilePlatformFactory.GetAsynTaskCache().AddAsyncTask(openDbTask);
        openDbTask.Execute();
    }

    private void saveLaunchPushFlags() {
        // Only a positive screen id and a non-null conversation id are stored; otherwise the flag
        // store is left unchanged.
        if (screenId > 0) {
            flagManagerDao.Read(null, false).PutInt("Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID", 
                                                    screenId);
        }
        if (conversationId != null) {
            flagManagerDao.Read(null, false).PutString("Flag_APP_LAUNCH_PUSH_NOTIFICATION_CONVERSATION_ID", 
                                                       conversationId); 
        }
    }
    
    private void saveExternalScreenFlag() {
        if (externalScreenId > 0) {
            flagManagerDao.Read(null, false).PutInt("Flag_SCREEN_ID_TO_BE_LAUNCHED_TRIGGERED_BY_EXTERNAL", 
                                                    externalScreenId);
        }
    }

    private void startLaunchFlow() {
        // The host is kept so that reset-expiration clicks can be forwarded to it and OnDestroy
        // can tear it down.
        launchFlowHost = new LaunchFlowHostController(view,
                                                        upgradeStatus,
                                                        hasSecurityToken,
                                                        1);
        launchFlowHost.HandleNormalOrAppUpgradeFlow();
    }

    public void OnBackButtonClick() {
        view.CloseApplication();
    }

    /**
     * called when View is getting destroyed. 
     */
    @Override
    public void OnDestroy() {
        // removing yourself from listeners 
        mMobilePlatformFactory.GetEventBus()
                .Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent",
                              this);
        // The host exists only if the launch flow started, so it is destroyed only when it was
        // created.
        if (launchFlowHost != null) {
            launchFlowHost.OnDestroy();
            launchFlowHost = null;
        }
        view = null;
        securityInfoDao = null;
        flagManagerDao = null;
        daoFactory = null;
        super.OnDestroy();
    }

    public void SetSplashScreenDisplayDuration(int splashDisplayDuration) {
        SPLASH_DISPLAY_DURATION = splashDisplayDuration;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
