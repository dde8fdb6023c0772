/*
 * Callback for player errors, given a name, message and method.
 */
package com.selritra.platform.android.ui.vimeo;

public interface VimeoPlayerErrorListener {
    void onError(String name, String message, String method);
}
