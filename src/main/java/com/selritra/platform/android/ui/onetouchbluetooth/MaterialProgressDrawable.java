/*
 * Pairs the library drawable with an endless linear ValueAnimator running from 0 to 1. Each frame
 * sets that fraction as the spinner's rotation and invalidates the parent view so it redraws.
 * start and stop run the library animation and this rotation together.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The spinner CircleProgressView shows: the library's circular progress drawable, turned once per
 * animation duration while running.
 */
class MaterialProgressDrawable extends CircularProgressDrawable {
    private final View parent;
    private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 1f);

    MaterialProgressDrawable(Context context, View parent) {
        super(context);
        this.parent = parent;
        // Unless setAnimationDuration is called first, ValueAnimator's default duration of 300 ms
        // makes one full turn.
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgressRotation((Float) animation.getAnimatedValue());
                MaterialProgressDrawable.this.parent.invalidate();
            }
        });
    }

    /** LARGE gives the large spinner; any other size the default one. */
    void updateSizes(int size) {
        setStyle(size == LARGE ? LARGE : DEFAULT);
    }

    void setAnimationDuration(long duration) {
        // Sets the time for one full turn; for example, 1000 gives one turn per second.
        rotation.setDuration(duration);
    }

    @Override
    public void start() {
        super.start();
        rotation.start();
    }

    @Override
    public void stop() {
        rotation.cancel();
        super.stop();
    }
}
