/*
 * Listens to one sliding-scale dose field's touches, keyboard actions and IME back key, and hands
 * its text to the controller when editing ends. A touch focuses the field, puts the cursor at the
 * end and shows the keyboard. Done or Enter then hides the keyboard and submits. The two flags
 * keep one edit from submitting twice: editorActionHandled is set on Done and cleared by the next
 * touch, and focusedByTouch must be set before a back press submits.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.diabetes.controllers.SlidingScaleDoseController;

public class SlidingScaleDoseEditTextEventListener implements View.OnTouchListener, TextView.OnEditorActionListener, ImeBackInterceptedEditText.EditTextImeBackListener
{
    /**
     * Field whose text is submitted; the constructor registers this object as its touch,
     * editor-action and IME-back listener.
     */
    private ImeBackInterceptedEditText editText;
    private SlidingScaleDoseController controller = null;
    /**
     * Stored value passed back with every submission alongside the field's current text.
     */
    private int value;
    /**
     * Selects which controller callback submitValue uses; values other than those listed there
     * submit nothing.
     */
    private int fieldType;
    private boolean focusedByTouch;
    private boolean editorActionHandled;
    private Context context;

    public SlidingScaleDoseEditTextEventListener(ImeBackInterceptedEditText editText, SlidingScaleDoseController controller, int amt, int type)
    {
        this.editText = editText;
        this.controller = controller;
        this.value = amt;
        this.fieldType = type;
        this.context = editText.getContext();

        this.editText.setOnTouchListener(this);
        this.editText.setOnEditorActionListener(this);
        this.editText.setOnEditTextImeBackListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        //onEditorAction() may be called more than once for a single key press;
        //editorActionHandled suppresses the 2nd and later callbacks until the field is touched again
        if(this.editorActionHandled)
            return false; 

        // IME_NULL is the action id that comes with a plain Enter key, so a hardware Enter submits
        // the same way as the Done button.
        if((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL))
        {
            boolean returnValue = ViewUtils.hideVirturalKeyboard(this.editText);

            // Set before submitting so a later onImeBack, seeing this flag, cannot submit the same
            // edit again.
            this.editorActionHandled = true; 

            this.focusedByTouch = false;

            if(this.controller != null && !this.controller.IsDestroying()) 
                this.submitValue(this.value, this.fieldType);

            // Reports the keyboard-hiding result as whether the action was consumed.
            return returnValue;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onImeBack(ImeBackInterceptedEditText ctrl, String text)
    {
        // Back only submits for an edit begun by a touch and not yet submitted through Done, and
        // only for this listener's own field.
        if(this.controller != null && !this.controller.IsDestroying() 
                && this.focusedByTouch && ctrl == this.editText && !this.editorActionHandled) 
            this.submitValue(this.value, this.fieldType); 
    }

    // 100: amount, 102: lower BG of range, 104: upper BG of range
    private void submitValue( int value, int itemType)
    { 
        if(itemType == 100)
            this.controller.OnAmountEditCompleted(editText.getText().toString(), value);

        if(itemType == 102)
            this.controller.OnBgRangeLowerBgEditCompleted(editText.getText().toString(), value);

        if(itemType == 104)
            this.controller.OnBgRangeUpperBgEditCompleted(editText.getText().toString(), value,true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Consumes touches while the window lacks focus, so the field cannot be activated then.
        if ( editText != null && !editText.hasWindowFocus()) 
            return true;

        switch(event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:     
                // A new touch starts a new edit, which re-enables submission through Done or back.
                this.editorActionHandled = false; 

                this.editText.setFocusable(true);
                this.editText.requestFocus();

                // Moves the cursor to the end of the text; the default cursor placement does not
                // run because this handler consumes ACTION_DOWN.
                this.editText.setSelection(editText.getText().toString().length());  
                
                this.focusedByTouch = true;

                return true;
                
            case MotionEvent.ACTION_UP: 
                if (editText != null)
                    ViewUtils.showVirturalKeyboard(context.getApplicationContext()); 

                if(this.controller != null)
                    this.controller.IsDestroying();

                return true;

            default:
                return false;
        }
    }
}
