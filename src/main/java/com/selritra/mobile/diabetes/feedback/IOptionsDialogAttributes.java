/*
 * Adds a list of option strings and a BG value string to the shared dialog attributes.
 */
package com.selritra.mobile.diabetes.feedback;

import com.selritra.framework.IStringList;

public interface IOptionsDialogAttributes extends IDialogAttributes {
	
	IStringList GetOptionsList();
	
	void SetOptionsList(IStringList optionsList);
	
	String GetBGValue();
	
	void SetBGValue(String bgValue);
	
}
