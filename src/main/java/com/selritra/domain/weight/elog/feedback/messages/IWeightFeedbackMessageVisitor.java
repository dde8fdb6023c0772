package com.selritra.domain.weight.elog.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

/**
 * This is the visitor interface which contains the method signatures of visiting different screens.
 */
public interface IWeightFeedbackMessageVisitor extends IFeedBackMessageVisitor
{
	/**
	 * Each weight message's Accept casts its visitor to this interface and calls exactly one of
	 * these methods.
	 */
	public void VisitShowWeightEntryScreen(ShowWeightEntryScreen showWeightEntryScreen);
	public void VisitCongratulationScreen(CongratulationMessage congratulationMessage);
}
