/*
 * Describes one reward rule as plain public fields: int limits and points, plus string fields such
 * as IsRuleApplicable and TargetValue that are held as text rather than as flags or numbers. The
 * overrides return the simple class name and the fixed EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RewardRulesLookUpDTO extends DataObject {
	public final static String EVENT_ID = "RewardRulesLookUpDTO";
	public static final String TAG = "RewardRulesLookUpDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RewardRulesLookUpDTO.class).getSerialVersionUID();

	public int RuleId;
	public int OccuranceLimit;
	public int ConsecutiveDays;
	public int OccuranceType;
	public int RewardPoints;
	public String IsRuleApplicable;
	public String RuleDescription;
	public String RuleName;
	public String TargetValue;
	public String CRUDOperation = "U";

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
