/*
 * Turns a server polling response into queued sync requests, and keeps a stored copy of its
 * pending-work flags until each sync reports success. FireREQProtocols is the entry point. It
 * acknowledges the response and merges it with the stored record in mergePollingDTO. It then
 * either queues only the XML lookup sync, or hands the merged record to queuePollingRequests,
 * which fans out per-feature requests and asks queueResourceAttributeRequests for learning-library
 * content. The stored record is shared state: a merge fills only flags that are zero, and the
 * On...Success methods reset single flags to zero after their sync completes.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.core.sync.daos.UsageDetailsDAO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.LatestResourceModifiedTimeStampDTO;
import com.selritra.mobile.diabetes.sync.dtos.REQPollingDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncResourceAttributesRequestDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.REQPollingLookUpDAO;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerEnricherFactoryLocator;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * Holds only static methods and no fields. Every call re-reads the stored polling record through a
 * new REQPollingLookUpDAO, so nothing is kept in memory between calls.
 */
@SuppressWarnings("deprecation")
public class REQHandler {
	/**
	 * Handles one polling response, which may be null. With null, no acknowledgment is queued, but
	 * the stored record still drives the queuing. The image downloads, usage check, polling start
	 * and CSS move run in every case.
	 */
	public static void FireREQProtocols(REQPollingDTO reqPollingDTO) {

		INetworkTaskHandler networkTaskHandler = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler();

		// The cast requires the platform's queuer to implement IDiabetesNetRequestQueuer; any
		// other implementation throws ClassCastException here.
		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) networkTaskHandler
				.GetNetRequestQueuer();

		if (reqPollingDTO != null) {
			// Only a real server response is acknowledged.
			requestQueuer.QueueUACK();
		}

		// Merging comes before any queuing, so flags left over from earlier responses whose syncs
		// have not yet succeeded are queued again. The result is null only when there is neither
		// an incoming nor a stored record.
		REQPollingDTO latestReqPollingDTO = mergePollingDTO(reqPollingDTO);

		if (latestReqPollingDTO != null) {
			// The XML lookup takes priority. While its flag is 1, nothing from
			// queuePollingRequests is queued here; OnXMLLookupAvailabilityFlagSuccess queues it
			// later from the stored record.
			if (latestReqPollingDTO.XMLLookupAvailabilityFlag == 1) {
				requestQueuer.QueueXMLLookupSyncRequest();

				// get user chat groups data and update database
				requestQueuer.FireReadPatientChatGroupDetails();

			} else {
				queuePollingRequests(latestReqPollingDTO);
			}
		}

		// Download the feedback images
		requestQueuer.FireFeedbackImageDownloadRequests();
		// These download calls do not depend on any availability flag, so they run even when the
		// XML lookup branch was taken.
		requestQueuer.FireBPFeedbackImageDownloadRequests();
		requestQueuer.FireWeightFeedbackImageDownloadRequests();
		requestQueuer.FireSymptomTrackerFeedbackImageDownloadRequests();

