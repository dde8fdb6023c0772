package com.selritra.domain.ruleengine.rule;

import com.selritra.domain.ruleengine.rule.logical.AndRule;
import com.selritra.domain.ruleengine.rule.logical.NotRule;
import com.selritra.domain.ruleengine.rule.logical.OrRule;
import com.selritra.framework.IStringDictionary;

/**
 * Rule is an object that can evaluate to a true / false value for a given combination of attribute values.
 * Any object of type Rule is a WDObject.
 */
public abstract class Rule implements IRule {
	//Every rule object has an INT id
	public int id;
	
	public Rule() {
	}
	
	/**
	 * Builds a new rule with this rule on the left. Neither operand is changed.
	 */
	public IRule And(int ruleId, IRule otherRule) {
		return new AndRule(ruleId, this, otherRule);
	}
	
	public IRule Or(int ruleId, IRule otherRule) {
		return new OrRule(ruleId, this, otherRule);
	}
		
	/**
	 * Negates the rule passed in, not this one, so this rule plays no part in the result.
	 */
	public IRule Not(int ruleId, IRule rule) {
		return new NotRule(ruleId, rule);
	}
	
	public abstract boolean IsSatisfiedBy(IStringDictionary attributeValues);
}
