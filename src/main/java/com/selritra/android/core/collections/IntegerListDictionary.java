/*
 * Maps int ids to IIntList values in a HashMap, keeping each list by reference; it offers no way
 * to list the keys or test whether one is present.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IIntIntListDictionary;
import com.selritra.framework.IIntList;

import java.util.HashMap;

public class IntegerListDictionary implements IIntIntListDictionary {

	private HashMap<Integer, IIntList> lists = new HashMap<Integer, IIntList>();

	@Override
	public void AddItem(int id, IIntList wdObject) {
		lists.put(Integer.valueOf(id), wdObject);

	}

	@Override
	public void RemoveItem(int id) {

		lists.remove(Integer.valueOf(id));
	}

	@Override
	public IIntList GetItem(int id) {
		// Null when the id has no entry.
		return lists.get(Integer.valueOf(id));
	}

	@Override
	public int Count() {
		return lists.size();
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

}
