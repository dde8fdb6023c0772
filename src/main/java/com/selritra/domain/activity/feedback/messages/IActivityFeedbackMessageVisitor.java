/*
 * Visitor for the activity message types, which extends the general feedback visitor with one
 * callback for each of the two types.
 */
package com.selritra.domain.activity.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

public interface IActivityFeedbackMessageVisitor extends IFeedBackMessageVisitor
{
    public void VisitFeedbackScreen(ActivityFeedbackMessage screen);

    public void VisitShowActivityEntryScreen(ShowActivityEntryScreen screen);
}
