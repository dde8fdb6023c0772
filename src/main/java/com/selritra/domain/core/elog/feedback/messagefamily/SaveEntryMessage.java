/*
 * Sequence message that visitors handle as the save-entry step.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

public class SaveEntryMessage
          extends
             FeedBackSequenceMessage
{
 public SaveEntryMessage(boolean backButtonApplicable)
 {
  super(backButtonApplicable);
 }
 
 /**
  * Keeps the default flags, back button off and close button on, and sets the back-link directly.
  */
 public SaveEntryMessage(Message previousMessage)
 {
  this.previousMessage = previousMessage;
 }
 
 public SaveEntryMessage()
 {
  super( );
 }
 
 @Override
 public void Accept( IFeedBackMessageVisitor visitor )
 {
  visitor.VisitSaveEntryMessage( this );
 }
}
