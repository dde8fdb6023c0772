/*
 * Call screen contract whose members are all click handlers, for accepting or ending the call,
 * switching camera, and turning video or audio on and off.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface ICallView extends IView
{
	void OnAcceptClicked();

	void OnVideoOnOffClick(boolean isVideoOn);

	void OnCameraSwitchClick();

	void OnCallEndClick();

	void OnAudioOnOffClick(boolean isR_MicOn, String videoMuteButtonFlag);
}
