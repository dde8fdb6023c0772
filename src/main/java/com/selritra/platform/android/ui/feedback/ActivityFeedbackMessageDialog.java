/*
 * Shows one activity-feedback message as a dialog and moves the feedback sequence on when a button
 * is pressed. onCreate gets the visitor from the controller registered with the application and
 * keeps the visitor's current message. onNewIntent takes the dialog attributes from the intent,
 * and inflateContentView later reads the body text from them. Each button handler closes the
 * dialog and has the same visitor visit the previous or the next message of the sequence, so the
 * visitor opens whatever screen comes next.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.mobile.activity.controller.ActivityFeedbackVisitorController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class ActivityFeedbackMessageDialog extends CustomDialogActivity
{
	private ActivityFeedbackVisitor feedbackVisitor;
	private Message currentMessage;
	private IDialogAttributes dialogAttributes;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the SQL environment is lost, the dialog closes before it looks up the controller.
		if(mIsSqlEnvironmentLost){
			finish();
			return;
		}
		ActivityFeedbackVisitorController controller = 
			(ActivityFeedbackVisitorController)this.mDsmApplication.getController("ActivityFeedbackVisitorController");
		// With no registered controller there is no visitor to drive the sequence, so the dialog
		// closes.
		if(null == controller)
		{
			finish();
			return;
		}
		feedbackVisitor = (ActivityFeedbackVisitor)controller.GetFeedbackMessageVisitor();
		// The message is read once, here; every button handler casts it to
		// FeedBackSequenceMessage.
		currentMessage = feedbackVisitor.GetCurrentMessage();
	}
	@Override
	protected void onNewIntent(Intent intent) 
	{
		// The "DialogAttributes" key is the one the visitor uses when it starts this dialog, and
		// it must be set before loadView because inflateContentView reads the message from it.
		dialogAttributes = ((IDialogAttributes)intent.getParcelableExtra("DialogAttributes"));
			
		loadView();
		this.mTitleTextView.setText(dialogAttributes.getTitle());	
		
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onNoButtonClick() {
		// No steps back by having the visitor visit the previous message, which opens a new screen
		// for it.
		finish();
		FeedBackSequenceMessage message = (FeedBackSequenceMessage) currentMessage;
		message.GetPreviousMessage().Accept(feedbackVisitor);
	}
	@Override
	protected void onYesButtonClick() {
		// Yes and OK behave the same: both advance to the next message.
		finish();
		FeedBackSequenceMessage message = (FeedBackSequenceMessage) currentMessage;
		message.GetNextMessage().Accept(feedbackVisitor);
	}
	@Override
	protected void onOkButtonClick() {
		finish();
		FeedBackSequenceMessage message = (FeedBackSequenceMessage) currentMessage;
		message.GetNextMessage().Accept(feedbackVisitor);
	}
	@Override
	protected View inflateContentView() {
		HtmlBodyLayout layout = new HtmlBodyLayout(
				this.getApplicationContext(), dialogAttributes.getMessage(),
				this.getLayoutInflater());
		ShowTitle();
		return layout.mInflatedView;
	}
	

}
