/*
 * Linear step in the feedback flow: it shows its content and then leads to a single next message.
 * Setting the next message links that message back to this one. Equality compares the base fields
 * and then the whole chain of next messages recursively.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;

public class FeedBackSequenceMessage
          extends
             FeedBackMessage
{
    public static final String CLASS_NAME = "FeedBackSequenceMessage";

    Message nextMessage = null;
    
    /**
     * The message must be a non-null FeedBackMessage, since the cast and the back-link write would
     * otherwise throw.
     */
    public void SetFeedBackSequenceNextMessage( Message message )
    {
     this.nextMessage = message;
     ( (FeedBackMessage) message ).previousMessage = this;
    }
    public FeedBackSequenceMessage( boolean backButtonApplicable )
    {
     super( backButtonApplicable );
    }
    
    public FeedBackSequenceMessage()
    {
     super( );
    }
    
    @Override
    public void Accept( IFeedBackMessageVisitor visitor )
    {
     visitor.VisitSequenceMessage( this );
    }    
    
    public Message GetNextMessage()
    {
     return this.nextMessage;
    }
    
    @Override
    public boolean CompareEntity(Entity value)
    {
     FeedBackSequenceMessage compareTo;

     if (value==this)
      return true;

     if (!super.CompareEntity(value))
      return false;

     if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,value))
      return false;

     compareTo=(FeedBackSequenceMessage)value;
     
     // A null next message equals only a null one; otherwise the rest of the chain is compared.
     if (this.nextMessage==null)
     {
      if (compareTo.nextMessage!=null)
       return false;
     }
     else if (!this.nextMessage.CompareEntity(compareTo.nextMessage))
      return false; 

     
     return true;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }

}
