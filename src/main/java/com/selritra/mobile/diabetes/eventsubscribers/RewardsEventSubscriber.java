/*
 * Turns rewards notifications into stored reward points and a network save request.
 * OnNotificationEvent takes a dictionary that holds a list of triggered rule IDs and an optional
 * log entry, and runs RewardPointsCalculator over them. If the calculator reports changed points,
 * saveRewardsData writes a new summary row that keeps the stored LastMobileSyncDate, then writes
 * one detail record per passed rule, then queues a request holding the same summary and details.
 * Events arrive only after SubscribeEvents registers for notification 335, and the subscribed flag
 * makes repeated subscribe or unsubscribe calls do nothing.
 */
package com.selritra.mobile.diabetes.eventsubscribers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.rewards.RewardPointsCalculator;
import com.selritra.domain.diabetes.rewards.model.DateTimeInfo;
import com.selritra.domain.diabetes.rewards.model.RewardsDataModel;
import com.selritra.domain.diabetes.rewards.model.RewardsRuleModel;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDLog;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.RewardSummaryLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.PatientRewardPointsDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardSummaryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardsRequestDTO;

public class RewardsEventSubscriber implements INotificationListener
{

	public static final String TAG = "RewardsEventSubscriber";
	public static final String KEY_RULES_LIST = "Rules_List";
	public static final String KEY_ELOG_DATA = "Elog_Data";
	private final IMobilePlatformFactory platformFactory;
	private final INotificationCenter notificationCenter;
	/**
	 * Tracks registration with the notification center so a second subscribe or unsubscribe call
	 * is skipped.
	 */
	private boolean subscribed;
	private final DataAccessObjectFactory dataAccessFactory;
	private final IWDLog logger;

	public RewardsEventSubscriber()
	{
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		notificationCenter = platformFactory.GetNotificationCenter();
		dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		logger = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetLogger();
	}

	@Override
	public void OnNotificationEvent(final int notificationID, final IWDObject notificationData)
	{
		// Any payload that is not a string-keyed dictionary is ignored.
		if(notificationData instanceof IStringWDObjectDictionary)
		{
			IStringWDObjectDictionary entryDataDictionary = (IStringWDObjectDictionary) notificationData;
			IWDObject rulesList = entryDataDictionary.GetItem(KEY_RULES_LIST);
			IWDObject entryData = entryDataDictionary.GetItem(KEY_ELOG_DATA);
			// The calculator takes a list, so the single entry is wrapped; with no entry the list
			// stays empty and the rules are still evaluated.
			IWDObjectList entryDataList = platformFactory.CreateWDObjectList();
			if(entryData != null)
			{
				entryDataList.AddItem(entryData);
			}
			// A missing rules item, or one of another type, ends handling here without any write.
			if(rulesList instanceof IIntList)
			{
				IIntList triggeredRuleIDList = (IIntList) rulesList;
				//if triggered rules list is not empty
				if(triggeredRuleIDList.Count() != 0)
				{
					// ruleID is used only for the debug log in the loop below.
					int ruleID = -1;
					int size = triggeredRuleIDList.Count();
					//Log triggered rules
					for(int i = 0; i < size; i++)
					{
						ruleID = triggeredRuleIDList.GetItem(i);
						logger.Debug(TAG, "Triggered  ---> ruleID = " + ruleID);
					}

					// The calculator gets the triggered rule IDs and the wrapped entry list, with
					// the literals 0 and 1 passed as given.
					RewardPointsCalculator rewardsCalculator =
							new RewardPointsCalculator(0, 1, triggeredRuleIDList, entryDataList);

					RewardsDataModel rewardsData = rewardsCalculator.GetRewardsDataModel();
					// Nothing is saved or sent unless the calculator reports that points changed.
					if(rewardsData.isPointsChanged())
					{
						// saveRewardsData casts each item of this list to RewardsRuleModel, so the
						// list must hold only that type.
						saveRewardsData(rewardsData, rewardsCalculator.GetRewardsRuleModelList());
					}

				}
			}
		}
	}

