/*
 * Maps int keys to strings through a HashMap, with keys copied into an IIntList made by the
 * platform factory.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.PlatformFactoryLocator;

import java.util.HashMap;
import java.util.Set;

public class IntStringDictionary implements IIntStringDictionary{
	
	private HashMap<Integer, String> entries = new HashMap<Integer, String>();
	
	@Override
	public void AddItem(int key, String value) {
		entries.put(Integer.valueOf(key), value);
		
	}

	@Override
	public void RemoveItem(int key) {
		entries.remove(Integer.valueOf(key));
		
	}

	@Override
	public String GetItem(int key) {
		
		// Returns null when the key is missing or was stored with a null value.
		return entries.get(key);
	}

	@Override
	public boolean ContainsKey(int key) {
		
		// Tests the looked-up value rather than the key, so a key stored with a null value reports
		// false.
		return entries.get(key) != null;
	}

	@Override
	public int Count() {
		return entries.size();
	}

	@Override
	public IIntList GetKeys() {
		Set<Integer> key = entries.keySet();
		IIntList list = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		
		// Key order follows HashMap iteration.
		for(Integer docId : key)
		{
			list.AddItem(docId);
		}
		return list;
	}

	@Override
	public String GetClassName() {
		
		return getClass().getSimpleName();
	}

	@Override
	public void Clear() {
		
		entries.clear();
	}

	
	

}
