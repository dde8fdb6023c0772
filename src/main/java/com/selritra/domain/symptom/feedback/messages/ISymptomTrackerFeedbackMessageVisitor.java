package com.selritra.domain.symptom.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

/**
 * This interface defines vistor methods for all feedback messages concrete class related to Symptom Tracker
 *
 */
public interface ISymptomTrackerFeedbackMessageVisitor extends IFeedBackMessageVisitor
{

	/**
	 * Visits the symptom feedback message.
	 *
	 * @param message
	 */
	void VisitFeedbackScreen(SymptomFeedbackMessage message); 

	/**
	 * Visits the message that shows the symptom entry screen.
	 */
	public void VisitShowSymptomEntryScreen(ShowSymptomTrackerEntryScreen messageFeedback);
	

	
}
