/*
 * Builds a tree of onboarding Step objects, each linked to its following steps by rules, from the
 * stored onboarding lookup or, if none is stored, from built-in rules and steps. getStep first
 * loads every rule and step into two id-keyed dictionaries, then buildStep walks the rule maps
 * from the requested step and builds each target step in turn. Rule entries of type 1 become
 * equality rules, and type 2 entries combine two other rules, found by id, with AND or OR. Both
 * dictionaries are filled by loadLookUps and read during building, so building works only after a
 * load.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.ruleengine.Step;
import com.selritra.domain.ruleengine.rule.IRule;
import com.selritra.domain.ruleengine.rule.Rule;
import com.selritra.domain.ruleengine.rule.logical.AndRule;
import com.selritra.domain.ruleengine.rule.logical.OrRule;
import com.selritra.domain.ruleengine.rule.value.EqualRule;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.OnboardingLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.NavigationStepDTO;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RuleDTO;
import com.selritra.mobile.diabetes.sync.dtos.RuleMapDTO;

/**
 * Helper class to construct a graph of steps using provided rules.
 */
public class OnboardingFlowGraphGenerator {
    /**
     * Replaced on every load, so each getStep call builds from the current lookup.
     */
    private IIntWDObjectDictionary stepsById;
    private IIntWDObjectDictionary rulesById;

    /**
     * Create and return the onboarding step with the given id, together with the steps reachable from it.
     *
     * @return the step, or null if no step has that id
     */
    Step getStep(int stepId_) {
        loadLookUps();
        NavigationStepDTO navigationStepDTO = (NavigationStepDTO) stepsById.GetItem(stepId_);

        if (navigationStepDTO != null) {
            // Each call builds new Step objects, and a step reached along several paths is built
            // once per path; with the built-in steps, step 5 is built under steps 2, 3 and 4.
            // Building ends only if following next-step ids never leads back to a step already on
            // the path.
            return buildStep(navigationStepDTO);
        }
        else {
            return null;
        }
    }

    private void loadLookUps() {
        OnboardingLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getOnboardingLookUpDAO();
        OnboardingLookUpDTO onboardingLookUpDTO = dao.Read(null, false);

        if (onboardingLookUpDTO == null) {
            // Fall back to built-in rules and steps when no lookup is stored
            onboardingLookUpDTO = new OnboardingLookUpDTO();
            onboardingLookUpDTO.RuleList = createRuleDtos();
            onboardingLookUpDTO.StepList = createStepDtos();
        }
        
        rulesById = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();
        stepsById = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();

        for (int index = 0; index < onboardingLookUpDTO.RuleList.Count(); index++) {
            RuleDTO ruleDTO = (RuleDTO) onboardingLookUpDTO.RuleList.GetItem(index);
            // Indexed by id so composite rules and rule maps can refer to rules wherever they
            // appear in the list.
            rulesById.AddItem(ruleDTO.RuleId, ruleDTO);
        }

        for (int index = 0; index < onboardingLookUpDTO.StepList.Count(); index++) {
            NavigationStepDTO stepDTO = (NavigationStepDTO) onboardingLookUpDTO.StepList.GetItem(index);
            stepsById.AddItem(stepDTO.StepId, stepDTO);
        }
    }

    private Step buildStep(NavigationStepDTO navigationStepDTO_) {
        Step step = new Step(navigationStepDTO_.StepId);

        step.description = navigationStepDTO_.StepDescription;
        // Only 1 marks a step as skippable; any other value means it is not.
        step.isStepSkippable = (navigationStepDTO_.IsSkippableStep == 1) ? true : false;

        // A step without a rule map list has no outgoing links and ends the tree.
        if (navigationStepDTO_.RuleMapList != null) {
            for (int ruleIndex = 0; ruleIndex < navigationStepDTO_.RuleMapList.Count(); ruleIndex++) {
                RuleMapDTO ruleMapDTO = (RuleMapDTO) navigationStepDTO_.RuleMapList.GetItem(ruleIndex);
                RuleDTO ruleDTO = (RuleDTO) rulesById.GetItem(ruleMapDTO.RuleId);
                NavigationStepDTO nextNavigationDTO = (NavigationStepDTO) stepsById.GetItem(ruleMapDTO.NextStepId);

                // Each entry pairs a rule with the step to take when that rule holds; the next
                // step is built here, depth first.
                step.AddRuleAndStepMapping((Rule) buildRule(ruleDTO), buildStep(nextNavigationDTO));
            }
        }

        return step;
    }

