/*
 * Base for hyper recheck algorithms. CreateHyperRecheckMessage builds a multi-branch ATTENTION
 * prompt whose options lead to a recheck timer update, a save, or a reset of the entry. Each save
 * path ends with the closing step the subclass returns from CreateLastMessage.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ResetBloodGlucoseEntryMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.UpdateRecheckTimerMessage;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public abstract class HyperglycemiaAlgo extends FeedbackAlgorithm 
{
	public Message CreateHyperRecheckMessage(int meterType, boolean isEditEntry, boolean isCriticalHigh) 
			throws DomainObjectNotFoundException
	{
		//Reset BG Entry
		ResetBloodGlucoseEntryMessage resetBloodGlucoseEntryMessage = new ResetBloodGlucoseEntryMessage();

		//On edit Show Elog Entry Screen. On add call the algo
		if(isEditEntry)
			resetBloodGlucoseEntryMessage.SetFeedBackSequenceNextMessage(new ShowElogEntryScreen());
		else			
			resetBloodGlucoseEntryMessage.SetFeedBackSequenceNextMessage(new CallAlgoMessage());
		
		//Update Hyper Recheck time
		UpdateRecheckTimerMessage updateRecheckTimerMessage = new UpdateRecheckTimerMessage(10800); //180 min
		
		//Save Entry
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		// CreateLastMessage is called here and again for the non-critical direct option, so a
		// subclass's closing step is built once for each path that uses it.
		saveEntryMessage.SetFeedBackSequenceNextMessage(CreateLastMessage());

		//Update next
		updateRecheckTimerMessage.setNextMessage(saveEntryMessage);
		
		//Create Multi branch 
		FeedBackMultiBranchMessage feedBackMultiBranchMessage = new FeedBackMultiBranchMessage();
		feedBackMultiBranchMessage.setCloseButtonApplicable(false);
		feedBackMultiBranchMessage.setMessageTitleId("ATTENTION");
		
		// Critical high (colour 1, MSG_9_1): OPT_9_1_1 updates the timer then saves, OPT_9_1_2
		// saves directly, and OPT_9_1_3 resets the entry, added only for meter type 0. Otherwise
		// (colour 4, MSG_9_0): OPT_9_0_1 updates the timer then saves, and OPT_9_0_2 goes straight
		// to the closing step without saving.
		if (isCriticalHigh) 
		{
			feedBackMultiBranchMessage.setColorCode(1);
			feedBackMultiBranchMessage.setMessageDescriptionId("MSG_9_1");
			if(meterType == 0)
				feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_9_1_3", resetBloodGlucoseEntryMessage);
			feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_9_1_2", saveEntryMessage);
			feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_9_1_1", updateRecheckTimerMessage);
		} 
		else 
		{
			feedBackMultiBranchMessage.setColorCode(4);
			feedBackMultiBranchMessage.setMessageDescriptionId("MSG_9_0");
			feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_9_0_2",CreateLastMessage());
			feedBackMultiBranchMessage.feedbackMultiBranchMessageLookUp.AddItem("OPT_9_0_1",updateRecheckTimerMessage);
		}

		return feedBackMultiBranchMessage;
	}
	
	public abstract Message CreateLastMessage() throws DomainObjectNotFoundException;
}
