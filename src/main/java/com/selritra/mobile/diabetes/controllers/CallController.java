/*
 * Keeps the audio and video on/off state for a call screen and forwards clicks to the view; each
 * toggle flips its flag and reports the new state.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.ICallView;

public class CallController extends Presenter {

	private final ICallView view;

	private boolean audioEnabled = true;
	private boolean videoEnabled = true;

	public CallController(ICallView view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
	}

	public void OnCallEndClick() {
		view.OnCallEndClick();
	}

	public void OnAudioOnOffClick() {

		if (audioEnabled) {
			audioEnabled = false;
		} else {
			audioEnabled = true;
		}
		// Passes an empty message when audio is on and the muted-mic text when it is off.
		view.OnAudioOnOffClick(audioEnabled, audioEnabled ? ""
				: GetString("your_mic_is_muted"));
	}

	public void OnVideoOnOffClick() {

		if (videoEnabled) {
			videoEnabled = false;
		} else {
			videoEnabled = true;
		}
		view.OnVideoOnOffClick(videoEnabled);
	}

	/**
	 * The setters change the flags without notifying the view, so the next toggle flips from the
	 * value set here.
	 */
	public void SetIsAudioEnabled(boolean val) {
		audioEnabled = val;
	}

	public boolean IsAudioEnabled() {
		return audioEnabled;
	}


	public void OnCameraSwitchClick() {
		view.OnCameraSwitchClick();
	}

	public boolean IsVideoEnabled() {
		return videoEnabled;
	}

	public void SetIsVideoEnabled(boolean val) {
		videoEnabled = val;

	}

	public void OnAcceptClicked() {
		view.OnAcceptClicked();
	}

	@Override
	public String GetClassName() {
		return "CallController";
	}

}
