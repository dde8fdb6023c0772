package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.localization.DiabetesStringResource;

/**
 * Each constant's value is exactly its own field name, so these are lookup keys, not display text.
 * A new entry should follow the same pattern: the value must be spelled the same as the
 * identifier. Because the class is final, keys can only be added here, not in a subclass.
 */
public final class StringResource extends DiabetesStringResource
{
    
    /**
     * This key starts with the singular "setting_" while its neighbours start with "settings_".
     * The prefix is part of the key string, so changing it to match the neighbours would change
     * the key being looked up.
     */
    public static final String setting_BLUESTAR_ACCOUNT_CREATED = "setting_BLUESTAR_ACCOUNT_CREATED";
    
    public static final String settings_label_BLOOD_GLUCOSE_METER_SETTINGS = "settings_label_BLOOD_GLUCOSE_METER_SETTINGS";
    public static final String settings_label_MORE_SETTINGS = "settings_label_MORE_SETTINGS";
    public static final String settings_label_BLUESTAR_PIN = "settings_label_BLUESTAR_PIN";
    /**
     * The spelling GENRAL is part of both the identifier and the value. Respelling either one
     * would change the lookup key and break the match between the name and its value.
     */
    public static final String settings_label_GENRAL_SECURITY_PASSWORD = "settings_label_GENRAL_SECURITY_PASSWORD";
    
    public static final String settings_label_DAILY_SCHEDULE = "settings_label_DAILY_SCHEDULE";
    public static final String settings_label_DAILY_SCHEDULE_DESCRIPTION = "settings_label_DAILY_SCHEDULE_DESCRIPTION";
    
    public static final String settings_label_MY_SUBSCRIPTION = "settings_label_MY_SUBSCRIPTION";
    public static final String settings_label_LOG_OUT = "settings_label_LOG_OUT";
    public static final String settings_label_LOG_OUT_TITLE = "settings_label_LOG_OUT_TITLE";
    public static final String settings_label_LOG_OUT_MESSAGE = "settings_label_LOG_OUT_MESSAGE";
    public static final String settings_label_NOTIFICATIONS = "settings_label_NOTIFICATIONS";
    public static final String settings_label_MORE_CONNECTION = "settings_label_MORE_CONNECTION";
    
    /**
     * The three CONTACT_TIME keys below are separate entries, one for each call-time option.
     * Adding an option means adding a new key here and keeping the same prefix.
     */
    public static final String registrationcontactinformation_label_PLEASE_SELECT_CALL_TIME = "registrationcontactinformation_label_PLEASE_SELECT_CALL_TIME";
    public static final String registrationcontactinformation_label_SELECT_CALL_TIME = "registrationcontactinformation_label_SELECT_CALL_TIME";
    public static final String registrationcontactinformation_label_CONTACT_TIME_MORNING = "registrationcontactinformation_label_CONTACT_TIME_MORNING";
    public static final String registrationcontactinformation_label_CONTACT_TIME_AFTERNOON = "registrationcontactinformation_label_CONTACT_TIME_AFTERNOON";
    public static final String registrationcontactinformation_label_CONTACT_TIME_EVENING = "registrationcontactinformation_label_CONTACT_TIME_EVENING";
    
    public static final String restart_subscription_description_text = "restart_subscription_description_text";
    
