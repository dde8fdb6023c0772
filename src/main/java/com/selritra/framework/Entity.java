/*
 * Base for domain objects that define their own equality through CompareEntity.
 */
package com.selritra.framework;

public abstract class Entity implements IWDObject
{
  public abstract boolean CompareEntity(Entity thatEntity);
}
