package com.selritra.android.core.collections;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.database.DataObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Ordered list of Strings; items may be null.
 */
public class StringList extends DataObject implements IStringList {

	private static final long serialVersionUID = -2931558425184077215L;
	private ArrayList<String> arrayList = new ArrayList<String>();

	@Override
	public void AddItem(String anItem) {
		arrayList.add(anItem);
	}

	@Override
	public void AddItemAtIndex(String item, int index) {
		arrayList.add(index, item);
	}

	@Override
	public void RemoveAll() {
		arrayList.clear();
	}

	@Override
	public void Remove(String aStr) {
		arrayList.remove(aStr);
	}

	@Override
	public void RemoveItem(int index) {
		arrayList.remove(index);
	}

	@Override
	public int Count() {
		return arrayList.size();
	}

	@Override
	public String GetItem(int index) {
		return arrayList.get(index);
	}

	@Override
	public void SortAphabetically() {
		Collections.sort(arrayList, String.CASE_INSENSITIVE_ORDER);
	}

	@Override
	public IStringList GetAlphabeticallySortedList() {
		StringList sorted = new StringList();
		sorted.arrayList.addAll(arrayList);
		sorted.SortAphabetically();
		return sorted;
	}

	@Override
	public boolean IsHavingItem(String itemString) {
		return arrayList.contains(itemString);
	}

	@Override
	public int IndexOfObject(String item) {
		return arrayList.indexOf(item);
	}

	public String[] toArray() {
		return arrayList.toArray(new String[arrayList.size()]);
	}

	/**
	 * Live backing list; changes through it show up in this StringList.
	 */
	public ArrayList<String> getList() {
		return arrayList;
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
	public String toString() {
		return "StringList [arrayList=" + arrayList + "]";
	}
}
