/*
 * Carries a patient's registration data as one flat object of public fields: identity, contact,
 * address, credentials, insurance, medication answers, consents, time zone and external-system
 * ids. GetEventId returns the fixed EVENT_ID string and GetClassName returns the runtime simple
 * name; these are the two DataObject methods overridden here. It holds no other logic, so callers
 * set every value directly.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RegistrationRequestDTO extends DataObject {
	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(RegistrationRequestDTO.class)).getSerialVersionUID();

	public static final String EVENT_ID = "RegistrationRequestDTO";
	public static final String TAG = "RegistrationRequestDTO";
	/**
	 * Yes/no answers use 1 and 2 rather than a boolean. A field left at int's default of 0 matches
	 * neither code, so an unset answer can be told apart from an explicit no. The same 1/2 pattern
	 * holds for each pair below, and the call-time and contact-type codes run from 1 to 3.
	 */
	public static final int ESI_USER_YES = 1;
	public static final int ESI_USER_NO = 2;
	public static final int ELIGIBILITY_VERIFICATION_REQUIRED_YES = 1;
	public static final int ELIGIBILITY_VERIFICATION_REQUIRED_NO = 2;
	public static final int PREFERRED_CALL_TIME_MORNING = 1;
	public static final int PREFERRED_CALL_TIME_AFTERNOON = 2;
	public static final int PREFERRED_CALL_TIME_EVENING = 3;
	public static final int PREFERRED_CONTACT_TYPE_EMAIL = 1;
	public static final int PREFERRED_CONTACT_TYPE_TEXT_MESSAGE = 2;
	public static final int PREFERRED_CONTACT_TYPE_PHONE_CALL = 3;
	public static final int ALLOW_MARKETING_MESSAGES_YES = 1;
	public static final int ALLOW_MARKETING_MESSAGES_NO = 2;
	public static final int DIAGNOSED_WITH_IN_SIX_MONTHS_YES = 1;
	public static final int DIAGNOSED_WITH_IN_SIX_MONTHS_NO = 2;
	
	public static final int PILLS_OR_INJECTION_YES = 1;
	public static final int PILLS_OR_INJECTION_NO = 2;
	public static final int LONG_ACTING_INSULIN_YES = 1;
	public static final int LONG_ACTING_INSULIN_NO = 2;
	public static final int INSULING_AT_BEDTIME_FASTING_YES = 1;
	public static final int INSULING_AT_BEDTIME_FASTING_NO = 2;
	public static final int INSULIN_WITH_MEALS_YES = 1;
	public static final int INSULIN_WITH_MEALS_NO = 2;
	
	public String Username;
	public String FirstName;
	public String LastName;
	public String NickName;
	public long PracticeID;
	public long ProviderID;
	public long ProspectEligibilityUserID;
	public long DateOfBirthInMillis;
	public String PhoneNumber;
	public String SecurityQuestionAnswerHint;
	public String Password;
	public String UserEnteredPin;
	public String AddressLine1;
	public String AddressLine2;
	public String AddressCity;
	public String AddressState;
	public String AddressZipCode;
	public int Gender;
	public String AccessCode;
	public String PatientEligibleGuid;
	public HipaaAuthDetailDTO HipaaAuthDetail;
	public IWDObjectList InsuranceInformationList;
	public HeightDTO HeightDTO;
	public ELogWeightEntryDTO WeightEntryDTO;
	public int IsTakingDiabetesMedication;
	public int IsPillsOrInjection;
	public int IsLongActingInsulin;
	public int IsInsulingAtBedTimeFasting;
	public int IsInsulingWithMeals;
	public RxDrugCardDTO RxDrugCardInformation;
	public int IsDiagnosedWithInSixMonths;
	public int IsESIUser;
	public int EligibilityVerificationRequired;
    public int IsEligible;
	public int PreferredCallTime;
	public int PreferredContactType;
	public String EmailAddress;
	public ProviderInformationDTO ProviderInformation;
	public int AllowMarketingMessages;
	/**
	 * Declared transient, so default Java serialization skips this field and it reads back as 0
	 * after a round trip.
	 */
	public transient int ProfileExist;
	public int IsAgreedTermsAndConditions;
	public int IsAgreedSharePersonalInfo;
	public long IsAgreedTermsAndConditionsDateTime;
	public long IsAgreedSharePersonalInfoDateTime;
	public String OlsonId;
	public int TimeZoneOffsetInMins;
	public int IsPatientAuthorized;
	public String EsiInvitationCode;
	public String ProspectEligibilityRowversionID;
	
	/**
	 * DiseaseType takes one of the DISEASE_TYPE codes declared after it, 1 to 3; the default 0 is
	 * none of them.
	 */
	public int DiseaseType;
	
	public static final int DISEASE_TYPE_TYPE1DIABETES = 1;
	
	public static final int DISEASE_TYPE_TYPE2DIABETES = 2;
	
	public static final int DISEASE_TYPE_GESTATIONALDIABETES = 3;
	
	public int EntrySourceID;
	
	public PregnancyDetailsDTO PregnancyDetails;
	
	/**
	 * Unique identifier of the user in an external system; externalSource is
	 * the internal id of that external system.
	 */
	public String ExternalPatientCode;
	public int externalSource;
	
	public String ExternalToken;
	
	public int EthnicityID;
	
	public int LevelOfEducationID;
	
	public int RaceID;
	
	public int LanguageId;
	
	/**
	 * Starts as "U" on every new instance; nothing in this class changes it.
	 */
	public String CRUDOperation = "U";

	/**
	 * Reports the runtime class, so a subclass would return its own simple name rather than
	 * RegistrationRequestDTO.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Returns the constant rather than the class name, so the event id does not follow
	 * GetClassName.
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
