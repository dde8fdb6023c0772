/*
 * Picks a bolus-titration feedback id for a blood glucose entry. It wraps the id in a sequence of
 * entry screen (new entries only), save, feedback message and home screen. The constructor
 * resolves the effective activity type and the slab section; a retest becomes 32 or 33 depending
 * on its parent entry's hypo state. buildMessageId then forms "msg_bolus_<type>_<slab digit>", and
 * GetFeedbackMessageId returns the same id without building the sequence.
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

public class BolusTitrationAlgo extends FeedbackAlgorithm {
	
	private BloodGlucose bloodGlucose;
	private int activityTypeId;
	private int slabSectionId;
	
	public BolusTitrationAlgo(BloodGlucose bloodGlucose) throws DomainObjectNotFoundException {
		this.bloodGlucose = bloodGlucose;
		initState();
	}
	
	private void initState() throws DomainObjectNotFoundException {
		
		if(bloodGlucose.IsRetest()) {
	
			// a retest uses 32 when its parent entry was hypo, else 33
			activityTypeId =
				DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetBloodGlucoseForEntryId(bloodGlucose.GetParentEntryId())
				.IsHypo(DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId())) ? 32 : 33;
		}
		else {
			activityTypeId = bloodGlucose.GetActivityTypeId();
		}
		slabSectionId = FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(bloodGlucose);
	}

	@Override
	public Message CreateMessage() {
		
		FeedBackSequenceMessage message = new FeedBackSequenceMessage();
		
	    message.setMessageTitleId("Feedback");
	    
		message.setColorCode(2);
		message.setMessageDescriptionId(buildMessageId());
		message.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		
		SaveEntryMessage saveButtonMessage = new SaveEntryMessage();
		saveButtonMessage.SetFeedBackSequenceNextMessage(message);
		
		if(!bloodGlucose.IsEditEntry()) {
			ShowElogEntryScreen showData = new ShowElogEntryScreen();
			showData.SetFeedBackSequenceNextMessage(saveButtonMessage);
			return showData;
		} else {
			return saveButtonMessage;
		}
	}
	public String GetFeedbackMessageId() {
		
		return buildMessageId();
	}
	private String buildMessageId() {
		
		String messageId;

		// Retests return fixed ids and never use the slab section.
		if(activityTypeId == 32)
			return "msg_bolus_14_4";
		else if(activityTypeId == 33)
			return "msg_bolus_13_4";

		// activity type 14 shares the messages of type 1
		int messageTypeId = activityTypeId;
		if(messageTypeId == 14){
			messageTypeId = 1;
		}
		
		// Example: activity 14 with slab section 4 gives "msg_bolus_1_2", and activity 7 with
		// section 6 gives "msg_bolus_7_3".
		messageId = "msg_bolus_" + messageTypeId + "_";

		// Sections outside 3 to 8 add no digit, leaving an id that ends in "_", such as
		// "msg_bolus_2_".
		switch(slabSectionId) {

			case 3:
				messageId += "1";
				break;

			case 4:
				messageId += "2";
				break;				

			case 5:
			case 6:			
			case 7:
			case 8:
				messageId += "3";
				break;
		}

		return messageId;
	}
}
