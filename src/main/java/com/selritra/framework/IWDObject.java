/*
 * Root interface of the framework; every implementer must report a class name string.
 */
package com.selritra.framework;

public interface IWDObject
{
	String GetClassName();
}
