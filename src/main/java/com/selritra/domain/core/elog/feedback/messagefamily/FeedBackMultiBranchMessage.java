/*
 * Branch message with any number of options, kept in a dictionary from option id to the next
 * Message. Unlike the two-way branch, it offers no setter that links a child back to this node.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

import com.selritra.framework.Entity;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.WDObjectFamilyComparator;

public class FeedBackMultiBranchMessage
          extends
             FeedBackMessage
{
 public static final String CLASS_NAME = "FeedBackMultiBranchMessage";

 public IStringWDObjectDictionary feedbackMultiBranchMessageLookUp = null;
 public FeedBackMultiBranchMessage()
 {
  feedbackMultiBranchMessageLookUp = PlatformFactoryLocator.GetPlatformFactory().CreateStringWDObjectDictionary();
 }

 @Override
 public void Accept( IFeedBackMessageVisitor visitor )
 {
  visitor.VisitMultiBranchMessage( this );
 }
 
 /**
  * The stored object is cast to Message, so a non-Message value in the lookup throws
  * ClassCastException.
  */
 public Message getNextMessage( String optionId )
 {
  return (Message) feedbackMultiBranchMessageLookUp.GetItem( optionId );
 }

 @Override
 public boolean CompareEntity( Entity value )
 {
  FeedBackMultiBranchMessage compareTo;

  if( value == this )
   return true;

  if( !super.CompareEntity( value ) )
   return false;

  if( !PlatformFactoryLocator.GetPlatformFactory().
     CreateRuntimeTypeIdentification().
     CompareTypes( this, value ) )
   return false;

  compareTo = (FeedBackMultiBranchMessage) value;
  // The dictionaries are compared with the framework comparator only after the base fields and
  // exact type have matched.
  if( !WDObjectFamilyComparator.CompareStringWDObjectDictionaries(
     this.feedbackMultiBranchMessageLookUp,
     compareTo.feedbackMultiBranchMessageLookUp ) )
   return false;
  return true;
 }

  @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

}
