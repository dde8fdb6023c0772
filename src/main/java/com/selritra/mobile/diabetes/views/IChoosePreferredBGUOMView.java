/*
 * Unit choice screen contract that shows or hides a loading view and passes device counts and the
 * preferred UOM onward.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IChoosePreferredBGUOMView extends IView
{

	void ShowLoadingView(String localizedString);

	void HideLoadingView();

	void NavigateToConnectToOneTouchView(int matchingDeviceCount, int pairedMeterCount, int prefferredUOM);
}
