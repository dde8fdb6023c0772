package com.selritra.platform.android.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dim layer with highlight shapes drawn on top. The plain add methods keep a single
 * shape, while the ForHome methods accumulate them.
 */
public class OverlayView extends View {
    private List<Shape> shapes;

    public OverlayView(Context context) {
        super(context);
        initView();
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        shapes = new ArrayList<Shape>();
        setDrawingCacheEnabled(true);
        // Rendering into its own hardware layer keeps the CLEAR used below confined to this view's
        // pixels, not the content underneath.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Replace the shapes to be drawn with the given round rect shape
     *
     * @param roundRectShape - The round rect shape to be drawn
     */
    public void addRoundRect(RoundRectShape roundRectShape) {
        shapes.clear();
        shapes.add(roundRectShape);
    }

    /**
     * Replace the shapes to be drawn with the given circular shape
     *
     * @param circleShape - The circle shape to be drawn.
     */
    public void addCircle(CircleShape circleShape) {
        shapes.clear();
        shapes.add(circleShape);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDimBackground(canvas);

        // Shapes are drawn after the dim fill so they sit above it; null entries are skipped.
        for (Shape s : shapes) {
            if (s != null) {
                s.drawOn(canvas);
            }
        }
    }

    /**
     * To draw the black background with alpha channel.
     *
     * @param canvas - The canvas to be used as a base for the background
     */
    private void drawDimBackground(Canvas canvas) {
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An alpha of 204 out of 255 is about 80% opacity.
        background.setColor(Color.argb(204, 13, 23, 27));
        background.setStyle(Paint.Style.FILL);
        background.setAntiAlias(true);
        // Resets every pixel to transparent before the fill, so the result does not depend on what
        // was drawn before.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawPaint(background);
    }

    // Used by the home screen help overlay: adds a shape without clearing the earlier ones
    public void addCircleForHome(CircleShape circleShape) {
        // Adds without clearing. Only a later addRoundRect or addCircle removes these shapes.
        shapes.add(circleShape);
    }

    public void addRoundRectForHome(RoundRectShape roundRectShape) {
        shapes.add(roundRectShape);
    }

}
