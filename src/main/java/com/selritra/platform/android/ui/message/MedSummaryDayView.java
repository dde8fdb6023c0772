package com.selritra.platform.android.ui.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MedSummaryDayView extends AppCompatImageView
{
    public MedSummaryDayView(Context context)
    {
        super(context);
    }

    public MedSummaryDayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MedSummaryDayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The default pass runs first. Both dimensions are then set from the measured width,
        // so the height follows the width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
