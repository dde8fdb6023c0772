package com.selritra.domain.ruleengine.rule.value;

import com.selritra.domain.ruleengine.rule.Rule;

/** Values rules are applied for simple value comparisons like
 * temperature greater than 98.6F or JSupplements equals CORRECT.
 * 
 * They need to know what attribute they are checking and keep
 * track of the right side of the comparison.
 */
public abstract class ValueRule extends Rule {

	//Attribute is what is being verified
	public String attribute;
	//Value is the value of the right hand side of the comparison
	public String value;
	//attributeType indicates if it is an int, double or string
	public int attributeType;
}
