package com.selritra.platform.android.ui.message;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAngleAnimation extends Animation
{
    private Circle circle;
    private double angle;

    public CircleAngleAnimation(Circle circle, double angle)
    {
        this.angle = angle;
        this.circle = circle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // On every frame, the stored angle is scaled by interpolatedTime and set, and then
        // a layout pass is requested.
        final float angle = (float) (this.angle * interpolatedTime);
        circle.setAngle(angle);
        circle.requestLayout();
    }
}
