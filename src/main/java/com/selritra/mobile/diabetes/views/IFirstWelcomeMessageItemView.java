/*
 * Declares a welcome-message item that receives title, subtitle, message, image resource name and
 * background color, all as strings.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IFirstWelcomeMessageItemView extends IView
{

	void SetFeatureSubTitle(String message);

	void SetFeatureTitle(String name);

	void SetImageResource(String resourceName);

	/**
	 * The color arrives as a hex string, so parsing it is left to the view.
	 */
	void SetBackgroundColor(String hexaColorString);

	void SetMessage(String message);

}
