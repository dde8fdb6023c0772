/*
 * Is an org.json JSONObject that stores key-value pairs through the IWDJsonObject calls, printing
 * and swallowing any exception from put.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;

import org.json.JSONObject;

public class WDJsonObject extends JSONObject implements IWDJsonObject{

	@Override
	public void Put(String key, String value) {
		try {
			// A repeated key overwrites the earlier value; a null key makes put throw, which is
			// printed and leaves the object unchanged.
			super.put(key, value);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	public void Put(String key, int value) {
		try {
			super.put(key, value);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	public void Put(String key, IWDJsonArray value) {
		try {
			super.put(key, value);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	public void Put(String key, double value) {
		try {
			// NaN or infinite values make put throw; the error is printed and the key is not set.
			super.put(key, value);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	public String ToJsonString() {
		
		return super.toString();
	}

	@Override
	public String GetClassName() {
		
		return getClass().getSimpleName();
	}

	

	

}
