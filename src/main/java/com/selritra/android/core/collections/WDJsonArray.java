/*
 * Is an org.json JSONArray that appends values through the IWDJsonArray calls and writes itself
 * out as JSON text.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;

import org.json.JSONArray;
import org.json.JSONException;

public class WDJsonArray extends JSONArray implements IWDJsonArray{

	@Override
	public void Put(String value) {
		super.put(value);
		
	}

	@Override
	public void Put(int value) {
		
		super.put(value);
	}

	@Override
	public void Put(long value) {
		
		super.put(value);
	}

	@Override
	public void Put(double value) {
		try {
			// JSONArray.put(double) throws JSONException for NaN or infinite values; the exception
			// is printed and nothing is appended.
			super.put(value);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	public void Put(IWDJsonObject value) {
		
		// Added as the object itself; a WDJsonObject, being a JSONObject, is written out as a
		// nested object.
		super.put(value);
	}

	@Override
	public void Put(IWDJsonArray array) {
		super.put(array);
		
	}

	@Override
	public int Count() {
		
		return super.length();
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
