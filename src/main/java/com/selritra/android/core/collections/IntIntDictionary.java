/*
 * Maps int keys to int values through a HashMap and returns -1 for a missing key. Keys can be
 * copied into an IIntList made by the platform factory, and the backing map itself is handed to
 * callers.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.PlatformFactoryLocator;

import java.util.HashMap;
import java.util.Set;

public class IntIntDictionary implements IIntIntDictionary{
	
	private HashMap<Integer, Integer> entries = new HashMap<Integer, Integer>();

	@Override
	public void AddItem(int docId, int deviceId) {
		// An existing key has its value overwritten.
		entries.put(Integer.valueOf(docId), Integer.valueOf(deviceId));
		
	}

	@Override
	public void RemoveItem(int key) {
		entries.remove(Integer.valueOf(key));
		
	}

	@Override
	public int GetItem(int key) {
		
		// Because -1 also means absent, a stored -1 cannot be told apart from a missing key here;
		// ContainsKey settles that.
		if(entries.containsKey(key))
		{
			return entries.get(Integer.valueOf(key)).intValue();
		}
		else
			return -1;
	}
	
	@Override
	public IIntList GetKeys() {
		
		Set<Integer> keys = entries.keySet();
		IIntList list = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		// Order follows HashMap iteration, not insertion order or numeric order.
		for(Integer elem : keys)
		{
			list.AddItem(elem.intValue());
		}
		
		return list;
	}

	@Override
	public int Count() {
		
		return entries.size();
	}

	@Override
	public boolean ContainsKey(int docId) {
		
		return entries.containsKey(docId);
	}
	
	/**
	 * Returns the live map, so changes made through it show up in this dictionary.
	 */
	public HashMap<Integer, Integer> getHashMap() {
		return entries;
	}

	public String toString() {
		return "IntIntDictionary [mIntIntDictionary=" + entries + "]";
	}

	

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	

}
