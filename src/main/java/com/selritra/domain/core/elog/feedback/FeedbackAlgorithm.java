/*
 * Base for strategies that each build one feedback Message, throwing if a required domain object
 * is not found.
 */
package com.selritra.domain.core.elog.feedback;

import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public abstract class FeedbackAlgorithm
{
 public abstract Message CreateMessage() throws DomainObjectNotFoundException;
}
