/*
 * Declares a single operation that takes a string and returns a processed string, typed as an
 * IWDObject rather than a view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObject;

public interface IRegexReplacementService extends IWDObject
{
	public String GetRegularExpressionReplacedString(String stringToProcess);
}