		queueUsageTrackingIfNeeded();
		// Polling starts only after every request for this round has been queued above.
		networkTaskHandler.StartPolling();
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getFeedbackFilesDAO().MoveCssFilesFromAppBundleToAppFileSystem();
	}

	/**
	 * Returns the record to act on. Flags are sticky: a nonzero stored flag keeps its value until
	 * a success handler resets it to 0, and only a zero stored flag takes the incoming value.
	 * Example: stored ElogAvailabilityFlag 1 with incoming 0 stays 1, while stored 0 with incoming
	 * 1 becomes 1.
	 */
	private static REQPollingDTO mergePollingDTO(REQPollingDTO reqPollingDTO) {
		// Built with a null argument; every method here that touches the stored record creates and
		// reads it the same way.
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO == null) {

			// First response: the incoming value, possibly null, is written as is and then
			// returned unchanged at the end of the method.
			reqPollingLookupDAO.Write(reqPollingDTO, null, false);

		} else {

			if (reqPollingDTO == null) {

				// No new response: the stored record is returned without being rewritten, so its
				// pending flags get queued again this round.
				return reqPollingLookupDTO;
			}

			if (reqPollingLookupDTO.ElogAvailabilityFlag == 0) {
				reqPollingLookupDTO.ElogAvailabilityFlag = reqPollingDTO.ElogAvailabilityFlag;
			}

			if (reqPollingLookupDTO.SymptomTrackerAvailabilityFlag == 0) {
				reqPollingLookupDTO.SymptomTrackerAvailabilityFlag = reqPollingDTO.SymptomTrackerAvailabilityFlag;
			}

			if (reqPollingLookupDTO.CGMAvailabilityFlag == 0) {
				reqPollingLookupDTO.CGMAvailabilityFlag = reqPollingDTO.CGMAvailabilityFlag;
			}

			if (reqPollingLookupDTO.FeedbackAvailabilityFlag == 0) {
				reqPollingLookupDTO.FeedbackAvailabilityFlag = reqPollingDTO.FeedbackAvailabilityFlag;
			}

			if (reqPollingLookupDTO.FeedbackImageAvailabilityFlag == 0) {
				reqPollingLookupDTO.FeedbackImageAvailabilityFlag = reqPollingDTO.FeedbackImageAvailabilityFlag;
			}

			if (reqPollingLookupDTO.BPFeedbackImageAvailabilityFlag == 0) {
				reqPollingLookupDTO.BPFeedbackImageAvailabilityFlag = reqPollingDTO.BPFeedbackImageAvailabilityFlag;
			}

			if (reqPollingLookupDTO.WeightFeedbackImageAvailabilityFlag == 0) {
				reqPollingLookupDTO.WeightFeedbackImageAvailabilityFlag = reqPollingDTO.WeightFeedbackImageAvailabilityFlag;

			}

			if (reqPollingLookupDTO.SymptomFeedbackImageAvailabilityFlag == 0) {
				reqPollingLookupDTO.SymptomFeedbackImageAvailabilityFlag = reqPollingDTO.SymptomFeedbackImageAvailabilityFlag;

			}

			if (reqPollingLookupDTO.ActivityFeedbackImageAvailabilityFlag == 0) {
				reqPollingLookupDTO.ActivityFeedbackImageAvailabilityFlag = reqPollingDTO.ActivityFeedbackImageAvailabilityFlag;

			}


			if (reqPollingLookupDTO.FoodAvailabilityFlag == 0) {
				reqPollingLookupDTO.FoodAvailabilityFlag = reqPollingDTO.FoodAvailabilityFlag;
			}

			if (reqPollingLookupDTO.BPElogAvailabilityFlag == 0) {
				reqPollingLookupDTO.BPElogAvailabilityFlag = reqPollingDTO.BPElogAvailabilityFlag;
			}
			if (reqPollingLookupDTO.BPFeedbackAvailabilityFlag == 0) {
				reqPollingLookupDTO.BPFeedbackAvailabilityFlag = reqPollingDTO.BPFeedbackAvailabilityFlag;
			}
			if (reqPollingLookupDTO.WeightElogAvailabilityFlag == 0) {
				reqPollingLookupDTO.WeightElogAvailabilityFlag = reqPollingDTO.WeightElogAvailabilityFlag;
			}
			if (reqPollingLookupDTO.WeightFeedbackAvailabilityFlag == 0) {
				reqPollingLookupDTO.WeightFeedbackAvailabilityFlag = reqPollingDTO.WeightFeedbackAvailabilityFlag;
			}

			if (reqPollingLookupDTO.SymptomFeedbackAvailabilityFlag == 0) {
				reqPollingLookupDTO.SymptomFeedbackAvailabilityFlag = reqPollingDTO.SymptomFeedbackAvailabilityFlag;
			}

			if (reqPollingLookupDTO.ActivityFeedbackAvailabilityFlag == 0) {
				reqPollingLookupDTO.ActivityFeedbackAvailabilityFlag = reqPollingDTO.ActivityFeedbackAvailabilityFlag;
			}

			// Timestamps are compared with the local sync time that each feature's DAO reports,
			// not with the stored record. The stored value is replaced only when the server's is
			// strictly newer. Example: local message sync 500 and incoming 700 give 700; incoming
			// 400 leaves the stored value as it was.
			long latestMsgTimestamp = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getConversationDAO()
					.ReadFlag_SyncDateTime();

			if (reqPollingDTO.LatestMessageTimestamp > latestMsgTimestamp) {
				reqPollingLookupDTO.LatestMessageTimestamp = reqPollingDTO.LatestMessageTimestamp;
			}

			long latestCustomRecipeTimestamp = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getRecipeDAO()
					.ReadFlag_SyncDateTime();

			if (reqPollingDTO.LatestCustomRecipeTimestamp > latestCustomRecipeTimestamp) {
				reqPollingLookupDTO.LatestCustomRecipeTimestamp = reqPollingDTO.LatestCustomRecipeTimestamp;
			}

			// One learning-library sync time is the baseline for all four content timestamps
			// below, the same baseline queueResourceAttributeRequests uses.
			long latestLibraryTimeStamp = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory()
					.getLearningLibraryResourcesDAO().ReadFlag_SyncDateTime();

			if (reqPollingDTO.LatestVideoTimestamp > latestLibraryTimeStamp) {
				reqPollingLookupDTO.LatestVideoTimestamp = reqPollingDTO.LatestVideoTimestamp;
			}

			if (reqPollingDTO.LatestLivingWithDiabetesTimestamp > latestLibraryTimeStamp) {
				reqPollingLookupDTO.LatestLivingWithDiabetesTimestamp = reqPollingDTO.LatestLivingWithDiabetesTimestamp;
			}
			if (reqPollingDTO.LatestRecipeTimestamp > latestLibraryTimeStamp) {
				reqPollingLookupDTO.LatestRecipeTimestamp = reqPollingDTO.LatestRecipeTimestamp;
			}
			if (reqPollingDTO.LatestArticleTimestamp > latestLibraryTimeStamp) {
				reqPollingLookupDTO.LatestArticleTimestamp = reqPollingDTO.LatestArticleTimestamp;
			}

			if (reqPollingLookupDTO.LearningLibraryAvailabilityFlag == 0) {
				reqPollingLookupDTO.LearningLibraryAvailabilityFlag = reqPollingDTO.LearningLibraryAvailabilityFlag;
			}

			if (reqPollingLookupDTO.ObservationEntryAvailabilityFlag == 0) {
				reqPollingLookupDTO.ObservationEntryAvailabilityFlag = reqPollingDTO.ObservationEntryAvailabilityFlag;
			}

			if (reqPollingLookupDTO.ReminderAvailabilityFlag == 0) {
				reqPollingLookupDTO.ReminderAvailabilityFlag = reqPollingDTO.ReminderAvailabilityFlag;
			}

			if (reqPollingLookupDTO.TaskAvailabilityFlag == 0) {
				reqPollingLookupDTO.TaskAvailabilityFlag = reqPollingDTO.TaskAvailabilityFlag;
			}

			if (reqPollingLookupDTO.XMLLookupAvailabilityFlag == 0) {
				reqPollingLookupDTO.XMLLookupAvailabilityFlag = reqPollingDTO.XMLLookupAvailabilityFlag;
			}

			if (reqPollingLookupDTO.MealPlanAvailabilityFlag == 0) {
				reqPollingLookupDTO.MealPlanAvailabilityFlag = reqPollingDTO.MealPlanAvailabilityFlag;
			}

			if (reqPollingLookupDTO.InspirationAvailabiltyFlag == 0) {
				reqPollingLookupDTO.InspirationAvailabiltyFlag = reqPollingDTO.InspirationAvailabiltyFlag;
			}

			// No success handler clears the app rating flag, so it always takes the server value.
			reqPollingLookupDTO.AppRatingAvailabilityFlag = reqPollingDTO.AppRatingAvailabilityFlag;

			if (reqPollingLookupDTO.RewardsAvailabilityFlag == 0) {
				reqPollingLookupDTO.RewardsAvailabilityFlag = reqPollingDTO.RewardsAvailabilityFlag;
			}

			// The merged record is written back before it is returned, so the success handlers
			// later read and reset these same flags.
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
			return reqPollingLookupDTO;

		}
		return reqPollingDTO;
	}

	/**
	 * Queues per-feature requests from a merged or stored record; null means nothing to do. It is
	 * called by FireREQProtocols when the XML lookup flag is not 1, and by
	 * OnXMLLookupAvailabilityFlagSuccess after that flag is cleared.
	 */
	private static void queuePollingRequests(REQPollingDTO reqPollingDTO) {

		if (reqPollingDTO == null) {
			return;
		}

		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();

		// Queued on every non-null call, with no flag check.
		diabetesNetRequestQueuer.QueueHomeTaskListRequest();

		queueResourceAttributeRequests(reqPollingDTO);

		// FLAG : Learning Library Availability Flag
		if (reqPollingDTO.LearningLibraryAvailabilityFlag == 1) {
			// Only the value 1 queues a sync. Any other nonzero value survives the merge but
			// queues nothing here.
			diabetesNetRequestQueuer.QueueLearningLibrarySyncRequest();
		}

		// FLAG : Food Availability Flag
		if (reqPollingDTO.FoodAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueMyFoodSyncRequest();
		}

		// FLAG : Meal Plan Availability Flag
		if (reqPollingDTO.MealPlanAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueMealPlanSyncRequest();
		}

		// FLAG : Reminder Availability Flag
		if (reqPollingDTO.ReminderAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueReminderRequest();
		}

		// FLAG : Rewards Availability Flag
		if (reqPollingDTO.RewardsAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueGetRewardsDataRequest();
		}

		// Is messagedata downloaded?
		boolean isFeedbackMessageDataDownloaded = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.IsFeedbackMessageDataDownloaded();

		// Are images downloaded?
		boolean isFeedbackImagesDataDownloaded = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.IsFeedbackImagesDataDownloaded();

		// Is messagedata downloaded?
		boolean isBPFeedbackMessageDataDownloaded = BPQueuryEnricherFactoryLocator
				.GetBPQueryEnricherFactory().GetBPQueryEnricher()
				.IsBPFeedbackMessageDataDownloaded();

		// Are images downloaded?
		boolean isBPFeedbackImagesDataDownloaded = BPQueuryEnricherFactoryLocator
				.GetBPQueryEnricherFactory().GetBPQueryEnricher()
				.IsBpFeedbackImagesDataDownloaded();

		// Is messagedata downloaded?
		boolean isWeightFeedbackMessageDataDownloaded = WeightQueuryEnricherFactoryLocator
				.GetWeightQueryEnricherFactory().GetWeightQueryEnricher()
				.IsWeightFeedbackMessageDataDownloaded();

		// Are images downloaded?
		boolean isWeightFeedbackImageDataDownloaded = WeightQueuryEnricherFactoryLocator
				.GetWeightQueryEnricherFactory().GetWeightQueryEnricher()
				.IsWeightFeedbackImagesDataDownloaded();

		// Is messagedata downloaded?
		boolean isSymptomFeedbackMessageDataDownloaded = SymptomTrackerEnricherFactoryLocator
				.GetSymptomTrackerEnricherFactory().GetSymptomTrackerQueryEnricher()
				.IsSymptomTrackerFeedbackMessageDataDownloaded();

		// Are images downloaded?
		boolean isSymptomFeedbackImageDataDownloaded = SymptomTrackerEnricherFactoryLocator
				.GetSymptomTrackerEnricherFactory().GetSymptomTrackerQueryEnricher()
				.IsSymptomTrackerFeedbackImagesDataDownloaded();

		// Is messagedata downloaded?
		boolean isActivityFeedbackMessageDataDownloaded = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.IsActivityFeedbackMessageDataDownloaded();

		// Are images downloaded?
		boolean isActivityFeedbackImagesDataDownloaded = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.IsActivityFeedbackImagesDataDownloaded();

		// Read once. The glucose feedback block below is skipped when this equals 6, even if the
		// feature is enabled.
		int applicationType = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetApplicationType();
		
		//FEEDBACK MESSAGE
		if (applicationType != 6
				&& AppSupportResource
						.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {

			// FLAG : Feedback Message
			int feedbackMessageFlag = 0;
			// Until the message data has been downloaded, the flag is forced to 1 whatever the
			// server sent; after that, the merged server flag passes through. Example: not
			// downloaded with server flag 0 gives 1; downloaded with server flag 0 gives 0. The
			// request is queued in both cases.
			if (isFeedbackMessageDataDownloaded) {
				feedbackMessageFlag = reqPollingDTO.FeedbackAvailabilityFlag;
			} else {
				feedbackMessageFlag = 1;
			}
			diabetesNetRequestQueuer
					.QueueFeedbackMessageRequest(feedbackMessageFlag);

			// Feedback Image
			int feedbackImageFlag = 0;
			// Images follow the same rule on their own, so messages may pass the server flag while
			// images still force 1.
			if (isFeedbackImagesDataDownloaded) {
				feedbackImageFlag = reqPollingDTO.FeedbackImageAvailabilityFlag;
			} else {
				feedbackImageFlag = 1;
			}

			diabetesNetRequestQueuer
					.QueueFeedbackImageAttributesRequest(feedbackImageFlag);
		}
		// The blood-pressure, weight, symptom-tracker and activity blocks repeat the glucose rule
		// with their own download checks and flags. None of them looks at the application type.
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE)) {
			// FLAG : Feedback Message
			int bpFeedbackMessageFlag = 0;
			if (isBPFeedbackMessageDataDownloaded) {
				bpFeedbackMessageFlag = reqPollingDTO.BPFeedbackAvailabilityFlag;
			} else {
				bpFeedbackMessageFlag = 1;
			}
			diabetesNetRequestQueuer
					.QueueBPFeedbackMessageRequest(bpFeedbackMessageFlag);

			// Feedback Image
			int bpFeedbackImageFlag = 0;
			if (isBPFeedbackImagesDataDownloaded) {
				bpFeedbackImageFlag = reqPollingDTO.BPFeedbackImageAvailabilityFlag;
			} else {
				bpFeedbackImageFlag = 1;
			}

			diabetesNetRequestQueuer
			.QueueBPFeedbackImageAttibutesRequest(bpFeedbackImageFlag);
		}
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.WEIGHT)) {

			// FLAG : Feedback Message
			int weightFeedbackMessageFlag = 0;
			if (isWeightFeedbackMessageDataDownloaded) {
				weightFeedbackMessageFlag = reqPollingDTO.WeightFeedbackAvailabilityFlag;
			} else {
				weightFeedbackMessageFlag = 1;
			}
			diabetesNetRequestQueuer
					.QueueWeightFeedbackMessageRequest(weightFeedbackMessageFlag);

			// Feedback Image
			int weightFeedbackImageFlag = 0;
			if (isWeightFeedbackImageDataDownloaded) {
				weightFeedbackImageFlag = reqPollingDTO.WeightFeedbackImageAvailabilityFlag;
			} else {
				weightFeedbackImageFlag = 1;
			}

			diabetesNetRequestQueuer
					.QueueWeightFeedbackImageAttributesRequest(weightFeedbackImageFlag);
		}
		
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.SYMPTOM_TRACKER)) {
			// FLAG : Feedback Message
			int symptomtrackerFeedbackMessageFlag = 0;
			if (isSymptomFeedbackMessageDataDownloaded) {
				symptomtrackerFeedbackMessageFlag = reqPollingDTO.SymptomFeedbackAvailabilityFlag;
			} else {
				symptomtrackerFeedbackMessageFlag = 1;
			}
			diabetesNetRequestQueuer
					.QueueSymptomTrackerFeedbackMessageRequest(symptomtrackerFeedbackMessageFlag);

			// Feedback Image
			int symptomtrackerFeedbackImageFlag = 0;
			if (isSymptomFeedbackImageDataDownloaded) {
				symptomtrackerFeedbackImageFlag = reqPollingDTO.SymptomFeedbackImageAvailabilityFlag;
			} else {
				symptomtrackerFeedbackImageFlag = 1;
			}

			diabetesNetRequestQueuer
					.QueueSymptomTrackerFeedbackImageAttributesRequest(symptomtrackerFeedbackImageFlag);
		}
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.ACTIVITY)) {
			// FLAG : Feedback Message
			int ActivityFeedbackMessageFlag = 0;
			// The activity download state was read from the diabetes query enricher above, not
			// from a separate activity enricher.
			if (isActivityFeedbackMessageDataDownloaded) {
				ActivityFeedbackMessageFlag = reqPollingDTO.ActivityFeedbackAvailabilityFlag;
			} else {
				ActivityFeedbackMessageFlag = 1;
			}
			diabetesNetRequestQueuer
					.QueueActivityFeedbackMessageRequest(ActivityFeedbackMessageFlag);

			// Feedback Image
			int ActivityFeedbackImageFlag = 0;
			if (isActivityFeedbackImagesDataDownloaded) {
				ActivityFeedbackImageFlag = reqPollingDTO.ActivityFeedbackImageAvailabilityFlag;
			} else {
				ActivityFeedbackImageFlag = 1;
			}

			diabetesNetRequestQueuer
					.QueueActivityFeedbackImageAttributesRequest(ActivityFeedbackImageFlag);
		}

		// FLAG : Elog Availability Flag
		if (reqPollingDTO.ElogAvailabilityFlag == 1) {
			// These log and tracker syncs are queued after all the feedback requests in the same
			// round.
			diabetesNetRequestQueuer.QueueElogSyncRequest();
		}

		// FLAG : BPElog availability flag
		if (reqPollingDTO.BPElogAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueBPElogSyncRequest();
		}
		// FLAG :WeightElog availability flag
		if (reqPollingDTO.WeightElogAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueWeightElogSyncRequest();
		}

		// FLAG : CGM BG Availability Flag
		if (reqPollingDTO.CGMAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueCGMBGSyncRequest();
		}

		// FLAG : SymptomTracker Availability Flag
		if (reqPollingDTO.SymptomTrackerAvailabilityFlag == 1) {
			diabetesNetRequestQueuer.QueueSymptomTrackerSyncRequest();
		}
		// ------------------------2nd level
		// FLAG : Custom Recipes availability
		long lastCRSyncTimeStamp = 0;

		// This is the merged timestamp, which mergePollingDTO raised only when it was newer than
		// this same local sync time.
		long latestCustomRecipeTimeStamp = reqPollingDTO.LatestCustomRecipeTimestamp;
		lastCRSyncTimeStamp = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getRecipeDAO()
				.ReadFlag_SyncDateTime();
		// Custom recipes use no flag. Example: local sync 1000 and server 1000 queue nothing,
		// while server 1001 queues the request.
		if (lastCRSyncTimeStamp < latestCustomRecipeTimeStamp) {
			diabetesNetRequestQueuer.QueueGetCustomRecipesRequest();
		}
		// ------------------------EO 2nd level

		// ------------------------3rd level
		// FLAG : Message Availability Flag
		long lastMessagesSyncTimeStamp = 0;

		long latestMessageTimeStamp = reqPollingDTO.LatestMessageTimestamp;
		lastMessagesSyncTimeStamp = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getConversationDAO()
				.ReadFlag_SyncDateTime();
		// Messages use the same strict comparison. When no new messages are due, the else branch
		// checks the stored push-notification screen id instead.
		if (lastMessagesSyncTimeStamp < latestMessageTimeStamp) {
			diabetesNetRequestQueuer.QueueMessagesPollingRequest();
		} else {
			// screen the app was launched into from a push notification
			int appLaunchPushNotificationScreenId = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
					.Read(null, false).GetInt(
							"Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID",
							0);

			// The flag defaults to 0 when absent, which matches neither id, so no notification is
			// posted.
			if (appLaunchPushNotificationScreenId == 5
					|| appLaunchPushNotificationScreenId == 21) {
				// Notification 123 is posted with null data, so only its id identifies the event.
				MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.GetNotificationCenter().PostNotification(123, null);
			}
		}
		// ------------------------EO 3rd level

		int inspirationFlag = reqPollingDTO.ObservationEntryAvailabilityFlag;

		// FLAG : Inspiration Availability Flag
		if (reqPollingDTO.InspirationAvailabiltyFlag == 1) {
			diabetesNetRequestQueuer.QueueInspirationResourceListRequest();
		}

		// FLAG : AppRatingAvailabilityFlag
		if (reqPollingDTO.AppRatingAvailabilityFlag == 1) {
			// After a merge, AppRatingAvailabilityFlag always equals the latest server value, so
			// this request follows the server each round.
			diabetesNetRequestQueuer.QueueAppRatingEntryListRequest();
		}
	}

	/**
	 * Builds at most one request listing the learning-library content types whose server timestamp
	 * is newer than the single local sync time. Each entry carries that local time and a content
	 * type code: 2 for the living-with-diabetes timestamp, 3 video, 4 recipe, 7 article.
	 */
	private static void queueResourceAttributeRequests(
			REQPollingDTO reqPollingDTO) {

		long latestLWDTimeStamp = reqPollingDTO.LatestLivingWithDiabetesTimestamp;
		long latestRecipeTimeStamp = reqPollingDTO.LatestRecipeTimestamp;
		long latestVideoTimeStamp = reqPollingDTO.LatestVideoTimestamp;
		long latestArticleTimeStamp = reqPollingDTO.LatestArticleTimestamp;

		// Example: local 1000, living-with-diabetes 1500, video 900, recipe 1200, article 1000
		// give entries 2 and 4. The article time is equal, not newer, so it is left out.
		long lastSyncTimeStamp = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getLearningLibraryResourcesDAO()
				.ReadFlag_SyncDateTime();

		IWDObjectList memberList = PlatformFactoryLocator.GetPlatformFactory()
				.CreateWDObjectList();

		if (latestLWDTimeStamp > lastSyncTimeStamp) {
			LatestResourceModifiedTimeStampDTO latestModifiedTimeStampDTO = new LatestResourceModifiedTimeStampDTO();
			latestModifiedTimeStampDTO.LastSyncDateTime = lastSyncTimeStamp;
			latestModifiedTimeStampDTO.ContentType = 2;

			memberList.AddItem(latestModifiedTimeStampDTO);
		}

		if (latestVideoTimeStamp > lastSyncTimeStamp) {
			LatestResourceModifiedTimeStampDTO latestModifiedTimeStampDTO = new LatestResourceModifiedTimeStampDTO();
			latestModifiedTimeStampDTO.LastSyncDateTime = lastSyncTimeStamp;
			latestModifiedTimeStampDTO.ContentType = 3;

			memberList.AddItem(latestModifiedTimeStampDTO);
		}
		if (latestRecipeTimeStamp > lastSyncTimeStamp) {
			LatestResourceModifiedTimeStampDTO latestModifiedTimeStampDTO = new LatestResourceModifiedTimeStampDTO();
			latestModifiedTimeStampDTO.LastSyncDateTime = lastSyncTimeStamp;
			latestModifiedTimeStampDTO.ContentType = 4;

			memberList.AddItem(latestModifiedTimeStampDTO);
		}
		if (latestArticleTimeStamp > lastSyncTimeStamp) {
			LatestResourceModifiedTimeStampDTO latestModifiedTimeStampDTO = new LatestResourceModifiedTimeStampDTO();
			latestModifiedTimeStampDTO.LastSyncDateTime = lastSyncTimeStamp;
			latestModifiedTimeStampDTO.ContentType = 7;

			memberList.AddItem(latestModifiedTimeStampDTO);
		}

		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();

		// An empty list means every content type is current, so no request is queued.
		if (memberList.Count() > 0) {
			SyncResourceAttributesRequestDTO reqDTO = new SyncResourceAttributesRequestDTO();
			reqDTO.LatestResourceModifiedTimeStampList = memberList;
			diabetesNetRequestQueuer.QueueGetResourcesAttributesRequest(reqDTO);
		}

	}

	/**
	 * Clears the XML lookup flag, then queues the polling requests that FireREQProtocols held
	 * back. With no stored record nothing is written, and queuePollingRequests returns at once on
	 * null.
	 */
	public static void OnXMLLookupAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.XMLLookupAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}

		// The requests come from the stored merged record, not from the latest raw response.
		queuePollingRequests(reqPollingLookupDTO);
	}

	/**
	 * The success handlers share one pattern: read the stored record, set one flag to 0, and write
	 * it back, so the next merge takes the server's value for that flag again. Without the reset,
	 * the sticky merge would keep the flag set and queue the sync every round.
	 */
	public static void OnLearningLibraryAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.LearningLibraryAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	public static void OnFeedbackImageAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		// A stored record must exist when this runs, because the read result is used without a
		// null check.
		reqPollingLookupDTO.FeedbackImageAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}

	public static void OnBpFeedbackImageAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.BPFeedbackImageAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}

	public static void OnWeightFeedbackImageAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.WeightFeedbackImageAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}

	/**
	 * Once the elog flag is reset, QueueElogSyncRequest is no longer queued until a server
	 * response sets the flag to 1 again.
	 */
	public static void OnElogAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.ElogAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	/**
	 * Resets the flag that gates QueueCGMBGSyncRequest in queuePollingRequests.
	 */
	public static void OnCGMBGAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.CGMAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	public static void OnBPElogAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.BPElogAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	public static void OnSymptomTrackerAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.SymptomTrackerAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	/**
	 * Resets the flag that gates QueueWeightElogSyncRequest in queuePollingRequests.
	 */
	public static void OnWeightElogAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.WeightElogAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	/**
	 * Until this runs, the sticky merge keeps ReminderAvailabilityFlag set, and
	 * QueueReminderRequest repeats every round.
	 */
	public static void OnReminderAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.ReminderAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}

	public static void OnFoodAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.FoodAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	/**
	 * Resets only the glucose message flag. While the message data is not yet downloaded,
	 * queuePollingRequests forces 1 anyway, so the reset matters only after that.
	 */
	public static void OnFeedbackAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.FeedbackAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}

	public static void OnBPFeedbackAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.BPFeedbackAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}

	public static void OnWeightFeedbackAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.WeightFeedbackAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	/**
	 * Resets the flag checked before QueueInspirationResourceListRequest.
	 */
	public static void OnInspirationsAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.InspirationAvailabiltyFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	/**
	 * Queues usage tracking when a patient exists and usage details have not
	 * been synced yet today (UTC).
	 */
	private static void queueUsageTrackingIfNeeded() {
		UsageDetailsDAO usageTrackingDAO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getUsageDetailsDAO();
		IPlatformFactory platformFactory = PlatformFactoryLocator
				.GetPlatformFactory();
		// The adapter starts at the current time in UTC and is reused below. Today's date must be
		// taken before SetDateTime moves it to the last sync date.
		ICalendarAdapter calendarAdapter = platformFactory
				.CreateCalendarAdapter(platformFactory.CreateDateTime(), "UTC",
						0);

		IDateTime currentDateWithOutTime = calendarAdapter
				.GetDateWithOutTime();

		// A stored sync time of 0 means usage details were never synced. It becomes null, which
		// queues the request whenever a patient exists.
		long timastamp = usageTrackingDAO.ReadFlag_SyncDateTime();
		IDateTime lastUsageTrackingSyncDate = timastamp == 0 ? null
				: platformFactory.CreateDateTime(usageTrackingDAO
						.ReadFlag_SyncDateTime());
		IDateTime lastUsageTrackingSyncDateWithoutTime = null;
		if (lastUsageTrackingSyncDate != null) {
			calendarAdapter.SetDateTime(lastUsageTrackingSyncDate);
			lastUsageTrackingSyncDateWithoutTime = calendarAdapter
					.GetDateWithOutTime();
		}

		// Example: a last sync at 23:50 UTC yesterday and a current time of 00:10 UTC today give
		// different dates, so the request is queued. Without a patient, nothing is queued.
		if (DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetPatient() != null
				&& (lastUsageTrackingSyncDate == null || !currentDateWithOutTime
						.Compare(lastUsageTrackingSyncDateWithoutTime))) {
			// The base queuer is used here without the diabetes cast, since only the usage
			// tracking request is needed.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetNetworkTaskHandler().GetNetRequestQueuer()
					.QueueUsageTrackingRequest();
		}
	}

	/**
	 * The symptom image flag is reset separately from the symptom message flag, matching their
	 * separate checks in queuePollingRequests.
	 */
	public static void OnSymptomFeedbackImageAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.SymptomFeedbackImageAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}

	public static void OnSymptomFeedbackAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.SymptomFeedbackAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}
	
	/**
	 * The activity message and image flags are cleared by separate handlers, so one sync finishing
	 * leaves the other pending.
	 */
	public static void OnActivityFeedbackAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.ActivityFeedbackAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}
	public static void OnActivityFeedbackImageAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);

		reqPollingLookupDTO.ActivityFeedbackImageAvailabilityFlag = 0;
		reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
	}
	/**
	 * The null check makes this do nothing when no record is stored.
	 */
	public static void OnMealPlanAvailabilityFlagSuccess() {
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);


		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.MealPlanAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}

	/**
	 * Resets the flag that gates QueueGetRewardsDataRequest; a later server response can set it
	 * again.
	 */
	public static void OnRewardsAvailabilityFlagSuccess(){
		REQPollingLookUpDAO reqPollingLookupDAO = new REQPollingLookUpDAO(null);
		REQPollingDTO reqPollingLookupDTO = reqPollingLookupDAO.Read(null,
				false);
		if (reqPollingLookupDTO != null) {
			reqPollingLookupDTO.RewardsAvailabilityFlag = 0;
			reqPollingLookupDAO.Write(reqPollingLookupDTO, null, false);
		}
	}
}
