/*
 * Draws a straight diagonal track from the bottom-left to the top-right of the view. Over it, a
 * rounded green stroke covers the fraction given to setProgress. Each onDraw rebuilds the track
 * path first and then measures it to find where the progress stroke ends, so the track must be
 * built before that measurement.
 */
package com.selritra.platform.android.ui.rewards;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.selritra.mobile.diabetes.viewmodel.graphs.FloatPoint;
import com.selritra.platform.android.R;

public class RewardProgressBarView extends View {
    Paint trackPaint;
    Paint progressPaint;
    Path trackPath;
    Path progressPath;
    /**
     * Serves both as the stroke width and as the inset from the edges. The one-argument
     * constructor keeps 30 pixels; the attribute constructor replaces it with the styled
     * dimension, or 0 if that is unset.
     */
    private int strokeWidth = 30;
    /**
     * A fraction of the track length from 0 to 1. Larger values stop at the track's end, because
     * the measured distance is clamped to the path length.
     */
    float progress;
    String label = "hjvgg";

    public RewardProgressBarView(Context context) {
        super(context);
        trackPaint = new Paint();
        trackPath = new Path();
        progressPath = new Path();
        progressPaint = new Paint();
    }

    public RewardProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final Resources.Theme theme = getContext().getTheme();
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.RewardProgressBarView, 0, 0);
        // Reads the dimension at index 1 of the styleable array, in pixels.
        strokeWidth = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();
        trackPaint = new Paint();
        trackPath = new Path();
        progressPath = new Path();
        progressPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.WHITE);
        // The track runs from (strokeWidth, height - strokeWidth) to (width - strokeWidth,
        // strokeWidth). For example, a 330 by 130 px view with stroke 30 gives a line from
        // (30,100) to (300,30).
        int width = getWidth() - strokeWidth;
        int height = getHeight();
        trackPath.reset();
        trackPath.moveTo(strokeWidth, height - strokeWidth);
        trackPath.lineTo(width, strokeWidth);
        canvas.drawPath(trackPath, trackPaint);

        // Measures the trackPath built just above, so this call must come after the track is
        // drawn.
        final FloatPoint pos = getPoints();
        // Zero progress draws only the track.
        if (progress > 0.0f) {
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(getResources().getColor(R.color.dark_green));
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPath.reset();
            progressPath.moveTo(strokeWidth, height - strokeWidth);
            progressPath.lineTo(pos.x, pos.y);
            canvas.drawPath(progressPath, progressPaint);
        }
    }

    /**
     * Measures the track, about 278.9 px in the example above, and returns the point at progress
     * times that length. Progress 0.5 gives a distance of 139.5 and the midpoint (165, 65).
     */
    private FloatPoint getPoints() {
        PathMeasure pm = new PathMeasure(trackPath, false);
        float length = pm.getLength();
        float distance = progress * length;
        float[] point = new float[2];
        pm.getPosTan(distance, point, null);
        return new FloatPoint(point[0], point[1]);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Requests a redraw so onDraw repaints with the new fraction; the summary screen calls
        // this on every animation frame.
        this.invalidate();
    }
}
