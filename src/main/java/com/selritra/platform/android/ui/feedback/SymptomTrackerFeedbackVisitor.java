/*
 * Handles each symptom tracker feedback message type: it records the message as current, then acts
 * on it. Feedback and sequence messages open SymptomTrackerFeedbackSuccessDialog with attributes
 * loaded by the controller. Save messages go to the controller before the current activity
 * finishes, and home screen messages drop the controller from the application. The dialog reads
 * the current message back through GetCurrentMessage to step on, so each visit stores it first.
 * Branch, multi-branch, video and algo messages do nothing here.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.VideoSequenceMessage;
import com.selritra.domain.symptom.feedback.messages.ISymptomTrackerFeedbackMessageVisitor;
import com.selritra.domain.symptom.feedback.messages.ShowSymptomTrackerEntryScreen;
import com.selritra.domain.symptom.feedback.messages.SymptomFeedbackMessage;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.symptomTracker.controller.SymptomTrackerFeedbackVisitorController;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.symptomTracker.SymptomTrackerActivity;

public class SymptomTrackerFeedbackVisitor implements ISymptomTrackerFeedbackMessageVisitor{

    /**
     * Same text that GetClassName returns.
     */
    public static final String CLASS_NAME = "SymptomTrackerFeedbackVisitor";
    private DsmApplication application;
    private FeedBackMessage currentMessage;
    private SymptomTrackerFeedbackVisitorController controller;

    public SymptomTrackerFeedbackVisitor(DsmApplication application, SymptomTrackerFeedbackVisitorController controller) {
        this.application = application;
        this.controller = controller;
    }

    @Override
    public void VisitBranchMessage(FeedBackBranchMessage FeedbackBranchMessage) {

    }

    @Override
    public void VisitMultiBranchMessage(FeedBackMultiBranchMessage FeedbackMultiBranchMessage) {
    }

    @Override
    public void VisitShowSymptomEntryScreen(ShowSymptomTrackerEntryScreen feedBackspecificMessage) {

        currentMessage = feedBackspecificMessage;
        // When the current activity is not the symptom tracker screen, it is finished and nothing
        // else runs.
        if (!(application.getCurrentActivity() instanceof SymptomTrackerActivity)) {
            application.getCurrentActivity().finish();
            return;
        }
        if (!(application.getCurrentActivity() instanceof SymptomTrackerActivity) &&
                !(application.getPreviousActivity() instanceof BPEntryActivity)) {
            application.getCurrentActivity().finish();
        }
    }

    @Override
    public void VisitFeedbackScreen(SymptomFeedbackMessage FeedbackMessage){
        currentMessage = FeedbackMessage;
        // The cast to DialogAttributes gives access to SetDialogType and lets the attributes go
        // into the intent as a Parcelable extra.
        DialogAttributes dialogAttributes = (DialogAttributes) this.controller.LoadSymptomTrackerMessageDialogAttributes(FeedbackMessage);
        // Only feedback screens get the success type; sequence messages keep the type the
        // controller loaded.
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
        Intent intent = new Intent(application, SymptomTrackerFeedbackSuccessDialog.class);
        intent.putExtra("DialogAttributes", dialogAttributes);
        // Starts from the current activity so the dialog opens on top of it.
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void VisitVideoSequenceMessage(VideoSequenceMessage videoSequenceMessage) {
    }

    @Override
    public void VisitCallAlgoMessage(CallAlgoMessage algoMessage) {
    }

    @Override
    public void VisitSequenceMessage(FeedBackSequenceMessage feedBackspecificMessage) {
        currentMessage = feedBackspecificMessage;
        DialogAttributes dialogAttributes = (DialogAttributes) controller.LoadSymptomTrackerMessageDialogAttributes(feedBackspecificMessage);
        Intent intent = new Intent(application, SymptomTrackerFeedbackSuccessDialog.class);
        intent.putExtra("DialogAttributes", dialogAttributes);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void VisitShowHomeScreenMessage(ShowHomeScreenMessage feedBackspecificMessage) {

        currentMessage = feedBackspecificMessage;
        // After removal, SymptomTrackerFeedbackSuccessDialog finds no controller in onCreate and
        // closes itself.
        application.removeController("SymptomTrackerFeedbackVisitorController");
    }

    @Override
    public void VisitSaveEntryMessage(SaveEntryMessage feedBackspecificMessage) {
        currentMessage = feedBackspecificMessage;
        // The entry is handed to the controller before the screen closes.
        controller.OnSaveEntryEvent(feedBackspecificMessage);
        application.getCurrentActivity().finish();
    }

    @Override
    public FeedBackMessage GetCurrentMessage() {
        return currentMessage;
    }

    @Override
    public void SetCurrentMessage(FeedBackMessage currentMessage) {
        this.currentMessage = currentMessage;
    }

    @Override
    public String GetClassName() {
        return "SymptomTrackerFeedbackVisitor";
    }
}
