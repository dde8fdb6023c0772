/*
 * Returns the result of an access-code check. It holds the user's profile fields; lists of
 * providers, languages and security questions; a reset token; and a set of int flags plus an
 * account model. The int fields have named codes defined alongside them, so they can be tested
 * against constants instead of bare numbers. Like the other DTOs here, it reports its class name
 * and fixed event id to the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AuthenticateAccessCodeResponseDTO
 */
public class AuthenticateAccessCodeResponseDTO extends DataObject {

    public final static String TAG                                            = "AuthenticateAccessCodeResponseDTO";

    public final static String EVENT_ID                                       = "AuthenticateAccessCodeResponseDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID                               = ObjectStreamClass.lookup(AuthenticateAccessCodeResponseDTO.class).getSerialVersionUID();

    public String              CRUDOperation                                  = "U";

    /**
     * Gender codes 1 and 2. The default 0 of a new instance matches neither.
     */
    public final static int    GENDER_FEMALE                                  = 1;

    public final static int    GENDER_MALE                                    = 2;

    /**
     * Every yes/no pair uses 1 for yes and 2 for no, so a field left at 0 reads as neither.
     */
    public final static int    PROFILE_EXIST_YES                              = 1;

    public final static int    PROFILE_EXIST_NO                               = 2;

    public final static int    IS_EMAIL_EXISTS_YES                            = 1;

    public final static int    IS_EMAIL_EXISTS_NO                             = 2;

    public final static int    PHONE_NUMBER_MANDATORY_YES                     = 1;

    public final static int    PHONE_NUMBER_MANDATORY_NO                      = 2;

    public final static int    IS_DIABETEST_IN_PREGNANCY_ENABLED_YES          = 1;

    public final static int    IS_DIABETEST_IN_PREGNANCY_ENABLED_NO           = 2;

    public final static int    IS_ELIGIBILITY_VERIFICATION_REQUIRED_YES       = 1;

    public final static int    IS_ELIGIBILITY_VERIFICATION_REQUIRED_NO        = 2;

    public final static int    ESI_ELIGIBILITY_REQUIRED_YES                   = 1;

    public final static int    ESI_ELIGIBILITY_REQUIRED_NO                    = 2;

    public final static int    EXTERNAL_PATIENT_CODE_REQUIRED_YES             = 1;

    public final static int    EXTERNAL_PATIENT_CODE_REQUIRED_NO              = 2;

    /**
     * Five account model codes, numbered 1 to 5.
     */
    public final static int    ACCOUNT_MODEL_Selritra                          = 1;

    public final static int    ACCOUNT_MODEL_PaidByEnterpriseImmediateAccessNoIndividualPrescription = 2;

    public final static int    ACCOUNT_MODEL_PaidByInsuranceImmediateAccessIndividualPrescription = 3;

    public final static int    ACCOUNT_MODEL_PaidByInsuranceImmediateAccessNoIndividualPrescription = 4;

    public final static int    ACCOUNT_MODEL_PaidByInsuranceNoImmediateAccessIndividualPrescription = 5;

    public String              FirstName;

    public String              LastName;

    public String              EmailAddress;

    public int                 Gender;

    /**
     * Date of birth is stored as a long millisecond value, not a formatted string.
     */
    public long                DateOfBirthInMillis;

    public String              PhoneNumber;

    public int                 ProfileExist;

    /**
     * The three list fields use the framework's IWDObjectList and stay null on a new instance
     * until assigned.
     */
    public IWDObjectList       PracticeProviderDTOList;

    public IWDObjectList       SupportedLanguageList;

    public String              ResetTokenForOnboarding; 

    public IWDObjectList       SecurityQuestionDTOList;

    public int                 IsDiabetesInPregnancyEnabled;

    public int                 ISEligibilityVerificationRequired;

    public int                 IsEsiEligibilityVerificationRequired;

    public int                 ExternalPatientCodeRequired;

    public int                 AccountModel;

    public int                 IsPhoneNumberMandatory;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

}
