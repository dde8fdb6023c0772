/*
 * Builds the feedback for a hyper recheck reading: show the entry screen, save, show a Feedback
 * message chosen by section, then go home. The constructor computes the section once from the
 * activity type 33 targets, and both the colour and the message id are derived from it.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HyperRecheckNormalAlgo extends FeedbackAlgorithm 
{
	private BloodGlucose bloodGlucose = null;
	private int sectionId = 0;

	public HyperRecheckNormalAlgo(BloodGlucose bloodGlucose) 
	{
		super();
		this.bloodGlucose = bloodGlucose;
		// The slab returned for the value is read without a null check, so the reading must fall
		// in one of the slabs of those targets.
		this.sectionId = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
				.GetBGTargetContainer(bloodGlucose.GetPatientId()).GetBgTargetsForActivityTypeId(33)
				.GetBGSlabForBGValue(bloodGlucose.GetBloodGlucose()).GetSectionID();
	}

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		ShowElogEntryScreen showElogEntryScreen = new ShowElogEntryScreen();
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		FeedBackSequenceMessage feedBackSequenceMessage = new FeedBackSequenceMessage();
		
		//Set Message
		feedBackSequenceMessage.setMessageTitleId("Feedback");
		feedBackSequenceMessage.setMessageDescriptionId(messageIdForSection());
		feedBackSequenceMessage.setColorCode(colorCodeForSection());
		
		//set next
		showElogEntryScreen.SetFeedBackSequenceNextMessage(saveEntryMessage);
		saveEntryMessage.SetFeedBackSequenceNextMessage(feedBackSequenceMessage);		
		feedBackSequenceMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		
		// An edited entry skips the entry screen and starts at the save.
		if(bloodGlucose.IsEditEntry())
			return saveEntryMessage;
		
		return showElogEntryScreen;
	}

	/**
	 * Example: section 4 gives colour 2 and MSG_5_4; section 2 gives colour 0 and a null message
	 * id from messageIdForSection.
	 */
	private int colorCodeForSection() 
	{
		//Sections 3 to 6 get color code 2, all others 0
		return ((this.sectionId == 3 || this.sectionId == 4 
								|| this.sectionId == 5
								|| this.sectionId == 6) ? 2 : 0);
	}

	/**
	 * Sections 3 to 5 use MSG_5_n, while section 6 maps to MSG_6_6; any other section returns
	 * null.
	 */
	private String messageIdForSection() 
	{
		String messageId = null;
		if(this.sectionId == 3)
			messageId = "MSG_5_3";
		else if(this.sectionId == 4)
			messageId = "MSG_5_4";
		else if(this.sectionId == 5)
			messageId = "MSG_5_5";
		else if(this.sectionId == 6)
			messageId = "MSG_6_6";
		
		return messageId;
	}

}
