/*
 * Ordered list of Entity items; CollectionService.CompareEntityLists walks it by index with Count
 * and GetItem.
 */
package com.selritra.framework;

public interface IEntityList extends IWDObject
{
  void AddItem(Entity anItem);

  void RemoveAll();

  int Count();

  Entity GetItem(int index);

  void ReplaceItemAtIndex(Entity anItem, int index);

  void Remove(int index);

  void Remove(Entity anItem);

  int IndexOfObject(Entity anItem);
}
