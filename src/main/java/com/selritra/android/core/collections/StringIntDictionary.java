/*
 * Maps strings to ints through a HashMap, returning -1 for missing keys and copying keys into an
 * IStringList made by the platform factory.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IStringList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.collections.IStringIntDictionary;

import java.util.HashMap;
import java.util.Set;

public class StringIntDictionary implements IStringIntDictionary{
	
	private HashMap<String, Integer> entries = new HashMap<String, Integer>();
	
	@Override
	public void AddItem(String key, int value) {
		entries.put(key, value);
		
	}

	@Override
	public void RemoveItem(String key) {
		entries.remove(key);
		
	}

	@Override
	public int GetItem(String key) {
		
		// A stored -1 looks the same as a missing key here, so callers that store -1 need
		// ContainsKey to tell the two apart.
		if(entries.containsKey(key))
		{
			return entries.get(key).intValue();
		}
		else
			return -1;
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
		Set<String> key = entries.keySet();
		IStringList list = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		
		// Key order follows HashMap iteration.
		for(String id : key)
		{
			list.AddItem(id);
		}
		return list;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	

	
	

}
