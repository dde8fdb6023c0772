/*
 * Pairs an algorithm id with an ordered list of TitrationBgSection and offers two linear lookups
 * over it; both call Count on the list, so the list must be set first.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

/**
 * This class use to manage values from bolus titration.
 * 
 */
public class BolusTitrationBgRule implements IWDObject {

	public static final String CLASS_NAME = "BolusTitrationBgRule";

	private int algorithmId;
	private IWDObjectList titrationBgSectionList;
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	public int GetAlgorithmId() {
		return algorithmId;
	}

	public void SetAlgorithmId(int algorithmId) {
		this.algorithmId = algorithmId;
	}

	public IWDObjectList GetTitrationBgSectionList() {
		return titrationBgSectionList;
	}

	public void SetTitrationBgSectionList(IWDObjectList titrationBgSectionList) {
		this.titrationBgSectionList = titrationBgSectionList;
	}

	/**
	 * Both limits are inclusive and the first match wins, so with sections 70–100 then 100–140 a
	 * BG of 100 picks the first; returns null when no section covers the value.
	 */
	public TitrationBgSection GetApplicableBgSection(double currentBg) {
		TitrationBgSection bgSection = null;

		for(int index=0;index<titrationBgSectionList.Count();index++){
			TitrationBgSection section = (TitrationBgSection) titrationBgSectionList.GetItem(index);
			if(currentBg >= section.GetBgLowerLimit() && currentBg <= section.GetBgUpperLimit() ){
				bgSection = section;
				break;
			}
		}
		return bgSection;
	}

	/**
	 * Returns the first section with the given id, or null.
	 */
	public TitrationBgSection GetTitrationBgSection(int bgSectionId) {
		TitrationBgSection bgSection = null;

		for(int index=0;index<titrationBgSectionList.Count();index++){
			TitrationBgSection section = (TitrationBgSection) titrationBgSectionList.GetItem(index);
			if(section.GetId() == bgSectionId){
				bgSection = section;
				break;
			}
		}
		return bgSection;
	}
}
