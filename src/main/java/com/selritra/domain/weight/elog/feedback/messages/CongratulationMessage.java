/*
 * Holds the weight difference for a congratulation step in a feedback sequence and sends itself to
 * a weight-specific visitor.
 */
package com.selritra.domain.weight.elog.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

public class CongratulationMessage extends FeedBackSequenceMessage
{
	public static final String CLASS_NAME = "CongratulationMessage";

	private double weightDifference;

	/**
	 * The cast throws ClassCastException if the visitor passed in does not implement
	 * IWeightFeedbackMessageVisitor.
	 */
	@Override
	public void Accept(IFeedBackMessageVisitor visitor)
	{
		((IWeightFeedbackMessageVisitor)visitor).VisitCongratulationScreen(this);

	}

	public void SetWeightDifference(double weightDifference) {
		this.weightDifference = weightDifference;
	}

	public double GetWeightDifference() {
		return weightDifference;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
