/*
 * Carries a piece of text with start and end indexes, as plain public fields with no checks.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class LinkedString implements IWDObject {

	public static final String CLASS_NAME = "LinkedString";

	public String content;

	public int startIndex;

	public int endIndex;

	@Override
	public String GetClassName() {

		return CLASS_NAME;
	}

}
