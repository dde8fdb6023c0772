/*
 * Map from string keys to string values; GetKeys returns the keys as an IStringList.
 */
package com.selritra.framework;

/**
 * Basic dictionary operations
 */
public interface IStringDictionary extends IWDObject
{
  void AddItem(String key, String value);

  boolean ContainsKey(String key);

  int Count();

  String GetItem(String key);

  IStringList GetKeys();

  void RemoveItem(String key);
}
