/*
 * Two public methods build the chart data. Each first runs its counting pass into the count maps
 * and then writes a JSON object with the keys belowTargetEntries, inTargetEntries and
 * aboveTargetEntries. Each key holds an array of [count, bucket index] pairs.
 * CreateJsonBasedOnMeal uses four buckets, and CreateJsonBasedOnActivity uses nine. Every entry
 * goes through countEntry, which turns the section from FeedbackHelper into one of three band
 * keys.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;

/**
 * Counts blood glucose entries per activity or grouped-meal bucket and per target band, then emits
 * them as JSON series for a bar chart. The count maps are fields that each counting pass recreates
 * before it counts, so counts do not carry over between calls.
 */
public class LogbookBarChartModel extends LogbookChartModel {

	/**
	 * These initializers run after the LogbookChartModel constructor returns, so
	 * mMobilePlatformFactory must already be set by then. Each counting pass replaces the maps it
	 * uses before counting.
	 */
	private IIntIntDictionary activity14Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary activity1Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary activity2Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary activity3Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary activity4Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary activity5Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary activity6Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary activity7Counts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary otherActivityCounts = mMobilePlatformFactory.CreateIntIntDictionary();

	/**
	 * Only the meal grouping writes and reads these two maps.
	 */
	private IIntIntDictionary oddActivityCounts = mMobilePlatformFactory.CreateIntIntDictionary();
	private IIntIntDictionary evenActivityCounts = mMobilePlatformFactory.CreateIntIntDictionary();

	public LogbookBarChartModel(IDateTime pStartDate, IDateTime pEndDate,
			IWDObjectList pEntryList) {
		super(pStartDate, pEndDate, pEntryList);
	}

	/**
	 * Recreates the nine activity maps, then counts every entry in mEntryList into one of them.
	 * The odd and even maps are left as they are.
	 */
	private void countEntriesByActivity() {
		BgEntryDTO bgEntry;

		activity14Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		activity1Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		activity2Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		activity3Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		activity4Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		activity5Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		activity6Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		activity7Counts = mMobilePlatformFactory.CreateIntIntDictionary();
		otherActivityCounts = mMobilePlatformFactory.CreateIntIntDictionary();

		int listSize = mEntryList.Count();
		for (int j = 0; j < listSize; j++) {
			bgEntry = (BgEntryDTO) mEntryList.GetItem(j);

			// Ids 1 to 7 and 14 each have their own map; any other id, for example 9, goes to
			// otherActivityCounts.
			switch (bgEntry.ActivityTypeId) {
			case 1:
				countEntry(activity1Counts, bgEntry);
				break;

			case 2:
				countEntry(activity2Counts, bgEntry);
				break;

			case 3:
				countEntry(activity3Counts, bgEntry);
				break;

			case 4:
				countEntry(activity4Counts, bgEntry);
				break;

			case 5:
				countEntry(activity5Counts, bgEntry);
				break;

			case 6:
				countEntry(activity6Counts, bgEntry);
				break;

			case 7:
				countEntry(activity7Counts, bgEntry);
				break;

			case 14:
				countEntry(activity14Counts, bgEntry);
				break;

			default:
				countEntry(otherActivityCounts, bgEntry);
				break;
			}
		}
	}

    /**
     * Recreates only the four maps the meal JSON reads. The per-activity maps 1 to 7 keep whatever
     * an earlier activity pass left, which this JSON never reads.
     */
    private void countEntriesByMeal() {
        BgEntryDTO bgEntry;

        activity14Counts = mMobilePlatformFactory.CreateIntIntDictionary();
        oddActivityCounts = mMobilePlatformFactory.CreateIntIntDictionary();
        evenActivityCounts = mMobilePlatformFactory.CreateIntIntDictionary();
        otherActivityCounts = mMobilePlatformFactory.CreateIntIntDictionary();

        int listSize = mEntryList.Count();
        for (int j = 0; j < listSize; j++) {
            bgEntry = (BgEntryDTO) mEntryList.GetItem(j);

            // Ids 1, 3 and 5 share one bucket and ids 2, 4 and 6 share another. Id 7 falls to the
            // default here, unlike in the activity pass, where it has its own map.
            switch (bgEntry.ActivityTypeId) {
                case 1:
                case 3:
                case 5:
                    countEntry(oddActivityCounts, bgEntry);
                    break;

                case 2:
                case 4:
                case 6:
                    countEntry(evenActivityCounts, bgEntry);
                    break;

                case 14:
                    countEntry(activity14Counts, bgEntry);
                    break;

                default:
                    countEntry(otherActivityCounts, bgEntry);
                    break;
            }
        }
    }

