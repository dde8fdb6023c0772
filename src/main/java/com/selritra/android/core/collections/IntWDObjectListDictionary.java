/*
 * Maps int ids to IWDObjectList instances in a HashMap, storing each list by reference, so changes
 * to a list after it is added show up through GetItem.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IWDObjectList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class IntWDObjectListDictionary implements IIntWDObjectListDictionary{
	
	private HashMap<Integer, IWDObjectList> lists = new HashMap<Integer, IWDObjectList>();

	@Override
	public void AddItem(int id, IWDObjectList list) {
		
		// Putting an existing id replaces its list.
		lists.put(Integer.valueOf(id), list);
		
	}

	@Override
	public void RemoveItem(int id) {
		
		lists.remove(Integer.valueOf(id));
		
	}

	@Override
	public IWDObjectList GetItem(int id) {
		
		// Null when the id has no entry.
		return lists.get(Integer.valueOf(id));
	}

	@Override
	public boolean ContainsKey(int id) {
		
		return lists.containsKey(Integer.valueOf(id));
	}

	@Override
	public int Count() {
		
		return lists.size();
	}

	

	/**
	 * Copies the ids into a new IntList in HashMap iteration order; the copy does not follow later
	 * changes.
	 */
	@Override
	public IIntList GetKeys() {
		Set<Integer> key = lists.keySet();
		Iterator<Integer> iterator = key.iterator();
		IntList list = new IntList();
		
		while (iterator.hasNext()) 
		{
			Integer id = iterator.next();
			list.AddItem(id);
		}
		
		return list;
	}

	@Override
	public void Clear() {
		lists.clear();
		
	}

	@Override
	public String GetClassName() {
		
		return getClass().getSimpleName();
	}

}
