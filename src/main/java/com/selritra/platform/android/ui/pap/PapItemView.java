/*
 * A labelled input row whose custom XML attributes decide whether its edit text is shown and which
 * left icon it carries. An inner EditTextListener tracks touches on the edit text. A static
 * activeEditText, shared by every instance, remembers the field the user last entered. When the
 * user touches a different field, the previous field's text and validation id are reported through
 * RegistrationItemCallback as a completed edit. Taps on the right-hand error icon are reported
 * separately with the field's validation id.
 */
package com.selritra.platform.android.ui.pap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IPapItemView;
import com.selritra.platform.android.R;

public class PapItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, IPapItemView
{
	/**
	 * Static, so a single reference spans all PapItemView instances. It lets one row report the
	 * edit of another row when focus moves.
	 */
	private static ImeBackInterceptedEditText activeEditText;
	private TextView label;
	private ImeBackInterceptedEditText editText;
	/**
	 * Both onTouch and onCheckedChanged call this without a null check, so
	 * SetRegistrationItemViewCallBack must run before the user interacts with the row.
	 */
	private RegistrationItemCallback callback;
	private int leftIconResId;
	private int errorIconResId;
	private int itemType;
	private int leftIconType;
	private DsmApplication application;
	private Context context;

	public PapItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.application = (DsmApplication) context.getApplicationContext();
		this.readAttributes(context, attrs);

