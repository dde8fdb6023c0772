/*
 * Fallback feedback algorithm that shows no feedback: its message chain saves the entry and then
 * returns to the home screen. SymptomFeedback.GetAlgorithm returns it when feedback does not
 * apply.
 */
package com.selritra.domain.symptom.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class SymptomTrackerNullAlgo extends FeedbackAlgorithm 
{
    @Override
    public Message CreateMessage() throws DomainObjectNotFoundException
    {
        SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
        saveEntryMessage.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
        
        return saveEntryMessage;
    }

}
