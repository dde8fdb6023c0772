/*
 * Base for overlay shapes: each one owns an anti-aliased Paint that follows setColor's value, and
 * subclasses paint with it in drawOn.
 */
package com.selritra.platform.android.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public abstract class Shape {

	private int color = Color.parseColor("#FFFFFF");
	protected Paint paint = null;

	public Shape() {
		paint = new Paint();
		paint.setColor(getColor());
		paint.setAntiAlias(true);
        // With SRC_OUT, drawing over opaque canvas pixels leaves them transparent, so a shape cuts
        // a hole instead of painting over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
	}

	/** Sets the color of the shape */
	public void setColor(int color) {
		this.color = color;
		paint.setColor(this.color);
	}

	public int getColor() {
		return color;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public abstract void drawOn(Canvas canvas);
}
