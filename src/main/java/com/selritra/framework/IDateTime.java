/*
 * Point in time held as a millisecond count, with comparison, difference and deep copy.
 */
package com.selritra.framework;

public interface IDateTime extends IWDObject
{
  void SetTimeInMilliseconds(long timeInMilliseconds);

  long GetTimeInMilliseconds();

  long GetDifferenceInSeconds(IDateTime comparableDateTime);

  boolean Compare(IDateTime comparableDateTime);

  IDateTime DeepCloneDateTime();
  
}
