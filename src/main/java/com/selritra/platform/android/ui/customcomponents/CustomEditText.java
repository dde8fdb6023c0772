/*
 * Edit text that passes the back key's release to an optional listener, together with the current
 * text, before the soft keyboard handles the key.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText
{
	public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		// Only the ACTION_UP of the back key notifies the listener, so it fires once per press.
		// The event still goes to super, so the keyboard closes as usual.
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
		public void onImeBack(EditText ctrl, String text); 
		}
	
	private TextInputEditTextImeBackListener imeBackListener; 

	public void setOnTextInputEditTextImeBackListener(TextInputEditTextImeBackListener listener) 
	{ this.imeBackListener = listener; }
}
