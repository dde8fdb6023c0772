/*
 * Draws one circle per adapter page of the attached ViewPager and fills the circle of the selected
 * page. setViewPager registers the view as a page-change listener, and onPageSelected keeps
 * currentPage in step. setCurrentItem needs a pager set first. The count is read again on each
 * measure and draw, so notifyDataSetChanged only has to redraw.
 */
package com.selritra.android.core.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles under a ViewPager, one per page, with the current page's circle filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener
{
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context)
	{
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// A 4dp radius: at a display density of 2 it is 8 pixels.
		radius = 4 * getResources().getDisplayMetrics().density;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.GRAY);
		fillPaint.setColor(Color.DKGRAY);
	}

	public void setFillColor(int color)
	{
		fillPaint.setColor(color);
		invalidate();
	}

	public void setViewPager(ViewPager pager)
	{
		if (viewPager != null)
		{
			// The old pager is unhooked so that its page changes stop moving this indicator.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		if (pager != null)
		{
			pager.addOnPageChangeListener(this);
			currentPage = pager.getCurrentItem();
		}
		invalidate();
	}

	public void setViewPager(ViewPager pager, int initialPosition)
	{
		setViewPager(pager);
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item)
	{
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void notifyDataSetChanged()
	{
		invalidate();
	}

	private int getCount()
	{
		// With no pager or no adapter the count is 0 and no circles are drawn.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Asks for 4 radii of width per page, with room for at least one page; 3 pages at radius 8
		// ask for 96 pixels plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + radius * 4 * Math.max(getCount(), 1));
		// The +2 leaves room for the stroke around the circles; at radius 8 this is 18 pixels plus
		// padding.
		int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int count = getCount();
		float spacing = radius * 3;
		// Centres the row of circle centres: on a width of 96 with spacing 24, 3 circles sit at x
		// 24, 48 and 72.
		float left = (getWidth() - spacing * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++)
		{
			float cx = left + i * spacing;
			canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
