/*
 * Chooses exercise-related feedback for a blood glucose entry. The constructor fixes the slab
 * section once, leaving it at 0 when the entry has no activity type. CreateMessage either hands
 * section 7 to BGExerciseVeryHighAlgo or builds a sequence of entry screen, save, feedback text
 * and home screen. The text id comes from buildSlabMessageId for activity type 9 and from
 * buildExerciseMessageId otherwise. The exercise builder also compares exercise minutes with the
 * patient's target and checks recent low readings through the data reader.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.IMutableString;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class BGExerciseAlgo extends FeedbackAlgorithm {

	private BloodGlucose bloodGlucose;
	private Exercise exercise;
	private IDiabetesElogDataReader dataReader;
	/**
	 * Stays 0 when activityTypeId is 0, so neither builder's switch matches and the message id
	 * ends up null.
	 */
	private int slabSectionId;
	private int activityTypeId;
	
	public BGExerciseAlgo(BloodGlucose bloodGlucose,Exercise exercise) throws DomainObjectNotFoundException {
		
		slabSectionId = 0;
		
		this.bloodGlucose = bloodGlucose;
		this.exercise = exercise;
		
		// The reader is fetched once here and used later by buildExerciseMessageId for the
		// recent-low check.
		dataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
		this.activityTypeId = bloodGlucose.GetActivityTypeId();
		if(activityTypeId != 0) {
			
			this.slabSectionId = FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(bloodGlucose);
		}
	}
	
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {
		
		// slab section 7 is handled by the very high algorithm
		if(this.slabSectionId == 7)
		{
			return new BGExerciseVeryHighAlgo(this.bloodGlucose,this.exercise).CreateMessage();
		}
		
		String messageId;
		
		ShowElogEntryScreen showElogEntryScreenMessage = new ShowElogEntryScreen();
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		// The chain built below runs in the order of the SetFeedBackSequenceNextMessage calls:
		// entry screen, then save, then this feedback, then home screen.
		FeedBackSequenceMessage message = new FeedBackSequenceMessage();
		
		if(this.activityTypeId == 9)
			messageId = buildSlabMessageId();
		else
			messageId = buildExerciseMessageId();
		
		message.setMessageTitleId("Feedback");
		message.setMessageDescriptionId(messageId);
		message.setColorCode(2);
		message.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		saveEntryMessage.SetFeedBackSequenceNextMessage(message);
		showElogEntryScreenMessage.SetFeedBackSequenceNextMessage(saveEntryMessage);
		
		// Editing an existing entry skips the entry screen, so the sequence starts at the save
		// step.
		if(!bloodGlucose.IsEditEntry()) {
			return showElogEntryScreenMessage;
		} else {
			return saveEntryMessage;
		}
	}

	private String buildExerciseMessageId() {
		
		BGTargetContainer targets =
					DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId());
		// These are the target exercise minutes from the patient's targets; the current duration
		// is compared against them to pick the suffix.
		int pastExerciseInMin = targets.GetExerciseMins();
		
		// With no Exercise object the duration counts as 0, so any positive target yields "_LT60".
		int currentExerciseInMins = 0;
		if(this.exercise != null)
			currentExerciseInMins = exercise.GetExerciseDuration();
		
		// The threshold for the recent-entry check is the upper limit of the slab at index 1 of
		// activity type 31's targets.
		BGSlab slab = (BGSlab)targets.GetBgTargetsForActivityTypeId(31).GetBGSlabs().GetItem(1);
		
		double lowerLimit = slab.GetUpperLimit();
		// True when the reader reports a matching reading below that limit; in sections 3 and 4
		// this suppresses the suffix.
		boolean entryMade = dataReader.IsEntryMadeForBgLessThan(lowerLimit, 1800, this.bloodGlucose.GetPatientId());
		
		String suffix ="";
		String messageId = null;
		// Example: current 45 minutes against a target of 30 gives "_GT60", while current 20
		// against 30 gives "_LT60".
		if(currentExerciseInMins >= pastExerciseInMin)
		{
			suffix = "_GT60";
		}
		else
		{
			suffix = "_LT60";
		}
		
		// Sections 3 and 4 keep the bare id, such as "MSG_12_3", when entryMade is true, and
		// append the suffix otherwise, such as "MSG_12_3_LT60". Sections 5 to 7 always append the
		// suffix, and any other section leaves the id null.
		switch(slabSectionId) {
			case 3:
				messageId ="MSG_12_3";
				if(!entryMade){
					IMutableString msg = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
					msg.SetMutableString("MSG_12_3");
					msg.AppendString(suffix);
					messageId = msg.ReturnString();
				}
			break;
			

			case 4:
				
				messageId = "MSG_12_4";
				if(!entryMade){
							IMutableString msg = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
							msg.SetMutableString("MSG_12_4");
							msg.AppendString(suffix);
							messageId = msg.ReturnString();
				}
			break;

			case 5:
				IMutableString msg = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
				msg.SetMutableString("MSG_12_5");
				msg.AppendString(suffix);
				messageId = msg.ReturnString();
				break;
				
			case 6:
				IMutableString msgHigh = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
				msgHigh.SetMutableString("MSG_12_6");
				msgHigh.AppendString(suffix);
				messageId = msgHigh.ReturnString();
				break;
				
			case 7:
				IMutableString msgVHigh = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
				msgVHigh.SetMutableString("MSG_12_7");
				msgVHigh.AppendString(suffix);
				messageId = msgVHigh.ReturnString();
				break;
		}
		return messageId;
	}
	
	/**
	 * Maps the slab section straight to a fixed id, with no exercise data. Section 6 maps to
	 * "MSG_13_8" and section 7 to "MSG_13_6", and sections outside 3 to 7 return null.
	 */
	private String buildSlabMessageId() {
		
		String messageId = null;
		switch(this.slabSectionId) {

		case 3:				
			messageId = "MSG_13_3";			
			break;
			
		case 4:

			messageId = "MSG_13_4";
			break;

		case 5:
			messageId = "MSG_13_5";
			break;
			
		case 6:
			messageId = "MSG_13_8";
			break;
			
		case 7:
			messageId = "MSG_13_6";
			break;
	}
	return messageId;
	
	}
}
