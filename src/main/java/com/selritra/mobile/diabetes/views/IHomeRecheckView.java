/*
 * Extends IRecheckTimerView with two labels, recheck-in and recheck-now. Each label has its own
 * set, show and hide calls. GetBaseController returns the view's BaseController to the caller.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.diabetes.controllers.BaseController;

public interface IHomeRecheckView extends IRecheckTimerView {
	void SetRecheckYourBgInLabel(String text);

	void ShowRecheckYourBgInLabel();

	void HideRecheckYourBgInLabel();

	BaseController GetBaseController();

	void SetRecheckNowLabel(String text);

	void ShowRecheckNowLabel();

	void HideRecheckNowLabel();
}
