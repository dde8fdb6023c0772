/*
 * Contact info screen contract that sets the title, subtitle, hours text and phone number, and
 * shows a device call view for a number.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IContactUsView extends IView
{

	void SetTitle(String language);

	void SetSubTitle(String language);

	void SetContactUsTimingText(String timings);

	void SetPhoneNumber(String phoneNumber);

	void ShowDeviceCallView(String phoneNumber);

}
