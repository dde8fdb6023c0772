/*
 * String-to-int map; GetItem returns a primitive int rather than an object, so ContainsKey is the
 * way to tell an absent key apart.
 */
package com.selritra.mobile.core.collections;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

public interface IStringIntDictionary extends IWDObject
{
	public void AddItem(String item , int value);
	public boolean ContainsKey(String item);
	public void RemoveItem(String item);
	public int GetItem(String item);
	public IStringList GetKeys();
	public int Count();
}
