/*
 * Describes one navigation step: a StepId, its description, a skippable flag and a list of
 * RuleMapDTO entries. clone rebuilds that list in a new WDObjectList, cloning each RuleMapDTO, so
 * the copy holds its own list. equals and hashCode cover the four step fields but not
 * CRUDOperation, and for the list they rely on RuleMapList's own equals and hashCode.
 * DeepCloneEntity and CompareEntity forward to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NavigationStepDTO extends DataObject implements Cloneable {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(NavigationStepDTO.class).getSerialVersionUID();
	/** CRUD operation of this DTO; defaults to "U". */
	public String CRUDOperation;
	
	/**
	 * Id of the step. 
	 */
	public int StepId;
	/** Description of each step. */
	public String StepDescription;
	/**
	 * Value indicating if a step is skippable. One of {@link #IS_SKIPPABLE_YES} or 
	 * {@link #IS_SKIPPABLE_NO}. 
	 */
	public int IsSkippableStep;
	/** List of objects of type {@link RuleMapDTO}. */
	public IWDObjectList RuleMapList;
	
	/**
	 * The values IsSkippableStep is expected to hold. The int default 0 matches neither.
	 */
	public static final int	IS_SKIPPABLE_YES = 1;
	public static final int IS_SKIPPABLE_NO = 2;
	/**
	 * Known StepId values. StepId is a plain int, so any other number is stored unchecked.
	 */
	public static final int STEP_ID_WEEKLY_CHALLENGE_DIALOG = 1;
	public static final int STEP_ID_ELOG_MENU = 2;	
	public static final int STEP_ID_BG_REMINDER = 3;
	public static final int STEP_ID_MED_ENTRY = 4;
	public static final int STEP_ID_ONBOARDING_COMPLETE = 5;
	public static final int STEP_ID_METER_PAIR = 6;
	public static final int STEP_ID_IMPORT_HEALTH_DATA = 7;
	public static final int STEP_ID_START = 8;
	public static final int STEP_ID_TEST_STRIP_SUBSCRIPTION = 9;
	public static final int STEP_ID_WEIGHT_GOAL = 10;
	public static final int STEP_ID_TITRATION = 11;
	public static final int STEP_ID_BG_UNIT_OF_MEASURE = 12;
	public static final int STEP_ID_LAB_REPORT = 13;
	public static final int STEP_ID_SHIPPING_ADDRESS = 14;
	public static final int STEP_ID_CONFIRM_SHIPPING_ADDRESS = 15;
	public static final int STEP_ID_PAIR_MY_METER = 16;

	/**
	 * Every instance starts as "U". clone relies on this because it never copies CRUDOperation.
	 */
	public NavigationStepDTO() {
		this.CRUDOperation = "U";
	}
	
	
	@Override
	public NavigationStepDTO clone()
	throws CloneNotSupportedException {
		// Scalars and the description string are copied directly.
		NavigationStepDTO m = new NavigationStepDTO();
		m.StepId = StepId;
		m.IsSkippableStep = IsSkippableStep;
		m.StepDescription = StepDescription;
		// A null list stays null in the copy. An empty list becomes a new empty WDObjectList.
		if(null != RuleMapList) {
			IWDObjectList t_RuleMapList = new WDObjectList();
			for(int i = 0; i < RuleMapList.Count(); i++)
				t_RuleMapList.AddItem(((RuleMapDTO)RuleMapList.GetItem(i)).clone());
			m.RuleMapList = t_RuleMapList;
		}
		return m;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: StepId 3, IsSkippableStep 1, a null description and a null list give 34, then
		// 1055, then 32705, then 1013855.
		result = prime * result + StepId;
		result = prime * result + IsSkippableStep;
		result = prime * result
		+ ((StepDescription == null) ? 0 : StepDescription.hashCode());
		result = prime * result + ((RuleMapList == null) ? 0 : RuleMapList.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NavigationStepDTO other = (NavigationStepDTO) obj;
		// Compares in the same field order as hashCode and stops at the first mismatch.
		if (StepId != other.StepId)
			return false;
		if (IsSkippableStep != other.IsSkippableStep)
			return false;
		if (StepDescription == null) {
			if (other.StepDescription != null)
				return false;
		} else if (!StepDescription.equals(other.StepDescription))
			return false;
		// Two null lists count as equal. Otherwise the list's own equals decides.
		if (RuleMapList == null) {
			if (other.RuleMapList != null)
				return false;
		} else if (!RuleMapList.equals(other.RuleMapList))
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Any CloneNotSupportedException from a RuleMapDTO's clone reaches callers as a
			// DomainException with that exception as cause.
			return clone();
		} catch(CloneNotSupportedException e) {
			DomainException dex = new DomainException();
			dex.initCause(e);
			throw dex;
		}
	}
	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	/** Tag for debugging purposes. */
	public static final String TAG = "NavigationStepDTO";
	public static final String EVENT_ID = "NavigationStepDTO";
	

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
