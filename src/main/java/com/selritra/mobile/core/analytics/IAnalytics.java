/*
 * Records one named analytics event together with an action and a label.
 */
package com.selritra.mobile.core.analytics;

public interface IAnalytics
{
	public void logEvent(String mEvent, String mAction, String mLabel);
}
