/*
 * Maps string ids to IWDObject instances through a HashMap, with GetKeys copying the ids into a
 * new StringList.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;

import java.util.HashMap;
import java.util.Iterator;

public class StringWDObjectDictionary implements IStringWDObjectDictionary{
	
	private HashMap<String, IWDObject> objects = new HashMap<String, IWDObject>();

	@Override
	public void AddItem(String id, IWDObject wdObject) {

		// A repeated id has its object replaced.
		objects.put(id, wdObject);
	}

	@Override
	public void RemoveItem(String id) {
		objects.remove(id);
	}

	@Override
	public IWDObject GetItem(String id) {
		// Null both for an unknown id and for one stored with a null object; ContainsKey tells
		// them apart.
		return objects.get(id);
	}

	@Override
	public int Count() {
		return objects.size();
	}

	@Override
	public IStringList GetKeys() {
		// The copied keys come in HashMap iteration order and do not follow later changes.
		Iterator<String> iterator = objects.keySet().iterator();
		StringList keys = new StringList();
		
		while (iterator.hasNext()) 
		{
			String key = iterator.next();
			keys.AddItem(key);
		}
		
		return keys;
	}

	@Override
	public boolean ContainsKey(String key) {
		
		return objects.containsKey(key);
	}

	@Override
	public void RemoveAll() {
		objects.clear();
		
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	

	



}
