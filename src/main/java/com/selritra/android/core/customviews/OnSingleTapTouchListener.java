package com.selritra.android.core.customviews;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that reports single taps on its view to onSingleTap; a parent such as a pager still takes
 * the swipes.
 */
public abstract class OnSingleTapTouchListener implements View.OnTouchListener
{
	private final GestureDetector gestureDetector;
	private View view;

	public OnSingleTapTouchListener(Context context)
	{
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				onSingleTap(view, e);
				return true;
			}
		});
	}

	protected abstract void onSingleTap(View v, MotionEvent e);

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		view = v;
		return gestureDetector.onTouchEvent(event);
	}
}
