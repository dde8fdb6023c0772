/*
 * Loads CGM blood-glucose entries between a start and end time through the diabetes query
 * enricher, sorts them by descending local observation time, and posts them with the start time as
 * notification 218. Execute hands the task to the SQLite connector, and Run does the load and
 * sort. OnAsyncTaskComplete marks completion and publishes the result, and the entries field
 * carries that result from Run to OnAsyncTaskComplete.
 */
package com.selritra.mobile.diabetes.asynctasks;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.CGMBgEntryDTO;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

public class ReadCGMBgEntryListAsyncTask implements IAsyncTask
{
	//Constants
	public static final String CLASS_NAME = "ReadCGMBgEntryListAsyncTask";
	
	//Properties
	private boolean completed;
	private IDateTime startTime;
	private IDateTime endTime;
	private IWDObjectList entries;

	//================================================================================
	// Public
	//================================================================================
	public ReadCGMBgEntryListAsyncTask(IDateTime startTime, IDateTime endTime)
	{
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void Execute()
	{
		this.completed = false;
		DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector().ExecuteQuery(this);
	}

	@Override
	public void Run()
	{
        entries = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .LoadCGMBGEntries(this.startTime, this.endTime);
		// A null result skips sorting. An empty list gives high of -1, so quickSort returns
		// without doing any work.
		if(entries != null) {
			this.quickSort(entries, 0, entries.Count() - 1);
		}
	}

	@Override
	public void OnAsyncTaskComplete()
	{
		// Completion is flagged even when entries is null, and in that case no notification is
		// posted.
		this.completed = true;
		
		if (this.entries != null)
		{
			INotificationCenter notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
			IWDObjectList wdEntryList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			// The payload is positional: index 0 holds the query start time and index 1 the sorted
			// entry list.
			wdEntryList.AddItemAtIndex(startTime, 0);
			wdEntryList.AddItemAtIndex(entries, 1);
			notificationCenter.PostNotification(218, wdEntryList);
		}
	}

	@Override
	public boolean IsCompleted()
	{
		return this.completed;
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}

	//================================================================================
	// Private
	//================================================================================
	// In-place quick sort of the entries in descending order of local observation time
	private void quickSort(IWDObjectList itemList, int low, int high)
	{
		int pivotIndex = 0;

		if(low < high)
		{
			pivotIndex = partition(itemList, low, high);

			quickSort(itemList, low, pivotIndex-1);
			quickSort(itemList, pivotIndex+1, high);

		}
	}
	
	private int partition(IWDObjectList itemList, int low, int high)
	{
		int i = low-1;

		DateTimeInfoDTO pivotDateTime = ((CGMBgEntryDTO) itemList.GetItem(high)).ObservationDateTime;
		// Local time is the UTC millis plus the zone offset converted to millis. An offset of -300
		// minutes subtracts 18,000,000 ms, so entries compare by wall-clock time rather than by
		// instant.
		long pivotUnixTimeStamp = pivotDateTime.UnixTimeStampInMillis + pivotDateTime.TimeZoneOffsetInMins * 60 * 1000;
		
		DateTimeInfoDTO currentBGEntryDateTime;
		long currentBGEntryTimeStamp;
		
		CGMBgEntryDTO tempCGMData;
		
		for(int j = low; j <= high-1; j++)
		{			
			currentBGEntryDateTime = ((CGMBgEntryDTO) itemList.GetItem(j)).ObservationDateTime;
			currentBGEntryTimeStamp = currentBGEntryDateTime.UnixTimeStampInMillis + currentBGEntryDateTime.TimeZoneOffsetInMins * 60 * 1000;
			
			// Only a strictly greater timestamp goes left of the pivot, which gives descending
			// order; equal timestamps stay on the right. With times [10, 30, 20] and pivot 20,
			// only 30 moves, to index 0, giving [30, 10, 20].
			if(currentBGEntryTimeStamp > pivotUnixTimeStamp) 	
			{
				i++;

				tempCGMData = (CGMBgEntryDTO) itemList.GetItem(i);

				itemList.ReplaceItemAtIndex((CGMBgEntryDTO) itemList.GetItem(j), i);
				itemList.ReplaceItemAtIndex(tempCGMData, j);
			}

		}
		tempCGMData = (CGMBgEntryDTO) itemList.GetItem(high);

		itemList.ReplaceItemAtIndex((CGMBgEntryDTO) itemList.GetItem(i+1), high);
		// Swapping the pivot into i+1 turns [30, 10, 20] into [30, 20, 10] and returns 1. Every
		// item to the left is then later than the pivot, and nothing to its right is.
		itemList.ReplaceItemAtIndex(tempCGMData, i+1);

		return (i+1);
	}
}
