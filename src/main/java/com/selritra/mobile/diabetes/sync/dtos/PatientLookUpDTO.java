/*
 * Holds one patient's profile as a flat set of public fields. Most of these fields are int codes
 * whose known values are the named constants declared first; the rest are strings, long values,
 * one double and two nested detail objects. clone builds a fresh instance by copying each field
 * declared after the constants, sharing strings and primitives but cloning the address and
 * pregnancy objects. DeepCloneEntity exposes that copy through the framework's Entity contract.
 * equals compares the same field set one by one, and hashCode folds that same set into a 31-based
 * hash, so all three must be edited together whenever a field is added or removed.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Extends DataObject and implements Cloneable. clone is overridden with a covariant
 * PatientLookUpDTO return type, so callers get the concrete type without a cast.
 */
public class PatientLookUpDTO extends DataObject implements Cloneable {

    /**
     * The serial version is read from the serialization runtime's descriptor for this class
     * instead of being written as a literal, so it follows whatever ObjectStreamClass reports for
     * the class as loaded.
     */
    private static final long serialVersionUID = ObjectStreamClass
            .lookup(PatientLookUpDTO.class).getSerialVersionUID();

    /**
     * Equals the simple class name, "PatientLookUpDTO". GetEventId builds the same string itself
     * without reading this field, so renaming the class changes both together.
     */
    public static final String EVENT_ID = PatientLookUpDTO.class.getSimpleName();

    /**
     * Segment codes run two above the segment number they name: MINUS_ONE maps to 1 and SEVEN to
     * 9, so segment 3 is stored as code 5 (3 + 2). No segment uses code 0, so an MRSegment left at
     * its int default matches none of them.
     */
    public static final int MR_SEGMENT_MINUS_ONE = 1;
    public static final int MR_SEGMENT_ZERO = 2;
    public static final int MR_SEGMENT_ONE = 3;
    public static final int MR_SEGMENT_TWO = 4;
    public static final int MR_SEGMENT_THREE = 5;
    public static final int MR_SEGMENT_FOUR = 6;
    public static final int MR_SEGMENT_FIVE = 7;
    public static final int MR_SEGMENT_SIX = 8;
    public static final int MR_SEGMENT_SEVEN = 9;

    /**
     * Only two patient types are defined, and an int field left at its default 0 matches neither.
     */
    public static final int PATIENT_TYPE_RX = 1;
    public static final int PATIENT_TYPE_OTC = 2;

    // External activity tracker type
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_NONE = 5;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_SHEALTH = 6;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_FITBIT = 7;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_JAWBONE = 8;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_MISFIT = 11;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_APPLE_HEALTH_KIT = 20;
    /**
     * Codes here do not rise in declaration order: GARMIN is 19 while APPLE_HEALTH_KIT, declared
     * before it, is 20. Values such as 9, 10 and 12 to 18 belong to no constant in this class.
     */
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_GARMIN = 19;

    /**
     * The BELNOVEL_ variants have codes of their own, separate from the direct FITBIT, MISFIT and
     * GARMIN codes, so a check for one brand has to list both codes.
     */
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_BELNOVEL_FITBIT = 23;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_BELNOVEL_MISFIT = 24;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_BELNOVEL_GARMIN = 25;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_BELNOVEL_NOKIA = 34;
	public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_BELNOVEL_POLAR = 35;
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_BELNOVEL_STARVA = 36;
    /**
     * GOOGLE_FIT follows the BELNOVEL block numerically but carries no BELNOVEL prefix, so a range
     * test on 23 and up would also catch it.
     */
    public static final int EXTERNAL_ACTIVITY_TRACKER_TYPE_GOOGLE_FIT = 37;

    // Disease Type
    public static final int DISEASE_TYPE_DIABETES_TYPEONE = 1;
    public static final int DISEASE_TYPE_DIABETES_TYPETWO = 2;
    public static final int DISEASE_TYPE_DIABETES_GESTATIONAL = 3;

    /**
     * Unlike the on/off pairs elsewhere in this class, feedback ON is 0, not 1. A newly built
     * object whose PatientFeedbackSettingFlag was never set therefore already reads as ON, and OFF
     * skips 1 and is 2.
     */
    public static final int PATIENT_FEEDBACK_STATUS_ON = 0;
    public static final int PATIENT_FEEDBACK_STATUS_OFF = 2;

