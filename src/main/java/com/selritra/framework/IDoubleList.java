/*
 * Growable list of doubles with index access, replacement, removal, membership test and ascending
 * sort.
 */
package com.selritra.framework;

public interface IDoubleList extends IWDObject
{
  void AddItem(double anItem);

  void RemoveAll();

  int Count();

  double GetItem(int index);

  void ReplaceItemAtIndex(double anItem, int index);

  void Remove(int index);

  boolean Contains(double anItem);

  void SortInAscendingOrder();
}
