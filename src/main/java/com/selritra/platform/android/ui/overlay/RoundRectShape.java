/*
 * Describes a filled rectangle by its top-left corner and its size, and paints it with the paint
 * it gets from Shape.
 */
package com.selritra.platform.android.ui.overlay;

import android.graphics.Canvas;
import android.graphics.RectF;

public class RoundRectShape extends Shape {
	private int width;
	private int height;
	private int left;
	private int top;

	public RoundRectShape(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	@Override
	public void drawOn(Canvas canvas) {
		RectF rect = new RectF(left, top, left + width, top + height);
		// Both corner radii are 0, so the corners stay square.
		canvas.drawRoundRect(rect, 0, 0, getPaint());
	}
}
