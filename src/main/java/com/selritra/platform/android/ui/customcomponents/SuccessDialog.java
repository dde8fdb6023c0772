/*
 * Inflates the success pop-up layout, fills its title and subtitle from the IDialogAttributes
 * parcel in the intent, and adds the layout as this view's only child.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.platform.android.R;

/**
 * The body of a success pop-up (dialog type 1): the title and message of the dialog attributes in the launching intent.
 */
public class SuccessDialog extends RelativeLayout {

	public SuccessDialog(Context context, Intent intent) {
		super(context);
		// The intent must carry this extra; without it, dialogAttributes is null and the getTitle
		// call below throws.
		IDialogAttributes dialogAttributes = (IDialogAttributes) intent.getParcelableExtra("DialogAttributes");
		View internalView = LayoutInflater.from(context).inflate(R.layout.success_popup_dialog_view, null);
		TextView titleTextView = (TextView) internalView.findViewById(R.id.alert_dialog_with_image_title_text_view);
		TextView descriptionTextView = (TextView) internalView.findViewById(R.id.alert_dialog_with_image_subTitle_text_view);
		// Title and message are rendered as HTML; a null one leaves the layout's own text in
		// place.
		if (dialogAttributes.getTitle() != null) {
			titleTextView.setText(Html.fromHtml(dialogAttributes.getTitle()));
		}
		if (dialogAttributes.getMessage() != null) {
			descriptionTextView.setText(Html.fromHtml(dialogAttributes.getMessage()));
		}
		addView(internalView);
	}
}
