/*
 * Map from int keys to IIntList values, supporting add, get, remove and count.
 */
package com.selritra.framework;

/**
 * Basic dictionary operations
 */
public interface IIntIntListDictionary extends IWDObject
{
  void AddItem(int key, IIntList value);

  int Count();

  IIntList GetItem(int key);

  void RemoveItem(int key);
}
