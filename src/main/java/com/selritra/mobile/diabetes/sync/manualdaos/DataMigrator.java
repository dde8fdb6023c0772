/*
 * Prepares local data for an app upgrade, using the DAO factory that the constructor gets from the
 * locator. MigrateDatabase captures the pending net requests: it decrypts each one and keeps it in
 * a list held by this instance, which GetMigratedNetRequestList hands out. MigrateLookUpFiles and
 * MigrateBuildInfoFiles call delete on a fixed set of lookup stores without reading them first.
 * MigrateFlagManager reads a fixed set of flag values, clears the flag DTO and puts those values
 * back, so any key outside that set is dropped. getReminders bypasses the DAOs and reads the
 * Reminder table directly through SQLite.
 */
package com.selritra.mobile.diabetes.sync.manualdaos;

import android.content.Context;
import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLiteConnector;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.manualdaos.NetRequestDAOHelper;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;

import java.util.ArrayList;

public class DataMigrator {
    private final DataAccessObjectFactory mDataAccessObjectFactory;
    private final FlagManagerLookUpDAO mFlagManagerLookUpDAO;
    /**
     * Owned by this instance and refilled by each MigrateDatabase call, so a second call replaces
     * the earlier snapshot instead of appending to it.
     */
    private final ArrayList<NetRequestDTO> mP0SyncNetRequests;

    public DataMigrator(Context context) {
        // The factory is looked up once here and reused by every method below. The flag DAO is
        // also fetched once here and is used only by MigrateFlagManager.
        this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        this.mFlagManagerLookUpDAO = this.mDataAccessObjectFactory.getFlagManagerLookUpDAO();
        this.mP0SyncNetRequests = new ArrayList();
    }

    public void MigrateDatabase() {
        migrateDatabase();
    }

    /**
     * The result is kept only in memory. Nothing here writes the requests back, so callers must
     * read GetMigratedNetRequestList on this same instance.
     */
    private void migrateDatabase() {
        NetRequestDAOHelper netRequestDAOHelper = this.mDataAccessObjectFactory.getNetRequestDAOHelper();
        IWDObjectList p0NetRequestList = netRequestDAOHelper.GetNetRequestList(true, 0);
        // Clearing before the loop drops entries from any earlier run. If the query returns no
        // items, the list ends up empty.
        this.mP0SyncNetRequests.clear();
        for (int counter = 0; counter < p0NetRequestList.Count(); counter++) {
            NetRequestDTO netRequestDTO = (NetRequestDTO) p0NetRequestList.GetItem(counter);
            // The DTO instance passed to DecryptNetRequest is the same one added next. Whatever
            // that call changes on it is what callers of GetMigratedNetRequestList see. The helper
            // is fetched from the factory again on every pass rather than reusing the local one.
            this.mDataAccessObjectFactory.getNetRequestDAOHelper().DecryptNetRequest(netRequestDTO);
            this.mP0SyncNetRequests.add(netRequestDTO);
        }
    }

