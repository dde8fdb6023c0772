/*
 * Holds one chart bucket: its label, color and the section or zone ids it accepts, plus the
 * entries sorted into it and the display strings and point arrays built from them.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IIntList;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class LogbookChartBucketModel implements IWDObject {

	/**
	 * Stays null until a populate method puts the first matching entry here, or until the pie
	 * model's reset gives it an empty list.
	 */
	public IWDObjectList mEntries;
	public IIntList mIdList;
	public String mDisplayName;
	public String mDisplayEntryCount;
	public String mDisplayEntryPercentage;
	public IWDJsonArray mDataPoints;
	public String mHexColorCode;
	public String mNumberOfDaysInChart;
	
	/**
	 * Counters and lists below this point are never set by the shown models.
	 */
	public int mNoOfEntriesCount;
	
	public IWDJsonArray mSystolicDataPoints;
	
	public IWDJsonArray mDiastolicDataPoints;
	
	public IWDObjectList mSystolicEntries;
	
	public IWDObjectList mDiastolicEntries;
	
	@Override
	public String GetClassName() {
		return null;
	}
}
