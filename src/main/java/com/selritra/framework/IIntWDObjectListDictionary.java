/*
 * Map from int keys to IWDObjectList values, so each key holds a list of objects.
 */
package com.selritra.framework;

/**
 * Basic dictionary operations
 */
public interface IIntWDObjectListDictionary extends IWDObject
{
  void AddItem(int key, IWDObjectList value);

  void Clear();

  boolean ContainsKey(int key);

  int Count();

  IWDObjectList GetItem(int key);

  IIntList GetKeys();

  void RemoveItem(int key);
}
