package com.selritra.framework;

/**
 * Runtime type checks for WD objects and entities.
 */
public interface IRuntimeTypeIdentifier extends IWDObject
{
  /**
   * The type is named by a string, so the compiler cannot check that the class name is spelled
   * correctly.
   */
  boolean IsTypeOf(IWDObject wdObject, String className);

  /**
   * this compares the two object data types.
   * @param myWDObject : WDObject
   * @param otherWDObject : WDObject
   * @return boolean
   * true : only if both objects are of identical type (be strict)
   * false: if any one is null or not identical type.
   */
  boolean CompareTypes(Entity myWDObject, Entity otherWDObject);
}
