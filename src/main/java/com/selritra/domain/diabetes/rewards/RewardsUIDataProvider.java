/*
 * Builds the figures a rewards screen shows for one patient: lifetime points, points earned today,
 * the tier the lifetime total falls in, and the overall tier range. The rewards data model is
 * loaded once in the constructor and GetUIData reads that instance. Tier levels and today's points
 * are fetched from the data reader on each call. The code treats the first tier in the list as the
 * lowest and the last as the highest.
 */
package com.selritra.domain.diabetes.rewards;

import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.rewards.datareader.IRewardsDataReader;
import com.selritra.domain.diabetes.rewards.model.RewardsDataModel;
import com.selritra.domain.diabetes.rewards.model.RewardsRuleModel;
import com.selritra.domain.diabetes.rewards.model.RewardsTierLevelModel;
import com.selritra.domain.diabetes.rewards.model.RewardsUIDataModel;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class RewardsUIDataProvider
{

	private final long patientId;
	private final IRewardsDataReader dataReader;
	private final IPlatformFactory platformFactory;
	/**
	 * Loaded once; this class never reloads it.
	 */
	private RewardsDataModel dataModel;

	public RewardsUIDataProvider(long patientId)
	{
		this.patientId = patientId;
		this.dataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory()
				.GetRewardsDataReader();
		this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		this.dataModel = this.dataReader.GetRewardsDataModel(this.patientId);
	}

	public RewardsUIDataModel GetUIData()
	{

		RewardsUIDataModel modelToReturn = new RewardsUIDataModel();
		long lifeTimeRewardPoints = dataModel.getTotalRewardPoints();
		modelToReturn.setLifeTimePoints(lifeTimeRewardPoints);

		long todayPoints = getTodayEarnedPoints();
		modelToReturn.setTodayEarnedPoints(todayPoints);

		IWDObjectList rewardsTierLevelModelList = dataReader.GetRewardsTierLevelList(this.patientId);
		// Picks the first tier whose min and max both include the lifetime total; e.g. with tiers
		// 0-99, 100-499 and 500-999, 250 points give the middle tier with bounds 100 and 499.
		for (int tIndex = 0; tIndex < rewardsTierLevelModelList.Count(); tIndex++)
		{

			RewardsTierLevelModel levelModel = (RewardsTierLevelModel) rewardsTierLevelModelList.GetItem(tIndex);
			if (lifeTimeRewardPoints >= levelModel.getMinPoints()
					&& lifeTimeRewardPoints <= levelModel.getMaxPoints())
			{

				// For the top tier the max shown is its min, so 700 points in that example report
				// both bounds as 500.
				if (tIndex != rewardsTierLevelModelList.Count() - 1)
				{
					modelToReturn.setCurrentPointTierLevelId(levelModel.getLevelId());
					modelToReturn.setCurrentLevelMinTierPoint(levelModel.getMinPoints());
					modelToReturn.setCurrentLevelMaxTierPoint(levelModel.getMaxPoints());
				}
				else
				{
					modelToReturn.setCurrentPointTierLevelId(levelModel.getLevelId());
					modelToReturn.setCurrentLevelMinTierPoint(levelModel.getMinPoints());
					modelToReturn.setCurrentLevelMaxTierPoint(levelModel.getMinPoints());
				}
				break;
			}

		}
		// With no tiers the model carries only lifetime and today's points.
		if (0 >= rewardsTierLevelModelList.Count())
		{
			// No tier level data is available.
			return modelToReturn;
		}
		else if (rewardsTierLevelModelList.Count() > 0)
		{

			RewardsTierLevelModel levelModel = (RewardsTierLevelModel) rewardsTierLevelModelList.GetItem(rewardsTierLevelModelList.Count() - 1);
			// A level id of 0 is taken as no match; a total above the top tier's max, e.g. 1200 in
			// the example, gets the top tier's id, but its bounds stay at the model's defaults.
			if (modelToReturn.getCurrentPointTierLevelId() == 0
					&& lifeTimeRewardPoints > levelModel.getMaxPoints())
			{
				modelToReturn.setCurrentPointTierLevelId(levelModel.getLevelId());
			}
		}
		setTierPoints(rewardsTierLevelModelList, modelToReturn);
		return modelToReturn;
	}

	/**
	 * The overall range runs from the first tier's min to the last tier's min, and the max is set
	 * only when there are at least two tiers, so the example gives 0 and 500.
	 */
	private void setTierPoints(IWDObjectList rewardsTierLevelModelList,
			RewardsUIDataModel modelToReturn)
	{
		if (rewardsTierLevelModelList != null && rewardsTierLevelModelList.Count() > 0)
		{
			modelToReturn.setMinPointTireLevel(((RewardsTierLevelModel) rewardsTierLevelModelList
					.GetItem(0)).getMinPoints());
			if (rewardsTierLevelModelList.Count() - 1 > 0)
			{
				modelToReturn.setMaxPointTierLevel(((RewardsTierLevelModel) rewardsTierLevelModelList
						.GetItem(rewardsTierLevelModelList.Count() - 1)).getMinPoints());
			}
		}
	}

	/**
	 * Sums the points of every rule stored between the start and end of the current day; the
	 * calendar is built with a null zone name rather than "UTC", so the day bounds follow whatever
	 * the platform does for null.
	 */
	private long getTodayEarnedPoints()
	{
		IDateTime now = platformFactory.CreateDateTime();
		ICalendarAdapter cal = platformFactory.CreateCalendarAdapter(now, null, 0);

		IDateTime startDate = startOfDay(cal);
		IDateTime endDate = endOfDay(cal);
		// Rule id 0 selects the points of all rules
		IWDObjectList list = dataReader.GetRewardPointsListBetweenDateTimes(this.patientId,
				0, startDate, endDate, false);
		int points = 0;
		for (int i = 0; i < list.Count(); i++)
		{
			RewardsRuleModel rule = (RewardsRuleModel) list.GetItem(i);
			points = points + rule.getRewardPoints();
		}
		return points;
	}

	/**
	 * Returns the list of reward tier levels of the patient this provider was created for.
	 * 
	 * @param patientId
	 *            - not used, the patient of this provider is used
	 * 
	 * @return List of rewards tier level models
	 */
	public IWDObjectList GetRewardsTierLevelList(long patientId)
	{
		return this.dataReader.GetRewardsTierLevelList(this.patientId);
	}

	/**
	 * This method expects a calendar adapter to be set with a time before calling it.
	 * 
	 * @param ica
	 *            - Calendar adapter
	 * @return - IDateTime with start of day
	 *
	 */
	private IDateTime startOfDay(ICalendarAdapter ica)
	{
		// Same in-place change as in the points calculator: sets the adapter to midnight of its
		// date and returns that time.
		ica.SetHoursIn24HrFormat(0);
		ica.SetMinutes(0);
		ica.SetSeconds(0);
		ica.SetMilliSeconds(0);

		return ica.GetDateTime();

	}

	/**
	 * This method expects a calendar adapter to be set with a time before calling it.
	 * 
	 * @param ica
	 *            - Calendar adapter
	 * @return - IDateTime with end of day
	 *
	 */
	private IDateTime endOfDay(ICalendarAdapter ica)
	{
		// Moves the adapter to 23:59:59.000 of its date, so the range excludes the last fraction
		// of a second.
		ica.SetMinutes(59);
		ica.SetSeconds(59);
		ica.SetMilliSeconds(0);
		ica.SetHoursIn24HrFormat(23);

		return ica.GetDateTime();

	}

}
