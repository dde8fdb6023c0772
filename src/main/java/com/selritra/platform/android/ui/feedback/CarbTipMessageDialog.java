/*
 * Shows a carb tip feedback message. The title comes from the tip description, the body is
 * rendered as HTML, and a row of tip images with captions is built by CarbTipMessageLayout.
 * onCreate takes the shared feedback visitor and its current message. Only OK advances, by passing
 * the visitor to the next message; No and Yes do nothing.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbTipMessage;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;

public class CarbTipMessageDialog extends CustomDialogActivity {
	private CarbTipMessageLayout layout;

	private CarbTipDialogAttributes attributes;
	private Message message;
	private FeedbackVisitor feedbackVisitor;
	 
	private IStringList imageFileNames;
	private IStringList imageDescriptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIsSqlEnvironmentLost){
			finish();
			return;
		}
		FeedBackVisitorController controller = (FeedBackVisitorController) mDsmApplication.getController("FeedBackVisitorController");
		feedbackVisitor = (FeedbackVisitor) controller.GetFeedBackVisitor();
		message = feedbackVisitor.GetCurrentMessage();
	}

	@Override
	protected View inflateContentView() {		
		
		attributes = (CarbTipDialogAttributes)mAttributes;
		// Both lists go to the layout, which reads them by the same index, so descriptions needs
		// at least as many items as file names.
		imageFileNames = attributes.GetCarbImageFileNames();
		imageDescriptions = attributes.GetCarbImageDescriptions();
		
		layout = new CarbTipMessageLayout(getApplicationContext(), mAttributes.getMessage(), this.getLayoutInflater(), imageFileNames,imageDescriptions);
		
		layout.mTitleTextView.setText(attributes.GetTipsDescription());
		// The message is rendered as HTML into the tip description view.
		layout.mTipDescriptionTextView.setText(Html.fromHtml(mAttributes.getMessage()));
		
		mIsZoomInControlsApplicable = true;
		
		return layout.mInflatedView;
	}

	@Override
	protected void onNoButtonClick() {
	}

	@Override
	protected void onYesButtonClick() {
		
	}

	@Override
	protected void onOkButtonClick() {
		// Closes, then dispatches the next message. The cast requires the current message to be a
		// CarbTipMessage.
		this.finish();
		((CarbTipMessage)this.message).GetNextMessage().Accept(feedbackVisitor);
	}

}
