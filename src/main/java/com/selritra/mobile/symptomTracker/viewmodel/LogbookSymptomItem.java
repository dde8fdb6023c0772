package com.selritra.mobile.symptomTracker.viewmodel;

import com.selritra.framework.IWDObjectList;

/**
 * The Class LogbookSymptomItem.
 * This class is just a place holder for the group/category of symptom items, that are entered
 * for a particular day only.
 */
public class LogbookSymptomItem 
{
	
	/** The Constant CLASS_NAME. */
	public final static String CLASS_NAME = "LogbookSymptomItem";
	
	/** The symptom selection list. */
	public IWDObjectList symptomSelectionList;
}
