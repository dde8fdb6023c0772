/*
 * Maps long ids to IWDObjectList instances in a HashMap; ids are boxed to Long both when stored
 * and when looked up, so equal values find the same entry.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.collections.ILongList;
import com.selritra.mobile.core.collections.ILongWDObjectListDictionary;

import java.util.HashMap;
import java.util.Iterator;

public class LongWDObjectListDictionary implements ILongWDObjectListDictionary{
	
	private HashMap<Long, IWDObjectList> lists = new HashMap<Long, IWDObjectList>();

	@Override
	public void AddItem(long id, IWDObjectList list) {
		
		lists.put(id, list);
		
	}

	@Override
	public void RemoveItem(long id) {
		
		lists.remove(Long.valueOf(id));
		
	}

	@Override
	public IWDObjectList GetItem(long id) {
		
		// Null when the id has no entry.
		return lists.get(id);
	}

	@Override
	public ILongList GetKeys() {
		
		// Copies the ids into a new LongList in HashMap iteration order; the copy does not follow
		// later changes.
		Iterator<Long> iterator = lists.keySet().iterator();
		ILongList keys = new LongList();
		
		while (iterator.hasNext()) 
		{
			Long key = iterator.next();
			keys.AddItem(key);
		}
		
		return keys;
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
