package com.selritra.android.core;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the app's short sounds from raw resources.
 */
public final class DsmAudioPlayer {

	private DsmAudioPlayer() {
	}

	/**
	 * Plays the raw resource, once or, with playOnce false, over and over.
	 */
	public static void playSound(Context context, int rawResourceId, boolean playOnce) {
		MediaPlayer player = MediaPlayer.create(context, rawResourceId);
		if (player == null) {
			return;
		}
		player.setLooping(!playOnce);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
