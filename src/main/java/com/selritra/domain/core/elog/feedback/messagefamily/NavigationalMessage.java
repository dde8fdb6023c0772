/*
 * Sequence message for navigation steps; its equality only repeats the identity and exact-type
 * checks on top of the sequence comparison and adds no fields.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;

public abstract class NavigationalMessage
          extends
             FeedBackSequenceMessage
{

 @Override
 public boolean CompareEntity(Entity value)
 {
  if (value==this)
   return true;

  if (!super.CompareEntity(value))
   return false;

  if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,value))
   return false;

  return true;
 }
}
