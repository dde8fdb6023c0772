/*
 * Index-based list of primitive long values that can also be sorted ascending and searched by
 * value.
 */
package com.selritra.mobile.core.collections;

import com.selritra.framework.IWDObject;

public interface ILongList extends IWDObject
{
	public void AddItem(long item);
	public long GetItem(int index);
	public int Count();
	public void RemoveAll();
	public void SortInAscendingOrder();
	public void Remove(int index);
	public boolean Contains(long item);
}
