package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

public class RegistrationValidator
{
	// --------------------------------------------------------------------------
	// private members
	// --------------------------------------------------------------------------

	private IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();

	private IStringService stringService = platformFactory.CreateStringService();

	private IResourceProvider resourceProvider = platformFactory.GetResourceProvider();

	// --------------------------------------------------------------------------
	// Validation Constant
	// --------------------------------------------------------------------------	
	public static final int VALIDATE_ACCESSCODE = 1;

	public static final int VALIDATE_AGEELIGIBILITY = 2;

	public static final int VALIDATE_TERMSOFSERVICE = 3;

	public static final int VALIDATE_PATIENTAUTHORIZATION = 4;

	public static final int VALIDATE_FIRSTNAME = 5;

	public static final int VALIDATE_LASTNAME = 6;

	public static final int VALIDATE_NICKNAME = 7;

	public static final int VALIDATE_DATEOFBIRTH = 8;

	public static final int VALIDATE_GENDER = 9;

	public static final int VALIDATE_PHONE_NUMBER = 10;

	public static final int VALIDATE_EMAIL = 11;

	public static final int VALIDATE_TAKENMEDICATIONS = 12;

	public static final int VALIDATE_PRACTICE = 13;

	public static final int VALIDATE_PROVIDER = 14;

	public static final int VALIDATE_USERNAME = 15;

	public static final int VALIDATE_PASSWORD = 16;

	public static final int VALIDATE_CONFIRMPASSWORD = 17;

	public static final int VALIDATE_MEMBER_ID = 18;

	public static final int VALIDATE_MIDDLENAME = 19;

	public static final int VALIDATE_STATE = 20;

	public static final int VALIDATE_SEARCH_PROVIDER = 21;

	public static final int VALIDATE_RX_CARD_NAME = 22;

	public static final int VALIDATE_RX_MEMBER_ID = 23;

	public static final int VALIDATE_RX_PCN = 24;

	public static final int VALIDATE_RX_BIN = 25;

	/**
	 * These RX ids are also the item ids that RegistrationRxDrugCardController passes to its
	 * views.
	 */
	public static final int VALIDATE_RX_GRP = 26;

	/**
	 * No constant uses 27.
	 */
	public static final int VALIDATE_INSURANCE_NAME = 28;

	public static final int VALIDATE_INSURANCE_MEMBER_ID = 29;

	public static final int VALIDATE_INSURANCE_GROUP_ID = 30;

	public static final int VALIDATE_IMAGES = 31;

	public static final int VALIDATE_ADDRESS_LINE1 = 32;

	public static final int VALIDATE_ADDRESS_LINE2 = 33;

	public static final int VALIDATE_CITY = 34;

	public static final int VALIDATE_ZIPCODE = 35;

	public static final int VALIDATE_RELATIONSHIP = 36;

	public static final int VALIDATE_CONFIRM_EMAIL = 37;

	public static final int VALIDATE_CURRENTDATE = 38;

	public static final int VALIDATE_DIABETES_TYPE = 39;

	public static final int VALIDATE_FAX = 40;

	public static final int VALIDATE_ESI_ELIGIBILITY_CODE = 41;

	public static final int VALIDATE_PREGNANCY = 42;

	public static final int VALIDATE_PREGNANCY_DUE_DATE = 43;

	public static final int VALIDATE_PREGNANCY_HEIGHT = 44;

	public static final int VALIDATE_PRE_PREGNANCY_WEIGHT = 45;

	// --------------------------------------------------------------------------
	// public methods
	// --------------------------------------------------------------------------

	/**
	 * This method checks if the supplied value is null or empty
	 * 
	 * @param strValue
	 *            the item value to be validated against null or empty
	 * @return true if the supplied value is null or empty otherwise false
	 */
	public boolean IsItemNullOrEmpty(String strValue)
	{
		return stringService.IsNullOrEmpty(strValue);
	}

	/**
	 * This method validate the email address according to email pattern.
	 * 
	 * @param strEmailAddress
	 *            the email address to be checked for matching
	 * @return true if matched otherwise false
	 */
	public boolean ValidateEmailAddress(String strEmailAddress)
	{
		// An address is accepted if it matches either of the two configured patterns.
		String strEmailRegex1Pattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_EMAIL1_KEY");
		String strEmailRegex2Pattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_EMAIL2_KEY");

		return stringService.IsStringMatchesPattern(strEmailAddress, strEmailRegex1Pattern) || stringService.IsStringMatchesPattern(strEmailAddress, strEmailRegex2Pattern);
	}

	/**
	 * This method validate both email addresses.
	 * 
	 * @param strEmailAddress
	 * @param strConfirmEmailAddress
	 * @return true if both addresses matched otherwise false
	 */
	public boolean ValidateConfirmEmailAddress(String strEmailAddress, String strConfirmEmailAddress)
	{
		return stringService.IsEqual(strEmailAddress, strConfirmEmailAddress);
	}

	/**
	 * This method validate the user name.
	 * 
	 * @param strUserName
	 *            the user name to be validated
	 * @return true if matched
	 */
	public boolean ValidateUserName(String strUserName)
	{
		String strUserNameRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_USERNAME_KEY");
		return stringService.IsStringMatchesPattern(strUserName, strUserNameRegexPattern);
	}