    private IRule buildRule(RuleDTO ruleDTO_) {
        // Type 1 gives a comparison rule, type 2 a logical rule, and any other type gives null.
        int ruleType = ruleDTO_.RuleType;

        switch (ruleType) {
        // comparison rule
        case 1:
            return buildComparisonRule(ruleDTO_);

        // logical rule
        case 2:
            return buildLogicalRule(ruleDTO_);
        }

        return null;
    }

    private IRule buildComparisonRule(RuleDTO ruleDTO_) {
        int comparisonType = ruleDTO_.ComparisonType;

        // Comparison types 1 and 2 both produce an EqualRule; any other value gives null.
        switch (comparisonType) {
        case 1:
            return new EqualRule(ruleDTO_.RuleId, ruleDTO_.Attribute, ruleDTO_.Value, ruleDTO_.AttributeType);

        case 2:
            return new EqualRule(ruleDTO_.RuleId, ruleDTO_.Attribute, ruleDTO_.Value, ruleDTO_.AttributeType);
        }

        return null;
    }

    /**
     * Both children are looked up by id and built through buildRule, so logical rules can nest to
     * any depth. For example, built-in rule 14 is 12 AND 6, and 12 is 5 AND 3, giving
     * elogEntryComplete "1" and commitedForWeeklyChallenge "0" and isMR1Segment "0".
     */
    private IRule buildLogicalRule(RuleDTO ruleDTO_) {
        RuleDTO leftRuleDTO = (RuleDTO) rulesById.GetItem(ruleDTO_.LeftRuleId);
        RuleDTO rightRuleDTO = (RuleDTO) rulesById.GetItem(ruleDTO_.RightRuleId);

        IRule leftRule = buildRule(leftRuleDTO);
        IRule rightRule = buildRule(rightRuleDTO);

        // Operation 1 builds AND, 2 builds OR, and any other value gives null.
        int operationType = ruleDTO_.LogicalOperation;

        switch (operationType) {
        // and
        case 1:
            return new AndRule(ruleDTO_.RuleId, leftRule, rightRule);

        // or
        case 2:
            return new OrRule(ruleDTO_.RuleId, leftRule, rightRule);
        }

        return null;
    }

    /**
     * Rules 1 to 11 each compare one attribute with "0" or "1", all with attribute type 1. Rules
     * 12 to 19 each AND two of those rules together.
     */
    private IWDObjectList createRuleDtos() {
        IWDObjectList rules = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        // Atomic Rules
        rules.AddItem(createComparisonRuleDto(1, 1, "onBoardingCompleted", "0"));
        rules.AddItem(createComparisonRuleDto(2, 1, "onBoardingCompleted", "1"));
        rules.AddItem(createComparisonRuleDto(3, 1, "commitedForWeeklyChallenge", "0"));
        rules.AddItem(createComparisonRuleDto(4, 1, "commitedForWeeklyChallenge", "1"));
        rules.AddItem(createComparisonRuleDto(5, 1, "elogEntryComplete", "1"));
        rules.AddItem(createComparisonRuleDto(6, 1, "isMR1Segment", "0"));
        rules.AddItem(createComparisonRuleDto(7, 1, "isMR1Segment", "1"));
        rules.AddItem(createComparisonRuleDto(8, 1, "bgReminderSet", "0"));
        rules.AddItem(createComparisonRuleDto(9, 1, "bgReminderSet", "1"));
        rules.AddItem(createComparisonRuleDto(10, 1, "medEntryDone", "0"));
        rules.AddItem(createComparisonRuleDto(11, 1, "medEntryDone", "1"));

        // Composite Rules
        rules.AddItem(createCompoundRuleDto(12, 5, 3));
        rules.AddItem(createCompoundRuleDto(13, 5, 4));
        rules.AddItem(createCompoundRuleDto(14, 12, 6));
        rules.AddItem(createCompoundRuleDto(15, 12, 7));
        rules.AddItem(createCompoundRuleDto(16, 8, 6));
        rules.AddItem(createCompoundRuleDto(17, 8, 7));
        rules.AddItem(createCompoundRuleDto(18, 9, 6));
        rules.AddItem(createCompoundRuleDto(19, 9, 7));

        return rules;
    }

