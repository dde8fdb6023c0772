/*
 * Map from string keys to any IWDObject value; RemoveAll empties it and GetKeys lists keys as
 * IStringList.
 */
package com.selritra.framework;

/**
 * Basic dictionary operations
 */
public interface IStringWDObjectDictionary extends IWDObject
{
  void AddItem(String key, IWDObject value);

  boolean ContainsKey(String key);

  int Count();

  IWDObject GetItem(String key);

  IStringList GetKeys();

  void RemoveItem(String key);

  void RemoveAll();
}
