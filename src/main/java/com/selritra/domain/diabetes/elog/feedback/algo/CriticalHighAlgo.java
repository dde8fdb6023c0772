/*
 * Handles a critically high reading by reusing HyperglycemiaAlgo's recheck message. For a new
 * entry the entry screen comes first; for an edit the recheck message is returned alone.
 * CreateLastMessage builds the closing feedback message, followed by the home screen. Its text id
 * depends only on the entry's activity type, and pre-meal types 2, 4 and 6 get a section suffix.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.IMutableString;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class CriticalHighAlgo extends HyperglycemiaAlgo {
	
	private BloodGlucose bloodGlucose;

	public CriticalHighAlgo(BloodGlucose bloodGlucose) throws DomainObjectNotFoundException {
		super();
		this.bloodGlucose = bloodGlucose;
	}
	
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {
		// The last argument is true here, whereas the very high exercise case passes false.
		Message hyperRecheckMessage = CreateHyperRecheckMessage(bloodGlucose.GetMeterType(), bloodGlucose.IsEditEntry(), true);
		if(bloodGlucose.IsEditEntry()){
			return hyperRecheckMessage;
		}else{
			ShowElogEntryScreen enterData = new ShowElogEntryScreen();
			enterData.SetFeedBackSequenceNextMessage(hyperRecheckMessage);
			return enterData;
		}
	}
	
	@Override
	public Message CreateLastMessage() throws DomainObjectNotFoundException {
		FeedBackSequenceMessage message = new FeedBackSequenceMessage();		
		message.setMessageTitleId("Feedback");
		message.setMessageDescriptionId(buildDescriptionId());
		message.setColorCode(2);
		message.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		return message;
	}
	
	private String buildDescriptionId() throws DomainObjectNotFoundException {
		
		String messageDescriptionId = null;
		
		int activityType = bloodGlucose.GetActivityTypeId();
		
		IMutableString descriptionId = null;
		// Activity types not listed leave the description id null.
		switch(activityType){
			case 1:
			case 3:
			case 5:
				messageDescriptionId = "MSG_1_5";
				break;
			case 2:
			case 4:
			case 6:
				descriptionId = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
				descriptionId.SetMutableString("MSG_2_4");
				// The result is "MSG_2_4" followed by whatever section string PreMealBGSection
				// returns for this entry.
				descriptionId.AppendString(PreMealBGSection.GetPreMealSection(bloodGlucose));
				messageDescriptionId = descriptionId.ReturnString();
				break;
			case 12:
				messageDescriptionId = "MSG_4_8"; 
				break;
			case 14:
				messageDescriptionId = "MSG_7_4";
				break;
			case 7:
				messageDescriptionId = "MSG_11_6";
				break;
			case 8:
				messageDescriptionId = "MSG_12_8";
				break;
			case 31:
				messageDescriptionId = "MSG_8_6";
				break;
			case 9:
				messageDescriptionId = "MSG_13_7";
				break;
		}
		return  messageDescriptionId;
	}
}
