/*
 * Turns AppBarLayout offset callbacks into three states and notifies the subclass only when the
 * state actually changes. currentState remembers the last state reported.
 */
package com.selritra.platform.android.ui;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset that falls between the limits produces no callback.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded. With a scroll range of 200, an offset of -200 or beyond
        // counts as collapsed, and something like -80 counts as IDLE.
        if (verticalOffset == 0)
        {
            if (currentState != State.EXPANDED)
            {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        }
        else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
        {
            if (currentState != State.COLLAPSED)
            {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        }
        else
        {
            if (currentState != State.IDLE)
            {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State
    {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
