/*
 * Carries display values for insulin-on-board settings: the DIA text, whether it can be edited,
 * and the insulin name.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class IOBSettingsDisplayModel implements IWDObject {

	public boolean isDIAEditable;

	public String displayDIA;

	public String insulinMedName;

	@Override
	public String GetClassName() {
		return "IOBSettingsDisplayModel";
	}
}
