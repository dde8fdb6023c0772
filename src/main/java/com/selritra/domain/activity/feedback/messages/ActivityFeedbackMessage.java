/*
 * Activity feedback screen message that sends itself to the visitor's VisitFeedbackScreen method.
 */
package com.selritra.domain.activity.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

public class ActivityFeedbackMessage extends FeedBackSequenceMessage
{
    public static final String CLASS_NAME = "ActivityFeedbackMessage";

    public ActivityFeedbackMessage()
    {
    }

    /**
     * The visitor must implement IActivityFeedbackMessageVisitor; passing any other visitor makes
     * the cast throw ClassCastException.
     */
    @Override
    public void Accept(IFeedBackMessageVisitor visitor)
    {
        ((IActivityFeedbackMessageVisitor) visitor).VisitFeedbackScreen(this);
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