	/**
	 * This method validates a first, nick or last name against the name pattern.
	 * 
	 * @param strUserName
	 * @return true if matched otherwise false
	 */
	public boolean ValidateUserFirstNickAndLastName(String strUserName)
	{
		String strNameRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_NAME_KEY");
		return stringService.IsStringMatchesPattern(strUserName, strNameRegexPattern);
	}

	/**
	 * This method validates the member ID against the member ID pattern.
	 * 
	 * @param strMemberId
	 * @return true if matched otherwise false
	 */
	public boolean ValidateUserMemberId(String strMemberId)
	{
		String strMemberIdPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_MEMBER_ID_KEY");
		return stringService.IsStringMatchesPattern(strMemberId, strMemberIdPattern);
	}

	/**
	 * This method validates the password against the password pattern.
	 * 
	 * @param strPassword
	 * @return true if matched otherwise false
	 */
	public boolean ValidatePassword(String strPassword)
	{
		String strPasswordPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_PASSWORD_KEY");
		return stringService.IsStringMatchesPattern(strPassword, strPasswordPattern);
	}

	/**
	 * This method checks if the password contains the username, ignoring case.
	 * 
	 * @param strPassword
	 * @param strUsername
	 * @return true if password contains username
	 */
	public boolean ValidateIfPasswordContainsUsername(String strPassword, String strUsername)
	{
		// Both strings are lowercased first, so the check ignores case. For example, "MyJohn1"
		// with user name "JOHN" returns true. A true result means the password contains the name.
		return stringService.IsContains(stringService.GetLowerCaseOfString(strPassword), stringService.GetLowerCaseOfString(strUsername));
	}

	/**
	 * This method validates the password and confirm password
	 * 
	 * @param strPassword
	 * @param strConfirmPassword
	 * @return true if both password and confirm passwords are equal
	 */
	public boolean ValidateConfirmPassword(String strPassword, String strConfirmPassword)
	{
		return stringService.IsEqual(strPassword, strConfirmPassword);
	}

	/**
	 * This method validates security answer to contain alphanumerics, spaces, punctuations and must have at least 1 character and can have maximum of 50 chars.
	 * 
	 * @param strSecurityAnswer
	 * @return true if security answer matched.
	 */
	public boolean ValidateSecurityAnswer(String strSecurityAnswer)
	{
		// Unlike the other checks, this pattern is fixed here rather than read from resources. It
		// allows 1 to 50 letters, digits, spaces, commas, periods, apostrophes or hyphens.
		// "O'Neil-2" matches, while "a@b" and "" do not.
		String strSecurityAnswerPattern = "^[a-zA-Z0-9 ,.'-]{1,50}$";
		return stringService.IsStringMatchesPattern(strSecurityAnswer, strSecurityAnswerPattern);
	}

	/**
	 * This method validates the contact number by obtaining the country code from the flag manager lookup.
	 * 
	 * @param strContactNumber
	 * @return true if matched for selected country
	 */
	public boolean ValidateContactNumber(String strContactNumber)
	{
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

		// The country code is read from the flag lookup on every call, defaulting to "US". Any
		// value other than "de", "fr" or "es" keeps the default phone pattern.
		String mCountryCodePreferenceObj = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE",
				"US");

		String strContactNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_PHONE_NO_KEY");

		if (stringService.IsEqual(mCountryCodePreferenceObj, "de"))
		{
			strContactNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_PHONE_NO_KEY_GERMAN");
		}
		else if (stringService.IsEqual(mCountryCodePreferenceObj, "fr"))
		{
			strContactNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_PHONE_NO_KEY_FRENCH");
		}
		else if (stringService.IsEqual(mCountryCodePreferenceObj, "es"))
		{
			strContactNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_PHONE_NO_KEY_SPAIN");
		}

		return stringService.IsStringMatchesPattern(strContactNumber, strContactNumberRegexPattern);
	}

	/**
	 * This method validates the zip code against the ZIP code pattern.
	 * 
	 * @param strZipCode
	 * @return return true if matched otherwise false
	 */
	public boolean ValidateZipCode(String strZipCode)
	{
		String strZipCodeNumberPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_ZIP_CODE_KEY");
		return stringService.IsStringMatchesPattern(strZipCode, strZipCodeNumberPattern);
	}

	/**
	 * This method validate fax number according to selected country from the flag manager lookup
	 * 
	 * @param strFaxNumber
	 *            The fax number to be matched
	 * @return return true if pattern matched
	 */
	public boolean ValidateFaxNumber(String strFaxNumber)
	{
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

		String mCountryCodePreferenceObj = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE",
				"US");

		// For countries other than "de", "fr" and "es" a fax number is checked against the phone
		// pattern, since no general fax pattern is read.
		String strFaxNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_PHONE_NO_KEY");

		if (stringService.IsEqual(mCountryCodePreferenceObj, "de"))
		{
			strFaxNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_FAX_NO_KEY_GERMAN");
		}
		else if (stringService.IsEqual(mCountryCodePreferenceObj, "fr"))
		{
			strFaxNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_FAX_NO_KEY_FRENCH");
		}
		else if (stringService.IsEqual(mCountryCodePreferenceObj, "es"))
		{
			strFaxNumberRegexPattern = resourceProvider.GetValidationRegex("VALIDATION_REGEX_FAX_NO_KEY_SPAIN");
		}

		return stringService.IsStringMatchesPattern(strFaxNumber, strFaxNumberRegexPattern);
	}
}
