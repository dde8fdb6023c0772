package com.selritra.platform.android.ui.overlay;

import android.graphics.Canvas;

/**
 * Circle drawn by the shared Shape paint around a highlighted view, centred on it.
 */
public class CircleShape extends Shape {
	private int x;
	private int y;
	private int radius;

	public CircleShape(int x, int y, int radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	@Override
	public void drawOn(Canvas canvas) {
		canvas.drawCircle(x, y, radius, getPaint());
	}
}
