/*
 * A dialog activity that shows one step of a weight-feedback sequence and moves along the chain
 * when the user answers. On create it fetches the registered weight feedback controller, then that
 * controller's visitor, then the visitor's current message. Yes and ok pass the message's next
 * message to the same visitor, and no passes its previous one.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.mobile.weight.controller.WeightFeedbackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class WeightSequenceMessageDialog extends CustomDialogActivity
{
	protected Message mCurrentMessage;
	protected WeightFeedbackVisitor mWeightFeedbackVisitor;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( mIsSqlEnvironmentLost )
		{
			finish();
			return;
		}

		WeightFeedbackVisitorController controller = ( WeightFeedbackVisitorController )mDsmApplication.getController( "WeightFeedbackVisitorController" );
		// Without a registered controller there is no visitor to carry the chain on, so the dialog
		// closes. A show-home-screen message removes that controller.
		if( controller == null )
		{
			finish();
			return;
		}

		mWeightFeedbackVisitor = ( WeightFeedbackVisitor )controller.GetFeedbackMessageVisitor();

		// The button handlers cast this message to FeedBackSequenceMessage, so the visitor must
		// hold a sequence message when the dialog opens.
		mCurrentMessage = mWeightFeedbackVisitor.GetCurrentMessage();
	}

	@Override
	protected View inflateContentView()
	{
		HtmlBodyLayout htmlBodyLayout = new HtmlBodyLayout( getApplicationContext(),
				mAttributes.getMessage(), getLayoutInflater() );
		ShowTitle();
		return htmlBodyLayout.mInflatedView;
	}

	@Override
	protected void onNoButtonClick()
	{
		// The dialog is finished before the neighbouring message is dispatched.
		finish();
		( ( FeedBackSequenceMessage )mCurrentMessage ).GetPreviousMessage().Accept( mWeightFeedbackVisitor );
	}

	@Override
	protected void onYesButtonClick()
	{
		finish();
		( ( FeedBackSequenceMessage )mCurrentMessage ).GetNextMessage().Accept( mWeightFeedbackVisitor );
	}

	@Override
	protected void onOkButtonClick()
	{
		// Ok follows the same path as yes and moves forward in the sequence.
		onYesButtonClick();
	}
}
