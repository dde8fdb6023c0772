/*
 * Button that, when inflated from XML, takes its typeface from the LatoButton styleable and its
 * fill color from the ButtonStyle styleable. Without attributes, as through the one-argument
 * constructor, it keeps the default font and background.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.selritra.platform.android.R;

public class LatoButton extends AppCompatButton {
	
	public LatoButton(Context context) {
		this(context, null);
	}
	
	public LatoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LatoButton);
			// Index 0 of the styleable is the typeface choice; -1 when unset, and that value is
			// passed on to TypefaceCache as is.
			int typefaceType = typedArray.getInt(0, -1);
			typedArray.recycle();
			
			// Asset fonts are not loaded in the layout editor preview.
			if (!isInEditMode()) {
				Typeface typeFace = TypefaceCache.get(context.getAssets(), typefaceType);
				
				setTypeface(typeFace);
			}

            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonStyle, 0, 0);
            if(ta != null)
            {
                ColorStateList colorState = ta.getColorStateList(0);
                //Attribute for button text color, not applied yet
                ColorStateList txtColorState = ta.getColorStateList(3);
                if(colorState!=null) {//Apply your color here
                    // The background must be a GradientDrawable, or this cast throws
                    // ClassCastException.
                    GradientDrawable background = (GradientDrawable)this.getBackground();
                    // Only the default color is used, so pressed or disabled colors in the list
                    // have no effect.
                    background.setColor(colorState.getDefaultColor());
                }
                ta.recycle();//Done. Recycle

            }
		}
	}
}
