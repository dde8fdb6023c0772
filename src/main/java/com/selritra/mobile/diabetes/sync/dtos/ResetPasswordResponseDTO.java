/*
 * Holds a reset-password reply as public fields with no logic, plus the int codes that its flag
 * and gender fields are compared against. GetClassName returns the runtime simple name, so a
 * subclass reports its own name, while GetEventId always returns the fixed EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ResetPasswordResponseDTO extends DataObject {

	public final static String EVENT_ID = "ResetPasswordResponseDTO";
	public static final String TAG = "ResetPasswordResponseDTO";
	/**
	 * Every yes/no pair and the gender pair use 1 and 2, so the 0 that a new instance holds in
	 * each int field matches neither constant.
	 */
	public final static int VISIBILITY_STATUS_YES = 1;
	public final static int VISIBILITY_STATUS_NO = 2;
	public final static int IS_EMAIL_EXISTS_YES = 1;
	public final static int IS_EMAIL_EXISTS_NO = 2;
	public final static int IS_TITRATION_USER_YES = 1;
	public final static int IS_TITRATION_USER_NO = 2;
	public final static int GENDER_FEMALE = 1;
	public final static int GENDER_MALE = 2;
	public final static int IS_ELIGIBILITY_VERIFICATION_REQUIRED_YES = 1;
	public final static int IS_ELIGIBILITY_VERIFICATION_REQUIRED_NO = 2;
	/**
	 * Computed at class load from the class's own structure through ObjectStreamClass, so the id
	 * shifts whenever the members change.
	 */
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ResetPasswordResponseDTO.class).getSerialVersionUID();
	public int IsEmailExists;
	public int ISEligibilityVerificationRequired;
	public String SystemAccessCode;
	public int ShowMemberID;
	public int IsTitrationUser;
	public String UserName;
	public int ShowPhoneNumber;
	public String PhoneNumber;
	public String Message;
	public boolean Status;
	public int Type;
	public int gender;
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
