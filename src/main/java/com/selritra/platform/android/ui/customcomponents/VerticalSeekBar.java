package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that stands upright inside a VerticalSeekBarWrapper, which turns it a quarter anticlockwise
 * (its maximum at the top).
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int getRotationAngle() {
        return 270;
    }

    /**
     * The wrapper turns the bar as a view, so touches are mapped by the framework.
     */
    boolean isViewRotated() {
        return getParent() instanceof VerticalSeekBarWrapper;
    }
}