    /**
     * Step 1 leads to step 2 whatever commitedForWeeklyChallenge is. Step 2 picks step 3, 4 or 5
     * through rules 13, 14 and 15. Step 3 picks step 4 when isMR1Segment is "0" and step 5 when it
     * is "1", for either bgReminderSet value. Step 4 leads to step 5 whatever medEntryDone is.
     */
    private IWDObjectList createStepDtos() {
        IWDObjectList stepsList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        IWDObjectList ruleMapDtos;

        // Step 1
        ruleMapDtos = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        ruleMapDtos.AddItem(createRuleMapDto(3, 2));
        ruleMapDtos.AddItem(createRuleMapDto(4, 2));
        stepsList.AddItem(createStepDto(1, ruleMapDtos));

        // Step 2
        ruleMapDtos = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        ruleMapDtos.AddItem(createRuleMapDto(13, 3));
        ruleMapDtos.AddItem(createRuleMapDto(14, 4));
        ruleMapDtos.AddItem(createRuleMapDto(15, 5));
        stepsList.AddItem(createStepDto(2, ruleMapDtos));

        // Step 3
        ruleMapDtos = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        ruleMapDtos.AddItem(createRuleMapDto(16, 4));
        ruleMapDtos.AddItem(createRuleMapDto(17, 5));
        ruleMapDtos.AddItem(createRuleMapDto(18, 4));
        ruleMapDtos.AddItem(createRuleMapDto(19, 5));
        stepsList.AddItem(createStepDto(3, ruleMapDtos));

        // Step 4
        ruleMapDtos = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        ruleMapDtos.AddItem(createRuleMapDto(10, 5));
        ruleMapDtos.AddItem(createRuleMapDto(11, 5));
        stepsList.AddItem(createStepDto(4, ruleMapDtos));

        // Step 5 --> TerminalStep
        NavigationStepDTO terminalStep = createStepDto(5, null);
        stepsList.AddItem(terminalStep);
        stepsList.AddItem(terminalStep);

        return stepsList;
    }

    /**
     * Defaults the comparison type to 1; at the call sites above, the second argument is the
     * attribute type.
     */
    private RuleDTO createComparisonRuleDto(int ruleId_, int attributeType_, String attribute_,
                                            String value_) {
        return createComparisonRuleDto(ruleId_, 1, attributeType_, attribute_, value_);
    }

    private RuleDTO createComparisonRuleDto(int ruleId_, int comparisonType_, int attributeType_, String attribute_,
                                            String value_) {
        RuleDTO rule = new RuleDTO();
        rule.RuleId = ruleId_;
        rule.RuleType = 1;
        rule.ComparisonType = comparisonType_;
        rule.AttributeType = attributeType_;
        rule.Attribute = attribute_;
        rule.Value = value_;

        return rule;
    }

    /**
     * Always uses logical operation 1, so every built-in composite rule is an AND.
     */
    private RuleDTO createCompoundRuleDto(int ruleId_, int leftRuleId_, int rightRuleId_) {
        return createLogicalRuleDto(ruleId_, 1, leftRuleId_, rightRuleId_);
    }

    private RuleDTO createLogicalRuleDto(int ruleId_, int logicalOperation_, int leftRuleId_, int rightRuleId_) {
        RuleDTO rule = new RuleDTO();
        rule.RuleId = ruleId_;
        rule.RuleType = 2;
        rule.LogicalOperation = logicalOperation_;
        rule.LeftRuleId = leftRuleId_;
        rule.RightRuleId = rightRuleId_;

        return rule;
    }

    private NavigationStepDTO createStepDto(int stepId_, IWDObjectList ruleMaps_) {
        NavigationStepDTO step = new NavigationStepDTO();
        step.StepId = stepId_;
        step.RuleMapList = ruleMaps_;

        return step;
    }

    /**
     * Links a rule id to the step to take when that rule holds; both ids are resolved only when
     * the graph is built.
     */
    private RuleMapDTO createRuleMapDto(int ruleId_, int nextStepId_) {
        RuleMapDTO ruleMap = new RuleMapDTO();
        ruleMap.RuleId = ruleId_;
        ruleMap.NextStepId = nextStepId_;

        return ruleMap;
    }
}
