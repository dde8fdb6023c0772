package com.selritra.platform.android.ui.vimeo;

import android.graphics.Color;

/**
 * Public, mutable player settings whose initializers act as the defaults. The color is an opaque
 * ARGB int: rgb(0, 172, 240) packs to 0xFF00ACF0.
 */
public class VimeoOptions {
    // Loop the video when it finishes playing.
    public boolean loop = false;
    // Start playing the video as soon as the player loads.
    public boolean autoPlay = false;
    // Mute the video when the player loads.
    public boolean muted = false;
    // Display the video title.
    public boolean title = true;
    // Display playbar and additional controls.
    public boolean originalControls = false;
    // Color of the controls (playbar, buttons, menu options) in the player.
    public int color = Color.rgb(0, 172, 240);
    // Display video-related options and settings.
    public boolean menuOption = true;
    // Display full screen option.
    public boolean fullscreenOption = true;
}
