/*
 * A CardView that scales itself to the value given by setScaleBoth and sets how prominent it looks
 * from that scale. Above 1.5 it raises the given view, moves itself to the front and draws fully
 * opaque. At 1.5 or below it flattens that view and draws at 0.8 alpha. All of this is applied
 * inside onDraw.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

public class CustomLinearLayout extends CardView {

    private float scale = 2.0f; //scale of the view
    private View scaledView;

    public CustomLinearLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this the scaling in onDraw would not run.
        setWillNotDraw(false);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setScaleBoth(float scale,View view) {
        // invalidate schedules a redraw, and onDraw applies the new scale. scaledView should be
        // set before the first draw, since onDraw passes it to ViewCompat.
        this.scale = scale;
        this.scaledView=view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        setScaleX(scale);
        setScaleY(scale);
        // With the default scale of 2.0 the card is raised and brought to the front; with 1.0 it
        // is flat and 80 percent opaque.
        if(scale>1.5)
        {
            ViewCompat.setElevation(scaledView, 12);
            ViewCompat.setTranslationZ(scaledView, 4);
            this.bringToFront();
            setAlpha(1.0f);
        }
        else
        {
            ViewCompat.setElevation(scaledView,0);
            ViewCompat.setTranslationZ(scaledView,0);
            setAlpha(0.8f);
        }
        super.onDraw(canvas);
    }

}
