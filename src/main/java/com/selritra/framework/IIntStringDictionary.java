/*
 * Map from int keys to string values; Clear empties it and GetKeys lists the keys.
 */
package com.selritra.framework;

/**
 * Basic dictionary operations
 */
public interface IIntStringDictionary extends IWDObject
{
  void AddItem(int key, String value);

  void Clear();

  boolean ContainsKey(int key);

  int Count();

  String GetItem(int key);

  IIntList GetKeys();

  void RemoveItem(int key);
}
