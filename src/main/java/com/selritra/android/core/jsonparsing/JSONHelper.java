/*
 * Converts DataObject DTOs to and from JSON text with Gson, using the custom list and dictionary
 * adapter factories, and adds per-class adjustments on either side. GetJSONString serializes a
 * DTO. GetDTO turns a response body into an instance of a class named at run time: two response
 * classes just keep the raw text, and other bodies may be rewritten before parsing. The last two
 * helpers use org.json to test for an array and to pull a single value out of a JSON object.
 */
package com.selritra.android.core.jsonparsing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.diabetes.sync.dtos.AddressAutoPopulateResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalFoodResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixRestaurantListDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxFoodMenuRequestDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Modifier;

public class JSONHelper {
	
	public static String GetJSONString(DataObject dto)
	{
		String strJSON = null;
		
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Registers all five factories, including the dictionary one.
			gsonBuilder.registerTypeAdapterFactory(new IIntListTypeAdapterFactory());
			gsonBuilder.registerTypeAdapterFactory(new IDoubleListTypeAdapterFactory());
			gsonBuilder.registerTypeAdapterFactory(new IStringListTypeAdapterFactory());
			gsonBuilder.registerTypeAdapterFactory(new IWDObjectListTypeAdapterFactory());
			gsonBuilder.registerTypeAdapterFactory(new IntWDObjectDictionaryTypeAdapterFactory());
			gsonBuilder.excludeFieldsWithModifiers(Modifier.STATIC,Modifier.TRANSIENT);
	    	Gson gson = gsonBuilder.create();
	    	strJSON = gson.toJson(dto);
	    	
	    	// The class is matched by simple name, and every occurrence of the text carbs_id in
	    	// the output, whether in a name or a value, is replaced.
	    	if(dto.GetClassName().equals(NutritionxFoodMenuRequestDTO.class.getSimpleName()))
	    		strJSON = strJSON.replace("carbs_id", "205");
	    	
		} catch (Exception e) {
			e.getStackTrace();
		}
    	// Stays null if building the JSON threw.
    	return strJSON;
	}
	
	
	public static DataObject GetDTO(byte[] httpResponse, String strClassType) {
		DataObject dtoObject = null;
		
		String json = new String(httpResponse);
		
		// These two classes get the whole body as a string, with no parsing.
		if(strClassType.equals(ExternalFoodResponseDTO.class.getName()))
		{
			ExternalFoodResponseDTO externalFoodResponseDTO = new ExternalFoodResponseDTO();
			externalFoodResponseDTO.ExternalFoodResponse = json;
			return externalFoodResponseDTO;
		}
		
		else if(strClassType.equals(AddressAutoPopulateResponseDTO.class.getName()))
		{
			AddressAutoPopulateResponseDTO addressAutoPopulateResponseDTO = new AddressAutoPopulateResponseDTO();
			addressAutoPopulateResponseDTO.AddressAutoPopulateResponse = json;
			return addressAutoPopulateResponseDTO;
		}
		
		else if(strClassType.equals(NutritionixRestaurantListDTO.class.getName()))
		{
			//Replace 'id' with 'restaurant_id' for parsing
			json = json.replaceAll("\"id\"(\\s*):", "\"restaurant_id\"$1:");
		}
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Only the four list factories are registered here; the dictionary factory is not.
		gsonBuilder.registerTypeAdapterFactory(new IIntListTypeAdapterFactory());
		gsonBuilder.registerTypeAdapterFactory(new IDoubleListTypeAdapterFactory());
		gsonBuilder.registerTypeAdapterFactory(new IStringListTypeAdapterFactory());
		gsonBuilder.registerTypeAdapterFactory(new IWDObjectListTypeAdapterFactory());
		
		Gson gson = gsonBuilder.create();
		
		Class<? extends DataObject> dtoObjectClass = null;
		try {
			// A class that exists but is not a DataObject subclass makes asSubclass throw
			// ClassCastException, which this catch does not handle.
			dtoObjectClass = Class.forName(strClassType).asSubclass(DataObject.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		//Check if the json string is JSON array
		if(isJSONArray(json))
		{
			// For example, the body [{"name":"x"}] becomes {"restaurants":[{"name":"x"}]}, so the
			// target class needs a restaurants field to receive the array.
			try
			{
				//Add an extra json key to convert json array string into json object
				json = "{\"restaurants\":" + json +"}";
			}
			catch(Exception exp)
			{
				return null;
			}
		}
		
		
		try {
		// Any Gson failure, such as malformed JSON or a type mismatch, makes GetDTO return null.
		dtoObject =  gson.fromJson(json, dtoObjectClass);
		}
		catch(Exception exp)
		{
			return null;
		}
		
		return dtoObject;
	}
	
	
	/**
	 * Returns true only when org.json can parse the whole string as an array; a JSON object or
	 * invalid text gives false.
	 */
	public static boolean isJSONArray(String jsonString)
	{
		try {
			new JSONArray(jsonString);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Returns the value stored under strKey in a top-level JSON object, or null if the data is not
	 * a JSON object or has no such key.
	 */
	public static String GetJSONStringFromJSONString(byte[] jsonData,String strKey) 
	{
		String strJSON = null;
		
		JSONObject jsonObject=null;
		try {
			jsonObject = new JSONObject(new String(jsonData));
			strJSON = jsonObject.getString(strKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return strJSON;

	}

}