    /**
     * Runs SELECT * on the Reminder table and builds one ReminderDTO per row, in cursor order.
     * Only ReminderId and ClientReminderId are filled. An empty table returns an empty list, and
     * the cursor is closed in that case too.
     */
    public IWDObjectList getReminders() {
        Cursor cursor = ((SQLiteConnector) DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector()).GetSQLiteDatabase().rawQuery("SELECT * FROM Reminder", null);
        IWDObjectList wdObjectList = new WDObjectList();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                wdObjectList.AddItem(GetReminderRecord(cursor));
            }
        }
        cursor.close();
        return wdObjectList;
    }

    /**
     * Reads the current cursor row. Android's getColumnIndex returns -1 for a missing column, and
     * reading index -1 throws, so both columns must exist in the table.
     */
    private ReminderDTO GetReminderRecord(Cursor cursor) {
        ReminderDTO reminderDTO = new ReminderDTO();
        int index = cursor.getColumnIndex("ReminderId");
        reminderDTO.ReminderId = cursor.getString(index);
        reminderDTO.ClientReminderId = cursor.getInt(cursor.getColumnIndex("ClientReminderId"));
        return reminderDTO;
    }

    /**
     * Every lookup store listed here is deleted outright rather than converted, so its data must
     * be fetched again after migration.
     */
    public void MigrateLookUpFiles() {
        this.mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getBGMeterListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getBloodGlucoseTargetsLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getBloodPressureTargetLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getBPMeterListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getCarbDetailsLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getCGMBloodGlucoseTargetsLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getCGMZonesLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getCurriculumProgressTopicLookUpDAO().Delete();
        // Course progress is cleared through DeleteAll; it is the only store in this list not
        // cleared through Delete.
        this.mDataAccessObjectFactory.getCurriculumCourseProgressDAO().DeleteAll();
        this.mDataAccessObjectFactory.getCustomFoodServingTypeListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getElogCommentCategoryListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getFeatureListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getInAppSubscriptionRequestLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getMedEvenDoseListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getMedicationTakenReasonListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getNoRefillReasonListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getPatientAccountLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getPatientChatGroupDetailsResponseLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getPatientLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getProductRefillLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getQuestionListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getRecipientRelationshipListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getRewardRulesListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getRewardSummaryLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getRewardTierLevelsListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getRxRefillLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getSmartVisitScheduleListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getSurveyLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getSymptomTrackerLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getSymptomTrackerSeverityLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getYAxisLabelLookUpDAO().Delete();
    }

    /**
     * The order is read, clear, put. Every value must be read before RemoveAll, because afterwards
     * the getters can only return their defaults.
     */
    public void MigrateFlagManager() {
        System.out.println("DataMigrate : MigrateFlagManager");
        // Reads with no folder and no encryption. When nothing is stored, an empty DTO is created
        // and written first, so each getter below falls back to its default.
        FlagManagerLookUpDTO tempFlagManagerLookUpDTO = this.mFlagManagerLookUpDAO.Read(null, false);
        if (tempFlagManagerLookUpDTO == null) {
            tempFlagManagerLookUpDTO = new FlagManagerLookUpDTO();
            this.mFlagManagerLookUpDAO.Write(tempFlagManagerLookUpDTO, null, false);
        }
        /*******************************
         * PIN of APPLICATION
         ********************************/
        int tempPinScope = this.mDataAccessObjectFactory.getSecurityInformationLookUpDAO().ReadPinScope();

        /*******************************
         * Version Compatibility, feature related boolean flags
         ********************************/
        boolean tempIsAppLaunchedForFirstTime = tempFlagManagerLookUpDTO.GetBoolean("Flag_APP_LAUNCHED_FOR_FIRST_TIME", true);
        // On an empty DTO the defaults decide the outcome. For example, the language code becomes
        // "en", the country code "us", terms agreed 1, and every sync time 0.
        boolean tempIsWhatsNewTourViewDisplayed = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED", true);
        int tempLanguageId = tempFlagManagerLookUpDTO.GetInt("Flag_APPICATION_LANGUAGE_ID", 0);
        String languageCode = tempFlagManagerLookUpDTO.GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
        // The running build's id is the default for both the stored and the latest build id. A
        // store lacking those keys therefore ends up recording the current build for both.
        int tempCurrentAppBuildId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetCurrentAppBuildId();
        int tempStoredBuildId = tempFlagManagerLookUpDTO.GetInt("Flag_STORED_APP_BUILD_ID", tempCurrentAppBuildId);
        int tempLatestBuildId = tempFlagManagerLookUpDTO.GetInt("Flag_LATEST_BUILD_ID", tempCurrentAppBuildId);
        int tempIsRateAppDialogShouldBeShown = tempFlagManagerLookUpDTO.GetInt("Flag_IS_RATE_APP_DIALOG_SHOULD_BE_SHOWN", 0);
        // A missing next-fire date is filled with the current time in milliseconds, taken at the
        // moment of migration.
        long tempAppRatingDialogNextFireDate = tempFlagManagerLookUpDTO.GetLong("Flag_APP_RATING_DIALOG_NEXT_FIRE_DATE", MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds());
        int tempIsPreviousProviderPresent = tempFlagManagerLookUpDTO.GetInt("FLAG_IS_PREVIOUS_PROVIDER_PRESENT", 0);
        boolean tempIsSHealthAvailable = tempFlagManagerLookUpDTO.GetBoolean("FLAG_IS_SHEALTH_AVAILABLE", false);
        boolean tempIsPermissionGrantedForSHealth = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_PERMISSION_GRANTED_FOR_SHEALTH", false);
        boolean tempIsFirstTimeNewEntryTimeInfoShown = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_NEW_ENTRY_TIME_INFO_SHOWN_FIRST_TIME", false);
        boolean tempIsFirstTimeNewEntryActivityInfoShown = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_NEW_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME", false);
        boolean tempIsFirstTimeInsulinEntryTimeInfoShown = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_INSULIN_ENTRY_TIME_INFO_SHOWN_FIRST_TIME", false);
        boolean tempIsFirstTimeInsulinEntryActivityInfoShown = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_INSULIN_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME", false);
        boolean tempIsFirstTimeInsulinEntry = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_FIRST_TIME_INSULIN_ENTRY", true);
        boolean tempIsCalorieGoalShown = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_CALORIE_GOAL_SHOWN", false);
        boolean tempIsCarbTargetRangeShown = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_CARB_TARGET_RANGE_SHOWN", false);
        boolean tempIsBpTargetRangeShown = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_BP_TARGET_RANGE_SHOWN", false);
        boolean tempIsPatientConsentDialogAvailable = tempFlagManagerLookUpDTO.GetBoolean("Flag_IS_PATIENT_CONSENT_DIALOG_AVAILABLE", false);
        boolean tempBluestarTeamView = tempFlagManagerLookUpDTO.GetBoolean("Flag_SHOULD_SHOW_BLUESTAR_TEAM_VIEW", true);
        long tempSHealthWeightHeightLastSyncDateTime = tempFlagManagerLookUpDTO.GetLong("Flag_SHEALTH_WEIGHT_HEIGHT_LASTSYNC_DATE_TIME", 0L);
        long tempSHealthFoodIntakeLastSyncDateTime = tempFlagManagerLookUpDTO.GetLong("Flag_SHEALTH_FOOD_INTAKE_LASTSYNC_DATE_TIME", 0L);
        long tempSHealthSleepIntakeLastSyncDateTime = tempFlagManagerLookUpDTO.GetLong("Flag_SHEALTH_SLEEP_LASTSYNC_DATE_TIME", 0L);
        long tempSHealthStepLastSyncDateTime = tempFlagManagerLookUpDTO.GetLong("Flag_SHEALTH_STEPS_LASTSYNC_DATE_TIME", 0L);
        long tempSHealthExcerciseLastSyncDateTime = tempFlagManagerLookUpDTO.GetLong("Flag_SHEALTH_EXCERCISE_LASTSYNC_DATE_TIME", 0L);
        int tempIsTermsAgreed = tempFlagManagerLookUpDTO.GetInt("Flag_IS_TERMS_AGREED", 1);
        String tempSelectedCountryCode = tempFlagManagerLookUpDTO.GetString("Flag_SELECTED_COUNTRY_CODE", "us");
        boolean tempIsConnectActivityTrackerShownFirstTime = tempFlagManagerLookUpDTO.GetBoolean("FLAG_IS_CONNECT_ACTIVITY_TRACKER_SHOWN_FIRST_TIME", false);
        boolean tempIsConnectBgMeterShownFirstTime = tempFlagManagerLookUpDTO.GetBoolean("FLAG_IS_CONNECT_BG_METER_SHOWN_FIRST_TIME", false);
        boolean tempIsConnectBpMonitorShownFirstTime = tempFlagManagerLookUpDTO.GetBoolean("FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME", false);
        boolean tempIsConnectWeightShownFirstTime = tempFlagManagerLookUpDTO.GetBoolean("FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME", false);
        boolean tempIsImportYourMedsShownFirstTime = tempFlagManagerLookUpDTO.GetBoolean("FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME", false);
        boolean tempIsWeightScaleListShown = tempFlagManagerLookUpDTO.GetBoolean("FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP", false);


        // Removes every key, including keys not read above. Only the keys put back below remain.
        tempFlagManagerLookUpDTO.RemoveAll();

        // Each value read above is put back under the same key it came from. A key that was absent
        // now holds its default explicitly.
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED", tempIsWhatsNewTourViewDisplayed);
        tempFlagManagerLookUpDTO.PutInt("Flag_STORED_APP_BUILD_ID", tempStoredBuildId);
        tempFlagManagerLookUpDTO.PutInt("Flag_LATEST_BUILD_ID", tempLatestBuildId);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_APP_LAUNCHED_FOR_FIRST_TIME", tempIsAppLaunchedForFirstTime);
        tempFlagManagerLookUpDTO.PutInt("Flag_IS_RATE_APP_DIALOG_SHOULD_BE_SHOWN", tempIsRateAppDialogShouldBeShown);
        tempFlagManagerLookUpDTO.PutLong("Flag_APP_RATING_DIALOG_NEXT_FIRE_DATE", tempAppRatingDialogNextFireDate);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_CALORIE_GOAL_SHOWN", tempIsCalorieGoalShown);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_CARB_TARGET_RANGE_SHOWN", tempIsCarbTargetRangeShown);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_BP_TARGET_RANGE_SHOWN", tempIsBpTargetRangeShown);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_PATIENT_CONSENT_DIALOG_AVAILABLE", tempIsPatientConsentDialogAvailable);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_SHOULD_SHOW_BLUESTAR_TEAM_VIEW", tempBluestarTeamView);
        tempFlagManagerLookUpDTO.PutInt("FLAG_IS_PREVIOUS_PROVIDER_PRESENT", tempIsPreviousProviderPresent);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_NEW_ENTRY_TIME_INFO_SHOWN_FIRST_TIME", tempIsFirstTimeNewEntryTimeInfoShown);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_NEW_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME", tempIsFirstTimeNewEntryActivityInfoShown);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_INSULIN_ENTRY_TIME_INFO_SHOWN_FIRST_TIME", tempIsFirstTimeInsulinEntryTimeInfoShown);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_INSULIN_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME", tempIsFirstTimeInsulinEntryActivityInfoShown);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_FIRST_TIME_INSULIN_ENTRY", tempIsFirstTimeInsulinEntry);
        tempFlagManagerLookUpDTO.PutBoolean("FLAG_IS_SHEALTH_AVAILABLE", tempIsSHealthAvailable);
        tempFlagManagerLookUpDTO.PutBoolean("Flag_IS_PERMISSION_GRANTED_FOR_SHEALTH", tempIsPermissionGrantedForSHealth);
        tempFlagManagerLookUpDTO.PutLong("Flag_SHEALTH_WEIGHT_HEIGHT_LASTSYNC_DATE_TIME", tempSHealthWeightHeightLastSyncDateTime);
        tempFlagManagerLookUpDTO.PutLong("Flag_SHEALTH_FOOD_INTAKE_LASTSYNC_DATE_TIME", tempSHealthFoodIntakeLastSyncDateTime);
        tempFlagManagerLookUpDTO.PutLong("Flag_SHEALTH_SLEEP_LASTSYNC_DATE_TIME", tempSHealthSleepIntakeLastSyncDateTime);
        tempFlagManagerLookUpDTO.PutLong("Flag_SHEALTH_STEPS_LASTSYNC_DATE_TIME", tempSHealthStepLastSyncDateTime);
        tempFlagManagerLookUpDTO.PutLong("Flag_SHEALTH_EXCERCISE_LASTSYNC_DATE_TIME", tempSHealthExcerciseLastSyncDateTime);
        tempFlagManagerLookUpDTO.PutString("Flag_SELECTED_COUNTRY_CODE", tempSelectedCountryCode);
        tempFlagManagerLookUpDTO.PutInt("Flag_IS_TERMS_AGREED", tempIsTermsAgreed);

        tempFlagManagerLookUpDTO.PutBoolean("FLAG_IS_CONNECT_ACTIVITY_TRACKER_SHOWN_FIRST_TIME", tempIsConnectActivityTrackerShownFirstTime);
        tempFlagManagerLookUpDTO.PutBoolean("FLAG_IS_CONNECT_BG_METER_SHOWN_FIRST_TIME", tempIsConnectBgMeterShownFirstTime);
        tempFlagManagerLookUpDTO.PutBoolean("FLAG_IS_CONNECT_BP_MONITOR_SHOWN_FIRST_TIME", tempIsConnectBpMonitorShownFirstTime);
        tempFlagManagerLookUpDTO.PutBoolean("FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME", tempIsConnectWeightShownFirstTime);
        tempFlagManagerLookUpDTO.PutBoolean("FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME", tempIsImportYourMedsShownFirstTime);


        tempFlagManagerLookUpDTO.PutInt("Flag_APPICATION_LANGUAGE_ID", tempLanguageId);
        tempFlagManagerLookUpDTO.PutString("Flag_APPICATION_LANGUAGE_CODE", languageCode);

        tempFlagManagerLookUpDTO.PutBoolean("FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP", tempIsWeightScaleListShown);

        // The pin scope was read at the start and is written back through the same security DAO,
        // carrying the value over unchanged.
        this.mDataAccessObjectFactory.getSecurityInformationLookUpDAO().WritePinScope(tempPinScope);
        // Prints the DTO's mFlags field to standard output, so the rebuilt key set can be checked
        // in the log.
        System.out.println("DataMigrate : After MigrateFlagManager " + tempFlagManagerLookUpDTO.mFlags);
    }

    /**
     * Calls Delete on five build-info lookups without reading them, so their current contents are
     * discarded.
     */
    public void MigrateBuildInfoFiles() {
        this.mDataAccessObjectFactory.getCopyrightYearLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getServerBaseUrlLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getContactListLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getAccessDetailsLookUpDAO().Delete();
        this.mDataAccessObjectFactory.getLanguageListLookUpDAO().Delete();
    }

    /**
     * Returns the live list, not a copy. It stays empty until MigrateDatabase runs, and a later
     * run changes what earlier callers hold.
     */
    public ArrayList<NetRequestDTO> GetMigratedNetRequestList() {
        return this.mP0SyncNetRequests;
    }

    /**
     * Uses the runtime class, so a subclass reports its own simple name.
     */
    public String GetClassName() {
        return getClass().getSimpleName();
    }


}
