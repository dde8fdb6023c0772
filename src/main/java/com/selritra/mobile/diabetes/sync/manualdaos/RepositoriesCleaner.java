/*
 * Wipes and resets the app's local data for each session event: logout, profile mismatch,
 * forgotten PIN or failed code, app upgrade, blood-glucose unit change and app exit. Each public
 * entry point is a fixed sequence of calls into the DAO factory, the platform factory, static
 * caches and the Android alarm and preference services. The shared core is OptimizedClean. It
 * cancels the recheck alarm and reminder alarms and empties a long list of record and lookup DAOs.
 * Logout and profile mismatch then rebuild the flag store from a few preserved values, while
 * upgrade keeps user data, migrates it and requeues migrated network requests. The instance keeps
 * only service references fetched once in the constructor.
 */
package com.selritra.mobile.diabetes.sync.manualdaos;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.database.FileSystemConnector;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IDataStoreFactory;
import com.selritra.mobile.core.sync.INetRequestQueueHandler;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.platform.android.reminder.ReminderReceiver;
import com.selritra.platform.android.ui.elog.ElogCacheLoader;
import com.selritra.platform.android.ui.recheck.WakeUpApplication;
import com.selritra.platform.android.ui.twowaychat.groupchat.SendBirdConnectionManager;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.ArrayList;

public class RepositoriesCleaner {

	private final DsmApplication mDsmApplication;
	private final IDataStoreFactory mDataStoreFactory;
	private final DataAccessObjectFactory mDataAccessObjectFactory;
	private final FlagManagerLookUpDAO mFlagManagerLookUpDAO;
	private final IMobilePlatformFactory mMobilePlatformFactory;
	/**
	 * Used to cancel both the recheck wake-up alarm and the per-reminder alarms. A cancel only
	 * matches an alarm scheduled with the same component and request code.
	 */
	private final AlarmManager mAlarmManager;

	/**
	 * The context must be the DsmApplication instance itself, because any other Context fails the
	 * cast with ClassCastException. The flag DAO is taken from the DAO factory once here and
	 * reused by every method that reads or edits flags.
	 */
	public RepositoriesCleaner(Context context) {
		this.mDsmApplication = (DsmApplication) context;
		this.mDataStoreFactory = DataStoreFactoryLocator.GetDataStoreFactory();
		this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		this.mFlagManagerLookUpDAO = mDataAccessObjectFactory
				.getFlagManagerLookUpDAO();
		this.mMobilePlatformFactory = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory();
		this.mAlarmManager = (AlarmManager) mDsmApplication
				.getSystemService(Context.ALARM_SERVICE);
	}

	public void CleanRepositoriesOnApplicationLaunch() {
	}

	/**
	 * Forgot-PIN and code-failure run the identical private sequence, so changing that sequence
	 * changes both.
	 */
	public void CleanRepositoriesOnForgotPin() {
		CleanRepositoriesOnForgotPinOrCodeFailure();
	}

	public void CleanRepositoriesOnCodeFailure() {
		CleanRepositoriesOnForgotPinOrCodeFailure();
	}

