/*
 * Declares a JSON object filled through keyed Put overloads for ints, doubles, strings and arrays,
 * then serialized as text.
 */
package com.selritra.framework;

public interface IWDJsonObject extends IWDObject 
{
	public void Put(String key, int value);
	public void Put(String key, double value);
	public void Put(String key, String value);		
	public void Put(String key, IWDJsonArray value);

	public String ToJsonString();
}
