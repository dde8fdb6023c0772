/*
 * Shows a multi-branch feedback message and turns the button the user presses into one of the
 * message's option keys. The keys are sorted alphabetically, so each button maps to a fixed index.
 * With two keys, Yes takes index 0 and No index 1. With more keys, Yes takes 1 and No takes 2, and
 * OK always takes 0. The next message for the chosen key is then visited with the shared visitor,
 * which continues the flow.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

/**
 * Dialog with Multiple options that is eventually Displayed for branching to run through the algorithm.
 */
public class MultiBranchMessageDialog extends CustomDialogActivity {

	protected FeedbackVisitor mFeedbackVisitor;
    protected FeedBackMultiBranchMessage mFeedBackMultiBranchMessage;
    protected IStringList mOptionKeyList;
    protected String mSelectedOptionId;

	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mFeedbackVisitor = (FeedbackVisitor) ((FeedBackVisitorController) mDsmApplication
				.getController("FeedBackVisitorController"))
				.GetFeedBackVisitor();
		mFeedBackMultiBranchMessage = (FeedBackMultiBranchMessage) mFeedbackVisitor
				.GetCurrentMessage();
        // Sorting makes the index-to-key mapping fixed: for keys C, A, B the list is A, B, C, so
        // with three keys Yes selects B, No selects C and OK selects A.
        mOptionKeyList =
        	mFeedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp
            	.GetKeys ()
            	.GetAlphabeticallySortedList ();
	}

	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#inflateContentView()
	 */
	@Override
	protected View inflateContentView() {
		HtmlBodyLayout htmlBodyLayout = new HtmlBodyLayout(
				getApplicationContext(), mAttributes.getMessage(),
				getLayoutInflater());
		return htmlBodyLayout.mInflatedView;
	}

	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#onNoButtonClick()
	 */
	@Override
	protected void onNoButtonClick() {
		// Here the dialog is finished before the next message is visited, whereas Yes and OK visit
		// first and finish afterwards.
		finish();
        // Two keys means No takes the second one; otherwise it takes the third, which needs at
        // least three keys.
        if ( mOptionKeyList.Count() == 2 ){
            mSelectedOptionId = mOptionKeyList.GetItem ( 1 );
        }
        else{
            mSelectedOptionId = mOptionKeyList.GetItem ( 2 );
        }
        mFeedBackMultiBranchMessage.getNextMessage ( mSelectedOptionId ).Accept ( mFeedbackVisitor );
	}

	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#onYesButtonClick()
	 */
	@Override
	protected void onYesButtonClick() {
        // Two keys means Yes takes the first one; otherwise it takes the second.
        if ( mOptionKeyList.Count() == 2 ){
            mSelectedOptionId = mOptionKeyList.GetItem ( 0 );
        }
        else{
            mSelectedOptionId = mOptionKeyList.GetItem ( 1 );
        }
        mFeedBackMultiBranchMessage.getNextMessage ( mSelectedOptionId ).Accept ( mFeedbackVisitor );
        finish();
	}

    @Override
    protected void onOkButtonClick() {
        // OK always follows the first key in sorted order.
        mSelectedOptionId = mOptionKeyList.GetItem ( 0 );
        mFeedBackMultiBranchMessage.getNextMessage ( mSelectedOptionId ).Accept ( mFeedbackVisitor );
        finish();
        
    }

}