	// Counts the entry under key 3 (below target), 4 (in target) or 5 (above target).
	private void countEntry(IIntIntDictionary pActivityMap, BgEntryDTO pBgEntry) {
		// Sections 1–3 fold into key 3, section 4 stays key 4 and sections 5–8 fold into key 5.
		// For example, section 2 adds one to key 3. Any other section value counts nowhere.
		int bgTargetCategory = FeedbackHelper.GetBGSectionForBloodGlucose(
				pBgEntry.BGValue, pBgEntry.ActivityTypeId, 0L);

		int count;

		switch (bgTargetCategory) {
		case 1:
		case 2:
		case 3:
			count = 0;
			// A key not yet present starts from 0, so the first entry in a band stores 1.
			if (pActivityMap.ContainsKey(3))
				count = pActivityMap.GetItem(3);
			count++;
			pActivityMap.AddItem(3, count);
			break;

		case 4:

			count = 0;
			if (pActivityMap.ContainsKey(4))
				count = pActivityMap.GetItem(4);
			count++;
			pActivityMap.AddItem(4, count);
			break;

		case 5:
		case 6:
		case 7:
		case 8:
			count = 0;
			if (pActivityMap.ContainsKey(5))
				count = pActivityMap.GetItem(5);
			count++;
			pActivityMap.AddItem(5, count);
			break;
		}
	}

	/**
	 * Bucket index 1 is activity 14, 2 is odd ids 1/3/5, 3 is even ids 2/4/6 and 4 is every other
	 * id. The same order repeats in each band.
	 */
	public String CreateJsonBasedOnMeal() {
		// Must run first: the arrays below read the maps this call has just rebuilt.
		countEntriesByMeal();

		IWDJsonObject jsonObj = mMobilePlatformFactory.CreateJsonObject();
		IWDJsonArray dataArray = mMobilePlatformFactory.CreateJsonArray();

		// Below Target
		dataArray.Put(createCountArray(activity14Counts
				.GetItem(3), 1));
		// createCountArray turns any negative value from GetItem into 0, so a band with no entries
		// still yields a pair.
		dataArray.Put(createCountArray(oddActivityCounts
				.GetItem(3), 2));
		dataArray.Put(createCountArray(evenActivityCounts
				.GetItem(3), 3));
		dataArray.Put(createCountArray(otherActivityCounts
				.GetItem(3), 4));

		// Result shape: {"belowTargetEntries": [[count, 1], [count, 2], [count, 3], [count, 4]],
		// "inTargetEntries": […], "aboveTargetEntries": […]}.
		jsonObj.Put("belowTargetEntries", dataArray);

		// A new array for each band keeps each band's four pairs separate.
		dataArray = mMobilePlatformFactory.CreateJsonArray();

		// In Target
		dataArray.Put(createCountArray(activity14Counts
				.GetItem(4), 1));
		dataArray.Put(createCountArray(oddActivityCounts
				.GetItem(4), 2));
		dataArray.Put(createCountArray(evenActivityCounts
				.GetItem(4), 3));
		dataArray.Put(createCountArray(otherActivityCounts
				.GetItem(4), 4));

		jsonObj.Put("inTargetEntries", dataArray);
		dataArray = mMobilePlatformFactory.CreateJsonArray();

		// Above Target
		dataArray.Put(createCountArray(activity14Counts
				.GetItem(5), 1));
		dataArray.Put(createCountArray(oddActivityCounts
				.GetItem(5), 2));
		dataArray.Put(createCountArray(evenActivityCounts
				.GetItem(5), 3));
		dataArray.Put(createCountArray(otherActivityCounts
				.GetItem(5), 4));

		jsonObj.Put("aboveTargetEntries", dataArray);

		return jsonObj.ToJsonString();
	}

