/*
 * An ordered list of strings behind the IStringList interface, backed by one ArrayList. The list
 * can travel in a Parcel and be read back in the same order, including null items. Remove takes a
 * string and RemoveItem takes an index. Sorting is case-insensitive, either in place or on a copy.
 */
package com.selritra.android.core.collections;

import android.os.Parcel;
import android.os.Parcelable;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.database.DataObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Ordered list of Strings; items may be null.
 */
public class StringList extends DataObject implements IStringList, Parcelable {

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
		// Removes only the first item equal to aStr; it does nothing when no item matches.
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
		// Collections.sort is stable, so "apple" and "Apple" keep their order relative to each
		// other.
		Collections.sort(arrayList, String.CASE_INSENSITIVE_ORDER);
	}

	@Override
	public IStringList GetAlphabeticallySortedList() {
		StringList sorted = new StringList();
		// The items are copied into the new list before sorting, so this list keeps its order.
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
		// Returns a new array; changing it does not change the list.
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
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeStringList keeps the order and the null items, which readStringList in CREATOR
		// restores.
		dest.writeStringList(arrayList);
	}

	public static final Parcelable.Creator<StringList> CREATOR = new Parcelable.Creator<StringList>() {
		@Override
		public StringList createFromParcel(Parcel in) {
			StringList list = new StringList();
			// The new list starts empty, so readStringList fills it with exactly the written
			// items.
			in.readStringList(list.arrayList);
			return list;
		}

		@Override
		public StringList[] newArray(int size) {
			return new StringList[size];
		}
	};

	@Override
	public String toString() {
		return "StringList [arrayList=" + arrayList + "]";
	}
}
