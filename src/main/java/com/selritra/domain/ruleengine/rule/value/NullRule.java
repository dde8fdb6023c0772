package com.selritra.domain.ruleengine.rule.value;

import com.selritra.framework.IStringDictionary;

/**
 * NULL rule always returns true, no matter what.
 */
public class NullRule extends ValueRule {

	public static final String CLASS_NAME = "NullRule";
	
	/**
	 * Always satisfied. Mapped as a step's last rule, it serves as the fallback branch.
	 */
	@Override
	public boolean IsSatisfiedBy(IStringDictionary keyValues) {
		return true;
	}
	
	public String GetClassName() {
		return CLASS_NAME;
	}
}
