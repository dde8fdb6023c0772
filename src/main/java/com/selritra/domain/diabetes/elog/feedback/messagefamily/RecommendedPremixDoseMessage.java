/*
 * Feedback message that carries a PremixTitrationCycle to the diabetes visitor's
 * recommended-premix-dose handler. The cycle is null until SetTitrationCycle is called, and the
 * inherited CompareEntity does not look at it.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;

public class RecommendedPremixDoseMessage extends FeedBackSequenceMessage 
{
	
	/**
	 * The getter returns this reference itself, so callers share the same cycle object.
	 */
	private PremixTitrationCycle titrationCycle;

	
	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitRecommendedPremixDoseMessage(this);

	}

	public PremixTitrationCycle GetTitrationCycle() 
	{
		return titrationCycle;
	}

	public void SetTitrationCycle(PremixTitrationCycle titrationCycle) 
	{
		this.titrationCycle = titrationCycle;
	}

	

	
}
