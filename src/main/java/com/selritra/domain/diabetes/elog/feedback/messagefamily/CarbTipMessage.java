/*
 * Feedback message holding a tips text and two string lists, image names and image titles, which
 * it hands to the diabetes visitor through Accept. The lists start null and are filled through the
 * setters. CompareEntity runs the inherited comparison, then a runtime type check, then a
 * null-aware string comparison of the description, and then list comparisons delegated to
 * CollectionService, stopping at the first mismatch.
 */
package com.selritra.domain.diabetes.elog.feedback.messagefamily;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.framework.CollectionService;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class CarbTipMessage extends FeedBackSequenceMessage 
{
	
	/**
	 * The two lists are separate fields and nothing here keeps their lengths in step, so a caller
	 * that pairs names with titles by index must keep them aligned.
	 */
	IStringList carbTipImageNames = null;
	IStringList carbTipImageTitles = null;
	String tipsDescription;

	/**
	 * This is the only constructor, and it passes the display flag straight to the base class.
	 */
	public CarbTipMessage(boolean isImmediateDisplay) 
	{
		super(isImmediateDisplay);
	}

	public IStringList getCarbTipImageNames() 
	{
		return carbTipImageNames;
	}

	public void setCarbTipImageNames(IStringList carbTipImageNames) 
	{
		this.carbTipImageNames = carbTipImageNames;
	}

	public IStringList getCarbTipImageTitles() 
	{
		return carbTipImageTitles;
	}

	public void setCarbTipImageTitles(IStringList carbTipImageTitles) 
	{
		this.carbTipImageTitles = carbTipImageTitles;
	}

	public String getTipsDescription() 
	{
		return tipsDescription;
	}

	public void setTipsDescription(String tipsDescription) 
	{
		this.tipsDescription = tipsDescription;
	}

	/**
	 * Requires a visitor that implements IDiabetesFeedBackMessageVisitor; any other visitor throws
	 * ClassCastException at the cast.
	 */
	@Override
	public void Accept(IFeedBackMessageVisitor feedBackMessageVisitor) 
	{
		((IDiabetesFeedBackMessageVisitor)feedBackMessageVisitor).VisitCarbTipMessage(this);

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
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)){
			return false;
		}
	   
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		CarbTipMessage compareMessage = (CarbTipMessage) entity;
		
		if(this.tipsDescription == null){
			if(compareMessage.tipsDescription != null){
				return false;
			}
		}else if (!stringService.IsEqual(this.tipsDescription, compareMessage.tipsDescription)){
			return false;
		}
		
		// How lists are compared, including how null lists are handled, is left to
		// CollectionService; names are compared before titles.
		CollectionService collectionService = new CollectionService();
		
		if(!collectionService.CompareIStringList(this.carbTipImageNames, compareMessage.carbTipImageNames)){
			return false;
		}
		
		if(!collectionService.CompareIStringList(this.carbTipImageTitles, compareMessage.carbTipImageTitles)){
			return false;
		}
		
		return true;
	}


}
