/*
 * Navigational message that sends itself to VisitShowActivityEntryScreen. It casts the visitor, so
 * a visitor that does not implement IActivityFeedbackMessageVisitor throws ClassCastException.
 */
package com.selritra.domain.activity.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.NavigationalMessage;

public class ShowActivityEntryScreen extends NavigationalMessage
{
    public ShowActivityEntryScreen()
    {
    }

    @Override
    public void Accept(IFeedBackMessageVisitor visitor)
    {
        ((IActivityFeedbackMessageVisitor) visitor).VisitShowActivityEntryScreen(this);
    }
}
