/*
 * Maps JSON field names to the classes used for WDObject items, using a table read from an app
 * resource file into shared static state. loadMapperJson must run before getClass is used.
 */
package com.selritra.android.core.jsonparsing;

import android.content.Context;

import com.selritra.android.core.utils.AssetsToFileSystemCopier;

import org.json.JSONException;
import org.json.JSONObject;

public class WDObjectTypeFinder {
	
	private static JSONObject mapperJson;
	public static void loadMapperJson(Context context) throws JSONException
	{
		String mapperJsonString = AssetsToFileSystemCopier.getResourceFileAsString(context,"wdobjectmapper","IWDObjectListTypeMapper.json");
		JSONObject json = new JSONObject(mapperJsonString);
		mapperJson = json.getJSONObject("IWDObjectListTypeMapper");
	}
	
	public static Class<?> getClass(String jsonPath)
	{
		// "$.data.meals" gives "meals"; a path with no dot is used whole.
		String className = jsonPath.substring(jsonPath.lastIndexOf('.') + 1);
		try {
			String classPath = mapperJson.getString(className);
			return Class.forName(classPath);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when the name is not in the table or the mapped class cannot be loaded.
		return null;
	}
}