    /**
     * This group also starts with "setting_" rather than "settings_". Keys are compared as exact
     * strings, so the prefix must stay as written.
     */
    public static final String setting_password_CURRENT_PASSWD_AND_NEW_PASSWD_MATCH = "setting_password_CURRENT_PASSWD_AND_NEW_PASSWD_MATCH";
    public static final String setting_password_NEW_PASSWORD_REQUIRED = "setting_password_NEW_PASSWORD_REQUIRED";
    public static final String setting_password_CURRENT_PASSWORD_REQUIRED = "setting_password_CURRENT_PASSWORD_REQUIRED";
    public static final String setting_password_CONFIRM_PASSWORD_REQUIRED = "setting_password_CONFIRM_PASSWORD_REQUIRED";
    // Start :: Registration :: Credential View
    public static final String registrationusercredentials_label_HEADER = "registrationusercredentials_label_HEADER";
    public static final String registrationusercredentials_label_USERNAME = "registrationusercredentials_label_USERNAME";
    public static final String registrationusercredentials_label_PASSWORD = "registrationusercredentials_label_PASSWORD";
    public static final String registrationusercredentials_label_CONFIRMPASSWORD = "registrationusercredentials_label_CONFIRMPASSWORD";
    public static final String registrationusercredentials_label_SECURITYQUESTION = "registrationusercredentials_label_SECURITYQUESTION";
    public static final String registrationusercredentials_label_SECURITYANSWER = "registrationusercredentials_label_SECURITYANSWER";
    /**
     * This key names a confirm-email error but sits with the credential-view keys. Its value
     * carries the registrationusercredentials prefix, so moving it to another section would only
     * be safe if its value stayed the same.
     */
    public static final String registrationusercredentials_message_CONFIRMEMAIL_ERROR_INVALID = "registrationusercredentials_message_CONFIRMEMAIL_ERROR_INVALID";
    public static final String registrationusercredentials_message_USERNAME_ERROR_INVALID = "registrationusercredentials_message_USERNAME_ERROR_INVALID";
    public static final String registrationusercredentials_message_USERNAME_ERROR_REQUIRED = "registrationusercredentials_message_USERNAME_ERROR_REQUIRED";
    public static final String registrationusercredentials_message_PASSWORD_ERROR_INVALID = "registrationusercredentials_message_PASSWORD_ERROR_INVALID";
    /**
     * This is a separate key from PASSWORD_ERROR_INVALID above, and the two values differ only by
     * the trailing suffix. Each one resolves on its own; neither falls back to the other.
     */
    public static final String registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN = "registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN";
    public static final String registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID = "registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID";
    public static final String registrationusercredentials_message_PASSWORD_ERROR_REQUIRED = "registrationusercredentials_message_PASSWORD_ERROR_REQUIRED";
    public static final String registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED = "registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED";
    public static final String registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID = "registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID";
    public static final String registrationusercredentials_message_SECURITYANSWER_ERROR_INVALID = "registrationusercredentials_message_SECURITYANSWER_ERROR_INVALID";
    public static final String registrationusercredentials_message_SECURITYANSWER_ERROR_REQUIRED = "registrationusercredentials_message_SECURITYANSWER_ERROR_REQUIRED";
    /**
     * This key has "label" in its prefix even though it names an error. The word "label" is part
     * of the value, so renaming it to "message" would produce a different key.
     */
    public static final String registrationusercredentials_label_SECURITYQUESTION_ERROR_REQUIRED = "registrationusercredentials_label_SECURITYQUESTION_ERROR_REQUIRED";
    public static final String registrationusercredentials_title_for_DIABETES_TYPE_INFO_VIEW = "registrationusercredentials_title_for_DIABETES_TYPE_INFO_VIEW";
    public static final String registrationusercredentials_content_for_DIABETES_TYPE_INFO_VIEW = "registrationusercredentials_content_for_DIABETES_TYPE_INFO_VIEW";
    public static final String registrationusercredentials_content_for_DIABETES_TYPE_INCLUDING_GESTATIONAL_INFO_VIEW = "registrationusercredentials_content_for_DIABETES_TYPE_INCLUDING_GESTATIONAL_INFO_VIEW";
    
    // End :: Registration :: Credential View
    
    // Start :: Registration :: Basic Information view
    
    public static final String registrationbasicinformation_label_HEADER = "registrationbasicinformation_label_HEADER";
    public static final String registrationbasicinformation_label_FIRSTNAME = "registrationbasicinformation_label_FIRSTNAME";
    public static final String registrationbasicinformation_label_MIDDLENAME = "registrationbasicinformation_label_MIDDLENAME";
    public static final String registrationbasicinformation_label_LASTNAME = "registrationbasicinformation_label_LASTNAME";
    public static final String registrationbasicinformation_label_NICKNAME = "registrationbasicinformation_label_NICKNAME";
    public static final String registrationbasicinformation_label_DATEOFBIRTH = "registrationbasicinformation_label_DATEOFBIRTH";
    public static final String registrationbasicinformation_label_CURRENTDATE = "registrationbasicinformation_label_CURRENTDATE";
    public static final String registrationbasicinformation_label_GENDER = "registrationbasicinformation_label_GENDER";
    public static final String registrationbasicinformation_label_EMAIL = "registrationbasicinformation_label_EMAIL";
    public static final String registrationbasicinformation_label_DIABETES_TYPE = "registrationbasicinformation_label_DIABETES_TYPE";
    public static final String registrationbasicinformation_label_GENDER_MALE = "registrationbasicinformation_label_GENDER_MALE";
    public static final String registrationbasicinformation_label_GENDER_FEMALE = "registrationbasicinformation_label_GENDER_FEMALE";
    public static final String registrationbasicinformation_label_MEMBER_ID = "registrationbasicinformation_label_MEMBER_ID";
    public static final String registrationbasicinformation_label_MOBILE_PHONE = "registrationbasicinformation_label_MOBILE_PHONE";
    public static final String registrationbasicinformation_label_CONFIRM_EMAIL = "registrationbasicinformation_label_CONFIRM_EMAIL";
    public static final String registrationbasicinformation_label_PRACTICE = "registrationbasicinformation_label_PRACTICE";
    public static final String registrationbasicinformation_message_MEMBER_ID_ALREADY_EXIST = "registrationbasicinformation_message_MEMBER_ID_ALREADY_EXIST";
    public static final String registrationbasicinformation_label_PROVIDER = "registrationbasicinformation_label_PROVIDER";
    public static final String registrationbasicinformation_label_PREGNANCY = "registrationbasicinformation_label_PREGNANCY";
    
