/*
 * Declares a JSON array that reports its item count, accepts numbers, strings, objects or arrays
 * through Put overloads, and serializes itself.
 */
package com.selritra.framework;

public interface IWDJsonArray extends IWDObject 
{
	public int Count();
	public void Put(int value);
	public void Put(long value);
	public void Put(double value);
	public void Put(String value);		
	public void Put(IWDJsonObject value);
	public void Put(IWDJsonArray value);
	
	public String ToJsonString();
}
