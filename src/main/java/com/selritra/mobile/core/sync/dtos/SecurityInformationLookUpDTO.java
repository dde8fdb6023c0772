/*
 * Bundles the keys, tokens, flags and user details that the network layer reads into one
 * DataObject with value-based copy and compare. clone copies each of the sixteen data fields into
 * a new instance. hashCode and equals walk the same sixteen fields in the same order, so adding or
 * changing a field means updating all three methods together. DeepCloneEntity and CompareEntity
 * pass the framework's Entity operations through to clone and equals.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This DTO has all the security related information which has to be used in the network layer.
 * 
 * 
 */
public class SecurityInformationLookUpDTO extends DataObject implements Cloneable {
	

    /**
     * Tag used to log any exceptions or informations.
     */
    public static final String TAG = "SecurityInformationLookUpDTO";

    /**
     * EventId Code used in the event router to identify the listeners and publisher interested in this event.
     */
    public static final String EVENT_ID = "SecurityInformationLookUpDTO";

    /**
     * clone does not copy this field, so a copy starts with the default "U". The field also plays
     * no part in hashCode or equals.
     */
    public String CRUDOperation = "U";

    /**
     * The Mobile user Identifier.
     */
    public String MobileSKey;

    /**
     * The MHIS user identifier.
     */
    public String MHISKey;

    /**
     * The Globally Unique Identifier for the mobile user.
     */
    public String MobileUserGUID;

    /**
     * Security Token used in the network flow.
     */
    public String SecurityToken;

    /**
     * The PIN that was entered by the user.
     */
    public String UserEnteredPin;

    /**
     * Whether the user has logged in using temp password
     */
    public int IsLoggedInThroughTempPassword;

    /**
     * Access token to facilitate the communication with the server
     */
    public String AccessToken;

    /**
     * token to facilitate the password reset
     */
    public String TempPasswordResetToken;

    /**
     * The CSRF token.
     */
    public String CSRFToken;

    /**
     * The status of the user
     */
    public int PatientStatus;

    public String ttk;

    public String base64EncodedUserInfo;

    /**
     * The URL associated with this security information.
     */
    public String URL;
    
    /**
     * Whether the user has agreed the T&C
     */
    public int IsTermsAgreed;

    /**
     * The ESI token.
     */
    public String EsiToken;

    /**
     * Values of EsiValidationRequired.
     */
    public static final int IS_ESI_VALIDATION_REQUIRED_YES = 1;
    /**
     * Because the values are 1 and 2, the int default 0 of a new instance matches neither
     * IS_ESI_VALIDATION_REQUIRED_YES nor IS_ESI_VALIDATION_REQUIRED_NO until EsiValidationRequired
     * is set.
     */
    public static final int IS_ESI_VALIDATION_REQUIRED_NO = 2;
    /**
     * Whether an ESI token validation is required; one of the IS_ESI_VALIDATION_REQUIRED_* values.
     */
    public int EsiValidationRequired;

