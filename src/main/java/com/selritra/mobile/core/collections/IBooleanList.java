/*
 * Index-based list of primitive boolean values with add, read, count and removal.
 */
package com.selritra.mobile.core.collections;

import com.selritra.framework.IWDObject;

public interface IBooleanList extends IWDObject
{
	public void AddItem(boolean item);
	public boolean GetItem(int index);
	public int Count();
	public void RemoveAll();
	public void Remove(int index);
}
