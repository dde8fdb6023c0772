/*
 * Base for entities that return a deep copy, throwing DomainException on failure.
 */
package com.selritra.framework;

import com.selritra.framework.exceptions.DomainException;

public abstract class CloneableEntity extends Entity
{
  public abstract Entity DeepCloneEntity() throws DomainException;
}
