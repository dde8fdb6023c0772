/*
 * Bundles what a picker needs: a title, the option strings and the index shown as selected, plus
 * an optional info button and the attributes for its dialog.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public class PickerAttributes 
{
	public String title;

	public IStringList dataList ;
	
	public int selectedIndex;
	
	public boolean isInfoButtonVisible = false;
	
	public IDialogAttributes infoDialogAttributes;
	
	public PickerAttributes(String title, IStringList dataList,int selectedIndex, boolean isInfoButtonVisible,
			IDialogAttributes infoDialogAttributes)
	{
		this.title = title;
		this.dataList = dataList;
		this.selectedIndex = selectedIndex;
		this.isInfoButtonVisible = isInfoButtonVisible;
		this.infoDialogAttributes = infoDialogAttributes;
	}
	
	/**
	 * This shorter form leaves the info button hidden and the dialog attributes null.
	 */
	public PickerAttributes(String title, IStringList dataList,int selectedIndex)
	{
		this.title = title;
		this.dataList = dataList;
		this.selectedIndex = selectedIndex;
	}

}
