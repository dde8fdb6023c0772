package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;

/**
 * Visitor for the diabetes message family. Every message class in this package casts the incoming
 * IFeedBackMessageVisitor to this interface in Accept, so a visitor that implements only the core
 * interface raises ClassCastException there. Adding a message type here means adding a Visit
 * method and updating every implementation. Each Visit method receives the message itself and is
 * called once per Accept.
 */
public interface IDiabetesFeedBackMessageVisitor extends IFeedBackMessageVisitor 
{
	
    /**
     * Visit method for TimerSequenceMessage.
     * 
     * @param timerSequenceMessage
     *            the message to be visited.
     */
    void VisitTimerSequenceMessage(TimerSequenceMessage timerSequenceMessage);

    /**
     * Visit method for RecommendedPremixDoseMessage.
     * 
     * @param recommendedPremixDoseMessage
     *            the message to be visited.
     */
    void VisitRecommendedPremixDoseMessage(RecommendedPremixDoseMessage recommendedPremixDoseMessage);
    
    
    /**
     * Visit method for CarbRuleMessage.
     * 
     * @param cartPuleMessage
     *            the message to be visited.
     */
    
    void VisitCarbRuleMessage(CarbRuleMessage cartPuleMessage);

    /**
     * Visit method for CarbTipMessage.
     * 
     * @param carbTipMessage
     *            the message to be visited.
     */
    void VisitCarbTipMessage(CarbTipMessage carbTipMessage);
    
    /**
     * Visit method for UpdateRecheckTimerMessage.
     * 
     * @param updateRecheckTimerMessage
     *            the message to be visited.
     */
    void VisitUpdateRecheckTimerMessage(UpdateRecheckTimerMessage updateRecheckTimerMessage);

    /**
     * Visit method for IdleTimerStartMessage.
     * 
     * @param idleTimerStartMessage
     *            the message to be visited.
     */
    void VisitIdleTimerStartMessage(IdleTimerStartMessage idleTimerStartMessage);

    /**
     * Visit method for IdleTimerStopMessage.
     * 
     * @param idleTimerStopMessage
     *            the message to be visited.
     */
    void VisitIdleTimerStopMessage(IdleTimerStopMessage idleTimerStopMessage);

    /**
     * Visit method for IdleTimerRestartPreviousMessage.
     * 
     * @param idleTimerRestartPreviousMessage
     *            the message to be visited.
     */
    void VisitIdleTimerRestartPreviousMessage(IdleTimerRestartPreviousMessage idleTimerRestartPreviousMessage);

    /**
     * Visit method for IdleTimerRestartNextMessage.
     * 
     * @param idleTimerRestartNextMessage
     *            the message to be visited.
     */
    void VisitIdleTimerRestartNextMessage(IdleTimerRestartNextMessage idleTimerRestartNextMessage);
    
    /**
     * Visit method for ResetBloodGlucoseEntryMessage.
     * 
     * @param resetBloodGlucoseEntryMessage
     *            the message to be visited.
     */
    void VisitResetBloodGlucoseEntryMessage(ResetBloodGlucoseEntryMessage resetBloodGlucoseEntryMessage);
    
    /**
     * Visit method for ShowElogEntryScreen.
     * 
     * @param showElogEntryScreen
     *            the message to be visited.
     */
    void VisitShowElogEntryScreen(ShowElogEntryScreen showElogEntryScreen);
    
    /**
     * Visit method for ShowReadingTypeMessage.
     * 
     * @param showReadingTypeMessage
     *            the message to be visited.
     */
    void VisitShowReadingTypeMessage(ShowReadingTypeMessage showReadingTypeMessage);
	

}
