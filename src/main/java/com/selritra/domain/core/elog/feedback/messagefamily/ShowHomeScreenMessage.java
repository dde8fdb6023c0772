/*
 * Navigational message with no state of its own; Accept routes it to the visitor's home-screen
 * handler.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

public class ShowHomeScreenMessage
          extends
             NavigationalMessage
{
   public ShowHomeScreenMessage()
   {
   }

    @Override
    public void Accept( IFeedBackMessageVisitor visitor )
    {
     visitor.VisitShowHomeScreenMessage( this );
    }
}
