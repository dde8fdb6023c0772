/*
 * Growable list of ints with index access, membership test and in-place sorting in either
 * direction.
 */
package com.selritra.framework;

public interface IIntList extends IWDObject
{
  void AddItem(int anItem);

  void RemoveAll();

  int Count();

  int GetItem(int index);

  void ReplaceItemAtIndex(int anItem, int index);

  void Remove(int index);

  boolean Contains(int anItem);

  void SortInAscendingOrder();

  void SortInDescendingOrder();
}
