/*
 * Turns the CGM readings held in the inherited buckets into time-in-range entries for a stacked
 * chart, with whole-number percentages that add up to 100. computeTimeInRangesList clears the
 * buckets, refills them from mEntryList and floors each bucket's share. It then gives the leftover
 * points to the ranges with the largest dropped fractions, found with a quicksort on DecimalValue.
 * Ranges still at zero are removed, the rest get an HTML label from GetTargetName, and the result
 * is ordered by range type, highest first.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.domain.diabetes.elog.cgm.CGMBGSlab;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.CGMTargetRangeDetailDataObject;

public class LogbookStackedChartModel extends LogbookChartModel
{
	public LogbookStackedChartModel(IDateTime startDateTime, IDateTime endDateTime, IWDObjectList entryList)
	{
		super(startDateTime, endDateTime, entryList);
	}

	/*
	 * Function to generate the required data for the respective view to draw the
	 * stacked chart
	 * 
	 * @return <list> TARGET RANGES DETAILS
	 */
	public IWDObjectList GetTimeInRangesGraphList()
	{
		return computeTimeInRangesList();
	}
	
	/*
	 * Computes the target percentage list for stacked chart graph
	 * Percentage of a range is (Number of readings in the range * 100)/(Total Number of readings)
	 * @return <IWDObjectList> Time in range list
	 */

	private IWDObjectList computeTimeInRangesList()
	{
		IIntWDObjectDictionary targetRangeDetailDict = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		IWDObjectList targetRangesDetailList = mMobilePlatformFactory.CreateWDObjectList();

		CGMTargetRangeDetailDataObject targetRangeDetail;
		LogbookChartBucketModel targetRange;
		// Bucket lists are emptied before refilling so a second call does not count the same
		// readings twice.
		resetBucketLists();
		PopulateTargetCgmBgEntryList(mEntryList);

		int rangeIndex;
		// totalReadings is a double so the percentage division below is not integer division.
		double totalReadings = 0;
		int totalPercentage = 0;
		int roundVal = 0;
		for (rangeIndex = 0; rangeIndex < mCgmBgBucketList.Count(); rangeIndex++)
		{
			totalReadings = (totalReadings + ((LogbookChartBucketModel) mCgmBgBucketList.GetItem(rangeIndex)).mEntries.Count());
		}

		// With no readings at all an empty list is returned, which also avoids dividing by zero
		// below.
		if (totalReadings <= 0)
		{
			return targetRangesDetailList;
		}
		for (rangeIndex = 0; rangeIndex < mCgmBgBucketList.Count(); rangeIndex++)
		{
			targetRange = (LogbookChartBucketModel) mCgmBgBucketList.GetItem(rangeIndex);
			targetRangeDetail = new CGMTargetRangeDetailDataObject();
			double percentage = (targetRange.mEntries.Count() * 100) / totalReadings;
			// Buckets with no readings are skipped here and never enter the dictionary.
			if (percentage <= 0)
			{
				continue;
			}
			// Floors the share; e.g. counts 2 and 1 give 66.67 and 33.33, floored to 66 and 33, so
			// totalPercentage is 99 and one point is left over.
			roundVal = (int) ((targetRange.mEntries.Count() * 100) / totalReadings);
			totalPercentage = totalPercentage + roundVal;
			// The dropped fraction (0.67 and 0.33 in that example) decides which ranges receive
			// the leftover points.
			targetRangeDetail.DecimalValue = (percentage) - ((double) roundVal);
			targetRangeDetail.TargetRangePerncentage = (double) roundVal;
			targetRangeDetail.TargetColor = targetRange.mHexColorCode;
			// The bucket's first id becomes both the dictionary key and the range type that
			// GetTargetName switches on.
			targetRangeDetail.TargetRangeType = targetRange.mIdList.GetItem(0);
			targetRangeDetail.TargetName = targetRange.mDisplayName;
			targetRangeDetailDict.AddItem(targetRangeDetail.TargetRangeType, targetRangeDetail);
		}
		// Flooring loses under one point per range, so this is the number of ranges that get one
		// extra point.
		int remainingPercentage = 100 - totalPercentage;
		targetRangesDetailList = toSortedRangeList(targetRangeDetailDict);
		// After sorting by DecimalValue, largest first, the first remainingPercentage entries each
		// gain 1; in the example the 66 entry becomes 67, giving 67 + 33 = 100.
		quickSortRanges(targetRangesDetailList, 0, targetRangesDetailList.Count() - 1);
		for (rangeIndex = 0; rangeIndex < remainingPercentage; rangeIndex++)
		{
			targetRangeDetail = (CGMTargetRangeDetailDataObject) targetRangesDetailList.GetItem(rangeIndex);
			targetRangeDetail.TargetRangePerncentage = targetRangeDetail.TargetRangePerncentage + 1;
			targetRangeDetailDict.AddItem(targetRangeDetail.TargetRangeType, targetRangeDetail);
		}
		IIntList rangesList = targetRangeDetailDict.GetKeys();
		for (rangeIndex = 0; rangeIndex < rangesList.Count(); rangeIndex++)
		{
			targetRangeDetail = (CGMTargetRangeDetailDataObject) targetRangeDetailDict.GetItem(rangesList.GetItem(rangeIndex));
			// A range under 1%, e.g. 1 reading of 300 (0.33%), floors to 0 and, unless it received
			// a leftover point, is dropped here.
			if (targetRangeDetail.TargetRangePerncentage <= 0)
			{
				targetRangeDetailDict.RemoveItem(targetRangeDetail.TargetRangeType);
			}
			else
			{
				// The label is built only now so it shows the final percentage after the leftover
				// points were added.
				targetRangeDetail.TargetName = GetTargetName(targetRangeDetail);
				targetRangeDetailDict.AddItem(targetRangeDetail.TargetRangeType, targetRangeDetail);
			}
		}
		// Rebuilt from the dictionary, so the returned order is by range type descending rather
		// than by fraction.
		targetRangesDetailList = toSortedRangeList(targetRangeDetailDict);
		return targetRangesDetailList;
	}

	/*
	 * Function to build a list ordered by range type in descending order
	 */

	private IWDObjectList toSortedRangeList(IIntWDObjectDictionary rangeDict)
	{
		IWDObjectList finalList = mMobilePlatformFactory.CreateWDObjectList();
		IIntList rangeKeyList = rangeDict.GetKeys();
		rangeKeyList.SortInDescendingOrder();

		for (int index = 0; index < rangeKeyList.Count(); index++)
		{
			finalList.AddItem(rangeDict.GetItem(rangeKeyList.GetItem(index)));
		}
		return finalList;
	}

	/*
	 * Function to sort the list by the decimal part of each range's percentage,
	 * largest first, so the remaining percentage up to 100 is given to those ranges
	 */
	private void quickSortRanges(IWDObjectList targetList, int low, int high)
	{
		// Recursive quicksort over the inclusive range low..high; a range of zero or one element
		// returns at once, including the call with high = -1 for an empty list.
		if (low < high)
		{
			int partitionIndex = partitionRanges(targetList, low, high);
			quickSortRanges(targetList, low, partitionIndex - 1);
			quickSortRanges(targetList, partitionIndex + 1, high);
		}
	}

	/**
	 * Lomuto partition with the last element as pivot: entries with a strictly greater
	 * DecimalValue are swapped to the front, which yields descending order.
	 */
	private int partitionRanges(IWDObjectList targetRangesList, int low, int high)
	{
		CGMTargetRangeDetailDataObject pivot = (CGMTargetRangeDetailDataObject) targetRangesList.GetItem(high);
		CGMTargetRangeDetailDataObject targutRange, targetTemp;
		int index = low - 1;

		for (int i = low; i <= high - 1; i++)
		{
			targutRange = (CGMTargetRangeDetailDataObject) targetRangesList.GetItem(i);
			if (targutRange.DecimalValue > pivot.DecimalValue)
			{
				index++;
				targetTemp = (CGMTargetRangeDetailDataObject) targetRangesList.GetItem(index);
				targetRangesList.ReplaceItemAtIndex(targutRange, index);
				targetRangesList.ReplaceItemAtIndex(targetTemp, i);
			}
		}
		// Swaps the pivot into index + 1, its final place; every entry left of it has a larger
		// fraction.
		targutRange = (CGMTargetRangeDetailDataObject) targetRangesList.GetItem(high);
		targetTemp = (CGMTargetRangeDetailDataObject) targetRangesList.GetItem(index + 1);
		targetRangesList.ReplaceItemAtIndex(targutRange, index + 1);
		targetRangesList.ReplaceItemAtIndex(targetTemp, high);
		return index + 1;

	}

	/*
	 * Function to build the HTML label of a time in range entry.
	 * @param <CGMTargetRangeDetailDataObject> Time in range details object
	 * @return <Time-in-Range screen target name as string>
	 */
	public String GetTargetName(CGMTargetRangeDetailDataObject dto)
	{
		// Produces a bold "percentage% name" line and, below it in 10px text, the range limits and
		// BG unit in parentheses.
		IMutableString html = mMobilePlatformFactory.CreateMutableString();
		html.AppendString("<b>");
		html.AppendString(mFormatDataType.FormatDouble(dto.TargetRangePerncentage, "0", false)).AppendString("% ");
		html.AppendString(dto.TargetName);
		html.AppendString("</b>");
		html.AppendString("<br>");
		html.AppendString("<span style=\"font-size: 10px\">");
		html.AppendString("(");
		CGMBGSlab cgmBgSlab;
		// Types 1 and 5 are labelled as open-ended: type 1 as below the lower limit of slab 2,
		// type 5 as above the floored upper limit of slab 4; any other type shows its own slab's
		// lower limit and floored upper limit.
		switch (dto.TargetRangeType)
		{
			case 1:
				cgmBgSlab = FeedbackHelper.GetCGMBGSlabForSectionId(2);
				html.AppendString("<");
				html.AppendString(mFormatDataType.FormatDouble(cgmBgSlab.GetLowerLimit(), "0", false));
				break;
			case 5:
				cgmBgSlab = FeedbackHelper.GetCGMBGSlabForSectionId(4);
				html.AppendString(">");
				html.AppendString(mFormatDataType.FormatDouble(mFormatDataType.GetFloorInDouble(cgmBgSlab.GetUpperLimit()),
						"0", false));
				break;
			default:
				cgmBgSlab = FeedbackHelper.GetCGMBGSlabForSectionId(dto.TargetRangeType);
				html.AppendString(mFormatDataType.FormatDouble(cgmBgSlab.GetLowerLimit(), "0", false));
				html.AppendChar('-');
				html.AppendString(mFormatDataType.FormatDouble(mFormatDataType.GetFloorInDouble(cgmBgSlab.GetUpperLimit()),
						"0", false));
		}

		html.AppendString(" ").AppendString(AppSupportResource.GetBgUnit()).AppendString(")");
		html.AppendString("</span>");

		return html.ReturnString();

	}

	private void resetBucketLists()
	{
		// Gives each bucket fresh entry and data-point lists while the bucket objects, with their
		// colours, names and ids, are kept.
		for (int i = 0; i < mCgmBgBucketList.Count(); i++)
		{
			LogbookChartBucketModel bucket = (LogbookChartBucketModel) mCgmBgBucketList.GetItem(i);
			bucket.mEntries = mMobilePlatformFactory.CreateWDObjectList();
			bucket.mDataPoints = mMobilePlatformFactory.CreateJsonArray();
		}
	}

}
