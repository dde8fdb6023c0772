/*
 * Tracks the current step of a rule-driven flow. getNextStep asks that step which target id its
 * rules pick, and setNextStep moves to that step.
 */
package com.selritra.domain.ruleengine;

import com.selritra.framework.IStringDictionary;

public class NavigationFlow {
	public Step currentStep;
	
	public NavigationFlow(Step firstStep) {
		currentStep = firstStep;
	}
	
	public String getNextStep(IStringDictionary attributeValues) {
		return currentStep.Execute(attributeValues);
	}
	
	public void setNextStep(String stepId) {
		currentStep = currentStep.findStepById(stepId);
	}
}
