/*
 * Carries the values of one registration request, including account details, yes/no answers as int
 * codes, time zone data and a nested PregnancyDetailsDTO. It is a DataObject with no clone, equals
 * or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class DeepLinkRegistrationDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(DeepLinkRegistrationDTO.class).getSerialVersionUID();
	public static final String TAG = "DeepLinkRegistrationDTO";
	public static final String EVENT_ID = TAG;
	public String firstName;
	public String Password;
	public String accessCode;
	public String MemberID;
	public String emailID;
	public int SaveTermsAndConditions;
	public String MobileNumber;
	public int gender;
	public int isTakingDiabetesMedication;
	/**
	 * Nested DTO reference, null unless set.
	 */
	public PregnancyDetailsDTO PregnancyDetails;
	public String TimeZone;
	public int OffSet;
	public int AllowMarketingMessages;
	public String PasswordResetToken;
	public int EntrySourceID;
	public int IsInsulingAtBedTimeFasting;
	public int IsPillsOrInjection;
	public int IsInsulingWithMeals;
	public int DiseaseType;
	public String CRUDOperation = "U";
	/**
	 * Codes for gender; the int field starts at 0, which is neither code.
	 */
	public static final int GENDER_FEMALE = 1;
	public static final int GENDER_MALE = 2;
	/**
	 * Reports the runtime simple name, which for this class matches TAG.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	/**
	 * These yes/no codes use 1 for yes and 2 for no; an int field left unset stays 0 and equals
	 * neither.
	 */
	public static final int PILLS_OR_INJECTION_YES = 1;
	public static final int PILLS_OR_INJECTION_NO = 2;
	public static final int LONG_ACTING_INSULIN_YES = 1;
	public static final int LONG_ACTING_INSULIN_NO = 2;
	public static final int INSULIN_WITH_MEALS_YES = 1;
	public static final int INSULIN_WITH_MEALS_NO = 2;
	public static final int INSULING_AT_BEDTIME_FASTING_YES = 1;
	public static final int INSULING_AT_BEDTIME_FASTING_NO = 2;
	public static final int ALLOW_MARKETING_MESSAGES_YES = 1;
	public static final int ALLOW_MARKETING_MESSAGES_NO = 2;
}
