/*
 * Callback reporting readiness with vid and duration, or failed initialization.
 */
package com.selritra.platform.android.ui.vimeo;

public interface VimeoPlayerReadyListener {
    void onReady(String vid, float duration);
    void onInitFailed();
}
