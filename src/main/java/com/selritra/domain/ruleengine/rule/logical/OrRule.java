/*
 * Composite rule satisfied when either wrapped rule holds for the same attribute values. Rule.Or
 * builds one with the calling rule on the left.
 */
package com.selritra.domain.ruleengine.rule.logical;

import com.selritra.domain.ruleengine.rule.IRule;
import com.selritra.domain.ruleengine.rule.Rule;
import com.selritra.framework.IStringDictionary;

public class OrRule extends Rule {

	public static final String CLASS_NAME = "OrRule";
	public IRule leftRule, rightRule;
	
	public OrRule(int id, IRule leftRule, IRule rightRule) {
		this.id = id;
		this.leftRule = leftRule;
		this.rightRule = rightRule;
	}
	
	public boolean IsSatisfiedBy(IStringDictionary attributeValues) {
		// Java's || skips evaluating the right rule once the left one holds.
		return leftRule.IsSatisfiedBy(attributeValues) || rightRule.IsSatisfiedBy(attributeValues);
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