	/**
	 * Same layout as CreateJsonBasedOnMeal but with nine buckets: index 1 is activity 14, indexes
	 * 2–8 are activity ids 1–7 in order, and 9 is every other id.
	 */
	public String CreateJsonBasedOnActivity() {
		// Must run first so the nine activity maps hold this call's counts.
		countEntriesByActivity();

		IWDJsonObject jsonObj = mMobilePlatformFactory.CreateJsonObject();
		IWDJsonArray dataArray = mMobilePlatformFactory.CreateJsonArray();

		// Below Target
		dataArray.Put(createCountArray(activity14Counts
				.GetItem(3), 1));
		dataArray.Put(createCountArray(activity1Counts
				.GetItem(3), 2));
		dataArray.Put(createCountArray(activity2Counts
				.GetItem(3), 3));
		dataArray.Put(createCountArray(activity3Counts
				.GetItem(3), 4));
		dataArray.Put(createCountArray(activity4Counts
				.GetItem(3), 5));
		dataArray.Put(createCountArray(activity5Counts
				.GetItem(3), 6));
		dataArray.Put(createCountArray(activity6Counts
				.GetItem(3), 7));
		dataArray.Put(createCountArray(activity7Counts
				.GetItem(3), 8));
		dataArray.Put(createCountArray(otherActivityCounts
				.GetItem(3), 9));

		jsonObj.Put("belowTargetEntries", dataArray);

		dataArray = mMobilePlatformFactory.CreateJsonArray();

		// In Target
		dataArray.Put(createCountArray(activity14Counts
				.GetItem(4), 1));
		dataArray.Put(createCountArray(activity1Counts
				.GetItem(4), 2));
		dataArray.Put(createCountArray(activity2Counts
				.GetItem(4), 3));
		dataArray.Put(createCountArray(activity3Counts
				.GetItem(4), 4));
		dataArray.Put(createCountArray(activity4Counts
				.GetItem(4), 5));
		dataArray.Put(createCountArray(activity5Counts
				.GetItem(4), 6));
		dataArray.Put(createCountArray(activity6Counts
				.GetItem(4), 7));
		dataArray.Put(createCountArray(activity7Counts
				.GetItem(4), 8));
		dataArray.Put(createCountArray(otherActivityCounts
				.GetItem(4), 9));

		// Each band is put under its key before dataArray is pointed at a new array for the next
		// band.
		jsonObj.Put("inTargetEntries", dataArray);
		dataArray = mMobilePlatformFactory.CreateJsonArray();

		// Above Target
		dataArray.Put(createCountArray(activity14Counts
				.GetItem(5), 1));
		dataArray.Put(createCountArray(activity1Counts
				.GetItem(5), 2));
		dataArray.Put(createCountArray(activity2Counts
				.GetItem(5), 3));
		dataArray.Put(createCountArray(activity3Counts
				.GetItem(5), 4));
		dataArray.Put(createCountArray(activity4Counts
				.GetItem(5), 5));
		dataArray.Put(createCountArray(activity5Counts
				.GetItem(5), 6));
		dataArray.Put(createCountArray(activity6Counts
				.GetItem(5), 7));
		dataArray.Put(createCountArray(activity7Counts
				.GetItem(5), 8));
		dataArray.Put(createCountArray(otherActivityCounts
				.GetItem(5), 9));
		jsonObj.Put("aboveTargetEntries", dataArray);

		return jsonObj.ToJsonString();
	}

	/**
	 * Builds one [count, index] pair. A negative count becomes 0, so (-1, 2) gives a pair with
	 * count 0 and index 2. The index is passed as a float.
	 */
	private IWDJsonArray createCountArray(int pActivityCount,
			float pActivityIndex) {
		if (pActivityCount < 0)
			pActivityCount = 0;

		IWDJsonArray dataArray = mMobilePlatformFactory.CreateJsonArray();
		dataArray.Put(pActivityCount);
		dataArray.Put(pActivityIndex);
		return dataArray;
	}

}
