/*
 * Two-way branch in the feedback message tree, where each branch pairs an option id with the
 * message shown when that option is chosen. Setting a branch message also makes this node that
 * message's previous message, so back navigation returns here, and the message must therefore be a
 * FeedBackMessage. Equality compares the base fields, then both child messages recursively and
 * both option ids.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class FeedBackBranchMessage extends FeedBackMessage
{
  public static final String CLASS_NAME = "FeedBackBranchMessage";
  
  /**
   * Option ids and messages for the two branches all start null until their setters run.
   */
  String leftOptionId = null;
  Message leftMessage = null;
  String rightOptionId = null;
  Message rightMessage = null;

  public FeedBackBranchMessage( boolean backButtonApplicable )
  {
    super( backButtonApplicable );
  }

  public FeedBackBranchMessage()
  {
  }

  @Override
  public void Accept( IFeedBackMessageVisitor visitor )
  {
    visitor.VisitBranchMessage( this );
  }

  /**
   * optionId is matched against the left id first, so if both ids are equal the left message wins;
   * when neither matches the result is null.
   */
  public Message getNextMessage( String optionId )
  {
    IStringService stringService;

    stringService = PlatformFactoryLocator.GetPlatformFactory()
      .CreateStringService();
    if( stringService.IsEqual( optionId, leftOptionId ) )
      return leftMessage;
    else if( stringService.IsEqual( optionId, rightOptionId ) )
      return rightMessage;
    return null;
  }

  public void setMessageLeftOptionId( String messageOption )
  {
    leftOptionId = messageOption;
  }

  public String getMessageLeftOptionId()
  {
    return leftOptionId;
  }

  /**
   * The cast sets the child's back-link, so a Message of another type throws ClassCastException
   * and a null message throws NullPointerException.
   */
  public void setFeedBackBranchLeftMessage( Message message )
  {
    leftMessage = message;
    ( (FeedBackMessage) message).previousMessage = this;
  }

  public void setMessageRightOptionId( String messageOption )
  {
    rightOptionId = messageOption;
  }

  public String getMessageRightOptionId()
  {
    return rightOptionId;
  }

  public void setFeedBackBranchRightMessage( Message message )
  {
    rightMessage = message;
    ( (FeedBackMessage) message).previousMessage = this;
  }

  @Override
  public boolean CompareEntity( Entity value )
  {
    FeedBackBranchMessage compareTo;
    IStringService stringService;

    stringService = PlatformFactoryLocator.GetPlatformFactory()
      .CreateStringService();

    if( value == this )
      return true;

    if( !super.CompareEntity( value ) )
      return false;

    if( !PlatformFactoryLocator.GetPlatformFactory().
       CreateRuntimeTypeIdentification().
       CompareTypes( this, value ) )
      return false;

    compareTo = (FeedBackBranchMessage) value;

    // Two null children count as equal; a non-null child compares recursively, descending its
    // whole subtree.
    if( leftMessage == null )
    {
      if( compareTo.leftMessage != null )
        return false;
    }
    else
    {
      if( !leftMessage.CompareEntity( compareTo.leftMessage ) )
        return false;
    }

    // The string service runs only when this side's id is non-null, so a null id matches only a
    // null id.
    if( leftOptionId == null )
    {
      if( compareTo.leftOptionId != null )
        return false;
    }
    else
    {
      if( !stringService.IsEqual( leftOptionId, compareTo.leftOptionId ) )
        return false;
    }

    if( rightMessage == null )
    {
      if( compareTo.rightMessage != null )
        return false;
    }
    else
    {
      if( !rightMessage.CompareEntity( compareTo.rightMessage ) )
        return false;
    }

    if( rightOptionId == null )
    {
      if( compareTo.rightOptionId != null )
        return false;
    }
    else
    {
      if( !stringService.IsEqual( rightOptionId, compareTo.rightOptionId ) )
        return false;
    }
    return true;
  }

  @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
    
}
