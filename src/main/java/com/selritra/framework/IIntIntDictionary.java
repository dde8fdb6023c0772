/*
 * Map from int keys to int values; GetKeys returns the keys as an IIntList.
 */
package com.selritra.framework;

/**
 * Basic dictionary operations
 */
public interface IIntIntDictionary extends IWDObject
{
  void AddItem(int key, int value);

  boolean ContainsKey(int key);

  int Count();

  int GetItem(int key);

  IIntList GetKeys();

  void RemoveItem(int key);
}
