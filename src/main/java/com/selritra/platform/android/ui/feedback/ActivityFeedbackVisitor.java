/*
 * Drives the activity-feedback message flow by reacting to each kind of message it is asked to
 * visit. Each handled visit first records the message as current, and the dialog reads it back
 * through GetCurrentMessage when it starts. Feedback-screen and sequence messages get dialog
 * attributes from the controller and are shown by starting ActivityFeedbackMessageDialog from the
 * current activity. Save messages go to the controller and close the current screen, and the
 * home-screen message unregisters the controller. The entry-screen message closes screens until
 * the exercise entry screen is in front.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.activity.feedback.messages.ActivityFeedbackMessage;
import com.selritra.domain.activity.feedback.messages.IActivityFeedbackMessageVisitor;
import com.selritra.domain.activity.feedback.messages.ShowActivityEntryScreen;
import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.VideoSequenceMessage;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.mobile.activity.controller.ActivityFeedbackVisitorController;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.elog.ExerciseActivity;

public class ActivityFeedbackVisitor implements IActivityFeedbackMessageVisitor
{
	/**
	 * Fixed name returned by GetClassName.
	 */
	public static final String CLASS_NAME = "ActivityFeedbackVisitor"; //$NON-NLS-1$

	/**
	 * Last message visited; it is shared with the dialog, so each handler sets it before the
	 * dialog starts.
	 */
	private FeedBackMessage currentMessage;
	private final DsmApplication application;
	private final ActivityFeedbackVisitorController controller;
	/**
	 * Exercise being logged; its duration decides whether the screen beneath is closed too.
	 */
	private final Exercise exercise;

	public ActivityFeedbackVisitor(DsmApplication application, ActivityFeedbackVisitorController controller,Exercise exercise)
	{
		this.application = application;
		this.controller = controller;
		this.exercise = exercise;
	}
	
	@Override
	public void VisitShowActivityEntryScreen(ShowActivityEntryScreen shoActivityEntryScreen)
	{
		this.currentMessage = shoActivityEntryScreen;
		// When the exercise entry screen is the previous screen, any other current screen is closed, and nothing more is done.
		if(!(application.getCurrentActivity() instanceof ExerciseActivity) && application.getPreviousActivity() instanceof ExerciseActivity)
		{
			application.getCurrentActivity().finish();
			return;
		}
		// When neither the current nor the previous screen is the exercise entry screen, the
		// current screen closes. When the current screen is the exercise entry screen, neither
		// branch runs and nothing changes.
		if(!(application.getCurrentActivity() instanceof ExerciseActivity) && !(application.getPreviousActivity() instanceof ExerciseActivity)){

			application.getCurrentActivity().finish();
			// A negative duration also closes the previous screen when there is one: for example,
			// a duration of -1 closes both screens, while a duration of 30 closes only the current
			// one.
			if (exercise.GetExerciseDuration() < 0 && application.getPreviousActivity() != null) {
				application.getPreviousActivity().finish();
			}
		}
		
	}

	@Override
	public void VisitFeedbackScreen(ActivityFeedbackMessage activityFeedbackMessage)
	{
		this.currentMessage = activityFeedbackMessage;

		// The cast expects the controller to return DialogAttributes, which is Parcelable and so
		// can travel as an intent extra.
		DialogAttributes attributes = (DialogAttributes) controller.LoadActivityMessageDialogAttributes(activityFeedbackMessage);

		// opens dialog box in different activity
		Intent dialogActivity = new Intent(this.application, ActivityFeedbackMessageDialog.class);

		// The extra key must match the one ActivityFeedbackMessageDialog reads in onNewIntent.
		dialogActivity.putExtra("DialogAttributes", attributes);

		// The dialog is started from the current activity rather than from the application
		// context.
		this.application.getCurrentActivity().startActivity(dialogActivity);
	}

	@Override
	public void VisitSequenceMessage(FeedBackSequenceMessage sequenceMessage)
	{
		this.currentMessage = sequenceMessage;
		// Sequence messages are shown in the same dialog and in the same way as feedback-screen
		// messages.
		DialogAttributes attributes = (DialogAttributes) controller.LoadActivityMessageDialogAttributes(sequenceMessage);

		// opens dialog box in different activity
		Intent dialogActivity = new Intent(this.application, ActivityFeedbackMessageDialog.class);

		dialogActivity.putExtra("DialogAttributes", attributes);

		this.application.getCurrentActivity().startActivity(dialogActivity);
	}

	@Override
	public void VisitShowHomeScreenMessage(ShowHomeScreenMessage showHomeScreenMessage)
	{
		this.currentMessage = showHomeScreenMessage;
		// Once the controller is removed, a feedback dialog created later finds no controller and
		// closes itself.
		this.application.removeController("ActivityFeedbackVisitorController");
		
	}
	
	@Override
	public void VisitSaveEntryMessage(SaveEntryMessage saveEntryMessage) 
	{
		this.currentMessage = saveEntryMessage;

		// The controller receives the save event before the current screen is closed.
		this.controller.OnSaveEntryEvent(saveEntryMessage);

		application.getCurrentActivity().finish();
		
	}
	
	/**
	 * Getter for the current message
	 * 
	 */
	@Override
	public FeedBackMessage GetCurrentMessage()
	{
		return this.currentMessage;
	}

	/**
	 * Setter for the current message
	 * 
	 */
	@Override
	public void SetCurrentMessage(FeedBackMessage currentMessage)
	{
		this.currentMessage = currentMessage;
	}

	/**
	 * Returns the name of this object
	 * 
	 */
	@Override
	public String GetClassName()
	{
		return ActivityFeedbackVisitor.CLASS_NAME;
	}

	/**
	 * These four handlers are empty and do not update the current message.
	 */
	@Override
	public void VisitBranchMessage(FeedBackBranchMessage branchMessage) 
	{
	}
	
	@Override
	public void VisitMultiBranchMessage(FeedBackMultiBranchMessage message) 
	{
	}
	
	@Override
	public void VisitCallAlgoMessage(CallAlgoMessage message) 
	{
	}
	
	@Override
	public void VisitVideoSequenceMessage(
			VideoSequenceMessage message) 
	{
	}
	
	

}
