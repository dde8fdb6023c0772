/*
 * Root of the message hierarchy: an Entity that dispatches itself to a feedback visitor.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

import com.selritra.framework.Entity;

public abstract class Message
          extends
             Entity
{
 public abstract void Accept( IFeedBackMessageVisitor visitor );
}
