/*
 * Holds a titled group of tasks in public fields; GetClassName reports the same fixed name as TAG.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class HomeTaskGroupModel  implements IWDObject {
	
	public final static String TAG = "HomeTaskGroupModel";
	
	public String mTitle;
	public IWDObjectList mTaskList;
	
	@Override
	public String GetClassName() {
		return "HomeTaskGroupModel";
	}

}
