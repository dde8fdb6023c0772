/*
 * Keeps an ordered, growable list of booleans behind the IBooleanList interface, stored boxed in
 * an ArrayList; index calls pass straight through and throw on out-of-range positions.
 */
package com.selritra.android.core.collections;

import com.selritra.mobile.core.collections.IBooleanList;

import java.util.ArrayList;

public class BooleanList implements IBooleanList {

	private ArrayList<Boolean> values = new ArrayList<Boolean>();
	@Override
	public int Count() {
		
		return values.size();
	}

	@Override
	public void AddItem(boolean value) {
		values.add(value);
	}

	@Override
	public boolean GetItem(int index) {
		return values.get(index);
	}

	@Override
	public void Remove(int index) {
		// Removes by position, shifting later items down by one.
		values.remove(index);
	}

	@Override
	public void RemoveAll() {
		values.clear();
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

}