    /**
     * This pair uses 1 for on and 2 for off, so it cannot share a comparison with the feedback
     * flag above, where on is 0.
     */
    public static final int PATIENT_EMAIL_MESSAGE_REMINDER_ON = 1;
    public static final int PATIENT_EMAIL_MESSAGE_REMINDER_OFF = 2;

    // Meter type
    public static final int METER_TYPE_ONE_TOUCH = 4;

    /**
     * An instance field among the constants, starting at "U". clone, equals and hashCode never
     * read it, so it does not affect equality or hashing, and a clone starts again from "U".
     */
    public String CRUDOperation = "U";

    //Diabetes Diagnosed Type
    public static final int DIABETES_DIAGNOSED_TYPE_WITHIN_SIX_MONTHS = 1;
    public static final int DIABETES_DIAGNOSED_TYPE_BEFORE_SIX_MONTHS = 2;

    // Patient Weekly Challenge settings
    public static final int PATIENT_WEEKLY_CHALLENGE_ON = 1;
    public static final int PATIENT_WEEKLY_CHALLENGE_OFF = 2;

    //Is External Login Linked
    public static final int EXTERNAL_LOGIN_LINKED = 1;
    public static final int EXTERNAL_LOGIN_NOT_LINKED = 2;

    //Connected to OTR
    public static final int CONNECTED_TO_OTR_YES = 1;
    public static final int CONNECTED_TO_OTR_NO = 2;

    //Is OTR Enabled
    public static final int IS_OTR_ENABLED_YES = 1;
    public static final int IS_OTR_ENABLED_NO = 2;

    public static final int IS_CGM_CONNECTED_YES = 1;
    public static final int IS_CGM_CONNECTED_NO = 2;

    // Unit of Measurements
    public static final int WEIGHT_UOM_ID_LBS = 13;
    public static final int WEIGHT_UOM_ID_KG = 19;

    public static final int HEIGHT_UOM_ID_INCHES = 10;
    public static final int HEIGHT_UOM_ID_CM = 18;

    /**
     * The mmol/L constant lacks the _ID_ infix its two siblings use, so a search for BG_UOM_ID_
     * finds only two of the three blood glucose units.
     */
    public static final int BG_UOM_ID_MG_PER_DL = 1;
    public static final int BG_UOM_ID_G_PER_L = 24;
    public static final int BG_UOM_MMOL_PER_L = 17;

    public static final int DISTANCE_UOM_ID_MILE = 22;
    public static final int DISTANCE_UOM_ID_KILOMETER = 23;

    // Is IOB enabled
    public static final int IS_IOB_ENABLED_YES = 1;
    public static final int IS_IOB_ENABLED_NO = 2;

    // Is IOB editable
    public static final int IS_IOB_EDITABLE_YES = 1;
    public static final int IS_IOB_EDITABLE_NO = 2;

    /**
     * BP_TARGET_140_80 has code 4, after BP_TARGET_150_90 at 3, so code order does not follow the
     * numbers in the names and numeric comparison of codes is meaningless.
     */
    public static final int BP_TARGET_130_80 = 1;
    public static final int BP_TARGET_140_90 = 2;
    public static final int BP_TARGET_150_90 = 3;
    public static final int BP_TARGET_140_80 = 4;

    /**
     * LESS_THAN_SIX is 3, after LESS_THAN_EIGHT at 2, so a larger code does not mean a larger or
     * smaller target.
     */
    public static final int A1C_TARGET_LESS_THAN_SEVEN = 1;
    public static final int A1C_TARGET_LESS_THAN_EIGHT = 2;
    public static final int A1C_TARGET_LESS_THAN_SIX = 3;

    /**
     * Three distinct modes: a test against PRODUCT_MODE_ONLY_RX alone does not match
     * PRODUCT_MODE_OTC_TO_RX.
     */
    public static final int PRODUCT_MODE_ONLY_RX = 1;
    public static final int PRODUCT_MODE_ONLY_OTC = 2;
    public static final int PRODUCT_MODE_OTC_TO_RX = 3;

    /**
     * Country ids are sparse (1, 2, 35, 38, 84). CountryId is a plain int, so nothing in this
     * class limits it to these five.
     */
    public static final int COUNTRY_US = 1;
    public static final int COUNTRY_CANADA = 2;
    public static final int COUNTRY_FRANCE = 35;
    public static final int COUNTRY_GERMANY = 38;
    public static final int COUNTRY_SPAIN = 84;