    public static final String registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED = "registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID = "registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_MIDDLENAME_ERROR_INVALID = "registrationbasicinformation_message_MIDDLENAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED = "registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_LASTNAME_ERROR_INVALID = "registrationbasicinformation_message_LASTNAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_NICKNAME_ERROR_INVALID = "registrationbasicinformation_message_NICKNAME_ERROR_INVALID";
    public static final String registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED = "registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_GENDER_ERROR_REQUIRED = "registrationbasicinformation_message_GENDER_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_EMAIL_ERROR_REQUIRED = "registrationbasicinformation_message_EMAIL_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_EMAIL_ERROR_INVALID = "registrationbasicinformation_message_EMAIL_ERROR_INVALID";
    public static final String registrationbasicinformation_message_CONFIRM_EMAIL_ERROR_REQUIRED = "registrationbasicinformation_message_CONFIRM_EMAIL_ERROR_REQUIRED";
    
    /**
     * The PRACTICE and PROVIDER required-field keys use "label" where the nearby error keys use
     * "message". Their values must stay as written to keep resolving.
     */
    public static final String registrationbasicinformation_label_PRACTICE_ERROR_REQUIRED = "registrationbasicinformation_label_PRACTICE_ERROR_REQUIRED";
    public static final String registrationbasicinformation_label_PROVIDER_ERROR_REQUIRED = "registrationbasicinformation_label_PROVIDER_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_ESI_CODE_ERROR_REQUIRED = "registrationbasicinformation_message_ESI_CODE_ERROR_REQUIRED";
    /**
     * These three keys use mixed case (Pregnancy, Pre_Pregnancy, Due_Date), unlike the upper-case
     * keys around them. Java string comparison is case-sensitive, so the case must be kept
     * exactly.
     */
    public static final String registrationbasicinformation_message_Pregnancy_height_ERROR_REQUIRED = "registrationbasicinformation_message_Pregnancy_height_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_Pre_Pregnancy_weight_ERROR_REQUIRED = "registrationbasicinformation_message_Pre_Pregnancy_weight_ERROR_REQUIRED";
    public static final String registrationbasicinformation_message_Pregnancy_Due_Date_ERROR_REQUIRED = "registrationbasicinformation_message_Pregnancy_Due_Date_ERROR_REQUIRED";
    
    public static final String registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID = "registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID";
    public static final String registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED = "registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED";
    
    /**
     * The NOT_MET title and the two descriptions are three independent keys. The BLUESTAR
     * description has its own value rather than being built from the plain description key.
     */
    public static final String registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_TITLE = "registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_TITLE";
    public static final String registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION = "registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION";
    public static final String registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION_BLUESTAR = "registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION_BLUESTAR";
    
    /**
     * The ISMEDTAKEN key uses the basic-information prefix and belongs with that section's keys,
     * even though it is placed apart from the other labels.
     */
    public static final String registrationbasicinformation_label_ISMEDTAKEN = "registrationbasicinformation_label_ISMEDTAKEN";
    
    // End :: Registration :: Basic Information view
    
    // Start :: Registration :: AddressInformation view
    public static final String registrationaddressinformation_label_ZIP_CODE = "registrationaddressinformation_label_ZIP_CODE";
    
