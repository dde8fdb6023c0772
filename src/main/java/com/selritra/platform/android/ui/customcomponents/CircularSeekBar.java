/*
 * Every change to progress goes through the private setProgress, which clamps it to [0, max],
 * redraws the view and tells the listener whether the user caused the change. onDraw turns
 * progress into the sweep angle of a square ring centred in the view. onTouchEvent does the
 * reverse: it turns the angle of the touch point round the centre into progress, with start and
 * stop callbacks around the drag.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as a ring: the progress runs clockwise from the top, 0 to max over one turn, and is set by
 * dragging round the ring.
 */
public class CircularSeekBar extends View {

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser);

		void onStartTrackingTouch(CircularSeekBar seekBar);

		void onStopTrackingTouch(CircularSeekBar seekBar);
	}

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	/**
	 * The default range is 0 to 300; setMax clamps the current progress to the new range.
	 */
	private float max = 300;
	private float progress;
	private OnCircularSeekBarChangeListener listener;

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An 8 dp stroke, converted to pixels for this screen's density.
		float width = 8 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(width);
		trackPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(width);
		progressPaint.setColor(Color.rgb(0, 150, 200));
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		setProgress(progress, false);
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
		// This reports to the listener as not from the user, even when progress is unchanged.
		setProgress(Math.min(progress, max));
	}

	private void setProgress(float value, boolean fromUser) {
		// Clamp, e.g. with max 300: 350 gives 300 and −5 gives 0.
		progress = Math.max(0, Math.min(value, max));
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, progress, fromUser);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is inset by the full stroke width, so the half of the stroke that lies outside
		// the arc's path stays inside the view.
		float inset = trackPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		ring.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
				(getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
		canvas.drawArc(ring, 0, 360, false, trackPaint);
		// Starts at −90°, the top, and sweeps clockwise; progress 150 of 300 sweeps 180°.
		canvas.drawArc(ring, -90, 360 * progress / max, false, progressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (listener != null) {
					listener.onStartTrackingTouch(this);
				}
				// falls through: the touch point sets the progress too
			case MotionEvent.ACTION_MOVE:
				// atan2(dx, −dy) measures the angle clockwise from straight up: a touch right of
				// centre gives 90, one below gives 180, one to the left gives −90.
				double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
				// (angle + 360) % 360 maps −90 to 270, and 270 / 360 × 300 gives progress 225.
				setProgress((float) ((angle + 360) % 360 / 360 * max), true);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) {
					listener.onStopTrackingTouch(this);
				}
				return true;
		}
		// Any other action falls back to the default View handling.
		return super.onTouchEvent(event);
	}
}
