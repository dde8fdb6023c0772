/*
 * Tracks one edit box of the insulin-to-carb-ratio screen and reports its final text to the
 * controller at most once per edit session. A touch-down opens a session by focusing the box,
 * placing the cursor at the end and setting the editing flag. The session closes either through a
 * Done or Enter editor action or through the back key closing the keyboard, and whichever comes
 * first sets editDone so the other does not report again. editMode chooses whether the text goes
 * to the carbs or the insulin dose callback.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.diabetes.controllers.InsulinToCarbRatioDoseController;

public class InsulinToCarbRatioEditTextEventListener implements View.OnTouchListener, TextView.OnEditorActionListener,ImeBackInterceptedEditText.EditTextImeBackListener
{

    private ImeBackInterceptedEditText editText;
    private InsulinToCarbRatioDoseController controller;

    /**
     * Set once a session has ended; both completion paths check it, and only a new touch-down
     * clears it.
     */
    private boolean editDone;

    /**
     * True from a touch-down until completion; onImeBack ignores the back key unless this is set.
     */
    private boolean editing;
    private Context context;
    // 1: carbs edit box, 0: insulin dose edit box
    private int editMode;

    public InsulinToCarbRatioEditTextEventListener(ImeBackInterceptedEditText editText, InsulinToCarbRatioDoseController controller, int editMode)
    {
        this.editText = editText;
        this.controller = controller;
        this.editMode = editMode;

        context = editText.getContext();
        // The constructor registers this object as the box's touch, editor-action and IME-back
        // listener, so creating it is enough to attach it.
        this.editText.setOnTouchListener(this);
        this.editText.setOnEditorActionListener(this);
        this.editText.setOnEditTextImeBackListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event)
    {
        if(editDone)
        {
            return false;
        }

        // keyCode here carries the editor action id; IME_NULL is what arrives when Enter on a
        // hardware keyboard triggers the action, so both keyboard paths end the edit.
        if((keyCode == EditorInfo.IME_ACTION_DONE) || (keyCode == EditorInfo.IME_NULL))
        {
            boolean bRet = ViewUtils.hideVirturalKeyboard(editText);
            editDone = true;
            editing = false;
            // The flags are updated even when the controller is null or shutting down, so a later
            // back key still will not report.
            if( (this.controller != null) && (!this.controller.IsDestroying()))
            {
                if (editMode == 1)
                {
                    this.controller.OnCarbsEditCompleted(editText.getText().toString());
                }
                if (editMode == 0)
                {
                    this.controller.OnInsulinDoseEditCompleted(editText.getText().toString());
                }
            }
            // The result of the keyboard-hide call is passed back as the consumed flag for the
            // action.
            return bRet;
        }

        return false;
    }

    @Override
    public void onImeBack(ImeBackInterceptedEditText ctrl, String text)
    {
        if((this.controller != null) &&
                (!this.controller.IsDestroying()) &&
                (editing) &&
                (ctrl == this.editText))
        {
            if (!editDone)
            {
                editDone = true;
                editing = false;
                if (editMode == 1)
                {
                    this.controller.OnCarbsEditCompleted(editText.getText().toString());
                }
                if (editMode == 0)
                {
                    this.controller.OnInsulinDoseEditCompleted(editText.getText().toString());
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(this.editText != null)
        {
            // Touches while the window lacks focus are consumed and ignored, so no session starts.
            if(!this.editText.hasWindowFocus())
            {
                return true;
            }
        }

        //Clear the edit box background.
        editText.setBackgroundColor(Color.TRANSPARENT);

        // DOWN and UP are consumed, so the EditText's own touch handling does not run; that is why
        // focus, cursor position and keyboard are handled here by hand. Other actions return false
        // and reach the view.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                editDone = false;
                editText.setFocusable(true);
                editText.requestFocus();

                //position pointer at end of the text
                editText.setSelection(editText.getText().toString().length());

                editing = true;
                break;
            case MotionEvent.ACTION_UP:
            {
                if(editText != null)
                {
                    ViewUtils.showVirturalKeyboard(context.getApplicationContext());
                }
                if(this.controller != null)
                {
                    this.controller.IsDestroying();
                }
                break;
            }
            default:
                return false;
        }

        return true;
    }
}
