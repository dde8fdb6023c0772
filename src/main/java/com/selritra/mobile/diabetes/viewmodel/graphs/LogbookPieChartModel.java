/*
 * Builds the JSON for the blood glucose pie chart, covering all entries, only before-meal entries
 * or only after-meal entries. The constructor sorts the entry list by activity type into three
 * lists. Each CreateJsonBasedOnTarget method returns null when its list is empty. Otherwise it
 * clears the shared BG buckets, fills them from that list, and turns each bucket into a segment
 * with its count and color, storing the count and percentage strings on the bucket. The BG buckets
 * are shared, so only the last call's counts stay on the bucket models.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;

public class LogbookPieChartModel extends LogbookChartModel {

    /**
     * With a minimum of 1, only an empty list makes a method return null.
     */
    public static final int MINIMUN_REQUIRED_DATA_POINTS = 1;
    /**
     * Counts only the entries that landed in a bucket, so it can be smaller than the input list.
     * buildBucketJson sets it again on each call.
     */
    public int mTotalEntriesCount;

    public static final int MINIMUN_REQUIRED_DATA_POINTS_FOR_CAROUSEL = 1;

    protected IWDObjectList mBeforeMealBgEntries;
    protected IWDObjectList mAfterMealBgEntries;
    protected IWDObjectList mOtherBgEntries;

    public LogbookPieChartModel(IDateTime startDateTime, IDateTime endDateTime, IWDObjectList entryList) {
        super(startDateTime, endDateTime, entryList);
        mBeforeMealBgEntries = mMobilePlatformFactory.CreateWDObjectList();
        mAfterMealBgEntries = mMobilePlatformFactory.CreateWDObjectList();
        mOtherBgEntries = mMobilePlatformFactory.CreateWDObjectList();
        // Needs the three lists created above, and mEntryList stored by the base constructor,
        // before it runs.
        sortEntriesByActivityType();
    }

    /**
     * Every entry is cast to BgEntryDTO, so the entry list must hold only BG entries. Each entry
     * goes into exactly one of the three lists.
     */
    private void sortEntriesByActivityType() {
        for(int i = 0; i < mEntryList.Count(); i++) {
            BgEntryDTO bgEntryDTO = (BgEntryDTO)mEntryList.GetItem(i);
            final int activityTypeId = bgEntryDTO.ActivityTypeId;
            switch (activityTypeId) {
                // Activity types counted as before meal
                case 1:
                case 3:
                case 5:
                case 14:
                    mBeforeMealBgEntries.AddItem(bgEntryDTO);
                    break;

                // Activity types counted as after meal
                case 2:
                case 4:
                case 6:
                    mAfterMealBgEntries.AddItem(bgEntryDTO);
                    break;

                // All remaining activity types
                default:
                    mOtherBgEntries.AddItem(bgEntryDTO);
                    break;
            }

        }
    }

    public int GetBeforeMealBgEntriesCount() {
        return mBeforeMealBgEntries.Count();
    }

    public int GetAfterMealBgEntriesCount() {
        return mAfterMealBgEntries.Count();
    }

    /**
     * Needed before each build because the populate method appends to existing lists. Without it,
     * a before-meal run after an all-entries run would add its counts on top. It also makes sure
     * every mEntries is non-null for the count steps in buildBucketJson.
     */
    private void resetBucketEntries() {
        for(int j = 0; j < mBgBucketList.Count(); j++) {
            LogbookChartBucketModel bucket = (LogbookChartBucketModel)mBgBucketList.GetItem(j);
            bucket.mEntries = mMobilePlatformFactory.CreateWDObjectList();
            bucket.mDataPoints = mMobilePlatformFactory.CreateJsonArray();
        }
    }

    public String CreateJsonBasedOnTargetForAllEntries() {
        if (mEntryList.Count() < MINIMUN_REQUIRED_DATA_POINTS)
            return null;

        // The count check above is done first, so on an empty list the buckets keep the previous
        // run's entries.
        resetBucketEntries();

        PopulateTargetBgEntryList(mEntryList);

        return buildBucketJson();
    }

    public String CreateJsonBasedOnTargetForBeforeMeal() {
        if (mBeforeMealBgEntries.Count() < MINIMUN_REQUIRED_DATA_POINTS)  {
            return null;
        }

        resetBucketEntries();

        PopulateTargetBgEntryList(mBeforeMealBgEntries);

        return buildBucketJson();
    }

    public String CreateJsonBasedOnTargetForAfterMeal() {
        if (mAfterMealBgEntries.Count() < MINIMUN_REQUIRED_DATA_POINTS) {
            return null;
        }

        resetBucketEntries();

        PopulateTargetBgEntryList(mAfterMealBgEntries);

        return buildBucketJson();
    }

    /**
     * Segments come out in bucket list order. A bucket with no entries still gives a segment with
     * count 0.
     */
    private String buildBucketJson() {

        IWDJsonArray segments = mMobilePlatformFactory.CreateJsonArray();
        mTotalEntriesCount = 0;

        for(int j = 0; j < mBgBucketList.Count(); j++) {

            LogbookChartBucketModel bucket = (LogbookChartBucketModel)mBgBucketList.GetItem(j);
            updateEntriesCount(bucket);
            IWDJsonObject segment = mMobilePlatformFactory.CreateJsonObject();

            segment.Put("entriesCount", bucket.mEntries.Count());

            segment.Put("segmentColor", bucket.mHexColorCode);
            segments.Put(segment);

            mTotalEntriesCount += bucket.mEntries.Count();
        }

        // A second pass is needed because each percentage divides by the total, which is only
        // known once the first loop has finished.
        for(int j = 0; j < mBgBucketList.Count(); j++) {
            LogbookChartBucketModel bucket = (LogbookChartBucketModel)mBgBucketList.GetItem(j);
            UpdateEntriesPercentage(bucket, mTotalEntriesCount);
        }

        return segments.ToJsonString();
    }

    public IWDObjectList GetBeforeMealBgEntries() {
        return mBeforeMealBgEntries;
    }

    public IWDObjectList GetAfterMealBgEntries() {
        return mAfterMealBgEntries;
    }

    public IWDObjectList GetOtherBgEntries() {
        return mOtherBgEntries;
    }


}
