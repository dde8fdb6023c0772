/*
 * Picks the feedback text for a blood glucose reading under premix insulin titration and builds
 * the chain of screens shown after the reading is entered. The constructor works out four values
 * in order: the reading's activity type, its glucose slab, a fresh titration and a titration
 * state. CreateMessage then derives the outcome. The outcome completes the message code and
 * decides whether a recommended-dose step is added. The slab, state and outcome together form a
 * key into a shared static table of code suffixes.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.RecommendedPremixDoseMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.titration.model.PremixTitration;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class PremixTitrationAlgo extends FeedbackAlgorithm {
  
	private BloodGlucose bloodGlucose;
	private int  activityTypeId;
	private PremixTitration titration;
	private int bgSlab;
	private int titrationState;
	/**
	 * Stays 0 until lookupMessageCode sets it during CreateMessage; CreateMessage reads it right
	 * after to choose the next step.
	 */
	private int OutCome;


	// key: "bgSlab,titrationState,outcome" -> message code suffix
	private static IStringDictionary messageCodes;
	/**
	 * Runs once when the class loads, so every instance shares one table that is only read
	 * afterwards.
	 */
	static
	{
		initMessageCodes();
	}
	
	private static void initMessageCodes()
	{
		messageCodes=PlatformFactoryLocator.GetPlatformFactory().CreateStringDictionary();
		// There are fifteen keys: for each slab 1 to 3, state 1 pairs with outcomes 1 to 3, and
		// states 2 and 3 pair only with outcome 4; any other combination falls back to "0" in
		// lookupMessageCode.
		messageCodes.AddItem("1,1,1","1");
		messageCodes.AddItem("1,1,2","2");
		messageCodes.AddItem("1,1,3","3");
		messageCodes.AddItem("1,2,4","4");
		messageCodes.AddItem("1,3,4","5");
		messageCodes.AddItem("2,1,1","6");
		messageCodes.AddItem("2,1,2","7");
		messageCodes.AddItem("2,1,3","8");
		messageCodes.AddItem("2,2,4","9");
		messageCodes.AddItem("2,3,4","10");
		messageCodes.AddItem("3,1,1","11");
		messageCodes.AddItem("3,1,2","12");
		messageCodes.AddItem("3,1,3","13");
		messageCodes.AddItem("3,2,4","14");
		messageCodes.AddItem("3,3,4","15");
		
	}
	
    public PremixTitrationAlgo(BloodGlucose bloodGlucose) throws DomainObjectNotFoundException
	{
		this.bloodGlucose=bloodGlucose;
		init();
	} 
	
	
	/**
	 * Order matters: hasInitialDose switches on activityTypeId and reads the titration, so both
	 * must be set before computeTitrationState runs.
	 */
	private void init() throws DomainObjectNotFoundException
	{
		activityTypeId =resolveActivityType();
		bgSlab = computeBgSlab();
		titration= new PremixTitration();
	    titrationState = computeTitrationState();		
		
	}

	/**
	 * For a retest, the type is 32 when the parent reading counts as hypo against the patient's
	 * glucose targets and 33 otherwise; neither code matches a case in hasInitialDose, so retests
	 * always get titration state 3.
	 */
	private int resolveActivityType() throws DomainObjectNotFoundException
	{
		int activityTypeId;
    	if (bloodGlucose.IsRetest())
		{
			// a retest takes its activity type from whether the parent reading was hypo
			String parentEntryId = bloodGlucose.GetParentEntryId();
			BloodGlucose parentBloodGlucose = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetBloodGlucoseForEntryId(parentEntryId);
			boolean isHypo = parentBloodGlucose.IsHypo(DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId()));
			if (isHypo)
				activityTypeId = 32;
			else
				activityTypeId =  33;
		}		
    	else
    		activityTypeId=bloodGlucose.GetActivityTypeId();
    	
    	return activityTypeId;
    		
	}

	
	
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		ShowHomeScreenMessage homeMessage = new ShowHomeScreenMessage();
		
		FeedBackSequenceMessage feedbackMessage = new FeedBackSequenceMessage();
		feedbackMessage.setMessageTitleId("Feedback");
		feedbackMessage.setColorCode(2);
		// buildMessageId also stores OutCome, so it has to run before the check below.
		feedbackMessage.setMessageDescriptionId(buildMessageId());
		
		// Outcome 4 goes straight from feedback to home; any other outcome puts a recommended-dose
		// step carrying the current titration cycle between them.
		if(OutCome==4){
			feedbackMessage.SetFeedBackSequenceNextMessage(homeMessage);
		}
		else
		{
			RecommendedPremixDoseMessage recommendedDoseMessage = new RecommendedPremixDoseMessage();
			recommendedDoseMessage.SetFeedBackSequenceNextMessage(homeMessage);
			recommendedDoseMessage.SetTitrationCycle(titration.GetCurrentPremixTitrationCycle());
			feedbackMessage.SetFeedBackSequenceNextMessage(recommendedDoseMessage);
		}
		
		// Each new step links to the previous head and becomes the new head, giving elog entry
		// screen (new entries only), save entry, feedback, optional dose step, home.
		Message lastMessage=feedbackMessage;
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		saveEntryMessage.SetFeedBackSequenceNextMessage(lastMessage);
		lastMessage = saveEntryMessage;
		
		if(!bloodGlucose.IsEditEntry())
		{
			ShowElogEntryScreen showElogEntryScreen = new ShowElogEntryScreen();
			showElogEntryScreen.SetFeedBackSequenceNextMessage(lastMessage);
			lastMessage = showElogEntryScreen;
		}	
		
		return lastMessage;

	}
	
	private String buildMessageId()
	{
		// Activity 14 shares activity 1's texts. For example, activity 14, slab 2, state 1,
		// outcome 3 gives key "2,1,3", suffix "8" and id "msg_premix_1_8".
		int lookingActivityType = (activityTypeId == 14 ? 1 : activityTypeId);
		String messageId= "msg_premix_" + String.valueOf(lookingActivityType) + "_";
		messageId=messageId + lookupMessageCode();
			return messageId;
	}

	private String lookupMessageCode()
	{
		String key= null;
		OutCome=computeOutcome(titrationState);

		// Builds keys in the table's form, for example "3,2,4".
		IMutableString messageKey = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		messageKey.AppendInt(bgSlab);
		messageKey.AppendChar(',');
	    messageKey.AppendInt(titrationState);
		messageKey.AppendChar(',');
		messageKey.AppendInt(OutCome);
		
		key = messageCodes.GetItem(messageKey.ReturnString());
		
		if(key==null)
			key="0";
		return key;
	}
	
	
	/**
	 * Section ids 3 and 4 become slabs 1 and 2, ids 5 to 8 collapse to slab 3, and any other id
	 * leaves 0, which has no entry in the code table.
	 */
	private int computeBgSlab()
	{
		int bgSlab = 0;
		int sectionId = FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(bloodGlucose);
		switch(sectionId)
		{
			case 3:
			{
				bgSlab = 1;
				break;
			}
			case 4:
			{
				bgSlab = 2;
				break;
			}

			case 5:
			case 6:
			case 7:
			case 8:
			{
				bgSlab = 3;
				break;
			}
		}

		return bgSlab;
	}
	
	
	/**
	 * State 1 means a starting dose exists for this activity and today is a titration day, 2 means
	 * a starting dose but no titration day, and 3 means no starting dose for the activity.
	 */
	private int computeTitrationState()
	{
		int state;
		if (hasInitialDose())
		{
			if (isTitrationDay())
			{
				state =  1;
			}
			else
			{
				state = 2;
			}
		}
		else
		{
			state = 3;
		}

		return state;
	}


    private boolean isTitrationDay()
	{
		return titration.IsTitrationDay();
	}


	private boolean hasInitialDose()
	{
		boolean hasInitialDose = false;

		PremixTitrationPrescription titrationPrescription = titration.GetPremixTitrationPrescription();

		// Activities 1 and 14 check the breakfast dose and 5 the dinner dose; any other activity
		// yields false.
		switch(activityTypeId)
		{
			case 1:
			case 14:
			{
				if(titrationPrescription.GetInitialBreakFastInsulinDose() > 0 )
					hasInitialDose = true;
				break;
			}
			case 5:
			{
				if(titrationPrescription.GetInitialDinnerInsulinDose() > 0 )
					hasInitialDose = true;
				break;
			}
		}

		return hasInitialDose;
	}
	
	
	/// <summary>
	/// Fetches 'Increase', 'No change', 'Decrease' from titration record
	/// </summary>
	private int computeOutcome(int titrationState)
	{
		double difference;
		int outcome = 4;
		if (titrationState == 1)
		{
			// on a titration day. What is the difference between
			// the recommended and the current dose value of the activity?
			PremixTitrationCycle titrationCycle = titration.Titrate();
			// When Titrate returns null, the current cycle is used for the dose comparison
			// instead.
			if (titrationCycle == null)
				titrationCycle = titration.GetCurrentPremixTitrationCycle();

			// The status test reads the titration's current cycle, which need not be the cycle
			// compared below.
			if (titration.GetCurrentPremixTitrationCycle().GetStatus() == 4)
			{
				difference = computeDoseDifference(titrationCycle);

				// For example, recommended breakfast 12 against current 10 gives +2 and outcome 1;
				// 10 against 10 gives outcome 2; 8 against 10 gives outcome 3.
				if (difference == 0)
				{
					outcome =  2;
				}
				else if (difference > 0)
				{
					outcome =  1;
				}
				else
				{
					outcome = 3;
				}
			}
		}

		return outcome;
	}


	private double computeDoseDifference(PremixTitrationCycle cycle)
	{

		double difference = 0.0;

		// Activities other than 1, 14 and 5 leave the difference at 0, which computeOutcome reads
		// as outcome 2.
		switch(activityTypeId)
		{
		  case 1:
		  case 14:
		  {
				difference = cycle.GetRecommendedBreakfastDose() - cycle.GetCurrentBreakfastDose();
				break;
		  }
		  case 5:
		  {
				difference = cycle.GetRecommendedDinnerDose() - cycle.GetCurrentDinnerDose();
				break;
		  }
		}

		return difference;
	}	
	
	
}
