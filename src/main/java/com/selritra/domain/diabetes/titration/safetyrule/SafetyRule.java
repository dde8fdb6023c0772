package com.selritra.domain.diabetes.titration.safetyrule;

/**
 * This is an abstract class for all the safety rules.
 * 
 */
public abstract class SafetyRule
{
    /**
     * Checks whether the rule (e.g. HypoGlucose) is applicable. This abstract
     * method is implemented by all the SafetyRules.
     * 
     * @return boolean value indicating whether the rule is applicable.
     */
    public abstract boolean IsApplicable();
}