	/**
	 * Disconnects chat first, then runs OptimizedClean, deletes the meter lookups and removes old
	 * user security information. It clears the network request queues outright, whereas the
	 * forgot-PIN path only pauses them.
	 */
	public void CleanRepositoriesOnLogout() {
		SendBirdConnectionManager.getInstance().DisconnectSendBird();
		OptimizedClean();
		CleanMeterRelatedDB();
		mDataAccessObjectFactory.getSecurityInformationLookUpDAO()
				.DeleteOldUserSecurityInformation();
		mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueueHandler().ClearQueues();
		int lAppBuildId = mMobilePlatformFactory.GetCurrentAppBuildId();
		// Every value kept across the reset is read here, before RemoveAll below; a read moved
		// after RemoveAll would only return its default. Missing build IDs default to the current
		// build. For example, with no stored flags and current build 120, both
		// Flag_STORED_APP_BUILD_ID and Flag_LATEST_BUILD_ID are written back as 120.
		FlagManagerLookUpDTO dto = mFlagManagerLookUpDAO.Read(null, false);
		int lStoredAppBuildId = dto.GetInt(
				"Flag_STORED_APP_BUILD_ID", lAppBuildId);
		int lLatestAppBuildId = dto.GetInt(
				"Flag_LATEST_BUILD_ID", lAppBuildId);
		// The previous data version comes from the platform factory, not from the flag store, so
		// it is written back even if the store never held it.
		int lPreviousAppDataVersion = mMobilePlatformFactory.GetPreviousAppDataVersion();
		boolean lIsSHealthAvailable = dto.GetBoolean(
				"FLAG_IS_SHEALTH_AVAILABLE", false);
		String lCountryCode = dto.GetString(
				"Flag_SELECTED_COUNTRY_CODE", "us");
		String lAppLanguageCode = dto.GetString(
				"Flag_APPICATION_LANGUAGE_CODE", "en");
		// Every key in the flag store is discarded here. The put calls below restore only the
		// listed keys, and the what's-new tour flag is forced to true rather than preserved.
		dto.RemoveAll();
		dto.PutInt("Flag_STORED_APP_BUILD_ID",
				lStoredAppBuildId);
		dto.PutInt("Flag_LATEST_BUILD_ID", lLatestAppBuildId);
		dto.PutInt("Flag_PREVIOUS_APP_DATA_VERSION", lPreviousAppDataVersion);
		dto.PutBoolean("FLAG_IS_SHEALTH_AVAILABLE", lIsSHealthAvailable);
		dto.PutBoolean("Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED", true);
		dto.PutString("Flag_SELECTED_COUNTRY_CODE",
				lCountryCode);
		dto.PutString("Flag_APPICATION_LANGUAGE_CODE",
				lAppLanguageCode);
		// Runs after the flag rebuild. The steps after it release the cache directory, the recheck
		// alarm, the elog loaders and the query enricher's cached objects.
		clearFcmSharedPreferences();
		FileSystemConnector.deleteCache(mDsmApplication);
		CancelSystemAlaramForRecheckIfAny();
		ElogCacheLoader.CloseCacheLoaders();
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().ClearCachedObjectsIfAny();
	}

	/**
	 * Same reset as logout, except that the chat connection and network queues are left alone and
	 * the language code is not preserved. The trailing cache, alarm and loader cleanup beyond
	 * OptimizedClean is not run.
	 */
	public void CleanRepositoriesOnProfileMisMatch() {
		OptimizedClean();
		CleanMeterRelatedDB();
		mDataAccessObjectFactory.getSecurityInformationLookUpDAO()
				.DeleteOldUserSecurityInformation();
		int lAppBuildId = mMobilePlatformFactory.GetCurrentAppBuildId();
		// As in logout, the preserved values are read before RemoveAll. The country code defaults
		// to "us" when it is missing.
		FlagManagerLookUpDTO dto = mFlagManagerLookUpDAO.Read(null, false);
		int lStoredAppBuildId = dto.GetInt(
				"Flag_STORED_APP_BUILD_ID", lAppBuildId);
		int lLatestAppBuildId = dto.GetInt(
				"Flag_LATEST_BUILD_ID", lAppBuildId);
		int lPreviousAppDataVersion = mMobilePlatformFactory.GetPreviousAppDataVersion();
		boolean lIsSHealthAvailable = dto.GetBoolean(
				"FLAG_IS_SHEALTH_AVAILABLE", false);
		String lCountryCode = dto.GetString(
				"Flag_SELECTED_COUNTRY_CODE", "us");
		dto.RemoveAll();
		dto.PutInt("Flag_STORED_APP_BUILD_ID",
				lStoredAppBuildId);
		dto.PutInt("Flag_LATEST_BUILD_ID", lLatestAppBuildId);
		dto.PutInt("Flag_PREVIOUS_APP_DATA_VERSION", lPreviousAppDataVersion);
		dto.PutBoolean("FLAG_IS_SHEALTH_AVAILABLE", lIsSHealthAvailable);
		dto.PutBoolean("Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED", true);
		dto.PutString("Flag_SELECTED_COUNTRY_CODE", lCountryCode);
		clearFcmSharedPreferences();
	}

