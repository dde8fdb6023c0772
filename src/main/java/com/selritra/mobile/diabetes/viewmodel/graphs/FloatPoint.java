package com.selritra.mobile.diabetes.viewmodel.graphs;

/**
 * A point of a chart or a path, in float coordinates.
 */
public class FloatPoint {

    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
