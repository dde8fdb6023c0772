/*
 * Produces the feedback sequence for a very high reading logged with exercise. A new entry goes
 * entry screen, save, a feedback message without a close button, then a hyperglycemia recheck
 * message from HyperglycemiaAlgo; an edited entry starts at the save step. The message text is
 * "MSG_13_6" for activity type 9, and otherwise "MSG_12_7" plus a suffix from comparing exercise
 * minutes with the patient's target. CreateLastMessage supplies the home screen.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.IMutableString;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class BGExerciseVeryHighAlgo extends HyperglycemiaAlgo {
	
	private BloodGlucose bloodGlucose;
	private Exercise exercise;

	public BGExerciseVeryHighAlgo(BloodGlucose bloodGlucose,Exercise exercise) {
		super();
		this.bloodGlucose = bloodGlucose;
		this.exercise = exercise;
	}
	
	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {
		
		// The recheck message is created first because the feedback message below links to it as
		// its next step; the last argument is false here.
		Message hyperRecheckMessage = CreateHyperRecheckMessage(bloodGlucose.GetMeterType(), bloodGlucose.IsEditEntry(), false);
		FeedBackSequenceMessage message = new FeedBackSequenceMessage();
		
		String messageId;
		message.setCloseButtonApplicable(false);
		
		message.setMessageTitleId("Feedback");
		// Activity type 9 bypasses the exercise-minute comparison entirely and always gets the
		// same id.
		if(this.bloodGlucose.GetActivityTypeId() == 9)
			messageId = "MSG_13_6";
		else
			messageId = buildExerciseMessageId();
		
		message.setMessageDescriptionId(messageId);
		message.setColorCode(4);
		message.SetFeedBackSequenceNextMessage(hyperRecheckMessage);
		
		SaveEntryMessage saveButtonMessage = new SaveEntryMessage();
		saveButtonMessage.SetFeedBackSequenceNextMessage(message);
		
		if(!this.bloodGlucose.IsEditEntry()) {
			ShowElogEntryScreen closebuttonMessage = new ShowElogEntryScreen();
			closebuttonMessage.SetFeedBackSequenceNextMessage(saveButtonMessage);
			return closebuttonMessage;
		} else {
			return saveButtonMessage;
		}
	}
	
	@Override
	public Message CreateLastMessage() {
		return new ShowHomeScreenMessage();
	}
	
	private String buildExerciseMessageId() {
		
		BGTargetContainer targets =
					DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(bloodGlucose.GetPatientId());
		int pastExerciseInMin = targets.GetExerciseMins();
		int currentExerciseInMins = 0;
	
		// A missing Exercise counts as 0 minutes, so the suffix is "_LT60" whenever the target is
		// positive.
		if(this.exercise != null)
			currentExerciseInMins = exercise.GetExerciseDuration();
		
		String messageId = null;
		
		String suffix ="";
		
		// Equal minutes count as reaching the target: 60 current minutes against a target of 60
		// gives "MSG_12_7_GT60".
		if(currentExerciseInMins >= pastExerciseInMin)
		{
			suffix = "_GT60";
		}
		else
		{
			suffix = "_LT60";
		}
		
			IMutableString msgVHigh = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
			msgVHigh.SetMutableString("MSG_12_7");
			msgVHigh.AppendString(suffix);
			messageId = msgVHigh.ReturnString();
			
		return messageId;
	}
}
