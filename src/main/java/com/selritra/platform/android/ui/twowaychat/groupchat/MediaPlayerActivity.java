/*
 * Declares a class with no members and no behaviour.
 */
package com.selritra.platform.android.ui.twowaychat.groupchat;

public class MediaPlayerActivity {}
