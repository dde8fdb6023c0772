package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An auto-complete text field that tells its listener when Back closes the keyboard, with the text
 * it holds.
 */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private TextInputAutoCompletTextImeBackListener imeBackListener;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Once per Back press, on key-up; the event still goes on so the keyboard closes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && imeBackListener != null) {
            imeBackListener.onImeBack(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnAutoCompleteTextViewImeBackListener(TextInputAutoCompletTextImeBackListener listener) {
        this.imeBackListener = listener;
    }

    public interface TextInputAutoCompletTextImeBackListener {
        void onImeBack(CustomAutoCompleteTextView customAutoCompleteTextView, String text);
    }
}
