/*
 * List of SortableEntity items addressed either by index or by object. It supports finding an
 * item's index, replacing the item at an index, a membership test, and sorting in ascending or
 * descending order.
 */
package com.selritra.mobile.core.collections;

import com.selritra.framework.IWDObject;

public interface ISortableEntityList extends IWDObject
{
	public void AddItem(SortableEntity item);
	public int IndexOfObject(SortableEntity object);
	public void ReplaceItemAtIndex(SortableEntity object, int index);
	public SortableEntity GetItem(int index);
	public int Count();  
	public void Remove(int index);
	public void Remove(SortableEntity entity);  
	public void SortInAscendingOrder();
	public void SortInDescendingOrder();
	
	public boolean IsHavingItem(SortableEntity object);

}
