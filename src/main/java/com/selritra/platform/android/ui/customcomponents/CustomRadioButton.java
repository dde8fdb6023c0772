/*
 * Radio button that takes its typeface from a layout attribute through TypefaceCache.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.selritra.platform.android.R;

public class CustomRadioButton extends AppCompatRadioButton{

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor applies the font. It reads index 0 of LatoButton (-1 when absent)
		// and recycles the array before use. The lookup is skipped in edit mode, and the
		// three-argument constructor keeps the default font.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LatoButton);
			int typefaceType = typedArray.getInt(0, -1);
			typedArray.recycle();
			if (isInEditMode() == false) {
				final Typeface customFont = TypefaceCache.get(context.getAssets(), typefaceType);
				setTypeface(customFont);
			}
		}
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomRadioButton(Context context) {
		this(context, null);
	}
}
