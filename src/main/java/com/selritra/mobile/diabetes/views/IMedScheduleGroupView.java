/*
 * Declares a schedule group view. It holds a MedAdminDisplayableGroup, a header, an optional time,
 * an icon and a reminder state. It also keeps its own child IMedScheduleItemView rows, which can
 * be added, removed, counted and fetched by index, plus a no-meds placeholder and an int group
 * index.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;

public interface IMedScheduleGroupView extends IView 
{

	void SetMedScheduleDisplayableGroup(MedAdminDisplayableGroup medAdminDisplayableGroup);

	MedAdminDisplayableGroup GetMedScheduleDisplayableGroup();

	void SetHeader(String strValue);

	/**
	 * HideTime and ShowTime form a pair; only ShowTime carries the time text.
	 */
	void HideTime();

	void SetReminderStatus(boolean medReminderPresent);
	
	void ShowTime(String timeValue);

	void SetICon(String strValue);

	String GetTimeLabel();

	void AddMedScheduleItemView(IMedScheduleItemView medScheduleItemView);
	
	void RemoveMedScheduleItemView(IMedScheduleItemView medScheduleItemView);
	
	int GetMedScheduleItemViewCount();

	/**
	 * Fetches a child row by int index; used with GetMedScheduleItemViewCount to walk the rows.
	 */
	IMedScheduleItemView GetMedScheduleItemView(int lMedItemIndex);

	void ShowNoMedsView(String noMedTitle);

	void HideNoMedsView();

	void SetGroupIndex(int mGroupIndex);

	int GetGroupIndex();
	
}
