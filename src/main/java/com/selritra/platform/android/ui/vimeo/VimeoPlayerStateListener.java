/*
 * Callbacks for playback ending, playing and pausing, each with a float time.
 */
package com.selritra.platform.android.ui.vimeo;

public interface VimeoPlayerStateListener {
    void onEnded(float duration);
    void onPlaying(float current);
    void onPaused(float current);
}