    /**
     * Serialization version derived from the class structure.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(SecurityInformationLookUpDTO.class).getSerialVersionUID();
    
    @Override
    public SecurityInformationLookUpDTO clone() throws CloneNotSupportedException {
        // Building a new instance instead of calling super.clone means this method never actually
        // throws CloneNotSupportedException, despite its signature.
        SecurityInformationLookUpDTO dto = new SecurityInformationLookUpDTO();
        // Every data field is a String or an int, so copying references and values gives a copy
        // whose fields cannot be changed through the original.
        dto.MobileSKey = this.MobileSKey;
        dto.MHISKey = this.MHISKey;
        dto.MobileUserGUID = this.MobileUserGUID;
        dto.SecurityToken = this.SecurityToken;
        dto.UserEnteredPin = this.UserEnteredPin;
        dto.IsLoggedInThroughTempPassword = this.IsLoggedInThroughTempPassword;
        dto.AccessToken = this.AccessToken;
        dto.TempPasswordResetToken = this.TempPasswordResetToken;
        dto.CSRFToken = this.CSRFToken;
        dto.PatientStatus = this.PatientStatus;
        dto.ttk = this.ttk;
        dto.base64EncodedUserInfo = this.base64EncodedUserInfo;
        dto.URL = this.URL;
        dto.IsTermsAgreed = this.IsTermsAgreed;
        dto.EsiToken = this.EsiToken;
        dto.EsiValidationRequired = this.EsiValidationRequired;
        return dto;
    }
    
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 31 and adds the next field's hash, using 0
        // for a null string and the plain value for an int. For a fresh instance every step adds
        // 0, so the result is 31 to the 16th power, reduced modulo 2^32 by int overflow.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((this.MobileSKey == null) ? 0 : this.MobileSKey.hashCode());
        result = PRIME * result + ((this.MHISKey == null) ? 0 : this.MHISKey.hashCode());
        result = PRIME * result + ((this.MobileUserGUID == null) ? 0 : this.MobileUserGUID.hashCode());
        result = PRIME * result + ((this.SecurityToken == null) ? 0 : this.SecurityToken.hashCode());
        result = PRIME * result + ((this.UserEnteredPin == null) ? 0 : this.UserEnteredPin.hashCode());
        // Int fields are added by value. An instance whose only non-default field is
        // IsLoggedInThroughTempPassword = 1 differs in hash from a fresh one by 31^10 (mod 2^32),
        // because ten more multiplications follow this step.
        result = PRIME * result + (this.IsLoggedInThroughTempPassword);
        result = PRIME * result + ((this.AccessToken == null) ? 0 : this.AccessToken.hashCode());
        result = PRIME * result + ((this.TempPasswordResetToken == null) ? 0 : this.TempPasswordResetToken.hashCode());
        result = PRIME * result + ((this.CSRFToken == null) ? 0 : this.CSRFToken.hashCode());
        result = PRIME * result + (this.PatientStatus);
        result = PRIME * result + ((this.ttk == null) ? 0 : this.ttk.hashCode());
        result = PRIME * result + ((this.base64EncodedUserInfo == null) ? 0 : this.base64EncodedUserInfo.hashCode());
        result = PRIME * result + ((this.URL == null) ? 0 : this.URL.hashCode());
        result = PRIME * result + (this.IsTermsAgreed);
        result = PRIME * result + ((this.EsiToken == null) ? 0 : this.EsiToken.hashCode());    
        result = PRIME * result + (this.EsiValidationRequired);
        return result;
    }
    
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        // Comparing runtime classes instead of using instanceof means a subclass instance never
        // equals a plain SecurityInformationLookUpDTO, which keeps equals symmetric.
        if ( this.getClass() != obj.getClass() )
            return false;
        SecurityInformationLookUpDTO other = (SecurityInformationLookUpDTO) obj;
        // Each string is checked null-safely: two nulls match, a null and a non-null do not, and
        // otherwise String.equals decides. Int fields are compared with !=.
        if ( this.MobileSKey == null ) {
            if ( other.MobileSKey != null )
                return false;
        } else if ( !this.MobileSKey.equals(other.MobileSKey) )
            return false;
        if ( this.MHISKey == null ) {
            if ( other.MHISKey != null )
                return false;
        } else if ( !this.MHISKey.equals(other.MHISKey) )
            return false;
        if ( this.MobileUserGUID == null ) {
            if ( other.MobileUserGUID != null )
                return false;
        } else if ( !this.MobileUserGUID.equals(other.MobileUserGUID) )
            return false;
        if ( this.SecurityToken == null ) {
            if ( other.SecurityToken != null )
                return false;
        } else if ( !this.SecurityToken.equals(other.SecurityToken) )
            return false;
        if ( this.UserEnteredPin == null ) {
            if ( other.UserEnteredPin != null )
                return false;
        } else if ( !this.UserEnteredPin.equals(other.UserEnteredPin) )
            return false;
        // The first field that differs returns false at once, so the order of the checks affects
        // only how soon the method returns, never its result.
        if ( this.IsLoggedInThroughTempPassword != other.IsLoggedInThroughTempPassword )
            return false;
        if ( this.AccessToken == null ) {
            if ( other.AccessToken != null )
                return false;
        } else if ( !this.AccessToken.equals(other.AccessToken) )
            return false;
        if ( this.TempPasswordResetToken == null ) {
            if ( other.TempPasswordResetToken != null )
                return false;
        } else if ( !this.TempPasswordResetToken.equals(other.TempPasswordResetToken) )
            return false;
        if ( this.CSRFToken == null ) {
            if ( other.CSRFToken != null )
                return false;
        } else if ( !this.CSRFToken.equals(other.CSRFToken) )
            return false;
        if ( this.PatientStatus != other.PatientStatus )
            return false;
        if ( this.ttk == null ) {
            if ( other.ttk != null )
                return false;
        } else if ( !this.ttk.equals(other.ttk) )
            return false;
        if ( this.base64EncodedUserInfo == null ) {
            if ( other.base64EncodedUserInfo != null )
                return false;
        } else if ( !this.base64EncodedUserInfo.equals(other.base64EncodedUserInfo) )
            return false;    
        if ( this.URL == null ) {
            if ( other.URL != null )
                return false;
        } else if ( !this.URL.equals(other.URL) )
            return false; 
        if ( this.IsTermsAgreed != other.IsTermsAgreed )
            return false;            
        if ( this.EsiToken == null ) {
            if ( other.EsiToken != null )
                return false;
        } else if ( !this.EsiToken.equals(other.EsiToken) )
            return false;           
        if ( this.EsiValidationRequired != other.EsiValidationRequired )
            return false;
        // Reached only when all sixteen fields match.
        return true;
    }
    
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException exception) {
            // DeepCloneEntity may only declare DomainException, so the CloneNotSupportedException
            // is wrapped and kept as the cause.
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(final Entity anotherEntity) {
        // Delegates to equals, so two instances match only when all sixteen fields agree, and an
        // argument of any other class gives false.
        return this.equals(anotherEntity);
    }

    @Override
    public String GetClassName() {
        // Reads the runtime class, so a subclass reports its own simple name, while GetEventId
        // returns the same constant for every instance.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
    
}