    /**
     * The address messages use REQUIRED and INVALID without the "_ERROR_" segment found in other
     * sections. Any new address key must follow whichever pattern its value actually uses.
     */
    public static final String registrationaddressinformation_message_ADDRESS_REQUIRED = "registrationaddressinformation_message_ADDRESS_REQUIRED";
    public static final String registrationaddressinformation_message_ZIPCODE_REQUIRED = "registrationaddressinformation_message_ZIPCODE_REQUIRED";
    public static final String registrationaddressinformation_message_ZIPCODE_INVALID = "registrationaddressinformation_message_ZIPCODE_INVALID";
    public static final String registrationaddressinformation_message_CITY_REQUIRED = "registrationaddressinformation_message_CITY_REQUIRED";
    public static final String registrationaddressinformation_message_CITY_INVALID = "registrationaddressinformation_message_CITY_INVALID";
    public static final String registrationaddressinformation_message_STATE_REQUIRED = "registrationaddressinformation_message_STATE_REQUIRED";
    
    // End :: Registration :: AddressInformation view
    
    // Start :: Registration :: AccessCode view
    public static final String registrationacesscode_message_ACCESSCODE_ERROR = "registrationacesscode_message_ACCESSCODE_ERROR";
    /**
     * The "acesscode" spelling appears in all three AccessCode values. It is part of each key and
     * has to stay identical in the name and the value.
     */
    public static final String registrationacesscode_message_INVALID_ACCESSCODE_ERROR = "registrationacesscode_message_INVALID_ACCESSCODE_ERROR";
    public static final String registrationacesscode_message_INVALID_PROGRAM_REFERRAL_ID_ERROR = "registrationacesscode_message_INVALID_PROGRAM_REFERRAL_ID_ERROR";
    /**
     * This key uses a camel-case "Id" and a mixed-case "Description_INFO" segment. Both are part
     * of the exact key string.
     */
    public static final String registrationprogramreferralId_Description_INFO = "registrationprogramreferralId_Description_INFO";
    // End :: Registration :: AccessCode view
    
    // Start :: Registration :: Agreement view
    public static final String registrationagreements_label_HEADER = "registrationagreements_label_HEADER";
    /**
     * The plain, CONSUMER and OTN agreement keys below are separate values. One variant does not
     * fall back to the base key.
     */
    public static final String registrationagreements_label_HEADER_CONSUMER = "registrationagreements_label_HEADER_CONSUMER";
    public static final String registrationagreements_AGREEMENTS_CONTENT = "registrationagreements_AGREEMENTS_CONTENT";
    public static final String registrationagreements_AGREEMENTS_CONTENT_OTN = "registrationagreements_AGREEMENTS_CONTENT_OTN";
    public static final String registrationagreements_AGREEMENTS_CONTENT_CONSUMER = "registrationagreements_AGREEMENTS_CONTENT_CONSUMER";
    public static final String registrationagreements_message_TERMSOFSERVICE = "registrationagreements_message_TERMSOFSERVICE";
    public static final String registrationagreements_message_TERMSOFSERVICE_ERROR_INVALID = "registrationagreements_message_TERMSOFSERVICE_ERROR_INVALID";
    public static final String registrationagreements_message_TERMS_AND_CONDITIONS_ERROR_INVALID = "registrationagreements_message_TERMS_AND_CONDITIONS_ERROR_INVALID";
    // End :: Registration :: Agreement view
    
    // Start :: Registration :: providerInformation view
    public static final String registrationproviderinformation_label_SELECT_YOUR_PROVIDER = "registrationproviderinformation_label_SELECT_YOUR_PROVIDER";
    public static final String registrationproviderinformation_label_REQUIRED_INFORMATION = "registrationproviderinformation_label_REQUIRED_INFORMATION";
    public static final String registrationproviderinformation_label_STATE = "registrationproviderinformation_label_STATE";
    public static final String registrationproviderinformation_label_PHONE = "registrationproviderinformation_label_PHONE";
    public static final String registrationproviderinformation_label_FAX = "registrationproviderinformation_label_FAX";
    public static final String registrationproviderinformation_message_PROVIDER_ERROR_REQUIRED = "registrationproviderinformation_message_PROVIDER_ERROR_REQUIRED";
    public static final String registrationproviderinformation_message_PROVIDER_STATE_ERROR_REQUIRED = "registrationproviderinformation_message_PROVIDER_STATE_ERROR_REQUIRED";
    
    public static final String registrationproviderinformation_message_FIRST_OR_LASTNAME_ERROR_REQUIRED = "registrationproviderinformation_message_FIRST_OR_LASTNAME_ERROR_REQUIRED";
    // End :: Registration :: providerInformation view
    
