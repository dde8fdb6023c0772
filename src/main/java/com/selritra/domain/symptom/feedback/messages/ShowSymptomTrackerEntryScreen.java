package com.selritra.domain.symptom.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.NavigationalMessage;

/**
 * Navigational message that leads to the symptom tracker entry screen.
 */
public class ShowSymptomTrackerEntryScreen extends NavigationalMessage {

    /**
     * The cast throws ClassCastException unless the visitor also implements
     * ISymptomTrackerFeedbackMessageVisitor.
     */
    @Override
    public void Accept(IFeedBackMessageVisitor visitor) {
        // Typecasting the visitor to the appropriate type
        ((ISymptomTrackerFeedbackMessageVisitor) visitor).VisitShowSymptomEntryScreen(this);
        }

}
