/*
 * Looks up carb-tip content by an indicator string and a patient ID. The title comes back as a
 * String, and the image names and image titles come back as IStringList values.
 */
package com.selritra.domain.diabetes.elog.datareader;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

public interface ICarbTipDataReader extends IWDObject{
	String GetCarbTipTitleForIndicator(String indicator, long patientID);
	
	IStringList CreateImageNamesForIndicator(String indicator, long patientID);
	
	IStringList CreateImageTitlesForIndicator(String indicator, long patientID);
}
