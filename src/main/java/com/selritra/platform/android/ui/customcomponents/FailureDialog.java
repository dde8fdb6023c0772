package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.platform.android.R;

public class FailureDialog extends RelativeLayout {
	private IDialogAttributes dialogAttributes;

	/**
	 * Context of this dialog
	 */
	private Context context;

	/**
	 * Instantiate the custom dialog.
	 * @param context
	 *      The Application Context. 
	 */
	public FailureDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Constructor used when the view is inflated from an xml layout.
	 * @param context
	 * @param attrs
	 */
	public FailureDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Constructor used when the view is inflated from an xml layout with a default style.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public FailureDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	/**
	 * this constructor is called from base dialog to instantiate this view.
	 * @param context - reference of base dialog context
	 * @param intent - intent of the base dialog, carrying the dialog attributes.
	 */
	public FailureDialog(Context context,Intent intent) {
		super(context);
		this.context = context;
		dialogAttributes = (IDialogAttributes)intent.getParcelableExtra("DialogAttributes");
		initView();
	}
	/**
	 * Instantiate all components (in the standard layoutInflater mechanism) and connect
	 * listeners to these components as required.
	 */
	private void initView()
	{
		View internalView = LayoutInflater.from(context).inflate(R.layout.failure_popup_dialog_view, null);
		TextView descriptionTextView = (TextView)internalView.findViewById(R.id.alert_dialog_with_image_subTitle_text_view);
		String message = dialogAttributes == null ? "" : dialogAttributes.getMessage();
		// Escape the '<' of a BMI comparison so it is not read as an html tag
		if (message.contains("BMI<") || message.contains("IMC<")) {
			message = message.replaceFirst("(BMI|IMC)<", "$1&lt;");
		}
		descriptionTextView.setText(Html.fromHtml(message));
		addView(internalView);
	}
}
