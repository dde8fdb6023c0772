/*
 * Schedules a reminder from its transfer object and cancels one by integer id.
 */
package com.selritra.mobile.core;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;

public interface IReminderJobHandler extends IWDObject
{
	public void SetReminder(ReminderDTO mReminder);
	public void CancelReminder(int mRemiderId);
}
