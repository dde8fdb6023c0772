/*
 * A sequence dialog for timer sequence messages. After the parent's onCreate, it takes its own
 * copy of the visitor and current message for its buttons. No moves back only when the message
 * allows it, otherwise it just closes. Yes always moves to the next message. Ok is inherited from
 * SequenceMessageDialog and uses the parent's copies of the visitor and message.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;

import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.TimerSequenceMessage;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;

public class TimerSequenceMessageDialog extends SequenceMessageDialog
{
	private FeedbackVisitor feedbackVisitor;
	private Message currentMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		FeedBackVisitorController feedBackVisitorController = 
						(FeedBackVisitorController) mDsmApplication.getController("FeedBackVisitorController");
		feedbackVisitor = (FeedbackVisitor) feedBackVisitorController.GetFeedBackVisitor();
		currentMessage = feedbackVisitor.GetCurrentMessage();
	}

	@Override
	protected void onNoButtonClick()
	{
		this.finish();
		// When going back is not allowed, No closes the dialog and nothing is sent to the visitor.
		if(((TimerSequenceMessage)currentMessage).getIsBackButtonApplicable()) {
			((TimerSequenceMessage)currentMessage).GetPreviousMessage().Accept(feedbackVisitor);
		}
	}

	@Override
	protected void onYesButtonClick()
	{
		this.finish();
		((TimerSequenceMessage)currentMessage).GetNextMessage().Accept(feedbackVisitor);
	}
}
