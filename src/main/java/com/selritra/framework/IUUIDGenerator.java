/*
 * Declares a single operation that returns a random UUID as a string.
 */
package com.selritra.framework;

public interface IUUIDGenerator extends IWDObject
{
	String GetRandomUUID();
}
