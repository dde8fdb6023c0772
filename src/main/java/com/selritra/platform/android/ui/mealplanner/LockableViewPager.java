/*
 * A ViewPager whose swipe paging is switched off: locked starts true and nothing here changes it,
 * so touch handling and horizontal-scroll queries all return false.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {
    /**
     * Checked first in each override, so while it is true the superclass methods are never called.
     */
    private boolean locked = true;
    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !locked && super.canScrollHorizontally(direction);
    }
}
