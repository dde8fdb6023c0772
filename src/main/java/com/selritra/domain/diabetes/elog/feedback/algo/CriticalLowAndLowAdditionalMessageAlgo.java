/*
 * Produces an optional extra feedback message for low readings. The id is fixed per activity type,
 * but only when the slab section, computed once in the constructor, is 1 or 2. When no id applies,
 * CreateMessage returns null instead of a message, so a caller must handle the absence of an
 * additional message.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class CriticalLowAndLowAdditionalMessageAlgo extends FeedbackAlgorithm {
	
	private BloodGlucose bloodGlucose;
	private int slabSectionId;

	public CriticalLowAndLowAdditionalMessageAlgo(BloodGlucose bloodGlucose) {
		this.bloodGlucose = bloodGlucose;
		this.slabSectionId = FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(bloodGlucose);
	}
	
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {

		String messageId = buildMessageId();
		
		// A null id means there is no extra message, and null is returned rather than an empty
		// sequence.
		if(messageId != null) {
			FeedBackSequenceMessage message = new FeedBackSequenceMessage();
			message.setMessageTitleId("Feedback");
			message.setMessageDescriptionId(messageId);
			message.setColorCode(2);
			message.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
			return message;
		}
		
		return null;
	}

	// only slab sections 1 and 2 get an additional message
	private String buildMessageId() throws DomainObjectNotFoundException {
		
		int activityTypeId = bloodGlucose.GetActivityTypeId();
		
		// Example: activity 12 with section 2 gives "MSG_4_2", while activity 12 with section 3,
		// or activity 14 with any section, falls through to null.
		switch(activityTypeId) {
		
		case 1:
		case 3:
		case 5:
			if(slabSectionId == 1 || slabSectionId == 2)
				return "MSG_1_0";
			break;
			
		case 12:
			if(slabSectionId == 1 || slabSectionId == 2)
				return "MSG_4_2";
			break;
			
		case 7:			
			if(slabSectionId == 1 || slabSectionId == 2)
				return "MSG_11_0";
			break;
		
		case 8:
			if(slabSectionId == 1 || slabSectionId == 2)
				return "MSG_12_2";
			break;
		
		case 9:		
			if(slabSectionId == 1 || slabSectionId == 2)
				return "MSG_13_2";
			break;
		
		}
	
		return null;
	}

}
