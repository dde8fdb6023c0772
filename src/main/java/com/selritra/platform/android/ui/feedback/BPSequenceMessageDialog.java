/*
 * Shows one blood-pressure sequence message and moves the sequence backward or forward. onCreate
 * takes the visitor from the controller registered as "BPFeedbackVisitorController" and keeps the
 * visitor's current message, and the body text comes from the inherited mAttributes. Each button
 * closes the dialog and hands the previous or next message back to the same visitor.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.mobile.bloodpressure.controller.BPFeedbackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class BPSequenceMessageDialog extends CustomDialogActivity
{
	protected BPFeedbackVisitor mBPFeedbackVisitor;
	protected Message mCurrentMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the SQL environment is lost, the dialog closes before it uses the controller.
		if(mIsSqlEnvironmentLost){
			finish();
			return;
		}
		BPFeedbackVisitorController controller = 
			(BPFeedbackVisitorController)this.mDsmApplication.getController("BPFeedbackVisitorController");
		// The controller is gone once the flow has reached the home screen, so the dialog closes.
		if(null == controller)
		{
			finish();
			return;
		}
		mBPFeedbackVisitor = (BPFeedbackVisitor)controller.GetFeedbackMessageVisitor();
		// Read once; each button handler casts it to FeedBackSequenceMessage.
		mCurrentMessage = mBPFeedbackVisitor.GetCurrentMessage();
	}
	
	@Override
	protected View inflateContentView() 
	{
		HtmlBodyLayout layout = new HtmlBodyLayout(
				this.getApplicationContext(), mAttributes.getMessage(),
				this.getLayoutInflater());
		ShowTitle();
		return layout.mInflatedView;
	}

	@Override
	protected void onNoButtonClick()
	{
		// No goes back to the previous message of the sequence.
		finish();

		FeedBackSequenceMessage message = (FeedBackSequenceMessage) mCurrentMessage;
		message.GetPreviousMessage().Accept(mBPFeedbackVisitor);
	}

	@Override
	protected void onYesButtonClick()
	{
		// Yes and OK both advance to the next message.
		finish();

		FeedBackSequenceMessage message = (FeedBackSequenceMessage) this.mCurrentMessage;
		message.GetNextMessage().Accept(mBPFeedbackVisitor);
	}

	@Override
	protected void onOkButtonClick()
	{
		finish();

		FeedBackSequenceMessage message = (FeedBackSequenceMessage) this.mCurrentMessage;
		message.GetNextMessage().Accept(mBPFeedbackVisitor);
	}
}
