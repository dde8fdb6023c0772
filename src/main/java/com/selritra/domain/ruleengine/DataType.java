/*
 * Integer codes telling value rules how to parse attribute strings.
 */
package com.selritra.domain.ruleengine;

public class DataType {
	
	public final static int INTEGER = 1;
	public final static int DOUBLE = 2;
	public final static int STRING = 3;

}
