/*
 * Adds a visit method for the BP entry screen message to the shared feedback visitor.
 */
package com.selritra.domain.bloodpressure.elog.feedback.messages;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

public interface IBPFeedBackMessageVisitor extends IFeedBackMessageVisitor {

	void VisitShowBPEntryScreen(ShowBPEntryScreen showBPEntryScreen);
}