		this.initView(context);
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		if (null != attrs)
		{
			TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.RegistrationItem);
			try
			{
				// Index 0 of each styleable is read. A missing attribute yields 0, which matches
				// no case in initView or setLeftIcon.
				this.itemType = attrArray.getInt(0, 0);
			}
			finally
			{
				attrArray.recycle();
			}
			attrArray = context.obtainStyledAttributes(attrs, R.styleable.RegistrationItemLeftIcon);
			try
			{
				this.leftIconType = attrArray.getInt(0, 0);
			}
			finally
			{
				attrArray.recycle();
			}
		}
	}

	private void initView(Context context)
	{
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pap_item_view_v222, this);
		this.label = (TextView) this.findViewById(R.id.pap_item_textview_for_label);
		this.editText = (ImeBackInterceptedEditText) this.findViewById(R.id.pap_item_edittext_for_textfieldinputtypetext);
		this.editText.setCompoundDrawables(null, null, null, null);
		this.editText.setFocusable(true);
		this.editText.setClickable(true);
		this.setLeftIcon(this.leftIconType);
		this.hideEditText();
		// Only item types 1 and 8 make the edit text visible and attach a listener. Any other
		// value leaves it GONE, as set by hideEditText.
		switch (this.itemType)
		{
			case 1:
			{
				this.editText.setVisibility(View.VISIBLE);
				// The listener is not kept in a field. It stays alive because its constructor
				// registers it on the edit text.
				new EditTextListener(this.editText);
				break;
			}
			case 8:
			{
				this.editText.setVisibility(View.VISIBLE);
				new EditTextListener(this.editText);
				break;
			}
		}
	}

	private void hideEditText()
	{
		this.editText.setVisibility(View.GONE);
	}

	@Override
	public void SetLabel(String label)
	{
		this.label.setText(label);
	}

	@Override
	public void SetHint(String hint)
	{
		this.editText.setHint(hint);
	}

	private void setLeftIcon(int iconType)
	{
		// leftIconResId stays 0 for icon types other than 6 and 7. In
		// setCompoundDrawablesWithIntrinsicBounds a 0 id means no drawable.
		this.errorIconResId = com.selritra.platform.android.R.drawable.error_icon_v30;
		switch(iconType)
		{
			case 6:
			{
				this.leftIconResId = com.selritra.platform.android.R.drawable.answer_icon_v30;
				break;
			}
			case 7:
			{
				this.leftIconResId = com.selritra.platform.android.R.drawable.income_icon_v30;
				break;
			}
		}
		this.editText.setCompoundDrawablesWithIntrinsicBounds(this.leftIconResId, 0, 0, 0);
	}

	@Override
	public void ShowErrorIcon()
	{
		// Keeps the left icon and adds the error icon on the right. onTouch relies on that right
		// slot to detect taps on the error icon.
		this.editText.setCompoundDrawablesWithIntrinsicBounds(this.leftIconResId, 0, this.errorIconResId, 0);
	}

	@Override
	public void HideErrorIcon()
	{
		this.editText.setCompoundDrawablesWithIntrinsicBounds(this.leftIconResId, 0, 0, 0);
	}

	@Override
	public String GetValue()
	{
		return this.editText.getText().toString();
	}

	@Override
	public void SetValidationId(int validationId, int initialValue)
	{
		// The tag carries the validation id that onTouch and onCheckedChanged unbox, so this must
		// be called before the first touch. initialValue is not used.
		this.editText.setTag(validationId);
	}

	public RegistrationItemCallback GetRegistrationItemViewCallBack()
	{
		return this.callback;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Reports the currently active field, which may belong to another PapItemView, using that
		// field's own tag as the validation id.
		if(null != PapItemView.activeEditText)
		{
			this.callback
					.OnPapItemEditCompleted(PapItemView.activeEditText.getText().toString(), (Integer) PapItemView.activeEditText.getTag());
		}
	}

	public void HideVirtualKeyboard()
	{
		ViewUtils.hideVirturalKeyboard(this.editText);
	}

	public void SetRegistrationItemViewCallBack(RegistrationItemCallback registrationItemViewCallBack)
	{
		this.callback = registrationItemViewCallBack;
	}

	public void SetInputMode(int inputMode)
	{
		this.editText.setInputType(inputMode);
	}

	public void SetMaxLengthOfEnteryBox(int maxLength)
	{
		// Replaces any existing input filters with this single length limit.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(maxLength);
		this.editText.setFilters(filterArray);
	}

	interface RegistrationItemCallback
	{
		void OnPapItemErrorIconClicked(int validationId);

		void OnPapItemEditCompleted(String text, int validationId);
	}

	/**
	 * Handles touch, editor action and IME back events of an edit text
	 * 
	 */
	private class EditTextListener implements OnTouchListener, TextView.OnEditorActionListener, ImeBackInterceptedEditText.EditTextImeBackListener
	{
		private ImeBackInterceptedEditText editText;
		private int validationId;

		public EditTextListener(ImeBackInterceptedEditText editText)
		{
			this.editText = editText;
			this.editText.setOnEditorActionListener(this);
			this.editText.setOnEditTextImeBackListener(this);
			// Registering as the touch, editor-action and IME-back listener is what ties this
			// instance to the edit text.
			this.editText.setOnTouchListener(this);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Only the finger-up event is handled. Every other action falls through to return
			// false, so the edit text keeps its default touch behaviour.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				this.validationId = (Integer) v.getTag();
				if (this.editText.getCompoundDrawables()[2] != null)
				{
					final Drawable dwable = this.editText.getCompoundDrawables()[2];
					// Slot 2 of getCompoundDrawables is the right drawable. A tap counts as an
					// error-icon tap when its x position is within the icon's width of the right
					// edge. For example, with a width of 400 and an icon width of 48, any x of 352
					// or more counts.
					if (event.getX() >= (this.editText.getWidth() - dwable.getBounds().width()))
					{
						ViewUtils.hideVirturalKeyboard(this.editText);
						PapItemView.this.callback.OnPapItemErrorIconClicked(this.validationId);
						// Consuming the event stops the edit text from placing the cursor or
						// taking focus for an error-icon tap.
						return true;
					}
					else
					{
						// A tap elsewhere on a field that shows an error clears the error icon and
						// opens the keyboard. It does not change activeEditText.
						PapItemView.this.HideErrorIcon();
						v.requestFocus();
						ViewUtils.showVirturalKeyboard(PapItemView.this.context.getApplicationContext());
					}
				}
				else
				{
					if (null != PapItemView.activeEditText)
					{
						// A completed edit is reported only when focus moves to a different field.
						// Touching the already active field reports nothing.
						if(!this.editText.equals(PapItemView.activeEditText))
						{
							PapItemView.this.callback.OnPapItemEditCompleted(PapItemView.activeEditText.getText().toString(),
									(Integer) PapItemView.activeEditText.getTag());
						}
					}
					PapItemView.activeEditText = (ImeBackInterceptedEditText) v;
					v.requestFocus();
					ViewUtils.showVirturalKeyboard(PapItemView.this.context.getApplicationContext());
				}
			}
			return false;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Returning false leaves the IME action to the default handling.
			return false;
		}

		@Override
		public void onImeBack(ImeBackInterceptedEditText editText, String partialInput)
		{
			// Pressing back keeps this field as the active one and only hides the keyboard. No
			// completed edit is reported.
			PapItemView.activeEditText = editText;
			ViewUtils.hideVirturalKeyboard(this.editText);
		}
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void OnDestroy()
	{
		// application is cleared further down, so a second call returns here and does nothing.
		if(null == this.application)
		{
			return;
		}
		// Clearing the shared static stops it from holding an edit text of a destroyed row.
		PapItemView.activeEditText = null;
		this.editText = null;
		this.label = null;
		this.application = null;
		ViewUtils.UnbindReferences(this);
	}

	@Override
	public Presenter GetPresenter()
	{
		return null;
	}
}
