/*
 * Rule that inverts the result of one wrapped rule for the same attribute values. Rule.Not builds
 * it.
 */
package com.selritra.domain.ruleengine.rule.logical;

import com.selritra.domain.ruleengine.rule.IRule;
import com.selritra.domain.ruleengine.rule.Rule;
import com.selritra.framework.IStringDictionary;

public class NotRule extends Rule {
	public static final String CLASS_NAME = "NotRule";
			
	public IRule rule;

	public NotRule(int id, IRule rule) {
		this.id = id;
		this.rule = rule;
	}
	
	public boolean IsSatisfiedBy(IStringDictionary attributeValues) {
		// Wrapping a NullRule gives a rule that is never satisfied.
		return !(rule.IsSatisfiedBy(attributeValues));
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
