package com.selritra.android.core.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that tells its listener when Back closes the keyboard, with the text it holds.
 */
public class ImeBackInterceptedEditText extends AppCompatEditText
{
	private EditTextImeBackListener imeBackListener;

	public ImeBackInterceptedEditText(Context context)
	{
		super(context);
	}

	public ImeBackInterceptedEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ImeBackInterceptedEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// Once per Back press, on key-up; the event still goes on so the keyboard closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& imeBackListener != null)
		{
			imeBackListener.onImeBack(this, this.getText().toString());
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public void setOnEditTextImeBackListener(EditTextImeBackListener listener)
	{
		this.imeBackListener = listener;
	}

	public interface EditTextImeBackListener
	{
		void onImeBack(ImeBackInterceptedEditText ctrl, String text);
	}
}
