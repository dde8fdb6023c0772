/*
 * Holds one step of a flow together with its outgoing rules, each mapped to the step reached when
 * that rule holds. AddRuleAndStepMapping stores the rule, the target step, and the target's id as
 * a string, all keyed by the rule's id. Execute tests the rules and returns the chosen target id.
 * NavigationFlow then passes that id back to findStepById to obtain the Step object.
 */
package com.selritra.domain.ruleengine;

import com.selritra.domain.ruleengine.rule.IRule;
import com.selritra.domain.ruleengine.rule.Rule;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

public class Step implements IWDObject {
	public final static String CLASS_NAME = "Step";

	public int id;
	public String description;
	public boolean isStepSkippable;
	
	// Mapping between rule and step: when a rule is satisfied,
	// the id of the step mapped to it is returned as the next step
	private IIntWDObjectDictionary rules;
	private IStringWDObjectDictionary stepsById;
	/**
	 * Maps each rule id to the string id of its target step. Its keys drive the evaluation loop in
	 * Execute.
	 */
	private IIntStringDictionary ruleStepIds;
	
	public Step(int id) {
		this.id = id;
		initDictionaries();
	}
	
	public Step() {
		initDictionaries();
	}
	
	private void initDictionaries() {
		this.rules = PlatformFactoryLocator.GetPlatformFactory().CreateIntWDObjectDictionary();
		this.stepsById = PlatformFactoryLocator.GetPlatformFactory().CreateStringWDObjectDictionary();
		this.ruleStepIds = PlatformFactoryLocator.GetPlatformFactory().CreateIntStringDictionary();
	}

	public void AddRuleAndStepMapping(Rule rule, Step nextStep) {
		rules.AddItem(rule.id, rule);
		// The target id is converted to a string so it can key stepsById and be returned as-is
		// from Execute.
		String nextStepId = PlatformFactoryLocator.GetPlatformFactory().CreateStringService().GetStringValueOfInt(nextStep.id);
		stepsById.AddItem(nextStepId, nextStep);
		ruleStepIds.AddItem(rule.id, nextStepId);
	}
		
	public String Execute(IStringDictionary attributeValues) {
		IIntList ruleStepIdsKeys = ruleStepIds.GetKeys();
		// Rules are tried in the order ruleStepIds returns its keys, and the first satisfied rule
		// wins. A null result means no rule matched.
		for (int i=0; i<ruleStepIdsKeys.Count(); i++) {
			int ruleKey = ruleStepIdsKeys.GetItem(i);
			IRule rule = (IRule) rules.GetItem(ruleKey);
			if(rule.IsSatisfiedBy(attributeValues) == true) {
				return ruleStepIds.GetItem(ruleKey);
			}
		}
		
		return null;
	}

	Step findStepById(String nextStepId) {
		return (Step) stepsById.GetItem(nextStepId);
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
