/*
 * Material text field that loads its typeface from a layout attribute and reports the back key's
 * release to an optional listener. It also hides the paste option by reporting no selection to
 * clipboard code.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;
import com.selritra.platform.android.R;

public class CustomTextInputEditText extends TextInputEditText
{
	private Context context;
	public CustomTextInputEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Uses the same font lookup as CustomRadioButton but reads the CustomTextInputEditText
        // styleable; the three-argument constructor skips it.
        if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextInputEditText);
			int typefaceType = typedArray.getInt(0, -1);
			typedArray.recycle();
			if (isInEditMode() == false) {
				final Typeface customFont = TypefaceCache.get(context.getAssets(), typefaceType);
				setTypeface(customFont);
			}
		}
    }

    public CustomTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	}

	public CustomTextInputEditText(Context context) {
		this(context, null);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		// Notifies the listener once per back press, on ACTION_UP, with the current text. The
		// event still goes to super, so the keyboard closes normally.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)          
	    {  
	        if(event.getAction() == KeyEvent.ACTION_UP)
	        { 
	        	if(imeBackListener!=null){
	        		imeBackListener.onImeBack(this, this.getText().toString());
	        	}
	        	
	        }    
	     }    
	     return super.onKeyPreIme(keyCode, event);  
		
		
	}
	
	public interface TextInputEditTextImeBackListener 
	{ 
		public void onImeBack(CustomTextInputEditText ctrl, String text); 
		}
	
	private TextInputEditTextImeBackListener imeBackListener; 

	public void setOnTextInputEditTextImeBackListener(TextInputEditTextImeBackListener listener) 
	{ this.imeBackListener = listener; }	

	/**
	 * Reports no selection when queried from paste or clipboard code, so pasting is not offered.
	 *
	 * @return -1 for paste/clipboard callers, otherwise the selection start
	 */
	@Override
	public int getSelectionStart() {
		// Each call builds the current thread's stack trace and returns -1 when any frame's method
		// is named canPaste or clipboard. Every other caller gets the real selection start.
		for(StackTraceElement ste : Thread.currentThread().getStackTrace())
		{
			if(ste.getMethodName().equals("canPaste") || ste.getMethodName().equals("clipboard"))
			{
				return -1;
			}
		}
		return super.getSelectionStart();
	}
}
