/*
 * Builds the feedback sequence for a very high blood glucose reading. Its core is a colour 4
 * feedback step with no close button, whose text is chosen by activity type, followed by the
 * recheck message from the inherited CreateHyperRecheckMessage. A save entry step and, for new
 * entries only, an elog entry screen are linked in front of it, and the head of that chain is
 * returned. CreateLastMessage supplies a home screen message.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.IMutableString;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class VeryHighAlgo extends HyperglycemiaAlgo {
	private BloodGlucose bloodGlucose;
	public VeryHighAlgo(BloodGlucose bloodGlucose)
	{
		this.bloodGlucose = bloodGlucose;
	}
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		// Built first because the feedback step below links to it as its next message; the third
		// argument is passed as false.
		Message retestMessage = CreateHyperRecheckMessage(bloodGlucose.GetMeterType(), bloodGlucose.IsEditEntry(), false );

		FeedBackSequenceMessage feedbackMessage = new FeedBackSequenceMessage();
		feedbackMessage.setCloseButtonApplicable(false);
		feedbackMessage.setMessageTitleId("Feedback");
		feedbackMessage.setColorCode(4);
		feedbackMessage.setMessageDescriptionId(resolveDescription());
		feedbackMessage.SetFeedBackSequenceNextMessage(retestMessage);

		Message lastMessage=feedbackMessage;
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		saveEntryMessage.SetFeedBackSequenceNextMessage(lastMessage);
		lastMessage = saveEntryMessage;
		
		// Edited entries skip the entry screen, so their chain starts at save entry.
		if(!bloodGlucose.IsEditEntry())
		{
			ShowElogEntryScreen showElogEntryScreen = new ShowElogEntryScreen();
			showElogEntryScreen.SetFeedBackSequenceNextMessage(lastMessage);
			lastMessage = showElogEntryScreen;
		}

		return lastMessage;

	}
	
	@Override
	public Message CreateLastMessage() throws DomainObjectNotFoundException
	{
		return new ShowHomeScreenMessage();
	}
	
	private String resolveDescription() throws DomainObjectNotFoundException
	{
		String messageCode=null;
		
		// Activities 1, 3 and 5 share MSG_1_4, and 2, 4 and 6 get MSG_2_3 followed by the pre-meal
		// section text; any activity without a case returns null.
		switch(bloodGlucose.GetActivityTypeId())
		{
			case 1:
			{
				messageCode= "MSG_1_4";
				break;
			}
			case 2:
			case 4:
			case 6:
			{
				IMutableString mutableString=PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
				mutableString.SetMutableString("MSG_2_3");
				mutableString.AppendString( PreMealBGSection.GetPreMealSection(bloodGlucose));
				messageCode=mutableString.ReturnString();
				break;
			}
			case 12:
			{
				messageCode= "MSG_4_7";
				break;
			}
			case 5:
			{
				messageCode= "MSG_1_4";
				break;
			}
			case 31:
			{
				messageCode= "MSG_8_5";
				break;
			}
			case 7:
			{
				messageCode= "MSG_11_5";
				break;
			}
			case 3:
			{
				messageCode= "MSG_1_4";
				break;
			}
			case 14:
			{
				messageCode= "MSG_7_3";
				break;
			}
		}
		return messageCode;
	}

}
