/*
 * Draws a filled pie wedge that starts at the top (270 degrees) and sweeps clockwise by the stored
 * angle. The wedge sits inside a square at the view's origin whose side comes from a dimension
 * resource. Its colour is picked once, from the application type. CircleAngleAnimation drives
 * setAngle, scaling its target angle by the animation's interpolated time on each frame.
 */
package com.selritra.platform.android.ui.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;

public class Circle extends View
{
    /**
     * Sweep in degrees, passed straight to drawArc. 0 draws nothing and 360 draws a full disc.
     */
    float angle;
    private Paint paint;
    private RectF bounds;

    public Circle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    private void initialize()
    {
        paint = new Paint();
        bounds = new RectF();

        // Resources.getDimension returns pixels. The wedge size is fixed by this resource, not by
        // the view's measured size.
        float width = getContext().getResources().getDimension(R.dimen.pininput_enterpinedittext_textSize);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.FILL);

        // Color value is chosen based on the application type
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            paint.setColor(Color.parseColor("#E6427588"));
        }
        else if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5)
        {
            paint.setColor(Color.parseColor("#93cf96"));
        }
        else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1)
        {
            paint.setColor(Color.parseColor("#0b78e3"));
        }
        else
        {
            // Any application type other than 3, 5 or 1 gets this fallback colour.
            paint.setColor(Color.parseColor("#868aad"));
        }

        // The square runs from (0,0) to (width,width), so a 48px dimension gives a 48px wedge in
        // the top-left corner.
        bounds.set((float) 0, (float) 0, width, width);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Draw the arc corresponding to the current angle
        canvas.drawArc(bounds, 270, angle, true, paint);
    }

    @Override
    public void invalidate()
    {
        super.invalidate();
    }

    public float getAngle()
    {
        return angle;
    }

    public void setAngle(float angle)
    {
        // Only stores the value. The wedge changes on the next onDraw, which the caller must
        // trigger.
        this.angle = angle;
    }
}
