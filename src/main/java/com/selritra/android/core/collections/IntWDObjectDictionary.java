/*
 * Maps int ids to IWDObject instances through a HashMap. GetKeys copies the ids into a new IntList
 * built here directly, and GetHashMap exposes the backing map, so edits made through it change
 * this dictionary.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IWDObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class IntWDObjectDictionary implements IIntWDObjectDictionary {
	
	private HashMap<Integer, IWDObject> objects = new HashMap<Integer, IWDObject>();

	@Override
	public int Count() {
		
		return objects.size();
	}

	@Override
	public void AddItem(int id, IWDObject wdObject) {
		
		// An id that is already present has its object replaced.
		objects.put(Integer.valueOf(id), wdObject);
	}

	@Override
	public void RemoveItem(int id) {
		
		objects.remove(Integer.valueOf(id));
		
	}

	@Override
	public IWDObject GetItem(int id) {
		
		// Returns null for an unknown id; ContainsKey separates that from an id stored with a null
		// object.
		return objects.get(Integer.valueOf(id));
	}

	@Override
	public boolean ContainsKey(int id) {
		
		return objects.containsKey(Integer.valueOf(id));
	}
	
	public HashMap<Integer, IWDObject> GetHashMap()
	{
		return objects;
	}

	/**
	 * The returned list is a snapshot in HashMap iteration order; later changes to this dictionary
	 * do not reach it.
	 */
	@Override
	public IIntList GetKeys() {
		Set<Integer> key = objects.keySet();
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
		objects.clear();
		
	}

	@Override
	public String toString() {
		return "IntWDObjectDictionary [mIntIWDObjectDictionary=" + objects
				+ "]";
	}

	@Override
	public String GetClassName() {
		
		return getClass().getSimpleName();
	}


	
}
