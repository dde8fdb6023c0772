/*
 * Declares one medication row inside a schedule group. It links back to its IMedScheduleGroupView,
 * carries a tagged MedicationAdministrationDisplayable, and sets its name, subtitle and value
 * labels.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;

public interface IMedScheduleItemView extends IView 
{
	IMedScheduleGroupView GetMedScheduleGroupView();
	
	/**
	 * Sets the back-reference that GetMedScheduleGroupView returns to, letting a row reach its
	 * group.
	 */
	void SetMedScheduleGroupView(IMedScheduleGroupView medScheduleGroupView);
	
	MedicationAdministrationDisplayable GetTaggedMedAdminDisplayable();

	void SetTaggedMedAdminDisplayable(MedicationAdministrationDisplayable taggedDisplayable);

	
	void SetMedName(String name);

	void SetMedSubTitleLabel(String subTitle);

	void ShowMedSubTitleLabel();
	
	void SetMedicationValue(String strValue);

	/**
	 * Hides the value label; no matching show method is declared here.
	 */
	void HideMedValueLabel();
	
}
