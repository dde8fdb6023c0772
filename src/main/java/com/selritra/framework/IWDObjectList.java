package com.selritra.framework;

/**
 * T is the item type that callers name; the methods take and return IWDObject.
 */
public interface IWDObjectList<T extends IWDObject> extends IWDObject 
{
	int Count();
	IWDObject GetItem(int index);
	void AddItem(IWDObject value);
	void AddItemAtIndex(IWDObject value, int index);
	void Remove(int index);
	/**
	 * The int overload is the positional one, so an int argument never removes by value.
	 */
	void Remove(IWDObject value);
	void RemoveAll();
	void InsertItemAtIndex(IWDObject value, int index);
	void ReplaceItemAtIndex(IWDObject value, int index);
	void ClearAndAdd(IWDObjectList value);
	int IndexOfObject(IWDObject value);
}
