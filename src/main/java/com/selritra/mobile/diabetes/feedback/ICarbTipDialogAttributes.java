/*
 * Adds a tips description and two string lists, carb image file names and carb image descriptions,
 * to the shared dialog attributes.
 */
package com.selritra.mobile.diabetes.feedback;

import com.selritra.framework.IStringList;

public interface ICarbTipDialogAttributes extends IDialogAttributes {

	String GetTipsDescription();

	void SetTipsDescription(String tipsDescription);

	IStringList GetCarbImageFileNames();

	void SetCarbImageFileNames(IStringList carbImageNames);

	IStringList GetCarbImageDescriptions();

	void SetCarbImageDescriptions(IStringList carbImageDescriptions);

}
