/*
 * Maps string keys to string values through a HashMap, with GetKeys copying the keys into a new
 * StringList.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;

import java.util.HashMap;
import java.util.Iterator;

public class StringDictionary implements IStringDictionary {
	
	private HashMap<String, String> entries = new HashMap<String, String>();

	@Override
	public void AddItem(String key, String value) {
		// A repeated key has its value overwritten.
		entries.put(key, value);

	}

	@Override
	public void RemoveItem(String key) {
		entries.remove(key);

	}

	@Override
	public String GetItem(String key) {
		// Null both for a missing key and for a key stored with a null value; ContainsKey tells
		// them apart.
		return entries.get(key);
	}

	@Override
	public boolean ContainsKey(String key) {
		return entries.containsKey(key);
	}

	@Override
	public int Count() {
		return entries.size();
	}

	@Override
	public IStringList GetKeys() {
		
		// Order follows HashMap iteration; the returned list does not follow later changes.
		Iterator<String> iterator = entries.keySet().iterator();
		StringList keys = new StringList();
		
		while (iterator.hasNext()) 
		{
			String key = iterator.next();
			keys.AddItem(key);
		}
		
		return keys;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	

}