	/**
	 * Keeps user records. It clears caches and feedback image files, migrates stored data, and
	 * then restores pending network requests.
	 */
	public void CleanRepositoriesOnUpgradeApplication() {

		FileSystemConnector.deleteCache(mDsmApplication);
		CancelSystemAlaramForRecheckIfAny();
		ElogCacheLoader.CloseCacheLoaders();
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().ClearCachedObjectsIfAny();
		mDataAccessObjectFactory.getFeedbackFilesDAO()
				.DeleteFeedbackImageFiles();
		int lPreviousAppDataVersion = mMobilePlatformFactory
				.GetPreviousAppDataVersion();
		int lCurrentAppDataVersion = mMobilePlatformFactory
				.GetCurrentAppDataVersion();
		DataMigrator lDataMigrator = mDataAccessObjectFactory.getDataMigrator();
		// The data-version comparison picks the path. For example, previous 5 and current 6
		// migrates the database, cancels alarms for the reminders the migrator reports, then
		// upgrades the SQLite schema from 5 to 6. Equal versions only migrate the flag store.
		if (lPreviousAppDataVersion != lCurrentAppDataVersion) {
			lDataMigrator.MigrateDatabase();
			// Runs after MigrateDatabase. The list it receives goes straight to Count without a
			// null check, so getReminders must not return null here.
			CancelAllMedicationReminders(lDataMigrator.getReminders());
			mDataStoreFactory
					.GetSQLiteConnector()
					.UpgradeTableSchema(lPreviousAppDataVersion,
							lCurrentAppDataVersion);
		} else {
			lDataMigrator.MigrateFlagManager();
		}
		// Lookup files are migrated on both paths.
		lDataMigrator.MigrateLookUpFiles();
		// Stored queues are loaded before any migrated request is added below, so those requests
		// are added on top of the loaded queues.
		mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueueHandler()
				.LoadQueues();
		ArrayList<NetRequestDTO> lMigratedNetRequests = lDataMigrator.GetMigratedNetRequestList();
		// When there are migrated requests, the queue cache is cleared and the queues are paused
		// before each request is added. When there are none, the loaded queues are left untouched.
		if(lMigratedNetRequests.size() > 0){
			INetRequestQueueHandler lStoredDataAddNetRequestHandler = mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueueHandler();
			lStoredDataAddNetRequestHandler.ClearQueuesCache();
			lStoredDataAddNetRequestHandler.PauseQueues();
			for(NetRequestDTO netRequestDTO:lMigratedNetRequests){
				lStoredDataAddNetRequestHandler.AddNetRequest(netRequestDTO);
			}
		}
	}

	/**
	 * Drops conversation messages and learning library resources. It also removes the sync
	 * timestamps for conversations, learning library resources and recipes, so those data sets
	 * have no stored sync time afterwards.
	 */
	public void CleanRepositoriesOnBgUnitChange() {
		mDataAccessObjectFactory.getConversationMessageDAO().DeleteAll();
		FlagManagerLookUpDTO dto = mFlagManagerLookUpDAO.Read(null, false);
		dto.Remove("Flag_ConversationDTO_SyncDateTime");
		dto.Remove("Flag_LearningLibraryResourcesDTO_SyncDateTime");
		dto.Remove("Flag_RecipeDTO_SyncDateTime");
		mDataAccessObjectFactory.getLearningLibraryResourcesDAO().DeleteAll();
	}

