/*
 * Builds the message chain shown after a low or critically low blood glucose entry. An idle timer
 * starts it: if the timer fires, a recheck timer is set, the entry is saved and the home screen is
 * shown. Otherwise a carb rule, a save, an idle timer restart and a carb tip run, followed by the
 * recheck message from the parent class. The constructors look up the reading's slab once and keep
 * its section id and carb indicator, which the rule and tip builders read. CreateLastMessage picks
 * the closing step: a recent-low warning, an additional-message algorithm for a first entry, or a
 * check of the parent reading for a recheck entry.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.ICarbTipDataReader;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbRuleMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbTipMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerRestartNextMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerStartMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.IdleTimerStopMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ResetBloodGlucoseEntryMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.UpdateRecheckTimerMessage;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class CriticalLowAndLowAlgo extends HypoglycemiaAlgo 
{
	/**
	 * True when the entry is a recheck of an earlier reading; only the two-argument constructor
	 * sets it, and CreateLastMessage uses it to choose between the additional-message algorithm
	 * and the parent-reading check.
	 */
	private boolean recheckEntry = false;
	private BloodGlucose bloodGlucose = null;
	/**
	 * Section id of the slab holding this reading, set by loadSlab; section 1 or 2 picks the carb
	 * amounts in CreateCarbRuleMessage, and any other section leaves those amounts unset.
	 */
	private int sectionId = 0;
	private String carbIndicator = null;
	/**
	 * Read by CreateCarbRuleTipMessages and CreateLastMessage, so SetLessThan5Mins must be called
	 * after construction and before those builders run; both value-taking constructors reset it to
	 * false.
	 */
	private boolean lessThan5Mins = false;
	
	/**
	 * The reading must be non-null and fall inside a slab, because loadSlab reads the returned
	 * slab without a null check.
	 */
	public CriticalLowAndLowAlgo(BloodGlucose bloodGlucose)
	{
		this.bloodGlucose = bloodGlucose;
		this.lessThan5Mins = false;
		
		//Load BGSlab
		loadSlab();
	}
	
	public void SetLessThan5Mins(boolean lessThan5Mins)
	{
		this.lessThan5Mins = lessThan5Mins;		
	}
	
	public CriticalLowAndLowAlgo() 
	{
		super();
	}

	public CriticalLowAndLowAlgo(BloodGlucose bloodGlucose, boolean recheckEntry) throws DomainObjectNotFoundException 
	{
		super();
		this.bloodGlucose = bloodGlucose;
		this.recheckEntry = recheckEntry;
		this.lessThan5Mins = false;
		
		//Load BGSlab
		loadSlab();
	}

	/**
	 * FeedbackHelper uses the reading's own activity type, or 31 when that is 0, to find the slab.
	 */
	private void loadSlab()
	{
		BGSlab bgSlab = FeedbackHelper.GetBGSlabForBloodGlucose(bloodGlucose);
		this.sectionId = bgSlab.GetSectionID();
		this.carbIndicator = bgSlab.GetCarbIndicator();
	}
	
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException 
	{
		IdleTimerStartMessage idleTimerStartMessage = new IdleTimerStartMessage(300,900);
		
		//1st Idle Timer Fired Message 
		idleTimerStartMessage.setTimerFiredMessage(CreateIdleTimerFiredMessage());

		//2nd Idle Timer Fired Message/ Carb Rule Messages
		idleTimerStartMessage.setNextMessage((CarbRuleMessage)CreateCarbRuleTipMessages());
		
		// For an edited entry the chain starts directly at the idle timer; for a new entry
		// ShowElogEntryScreen is put in front of it.
		if(bloodGlucose.IsEditEntry())
			return idleTimerStartMessage;
		
		ShowElogEntryScreen showElogEntryScreen = new ShowElogEntryScreen();
		showElogEntryScreen.SetFeedBackSequenceNextMessage(idleTimerStartMessage);
		return showElogEntryScreen;
	}

	/**
	 * Runs when the idle timer fires. The recheck timer is set to 900, which is 15 minutes in the
	 * unit used by HyperglycemiaAlgo (10800 for 180 min) and matches the recheck time of 15 in the
	 * carb rule. The entry is then saved, the idle timer is stopped and the home screen is shown,
	 * in that order.
	 */
	public Message CreateIdleTimerFiredMessage()
	{
		UpdateRecheckTimerMessage updateRecheckTimerMessage = new UpdateRecheckTimerMessage(900);
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();			
		IdleTimerStopMessage idle = new IdleTimerStopMessage();
		idle.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		saveEntryMessage.SetFeedBackSequenceNextMessage(idle);
		updateRecheckTimerMessage.setNextMessage(saveEntryMessage);
		return updateRecheckTimerMessage;
	}
	
	/**
	 * Returns the head of the chain; CreateMessage casts it to CarbRuleMessage, so the head must
	 * stay of that type.
	 */
	public Message CreateCarbRuleTipMessages() throws DomainObjectNotFoundException
	{
		//Carb Rule
		CarbRuleMessage carbRuleMessage = (CarbRuleMessage)CreateCarbRuleMessage();
		
		//Carb Tip Message
		CarbTipMessage carbTipMessage = (CarbTipMessage)CreateCarbTipMessage();
		
		//Restart idle timer
		IdleTimerRestartNextMessage idleTimerRestartMessage = new IdleTimerRestartNextMessage(300);
		
		//SaveEntry
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		
		//update relations
		carbRuleMessage.SetFeedBackSequenceNextMessage(saveEntryMessage);
		saveEntryMessage.SetFeedBackSequenceNextMessage(idleTimerRestartMessage);
		// This link is made before the less-than-five-minutes check, so the bypass below still
		// reaches the carb tip through the restart.
		idleTimerRestartMessage.setNextMessage(carbTipMessage);
		
		
		//Less than 5 minutes: skip the save step
		if(lessThan5Mins)
			carbRuleMessage.SetFeedBackSequenceNextMessage(idleTimerRestartMessage);
		
		return carbRuleMessage;
	}
	
	private Message CreateCarbRuleMessage()
	{
		// Meter type 0 marks a CGM reading; any other meter type passes false.
		boolean isCgmReading = (bloodGlucose.GetMeterType() == 0 ? true : false); 
		CarbRuleMessage carbRuleMessage = new CarbRuleMessage(isCgmReading);
		carbRuleMessage.setCloseButtonApplicable(false);
		carbRuleMessage.setMessageTitleId("ATTENTION - YOUR BG IS");
		carbRuleMessage.setColorCode(1);
		carbRuleMessage.setRecheckTime("15");
		
		// Section 1 gets 30 carbs and section 2 gets 15, each with its own description and rule
		// text. For any other section these three stay unset, while the title, colour and recheck
		// time are still filled.
		if(this.sectionId == 1)			
		{
			carbRuleMessage.setMessageDescriptionId("MSG_3_2");
			carbRuleMessage.setCarbValue("30");
			carbRuleMessage.setRuleDescription("$tip_30_15");
		}
		else if(this.sectionId == 2)
		{
			carbRuleMessage.setMessageDescriptionId("MSG_3_3");
			carbRuleMessage.setCarbValue("15");
			carbRuleMessage.setRuleDescription("$tip_15_15");
		}
			
		// Going back stops the idle timer and resets the entry, as built by createIdleStopMessage.
		carbRuleMessage.SetPreviousMessage(createIdleStopMessage());
		return carbRuleMessage;
	}
	
	/**
	 * Tip text, image names and image titles are all looked up with the carb indicator cached by
	 * loadSlab and the reading's patient id.
	 */
	private Message  CreateCarbTipMessage() throws DomainObjectNotFoundException
	{
		CarbTipMessage carbTipMessage = new CarbTipMessage(false);
		carbTipMessage.setCloseButtonApplicable(false);
		carbTipMessage.setMessageTitleId("ATTENTION - YOUR BG IS");
		carbTipMessage.setMessageDescriptionId("MSG_3_6");
		carbTipMessage.setColorCode(1);
		
		ICarbTipDataReader carbTipDataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetCarbTipDataReader();
		
		carbTipMessage.setTipsDescription(carbTipDataReader.GetCarbTipTitleForIndicator(this.carbIndicator, bloodGlucose.GetPatientId()));
		carbTipMessage.setCarbTipImageNames(carbTipDataReader.CreateImageNamesForIndicator(this.carbIndicator, bloodGlucose.GetPatientId()));
		carbTipMessage.setCarbTipImageTitles(carbTipDataReader.CreateImageTitlesForIndicator(this.carbIndicator, bloodGlucose.GetPatientId()));
			
		// The tip ends by handing over to the recheck message built by the parent
		// HypoglycemiaAlgo.
		carbTipMessage.SetFeedBackSequenceNextMessage(CreateHypoRecheckMessage());
		return carbTipMessage;
	}
		

	/**
	 * Returns the first closing step that applies, in this order: the recent-low warning, then the
	 * additional-message algorithm for a non-recheck entry, then for a recheck the MSG_1_0
	 * feedback when the parent reading qualifies. Returns null when none applies.
	 */
	@Override
	protected Message CreateLastMessage() throws DomainObjectNotFoundException 
	{
		//Recent Low
		Message feedbackSequenceMessage = null;
		
		feedbackSequenceMessage = createRecentLowMessage();
		if(feedbackSequenceMessage != null)
			return feedbackSequenceMessage;
		else if(!recheckEntry)
		{
			// Reached only when no recent low was found and the entry is not a recheck, so first
			// entries never look up a parent reading.
			CriticalLowAndLowAdditionalMessageAlgo criticalLowAndLowAdditionalMessageAlgo =
					new CriticalLowAndLowAdditionalMessageAlgo(bloodGlucose);
			
			return criticalLowAndLowAdditionalMessageAlgo.CreateMessage();
		}
		
		//Parent entry is a blood glucose
		
		IDiabetesElogDataReader elogDataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().
		GetDiabetesElogDataReader();
		
		// If the reader returns null, isParentHypo becomes false; because it is tested first in
		// the condition below, the activity-type checks never dereference a null parent.
		BloodGlucose parentBloodGlucose = elogDataReader.GetBloodGlucoseForEntryId(bloodGlucose.GetParentEntryId());
		BGTargetContainer bgTargetContainer = 
			DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().
			GetBGTargetContainer(bloodGlucose.GetPatientId());
		
		//Parent blood glucose is a hypo and this reading is in section 2
		boolean isParentHypo = ((parentBloodGlucose != null && parentBloodGlucose.IsHypo(bgTargetContainer)) ? true : false); 
		
		// All four must hold: the parent is hypo, this reading is in section 2, the flag is false,
		// and the parent's activity type is 1, 3 or 5. Example: a hypo parent with activity type 3
		// and this reading in section 2 gives MSG_1_0; the same with activity type 2 returns null.
		if(isParentHypo == true && this.sectionId == 2
				&& !this.lessThan5Mins
				&& (parentBloodGlucose.GetActivityTypeId() == 1 || 
						parentBloodGlucose.GetActivityTypeId() == 3 || 
						parentBloodGlucose.GetActivityTypeId() == 5))
		{
			FeedBackSequenceMessage feedBackSequenceMessage = new FeedBackSequenceMessage();
			feedBackSequenceMessage.setMessageTitleId("Feedback");
			feedBackSequenceMessage.setMessageDescriptionId("MSG_1_0");
			feedBackSequenceMessage.setColorCode(2);
			feedBackSequenceMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
			return feedBackSequenceMessage;
		}
		
		return null;
	}
	
	/**
	 * Returns the ATTENTION warning when an entry below the slab limit exists in the time window,
	 * otherwise null.
	 */
	private Message createRecentLowMessage()
	{
		IDiabetesElogDataReader elogDataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().
		GetDiabetesElogDataReader();
		BGTargetContainer bgTargetContainer = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId());
		// The limit comes from item 1 of the activity type 31 slabs, whatever this reading's own
		// activity type is.
		BGSlab bgSlab = (BGSlab)bgTargetContainer.GetBgTargetsForActivityTypeId(31).GetBGSlabs().GetItem(1);
		double upperLimit = bgSlab.GetUpperLimit();
		// Example: an observation at 10:00 gives a window from 08:00 (minus 7,200,000 ms) to 09:15
		// (minus 2,700,000 ms).
		long observationTimeInMilliSeconds = bloodGlucose.GetObservationDateTime().GetTimeInMilliseconds(); 
		//Entry below the limit between 120 and 45 minutes before this observation
		if(elogDataReader.IsEntryMadeForBgLessThan(upperLimit,PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(observationTimeInMilliSeconds - 7200000L),
				PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(observationTimeInMilliSeconds - 2700000L),bloodGlucose.GetPatientId()))
		{
			FeedBackSequenceMessage feedBackSequenceMessage = new FeedBackSequenceMessage();
			feedBackSequenceMessage.setMessageTitleId("ATTENTION");
			feedBackSequenceMessage.setMessageDescriptionId("MSG_10_1_2_45");
			feedBackSequenceMessage.setColorCode(1);
			feedBackSequenceMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
			return feedBackSequenceMessage;
		}
		return null;
		
	}

	/**
	 * Used as the carb rule's previous step: stops the idle timer, resets the blood glucose entry,
	 * then shows the entry screen for an edited entry or calls the algorithm again for a new one.
	 */
	private Message createIdleStopMessage()
	{
		IdleTimerStopMessage idleTimerStopMessage = new IdleTimerStopMessage();
		ResetBloodGlucoseEntryMessage resetBloodGlucoseEntryMessage = new ResetBloodGlucoseEntryMessage();			
		idleTimerStopMessage.SetFeedBackSequenceNextMessage(resetBloodGlucoseEntryMessage);
		
		if(bloodGlucose.IsEditEntry())
			resetBloodGlucoseEntryMessage.SetFeedBackSequenceNextMessage(new ShowElogEntryScreen());
		else
			resetBloodGlucoseEntryMessage.SetFeedBackSequenceNextMessage(new CallAlgoMessage());
		
		return idleTimerStopMessage;	
		
	}	
}
