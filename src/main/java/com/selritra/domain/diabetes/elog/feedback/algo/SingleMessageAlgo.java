/*
 * Chooses one feedback text and colour for a blood glucose reading from its activity type and
 * glucose section, then returns the head of a short screen chain that ends on the home screen. The
 * constructor captures the activity type and the raw section id. CreateMessage builds the
 * description through resolveDescription, which dispatches on activity to one per-family method
 * keyed by section. No titration data is read.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.IMutableString;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class SingleMessageAlgo extends FeedbackAlgorithm {
	
	private BloodGlucose bloodGlucose;
	private int activityType;
	/**
	 * Holds the section id from FeedbackHelper unchanged, so the switches below test 3 to 6 rather
	 * than a mapped slab number.
	 */
	private int bgSlab;
	
	public SingleMessageAlgo(BloodGlucose bloodGlucose) throws DomainObjectNotFoundException
	{
		this.bloodGlucose = bloodGlucose;
		this.activityType = bloodGlucose.GetActivityTypeId();
		this.bgSlab = FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(bloodGlucose);
	}
	
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException
	{
	    // Despite its name, this variable holds an elog entry screen message, which heads the
	    // chain for new entries.
	    ShowElogEntryScreen showHomeScreenMessage=new ShowElogEntryScreen();
		
		FeedBackSequenceMessage feedbackMessage = new FeedBackSequenceMessage();
		feedbackMessage.setMessageTitleId("Feedback");
		feedbackMessage.setColorCode(colorCode());
		feedbackMessage.setMessageDescriptionId(resolveDescription());
		feedbackMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		
      	// The links run elog entry screen, save entry, feedback, home.
      	Message lastMessage=feedbackMessage;
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		saveEntryMessage.SetFeedBackSequenceNextMessage(lastMessage);
		lastMessage = saveEntryMessage;
		
		
		showHomeScreenMessage.SetFeedBackSequenceNextMessage(lastMessage);
		lastMessage=showHomeScreenMessage;
		
		// For an edited entry the chain starts at save entry, so the entry screen built above is
		// dropped.
		if(bloodGlucose.IsEditEntry()){
      		lastMessage=saveEntryMessage;	
		}
		
		return lastMessage;
	}
	
	/**
	 * Sections 3 to 6 all get colour 2; any other section gets 0.
	 */
	private int colorCode()
	{
		int colorCode;
		switch(this.bgSlab)
		{
			case 3:
			{
				colorCode = 2;
				break;
			}
			case 4:
			{
				colorCode = 2;
				break;
			}
			case 5:
			{
				colorCode = 2;
				break;
			}
			case 6:
			{
				colorCode = 2;
				break;
			}
			default:
			{
				colorCode =0;
				break;
			}
		}

		return colorCode;
	}
	
	private String resolveDescription() throws DomainObjectNotFoundException
	{
		// Activities 1, 3 and 5 share one family and 2, 4 and 6 share another; an activity with no
		// case returns null, as does any section outside 3 to 6 in the family methods.
		switch(activityType)
		{
			case 1:
			{
				return messageForActivity1();
			}
			case 2:
			case 4:
			case 6:
			{
				return messageForActivity2();
			}
			case 12:
			{
				return messageForActivity4();
			}
			case 5:
			{
				return messageForActivity1();
			}
			case 31:
			{
				return messageForActivity8();
			}
			case 7:
			{
				return messageForActivity11();
			}
			case 3:
			{
				return messageForActivity1();
			}
			case 14:
			{
				return messageForActivity7();
			}
		}
		
		return null;
	}
	
	private String messageForActivity1()
	{
       switch (bgSlab)
		{
			case 3:
			{
				return "MSG_1_6";
			}
			case 4:
			{
				return "MSG_1_1";
			}
			case 5:
			{
				 return "MSG_1_2";
			}
			
			case 6:
			{
				return "MSG_1_3";
			}

		}

		return null;
	}
	
	/**
	 * Each code is a fixed prefix followed by the text from PreMealBGSection, for example
	 * "MSG_2_1" followed by that text for section 4.
	 */
	private String messageForActivity2() throws DomainObjectNotFoundException
	{
		IMutableString mutableString=PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		
		switch (bgSlab)
		{
			
			case 3:
			{
				mutableString.SetMutableString("MSG_2_9");
				mutableString.AppendString( PreMealBGSection.GetPreMealSection(bloodGlucose));
				return mutableString.ReturnString();
			}
			case 4:
			{
				mutableString.SetMutableString("MSG_2_1");
				mutableString.AppendString(PreMealBGSection.GetPreMealSection(bloodGlucose));
				return mutableString.ReturnString();
			}
			case 5:
			{
				mutableString.SetMutableString("MSG_2_2");
				mutableString.AppendString(PreMealBGSection.GetPreMealSection(bloodGlucose));
				return mutableString.ReturnString();
			}
			case 6:
			{
				mutableString.SetMutableString("MSG_2_6");
				mutableString.AppendString(PreMealBGSection.GetPreMealSection(bloodGlucose));
				return mutableString.ReturnString();
			}

		}

		return null;
	}
	
	/**
	 * Serves activity 12.
	 */
	private String messageForActivity4()
	{
		switch (bgSlab)
		{
			
			case 3:
			{
				return "MSG_4_3";
			}
			case 4:
			{
				return "MSG_4_4";
			}
			case 5:
			{
				return "MSG_4_5";
			}
			case 6:
			{
				return "MSG_4_6";
			}
		}

		return null;
	}
	
	
	/**
	 * Serves activity 14.
	 */
	private String messageForActivity7()
	{
		switch (bgSlab)
		{
			
			case 3:
			{
				return "MSG_7_9";
			}
			case 4:
			{
				return "MSG_7_1";
			}
			case 5:
			{
				return "MSG_7_2";
			}
			case 6:
			{
				return "MSG_7_6";
			}
		}

		return null;
		
	}
	
	/**
	 * Serves activity 31.
	 */
	private String messageForActivity8()
	{
		switch (bgSlab)
		{
			
			case 3:
			{
				return "MSG_8_1";
			}
			case 4:
			{
				return "MSG_8_2";
			}
			case 5:
			{
				return "MSG_8_3";
			}
			case 6:
			{
				return "MSG_8_4";
			}
		}

		return null;
		
	}
	
	/**
	 * Serves activity 7.
	 */
	private String messageForActivity11()
	{
		switch (bgSlab)
		{
			
			case 3:
			{
				return "MSG_11_1";
			}
			case 4:
			{
				return "MSG_11_2";
			}
			case 5:
			{
				return "MSG_11_3";
			}
			
			case 6:
			{
				return "MSG_11_4";
			}
		}

		return null;
		
	}
	
	
	

}
