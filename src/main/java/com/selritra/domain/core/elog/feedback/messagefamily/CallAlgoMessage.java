/*
 * Navigational message with no state of its own; Accept routes it to the visitor's call-algorithm
 * handler.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

public class CallAlgoMessage
          extends
             NavigationalMessage
{
   public CallAlgoMessage()
   {
   }
   
    @Override
    public void Accept( IFeedBackMessageVisitor visitor )
    {
     visitor.VisitCallAlgoMessage( this );
    }
}
