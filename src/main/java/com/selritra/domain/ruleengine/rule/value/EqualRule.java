/*
 * Value rule that looks up its attribute in the supplied values and compares it with the rule's
 * own value. Depending on attributeType, both are parsed as integers, parsed as doubles, or
 * compared as strings.
 */
package com.selritra.domain.ruleengine.rule.value;

import com.selritra.domain.ruleengine.DataType;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class EqualRule extends ValueRule {
	
	public static final String CLASS_NAME = "EqualRule";
		
	public EqualRule(int id, String attribute, String value, int attributeType) {
		this.id = id;
		this.value = value;
		this.attribute = attribute;
		this.attributeType = attributeType;
	}
	
	@Override
	public boolean IsSatisfiedBy(IStringDictionary attributeValues) {
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		String actualAttributeValue = attributeValues.GetItem(attribute);
		boolean equal;
		switch (this.attributeType) {
		case DataType.INTEGER:
			equal = false;
			// A null actual value gives false for numeric types rather than being parsed.
			if(actualAttributeValue != null) {
				equal = stringService.ParseInt(value) == stringService.ParseInt(actualAttributeValue);
			}		
			return equal;
		case DataType.DOUBLE:
			equal = false;
			if(actualAttributeValue != null) {
			    equal = stringService.ParseDouble(value) == stringService.ParseDouble(actualAttributeValue);
			}			
			return equal;			
		case DataType.STRING:
			// The string case hands the actual value to IsEqual without a null check.
			return stringService.IsEqual(actualAttributeValue, value);
		}
		// An attributeType outside the three DataType codes never matches.
		return false;
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
