/*
 * Fallback algorithm used when no activity feedback applies. Its chain is only the save-entry
 * message followed by the home screen.
 */
package com.selritra.domain.activity.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class ActivityNullAlgo extends FeedbackAlgorithm
{
    public ActivityNullAlgo()
    {
    }

    @Override
    public Message CreateMessage() throws DomainObjectNotFoundException
    {
        // Same chain as ActivityMessageAlgo, but without the feedback screen between save and
        // home.
        SaveEntryMessage screen = new SaveEntryMessage();
        screen.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());
        return screen;
    }
}
