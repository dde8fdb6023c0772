/*
 * Visitor over the concrete message types, where each message's Accept calls the matching Visit
 * method. It also exposes a current FeedBackMessage through a getter and a setter.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

import com.selritra.framework.IWDObject;

public interface IFeedBackMessageVisitor
          extends
             IWDObject
{
 void VisitBranchMessage( FeedBackBranchMessage message );   
 void VisitSequenceMessage(FeedBackSequenceMessage message);
 void VisitMultiBranchMessage( FeedBackMultiBranchMessage message );
 void VisitSaveEntryMessage( SaveEntryMessage message );
 void VisitCallAlgoMessage( CallAlgoMessage message );
 void VisitShowHomeScreenMessage( ShowHomeScreenMessage message );
 void VisitVideoSequenceMessage( VideoSequenceMessage message );

 FeedBackMessage GetCurrentMessage();
 
 void SetCurrentMessage(FeedBackMessage currentMessage);
}
