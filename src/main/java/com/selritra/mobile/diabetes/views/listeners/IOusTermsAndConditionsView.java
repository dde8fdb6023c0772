package com.selritra.mobile.diabetes.views.listeners;

import com.selritra.mobile.core.mvp.IView;

/**
 * The terms and conditions screen shown outside the US.
 */
public interface IOusTermsAndConditionsView extends IView {

	void SetConsentToProcessText(String text, int link1Start, int link1End, int link2Start,
			int link2End, int link3Start, int link3End);

	void LaunchBrowser(String url);
}
