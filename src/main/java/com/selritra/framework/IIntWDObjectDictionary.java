/*
 * Map from int keys to any IWDObject value, with clearing, key lookup and key listing as IIntList.
 */
package com.selritra.framework;

/**
 * Basic dictionary operations
 */
public interface IIntWDObjectDictionary extends IWDObject
{
  void AddItem(int key, IWDObject value);

  void Clear();

  boolean ContainsKey(int key);

  int Count();

  IWDObject GetItem(int key);

  IIntList GetKeys();

  void RemoveItem(int key);
}
