/*
 * Returns one fixed feedback message with colour 2. It sets no next message and reads no entry
 * data.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class NonBGExerciseAlgo extends FeedbackAlgorithm
{

	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		FeedBackSequenceMessage fbsm = new FeedBackSequenceMessage();
		fbsm.setMessageTitleId("Feedback");
		fbsm.setMessageDescriptionId("MSG_12_9");
		fbsm.setColorCode(2);
		return fbsm;
	}

}