	/**
	 * Releases in-memory state only: elog loaders, the elog cache and its notifications, the event
	 * bus and the async task cache, plus the launched-by-alarm flag. No table is emptied here.
	 */
	public void CleanRepositoriesOnApplicationExit() {
		ElogCacheLoader.CloseCacheLoaders();
		mDataAccessObjectFactory.getElogCache().ClearCache();
		mDataAccessObjectFactory.getElogCache().UnRegisterNotifications();
		mMobilePlatformFactory.GetEventBus().FlushBus();
		mMobilePlatformFactory.GetAsynTaskCache().RemoveAll();
		FlagManagerLookUpDTO dto = mFlagManagerLookUpDAO.Read(null, false);
		dto.Remove("Flag_APP_LAUNCHED_BY_ALARAM");
	}

	/**
	 * Polling stops and the queues are paused before OptimizedClean, so no network work runs while
	 * tables are emptied. Queued requests stay stored, unlike logout, which clears them.
	 */
	private void CleanRepositoriesOnForgotPinOrCodeFailure() {
		mMobilePlatformFactory.GetNetworkTaskHandler().StopPolling();
		mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueueHandler()
				.PauseQueues();
		OptimizedClean();
		// Unlike logout, the flag store is not wiped. Only the first-launch, per-type sync
		// timestamp, weekly challenge reminder, lookup version, push token and reward point keys
		// are removed, so every other flag, such as country and language, survives.
		FlagManagerLookUpDTO dto = mFlagManagerLookUpDAO.Read(null, false);
		dto.Remove("Flag_APP_LAUNCHED_FOR_FIRST_TIME");
		dto.Remove("Flag_ELOGEntryDTO_SyncDateTime");
		dto.Remove("Flag_ELogWeightEntryDTO_SyncDateTime");
		dto.Remove("Flag_ELogBPEntryDTO_SyncDateTime");
		dto.Remove("Flag_ConversationDTO_SyncDateTime");
		dto.Remove("Flag_ReminderDTO_SyncDateTime");
		dto.Remove("Flag_UsageDetailsDTO_SyncDateTime");
		dto.Remove("Flag_FoodItemDTO_SyncDateTime");
		dto.Remove("Flag_MealPlanEntryDTO_SyncDateTime");
		dto.Remove("Flag_LearningLibraryResourcesDTO_SyncDateTime");
		dto.Remove("Flag_RecipeDTO_SyncDateTime");
		dto.Remove("Flag_SyncUpdatesResponseDTO_SyncDateTime");
		dto.Remove("Flag_SyncUpdatesResponseDTO_StaticContentVersionNumber");
		dto.Remove("Flag_LearningLibraryContentSync_Date_Time");
		dto.Remove("Flag_Symptom_Last_Sync_Date_Time");
		dto.Remove("Flag_WEEKLY_CHALLENGE_REMINDER_DATE_TIME");
		dto.Remove("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY_TYPE_ID");
		dto.Remove("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY");
		dto.Remove("Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion");
		dto.Remove("Flag_PUSH_NOTIFICATION_DEVICE_TOKEN");
		dto.Remove("Flag_XMLLookUpSyncSuccessResponseDTO_RewardPointDetails");
		clearFcmSharedPreferences();
	}

	/**
	 * Two preference stores are touched. In the default preferences only sentTokenToServer is
	 * reset to false, while the store from PreferenceUtils is cleared entirely. apply commits to
	 * memory at once and writes to disk asynchronously.
	 */
	private void clearFcmSharedPreferences() {
		PreferenceManager.getDefaultSharedPreferences(mDsmApplication).edit()
				.putBoolean("sentTokenToServer", false).apply();
		final SharedPreferences.Editor sharedPreferencesEditor =
				PreferenceUtils.getSharedPreferences().edit();
		sharedPreferencesEditor.clear();
		sharedPreferencesEditor.apply();
	}

	/**
	 * Meter lists are deleted only on logout and profile mismatch, not in OptimizedClean, so
	 * forgot-PIN and code-failure keep them.
	 */
	private void CleanMeterRelatedDB() {
		mDataAccessObjectFactory.getBGMeterListLookUpDAO().Delete();
		mDataAccessObjectFactory.getBPMeterListLookUpDAO().Delete();
		mDataAccessObjectFactory.getWeightMeterListLookUpDAO().Delete();
	}

