package com.selritra.mobile.core.services;

import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;

/**
 * The Upgrade App service. It provides the services to upgrade the App to the latest.
 * 
 */
public class UpgradeAppService {

    /**
     * The app build is upto update.
     */
    public static final int NO_UPDATE_AVAILABLE = 0;
    /**
     * The app build needs to be updated to latest.
     */
    public static final int UPDATE_AVAILABLE = 1;
    /**
     * The app has been updated to latest now.
     */
    public static final int APP_UPDATED = 2;

    /**
     * Do App upgrade if the Server is having the latest build.
     */
    public static void DoAppUpgradeIfServerIsHavingLatestBuild(int pServerLatestBuildId){
        FlagManagerLookUpDAO flagManagerLookUpDAO = CommonDataAccessObjectFactoryLocator.
            getCommonDataAccessObjectFactory().getFlagManagerLookUpDAO();
        int latestBuildId = pServerLatestBuildId;
        // Only a strictly newer server build is recorded. An equal or older one leaves the flag as
        // it is and posts nothing.
        if (latestBuildId > MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetCurrentAppBuildId()) {
            // The flag is saved before posting, so code reacting to the notification can read the
            // new latest id.
            flagManagerLookUpDAO.Read(null, false).PutInt(
                "Flag_LATEST_BUILD_ID", latestBuildId);
            // notify that a newer build is available
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().
                GetNotificationCenter().PostNotification(
                15, null);
        }
    }

    /**
     * Gets the upgrade status of the app. Returns 0 if not upgraded - the current build id
     * equals both the stored and the latest build id,
     * returns 1 if update available - only the stored build id equals the current build id,
     * returns 2 if app updated - the stored build id differs from the current build id.
     * @return the upgrade status of the app
     */
    public static int GetAppUpgradeStatus() {
        IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        FlagManagerLookUpDAO flagManagerLookUpDAO = CommonDataAccessObjectFactoryLocator.
            getCommonDataAccessObjectFactory().getFlagManagerLookUpDAO();
        int currentBuildId = mobilePlatformFactory.GetCurrentAppBuildId();
        // Missing flags default to the current build, so a first run with no flags stored reports
        // NO_UPDATE_AVAILABLE.
        int storedAppBuildId = flagManagerLookUpDAO.Read(null, false).GetInt(
        		"Flag_STORED_APP_BUILD_ID", currentBuildId);
        int latestBuildId = flagManagerLookUpDAO.Read(null, false).GetInt(
        		"Flag_LATEST_BUILD_ID", currentBuildId);
        // Example with current 40: stored 40 and latest 42 give 1; stored 38 gives 2 whatever
        // latest is.
        if (currentBuildId == storedAppBuildId) {
            if (currentBuildId == latestBuildId) {
                // store the current values of the flags
                flagManagerLookUpDAO.Read(null, false).PutInt(
                		"Flag_STORED_APP_BUILD_ID", storedAppBuildId);
                flagManagerLookUpDAO.Read(null, false).PutInt(
                		"Flag_LATEST_BUILD_ID", latestBuildId);
                return NO_UPDATE_AVAILABLE;
            }
            return UPDATE_AVAILABLE;
        }
        return APP_UPDATED;
    }

}
