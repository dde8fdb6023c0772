/*
 * Builds the message chain for an exercise entry: show the entry screen, save, then go home. For
 * activity type 8, the save is followed by the message from NonBGExerciseAlgo and only then by the
 * home screen. saveFirst chooses whether the returned chain starts at the entry screen or directly
 * at the save.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class ExerciseActivityAlgo extends FeedbackAlgorithm 
{
	private int activityTypeId;
	private boolean saveFirst;
	
	public ExerciseActivityAlgo(int activityTypeId, boolean saveFirst) {
		super();
		this.activityTypeId = activityTypeId;
		this.saveFirst = saveFirst;
	}

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException 
	{
		ShowElogEntryScreen showElogEntryScreen = new ShowElogEntryScreen();
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		saveEntryMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
		showElogEntryScreen.SetFeedBackSequenceNextMessage(saveEntryMessage);
		
		//create exercise
		if(activityTypeId == 8)
		{
			NonBGExerciseAlgo nonBGExerciseAlgo = new NonBGExerciseAlgo();
			// The cast requires NonBGExerciseAlgo to return a FeedBackSequenceMessage; whatever
			// next step it had is replaced here by the home screen.
			FeedBackSequenceMessage feedBackSequenceMessage = (FeedBackSequenceMessage)nonBGExerciseAlgo.CreateMessage();
			feedBackSequenceMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
			saveEntryMessage.SetFeedBackSequenceNextMessage(feedBackSequenceMessage);
		}
		
		return saveFirst ? saveEntryMessage : showElogEntryScreen;
	}

}