	/**
	 * This is the shared core of every full reset. Reminder alarms are cancelled before the
	 * reminder table is emptied further down, because cancelReminders needs the stored reminders
	 * to know which request codes to cancel.
	 */
	private void OptimizedClean() {
		FileSystemConnector.deleteCache(mDsmApplication);
		ElogCacheLoader.CloseCacheLoaders();
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().ClearCachedObjectsIfAny();
		mDataAccessObjectFactory.getSecurityInformationLookUpDAO()
				.DeleteSecurityTokenAndPinInformation();
		CancelSystemAlaramForRecheckIfAny();
		CancelAllMedicationReminders();
		// From here record DAOs are emptied with DeleteAll. The security token and PIN were
		// already removed above, so after this point the user's session credentials are gone.
		mDataAccessObjectFactory.getElogCache().ClearCache();
		mDataAccessObjectFactory.getAppRatingRequestDAO().DeleteAll();
		mDataAccessObjectFactory.getBasalTitrationDoseDetailDAO().DeleteAll();
		mDataAccessObjectFactory.getBolusTitrationDoseDetailDAO().DeleteAll();
		mDataAccessObjectFactory.getBPEntryDAO().DeleteAll();
		mDataAccessObjectFactory.getBPFeedbackMessageResponseUnitDAO()
				.DeleteAll();
		mDataAccessObjectFactory.getCGMELOGEntryDAO().DeleteAll();
		mDataAccessObjectFactory.getConversationDAO().DeleteAll();
		mDataAccessObjectFactory.getConversationMessageDAO().DeleteAll();
		mDataAccessObjectFactory.getCurriculumCourseProgressDAO().DeleteAll();
		mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO()
				.DeleteAll();
		mDataAccessObjectFactory.getELogBPEntryDAO().DeleteAll();
		mDataAccessObjectFactory.getELOGEntryDAO().DeleteAll();
		mDataAccessObjectFactory.getElogFoodItemDAO().DeleteAll();
		mDataAccessObjectFactory.getELogWeightEntryDAO().DeleteAll();
		mDataAccessObjectFactory.getFeedbackFilesDAO().DeleteFeedbackImageFiles();
		mDataAccessObjectFactory.getFeedbackImageResponseUnitDAO().DeleteAll();
		mDataAccessObjectFactory.getFeedbackMessageResponseUnitDAO()
				.DeleteAll();
		mDataAccessObjectFactory.getFoodCategoryDAO().DeleteAll();
		mDataAccessObjectFactory.getFoodItemDAO().DeleteAll();
		mDataAccessObjectFactory.getFoodItemImageResponseDAO().DeleteAll();
		mDataAccessObjectFactory.getFoodItemImageSaveResponseDAO().DeleteAll();
		mDataAccessObjectFactory.getHomeScreenTaskDAO().DeleteAll();
		mDataAccessObjectFactory.getImportedMedicationDAO().DeleteAll();
		mDataAccessObjectFactory.getInspirationMessageDAO().DeleteAll();
		mDataAccessObjectFactory.getLearningLibraryDAO().DeleteAll();
		mDataAccessObjectFactory.getLearningLibraryResourcesDAO().DeleteAll();
		mDataAccessObjectFactory.getLessonDAO().DeleteAll();
		mDataAccessObjectFactory.getLivingWithDiabetesDAO().DeleteAll();
		mDataAccessObjectFactory.getMealDAO().DeleteAll();
		mDataAccessObjectFactory.getMedicationDAO().DeleteAll();
		mDataAccessObjectFactory.getModifyShipmentAddressRequestDAO()
				.DeleteAll();
		mDataAccessObjectFactory.getOrderStripsRequestDAO().DeleteAll();
		mDataAccessObjectFactory.getPatientRewardPointsDetailDAO().DeleteAll();
		mDataAccessObjectFactory.getPostponeShipmentRequestDAO().DeleteAll();
		mDataAccessObjectFactory.getPremixTitrationDoseDetailDAO().DeleteAll();
		mDataAccessObjectFactory.getPrescriptionDAO().DeleteAll();
		mDataAccessObjectFactory.getRecipeDAO().DeleteAll();
		mDataAccessObjectFactory.getReminderDAO().DeleteAll();
		mDataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO()
				.DeleteAll();
		mDataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO()
				.DeleteAll();
		mDataAccessObjectFactory.getSymptomTrackerSyncDAO().DeleteAll();
		mDataAccessObjectFactory.getSymptomTrackerRequestDAO().DeleteAll();
		mDataAccessObjectFactory.getVideoDAO().DeleteAll();
		mDataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO()
				.DeleteAll();
		// From here lookup stores are removed with Delete. The two meal plan DAOs after them
		// return to DeleteAll.
		mDataAccessObjectFactory.getBasalTitrationDetailLookUpDAO().Delete();
		mDataAccessObjectFactory.getBloodGlucoseTargetsLookUpDAO().Delete();
		mDataAccessObjectFactory.getBloodPressureTargetLookUpDAO().Delete();
		mDataAccessObjectFactory.getBolusTitrationBGRuleListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Delete();
		mDataAccessObjectFactory.getBolusICRReferenceListLookUpDAO().Delete();
		mDataAccessObjectFactory.getCalorieGoalLookUpDAO().Delete();
		mDataAccessObjectFactory.getCarbDetailsLookUpDAO().Delete();
		mDataAccessObjectFactory.getCategoryListLookUpDAO().Delete();
		mDataAccessObjectFactory.getCGMBloodGlucoseTargetsLookUpDAO().Delete();
		mDataAccessObjectFactory.getCGMZonesLookUpDAO().Delete();
		mDataAccessObjectFactory.getCurriculumProgressTopicLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getCustomFoodServingTypeListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getElogCommentCategoryListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getFeatureListLookUpDAO().Delete();
		mDataAccessObjectFactory.getHFWeeklyGoalLookUpDAO().Delete();
		mDataAccessObjectFactory.getInAppSubscriptionLookUpDAO().Delete();
		mDataAccessObjectFactory.getInAppSubscriptionRequestLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getLastSyncedDeviceDetailsLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getMealScheduleListLookUpDAO().Delete();
		mDataAccessObjectFactory.getMedEvenDoseListLookUpDAO().Delete();
		mDataAccessObjectFactory.getMedicationTakenReasonListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getNoRefillReasonListLookUpDAO().Delete();
		mDataAccessObjectFactory.getPatientAccountLookUpDAO().Delete();
		mDataAccessObjectFactory.getPatientCarbTargetListLookUpDAO().Delete();
		mDataAccessObjectFactory.getPatientChatGroupDetailsResponseLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getPatientLookUpDAO().Delete();
		mDataAccessObjectFactory.getPatientShippingAddressListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Delete();
		mDataAccessObjectFactory.getPremixTitrationSectionListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getProductRefillLookUpDAO().Delete();
		mDataAccessObjectFactory.getQuestionListLookUpDAO().Delete();
		mDataAccessObjectFactory.getRecipientRelationshipListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getRewardRulesListLookUpDAO().Delete();
		mDataAccessObjectFactory.getRewardSummaryLookUpDAO().Delete();
		mDataAccessObjectFactory.getRewardTierLevelsListLookUpDAO().Delete();
		mDataAccessObjectFactory.getRxRefillLookUpDAO().Delete();
		mDataAccessObjectFactory.getSmartVisitScheduleListLookUpDAO().Delete();
		mDataAccessObjectFactory.getSurveyLookUpDAO().Delete();
		mDataAccessObjectFactory.getSymptomTrackerLookUpDAO().Delete();
		mDataAccessObjectFactory.getSymptomTrackerSeverityLookUpDAO().Delete();
		mDataAccessObjectFactory.getSystolicBPTargetLookUpDAO().Delete();
		mDataAccessObjectFactory.getTestStripSubscriptionLookUpDAO().Delete();
		mDataAccessObjectFactory.getTestStripManualOrderListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getTestStripPostponseScheduleListLookUpDAO()
				.Delete();
		mDataAccessObjectFactory.getWeeklyChallengeListLookUpDAO().Delete();
		mDataAccessObjectFactory.getWeeklyGoalListLookUpDAO().Delete();
		mDataAccessObjectFactory.getWeightGoalEntryLookUpDAO().Delete();
		mDataAccessObjectFactory.getWeightReportColoursListLookUpDAO().Delete();
		mDataAccessObjectFactory.getYAxisLabelLookUpDAO().Delete();
		mDataAccessObjectFactory.getRatingFeatureListLookUpDAO().Delete();
		mDataAccessObjectFactory.getMealPlanEntryDAO().DeleteAll();
		mDataAccessObjectFactory.getMealPlanFoodDAO().DeleteAll();
		// The polling lookup DAO is built directly here instead of being taken from the factory
		// like the others.
		REQPollingLookUpDAO reqPolling = new REQPollingLookUpDAO(null) ;
		reqPolling.Delete();
		//Clearing the secret key
		DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector().UpdateSecretKey("");
		//Resetting static resource state
		AppSupportResource.ResetStaticVariable();
	}

