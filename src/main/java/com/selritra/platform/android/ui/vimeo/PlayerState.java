/*
 * Lists five player states: UNKNOWN, READY, PLAYING, PAUSED and ENDED.
 */
package com.selritra.platform.android.ui.vimeo;

public enum PlayerState {
    UNKNOWN, READY, ENDED, PLAYING, PAUSED
}
