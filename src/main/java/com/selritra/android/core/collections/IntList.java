/*
 * Stores an ordered list of ints in an ArrayList and, as a DataObject, can be passed wherever data
 * objects go. Besides the IIntList calls it offers sorting both ways, an int[] copy and direct
 * access to the backing list.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IIntList;
import com.selritra.mobile.core.database.DataObject;

import java.util.ArrayList;
import java.util.Collections;

public class IntList extends DataObject implements IIntList {

	private static final long serialVersionUID = -6731775028030581610L;
	private ArrayList<Integer> arrayList = new ArrayList<Integer>();

	@Override
	public int Count() {
		return arrayList.size();
	}

	@Override
	public void AddItem(int value) {
		arrayList.add(Integer.valueOf(value));
	}

	@Override
	public int GetItem(int index) {
		return arrayList.get(index).intValue();
	}

	@Override
	public void Remove(int index) {
		// The int argument selects ArrayList.remove by position, not by value, so removing the
		// value 5 needs its index first.
		arrayList.remove(index);

	}

	@Override
	public boolean Contains(int key) {
		return arrayList.contains(key);
	}

	
	/**
	 * Unboxes into a fresh array in list order; later changes to the list do not reach it.
	 */
	public int[] toArray() {
		int[] intArray = new int[arrayList.size()];

		for (int i = 0; i < arrayList.size(); i++) {
			intArray[i] = arrayList.get(i).intValue();
		}

		return intArray;
	}

	 /**
	  * Hands out the backing list itself, so edits made through it change this IntList.
	  */
	 public ArrayList<Integer> getList()
	 {
		return arrayList; 
		
	 }

	@Override
	public void SortInAscendingOrder() {
		Collections.sort(arrayList);

	}

	@Override
	public void SortInDescendingOrder() {
		Collections.sort(arrayList, Collections.reverseOrder());

	}

	@Override
	public String GetEventId() {
		return null;
	}

	@Override
	public void ReplaceItemAtIndex(int value, int index) {
		// Remove and then insert at the same index keeps the size: for [4,7,9], index 1 and value
		// 8, the result is [4,8,9].
		arrayList.remove(index);
		arrayList.add(index, value);

	}

	public String toString() {
		return "IntList [arrayList=" + arrayList + "]";
	}

	@Override
	public void RemoveAll() {
		arrayList.clear();
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	

}
