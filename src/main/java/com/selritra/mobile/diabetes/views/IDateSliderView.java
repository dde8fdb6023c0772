/*
 * Declares a date slider that gets a list of day entities with the current day item and shows the
 * selected date as subtitle text.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IEntityList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.DateSliderDayItem;

public interface IDateSliderView extends IView {
	
	void ShowDateSliderView(IEntityList daysList,
			DateSliderDayItem currentDay);
	void SetDateValue(String selectedDatesubTitle);

}
