/*
 * Runs the feedback flow as a visitor over a chain of feedback messages, turning each message into
 * a screen, a controller call or a timer action. Most Visit methods first store the message in
 * currentMessage, then either start a dialog activity with attributes from the controller, or hand
 * off to the controller, or go straight on by calling Accept on the next message. The dialogs
 * fetch this same visitor through the controller, read GetCurrentMessage, and on a button click
 * call Accept on the chosen next message to continue. Idle timer messages keep at most one
 * IdleTimer running, with this visitor as its listener, and replay the stored fired message when
 * it finishes.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;
import android.os.Parcelable;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.VideoSequenceMessage;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbRuleMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbTipMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IDiabetesFeedBackMessageVisitor;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerRestartNextMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerRestartPreviousMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerStartMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerStopMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.RecommendedPremixDoseMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ResetBloodGlucoseEntryMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowReadingTypeMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.TimerSequenceMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.UpdateRecheckTimerMessage;
import com.selritra.framework.IStringDictionary;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.mobile.diabetes.feedback.IIdleTimerListener;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.ListItemPicker;
import com.selritra.platform.android.ui.elog.ElogCacheLoader;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.premixtitration.PremixTitrationMoreDetailsActivity;

/**
 * The visitor class consisting of the methods that launches all the screens
 * which are visited during the feedback flow.
 * 
 */
