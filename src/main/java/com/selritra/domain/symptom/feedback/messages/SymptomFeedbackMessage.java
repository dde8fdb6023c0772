package com.selritra.domain.symptom.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

/**
 * <!-- Begin-Documentation -->
 * Represents the message to be displayed with symptom
 * 
 * <!-- END-Documentation -->
 */
public class SymptomFeedbackMessage extends FeedBackSequenceMessage {

	/**
	 * GetClassName returns this constant, so changing it changes how the message is identified by
	 * name.
	 */
	public static final String CLASS_NAME = "SymptomFeedbackMessage";
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
	
	/**
	 * The cast throws ClassCastException for any visitor that does not implement
	 * ISymptomTrackerFeedbackMessageVisitor.
	 */
	@Override
	public void Accept(IFeedBackMessageVisitor visitor) {
		 // Typecasting the visitor to the appropriate type
        ((ISymptomTrackerFeedbackMessageVisitor) visitor).VisitFeedbackScreen(this);
        
	} 

}
