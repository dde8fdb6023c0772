/*
 * Builds the message chain used when a low recheck is made soon after its parent entry. A
 * multi-branch prompt sits behind an idle timer, and for new entries the elog entry screen comes
 * first. Each option of the prompt leads to its own chain, which a private helper builds.
 * remainingSeconds is worked out once from the elapsed time at construction and is shared by the
 * update-timer branch and the countdown text.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbRuleMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerRestartNextMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerStartMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerStopMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ResetBloodGlucoseEntryMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.TimerSequenceMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.UpdateRecheckTimerMessage;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HypoRecheckLowLessThan5MinsAlgo extends FeedbackAlgorithm
{
	private BloodGlucose bloodGlucose;
	/**
	 * Equals 900 minus the elapsed seconds. For example, 240 elapsed gives 660.
	 * HypoRecheckCommonLowAlgo only passes values under 300, so on that path this stays above 600.
	 */
	private int remainingSeconds;

	public HypoRecheckLowLessThan5MinsAlgo(BloodGlucose bloodGlucose, int differenceInSeconds)
	{
		this.bloodGlucose = bloodGlucose;
		this.remainingSeconds = 900 - differenceInSeconds;
	}

	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		// Used here only to supply the message that the idle timer fires.
		CriticalLowAndLowAlgo algo = new CriticalLowAndLowAlgo(this.bloodGlucose, true);
		IdleTimerStartMessage idleTimer = new IdleTimerStartMessage(300,
				900);
		Message elogEntrySeq;
		idleTimer.setTimerFiredMessage(algo.CreateIdleTimerFiredMessage());
		FeedBackMultiBranchMessage feedBackMultiBranchMessage = new FeedBackMultiBranchMessage();
		feedBackMultiBranchMessage.setCloseButtonApplicable(false);
		feedBackMultiBranchMessage.setMessageTitleId("IMPORTANT");
		feedBackMultiBranchMessage.setMessageDescriptionId("MSG_10_1_2_5");

		// Option keys map to chains: the first updates the recheck timer and saves, the second
		// restarts the timer, and the third resets the entry.
		feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_10_1_2_5_1",
				createUpdateTimerMessage());
		feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_10_1_2_5_2",
				createRestartTimerMessage(feedBackMultiBranchMessage));
		// Only meter type 0 gets the reset option; any other meter type sees two options.
		if (this.bloodGlucose.GetMeterType() == 0)
		{
			feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_10_1_2_5_3",
					createResetEntryMessage());
		}
		feedBackMultiBranchMessage.setColorCode(1);
		// The idle timer precedes the prompt, so the order is [entry screen →] idle timer →
		// prompt.
		idleTimer.setNextMessage(feedBackMultiBranchMessage);
		// Edit entries start at the idle timer; new entries show the entry screen first.
		if (this.bloodGlucose.IsEditEntry())
		{
			elogEntrySeq = idleTimer;
		}
		else
		{
			ShowElogEntryScreen elogEntryScreen = new ShowElogEntryScreen();
			elogEntryScreen.SetFeedBackSequenceNextMessage(idleTimer);
			elogEntrySeq = elogEntryScreen;
		}
		return elogEntrySeq;
	}

	/**
	 * Chain: stop the idle timer → reset the blood glucose entry → then a CallAlgoMessage for new
	 * entries or the entry screen again for edit entries.
	 */
	private Message createResetEntryMessage()
	{
		IdleTimerStopMessage selectionResetEntryMessage = new IdleTimerStopMessage();
		ResetBloodGlucoseEntryMessage resetEntryMessage = new ResetBloodGlucoseEntryMessage();
		if (!this.bloodGlucose.IsEditEntry())
		{
			CallAlgoMessage callAlgoMessage = new CallAlgoMessage();
			resetEntryMessage.SetFeedBackSequenceNextMessage(callAlgoMessage);
		}
		else
		{
			resetEntryMessage.SetFeedBackSequenceNextMessage(new ShowElogEntryScreen());
		}
		selectionResetEntryMessage.SetFeedBackSequenceNextMessage(resetEntryMessage);
		return selectionResetEntryMessage;
	}

	/**
	 * Chain: stop the idle timer → update the recheck timer with remainingSeconds → save the entry
	 * → countdown message → home screen.
	 */
	private Message createUpdateTimerMessage()
	{
		IdleTimerStopMessage selectionUpdateMessage = new IdleTimerStopMessage();
		UpdateRecheckTimerMessage updateRecheckTimerMessage = new UpdateRecheckTimerMessage(
				remainingSeconds);
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();

		selectionUpdateMessage.SetFeedBackSequenceNextMessage(updateRecheckTimerMessage);
		updateRecheckTimerMessage.setNextMessage(saveEntryMessage);
		saveEntryMessage.SetFeedBackSequenceNextMessage(this.createRecheckTimerMessage());
		return selectionUpdateMessage;
	}

	/**
	 * Chain: restart the timer with 300 → save → non-closable prompt → a second restart with 300 →
	 * carb-rule tip. Each restart is its own instance because each carries a different next link.
	 */
	private Message createRestartTimerMessage(
			FeedBackMultiBranchMessage feedBackMultiBranchMessage)
			throws DomainObjectNotFoundException
	{
		IdleTimerRestartNextMessage idleTimerRestartNextMessage = new IdleTimerRestartNextMessage(
				300);
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		FeedBackSequenceMessage restartMessage = new FeedBackSequenceMessage(false);
		IdleTimerRestartNextMessage idleRestartNextMessage = new IdleTimerRestartNextMessage(
				300);
		idleTimerRestartNextMessage.setNextMessage(saveEntryMessage);
		saveEntryMessage.SetFeedBackSequenceNextMessage(restartMessage);
		restartMessage.setCloseButtonApplicable(false);
		restartMessage.setMessageTitleId("IMPORTANT");
		restartMessage.setMessageDescriptionId("MSG_10_1_2_5_NT");
		restartMessage.setColorCode(1);
		restartMessage.SetFeedBackSequenceNextMessage(idleRestartNextMessage);
		CriticalLowAndLowAlgo algo = new CriticalLowAndLowAlgo(this.bloodGlucose, true);
		// Sets the flag before CreateCarbRuleTipMessages, so the tip is built in its
		// less-than-five-minutes form.
		algo.SetLessThan5Mins(true);
		// The cast throws ClassCastException if CreateCarbRuleTipMessages returns anything other
		// than a CarbRuleMessage.
		CarbRuleMessage carbRule = (CarbRuleMessage)algo.CreateCarbRuleTipMessages();
		carbRule.setBackButtonApplicable(false);
		idleRestartNextMessage.setNextMessage(carbRule);
		return idleTimerRestartNextMessage;
	}

	private FeedBackMessage createRecheckTimerMessage()
	{
		TimerSequenceMessage timerSequenceMessage = new TimerSequenceMessage(false);
		
		timerSequenceMessage.setMessageTitleId("Recheck");
		timerSequenceMessage.setMessageDescriptionId("MSG_10_1_2_5_T");
		
		timerSequenceMessage.setColorCode(1);
		timerSequenceMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		
		// Integer division truncates: both 660 and 690 give 11 minutes.
		int totalminutes = remainingSeconds / 60;
		String lMinutes = PlatformFactoryLocator.GetPlatformFactory().CreateStringService()
				.GetStringValueOfInt(totalminutes);
		timerSequenceMessage.setReminderTimeLeft(lMinutes);
		return timerSequenceMessage;
	}
}
