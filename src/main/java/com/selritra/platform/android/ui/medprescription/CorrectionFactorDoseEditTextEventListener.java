/*
 * Per-field input handler: one instance is bound to one ImeBackInterceptedEditText and reports
 * that field's text to the controller method chosen by fieldIndex. A touch focuses the field, puts
 * the cursor at the end and shows the keyboard. The text is committed by a Done or Enter action,
 * or by a back press that closes the keyboard. editCommitted and touchStarted keep one edit from
 * being reported twice, and stop a back press from reporting a field that was never touched.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText.EditTextImeBackListener;
import com.selritra.mobile.diabetes.controllers.CorrectionFactorDoseController;

public class CorrectionFactorDoseEditTextEventListener implements
		OnTouchListener, OnEditorActionListener,
		EditTextImeBackListener {

	
	private ImeBackInterceptedEditText editText;

	private Context context ;  
	private CorrectionFactorDoseController controller;
	// 0 = insulin dose, 1 = BG correction, 2 = BG threshold
	private int fieldIndex;
	/**
	 * Set when the text is reported through an editor action and cleared on each new touch. While
	 * it is set, further editor actions and back presses report nothing.
	 */
	private boolean editCommitted;
	
	/**
	 * True from a touch until an editor action commits the text; onImeBack reports only while it
	 * is set.
	 */
	private boolean touchStarted;
	
	public CorrectionFactorDoseEditTextEventListener(ImeBackInterceptedEditText editText,
			CorrectionFactorDoseController controller, int fieldIndex) {

		this.editText = editText;
		this.controller = controller;
		this.fieldIndex = fieldIndex;
		this.context = editText.getContext();
		
		// Installing all three handlers here means creating the instance is enough to wire the
		// field. A handler set later on the same field replaces the matching one.
		this.editText.setOnTouchListener(this);
		this.editText.setOnEditorActionListener(this);
		this.editText.setOnEditTextImeBackListener(this);

	}

	/************************************
	 * interface functions of OnTouchListener *
	 ************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (null != editText) {
    		// Touches while the window lacks focus are consumed and ignored.
    		if(!editText.hasWindowFocus()) return true;
    	}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			editCommitted = false;
			editText.setFocusable(true);
			editText.requestFocus();
			editText.setSelection(editText.getText().toString().length()); // put the cursor at the end
			touchStarted = true;
			break;
		// ACTION_UP is consumed, so the EditText's own click handling does not run. ACTION_DOWN
		// also ends in return true, while every other action returns false for default handling.
		case MotionEvent.ACTION_UP:
			if (null != editText) {
				ViewUtils.showVirturalKeyboard(context.getApplicationContext());				
			}
			
			if(null != this.controller){
				this.controller.IsDestroying();
			}
			
			return true;
		default:
			return false;
		}

		return true;
	}

	/***********************************
	 * interface functions of OnEditorActionListener *
	 ***********************************/
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		if(this.editCommitted)
			return false;
		
		// IME_NULL is the action id reported for the Enter key.
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
			boolean wasVisible = ViewUtils.hideVirturalKeyboard(this.editText);
			
			this.editCommitted = true;
			
			touchStarted = false;
			
			if((null != controller) && !controller.IsDestroying() ){
				if(this.fieldIndex == 0)
					controller
					.OnInsulinDoseEditCompleted(this.editText.getText().toString());
				
				if(this.fieldIndex == 1)
					controller
					.OnBgCorrectionEditCompleted(this.editText.getText().toString());
				
				if(this.fieldIndex == 2)
					controller
					.OnBGThresholdEditCompleted(this.editText.getText().toString());																		
			}
						
			// The action counts as consumed only when hiding reported the keyboard as visible.
			return wasVisible;
		}
		return false;
	}
	
	@Override
	public void onImeBack(ImeBackInterceptedEditText ctrl, String text) {
		// Nothing is reported once the controller is destroying, or when no touch started this
		// edit.
		if((null == controller) || controller.IsDestroying() || !touchStarted)
			return;

		if (ctrl == this.editText  && !this.editCommitted ){				
			if(this.fieldIndex == 0)
				controller
				.OnInsulinDoseEditCompleted(this.editText.getText().toString());
			
			if(this.fieldIndex == 1)
				controller
				.OnBgCorrectionEditCompleted(this.editText.getText().toString());
			
			if(this.fieldIndex == 2)
				controller
				.OnBGThresholdEditCompleted(this.editText.getText().toString());																		
		}
		
		
	}
}
