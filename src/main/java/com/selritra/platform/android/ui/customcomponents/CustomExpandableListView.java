/*
 * Expandable list that measures itself at the full height of all its rows instead of scrolling
 * inside itself, and writes that height into its layout params.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView
{
	public CustomExpandableListView(Context context)
	{
		super(context);
	}
	
	
	public CustomExpandableListView(Context context, AttributeSet attributeSet) 
	{
		super(context, attributeSet);
	}
	
	public CustomExpandableListView(Context context, AttributeSet attributeSet, int defaultStyle)
	{
		super(context, attributeSet, defaultStyle);
	}
		
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
	    // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
	    // largest size it can hold. Using AT_MOST with that size lets the list grow to fit its
	    // content.
	    int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	      ViewGroup.LayoutParams params = getLayoutParams();
	    params.height = getMeasuredHeight();
	}
	
}