public class FeedbackVisitor implements IDiabetesFeedBackMessageVisitor,
		IIdleTimerListener {

	public static final String TAG = FeedbackVisitor.class.getSimpleName();
	private DsmApplication application;
	/**
	 * The message being handled, read back by the dialog activities through GetCurrentMessage to
	 * find their message and its branches; the video sequence visit leaves it unchanged.
	 */
	private FeedBackMessage currentMessage;
	/**
	 * Supplies the dialog attributes for each dialog and takes the save, algorithm-call and
	 * recheck-timer events.
	 */
	private FeedBackVisitorController visitorController;
	/**
	 * Read only when showing the elog screen, to decide whether the previous activity must also be
	 * finished.
	 */
	private DiabetesElogEntry elogEntry;
	/**
	 * Taken once from the platform factory at construction and reused for every notification.
	 */
	private INotificationCenter notificationCenter;
	
	/** The timer started and restarted by the idle timer messages */
	private IdleTimer idleTimer;
	
	/** The timer fired message */
	private FeedBackMessage timerFiredMessage;

	public FeedbackVisitor(DsmApplication application,
			FeedBackVisitorController visitorController,
			DiabetesElogEntry elogEntry) {
		this.application = application;
		this.visitorController = visitorController;
		this.elogEntry = elogEntry;
		this.notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetNotificationCenter();
	}

	@Override
	public void VisitBranchMessage(FeedBackBranchMessage branchMessage) {
        
        System.out.println("VisitBranchMessage............");
        
		this.currentMessage = branchMessage;
		// The attributes go into the intent as an extra, so the controller must return a
		// DialogAttributes instance that the intent can carry; the key string must match the one
		// read on the dialog side.
		DialogAttributes attributes = (DialogAttributes) visitorController
				.LoadBranchMessageDialogAttributes(branchMessage);
		Intent intent = new Intent(application, BranchMessageDialog.class);
		intent.putExtra("DialogAttributes",
				attributes);
		// Started from the current activity rather than the application context, because Android
		// needs FLAG_ACTIVITY_NEW_TASK when an activity is launched from a non-activity context.
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitMultiBranchMessage(
			FeedBackMultiBranchMessage multiBranchMessage) {
        
        System.out.println("VisitMultiBranchMessage............");
		
		this.currentMessage = multiBranchMessage;
		DialogAttributes attributes = (DialogAttributes) visitorController
				.LoadMultiBranchMessageDialogAttributes(multiBranchMessage);
		Intent intent = new Intent(application, MultiBranchMessageDialog.class);
		intent.putExtra("DialogAttributes",
				attributes);
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitResetBloodGlucoseEntryMessage(
			ResetBloodGlucoseEntryMessage resetBgEntryMessage) {
        
        System.out.println("VisitResetBloodGlucoseEntryMessage............");

		this.currentMessage = resetBgEntryMessage;
		// The controller is looked up by name and may be absent; in that case the reset is skipped
		// but the chain still moves on.
		ElogEntryController elogEntryController = (ElogEntryController) application
				.getController("ElogEntryController");
		if (elogEntryController != null) {
			elogEntryController.ResetBloodGlucoseValue();
		}
		// No screen is shown, so the next message is visited at once, on the same call stack.
		resetBgEntryMessage.GetNextMessage().Accept(this);
	}

	@Override
	public void VisitSaveEntryMessage(SaveEntryMessage saveEntryMessage) {
		
        System.out.println("VisitSaveEntryMessage............");
		
		this.currentMessage = saveEntryMessage;
		// The save goes to the controller; this method does not itself advance to a next message.
		visitorController.OnSaveEntryEvent(saveEntryMessage);
	}

	@Override
	public void VisitCarbRuleMessage(CarbRuleMessage carbRuleMessage) {
		
        System.out.println("VisitCarbRuleMessage............");
        
		this.currentMessage = carbRuleMessage;
		DialogAttributes attributes = (DialogAttributes) visitorController
				.LoadCarbRuleMessageDialogAttributes(carbRuleMessage);
		Intent intent = new Intent(application, CarbRuleMessageDialog.class);
		intent.putExtra("DialogAttributes",
				attributes);
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitCarbTipMessage(CarbTipMessage carbTipMessage) {
		System.out.println("VisitCarbTipMessage............");
		this.currentMessage = carbTipMessage;
		DialogAttributes attributes = (DialogAttributes) visitorController
				.LoadCarbTipMessageDialogAttributes(carbTipMessage);
		Intent intent = new Intent(application, CarbTipMessageDialog.class);
		intent.putExtra("DialogAttributes",
				attributes);
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitVideoSequenceMessage(VideoSequenceMessage videoSequenceMessage) {
		// Only logs; currentMessage keeps pointing at the previous message.
		System.out.println("VisitVideoSequenceMessage............");
	}

	@Override
	public void VisitSequenceMessage(
			FeedBackSequenceMessage feedBackSequenceMessage) {
		System.out.println("VisitSequenceMessage............");
		
		this.currentMessage = feedBackSequenceMessage;
		DialogAttributes attributes = (DialogAttributes) visitorController
				.LoadSequenceMessageDialogAttributes(feedBackSequenceMessage);
		Intent intent = new Intent(application, SequenceMessageDialog.class);
		intent.putExtra("DialogAttributes",
				attributes);
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitTimerSequenceMessage(
			TimerSequenceMessage timerSequenceMessage) {
		System.out.println("VisitTimerSequenceMessage............");
		this.currentMessage = timerSequenceMessage;
		DialogAttributes attributes = (DialogAttributes) visitorController
				.LoadTimerSequenceMessageDialogAttributes(timerSequenceMessage);
		Intent intent = new Intent(application,
				TimerSequenceMessageDialog.class);
		intent.putExtra("DialogAttributes",
				attributes);
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitRecommendedPremixDoseMessage(
			RecommendedPremixDoseMessage recommendedPremixAmount) {
        
        System.out.println("VisitRecommendedPremixDoseMessage............");

		// Starts the titration details screen with no extras.
		Intent intent = new Intent(application,
				PremixTitrationMoreDetailsActivity.class);
		this.currentMessage = recommendedPremixAmount;
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitShowReadingTypeMessage(
			ShowReadingTypeMessage showReadingTypeMessage) {
		
        System.out.println("VisitShowReadingTypeMessage............");
		
		this.currentMessage = showReadingTypeMessage;
		// Builds the picker intent with the reading-type labels (cast so the Parcelable overload
		// of putExtra is chosen), the preselected index the controller derives from the current
		// time, and a localized Done label.
		Intent intent = new Intent();
		intent.putExtra("INTENT_EXTRA_LISTITEM_LABELS",
				(Parcelable) visitorController.LoadReadingTypeLabelList());
		intent.putExtra("INTENT_EXTRA_SELECTED_ITEM_INDEX",
				visitorController.LoadSelectedReadingTypeInPickerAsPerCurrentTime());
		intent.putExtra("INTENT_EXTRA_OKBUTTON_LABEL",
						MobilePlatformFactoryLocator.GetMobilePlatformFactory()
								.GetResourceProvider()
								.GetString("global_label_DONE"));
		intent.setClass(application, ListItemPicker.class);
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public void VisitCallAlgoMessage(CallAlgoMessage callAlgoMessage) {
        
        System.out.println("VisitCallAlgoMessage............");
		
		this.currentMessage = callAlgoMessage;
		// The algorithm run is delegated to the controller; no next message is visited here.
		visitorController.CallFeedbackFlow();
	}

	@Override
	public void VisitShowElogEntryScreen(ShowElogEntryScreen wDShowElogMessage) {
        
        System.out.println("VisitShowElogEntryScreen.........");

		this.currentMessage = wDShowElogMessage;
		// When the elog screen is directly underneath, for example current is the picker and
		// previous is the elog screen, finishing the current activity is enough to show it.
		if (!(application.getCurrentActivity() instanceof ElogEntryActivity)
				&& application.getPreviousActivity() instanceof ElogEntryActivity) {
			application.getCurrentActivity().finish();
			return;
		}
		// Neither the current nor the previous activity is the elog screen, so the current one is
		// finished. The previous one is finished as well only when no blood glucose value has been
		// entered and a previous activity exists. When the current activity already is the elog
		// screen, nothing happens.
		if (!(application.getCurrentActivity() instanceof ElogEntryActivity)  
		        && !(application.getPreviousActivity() instanceof ElogEntryActivity) ) {
            System.out.println("Clearing stack for elog screen.... ");
            application.getCurrentActivity().finish();
            if ( elogEntry.GetBloodGlucose() == null && application.getPreviousActivity() != null ) {
                application.getPreviousActivity().finish();
            }
            
        }
		return;
	}

	@Override
	public void VisitShowHomeScreenMessage(
			ShowHomeScreenMessage wDShowHomeScreenMessage) {
		this.currentMessage = wDShowHomeScreenMessage;
		System.out.println("VisitShowHomeScreenMessage............");
		
		// Reloads the elog cache asynchronously, tagged with this class name and with no input
		// dictionaries.
		ElogCacheLoader
				.CreateElogCacheLoader(this.getClass().getSimpleName())
				.execute((IStringDictionary[]) null);

		// The notification is posted only in titration mode, with no payload.
		if (visitorController.IsUserInTitrationMode()) {
			notificationCenter.PostNotification(
					301, null);
		}
		// On the elog screen the view is removed directly; from any other screen a static flag
		// tells the elog screen to remove it when it comes back, and the current screen is
		// finished.
		if (application.getCurrentActivity() instanceof ElogEntryActivity) {
			((ElogEntryActivity) application.getCurrentActivity())
					.RemoveElogView();
		} else {
			// Let the elog screen remove its view once it is shown again
			ElogEntryActivity.isElogViewToBeRemoved = true;
			application.getCurrentActivity().finish();
		}
	}

	@Override
	public void VisitIdleTimerStartMessage(
			IdleTimerStartMessage idleTimerStartMessage) {
		
        System.out.println("VisitIdleTimerStartMessage............");
		
		this.currentMessage = idleTimerStartMessage;
		// The long literal makes the product a long, so for example 90 seconds gives 90000 ms with
		// one tick every 1000 ms.
		long millisInFuture = idleTimerStartMessage.GetSecondsForTimer() * 1000L;
		long countDownInterval = 1 * 1000;

		// The recheck retest is scheduled with the message's recheck seconds, which are separate
		// from the idle timer's length.
		visitorController.OnRecheckTimerEventCreateBGRetest(idleTimerStartMessage.GetRecheckSeconds());
		
		// Only one idle timer exists at a time; a running one is cancelled before it is replaced.
		if (idleTimer != null) {//if already running then stop the timer
			idleTimer.StopIdleTimer();
			idleTimer = null;
		}

		//Store the Message to be performed on timer completion
		timerFiredMessage = (FeedBackMessage) idleTimerStartMessage.getTimerFiredMessage();

		//Create new time instance to start
		idleTimer = new IdleTimer(millisInFuture, countDownInterval);
		// The listener must be set before starting, since the tick and finish callbacks call it.
		idleTimer.SetIdleTimerListener(this);//Set this class as listener of timer
		idleTimer.StartIdleTimer();
		
		//Perform Next Message
		idleTimerStartMessage.getNextMessage().Accept(this);
	}

	@Override
	public void VisitIdleTimerStopMessage(
			IdleTimerStopMessage idleTimerStartMessage) {
		
		System.out.println("VisitIdleTimerStopMessage............");
		
		this.currentMessage = idleTimerStartMessage;		
		// Expects a timer created by an earlier start or restart message; the field is cleared so
		// a later start creates a fresh one.
		idleTimer.StopIdleTimer();
		idleTimer = null;

		idleTimerStartMessage.GetNextMessage().Accept(this);
	}

	@Override
	public void VisitIdleTimerRestartNextMessage(
			IdleTimerRestartNextMessage idleTimerRestartNextMessage) {
		
        System.out.println("VisitIdleTimerRestartNextMessage............");
		
		this.currentMessage = idleTimerRestartNextMessage;
		// Same seconds-to-milliseconds conversion as the start message, with a one-second tick.
		long millisInFuture = idleTimerRestartNextMessage.GetSecondsForTimer() * 1000L;
		long countDownInterval = 1 * 1000;

		if (idleTimer != null) {//if already running then stop the timer
			idleTimer.StopIdleTimer();
			idleTimer = null;
		}

		//Create new time instance to start
		idleTimer = new IdleTimer(millisInFuture, countDownInterval);
		idleTimer.SetIdleTimerListener(this);
		idleTimer.StartIdleTimer();
		
		// After the restart the flow moves forward to the next message.
		idleTimerRestartNextMessage.getNextMessage().Accept(this);
	}

	@Override
	public void VisitIdleTimerRestartPreviousMessage(
			IdleTimerRestartPreviousMessage idleTimerRestartPreviousMessage) {
		
        System.out.println("VisitIdleTimerRestartPreviousMessage............");
		
		this.currentMessage = idleTimerRestartPreviousMessage;
		long millisInFuture = idleTimerRestartPreviousMessage.GetSecondsForTimer() * 1000L;
		long countDownInterval = 1 * 1000;

		if (idleTimer != null) {//if already running then stop the timer
			idleTimer.StopIdleTimer();
			idleTimer = null;
		}

		//Create new time instance to start
		idleTimer = new IdleTimer(millisInFuture, countDownInterval);
		idleTimer.SetIdleTimerListener(this);
		idleTimer.StartIdleTimer();

		// Unlike the restart-next message, this one moves the flow back to the previous message.
		idleTimerRestartPreviousMessage.GetPreviousMessage().Accept(this);
	}

	@Override
	public void VisitUpdateRecheckTimerMessage(
			UpdateRecheckTimerMessage updateRecheckTimerMessage) {
        
        System.out.println("VisitUpdateRecheckTimerMessage............");

		this.currentMessage = updateRecheckTimerMessage;
		// The message's timer seconds are passed as the recheck time for the retest.
		visitorController.OnRecheckTimerEventCreateBGRetest(updateRecheckTimerMessage.GetSecondsForTimer());

		updateRecheckTimerMessage.getNextMessage().Accept(this);
	}

	@Override
	public FeedBackMessage GetCurrentMessage() {
		return currentMessage;
	}

	@Override
	public void SetCurrentMessage(FeedBackMessage feedBackMessage) {
		// Lets a caller reposition the flow; the dialogs read whatever message is stored here.
		currentMessage = feedBackMessage;
	}

	@Override
	public void OnIdleTimerFinish() {
		System.out.println("Visit OnIdleTimerFinish............");
		// Replays the message stored by the last start message through this visitor; the finished
		// timer stays in the field until a later start, restart or stop replaces or clears it.
		timerFiredMessage.Accept(this);
	}

	@Override
	public void OnIdleTimerTickInMillies(long millisUntilFinished) {
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
