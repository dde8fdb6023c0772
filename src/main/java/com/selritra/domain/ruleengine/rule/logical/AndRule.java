/*
 * Composite rule satisfied only when both wrapped rules hold for the same attribute values.
 * Rule.And builds one with the calling rule on the left.
 */
package com.selritra.domain.ruleengine.rule.logical;

import com.selritra.domain.ruleengine.rule.IRule;
import com.selritra.domain.ruleengine.rule.Rule;
import com.selritra.framework.IStringDictionary;

public class AndRule extends Rule {
	
	public static final String CLASS_NAME = "AndRule";

	public IRule leftRule, rightRule;

	public AndRule(int id, IRule leftRule, IRule rightRule) {
		this.id = id;
		this.leftRule = leftRule;
		this.rightRule = rightRule;
	}
	
	public boolean IsSatisfiedBy(IStringDictionary attributeValues) {
		// Java's && skips evaluating the right rule when the left is false.
		return leftRule.IsSatisfiedBy(attributeValues) && rightRule.IsSatisfiedBy(attributeValues);
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
