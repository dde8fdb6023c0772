/*
 * Shows a symptom tracker feedback message and steps SymptomTrackerFeedbackVisitor through its
 * sequence. onCreate takes the visitor and current message from the registered controller, or
 * closes when there is none. The attributes arrive in onNewIntent under "DialogAttributes", which
 * reloads the view and sets the title. inflateContentView reads the message from those attributes,
 * so they must be set before the body is built. Buttons close the dialog and pass the previous or
 * next message to the visitor.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.symptomTracker.controller.SymptomTrackerFeedbackVisitorController;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class SymptomTrackerFeedbackSuccessDialog  extends CustomDialogActivity{

    /**
     * Null until onNewIntent has stored the extra; inflateContentView and the title both read it.
     */
    private IDialogAttributes dialogAttributes;
    private SymptomTrackerFeedbackVisitor feedbackVisitor;
    private Message currentMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        SymptomTrackerFeedbackVisitorController feedBackVisitorController = (SymptomTrackerFeedbackVisitorController) mDsmApplication.getController("SymptomTrackerFeedbackVisitorController");
        // The controller is removed when the visitor handles a home screen message, and this check
        // then ends the dialog.
        if (feedBackVisitorController == null) {
            finish();
            return;
        }
        feedbackVisitor = (SymptomTrackerFeedbackVisitor) feedBackVisitorController.GetFeedbackMessageVisitor();
        currentMessage = feedbackVisitor.GetCurrentMessage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The key matches the extra that SymptomTrackerFeedbackVisitor puts on the intent that
        // starts this dialog.
        dialogAttributes = (IDialogAttributes) intent.getParcelableExtra("DialogAttributes");
        // Rebuilds the content so the body shows the message from the new attributes.
        loadView();
        mTitleTextView.setText(dialogAttributes.getTitle());
        super.onNewIntent(intent);
    }

    @Override
    protected void onNoButtonClick() {
        // Casts the current message to a sequence message; No steps back and Yes/Ok step forward.
        finish();
        ((FeedBackSequenceMessage) currentMessage).GetPreviousMessage().Accept(feedbackVisitor);
    }

    @Override
    protected void onYesButtonClick() {
        finish();
        ((FeedBackSequenceMessage) currentMessage).GetNextMessage().Accept(feedbackVisitor);
    }

    @Override
    protected void onOkButtonClick() {
        finish();
        ((FeedBackSequenceMessage) currentMessage).GetNextMessage().Accept(feedbackVisitor);
    }

    @Override
    protected View inflateContentView() {
        // Depends on dialogAttributes already being set, since the message comes from it.
        HtmlBodyLayout htmlMessage = new HtmlBodyLayout(getApplicationContext(),
                dialogAttributes.getMessage(),
                getLayoutInflater()
        );
        ShowTitle();
        return htmlMessage.mInflatedView;
    }
}