	/**
	 * Rebuilding an Intent for the same component with the same request code lets
	 * AlarmManager.cancel match the pending recheck alarm. FLAG_CANCEL_CURRENT also cancels any
	 * existing matching PendingIntent. If no such alarm was set, cancel has nothing to remove.
	 */
	private void CancelSystemAlaramForRecheckIfAny() {
		Intent lIntent = new Intent(mDsmApplication.getApplicationContext(),
				WakeUpApplication.class);
		PendingIntent lSender = PendingIntent.getBroadcast(mDsmApplication,
				54321, lIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.cancel(lSender);
	}

	/**
	 * Reads every stored reminder. It returns early if the factory has no reminder DAO and does
	 * nothing when the list is null or empty.
	 */
	private void CancelAllMedicationReminders() {

		if (mDataAccessObjectFactory.getReminderDAO() == null)
			return;
		IWDObjectList lWDObjectList = mDataAccessObjectFactory.getReminderDAO()
				.GetAllRecords();
		if (lWDObjectList == null || lWDObjectList.Count() == 0) {
			// Not required to retrive any values
		} else
			cancelReminders(lWDObjectList);
	}

	/**
	 * Variant for a list supplied by the caller, such as the migrator's reminders. The list must
	 * be non-null, since Count is called on it directly.
	 */
	private void CancelAllMedicationReminders(IWDObjectList pWDObjectList) {
		if (pWDObjectList.Count() == 0) {
			// Not required to retrive any values
		} else
			cancelReminders(pWDObjectList);
	}
	
	/**
	 * Cancels by request code rather than by reminder. The last item's ClientReminderId is the
	 * inclusive upper bound, so a value of 3 cancels request codes 0, 1, 2 and 3, four broadcasts
	 * in all. A negative id runs the loop zero times. Each PendingIntent targets ReminderReceiver,
	 * so it matches alarms scheduled for that receiver with that code.
	 */
	private void cancelReminders(IWDObjectList pWDObjectList){
		ReminderDTO lReminderDTO = (ReminderDTO) pWDObjectList.GetItem(pWDObjectList.Count() - 1);

		for (int lreminderClientId = 0; lreminderClientId <= lReminderDTO.ClientReminderId; lreminderClientId++) {
			Intent lReminderIntent = new Intent(
					mDsmApplication.getApplicationContext(),
					ReminderReceiver.class);
			PendingIntent lReminderSender = PendingIntent.getBroadcast(
					mDsmApplication, lreminderClientId, lReminderIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			mAlarmManager.cancel(lReminderSender);
		}
	}
	
	/**
	 * Uses the runtime class, so a subclass reports its own simple name.
	 */
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
