/*
 * Adds carb-rule dialog values to the shared dialog attributes, as getter and setter pairs: a BG
 * section ID, plus value, unit and description text for the BG reading, the rule, the carbs and
 * the recheck time. Apart from the section ID, every value is a string.
 */
package com.selritra.mobile.diabetes.feedback;

public interface ICarbRuleDialogAttributes extends IDialogAttributes {

	int GetBGSectionId();

	void SetBGSectionId(int SectionId);

	String GetBGValue();

	void SetBGValue(String BGValue);

	String GetBgUnit();

	void SetBgUnit(String bgUnit);

	String GetRuleDescription();

	void SetRuleDescription(String ruleDescription);

	String GetCarbDescription();

	void SetCarbDescription(String carbDescription);

	String GetCarbValue();

	void SetCarbValue(String carbValue);

	String GetCarbUnit();

	void SetCarbUnit(String carbUnit);

	String GetRecheckDescription();

	void SetRecheckDescription(String recheckDescription);

	String GetRecheckTimeValue();

	void SetRecheckTimeValue(String recheckTimeValue);

	String GetRecheckTimeUnit();

	void SetRecheckTimeUnit(String recheckTimeUnit);

}