	/**
	 * Persists the rewards data
	 */
	private void saveRewardsData(RewardsDataModel rewardsDataModel, IWDObjectList triggerdRulesList)
	{

		//Keep the existing LastMobileSyncDate as it is
		long lastMobileSyncDate = 0;
		RewardSummaryLookUpDAO rewardSummaryLookUpDAO = dataAccessFactory.getRewardSummaryLookUpDAO();
		// If no summary is stored yet, lastMobileSyncDate stays 0 in the new row.
		RewardSummaryLookUpDTO existingRewardSummaryLookUp = rewardSummaryLookUpDAO.Read(null, false);
		if(existingRewardSummaryLookUp != null)
		{
			lastMobileSyncDate = existingRewardSummaryLookUp.LastMobileSyncDate;
		}

		//Save Rewards Summary Data
		RewardSummaryLookUpDTO summaryLookUpDTO =  new RewardSummaryLookUpDTO();
		summaryLookUpDTO.EntrySourceID = 1;
		// All other summary values come from the calculator's model; only the sync date is carried
		// over from the stored row.
		summaryLookUpDTO.TotalRewardPoints = rewardsDataModel.getTotalRewardPoints();
		summaryLookUpDTO.LastMobileSyncDate = lastMobileSyncDate;
		summaryLookUpDTO.LastBGCalculatedDate = rewardsDataModel.getLastBGCalculatedDate();
		summaryLookUpDTO.LastMealCalculatedDate = rewardsDataModel.getLastMealCalculatedDate();
		summaryLookUpDTO.LastMedicationCalculatedDate = rewardsDataModel.getLastMedicationCalculatedDate();
		dataAccessFactory.getRewardSummaryLookUpDAO().Write(summaryLookUpDTO, null, false);

		// Collects the same detail objects that are stored locally, so the request carries exactly
		// those records.
		IWDObjectList patientRewardsDetailList =  platformFactory.CreateWDObjectList();

		//Save reward point details for each passed rule
		for(int i=0; i<triggerdRulesList.Count(); i++) {
			PatientRewardPointsDetailDTO patientRewardPointsDetailDTO =  new PatientRewardPointsDetailDTO();

			RewardsRuleModel rewardsRuleModel =  (RewardsRuleModel) triggerdRulesList.GetItem(i);
			patientRewardPointsDetailDTO.RuleID = rewardsRuleModel.getRuleId();
			patientRewardPointsDetailDTO.RewardPoints = rewardsRuleModel.getRewardPoints();
			logger.Debug(TAG, "Passed" + " ---> ruleID = " + patientRewardPointsDetailDTO.RuleID + ", RewardPoints = " +
					patientRewardPointsDetailDTO.RewardPoints + ", RuleDescription = " + rewardsRuleModel.getRuleDescription());
			// getEntryDateTimeInfo must not return null, because the helper reads its fields
			// directly.
			patientRewardPointsDetailDTO.UserEntryDateTime = toDateTimeInfoDTO(rewardsRuleModel.getEntryDateTimeInfo());
			patientRewardsDetailList.AddItem(patientRewardPointsDetailDTO);
			dataAccessFactory.getPatientRewardPointsDetailDAO().CreateRecord(patientRewardPointsDetailDTO);
		}
		logger.Debug(TAG, "Save" + " Data ---> TotalRewardPoints = " + summaryLookUpDTO.TotalRewardPoints);

		RewardsRequestDTO RewardsRequestDTO = new RewardsRequestDTO();
		RewardsRequestDTO.RewardSummary = summaryLookUpDTO;
		RewardsRequestDTO.PatientRewardPointsDetailsList = patientRewardsDetailList;

		// The queuer is cast to the diabetes-specific type, so any other queuer type makes this
		// line throw ClassCastException.
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// Queued only after the summary and all detail records are written locally.
		netRequestQueuer.FireSaveRewardsDataRequest(RewardsRequestDTO);
	}

	/**
	 * Copies the timestamp in milliseconds, the time zone offset in minutes and the Olson ID into
	 * a transfer object.
	 */
	private DateTimeInfoDTO toDateTimeInfoDTO(DateTimeInfo userEntryDateTimeInfo)
	{
		DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
		dateTimeInfoDTO.UnixTimeStampInMillis = userEntryDateTimeInfo.getUnixTimeStampInMillis();
		dateTimeInfoDTO.TimeZoneOffsetInMins = userEntryDateTimeInfo.getTimeZoneOffsetInMins();
		dateTimeInfoDTO.OlsonId = userEntryDateTimeInfo.getOlsonId();
		return dateTimeInfoDTO;
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

	/**
	 * Registers for notification ID 335, the only ID this class listens to.
	 */
	public void SubscribeEvents()
	{
		if(!subscribed)
		{
			notificationCenter.RegisterNotificationListener(335, this);
			subscribed = true;
		}
	}

	/**
	 * Unregisters from the same ID 335; it does nothing if not subscribed.
	 */
	public void UnSubscribeEvents()
	{
		if(subscribed)
		{
			notificationCenter.UnRegisterNotificationListener(335, this);
			subscribed = false;
		}
	}

}