    /**
     * Holds the same simple class name as EVENT_ID, but the two are separate constants, so
     * changing one initializer does not change the other.
     */
    public static final String TAG = PatientLookUpDTO.class.getSimpleName();

    // Test strip subscription
    public static final int IS_TEST_STRIP_SUBSCRIPTION_ENABLED_YES = 1;
    public static final int IS_TEST_STRIP_SUBSCRIPTION_ENABLED_NO = 2;

    public static final int REGISTERED_WITH_SA_INSULIN_YES = 1;
    public static final int REGISTERED_WITH_SA_INSULIN_NO = 2;

    public static final int IS_IDC_QUIZ_RESPONDED_YES = 1;
    public static final int IS_IDC_QUIZ_RESPONDED_NO = 2;

    public static final int ALLOW_MARKETING_MESSAGES_YES = 1;
    public static final int ALLOW_MARKETING_MESSAGES_NO = 2;

    //Is Profile Editable
    public static final int IS_PROFILE_EDITABLE_YES = 1;
    public static final int IS_PROFILE_EDITABLE_NO = 2;

    // Training Status
    public static final int TRAINING_STATUS_PENDING = 1;
    public static final int TRAINING_STATUS_COMPLETED = 2;

    // Titration Mode
    public static final int TITRATION_MODE_NOT_APPLICABLE = 1;
    public static final int TITRATION_MODE_ACTIVE = 2;
    public static final int TITRATION_MODE_SUSPENDED = 3;
    public static final int TITRATION_MODE_COMPLETED = 4;
    public static final int TITRATION_MODE_DELETED = 5;

    // Titration Type
    public static final int TITRATION_TYPE_NOT_APPLICABLE = 1;
    public static final int TITRATION_TYPE_BASAL = 2;
    public static final int TITRATION_TYPE_BOLUS = 3;
    public static final int TITRATION_TYPE_PREMIX = 4;

    /**
     * The data fields start here. Each is public and mutable with no validation, so any holder of
     * a reference can change the object, and such a change alters the results of equals and
     * hashCode.
     */
    public String Base64EncodedProfilePicture;
    public String ContactNumber;
    /**
     * Compared exactly in equals and folded into the hash by xoring its two 32-bit halves. Nothing
     * in this class converts or checks its unit.
     */
    public long DateOfBirth;
    public String EmailId;
    public int EntrySourceID;
    public String FirstName;
    public String Gender;
    public String LastName;
    public int MedicationAdministrationViewMode;
    public String MobileNumber;
    public int PatientFeedbackSettingFlag;
    public int PatientEmailMessageReminderFlag;
    public long PatientId;
    public String ProviderName;
    public String UserName;
    public long UpdatedDateTime;
    public int PatientType;
    public int MRSegment;
    public long FirstLoginDateTimeInMillis;
    public int ExternalActivityTrackerType;
    public int MeterType;
    public int IsOTREnabled;
    public int AccountModel;
    public int AccountType;
    public int ConnectedToOTR;
    public int DiabetesDiagnosedType;
    public int PatientWeeklyChallengeSettingsFlag;
    public int IsExternalLoginLinked;
    public String ExternalLoginEmail;
    public String HumanAPIHealtDataSourceStatus;
    public int A1CTargetSettingsFlag;
    public int IsProfileEditable;
    public int BloodPressureTargetSettingsFlag;
    public int LanguageId;
    public int CountryId;
    public int HeightUomID;
    public int WeightUomID;
    public int BgUomID;
    public int DistanceUomID;
    public int ProductMode;
    public int IsIOBEnabled;
    public int IsIOBEditable;
    public int DiseaseType;
    public int IsCGMConnected;
    public int AllowMarketingMessages;
    public String ExternalPatientCode;
    public String ExternalUserID;
    public String ExternalAccountID;
    public int IsTestStripSubscriptionEnabled;
    /**
     * A nested object: clone copies it through PregnancyDetailsDTO.clone, and equals and hashCode
     * delegate to that type's own methods.
     */
    public PregnancyDetailsDTO PregnancyDetails;
    public int IsRegisteredWithSAInsulin;
    /**
     * The only floating-point field. equals and hashCode compare its bit pattern rather than its
     * numeric value.
     */
    public double PrescribedDIA;
    public int IsIDCQuizResponded;
    public int TitrationMode;
    public int TitrationType;
    public String EsiInvitationCode;
    public int ExternalSource;
    public long CommunityConsetDateTimeInMillis;
    /**
     * Cloned, compared and hashed through AddressDTO's own methods. A null here stays null in a
     * clone and equals only another null.
     */
    public AddressDTO AddressDetails;

