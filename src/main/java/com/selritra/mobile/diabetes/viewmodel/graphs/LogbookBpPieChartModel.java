/*
 * Builds a JSON array for a Bp pie chart with one object per bucket in mBpBucketList, in list
 * order. Each object holds the bucket's entry count and its hex colour code. The public method
 * returns null when there are no entries. Otherwise it gives every bucket empty lists, fills them
 * through the inherited PopulateTargetBpEntryList, and then serializes.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDObjectList;

public class LogbookBpPieChartModel extends LogbookChartModel {

	public LogbookBpPieChartModel(IDateTime pStartDate, IDateTime pEndDate,
			IWDObjectList pEntryList) {
		super(pStartDate, pEndDate, pEntryList);
	}

	public String CreateBpJsonBasedOnTargetForAllEntries() {
		// An empty entry list yields null, not an empty JSON array, so callers must handle null.
		if (mEntryList.Count() < 1)
			return null;

		// Gives every bucket a new empty entry list and data-point array before
		// PopulateTargetBpEntryList fills them.
		resetBucketLists();

		PopulateTargetBpEntryList(mEntryList);

		return buildBucketJson();
	}

	private String buildBucketJson() {
		IWDJsonArray jsArray = mMobilePlatformFactory.CreateJsonArray();
		IWDJsonObject jsRoot;

		for (int index = 0; index < mBpBucketList.Count(); index++) {
			LogbookChartBucketModel bucket = (LogbookChartBucketModel) mBpBucketList
					.GetItem(index);
			// entriesCount is read after updateEntriesCount has run on this bucket.
			updateEntriesCount(bucket);

			jsRoot = mMobilePlatformFactory.CreateJsonObject();
			jsRoot.Put("entriesCount", bucket.mEntries.Count());
			jsRoot.Put("segmentColor", bucket.mHexColorCode);

			jsArray.Put(jsRoot);
		}

		return jsArray.ToJsonString();
	}

	private void resetBucketLists() {
		for (int index = 0; index < mBpBucketList.Count(); index++) {
			LogbookChartBucketModel bucket = (LogbookChartBucketModel) mBpBucketList
					.GetItem(index);
			bucket.mEntries = mMobilePlatformFactory.CreateWDObjectList();
			bucket.mDataPoints = mMobilePlatformFactory.CreateJsonArray();
		}
	}
}
