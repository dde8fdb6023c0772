package com.selritra.android.core.collections;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.util.ArrayList;

/**
 * Ordered list of IWDObjects. Serializable with its items, as DTOs that hold it are stored whole. Each
 * call is atomic: the request queues are one list shared by the app's threads.
 */
public class WDObjectList<T extends IWDObject> extends DataObject implements IWDObjectList<T> {

	private static final long serialVersionUID = 4259083136412557791L;
	private ArrayList<IWDObject> arrayList = new ArrayList<IWDObject>();

	@Override
	public synchronized int Count() {
		return arrayList.size();
	}

	/** The item at the index, or null where the list has none (callers test the first item so). */
	@Override
	public synchronized IWDObject GetItem(int index) {
		return index >= 0 && index < arrayList.size() ? arrayList.get(index) : null;
	}

	@Override
	public synchronized void AddItem(IWDObject value) {
		arrayList.add(value);
	}

	@Override
	public synchronized void AddItemAtIndex(IWDObject value, int index) {
		arrayList.add(index, value);
	}

	@Override
	public synchronized void Remove(int index) {
		arrayList.remove(index);
	}

	@Override
	public synchronized void Remove(IWDObject value) {
		arrayList.remove(value);
	}

	@Override
	public synchronized void RemoveAll() {
		arrayList.clear();
	}

	@Override
	public synchronized void InsertItemAtIndex(IWDObject value, int index) {
		arrayList.add(index, value);
	}

	@Override
	public synchronized void ReplaceItemAtIndex(IWDObject value, int index) {
		arrayList.set(index, value);
	}

	@Override
	public void ClearAndAdd(IWDObjectList value) {
		ArrayList<IWDObject> items = new ArrayList<IWDObject>();
		for (int i = 0; value != null && i < value.Count(); i++) {
			items.add(value.GetItem(i));
		}
		synchronized (this) {
			arrayList.clear();
			arrayList.addAll(items);
		}
	}

	@Override
	public synchronized int IndexOfObject(IWDObject value) {
		return arrayList.indexOf(value);
	}

	@Override
	public String GetEventId() {
		return null;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public synchronized String toString() {
		return "WDObjectList [arrayList=" + arrayList + "]";
	}
}