    // Start :: Registration :: patient Authorization view
    public static final String registrationpatientauthorization_message_AUTHORIZATION = "registrationpatientauthorization_message_AUTHORIZATION";
    public static final String registrationpatientauthorization_message_AUTHORIZATION_ERROR_REQUIRED = "registrationpatientauthorization_message_AUTHORIZATION_ERROR_REQUIRED";
    public static final String registrationpatientauthorization_label_AUTHORIZATION = "registrationpatientauthorization_label_AUTHORIZATION";
    // End :: Registration :: patient Authorization view
    
    // Start :: Registration :: Insurance view
    public static final String registrationinsuranceinformation_label_SELECT_RELATIONSHIP = "registrationinsuranceinformation_label_SELECT_RELATIONSHIP";
    public static final String registrationinsuranceinformation_label_SPOUSE = "registrationinsuranceinformation_label_SPOUSE";
    public static final String registrationinsuranceinformation_label_CHILD = "registrationinsuranceinformation_label_CHILD";
    public static final String registrationinsuranceinformation_label_OTHER = "registrationinsuranceinformation_label_OTHER";
    public static final String registrationinsuranceinformation_label_PRIMARY_INSURANCE = "registrationinsuranceinformation_label_PRIMARY_INSURANCE";
    public static final String registrationinsuranceinformation_label_PRIMARY_INSURANCE_TAKE_PHOTO = "registrationinsuranceinformation_label_PRIMARY_INSURANCE_TAKE_PHOTO";
    public static final String registrationinsuranceinformation_label_PRIMARY_INSURANCE_ENTER_INFO = "registrationinsuranceinformation_label_PRIMARY_INSURANCE_ENTER_INFO";
    public static final String registrationinsuranceinformation_label_SECONDARY_INSURANCE = "registrationinsuranceinformation_label_SECONDARY_INSURANCE";
    public static final String registrationinsuranceinformation_label_SECONDARY_INSURANCE_TAKE_PHOTO = "registrationinsuranceinformation_label_SECONDARY_INSURANCE_TAKE_PHOTO";
    public static final String registrationinsuranceinformation_label_SECONDARY_INSURANCE_ENTER_INFO = "registrationinsuranceinformation_label_SECONDARY_INSURANCE_ENTER_INFO";
    
    public static final String registrationinsuranceinformation_message_INSURANCE_FRONT_IMAGE_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_FRONT_IMAGE_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_BACK_IMAGE_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_BACK_IMAGE_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_IMAGES_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_IMAGES_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_RELATIONSHIP_ERROR_REQUIRED = "registrationinsuranceinformation_message_RELATIONSHIP_ERROR_REQUIRED";
    
    public static final String registrationinsuranceinformation_message_INSURANCE_MEMBER_ID_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_MEMBER_ID_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_GROUP_ID_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_GROUP_ID_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_SUBSCRIBER_NAME_ERROR_INVALID = "registrationinsuranceinformation_message_INSURANCE_SUBSCRIBER_NAME_ERROR_INVALID";
    public static final String registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_REQUIRED = "registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_REQUIRED";
    public static final String registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_INVALID = "registrationinsuranceinformation_message_INSURANCE_NAME_ERROR_INVALID";
    
    /**
     * This date-of-birth key has the insurance prefix, so it is a different key from
     * registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED. The two can be given
     * different text.
     */
    public static final String registrationinsuranceinformation_message_DATEOFBIRTH_ERROR_REQUIRED = "registrationinsuranceinformation_message_DATEOFBIRTH_ERROR_REQUIRED";
    // End :: Registration :: Insurance view
    
    // Start :: Registration :: RX Drug Card view
    public static final String registrationrxdrugcard_label_TAKE_PHOTO = "registrationrxdrugcard_label_TAKE_PHOTO";
    public static final String registrationrxdrugcard_label_ENTER_INFO = "registrationrxdrugcard_label_ENTER_INFO";
    
    /**
     * The RX drug card keys have only an INVALID form, with no matching REQUIRED key in this
     * class.
     */
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_MEMBER_ID_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_MEMBER_ID_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_NAME_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_NAME_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_BIN_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_BIN_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_GRP_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_GRP_ERROR_INVALID";
    public static final String registrationrxdrugcard_message_RX_DRUG_CARD_PCN_ERROR_INVALID = "registrationrxdrugcard_message_RX_DRUG_CARD_PCN_ERROR_INVALID";
    // End :: Registration :: RX Drug Card view
}
