/*
 * Keeps an ordered list of longs in an ArrayList for the ILongList interface, with access by
 * position, lookup by value and an ascending sort.
 */
package com.selritra.android.core.collections;

import com.selritra.mobile.core.collections.ILongList;

import java.util.ArrayList;
import java.util.Collections;

public class LongList implements ILongList {

	private ArrayList<Long> values = new ArrayList<Long>();


	@Override
	public int Count() {
		return values.size();
	}

	@Override
	public void AddItem(long value) {
		
		values.add(value);
		
	}

	@Override
	public long GetItem(int index) {
		return values.get(index);
	}

	@Override
	public void Remove(int index) {
		// The int index selects ArrayList.remove by position; no stored value is matched here.
		values.remove(index);
		
	}

	@Override
	public boolean Contains(long value) {
		// The argument is boxed to Long, so equal values match.
		return values.contains(value);
	}

	@Override
	public void SortInAscendingOrder() {
		Collections.sort(values);
	}

	@Override
	public void RemoveAll() {
	    values.clear();
	}

	@Override
	public String GetClassName() {
		return null;
	}

	
}
