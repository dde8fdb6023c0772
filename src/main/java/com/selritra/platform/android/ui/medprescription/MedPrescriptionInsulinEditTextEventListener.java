/*
 * Watches the dose edit box of one insulin prescription row and reports its text to the controller
 * together with that row's index. Every touch first tells the controller an edit is starting; a
 * touch-down then focuses the box, shows the cursor at the end of the text and opens the session.
 * The session ends on a Done, Next or Enter action, which hides the keyboard and cursor and
 * reports once, or on the back key closing the keyboard, which hides the cursor and reports the
 * text.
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
import com.selritra.mobile.diabetes.controllers.MedPrescriptionInsulinController;

public class MedPrescriptionInsulinEditTextEventListener implements View.OnTouchListener, TextView.OnEditorActionListener,ImeBackInterceptedEditText.EditTextImeBackListener
{

    private ImeBackInterceptedEditText editText;
    private MedPrescriptionInsulinController controller;

    private boolean editDone;

    private boolean editing;
    private Context context;
    /**
     * Row position as given by the fragment, matching the tag on the row view.
     */
    private int doseIndex;

    public MedPrescriptionInsulinEditTextEventListener(ImeBackInterceptedEditText editText, MedPrescriptionInsulinController controller, int doseIndex)
    {
        this.editText = editText;
        this.controller = controller;
        this.doseIndex = doseIndex;

        context = editText.getContext();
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

        // Next also ends the edit here, so moving on to another field commits this one.
        if((keyCode == EditorInfo.IME_ACTION_DONE) || (keyCode == EditorInfo.IME_ACTION_NEXT) || (keyCode == EditorInfo.IME_NULL))
        {
            boolean bRet = ViewUtils.hideVirturalKeyboard(editText);
            editDone = true;
            editing = false;
            if((this.controller != null)  &&
               (!this.controller.IsDestroying()))
            {
                this.controller.OnDoseAmountEditCompleted(doseIndex, editText.getText().toString());
            }
            // The cursor is hidden whether or not the controller received the report.
            editText.setCursorVisible(false);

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
                editText.setCursorVisible(false);
                this.controller.OnDoseAmountEditCompleted(doseIndex,
                                                          editText.getText().toString());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Runs for every touch event, before the window-focus check, so even ignored touches reach
        // the controller.
        this.controller.OnDoseAmountEditStart();


        if(this.editText != null)
        {
            if(!this.editText.hasWindowFocus())
            {
                return true;
            }
        }

        if(editText != null)
        {
            // The keyboard is requested for every event that passes the focus check, not only on
            // touch-up.
            ViewUtils.showVirturalKeyboard(context.getApplicationContext());
        }
        // Only DOWN and UP are consumed; other actions return false to the EditText.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                editDone = false;
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setCursorVisible(true);

                //position pointer at end of the text
                editText.setSelection(editText.getText().toString().length());

                editing = true;
                break;
            case MotionEvent.ACTION_UP:
            {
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
