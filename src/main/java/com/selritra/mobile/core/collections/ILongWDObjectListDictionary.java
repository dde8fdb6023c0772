/*
 * Maps long keys to object lists; GetKeys hands back the keys as an ILongList for index-based
 * iteration.
 */
package com.selritra.mobile.core.collections;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public interface ILongWDObjectListDictionary extends IWDObject
{
	public void AddItem(long item, IWDObjectList lWDObjectList);
	public ILongList GetKeys();
	public int Count();
	public IWDObjectList GetItem(long item);
	public void RemoveItem(long item);
}
