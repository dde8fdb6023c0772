/*
 * Shows a branch message from the diabetes feedback flow. onCreate reads the options list from the
 * attributes and takes the visitor and its current message from the controller registered as
 * "FeedBackVisitorController". Yes and OK follow the branch that the message's right option id
 * selects, and No returns to the previous message. Each handler visits the chosen message first
 * and only then closes the dialog.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class BranchMessageDialog extends CustomDialogActivity
{
	protected Message mCurrentMessage;
	protected RadioButton mRadioButtonNO;
	protected RadioButton mRadioButtonYES;
	protected boolean mIsOptionOneChecked = true;
	protected boolean mIsOptionTwoChecked;
	protected FeedbackVisitor mFeedbackVisitor;
	private IStringList optionsList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		// The attributes must be OptionsDialogAttributes, or this cast throws.
		optionsList = ((OptionsDialogAttributes) mAttributes).GetOptionsList();

		// The controller is looked up under the name "FeedBackVisitorController".
		FeedBackVisitorController controller = (FeedBackVisitorController) mDsmApplication.getController("FeedBackVisitorController");

		mFeedbackVisitor = (FeedbackVisitor) controller.GetFeedBackVisitor();
		mCurrentMessage = mFeedbackVisitor.GetCurrentMessage();
	}

	@Override
	protected View inflateContentView()
	{
		HtmlBodyLayout layout = new HtmlBodyLayout(this.getApplicationContext(), mAttributes.getMessage(), this.getLayoutInflater());

		return layout.mInflatedView;
	}
	
	@Override
	protected void onYesButtonClick()
	{
		FeedBackBranchMessage branchMessage = (FeedBackBranchMessage) this.mCurrentMessage;
		// The message's own right option id chooses which next message is visited.
		branchMessage.getNextMessage(branchMessage.getMessageRightOptionId()).Accept(mFeedbackVisitor);
		finish();
	}
	
	@Override
	protected void onOkButtonClick()
	{
		FeedBackBranchMessage branchMessage = (FeedBackBranchMessage) this.mCurrentMessage;
		// OK takes the same branch as Yes.
		branchMessage.getNextMessage(branchMessage.getMessageRightOptionId()).Accept(mFeedbackVisitor);
		finish();
	}

	@Override
	protected void onNoButtonClick()
	{
		FeedBackBranchMessage branchMessage = (FeedBackBranchMessage) this.mCurrentMessage;
		// No returns to the previous message rather than choosing a branch.
		branchMessage.GetPreviousMessage().Accept(mFeedbackVisitor);
		finish();
	}

}
