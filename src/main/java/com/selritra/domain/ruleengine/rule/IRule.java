package com.selritra.domain.ruleengine.rule;

import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IWDObject;

/**
 * Contract for rules checked against a dictionary of attribute values. And, Or and Not return a
 * new composite rule that carries its own id.
 */
public interface IRule extends IWDObject {

		/**
		 * And() operator can be used to and two rules to generate a composite rule.
		 * @param id The id of the composite rule object
		 * @param rule The other rule to 'And'
		 * @return IRule A proxy object for the composite rule apart from IRule interface.
		 */
		IRule And(int id, IRule rule);
		
		
		/**
		 * Or() operator can be used to or two rules to generate a composite rule.
		 * @param id The id of the composite rule object
		 * @param rule The other rule to 'Or'
		 * @return IRule A proxy object for the composite rule apart from IRule interface.
		 */
		IRule Or(int id, IRule rule);
		
		
		/** Not() operator can be used to negate a rule value
		 * @param id The id of the composite rule object
		 * @param rule The rule to negate
		 * @return IRule A proxy object for the negation rule
		 */
		IRule Not(int id, IRule rule);
		
		
		/**
		 * The primary function for every rule is here!
		 * @param attributeValues is a dictionary of <AttributeKey,AttributeValue> pairs that need to be matched again the rule
		 * @return boolean True, if the rule is satisfied, False otherwise.
		 */
		boolean IsSatisfiedBy(IStringDictionary attributeValues);
}
