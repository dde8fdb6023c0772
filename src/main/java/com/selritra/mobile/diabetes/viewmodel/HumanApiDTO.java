/*
 * Carries a status string and a source name, and reports CLASS_NAME as its class name.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class HumanApiDTO implements IWDObject {

	public static String CLASS_NAME = "HumanApiDTO"; 
	public String Status;
	public String SourceName;

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
