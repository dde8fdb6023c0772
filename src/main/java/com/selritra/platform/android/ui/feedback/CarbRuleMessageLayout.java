/*
 * Inflates the carb rule dialog content and exposes its text views as public fields.
 * CarbRuleMessageDialog reads and fills these fields right after constructing the layout, so
 * loadMessageBody must have set them by then. Only the body view is filled here; every other view
 * gets its text from the dialog.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class CarbRuleMessageLayout extends HtmlBodyLayout implements View.OnTouchListener {
	public TextView mBgValueTextView, mBgUnitTextView, mTitleTextView,
					bodyMessageTextView, mCarbRuleDescriptionTextView,
			        m30GramsTextView, mFastActingTextView,
			        m15MinutesTextView, mThenRecheckTextView;
	private Context context;

	public CarbRuleMessageLayout(final Context context, final String htmlBodyText, final LayoutInflater inflater) {
		super(context, htmlBodyText, inflater);
		this.context = context;
	}
	
	@Override
	protected void loadMessageBody() {
		LayoutInflater inflater = mInflater;
		// The layout is inflated without a parent view, and the result is what the dialog returns
		// as its content view.
		mInflatedView = inflater.inflate(R.layout.alertdialog_content_carbrule_v221, null);
		
		mBgValueTextView = (TextView) mInflatedView.findViewById(R.id.carbrule_textview_for_bg_value);
		mBgUnitTextView = (TextView) mInflatedView.findViewById(R.id.carbrule_textview_for_bg_unit);
		mTitleTextView = (TextView) mInflatedView.findViewById(R.id.carbrule_textview_for_title);
		bodyMessageTextView = (TextView)mInflatedView.findViewById(R.id.carbrule_textview_for_content);
		// The HTML body text passed to the constructor is rendered through Html.fromHtml into the
		// body view.
		bodyMessageTextView.setText(Html.fromHtml(htmlBodyText));
		mCarbRuleDescriptionTextView = (TextView)mInflatedView.findViewById(R.id.alert_dialog_carbrule_textview_for_ruledescription);
		m30GramsTextView = (TextView)mInflatedView.findViewById(R.id.alert_dialog_content_textview_for_30grams_label);
		mFastActingTextView = (TextView)mInflatedView.findViewById(R.id.alert_dialog_content_textview_for_fast_acting_carbs_label);
		m15MinutesTextView = (TextView)mInflatedView.findViewById(R.id.alert_dialog_content_textview_for_15miutes_label);
		mThenRecheckTextView = (TextView)mInflatedView.findViewById(R.id.alert_dialog_content_textview_for_then_rechck_bg_label);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motioneEvent) {
        // Asks the parent not to intercept this touch stream, so the touched view keeps its
        // gestures. Returning false lets the event go on to the view's own handling.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
	}

}
