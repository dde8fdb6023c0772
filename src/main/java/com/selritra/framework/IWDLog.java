/*
 * Declares logging calls: tagged debug output plus plain print and print-line text.
 */
package com.selritra.framework;

public interface IWDLog extends IWDObject 
{
	void Debug(String tag, String text);
	void Println(String text);
	void Print(String text);
}
