/*
 * Shows a dialog for a carb rule feedback message. The dialog shows a blood glucose value coloured
 * by its section, a rule description, a carb amount and a recheck time, all read from the
 * inherited dialog attributes. onCreate fetches the shared feedback visitor and the message it
 * currently holds. Each button handler closes the dialog and then hands the visitor to the message
 * before or after this one, so the visitor drives the next step of the feedback sequence.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selritra.android.core.ViewUtils;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbRuleMessage;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;

public class CarbRuleMessageDialog extends CustomDialogActivity{
	private CarbRuleMessageLayout layout;
	
	private CarbRuleDialogAttributes attributes;
	private Message message;
	private FeedbackVisitor feedbackVisitor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base activity reports the SQL environment lost, the dialog closes before the
		// controller is touched, so the visitor and message stay unset.
		if (mIsSqlEnvironmentLost){
			finish();
			return;
		}
		// The visitor is looked up by controller name. The message is whatever the visitor holds
		// as current at creation time, and the No and Yes handlers later cast it to
		// CarbRuleMessage.
		FeedBackVisitorController controller = (FeedBackVisitorController) mDsmApplication.getController("FeedBackVisitorController");
		feedbackVisitor = (FeedbackVisitor) controller.GetFeedBackVisitor();
		message = feedbackVisitor.GetCurrentMessage();
	}
	
	@Override
	protected View inflateContentView() {
		
		// The cast requires mAttributes to have been built as CarbRuleDialogAttributes, otherwise
		// a ClassCastException is thrown here.
		attributes = (CarbRuleDialogAttributes)mAttributes;
		layout = new CarbRuleMessageLayout(this.getApplicationContext(), mAttributes.getMessage(), getLayoutInflater());
		
		// For the Spanish locale, the body text is placed below the header with side margins.
		if (AppSupportResource.GetCountryCode().equalsIgnoreCase("es")){
			final int DEFAULT_MARGIN = (int) getApplicationContext().getResources().getDimension(R.dimen.global_default_margin_30px);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DEFAULT_MARGIN, 0, DEFAULT_MARGIN, 0);
			// The new WRAP_CONTENT params replace the ones the inflated layout gave the body view,
			// and BELOW anchors it under the header view.
			layoutParams.addRule(RelativeLayout.BELOW, R.id.carbrule_layout_for_header);
			layout.bodyMessageTextView.setLayoutParams(layoutParams);
		}
		
		layout.mTitleTextView.setText(attributes.getTitle());
		layout.mBgValueTextView.setTextColor(ViewUtils.getColorForBGSectionId(this, attributes.GetBGSectionId()));
		layout.mBgValueTextView.setText(attributes.GetBGValue());
		layout.mBgUnitTextView.setText(attributes.GetBgUnit());
		layout.mCarbRuleDescriptionTextView.setText(attributes.GetRuleDescription());
		// Value and unit are joined by a single space, so a value "30" with unit "g" shows "30 g".
		// The recheck time below is built the same way.
		layout.m30GramsTextView.setText(String.format("%s %s", attributes.GetCarbValue(), attributes.GetCarbUnit()));
		layout.mFastActingTextView.setText(attributes.GetCarbDescription());
		layout.m15MinutesTextView.setText(String.format("%s %s", attributes.GetRecheckTimeValue(), attributes.GetRecheckTimeUnit()));
		layout.mThenRecheckTextView.setText(attributes.GetRecheckDescription());
		
		mIsZoomInControlsApplicable = true;
		
		return layout.mInflatedView;
	}

	@Override
	protected void onNoButtonClick() {
		// finish() only schedules the close, so the previous message is still dispatched from this
		// activity straight afterwards.
		finish();
		((CarbRuleMessage)this.message).GetPreviousMessage().Accept(feedbackVisitor);
	}

	@Override
	protected void onYesButtonClick() {
		finish();
		((CarbRuleMessage)this.message).GetNextMessage().Accept(feedbackVisitor);
	}

	@Override
	protected void onOkButtonClick() {
		// OK takes the same forward path as Yes, moving to the next message.
		onYesButtonClick();
	}
}
