package com.selritra.framework;

public interface IStringList extends IWDObject
{
  void AddItem(String anItem);

  void AddItemAtIndex(String item, int index);

  void RemoveAll();

  /**
   * Remove(String) removes by value, while RemoveItem(int) removes by position.
   */
  void Remove(String aStr);

  /**
   * Should remove item from given index
   * @param index
   */
  void RemoveItem(int index);

  int Count();

  String GetItem(int index);

  /**
   * Returns nothing, so this list itself is reordered. GetAlphabeticallySortedList returns a list
   * instead.
   */
  void SortAphabetically();

  IStringList GetAlphabeticallySortedList();

  /**
   * Check if the String item available in the list.
   * @param itemString item value
   * @return boolean value
   *          true -> available
   *          false -> not available
   */
  boolean IsHavingItem(String itemString);

  /**
   * this return index of the object.
   * @param item String
   * @return -1 is returned if item not found in the current list
   *  else this return first instance of item index .
   */
  int IndexOfObject(String item);

}