    @Override
    public PatientLookUpDTO clone() throws CloneNotSupportedException {
        // Builds the copy with the no-argument constructor instead of super.clone(), so a field
        // reaches the copy only if it is listed below. A field added to the class but not here
        // keeps its default in the copy, and equals would then report the copy as different from
        // its source.
        PatientLookUpDTO out = new PatientLookUpDTO();

        // Strings are immutable, so sharing the same references between source and copy is enough
        // for them.
        out.Base64EncodedProfilePicture = this.Base64EncodedProfilePicture;
        out.ContactNumber = this.ContactNumber;
        out.DateOfBirth = this.DateOfBirth;
        out.EmailId = this.EmailId;
        out.EntrySourceID = this.EntrySourceID;
        out.FirstName = this.FirstName;
        out.Gender = this.Gender;
        out.LastName = this.LastName;
        out.MedicationAdministrationViewMode = this.MedicationAdministrationViewMode;
        out.MobileNumber = this.MobileNumber;
        out.PatientFeedbackSettingFlag = this.PatientFeedbackSettingFlag;
        out.PatientEmailMessageReminderFlag = this.PatientEmailMessageReminderFlag;
        out.PatientId = this.PatientId;
        out.ProviderName = this.ProviderName;
        out.UserName = this.UserName;
        out.UpdatedDateTime = this.UpdatedDateTime;
        out.PatientType = this.PatientType;
        out.MRSegment = this.MRSegment;
        out.FirstLoginDateTimeInMillis = this.FirstLoginDateTimeInMillis;
        out.ExternalActivityTrackerType = this.ExternalActivityTrackerType;
        out.MeterType = this.MeterType;
        out.IsOTREnabled = this.IsOTREnabled;
        out.AccountModel = this.AccountModel;
        out.AccountType = this.AccountType;
        out.ConnectedToOTR = this.ConnectedToOTR;
        out.DiabetesDiagnosedType = this.DiabetesDiagnosedType;
        out.PatientWeeklyChallengeSettingsFlag = this.PatientWeeklyChallengeSettingsFlag;
        out.IsExternalLoginLinked = this.IsExternalLoginLinked;
        out.ExternalLoginEmail = this.ExternalLoginEmail;
        out.HumanAPIHealtDataSourceStatus = this.HumanAPIHealtDataSourceStatus;
        out.A1CTargetSettingsFlag = this.A1CTargetSettingsFlag;
        out.IsProfileEditable = this.IsProfileEditable;
        out.BloodPressureTargetSettingsFlag = this.BloodPressureTargetSettingsFlag;
        out.LanguageId = this.LanguageId;
        out.CountryId = this.CountryId;
        out.HeightUomID = this.HeightUomID;
        out.WeightUomID = this.WeightUomID;
        out.BgUomID = this.BgUomID;
        out.DistanceUomID = this.DistanceUomID;
        out.ProductMode = this.ProductMode;
        out.IsIOBEnabled = this.IsIOBEnabled;
        out.IsIOBEditable = this.IsIOBEditable;
        out.DiseaseType = this.DiseaseType;
        out.IsCGMConnected = this.IsCGMConnected;
        out.AllowMarketingMessages = this.AllowMarketingMessages;
        out.ExternalPatientCode = this.ExternalPatientCode;
        out.ExternalUserID = this.ExternalUserID;
        out.ExternalAccountID = this.ExternalAccountID;
        out.IsTestStripSubscriptionEnabled = this.IsTestStripSubscriptionEnabled;
        out.IsRegisteredWithSAInsulin = this.IsRegisteredWithSAInsulin;
        out.PrescribedDIA = this.PrescribedDIA;
        out.IsIDCQuizResponded = this.IsIDCQuizResponded;
        out.TitrationMode = this.TitrationMode;
        out.TitrationType = this.TitrationType;
        out.EsiInvitationCode = this.EsiInvitationCode;
        out.ExternalSource = this.ExternalSource;
        out.CommunityConsetDateTimeInMillis = this.CommunityConsetDateTimeInMillis;

        // The copy gets whatever AddressDTO.clone returns instead of the source's reference. A
        // null source field leaves the copy's field null as well; the same rule holds for
        // PregnancyDetails just below.
        if (this.AddressDetails != null) {
            out.AddressDetails = this.AddressDetails.clone();
        }
        if (this.PregnancyDetails != null) {
            out.PregnancyDetails = this.PregnancyDetails.clone();
        }
        return out;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut: an object always equals itself, before any field is read.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact getClass comparison, so a subclass instance never equals a
        // PatientLookUpDTO and the reverse; this keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        PatientLookUpDTO other = (PatientLookUpDTO) obj;
        // Every string field follows this null-safe pattern: two nulls match, a null against a
        // non-null fails, and otherwise String.equals decides.
        if (Base64EncodedProfilePicture == null) {
            if (other.Base64EncodedProfilePicture != null)
                return false;
        } else if (!Base64EncodedProfilePicture.equals(other.Base64EncodedProfilePicture))
            return false;
        if (ContactNumber == null) {
            if (other.ContactNumber != null)
                return false;
        } else if (!ContactNumber.equals(other.ContactNumber))
            return false;
        // Primitive fields are compared with != and the method returns false at the first
        // mismatch, so the order of checks affects only speed, not the result.
        if (DateOfBirth != other.DateOfBirth)
            return false;
        if (EmailId == null) {
            if (other.EmailId != null)
                return false;
        } else if (!EmailId.equals(other.EmailId))
            return false;
        if (EntrySourceID != other.EntrySourceID)
            return false;
        if (FirstName == null) {
            if (other.FirstName != null)
                return false;
        } else if (!FirstName.equals(other.FirstName))
            return false;
        if (Gender == null) {
            if (other.Gender != null)
                return false;
        } else if (!Gender.equals(other.Gender))
            return false;
        if (LastName == null) {
            if (other.LastName != null)
                return false;
        } else if (!LastName.equals(other.LastName))
            return false;
        if (MedicationAdministrationViewMode != other.MedicationAdministrationViewMode)
            return false;
        if (MobileNumber == null) {
            if (other.MobileNumber != null)
                return false;
        } else if (!MobileNumber.equals(other.MobileNumber))
            return false;
        if (PatientFeedbackSettingFlag != other.PatientFeedbackSettingFlag)
            return false;
        if (PatientEmailMessageReminderFlag != other.PatientEmailMessageReminderFlag)
            return false;
        if (PatientId != other.PatientId)
            return false;
        if (ProviderName == null) {
            if (other.ProviderName != null)
                return false;
        } else if (!ProviderName.equals(other.ProviderName))
            return false;
        if (UserName == null) {
            if (other.UserName != null)
                return false;
        } else if (!UserName.equals(other.UserName))
            return false;
        if (UpdatedDateTime != other.UpdatedDateTime)
            return false;
        if (PatientType != other.PatientType)
            return false;
        if (MRSegment != other.MRSegment)
            return false;
        if (FirstLoginDateTimeInMillis != other.FirstLoginDateTimeInMillis)
            return false;
        if (ExternalActivityTrackerType != other.ExternalActivityTrackerType)
            return false;
        if (MeterType != other.MeterType)
            return false;
        if (IsOTREnabled != other.IsOTREnabled)
            return false;
        if (AccountModel != other.AccountModel)
            return false;
        if (AccountType != other.AccountType)
            return false;
        if (ConnectedToOTR != other.ConnectedToOTR)
            return false;
        if (DiabetesDiagnosedType != other.DiabetesDiagnosedType)
            return false;
        if (PatientWeeklyChallengeSettingsFlag != other.PatientWeeklyChallengeSettingsFlag)
            return false;
        if (IsExternalLoginLinked != other.IsExternalLoginLinked)
            return false;
        if (ExternalLoginEmail == null) {
            if (other.ExternalLoginEmail != null)
                return false;
        } else if (!ExternalLoginEmail.equals(other.ExternalLoginEmail))
            return false;
        if (HumanAPIHealtDataSourceStatus == null) {
            if (other.HumanAPIHealtDataSourceStatus != null)
                return false;
        } else if (!HumanAPIHealtDataSourceStatus.equals(other.HumanAPIHealtDataSourceStatus))
            return false;
        if (A1CTargetSettingsFlag != other.A1CTargetSettingsFlag)
            return false;
        if (IsProfileEditable != other.IsProfileEditable)
            return false;
        if (BloodPressureTargetSettingsFlag != other.BloodPressureTargetSettingsFlag)
            return false;
        if (LanguageId != other.LanguageId)
            return false;
        if (CountryId != other.CountryId)
            return false;
        if (HeightUomID != other.HeightUomID)
            return false;
        if (WeightUomID != other.WeightUomID)
            return false;
        if (BgUomID != other.BgUomID)
            return false;
        if (DistanceUomID != other.DistanceUomID)
            return false;
        if (ProductMode != other.ProductMode)
            return false;
        if (IsIOBEnabled != other.IsIOBEnabled)
            return false;
        if (IsIOBEditable != other.IsIOBEditable)
            return false;
        if (DiseaseType != other.DiseaseType)
            return false;
        if (IsCGMConnected != other.IsCGMConnected)
            return false;
        if (AllowMarketingMessages != other.AllowMarketingMessages)
            return false;
        if (ExternalPatientCode == null) {
            if (other.ExternalPatientCode != null)
                return false;
        } else if (!ExternalPatientCode.equals(other.ExternalPatientCode))
            return false;
        if (ExternalUserID == null) {
            if (other.ExternalUserID != null)
                return false;
        } else if (!ExternalUserID.equals(other.ExternalUserID))
            return false;
        if (ExternalAccountID == null) {
            if (other.ExternalAccountID != null)
                return false;
        } else if (!ExternalAccountID.equals(other.ExternalAccountID))
            return false;
        if (IsTestStripSubscriptionEnabled != other.IsTestStripSubscriptionEnabled)
        	return false;
        if(IsRegisteredWithSAInsulin != other.IsRegisteredWithSAInsulin)
        	return false;
        // Comparing bit patterns makes NaN equal NaN and keeps 0.0 and -0.0 apart, which is the
        // reverse of == in both cases and matches how hashCode treats this field.
        if (Double.doubleToLongBits(PrescribedDIA) != Double.doubleToLongBits(other.PrescribedDIA))
            return false;
        if (IsIDCQuizResponded != other.IsIDCQuizResponded)
            return false;
        if (TitrationMode != other.TitrationMode)
            return false;
        if (TitrationType != other.TitrationType)
            return false;
        if (EsiInvitationCode == null) {
            if (other.EsiInvitationCode != null)
                return false;
        } else if (!EsiInvitationCode.equals(other.EsiInvitationCode))
            return false;
        if (ExternalSource != other.ExternalSource)
            return false;
        if (CommunityConsetDateTimeInMillis != other.CommunityConsetDateTimeInMillis)
            return false;

        // Nested objects are compared last, through their own equals, with the same null rules as
        // the strings.
        if (AddressDetails == null) {
            if (other.AddressDetails != null)
                return false;
        } else if (!AddressDetails.equals(other.AddressDetails))
            return false;

        if (PregnancyDetails == null) {
            if (other.PregnancyDetails != null)
                return false;
        } else if (!PregnancyDetails.equals(other.PregnancyDetails))
            return false;
        // Reached only when every field checked above matches.
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies the running result by 31 and adds that
        // field's hash, so field order changes the result. int overflow simply wraps. The fields
        // must stay the same set as in equals so that equal objects hash alike.
        final int prime = 31;
        int result = 1;
        // A null string contributes 0; otherwise String.hashCode is used, matching the
        // String.equals test in equals.
        result = prime * result + ((Base64EncodedProfilePicture == null) ? 0
                : Base64EncodedProfilePicture.hashCode());
        result = prime * result
                + ((ContactNumber == null) ? 0 : ContactNumber.hashCode());
        // A long is folded to an int by xoring its high and low 32 bits. For example, 0x100000001
        // gives 1 ^ 1 = 0, the same contribution as a DateOfBirth of 0.
        result = prime * result + (int) (DateOfBirth ^ (DateOfBirth >>> 32));
        result = prime * result + ((EmailId == null) ? 0 : EmailId.hashCode());
        // Int fields are added directly as their own hash.
        result = prime * result + EntrySourceID;
        result = prime * result + ((FirstName == null) ? 0 : FirstName.hashCode());
        result = prime * result + ((Gender == null) ? 0 : Gender.hashCode());
        result = prime * result + ((LastName == null) ? 0 : LastName.hashCode());
        result = prime * result + MedicationAdministrationViewMode;
        result = prime * result + ((MobileNumber == null) ? 0 : MobileNumber.hashCode());
        result = prime * result + PatientFeedbackSettingFlag;
        result = prime * result + PatientEmailMessageReminderFlag;
        result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
        result = prime * result + ((ProviderName == null) ? 0 : ProviderName.hashCode());
        result = prime * result + ((UserName == null) ? 0 : UserName.hashCode());
        result = prime * result + (int) (UpdatedDateTime ^ (UpdatedDateTime >>> 32));
        result = prime * result + PatientType;
        result = prime * result + MRSegment;
        result = prime * result
                + (int) (FirstLoginDateTimeInMillis ^ (FirstLoginDateTimeInMillis >>> 32));
        result = prime * result + ExternalActivityTrackerType;
        result = prime * result + MeterType;
        result = prime * result + IsOTREnabled;
        result = prime * result + AccountModel;
        result = prime * result + AccountType;
        result = prime * result + ConnectedToOTR;
        result = prime * result + DiabetesDiagnosedType;
        result = prime * result + PatientWeeklyChallengeSettingsFlag;
        result = prime * result + IsExternalLoginLinked;
        result = prime * result + ((ExternalLoginEmail == null) ? 0 : ExternalLoginEmail.hashCode());
        result = prime * result + ((HumanAPIHealtDataSourceStatus == null) ? 0 : HumanAPIHealtDataSourceStatus.hashCode());
        result = prime * result + A1CTargetSettingsFlag;
        result = prime * result + IsProfileEditable;
        result = prime * result + BloodPressureTargetSettingsFlag;
        result = prime * result + LanguageId;
        result = prime * result + CountryId;
        result = prime * result + HeightUomID;
        result = prime * result + WeightUomID;
        result = prime * result + BgUomID;
        result = prime * result + DistanceUomID;
        result = prime * result + ProductMode;
        result = prime * result + IsIOBEnabled;
        result = prime * result + IsIOBEditable;
        result = prime * result + DiseaseType;
        result = prime * result + IsCGMConnected;
        result = prime * result + AllowMarketingMessages;
        result = prime * result + ((ExternalPatientCode == null) ? 0 : ExternalPatientCode.hashCode());
        result = prime * result + ((ExternalUserID == null) ? 0 : ExternalUserID.hashCode());
        result = prime * result + ((ExternalAccountID == null) ? 0 : ExternalAccountID.hashCode());
        result = prime * result + IsTestStripSubscriptionEnabled;
        result = prime * result + IsRegisteredWithSAInsulin;
        long temp;
        // Uses the same bit pattern as equals, then folds it like the long fields. 0.0 folds to 0,
        // while -0.0 has bits 0x8000000000000000 and folds to 0x80000000, so the two hash apart
        // just as equals keeps them apart.
        temp = Double.doubleToLongBits(PrescribedDIA);
        result = prime * result + (int)(temp ^ (temp >>> 32));
        result = prime * result + IsIDCQuizResponded;
        result = prime * result + TitrationMode;
        result = prime * result + TitrationType;
        result = prime * result + ((EsiInvitationCode == null) ? 0 : EsiInvitationCode.hashCode());
        result = prime * result + ExternalSource;
        result = prime * result + (int)(CommunityConsetDateTimeInMillis ^ (CommunityConsetDateTimeInMillis >>> 32));
        // Nested objects add their own hashCode, or 0 when null, so their hashCode must agree with
        // their equals for this hash to stay consistent.
        result = prime * result + ((AddressDetails == null) ? 0 : AddressDetails.hashCode());
        result = prime * result + ((PregnancyDetails == null) ? 0 : PregnancyDetails.hashCode());
        return result;
    }

    /**
     * Satisfies the Entity copy contract by returning clone(), so the result is the same
     * field-by-field copy with cloned nested objects.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException exception) {
            // Wraps the checked CloneNotSupportedException in a DomainException and keeps the
            // original as its cause through initCause, so Entity callers only need to handle
            // DomainException.
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    /**
     * Delegates to equals, so a null target or any object that is not exactly a PatientLookUpDTO
     * yields false.
     */
    @Override
    public boolean CompareEntity(Entity targetObject) {
        return equals(targetObject);
    }

    /**
     * Uses the runtime class, so a subclass instance reports its own simple name.
     */
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Uses the literal class instead of getClass, so unlike GetClassName a subclass instance still
     * returns "PatientLookUpDTO", the value of EVENT_ID.
     */
    @Override
    public String GetEventId() {
        return PatientLookUpDTO.class.getSimpleName();
    }
}
