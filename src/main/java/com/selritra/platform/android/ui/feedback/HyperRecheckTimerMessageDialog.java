/*
 * Shows the hyper recheck timer message as an HTML body inside the shared custom dialog. On
 * creation it fetches the feedback visitor through the controller and reads its current message.
 * The Yes and OK buttons only close the dialog and the No button does nothing, so this dialog
 * never advances the feedback chain itself.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

/**
 * Dialog shown for the hyper recheck timer message; every button closes it.
 */
public class HyperRecheckTimerMessageDialog extends CustomDialogActivity {
	
    private HtmlBodyLayout htmlBodyLayout;
    private FeedbackVisitor feedbackVisitor;
    private Message currentMessage;
    
	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// When the SQL environment is lost the dialog closes before any controller lookup.
		if (mIsSqlEnvironmentLost){
			finish();
			return;
		}
		// The visitor is reached through the controller registered under this name, the same
		// instance that started this dialog.
		feedbackVisitor = (FeedbackVisitor) ((FeedBackVisitorController) mDsmApplication
				.getController("FeedBackVisitorController"))
				.GetFeedBackVisitor();
		currentMessage = feedbackVisitor.GetCurrentMessage();
	}

	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#inflateContentView()
	 */
	@Override
	protected View inflateContentView() {
		// The body is built from the message text in the attributes passed with the launching
		// intent.
		htmlBodyLayout = new HtmlBodyLayout(getApplicationContext(),
				mAttributes.getMessage(), getLayoutInflater());
		return htmlBodyLayout.mInflatedView;
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#onYesButtonClick()
	 */
	@Override
	protected void onYesButtonClick() {
		finish();
	}

    

	/* (non-Javadoc)
	 * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#onNoButtonClick()
	 */
	@Override
	protected void onNoButtonClick() {
		
	}

    /* (non-Javadoc)
     * @see com.selritra.platform.android.ui.customcomponents.CustomDialogActivity#onOkButtonClick()
     */
    @Override
    protected void onOkButtonClick() {
        finish();
    }
    

}
