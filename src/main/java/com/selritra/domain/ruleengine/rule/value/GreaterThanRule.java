/*
 * Value rule satisfied when the attribute's value is strictly greater than the rule's value. Both
 * are parsed as integers or doubles according to attributeType.
 */
package com.selritra.domain.ruleengine.rule.value;

import com.selritra.domain.ruleengine.DataType;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class GreaterThanRule extends ValueRule {
	
	public static final String CLASS_NAME = "GreaterThanRule";
	
	public GreaterThanRule(int id, String attribute, String value, int attributeType) {
		this.id = id;
		this.value = value;
		this.attribute = attribute;
		this.attributeType = attributeType;
	}
	
	@Override
	public boolean IsSatisfiedBy(IStringDictionary attributeValues) {
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		String actualAttributeValue = attributeValues.GetItem(attribute);
		boolean greater;
		
		// Satisfied when the actual value is greater than the rule's value, so actual "100" with
		// value "90" gives true.
		switch(this.attributeType) {
			case DataType.INTEGER:
				// The rule's own value is parsed again on every evaluation, not once at
				// construction.
				int expectedValue = stringService.ParseInt(value);
				greater = false;
				// Equal numbers, such as actual "90" against value "90", give false because the
				// comparison is strict.
				greater = stringService.ParseInt(actualAttributeValue) > expectedValue;
				return greater;
			case DataType.DOUBLE:
				double expectedValued = stringService.ParseDouble(value);
				greater = false;
				greater = stringService.ParseDouble(actualAttributeValue) > expectedValued;
				return greater;
		}
		// STRING and any other attributeType never satisfy this rule; only the two numeric types
		// are compared.
		return false;
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
