/*
 * Holds one chart point: a long x and a double y, plus tooltip text and a point value, and reports
 * TAG as its class name.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IWDObject;

public class LogbookXAndYPointsModel implements IWDObject
{
	public double y;
	public long x;
	public String mTooltipString;
	public double mPointValue;
	public static final String TOOLTIP = "tooltip";
	public static final String TAG = "LogbookXAndYPointsModel";
	
	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
