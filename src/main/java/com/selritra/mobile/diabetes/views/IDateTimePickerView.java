package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;

public interface IDateTimePickerView extends IView
{
	// The data time picker can operate in any one of the below three modes.
	public static final int DATE_TIME_PICKER_DATE_AND_TIME = 0;
	/**
	 * All three are compile-time constants inlined into callers; changing a value needs every
	 * caller recompiled.
	 */
	public static final int DATE_TIME_PICKER_DATE_ONLY = 1;
	public static final int DATE_TIME_PICKER_TIME_ONLY = 2;
	
	IDateTime GetSelectedDateTimeInPicker();
	
	
}
