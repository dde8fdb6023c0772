/*
 * Shows one step of a feedback sequence as an HTML dialog and moves the shared FeedbackVisitor
 * through the sequence. onCreate takes the visitor and its current message from
 * FeedBackVisitorController, or closes when either the SQL environment is lost or the controller
 * is missing. No hands the previous message to the visitor; Yes and Ok hand it the next one, which
 * can open the following dialog.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class SequenceMessageDialog extends CustomDialogActivity
{
	protected FeedbackVisitor mFeedbackVisitor;
	protected Message mCurrentMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if(mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		
		FeedBackVisitorController feedBackVisitorController = 
				(FeedBackVisitorController) mDsmApplication.getController("FeedBackVisitorController");
		// Without a registered controller there is no visitor, so the dialog closes instead of
		// failing on the lookup.
		if(feedBackVisitorController == null) {
			finish();
			return;
		}

		mFeedbackVisitor = (FeedbackVisitor) feedBackVisitorController.GetFeedBackVisitor();
		mCurrentMessage = mFeedbackVisitor.GetCurrentMessage();	
	}

	@Override
	protected View inflateContentView() 
	{
		HtmlBodyLayout htmlMessage =  new HtmlBodyLayout(getApplicationContext(), 
												mAttributes.getMessage(), 
												getLayoutInflater()
											);
		// The title is shown while the body is built, before the view is returned.
		ShowTitle();
		return htmlMessage.mInflatedView;	}

	@Override
	protected void onNoButtonClick() 
	{
		// finish only marks the dialog to close, so a dialog that the visitor opens for the
		// previous message appears in its place.
		this.finish();
		((FeedBackSequenceMessage)mCurrentMessage).GetPreviousMessage().Accept(mFeedbackVisitor);
	}

	@Override
	protected void onYesButtonClick() 
	{
		this.finish();
		((FeedBackSequenceMessage)mCurrentMessage).GetNextMessage().Accept(mFeedbackVisitor);
	}

	@Override
	protected void onOkButtonClick() 
	{
		this.finish();
		((FeedBackSequenceMessage)mCurrentMessage).GetNextMessage().Accept(mFeedbackVisitor);
	}
}
