/*
 * Carries a reward sync request made of an IWDObjectList of point-detail entries and a nested
 * RewardSummaryLookUpDTO, both null until assigned. It also holds the code tables for rule ids,
 * entry sources and CRUD operations. The class itself reads none of these constants; its overrides
 * return the simple class name and the fixed EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RewardsRequestDTO extends DataObject {

	public final static String EVENT_ID = "RewardsRequestDTO";
	public static final String TAG = "RewardsRequestDTO";
	/**
	 * Rule ids run from 1 to 22 with each value used once. 22 is declared out of order after 17,
	 * and values 5 to 8 use the prefix REWARDS_RULES_ instead of REWARD_RULES_, so a search on one
	 * prefix misses them.
	 */
	public static final int REWARD_RULES_BG_ENTRY = 1;
	public static final int REWARD_RULES_MEDICATION_ENTRY = 2;
	public static final int REWARD_RULES_MEAL_ENTRY = 3;
	public static final int REWARD_RULES_ACTIVITY_ENTRY = 4;
	public static final int REWARDS_RULES_ARTICLE_READ = 5;
	public static final int REWARDS_RULES_VIDEO_WATCHED = 6;
	public static final int REWARDS_RULES_COURSE_COMPLETION = 7;
	public static final int REWARDS_RULES_SURVEY_COMPLETION = 8;
	public static final int REWARD_RULES_SENT_SMART_VISIT_REPORT = 9;
	public static final int REWARD_RULES_IMPORT_MEDICATION = 10;
	public static final int REWARD_RULES_CONNECT_A_BG_METER = 11;
	public static final int REWARD_RULES_CONNECT_AN_ACTIVITY_TRACKER = 12;
	public static final int REWARD_RULES_CONSECUTIVE_BG_ENTRY = 13;
	public static final int REWARD_RULES_CONSECUTIVE_MEAL_ENTRY = 14;
	public static final int REWARD_RULES_CONSECUTIVE_MEDICATION_ENTRY = 15;
	public static final int REWARD_RULES_IN_TARGET_BG_ENTRY = 16;
	public static final int REWARD_RULES_IN_TARGET_MEAL_ENTRY = 17;
	public static final int REWARD_RULES_IN_TARGET_BP_ENTRY = 22;
	public static final int REWARD_RULES_STEP_NUMBER_GREATER_THAN_PREVIOUS_ENTRY = 18;
	public static final int REWARD_RULES_STEP_NUMBER_IS_GREATER_THAN_10000 = 19;
	public static final int REWARD_RULES_WEIGHT_LOSS_ENTRY_GREATER_THAN_ZERO_POINT_FIVE_LB = 20;
	public static final int REWARD_RULES_WEIGHT_ENTRY_5_PERCENT_LESS_THAN_THE_BASELINE = 21;
	public static final int ENTRY_SOURCE_ID_MOBILE = 1;
	public static final int ENTRY_SOURCE_ID_WEB = 2;
	/**
	 * These codes are chars while CRUDOperation is a String, so compare them through
	 * String.valueOf(CRUD_OPERATION_UPDATE) and equals rather than with ==.
	 */
	public static final char CRUD_OPERATION_READ = 'R';
	public static final char CRUD_OPERATION_CREATE = 'C';
	public static final char CRUD_OPERATION_UPDATE = 'U';
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RewardsRequestDTO.class).getSerialVersionUID();
	public IWDObjectList PatientRewardPointsDetailsList;
	public RewardSummaryLookUpDTO RewardSummary;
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
