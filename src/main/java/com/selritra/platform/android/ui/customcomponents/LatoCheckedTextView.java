/*
 * Checked text view that sets a typeface chosen by an XML attribute, loaded through TypefaceCache
 * from the app's assets.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.selritra.platform.android.R;

public class LatoCheckedTextView extends AppCompatCheckedTextView {
	
	public LatoCheckedTextView(Context context) {
		this(context, null);
	}
	
	public LatoCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LatoCheckedTextView);
			// -1 when the attribute is missing; it is still passed to TypefaceCache.
			int typefaceType = typedArray.getInt(0, -1);
			typedArray.recycle();
			
			// The preview in the layout editor keeps the default font.
			if (isInEditMode()) {
				return;
			}
			
			Typeface typeFace = TypefaceCache.get(context.getAssets(), typefaceType);
			
			setTypeface(typeFace);
		}
	}
	
}
