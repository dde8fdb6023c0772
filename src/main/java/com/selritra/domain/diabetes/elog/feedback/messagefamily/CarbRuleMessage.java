/*
 * Feedback message carrying three text values (a rule description, a carb value and a recheck
 * time) that a diabetes-specific visitor receives through Accept. The values are set after
 * construction through the setters and stay null until then. CompareEntity adds its own field
 * checks to the inherited comparison, so two messages match only when the base fields, the runtime
 * type and all three strings agree, with two nulls counting as equal.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class CarbRuleMessage extends FeedBackSequenceMessage 
{
	/**
	 * All three strings default to null, and CompareEntity treats a null as matching only another
	 * null.
	 */
	String ruleDescription;
	String carbValue;
	String recheckTime;
	public CarbRuleMessage(boolean isImmediateDisplay)
	{
		super(isImmediateDisplay);
	}
	
	/**
	 * Leaves the base class to its no-argument constructor, so the immediate-display setting is
	 * whatever that constructor gives.
	 */
	public CarbRuleMessage()
	{
	    
	}
	
	public String getCarbValue() 
	{
		return carbValue;
	}

	public void setCarbValue(String carbValue) 
	{
		this.carbValue = carbValue;
	}

	public String getRecheckTime() 
	{
		return recheckTime;
	}

	public void setRecheckTime(String recheckTime) 
	{
		this.recheckTime = recheckTime;
	}

	public String getRuleDescription() 
	{
		return ruleDescription;
	}

	public void setRuleDescription(String ruleDescription) 
	{
		this.ruleDescription = ruleDescription;
	}

	/**
	 * Casts to the diabetes visitor, so passing any other IFeedBackMessageVisitor throws
	 * ClassCastException.
	 */
	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitCarbRuleMessage(this);

	}

	@Override
	public boolean CompareEntity(Entity entity) 
	{
		if(entity == this){
			return true;
		}
		if(!super.CompareEntity(entity)){
			return false;
		}
		// The type check runs before the cast below, so an entity of another class returns false
		// instead of throwing.
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)){
			return false;
		}
		
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		CarbRuleMessage compareMessage = (CarbRuleMessage) entity;
		
		// A null on this side matches only a null on the other side, and a non-null value goes to
		// the string service; each of the three fields follows this rule in turn.
		if(this.ruleDescription == null){
			if(compareMessage.ruleDescription != null){
				return false;
			}
		}else if (!stringService.IsEqual(this.ruleDescription, compareMessage.ruleDescription)){
			return false;
		}
		
		if(this.carbValue == null){
			if(compareMessage.carbValue != null){
				return false;
			}
		}else if (!stringService.IsEqual(this.carbValue, compareMessage.carbValue)){
			return false;
		}
		
		if(this.recheckTime == null){
			if(compareMessage.recheckTime != null){
				return false;
			}
		}else if (!stringService.IsEqual(this.recheckTime, compareMessage.recheckTime)){
			return false;
		}
		
		
		return true;
	}


}
