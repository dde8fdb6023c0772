/*
 * Declares setters that take int selections for insulin with food, insulin at bedtime and
 * as-needed display.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IMedPrescriptionInsulinScheduleView extends IView
{

	void ShowInsulinAsNeeded(int InsulinWithFood);

	void SetSelectedInsulinWithFood(int InsulinWithFood);
	
	void SetSelectedInsulinAtBedtime(int SelectedInsulinAtBedtime);

}
